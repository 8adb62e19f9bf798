package com.obtalor.PaymentSdkV2.constants;

/**
 * 购买验证开关与限额。curOpen 为 0 时不弹验证对话框（由 PaymentLimitBiz.initRecharge 从 config.txt 读取）。
 * 其余为限额与今日累计，0 为未设置。
 */
public class Constants {
	/**
	 * Starts at 1, so the dialog is on until initRecharge runs.
	 */
	public static int curOpen = 1;
	public static int curchargeprice = 0;
	public static int curLogMonthprice = 0;
	public static int curLogTodayprice = 0;
	public static int curLogNumber = 0;
	public static int curNumber = 0;
	public static int todayPrice = 0;
	public static int todaynumber = 0;
}
