package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;

/**
 * Start-up steps, one line each, kept in the file log/StartLog until uploaded. The start number
 * counts the app's launches (preference "start_log", key "start_num").
 */
public class StartLog {
	private static final String PATH = "log/StartLog";
	private static int startNum = 0;

	/**
	 * The number of this launch: counted up once per process, the same for every later call.
	 */
	public static synchronized int getStartnum(Context context) {
		// 0 means not yet counted this process; the stored count starts at 0, so the first launch
		// is 1.
		if (startNum == 0) {
			android.content.SharedPreferences spf = context.getSharedPreferences(
					"start_log", Context.MODE_PRIVATE);
			startNum = spf.getInt("start_num", 0) + 1;
			// commit writes synchronously, so the new count is stored before this launch returns
			// it.
			spf.edit().putInt("start_num", startNum).commit();
		}
		return startNum;
	}

	public static void writeLog(String log) {
		LogFile.write(Global.gameContext, PATH, log, true);
	}

	public static void upload() {
		LogFile.upload(Global.gameContext, PATH, "StartLog");
	}
}
