package com.obtalor.PaymentSdkV2.listener;

/**
 * 验证/确认对话框的结果（与游戏中心的同名接口为同一接口）。
 */
public interface CheckCodeListener extends com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener {
}
