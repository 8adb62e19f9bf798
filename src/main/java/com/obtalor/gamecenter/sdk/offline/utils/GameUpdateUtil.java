/*
 * updateGame may be called from any thread, because it posts the dialog to the main looper. The
 * download page opens only from the positive button.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 游戏版本更新：提示新版本，确认后用浏览器打开下载地址
 */
public class GameUpdateUtil {
	private static GameUpdateUtil instance = null;
	private Context context = null;

	private GameUpdateUtil(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept for every later dialog and intent.
	 */
	public static GameUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GameUpdateUtil(context);
		}
		return instance;
	}

	/**
	 * @param downloadUrl 新版本下载地址
	 * @param isUpdate 1 为强制更新（不能取消）
	 */
	public void updateGame(final String downloadUrl, final int isUpdate) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("版本更新");
				builder.setMessage("发现新版本，是否立即更新？");
				builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
						// NEW_TASK lets the view intent start from a context that is not an
						// activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				// With isUpdate 1 there is no cancel button, and neither back nor an outside tap
				// can close the dialog. Any other value allows both.
				if (isUpdate != 1) {
					builder.setNegativeButton("取消", null);
				}
				AlertDialog dialog = builder.create();
				dialog.setCancelable(isUpdate != 1);
				dialog.show();
			}
		});
	}
}
