/*
 * Keeps the SDK's basic settings in the private SharedPreferences file named by
 * Constants.SP_BASE_CONFIG, alongside static fields that hold values in memory. Each getter and
 * setter opens that file through the given Context on every call, and setters commit at once.
 */
package com.obtalor.gamecenter.sdk.offline.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存相关的基础配置信息
 */
public class BaseConfig {
	
	public static final int DEFAULT_INVITE_TIME = 20;
	
	/**
	 * 最长停留时间，未配置时使用默认值
	 */
	public static int invite_time = -1;
	
	/**
	 * 弹窗小红点显示URL的根地址
	 */
	public static String DIALOG_FLAG_BG_URL_ROOT = null;
	
	/**
	 * 弹窗小红点图片版本号
	 */
	public static int dialog_flag_bg_url_root_version = 1;
	
	/**
	 * 我的页面推荐内容的标题
	 */
	public static String recommend_title = null;
	
	/**
	 * 我的页面最近内容标题
	 */
	public static String recently_title = null;
	
	/**
	 * 获取整形的配置值，未保存时返回默认值
	 */
	public static int getIntKey(Context context, String key) {
		// -1 marks "no value", so a missing key and a stored -1 both end up as DEFAULT_INVITE_TIME
		// for any key: stored 5 gives 5, while absent or -1 gives 20.
		int value = -1;
		
		SharedPreferences sp = context.getSharedPreferences(Constants.SP_BASE_CONFIG, Activity.MODE_PRIVATE);
		if (sp.contains(key)) {
			value = sp.getInt(key, -1);
		}
		
		if (value == -1) {
			value = DEFAULT_INVITE_TIME;
		}
		
		return value;
	}
	
	/**
	 * 获取string的配置值，未保存时返回空串
	 */
	public static String getStringKey(Context context, String key) {
		String value = "";
		
		SharedPreferences sp = context.getSharedPreferences(Constants.SP_BASE_CONFIG, Activity.MODE_PRIVATE);
		if (sp.contains(key)) {
			// Reached only when the key exists, so the null default is not used here; an absent
			// key keeps the "" set above.
			value = sp.getString(key, null);
		}
		
		return value;
	}
	
	/**
	 * 设置int值
	 */
	public static void setIntValue(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SP_BASE_CONFIG, Activity.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit() writes synchronously on the calling thread, and its success flag is ignored.
		editor.commit();
	}
	
	/**
	 * 设置string值
	 */
	public static void setStringValue(Context context, String key, String value) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SP_BASE_CONFIG, Activity.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
