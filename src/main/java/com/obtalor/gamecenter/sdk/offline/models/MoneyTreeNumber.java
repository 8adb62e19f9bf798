/*
 * Plain holder of a charge string, a percent and a times count, set and read only through its
 * accessors with no range checks.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class MoneyTreeNumber {

	private String charge;

	private int percent;

	private int times;

	public String getCharge() {
		return charge;
	}

	public int getPercent() {
		return percent;
	}

	public int getTimes() {
		return times;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setTimes(int times) {
		this.times = times;
	}

}
