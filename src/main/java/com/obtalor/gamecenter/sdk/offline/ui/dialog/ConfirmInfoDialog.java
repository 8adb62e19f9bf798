/*
 * Builds a message dialog with a confirm button and a cancel button entirely in code, with no
 * layout file. The constructor reads the screen size and the localized button and title strings.
 * show() first shows the window and then calls init(), which builds the view tree and sets it as
 * the content. Each button reports to the optional OnResultListener and then dismisses the dialog.
 * The confirm button also swaps its background image while it is pressed, through touchListener.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

public class ConfirmInfoDialog extends Dialog{

	/**
	 * Optional callback; both click handlers check it for null and still dismiss when it is unset.
	 */
	private OnResultListener mListener;
		
	/**
	 * Screen size in pixels, read once in the constructor; each button is width / 3 wide, and the
	 * extra padding applies when width is under 500.
	 */
	private int width,height; 
	
	private TextView tvMsg = null;
	
	private Button btnConfirm = null;
	private Button btnCancel = null;
	private String strMsg = null;
	private String strConfirm = null;
	private String strCancel = null;
	private String strTitle = null;
	
	private Context mContext = null;
	
	protected SDKDrawableUtil util = null;
	
	/**
	 * The no-title feature is requested here, before init() sets any content. Requesting a window
	 * feature after content has been added throws.
	 */
	public ConfirmInfoDialog(Context context, String msg) {
		super(context, android.R.style.Theme_Panel);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.mContext = context;
		util = SDKDrawableUtil.getInstance(this.mContext);
		WindowManager wm = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		loadResource();
		this.strMsg = msg;
	}
	
	/**
	 * Runs only from the constructor, before setTitle can be called, so the title is always looked
	 * up here. A later setTitle call replaces it.
	 */
	private void loadResource()
	{
		strConfirm = Res.getString(mContext, "lab_confirm");
		strCancel = Res.getString(mContext, "lab_cancel");
		if (strTitle == null) {
			strTitle = Res.getString(mContext, "lab_confirm_info");
		}
	}
	
	/**
	 * Builds mainLayout > contentLayout > (tvMsg, llButtons > (llConfirm > btnConfirm, llCancel >
	 * btnCancel)). It runs on every show(), so each show builds fresh views and listeners.
	 */
	public void init()
	{
		tvMsg = new TextView(mContext);
		tvMsg.setText(strMsg);
		// The button row is placed with a RelativeLayout BELOW rule that points at this id, so the
		// message view must have an id before that rule is added.
		tvMsg.setId(4121);
		tvMsg.setTextColor(0xff008b8b);
		tvMsg.setTextSize(16f);
		RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvLayout.setMargins(20, 10, 20, 40);
		tvMsg.setLayoutParams(tvLayout);
		
		LinearLayout llButtons = new LinearLayout(mContext);
		llButtons.setGravity(Gravity.CENTER);
		llButtons.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llBtnsLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llBtnsLayout.addRule(RelativeLayout.BELOW, tvMsg.getId());
		llBtnsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llButtons.setLayoutParams(llBtnsLayout);
		
		LinearLayout llConfirm = new LinearLayout(mContext);
		llConfirm.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams confirmLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both wrappers have weight 1, so the row width is split evenly and each button is centred
		// in its half.
		confirmLayout.weight = 1f;
		llConfirm.setLayoutParams(confirmLayout);
		
		LinearLayout llCancel = new LinearLayout(mContext);
		llCancel.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams cancelLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelLayout.weight = 1f;
		llCancel.setLayoutParams(cancelLayout);
		
		btnConfirm = new Button(mContext);
		btnConfirm.setText(strConfirm);
		btnConfirm.setTextColor(Color.WHITE);
		
		
		btnConfirm.setBackgroundDrawable(util.getDrawable("assets/pic/draw_confirm_info_confirm_btn.png"));
		// On a 1080 px wide screen each button is 1080 / 3 = 360 px wide.
		LinearLayout.LayoutParams confirmBtnLayout = new LinearLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the confirm button gets the pressed-image swap; the cancel button keeps a single
		// image.
		btnConfirm.setOnTouchListener(touchListener);
		btnConfirm.setLayoutParams(confirmBtnLayout);
		
		btnCancel = new Button(mContext);
		btnCancel.setText(strCancel);
		btnCancel.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams cancelBtnLayout = new LinearLayout.LayoutParams(width / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnCancel.setLayoutParams(cancelBtnLayout);
		btnCancel.setBackgroundDrawable(util.getDrawable("assets/pic/draw_confirm_info_cancel_btn.png"));
		
		// The listener is called before dismiss(), so it runs while the dialog is still showing.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCancel();
				}
				ConfirmInfoDialog.this.dismiss();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onConfirm();
				}
				ConfirmInfoDialog.this.dismiss();
			}
		});
		
		llConfirm.addView(btnConfirm);
		llCancel.addView(btnCancel);
		llButtons.addView(llConfirm);
		llButtons.addView(llCancel);
		
		
		
		RelativeLayout contentLayout = new RelativeLayout(mContext);
		contentLayout.setPadding(20, 20, 20, 20);
		RelativeLayout.LayoutParams containLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		containLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(containLayout);
		contentLayout.setBackgroundDrawable(util.getDrawable("assets/pic/draw_confirm_info_bg.png"));
		
		RelativeLayout mainLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mainLayoutLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainLayoutLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLayout.setLayoutParams(mainLayoutLayout);
		
		contentLayout.addView(tvMsg);
		contentLayout.addView(llButtons);
		mainLayout.addView(contentLayout);
		// Screens under 500 px wide get 20 px padding around the panel.
		if (width < 500) {
			mainLayout.setPadding(20, 20, 20, 20);
		}
		
		this.setContentView(mainLayout);
		
	}
	
	public void setOnResultListener(OnResultListener listener)
	{
		this.mListener = listener;
	}
	
	public static interface OnResultListener
	{
		public void onConfirm();
		public void onCancel();
	}
	
	public void setTitle(String title)
	{
		this.strTitle = title;
	}
	
	/**
	 * The content is built only after the window is shown, since init() is called after
	 * super.show().
	 */
	public void show()
	{
		super.show();
		init();
	}
	
	/**
	 * Up, cancel, outside and hover-exit restore the normal image; every other action, such as
	 * down or move, shows the pressed image. It returns false so the button's own touch handling
	 * and its click listener still run.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
				v.setBackgroundDrawable(util.getDrawable("assets/pic/draw_confirm_info_confirm_btn.png"));
			} else {
				v.setBackgroundDrawable(util.getDrawable("assets/pic/draw_confirm_info_confirm_btn_ck.png"));
			}
			return false;
		}
	};
	
	protected boolean needBackKey()
    {
    	return false;
    }
}
