/*
 * Fetches one combined parameter payload for a token and fans its data object out to per-feature
 * handlers: the update check, ad list, forced-gift list, mail, activity list and icon, switch
 * settings and the full-page flag. getAllParam is the single entry point. Each private handler
 * reads its own key from the same data object and does nothing when that key is absent. Results
 * land in other singletons, in Constants and Global statics, or in SharedPreferences files. When
 * the fetch, parse or status check fails, the stored forced-gift list is cleared instead.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.AllParamNet;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllParamBiz {
	private Context context = null;
	private static AllParamBiz instance = null;
	
	private AllParamBiz(Context ctx){
		context = ctx;
	}
	
	/**
	 * Lazily creates one shared instance bound to the first context passed in; contexts given on
	 * later calls are ignored.
	 */
	public static AllParamBiz getInstance(Context ctx){
		if(instance == null){
			instance = new AllParamBiz(ctx);
		}
		return instance;
	}
	
	/**
	 * 获取活动icon
	 * @param all
	 */
	private void getActivityIcon(JSONObject all){
		try{
			if(all.has("getActData_icon")){
				JSONObject obj = all.getJSONObject("getActData_icon");
				ActivityCenterBiz.getInstance(context).getActIcon(obj);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取活动列表
	 * @param all
	 */
	private void getActivityList(JSONObject all){
		try{
			if(all.has("getActData")){
				JSONArray arr = all.getJSONArray("getActData");
				ActivityCenterBiz.getInstance(context).getActData(arr);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取所有参数
	 * @param token
	 */
	public void getAllParam(String token){
		try{
			AllParamNet net = new AllParamNet(context);
			String result = net.getAllParam(token);
			JSONObject json = new JSONObject(result);
			// Handlers run in this fixed order, and most catch their own exceptions, so a
			// malformed section such as getAdList still lets the later sections be processed.
			if(json.has("status") && json.getInt("status") == 1){
				JSONObject all = json.getJSONObject("data");
				//获取游戏更新的地址
				checkVersion(all);
				//获取弹广告
				getAdList(all);
				//获取强制赠送
				getRechargeList(all);
				//获取邮件列表
				getMailList(all);
				//获取活动列表
				getActivityList(all);
				//获取活动icon
				getActivityIcon(all);
				//获取开关配置
				getLogInit(all);
				//获取其他参数
				getOtherParams(all);
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when the request or parsing throws or the status is not 1; the success path
		// returns before this.
		clearRechargeList();
	}
	
	/**
	 * 获取其他参数，这个参数是用来判断是否显示整屏广告的
	 * @param all
	 */
	private void getOtherParams(JSONObject all){
		if(all.has("otherParam")){
			try {
				int otherps = all.getInt("otherParam");
				// Only the integer 1 turns the flag on and any other number turns it off; a
				// missing key leaves the previous value unchanged.
				Global.isShowFullPage = otherps==1 ? true : false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取开关配置
	 * @param all
	 */
	private void getLogInit(JSONObject all){
		try {
			if(all.has("getLogInit")){
				// The value is read as a string and then parsed as an array, e.g. "[1,0,1]"
				// becomes Constants.arrLogInit {1,0,1} and logInitJson
				// {"status":1,"data":[1,0,1]}.
				String switchSetting = all.getString("getLogInit");
				if(switchSetting != null && !"".equals(switchSetting)){
					JSONObject json = new JSONObject();
					json.put("status", 1);
					JSONArray arr = new JSONArray(switchSetting);
					json.put("data", arr);
					// An empty array keeps the previous arrLogInit contents, while logInitJson
					// still reports status 1 with empty data.
					if(arr != null && arr.length() > 0){
						Constants.arrLogInit = new int[arr.length()];
						for(int i=0;i<arr.length();i++){
							Constants.arrLogInit[i] = arr.getInt(i);
						}
					}
					Constants.logInitJson = json.toString();
				}else{
					// An empty string is published as status 0 with an empty data array, and
					// arrLogInit is left as it was.
					JSONObject json = new JSONObject();
					JSONArray arr = new JSONArray();
					json.put("status", 0);
					json.put("data", arr);
					Constants.logInitJson = json.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取邮件列表
	 * @param all
	 */
	private void getMailList(JSONObject all ){
		try {
			if(all.has("getMailList")){
				JSONArray arr = all.getJSONArray("getMailList");
				MailBiz.getInstance().getMailList(arr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清空本地保存的强制赠送
	 */
	private void clearRechargeList(){
		// Stores an empty string under activity_ad rather than removing the key, and commit writes
		// it synchronously before returning.
		SharedPreferences spf = context.getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("activity_ad", "");
		editor.commit();
	}
	
	
	/**
	 * 获取强制赠送信息
	 * @param all
	 */
	private void getRechargeList(JSONObject all){
		
		SharedPreferences spf = context.getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
		try {
			if(all.has("getRecharge")){
				JSONArray rec = all.getJSONArray("getRecharge");
				// Only a present, non-empty array is saved; a missing key, an empty array or a
				// parse error all fall through to clearing the stored list.
				if(rec!=null && rec.length() > 0){
					//保存到本地
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("activity_ad", rec.toString());
					editor.commit();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		clearRechargeList();
	};
	
	/**
	 * 获取可用的广告列表信息
	 * @param all
	 */
	private void getAdList(JSONObject all){
		SharedPreferences spf = context.getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
		try {
			if(all.has("getAdList")){
				JSONArray adlist = all.getJSONArray("getAdList");
				if(adlist!=null && adlist.length() > 0){
					// A non-empty list is handed to GameAdBiz, which saves it to init_ad_file
					// itself; an empty list or any exception blanks init_ad here, and a missing
					// key leaves storage untouched.
					GameAdBiz.getInstance(context).loadNetData(adlist);
					
					// When curDeveloperType is 1, the same ad singleton is asked to send its
					// per-ad charge checks right away.
					if (Constants.curDeveloperType == 1){
						GameAdBiz.getInstance(Global.gameContext).checkData();
					}
				}else {
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("init_ad", "");
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("init_ad", "");
			editor.commit();
		}
		
	}
	
	
	/**
	 * 检测最新版本更新地址
	 * @param all
	 */
	private void checkVersion(JSONObject all){
		try {
			if(all.has("checkVersion")){
				JSONObject dataJson = all.getJSONObject("checkVersion");
				if (dataJson != null) {
					String downLoadUrl = "";
					int is_update = 0;
					if (dataJson.has("download")) {
						downLoadUrl = dataJson
								.getString("download");
					}

					if (dataJson.has("is_update")) {
						is_update = dataJson.getInt("is_update");
					}
					
					// An update starts only when a non-empty download address is present;
					// is_update defaults to 0 when absent and is passed through as is.
					if (!"".equals(downLoadUrl)) {
						GameUpdateUtil.getInstance(Global.gameContext).updateGame(downLoadUrl,is_update);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
