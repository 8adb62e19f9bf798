/*
 * Sends a nickname change from a worker thread: it takes the token, calls PlaneBiz.updateNickName
 * and posts the returned string to the game activity's handler.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/**
 * Same request and message code 28 as DefaultNickNameUpdateThread, started from the general
 * nickname branch.
 */
class NickNameUpdateThread extends Thread {
	private final String nickname;

	NickNameUpdateThread(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public void run() {
		String token = SdkAPI.getToken();
		String result = new PlaneBiz(Global.gameContext).updateNickName(token, nickname);

		Message message = new Message();
		message.what = SdkAPI.MSG_UPDATE_NICK_NAME;
		message.obj = result;
		// The cast needs Global.gameContext to be an Activity; otherwise it throws on this thread
		// and no message is posted.
		Activity activity = (Activity) Global.gameContext;
		Handler handle = SdkAPI.getHandler(activity);
		handle.sendMessage(message);
	}
}
