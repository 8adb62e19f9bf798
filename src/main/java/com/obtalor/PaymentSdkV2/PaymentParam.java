/*
 * Holds the charge point number of one charge request, set once at construction.
 */
package com.obtalor.PaymentSdkV2;

/**
 * 计费请求参数。
 */
public class PaymentParam {
	private int mChargePt;

	public PaymentParam(int chargePt) {
		this.mChargePt = chargePt;
	}

	public int getmChargePt() {
		return mChargePt;
	}
}
