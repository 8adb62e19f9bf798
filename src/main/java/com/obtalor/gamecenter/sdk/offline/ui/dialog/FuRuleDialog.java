/*
 * Shows a square rules panel, 4/5 of the screen width on each side, whose only control is a close
 * button that dismisses it.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;

public class FuRuleDialog extends BaseDialog {

	private ImageView ivClose = null;
	
	private RelativeLayout bgLayout = null;

	public static int curStatus = -1;
	
	public FuRuleDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	private void initView(){
		RelativeLayout rlRoot = new RelativeLayout(context);
		rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		bgLayout = new RelativeLayout(context);
		// Square panel; on a 1080 px wide screen it is 864 × 864 px.
		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(width * 4 / 5, width * 4 / 5);
		bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.setLayoutParams(bgLayoutParams);
		bgLayout.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable("draw_newyear_activity_rule_bg.png", scale));
		
		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The close button is flush with the top and set in from the right edge by getWidth(70).
		closeLayoutParams.setMargins(0, 0, getWidth(70), 0);
		ivClose.setLayoutParams(closeLayoutParams);
		ivClose.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable("draw_newyear_activity_rule_close.png", scale));
		bgLayout.addView(ivClose);
		
		rlRoot.addView(bgLayout);
		this.setContentView(rlRoot);
	}
	
	private void setFunction(){
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FuRuleDialog.this.dismiss();
			}
		});
	}

	/**
	 * Unlike the other dialogs here, this show() has no try/catch, so an exception while building
	 * the views propagates to the caller and does not dismiss the dialog.
	 */
	@Override
	public void show() {
		super.show();
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		initView();
		setFunction();
	}
}
