/*
 * Lazy singleton that forwards contest queries and score posts to one PlanNet.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

/**
 * 争霸赛: pass-throughs to PlanNet that return the server text ("" on failure).
 */
public class ZhengBaBiz {
	private static ZhengBaBiz instance = null;
	private PlanNet net;

	private ZhengBaBiz(Context context) {
		net = new PlanNet(context);
	}

	/**
	 * Only the first call's Context is used; later ones are ignored.
	 */
	public static ZhengBaBiz getInstance(Context context) {
		if (instance == null) {
			instance = new ZhengBaBiz(context);
		}
		return instance;
	}

	/**
	 * type and token pass to PlanNet in that order.
	 */
	public String getZhengBaiSai(String type, String token) {
		return net.getZhengBaiSai(type, token);
	}

	public String addScore(String score, String type, String token) {
		return net.addScore(score, type, token);
	}
}
