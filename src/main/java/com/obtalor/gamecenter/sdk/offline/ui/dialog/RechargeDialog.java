/*
 * Shows a full-screen translucent dialog where the user picks one of two payment options and
 * reports the pick through a CheckCodeListener. On each show() call, the dialog is displayed
 * first, then initView builds the view tree and setFunction wires the clicks. The two option
 * images share the issmspay flag and swap their drawables to show which one is selected. The
 * confirm image sends issmspay to the listener and closes the dialog.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;

public class RechargeDialog extends BaseDialog{

	/**
	 * Shorter side of the screen, set in initView; all dialog sizes are taken from it so portrait
	 * and landscape give the same layout.
	 */
	private int curWidth = 0;
	private ImageView ivConfirm = null;
	private ImageView ivwx = null;
	private ImageView ivsms = null;
	private Context mContext = null;
	private CheckCodeListener listener = null;
	/**
	 * Current selection. It starts true to match the initial drawables, where the SMS image shows
	 * its selected look.
	 */
	private boolean issmspay = true;
	public RechargeDialog(Context context,CheckCodeListener listener) {
		// The full-screen, no-title translucent theme lets the dialog cover the whole screen while
		// the background stays visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
		this.listener = listener;
	}

	private void initView(){
		// For example, width 1080 and height 1920 give curWidth 1080, and the same screen in
		// landscape also gives 1080.
		if(width > height){
			curWidth = height;
		}else{
			curWidth = width;
		}
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout background = new RelativeLayout(mContext);
		background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


		RelativeLayout rlContain = new RelativeLayout(mContext);
		// The container is centred and spans curWidth minus a scaled inset, so some margin stays
		// on both sides.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(curWidth - getWidth(40), LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContain.setLayoutParams(layoutParam);


		RelativeLayout rlTitle = new RelativeLayout(mContext);
		// This id is the anchor for the BELOW rule on rlExit, so both must change together.
		rlTitle.setId(0x1017);
		RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTitle.setLayoutParams(paramTitle);
		rlTitle.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));

		TextView title = new TextView(mContext);
		RelativeLayout.LayoutParams paramLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramLabel.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(paramLabel);
		title.setText("付费方式");
		title.setTextSize(20.0f);
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(Color.WHITE);
		
		RelativeLayout rlExit = new RelativeLayout(mContext);
		// The body height is two thirds of curWidth, the shorter side, so it fits in landscape too.
		RelativeLayout.LayoutParams paramRlExit = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, curWidth*2/3);
		paramRlExit.addRule(RelativeLayout.BELOW, 0x1017);
		rlExit.setLayoutParams(paramRlExit );
		rlExit.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_bg.png", scale));


		LinearLayout ll = new LinearLayout(mContext);
		ll.setId(0x400C);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams paramsLL = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLL.setMargins(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
		ll.setLayoutParams(paramsLL);

		ivwx = new ImageView(mContext);
		LinearLayout.LayoutParams layoutParamAlternative = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamAlternative.setMargins(0, getWidth(40), 0, getWidth(40));
		ivwx.setLayoutParams(layoutParamAlternative);
		ivwx.setImageDrawable(util.getDrawable("assets/code/wx_pay_charge.png", scale));
		
		ivsms = new ImageView(mContext);
		LinearLayout.LayoutParams alternative = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		alternative.setMargins(0, getWidth(40), 0, getWidth(40));
		ivsms.setLayoutParams(alternative);
		ivsms.setImageDrawable(util.getDrawable("assets/code/sms_pay.png", scale));

		
		ivConfirm = new ImageView(mContext);
		LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(paramLayout);
		// Margins are set after setLayoutParams, but on the same params object, so they still
		// apply when the view is laid out.
		paramLayout.setMargins(0, getWidth(40), 0, getWidth(40));
		ivConfirm.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_confirm_button.png", scale));

		rlTitle.addView(title);
		// Add order sets the vertical order: SMS option on top, then the second option, then
		// confirm.
		ll.addView(ivsms);
		ll.addView(ivwx);
		ll.addView(ivConfirm);
		rlExit.addView(ll);
		rlContain.addView(rlTitle);
		rlContain.addView(rlExit);
		background.addView(rlContain);
		this.setContentView(background);
	}

	private void setFunction(){
		ivConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is called before the dismiss; true means the SMS option was chosen.
				listener.onResult(issmspay);
				dismiss();
			}
		});
		ivsms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This restores the initial drawable pair, so the SMS image looks selected and the
				// other looks unselected.
				issmspay = true;
				ivsms.setImageDrawable(util.getDrawable("assets/code/sms_pay.png", scale));
				ivwx.setImageDrawable(util.getDrawable("assets/code/wx_pay_charge.png", scale));
			}
		});
		ivwx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each option image gets its other drawable, so only the tapped option looks
				// selected.
				issmspay = false;
				ivsms.setImageDrawable(util.getDrawable("assets/code/sms_pay_charge.png", scale));
				ivwx.setImageDrawable(util.getDrawable("assets/code/wx_pay.png", scale));
			}
		});
	}
	
	@Override
	public void show() {
		// Views are built only after super.show(), and again on every show() call, which also
		// registers new click listeners.
		super.show();
		try {
			initView();
			setFunction();
		} catch (Exception e) {
			// If building fails, the listener gets false, the same value confirm sends when the
			// second option is chosen.
			dismiss();
			listener.onResult(false);
		}
	}
}
