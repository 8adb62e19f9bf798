/*
 * Holds one shared instance that fetches sign-in data, submits award details and keeps a per-app
 * flag in SharedPreferences recording that user info was saved. It also sends a sign click log on
 * a background thread. The Context from the first getInstance call is the one used for every later
 * request.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.SignData;
import com.obtalor.gamecenter.sdk.offline.net.SignNet;

import org.json.JSONObject;

public class SignBiz {
	private Context context=null;
	private static SignBiz instance=null;
	public SignData curSignData=null;
	private SharedPreferences spf=null;
	private SignBiz(Context context){
		this.context=context;
	}
	
	/**
	 * Later calls ignore their Context argument once the instance exists.
	 */
	public static SignBiz getInstance(Context context){
		if(instance==null){
			instance=new SignBiz(context);
		}
		return instance;
	}
	
	/**
	 * curSignData changes only when the status is 1 and data is present; otherwise the value from
	 * an earlier successful call, or null, is returned.
	 */
	public SignData getSignInfo(String code){
		JSONObject json=new SignNet(context).getSignInfo(code);
		if(json!=null&&json.has("status")){
			try {
				if(json.getInt("status")==1&&json.has("data")){
					JSONObject data=json.getJSONObject("data");
					if(data!=null)curSignData=new SignData(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return curSignData;
	}
	
	public JSONObject awardInfo(String phone,String address,String name,String activityName,
			String rewardName,String keyword){
		return new SignNet(context).awardInfo(phone,address,name,activityName,rewardName,keyword);
	}
	
	private SharedPreferences getSharedPreferences(int appId){
		if(spf==null){
			// The file name is built from the app id, so 12 gives sign_file_12; the result is kept
			// in spf for later calls.
			spf=context.getSharedPreferences("sign_file_"+appId,Context.MODE_PRIVATE);
		}
		return spf;
	}

	public boolean isRecordUserInfo(int appId){
		SharedPreferences spf=getSharedPreferences(appId);
		return spf.getBoolean("is_user_record",false);
	}
	
	public void setRecordUserInfo(int appId){
		SharedPreferences spf=getSharedPreferences(appId);
		SharedPreferences.Editor editor=spf.edit();
		editor.putBoolean("is_user_record",true);
		editor.commit();
		
	}
	
	public void sendSignLog(final int type){
		// Runs the log request off the caller's thread; type is final so that the anonymous Thread
		// can capture it.
		new Thread() {
			public void run() {
				LogBiz.getInstance(context).addGameClickLog(SdkAPI.getToken(), type, 108);
			};
		}.start();
	}
}
