package com.obtalor.gamecenter.sdk.offline.models;

import android.content.Context;

import org.json.JSONObject;

/**
 * A first-recharge / forced-gift promotion. site is the position it shows at, type 1 is a
 * once-a-day reward, content is what the game gets when it is taken (and what
 * ActivityBiz.refreshActivityData matches), image is the picture url. Missing keys leave 0 or "".
 */
public class ActivityAd {

	private int id;

	private int site;

	private int type;

	private String content;

	private String image;

	/**
	 * The context is not kept; callers may pass null.
	 */
	public ActivityAd(Context context, JSONObject data) {
		// data must be non-null. A value of the wrong kind, such as text that is not a number for
		// id, also reads as 0.
		id = data.optInt("id");
		site = data.optInt("site");
		type = data.optInt("type");
		content = data.optString("content");
		image = data.optString("image");
	}

	public int getId() {
		return id;
	}

	public int getSite() {
		return site;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

}
