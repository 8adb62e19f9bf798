/*
 * Fetches ad-image and web-page resource descriptors for an app with plain GET requests. Unlike
 * the other request classes it does not extend BaseNet: it sends only app_id in the query string
 * and returns null on any failure.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

public class ImageLoadNet {
	public JSONObject getAdPicResource(int appId) {
		JSONObject json = null;
		try {
			json = HttpClientUtil.getJSON(URLConfig.URL_GET_AD_INFO
					+ "?app_id=" + appId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getWebResource(int appId) {
		JSONObject json = null;
		try {
			json = HttpClientUtil.getJSON(URLConfig.URL_GET_WEBPAGE
					+ "?app_id=" + appId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
