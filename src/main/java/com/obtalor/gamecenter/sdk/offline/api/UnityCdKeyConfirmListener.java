/*
 * Confirm-button handler for a code-entry dialog. Empty text shows a toast through the SDK
 * handler; any other text starts UnityCdKeyRequestThread with the text and the callback string.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;

class UnityCdKeyConfirmListener implements DialogInterface.OnClickListener {
	private final EditText input;
	private final String callback;
	
	UnityCdKeyConfirmListener(EditText input, String callback) {
		this.input = input;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputCDKey = input.getText().toString();
		// Only the exact empty string is rejected; text made only of spaces is still sent.
		if("".equals(inputCDKey)){
			Message message = new Message();
			message.what = SdkAPI.MSG_SHOW_TOAST;
			message.obj = "兑换码为空";
			// Requires Global.gameContext to be an Activity. The toast itself is shown by the
			// handler, not here.
			Handler handle = SdkAPI.getHandler((Activity) Global.gameContext);
			handle.sendMessage(message);
		} else {
			try {
				new UnityCdKeyRequestThread(inputCDKey, callback).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
