/*
 * Singleton holding the more-games config JSON, loaded from an assets file and logged on success.
 */
package com.obtalor.PaymentSdkV2.MoreGame;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 更多游戏配置（assets 中的 JSON 文件）。
 */
public class CenterConfig {
	private static CenterConfig mInstance = new CenterConfig();
	/**
	 * Stays null until a load succeeds, and a failed load keeps the previous value.
	 */
	private JSONObject mConfig = null;

	public static CenterConfig getInstance() {
		return mInstance;
	}

	public void loadConfigFile(String assetName, Activity activity) {
		try {
			InputStream is = activity.getAssets().open(assetName);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			mConfig = new JSONObject(new String(data, "UTF-8"));
			FALog.i("moregame config:" + mConfig);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
