/*
 * Holds one nearby player read from a server JSON object, and fills each field only when its key
 * exists. uid is kept as a string and time as a long.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class NearByPlayer {

	private String appName;
	private String nickName;
	private long time;
	private String uid;
	private String position;

	public NearByPlayer(JSONObject data) {
		try {
			if (data.has("uid"))
				uid = data.getString("uid");
			if (data.has("nickname"))
				nickName = data.getString("nickname");
			if (data.has("time"))
				time = data.getLong("time");
			if (data.has("appname"))
				appName = data.getString("appname");
			if (data.has("position")) {
				position = data.getString("position");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAppName() {
		return appName;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * When no position arrived, this substitutes a fixed text and stores it, so later calls return
	 * the same value; there is no setter to change position afterwards.
	 */
	public String getPosition() {
		if (position == null)
			position = "(1000米以内)";
		return position;
	}

	public long getTime() {
		return time;
	}

	public String getUid() {
		return uid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
