package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Plain holder of a charge point and its icon file name; both stay null until set.
 */
public class NewYearChargePoint {

	private String chargeIcon;

	private String chargePoint;

	/**
	 * Returns null until setChargeIcon is called; the value is stored as given, with no check.
	 */
	public String getChargeIcon() {
		return chargeIcon;
	}

	public String getChargePoint() {
		return chargePoint;
	}

	public void setChargeIcon(String chargeIcon) {
		this.chargeIcon = chargeIcon;
	}

	public void setChargePoint(String chargePoint) {
		this.chargePoint = chargePoint;
	}

}
