package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

/**
 * 代码构建界面的对话框基类：屏幕宽高、缩放比例和图片工具，
 * 以及各对话框共用的透明全屏背景、居中面板和按钮。
 * 设计稿以短边 1080 像素为准，scale 为 1.0 时即设计尺寸。
 */
public class BaseDialog extends Dialog {

	protected Context context;
	protected int width, height;
	protected float scale = 1.0f;
	protected SDKDrawableUtil util;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.util = SDKDrawableUtil.getInstance(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// The size is read once at construction, so a later rotation does not update width, height
		// or scale.
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// For example, a short side of 720 gives a scale of about 0.667.
		scale = getShortSide() / 1080f;
	}

	protected int getShortSide() {
		return width > height ? height : width;
	}

	/**
	 * 设计稿像素（按短边 1080）换算为屏幕像素，可为负数
	 */
	public int getWidth(int px) {
		// The cast truncates toward zero. For example, getWidth(20) on a 720 short side gives 13,
		// since 20*720/1080 is 13.33.
		return (int) (px * getShortSide() / 1080f);
	}

	/**
	 * 设计稿像素（按宽 720）换算为屏幕像素
	 */
	public int adapterWidth(int px) {
		// This is based on width, not the short side. For example, a 1920-wide screen maps 720 to
		// 1920.
		return (int) (px * width / 720f);
	}

	/**
	 * 对话框内容：透明窗口背景上铺满屏幕的 RelativeLayout，依次放入 children
	 */
	protected void setContent(View... children) {
		// The window background is replaced so that the area around the panel shows the
		// translucent image.
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout background = new RelativeLayout(context);
		background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		for (View child : children) {
			background.addView(child);
		}
		// This replaces any content set earlier, so each call rebuilds the whole dialog view.
		this.setContentView(background);
	}

	/**
	 * RelativeLayout 里的布局参数：宽 w、高 h，加上 rules（如 RelativeLayout.CENTER_IN_PARENT）
	 */
	protected RelativeLayout.LayoutParams inParent(int w, int h, int... rules) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		for (int rule : rules) {
			params.addRule(rule);
		}
		return params;
	}

	/**
	 * 屏幕中间的竖排面板：四边留 padding，背景图按 scale 缩放
	 */
	protected LinearLayout newPanel(int panelWidth, int panelHeight, int gravity, int padding, String background) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(gravity);
		panel.setLayoutParams(inParent(panelWidth, panelHeight, RelativeLayout.CENTER_IN_PARENT));
		panel.setPadding(padding, padding, padding, padding);
		panel.setBackgroundDrawable(util.getDrawable(background, scale));
		return panel;
	}

	/**
	 * 白字按钮，背景图按 scale 缩放；布局参数由调用处设置
	 */
	protected Button newButton(String text, String background) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundDrawable(util.getDrawable(background, scale));
		return button;
	}

	/**
	 * 横排居中、宽度铺满的一行按钮，每个按钮左右各留 20
	 */
	protected LinearLayout newButtonRow(Button... buttons) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (Button button : buttons) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(getWidth(20), 0, getWidth(20), 0);
			button.setLayoutParams(params);
			row.addView(button);
		}
		return row;
	}
}
