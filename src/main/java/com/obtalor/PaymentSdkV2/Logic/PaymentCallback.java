/*
 * Receives result codes from a charging platform. PlatformCM reports charge outcomes and exit
 * choices through onCallback with these constants.
 */
package com.obtalor.PaymentSdkV2.Logic;

/**
 * 计费平台回调：平台把初始化、计费、退出的结果交给SDK。
 * 另外平台用到的数值：100 初始化成功，103 由游戏自定义退出/更多游戏。
 */
public abstract class PaymentCallback {
	public static final int CHARGE_SMS_PAY_SUCCESS = 1;
	public static final int CHARGE_PAY_CANCEL = 2;
	public static final int CHARGE_PAY_FAIL = 3;
	public static final int CHARGE_STEP1_SUCCESS = 5;
	public static final int CHARGE_STEP2_SUCCESS = 6;
	public static final int EXIT_CONFIRM = 100;
	public static final int EXIT_CANCEL = 101;

	/**
	 * data carries a short message and extra the charge point or null, as PlatformCM passes them.
	 */
	public abstract void onCallback(int type, String data, String extra);
}
