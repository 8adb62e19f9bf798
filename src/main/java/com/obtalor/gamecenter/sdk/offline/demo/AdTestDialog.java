/*
 * Full-screen test dialog offering one button for each of five ad positions, 0 through 4. Each
 * button passes its index to SdkAPI.showInitAdByPositionT. The whole view tree is built in code
 * each time show() runs.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

/**
 * 各位置广告的测试弹窗
 * 
 * 
 */
public class AdTestDialog extends Dialog {
	private Context mContext = null;
	/**
	 * Uses the platform's light, full-screen, no-title theme, so the button list fills the screen.
	 */
	public AdTestDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mContext = context;
	}

	@Override
	public void show() {
		// The window is shown first and the content set after. Each show() call builds a fresh
		// layout and button set and replaces the previous content view.
		super.show();
		// 加载画面
		init();
	}

	private ScrollView root = null;
	/**
	 * One LayoutParams object shared by every button: full width, height wrapping the text.
	 */
	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private LinearLayout content;
	private Button btnShowAllAd = null;// 首页公告
	private Button btnActivityPageAd = null;// 活动界面广告
	private Button btnResultPageAd = null;// 结算界面广告
	private Button btnStrongAd = null;// 变强按钮广告
	private Button btnPersonAd = null;// 人物界面广告
	private void init() {
		// ContentView
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		root = new ScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll view take the leftover height of the vertical outer layout.
		params.weight = 1.0f;
		root.setLayoutParams(params);

		// FrameLayout params because content's parent is the ScrollView, a FrameLayout subclass.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(lp);
		
		// 首页公告
		btnShowAllAd = new Button(mContext);
		btnShowAllAd.setText("0.首页公告");
		btnShowAllAd.setLayoutParams(param);
		btnShowAllAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index matches the label's numeric prefix ("0." here), and the same holds for
				// each button below.
				SdkAPI.showInitAdByPositionT(0);
			}
		});
		
		// 活动界面广告按钮
		btnActivityPageAd = new Button(mContext);
		btnActivityPageAd.setText("1.活动界面");
		btnActivityPageAd.setLayoutParams(param);
		btnActivityPageAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showInitAdByPositionT(1);
			}
		});
		
		// 结算界面广告按钮
		btnResultPageAd = new Button(mContext);
		btnResultPageAd.setText("2.结算界面");
		btnResultPageAd.setLayoutParams(param);
		btnResultPageAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showInitAdByPositionT(2);
			}
		});
		
		
		// 变强按钮
		btnStrongAd = new Button(mContext);
		btnStrongAd.setText("3.“变强”按钮");
		btnStrongAd.setLayoutParams(param);
		btnStrongAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showInitAdByPositionT(3);// 变强按钮位置广告图
			}
		});
		
		// 人物界面按钮
		btnPersonAd = new Button(mContext);
		btnPersonAd.setText("4.人物界面");
		btnPersonAd.setLayoutParams(param);
		btnPersonAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showInitAdByPositionT(4);// 人物界面广告图
			}
		});
				
		

		// Insertion order sets the top-to-bottom order, which matches the 0 to 4 numbering.
		content.addView(btnShowAllAd);
		content.addView(btnActivityPageAd);
		content.addView(btnResultPageAd);
		content.addView(btnStrongAd);
		content.addView(btnPersonAd);
		

		// A ScrollView takes only one direct child, so the buttons are grouped in content first.
		root.addView(content);

		layout.addView(root);
		setContentView(layout);
	}
}
