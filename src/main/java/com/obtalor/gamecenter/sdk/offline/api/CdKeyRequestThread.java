/*
 * Redeems one code on a worker thread with the current SdkAPI token through PlaneBiz, then posts
 * the result string to the game activity's handler as MSG_SHOW_CDKEY_RESULT.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

class CdKeyRequestThread extends Thread {
	private final String inputCDKey;
	
	CdKeyRequestThread(String inputCDKey) {
		this.inputCDKey = inputCDKey;
	}

	@Override
	public void run() {
		String token = SdkAPI.getToken();
		String result = new PlaneBiz(Global.gameContext).getCDKey(token, inputCDKey);

		Message message = new Message();
		message.what = SdkAPI.MSG_SHOW_CDKEY_RESULT;
		message.obj = result;
		// The cast needs Global.gameContext to be an Activity; otherwise it throws on this thread
		// and no message is posted.
		Activity activity = (Activity) Global.gameContext;
		Handler handle = SdkAPI.getHandler(activity);
		handle.sendMessage(message);
	}
}
