package com.obtalor.gamecenter.sdk.offline.log;

/**
 * Log types as LogAPI numbers them (the server's log switch for type n is arrLogInit[n-1]). Each
 * log entry carries its type as "logid".
 */
public interface LogParam {
	public static final int LOG_CHARGE = 1;
	public static final int LOG_CLICK = 2;
	public static final int LOG_CONSUME = 3;
	public static final int LOG_DEATH = 4;
	public static final int LOG_OUTPUT = 5;
	public static final int LOG_SNAP = 6;
	/**
	 * LOG_PAGE's server switch is arrLogInit[7]. No type is 7, so LogBiz ignores 7.
	 */
	public static final int LOG_PAGE = 8;
}
