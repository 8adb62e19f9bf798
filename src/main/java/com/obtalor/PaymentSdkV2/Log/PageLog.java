package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

/**
 * Page log kept in a file under the app's files directory, named by init. With mode
 * Context.MODE_APPEND each writeLog adds a line; otherwise it replaces the file.
 */
public class PageLog {
	private static Context mContext;
	private static String mPath;
	private static int mMode;

	/**
	 * Before init, writeLog fails inside LogFile.write and the line is dropped.
	 */
	public static void init(Context context, String path, int mode) {
		mContext = context;
		mPath = path;
		mMode = mode;
	}

	public static void writeLog(String log) {
		// A mode without the MODE_APPEND bit truncates the file, so only the last line is kept.
		LogFile.write(mContext, mPath, log, (mMode & Context.MODE_APPEND) != 0);
	}

	/**
	 * Does nothing before init.
	 */
	public static void upload() {
		if (mPath != null) {
			LogFile.upload(mContext, mPath, "PageLog");
		}
	}
}
