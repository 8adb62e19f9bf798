package com.obtalor.gamecenter.sdk.offline.models;

/**
 * One lottery prize item from the lottery config; amount is set per draw.
 */
public class LotteryItem {

	private int id;

	private int type;

	private String name;

	/**
	 * Starts at 0 and keeps the last value set until setAmount is called for the next draw.
	 */
	private int amount;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

}
