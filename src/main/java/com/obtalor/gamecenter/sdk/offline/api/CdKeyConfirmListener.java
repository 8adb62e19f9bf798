/*
 * Handles the confirm button of a redemption-code dialog: empty input is shown as a toast through
 * the SdkAPI handler, and any other text starts a CdKeyRequestThread so the request runs off the
 * UI thread.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;

class CdKeyConfirmListener implements DialogInterface.OnClickListener {
	private final EditText input;
	
	CdKeyConfirmListener(EditText input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputCDKey = input.getText().toString();
		// Only an exactly empty string is rejected; the text is not trimmed, so input of spaces
		// alone is sent as a code.
		if("".equals(inputCDKey)){
			Message message = new Message();
			message.what = SdkAPI.MSG_SHOW_TOAST;
			message.obj = "兑换码为空";
			Handler handle = SdkAPI.getHandler((Activity) Global.gameContext);
			handle.sendMessage(message);
		} else {
			try {
				new CdKeyRequestThread(inputCDKey).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
