/*
 * Builds a centred panel holding a text and one or two buttons, but only when show() runs: the
 * window opens first, then the view is created and the clicks are wired. A buttonNum of 2 adds the
 * cancel button, and any other value gives the confirm button alone. Closing through a button
 * dismisses first and then reports one result to the listener. A build that throws does the same
 * and reports false.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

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
 * 提示框：一段文字和 1 个（确定）或 2 个（确定/取消）按钮。
 * 确定回调 onResult(true)，取消回调 onResult(false)，然后关闭。
 */
public class MessageDialog extends BaseDialog {

	private int buttonNum = 1;
	private String text = null;
	private CheckCodeListener listener = null;

	private Button btnConfirm = null;
	private Button btnCancel = null;
	/**
	 * Both texts are read only when show() builds the view, so a subclass constructor can still
	 * replace them.
	 */
	protected String confirmText = "确定";
	protected String cancelText = "取消";

	public MessageDialog(Context context, int buttonNum, String text, CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.buttonNum = buttonNum;
		this.text = text;
		this.listener = listener;
	}

	private void initView() {
		// The panel width is the short screen side less getWidth(200), and its height follows the
		// text.
		LinearLayout llContain = newPanel(getShortSide() - getWidth(200), LayoutParams.WRAP_CONTENT, Gravity.CENTER, getWidth(40), "assets/msg/draw_msg_bg.png");

		TextView tvText = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, getWidth(20), 0, getWidth(40));
		tvText.setLayoutParams(textParams);
		tvText.setText(text);
		tvText.setTextSize(18.0f);
		tvText.setTextColor(Color.WHITE);

		btnConfirm = newButton(confirmText, "assets/msg/draw_msg_btn.png");
		LinearLayout llButtons;
		// 只有 2 个按钮时才有取消
		if (buttonNum == 2) {
			btnCancel = newButton(cancelText, "assets/msg/draw_msg_btn_cancel.png");
			llButtons = newButtonRow(btnConfirm, btnCancel);
		} else {
			llButtons = newButtonRow(btnConfirm);
		}

		llContain.addView(tvText);
		llContain.addView(llButtons);
		setContent(llContain);
	}

	private void setFunction() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onResult(true);
			}
		});
		// btnCancel stays null unless buttonNum was 2, so the one-button case skips wiring it.
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onResult(false);
				}
			});
		}
	}

	@Override
	public void show() {
		super.show();
		// An error while building closes the dialog and is reported the same way as a cancel.
		try {
			initView();
			setFunction();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
			listener.onResult(false);
		}
	}
}
