/*
 * Holds process-wide SDK state in public static fields, such as the game context, ids, the current
 * account and app, the loaded accounts and apps, and the SDK callback. Each instance also keeps a
 * list of Handlers that receive broadcast messages. registerHandler adds a handler once, and
 * sendMsg delivers a code or a copy of a Message to every registered handler while holding the
 * accounts lock. If unregisterHandler is called during a send, it only queues the handler, and
 * clearCache removes it after the loop, so the list is not changed while it is iterated.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.obtalor.gamecenter.sdk.offline.listener.SDKCallback;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.models.App;
import com.obtalor.gamecenter.sdk.offline.models.RankData;

import java.util.ArrayList;

import org.json.JSONObject;

public class Global {
	public static Context gameContext = null;
	public static boolean hasReady = false;
	public static int appId = -1;
	public static int gameId = -1;
	public static long regTime = 1;
	public static long curTime = 1;
	public static boolean isShowFullPage = false;
	public static int loginType = -1;
	public static ActivityData activityData = new ActivityData();
	public static RankData rankData = new RankData();
	public static String activityList = "";
	public static int totalPrice = 0;// 用户充值总金额
	public static String mmid = null;
	public static String location;
	public static boolean isGettingChannelId = false;//现在正在获取channelId
	public static SDKCallback sdkCallback = null;// SDK回调
	public static final int GAMEBOX_APP_ID = 1100;
	public static App gameboxApp = null;
	public static App curApp = null;
	public static String GAMEBOX_PKG_NAME = "com.letanginc.hijoy";
	public static final String HE_BROWSER_PKG_NAME = "cn.emagsoftware.gamehall";
	public static final String VIVO_PKG_NAME = "com.vivo.game";
	public static final String GOOGLE_PLAY_PKG_NAME = "com.android.vending";

	public static final String VIVO_URL = "http://appstore.bbk.com/appinfo/downloadApp?id=49663&package_name=com.vivo.game&token=YOUR_VIVO_TOKEN&cfrom=24&version=10&cp=熊出没之熊大快跑";
	
	public static boolean isQuickReg = false;
	public static JSONObject pageLogJson = null;

	public static Account curAccount = null;
	/**
	 * Both sendMsg overloads also lock on this static map, so sends from any instance or thread
	 * run one at a time.
	 */
	public static SparseArray<Account> accounts = new SparseArray<Account>();
	public static final SparseArray<App> apps = new SparseArray<App>();
	
	/**
	 * Handlers unregistered while a send was running; clearCache takes them out of handlers once
	 * the send ends.
	 */
	private final ArrayList<Handler> removeHander = new ArrayList<Handler>();
	private boolean isSendMsg = false;
	
	/**
	 * Does nothing while isSendMsg is set. Otherwise it removes each queued handler from handlers
	 * and empties the queue. Both sendMsg overloads clear the flag just before calling this, so it
	 * runs after every send.
	 */
	private void clearCache() {
		if (!isSendMsg) {
			for (int i = 0; i < removeHander.size(); i++) {
				Handler handler = removeHander.get(i);
				if (handlers.contains(handler)) {
					handlers.remove(handler);
				}
			}
			removeHander.clear();
		}
	}
	
	/**
	 * Each handler gets its own Message, because Android refuses to enqueue a Message that is
	 * already in use. Only what, obj, arg1 and arg2 are carried over, so a data Bundle set on the
	 * original is not copied.
	 */
	private Message copyMsg(Message msg){
		Message message = new Message();
		message.what = msg.what;
		message.obj = msg.obj;
		message.arg1 = msg.arg1;
		message.arg2 = msg.arg2;
		return message;
	}

	/**
	 * Registered receivers in insertion order; registerHandler keeps each handler at most once.
	 */
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();

	public void registerHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/**
	 * Message codes for sendMsg, read by receivers from Message.what.
	 */
	public static final int MSG_ADD_FRIEND_SUCCESS = 1201;// 添加好友成功
	public static final int MSG_ADD_FRIEND_FAILED = 1202;// 添加好友失败
	public static final int MSG_RECEIVE_NEW_MSG = 1203;// 接收到新的聊天信息
	public static final int MSG_LOGIN_SUCCESS = 1204;//登录成功
	public static final int MSG_REGISTER_SUCCESS = 1205;//注册成功
	
	public static final int MSG_CHANGE_NICKNAME_SUCCESS = 1206;//改名成功
	public static final int MSG_CHANGE_NICKNAME_FAILED = 1207;//改名失败
	
	public static final int MSG_CHANGE_PROVINCE_SUCCESS = 1208;//所在地设置成功
	public static final int MSG_CHANGE_PROVINCE_FAILED = 1209;//所在地设置失败
	
	
	
	/**
	 * Sends an empty message with this code to each registered handler; with none registered it
	 * only runs clearCache.
	 */
	public void sendMsg(int what) {
		synchronized (accounts) {
			isSendMsg = true;
			if (handlers != null && handlers.size() > 0) {
				for (Handler handler : handlers) {
					handler.sendEmptyMessage(what);
				}
			}

			isSendMsg = false;
			clearCache();
		}
	}

	public void sendMsg(Message msg) {
		synchronized (accounts) {
			isSendMsg = true;
			if (handlers != null && handlers.size() > 0) {
				for (Handler handler : handlers) {
					handler.sendMessage(copyMsg(msg));
				}
			}
			isSendMsg = false;
			clearCache();
		}
	}

	/**
	 * During a send the handler is only queued, and it stays in handlers until clearCache runs.
	 * Otherwise it is removed at once. Removing a handler that was never registered does nothing.
	 */
	public void unregisterHandler(Handler handler) {
		if (isSendMsg) {
			removeHander.add(handler);
		} else {
			if (handlers.contains(handler)) {
				handlers.remove(handler);
			}
		}
	}
}
