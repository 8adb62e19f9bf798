/*
 * Shows a one-button message and drops its result. The button text is set before show() builds the
 * view, so the change takes effect.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * 展示一段文字，点“知道了”关闭
 */
public class ShowInfoDialog extends MessageDialog {

	public ShowInfoDialog(Context context, String message) {
		super(context, 1, message, new CheckCodeListener() {
			@Override
			public void onResult(boolean result) {
			}
		});
		confirmText = "知道了";
	}
}
