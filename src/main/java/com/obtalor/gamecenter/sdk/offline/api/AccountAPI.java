package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.io.File;

public class AccountAPI {

	/**
	 * 注册
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param email
	 * @param nickName
	 * @return
	 */
	public static Protocol<Account> reg(Context context, String username,
			String password, String email, String nickName, int type) {
		return new AccountBiz(context).reg(username, email, password, nickName,
				type);
	}

	/**
	 * 登录游戏中心
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @return
	 */
	public static Protocol<Account> login(Context context, String userName,
			String password, boolean auto, boolean rememberPassword) {
		return new AccountBiz(context).login(userName, password, auto,
				rememberPassword);
	}

	/**
	 * 查询币余额
	 * 
	 * @param context
	 * @return 余额
	 */
	public static int showCoin(Context context) {
		return new AccountBiz(context).showCoin();
	}

	/**
	 * 登出 (本方法会在后台线程通知服务器，登出成功需要开发者判断account是否为空)
	 */
	public static void logout(final Context context) {
		// 在独立线程中通知服务器登出
		final Account account = getCurrentAccount();
		if (account != null) {
			final String username = account.username;
			
			// The server logout runs on this thread; curAccount is cleared at once without waiting
			// for it, and the result is not reported back.
			new Thread() {
				@Override
				public void run() {
					new AccountBiz(context).logout(username);
				}
			}.start();
		}

		// curAccount is cleared even when no account was logged in.
		Global.curAccount = null;
	}

	/**
	 * 登出
	 */
	public static void logoutWithoutThread(final Context context) {
		AccountBiz accountBiz = new AccountBiz(context);

		if (getCurrentAccount() != null) {
			String username = getCurrentAccount().username;
			accountBiz.logout(username);
		}

		Global.curAccount = null;

	}
	
	/**
	 * 更新密码
	 * 
	 * @param context
	 * @param username
	 * @param oldPassword
	 * @param newPassword
	 * @return true:更新成功，false:更新失败
	 */
	public static boolean updatePassword(Context context, String username,
			String oldPassword, String newPassword) {
		try {
			return new AccountBiz(context).updatePassword(newPassword,
					username, oldPassword);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Any exception from the update is reported as false, the same as a failed update.
			return false;
		}
	}

	/**
	 * 
	 * @param context
	 * @param newUsername
	 * @param oldUsername
	 * @param password
	 * @return
	 */
	public static boolean updateUsername(Context context, String newUsername,
			String oldUsername, String password) {
		try {
			return new AccountBiz(context).updateUsername(newUsername,
					oldUsername, password);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Any exception is reported as false, the same as a failed update.
			return false;
		}
	}

	/*****************************************************************************
	 * 用户快速注册.
	 * 
	 * @param context
	 *            上下文
	 * @return 协议
	 */
	public static Protocol<Account> quickReg(Context context) {
		return new AccountBiz(context).quickReg();
	}

	/**
	 * 获取当前登录的账号
	 * 
	 * @return
	 */
	public static Account getCurrentAccount() {
		return Global.curAccount;
	}

	/**
	 * 获取当前在游戏中心登录玩家的相关信息, 信息是json数据，当玩家没登录时，返回空
	 * 
	 * @return
	 */
	public static String getCurrentAccountJson() {
		// When no one is logged in, the result is an empty string, not null.
		String json = "";
		Account account = getCurrentAccount();
		if (account != null) {
			json = account.toJson();
		}

		return json;
	}

	/**
	 * 获取最后一次登录过的账号
	 * 
	 * @param context
	 * @return
	 */
	public static Account getLastLoginRecord(Context context) {
		return new AccountBiz(context).getLastLoginRecord();
	}

	/**
	 * 保存token
	 * 
	 * @param context
	 * @param username
	 * @return
	 */
	public static boolean keepToken(Context context, String username) {
		return new AccountBiz(context).keepToken(username);
	}

	/**
	 * 更新游戏中心账户的系统头像
	 * 
	 * @param context
	 * @param username
	 * @param imageId
	 * @return
	 */
	public static boolean updateSysAvatar(Context context, String username,
			int imageId) {
		try {
			return new AccountBiz(context).updateSysAvatar(username, imageId);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Any exception is reported as false.
			return false;
		}
	}

	/**
	 * 
	 * @param context
	 * @param username
	 * @param file
	 * @return
	 */
	public static Protocol<String> updateCustomAvatart(Context context,
			String username, File file) {
		try {
			return new AccountBiz(context).updateCustomAvatart(username, file);
		} catch (Exception e) {
			Log.printStackTrace(e);
			// Callers must handle null, which is returned here when an exception occurs.
			return null;
		}
	}

	/**
	 * 获取服务器上,游戏中心用户的相关信息。
	 * 
	 * @param context
	 * @param token
	 * @return
	 */
	public static Protocol<Account> getUserInfo(Context context, String token) {
		return new AccountBiz(context).getUserInfo(token);
	}

}
