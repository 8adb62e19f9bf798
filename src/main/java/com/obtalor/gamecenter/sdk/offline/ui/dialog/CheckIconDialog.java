package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import java.util.Random;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * 图标验证：随机指定一个图标，玩家点中回调 onResult(true)，点错或关闭回调 onResult(false)。
 */
public class CheckIconDialog extends BaseDialog {

	private static final String[] ICON_NAMES = { "太阳", "月亮", "星星" };

	private CheckCodeListener listener = null;
	private int answer = 0;

	/**
	 * The array length follows ICON_NAMES. Icon i uses draw_check_icon_i.png, so adding a name
	 * needs a matching asset.
	 */
	private TextView[] tvIcons = new TextView[ICON_NAMES.length];
	private Button btnClose = null;

	public CheckIconDialog(Context context, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.listener = listener;
		// The answer is drawn once per dialog, in the range 0 to 2, and stays fixed while the
		// dialog lives.
		this.answer = new Random().nextInt(ICON_NAMES.length);
	}

	private void initView() {
		LinearLayout llContain = newPanel(getShortSide() - getWidth(200), LayoutParams.WRAP_CONTENT, Gravity.CENTER, getWidth(40), "assets/msg/draw_msg_bg.png");

		TextView tvTitle = new TextView(context);
		tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvTitle.setText("验证");
		tvTitle.setTextSize(20.0f);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);

		TextView tvQuestion = new TextView(context);
		LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		questionParams.setMargins(0, getWidth(20), 0, getWidth(20));
		tvQuestion.setLayoutParams(questionParams);
		tvQuestion.setText("请点击图标：" + ICON_NAMES[answer]);
		tvQuestion.setTextSize(18.0f);
		tvQuestion.setTextColor(Color.WHITE);

		LinearLayout llIcons = new LinearLayout(context);
		llIcons.setOrientation(LinearLayout.HORIZONTAL);
		llIcons.setGravity(Gravity.CENTER);
		llIcons.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < ICON_NAMES.length; i++) {
			tvIcons[i] = new TextView(context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconParams.setMargins(getWidth(20), 0, getWidth(20), getWidth(20));
			tvIcons[i].setLayoutParams(iconParams);
			tvIcons[i].setGravity(Gravity.CENTER);
			tvIcons[i].setText(ICON_NAMES[i]);
			tvIcons[i].setTextColor(Color.WHITE);
			tvIcons[i].setBackgroundDrawable(util.getDrawable("assets/code/draw_check_icon_" + i + ".png", scale));
			llIcons.addView(tvIcons[i]);
		}

		btnClose = newButton("关闭", "assets/msg/draw_msg_btn_cancel.png");
		btnClose.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		llContain.addView(tvTitle);
		llContain.addView(tvQuestion);
		llContain.addView(llIcons);
		llContain.addView(btnClose);
		setContent(llContain);
	}

	private void setFunction() {
		for (int i = 0; i < ICON_NAMES.length; i++) {
			final int index = i;
			tvIcons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is already gone when onResult runs.
					dismiss();
					listener.onResult(index == answer);
				}
			});
		}
		// Closing by the back key calls no onResult; only the icon, close button and failure paths
		// report.
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onResult(false);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		try {
			initView();
			setFunction();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
			// A build failure still reports false, so the caller receives a result.
			listener.onResult(false);
		}
	}
}
