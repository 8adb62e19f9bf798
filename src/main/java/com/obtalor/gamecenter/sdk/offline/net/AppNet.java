/*
 * Fetches one app's descriptor by id: it posts the base device parameters plus app_id and wraps
 * the JSON reply in an App model.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.App;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppNet extends BaseNet {

	public AppNet(Context context) {
		super(context);
	}

	/**
	 * Returns null if building the parameters, posting or constructing the App throws.
	 */
	public App getAppInfo(int appId) {
		App game = null;
		try {
			List<BasicNameValuePair> params = getBasicParams();
			params.add(new BasicNameValuePair("app_id", String.valueOf(appId)));
			JSONObject gameObject = HttpClientUtil.postJSON(URLConfig.URL_GET_APP_INFO, params);
			game = new App(gameObject);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return game;
	}
}
