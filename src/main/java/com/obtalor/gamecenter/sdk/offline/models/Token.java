package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Login token and its expiry time as the server sends them.
 */
public class Token {

	public String value;

	/**
	 * Kept as the raw long from the server; no unit conversion happens here.
	 */
	public long expiredTime;

}
