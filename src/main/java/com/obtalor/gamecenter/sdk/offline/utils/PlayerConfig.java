/*
 * Reads and writes login times, a first-login flag and a notify flag in the private
 * SharedPreferences file "configs". Each call opens the preferences again and saves with commit,
 * so the value is on disk when the call returns. Missing times read as -1 and missing flags as
 * false.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 配置工具类. 配置文件如下： configs: shared_preference file. --
 * isFirstLogin:是否第一次登陆. -- firstLoginTime:首次登陆时间,long型. -- lastLoginTime:末次登陆时间,long型.
 */
public class PlayerConfig {

	public static final String FILE = "configs";

	/** 首次登陆标识. */
	private static final String KEY_IS_FIRST_LOGIN = "is_first_login";
	/** 首次登陆时间. */
	private static final String KEY_FIRST_LOGIN_TIME = "first_time";
	/** 末次登陆时间. */
	private static final String LAST_LOGIN_TIME = "last_time";
	/** 需要显示通知. */
	private static final String KEY_NEED_NOTIFY = "need_notify";

	public static long getFirstLoginTime(Context context) {
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		// -1 means never saved; saveLastLoginTime treats any value of 0 or less as unset.
		return p.getLong(KEY_FIRST_LOGIN_TIME, -1l);
	}

	public static long getLastLoginTime(Context context) {
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		return p.getLong(LAST_LOGIN_TIME, -1l);
	}

	public static boolean isFirstLogin(Context context) {
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		// Only saveLastLoginTime sets this to true, and no method here sets it back to false.
		return p.getBoolean(KEY_IS_FIRST_LOGIN, false);
	}

	public static void saveFisrtLoginTime(Context context, long firstLoginTime) {
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putLong(KEY_FIRST_LOGIN_TIME, firstLoginTime);
		e.commit();
	}

	public static void saveLastLoginTime(Context context, long lastLoginTime) {
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		Editor e = p.edit();
		e.putLong(LAST_LOGIN_TIME, lastLoginTime);
		// Reads the stored value, because editor e has not been committed yet.
		long firstLoginTime = getFirstLoginTime(context);
		if (firstLoginTime <= 0) {
			e.putBoolean(KEY_IS_FIRST_LOGIN, true);
			// Runs through its own editor and commit before e commits. For example, a first call
			// with 1000 finds -1, so both times become 1000 and the flag becomes true. A later
			// call with 2000 finds 1000, so only the last time changes.
			saveFisrtLoginTime(context, lastLoginTime);
		}
		e.commit();
	}

	public static void saveShouldNotify(Context context, boolean notify) {
		// With a null context this save does nothing, and shouldNotify returns false.
		if (context != null) {
			SharedPreferences p = context.getSharedPreferences(FILE,
					Context.MODE_PRIVATE);
			Editor e = p.edit();
			e.putBoolean(KEY_NEED_NOTIFY, notify);
			e.commit();
		}
	}

	public static boolean shouldNotify(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences p = context.getSharedPreferences(FILE,
				Context.MODE_PRIVATE);
		return p.getBoolean(KEY_NEED_NOTIFY, false);
	}

}
