package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Told when the user-message dialog closes.
 */
public interface UserMsgListener {

	/**
	 * Takes no arguments, so the listener cannot tell how the dialog closed.
	 */
	public void onClose();

}
