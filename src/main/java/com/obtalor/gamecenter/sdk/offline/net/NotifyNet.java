/*
 * Fetches push notification data and reports message events to a push server. getNotifyData posts
 * the base parameters and falls back to the last saved reply when the live request returns
 * nothing. It then applies the switch flag to PlayerConfig, parses the message list into
 * NotifyInfo objects and saves the reply for next time. pushMessage and pushMsgOpen send a message
 * id and return the reply text.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.models.NotifyInfo;
import com.obtalor.gamecenter.sdk.offline.utils.DataFileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyNet extends BaseNet {

	public NotifyNet(Context context) {
		super(context);
	}

	/**
	 * Returns an empty list, not null, when both the live and the cached replies are missing or
	 * fail. getBasicParams runs outside the try, so its exceptions reach the caller.
	 */
	public ArrayList<NotifyInfo> getNotifyData() {
		boolean shouldNotify = true;
		ArrayList<NotifyInfo> result = new ArrayList<NotifyInfo>();
		String urlStr = "http://push.example:8100/bigbear/pushMsg";
		List<BasicNameValuePair> params = getBasicParams(urlStr);
		try {
			JSONObject json = HttpClientUtil.postJSON(urlStr, params);
			// A null reply falls back to the cached copy. If that copy is not valid JSON, the
			// error is printed and json stays null, so nothing is applied or saved.
			if (null == json) {
				String oldFileData = DataFileUtil.getNotifyData(mContext);
				try {
					json = new JSONObject(oldFileData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (json != null && json.has("data")) {
				JSONObject dataJson = json.getJSONObject("data");

				if (dataJson.has("switch")) {
					// Only a switch value of exactly 1 enables notifications, and the flag is
					// stored even when message_list is absent.
					shouldNotify = dataJson.getInt("switch") == 1;
					PlayerConfig.saveShouldNotify(mContext, shouldNotify);
				}
				if (dataJson.has("message_list")) {
					JSONArray childJson = dataJson.getJSONArray("message_list");
					if (childJson != null) {
						int len = childJson.length();
						for (int i = 0; i < len; i++) {
							JSONObject item = childJson.getJSONObject(i);
							NotifyInfo info = NotifyInfo.parse(mContext, item);
							// Entries for which NotifyInfo.parse returns null are skipped and the
							// loop goes on.
							if (null != info) {
								result.add(info);
							}
						}
					}
				}
				// The reply is saved even when it came from the cache, and only after the whole
				// block ran; an exception earlier in the block skips the save.
				DataFileUtil.save(mContext, json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null reply throws at toString and is caught, so the result stays an empty string.
	 */
	public String pushMessage(int msgId) {
		String result = "";
		String urlStr = "http://push.example:8100/game/pushMessage";
		List<BasicNameValuePair> params = getBasicParams(urlStr);

		params.add(new BasicNameValuePair("msgId", String.valueOf(msgId)));
		try {
			JSONObject json = HttpClientUtil.postJSON(urlStr, params);
			Log.i("debug", "pushMessage" + json.toString());
			result = json.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Same flow as pushMessage, used for the open event, and it likewise returns an empty string
	 * on failure.
	 */
	public String pushMsgOpen(int msgId) {
		String result = "";
		String urlStr = "http://push.example:8100/game/pushMsgOpen";
		List<BasicNameValuePair> params = getBasicParams(urlStr);
		params.add(new BasicNameValuePair("msgId", String.valueOf(msgId)));
		try {
			JSONObject json = HttpClientUtil.postJSON(urlStr, params);
			Log.i("debug", "pushMsgOpen" + json.toString());
			result = json.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
}
