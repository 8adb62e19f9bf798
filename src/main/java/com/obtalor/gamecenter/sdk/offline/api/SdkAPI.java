/*
 * A static entry point through which a game calls the SDK: setup, login and token lookup, score
 * and rank uploads, key-value storage, purchase and reward calls, and the activity, ad, mail and
 * code dialogs. The data calls take a token from getToken and call PlaneBiz on the caller's
 * thread. The variants ending in T make the same call on a new Thread and pass the result string
 * to SingleAPI.sendMessageToUnity under the callback name they were given. Screen requests post a
 * message code to a Handler that getHandler binds to the main looper. Most calls need
 * Global.gameContext, which initData sets, and the Handler reads static fields that the posting
 * method sets just before it posts.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.PaymentSdkV2.Log.ErrorLog;
import com.obtalor.PaymentSdkV2.Log.PageLog;
import com.obtalor.PaymentSdkV2.Log.StartLog;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MoneyTreeBiz;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ZhengBaBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.listener.CdKeyCallback;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.listener.OnExitGameListener;
import com.obtalor.gamecenter.sdk.offline.listener.UserMsgListener;
import com.obtalor.gamecenter.sdk.offline.log.ConsumeLog;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.models.UserMsg;
import com.obtalor.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckCodeNewDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckIconDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ExitGameDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.FullDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LotteryDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MessageDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RechargeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.SignDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.UserMsgDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.PlayerConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and is never instantiated. Because the UI parameters pass through static
 * fields, a second request posted before the first has run overwrites the values the first will
 * read.
 */
public class SdkAPI {
	private static final String TAG ="SdkAPI";
	/**
	 * Each constant is a msg.what code that the Handler from getHandler dispatches on. A code with
	 * no matching case is ignored, so a new code needs its own case in handleMessage.
	 * MSG_SHOW_TOAST, MSG_SHOW_CDKEY_RESULT and MSG_UPDATE_NICK_NAME are package-visible, so other
	 * classes in this package can post them too.
	 */
	private static final int MSG_SHOW_LOGIN_DIALOG = 5;
	static final int MSG_SHOW_TOAST = 6;
	private static final int MSG_SHOW_USER_MSG = 7;
	private static final int MSG_SHOW_INIT_AD = 8;
	private static final int MSG_SHOW_UNITY_TOAST = 9;
	private static final int MSG_SHOW_STORE = 10;
	private static final int MSG_SHOW_EXIT = 11;
	private static final int MSG_SHOW_MAIL = 12;
	private static final int MSG_SHOW_CDKEY = 14;
	private static final int MSG_SHOW_INIT_BY_POSITION = 15;
	private static final int MSG_SHOW_CHECK_CODE = 16;
	private static final int MSG_SHOW_MESSAGE = 17;
	static final int MSG_SHOW_CDKEY_RESULT = 18;
	private static final int MSG_SHOW_ACTIVITY_PAGE = 20;
	private static final int MSG_SHOW_CHECK_ICON = 21;
	private static final int MSG_SHOW_LOTTERY_PAGE = 22;
	private static final int MSG_SHOW_RECHARGE = 23;
	private static final int MSG_SHOW_MONEY_TREE_PAGE = 24;
	private static final int MSG_SHOW_NEW_YEAR_PAGE = 25;
	private static final int MSG_SHOW_CDKEY_JAVA = 26;
	private static final int MSG_ONLINE_CHAT_ROOM = 27;
	static final int MSG_UPDATE_NICK_NAME = 28;
	private static final int MSG_SHOW_HELLO_WORLD = 29;
	private static final int MSG_SHOW_RANK_PAGE = 30;
	private static final int MSG_SHOW_FULL_PAGE = 31;
	private static final int MSG_SHOW_SIGN_DIALOG = 32;

	/**
	 * The five cur and showGift fields carry the showNewYearPage arguments to the
	 * MSG_SHOW_NEW_YEAR_PAGE case, because that message carries no payload.
	 */
	private static int curAmount;
	private static int curSignInSwitch;
	private static String curDate;
	private static int curVersion;
	/**
	 * mDiamondNum and mGoldNum hold the showLotteryPage arguments until the Handler builds the
	 * LotteryDialog.
	 */
	private static int mDiamondNum;
	private static int mGoldNum;
	/**
	 * mText and mButtonNum hold the showMessage content and button count until the Handler builds
	 * the MessageDialog.
	 */
	private static String mText = "";
	private static int mButtonNum = 0;
	private static boolean showGift;
	/**
	 * GetUuid returns this value whenever building the device UUID throws. The field is public and
	 * not final, so assigning it changes the fallback.
	 */
	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	/**
	 * Set by showExitGame(listener) and read when the exit dialog is built. The no-argument
	 * showExitGame reuses whatever listener was stored last, which is null until one is set.
	 */
	private static OnExitGameListener mListener = null;
	/**
	 * 用来标记是否在登录过程中
	 */
	private static volatile boolean isLoging = false;
	/**
	 * Set by getRankPage and read by the MSG_SHOW_RANK_PAGE case. It never stays empty after
	 * getRankPage, which maps null or "" to "0".
	 */
	private static String rankPageType = "";
	/**
	 * 记录Handler的HashMap
	 */
	private static final HashMap<Activity, Handler> handlers = new HashMap<Activity, Handler>();
	/**
	 * Set only by initAPIT. The background thread in initGameCenter sends "1" to this callback
	 * once fastLogin has returned.
	 */
	private static String unityCallback = null;
	/**
	 * Holds one pending code callback at a time. Opening another code dialog replaces it, so the
	 * MSG_SHOW_CDKEY_RESULT that arrives goes to the most recently registered callback.
	 */
	private static CdKeyCallback mCallback = null;
	
