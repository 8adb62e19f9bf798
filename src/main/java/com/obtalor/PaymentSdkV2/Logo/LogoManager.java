/*
 * Singleton map from config key to AbsLogo. initLogos walks every key of LogoConfig's JSON, keeps
 * the object entries that have "image", and swaps in the new map whole.
 */
package com.obtalor.PaymentSdkV2.Logo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 闪屏表：名称（如 "begin_logo"）到 AbsLogo，由 LogoConfig 中带 "image" 的项生成。
 */
public class LogoManager {
	private static LogoManager mInstance = new LogoManager();
	private Map<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

	public static LogoManager getInstance() {
		return mInstance;
	}

	public static void initLogos() {
		JSONObject config = LogoConfig.getIntance().getConfig();
		Map<String, AbsLogo> map = new HashMap<String, AbsLogo>();
		Iterator<String> keys = config.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject item = config.optJSONObject(key);
			if (item != null && item.has("image")) {
				// time falls back to 2000 ms, so {"begin_logo":{"image":"a.png"}} yields
				// AbsLogo("a.png", 2000).
				map.put(key, new AbsLogo(item.optString("image"), item.optInt("time", 2000)));
			}
		}
		// The map is built aside and then assigned, so keys that are absent from a reloaded config
		// disappear.
		mInstance.mLogoMap = map;
	}

	public Map<String, AbsLogo> getLogoMap() {
		return mLogoMap;
	}
}
