package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 全屏页面：铺满屏幕的图片和右上角“关闭”
 */
public class FullDialog extends BaseDialog {

	private Button btnClose = null;

	public FullDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	private void initView() {
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout background = new RelativeLayout(context);
		background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ImageView ivPage = new ImageView(context);
		ivPage.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ivPage.setScaleType(ImageView.ScaleType.FIT_XY);
		ivPage.setImageDrawable(util.getDrawable("assets/full/draw_full_page.png", scale));

		btnClose = new Button(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParams.setMargins(0, getWidth(40), getWidth(40), 0);
		btnClose.setLayoutParams(closeParams);
		btnClose.setText("关闭");
		btnClose.setTextColor(Color.WHITE);
		btnClose.setBackgroundDrawable(util.getDrawable("assets/msg/draw_msg_btn_cancel.png", scale));

		background.addView(ivPage);
		background.addView(btnClose);
		this.setContentView(background);
	}

	private void setFunction() {
		btnClose.setOnClickListener(new View.OnClickListener() {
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
