package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

/**
 * 代码构建界面的对话框基类：屏幕宽高、缩放比例和图片工具。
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
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		scale = getShortSide() / 1080f;
	}

	private int getShortSide() {
		return width > height ? height : width;
	}

	/**
	 * 设计稿像素（按短边 1080）换算为屏幕像素，可为负数
	 */
	public int getWidth(int px) {
		return (int) (px * getShortSide() / 1080f);
	}

	/**
	 * 设计稿像素（按宽 720）换算为屏幕像素
	 */
	public int adapterWidth(int px) {
		return (int) (px * width / 720f);
	}
}
