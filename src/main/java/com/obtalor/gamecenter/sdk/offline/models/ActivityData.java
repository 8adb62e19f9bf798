package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * The player's state as the game sets it, sent as JSON to the ad and activity pages.
 */
public class ActivityData {

	private String data;

	private int dayCharge;

	private String dropCount;

	private int level;

	private int score;

	private int totalPrice;

	/**
	 * The given object as JSON with the keys data, dayCharge, dropCount, level, score and
	 * totalPrice; a null string leaves its key out.
	 */
	public String toJson(ActivityData activityData) {
		// Reads the argument's fields, not this object's: a.toJson(b) gives b. The int keys are
		// always written, as 0 if never set.
		JSONObject json = new JSONObject();
		try {
			json.put("data", activityData.data);
			json.put("dayCharge", activityData.dayCharge);
			json.put("dropCount", activityData.dropCount);
			json.put("level", activityData.level);
			json.put("score", activityData.score);
			json.put("totalPrice", activityData.totalPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDayCharge(int dayCharge) {
		this.dayCharge = dayCharge;
	}

	public void setDropCount(String dropCount) {
		this.dropCount = dropCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

}
