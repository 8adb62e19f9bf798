/*
 * Queues page-view entries in memory. Each sendLog call builds one JSON record from the inherited
 * fields and appends it to the static pageJsonLog batch. That batch is created on first use with a
 * header of logid and version "2". The first call also starts the HomeWatcher held on ConsumeLog,
 * so a home press then calls ConsumeLog.sendConsumeLog.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageLog extends BaseLog {
	public static JSONObject pageJsonLog = null;
	public static String pageLogCallback = null;

	@Override
	public void sendLog(String callback) {
		// The static keeps the first non-null callback it receives, and later calls do not replace
		// it.
		if (pageLogCallback == null) {
			pageLogCallback = callback;
		}
		try {
			logid = LOG_PAGE;
			JSONObject logData = new JSONObject();
			logData.put("logid", logid);
			logData.put("type", type);
			logData.put("from", from);
			logData.put("to", to);
			logData.put("remark", remark);
			if (!"".equals(param)) {
				logData.put("param", param);
			}
			if (!"".equals(param2)) {
				logData.put("param2", param2);
			}
			if (ConsumeLog.mHomeWatcher == null) {
				ConsumeLog.mHomeWatcher = new HomeWatcher(Global.gameContext);
				ConsumeLog.mHomeWatcher
						.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
							@Override
							public void onHomePressed() {
								ConsumeLog.sendConsumeLog();
							}

							@Override
							public void onHomeLongPressed() {
							}
						});
				ConsumeLog.mHomeWatcher.startWatch();
			}
			// The data array grows by one record on every call, and nothing in this class clears
			// it.
			if (pageJsonLog == null) {
				pageJsonLog = new JSONObject();
				pageJsonLog.put("logid", LOG_PAGE);
				pageJsonLog.put("version", "2");
				JSONArray data = new JSONArray();
				data.put(logData);
				pageJsonLog.put("data", data);
			} else {
				JSONArray data = pageJsonLog.getJSONArray("data");
				data.put(logData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
