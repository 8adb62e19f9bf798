package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.Rank;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rank list of a rank type from the server (PlanNet.getAddRank). The reply's data array holds
 * the player's own rank first, then the list.
 */
public class RankBiz {
	private static RankBiz instance = null;

	private RankBiz() {
	}

	/**
	 * Made on first call and kept for the process; the class holds no state, so any instance
	 * serves.
	 */
	public static RankBiz getInstance() {
		if (instance == null) {
			instance = new RankBiz();
		}
		return instance;
	}

	/**
	 * Blocks on the network. Returns null on failure or a status other than 1.
	 */
	public ArrayList<Rank> getRankList(String type) {
		try {
			String str = new PlanNet(Global.gameContext).getAddRank(
					SdkAPI.getToken(), type);
			JSONObject json = new JSONObject(str);
			// A status other than 1 returns null, as does any exception, including a reply without
			// a data array or with a non-object element.
			if (json.getInt("status") == 1) {
				JSONArray arr = json.getJSONArray("data");
				ArrayList<Rank> list = new ArrayList<Rank>();
				for (int i = 0; i < arr.length(); i++) {
					// Server order is kept, so element 0 is always the player's own rank.
					list.add(new Rank(arr.getJSONObject(i)));
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
