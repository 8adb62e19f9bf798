package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Told when the mail dialog closes.
 */
public interface MailCloseListener {

	/**
	 * closeType says how the dialog closed; the dialog chooses its values.
	 */
	public void onClose(int closeType);

}
