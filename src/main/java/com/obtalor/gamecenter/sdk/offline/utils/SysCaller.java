/*
 * Delegates two device questions: installation through Utils.getPackage, and network availability,
 * read as BaseNet.getNetType not returning -1.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.BaseNet;

/**
 * 系统状态查询
 */
public class SysCaller {

	/**
	 * 是否安装了指定包名的应用
	 */
	public static boolean isInstall(Context context, String packageName) {
		return Utils.getPackage(context, packageName);
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetWorking(Context context) {
		return BaseNet.getNetType(context) != -1;
	}
}
