/*
 * Static facade that connects an Android game to a set of payment platform adapters and routes
 * each purchase to one of them. The public onCreate reads the SIM to classify the carrier and
 * fetches a server config on a background thread. It then posts to minithandler on the main
 * looper, which builds one PlatformAdapter per supported platform name into mAdapterMap. doCharge
 * stores the charge point, picks a platform name through getCurrentPlatform from the carrier,
 * channel id, price and server fields, and may show a notice and a verification dialog. paysms1
 * then hands the charge to that adapter, and outcomes go out through PaymentConfig.InnerResult.
 * Most state lives in mutable static fields shared across these paths, so onCreate must run before
 * any charge, exit or ad call that reads mActivity.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.InitLogNet;
import com.obtalor.PaymentSdkV2.Logic.HttpClientUtil;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.PaymentConfig;
import com.obtalor.PaymentSdkV2.MoreGame.CenterConfig;
import com.obtalor.PaymentSdkV2.biz.PaymentLimitBiz;
import com.obtalor.PaymentSdkV2.card.SimCardHelper;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.dialog.CheckIconDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;
import com.use.bwc.BwcModule;
import com.raltetia.util.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/*
PaymentJoy SDK入口类,请注意声明为static
在Activity生命周期方法中调用对应同名的静态方法
*/
public class PaymentJoy {
	/*
	PaymentJoy SDK标记版本号
	 */
	private static final String VERSION = "PaymentSDK v5.0.2.6" ;

	/**
	 * Singleton created lazily by getInstance or the public onCreate; exitGame dereferences it
	 * without a check, so one of those must have run first.
	 */
	private static PaymentJoy mInstance = null;
	private static PaymentCb mCb = null;
	/**
	 * Activity that nearly every helper uses for system services, assets and UI threads; set by
	 * the private onCreate and by startCharge(Activity, PaymentParam), and read without null
	 * checks, so calls made before onCreate throw NullPointerException.
	 */
	static Activity mActivity = null;
	/**
	 * Adapters keyed by the platform names from PlatformAdapter.getSupportPlatform, filled only in
	 * initOperator1; a lookup for a name whose adapter failed to build returns null, and callers
	 * then skip the call or report a failure.
	 */
	private static HashMap<String, PlatformAdapter> mAdapterMap = new HashMap<String, PlatformAdapter>();

	/**
	 * These select the minoperator1/maxoperator1 columns instead of minoperator/maxoperator in the
	 * price-band routing of getCurrentPlatform; within this class they are only read.
	 */
	static boolean isFirstPayMin=false;
	static boolean isFirstPayMax=false;
	/**
	 * Guards initOperator1 so adapters are built once; onDestroy resets it so a later onCreate
	 * builds them again, and put then replaces entries under the same keys.
	 */
	private static boolean hasInitOperator = false;
	public static JSONArray mCUopen;
	public static JSONArray mCTopen;

	private static String logToken;
	private static int logd;
	private static Logger logger;
	private static int logids;
	private static InitLogNet lognet;
	private static int logswitch;

	/**
	 * Default result sink: it forwards the result code as a string to the Unity object
	 * "JavaInterface", method "handleResult". The Class.forName probe throws when Unity classes
	 * are absent, which is caught and logged, so non-Unity hosts get no forwarding. getInstance
	 * replaces this with any non-null callback.
	 */
	static PaymentCb mPaymentCb = new PaymentCb(){
		public void PaymentResult(int resultCode, String[] payCode) {
			FALog.e("resultCode", "resultCode " + resultCode);
			try {
				Class.forName("com.unity3d.player.UnityPlayer");
				UnityPlayer.UnitySendMessage("JavaInterface", "handleResult", String.valueOf(resultCode));
			} catch (Throwable e) {
				e.printStackTrace();
				FALog.i(">> 非unity包");
			}

		}
	};
	
	public static int ctjf = 1;
	
	/**
	 * Empty, so showDefaultMoreGame returns at once and the fallback more-games page opens
	 * nothing.
	 */
	public static final String URL_MORE_GAME = "";

	//运营商判断
	public static String mOperator = "1";
	public static String msmsname="CTDM";
	/**
	 * These SIM fields keep their initial values until parseMobileType overwrites them from
	 * TelephonyManager.
	 */
	public static String mOperatorNumber = "";
	public static String mOperatorIccid = "1111";
	public static String mimsi = "1111";
	public static String mimei ="1111";
	/**
	 * One of "CM", "CU", "CT" or "NOSIM" once parseMobileType has run; getCurrentPlatform and
	 * getDefaultPayType branch on it.
	 */
	public static String mOperatorName = "";
	public static String mChargeShow = "0";
	public static String mMishow = "0";
	/**
	 * Server field "isMaxMoney"; getPayInfo returns it, and a value of "0" or empty sends doCharge
	 * down the goods-lookup path that always prompts before paying.
	 */
	public static String isMaxMoney ="0";
	/**
	 * Price thresholds and operator names from the server's "cm" object; while minprice is empty,
	 * getCurrentPlatform skips the whole price-band routing.
	 */
	public static String minprice ="";
	public static String maxprice ="";
	public static String money_type ="";
	public static String dxjson ="";
	public static String minoperator ="";
	public static String minoperator1 ="";
	public static String maxoperator ="";
	public static String maxoperator1 ="";

	public static String Severstatus ="0";

