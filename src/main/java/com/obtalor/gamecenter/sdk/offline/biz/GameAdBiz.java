/*
 * Holds the in-memory list of init ads, mirrors it to the init_ad key in init_ad_file, and decides
 * which ads to show in a dialog. Data enters from a network array (loadNetData) or from the stored
 * JSON (getLocalData). checkData sends a charge check for each type-6 ad that has a validate
 * value, and isShowAd receives rejections, prunes those ads and rewrites the stored list.
 * showInitAd filters ads by time since registration and total paid amount, renumbers the survivors
 * and shows them. The singleton keeps the first context it was given.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.models.AdData;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.GameAdNewDialog;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameAdBiz {
	private static GameAdBiz instance = null;
	/**
	 * null means no ads are loaded; loading an empty source or any load failure sets it back to
	 * null.
	 */
	private ArrayList<AdData> dataList = null;
	private Context context = null;
	private ImageDownloader downloader = null;
	private SharedPreferences spf = null;
	/**
	 * Ads rejected through isShowAd wait here until isCheckEnd allows them to be removed.
	 */
	private ArrayList<AdData> hiddenAds = new ArrayList<AdData>();
	/**
	 * Set false at the start of each checkData pass that has ads, and true once all its messages
	 * have been sent.
	 */
	private boolean isCheckEnd = false;

	private GameAdBiz(Context ctx) {
		context = ctx;
		spf = context.getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
	}

	/**
	 * 拿到实体对象
	 */
	public static GameAdBiz getInstance(Context ctx) {
		if (instance == null) {
			instance = new GameAdBiz(ctx);
		}
		return instance;
	}

	/**
	 * 预加载图片
	 */
	private void loadPic() {
		// A new downloader is created on every call; callers invoke this only after adding at
		// least one ad.
		downloader = new ImageDownloader(context);
		for (AdData data : dataList) {
			downloader.getPic(data.getImage());
		}
	}

	/**
	 * 检测广告数据
	 */
	public void checkData() {
		try {
			// A missing or empty list is first reloaded from storage, so checks can run on the
			// stored ads when nothing is in memory.
			if (dataList == null
					|| (dataList != null && dataList.size() == 0)) {
				this.getLocalData();
			}

			if (dataList != null && dataList.size() > 0) {
				isCheckEnd = false;
				int ssize = dataList.size();
				for (int i = 0; i < ssize; i++) {
					AdData ad = dataList.get(i);
					// Sends one message per matching ad with the payload validate|id|isShowAd,
					// e.g. "v1|42|isShowAd" for validate v1 and id 42.
					if (ad.getType() == 6
							&& 
							!"".equals(ad.getValidate()))
					{
						// 只检测是否可以下单
						SingleAPI
								.sendMessageToUnity(
										"IsCanDoCharge",
										ad.getValidate() + "|" + ad.getId()
												+ "|" + "isShowAd");
					}
				}
				// Once every check is sent, isShowAd prunes and saves the list.
				isCheckEnd = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AdData> getDataList() {

		return dataList;
	}

	/**
	 * 获取本地数据
	 */
	public void getLocalData() {
		try {
			// 读取本地保存的数据
			String localData = spf.getString("init_ad", "");
			if ("".equals(localData)) {
				dataList = null;
			} else {
				// Each element becomes an AdData given its array position, so positions 0..n-1
				// follow storage order. A stored "[]" leaves dataList unchanged rather than null.
				JSONArray arr = new JSONArray(localData);
				if (arr != null && arr.length() > 0) {
					dataList = new ArrayList<AdData>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						AdData data = new AdData(i, obj);
						dataList.add(data);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
	}

	/**
	 * With isShow false, the ad with this id is queued in hiddenAds. Queued ads are removed and the
	 * trimmed list is written back only once isCheckEnd is true, so queued ids build up until then.
	 */
	public synchronized void isShowAd(int id, boolean isShow) {
		if (!isShow) {
			if (dataList == null
					|| (dataList != null && dataList.size() == 0)) {
				this.getLocalData();
			}

			if (dataList != null && dataList.size() > 0) {
				for (AdData data : dataList) {
					// Only the first ad with a matching id is queued; a call with isShow true does
					// nothing.
					if (data.getId() == id) {
						hiddenAds.add(data);
						break;
					}
				}
				if (isCheckEnd) {
					if (hiddenAds != null && hiddenAds.size() > 0) {
						// removeAll matches by AdData equals. The trimmed list is serialized with
						// adToJson and replaces the stored array, so later getLocalData calls see
						// only the remaining ads.
						dataList.removeAll(hiddenAds);
						hiddenAds.clear();
						AdData ad = new AdData();
						String data = ad.adToJson(dataList);
						SharedPreferences.Editor editor = spf.edit();
						editor.putString("init_ad", data);
						editor.commit();
					}
				}
			}
		}
	}

	/**
	 * 同步获取网络广告
	 */
	public void loadNetData() {
		// Fetches through PlaneBiz and then follows the same save, parse and preload steps as
		// loadNetData(JSONArray).
		try {
			PlaneBiz biz = new PlaneBiz(context);
			JSONArray arr = biz.getAdList();
			if (arr != null && arr.length() > 0) {
				// The raw array is saved before parsing, so storage keeps it even if an element
				// then fails to parse and dataList becomes null.
				dataList = new ArrayList<AdData>();
				// 保存到本地
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("init_ad", arr.toString());
				editor.commit();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					AdData data = new AdData(i, obj);
					dataList.add(data);
				}
				// 预加载图片
				if (dataList.size() > 0) {
					this.loadPic();
				}
			} else {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("init_ad", "");
				editor.commit();
				dataList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
	}
	
	/**
	 * 根据传入的数组加载可用的广告列表数据
	 */
	
	public void loadNetData(JSONArray arr) {
		try {
			if (arr != null && arr.length() > 0) {
				// Uses the same save-then-parse order as the no-argument version; a null or empty
				// array blanks storage and nulls the list.
				dataList = new ArrayList<AdData>();
				// 保存到本地
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("init_ad", arr.toString());
				editor.commit();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					AdData data = new AdData(i, obj);
					dataList.add(data);
				}
				// 预加载图片
				if (dataList.size() > 0) {
					this.loadPic();
				}
			} else {
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("init_ad", "");
				editor.commit();
				dataList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dataList = null;
		}
	}
	
	

	public void showInitAd() {

		try {
			// Current time in seconds minus Global.regTime.
			long regDifTime = System.currentTimeMillis() / 1000
					- Global.regTime;
			ArrayList<AdData> alist = GameAdBiz
					.getInstance(Global.gameContext).getDataList();
			if (alist != null && alist.size() > 0) {
				ArrayList<AdData> cache = new ArrayList<AdData>();
				for (int i = 0; i < alist.size(); i++) {
					
					AdData adData = alist.get(i);
					// An ad qualifies once regDifTime reaches payTime days, e.g. payTime 2 needs
					// at least 172800 seconds. Then pay < 0 requires totalPrice <= 0, pay 0 always
					// passes, and pay > 0 requires totalPrice >= pay (pay 30 with totalPrice 50
					// passes).
					if (regDifTime >= (adData.getPayTime()* 24 * 60 * 60)) {
						if (adData.getPay() < 0) {
							if (Global.totalPrice <= 0) {
								cache.add(adData);
							}
						} else if(adData.getPay() ==0){
							cache.add(adData);
						}
						else{
							if (Global.totalPrice >= adData.getPay()) {
								cache.add(adData);
							}
						}
					}
				}
				if (cache != null && cache.size() > 0) {
					for (int i = 0; i < cache.size(); i++) {
						// Indices are renumbered 0..n-1 over the filtered subset, overwriting the
						// load-time indices. The AdData objects are shared with dataList, so the
						// change shows there too.
						cache.get(i).setIndex(i);
					}
					GameAdNewDialog dialog = new GameAdNewDialog(
							Global.gameContext, cache);
					dialog.show();
				}
			} else {

				// With no list in memory, the stored list is loaded and filtered the same way,
				// except that the day check here is strictly greater.
				GameAdBiz.getInstance(Global.gameContext).getLocalData();
				ArrayList<AdData> list = GameAdBiz.getInstance(
						Global.gameContext).getDataList();
				if (list != null && list.size() > 0) {
					ArrayList<AdData> cache = new ArrayList<AdData>();
					for (AdData adData : list) {
						if (regDifTime > adData.getPayTime() * 24 * 60
								* 60) {
							if (adData.getPay() < 0) {
								if (Global.totalPrice <= 0) {
									cache.add(adData);
								}
							}
							else if(adData.getPay() ==0){
								cache.add(adData);
							}
							else {
								if (Global.totalPrice >= adData.getPay()) {
									cache.add(adData);
								}
							}
						}

					}
					if (cache != null && cache.size() > 0) {
						for (int i = 0; i < cache.size(); i++) {
							cache.get(i).setIndex(i);
						}
						GameAdNewDialog dialog = new GameAdNewDialog(
								Global.gameContext, cache);
						dialog.show();
					}
				} else {
					// Neither memory nor storage holds ads, so showInitAdByPositionT(0) is called
					// instead.
					SdkAPI.showInitAdByPositionT(0);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
