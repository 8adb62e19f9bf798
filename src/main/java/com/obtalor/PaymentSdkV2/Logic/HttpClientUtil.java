package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付SDK的网络请求（游戏中心的 HttpClientUtil：postJSON 等）。
 */
public class HttpClientUtil extends com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil {
}
