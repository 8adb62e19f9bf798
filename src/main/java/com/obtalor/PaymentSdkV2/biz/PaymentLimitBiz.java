/*
 * Sets the purchase-verification switch and builds the device parameters for the operator config
 * request. Both read from the Context handed to getInstance.
 */
package com.obtalor.PaymentSdkV2.biz;

import android.content.Context;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * 购买验证设置与运营商配置请求的设备参数。
 */
public class PaymentLimitBiz {
	private static PaymentLimitBiz mInstance = null;
	private static Context mContext = null;

	private PaymentLimitBiz() {
	}

	public static PaymentLimitBiz getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PaymentLimitBiz();
		}
		// mContext is replaced on every call, so both methods use the Context from the latest
		// getInstance.
		mContext = context;
		return mInstance;
	}

	/**
	 * 读取 payment_res/config.txt 的 curOpen（购买前是否弹验证对话框）。
	 */
	public void initRecharge() {
		// A missing key gives "1". A non-numeric value throws NumberFormatException out of this
		// method.
		Constants.curOpen = Integer.parseInt(PlatformAdapter.getDefaultConfig(mContext, "curOpen", "1"));
	}

	/**
	 * 运营商配置请求的参数，须先调用 getInstance(context)。
	 */
	public static ArrayList<BasicNameValuePair> getBasicParams() {
		// The pairs are gameId, channelId, uuid, imsi and operator, in that order. imsi and
		// operator are PaymentJoy's static fields as they stand at call time.
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("gameId", PaymentJoy.getgameid(mContext)));
		list.add(new BasicNameValuePair("channelId", PaymentJoy.getcid(mContext)));
		list.add(new BasicNameValuePair("uuid", PaymentJoy.GetUuid(mContext)));
		list.add(new BasicNameValuePair("imsi", PaymentJoy.mimsi));
		list.add(new BasicNameValuePair("operator", PaymentJoy.mOperatorNumber));
		return list;
	}
}