	/**
	 * Builds a repeatable UUID from three device strings. The high 64 bits are the Android ID
	 * hash, and the low bits combine the device ID hash, shifted up 32, with the SIM serial hash.
	 * Concatenating with "" turns a null into the text "null", so a missing value still hashes.
	 * Any exception, such as a refused permission or a missing service, gives DEFAULT_UUID.
	 */
	public static String GetUuid(Activity activity) {
		Log.i(TAG, "GetUuid()");
		String uuid = DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + Settings.Secure.getString(
                activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), 
			((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception ex) {
			uuid = DEFAULT_UUID;
		}
		return uuid;
	}
	
	/**
	 * 应用启动调用
	 * @param activity
	 * @param appId
	 */
	public static void initAPI(Activity activity, int appId){
		initData(activity, appId);
		Constants.curDeveloperType = Constants.JAVA_DEVELOPER;
		Log.d("debug", (activity == null?"null":"not null") + " init start + appId = "+appId);
	}
	/**
	 * 应用启动调用(适用Unity)
	 * @param activity
	 * @param appId
	 * @param callback  返回1表示初始化完成
	 */
	public static void initAPIT(Activity activity, int appId,String callback){
		initData(activity, appId);
		Constants.curDeveloperType = Constants.UNITY_DEVELOPER;
		unityCallback = callback;
		Log.d("debug", (activity == null?"null":"not null") + " init start + appId = "+appId + " callback =" + callback);
	}
	
	/**
	 * Shared setup for every init path. It may run more than once, and each run parses the app ID
	 * again and saves the current time as the last login time.
	 */
	private static void initData(Activity activity, int appId){
		Log.initLog(activity);
		// The first non-null activity passed in stays as the global context, and later init calls
		// do not replace it.
		if(Global.gameContext == null){
			Global.gameContext = activity;
		}
		// The ID read by Utils.getAppId wins. If parsing it throws (missing or not numeric), the
		// argument is used; initGameCenter passes -1, so there the fallback is -1.
		try {
			Global.appId = Integer.parseInt(Utils.getAppId(activity));
			Global.gameId = Global.appId;
		} catch (Exception e) {
			Global.appId = appId;
			Global.gameId = appId;
		}
		
		// Only looked up while still -1, so the login type is fetched from PlaneBiz at most until
		// a value is stored.
		if(Global.loginType == -1){
			Global.loginType = new PlaneBiz(activity).getLoginType();
		}
		
		PathConfig.init(activity);
		PlayerConfig.saveLastLoginTime(activity, System.currentTimeMillis());
		
	}
	
	/**
	 * 初始化游戏中心
	 * @param activity
	 */
	public static void initGameCenter(Activity activity){
		initData(activity, -1);
		writeLog("GameLog","104");
		// If UnityPlayer cannot be loaded, the Throwable is caught and the type falls back to
		// Java. The stack trace is printed even in that normal case.
		try{
			Class.forName("com.unity3d.player.UnityPlayer");
			Constants.curDeveloperType = Constants.UNITY_DEVELOPER;
		}catch(Throwable t){
			t.printStackTrace();
			Constants.curDeveloperType = Constants.JAVA_DEVELOPER;
		}
		Log.d("debug", " initGameCenter start");
		new Thread(){
			public void run() {
				// Runs first so the later getToken calls find a current account instead of each
				// starting a login. The Unity "1" signal is sent only after this returns, whether
				// or not the login succeeded.
				fastLogin();
				if(unityCallback != null && !"".equals(unityCallback)){
					SingleAPI.sendMessageToUnity(unityCallback, "1");
				}
				AllParamBiz.getInstance(SdkAPI.getContext()).getAllParam(SdkAPI.getToken());
				SignBiz.getInstance(SdkAPI.getContext()).getSignInfo("");
				writeLog("GameLog", "105");
			}
		}.start();
	}
	
	/**
     * 判断游戏中心是否安装
     * 
     * @param activity
     * @return true：安装，false：未安装
     */
	public static boolean isInstall(Activity activity){
		return SysCaller.isInstall(activity, "com.vivo.game");
	}
	
	/**
	 * 获取IMEI号
	 * @return
	 */
	public static String getImei(){
		Log.i(TAG,"getImei");
		try {
			if(Global.gameContext != null){
				TelephonyManager tm =
						(TelephonyManager)Global.gameContext.getSystemService(Context.TELEPHONY_SERVICE);
				return tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 设置游戏数据
	 * @param data
	 */
	public static void setGameData(String data){
		// This setter and the ones after it only store into Global.rankData. Nothing is sent until
		// uploadRankData or uploadRankDataT serializes the whole object.
		Log.i(TAG,"setGameData data ="+data);
		Global.rankData.setData(data);
	}
	
	/**
	 * 设置游戏积分
	 * @param score
	 */
	public static void setGameScore(int score){
		Log.i(TAG,"setGameScore score ="+score);
		Global.rankData.setScore(score);
	}
	
	/**
	 * 设置游戏距离
	 * @param distance
	 */
	public static void setGameDistance(int distance){
		Log.i(TAG,"setGameDistance distance ="+distance);
		Global.rankData.setDistance(distance);
	}
	
	/**
	 * 设置游戏时间
	 * @param time
	 */
	public static void setGameTime(int time){
		Log.i(TAG,"setGameTime time ="+time);
		Global.rankData.setTime(time);
	}
	
	/**
	 * 设置游戏基础积分
	 * @param baseScore
	 */
	public static void setGameBaseScore(int baseScore){
		Log.i(TAG,"setGameBaseScore baseScore ="+baseScore);
		Global.rankData.setBaseScore(baseScore);
	}
	
	/**
	 * 设置游戏道具积分
	 * @param otherScore
	 */
	public static void setGameOtherScore(int otherScore){
		Log.i(TAG,"setGameOtherScore otherScore ="+otherScore);
		Global.rankData.setOtherScore(otherScore);
	}
	
	/**
	 * 设置游戏死路（负分）
	 * @param deadRoadName
	 */
	public static void setGameDeadRoadName(int deadRoadName){
		Log.i(TAG,"setGameDeadRoadName deadRoadName ="+deadRoadName);
		Global.rankData.setDeadRoadName(deadRoadName);
	}
	
	/**
	 * 上传榜单数据
	 * @return
	 */
	public static String uploadRankData(){
		Log.i(TAG,"uploadRankData");
		String str = "";
		if(!isInstallXiu()){
			String token = getToken();
			str = new PlaneBiz(Global.gameContext).addRankDataNew(token, Global.rankData.toJson(Global.rankData));
		}
		return str;
	}
	
	/**
	 * 上传榜单数据(Unity回调)
	 * @param callBack
	 */
	public static void uploadRankDataT(final String callBack){
		Log.i(TAG,"uploadRankDataT callBack ="+callBack);
		if(!isInstallXiu()){
			new Thread(){
				public void run() {
					String token = getToken();
					String str = new PlaneBiz(Global.gameContext).addRankDataNew(token,
							Global.rankData.toJson(Global.rankData));
					if(callBack != null && str != null){
						SingleAPI.sendMessageToUnity(callBack, str);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 判断应用程序信息是否安装
	 * 
	 * @param packageName
	 *            程序包名
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName) {
		return new PlaneBiz(Global.gameContext).isPackageInstalled(packageName);
	}
	
	/**
	 * 获取排行信息
	 * @return
	 */
	public static String getRankList(){
		Log.i(TAG,"getRankList");
		return new PlaneBiz(Global.gameContext).getChenJiu();
	}
	/**
	 * 提交个人排行信息成就
	 * @param score
	 * @return
	 */
	public static String addRankData(String score){
		Log.i(TAG,"addRankData score ="+score);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).addRankData(token,score);
	}
	
	/**
	 * 提交个人排行信息成就(Java回调)
	 * @param score
	 * @param callBack
	 */
	public static void addRankDataJ(final String score,final CallBack callBack){
		Log.i(TAG,"addRankDataJ score="+score+" callback="+callBack);
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).addRankData(token,score);
				callBack.finish(str);
			}
		}.start();
	}
	
	/**
	 * 提交个人排行信息成就(unity)
	 * @return
	 */
	public static void addRankDataT(String score,final String callBack){
		Log.i(TAG,"addRankDataT score ="+score+" callback="+callBack);
		if(!isInstallXiu()){
			new Thread(){
				public void run() {
					String token = getToken();
					String str = new PlaneBiz(Global.gameContext).addRankData(token,score);
					if(callBack != null && str != null){
						SingleAPI.sendMessageToUnity(callBack, str);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 提交个人排行信息成就new
	 * @param score
	 * @return
	 */
	public static String addRankDataNew(String score){
		Log.i(TAG,"addRankDataNew score ="+score);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).addRankDataNew(token,score);
	}
	
	/**
	 * 提交个人排行信息成就new(unity)
	 * @return
	 */
	public static void addRankDataNewT(String score,final String callBack){
		Log.i(TAG,"addRankDataNewT score ="+score+" callback="+callBack);
		if(!isInstallXiu()){
			new Thread(){
				public void run() {
					String token = getToken();
					String str = new PlaneBiz(Global.gameContext).addRankDataNew(token,score);
					if(callBack != null && str != null){
						SingleAPI.sendMessageToUnity(callBack, str);
					}
				}
			}.start();
		}
	}
	
	/**
	 * @param type
	 * @return
	 */
	public static String getAddRank(String type){
		Log.i(TAG,"getAddRank type:"+type);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getAddRank(token,type);
	}
	
	/**
	 * @param type
	 * @param callBack
	 */
	public static void getAddRankT(String type,final String callBack){
		Log.i(TAG,"getAddRankT type:"+type);
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getAddRank(token,type);
				if(callBack != null && str != null){
					SingleAPI.sendMessageToUnity(callBack, str);
				}
			}
		}.start();
	}
	
	/**
	 * 判断是否安装，目前固定返回false
	 * 
	 * @return true：安装，false：未安装
	 */
	public static boolean isInstallXiu(){
		Log.i(TAG,"isInstallXiu");
		return false;
	}
	
	/**
	 * 排行奖励信息读取
	 * @return
	 */
	public static String getRate(String score){
		// Blocking call; getRateT runs the same lookup on a worker thread and drops a null reply.
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getRate(token,score);
	}
	
	/**
	 * 排行奖励信息读取(Unity)
	 * @return
	 */
	public static void getRateT(String score,final String callBack){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getRate(token,score);
				if(callBack != null && str != null){
					SingleAPI.sendMessageToUnity(callBack, str);
				}
			}
		}.start();
	}
	
    /**
     * 获取排行用户数据
     */
	public static JSONObject getGameInfo(){
		// An empty uid string asks PlaneBiz for data without a user filter; the int overload sends
		// the uid as a decimal string instead.
		Log.i(TAG,"getGameInfo");
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getGameInfo(token,"");
	}
	
	/**
	 * 获取排行单用户数据
	 * @param uid
	 * @return
	 */
	public static JSONObject getGameInfo(int uid){
		Log.i(TAG,"getGameInfo uid="+uid);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getGameInfo(token,String.valueOf(uid));
	}
    
	/**
	 * 更新游戏等级
	 */
	public static JSONObject updateLevel(int level){
		Log.i(TAG,"updateLevel level="+level);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).updateLevel(token,level);
	}
	
	/**
	 * 更新游戏vip
	 */
	public static JSONObject updateVip(int vip){
		Log.i(TAG,"updateVip");
		String token = getToken();
		return new PlaneBiz(Global.gameContext).updateVip(token,vip);
	}
    
	/**
	 * 初始化广告
	 */
	public static void showInitAd(String activityList){
		Log.i(TAG, "showInitAd "+activityList);
		showInitAdT(activityList);
	}
	
	/**
	 * The position travels in Constants.curPosition because an empty message carries no payload.
	 * With no network nothing is stored or posted.
	 */
	public static void showInitAdByPositionT(int position){
		Log.i(TAG, "showInitAdByPositionT "+position);
		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
			return;
		}
		Constants.curPosition = position;
		getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_INIT_BY_POSITION);
	}
	
	public static String commonMethod(String methodKey, String methodValue){
		Log.i(TAG,"commonMethod (methodKey="+methodKey+", methodValue="+methodValue+")");
		return new PlaneBiz(Global.gameContext).commonMethod(methodKey, methodValue, getToken());
	}
	
	/**
	 * Replies to Unity always carry a "name" field equal to methodKey, so the receiver can tell
	 * calls apart. For example, key "foo" with reply {"status":1} sends {"status":1,"name":"foo"}.
	 */
	public static void commonMethodT(final String methodKey, final String methodValue,final String callback){
		Log.i(TAG,"commonMethodT (methodKey="+methodKey+", methodValue="+methodValue+", callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).commonMethod(methodKey, methodValue, getToken());
				// An empty reply becomes {"status":0,"data":"","name":methodKey}. A null reply is
				// not equal to "", so it reaches the parser below, throws, and takes the same
				// fallback in the catch.
				if("".equals(str)){
					if(callback != null){
						JSONObject reply = new JSONObject();
						try {
							reply.put("status", 0);
							reply.put("data", "");
							reply.put("name", methodKey);
							SingleAPI.sendMessageToUnity(callback, reply.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					try {
						JSONObject json = new JSONObject(str);
						json.put("name", methodKey);
						if(callback != null){
							SingleAPI.sendMessageToUnity(callback, json.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							JSONObject reply = new JSONObject();
							reply.put("status", 0);
							reply.put("data", "");
							reply.put("name", methodKey);
							SingleAPI.sendMessageToUnity(callback, reply.toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			};
		}.start();
	}
	/**
	 * 获取appId
	 * @return
	 */
	public static int getAppId(){
		Log.i(TAG,"getAppId()");
		return Global.appId;
	}
	/**
	 * 获取上下文
	 * @return
	 */
	public static Context getContext(){
		Log.i(TAG,"getContext()");
		return Global.gameContext;
	}
	/**
	 * 获取渠道id
	 * @return
	 */
	public static String getChannelId(){
		Log.i(TAG,"getChannelId()");
		return Utils.getChannelId(Global.gameContext);
	}
	
	public static String getActionData(){
		Log.i(TAG,"getActionData()");
		return new PlaneBiz(Global.gameContext).getActionData();
	}
	
	/**
	 * An empty reply is replaced with {"status":0,"data":0} before sending, so Unity always
	 * receives JSON. The substitution only happens when a callback name was given.
	 */
	public static void getActionDataT(final String callback){
		Log.i(TAG,"getActionDataT callback="+callback);
		new Thread() {
			public void run() {
				Log.d("Unity","post message : " + callback);
				PlaneBiz pb = new PlaneBiz(Global.gameContext);
				Log.d("Unity","post message2 : " + callback);
				String str = pb.getActionData();
				Log.d("Unity","post message3 : " + callback);
				if(callback != null){
					if(str.length() == 0){
						str = "{\"status\":0,\"data\":0}";
					}
					Log.d("Unity","post message4 : " + str);
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	/**
	 * 新增后台配置cdkey(Unity)
	 * @param cdKey
	 * @return
	 */
	public static void getPacksT(String cdKey,final String callback) {
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getPacks(token, cdKey);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 获取支付列表
	 */
	public static String getRecharge(){
		return new PlaneBiz(Global.gameContext).getRecharge();
	}
	
	/**
	 * 获取支付列表(Unity)
	 * @return
	 */
	public static void getRechargeT(final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getRecharge();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 设置key-value
	 * @return
	 */
	public static String setKeyValue(String key, String value){
		Log.i(TAG,"setKeyValue key="+key+" value="+value);
		return new PlaneBiz(Global.gameContext).setKeyValue(key, value);
	}
	
	/**
	 * 更新key-value
	 * @return
	 */
	public static String updateKeyValue(String key, String value){
		Log.i(TAG,"updateKeyValue key="+key+" value="+value);
		return new PlaneBiz(Global.gameContext).updateKeyValue(key, value);
	}
	
	/**
	 * 分享app
	 * @return
	 */
	public static String shareApp(String value){
		return new PlaneBiz(Global.gameContext).shareApp(value);
	}
	
	/**
	 * 分享app(Unity)
	 * @param value
	 * @param callback
	 * @return
	 */
	public static void shareAppT(String value,final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).shareApp(value);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 充值钻石
	 * @return
	 */
	public static String rechargeGoods(String phone, String goods){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).rechargeGoods(token,phone,goods);
	}
	
	/**
	 * 充值钻石(Unity)
	 * @return
	 */
	public static void rechargeGoodsT(String phone, String goods,String callback){
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).rechargeGoods(token,phone,goods);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
		
	}
	
	/**
	 * Same token-then-PlaneBiz pattern; putMyRewardT runs it on a worker thread and sends only
	 * non-null replies.
	 */
	public static String putMyReward(String phone){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).putMyReward(token,phone);
	}
	
	public static void putMyRewardT(final String phone,final String callback){
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).putMyReward(token,phone);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 打开后台发送的一个dialog页面
	 * @return
	 */
	public static void openDialogUrl(String url){
		// Opens the URL in the web dialog with an empty, non-null post map, so no extra fields are
		// sent.
		Log.i(TAG,"openDialogUrl url="+url);
		SingleAPI.showWebViewByDialog(url,new HashMap<String, String>());
	}
	
	/**
	 * 向后台记录错误信息日志
	 * @return
	 */
	public static void recordErrorLog(String unityError){
		// The message is wrapped as {"UnityError": text}, written to the error log and then
		// uploaded at once. Any failure is printed and swallowed.
		Log.i(TAG,"recordErrorLog = "+unityError);
		try {
			JSONObject jsonObject =new JSONObject();
			jsonObject.put("UnityError", unityError);
			ErrorLog.writeLog(jsonObject.toString());
			ErrorLog.upload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  更新游戏昵称
	 * @param name
	 * @return
	 */
	public static String updateNickName(String name){
		Log.i(TAG,"updateNickName nickname="+name);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).updateNickName(token,name);
	}
	
	/**
	 *  更新游戏昵称(Unity)
	 * @param name
	 * @return
	 */
	public static void updateNickNameT(String name,final String callback){
		Log.i(TAG,"updateNickNameT nickname="+name+" callback="+callback);
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).updateNickName(token,name);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 显示游戏更新昵称对话框
	 */
	public static void updateNickNameDialog(){
		// The dialog is built here, so this must be called on a thread with a Looper, normally the
		// UI thread. The nickname update's reply is discarded.
		Log.i(TAG,"updateNickNameDialog");
		// Builds the dialog on the calling thread; the confirm button then runs updateNickName,
		// which includes a network call, on a worker thread.
		final EditText et=new EditText(Global.gameContext);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
		et.setLayoutParams(params);
		LinearLayout ll=new LinearLayout(Global.gameContext);
		ll.addView(et);
		AlertDialog dialog = new AlertDialog.Builder(Global.gameContext)
				.setTitle("输入昵称")// 设置对话框标题
				.setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String value = et.getText().toString();
							new Thread() {
								public void run() {
									updateNickName(value);
								};
							}.start();
						}
					}).setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
			// Back and outside taps do not close it; only the buttons do, and the cancel button,
			// having no listener, just dismisses.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setView(ll);
			dialog.show();
	}
	
	/**
	 *  添加用户充值钻石记录
	 * @param data
	 * @return
	 */
	public static String addRechargeLog(String data){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).addRechargeLog(token,data);	
	}
	/**
	 *  添加用户充值钻石记录(Unity)
	 * @param data
	 * @return
	 */
	public static void addRechargeLogT(String data,final String callback){
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).addRechargeLog(token,data);	
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 *  获取钻石支付列表
	 * @return
	 */
	public static String getPacksList(){
		Log.i(TAG,"getPacksList");
		return new PlaneBiz(Global.gameContext).getPacksList();
	}
	
	/**
	 *  获取钻石支付列表(Unity)
	 * @return
	 */
	public static void getPacksListT(final String callback){
		Log.i(TAG,"getPacksListT callback="+callback);
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getPacksList();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
		
	}
	
	/**
	 *  获取用户钻石支付列表
	 * @return
	 */
	public static String getScoreList(String channel){
		return new PlaneBiz(Global.gameContext).getScoreList(getToken(), channel);
	}
	
	/**
	 *  获取用户钻石支付列表(Unity)
	 * @return
	 */
	public static void getScoreListT(final String channel,final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getScoreList(getToken(), channel);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 *  获取游戏其他数据(Unity)
	 * @return
	 */
	public static void getCommonDataT(final String path,final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getCommonData(path);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 *  获取收藏数据(Unity)
	 * @return
	 */
	public static void getCollectionDataT(final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getCollectionData();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
	}
	
	/**
	 * 我的信箱UserMsg
	 */
	public static int getUserMsgList(){
		Log.i(TAG,"getUserMsgList");
		String token = getToken();
		int msgCount = new PlaneBiz(Global.gameContext).getUserMsgList(token);
		Log.i(TAG,"getUserMsgList=="+msgCount);
		return msgCount;
	}
	
	/**
	 * 我的信箱UserMsg(Unity)
	 */
	public static void getUserMsgListT(final String callback){
		Log.i(TAG,"getUserMsgListT callback="+callback);
		new Thread() {
			public void run() {
				String token = getToken();
				int msgCount = new PlaneBiz(Global.gameContext).getUserMsgList(token);
				if(callback != null){
					SingleAPI.sendMessageToUnity(callback, String.valueOf(msgCount));
				}
			};
		}.start();
		
	}
	
	/**
	 * 展示弹窗
	 */
	public static void showDialog(String message){
		// Builds and shows the dialog on the calling thread, so this must be called from the UI
		// thread.
		new ShowInfoDialog(Global.gameContext,message).show();
	}
	
	/**
	 *  修改玩家信息
	 * @return
	 */
	public static void updateUserT(String nickName,String phoneNumber,final String callback){
		Log.i(TAG,"updateUserT (nickName="+nickName+") (phoneNumber="+phoneNumber+")(callback="+callback+")");
		new Thread() {
			public void run() {
				// The AccountBiz reply is sent without the null checks most T methods use.
				String str = new AccountBiz(Global.gameContext).updateUser(nickName, phoneNumber, getToken());
				SingleAPI.sendMessageToUnity(callback, str);
			};
		}.start();
		
	}
	
	/**
	 * Writes to the private "config" preferences file. commit() writes synchronously, so the value
	 * is stored when this returns.
	 */
	public static final void saveConfig(String key, String value){
		SharedPreferences sp = Global.gameContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(key, value);
		et.commit();
	}
	/**
	 * Returns null when the key was never saved.
	 */
	private static final String getConfig(String key){
		return Global.gameContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * 登录
	 * @return
	 */
	public static Protocol<Account> fastLogin(){
		Protocol<Account> p = null;
		synchronized (SdkAPI.class) {
			if(isLoging || !checkIsInit())return p;
			
			isLoging = true;
		}
		p = new AccountBiz(Global.gameContext).fastLogin(null, null);
		isLoging = false;
		return p;
	}
	
	/**
	 * When no account exists this call logs in and returns the new token; it returns "" when that
	 * login fails or another login is already running.
	 */
	public static String getToken(){
		// account.token must be non-null, since its value is read without a check.
		Log.i(TAG,"getToken");
		Account account = AccountAPI.getCurrentAccount();
		String token = "";
		if(account != null) {
			token = account.token.value;
		} else {
			Protocol<Account> p = fastLogin();
			if(p != null && p.body != null) {
				token = p.body.token.value;
			}
		}
		Log.i(TAG,"getToken finished");
		return token;
	}
	
	/**
	 * Returns 0 when there is no current account.
	 */
	private static long getLoginTime(){
		Account account = AccountAPI.getCurrentAccount();
		return account != null ? account.loginTime : 0L;
	}
	
	/**
	 * Initialization here means only that some activity has been stored as Global.gameContext.
	 */
	private static boolean checkIsInit(){
		return Global.gameContext != null;
	}
	
	/**
	 * Returns false without posting when no activity centers are loaded. Before posting it
	 * re-serializes Global.activityData into Global.activityList, so the page the Handler opens
	 * sees current player data.
	 */
	public static boolean getActivityPage(){
		Log.i(TAG,"getActivityPage");
		ArrayList<ActivityCenter> actList = ActivityCenterBiz.getInstance(Global.gameContext).activityCenters;
		if(actList == null || actList.size() <= 0){
			return false;
		}
		Global.activityList = Global.activityData.toJson(Global.activityData);
		getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
		return true;
	}
	
	/**
	 * Writes start step 106, which also uploads the start log, then refreshes activityList. The ad
	 * is posted only when online, but the full page is posted whenever Global.isShowFullPage is
	 * set, even offline.
	 */
	public static void getAdPage() {
		writeLog("GameLog","106");
		Log.i(TAG,"getAdPage()");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		Log.i(TAG, Global.activityList.toString());
		// Updates totalPrice only when the serialized data has that key. A parse error leaves the
		// previous value.
		try {
			JSONObject json = new JSONObject(Global.activityList);
			if(json.has("totalPrice")){
				Global.totalPrice = json.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
		} else {
			getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_INIT_AD);
		}
		if(Global.isShowFullPage){
			getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_FULL_PAGE);
		}
	}
	
	/**
	 * Refreshes activityList from the player data, then lets the Handler build a MailDialog with
	 * no close listener on the main thread.
	 */
	public static void getMailPage() {
		Log.i(TAG,"getMailPage");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		Message message = new Message();
		message.what = MSG_SHOW_MAIL;
		getHandler((Activity)Global.gameContext).sendMessage(message);
	}
	
	/**
	 * Unlike showMailDialogT, this builds the dialog on the calling thread and passes the
	 * listener, so it must be called on the UI thread.
	 */
	public static void showMailDialog(String activityList, MailCloseListener listener){
		Log.i(TAG,"showMailDialog list="+activityList);
		Global.activityList = activityList;
		new MailDialog(Global.gameContext, listener).show();
	}
	
	/**
	 * Stores the given list as-is rather than re-serializing the player data, then posts the same
	 * mail message as getMailPage.
	 */
	public static void showMailDialogT(String activityList){
		Log.i(TAG,"showMailDialogT list="+activityList);
		Global.activityList = activityList;
		Message message = new Message();
		message.what = MSG_SHOW_MAIL;
		getHandler((Activity)Global.gameContext).sendMessage(message);
	}
	
	public static int getNeverReadMailNum(){
		Log.i(TAG,"getNeverReadMailNum");
		// Answers from MailBiz's current state without a token; getMailList needs the token and a
		// network call to refresh that state.
		return MailBiz.getInstance().getNeverReadMailNum();
	}
	
	public static void getMailList(){
		Log.i(TAG,"getMailList");
		MailBiz.getInstance().getMailList(getToken());
	}
	
	/**
	 * Each entry is "<start number>_<step>". Only step "106" triggers an upload, so steps 104 and
	 * 105 stay buffered until getAdPage writes 106. logName does not affect what is written.
	 */
	private static void writeLog(String logName,String step){
		StartLog.writeLog(StartLog.getStartnum(SdkAPI.getContext())+"_"+step);
		if(step.equals("106")){
			StartLog.upload();
		}
	}
	
	/**
	 * Keeps a per-page view count in Global.pageLogJson and rewrites the whole object each time.
	 * For example, pageId 3 twice and 5 once gives {"3":2,"5":1}.
	 */
	public static void writePageLog(int pageId){
		try {
			if(Global.pageLogJson == null){
				Global.pageLogJson = new JSONObject();
			}
			String key = String.valueOf(pageId);
			if(Global.pageLogJson.has(key)){
				int count = Global.pageLogJson.getInt(key);
				Global.pageLogJson.put(key, count + 1);
			}else{
				Global.pageLogJson.put(key, 1);
			}
			// The page log is set up again on every call before writing.
			PageLog.init(getContext(), "log/PageLog", 0);
			PageLog.writeLog(Global.pageLogJson.toString());
			Log.i("Payment", Global.pageLogJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posted rather than shown directly, so it can be called from any thread. The dialog uses the
	 * listener last stored in mListener.
	 */
	public static void showExitGame(){
		Log.i(TAG,"showExitGame");
		Message message = new Message();
		message.what = MSG_SHOW_EXIT; 
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	public static void showStore() {
	}
	
	/**
	 * Posts MSG_SHOW_STORE, but handleMessage has no case for that code.
	 */
	public static void showStoreT() {
		Log.i(TAG,"showStore");
		getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_STORE);
	}
	
	/**
	 * The listener has to be stored before posting, because the Handler reads mListener when it
	 * builds the dialog.
	 */
	public static void showExitGame(OnExitGameListener listener){
		Log.i(TAG,"showExitGame");
		mListener = listener;
		showExitGame();
	}
	/**
	 * The Handler builds the dialog with mode 6 and a fixed second argument of 1, not a listener.
	 */
	public static void showUserMsgT(){ 
		Log.i(TAG,"showUserMsgT");
		getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_USER_MSG);
	}

	public static void showUserMsg(UserMsgListener l){
		Log.i(TAG,"showUserMsg");
		// 6 is the default mode the Handler also uses for MSG_SHOW_USER_MSG.
		showUserMsg(6, l);
	}
	public static void showUserMsg(int mode, UserMsgListener l){
		Log.i(TAG,"showUserMsg  iconNum = "+mode);
		new UserMsgDialog(Global.gameContext,mode, l).show();
	}
	
	public static void saveUserMsg(int msgId){
		Log.i(TAG,"saveUserMsg msgId="+msgId);
		new UserMsg().saveUserMsg(msgId);
	}
	
	public static void saveUserMsgT(int msgId){
		Log.i(TAG, "saveUserMsgT msgId="+msgId);
		new UserMsg().saveUserMsg(msgId);
	}
	
	/**
	 * 显示广告(适用Unity)
	 */
	public static void showInitAdT(String data){
		Log.i(TAG, "showInitAdT "+data);
		try {
			JSONObject json = new JSONObject(data);
			if(json.has("totalPrice")){
				Global.totalPrice = json.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Global.activityList = data;
		if (!SysCaller.isNetWorking(Global.gameContext)) {
			Log.i(TAG, "GameAd no net");
			return;
		}
		getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_INIT_AD);
	}
	
	/**
	 * A non-numeric adId makes Integer.valueOf throw; the exception is printed and no ad flag
	 * changes.
	 */
	public static void isShowAd(String adId, boolean isShow){
		Log.i(TAG, "isShowAd adId:"+adId+"isShow:"+isShow);
		try {
			GameAdBiz.getInstance(Global.gameContext).isShowAd(Integer.valueOf(adId), isShow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void refreshActivityData(String value){
		Log.i(TAG, "refreshActivityData value:"+value);
		ActivityBiz.getInstance(Global.gameContext).refreshActivityData(value);
	}
	
	/**
	 * Runs on a new thread and discards the result; addRankScore forwards here.
	 */
	public static void addChenJiu(int score){
		Log.i(TAG,"addChenJiu score"+score);
		new Thread() {
			public void run() {
				new PlaneBiz(Global.gameContext).addChenJiu(score);
			}
		}.start();
	}
	
	/**
	 * The result always goes to the fixed Unity method name "getAchievementRank", not a
	 * caller-supplied callback.
	 */
	public static void getChenJiu(){
		Log.i(TAG,"getChenJiu");
		new Thread() {
			public void run() {
				String rank = new PlaneBiz(Global.gameContext).getChenJiu();
				SingleAPI.sendMessageToUnity("getAchievementRank", rank);
			}
		}.start();
	}
	
	public static void addScoreByMcT(final String data,final String callback){
		new Thread() {
			public void run() {
				String str = new PlaneBiz(Global.gameContext).addScoreByMc(getToken(), data);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	/**
	 * 用于获取Handler
	 */
	static Handler getHandler(final Activity activity){
		Handler handler = handlers.get(activity) ;
		if(handler == null){
			handler = new Handler(activity.getMainLooper()){

				@Override
				public void handleMessage(Message msg) {

					switch(msg.what){
					case MSG_SHOW_TOAST:
						showToast(msg.obj.toString());
						break;
					case MSG_SHOW_UNITY_TOAST:
						showToast((String)msg.obj);
						break;
					case MSG_SHOW_USER_MSG:
						new UserMsgDialog(Global.gameContext,6, 1).show();
						break;
					case MSG_SHOW_INIT_AD:
						GameAdBiz.getInstance(Global.gameContext).showInitAd();
						 break;
					case MSG_SHOW_INIT_BY_POSITION:
						ActivityBiz.getInstance(Global.gameContext).showInitAdByPosition(Constants.curPosition);
						break;
					case MSG_SHOW_EXIT:
						new ExitGameDialog(Global.gameContext, mListener).show();
						break;
					case MSG_SHOW_MAIL:
						new MailDialog(Global.gameContext).show();
						break;
					// msg.obj is the Integer level boxed by onlineChatRoom, and sex is -1 when
					// never saved. Nickname "a b" with level 3 and no saved sex gives the query
					// ?nickname=a%20b&vip=3&sex=-1. isNeedFrame is cleared before the page opens.
					case MSG_ONLINE_CHAT_ROOM:
					{
						int sex = Global.gameContext.getSharedPreferences(Constants.USER_SEX_FILE, Context.MODE_PRIVATE).getInt(Constants.USER_SEX_KEY, -1);
						String nickName = getNickNameT();
						int vipLev = (Integer)msg.obj;
						String tempUrl = "http://chat.example/";
						tempUrl = tempUrl + "?nickname="+Uri.encode(nickName);
						tempUrl = tempUrl + "&vip=" + vipLev;
						tempUrl = tempUrl + "&sex="+sex;
						tempUrl = UrlUtils.getInstance(Global.gameContext).formatUrl(tempUrl);
						Constants.isNeedFrame = false;
						SdkAPI.openDialogUrl(tempUrl);
						break;
					}
					case MSG_SHOW_HELLO_WORLD:
						Toast.makeText(Global.gameContext, "Hello World", Toast.LENGTH_SHORT).show();
						break;
					// msg.obj is the Unity callback name from showCDKeyT. Errors building the
					// dialog are printed and dropped.
					case MSG_SHOW_CDKEY:
						try {
							showCdKeyDialog((String)msg.obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MSG_SHOW_CDKEY_JAVA:
						showCdKeyDialog((CdKeyCallback)msg.obj);
						break;
					// Delivers the redeemed-code reply on the UI thread; a null reply or no
					// registered callback drops it.
					case MSG_SHOW_CDKEY_RESULT:
						String result = (String)msg.obj;
						if(mCallback != null && result != null){
							mCallback.onResult(result);
						}
						break;
					// msg.obj must be a JSON reply string. Status 1 opens the chat page with
					// curNickName and copies that name onto the in-memory account. Any other
					// status shows the "msg" text as a toast when present, and a reply with no
					// status does nothing.
					case MSG_UPDATE_NICK_NAME:
						try {
							
									String returnJson = (String)msg.obj;
									JSONObject json = new JSONObject(returnJson);
									if(json.has("status")){
										int status = json.getInt("status");
										if(status == 1){
											String tempUrl = "http://chat.example/";
											String tempName = curNickName;
											tempUrl = tempUrl + "?nickname="+Uri.encode(tempName);
											tempUrl = UrlUtils.getInstance(Global.gameContext).formatUrl(tempUrl);
											SdkAPI.openDialogUrl(tempUrl);
											try {
												Account account = Global.curAccount;
												if(account == null){
													account = new AccountBiz(Global.gameContext).getLastLoginRecord();
												}
												if(account != null){
													account.nickname = curNickName;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											if(json.has("msg")){
												String errorMsg = json.getString("msg");
												SdkAPI.showToast(errorMsg);
											}
										}
									}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// A single center of type 0 opens its web page directly with the current
					// activityList and that center's id. One center of another type, or two or
					// more centers, shows the list dialog, and an empty list shows nothing.
					case MSG_SHOW_ACTIVITY_PAGE:
						try {
							ArrayList<ActivityCenter> actList = ActivityCenterBiz.getInstance(Global.gameContext).activityCenters;
							if(actList != null && actList.size() > 0){
								if(actList.size() == 1){
									ActivityCenter ac = actList.get(0);
									if(ac != null && ac.getType() == 0){
										activityPage(Global.activityList, actList.get(0).getId());
									}else{
										 new ActivityCenterDialog(Global.gameContext,actList).show();
									}
								}else{
									new ActivityCenterDialog(Global.gameContext,actList).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MSG_SHOW_CHECK_CODE:
						CheckCodeListener l = (CheckCodeListener)msg.obj;
						new CheckCodeNewDialog(Global.gameContext, l).show();
						break;
					// Reads mButtonNum and mText as they are when the message runs, which may be
					// later values if showMessage was called again.
					case MSG_SHOW_MESSAGE:
						CheckCodeListener mL = (CheckCodeListener)msg.obj;
						new MessageDialog(Global.gameContext, mButtonNum, mText, mL).show();
						break;
					case MSG_SHOW_CHECK_ICON:
						CheckCodeListener msgL = (CheckCodeListener)msg.obj;
						new CheckIconDialog(Global.gameContext, msgL).show();
						break;
					case MSG_SHOW_LOTTERY_PAGE:
						new LotteryDialog(Global.gameContext, mGoldNum, mDiamondNum).show();
						break;
					case MSG_SHOW_RECHARGE:
						CheckCodeListener checkCodeListener = (CheckCodeListener)msg.obj;
						new RechargeDialog(Global.gameContext, checkCodeListener).show();
						break;
					// msg.obj is the Boolean boxed by showMoneyTreePage.
					case MSG_SHOW_MONEY_TREE_PAGE:
						boolean isShowCharge = (Boolean)msg.obj;
						new MoneyTreeDialog(Global.gameContext, isShowCharge).show();
						break;
					case MSG_SHOW_NEW_YEAR_PAGE:
						NewYearBiz.getInstance().showPage(curAmount, curSignInSwitch, curVersion, curDate, showGift);
						break;
					case MSG_SHOW_RANK_PAGE:
						new RankListDialog(Global.gameContext, rankPageType).show();
						break;
					case MSG_SHOW_FULL_PAGE:
						new FullDialog(Global.gameContext).show();
						break;
					// Uses whatever sign data SignBiz holds at this moment; initGameCenter loads
					// it in the background.
					case MSG_SHOW_SIGN_DIALOG:
						new SignDialog(Global.gameContext, SignBiz.getInstance(SdkAPI.getContext()).curSignData).show();
						break;
					}
				}
			};
			handlers.put(activity, handler);
		}
		return handler;
	}
	/**
	 * The confirm button hands the typed code to getPacksT, which redeems it on a worker thread
	 * and sends the reply to the Unity callback.
	 */
	private static void showCdKeyDialog(final String callback){
		 final EditText et=new EditText(Global.gameContext);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
			et.setLayoutParams(params);
			LinearLayout ll=new LinearLayout(Global.gameContext);
			ll.addView(et);
			AlertDialog dialog = new AlertDialog.Builder(Global.gameContext)
					.setTitle("输入兑换码")// 设置对话框标题
					.setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String value = et.getText().toString();
								getPacksT(value, callback);
							}
						}).setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.setView(ll);
					dialog.show();
	}
	
	private static void showCdKeyDialog(CdKeyCallback callback){
		// Registered before the dialog opens, so the reply of whichever dialog confirms reaches
		// the callback registered last.
		mCallback = callback;
		final EditText et=new EditText(Global.gameContext);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
		et.setLayoutParams(params);
		LinearLayout ll=new LinearLayout(Global.gameContext);
		ll.addView(et);
		AlertDialog dialog = new AlertDialog.Builder(Global.gameContext)
				.setTitle("输入兑换码")// 设置对话框标题
				.setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String value = et.getText().toString();
							// 结果通过 MSG_SHOW_CDKEY_RESULT 回传给 mCallback
							new Thread() {
								public void run() {
									// The network call runs off the UI thread. The reply goes back
									// as a message so the callback runs on the UI thread.
									String str = new PlaneBiz(Global.gameContext).getPacks(getToken(), value);
									Message message = new Message();
									message.what = MSG_SHOW_CDKEY_RESULT;
									message.obj = str;
									getHandler((Activity) Global.gameContext).sendMessage(message);
								}
							}.start();
						}
					}).setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setView(ll);
			dialog.show();
	}
	
	/**
	 * Must run on a Looper thread; the Handler cases call it on the main thread.
	 */
	private static void showToast(final String msg){
		Toast.makeText(Global.gameContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Posts the text so the toast is shown by the Handler, which lets worker threads call this.
	 */
	public static void showToastT(String text){
		Log.i(TAG,"showToastT "+text);
		Message message = new Message();
		message.obj = text;
		message.what = MSG_SHOW_UNITY_TOAST;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	/**
	 * Re-serializes the player data, encrypts it and posts it with the id to the activity page.
	 * activityPage does the same with caller-supplied data.
	 */
	public static void showWebPage(String id) {
		Log.i(TAG,"id = "+id);
		String url  = UrlUtils.getInstance(Global.gameContext).getUrlConfig("http://games.example:8100/activity/");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("data", EncryptUtil.encrypt(String.valueOf(Global.activityList)));
		postParam.put("id", id);
		SingleAPI.showWebViewByDialog(url,postParam);
	}

	public static void activityPage(String data,String id) {
		Log.i(TAG,"activityPage list="+data+" id="+id);
		String url  = UrlUtils.getInstance(Global.gameContext).getUrlConfig("http://games.example:8100/activity/");
		HashMap<String, String> postParam = new HashMap<String, String>();
		// String.valueOf turns a null argument into the text "null", which is then encrypted like
		// any other value.
		postParam.put("data", EncryptUtil.encrypt(String.valueOf(data)));
		postParam.put("id", id);
		SingleAPI.showWebViewByDialog(url,postParam);
	}
	
	public static void activityConfig(final String data,final String payLimit,final String callback){
		Log.i(TAG,"activityConfig (data="+data+") (payLimit="+payLimit+")(callback="+callback+")");
		new Thread(){
			public void run() {
				try {
					String str = new PlaneBiz(Global.gameContext).activityConfig(data, payLimit, getToken());
					SingleAPI.sendMessageToUnity(callback, str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static void showCDKey(CdKeyCallback l){
		Log.i(TAG,"showCDKey");
		Message message = new Message();
		message.what = MSG_SHOW_CDKEY_JAVA; 
		message.obj = l;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	public static void showCDKeyT(String callback){
		Log.i(TAG,"showCDKeyT callback ="+callback);
			Message message = new Message();
			message.what = MSG_SHOW_CDKEY; 
			message.obj = callback;
			getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	/**
	 * The list is sent in plain text, unlike the encrypted lists in oldRank and showBearAction.
	 */
	public static void showBearRecharge(String localCurrency) {
		String urlTemp = URLConfig.URL_BEAR_RECHARGE_PAGE;
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("list", String.valueOf(localCurrency));
		SingleAPI.showWebViewByDialog(urlTemp, postParam);
	}
	
	public static void oldRank(String list, String score) {
		Log.i("oldRank", score);
		String url = UrlUtils.getInstance(Global.gameContext).getUrlConfig(URLConfig.URL_BEAR_OLD_RANK);
		HashMap<String, String> postParam = new HashMap<String, String>();
		// The post field names below are sent exactly as written, so the page must read these same
		// keys.
		postParam.put("isScore", "2");
		postParam.put("list", EncryptUtil.encrypt(String.valueOf(list)));
		String encryScore = EncryptUtil.encrypt(String.valueOf(score));
		Log.i("oldRank", encryScore);
		postParam.put("Scroe", encryScore);
		SingleAPI.showWebViewByDialog(url, postParam);
	}
	
	public static void openCenter(String key, String data) {
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("isScore", "2");
		postParam.put("key", String.valueOf(key));
		postParam.put("data", EncryptUtil.encrypt(String.valueOf(data)));
		SingleAPI.showWebViewByDialog(URLConfig.CENTER_ROOT, postParam);
	}
	
	/**
	 * Does nothing before initialization, and passes null instead of a map for the post
	 * parameters.
	 */
	public static void showBearActivityPage() {
		if (checkIsInit()) {
			String urlTemp = URLConfig.URL_BEAR_ACTIVITY_PAGE;
			SingleAPI.showWebViewByDialog(urlTemp, null);
		}
		
	}
	
	public static void showMyDaiJinJuan(String localCurrency) {
		String urlTemp = URLConfig.URL_BEAR_MY_DJJ;
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("list", String.valueOf(localCurrency));
		postParam.put("isScore", "2");
		SingleAPI.showWebViewByDialog(urlTemp, postParam);
	}
	
	public static void showBearAction(String typeId, String list) {
		String urlTemp = URLConfig.URL_BEAR_ACTION;
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("list", EncryptUtil.encrypt(String
				.valueOf(list)));
		postParam.put("isScore", "2");
		postParam.put("typeId", String.valueOf(typeId));
		SingleAPI.showWebViewByDialog(urlTemp, postParam);
	}
	
	/**
	 * 打开系统设置页
	 */
	public static void showWifiSettingPage() {
		Intent intent;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (Global.gameContext != null) {
				intent = new Intent("android.settings.SETTINGS");
				Global.gameContext.startActivity(intent);
			}
		} else {
			if (Global.gameContext != null) {
				intent = new Intent("android.settings.WIRELESS_SETTINGS");
				Global.gameContext.startActivity(intent);
			}
		}
	}
	
	public static void showKefu(){
		Log.i(TAG,"showKefu");
		String urlTemp = URLConfig.URL_BEAR_KEFU;
		SingleAPI.showWebViewByDialog(urlTemp, new HashMap<String, String>());
	}
	
	/**
	 * null or "" becomes "0". The value sits in rankPageType until the Handler builds the rank
	 * dialog.
	 */
	public static void getRankPage(String type){
		if(type == null || "".equals(type)){
			rankPageType = "0";
		}else{
			rankPageType = type;
		}
		getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_RANK_PAGE);
	}
	
	/**
	 * Uploads the page log, sends the consume log, then sleeps 300 ms on the calling thread; an
	 * interrupt during the sleep is just printed.
	 */
	public static void addOnlineLog(){
		Log.i(TAG,"addOnlineLog");
		Log.i("Payment", "PageLog upload1");
		PageLog.upload();
		ConsumeLog.sendConsumeLog();
		try {
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCacheFilePath(){
		return PathConfig.PATH_ABCD_CACHE;
	}
	
	/**
	 * The level is boxed into msg.obj and unboxed by the chat-room case as the vip value.
	 */
	public static void onlineChatRoom(int level){
		Log.i(TAG,"onlineChatRoom");
		Message message = new Message();
		message.obj = level;
		message.what = MSG_ONLINE_CHAT_ROOM; 
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	/**
	 * Read by the MSG_UPDATE_NICK_NAME case for the chat URL and account update. Package
	 * visibility lets other classes in this package set it before posting that message.
	 */
	static String curNickName = "";
	
	/**
	 * 在线信息查询
	 */
	public static String getModelConfig(String modelName){
		// Blocking; getModelConfigT runs the same query on a worker thread and sends only non-null
		// replies.
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getModelConfig(token,modelName);
	}
	/**
	 * 在线信息查询(Unity)
	 */
	public static void getModelConfigT(final String modelName,final String callback){
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getModelConfig(token,modelName);	
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
		
	}
	
	/**
	 * 获取cdKey
	 */
	public static String getCDKey(String cdkey){
		Log.i(TAG,"getCDKey cdkey="+cdkey);
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getCDKey(token,cdkey);
	}
	/**
	 * 获取cdKey(Unity)
	 */
	public static void getCDKeyT(final String cdkey,final String callback){
		Log.i(TAG,"getCDKeyT cdkey="+cdkey+" callback="+callback);
		new Thread() {
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getCDKey(token,cdkey);	
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			};
		}.start();
		
	}
	
	/**
	 * 设置摇钱树计费点
	 * @param list
	 */
	public static void setMoneyTreeChargePoint(String list){
		Log.i(TAG,"setMoneyTreeChargePoint chargePoint="+list);
		MoneyTreeBiz.getInstance(Global.gameContext).setMoneyTreeChargePoint(list);
	}
	
	public static void showMoneyTreePage(boolean isChargeSuccessed){
		Log.i(TAG,"showMoneyTreePage isShowCharge="+isChargeSuccessed);
		Message message = new Message();
		message.what = MSG_SHOW_MONEY_TREE_PAGE; 
		message.obj = isChargeSuccessed;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}	
	
	/**
	 * The text and button count go into static fields before posting, and the listener rides in
	 * msg.obj.
	 */
	public static void showMessage(int buttonNum, String content, CheckCodeListener l) {
		Log.i(TAG,"showMessage");
		mText = content;
		mButtonNum = buttonNum;
		Message message = new Message();
			message.what = MSG_SHOW_MESSAGE;
			message.obj = l;
			getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	public static void checkIcon(CheckCodeListener l){
		Log.i(TAG,"checkIcon");
		Message message = new Message();
		message.what = MSG_SHOW_CHECK_ICON;
		message.obj = l;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	public static void checkCode(CheckCodeListener l){
		Log.i(TAG,"checkCode");
		Message message = new Message();
		message.what = MSG_SHOW_CHECK_CODE;
		message.obj = l;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	public static void checkcharge(CheckCodeListener l){
		Message message = new Message();
		message.what = MSG_SHOW_RECHARGE;
		message.obj = l;
		getHandler((Activity) Global.gameContext).sendMessage(message);
	}
	
	/**
	 * Dismisses the open browser dialog, if any; calling it when none is open does nothing.
	 */
	public static void closeCurrentDialog() {
		if (BrowserDialog.instance != null) {
			BrowserDialog.instance.dismiss();
		}
	}
	
	/**
	 * Prefers the in-memory account and falls back to the last login record. It returns "" when
	 * neither exists or the lookup throws.
	 */
	public static String getUid(){
		Log.i(TAG,"getUid()");
		try {
			Account account = Global.curAccount;
			if(account == null){
				account = new AccountBiz(Global.gameContext).getLastLoginRecord();
			}
			if(account != null){
				Log.i(TAG,"uid = "+account.uid);
				return String.valueOf(account.uid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			}
		return "";
		}
	
	public static void getSignPage() {
		getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_SIGN_DIALOG);
	}
	
	public static void showHelloWorld(){
		getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_HELLO_WORLD);
	}
	
	/**
	 * Same account fallback as getUid. A null nickname comes back as the text "null" because of
	 * String.valueOf.
	 */
	public static String getNickNameT(){
		Log.i(TAG,"getNickNameT()");
		Account account = Global.curAccount;
		if(account == null){
			account = new AccountBiz(Global.gameContext).getLastLoginRecord();
		}
		if(account != null){
			return String.valueOf(account.nickname);
		}
		return "";
	}
	
	public static void showLotteryPage(int golds,int diamonds){
		Log.i(TAG,"showLotteryPage goldNum="+golds+" diamondNum="+diamonds);
		mGoldNum = golds;
		mDiamondNum = diamonds;
		getHandler((Activity)Global.gameContext).sendEmptyMessage(MSG_SHOW_LOTTERY_PAGE);
	}

	/**
	 * Unlike most T methods, the result is sent whether or not the callback name or result is
	 * null.
	 */
	public static void getZhengBaiSaiT(String type,String callback){
		Log.i(TAG,"getZhengBaiSaiT type="+type+" callback="+callback);
		new Thread() {
			public void run() {
				String result = ZhengBaBiz.getInstance(Global.gameContext).getZhengBaiSai(type,getToken());
				SingleAPI.sendMessageToUnity(callback, result);
			};
			
		}.start();
	}
	public static void addScoreT(String score,String type,String callback){
		Log.i(TAG,"addScoreT data="+score+" type="+type+" callback="+callback);
		new Thread() {
			public void run() {
				String str = ZhengBaBiz.getInstance(Global.gameContext).addScore(score,type, getToken());
				SingleAPI.sendMessageToUnity(callback, str);
			};
		}.start();
	}
	
	/**
	 * All five values are stored before posting, so the New Year page gets the set passed by the
	 * most recent call.
	 */
	public static void showNewYearPage(int amount,int signInSwitch,int version,String date,boolean isShowGift){
		Log.i(TAG,"showNewYearPage amount="+amount+" signInSwitch="+signInSwitch+" version="+version+" date="+date+" isShowGift="+isShowGift);
		Message message = new Message();
		message.what = MSG_SHOW_NEW_YEAR_PAGE; 
		curAmount = amount;
		curDate = date;
		curSignInSwitch = signInSwitch;
		curVersion = version;
		showGift = isShowGift;
		getHandler((Activity)Global.gameContext).sendMessage(message);
	}
	
	public static void checkExchange(String data, boolean isExchanged){
		Log.i(TAG, "checkExchange json="+data+" isCanExchange="+isExchanged);
		NewYearBiz.getInstance().checkExchange(data,isExchanged);
	}
	
	/**
	 * The PvE and PvP calls from here on pass no token to PlaneBiz.
	 */
	public static void addGamePveT(final String callback){
		Log.i(TAG,"addGamePveT()  ===> (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).addGamePve();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void gamePveInitT(final String callback){
		Log.i(TAG,"gamePveInitT()  ===> (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).gamePveInit();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void gameArchiveT(final String gameData,final String callback){
		Log.i(TAG,"gameArchiveT()  ===>  (gameData="+gameData+" ) (callback = "+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).gameArchive(gameData);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void addPveScoreT(String count,String time,String score, String maxScore,String force,final String callback){
		Log.i(TAG,"addPveScoreT()  ===>  (count="+count+") (time="+time+") (score="+score+") (maxScore="+maxScore+") (force="+force+") (callback="+callback+")");
		new Thread(){
			public void run(){
				String str = new PlaneBiz(Global.gameContext).addPveScore(count, time, score, maxScore, force);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void addPvpScoreT(String count,String score,String result,final String callback){
		Log.i(TAG,"addPvpScoreT()  ===>  (count="+count+") (score="+score+") (result="+result+") (callback="+callback+")");
		new Thread(){
			public void run(){
				String str = new PlaneBiz(Global.gameContext).addPvpScore(count, score, result);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getPveRankT(String offset,String limit,final String callback){
		Log.i(TAG,"getPveRankT()  ===>  (offset="+offset+") (limit="+limit+") (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getPveRank(offset, limit);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getPvpRankT(String offset,String limit,final String callback){
		Log.i(TAG,"getPvpRankT()  ===>  (offset="+offset+") (limit="+limit+") (callback="+callback+")");
		new Thread(){
			public void run(){
				String str = new PlaneBiz(Global.gameContext).getPvpRank(offset, limit);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getPvpUserListT(String count, String score,final String callback){
		Log.i(TAG,"getPvpUserListT()  ===>  (count="+count+") (score = "+score+") (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getPvpUserList(count, score);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getPvpUserDataT(String playerId,final String callback){
		Log.i(TAG,"getPvpUserDataT()  ===>  (fuid="+playerId+") (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getPvpUserData(playerId);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getJingJiConfigT(final String callback){
		Log.i(TAG,"getJingJiConfigT (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getJingJiConfig(getToken());
				SingleAPI.sendMessageToUnity(callback, str);
			}
		}.start();
	}
	
	/**
	 * The score is encrypted before upload. Any exception is printed, and then no reply reaches
	 * Unity.
	 */
	public static void addJingJiScoreT(String jingJiScore,final String callback){
		Log.i(TAG,"addJingJiScoreT (data= "+jingJiScore+") (callback="+callback+")");
		new Thread(){
			public void run() {
				try {
					String encryScore = EncryptUtil.encrypt(jingJiScore);
					String str = new PlaneBiz(Global.gameContext).addJingJiScore(getToken(),encryScore);
					SingleAPI.sendMessageToUnity(callback, str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void getJingJiRewardT(final String callback){
		Log.i(TAG,"getJingJiRewardT (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getJingJiReward(getToken());
				SingleAPI.sendMessageToUnity(callback, str);
			}
		}.start();
	}
	
	public static void getJingJiRankT(String limit,final String callback){
		Log.i(TAG,"getJingJiRankT (limit= "+limit+") (callback="+callback+")");
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).getJingJiRank(limit);
				SingleAPI.sendMessageToUnity(callback, str);
			}
		}.start();
	}	
	
	/**
	 * Blocking; getPkUserCountT runs the same query on a worker thread and sends only non-null
	 * replies.
	 */
	public static String getPkUserCount(){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getPkUserCount(token);
	}
	
	public static String pkBaomin(String type){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).pkBaomin(token, type);
	}
	
	public static void pkBaominT(final String type,final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).pkBaomin(token, type);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}

	public static String addPkScore(String data){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).addPkScore(token, data);
	}
	
	public static void addPkScoreT(final String data,final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).addPkScore(token, data);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void getPkUserCountT(final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getPkUserCount(token);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void addRewardsT(final String type,final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).addRewards(token, type);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}

	/**
	 * Alias that forwards to addChenJiu, so the upload runs on its own thread and its result is
	 * discarded.
	 */
	public static void addRankScore(int score){
		Log.i(TAG,"addRankScore score"+score);
		addChenJiu(score);
	}
	
	public static void birdAdT(final String callback){
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).birdAd();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static String birdAd(){
		return new PlaneBiz(Global.gameContext).birdAd();
	}
	
	public static void birdBigAdT(final String callback){
		new Thread(){
			public void run() {
				String str = new PlaneBiz(Global.gameContext).birdBigAd();
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	public static String birdBigAd(){
		return new PlaneBiz(Global.gameContext).birdBigAd();
	}
	/**
	 * Stores the caller's list unchanged rather than re-serializing the player data. It returns
	 * true only when at least one center exists and the message was posted.
	 */
	public static boolean showActivityPageT(String activityList){
		Log.i(TAG,"showActivityPageT list="+activityList);
		boolean rs = false;
		ArrayList<ActivityCenter> actList = ActivityCenterBiz.getInstance(Global.gameContext).activityCenters;
		if(actList != null && actList.size() > 0){
			rs = true;
			Global.activityList = activityList;//不加密
			getHandler((Activity) Global.gameContext).sendEmptyMessage(MSG_SHOW_ACTIVITY_PAGE);
		}
		return rs;
	}
	
	/**
	 * Uses Constants.logInitJson when it is non-empty and otherwise fetches from the server. This
	 * method does not store the fetched value in that cache.
	 */
	public static String getLogInit(){
		return !"".equals(Constants.logInitJson) ? Constants.logInitJson : new PlaneBiz(Global.gameContext).getLogInit();
	}
	
	public static void getLogInitT(final String callback){
		// A cached value is sent at once on the caller's thread. Only a cache miss starts a worker
		// thread.
		if(!"".equals(Constants.logInitJson)){
			if(callback != null){
				SingleAPI.sendMessageToUnity(callback, Constants.logInitJson);
			}
		}else{
			new Thread(){
				public void run() {
					String str = new PlaneBiz(Global.gameContext).getLogInit();
					if(callback != null && str != null){
						SingleAPI.sendMessageToUnity(callback, str);
					}
				}
			}.start();
		}
	}
	
	public static String getPackageSignTime(){
		return PackageInfoUtil.getInstance(Global.gameContext).getPackageSignTime();
	}
	public static String getPuzzlePieces(){
		String token = getToken();
		return new PlaneBiz(Global.gameContext).getPuzzlePieces(token);
	}
	public static void getPuzzlePiecesT(final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).getPuzzlePieces(token);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	public static void myGoodsT(final String goods,final String callback){
		new Thread(){
			public void run() {
				String token = getToken();
				String str = new PlaneBiz(Global.gameContext).addGoods(token, goods);
				if(callback != null && str != null){
					SingleAPI.sendMessageToUnity(callback, str);
				}
			}
		}.start();
	}
	
	/**
	 * Type 1 refreshes the mail list and sends nothing to Unity. Any other type sends the server
	 * reply to the callback.
	 */
	public static void isSendShiWuT(final String gid,final String data,final String payLimit,final int type,final String callback){
		Log.i(TAG,"isSendShiWuT (gid="+gid+") (data="+data+") (payLimit="+payLimit+") (type="+type+")(callback="+callback+")");
		new Thread(){
			public void run() {
				try {
					String str = new PlaneBiz(Global.gameContext).isSendShiWu(gid, data, payLimit, type, getToken());
					if(type == 1){
						MailBiz.getInstance().getMailList(getToken());
					}else{
						SingleAPI.sendMessageToUnity(callback, str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * A null reply sends "" to Unity. When data.isInGame is present and not 1 the mail list is
	 * refreshed, and the full reply is sent after that; for example {"data":{"isInGame":0}}
	 * refreshes mail, then sends.
	 */
	public static void luckyWheelResult(final String data, final String payLimit, final String callback) {
		Log.i(TAG,"luckyWheelResult (data="+data+") (payLimit="+payLimit+")(callback="+callback+")");
		new Thread(){
			public void run() {
				try {
					JSONObject jsonObject = new PlaneBiz(Global.gameContext).luckyWheelResult(data, payLimit,getToken());
					if (jsonObject == null) {
						SingleAPI.sendMessageToUnity(callback, "");
						return;
					}
					if (jsonObject.has("data")) {
						JSONObject dataJSONObject = jsonObject.getJSONObject("data");
						if (dataJSONObject != null) {
							if (dataJSONObject.has("isInGame") && dataJSONObject.getInt("isInGame") != 1) {
								MailBiz.getInstance().getMailList(getToken());
							}
						}
					}
					SingleAPI.sendMessageToUnity(callback, jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * This setter and those below only update Global.activityData, which getAdPage, getMailPage,
	 * getActivityPage and showWebPage serialize into Global.activityList.
	 */
	public static void setPlayerData(String data){
		Global.activityData.setData(data);
	}
	
	public static void setPlayerDayCharge(int dayCharge){
		Global.activityData.setDayCharge(dayCharge);
	}
	
	public static void setPlayerDropCount(String dropCount){
		Global.activityData.setDropCount(dropCount);
	}
	
	public static void setPlayerLevel(int level){
		Global.activityData.setLevel(level);
	}
	
	public static void setPlayerScore(int score){
		Global.activityData.setScore(score);
	}
	
	public static void setPlayerTotalPrice(int totalPrice){
		Global.activityData.setTotalPrice(totalPrice);
	}
	
	/**
	 * Result hook for addRankDataJ; finish is called on that method's worker thread with the
	 * server reply.
	 */
	public interface CallBack {
		void finish(String result);
	}
	
}
