/*
 * Plain holder of one store item: an int image type plus command, money, name and reward strings,
 * with no checks.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class ScoreStore {

	private int ImageType;
	private String cmd;
	private String money;
	private String name;
	private String reward;

	public String getCmd() {
		return cmd;
	}

	public int getImageType() {
		return ImageType;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getReward() {
		return reward;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * The field name is capitalised, so this assignment needs no "this." qualifier.
	 */
	public void setImageType(int imageType) {
		ImageType = imageType;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
