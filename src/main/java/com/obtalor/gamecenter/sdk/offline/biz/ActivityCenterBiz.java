/*
 * Holds the activity-center list and icon reported by the server in public fields that callers
 * read after a fetch. getActData(uid) fetches both through PlanNet, while getActData(JSONArray)
 * and getActIcon parse data supplied by the caller. Each kept entry and the icon have their image
 * requested from ImageDownloader, and a ready icon path is sent to Unity when
 * Constants.curDeveloperType is 1.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCenterBiz {
	private static ActivityCenterBiz instance = null;
	private Context context = null;
	private ImageDownloader downloader = null;
	public ArrayList<ActivityCenter> activityCenters = null;
	public String iconUrl;
	public String iconPath;

	/**
	 * The constructor is public, so the instance is shared only among callers that go through
	 * getInstance.
	 */
	public ActivityCenterBiz(Context context) {
		this.context = context;
		downloader = new ImageDownloader(context);
	}

	public static ActivityCenterBiz getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityCenterBiz(context);
		}
		return instance;
	}

	/**
	 * 获取活动中心的活动数据
	 */
	public void getActData(String uid) {
		PlanNet net = new PlanNet(context);
		JSONObject result = net.getActData(uid);
		// A null reply, a missing status or a status other than 1 leaves every field as it was.
		if (result != null && result.has("status")) {
			try {
				if (1 == result.getInt("status")) {
					// The list is reset before parsing so that a reply without data leaves it null
					// rather than stale.
					activityCenters = null;
					if (result.has("data")) {
						JSONArray dataArray = result.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							// 有数据
							activityCenters = new ArrayList<ActivityCenter>(
									dataArray.length());
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject data = dataArray.getJSONObject(i);
								ActivityCenter activityCenter = new ActivityCenter(
										data);
								// Entries with an empty image URL are dropped, so three entries
								// with one blank URL give a list of two, and an array of only
								// blank URLs gives an empty list rather than null.
								if (!"".equals(activityCenter.getImageUrl())) {
									downloader
											.getPic(activityCenter.getImageUrl());
									activityCenters.add(activityCenter);
								}
							}
						}
					}
					if (result.has("icon")) {
						iconUrl = result.getString("icon");
						if (!"".equals(iconUrl)) {
							downloader.getPic(iconUrl);
							// The path is taken and Unity notified only if hasPic reports the
							// image right after getPic; otherwise iconPath keeps its earlier
							// value.
							if (downloader.hasPic(iconUrl)) {
								iconPath = downloader.getPicPath(iconUrl);
								// 通知UNITY
								if (!"".equals(iconPath)
										&& Constants.curDeveloperType == 1) {
									SingleAPI.sendMessageToUnity(
											"activityIconPath", iconPath);
								}
							}
						}
					}

				}
			} catch (Exception exception) {
				// A parse error clears the list and iconUrl but leaves iconPath as it was.
				activityCenters = null;
				iconUrl = "";
				exception.printStackTrace();
			}
		}
	}

	/**
	 * 解析传入的活动数据
	 */
	public void getActData(JSONArray dataArray) {
		try {
			activityCenters = null;
			if (dataArray != null && dataArray.length() > 0) {
				// 有数据
				activityCenters = new ArrayList<ActivityCenter>(
						dataArray.length());
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject data = dataArray.getJSONObject(i);
					ActivityCenter activityCenter = new ActivityCenter(data);
					if (!"".equals(activityCenter.getImageUrl())) {
						downloader.getPic(activityCenter.getImageUrl());
						activityCenters.add(activityCenter);
					}
				}
			}
		} catch (Exception exception) {
			activityCenters = null;
			exception.printStackTrace();
		}
	}

	/**
	 * 解析传入的活动图标数据
	 */
	public void getActIcon(JSONObject result) {
		try {
			if (result != null && result.has("icon")) {
				iconUrl = result.getString("icon");
				if (!"".equals(iconUrl)) {
					downloader.getPic(iconUrl);
					if (downloader.hasPic(iconUrl)) {
						iconPath = downloader.getPicPath(iconUrl);

						// 通知UNITY
						if (!"".equals(iconPath)
								&& Constants.curDeveloperType == 1) {
							SingleAPI.sendMessageToUnity("activityIconPath",
									iconPath);
						}
					}
				}

			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Only iconUrl is reset here; iconPath and the activity list are left unchanged.
			iconUrl = "";
		}
	}

}
