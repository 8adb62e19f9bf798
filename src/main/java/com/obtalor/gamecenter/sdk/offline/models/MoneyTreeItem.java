package com.obtalor.gamecenter.sdk.offline.models;

/**
 * One money-tree prize item; amount is "n" or a list "n1,n2,..." to pick from.
 */
public class MoneyTreeItem {

	private int id;

	private String name;

	/**
	 * Text, not a number: "5" is a fixed amount, while "5,10,20" offers three values to pick from
	 * after splitting on commas.
	 */
	private String amount;

	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAmount() {
		return amount;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setType(int type) {
		this.type = type;
	}

}
