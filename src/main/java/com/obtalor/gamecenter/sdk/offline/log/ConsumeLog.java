package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every log other than the page log (charge, click, consume, death, output, snap). sendLog
 * appends one entry with all fields to the static batch; sendConsumeLog uploads this batch
 * together with PageLog's and starts both afresh.
 */
public class ConsumeLog extends BaseLog {
	/**
	 * Set only in sendLog, while still null, and shared by every ConsumeLog, so one Home watcher
	 * covers all log types.
	 */
	public static HomeWatcher mHomeWatcher = null;
	private static JSONArray consumeJsonLog = null;

	public ConsumeLog(int logid) {
		this.logid = logid;
	}

	@Override
	public void sendLog(String callback) {
		// Every field goes into every entry whatever the type; a field holding null is left out,
		// since JSONObject.put removes the key.
		try {
			JSONObject logData = new JSONObject();
			logData.put("logid", logid);
			logData.put("type", type);
			logData.put("from", from);
			logData.put("to", to);
			logData.put("remark", remark);
			logData.put("param", param);
			logData.put("param2", param2);
			logData.put("gameTime", gameTime);
			logData.put("maxLevel", maxLevel);
			logData.put("level", level);
			logData.put("score", score);
			logData.put("gameStar", gameStar);
			logData.put("distance", distance);
			logData.put("coinCollection", coinCollection);
			logData.put("diamondNum", diamondNum);
			logData.put("cardNum", cardNum);
			logData.put("itemId", itemId);
			logData.put("itemCosts", itemCosts);
			logData.put("chargeId", chargeId);
			logData.put("money", money);
			logData.put("gamemode", gamemode);
			logData.put("result", result);
			logData.put("petId", petId);
			logData.put("heroId", heroId);
			logData.put("deadRoadName", deadRoadName);
			logData.put("revieveCount", revieveCount);
			logData.put("path", path);
			logData.put("page", page);
			logData.put("items", items);
			logData.put("id", id);
			log(logData.toString());
			// Same class lock as sendConsumeLog, so an entry lands either in the batch being sent
			// or in the next one.
			synchronized (ConsumeLog.class) {
				if (consumeJsonLog == null) {
					consumeJsonLog = new JSONArray();
				}
				consumeJsonLog.put(logData);
			}
			// Pressing home uploads the batches, as for the page log.
			if (mHomeWatcher == null) {
				mHomeWatcher = new HomeWatcher(Global.gameContext);
				mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						// Runs on the thread that delivers the broadcast; sendConsumeLog does the
						// upload on its own thread.
						sendConsumeLog();
					}

					@Override
					public void onHomeLongPressed() {
					}
				});
				mHomeWatcher.startWatch();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the batched logs on a new thread (SERVER_ROOT + "upload_log", fields "page_log" and
	 * "consume_log"). The batches are taken before sending, so a failed upload drops them.
	 */
	public static void sendConsumeLog() {
		final JSONObject data = new JSONObject();
		try {
			synchronized (ConsumeLog.class) {
				// PageLog's batch is taken under ConsumeLog.class, so PageLog must add to it under
				// that lock too for the swap to hold.
				if (PageLog.pageJsonLog != null) {
					data.put("page_log", PageLog.pageJsonLog.toString());
					PageLog.pageJsonLog = null;
				}
				if (consumeJsonLog != null) {
					data.put("consume_log", consumeJsonLog.toString());
					consumeJsonLog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing batched: no thread is started and nothing is sent.
		if (data.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// The token is read when the thread runs, not when the batches were taken. The
				// reply is not looked at.
				new PlanNet(Global.gameContext).commonMethod("upload_log",
						data.toString(), SdkAPI.getToken());
			}
		}.start();
	}
}
