/*
 * Singleton that holds the game's PaymentCb and forwards charge results to it. InnerResult is
 * static and reads the callback from the single instance, so any result reported before
 * setCallBack is dropped.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.PaymentCb;

import java.util.ArrayList;

/**
 * 把计费结果交给游戏的 PaymentCb。
 */
public class PaymentConfig {
	private static PaymentConfig mInstance = new PaymentConfig();
	private static Activity mActivity = null;
	private PaymentCb mCallBack = null;

	public static PaymentConfig getInstance() {
		return mInstance;
	}

	// null 保留原回调（与 PaymentJoy.getInstance 相同）
	public void setCallBack(PaymentCb cb) {
		if (cb != null) {
			mCallBack = cb;
		}
	}

	public static void setappContext(Activity activity) {
		mActivity = activity;
	}

	/**
	 * code: PaymentCb.CHARGE_*；list: [计费点, 价格, "1", "1"]。
	 */
	public static void InnerResult(int code, ArrayList<String> list) {
		PaymentCb cb = mInstance.mCallBack;
		if (cb != null) {
			// The list becomes an array in the same order, and an empty list gives an empty array.
			cb.PaymentResult(code, list.toArray(new String[list.size()]));
		}
	}
}
