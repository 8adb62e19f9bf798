package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

/**
 * Click log: pass-throughs to PlanNet.addGameClickLog. Callers run it on a worker thread.
 */
public class LogBiz {
	private static LogBiz instance = null;
	private PlanNet net;

	private LogBiz(Context context) {
		net = new PlanNet(context);
	}

	/**
	 * The Context of the first call builds the PlanNet; Contexts passed to later calls are
	 * ignored.
	 */
	public static LogBiz getInstance(Context context) {
		if (instance == null) {
			instance = new LogBiz(context);
		}
		return instance;
	}

	public void addGameClickLog(String token, int id, int type) {
		net.addGameClickLog(token, id, type);
	}

	/**
	 * This overload adds param to the same PlanNet call.
	 */
	public void addGameClickLog(String token, int id, int type, int param) {
		net.addGameClickLog(token, id, type, param);
	}
}
