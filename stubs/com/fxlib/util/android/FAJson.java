/*
 * Stand-in for the fxlib asset JSON reader (com.fxlib.util.android.FAJson), written from its
 * callers: loads a JSON file from the assets and looks objects up by a dotted path such as
 * "charges.chargePoint_0".
 */
package com.fxlib.util.android;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;

public class FAJson {
	private JSONObject mJson = null;

	/** A missing or unreadable file gives an empty reader (every lookup null). */
	public FAJson(Context context, String assetPath) {
		try {
			InputStream is = context.getAssets().open(assetPath);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			mJson = new JSONObject(new String(data, "UTF-8"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public JSONObject optJSONObject(String path) {
		JSONObject obj = mJson;
		for (String key : path.split("\\.")) {
			if (obj == null) {
				return null;
			}
			obj = obj.optJSONObject(key);
		}
		return obj;
	}
}
