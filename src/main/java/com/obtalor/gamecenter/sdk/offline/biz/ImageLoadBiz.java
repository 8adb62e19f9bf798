/*
 * Wraps ImageLoadNet to fetch ad-picture and web-page resources by app id, and wraps RecordUtil to
 * read, write and remove cached records. Record file names join a prefix with the flag from
 * URLConfig: ad_pic_resource and show_ad share the adpic_ file, while web_page uses the webpage_
 * file.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.net.ImageLoadNet;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;

import org.json.JSONObject;

public class ImageLoadBiz {
	/**
	 * Read once in the constructor; a later change to the URLConfig flag reaches only instances
	 * created afterwards.
	 */
	String flag;
	public ImageLoadBiz(){
		flag = URLConfig.getFlag();
	}
	
	public JSONObject getAdResource(int appId){
		// A new ImageLoadNet is created on each call, and nothing is kept between requests.
		ImageLoadNet net = new ImageLoadNet();
		return net.getAdPicResource(appId);
	}
	
	public JSONObject getWebResource(int appId){
		ImageLoadNet net = new ImageLoadNet();
		return net.getWebResource(appId);
	}
	
	public String readAdRecord(Context context){
		return RecordUtil.readRecord(context, "adpic_" + flag, "ad_pic_resource");
	}
	
	public String readShowAdRecord(Context context){
		return RecordUtil.readRecord(context, "adpic_" + flag,  "show_ad");
	}
	
	public String readWebPageRecord(Context context){
		return RecordUtil.readRecord(context, "webpage_" + flag, "web_page");
	}
	
	public void removeShowAdRecord(Context context){
		RecordUtil.removeRecord(context, "adpic_" + flag,  "show_ad");
	}
	
	public void removeWebPageRecord(Context context){
		RecordUtil.removeRecord(context, "webpage_" + flag, "web_page");
	}
	
	public void writeAdRecord(Context context, String str){
		RecordUtil.writeRecord(context, "adpic_" + flag,  "ad_pic_resource", str);
	}
	
	public void writeShowAdRecord(Context context, String str){
		RecordUtil.writeRecord(context, "adpic_" + flag,  "show_ad", str);
	}
	
	public void writeWebPageRecord(Context context, String str){
		RecordUtil.writeRecord(context, "webpage_" + flag, "web_page", str);
	}
}
