/*
 * Subclass of the game center CheckIconDialog that adds nothing and passes the Context and
 * listener straight through.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

/**
 * 购买前的图标验证对话框（游戏中心的 CheckIconDialog）。
 */
public class CheckIconDialog extends com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckIconDialog {
	public CheckIconDialog(Context context, CheckCodeListener listener) {
		super(context, listener);
	}
}
