/*
 * Forwards game-center requests such as packs, ranks, PvE/PvP scores, key-value data, achievements
 * and ads to a PlanNet client and hands back its results, mostly as raw strings. Some methods
 * reuse the client built in the constructor, while others build a fresh PlanNet with the same
 * Context for each call. A few methods do their own work on the device. One merges server messages
 * with a list kept in SharedPreferences and returns an unread count. Another sorts the launch into
 * a login type by comparing a stored app id, version code and channel id with the current ones.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.UserMsg;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaneBiz {
	public Context mContext=null;
	/**
	 * Client created once in the constructor and used by the methods that do not build their own
	 * PlanNet.
	 */
	public PlanNet net=null;
	/**
	 * Static, so every PlaneBiz instance shares it; maps each Context to one main-looper Handler
	 * that getHandler creates on first request.
	 */
	private static final HashMap<Context, Handler> handlers = new HashMap<Context, Handler>();
	/**
	 * Codes returned by getLoginType; NORMAL_LOGIN_TYPE (0) means the stored app id, channel id
	 * and version code all match the current ones.
	 */
	private static final int SAME_CHANNELID_UPDATE_TYPE = 1;
	private static final int DIFFERENT_CHANNELID_UPDATE_TYPE = 2;
	private static final int FIRST_LOGIN_TYPE = 3;
	private static final int NORMAL_LOGIN_TYPE = 0;
	public PlaneBiz(Context context){
		mContext=context;
		net=new PlanNet(context);
	}
	
	public String getPacksList() {
		return net.getPacksList();
	}
	public String getRate(String token,String amount) {
		return net.getRate(token,amount);
	}
	public String getUserInfo(String token) {
		return net.getUserInfo(token);
	}

	public String updateNickName(String token,String nickName) {
		return net.updateNickName(token,nickName);
	}
	
	public String rechargeGoods(String token,String phone,String cdkey) {
		return net.rechargeGoods(token,phone,cdkey);
	}
	
	public String getRecharge() {
		
		return net.getRecharge();
	}
	public String getModelConfig(String token,String type) {
		
		return net.getModelConfig(token,type);
	}
	
	public String getPlanData(String token) {
				
		return net.getPlanData(token);
	}
	public String getPacks(String token,String cdkey) {
		
		return net.getPacks(token,cdkey);
	}
	public String putMyReward(String token,String phone) {
		
		return net.putMyReward(token,phone);
	}
	public String pkBaomin(String token,String type) {
	
		return net.pkBaomin(token,type);
	}
	public String getPkUserCount(String token) {
		
		return net.getPkUserCount(token);
	}
	public String addRankData(String token,String score) {
		
		return net.addRankData(token,score);
	}
	public String getAddRank(String token,String type) {
		
		return net.getAddRank(token,type);
	}
	public String addGoods(String token,String id) {
		
		return net.addGoods(token,id);
	}
	public String getLogInit() {
		
		return net.getLogInit();
	}
	public String writePlaneLog(String token,int type) {
		
		return net.writePlaneLog(token,type);
	}
	public String getChannelId(String token) {
		
		return net.getChannelId(token);
	}
	public String isSendShiWu(String gid,String data,String payLimit,int type,String token) {
		
		return new PlanNet(mContext).isSendShiWu(gid,data,payLimit,type,token);
	}
	public String getScoreList(String token, String channelId) {
		return net.getScoreList(token,channelId);
	}
	public String addRankDataNew(String token, String score) {
		return net.addRankDataNew(token,score);
	}
	public String addRechargeLog(String token, String score) {
		return net.addRechargeLog(token,score);
	}
	public String addScoreByMc(String token, String data) {
		return net.addScoreByMc(token,data);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
	 * catch below is the usual false path.
	 */
	public boolean isPackageInstalled(String packageName) {
		try {
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
			if(packageInfo != null){
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public String getCDKey(String token, String cdkey) {
		return net.getCDKey(token, cdkey);
	}
	
	public String addPkScore(String token,String data){
		return net.addPkScore(token,data);
	}
	
	public String getCollectionData() {
		return new PlanNet(mContext).getCollectionData();
	}
	
	/**
	 * Yields the "data" array only when the response is non-null, has "status" equal to 1 and has
	 * a "data" key; any other response or any exception gives null, so callers must check for
	 * null.
	 */
	public JSONArray getAdList() {
		try {
			JSONObject jobj=net.getAdList();
			if(jobj!=null&&jobj.has("status")&&jobj.getInt("status")==1&&jobj.has("data")) {
				return jobj.getJSONArray("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String activityConfig(String data, String payLimit, String token) {
		return new PlanNet(mContext).activityConfig(data, payLimit, token);
	}
	
	public void addOnlineLog(String token,long onLineTime) {
		new PlanNet(mContext).addOnlineLog(token, onLineTime);
	}
	
	public String commonMethod(String path,String data,String token) {
		return new PlanNet(mContext).commonMethod(path,data,token);
	}
	
	/**
	 * Returns null when PlanNet throws, because the exception is only printed.
	 */
	public JSONObject getGameInfo(String token,String userId) {
		JSONObject jobj=null;
		try {
			jobj=new PlanNet(mContext).getGameInfo(token,userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	public JSONObject updateLevel(String token,int level) {
		JSONObject jobj=null;
		try {
			jobj=new PlanNet(mContext).updateLevel(token,level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}
	public JSONObject updateVip(String token,int vipLevel) {
		JSONObject jobj=null;
		try {
			jobj=new PlanNet(mContext).updateVip(token,vipLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	
	public String getCommonData(String path) {
		return new PlanNet(mContext).getCommonData(path);
	}
	
	public String getPveRank(String offset,String limit) {
		return new PlanNet(mContext).getPveRank(offset,limit);
	}
	
	public String addPveScore(String count,String time,String score,String maxScore,String force) {
		return new PlanNet(mContext).addPveScore(count,time,score,maxScore,force);
	}
	
	public String getPvpRank(String offset,String limit) {
		return new PlanNet(mContext).getPvpRank(offset,limit);
	}
	
	public String addPvpScore(String count,String score,String result) {
		return new PlanNet(mContext).addPvpScore(count,score,result);
	}
	public String getPvpUserData(String fuid) {
		return new PlanNet(mContext).getPvpUserData(fuid);
	}
	public String addRewards(String token,String type) {
		return new PlanNet(mContext).addRewards(token,type);
	}
	
	public String getJingJiConfig(String token) {
		return new PlanNet(mContext).getJingJiConfig(token);
	}
	
	public String getJingJiRank(String limit) {
		return new PlanNet(mContext).getJingJiRank(limit);
	}
	
	public String addJingJiScore(String token,String score) {
		return new PlanNet(mContext).addJingJiScore(token,score);
	}
	
	public String getJingJiReward(String token) {
		return new PlanNet(mContext).getJingJiReward(token);
	}
	
	/**
	 * The token comes from SdkAPI.getToken() rather than a parameter; an exception leaves the
	 * empty-string result in place.
	 */
	public String setKeyValue(String key,String value) {
		String str="";
		try {
			str=new PlanNet(mContext).setKeyValue(key, value,SdkAPI.getToken());
		} catch (Exception e) {
			
		}
		return str;
	}
	public String updateKeyValue(String key,String value) {
		String str="";
		try {
			str=new PlanNet(mContext).updateKeyValue(key, value,SdkAPI.getToken());
		} catch (Exception e) {
			
		}
		
		return str;
	}
	/**
	 * The result of the request is dropped and any exception is swallowed, so callers get no
	 * signal either way.
	 */
	public void addChenJiu(int chenjiuId) {
		try {
			new PlanNet(mContext).addChenJiu(SdkAPI.getToken(),chenjiuId);
		} catch (Exception e) {
			
		}
	}
	
	public String getChenJiu() {
		String str="";
		try {
			str=new PlanNet(mContext).getChenJiu(SdkAPI.getToken());
		} catch (Exception e) {
			
		}
		return str;
	}
	
	public String gamePveInit() {
		return new PlanNet(mContext).gamePveInit();
	}
	
	public String addGamePve() {
		return new PlanNet(mContext).addGamePve();
	}
	
	public String gameArchive(String data) {
		return new PlanNet(mContext).gameArchive(data);
	}
	public void locationXY(String token,double x,double y,String address) {
		net.locationXY(token, x, y, address);
	}
	
	/**
	 * SDK 消息接口
	 * 
	 * @param token
	 * @return 未读消息条数
	 * */
	public int getUserMsgList(String token) {
		// Starts from the server's unread count and then adjusts it with the locally stored read
		// flags. Example: the server has id 1 unread and id 2 read, and the store has id 1 read,
		// id 3 unread and id 4 read. Id 1 is first counted and then removed from the count, id 3
		// adds one, and id 4 goes to localList. The list [1,2,3,4] has fewer than 10 entries, so
		// nothing is pruned and the method returns 1.
		int unReadCount = 0;
		ArrayList<UserMsg> mMsgList = new ArrayList<UserMsg>();
		JSONObject jsonObj = null;
		JSONArray array = null;
		UserMsg userMsg = null;
		ArrayList<UserMsg> netList = new ArrayList<UserMsg>();
		// Opened on Global.gameContext, not mContext; key "user_msg" holds a JSON array of
		// messages that is rewritten at the end of every call.
		SharedPreferences store = Global.gameContext.getSharedPreferences("user_msg_file", Context.MODE_PRIVATE);
		
		/**
		 * 实例化网络消息
		 * */
		try {
			// If parsing throws partway through, the messages and unread counts already gathered
			// stay in netList and unReadCount.
			jsonObj = net.getUserMsgList(token);
			if (jsonObj != null) {
				if (jsonObj.has("status") && jsonObj.getInt("status") == 1) {
					array = jsonObj.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						jsonObj = array.getJSONObject(i);
						userMsg = new UserMsg(jsonObj);
						if (userMsg.isRead == 0) {
							unReadCount++;
						}
						netList.add(userMsg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Server messages go first, so messages that exist only locally are appended after them.
		mMsgList.addAll(netList);

		// Collects only local-only messages that are already read; these are the ones that can be
		// pruned below.
		ArrayList<UserMsg> localList = new ArrayList<UserMsg>();
		/**
		 * 实例化本地列表
		 * */
		try {
			String json = store.getString("user_msg", "");
			if (!"".equals(json)) {
				array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					jsonObj = array.getJSONObject(i);
					userMsg = new UserMsg(jsonObj);

					boolean isDiff = true;

					// Local messages with the same id copy their local read flag onto the server
					// copy. A message read locally but unread on the server leaves the unread count.
					for (int k = 0; k < netList.size(); k++) {
						if (userMsg.id == netList.get(k).id) {
							if (netList.get(k).isRead == 0 && userMsg.isRead != 0) {
								unReadCount--;
							}
							netList.get(k).isRead = userMsg.isRead;
							isDiff = false;
						}
					}
					// A local message with no server match is kept in the merged list; an unread
					// one adds to the count, and a read one becomes a pruning candidate.
					if (isDiff) {
						if (userMsg.isRead == 0) {
							unReadCount++;
						} else {
							localList.add(userMsg);
						}
						mMsgList.add(userMsg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//如果消息列表达到10条，则移除本地已阅读消息
		
		if (mMsgList.size() >= 10) {
			for (UserMsg msg : localList) {
				mMsgList.remove(msg);
			}
		}

		SharedPreferences.Editor editor = store.edit();
		// The saved list carries server messages with their merged read flags, so the next call's
		// local pass matches them by id.
		String json = new UserMsg().toJson(mMsgList);
		editor.putString("user_msg", json);
		editor.commit();
		return unReadCount;
	}
	
	public String getActionData(){
		return net.getActionData();
	}
	
	public String getPuzzlePieces(String token){
		return net.getPuzzlePieces(token);
	}
	
	public String shareApp(String type) {
		return net.shareApp(type);
	}
	
	public JSONObject luckyWheelResult(String data,String payLimit,String token) {
		return new PlanNet(mContext).luckyWheelResult(data, payLimit, token);
	}
	
	public String getPvpUserList(String count,String score) {
		return new PlanNet(mContext).getPvpUserList(count, score);
	}
	
	/**
	 * Records the current app id, version code and channel id as the baseline for the next
	 * getLoginType call; commit writes synchronously.
	 */
	private void writeSharedPreferences(SharedPreferences sp,int appId,int versionCode,String channelId) {
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("login_appid_key", appId);
		editor.putInt("login_versioncode_key", versionCode);
		editor.putString("login_channelid_key", channelId);
		editor.commit();
	}
	
	public int getLoginType() {
		// An exception thrown before the comparison leaves this NORMAL_LOGIN_TYPE result, and that
		// value is returned.
		int result=NORMAL_LOGIN_TYPE;
		try {
			//获取用户保存在SharedPreferences登陆游戏的数据
	    	SharedPreferences sp=mContext.getSharedPreferences("login_type_file", Context.MODE_PRIVATE);
	    	int appId=sp.getInt("login_appid_key",0);
	    	int versionCode=sp.getInt("login_versioncode_key",0);
	    	String channelId=sp.getString("login_channelid_key","");
	    	//当前登陆游戏的数据
	    	PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			int currentVersionCode = packageInfo.versionCode;
			String currentChannelId=Utils.getChannelId(mContext);
			int currentAppId=Global.appId;
	    	
	    	// A zero app id, an empty channel id or a zero version code means nothing was stored
	    	// yet, and each counts as a first login.
	    	if(appId==0||"".equals(channelId)||versionCode==0) {
	    		result=FIRST_LOGIN_TYPE;
	    	}else {
	    		if(appId==currentAppId) {
		    		if(currentChannelId.equals(channelId)) {
		    			// Any version difference counts as an update, including a lower version.
		    			// Example: stored 3 and current 4 on the same app and channel give
		    			// SAME_CHANNELID_UPDATE_TYPE, and 4 is then stored, so the next call
		    			// returns NORMAL_LOGIN_TYPE.
		    			if(currentVersionCode-versionCode==0) {
		    				result=NORMAL_LOGIN_TYPE;
		    			}else {
		    				result=SAME_CHANNELID_UPDATE_TYPE;
		    			}
		    		}else {
		    			result=DIFFERENT_CHANNELID_UPDATE_TYPE;
		    		}
		    	}else {
		    		result=FIRST_LOGIN_TYPE;
		    	}
	    	}
	    	
	    	
	    	// The baseline is rewritten only when something differs, because a normal login
	    	// already matches what is stored.
	    	if(result!=NORMAL_LOGIN_TYPE) {
	    		writeSharedPreferences(sp,currentAppId, currentVersionCode, currentChannelId);
	    	}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
		
	}
	
	/**
	 * Sends the launcher INSTALL_SHORTCUT broadcast; "duplicate" false asks the launcher not to
	 * add a second copy, and the icon is scaled by the factor from calc().
	 */
	private void addShortcut(Context context,String shortcutName,Class<?> cls,Bitmap bm){
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,shortcutName);
        Bitmap bitmap=SDKDrawableUtil.getInstance(mContext).getBitmap(bm,calc());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,bitmap);
        
        Intent targetIntent = new Intent(Intent.ACTION_MAIN);
        targetIntent.setClass(context, cls);
        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,targetIntent);
        context.sendBroadcast(shortcut);
    }
	
	/**
	 * Chooses an icon scale from the shorter screen side: 1 at 1000 px or more, 0.4 from 720 to
	 * 999, and 0.2 below 720. Example: 1080x1920 gives 1, 720x1280 gives 0.4 and 480x800 gives
	 * 0.2; on a square screen the else branch uses the height, which is the same value.
	 */
	private float calc(){
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int Height =metrics.heightPixels;
        int Width =metrics.widthPixels;
        float bili=0;
        if(Width<Height){
            if(Width>=1000){
                bili=1;
            }else if(Width<1000&&Width>=720){
                bili=0.4f;
            }else{
                bili=0.2f;
            }
        }else{
            if(Height>=1000){
                bili=1;
            }else if(Height<1000&&Height>=720){
                bili=0.4f;
            }else{
                bili=0.2f;
            }
        }
        return bili;
    }
	
	 /**
	  * 鸟的广告
	  */
	 public String birdAd(){
		 return net.birdAd();
	 }
	 /**
	  * 鸟的大广告
	  */
	 public String birdBigAd(){
		 return net.birdBigAd();
	 }
	 
	/**
	 * 获取当前Context对应的主线程Handler
	 */
	private Handler getHandler(Context context) {
		// Creates the Handler on the context's main looper the first time and caches it, so later
		// calls with the same Context get the same instance.
		Handler loader = handlers.get(context);
		if (loader == null) {
			loader = new Handler(context.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case LOAD_IMG_FAILED:
						break;
					case LOAD_IMG_SUCCESS:
						break;
					default:
						break;
					}
				}
			};
			handlers.put(context, loader);
		}
		return loader;
	}
	private static final int LOAD_IMG_FAILED = 0;
	private static final int LOAD_IMG_SUCCESS = 1;
	/**
	 * Looks up a resource id by name and type in this app's package; getIdentifier returns 0 when
	 * there is no match.
	 */
	private int getId(String str, String type) {
		return mContext.getResources().getIdentifier(str, type,
				mContext.getPackageName());
	}
	/**
	 * Returns the first launcher activity whose package is this app's own, or the empty string
	 * when none matches or the query throws.
	 */
	private String getMainActivity() {
		String mainClass = "";
		try {
			String packageName = mContext.getPackageName();
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> list = mContext.getPackageManager()
					.queryIntentActivities(intent, 0);
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo info = list.get(i);
				if (info.activityInfo.packageName.equals(packageName)) {
					mainClass = info.activityInfo.name;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainClass;
	}
}
