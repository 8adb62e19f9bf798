/*
 * Plain holder of a sign-in award string, an icon string and a times count, set and read only
 * through the accessors with no validation.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class NewYearSignIn {

	private String signAward;
	private String signIcon;
	private int signTimes;

	public String getSignAward() {
		return signAward;
	}

	public String getSignIcon() {
		return signIcon;
	}

	public int getSignTimes() {
		return signTimes;
	}

	public void setSignAward(String signAward) {
		this.signAward = signAward;
	}

	public void setSignIcon(String signIcon) {
		this.signIcon = signIcon;
	}

	public void setSignTimes(int signTimes) {
		this.signTimes = signTimes;
	}

}
