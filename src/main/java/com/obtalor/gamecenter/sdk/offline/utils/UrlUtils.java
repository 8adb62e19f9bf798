/*
 * Builds query strings for server requests from app, device and account data, and supplies the
 * helpers that produce those values. formatUrl always appends a fixed set of parameters, while
 * getUrlConfig adds only keys it does not find in the URL. The device uuid is derived from
 * telephony and settings identifiers, the carrier code from the subscriber id prefix, and the
 * signing value from the serial number of the app's first signing certificate. A single instance
 * is kept, holding the first Context it was given.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.UUID;

public class UrlUtils {
	/**
	 * Returned by getUuid when reading the device identifiers throws.
	 */
	public String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	private Context context = null;
	private static UrlUtils instance = null;

	private UrlUtils(Context context) {
		this.context = context;
	}

	public static UrlUtils getInstance(Context context) {
		if (instance == null)
			instance = new UrlUtils(context);
		return instance;
	}

	/**
	 * Adds a separator only when the URL does not already end in one: "a?" becomes "a?k=v", and
	 * "a?x=1" becomes "a?x=1&k=v". Keys and values are appended as given, without URL encoding.
	 */
	private String addParam(String url, String key, String value) {
		if (!url.endsWith("&") && !url.endsWith("?"))
			url += "&";
		url += (key + "=" + value);
		return url;
	}

	private String getSinging() {
		return getSingInfo(context);
	}

	/**
	 * 加参数
	 */
	public String formatUrl(String url) {
		// Makes sure a '?' is present so the first addParam call adds no '&'. Each parameter is
		// appended even if the URL already contains it.
		if (!url.contains("?"))
			url += "?";
		url = addParam(url, "uuid", getUuid());
		url = addParam(url, "uid", SdkAPI.getUid());
		url = addParam(url, "app_id", String.valueOf(Global.appId));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(context));
		url = addParam(url, "version", Utils.getVersion(context));
		url = addParam(url, "versionCode", String.valueOf(Utils.getVersionCode(context)));
		url = addParam(url, "opName", getOpName());
		url = addParam(url, "regTime", Global.regTime + "");
		url = addParam(url, "singing", getSinging());
		// The token comes from the current account, then from the last saved login record, and is
		// an empty string if neither exists.
		Account account = AccountAPI.getCurrentAccount();
		String token = "";
		if (account != null)
			token = account.token.value;
		else {
			if (AccountAPI.getLastLoginRecord(context) == null)
				token = "";
			else
				token = AccountAPI.getLastLoginRecord(context).token.value;
			// With no current account, a fast login starts in the background. This method does not
			// wait for it, so the URL still carries the older or empty token.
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
	 * 获取网络运营商
	 */
	public String getOpName() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The leading digits of the subscriber id are matched against fixed prefixes. A null or
		// empty id gives NOSIM, and any unmatched prefix falls back to CM, the same code as the
		// first group.
		String simId = telephonyManager.getSubscriberId();
		if (simId == null || "".equals(simId))
			return "NOSIM";
		if (simId.startsWith("46000") || simId.startsWith("46002")
				|| simId.startsWith("46007"))
			return "CM";
		else if (simId.startsWith("46001") || simId.startsWith("46006"))
			return "CU";
		else if (simId.startsWith("46003") || simId.startsWith("46005"))
			return "CT";
		return "CM";
	}

	/**
	 * 获取签名信息
	 */
	public String getSingInfo(Context context) {
		String singInfo = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Only the first signature is used; any exception, including a missing signature,
			// yields an empty string.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			singInfo = parseSignature(packageInfo.signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			singInfo = "";
		}
		return singInfo;
	}

	/**
	 * 格式化url
	 */
	public String getUrlConfig(String url) {
		if (!url.contains("?"))
			url = url + "?";
		if (!url.contains("?uid=") && !url.contains("&uid="))
			url = url + "&uid=" + SdkAPI.getUid();
		if (!url.contains("channel_id"))
			url = url + "&channel_id=" + SdkAPI.getChannelId();
		if (!url.contains("app_id"))
			url = url + "&app_id=" + Global.appId;
		if (!url.contains("token"))
			url = url + "&token=" + SdkAPI.getToken();
		if (!url.contains("uuid"))
			url = url + "&uuid=" + getUuid();
		return url;
	}

	/**
	 * 获取uuid
	 */
	public String getUuid() {

		String uuid = DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The "" + prefix turns null identifiers into the text "null", so hashCode never sees
			// null. The android id hash fills the high 64 bits; the low 64 bits are the device
			// hash shifted up by 32, ORed with the SIM serial hash, which sign-extends over the
			// upper half if it is negative.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception ex) {
			// keep the default uuid
		}
		return uuid;
	}

	/**
	 * 解析签名
	 */
	public String parseSignature(byte[] signature) {
		// Returns the certificate serial number in decimal, or an empty string if parsing fails;
		// the value is also printed to standard output.
		String signNumber = "";
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			BigInteger bn = cert.getSerialNumber();
			signNumber = bn.toString();
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
			signNumber = "";
		}
		return signNumber;
	}
}
