/*
 * Static bridge between the SDK and the game: it runs a quick login once Global.gameContext is
 * set, forwards strings to Unity objects through UnityPlayer.UnitySendMessage, and opens URLs in a
 * NewBrowserDialog. The browser path packs a parameter map into two parallel string lists and an
 * optional Bundle into an Intent, then builds the dialog on the activity's UI thread.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SingleAPI {
	/**
	 * Being initialized here means only that a game context has been stored.
	 */
	private static boolean checkIsInit() {
		return Global.gameContext != null;
	}

	// 快速登录，未初始化时返回null
	public static Protocol<Account> fastLogin() {
		if (!checkIsInit()) {
			return null;
		}
		AccountBiz biz = new AccountBiz(Global.gameContext);
		// Both arguments are passed as null.
		return biz.fastLogin(null, null);
	}
	
	private static void log(String msg) {
		Log.i("Unity", msg);
	}
	
	/**
	 * 默认不显示退出按钮
	 */
	private static void openUrlWithDialog(String url,
			HashMap<String, String> paramMap, Bundle params) {
		openUrlWithDialog(url, paramMap, params, false);
	}
	
	/**
	 * 用对话框显示WebView
	 */
	private static void openUrlWithDialog(String url,
			HashMap<String, String> paramMap, Bundle params, boolean isNeedExitButton) {
		Context context = Global.gameContext;
		Intent intent = new Intent() ;
		ArrayList<String> keys = null;
		ArrayList<String> values = null;
		// keys and values grow together, so index i of one always pairs with index i of the other;
		// for example {a=1, b=null} yields keys [a] and values [1].
		if ( paramMap != null && !paramMap.isEmpty()) {
			keys = new ArrayList<String>();
			values = new ArrayList<String>();
			Iterator<String> paramIter = paramMap.keySet().iterator() ;
			if(paramIter!=null){
				while( paramIter.hasNext() ) {
					try{
						String key = paramIter.next() ;
						String paramValue = paramMap.get(key);
						if(key != null && paramValue != null){
							keys.add(key);
							values.add(paramValue);
						}
					}catch(Exception e){
						Log.e("debug", e.toString());
					}
				}				
			}
			// If every entry had a null key or value, no list extras are added at all.
			if(keys.size()>0 && values.size()>0){
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}

		intent.putExtra("home_page_url", url);

		if(params != null){
			// Bundle entries are added after home_page_url, so a Bundle key of the same name
			// replaces the URL.
			intent.putExtras(params);
		}
	    // When the context is not an Activity, nothing is shown and no error is reported.
	    if(context instanceof Activity){
	    	Activity activity = (Activity)context;
	    	final Runnable runnableUi=new Runnable(){
				@Override
				public void run() {
					NewBrowserDialog mDialog = new NewBrowserDialog(context, intent, isNeedExitButton);
					mDialog.show();
				}
	    	};
	    	activity.runOnUiThread(runnableUi);
    	}
	}
	
	/**
	 * 发送消息给Unity
	 */
	public static void sendMessageToUnity(String callbackName, String msg) {
		
		try{
			// A null or empty callback name is logged and dropped, and any exception from the
			// Unity call is caught and logged, so callers never see a failure.
			if (callbackName == null || "".equals(callbackName)) {
				log("callbackName is null");
				return;
			}
			log("send msg to " + callbackName + " and message is " + msg);
			UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, msg);
			log("send finish ");
		} catch (Exception e){
			log("send error " + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 指定接收对象的 sendMessageToUnity
	 */
	public static void sendMessageToUnity(String caller, String callbackName, String msg) {
		
		try {
			if (callbackName == null || "".equals(callbackName)) {
				log("callbackName is null");
				return;
			}
			log("send msg to " + callbackName + " and message is " + msg);
			UnityPlayer.UnitySendMessage(caller, callbackName, msg);
			log("send finish ");
		} catch (Exception e) {
			log("send error " + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示WebView
	 */
	public static void showWebViewByDialog(String url,
			HashMap<String, String> paramMap,  Bundle... params) {
		Bundle bundle = null;
		// Only the first Bundle is used and further ones are ignored; the exit button stays hidden
		// on this path.
		if (params != null && params.length > 0) {
			bundle = params[0];
		}
		openUrlWithDialog(url, paramMap, bundle);
	}
}
