package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Settings of the n-th lottery play: charge point, price, and the scripted outcome (same, reward "itemId_x") of a new player's first plays.
 */
public class LotteryNumber {

	private int times;

	/**
	 * charge and price are text; convert them before doing arithmetic.
	 */
	private String charge;

	private String price;

	private int same;

	/**
	 * Split reward on the underscore: "3_5" gives itemId 3 and x 5.
	 */
	private String reward;

	public int getTimes() {
		return times;
	}

	public String getCharge() {
		return charge;
	}

	public String getPrice() {
		return price;
	}

	public int getSame() {
		return same;
	}

	public String getReward() {
		return reward;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSame(int same) {
		this.same = same;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
