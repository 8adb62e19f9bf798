/*
 * Asks GameUpdateNet for version info and returns its download address. It returns an empty string
 * when the status is not 1, when data or download is absent, or when any exception occurs.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.GameUpdateNet;

import org.json.JSONObject;

public class GameUpdateBiz {
	private Context context = null;
	private static GameUpdateBiz instance = null;

	/**
	 * The constructor is public, so callers can create instances apart from the shared one
	 * returned by getInstance.
	 */
	public GameUpdateBiz(Context ctx) {
		context = ctx;
	}

	public static GameUpdateBiz getInstance(Context ctx) {
		if (instance == null) {
			instance = new GameUpdateBiz(ctx);
		}
		return instance;
	}

	/**
	 * 检测版本更新
	 * 
	 * @return 下载地址，没有则为空串
	 */
	public String checkVersion() {
		try {
			GameUpdateNet net = new GameUpdateNet(context);
			JSONObject obj = net.checkVersion();
			if (obj != null && obj.has("status") && obj.getInt("status") == 1
					&& obj.has("data")) {
				// 获取下载地址
				JSONObject data = obj.getJSONObject("data");
				if (data != null && data.has("download")) {
					return data.getString("download");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
