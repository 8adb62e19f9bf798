/*
 * Offers the user a download of a fixed APK, fetches it on a background thread while a status-bar
 * notification shows progress, and then hands the finished file to the system installer. Callers
 * start with updateGame, which posts to a main-looper handler that shows a confirmation dialog; on
 * other network types a second dialog asks again before startDownload runs. startDownload must set
 * the file and notification fields before the worker starts, because the worker and the handler's
 * completion and failure cases read them. If the final file already exists, the download is
 * skipped and installation starts at once.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SignDownloadUtil {

	/**
	 * Set true when a download begins and back to false on completion, on failure or on the
	 * direct-install path; it is static, so all instances share it.
	 */
	public static boolean isLoading = false;
	
	/**
	 * Message codes for updateHandler; the worker and the dialog callbacks post these so that all
	 * toast, notification, dialog and install work runs on the main thread.
	 */
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;

	private static final int START_INSTALL = 3;
	private static final int START_DOWNLOAD_QZ = 4;
	private static final int START_DOWNLOAD = 6;

	/**
	 * Final and temporary APK paths and the notification being updated; startDownload assigns
	 * them, but it sets the notification fields only when it actually starts a download.
	 */
	private File updateFile = null;
	private File updateTempFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;

	private Context context = null;
	private String mDownloadUrl = "";
	private String appName = null;

	private AlertDialog dialog = null;
	/**
	 * Created on first request; the first Context passed in is kept and later ones are ignored.
	 */
	private static SignDownloadUtil instance = null;

	public static SignDownloadUtil getInstance(Context context) {
		if (instance == null)
			instance = new SignDownloadUtil(context);
		return instance;
	}

	/**
	 * Public, so callers can also build instances outside getInstance. Reads the app label once
	 * for notification titles and assembles the fixed download URL from string pieces.
	 */
	public SignDownloadUtil(Context context) {
		this.context = context;
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();
		appName = appInfo.loadLabel(pm).toString();
		mDownloadUrl = new StringBuffer().append("http://sj2.img").append("4").append("3").append("9")
				.append("9.com/v/2.9.3.2/").append("4").append("3").append("9").append("9Game_2.9.3.2.a").append("4")
				.append("3").append("9").append("9.apk").toString();
	}
	
	class updateRunnable implements Runnable {
		/**
		 * Obtained once when the runnable is built, and each path through run sends it exactly
		 * once.
		 */
		Message message = updateHandler.obtainMessage();
		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try {
				// A byte count of zero is handled like an exception: both post DOWNLOAD_FAIL.
				long downloadedSize = downloadUpdateFile(mDownloadUrl, updateTempFile);
				if (downloadedSize > 0) {
					updateHandler.sendMessage(message);
				} else {
					message.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Posting instead of calling showUpdateDialog directly lets this be called from any thread,
	 * because the dialog is then built on the main looper.
	 */
	public void updateGame(){
		updateHandler.sendEmptyMessage(START_DOWNLOAD_QZ);
	}
	
	private Handler updateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_DOWNLOAD:
				Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_COMPLETE:
				isLoading = false;
				// The worker writes only to the temp file, so updateFile appears only after a
				// completed download; startDownload checks for that file to skip downloading next
				// time.
				updateTempFile.renameTo(updateFile);
				Uri uri = Uri.fromFile(updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						uri,
						"application/vnd.android.package-archive");
				// Tapping the completion notification opens the installer again; the startActivity
				// call below opens it immediately.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				Intent updateIntent = new Intent();
				updateIntent.setAction(android.content.Intent.ACTION_VIEW);
				updateIntent.setDataAndType(Uri.fromFile(updateFile),
						"application/vnd.android.package-archive");
				if (context != null) {
					context.startActivity(updateIntent);
				}
				updateNotification.setLatestEventInfo(context, appName, "下载完成", contentIntent);
				updateNotificationManager.notify(0, updateNotification);
				
				break;
			case DOWNLOAD_FAIL:
				isLoading = false;
				// Reports failure under the same notification id 0 that the progress updates used,
				// so it replaces them.
				updateNotification.setLatestEventInfo(context, appName, "下载失败,重新打开游戏下载", null);
				updateNotificationManager.notify(0, updateNotification);
				break;
			// Reached when the APK is already on disk; no notification was created, so only the
			// installer is opened.
			case START_INSTALL:
				isLoading = false;
				Intent installIntent = new Intent();
				installIntent.setAction(android.content.Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(updateFile),
						"application/vnd.android.package-archive");
				if (context != null) {
					context.startActivity(installIntent);
				}
				break;

			case START_DOWNLOAD_QZ: {
				showUpdateDialog();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Streams the URL into saveFile, overwriting it, and returns the number of bytes written. A
	 * 404 response throws, and the connection and streams are closed whether or not the copy
	 * finishes.
	 */
	private long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		long downloadCount = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent",
					"PacificHttpClient");
			if (downloadCount > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ downloadCount + "-");
			}
			httpConnection.setConnectTimeout(1000 * 10);
			httpConnection.setReadTimeout(1000 * 20);
			// Read before the response code; it is the divisor for the percentage computed in the
			// loop.
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// false means overwrite, so a temp file left by an earlier attempt is replaced, not
			// appended to.
			fos = new FileOutputStream(saveFile, false);
			byte buf[] = new byte[4096];
			int readsize = 0;
			int lastCount = 0;
			while ((readsize = is.read(buf)) > 0) {
				fos.write(buf, 0, readsize);
				downloadCount += readsize;
				// Advance the progress notification by one percent at a time
				if (lastCount == 0
						|| (int) (downloadCount * 100 / updateTotalSize) - 1 > lastCount) {
					// lastCount is the percentage shown. The first chunk always shows 1. After
					// that, with a 1,000,000-byte body at 500,000 bytes (50%), a step happens only
					// while 49 > lastCount, and each step adds just one, so the shown figure can
					// trail the real one.
					lastCount += 1;
					updateNotification.setLatestEventInfo(context, "正在下载 "+ lastCount + " %", "", null);
					updateNotificationManager.notify(0, updateNotification);
				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return downloadCount;
	}

	/**
	 * Looks up a resource id by name in the app's own package; getIdentifier returns 0 when no
	 * such resource exists.
	 */
	public int getId(Context context, String pName, String type) {
		return context.getResources().getIdentifier(pName, type,
				context.getPackageName());
	}

	private void startDownload() {
		isLoading = true;
		String updatePath = Constants.PATH_DOWNLOAD;
		String apkPath;
		// Uses external storage when Tools.hasSdCard reports a card and the app's data directory
		// otherwise; both paths append Constants.PATH_DOWNLOAD.
		if (Tools.hasSdCard(context)) {
			apkPath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ updatePath;
		} else {
			apkPath = "/data/data/" + context.getPackageName() + "/"
					+ updatePath;
		}
		FileUtil.sureDirExists(apkPath);
		// Both file names come from the fixed URL, so every run maps to the same paths, which lets
		// the existence check below find an earlier finished download.
		String fileName = FileUtil.getFileNameFromDownloadUrl(mDownloadUrl);
		updateFile = new File(apkPath + fileName);
		updateTempFile = new File(apkPath + "temp" + fileName);
		if (updateFile.exists()) {
			updateHandler.sendEmptyMessage(START_INSTALL);
		} else {
			updateHandler.sendEmptyMessage(START_DOWNLOAD);
			// The notification must exist before the thread starts, because downloadUpdateFile
			// updates it at each percentage step.
			updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification();
			// Looks up the drawable named icon in the app's resources; the id is 0 if there is
			// none.
			updateNotification.icon = getId(context, "icon", "drawable");
			updateNotification.tickerText = "开始下载";
			updateNotification.setLatestEventInfo(context, appName, "0%", null);
			updateNotificationManager.notify(0, updateNotification);
			new Thread(new updateRunnable()).start();
		}
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle("温馨提示");
		StringBuffer sb = new StringBuffer();
		sb.append("该手机没有安装4399游戏盒，点击“免费获取”下载4399游戏盒参与签到活动。好玩的游戏，尽在4399游戏盒！");
		builder.setMessage(sb.toString());
		builder.setPositiveButton("免费获取", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A network type of 1 starts the download at once; any other value goes through
				// the show3GPage confirmation first.
				if (BaseNet.getNetType(context) == 1) {
					startDownload();
					dialog.dismiss();
				} else {
					dialog.dismiss();
					show3GPage();
				}
			}

		});
		builder.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		// Neither the back key nor a touch outside closes the dialog, so only the two buttons can.
		// The dialog field is overwritten by each dialog shown.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void show3GPage() {
		AlertDialog.Builder builder = new Builder(context);
		builder.setTitle("温馨提示");
		StringBuffer sb = new StringBuffer();
		sb.append("当前网络为运营商网络，建议在wifi环境下进行下载");
		builder.setMessage(sb.toString());
		builder.setPositiveButton("继续下载", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the same download as the first dialog's direct path, after the user
				// confirms a second time.
				startDownload();
				dialog.dismiss();
			}

		});
		builder.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
}
