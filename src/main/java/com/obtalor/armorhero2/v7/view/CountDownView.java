/*
 * Shows a round light-gray 35dp badge in the top-right corner of a RelativeLayout that counts down
 * 3s, 2s, 1s, 0s, then opens the activity named by the app's PSTART meta-data and finishes the
 * host activity. add2Layout builds the view, starts the timer and adds it to the root; runTimer
 * reposts itself once a second until zero. A tap calls finish at once. The context must be an
 * Activity, because both the timer and finish cast it to one.
 */
package com.obtalor.armorhero2.v7.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.armorhero2.v7.utils.DisplayUtils;

public class CountDownView extends TextView {
	/**
	 * Seconds now shown; add2Layout seeds it with 3 and each tick overwrites it with that tick's
	 * value.
	 */
	private int mIndex; // 当前下标值
	private Paint mPaint = new Paint();

	public CountDownView(Context context) {
		super(context);

		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.LTGRAY);

		setGravity(Gravity.CENTER);
		setTextSize(14.0f);
		setTextColor(getResources().getColor(android.R.color.white));
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The circle is drawn before TextView draws the text, so the text sits on top. The radius is
	 * half the width, so in add2Layout's square 35dp box the circle fills the view.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				mPaint);
		canvas.restore();
		super.onDraw(canvas);

	}

	public static final CountDownView add2Layout(Context context, ViewGroup root) {
		CountDownView closeView = new CountDownView(context);
		closeView.mIndex = 3;
		// A delay of 0 runs the first tick at once, so the badge shows 3s, then 2s, 1s and 0s one
		// second apart: finish runs about three seconds after the view is added.
		closeView.runTimer(closeView.mIndex, 0);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DisplayUtils.dip2px(context, 35.0f), DisplayUtils.dip2px(
						context, 35.0f));

		lp.rightMargin = DisplayUtils.dip2px(context, 25.0f);
		lp.topMargin = DisplayUtils.dip2px(context, 25.0f);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		root.addView(closeView, lp);

		return closeView;
	}

	private void runTimer(final int index, long delayTime) {
		postDelayed(new Runnable() {

			@Override
			public void run() {
				// Once the host activity finishes, by a tap or otherwise, the timer stops, so
				// finish runs only once.
				if (((Activity) getContext()).isFinishing())
					return;
				mIndex = index;
				setText(Integer.toString(index) + "s");
				if (index > 0) {
					runTimer(index - 1, 1000);
				} else {
					finish();
				}
			}
		}, delayTime);
	}

	private void finish() {
		String PSTART = "";

		ApplicationInfo appInfo;
		try {
			appInfo = getContext().getPackageManager().getApplicationInfo(
					getContext().getPackageName(),
				PackageManager.GET_META_DATA);
			// The target activity's class name comes from the PSTART meta-data entry of this
			// application's manifest.
			PSTART = appInfo.metaData.getString("PSTART");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setClassName(getContext(), PSTART);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The next activity is started before the host activity is finished.
		getContext().startActivity(intent);
		((Activity) getContext()).finish();
	}
}
