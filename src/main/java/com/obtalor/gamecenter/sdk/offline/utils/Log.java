/*
 * Passes debug, info and error messages to android.util.Log, and stack traces to
 * Throwable.printStackTrace, only while the static isDebug flag is set; initLog does nothing.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * 日志工具，包装 android.util.Log，可用 isDebug 关闭
 */
public class Log {
	/**
	 * Public and mutable: setting it to false silences every method of this class at once.
	 */
	public static boolean isDebug = true;

	/**
	 * 初始化日志（日志默认打开，无需额外设置）
	 */
	public static void initLog(Context context) {
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void printStackTrace(Throwable e) {
		if (isDebug) {
			e.printStackTrace();
		}
	}
}
