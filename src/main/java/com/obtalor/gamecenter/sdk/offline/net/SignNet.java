/*
 * Submits reward delivery details and looks up code information. awardInfo packs the contact and
 * reward fields into one JSON object sent as the data parameter, with id fixed to 10001.
 * getSignInfo sends an optional code together with the token from SdkAPI. Both return the JSON
 * reply, or null if anything throws.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SignNet extends BaseNet {

	public SignNet(Context context) {
		super(context);
	}

	public JSONObject awardInfo(String phone, String address, String name,
			String activityName, String rewardName, String keyword) {
		JSONObject json = null;
		try {
			// With org.json, putting a null value removes the key, so null arguments are left out
			// of the payload.
			JSONObject jsonInfo = new JSONObject();
			jsonInfo.put("phone", phone);
			jsonInfo.put("address", address);
			jsonInfo.put("username", name);
			jsonInfo.put("activity_name", activityName);
			jsonInfo.put("reward_name", rewardName);
			jsonInfo.put("keyword", keyword);
			jsonInfo.put("id", "10001");
			List<BasicNameValuePair> params = getBasicParams();
			params.add(new BasicNameValuePair("data", jsonInfo.toString()));
			json = HttpClientUtil.postJSON(URLConfig.URL_GET_REAL_GOODS, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getSignInfo(String code) {
		JSONObject json = null;
		try {
			List<BasicNameValuePair> params = getBasicParams();
			// An empty code is left out, but a null code passes this check and is added as a pair
			// with a null value.
			if (!"".equals(code)) {
				params.add(new BasicNameValuePair("code", code));
			}
			params.add(new BasicNameValuePair("token",SdkAPI.getToken()));
			json = HttpClientUtil.postJSON(URLConfig.URL_GET_ADD_CODE_INFO, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
