package com.obtalor.PaymentSdkV2.Log;

import com.obtalor.gamecenter.sdk.offline.Global;

/**
 * Error reports, one line each, kept in the file log/ErrorLog until uploaded.
 */
public class ErrorLog {
	private static final String PATH = "log/ErrorLog";

	/**
	 * Appends one line; the file keeps growing until upload takes and deletes it.
	 */
	public static void writeLog(String log) {
		LogFile.write(Global.gameContext, PATH, log, true);
	}

	public static void upload() {
		LogFile.upload(Global.gameContext, PATH, "ErrorLog");
	}
}
