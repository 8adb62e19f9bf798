package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * One activity-centre entry: id, type (0 = opens its web page directly) and the image url
 * ("" when the entry has none).
 */
public class ActivityCenter {

	private String id;

	private int type;

	private String imageUrl;

	/**
	 * data must be non-null. id is kept as text, so a numeric id of 12 arrives as "12".
	 */
	public ActivityCenter(JSONObject data) {
		id = data.optString("id");
		type = data.optInt("type");
		imageUrl = data.optString("image");
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
