/*
 * Shows an image-only exchange-detail panel with a close button and an action button. The images
 * come from NewYearBiz and the SDK drawable helper. Either button reports which one was tapped to
 * the optional PageCloseListener and then dismisses. The action button also asks Unity to show the
 * red-envelope guide. show() builds the views before wiring the listeners, and dismisses if either
 * step throws.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.listener.PageCloseListener;

public class ExchangeDetailDialog extends BaseDialog {
	
	private ImageView ivClose = null;
	private ImageView ivBtn = null;
	
	private RelativeLayout bgLayout = null;
	
	/**
	 * May be null; both click handlers then skip the callback and still dismiss.
	 */
	private PageCloseListener listener = null;

	public ExchangeDetailDialog(Context context, PageCloseListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.listener = listener;
	}
	
	private void initView(){
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout rlRoot = new RelativeLayout(context);
		rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		bgLayout = new RelativeLayout(context);
		// Same panel size as the download dialog: 4/5 of the screen width, with height = width * 4
		// * 540 / 3400 (a 680:540 shape).
		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(width * 4 / 5, width * 4 * 540 / 3400);
		bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.setLayoutParams(bgLayoutParams);
		bgLayout.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable("draw_newyear_activity_exchange_detail_bg.png", scale));
		
		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.setMargins(0, getWidth(40), getWidth(40), 0);
		ivClose.setLayoutParams(closeLayoutParams);
		ivClose.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_close_btn.png", scale));
		
		ivBtn = new ImageView(context);
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnLayoutParams.setMargins(0, 0, 0, getWidth(100));
		ivBtn.setLayoutParams(btnLayoutParams);
		ivBtn.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable("draw_newyear_activity_exchange_detail_btn.png", scale));
		
		bgLayout.addView(ivClose);
		bgLayout.addView(ivBtn);
		rlRoot.addView(bgLayout);
		this.setContentView(rlRoot);
	}
	
	private void setFunction(){
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClose("close");
				}
				ExchangeDetailDialog.this.dismiss();
			}
		});
		ivBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					// The tag "btn" versus "close" is how the listener tells the two exits apart.
					listener.onClose("btn");
				}
				ExchangeDetailDialog.this.dismiss();
				// Sent after dismiss(), so the listener callback always comes before the Unity
				// message.
				SingleAPI.sendMessageToUnity("showRedEnvelopeGuide", "");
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
