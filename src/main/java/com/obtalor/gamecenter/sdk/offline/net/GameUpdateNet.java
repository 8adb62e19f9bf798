/*
 * Asks the server for version information by posting the base parameters with type set to 1, and
 * returns the parsed JSON reply, or null if anything throws.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GameUpdateNet extends BaseNet {
	public GameUpdateNet(Context context) {
		super(context);
	}

	public JSONObject checkVersion() {
		JSONObject json = null;
		try {
			List<BasicNameValuePair> params = getBasicParams();
			params.add(new BasicNameValuePair("type", "1"));
			json = HttpClientUtil.postJSON(URLConfig.ULR_CHECK_VERSION, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