	/**
	 * Runs on the main looper and ignores msg.what, so both the offline message (0) and the online
	 * one (1) lead to setbwcMode and then initOperator1; adapter creation therefore waits until
	 * the server config has loaded or failed.
	 */
	static Handler minithandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			setbwcMode();
			PaymentJoy.initOperator1(mActivity);
		}
	};
	/**
	 * Set only when setMobileData finishes both toggles; onDestroy turns data off only when this
	 * is set.
	 */
	static boolean  isopennet = false;

	/**
	 * Passed to adapters as "YUNWEI_UID"; the polling thread in onCreate fills it, and adapters
	 * built or charged before that thread finishes receive the value held at that moment.
	 */
	public static String Uid="1111111";

	/**
	 * Server field "chajian"; setbwcMode parses it as an int and initialises BwcModule only when
	 * it is positive, and a non-numeric value throws inside that method's catch.
	 */
	public static String Showcj="0";
	public static JSONObject obj;
	public static String regtime ="";

	/**
	 * Returned by GetUuid when any telephony or settings read fails.
	 */
	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	public static boolean Showaddhint =true;
	public static boolean   ispaynew = false ;
	private static boolean isBwc = false;
	static boolean isCMinit = false;
	private static boolean isMonthlyStatus = false;


	/**
	 * Map id as a string; setMapid pads one-digit values ("7" becomes "07"), while donewCharge
	 * with a mapid stores the plain decimal ("7" stays "7").
	 */
	public static String Mapid ="0";
	public static String chargeMapid ="0";

	/**
	 * Builds a UUID from hashes: the high 64 bits are the Android ID string's hashCode, the low 64
	 * bits put the device id hash in the upper half OR'd with the SIM serial hash. Null results
	 * become the text "null" through the "" + concatenation, so they still hash; a missing
	 * permission or service makes the read throw and the default UUID is returned.
	 */
	public static String GetUuid(Context context) {
		String UniqueID = DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UniqueID = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()).toString();
		} catch (Throwable e) {
			UniqueID = DEFAULT_UUID;
		}
		return UniqueID;
	}

	/**
	 * True only when an active network exists and reports connected; any exception leaves the
	 * result false.
	 */
	public static boolean IsHaveInternet(Activity activity) {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				connected = true;
			}
		} catch (Throwable e) {
		}
		return connected;
	}

	/**
	 * Records the hint flag and marks the new-pay path, then runs the normal doCharge; if anything
	 * throws, doCharge is tried once more from the catch.
	 */
	public static void donewCharge(int chargePt,boolean hint){
		try {
			Showaddhint = hint;
			ispaynew = true;
			doCharge(chargePt);
		} catch (Throwable e) {
			FALog.i("donewCharge error");
			doCharge(chargePt);
			e.printStackTrace();
		} 
	}

	/**
	 * Same as the two-argument form, but also stores mapid as an unpadded decimal string, unlike
	 * setMapid.
	 */
	public static void donewCharge(int chargePt,boolean hint ,int mapid){
		try {
			Showaddhint = hint;
			Mapid = new StringBuilder(String.valueOf(mapid)).toString();
			ispaynew = true;
			doCharge(chargePt);
		} catch (Throwable e) {
			FALog.i("donewCharge error");
			doCharge(chargePt);
			e.printStackTrace();
		}
	}



	/**
	 * Platform chosen by the latest doCharge; paysms reads it later, so a paysms call without a
	 * preceding doCharge uses whatever the last purchase chose, and the WX branch of paysms
	 * overwrites it.
	 */
	public static String currentPlatform = "";
	/**
	 * Filled from the selected platform's charge info; goodsPrice truncates the parsed float, so
	 * "6.5" gives 6.
	 */
	public static String goodsPriceStr = "0";
	static int goodsPrice = 0;
	static int totalPrice=0;
	static int totalnumber=0;
	static String goodName = "";
	static Context mContext = null;

	public static boolean issecond = false;
	public static String curscPlatform = "";
	/**
	 * Lazily opened handle to "payment_file", the same preferences doCharge writes the charge
	 * point and price into.
	 */
	public static SharedPreferences pre = null;
	public static String PayType_2 = "";
	public static String PayCode = "";
	public static String PayTime = "";

	public static String operatorreturn ="";

	public static String opname ="";

	/**
	 * The splash config's "type_reserve1" value, set on each exit attempt and only logged.
	 */
	static String exitsec = "";

	/**
	 * loadServerConfig turns this on when the server operator code is "27".
	 */
	public static void setBwc(boolean bwc) {
		isBwc = bwc;
		FALog.i("isBwc =" + isBwc);
	}

	public static boolean getBwc() {
		return isBwc;
	}

	public static void setCmInit(boolean cmInit) {
		isCMinit = cmInit;
		FALog.i("isBwc =" + isCMinit);
	}

	public static boolean getCmInit() {
		return isCMinit;
	}

	public static void setMonthlyStatus(boolean monthlyStatus) {
		isMonthlyStatus = monthlyStatus;
		FALog.i("isMonthlyStatus =" + isMonthlyStatus);
	}

	public static boolean getMonthlyStatus() {
		FALog.i("getMonthlyStatus =" + isMonthlyStatus );
		return isMonthlyStatus;
	}

	/**
	 * Maps a result code to another; getResult returns -1 for any code without an entry.
	 */
	private static Map<Integer,Integer> resultMap = new HashMap<Integer,Integer>();

	public static int getResult(int ret) {
		Integer result = resultMap.get(ret);
		return result != null ? result.intValue() : -1;
	}

	/**
	 * The callback argument is not kept here; getInstance stores it in mPaymentCb and
	 * PaymentConfig instead.
	 */
	private PaymentJoy(PaymentCb callback) {
	}

	/**
	 * Returns the static signNumber; the activity argument is not read.
	 */
	public static String getpubkey(Activity activity){
		return signNumber;
	}

	/**
	 * Reloads cha.chg from assets on every call and returns its "channelId"; getProperties yields
	 * null when the asset can't be read, and this call then throws NullPointerException, so
	 * routing code that calls it several times per charge pays the asset read each time.
	 */
	public static String getcid(Context context){
		return getProperties(context).getProperty("channelId");
	}
	/**
	 * Same lookup through mActivity, so it needs onCreate to have run.
	 */
	public static String getcid(){
		return getProperties(mActivity).getProperty("channelId");
	}



	/**
	 * Reads "gameId" from cha.chg with the same reload-per-call and null behaviour as getcid.
	 */
	public static String getgameid(Context context){
		return getProperties(context).getProperty("gameId");
	}
	public static String getgameid(){
		return getgameid(mActivity);
	}



	public static String pubKey = "000000";

	public static String signNumber = "00000000000000000000";

	public static String gameId = "120";
	//默认厂商
	public static String isDefault = "";

	/**
	 * Cached help and about texts, filled on first use by gethelpstr and getaboutstr.
	 */
	public static String helpstr ="";
	public static String aboutstr ="";
	
    private PaymentJoy(){
    }
	/**
	 * PaymentJoy单例接口
	 */
	public static PaymentJoy getInstance(PaymentCb callback){
		if(callback != null){
			mPaymentCb = callback;
		}
		if(mInstance==null){
			mInstance = new PaymentJoy(callback);
		} 
		PaymentConfig.getInstance().setCallBack(callback);
		return mInstance;
	}

	/**
	 * Caches "isDefault" from cha.chg; an empty or missing value is re-read on each call. In CM
	 * routing "0" prefers the CM variant over CMMM.
	 */
	public static String getDefault(Context context){
		if(TextUtils.isEmpty(isDefault)){
			isDefault = getProperties(context).getProperty("isDefault");
		}
		return isDefault;
	}

	private static String isReward;
	private static String ObjectName;
	private static String HandName;
	private static String Reward;
	private static String RewardText;

	/**
	 * True for the channel ids "1000000" and "0002160", the same two that startMoreGame and
	 * isHasMoreGame key on.
	 */
	public static boolean haveMoreGame(){
		FALog.i("channid=" + getcid());
		return (getcid().equals("1000000") || getcid().equals("0002160"));
	}

	/**
	 * Asks only the adapter stored under the exact key "CM" to run its exit flow and just logs the
	 * result; cb is not used.
	 */
	public void preExitGame(Activity act,PaymentCb cb){
		FALog.i(">> preExitGame()");
		PlatformAdapter pa = mAdapterMap.get("CM");
		if(pa != null){
			pa.exitGame(new PaymentCallback() {
				@Override
				public void onCallback(int type, String data, String extra) {
					FALog.i(type+"|"+data);
				}
			});
		}

	}

	public void preEntryMenu(){
	}

	/**
	 * Opens the more-games flow for the given activity through startMoreGame.
	 */
	public void preEntryMenu(Activity activity){
		startMoreGame(activity);
	}
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onCreate(final Activity activity){
		// Posted to the UI thread so instance creation and the private onCreate both run on the
		// main thread; mActivity is set here only when the instance is new, and the private
		// onCreate sets it again anyway.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(mInstance==null){
					mInstance = new PaymentJoy();
					mActivity = activity;	
				}
				onCreate(activity,mPaymentCb);
			}
		});
		
	}
	/**
	 * PaymentJoy SDK初始化方法
	 * 
	 */
	private static void onCreate(final Activity act, PaymentCb cb) {
		/*
		JAR 版本号
		*/
		FALog.i(">>>>>>>>>> 版本号：PaymentSDK v5.0.2.1 <<<<<<<<<<");
		// The logged version text is fixed in this call and can differ from the VERSION constant.
		FALog.i(">> onCreate()");
		
		// mActivity must be set before parseMobileType and loadServerConfig, and before anything
		// the handler later runs, since those read it.
		mActivity = act;
		mPaymentCb = cb;
		PaymentJoy.getInstance(mPaymentCb);	
		
		try {
			// Carrier classification runs first so mOperatorName is ready before any charge
			// routing reads it.
			parseMobileType(mActivity);
			try {
				// Probes for the game-center classes; when they are absent this throws, and the
				// catch below falls back to a fixed Uid.
				Class.forName("com.obtalor.gamecenter.sdk.offline.Global");
				SdkAPI.initGameCenter(mActivity);
				if(Global.gameContext == null){
					Global.gameContext = mActivity;
				}
				// Polls the game-center uid every 2 s until it is non-empty. A null uid also ends
				// the loop, because "".equals(null) is false, and any exception breaks out; in
				// debug builds a fixed uid ends it on the first pass.
				new Thread() {
					public void run() {
						boolean isexit = true;
						while (isexit) {
							try {
								if (FALog.DEBUG) {
									Uid = "321313131";
								}else {
									Uid = SdkAPI.getUid();
								}
								if (!"".equals(Uid)) {
									isexit = false;
									FALog.i("end getuid " + Uid);
								} else {
									Thread.sleep(2000);
								}
							} catch (Throwable e) {
								e.printStackTrace();
								break;
							}
						}
					}
				}.start();
			} catch (Throwable e) {
				// Reached when the game center is missing or its init throws; adapters then
				// receive this fixed uid.
				Uid = "321313131";
				e.printStackTrace();
			}
			// Starts the server-config fetch that ends by posting to minithandler, which builds
			// the adapters.
			loadServerConfig(act);
			PaymentLimitBiz.getInstance(mActivity).initRecharge();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads SIM operator, IMSI, IMEI and ICCID into the static fields and sets mOperatorName. Any
	 * exception, including a null from SimCardHelper.getOperator, leaves the IMSI and ICCID empty
	 * and the carrier "NOSIM".
	 */
	public static void parseMobileType(Activity activity) {
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			mOperatorNumber = tm.getSimOperator();
			FALog.i("mOperatorNumber   " + mOperatorNumber);
			mimsi = tm.getSubscriberId();
			mimei = tm.getDeviceId();
			mOperatorIccid = tm.getSimSerialNumber();
			// With neither IMSI nor ICCID the device is treated as having no SIM, and
			// mOperatorNumber becomes "NOSIM".
			if (mimsi == null && mOperatorIccid == null) {
				FALog.i("mimsi  mOperatorIccid ERROR");
				mimsi = "";
				mOperatorIccid = "";
				mOperatorNumber = "NOSIM";
			}
			// IMSI prefix mapping: 46000/46002/46007 give CM, 46001/46006 give CU, 46003/46005
			// give CT, any other non-empty IMSI gives CM, and an empty one gives NOSIM.
			if (mimsi != null && !"".equals(mimsi)) {
				if (mimsi.startsWith("46000") || mimsi.startsWith("46002") || mimsi.startsWith("46007")) {
					mOperatorName = "CM";
				} else if (mimsi.startsWith("46001") || mimsi.startsWith("46006")) {
					mOperatorName = "CU";
				} else if (mimsi.startsWith("46003") || mimsi.startsWith("46005")) {
					mOperatorName = "CT";
				} else {
					mOperatorName = "CM";
				}
			} else {
				mOperatorName = "NOSIM";
			}
			// The IMSI array from SimCardHelper is only printed.
			String[] imsi = SimCardHelper.getImsi(activity);
			if (imsi != null) {
				System.out.println("imsi信息：" + Arrays.toString(imsi));
			}
			// The value from SimCardHelper.getOperator then sets mOperatorName outright: "1" CM,
			// "2" CU, "3" CT, anything else NOSIM.
			String operator = SimCardHelper.getOperator(activity);
			FALog.i("mOperatorName   op" + operator);
			if (operator.equals("1")) {
				mOperatorName = "CM";
			} else if (operator.equals("2")) {
				mOperatorName = "CU";
			} else if (operator.equals("3")) {
				mOperatorName = "CT";
			} else {
				mOperatorName = "NOSIM";
			}
			FALog.i("mOperatorName   " + mOperatorName);
		} catch (Throwable e) {
			e.printStackTrace();
			mimsi = "";
			mOperatorIccid = "";
			mOperatorName = "NOSIM";
		}
	}

	/**
	 * Classifies by the SIM's MCC+MNC rather than the IMSI; unlike parseMobileType it also maps
	 * 46011 to CT, so "46011" gives "CT". Any other non-empty code gives "CM", and a null, empty
	 * or failing read gives "NOSIM".
	 */
	public static String getPcardType(Activity activity) {
		String cardType;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = tm.getSimOperator();
			if (simOperator == null || "".equals(simOperator)) {
				cardType = "NOSIM";
			} else if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
				cardType = "CM";
			} else if (simOperator.equals("46001") || simOperator.equals("46006")) {
				cardType = "CU";
			} else if (simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46011")) {
				cardType = "CT";
			} else {
				cardType = "CM";
			}
		} catch (Throwable e) {
			cardType = "NOSIM";
			e.printStackTrace();
		}
		return cardType;
	}

	/**
	 * True only for IMSIs starting with 46003 or 46005; a null IMSI gives false, and mActivity
	 * must already be set.
	 */
	public static boolean isCT() {
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		boolean ret = false;
		if (subscriberId != null) {
			if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * The carrier-name test is reached only when the IMSI is non-null and neither 46000 nor 46002
	 * matched, because || short-circuits.
	 */
	public static boolean isCMuser(){
		TelephonyManager manager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String isp = manager.getSimOperatorName();
		String imsi = manager.getSubscriberId();
		return (imsi!=null && (imsi.startsWith("46000") || imsi.startsWith("46002") || isp.equals("中国移动") || imsi.startsWith("46007")));
	}

	public static void pause(Activity activity){
	}
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onResume() {
		// Each lifecycle method forwards to every built adapter; HashMap gives no fixed order
		// across adapters.
		FALog.i(">> onResume()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onResume();
		}
	}	
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onPause() {
		FALog.i(">> onPause()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onPause();
		}
	}
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onNewIntent(Intent intent) {
		FALog.i(">> onNewIntent()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onNewIntent(intent);
		}
	}
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		FALog.i(">> onActivityResult()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onStart() {
		FALog.i(">> onStart()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onStart();
		}
	}	
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onRestart() {
		FALog.i(">> onRestart()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onRestart();
		}
	}	
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onStop() {
		FALog.i(">> onStop()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onStop();
		}
	}	
	
	/**
	 * PaymentJoy 入口函数
	 */
	public static void onDestroy() {
		// Reset first so a later onCreate rebuilds the adapters; mobile data is switched off only
		// when this class turned it on.
		hasInitOperator = false;
		if(isopennet) {
			setMobileData(false);
			isopennet = false;
		}
		FALog.i(">> onDestroy()");
		for (String key : mAdapterMap.keySet()) {
			mAdapterMap.get(key).onDestroy();
		}
	}

	/**
	 * Goes through the debounced one-argument preExitGame and needs mInstance to exist.
	 */
	public static void exitGame(Activity activity){
		mInstance.preExitGame(activity);
	}

	/**
	 * Exit debounce flag: set when an exit flow starts, cleared after 2 s by waitExitSecond or
	 * earlier by the adapter's exit callback.
	 */
	private static boolean isexit = false;

	/**
	 * Clears isexit 2000 ms later on a new Timer thread, so a second exit request within that
	 * window is ignored.
	 */
	private static void waitExitSecond(){
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				isexit=false;
			}
		}, 2000);
	}

	/**
	 * Clears issecond 1000 ms later on a new Timer thread.
	 */
	static void waitSecond(){
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				issecond=false;
			}
		}, 1000);
	}


	private static JSONObject mSplashConfig = null;

	/**
	 * Debounced exit: while isexit is true (for up to 2 s after the previous request) the call
	 * only logs; otherwise it sets the flag, starts the timer and runs exitgame on the UI thread.
	 */
	public void preExitGame(final Activity act){
		FALog.i(">> preExitGame()111");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformAdapter.setappContext(act);
				FALog.i(">> preExitGame()222");
				if (isexit) {
					FALog.i(">> preExitGame()333");
				} else {
					isexit = true;
					waitExitSecond();
					FALog.i(">> preExitGame()444");
					exitgame(act, null);
				}
			}
		});
	}

	/**
	 * Runs exitgame without the debounce; the runnable argument is not passed on.
	 */
	public void preExitGame(final Activity act,Runnable runnable){
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformAdapter.setappContext(act);
				exitgame(act, null);
			}
		});
	}

	/**
	 * The exit adapter is chosen from type_reserve2 in joy_logo.chg. An unrecognized value shows a
	 * local confirm dialog that kills the process. If the config is missing, mSplashConfig is
	 * null and optString throws.
	 */
	private static void exitgame(final Activity activity,Runnable runnable){
		FALog.i(">> preExitGame()");
		if(runnable != null){
			FALog.i(">> runnable is not null");
		}
		// The splash config is re-read from assets on every exit attempt.
		mSplashConfig = getSplashConfig(activity);
		String exitLogo = mSplashConfig.optString("type_reserve2");
		exitsec = mSplashConfig.optString("type_reserve1");
		FALog.i(">> exitadpeter1:"+exitsec );
		FALog.i(">> exitadpeter2:"+exitLogo );
		String exitPlatform = "";
		// Maps the logo tag to an adapter key; the CM and CT tags resolve through getCmType and
		// getCtType, so the key follows which variant is supported.
		if(exitLogo.equals("CM_logo")){
			exitPlatform = getCmType();
		}   else if(exitLogo.equals("CT_logo")){
			exitPlatform = getCtType();
		}  else if(exitLogo.equals("KUGOU_logo")){
			exitPlatform = "KUGOU";
		}  else if(exitLogo.equals("BAIDU_logo")){
			exitPlatform = "BAIDU";
		}  else if(exitLogo.equals("OPPO_logo")){
			exitPlatform = "OPPO";
		}  else if(exitLogo.equals("VIVO_logo")){
			exitPlatform = "VIVO";
		}  else if(exitLogo.equals("UC_logo")){
			exitPlatform = "UC";
		}   else if(exitLogo.equals("360_logo")){
			FALog.i(">> is360:"+is360());
			// is360 tests whether the Platform360 class is present: with it the key is "360",
			// without it "3609028".
			if(is360()){
				exitPlatform = "360";
			}else{
				exitPlatform = "3609028";
			}

			FALog.i(">> exitadpeter2:"+exitPlatform );
		}    else if(exitLogo.equals("ANZHI_logo")){
			exitPlatform = "ANZHI";
		}    else if(exitLogo.equals("LETV_logo")){
			exitPlatform = "LETV";
		}    else if(exitLogo.equals("JINLI_logo")){
			exitPlatform = "JINLI";
		}    else if(exitLogo.equals("LENOVO_logo")){
			exitPlatform = "LENOVO";
		}    else if(exitLogo.equals("MIGUDM_logo")){
			exitPlatform = "MIGUDM";
		}       else if(exitLogo.equals("SOGOU_logo")){
			exitPlatform = "SOGOU";
		}
		else {
			FALog.i(">> exitsec no:"+exitsec);
			AlertDialog exit = new AlertDialog.Builder(activity)
					.setCancelable(false)
					.setTitle("退出")
					.setMessage("是否确定退出？")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
							System.exit(0);
						}
					}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
					.create();
			exit.setCanceledOnTouchOutside(false);
			exit.show();
			return;

		}

		FALog.i(">> exitadpeter3:" + exitPlatform);
		// When no adapter was built under the chosen key nothing is shown, and isexit stays set
		// until the 2 s timer clears it.
		PlatformAdapter pa = mAdapterMap.get(exitPlatform);
		if (pa != null) {
			pa.exitGame(new PaymentCallback() {
				@Override
				public void onCallback(int type, String data, String extra) {
					FALog.i(type+"|"+data);
					switch (type) {
						// Only the confirm result finishes the activity and exits the process; any
						// other result just clears the debounce flag so exit can be tried again.
						case PaymentCallback.EXIT_CONFIRM: {
							isexit = false;
							activity.finish();
							System.exit(0);
							break;
						}
						default:
							isexit = false;

					}
				}
			});
		}
	}

	/**
	 * Picks the first supported CM variant in the order CM150, CM130, CM26007, CM26008, else plain
	 * "CM" even when "CM" itself is not listed; for example [CM130, CM26008] gives "CM130".
	 * getSupportPlatform is a list of strings, so contains compares whole names.
	 */
	private static String getCmType() {
		return PlatformAdapter.getSupportPlatform().contains("CM150")?"CM150":
				PlatformAdapter.getSupportPlatform().contains("CM130")?"CM130":
						PlatformAdapter.getSupportPlatform().contains("CM26007")?"CM26007":
								PlatformAdapter.getSupportPlatform().contains("CM26008")?"CM26008":"CM";
	}

	/**
	 * Order CT424, CT425, CT; when none is supported the CM choice is returned, so [CM150] gives
	 * "CM150".
	 */
	private static String getCtType() {
		return PlatformAdapter.getSupportPlatform().contains("CT424")?"CT424":
				PlatformAdapter.getSupportPlatform().contains("CT425")?"CT425":
						PlatformAdapter.getSupportPlatform().contains("CT")?"CT":getCmType();
	}

	/**
	 * "CU" is checked first, so "CU30" is returned only when plain "CU" is absent: [CU30] gives
	 * "CU30", [CU, CU30] gives "CU"; with neither, the CM choice is returned.
	 */
	private static String getCuType() {
		return PlatformAdapter.getSupportPlatform().contains("CU")?"CU":
				PlatformAdapter.getSupportPlatform().contains("CU30")?"CU30":getCmType();
	}

	/**
	 * Returns the server's isMaxMoney unless it is null or empty, in which case "0"; doCharge
	 * compares the result with "0".
	 */
	public static String getPayInfo() {
		try {
			FALog.i("getPayInfo");
			if (isMaxMoney !=null && !isMaxMoney.equals("")){
				FALog.i("getPayInfo==isMaxMoney");
				return isMaxMoney;
			}else {
				return "0";
			}
		} catch (Throwable e) {
			FALog.i("getPayInfo==0");
			return "0";
		}
	}


	/**
	 * Entry point for a purchase by charge-point index; all work is posted to the UI thread, so it
	 * returns before any dialog or adapter call.
	 */
	public static void doCharge(final int chargePt){
		FALog.i(">> doCharge()");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					// Saves the requested charge point and its cached price (key "ChargePrice" +
					// index, default "0") into "payment_file" before routing.
					SharedPreferences spf = mActivity.getSharedPreferences("payment_file", 0);
					String charme = spf.getString("ChargePrice" + chargePt, "0");
					SharedPreferences.Editor editSharedPre = spf.edit();
					editSharedPre.putString("chargePt",String.valueOf(chargePt));
					editSharedPre.putString("chargePrice", charme);
					editSharedPre.commit();

					// The platform is chosen before branching so both paths, and a later paysms,
					// use the same value; if getCurrentPlatform throws (for example on a
					// non-numeric price), the catch runs with the previous purchase's platform
					// still in currentPlatform.
					currentPlatform = getCurrentPlatform(chargePt);
					// Path "0": goods info comes from the chosen platform and toChargePrompt
					// always runs; the other path prompts only when getPrePayFlag is set and
					// otherwise pays directly.
					if (getPayInfo().equals("0")) {
						FALog.i("getPayInfo==0111");
						JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity, currentPlatform, String.valueOf(chargePt));
						FALog.d("chargeInfo =" + chargeInfo);
						if (chargeInfo != null) {
							goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
							// Prices are truncated to whole units, so "6.5" gives 6; a non-numeric
							// price throws into the catch below.
							goodsPrice = (int) Float.parseFloat(goodsPriceStr);
							goodName = chargeInfo.optString("goodsName", "");
						}
						toChargePrompt(chargePt);
					} else {
						FALog.i("getPayInfo==111");
						int chargeCount = PlatformAdapter.getChargeCount(mActivity);
						// An index outside 0..chargeCount-1 is reported as result 2 with four "1"
						// entries, without contacting any adapter.
						if (chargePt >= 0 && chargePt < chargeCount) {
							if (PlatformAdapter.getPrePayFlag(mActivity, chargePt)) {
								// 需要弹
								toChargePrompt(chargePt);
							} else {
								paysms(chargePt);
							}
						} else {
							ArrayList<String> list = new ArrayList<String>();
							list.add("1");
							list.add("1");
							list.add("1");
							list.add("1");
							PaymentConfig.InnerResult(2, list);
						}
					}

				} catch (Throwable e) {
					FALog.i("getPayInfo==111err");
					e.printStackTrace();
					int chargeCount = PlatformAdapter.getChargeCount(mActivity);
					if (chargePt >= 0 && chargePt < chargeCount) {
						if (PlatformAdapter.getPrePayFlag(mActivity, chargePt)) {
							// 需要弹
							toChargePrompt(chargePt);
						} else {
							paysms(chargePt);
						}
					} else {
						ArrayList<String> list = new ArrayList<String>();
						list.add("1");
						list.add("1");
						list.add("1");
						list.add("1");
						PaymentConfig.InnerResult(2, list);
					}
				}
			}

			// Shows the billing notice only on the first purchase ever: the flag in "sp_paytick"
			// is written as soon as the dialog appears, not when it is acknowledged. The
			// verification step runs right after either way, so its dialog can open above the
			// notice.
			private void toChargePrompt(final int payIndex) {
				SharedPreferences sp = mActivity.getSharedPreferences("sp_paytick",Context.MODE_PRIVATE);
				boolean isFirst = sp.getBoolean("isfirst", true);
				if(isFirst) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle("计费提示").setMessage("购买之前请确保网络正常。游戏过程中切勿断网，以免付费失败。首次购买扣费后，手机短信收到支付结果前，请勿断网。如切断网络或网络不稳定，有可能导致您的计费类型改变。一些经营类或电子棋牌类游戏过程中多次付费，当对话框再次弹出时，页面仍停留在上一次状态。切勿再次点击付费，防止多次付费。");
					builder.setNegativeButton("已阅读",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog ad = builder.create();
					ad.setCanceledOnTouchOutside(false);
					ad.setCancelable(false);
					ad.show();
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isfirst", false);
					editor.commit();
				}
				showSdkAPICheckCode(payIndex);
			}
		});
	}


	/**
	 * Takes the text between "help=" and the first "about": "help=Tap to buy.about=v1end" gives
	 * "Tap to buy.". A missing helpabout asset makes gethelpabout return null and this throws
	 * NullPointerException.
	 */
	public static String gethelpstr() {
		if(TextUtils.isEmpty(helpstr)){
			int head = gethelpabout().indexOf("help=");
			int end = gethelpabout().indexOf("about");
			helpstr =  gethelpabout().substring(head+5,end);
		}
		return helpstr;
	}

	/**
	 * Takes the text between "about=" and the first "end" in the whole asset: "help=x about=v1end"
	 * gives "v1".
	 */
	public static String getaboutstr() {
		if(TextUtils.isEmpty(aboutstr)){
			int head = gethelpabout().indexOf("about=");
			int end = gethelpabout().indexOf("end");
			aboutstr = gethelpabout().substring(head + 6, end);
		}
		return aboutstr;
	}

	/**
	 * Reads the whole asset with one read sized by available() and decodes it as UTF-8; any
	 * failure returns null.
	 */
	private static String gethelpabout() {
		String strContent = null;
		try (InputStream inputStream = mActivity.getAssets().open("helpabout")) {
			final byte[] data = new byte[inputStream.available()];
			inputStream.read(data);
			strContent = EncodingUtils.getString(data, "UTF-8"); //将数据转码
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return  strContent;
	}
	
	/**
	 * With Constants.curOpen at 0 the code dialog is skipped and payment starts at once; otherwise
	 * a passed check pays and a failed one reports result 2.
	 */
	static void showSdkAPICheckCode(final int payIndex) {
		if (Constants.curOpen == 0) {

			paysms(payIndex);
		} else {
			new CheckCodeDialog(mActivity, new CheckCodeListener() {
				@Override
				public void onResult(boolean flag) {
					if (flag) {
						paysms(payIndex);
					} else {
						ArrayList<String> list = new ArrayList<String>();
						list.add("1");
						list.add("1");
						list.add("1");
						list.add("1");
						PaymentConfig.InnerResult(2, list);
					}
				}
			}).show();
		}
	}

	/**
	 * Same flow as showSdkAPICheckCode but with the icon dialog.
	 */
	static void showSdkAPICheckIcon(final int payIndex) {
		if (Constants.curOpen == 0) {

			paysms(payIndex);
		} else {
			new CheckIconDialog(mActivity, new CheckCodeListener() {
				@Override
				public void onResult(boolean flag) {
					if (flag) {
						paysms(payIndex);
					} else {
						ArrayList<String> list = new ArrayList<String>();
						list.add("1");
						list.add("1");
						list.add("1");
						list.add("1");
						PaymentConfig.InnerResult(2, list);
					}
				}
			}).show();
		}
	}

	/**
	 * Game "260" and the four operator channel ids always give "SMS". Otherwise the parts are
	 * concatenated: AIBEI supported, at least one operator platform, and the first supported
	 * channel platform being a UC name give "SMSAIBEISMS", while a non-UC channel gives "CHANNEL"
	 * as the last part.
	 */
	public static String getPayType() {
		String smstype = "";
		String wxtype = "";
		String chltype = "";
		try {
			if(getgameid().equals("260")){
				return "SMS";
			}
			if (isOperator()){
				return "SMS";
			}else {
				if (PlatformAdapter.getSupportPlatform().contains("AIBEI")) {
					wxtype = "AIBEI";
				}
				if (PlatformAdapter.getOperatorPlatform().size() >=1){
					smstype = "SMS";
				}
				for (String platform : PlatformAdapter.getSupportPlatform()){
					if (PlatformAdapter.getChannelPlatform().contains(platform)){

						if (platform.contains("UC")){
							chltype = "SMS";
						}else {
							chltype = "CHANNEL";
						}
						break;
					}
				}
				FALog.i("getPayType==" + smstype + wxtype + chltype);
				return smstype + wxtype + chltype;

			}
		} catch (Throwable e) {
			FALog.i("getPayType== error" + smstype + wxtype + chltype);
			e.printStackTrace();
		}
		return smstype + wxtype + chltype;
	}
	/**
	 * Server operator "8" with WX support routes to WX only when the package checked by isInstall
	 * is present; otherwise a toast and result 2. All other cases pay with currentPlatform from
	 * the last doCharge.
	 */
	public static void paysms(int payIndex){
		FALog.i("paysms()");
		if(mOperator.equals("8") && PlatformAdapter.getSupportPlatform().contains("WX")){
			if(isInstall()){
				currentPlatform = "WX";
				paysms1(payIndex, currentPlatform,"");
			}else{
				FAToast.show(mActivity, "请先安装微信");
				ArrayList<String> list = new ArrayList<String>();
				list.add("1");
				list.add("1");
				list.add("1");
				list.add("1");
				PaymentConfig.InnerResult(2, list);
			}
		}else{
			paysms1(payIndex, currentPlatform,"");
		}
	}

	/**
	 * Resolves the adapter key for a charge point. Many branches return early, while others set
	 * currentPlatform and fall through to the final return, so it helps to trace each exit when
	 * editing. A non-numeric price from getChargePrice throws NumberFormatException to the caller.
	 */
	public static String getCurrentPlatform(int payIndex) {
		String currentPlatform = "";
		// A single supported platform wins outright, before any price parsing or carrier checks.
		if(PlatformAdapter.getSupportPlatform().size() == 1){
			currentPlatform = (String) PlatformAdapter.getSupportPlatform().get(0);
		}else{
			FALog.i("getChannelPlatform= " + PlatformAdapter.getChannelPlatform() );
			FALog.i("getSupportPlatform= " + PlatformAdapter.getSupportPlatform() );
			FALog.i("mOperatorName= " + mOperatorName);
			// Without a SIM and with channel platforms: HTA (checked in the supported list) comes
			// before MIWX, then UC, then the first channel platform.
			if(mOperatorName.equals("NOSIM") && PlatformAdapter.getChannelPlatform().size()>0){
				if(PlatformAdapter.getSupportPlatform().contains("HTA")){
					currentPlatform = "HTA";
				}else if(PlatformAdapter.getChannelPlatform().contains("MIWX")){
					currentPlatform = "MIWX";
				}  else if(PlatformAdapter.getChannelPlatform().contains("UC")){ currentPlatform = "UC";
				} else{
					currentPlatform = (String) PlatformAdapter.getChannelPlatform().get(0);
				}

			}else {
				if (pre == null) {
					pre = mActivity.getSharedPreferences("payment_file", 0);
				}

				String payxfcode = pre.getString("PayType", "0");
				FALog.i("payxfcode= " + payxfcode);
				FALog.i("mOperatorName= " + mOperatorName);
				String minprc = PlatformAdapter.getChargePrice(mActivity, String.valueOf(payIndex));
				int pprc = (int) Float.parseFloat(minprc);
				// JINLI: with no SIM always JINLI; with a SIM only for the indices listed in the
				// comma-separated "jinliForceCharge" config, so "1,3" and payIndex 3 give "JINLI".
				if (PlatformAdapter.getSupportPlatform().contains("JINLI")) {
					if (mOperatorName.equals("NOSIM")) {
						return "JINLI";
					} else {
						String forceCharge = PlatformAdapter.getDefaultConfig(mActivity, "jinliForceCharge");
						String[] forceChargeArr = forceCharge.trim().split(",");
						if (forceChargeArr.length > 0 && Arrays.asList(forceChargeArr).contains(payIndex + "")) {
							return "JINLI";
						}
					}
				}
				// These four channel ids are the ones isOperator checks, and each maps to a fixed
				// carrier family without looking at network or server codes.
				if (getcid().equals("0002160")) {
					currentPlatform = getCtType();
				} else if (getcid().equals("1000000")) {
					currentPlatform = getCmType();
				} else if (getcid().equals("0001582")) {
					currentPlatform = "CMMM";
				} else if (getcid().equals("2000000")) {
					currentPlatform = getCuType();
				} else if (PlatformAdapter.getSupportPlatform().contains("UUC")) {
					currentPlatform = "UUC";
				} else {
					// Offline routing follows only the SIM carrier. A CU SIM with neither CU nor
					// CU30 supported falls through to the server-code table below, as does a
					// CM-family SIM with no CM or CMMM platform.
					if (!FAUtil.isNetworkAvailable(mActivity) ) {
						if (mOperatorName.equals("CU")) {
							if (PlatformAdapter.getSupportPlatform().contains("CU")) {
								return getCuType();
							}
							if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
								return getCuType();
							}
						}else if (mOperatorName.equals("CT")){
							if (mOperator.equals("7")&&PlatformAdapter.getSupportPlatform().contains("CTDM")&&PlatformAdapter.isSupportPaymentCharge(mActivity,"CTDM",payIndex)){
								return "CTDM";
							}else {
								return getCtType();
							}
						} else {
							// With both CMMM and a CM variant supported, isDefault "0" selects the
							// CM variant and any other value selects "CMMM".
							if (PlatformAdapter.getSupportPlatform().contains("CMMM")&&(PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")||PlatformAdapter.getSupportPlatform().contains("CM26007")||PlatformAdapter.getSupportPlatform().contains("CM26008"))){
								return getDefault(mActivity).equals("0")?getCmType():"CMMM";
							}else if (PlatformAdapter.getSupportPlatform().contains("CMMM")){
								return "CMMM";
							}else if (PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")||PlatformAdapter.getSupportPlatform().contains("CM26007")||PlatformAdapter.getSupportPlatform().contains("CM26008")){
								return getCmType();
							}

						}
					}
					FALog.i("mOperator= " + mOperator);
					// Server operator codes map to single platforms, some with price floors: ANZHI
					// and LENOVO need a truncated price of at least 1 and SK at least 2, so code
					// "9" with price "1.5" (pprc 1) does not pick SK.
					if (mOperator.equals("15") && PlatformAdapter.getSupportPlatform().contains("ANZHI") && pprc >= 1) {
						currentPlatform = "ANZHI";
					} else if (mOperator.equals("16") && PlatformAdapter.getSupportPlatform().contains("LENOVO") && pprc >= 1) {
						currentPlatform = "LENOVO";
					} else if (mOperator.equals("17") && PlatformAdapter.getSupportPlatform().contains("JINLI")) {
						currentPlatform = "JINLI";
					} else if (mOperator.equals("18") && PlatformAdapter.getSupportPlatform().contains("OPPO")) {
						currentPlatform = "OPPO";
					} else if (mOperator.equals("9") && PlatformAdapter.getSupportPlatform().contains("SK") && pprc >= 2) {
						currentPlatform = "SK";
					} else if (mOperator.equals("11") && PlatformAdapter.getSupportPlatform().contains("MI")) {
						currentPlatform = "MI";
					} else if (mOperator.equals("19") && PlatformAdapter.getSupportPlatform().contains("AIBEI")) {
						currentPlatform = "AIBEI";
					} else if (mOperator.equals("20") && PlatformAdapter.getSupportPlatform().contains("TUMPAY")) {
						currentPlatform = "TUMPAY";
					} else if (mOperator.equals("21") && PlatformAdapter.getSupportPlatform().contains("4399")) {
						currentPlatform = "4399";
					} else if (mOperator.equals("22") && PlatformAdapter.getSupportPlatform().contains("HUAWEI")) {
						currentPlatform = "HUAWEI";
					} else if (mOperator.equals("23") && PlatformAdapter.getSupportPlatform().contains("MIWX")) {
						currentPlatform = "MIWX";
					} else if (mOperator.equals("24") && PlatformAdapter.getSupportPlatform().contains("PPS")) {
						currentPlatform = "PPS";
					} else if (mOperator.equals("25") && PlatformAdapter.getSupportPlatform().contains("VIVO")) {
						currentPlatform = "VIVO";
					} else if (mOperator.equals("26") && PlatformAdapter.getSupportPlatform().contains("SAMSUNG")) {
						currentPlatform = "SAMSUNG";
					} else if (mOperator.equals("27") && PlatformAdapter.getSupportPlatform().contains("HA")) {
						currentPlatform = "HA";
					} else if (mOperator.equals("28") && PlatformAdapter.getSupportPlatform().contains("HTA")) {
						currentPlatform = "HTA";
					}  else if (mOperator.equals("29") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
						currentPlatform = "DJDX";
					}else{
						FALog.i("mOperator=100 sta");
						if (mOperator.equals("100")&&PlatformAdapter.getSupportPlatform().contains("TYDX")) {
							currentPlatform = "TYDX";
						}else{
							FALog.i("mOperator=100  end");

							if (mOperator.equals("12")&&PlatformAdapter.getSupportPlatform().contains("MOT")) {
								currentPlatform = "MOT";
							}else {
								// Either 360 key is returned for game "155" on a CU SIM with
								// 3609028 supported, or when the price is at least 50, the server
								// code is "6", or there is no SIM; is360 picks the name.
								if(PlatformAdapter.getSupportPlatform().contains("360") || PlatformAdapter.getSupportPlatform().contains("3609028")){
									if(getgameid().equals("155") && mOperatorName.equals("CU") && PlatformAdapter.getSupportPlatform().contains("3609028")){
										return  is360() ?"360":"3609028";
									}
									if (pprc >= 50|| mOperator.equals("6")|| mOperatorName.equals("NOSIM")) {
										return  is360() ?"360":"3609028";
									}
								}
								// MDO needs a CM SIM, server code "10", MDO support and charge
								// info for this index.
								if (mOperatorName.equals("CM") && mOperator.equals("10") && PlatformAdapter.getSupportPlatform().contains("MDO") && PlatformAdapter.getPaymentChargeInfo(mActivity,"MDO",payIndex+"") != null) {
									currentPlatform = "MDO";
								} else if (minprice != null && !minprice.equals("")) {
									// When none of the listed carrier names is supported, the
									// inner checks fall through to getCmType, which yields "CM".
									if (!PlatformAdapter.getSupportPlatform().contains("CMMM") && !PlatformAdapter.getSupportPlatform().contains("CM") && !PlatformAdapter.getSupportPlatform().contains("CT") && !PlatformAdapter.getSupportPlatform().contains("CU") && !PlatformAdapter.getSupportPlatform().contains("CM130") && !PlatformAdapter.getSupportPlatform().contains("CM150") && !PlatformAdapter.getSupportPlatform().contains("CM26007") && !PlatformAdapter.getSupportPlatform().contains("CM26008") && !PlatformAdapter.getSupportPlatform().contains("TYDX") && !PlatformAdapter.getSupportPlatform().contains("DJDX")) {
										if (PlatformAdapter.getSupportPlatform().contains("CMMM")) {
											currentPlatform = "CMMM";
										} else if (PlatformAdapter.getSupportPlatform().contains("TYDX")) {
											currentPlatform = "TYDX";
										} else {
											currentPlatform = getCmType();
										}
									} else if (pprc <= Integer.parseInt(minprice)) {
										if (isFirstPayMin){
											if (minoperator1.equalsIgnoreCase("CU")) {
												currentPlatform = getCuType();
											} else if (minoperator1.equalsIgnoreCase("CT")) {
												currentPlatform = getCtType();
											}else if (minoperator1.equalsIgnoreCase("SMS") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
												currentPlatform = "TYDX";
											} else if (minoperator1.equalsIgnoreCase("DJDX") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
												currentPlatform = "DJDX";
											}else if (minoperator1.equalsIgnoreCase("CMMM")&&PlatformAdapter.getSupportPlatform().contains("CMMM")){
												currentPlatform ="CMMM";
											}else{
												currentPlatform = getCmType();
											}
										}else{
											if (minoperator.equalsIgnoreCase("SMS") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
												currentPlatform = "TYDX";
											} else if (minoperator.equalsIgnoreCase("DJDX") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
												currentPlatform = "DJDX";
											}else if (minoperator.equalsIgnoreCase("CMMM")&&PlatformAdapter.getSupportPlatform().contains("CMMM")){
												currentPlatform ="CMMM";
											}else if (minoperator.equalsIgnoreCase("CU")) {
												currentPlatform = getCuType();
											} else if (minoperator.equalsIgnoreCase("CT")) {
												currentPlatform = getCtType();
											} else {
												currentPlatform = getCmType();
											}
										}
									} else if (pprc >= Integer.parseInt(maxprice)) {
										if (isFirstPayMax){
											if (maxoperator1.equalsIgnoreCase("SMS") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
												currentPlatform = "TYDX";
											}else if (maxoperator1.equalsIgnoreCase("DJDX") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
												currentPlatform = "DJDX";
											}else if (maxoperator1.equalsIgnoreCase("CMMM")&&PlatformAdapter.getSupportPlatform().contains("CMMM")){
												currentPlatform = "CMMM";
											}else if (maxoperator1.equalsIgnoreCase("CU")) {
												currentPlatform = getCuType();
											} else if (maxoperator1.equalsIgnoreCase("CT")) {
												currentPlatform = getCtType();
											} else{
												currentPlatform = getCmType();
											}
										}else{
											if (maxoperator.equalsIgnoreCase("SMS") && PlatformAdapter.getSupportPlatform().contains("TYDX")) {
												currentPlatform = "TYDX";
											}else if (maxoperator.equalsIgnoreCase("DJDX") && PlatformAdapter.getSupportPlatform().contains("DJDX")) {
												currentPlatform = "DJDX";
											}else if (maxoperator.equalsIgnoreCase("CMMM")&&PlatformAdapter.getSupportPlatform().contains("CMMM")){
												currentPlatform = "CMMM";
											}else if (maxoperator.equalsIgnoreCase("CU")) {
												currentPlatform = getCuType();
											} else if (maxoperator.equalsIgnoreCase("CT")) {
												currentPlatform = getCtType();
											} else {
												currentPlatform = getCmType();
											}
										}
									} else {
										currentPlatform = getCmType();
									}
								} else if (mOperatorName.equals("CT")) {
									if (mOperator.equals("7")&&PlatformAdapter.getSupportPlatform().contains("CTDM")&&PlatformAdapter.isSupportPaymentCharge(mActivity,"CTDM",payIndex)){
										currentPlatform = "CTDM";
									}else{
										currentPlatform = getCtType();
									}
								} else {
									if (mOperatorName.equals("CU")) {
										if (PlatformAdapter.getSupportPlatform().contains("CU")) {
											return getCuType();
										}
										if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
											return getCuType();
										}
									} else if (mOperatorName.equals("CM")) {
										FALog.i("aaaaaaa22222");

										// CM SIM with server codes "4" (CMMM), "13" (MM) or "1" (a
										// CM variant); when none applies, getDefaultPayType
										// decides.
										if (mOperator.equals("4")&&PlatformAdapter.getSupportPlatform().contains("CMMM")){
											return "CMMM";
										}else if (mOperator.equals("13")&&PlatformAdapter.getSupportPlatform().contains("MM")){
											return "MM";
										}else if (mOperator.equals("1")&&(PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")||PlatformAdapter.getSupportPlatform().contains("CM26007")||PlatformAdapter.getSupportPlatform().contains("CM26008"))){
											FALog.i("mOperatorwqwqwq");
											return getCmType();
										}
									}
									FALog.i("默认计费");
									currentPlatform = getDefaultPayType();
								}
							}
						}
					}
				}
			}

		}
		return currentPlatform;
	}
	/**
	 * Copies reward settings from Reward.chg into the static fields; if the asset can't be read
	 * the properties are null and this throws NullPointerException.
	 */
	private static void getReward(Context context) {
		Properties props = getRewardProperties(context);
		isReward = props.getProperty("isReward");
		ObjectName = props.getProperty("ObjectName");
		HandName = props.getProperty("HandName");
		Reward = props.getProperty("Reward");
		RewardText = props.getProperty("RewardText");
	}

	private static Properties getRewardProperties(Context context) {
		try (InputStream is = context.getAssets().open("Reward.chg")) {
			Properties p = new Properties();
			p.load(is);
			return p;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Substring tests in order: any name containing "CM", "CMMM" and "CM130" included, gives
	 * "150"; names containing "CT" give "4.1.6"; others give "3.1.0".
	 */
	private static String getSdkVersion(String currentPlatform) {
		String sdkver = "3.1.0";
		if(currentPlatform.contains("CM")){
			sdkver ="150";
		}else if(currentPlatform.contains("CMMM")){
			sdkver ="3.1.9";
		} else if(currentPlatform.contains("CT")){
			sdkver ="4.1.6";
		}


		return sdkver;
	}

	/**
	 * Picks by SIM carrier: CU and CT through their type helpers, CM with the same
	 * CMMM-versus-variant rule as offline routing, and everything else through getCmType.
	 */
	public static String getDefaultPayType() {
		if(mOperatorName.equals("CU")){
			return getCuType();
		}else if(mOperatorName.equals("CT")){
			return getCtType();
		}else if(mOperatorName.equals("CM")){
			if (PlatformAdapter.getSupportPlatform().contains("CMMM")&&(PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")||PlatformAdapter.getSupportPlatform().contains("CM26007")||PlatformAdapter.getSupportPlatform().contains("CM26008"))){
				return getDefault(mActivity).equals("0")?getCmType():"CMMM";
			}else if (PlatformAdapter.getSupportPlatform().contains("CMMM")){
				return "CMMM";
			}else if (PlatformAdapter.getSupportPlatform().contains("CM")||PlatformAdapter.getSupportPlatform().contains("CM130")||PlatformAdapter.getSupportPlatform().contains("CM150")||PlatformAdapter.getSupportPlatform().contains("CM26007")||PlatformAdapter.getSupportPlatform().contains("CM26008")){
				return getCmType();
			}

		}else{
			return getCmType();
		}

		return  getCmType();
	}
	/**
	 * Hands one charge to the adapter under mcurrentPlatform and reports the outcome through
	 * PaymentConfig.InnerResult. paytype travels as "PLAT_TYPE" and the uid as "YUNWEI_UID"; a
	 * missing adapter or any exception reports result 2 with the charge index as the first list
	 * entry.
	 */
	public static void paysms1(final int payIndex,String mcurrentPlatform,final String paytype) {
		String currentPlatform = "";
		try {
			FALog.d("currentPlatform:" + mcurrentPlatform);
			currentPlatform = mcurrentPlatform;
			// curscPlatform records the key actually charged, which can differ from
			// currentPlatform when doCharge(int, String) passes its own.
			curscPlatform = currentPlatform;
			PlatformAdapter pa = (PlatformAdapter) mAdapterMap.get(currentPlatform);
			// Channel platforms other than UC refuse charges whose truncated price is below 1,
			// reporting result 2 before the adapter is called.
			if(PlatformAdapter.getChannelPlatform().contains(currentPlatform) && !currentPlatform.equals("UC")){
				int pprc = (int) Float.parseFloat(PlatformAdapter.getChargePrice(mActivity, String.valueOf(payIndex)) );
				if( pprc < 1){
					ArrayList<String> list = new ArrayList<String>();
					list.add("1");
					list.add("1");
					list.add("1");
					list.add("1");
					PaymentConfig.InnerResult(2, list);
					return;
				}
			}
			FALog.d("paysms1:" + currentPlatform);
			if(pa != null){
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("CHARGE_POINT", payIndex+"");
				params.put("PLAT_TYPE", paytype);
				params.put("YUNWEI_UID", Uid);
				
				pa.doCharge(params, new PaymentCallback() {
					@Override
					public void onCallback(int type, String data, String extra) {
						FALog.i(">> doCharge result1:" + type + "|" + data + "|" + extra);
						switch (type) {
							case PaymentCallback.CHARGE_SMS_PAY_SUCCESS:
							case PaymentCallback.CHARGE_PAY_FAIL:
							case PaymentCallback.CHARGE_PAY_CANCEL:
								// Within these three result cases the literal type is checked
								// again: 3 or 4 reports CHARGE_FAILED, 2 reports CHARGE_CANCELED,
								// and any other value falls to the failure below; mPaymentCb is
								// only tested for null, and the report still goes through
								// PaymentConfig.
								if (type==3||type==4){
									PaymentCb cb=mPaymentCb;
									if (cb!=null) {
										ArrayList<String> list = new ArrayList<String>();
										list.add("1");
										list.add("1");
										list.add("1");
										list.add("1");
										PaymentConfig.InnerResult(PaymentCb.CHARGE_FAILED, list);
									} else {
										FALog.e("mPaymentCb is null");
									}
									return;
								} else if (type==2){
									PaymentCb cb=mPaymentCb;
									if (cb!=null) {
										ArrayList<String> list = new ArrayList<String>();
										list.add("1");
										list.add("1");
										list.add("1");
										list.add("1");
										PaymentConfig.InnerResult(PaymentCb.CHARGE_CANCELED, list);
									} else {
										FALog.e("mPaymentCb is null");
									}
									return;
								}
								ArrayList<String> list = new ArrayList<String>();
								list.add("1");
								list.add("1");
								list.add("1");
								list.add("1");
								PaymentConfig.InnerResult(PaymentCb.CHARGE_FAILED, list);
								break;
							case PaymentCallback.CHARGE_STEP1_SUCCESS:
								FALog.i("not charge point   1");
								break;
							// Only the second-step success reports CHARGE_SUCCESS; a first-step
							// success just logs and waits for a later callback.
							case PaymentCallback.CHARGE_STEP2_SUCCESS:
								FALog.i("not charge point   3");
								ArrayList<String> list1 = new ArrayList<String>();
								list1.add("1");
								list1.add("1");
								list1.add("1");
								list1.add("1");
								PaymentConfig.InnerResult(PaymentCb.CHARGE_SUCCESS, list1);
								break;

						}
					}
				});
			}else{
				FALog.e("找不到模块:" + currentPlatform);
				ArrayList<String> list = new ArrayList<String>();
				list.add(new StringBuilder(String.valueOf(payIndex)).toString());
				list.add("1");
				list.add("1");
				list.add("1");
				PaymentConfig.InnerResult(2, list);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ArrayList<String> list = new ArrayList<String>();
			list.add(new StringBuilder(String.valueOf(payIndex)).toString());
			list.add("1");
			list.add("1");
			list.add("1");
			PaymentConfig.InnerResult(2, list);
		}
	}

	public static void showPlayRec(){
	}

	public static void savePlayRec(){
	}
	
	/**
	 * Channel "0002160" uses the CT adapter key and every other channel the CM key; with no such
	 * adapter, or when the adapter answers 103, the default page is tried, and with an empty URL
	 * it opens nothing.
	 */
	public static void startMoreGame(final Activity activity){
		FALog.i(">> startMoreGame()");
		PlatformAdapter.setappContext(activity);
		String platform = "";
		if(getcid().equals("1000000")){
			platform= getCmType();
		}else if(getcid().equals("0002160")){
			platform= getCtType();
		}else{
			platform= getCmType();
		}

		PlatformAdapter pa = mAdapterMap.get(platform);
		if(pa != null){
			pa.moreGame(new PaymentCallback(){
				@Override
				public void onCallback(int type, String data, String extra) {
					FALog.i(type+"|"+data);
					switch(type){
						case 103:
							// 没有更多游戏
							showDefaultMoreGame(activity, URL_MORE_GAME);
							break;
					}
				}
			});
		}else{
			showDefaultMoreGame(activity, URL_MORE_GAME);
		}
	}
	
	private static void showDefaultMoreGame(final Activity activity , String url){
		if (TextUtils.isEmpty(url)) {
			// No default more-games page is set: there is nothing to open.
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(URL_MORE_GAME);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(intent);	
			}
		});
	}
	
	public static void stopPlayRec(){
		
	}
	
	public static void startPlayRec(){

	}
		
	public static void initPlayRec(Activity activity){

	}
	
	/**
	 * Loads the more-games settings from the joy_moregame.chg asset into CenterConfig.
	 */
	public static void init_moregame(Activity activity){
		FALog.e("more"	, "init");
		CenterConfig.getInstance().loadConfigFile("joy_moregame.chg", activity);
	}
	
	public static void initSdk(Activity activity){

	}

	
	/**
	 * Offline, it posts message 0 at once; online, a worker thread posts message 1 on success and
	 * on any failure, so each path posts exactly one message and adapter creation always follows.
	 * The min/max fields are parsed after that post; they are read only at charge time.
	 */
	private static void loadServerConfig(final Context context){
		if (FAUtil.isNetworkAvailable(context)) {
			Thread t = new Thread(){
				public void run() {
					try {

						PaymentLimitBiz.getInstance(context);
						ArrayList map = PaymentLimitBiz.getBasicParams();
						FALog.i("server map: " + map);
						// A null or failed response throws out of this block; the catch still
						// posts to the handler, and the server fields keep their previous values.
						JSONObject o = HttpClientUtil.postJSON("https://data.example/operator/config.php", map);
						FALog.i("server resp: " + o);
						// optString returns "" for missing keys, so an absent "operator" leaves
						// mOperator matching none of the routing codes.
						mOperator = o.optString("operator");
						mChargeShow = o.optString("chargeShow");
						Showcj = o.optString("chajian");
						mMishow = o.optString("mishow");
						isMaxMoney = o.optString("isMaxMoney");
						money_type = o.optString("money_type");

						FALog.i("server resp: " + "_" + mOperator + "_" + mChargeShow + "_" + mMishow + "_" + isMaxMoney + "_" + money_type);
						if (mOperator.equals("27")) {
							FALog.i("setBwc: true");
							setBwc(true);
						}

						Message msg = new Message();
						msg.what = 1;
						minithandler.sendMessageDelayed(msg, 1);
						JSONObject cm = o.optJSONObject("cm");
						if (cm != null){
							JSONArray minjo = cm.optJSONArray("min");
							if(minjo != null) {
								// A missing first "min" entry becomes "0" via optInt, but the
								// "max" entries use getInt/getString, which throw when missing;
								// the handler message has already been posted by then.
								minprice = new StringBuilder(String.valueOf(minjo.optInt(0))).toString();
								minoperator = minjo.optString(1);
								minoperator1 = minjo.optString(2);
							}
							JSONArray maxiso = cm.optJSONArray("max");
							if(maxiso != null) {
								maxprice = new StringBuilder(String.valueOf(maxiso.getInt(0))).toString();
								maxoperator = maxiso.getString(1);
								maxoperator1 = maxiso.getString(2);
							}
						}

					} catch (Throwable e) {
						Message msg = new Message();
						msg.what = 1;
						minithandler.sendMessageDelayed(msg, 1);
						e.printStackTrace();
					}
				}
			};

			t.start();
		}else{
			Message msg = new Message();
			msg.what = 0;
			minithandler.sendMessageDelayed(msg, 1);
		}
	}

	private static void loaddxConfig(Context context) {
		FALog.i("server resp: " + money_type);
	}
	
	/**
	 * Each call reopens and parses cha.chg; a read failure is printed and null is returned.
	 */
	private static Properties getProperties(Context context){
		try (InputStream is = context.getAssets().open("cha.chg")) {
			Properties p = new Properties();
			p.load(is);
			return p;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	private static Properties getRecProperties(Context context){
		try (InputStream is = context.getAssets().open("Rec.chg")) {
			Properties p = new Properties();
			p.load(is);
			return p;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns the first non-loopback address on any interface, which may be IPv6, or null when
	 * there is none or enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			FALog.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
	/**
	 * "1" for Wi-Fi, "2" for mobile, and "0" for no active network, any other type, or an error.
	 */
	public static String getNetworkInfo(Activity activity){
		String conNet = "0";
		try {
			ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null){
				conNet = "0";
			}else{

				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					conNet = "1";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					conNet = "2";
				} else{
					conNet = "0";
				}
			}

		} catch (Throwable e) {

		}
		return conNet;
	}
	static String intToIp(int i) {
		return (i & 0xff) + "." + ((i >> 8) & 0xff) + "." + ((i >> 16) & 0xff)
				+ "." + (i >> 24 & 0xff);
	}
	
	public static void loadlogconfig(final Context context) {
	}
	
	/**
	 * Rejects null or empty names with NullPointerException before storing.
	 */
	public static void setHandleName(String name) {		//设置handle对象名称
		if (name==null || name.equals("")) {
			throw new NullPointerException("handle name is null");
		}
		HANDLE_NAME = name;
	}
	
	
	private static String HANDLE_NAME = null;

	/**
	 * Pads single-character results: 7 gives "07" and 12 gives "12"; -5 is already two characters
	 * and stays "-5".
	 */
	public static void setMapid(int mapid) {
		if (String.valueOf(mapid).length() == 1) {
			Mapid = "0" + mapid;
		} else {
			Mapid = String.valueOf(mapid);
		}
	}

	/**
	 * Skipped for the four operator channels. Otherwise it sets Wi-Fi and mobile data to the same
	 * state, the latter through reflection; isopennet is set only if both calls succeed, and any
	 * failure is printed.
	 */
	static void setMobileData(boolean enabled) {
		try {
			if (!isOperator()) {
				toggleWifi(enabled);
				ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				// hidden API, reached through reflection
				cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
				isopennet = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pair of toggles on the given activity, without recording isopennet.
	 */
	public static void setMobileNet(Activity activity, boolean enabled) {
		try {
			if (!isOperator()) {
				((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void toggleWifi(boolean enabled) {
		((WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
	}

	/**
	 * Reads joy_logo.chg as UTF-8 in 1024-char chunks and returns its "logo_type2" object, or null
	 * when the asset, the JSON or that key is missing; exitgame dereferences the result.
	 */
	private static JSONObject getSplashConfig(Activity act){
		JSONObject ret = null;
		InputStream is = null;
		try {
			is = act.getAssets().open("joy_logo.chg");
			StringBuffer text = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(is,"utf-8");
			char [] buf = new char[1024];
			while(true){
				int len = isr.read(buf);
				if(len == -1){
					isr.close();
					break;
				}
				text.append(buf, 0, len);
			}
			JSONObject jo = new JSONObject(text.toString());

			ret = jo.optJSONObject("logo_type2");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Presence test: true when the Platform360 class can be loaded.
	 */
	public static boolean is360(){
		boolean found = false ;
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.Platform360");
			found = true;
		} catch (Throwable e) {
		}
		return found;
	}

	private static boolean isCM30(){
		boolean found = false ;
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.PlatformCM130");
			found = true;
		} catch (Throwable e) {
		}
		return found;
	}

	/**
	 * Presence test for the game-center SdkAPI class.
	 */
	public static boolean isyunwei(){
		boolean found = false ;
		try {
			Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
			found = true;
		} catch (Throwable e) {
		}
		return found;
	}



	/**
	 * Lists every installed package and tests for an exact package-name match; a null list gives
	 * false.
	 */
	private static boolean isAvilible(Context context, String packageName) {
		//获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		//获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		//用于存储所有已安装程序的包名
		List<String> pName = new ArrayList<String>();
		//从pinfo中将包名字逐一取出，压入pName list中
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
		return pName.contains(packageName);
	}

	/**
	 * paysms blocks the WX route when this returns false.
	 */
	public static boolean isInstall(){
		return isAvilible(mActivity, "com.tencent.mm");
	}

	/**
	 * Runs only when the BwcModule class exists and Showcj is positive. Later checks overwrite
	 * earlier ones, so supporting both CM and CM150 sends cmsdkCode "26006". Any exception, such
	 * as a non-numeric Showcj, is printed and skipped.
	 */
	private static void setbwcMode(){
		FALog.i("setbwcMode");
		try {
			Class.forName("com.use.bwc.BwcModule");
			int showcj =Integer.parseInt(Showcj);
			if (showcj >0){
				{
					HashMap<String, String> params =new HashMap<String, String>();
					params.put("uuid", GetUuid(mActivity));
					if (PlatformAdapter.getSupportPlatform().contains("CM") || PlatformAdapter.getSupportPlatform().contains("CM130")){
						params.put("cmsdkCode", "26005");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CM150")) {
						params.put("cmsdkCode", "26006");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CM26007")) {
						params.put("cmsdkCode", "26007");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CM26008")) {
						params.put("cmsdkCode", "26008");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CT424") || PlatformAdapter.getSupportPlatform().contains("CT425")) {
						params.put("ctsdkCode", "425");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CMMM")) {
						params.put("mmsdkCode", "3.1.10");
					}
					if (PlatformAdapter.getSupportPlatform().contains("CU30")) {
						params.put("cusdkCode", "4.1.3L2111B0614");
					}
					FALog.i("initModule1");
					BwcModule.initModule(mActivity, params);
					FALog.i("initModule2");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}


	/**
	 * The four channel ids treated as operator builds; they force "SMS" in getPayType and stop the
	 * network toggles.
	 */
	public static boolean isOperator(){
		String gpf = getcid();
		return (gpf.equals("1000000") || gpf.equals("2000000") || gpf.equals("0002160") || gpf.equals("0001582"));
	}


	public static synchronized void initOperator(Activity activity){
		FALog.i("initOperator");


	}

	public static  void Limitshow() {
	}

		/**
		 * Synchronized and flag-first, so concurrent or repeated calls build adapters once, and a
		 * throw partway through is not retried until onDestroy resets the flag. A platform whose
		 * build returns null is left out of mAdapterMap, so later lookups by that name return
		 * null.
		 */
		public static synchronized void initOperator1(Activity activity){
			FALog.i("initOperator1");
			if(hasInitOperator){
				FALog.i("已经初始化");
			}else {
				hasInitOperator = true;
				FALog.i(">> PaymentJoy.initSdk()55555");
				try {
					final ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
					FALog.i(">> platforms" + platforms);
					for (String platform : platforms) {
						PlatformAdapter pa = PlatformAdapter.build(platform);
						if (pa != null) {
							mAdapterMap.put(platform, pa);
							PackageManager pm = mActivity.getPackageManager();
							String app_name = mActivity.getApplicationInfo().loadLabel(pm).toString();
							HashMap<String,String> params = new HashMap<String,String>();
							params.put("GAME_ID", getgameid());
							params.put("GAME_NAME", app_name);
							params.put("CHANNEL_ID", getcid());
							params.put("YUNWEI_UID", Uid);
							// Every adapter gets the game id, app label, channel id and the uid
							// held at this moment.
							pa.onCreate(mActivity,params, new PaymentCallback() {
								@Override
								public void onCallback(int type, String data, String extra) {
									FALog.i("callback:" + type + "|" + data + "|" + extra+ "platforms" +String.valueOf(platforms));
								}
							});
						} else {
							FALog.i("初始化失败：" + platform);
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					FALog.i("初始化失败：");
				}
			}
		}


	/**
	 * True only when both manufacturer and brand start with "Xiaomi" and the device name contains
	 * "HM".
	 */
	public static boolean isHM() {

		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		String device = Build.DEVICE;

		if (manufacturer!=null && manufacturer.startsWith("Xiaomi") && brand.startsWith("Xiaomi") && device.indexOf("HM")!=-1) {
			return true;
		}
		return false;
	}

	

	public static boolean isMusicon() {
		FALog.i(">> isMusicon");
		return true;
	}

	
	/**
	 * Same channel-id test as haveMoreGame.
	 */
	public boolean isHasMoreGame(){
		FALog.i("channid=" + getcid());
		return (getcid().equals("1000000") || getcid().equals("0002160"));
	}
	
	/**
	 * Same test as isCMuser, so the carrier-name check is reached only with a non-null IMSI.
	 */
	public boolean isCM(){
		TelephonyManager manager = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String isp = manager.getSimOperatorName();
		String imsi = manager.getSubscriberId();
		return (imsi!=null && (imsi.startsWith("46000") || imsi.startsWith("46002") || isp.equals("中国移动") || imsi.startsWith("46007")));
	}

	/**
	 * Rebinds mActivity and the adapter context to the given activity before starting the charge.
	 */
	public void startCharge(Activity activity, PaymentParam param) {
		mActivity = activity;
		PlatformAdapter.setappContext(activity);
		doCharge(param.getmChargePt());
	}

	public void startCharge(PaymentParam param) {
		doCharge(param.getmChargePt());
	}

	/**
	 * The "daid" config names the ad platform; the call is made only when that name is supported
	 * and its adapter was built, and otherwise it just logs. poda and bnda follow the same rule.
	 */
	public static void cpda() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String adPlatform = PlatformAdapter.getDefaultConfig(mActivity, "daid") ;
				FALog.i(""+adPlatform);
				if(!PlatformAdapter.getSupportPlatform().contains(adPlatform)){
					FALog.i(""+adPlatform);
					return;
				}
				PlatformAdapter pa = mAdapterMap.get(adPlatform);
				if(pa != null){
					pa.cpda();
				}else{
					FALog.i(""+adPlatform);
				}
			}
		});

	}

	public static void poda() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String adPlatform = PlatformAdapter.getDefaultConfig(mActivity, "daid") ;
				FALog.i(""+adPlatform);
				if(!PlatformAdapter.getSupportPlatform().contains(adPlatform)){
					FALog.i(""+adPlatform);
					return;
				}
				PlatformAdapter pa = mAdapterMap.get(adPlatform);
				if(pa != null){
					pa.poda();
				}else{
					FALog.i(""+adPlatform);
				}
			}
		});

	}

	public static void bnda() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String adPlatform = PlatformAdapter.getDefaultConfig(mActivity, "daid") ;
				FALog.i(""+adPlatform);
				if(!PlatformAdapter.getSupportPlatform().contains(adPlatform)){
					FALog.i(""+adPlatform);
					return;
				}
				PlatformAdapter pa = mAdapterMap.get(adPlatform);
				if(pa != null){
					pa.bnda();
				}else{
					FALog.i(""+adPlatform);
				}
			}
		});

	}

	/**
	 * Returns "2" for every index.
	 */
	public static String getChargePrice(int payIndex){
		return "2";
	}

	/**
	 * WX and ZFB go through the AIBEI adapter with paytype as PLAT_TYPE. For any other paytype,
	 * paysms1 runs once for each supported platform that is also a channel platform, in list
	 * order, and each run reports its own result. A null paytype throws on the UI thread.
	 */
	public static void doCharge(final int payIndex,final String paytype){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentConfig.setappContext(mActivity);
			if (paytype.equals("WX") || paytype.equals("ZFB")){
				String pt = "AIBEI";
				JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity,pt,String.valueOf(payIndex));
				FALog.d("chargeInfo ="+chargeInfo);
				if(chargeInfo != null){
					goodsPriceStr = chargeInfo.optString("goodsPrice","0");
					goodsPrice = (int) Float.parseFloat(goodsPriceStr);
					goodName = chargeInfo.optString("goodsName","");
				}
				paysms1(payIndex, pt,paytype);
			}else {
				for (String pltp : PlatformAdapter.getSupportPlatform()) {
					if (PlatformAdapter.getChannelPlatform().contains(pltp)) {
						FALog.i("CHANNELplatform = " + pltp);
						JSONObject chargeInfo = PlatformAdapter.getPaymentChargeInfo(mActivity, pltp, String.valueOf(payIndex));
						FALog.d("chargeInfo =" + chargeInfo);
						if (chargeInfo != null) {
							goodsPriceStr = chargeInfo.optString("goodsPrice", "0");
							goodsPrice = (int) Float.parseFloat(goodsPriceStr);
							goodName = chargeInfo.optString("goodsName", "");
						}
						paysms1(payIndex, pltp, "");
					}
				}
				}
			}
		});


	}






}
