/*
 * Caches promotional activity data in the "activity_ad_file" preferences and decides which
 * activity to show. getActivityData downloads and stores the list, and getLocalData parses it
 * back. refreshActivityData records activities that should no longer pop up as a ";"-joined id
 * list. showInitAdByPosition filters the cached list by that record, the display site, daily
 * reward claims and Constants.positionMap, then opens one ActivityDialog.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.ActivityAd;
import com.obtalor.gamecenter.sdk.offline.net.ActivityNet;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBiz {
	private static ActivityBiz instance = null;
	private Context context = null;
	private SharedPreferences spf = null;

	private ActivityBiz(Context context) {
		this.context = context;
		spf = context.getSharedPreferences("activity_ad_file",
				Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context is kept for the life of the instance; context arguments of later
	 * calls are ignored.
	 */
	public static ActivityBiz getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityBiz(context);
		}
		return instance;
	}

	public void getActivityData(String token) {
		try {
			ActivityNet net = new ActivityNet(context);
			JSONObject json = net.getRechargeAD(token);
			// Only status 1 with a non-empty data array is stored; every other outcome, including
			// a thrown exception, falls through and clears the cache to "".
			if (json != null && json.has("status") && 1 == json.getInt("status")) {
				if (json.has("data")) {
					JSONArray jsonArray = json.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						// 有活动数据
						// 把活动信息保存在sharedpreference中
						SharedPreferences.Editor edit = spf.edit();
						edit.putString("activity_ad", jsonArray.toString());
						edit.commit();
						return;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		SharedPreferences.Editor edit = spf.edit();
		edit.putString("activity_ad", "");
		edit.commit();
	}

	/**
	 * 获取本地保存的活动数据
	 * 
	 * @return
	 */
	public ArrayList<ActivityAd> getLocalData() {
		try {
			if (spf == null) {
				spf = context.getSharedPreferences(
						"activity_ad_file", Context.MODE_PRIVATE);
			}
			String adData = spf.getString("activity_ad", "");
			// Returns either a non-empty list or null: an empty cache, an empty array or a parse
			// error all yield null.
			if (!"".equals(adData)) {
				JSONArray jsonArray = new JSONArray(adData);
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<ActivityAd> ads = new ArrayList<ActivityAd>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ActivityAd ad = new ActivityAd(null, jsonObject);
						ads.add(ad);
					}
					return ads;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public void refreshActivityData(String effect) {
		try {
			ArrayList<ActivityAd> ads = getLocalData();
			if (ads != null && ads.size() > 0) {
				// 遍历一遍
				for (ActivityAd a : ads) {
					// Only the first activity whose content equals effect is recorded, and its id
					// is appended without checking for repeats, e.g. "" becomes "12" and "12" then
					// becomes "12;15".
					if (a.getContent().equals(effect)) {
						if (spf == null) {
							spf = context
									.getSharedPreferences(
											"activity_ad_file",
											Context.MODE_PRIVATE);
						}
						String positionKey = spf.getString(
								"activity_ad_discount_key", "");
						// 记录该活动的ID，多个ID以";"分隔
						SharedPreferences.Editor ed = spf.edit();
						if ("".equals(positionKey)) {
							ed.putString("activity_ad_discount_key",
									String.valueOf(a.getId()));
						} else {
							ed.putString("activity_ad_discount_key",
									positionKey + ";" + a.getId());
						}
						ed.commit();
						break;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any failure wipes the whole record, so every activity hidden before can appear
			// again.
			SharedPreferences.Editor ed = spf.edit();
			ed.putString("activity_ad_discount_key", "");
			ed.commit();
		}
	}

	/**
	 * 启动时或登陆后，显示活动
	 */
	public void showInitAdByPosition(int position) {
		try {
			ArrayList<ActivityAd> ads = getLocalData();
			if (ads == null || ads.size() <= 0) {
				return;
			}
			HashMap<Integer, Integer> loginDisCountMap = new HashMap<Integer, Integer>();
			try {
				if (spf == null) {
					spf = context.getSharedPreferences(
							"activity_ad_file",
							Context.MODE_PRIVATE);
				}
				String positionKey = spf.getString(
						"activity_ad_discount_key", "");
				// Only whether an id is a key matters below; a non-numeric entry makes parseInt
				// throw, and the catch then resets the map so no activity is excluded by this
				// record.
				if (!"".equals(positionKey)) {
					String strKeyArray[] = positionKey.split(";");
					for (String key : strKeyArray) {
						loginDisCountMap.put(Integer.parseInt(key), 1);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				loginDisCountMap = new HashMap<Integer, Integer>(); // 如果获取出错,初始化Map
			}
			ArrayList<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < ads.size(); i++) {
				ActivityAd ad = ads.get(i);
				// 没关闭过
				if (loginDisCountMap.containsKey(ad.getId())) {
					continue;
				}

				if (ad.getSite() != position) {
					continue;
				}

				// 奖励活动漏子，如果是每天一次，且今天领取过，就不需要弹出
				if (ad.getType() == 1) {
					SharedPreferences settings = context.getSharedPreferences(
							"reward",
							Context.MODE_PRIVATE);
					String rewardDate = settings.getString(
							"today_reward", "");
					long systemTime = System.currentTimeMillis();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String dateString = simpleDateFormat.format(new Date(
							systemTime));
					// 如果是今天
					if (rewardDate.equals(dateString)) {
						String rewardIdString = settings.getString(
								"reward_id", "");
						// 并且已经领取
						String key = ads.get(i).getId() + dateString;
						// The leading ";" lets the first entry match, but a ";" is still required
						// after the key, so the last entry matches only if it ends with one; e.g.
						// activity 7 on day D matches ";7D;".
						if ((";" + rewardIdString).contains(";" + key + ";")) {
							continue;
						}
					}
				}
				
				if (Constants.positionMap != null
						&& Constants.positionMap.containsKey(ad.getId())
						&& Constants.positionMap.get(ad.getId()) >= 2) {
					// 首次弹出的活动KEY，如果大于等于2，不显示
					continue;
				}

				// Indexes into ads are stored, not the activities themselves.
				positions.add(i);
			}
			// With several candidates one is picked uniformly at random; if that throws, the first
			// candidate is shown instead, and with no candidates nothing is shown.
			if (positions.size() > 1) {
				// 随然机显示一个活动
				try {
					new ActivityDialog(context, ads.get(positions
							.get(new Random().nextInt(positions.size()))))
							.show();

				} catch (Exception e) {
					e.printStackTrace();
					new ActivityDialog(context, ads.get(positions.get(0)))
							.show();
				}
			} else if (positions.size() == 1) {
				new ActivityDialog(context, ads.get(positions.get(0))).show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
