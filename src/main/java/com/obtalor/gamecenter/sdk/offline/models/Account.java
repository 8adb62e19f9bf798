/*
 * Holds one user account's profile and login state, orders accounts for display, and builds avatar
 * URLs and a small JSON update body. Sorting puts online accounts first and, within each group,
 * the newest lastLoginTime first.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import android.util.SparseArray;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Comparable<Account> {
	public static final String UPDATE_PARAM_USERNAME = "username";
	public static final String UPDATE_PARAM_NICKNAME = "nickname";
	public static final String UPDATE_PARAM_AVATAR = "avatar";
	public static final String UPDATE_PARAM_PROVINCE = "city";

	public static final int TYPE_GUEST = 0;
	public static final int TYPE_OTHER = 1;

	public String username;
	public int uid;
	public String nickname;
	public String password;
	public String appName;
	public int systemAvatar = 0;
	public String avatar;
	public String signature;
	public int score;
	public long joyCoin;
	public String email;
	public int type;
	/* online or offline */
	public boolean isOnline;
	public long loginTime;
	public long lastLoginTime;
	public long regTime;
	public boolean isRememberPwd;
	public boolean isAutoLogin;

	public ArrayList<String> hasSelectInfos;

	/** 用于保存游戏下载好但是没安装的appName **/
	public SparseArray<String> playedAppNams;

	public Token token;
	/**
	 * 只有一个值:1,LOCAL_USER 本地用户
	 */
	public int userType;

	// 性別 男2 女1 其它3
	public int gender = -1;
	public int province;
	/* 昵称是否修改？ */
	public boolean isUpdateUsername = false;

	/* 是否关闭过精灵 */
	public boolean isGameboxOnline;

	/**
	 * A new account starts with remember-password and auto-login switched on.
	 */
	public Account() {
		super();
		isRememberPwd = true;
		isAutoLogin = true;
	}

	/**
	 * 以最后登陆时间排序， 离线账号在后面
	 */
	@Override
	public int compareTo(Account another) {
		// Both groups use the same inner rule, so only the online flag separates them. For
		// example, online A at time 100 sorts before offline B at 200. Two online accounts at 100
		// and 200 put the one at 200 first, and equal times fall back to nickname order.
		int value = 0;

		if (isOnline && !another.isOnline) {
			value = -1;
		} else if (isOnline && another.isOnline) {

			if (lastLoginTime > another.lastLoginTime) {
				value = -1;
			} else if (lastLoginTime < another.lastLoginTime) {
				value = 1;
			} else {
				value = nickname.compareTo(another.nickname);
			}

		} else if (!isOnline && another.isOnline) {
			value = 1;
		} else {
			if (lastLoginTime > another.lastLoginTime) {
				value = -1;
			} else if (lastLoginTime < another.lastLoginTime) {
				value = 1;
			} else {
				value = nickname.compareTo(another.nickname);
			}
		}

		return value;
	}

	/**
	 * Appends the index and ".png" to URLConfig.URL_SYS_AVATAR_ROOT, so index 3 gives that root
	 * followed by "3.png".
	 */
	public String getSysAvatarUrl(int index) {
		StringBuffer sb = new StringBuffer();
		sb.append(URLConfig.URL_SYS_AVATAR_ROOT);
		sb.append(index);
		sb.append(".png");
		return sb.toString();
	}

	/**
	 * <pre>
	 * json数据转换
	 * {"nickname":"xxxx","avatar":"xxxx"}
	 * </pre>
	 */
	public String toJson() {
		JSONObject params = new JSONObject();
		try {
			params.put("nickname", nickname);
			// A null or empty custom avatar falls back to the system avatar URL. That URL is built
			// the same way as getSysAvatarUrl(systemAvatar), which uses index 0 unless
			// systemAvatar was set.
			if (avatar == null || "".equals(avatar)) {
				params.put("avatar", new StringBuilder(
						String.valueOf(URLConfig.URL_SYS_AVATAR_ROOT)).append(systemAvatar)
						.append(".png").toString());
			} else {
				params.put("avatar", avatar);
			}
		} catch (JSONException e) {
			// If a put fails, the method still returns a string holding the keys already added,
			// not null.
			Log.printStackTrace(e);
		}
		return params.toString();
	}
}
