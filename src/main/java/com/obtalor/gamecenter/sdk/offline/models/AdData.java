package com.obtalor.gamecenter.sdk.offline.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One start-up ad. type 6 needs the game to confirm the order can be placed (validate is sent to
 * it); pay < 0 is for players who never paid, 0 for everyone, > 0 for a total recharge of at
 * least pay; payTime is the registration age in days. content is what the game gets when the ad
 * is taken. index is the ad's place in the list. Missing keys leave 0 or "".
 */
public class AdData {

	private int index;

	private int id;

	private int type;

	private String image;

	private String validate;

	private int pay;

	private int payTime;

	private String content;

	/**
	 * Leaves 0s and null strings; adToJson leaves those nulls out.
	 */
	public AdData() {
	}

	/**
	 * index comes from the caller, not the JSON, and adToJson does not write it, so parsing the
	 * output back needs each index passed again.
	 */
	public AdData(int index, JSONObject data) {
		this.index = index;
		id = data.optInt("id");
		type = data.optInt("type");
		image = data.optString("image");
		validate = data.optString("validate");
		pay = data.optInt("pay");
		payTime = data.optInt("pay_time");
		content = data.optString("content");
	}

	/**
	 * The list as a JSON array with the keys the JSON constructor reads.
	 */
	public String adToJson(ArrayList<AdData> list) {
		// payTime is written as "pay_time" so the output parses back through the JSON constructor.
		// A null list or a null element is caught here; the result then holds only the ads before
		// it, "[]" for a null list.
		JSONArray arr = new JSONArray();
		try {
			for (AdData ad : list) {
				JSONObject obj = new JSONObject();
				obj.put("id", ad.id);
				obj.put("type", ad.type);
				obj.put("image", ad.image);
				obj.put("validate", ad.validate);
				obj.put("pay", ad.pay);
				obj.put("pay_time", ad.payTime);
				obj.put("content", ad.content);
				arr.put(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr.toString();
	}

	public int getIndex() {
		return index;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getImage() {
		return image;
	}

	public String getValidate() {
		return validate;
	}

	public int getPay() {
		return pay;
	}

	public int getPayTime() {
		return payTime;
	}

	public String getContent() {
		return content;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
