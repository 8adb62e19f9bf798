package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.listener.OnExitGameListener;

/**
 * 退出游戏确认框。退出：有监听时回调 onExit，没有时结束当前游戏界面；取消：回调 onCancel。
 */
public class ExitGameDialog extends BaseDialog {

	private OnExitGameListener listener = null;

	private Button btnExit = null;
	private Button btnCancel = null;

	public ExitGameDialog(Context context, OnExitGameListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.listener = listener;
	}

	private void initView() {
		int curWidth = width > height ? height : width;
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout background = new RelativeLayout(context);
		background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout llContain = new LinearLayout(context);
		llContain.setOrientation(LinearLayout.VERTICAL);
		llContain.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams containParams = new RelativeLayout.LayoutParams(curWidth - getWidth(200), LayoutParams.WRAP_CONTENT);
		containParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		llContain.setLayoutParams(containParams);
		llContain.setPadding(getWidth(40), getWidth(40), getWidth(40), getWidth(40));
		llContain.setBackgroundDrawable(util.getDrawable("assets/msg/draw_msg_bg.png", scale));

		TextView tvText = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, getWidth(20), 0, getWidth(40));
		tvText.setLayoutParams(textParams);
		tvText.setText("确定要退出游戏吗？");
		tvText.setTextSize(18.0f);
		tvText.setTextColor(Color.WHITE);

		LinearLayout llButtons = new LinearLayout(context);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		llButtons.setGravity(Gravity.CENTER);
		llButtons.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		btnExit = new Button(context);
		LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		exitParams.setMargins(getWidth(20), 0, getWidth(20), 0);
		btnExit.setLayoutParams(exitParams);
		btnExit.setText("退出游戏");
		btnExit.setTextColor(Color.WHITE);
		btnExit.setBackgroundDrawable(util.getDrawable("assets/msg/draw_msg_btn.png", scale));

		btnCancel = new Button(context);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelParams.setMargins(getWidth(20), 0, getWidth(20), 0);
		btnCancel.setLayoutParams(cancelParams);
		btnCancel.setText("继续游戏");
		btnCancel.setTextColor(Color.WHITE);
		btnCancel.setBackgroundDrawable(util.getDrawable("assets/msg/draw_msg_btn_cancel.png", scale));

		llButtons.addView(btnExit);
		llButtons.addView(btnCancel);
		llContain.addView(tvText);
		llContain.addView(llButtons);
		background.addView(llContain);
		this.setContentView(background);
	}

	private void setFunction() {
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// showExitGame() 不带监听时 listener 为 null，由这里结束游戏界面
				if (listener != null) {
					listener.onExit();
				} else {
					((Activity) context).finish();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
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
			dismiss();
			e.printStackTrace();
		}
	}
}
