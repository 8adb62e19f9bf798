/*
 * Plain holder of three strings for one prop: its award, its consume value and its icon. They are
 * set and read only through the accessors, with no checks.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class NewYearProp {

	private String propAward;

	private String propConsume;

	private String propIcon;

	public String getPropAward() {
		return propAward;
	}

	public String getPropConsume() {
		return propConsume;
	}

	public String getPropIcon() {
		return propIcon;
	}

	public void setPropAward(String propAward) {
		this.propAward = propAward;
	}

	public void setPropConsume(String propConsume) {
		this.propConsume = propConsume;
	}

	public void setPropIcon(String propIcon) {
		this.propIcon = propIcon;
	}

}
