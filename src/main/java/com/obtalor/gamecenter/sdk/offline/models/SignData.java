package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * State of the sign-in campaign: the page url, the time text, signs done (count) of total, and
 * the campaign version. Missing keys leave "" or 0.
 */
public class SignData {

	private String url;

	private String timeTitle;

	private int count;

	private int total;

	private int version;

	public SignData(JSONObject data) {
		url = data.optString("url");
		// The JSON key is time_title, with an underscore, unlike the field name.
		timeTitle = data.optString("time_title");
		count = data.optInt("count");
		// A missing total reads as 0; check for 0 before dividing count by it.
		total = data.optInt("total");
		version = data.optInt("version");
	}

	public String getUrl() {
		return url;
	}

	public String getTimeTitle() {
		return timeTitle;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public int getVersion() {
		return version;
	}

}
