/*
 * Redeems a code on a worker thread and returns the server's reply directly to Unity under the
 * given callback name, using the default receiver object.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

class UnityCdKeyRequestThread extends Thread {
	private final String inputCDKey;
	private final String callback;
	
	UnityCdKeyRequestThread(String inputCDKey, String callback) {
		this.inputCDKey = inputCDKey;
		this.callback = callback;
	}

	@Override
	public void run() {
		String token = SdkAPI.getToken();
		String result = new PlaneBiz(Global.gameContext).getCDKey(token, inputCDKey);

		// A null callback or result ends the thread without any notice to Unity.
		if (callback != null && result != null) {
			SingleAPI.sendMessageToUnity(callback, result);
		}
	}
}
