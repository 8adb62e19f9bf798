/*
 * Asks NearByPlayerNet, itself fetched with the stored Context, for a page of players given a
 * token, offset and limit. A NearByPlayer is built from the response's "data" object only when
 * "status" is 1. Any other response, a null response or an exception gives null, so callers must
 * check for it.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.models.NearByPlayer;
import com.obtalor.gamecenter.sdk.offline.net.NearByPlayerNet;

import org.json.JSONObject;

/**
 * 附近玩家业务逻辑类
 */
public class NearByPlayerBiz {
	/** NearByPlayerBiz */
	private static NearByPlayerBiz instance = null;
	private Context context = null;

	private NearByPlayerBiz(Context ctx) {
		this.context = ctx;
	}

	public static NearByPlayerBiz getInstance(Context ctx) {
		if (instance == null) {
			instance = new NearByPlayerBiz(ctx);
		}
		return instance;
	}

	public NearByPlayer getIPUser(String token, String offset, String limit) {
		NearByPlayer rtn = null;
		try {
			NearByPlayerNet net = NearByPlayerNet.getInstance(context);
			JSONObject json = net.getIPUser(token, offset, limit);
			if (json != null && json.has("status")) {
				if (json.getInt("status") == 1 && json.has("data")) {
					JSONObject data = json.getJSONObject("data");
					if (data != null) {
						rtn = new NearByPlayer(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
}
