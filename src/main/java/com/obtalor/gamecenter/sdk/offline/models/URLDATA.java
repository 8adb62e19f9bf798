/*
 * Holds a title and URL read from JSON, where the "name" key fills title; a missing key leaves its
 * field null.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class URLDATA {

	public String url;
	public String title;
	public URLDATA(JSONObject data) {
		try {

			if (data.has("name"))
				title = data.getString("name");
			if (data.has("url"))
				url = data.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public URLDATA() {

	}

}
