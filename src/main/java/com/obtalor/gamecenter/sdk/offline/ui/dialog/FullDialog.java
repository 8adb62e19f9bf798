package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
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
		ImageView ivPage = new ImageView(context);
		ivPage.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// FIT_XY stretches the image to the screen and ignores its aspect ratio.
		ivPage.setScaleType(ImageView.ScaleType.FIT_XY);
		ivPage.setImageDrawable(util.getDrawable("assets/full/draw_full_page.png", scale));

		btnClose = newButton("关闭", "assets/msg/draw_msg_btn_cancel.png");
		RelativeLayout.LayoutParams closeParams = inParent(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
		// The button sits 40 design pixels from the top and right edges.
		closeParams.setMargins(0, getWidth(40), getWidth(40), 0);
		btnClose.setLayoutParams(closeParams);

		// The image is added first so that the close button draws on top of it.
		setContent(ivPage, btnClose);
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
