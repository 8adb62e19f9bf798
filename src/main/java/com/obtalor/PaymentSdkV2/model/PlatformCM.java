/*
 * Charges for the CM platform through GameInterface. onCreate initializes GameInterface and marks
 * PaymentJoy as initialized before the adapter's own setup. pay checks the charge point, bills it
 * and translates the billing codes. exitGame turns the exit dialog's choice into EXIT_CONFIRM or
 * EXIT_CANCEL with a null extra.
 */
package com.obtalor.PaymentSdkV2.model;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

/**
 * 移动运营商计费（CM）：计费和退出交给运营商的计费SDK GameInterface。
 * 计费点见 payment_res/joy_payment_cm.txt。
 */
public class PlatformCM extends PlatformAdapter {

	public PlatformCM() {
		super();
	}

	@Override
	public void onCreate(PaymentCallback paymentCallback) {
		GameInterface.initializeApp(getActivity());
		PaymentJoy.setCmInit(true);
		super.onCreate(paymentCallback);
	}

	@Override
	protected void pay(final PaymentCallback paymentCallback) {
		final String chargePoint = getPaymentMap().get("CHARGE_POINT");
		// CHARGE_POINT must be numeric text, or parseInt throws NumberFormatException. An
		// unsupported point fails at once, with the point as extra, and GameInterface is never
		// called.
		if (!isSupportCharge(getActivity(), Integer.parseInt(chargePoint))) {
			FALog.i("CM 无此计费点:" + chargePoint);
			paymentCallback.onCallback(PaymentCallback.CHARGE_PAY_FAIL, "无此计费点", chargePoint);
			return;
		}
		GameInterface.doBilling(getActivity(), true, true, chargePoint, null, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				FALog.i("CM billing:" + resultCode + "|" + billingIndex);
				// Success reports CHARGE_STEP2_SUCCESS, not CHARGE_SMS_PAY_SUCCESS. Any code other
				// than success or cancel counts as a failure.
				switch (resultCode) {
					case GameInterface.BILLING_SUCCESS:
						paymentCallback.onCallback(PaymentCallback.CHARGE_STEP2_SUCCESS, "购买成功", billingIndex);
						break;
					case GameInterface.BILLING_CANCELLED:
						paymentCallback.onCallback(PaymentCallback.CHARGE_PAY_CANCEL, "购买取消", billingIndex);
						break;
					default:
						paymentCallback.onCallback(PaymentCallback.CHARGE_PAY_FAIL, "购买失败", billingIndex);
				}
			}
		});
	}

	@Override
	public void exitGame(final PaymentCallback paymentCallback) {
		GameInterface.exit(getActivity(), new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				paymentCallback.onCallback(PaymentCallback.EXIT_CONFIRM, "确认退出", null);
			}

			public void onCancelExit() {
				paymentCallback.onCallback(PaymentCallback.EXIT_CANCEL, "取消退出", null);
			}
		});
	}
}
