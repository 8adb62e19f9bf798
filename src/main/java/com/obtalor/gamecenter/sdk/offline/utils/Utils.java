/*
 * Static helpers for the SDK. Channel and game ids are read from the cha.chg properties asset and
 * cached in static fields. formatUrl appends app, locale, channel, version and token parameters to
 * a URL, and it needs Global.gameContext to be set. Other methods keep strings in the private
 * file_infos preferences, unzip web page archives into the web page directory before loading them
 * from there, and read version and meta-data through PackageManager.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.ImageLoadBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.Account;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public class Utils {
	/**
	 * TextUtils.isEmpty treats null and "" alike, so getCid rereads the asset while the cached
	 * value is empty or the key was absent; gameid follows the same rule in getGameId.
	 */
	private static String chanid = "";
	private static String gameid = "";
	private static final HashMap<String, String> values = new HashMap<String, String>();
	
	public static String getChannelId(Context context) {
		return getChannelId(context, "unknown");
	}

	/**
	 * Any exception from getCid, including one from an asset that can't be read, is logged and
	 * turns into ""; url only appears in the log lines.
	 */
	public static String getChannelId(Context context, String url) {
		String value = "";
		try {
			Log.d("debug", "start get channel id " + url);
			value = Utils.getCid(context);
			Log.d("debug", "channelId is :" + value + " -- " + url);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("debug", "getchannelId url:" + url + e.toString());
		}
		return value;
	}

	/**
	 * Unlike getChannelId, this lets exceptions through to its caller.
	 */
	public static String getCid(Context context) {
		if (TextUtils.isEmpty(chanid)) {
			chanid = getProperties(context).getProperty("channelId");
		}
		return chanid;
	}

	private static Properties getProperties(Context context) {
		Properties p = null;
		// A failure to open or parse the asset makes this method return null.
		try (InputStream is = context.getAssets().open("cha.chg")) {
			p = new Properties();
			p.load(is);
		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}

		return p;
	}

	/**
	 * Uses the same wrapping as getChannelId, but gives null rather than "" when getGameId throws.
	 */
	public static String getAppId(Context context) {
		String value = null;
		try {
			Log.d("debug", "start get app id ");
			value = Utils.getGameId(context);
			Log.d("debug", "appId is :" + value + " -- ");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("debug", "getAppId" + e.toString());
		}
		return value;
	}
	
	/**
	 * Gives true for any non-null, non-empty string; the URL's content is not examined.
	 */
	public static boolean checkisGooglePlayUrl(String url) {
		if(null != url && !"".equals(url)) {
			return true;
		}
		return false;
	}
	
	public static String getGameId(Context context) {
		if (TextUtils.isEmpty(gameid)) {
			gameid = getProperties(context).getProperty("gameId");
		}
		return gameid;
	}
	
	 public static String formatUrl(String url) {
	 	if(!url.contains("?")) url += "?";
		url = addParam(url, "appid", String.valueOf(Global.appId));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", getChannelId(Global.gameContext, url));
	  	url = addParam(url, "version", getVersion(Global.gameContext));
	  	url = addParam(url, "versionCode", String.valueOf(getVersionCode(Global.gameContext)));
		String token = ""; 
		// Without a current account, the token comes from the last login record, or is "" if there
		// is none. fastLogin is started on its own thread, and this method does not wait for it.
		Account account = AccountAPI.getCurrentAccount();
		if (null != account) {
			token = account.token.value;
		} else {
			account = AccountAPI.getLastLoginRecord(Global.gameContext);
			token = null == account ? "" : account.token.value;
			new Thread() {
				@Override
				public void run() {
					SingleAPI.fastLogin();
				}
			}.start();
		}
		url = addParam(url, "token", token);
		return url;
	}
	 
	 /**
	  * Adds "&" unless the URL ends in "?" or "&", so "a?" with x=1 gives "a?x=1", and adding y=2
	  * then gives "a?x=1&y=2"; values are inserted as given.
	  */
	 private static String addParam(String url, String key, String param) {
		 url = (url.endsWith("&") || url.endsWith("?") ? url : (url+"&"));
		 url += key + "=" + param;
		 return url;
	 }

	 /**
	  * commit writes synchronously, so the value is stored before this returns; getInfo reads the
	  * same file and returns its third argument when the key is absent.
	  */
	 public static final void saveInfo(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("file_infos", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	 
	 public static final String getInfo(Context context,String key,String value) {
		SharedPreferences sp = context.getSharedPreferences("file_infos", Context.MODE_PRIVATE);
		return sp.getString(key, value);
	}
	 
	  /**
	   * Gives true only when package info comes back; a missing package, any Exception and any
	   * Error all give false.
	   */
	  public static boolean getPackage(Context context, String packageName) {
		  PackageInfo packageInfo = null;
		  try {
			  final PackageManager pm = context.getPackageManager();
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			return false;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}
	  
	  
	/**
	 * When the title path is missing or forceRefresh is set, the page record is cleared and the
	 * archive at url is unzipped. The file URL is then returned without being loaded.
	 */
	public static String getLocalUrl(Context context, String url,String title,boolean forceRefresh) {
		String webapp = WebPageDownLoader.getWebPagePath(context) + title;
		File webappFile = new File(webapp);
		if (!webappFile.exists() || forceRefresh) {
			new ImageLoadBiz().removeWebPageRecord(context);
			FileUtil.unZip(context, url, WebPageDownLoader.getWebPagePath(context));
		}
		return "file://" + webapp;
	}
	  
	/**
	 * 
	 * @param context 页面
	 * @param wv 用于显示页面的WebView
	 * @param url 网址
	 * @param title 路径
	 * @param forceRefresh 是否强制刷新
	 */
	public static void openWebPage(Context context, WebView wv, String url,String title,boolean forceRefresh) {
		String webapp = WebPageDownLoader.getWebPagePath(context) + title;
		File webappFile = new File(webapp);
		try {
			MD5Util.getFileMD5String(webappFile);
		} catch (IOException e) {
			Log.printStackTrace(e);
		}
		// Same extract-if-missing-or-forced step as getLocalUrl; the WebView then loads the local
		// file in both cases.
		if (!webappFile.exists() || forceRefresh) {
			new ImageLoadBiz().removeWebPageRecord(context);
			FileUtil.unZip(context, url, WebPageDownLoader.getWebPagePath(context));
			Log.d("debug", "unpkg "+url);
		}
		url = "file:///" + webapp;
		wv.loadUrl(url);
	}
	
	  /**
	   * The intent is limited to the com.android.vending package that isInstallGooglePlay checks
	   * for; startActivity throws if no activity there can handle it.
	   */
	  public static void openGooglePlay(Context context, String GpUrl) {
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(GpUrl));
			intent.setPackage("com.android.vending");
			PendingIntent.getActivity(
					context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			context.startActivity(intent);
	  }
	  
	  public static boolean isInstallGooglePlay(Context context) {
		  return SysCaller.isInstall(context, "com.android.vending");
	  }
	  
	  /**
	   * A code starting with 46000, 46002 or 46007, or the first operator name, gives "CM". A code
	   * starting with 46001, or the second name, gives "CU". Any other non-empty code gives "CT",
	   * for example "46003…". An empty or null code falls back to "CM".
	   */
	  public static String getOpName() {
		    TelephonyManager telephonyManager = (TelephonyManager) Global.gameContext
		            .getSystemService(Context.TELEPHONY_SERVICE);
		    String operator = telephonyManager.getSimOperatorName();
		    // The SIM's country and network code, the first five digits of its IMSI.
		    String operatorCode = telephonyManager.getSimOperator();
		    if (operatorCode != null && !"".equals(operatorCode)) {
		        if (operatorCode.startsWith("46000") || operatorCode.startsWith("46002") || operator.equals("中国移动") || operatorCode.startsWith("46007")) {
		            return "CM";
		        } else if (operatorCode.startsWith("46001") || operator.equals("中国联通")) {
		            return "CU";
		        } else {
		            return "CT";
		        }
		    }
		    return "CM";
		}
	  /**
		 * 获取版本号
		 * 
		 * @param context 上下文
		 * @return 版本号
		 */
		public static final String getVersion(Context context) {
			String version = "";
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				version = info.versionName;
			} catch (Exception e) {
				Log.printStackTrace(e);
				version = "";
			}
			return version;

		}
		
		public static final int getVersionCode(Context context) {
			// Gives -1 when the lookup fails; formatUrl sends that value as it is.
			int version = -1;
			PackageManager manager = context.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
				version = info.versionCode;
			} catch (Exception e) {
				Log.printStackTrace(e);
				version = -1;
			}
			return version;

		}
		
		/**
		 * Holds only the listed keys present in the manifest meta-data; the map is empty if the
		 * package is not found or has no meta-data, and a non-string value maps to null through
		 * Bundle.getString.
		 */
		public static HashMap<String, String> getMetaData(Context context, String packageName, ArrayList<String> list) {
			HashMap<String, String> map = new HashMap<String, String>();
			PackageManager packageManager = context.getPackageManager();  
		        ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
			if (applicationInfo.metaData == null)  
	            return map;  
	        for (int i = 0, size = list.size(); i < size; i++) {  
				String key = list.get(i);
				if (applicationInfo.metaData.containsKey(key)) {  
					map.put(key, applicationInfo.metaData.getString(key));  
				}  
			}
			return map;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		return map;
	}

}
