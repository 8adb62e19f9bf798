/*
 * The game implements it, and PaymentConfig.InnerResult calls PaymentResult.
 */
package com.obtalor.PaymentSdkV2;

/**
 * 支付结果回调（游戏实现）。
 */
public interface PaymentCb {
	int CHARGE_SUCCESS = 1;
	int CHARGE_FAILED = 2;
	int CHARGE_CANCELED = 3;

	void PaymentResult(int resultCode, String[] payCode);
}
