/*
 * Turns one notification JSON object into a NotifyInfo whose type selects either a game to launch
 * by package name or a web page to open by URL. parse returns null when the input is null, lacks
 * "type", or any step throws.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import android.content.Context;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class NotifyInfo {
	
	public static final String P_ID = "id";
	public static final String P_TYPE = "type";
	public static final String P_TITILE = "title";
	public static final String P_CONTENT = "name";
	public static final String P_PKGNAME = "pkgName";
	public static final String P_TIME = "time";
	
	public static final int TYPE_OPEN_GAME = 0;
	public static final int TYPE_OPEN_WEB = 1;
	public String content; // 简要描述
	public int type; // 0启动对应游戏，1打开对应网页
	public String title; // 标题标题
	public long showTime; // 通知时间
	public String pkgName; // 包名、或URL
	public int id;
	public String url;


	/**
	 * json格式：<br>
	 * {[id:0, type:0, title:”啊啊”,name:”啊啊啊”,pkgName:”cn.joyatwtw.joydrop”,time:”2014-03-18
	 * 09:26:31” ,<br>
	 * id:0, type:1, title:”啊啊”,name:””,pkgName:“http://www.baidu.com”,time:”2014-03-18
	 * 09:26:31”]}
	 */
	public static NotifyInfo parse(Context context, JSONObject jobj) {
		NotifyInfo notifyInfo = null;
		if (jobj == null) {
			return notifyInfo;
		}

		try {
			notifyInfo = new NotifyInfo();
			if (jobj.has(P_TIME)) {
				// Built with a pattern only, the formatter uses the default locale and time zone,
				// so showTime is epoch milliseconds read as device local time. Text that does not
				// parse makes the whole result null, even when type is present.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyy-MM-dd HH:mm:ss");
				notifyInfo.showTime = sdf.parse(jobj.getString(P_TIME))
						.getTime();
			}
			if (jobj.has(P_ID)) {
				notifyInfo.id = jobj.getInt(P_ID);
			} 
			if(jobj.has(P_TYPE)) {
				notifyInfo.type = jobj.getInt(P_TYPE);
				if (jobj.has(P_TITILE)) {
					notifyInfo.title = jobj.getString(P_TITILE);
				}
				if (jobj.has(P_CONTENT)) {
					notifyInfo.content = jobj.getString(P_CONTENT);
				}
				if (jobj.has(P_PKGNAME)) {
					// For type 1 the value is a URL and pkgName stays null. For any other type, an
					// empty value falls back to the host package name.
					if(notifyInfo.type == TYPE_OPEN_WEB){
						notifyInfo.url = jobj.getString(P_PKGNAME);
					}else{
						notifyInfo.pkgName = jobj
								.getString(P_PKGNAME);
						if(notifyInfo.pkgName == null || "".equals(notifyInfo.pkgName)){
							notifyInfo.pkgName = context.getPackageName();
						}
					}
				}else{
					// Runs for every type, type 1 included, when the key is absent; {"type":0}
					// gives context.getPackageName().
					notifyInfo.pkgName = context.getPackageName();
				}
			}else{
				notifyInfo = null;
			}
		} catch (Exception e) {
			notifyInfo = null;
		}
		return notifyInfo;
	}
}
