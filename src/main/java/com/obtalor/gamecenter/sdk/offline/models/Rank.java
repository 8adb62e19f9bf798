package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/**
 * One row of a rank list. rankNum 0 means not ranked.
 */
public class Rank {

	private int rankNum;

	private String nickname;

	private int score;

	/**
	 * Reads the keys rank, nickname and score; a missing key leaves 0 or "".
	 */
	public Rank(JSONObject data) {
		// A missing key gives 0, which this class reads as not ranked.
		rankNum = data.optInt("rank");
		// optString gives "" for a missing key, so nickname is never null here.
		nickname = data.optString("nickname");
		score = data.optInt("score");
	}

	public int getRankNum() {
		return rankNum;
	}

	public String getNickname() {
		return nickname;
	}

	public int getScore() {
		return score;
	}

}
