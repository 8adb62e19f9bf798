/*
 * Gives payment platform adapters a shared base and the static lookups they draw on. build()
 * creates a platform subclass by name, and the static list getters find which named platforms have
 * a class present. The static config getters read payment_res/config.txt, payment_res/init.txt and
 * each platform's joy_payment_<name>.txt, caching the results. The Activity is shared by all
 * instances, so onCreate(Activity, ...) or setappContext must run before doCharge or getActivity.
 * onCreate and doCharge merge caller parameters into the instance map, then post the subclass's
 * onCreate(callback) or pay(callback) to the UI thread.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logo.AbsLogo;
import com.obtalor.PaymentSdkV2.Logo.LogoConfig;
import com.obtalor.PaymentSdkV2.Logo.LogoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONObject;

public abstract class PlatformAdapter {

    private static final String PAYMENT_CONFIG = "payment_res/config.txt";
    private static final String PAYMENT_CONFIG_INIT = "payment_res/init.txt";
    private static Activity mActivity;
    /**
     * Filled once by getChannelPlatform; volatile so the unsynchronized first null check in that
     * method sees a fully built list.
     */
    private static volatile ArrayList<String> mChannPlatform;
    private static JSONObject mChargePrice;
    private static Properties mDefaultConfig;
    private static Properties mDefaultConfigInit;
    private static volatile ArrayList<String> mOperatorPlatform;
    private static volatile ArrayList<String> mSupportPlatform;
    /**
     * Candidate names for getOperatorPlatform; a name is kept only if its class
     * com.obtalor.PaymentSdkV2.model.Platform<name> loads.
     */
    private static final String[] mSupportOperatorPlatform = { "CM", "CM130", "CM150", "CM26007", "CM26008", "CU", "CU30", "CT", "CT424", "CT425", "CMMM", "MM", "CTDM", "UUC", "TYDX" };
    private static final String[] mSupportchannPlatform = { "360", "MI", "MOT", "UC", "BAIDU", "3609028", "ANZHI", "LENOVO", "JINLI", "OPPO", "YOUKU", "HUAWEI", "VIVO", 
        "4399", "MIWX", "PPS", "MEIZU", "WYYX", "LETV", "CTTV", "SAMSUNG", "KUPAI", "YSDK", "AIBEI" };
    /**
     * Candidate names for getSupportPlatform, probed the same way; the result keeps this array's
     * order.
     */
    private static final String[] mSupportAllPlatform = new String[] { "CM", "CM150", "CM130", "CM26007", "CM26008", "CT", "CT424", "CT425", "CMMM", "MM",
        "CU", "CU30", "360", "MI", "MIPUSH", "BAIDU", "MDO", "MOT", "UUC", "SK", "WX", "CTDM", "UC", "KUGOU", "EXCT", "EXCU", "AIBEI", "HUAWEIPUSH",
        "3609028", "ANZHI", "LENOVO", "JINLI", "JINLIAD", "EXCU30", "UUCAD", "OPPO", "YOUKU", "HUAWEI", "VIVO", "SAMSUNG", "UMPAY", "4399", "MIWX", "PPS", "CMVD", "CTMG", "TUMPAY",
        "TYDX", "QQH5", "MEIZU", "WYYX", "CTTV", "LETV", "HA", "MIGUDM", "HTA", "MIGUTV", "KUPAI", "WS", "SF", "DANGBEI", "YST", "HIS", "COOCAA", "KONKA", "TVLE",
        "HUAN", "DJDX", "WOC", "BDST","BSTONG", "YSDK", "SOGOU" };
    /**
     * Per-platform cache of joy_payment files for the static getPaymentChargeInfo, keyed by the
     * name as passed, so different casing gives separate entries.
     */
    private static HashMap<String, FAJson> mPaymentConfigMap;
    private FAJson mPaymentConfig;
    /**
     * Payment parameters merged from onCreate and doCharge; later puts overwrite equal keys, and
     * older keys stay.
     */
    private HashMap<String, String> mPaymentMap;
    /**
     * Set only by build(); when null, getPaymentConfig returns null.
     */
    private String mPaymentTxt;

    static {
        PlatformAdapter.mChannPlatform = null;
        PlatformAdapter.mChargePrice = null;
        PlatformAdapter.mDefaultConfig = null;
        PlatformAdapter.mDefaultConfigInit = null;
        PlatformAdapter.mOperatorPlatform = null;
        PlatformAdapter.mSupportPlatform = null;
        PlatformAdapter.mPaymentConfigMap = new HashMap<String, FAJson>();
    }

    public PlatformAdapter() {
        super();
        this.mPaymentMap = new HashMap<String, String>();
    }

    /**
     * Reflectively creates Platform<s>; for example "MI" loads PlatformMI and points it at
     * payment_res/joy_payment_mi.txt. Any failure ends in the catch, and null is returned,
     * including a missing class, a failed newInstance, or a class that is not a PlatformAdapter
     * (its null candidate throws on the field write).
     */
    public static PlatformAdapter build(final String s) {
        PlatformAdapter adapter = null;
        PlatformAdapter candidate = null;
        try {
            final Object instance = Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + s).newInstance();
            if (instance instanceof PlatformAdapter) {
                candidate = (PlatformAdapter)instance;
            }
            adapter = candidate;
            final PlatformAdapter target = adapter;
            target.mPaymentTxt = "payment_res/joy_payment_" + s.toLowerCase(Locale.getDefault()) + ".txt";
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        return adapter;
    }

    public static ArrayList<String> getChannelPlatform() {
        // Double-checked locking: the list is built once under the class lock and then returned
        // without locking; callers share that same list.
        if (PlatformAdapter.mChannPlatform == null) {
            synchronized(PlatformAdapter.class) {
                if (PlatformAdapter.mChannPlatform == null) {
                    final ArrayList<String> list = new ArrayList<String>();
                    for (final String s : PlatformAdapter.mSupportchannPlatform) {
                        try {
                            // Only whether the class loads matters; a ClassNotFoundException drops
                            // the name, and other errors are not caught here.
                            Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + s);
                            list.add(s);
                        }
                        catch (ClassNotFoundException ex) {
                            continue;
                        }
                    }
                    PlatformAdapter.mChannPlatform = list;
                }
            }
        }
        return PlatformAdapter.mChannPlatform;
    }

    /**
     * Parses charge_price from config.txt as a JSON object once and looks up key s. With
     * charge_price {"0":"200","1":"600"}, s "1" gives "600", and a missing key gives "". If the
     * parse throws, the cache stays null, so "" is returned and the parse is retried on the next
     * call.
     */
    public static String getChargePrice(final Context context, final String s) {
        if (PlatformAdapter.mChargePrice == null) {
            try {
                PlatformAdapter.mChargePrice = new JSONObject(FAProperty.getProperty(context, "payment_res/config.txt").getProperty("charge_price", ""));
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
        String optString = "";
        if (PlatformAdapter.mChargePrice != null) {
            optString = PlatformAdapter.mChargePrice.optString(s);
        }
        return optString;
    }

    /**
     * Number of charge points: the entries of charge_price in config.txt (points 0 .. count-1).
     */
    public static int getChargeCount(final Activity activity) {
        // Called only so the charge_price cache is loaded before its size is read; "0" is an
        // arbitrary key.
        getChargePrice(activity, "0");
        return PlatformAdapter.mChargePrice != null ? PlatformAdapter.mChargePrice.length() : 0;
    }

    /**
     * Whether charge point n shows the billing notice and check first: config.txt "prePay_" + n,
     * "1" (the default) for yes.
     */
    public static boolean getPrePayFlag(final Activity activity, final int n) {
        return "1".equals(getDefaultConfig(activity, "prePay_" + n, "1"));
    }

    public static String getDefaultConfig(final Context context, final String s) {
        return getDefaultConfig(context, s, "");
    }

    /**
     * Caches config.txt properties on first use. If the loader yields null, defaultValue is
     * returned and the load is tried again on the next call.
     */
    public static String getDefaultConfig(final Context context, final String key, String defaultValue) {
        if (PlatformAdapter.mDefaultConfig == null) {
            PlatformAdapter.mDefaultConfig = FAProperty.getProperty(context, "payment_res/config.txt");
        }
        if (PlatformAdapter.mDefaultConfig != null) {
            defaultValue = PlatformAdapter.mDefaultConfig.getProperty(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Same caching as getDefaultConfig but over init.txt, with "" for missing keys or a missing
     * file.
     */
    public static String getDefaultConfigInit(final Context context, final String s) {
        if (PlatformAdapter.mDefaultConfigInit == null) {
            PlatformAdapter.mDefaultConfigInit = FAProperty.getProperty(context, "payment_res/init.txt");
        }
        String property;
        if (PlatformAdapter.mDefaultConfigInit != null) {
            property = PlatformAdapter.mDefaultConfigInit.getProperty(s, "");
        }
        else {
            property = "";
        }
        return property;
    }

    public static ArrayList<String> getOperatorPlatform() {
        if (PlatformAdapter.mOperatorPlatform == null) {
            synchronized(PlatformAdapter.class) {
                if (PlatformAdapter.mOperatorPlatform == null) {
                    final ArrayList<String> list = new ArrayList<String>();
                    for (final String s : PlatformAdapter.mSupportOperatorPlatform) {
                        try {
                            Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + s);
                            list.add(s);
                        }
                        catch (ClassNotFoundException ex) {
                            continue;
                        }
                    }
                    PlatformAdapter.mOperatorPlatform = list;
                }
            }
        }
        return PlatformAdapter.mOperatorPlatform;
    }

    /**
     * Static form of isSupportCharge for any platform name s, without building an adapter. It
     * caches the parsed joy_payment file by s and returns the charges.chargePoint_<s2> object, or
     * null when that entry is absent.
     */
    public static JSONObject getPaymentChargeInfo(final Context context, final String s, final String s2) {
        FAJson value = PlatformAdapter.mPaymentConfigMap.get(s);
        if (value == null) {
            value = new FAJson(context, "payment_res/joy_payment_" + s.toLowerCase(Locale.getDefault()) + ".txt");
            PlatformAdapter.mPaymentConfigMap.put(s, value);
        }
        JSONObject jsonObject;
        if (value != null) {
            jsonObject = value.optJSONObject("charges.chargePoint_" + s2);
        }
        else {
            jsonObject = null;
        }
        return jsonObject;
    }

    public static ArrayList<String> getSupportPlatform() {
        if (PlatformAdapter.mSupportPlatform == null) {
            synchronized(PlatformAdapter.class) {
                if (PlatformAdapter.mSupportPlatform == null) {
                    final ArrayList<String> list = new ArrayList<String>();
                    final String[] mSupportAllPlatform = PlatformAdapter.mSupportAllPlatform;
                    for (int length = mSupportAllPlatform.length, i = 0; i < length; ++i) {
                        final String s = mSupportAllPlatform[i];
                        try {
                            Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + s);
                            list.add(s);
                        }
                        catch (ClassNotFoundException ex) {
                            continue;
                        }
                    }
                    PlatformAdapter.mSupportPlatform = list;
                }
            }
        }
        return PlatformAdapter.mSupportPlatform;
    }

    /**
     * The logo config must be loaded before initLogos. The "begin_logo" is shown only if present,
     * and a failure while showing it is printed and ignored.
     */
    public static void initLogo(final Activity activity) {
        LogoConfig.getIntance().loadConfigFile("joy_logo.chg", activity);
        LogoManager.initLogos();
        if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
            try {
                ((AbsLogo) LogoManager.getInstance().getLogoMap().get("begin_logo")).showLoge(activity);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static boolean isSupportPaymentCharge(final Context context, final String s, final int n) {
        // For example n 3 checks charges.chargePoint_3 in the joy_payment file of platform s.
        return getPaymentChargeInfo(context, s, new StringBuilder(String.valueOf(n)).toString()) != null;
    }

    /**
     * Overwrites the Activity shared by every adapter instance.
     */
    public static void setappContext(final Activity mActivity) {
        PlatformAdapter.mActivity = mActivity;
    }

    public void bnda() {
    }

    public void cpda() {
    }

    /**
     * Needs the shared Activity to be set first. Parameters are merged into the instance map
     * before pay runs, so pay reads them through getPaymentMap; pay always runs on the UI thread,
     * whatever thread calls this.
     */
    public final void doCharge(final HashMap<String, String> hashMap, final PaymentCallback paymentCallback) {
        if (hashMap != null) {
            this.mPaymentMap.putAll(hashMap);
        }
        final StringBuilder append = new StringBuilder("doCharge:");
        final HashMap<String, String> paymentMap = this.mPaymentMap;
        FALog.i(append.append(paymentMap.toString()).toString());
        PlatformAdapter.mActivity.runOnUiThread((Runnable)new Runnable() {
            @Override
            public void run() {
                PlatformAdapter.this.pay(paymentCallback);
            }
        });
    }

    /**
     * Default result for subclasses without their own exit: callback code 103 with a fixed
     * message.
     */
    public void exitGame(final PaymentCallback paymentCallback) {
        paymentCallback.onCallback(103, "\u81ea\u5b9a\u4e49\u9000\u51fa", null);
    }

    protected final Activity getActivity() {
        return PlatformAdapter.mActivity;
    }

    /**
     * Lazily parses this adapter's joy_payment file with the shared Activity as context, so it
     * needs setappContext or onCreate(Activity, ...) first.
     */
    protected final FAJson getPaymentConfig() {
        if (this.mPaymentConfig == null && this.mPaymentTxt != null) {
            FALog.i("PAYMENT_TXT:" + this.mPaymentTxt);
            this.mPaymentConfig = new FAJson((Context)this.getActivity(), this.mPaymentTxt);
        }
        return this.mPaymentConfig;
    }

    protected final HashMap<String, String> getPaymentMap() {
        return this.mPaymentMap;
    }

    /**
     * Joins versionName without dots to versionCode; for example "1.2.3" with code 5 gives "1235".
     * Any failure, such as a missing package or a null versionName, gives "1000".
     */
    protected final String getVersion() {
        String str;
        try {
            final PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
            str = String.valueOf(packageInfo.versionName.replace(".", "")) + packageInfo.versionCode;
        }
        catch (Throwable t) {
            t.printStackTrace();
            str = "1000";
        }
        return str;
    }

    public boolean isMusicOn() {
        return true;
    }

    /**
     * True only when this adapter's own joy_payment file has a charges.chargePoint_<n> object;
     * context is not used.
     */
    public boolean isSupportCharge(final Context context, final int n) {
        boolean b = false;
        final FAJson paymentConfig = this.getPaymentConfig();
        JSONObject optJSONObject;
        if (paymentConfig != null) {
            optJSONObject = paymentConfig.optJSONObject("charges.chargePoint_" + n);
        }
        else {
            optJSONObject = null;
        }
        if (optJSONObject != null) {
            b = true;
        }
        return b;
    }

    /**
     * Default for subclasses without their own more-games page: code 103 with a fixed message.
     */
    public void moreGame(final PaymentCallback paymentCallback) {
        paymentCallback.onCallback(103, "\u81ea\u5b9a\u4e49\u66f4\u591a\u6e38\u620f", null);
    }

    /**
     * This and the empty lifecycle methods below are no-op defaults that subclasses may override.
     */
    public void onActivityResult(final int n, final int n2, final Intent intent) {
    }

    /**
     * Stores the Activity first, because the subclass onCreate(callback) posted below reaches it
     * through getActivity.
     */
    public final void onCreate(final Activity mActivity, final HashMap<String, String> hashMap, final PaymentCallback paymentCallback) {
        PlatformAdapter.mActivity = mActivity;
        if (hashMap != null) {
            this.mPaymentMap.putAll(hashMap);
        }
        PlatformAdapter.mActivity.runOnUiThread((Runnable)new Runnable() {
            @Override
            public void run() {
                PlatformAdapter.this.onCreate(paymentCallback);
            }
        });
    }

    /**
     * Default initialization reports code 100 at once; subclasses override it to set up their
     * platform.
     */
    public void onCreate(final PaymentCallback paymentCallback) {
        paymentCallback.onCallback(100, "\u521d\u59cb\u5316\u6210\u529f", null);
    }

    public void onDestroy() {
    }

    public void onNewIntent(final Intent intent) {
    }

    public void onPause() {
    }

    public void poda() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Implemented by each platform to start the charge; it runs on the UI thread and reads its
     * parameters from getPaymentMap.
     */
    protected abstract void pay(final PaymentCallback p0);
}
