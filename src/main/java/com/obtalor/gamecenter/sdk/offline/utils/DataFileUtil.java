/*
 * Keeps notice state in the private SharedPreferences file u_data2: one JSON string under notify_,
 * and a true flag for each shown notice under id_ followed by its number. With a null context,
 * reads return null or false and writes do nothing.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储工具类
 *
 */
public class DataFileUtil {

	public final static String FILE = "u_data2";
	public final static String K_NOTIFY_DATA = "notify_";

	public static final String getNotifyData(Context context) {
		String json = null;
		if (context != null) {
			json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
					.getString(K_NOTIFY_DATA, null);
		}
		return json;
	}

	public static boolean isIdHasShown(Context context, int noticeId) {
		boolean hasShown = false;
		if (context != null) {
			hasShown = context
					.getSharedPreferences(FILE, Context.MODE_PRIVATE)
					.getBoolean("id_" + noticeId, false);
		}
		return hasShown;
	}

	/**
	 * A null json is ignored, so the stored string cannot be cleared here. commit writes
	 * synchronously.
	 */
	public static final void save(Context context, String json) {
		if (context != null && json != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
			editor.putString(K_NOTIFY_DATA, json);
			editor.commit();
		}
	}

	public static void saveId(Context context, int noticeId) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
			// noticeId 7 is stored under key id_7.
			editor.putBoolean("id_" + noticeId, true);
			editor.commit();
		}
	}
}
