/*
 * Adds the time of the installed APK's signing manifest to request parameters as sign_time. A
 * lazily created singleton keeps the first Context it receives and opens the APK at its source
 * path as a zip file.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 安装包信息
 */
public class PackageInfoUtil {
	private static PackageInfoUtil instance = null;
	private Context context = null;

	private PackageInfoUtil(Context context) {
		this.context = context;
	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static PackageInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PackageInfoUtil(context);
		}
		return instance;
	}

	/**
	 * 安装包签名时间（签名清单 META-INF/MANIFEST.MF 的时间，毫秒），取不到时为 ""
	 */
	public String getPackageSignTime() {
		String time = "";
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			ZipEntry entry = apk.getEntry("META-INF/MANIFEST.MF");
			if (entry != null) {
				// ZipEntry.getTime gives milliseconds since the epoch, or -1 when the entry
				// records no time, in which case "-1" is sent.
				time = String.valueOf(entry.getTime());
			}
			apk.close();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return time;
	}

	/**
	 * 在请求参数后加上安装包信息（签名时间 sign_time）
	 */
	public List<BasicNameValuePair> getPackageInfo(ArrayList<BasicNameValuePair> params) {
		// Appends to and returns the caller's own list.
		params.add(new BasicNameValuePair("sign_time", getPackageSignTime()));
		return params;
	}
}
