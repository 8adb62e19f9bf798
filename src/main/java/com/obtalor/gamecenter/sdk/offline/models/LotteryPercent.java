package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Chance (pencent, 0-100) of a lottery outcome with same equal reels; type names the item type of the other outcomes.
 */
public class LotteryPercent {

	private int same;

	/**
	 * A whole percent, 0 to 100: 25 means a one-in-four chance.
	 */
	private int pencent;

	private int type;

	public int getSame() {
		return same;
	}

	public int getPencent() {
		return pencent;
	}

	public int getType() {
		return type;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public void setPencent(int pencent) {
		this.pencent = pencent;
	}

	public void setType(int type) {
		this.type = type;
	}

}
