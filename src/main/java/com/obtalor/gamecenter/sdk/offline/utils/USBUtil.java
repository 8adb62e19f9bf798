/*
 * getInstance creates one instance with no state on its first call and returns that same instance
 * afterwards; the Context is not kept.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * USB 状态工具（单例）
 */
public class USBUtil {
	private static USBUtil instance = null;

	public static USBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new USBUtil();
		}
		return instance;
	}
}
