package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Yes/no result of a check, confirm or choice dialog.
 */
public interface CheckCodeListener {

	/**
	 * result is true for yes and false for no.
	 */
	public void onResult(boolean result);

}
