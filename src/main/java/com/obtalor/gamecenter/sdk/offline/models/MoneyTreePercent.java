/*
 * Pairs a reward type with a percentage value kept in pencent. The TYPE_ constants number the
 * kinds from 1 to 6, but setType accepts any int without checking.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class MoneyTreePercent {

	public static final int TYPE_DIAMONDS = 1;
	public static final int TYPE_GOLD = 2;
	public static final int TYPE_ROLE = 3;
	public static final int TYPE_MOUNT = 4;
	public static final int TYPE_PET = 5;
	public static final int TYPE_PROP = 6;

	private int type;
	private int pencent;

	public int getPencent() {
		return pencent;
	}

	public int getType() {
		return type;
	}

	public void setPencent(int pencent) {
		this.pencent = pencent;
	}

	public void setType(int type) {
		this.type = type;
	}

}
