package com.obtalor.gamecenter.sdk.offline.models;

/**
 * status > 0 means success; an unset head holds 0 (not OK) and a null msg.
 */
public class ProtocolHead {

	public int status;

	/**
	 * May stay null even when status has been set.
	 */
	public String msg;

}
