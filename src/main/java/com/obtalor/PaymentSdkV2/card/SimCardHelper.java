/*
 * Reads the SIM's IMSI through TelephonyManager. It maps the IMSI, or the SIM operator code when
 * no IMSI is readable, to a one-digit operator string by its leading five digits.
 */
package com.obtalor.PaymentSdkV2.card;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡信息：IMSI 与运营商。
 */
public class SimCardHelper {

	/**
	 * 返回卡中的 IMSI，读不到时为 null。
	 */
	public static String[] getImsi(Activity activity) {
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// An empty IMSI counts as unreadable, as does any throwable, such as a
			// SecurityException when the phone-state permission is absent.
			if (imsi != null && imsi.length() > 0) {
				return new String[] { imsi };
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * "1" 移动，"2" 联通，"3" 电信，"0" 无卡或未知。
	 */
	public static String getOperator(Activity activity) {
		String code = "";
		String[] imsi = getImsi(activity);
		if (imsi != null) {
			code = imsi[0];
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				code = tm.getSimOperator();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (code == null) {
			return "0";
		}
		// Only the first five characters matter. An IMSI of "46001" followed by any digits gives
		// "2", and an empty code gives "0".
		if (code.startsWith("46000") || code.startsWith("46002") || code.startsWith("46007")) {
			return "1";
		} else if (code.startsWith("46001") || code.startsWith("46006")) {
			return "2";
		} else if (code.startsWith("46003") || code.startsWith("46005") || code.startsWith("46011")) {
			return "3";
		}
		return "0";
	}
}
