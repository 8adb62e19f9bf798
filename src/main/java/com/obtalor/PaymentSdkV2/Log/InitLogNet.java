package com.obtalor.PaymentSdkV2.Log;

/**
 * 初始化日志上报（PaymentJoy 只声明了此类型的字段）。
 */
public class InitLogNet {
}
