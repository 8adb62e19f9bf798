package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * File store shared by StartLog, PageLog and ErrorLog: a text file under the app's files
 * directory, uploaded to SERVER_ROOT + "upload_log" as the fields name and data.
 */
class LogFile {

	/**
	 * Synchronized with take, so a write cannot land between take reading the file and deleting
	 * it.
	 */
	static synchronized void write(Context context, String path, String text,
			boolean append) {
		try {
			File file = new File(context.getFilesDir(), path);
			// Creates the log directory on the first write; without it FileOutputStream throws and
			// the line is dropped.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file, append);
			// Every entry ends in a newline, which upload strips again before writing text back.
			out.write((text + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the file's text and removes the file, then sends the text on a new thread; when the
	 * server gives no answer the text is written back for the next upload.
	 */
	static void upload(final Context context, final String path, final String name) {
		// The file is removed before sending, so lines logged during the upload start a new file.
		final String text = take(context, path);
		// Nothing to send when the file is missing, unreadable or empty.
		if (text == null || "".equals(text)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("name", name);
					data.put("data", text);
					String resp = new PlanNet(context).commonMethod("upload_log",
							data.toString(), SdkAPI.getToken());
					if (resp == null || "".equals(resp)) {
						// Drops the last newline because write adds one again; e.g. "a\nb\n" goes
						// back as "a\nb" and is stored as "a\nb\n".
						write(context, path, text.substring(0, text.length() - 1), true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static synchronized String take(Context context, String path) {
		try {
			File file = new File(context.getFilesDir(), path);
			if (!file.exists()) {
				return null;
			}
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			file.delete();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
