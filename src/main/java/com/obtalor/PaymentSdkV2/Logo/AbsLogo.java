/*
 * Shows one splash screen: a full-screen dialog with an image from assets on white, closed by a
 * timer after mTime milliseconds. LogoManager creates one per config entry.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.InputStream;

/**
 * 一个闪屏：全屏显示 assets 中的图片，time 毫秒后关闭。
 */
public class AbsLogo {
	private String mImage;
	private int mTime;

	public AbsLogo(String image, int time) {
		this.mImage = image;
		this.mTime = time;
	}

	public void showLoge(Activity activity) {
		FALog.i("showLogo:" + mImage);
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView iv = new ImageView(activity);
		iv.setBackgroundColor(Color.WHITE);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// If the asset is missing or can't be decoded, the error is printed and the blank dialog
		// still shows for the full time.
		try {
			InputStream is = activity.getAssets().open(mImage);
			iv.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		dialog.setContentView(iv);
		dialog.setCancelable(false);
		dialog.show();
		// new Handler() binds to the calling thread's Looper, so showLoge must run on a thread
		// that has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, mTime);
	}
}
