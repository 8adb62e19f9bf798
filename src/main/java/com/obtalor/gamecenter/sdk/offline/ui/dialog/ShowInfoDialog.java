package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 展示一段文字，点“知道了”关闭
 */
public class ShowInfoDialog extends BaseDialog {

	private String message = null;
	private Button btnOk = null;

	public ShowInfoDialog(Context context, String message) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.message = message;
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

		TextView tvMessage = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, getWidth(20), 0, getWidth(40));
		tvMessage.setLayoutParams(textParams);
		tvMessage.setText(message);
		tvMessage.setTextSize(18.0f);
		tvMessage.setTextColor(Color.WHITE);

		btnOk = new Button(context);
		btnOk.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnOk.setText("知道了");
		btnOk.setTextColor(Color.WHITE);
		btnOk.setBackgroundDrawable(util.getDrawable("assets/msg/draw_msg_btn.png", scale));

		llContain.addView(tvMessage);
		llContain.addView(btnOk);
		background.addView(llContain);
		this.setContentView(background);
	}

	private void setFunction() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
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
