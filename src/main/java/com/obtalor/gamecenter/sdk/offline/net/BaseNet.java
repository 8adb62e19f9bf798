/*
 * Base for the request classes: it holds the Context and assembles the common form parameters that
 * describe the device, SIM, display, network, app package and signing certificate. getBasicParams
 * is the entry point. It calls the helpers for network type, device UUID, operator label and
 * signature serial, and on first use it may fill in Global.appId and this instance's channelId.
 * usbStatus is static, shared by all instances and sent as it stands. parseProtocolHead gives
 * subclasses one way to read status and msg from a reply.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.USBUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class BaseNet {

    /**
     * These keys are read by parseProtocolHead.
     */
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_MSG = "msg";
    protected Context mContext;
    public static String mmid = null;
    public static int usbStatus = 0;
    /**
     * Returned by GetUuid when reading the telephony or settings identifiers throws.
     */
    public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";

    public BaseNet(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 when there is no active network or it is not available, 1 for Wi-Fi and 2 for any
     * other type.
     */
    public static int getNetType(Context context) {
        int netType;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            netType = -1;
        } else {
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                netType = 2;
            } else {
                netType = 1;
            }
        }
        return netType;
    }

    /**
     * Reads the first signing certificate of this app's own package and returns its serial number
     * through parseSignature. Any exception, such as an empty signature array, is printed and an
     * empty string returned.
     */
    public static String getSingInfo(Context context) {
        String signNumber = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sig = signs[0];
            signNumber = parseSignature(sig.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signNumber;
    }

    private String getSinging() {

        return getSingInfo(mContext);
    }

    /**
     * Decodes the bytes as an X.509 certificate and returns the serial number in decimal, also
     * printing it to standard output. Only a CertificateException is caught and turned into an
     * empty string; other runtime exceptions propagate.
     */
    public static String parseSignature(byte[] signature) {
        String signNumber = "";
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            signNumber = cert.getSerialNumber().toString();
            System.out.println("signNumber:" + signNumber);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return signNumber;
    }

    /**
     * Builds a UUID from hashes: the Android ID hash fills the high 64 bits, and the low 64 bits
     * OR the device id hash, shifted up 32 bits, with the SIM serial hash. Concatenation with an
     * empty string turns null values into the text null, so they still hash. Any exception, such
     * as a SecurityException when phone permission is missing, returns DEFAULT_UUID.
     */
    public String GetUuid() {
        String uuid = DEFAULT_UUID;
        try {
            final TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = ""
                    + Secure.getString(mContext.getContentResolver(),
                    Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uuid = deviceUuid.toString();
        } catch (Exception e) {
            uuid = DEFAULT_UUID;
        }

        return uuid;
    }

    /**
     * Same as getBasicParams(null); the url only appears in the debug log.
     */
    protected ArrayList<BasicNameValuePair> getBasicParams() {
        return getBasicParams(null);
    }

    /**
     * Builds a new mutable list on each call, so callers can append their own pairs. The display
     * size, imsi, imei and iccid lookups are each guarded, so a failure skips or blanks only that
     * value. The other lookups, such as the operator and the Android ID, are unguarded, and their
     * exceptions reach the caller. Values such as imsi may be null.
     */
    protected ArrayList<BasicNameValuePair> getBasicParams(String url) {
        USBUtil.getInstance(mContext);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String os = String.valueOf(Build.VERSION.RELEASE);
        list.add(new BasicNameValuePair("android_version", os));

        try {
            WindowManager windowManager = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            list.add(new BasicNameValuePair("screen_width", String
                    .valueOf(displayMetrics.widthPixels)));
            list.add(new BasicNameValuePair("screen_height", String
                    .valueOf(displayMetrics.heightPixels)));
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        // has_google_market is 1 when the package com.android.vending is installed, else 0.
        if (SysCaller.isInstall(mContext, "com.android.vending")) {
            list.add(new BasicNameValuePair("has_google_market", String
                    .valueOf(1)));
        } else {
            list.add(new BasicNameValuePair("has_google_market", String
                    .valueOf(0)));
        }

        list.add(new BasicNameValuePair("operator", tm.getSimOperator()));
        list.add(new BasicNameValuePair("language", Locale.getDefault()
                .getLanguage()));
        list.add(new BasicNameValuePair("country", Locale.getDefault()
                .getCountry()));
        try {
            list.add(new BasicNameValuePair("imsi", tm.getSubscriberId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            list.add(new BasicNameValuePair("imei", tm.getDeviceId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.add(new BasicNameValuePair("sdkVer", "1"));
        list.add(new BasicNameValuePair("regTime", Global.regTime + ""));
        list.add(new BasicNameValuePair("package_name", mContext
                .getPackageName()));
        list.add(new BasicNameValuePair("net_type", String
                .valueOf(getNetType(mContext))));

        // A negative Global.appId means it is not known yet; it is then filled from Utils.getAppId
        // and kept in Global for later calls.
        if (Global.appId < 0) {
            Global.appId = Integer.valueOf(Utils.getAppId(mContext));
        }
        list.add(new BasicNameValuePair("app_id", String
                .valueOf(Global.appId)));
        list.add(new BasicNameValuePair("uuid", GetUuid()));
        list.add(new BasicNameValuePair("version", Utils
                .getVersion(mContext)));// app versionname
        list.add(new BasicNameValuePair("mobile", Build.MODEL));// mobilemodel
        list.add(new BasicNameValuePair("versionCode", String.valueOf(Utils
                .getVersionCode(mContext))));// AppVersion

        list.add(new BasicNameValuePair("singing", getSinging()));
        // put channelid
        if (channelId == null || "".equals(channelId)) {
            getChannelId();
        }
        list.add(new BasicNameValuePair("gameid", String
                .valueOf(Global.gameId)));
        String opName = getOpName();
        list.add(new BasicNameValuePair("opName", opName));
        list.add(new BasicNameValuePair("channel_id",
                channelId));
        list.add(new BasicNameValuePair("guid", SdkAPI.getUid()));
        list.add(new BasicNameValuePair("usb", usbStatus + ""));
        // Reads through Global.gameContext rather than mContext, so that global must be set before
        // any request is built.
        final String androidid = Secure.getString(Global.gameContext.getContentResolver(),
                Secure.ANDROID_ID);
        list.add(new BasicNameValuePair("androidid", androidid));

        String iccid = null;
        try {
            iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // iccid falls back to an empty string when it can't be read, unlike imsi and imei, whose
        // pairs are left out when the lookup throws.
        if (iccid == null) {
            iccid = "";
        }
        list.add(new BasicNameValuePair("iccid", iccid));
        // Logs every pair at debug level, prefixed with the url, which prints as null when none
        // was given.
        for (BasicNameValuePair pair : list) {
            Log.d("BaseNet", url + " ___ " + pair.getName() + "_:_" + pair.getValue());
        }
        return list;
    }

    public String channelId = null;

    /**
     * Overwrites channelId only with a non-null value, so an id found earlier survives a later
     * lookup that returns null.
     */
    public void getChannelId() {
        String localChannelId = Utils.getChannelId(mContext);
        if (localChannelId != null) {
            channelId = localChannelId;
        }
    }

    /**
     * Maps the SIM operator code to a short label: the listed codes give CM, CU or CT, any other
     * non-empty code gives CM, and an empty or null code or any exception gives NOSIM. Example:
     * 46001 gives CU.
     */
    public String getOpName() {
        String op = "NOSIM";
        try {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);

            final String operator = tm.getSimOperator();
            if (operator != null && !"".equals(operator)) {
                if (operator.equals("46000") || operator.equals("46002")
                        || operator.equals("46007")) {
                    op = "CM";
                } else if (operator.equals("46001") || operator.equals("46006")) {
                    op = "CU";
                } else if (operator.equals("46003") || operator.equals("46005")) {
                    op = "CT";
                } else {
                    op = "CM";
                }
            }
        } catch (Exception e) {
            op = "NOSIM";
            e.printStackTrace();
        }
        return op;
    }

    /**
     * Fills status and msg only when present, leaving the defaults otherwise. A null jsonObject or
     * a non-integer status throws inside the try and makes the result null.
     */
    protected ProtocolHead parseProtocolHead(JSONObject jsonObject) {
        ProtocolHead protocolHead = null;
        try {
            protocolHead = new ProtocolHead();
            if (jsonObject.has(PARAM_STATUS)) {
                protocolHead.status = jsonObject.getInt(PARAM_STATUS);
            }
            if (jsonObject.has(PARAM_MSG)) {
                protocolHead.msg = jsonObject.getString(PARAM_MSG);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            protocolHead = null;
        }
        return protocolHead;
    }
}
