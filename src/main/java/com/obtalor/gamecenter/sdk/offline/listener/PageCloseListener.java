package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Told when a page closes; msg says how (ExchangeDetailDialog passes "close" or "btn").
 */
public interface PageCloseListener {

	/**
	 * msg is typed Object; check its type before casting, since each sender chooses it.
	 */
	public void onClose(Object msg);

}
