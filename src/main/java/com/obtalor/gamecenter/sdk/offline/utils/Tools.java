/*
 * Gives a lowercase-hex MD5 of a string through MD5Util, and reports whether external storage is
 * in the mounted state.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 常用工具
 */
public class Tools {

	/**
	 * 字符串的 MD5（小写十六进制）
	 */
	public static String MD5(String s) {
		return MD5Util.getMD5String(s);
	}

	/**
	 * 是否有可用的 SD 卡
	 */
	public static boolean hasSdCard(Context context) {
		return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}
}
