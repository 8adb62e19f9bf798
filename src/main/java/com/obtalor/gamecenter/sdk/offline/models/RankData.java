package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * A game result as the game sets it, uploaded as JSON for the rank list.
 */
public class RankData {

	private String data;

	private int score;

	private int distance;

	private int time;

	private int baseScore;

	private int otherScore;

	private int deadRoadName;

	/**
	 * The given object as JSON with the keys data, score, distance, time, baseScore, otherScore
	 * and deadRoadName; a null string leaves its key out.
	 */
	public String toJson(RankData rankData) {
		// Fields are read from the argument, not from this, so a.toJson(b) serializes b. A null
		// argument throws inside the try, and the result is then "{}".
		JSONObject json = new JSONObject();
		try {
			// A null data makes put drop the key, so the JSON has no data entry rather than a null
			// one.
			json.put("data", rankData.data);
			json.put("score", rankData.score);
			json.put("distance", rankData.distance);
			json.put("time", rankData.time);
			json.put("baseScore", rankData.baseScore);
			json.put("otherScore", rankData.otherScore);
			json.put("deadRoadName", rankData.deadRoadName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public void setOtherScore(int otherScore) {
		this.otherScore = otherScore;
	}

	public void setDeadRoadName(int deadRoadName) {
		this.deadRoadName = deadRoadName;
	}

}
