/*
 * Payment-package name for the game center MessageDialog. buttonNum, text and listener pass
 * unchanged to the parent.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

/**
 * 提示框（游戏中心的 MessageDialog）。
 */
public class MessageDialog extends com.obtalor.gamecenter.sdk.offline.ui.dialog.MessageDialog {
	public MessageDialog(Context context, int buttonNum, String text, CheckCodeListener listener) {
		super(context, buttonNum, text, listener);
	}
}
