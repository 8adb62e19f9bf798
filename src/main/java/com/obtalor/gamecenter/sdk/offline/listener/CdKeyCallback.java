package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Receives the server reply to a redeem code, as the raw text.
 */
public interface CdKeyCallback {

	/**
	 * Parsing the reply and telling success from failure are left to the implementer.
	 */
	public void onResult(String result);

}
