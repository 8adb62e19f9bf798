/*
 * Singleton holding the splash config JSON from an assets file. LogoManager.initLogos reads it
 * through the package-private getConfig, so loadConfigFile must run first.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 闪屏配置 joy_logo.chg（JSON）：每个 "xxx_logo" 项为 {"image": assets 中的图片, "time": 显示毫秒}。
 */
public class LogoConfig {
	private static LogoConfig mInstance = new LogoConfig();
	private JSONObject mConfig = new JSONObject();

	public static LogoConfig getIntance() {
		return mInstance;
	}

	public void loadConfigFile(String assetName, Activity activity) {
		try {
			InputStream is = activity.getAssets().open(assetName);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			mConfig = new JSONObject(new String(data, "UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	JSONObject getConfig() {
		return mConfig;
	}
}
