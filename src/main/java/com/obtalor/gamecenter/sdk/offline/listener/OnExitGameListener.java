package com.obtalor.gamecenter.sdk.offline.listener;

/**
 * Answer of the exit-game dialog: onExit when the player confirms, onCancel when the player stays.
 */
public interface OnExitGameListener {

	/**
	 * What exiting means is left to the implementer.
	 */
	public void onExit();

	public void onCancel();

}
