/*
 * Gives the game center's CheckCodeNewDialog a name in the payment package. The constructor only
 * passes the Context and listener to it.
 */
package com.obtalor.PaymentSdkV2.dialog;

import android.content.Context;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckCodeNewDialog;

/**
 * 购买前的算术验证对话框（游戏中心的 CheckCodeNewDialog）。
 */
public class CheckCodeDialog extends CheckCodeNewDialog {
	public CheckCodeDialog(Context context, CheckCodeListener listener) {
		super(context, listener);
	}
}
