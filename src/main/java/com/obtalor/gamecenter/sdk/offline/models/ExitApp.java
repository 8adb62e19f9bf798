/*
 * Holds one entry parsed from a server JSON object: app id, store name, package name, image and
 * size flag. Each is read only when its key is present. index is never read from JSON and is set
 * only through setIndex.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

public class ExitApp {

	private String pkName;
	private int appId;
	private String image;
	private String marketName;
	// 大小图片 1大图 0小图
	private int small;
	private int index;

	/**
	 * If a present key holds the wrong type, the exception is printed and the keys after it are
	 * skipped, keeping their defaults.
	 */
	public ExitApp(JSONObject data) {
		try {
			if (data.has("app_id"))
				appId = data.getInt("app_id");
			if (data.has("appstore"))
				marketName = data.getString("appstore");
			if (data.has("pkname"))
				pkName = data.getString("pkname");
			if (data.has("image"))
				image = data.getString("image");
			if (data.has("small"))
				small = data.getInt("small");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAppId() {
		return appId;
	}

	public String getImage() {
		return image;
	}

	public int getIndex() {
		return index;
	}

	public String getMarketName() {
		return marketName;
	}

	public String getPkName() {
		return pkName;
	}

	public int getSmall() {
		return small;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	public void setSmall(int small) {
		this.small = small;
	}

}
