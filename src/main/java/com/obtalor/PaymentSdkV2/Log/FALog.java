/*
 * Static wrappers over android.util.Log that write info, debug and error lines under the fixed tag
 * PaymentJoy.
 */
package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

/**
 * 支付SDK日志，写入logcat（标签 PaymentJoy）。
 */
public class FALog {
	public static boolean DEBUG = false;

	private static final String TAG = "PaymentJoy";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Logs under the caller's tag instead of PaymentJoy.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
