/*
 * Keeps the device's local account records in sync with the account server, and sends account
 * operations to that server through AccountNet. Three record stores, each named with
 * URLConfig.getFlag(), hold account JSON per username ("splr_"), token JSON per username ("sptr_")
 * and the last-login username under key "spllu" in "spv_". Login and user-info calls go to the
 * server first; on success they save the token, the last-login name and the account record, and
 * set Global.curAccount. Update methods change the server first and then rewrite the local record
 * through changeLoginRecord. Avatar bitmaps are cached as files on external storage when
 * Tools.hasSdCard reports a card, otherwise under the app's data directory, and are downloaded
 * when no cached file exists.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.models.Token;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;
import com.obtalor.gamecenter.sdk.offline.utils.SynFileDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 账号业务类
 */
public class AccountBiz {
	private static final String TAG = "AccountBiz";

	/**
	 * JSON keys for one stored account record. convertToAccount reads them and
	 * convertToAccountJsonStr writes them, so renaming a key makes records already on the device
	 * unreadable for that field.
	 */
	private static final String PARAM_USERNAME = "username";
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_UID = "uid";
	private static final String PARAM_IS_AUTO_LOGIN = "is_auto_login";
	private static final String PARAM_IS_REMEMBER_PWD = "is_remember_pwd";
	private static final String PARAM_JOY_COIN = "joycoin";
	private static final String PARAM_AVATAR = "avatar";
	private static final String PARAM_SYSTEM_AVATAR = "system_avatar";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_GENDER = "gender";
	private static final String PARAM_USER_TYPE = "user_type";
	private static final String PARAM_EMAIL = "email";
	private static final String REG_TIME = "regTime";
	@SuppressWarnings("unused")
	private static final String PARAM_GAME_SCORE = "score";

	/**
	 * Keys of the token JSON that convertToString writes and convertToToken reads.
	 */
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_EXPIRED_TIME = "expired_time";

	/**
	 * Used for every server call except updateUser, which builds its own AccountNet.
	 */
	private AccountNet accountNet;

	/**
	 * Used both for the record stores and for the package name in the fallback /data/data avatar
	 * paths.
	 */
	private Context mContext;

	public AccountBiz(Context context) {
		mContext = context;
		accountNet = new AccountNet(context);
	}

	/**
	 * 更改登录记录（将原来登录记录里与uName相关联的数据转移）
	 * 
	 * @param uName
	 * @param account
	 */
	private void changeLoginRecord(String uName, Account account) {
		// A null account leaves all three stores untouched.
		if (account == null)
			return;

		// The token must be read before delToken removes it. It is then saved under
		// account.username, so a changed name keeps the same token.
		Token token = getToken(uName);

		// All deletes run before the saves. When the name is unchanged, this order keeps the
		// removals from wiping the entries just written. deleteLastLoginUsername may promote
		// another user, but saveLastLoginUsername below sets the last-login name back to this
		// account.
		delToken(uName);
		deleteLastLoginUsername();
		deleteLoginRecord(uName);

		saveLastLoginUsername(account.username);
		saveLoginRecord(account);
		saveToken(account.username, token);
	}

	/**
	 * 根据后两个参数newName、password的值是否为null（若为null表示不更改，否则表示更改）
	 * 更改登录记录（若newName或password的属性变化，则要将它对应的登录记录里的数据更改）
	 * 
	 * @param uName
	 * @param newName
	 * @param password
	 */
	private void changeLoginRecord(String uName, String newName, String password) {
		// This assumes a stored record exists for uName. A null newName keeps the old name, and a
		// null password keeps the old password.
		Account account = getLoginRecord(uName);
		// With newName null, the record, token and last-login entry are rewritten under uName
		// itself.
		if (newName == null)
			newName = uName;
		else
			account.username = newName;

		if (password != null)
			account.password = password;
		Token token = getToken(uName);

		delToken(uName);
		deleteLastLoginUsername();
		deleteLoginRecord(uName);

		saveLastLoginUsername(newName);
		saveLoginRecord(account);
		saveToken(newName, token);
	}

	/**
	 * 将Json字符串转换为Account类
	 * 
	 * @param accountStr
	 * @return
	 */
	private Account convertToAccount(String accountStr) {
		Account account = null;

		// Any parse or type error makes this return null, and getLoginRecords then drops the
		// entry.
		try {
			JSONObject jObj = new JSONObject(accountStr);
			account = new Account();

			if (jObj.has(PARAM_UID))
				account.uid = jObj.getInt(PARAM_UID);

			if (jObj.has(PARAM_IS_AUTO_LOGIN))
				account.isAutoLogin = jObj.getBoolean(PARAM_IS_AUTO_LOGIN);

			if (jObj.has(PARAM_IS_REMEMBER_PWD))
				account.isRememberPwd = jObj.getBoolean(PARAM_IS_REMEMBER_PWD);

			if (jObj.has(PARAM_JOY_COIN))
				account.joyCoin = jObj.getLong(PARAM_JOY_COIN);

			// A missing avatar becomes "" instead of null. getAvatar treats "" as "use the system
			// avatar".
			if (jObj.has(PARAM_AVATAR))
				account.avatar = jObj.getString(PARAM_AVATAR);
			else
				account.avatar = "";

			if (jObj.has(PARAM_SYSTEM_AVATAR))
				account.systemAvatar = jObj.getInt(PARAM_SYSTEM_AVATAR);

			if (jObj.has(PARAM_NICKNAME))
				account.nickname = jObj.getString(PARAM_NICKNAME);

			if (jObj.has(PARAM_USERNAME))
				account.username = jObj.getString(PARAM_USERNAME);

			if (jObj.has(PARAM_GENDER))
				account.gender = jObj.getInt(PARAM_GENDER);

			if (jObj.has(PARAM_USER_TYPE))
				account.userType = jObj.getInt(PARAM_USER_TYPE);

			// Tokens are not part of the account JSON. The token is looked up by username in the
			// token store, so it only works after the username has been parsed.
			account.token = getToken(account.username);

			if (jObj.has(PARAM_EMAIL))
				account.email = jObj.getString(PARAM_EMAIL);

			// isRememberPwd is parsed earlier, so a stored password is read only for remembered
			// accounts. This matches the writer, which stores the password only in that case.
			if (account.isRememberPwd && jObj.has(PARAM_PASSWORD))
				account.password = jObj.getString(PARAM_PASSWORD);

			if (jObj.has(REG_TIME)) {
				account.regTime = jObj.getLong(REG_TIME);
			}
		} catch (Exception e) {
			Log.d(TAG, "将Json字符串转换为Account类异常");
			Log.printStackTrace(e);
			account = null;
		}

		return account;
	}

	/**
	 * 将Account类转换为Json字符串
	 * 
	 * @param account
	 * @return
	 */
	private String convertToAccountJsonStr(Account account) {
		String json = null;

		// Empty avatar, nickname or email values are left out. On reload, avatar comes back as ""
		// and the other two stay unset.
		try {
			JSONObject jObj = new JSONObject();

			jObj.put(PARAM_UID, account.uid);
			jObj.put(PARAM_IS_REMEMBER_PWD, account.isRememberPwd);
			jObj.put(PARAM_IS_AUTO_LOGIN, account.isAutoLogin);
			jObj.put(PARAM_JOY_COIN, account.joyCoin);

			if (account.avatar != null && !"".equals(account.avatar))
				jObj.put(PARAM_AVATAR, account.avatar);

			jObj.put(PARAM_SYSTEM_AVATAR, account.systemAvatar);

			if (account.nickname != null && !"".equals(account.nickname))
				jObj.put(PARAM_NICKNAME, account.nickname);

			jObj.put(PARAM_USERNAME, account.username);
			jObj.put(PARAM_GENDER, account.gender);
			jObj.put(PARAM_USER_TYPE, account.userType);
			if (account.email != null && !"".equals(account.email))
				jObj.put(PARAM_EMAIL, account.email);

			if (account.isRememberPwd)
				jObj.put(PARAM_PASSWORD, account.password);
			jObj.put(REG_TIME, account.regTime);
			json = jObj.toString();
		} catch (Exception e) {
			Log.d(TAG, "将Account类转换为Json字符串异常");
			Log.printStackTrace(e);
			json = null;
		}

		return json;
	}

	/**
	 * 将Token转换为字符串
	 * 
	 * @param token
	 * @return
	 */
	private String convertToString(Token token) {
		String tokenStr = null;
		try {
			// A null token gives a null string, which saveToken writes as the value.
			if (token != null) {
				JSONObject jObj = new JSONObject();
				jObj.put(PARAM_TOKEN, token.value);
				jObj.put(PARAM_EXPIRED_TIME, token.expiredTime);

				tokenStr = jObj.toString();
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return tokenStr;
	}

	/**
	 * 将Token字符串转换为Token类
	 * 
	 * @param tokenStr
	 */
	private Token convertToToken(String tokenStr) {
		Token token = null;
		try {
			// Null or empty input gives a null Token. A JSON object with neither key gives a Token
			// with default fields. Parse errors are logged and give null.
			if (tokenStr != null && !tokenStr.equals("")) {
				JSONObject jObj = new JSONObject(tokenStr);
				if (jObj != null) {
					token = new Token();
					if (jObj.has(PARAM_TOKEN)) {
						token.value = jObj.getString(PARAM_TOKEN);
					}
					if (jObj.has(PARAM_EXPIRED_TIME)) {
						token.expiredTime = jObj.getLong(PARAM_EXPIRED_TIME);
					}
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return token;
	}

	/**
	 * Counts entries in the directory whose names end with type, e.g. "3.png" counts for ".png". A
	 * missing path, or a file that is not a directory (File.list returns null), gives 0.
	 */
	private int countSameTypeFile(File file, String type) {
		int count = 0;
		if (file != null) {
			if (file.exists()) {
				String[] files = file.list();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].endsWith(type))
							count++;
					}
				}
			}
		}
		return count;
	}

	private int countSameTypeFile(String path, String type) {
		File file = new File(path);
		return countSameTypeFile(file, type);
	}

	/**
	 * 获取用户自定义头像图片（优化：用户自定义头像每次登录只要下载一次后就保存在本地此后不再下载）
	 * 
	 * @param avatarUrl
	 * @return
	 */
	private Bitmap getCusAvatar(String avatarUrl) {
		Bitmap bitmap = null;
		// Exceptions are logged and leave the result null, so getAvatar can fall back to the
		// system avatar.
		try {
			String rootPath = Constants.PATH_CUSTOMER_AVATAR;
			String dirPath;
			if (Tools.hasSdCard(mContext)) {
				dirPath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + rootPath;
			} else {
				dirPath = "/data/data/" + mContext.getPackageName() + "/"
						+ rootPath;
			}

			FileUtil.sureDirExists(dirPath);

			String fileName = FileUtil.getFileNameFromDownloadUrl(avatarUrl);
			// dirPath and fileName are joined with no separator, so Constants.PATH_CUSTOMER_AVATAR
			// is expected to end with one.
			String avatarPath = dirPath + fileName;
			File avatarFile = new File(avatarPath);

			if (avatarFile.exists()) {
				bitmap = BitmapFactory.decodeFile(avatarPath);
			} else {
				// decodeFile runs right after download(), so this relies on the file being written
				// by the time download() returns. If it is not, decodeFile yields null.
				new SynFileDownloader(fileName, avatarUrl, dirPath).download();
				bitmap = BitmapFactory.decodeFile(avatarPath);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return bitmap;
	}

	/**
	 * 系统头像数量的兜底值，不读取配置文件
	 */
	private int getFileCountFromAssetsConfig(String fileName) {
		// getSysAvatarCount uses this constant as its last fallback when no cached avatar files
		// are found.
		return 13;
	}

	/**
	 * 获取默认系统头像图片（优化：默认的系统头像只要下载一次后就保存在本地此后不再下载）
	 * 
	 * @param systemAvatar
	 * @return
	 */
	private Bitmap getSysAvatar(int systemAvatar) {
		Bitmap bitmap = null;
		try {
			String rootPath = Constants.PATH_SYS_AVATAR;
			String dirPath;
			if (Tools.hasSdCard(mContext)) {
				dirPath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + rootPath;
			} else {
				dirPath = "/data/data/" + mContext.getPackageName() + "/"
						+ rootPath;
			}

			FileUtil.sureDirExists(dirPath);

			// The cache name and the remote name match. For example, index 3 is cached as "3.png"
			// and fetched from URL_SYS_AVATAR_ROOT + "3.png".
			String fileName = systemAvatar + ".png";
			String avatarPath = dirPath + fileName;
			File avatarFile = new File(avatarPath);

			if (avatarFile.exists()) {
				bitmap = BitmapFactory.decodeFile(avatarPath);
			} else {
				String avatarUrl = URLConfig.URL_SYS_AVATAR_ROOT + systemAvatar
						+ ".png";
				new SynFileDownloader(fileName, avatarUrl, dirPath).download();
				bitmap = BitmapFactory.decodeFile(avatarPath);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return bitmap;
	}

	/**
	 * 保存上次登录的用户名
	 * 
	 * @param username
	 */
	private void saveLastLoginUsername(String username) {
		// Each getFlag() value has its own stores. getLastLoginUsername, deleteLastLoginUsername
		// and clearAllLoginRecord build the same store name and key, so all of them must change
		// together.
		String PATH_CONFIG = "spv_" + URLConfig.getFlag();
		String KEY_LAST_LOGIN_RECORD = "spllu";
		RecordUtil.writeRecord(mContext, PATH_CONFIG, KEY_LAST_LOGIN_RECORD,
				username);
	}

	/**
	 * 清空所有的登录记录（包括上次登录的用户名）
	 */
	public void clearAllLoginRecord() {
		String PATH_ACCOUNT = "splr_" + URLConfig.getFlag();
		// Removes every account record and the last-login name. The token store is not touched
		// here.
		RecordUtil.clearRecord(mContext, PATH_ACCOUNT);
		String PATH_CONFIG = "spv_" + URLConfig.getFlag();
		String KEY_LAST_LOGIN_RECORD = "spllu";
		RecordUtil.removeRecord(mContext, PATH_CONFIG, KEY_LAST_LOGIN_RECORD);
	}

	/**
	 * 删除uName的认证字符串，运行后uName的认证字符串再无存留
	 * 
	 * @param uName
	 */
	public void delToken(String uName) {
		String PATH_TOKEN_PRE = URLConfig.getFlag();
		String PATH_TOKEN_RECORD = "sptr_" + PATH_TOKEN_PRE;
		// Removes only this user's entry in the token store.
		RecordUtil.removeRecord(mContext, PATH_TOKEN_RECORD, uName);
	}

	/**
	 * 删除上次登录用户名
	 */
	public void deleteLastLoginUsername() {
		String PATH_CONFIG = "spv_" + URLConfig.getFlag();
		String KEY_LAST_LOGIN_RECORD = "spllu";
		RecordUtil.removeRecord(mContext, PATH_CONFIG, KEY_LAST_LOGIN_RECORD);

		// After removing the entry, promotes the last account in the sorted record list to
		// last-login user. Which account that is depends on Account's natural ordering. With no
		// records, the entry stays removed.
		ArrayList<Account> accountList = this.getLoginRecords();
		Account lastAccount = null;
		if (accountList != null && accountList.size() > 0) {
			lastAccount = accountList.get(accountList.size() - 1);
			if (lastAccount != null)
				saveLastLoginUsername(lastAccount.username);
		}

		Log.d(TAG, "deleteLastLoginUsername and replace lastLoginRecord");
	}

	/**
	 * 删除指定的用户登录记录，运行后该条用户登录记录成为历史
	 * 
	 * @param username
	 */
	public void deleteLoginRecord(String username) {
		String PATH_CONFIG = "splr_" + URLConfig.getFlag();
		RecordUtil.removeRecord(mContext, PATH_CONFIG, username);

		// When the removed user was the last-login user, a replacement is picked from the
		// remaining records.
		String lastLoginUName = getLastLoginUsername();
		if (lastLoginUName != null && lastLoginUName.equals(username)) {
			deleteLastLoginUsername();
		}
	}

	public Protocol<Account> fastLogin(String userName, String password) {
		Protocol<Account> protocol = null;

		// With no username, logs in with the last local record's stored credentials, or
		// quick-registers when there is no such record. A non-empty name with an empty or null
		// password returns null.
		if (userName == null || "".equals(userName)) {
			protocol = new Protocol<Account>();
			protocol.body = AccountAPI.getLastLoginRecord(mContext);

			if (protocol.body == null) {
				Log.d("debug", "fastLogin : reg");
				protocol = AccountAPI.quickReg(mContext);
			} else {
				// Set before login because login copies Global.regTime into the account it returns
				// and saves.
				Global.regTime = protocol.body.regTime;
				Log.d("debug", "fastLogin : login use local uname : "
						+ protocol.body.username);
				protocol = AccountAPI.login(mContext, protocol.body.username,
						protocol.body.password, protocol.body.isAutoLogin,
						protocol.body.isRememberPwd);
			}
		} else if (password != null && !"".equals(password)) {
			Log.d("debug", "fastLogin - login : " + userName);
			protocol = AccountAPI.login(mContext, userName, password, true,
					true);
		}

		return protocol;
	}

	/**
	 * 获取头像图片（注意：此方法为本地直接获取头像，获取不到时会从网络下载头像，因此耗时操作，请勿在UI线程调用）
	 * 
	 * @param avatarUrl
	 * @param systemAvatar
	 * @return
	 */
	public Bitmap getAvatar(String avatarUrl, int systemAvatar) {
		Bitmap bitmap = null;

		try {
			// Empty URL gives the system avatar. Otherwise the custom avatar is tried first,
			// falling back to the system avatar when it decodes to null.
			if (avatarUrl == null || avatarUrl.equals(""))
				bitmap = getSysAvatar(systemAvatar);
			else {
				bitmap = getCusAvatar(avatarUrl);

				if (bitmap == null) // 如果没有下载到自定义头像，则取本地的系统头像
					bitmap = getSysAvatar(systemAvatar);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return bitmap;
	}

	/**
	 * 获取最近一次登录的用户登录记录
	 * 
	 * @return
	 */
	public Account getLastLoginRecord() {
		Account bean = null;

		// Null when no last-login name is stored or no record matches it, since getLoginRecord
		// returns null for a null or empty name.
		String userName = getLastLoginUsername();
		bean = getLoginRecord(userName);

		return bean;
	}

	/**
	 * 获取最后登陆的用户名
	 * 
	 * @return
	 */
	public String getLastLoginUsername() {
		String PATH_CONFIG = "spv_" + URLConfig.getFlag();
		String KEY_LAST_LOGIN_RECORD = "spllu";
		String userName = RecordUtil.readRecord(mContext, PATH_CONFIG,
				KEY_LAST_LOGIN_RECORD);
		return userName;
	}

	/**
	 * 获取用户登录记录，根据用户名
	 * 
	 * @param username
	 * @return
	 */
	public Account getLoginRecord(String username) {
		if (username == null || username.equals(""))
			return null;

		// Each call re-reads and parses the whole account store, then scans it in sorted order and
		// returns the first record whose username matches.
		ArrayList<Account> list = this.getLoginRecords();
		if (list != null && list.size() > 0) {
			for (Account bean : list) {
				if (bean.username.equals(username)) {
					return bean;
				}
			}
		}

		return null;
	}

	/**
	 * 获取所有登录记录（排序后返回，无记录时返回null）
	 * 
	 * @return
	 */
	public ArrayList<Account> getLoginRecords() {
		ArrayList<Account> list = new ArrayList<Account>();
		String PATH_ACCOUNT = "splr_" + URLConfig.getFlag();
		HashMap<String, String> map = RecordUtil.readAllRecord(mContext,
				PATH_ACCOUNT);

		// Returns null, not an empty list, when the store is empty, so callers must check for
		// null. Entries that fail to parse are skipped, so a non-null list can still be empty.
		if (map != null && map.size() > 0) {
			Account bean;
			for (Map.Entry<String, String> entry : map.entrySet()) {
				bean = convertToAccount(entry.getValue());
				if (bean != null) {
					list.add(bean);
				}
			}
			Collections.sort(list);
			return list;
		}
		return null;
	}

	/**
	 * 获取系统头像数量
	 * 
	 * @return
	 */
	public int getSysAvatarCount() {
		int count = 0;

		// Looks in three places, in this order: the external directory, the app data directory,
		// then the fixed fallback. For example, with no SD card and no cached files, the result is
		// 13.
		if (Tools.hasSdCard(mContext)) {
			count = countSameTypeFile(Environment.getExternalStorageDirectory()
					.getPath() + "/" + Constants.PATH_SYS_AVATAR, ".png");
			if (count <= 0) {
				count = countSameTypeFile(
						"/data/data/" + mContext.getPackageName() + "/"
								+ Constants.PATH_SYS_AVATAR, ".png");
				if (count <= 0)
					count = this
							.getFileCountFromAssetsConfig("/assets/resources/avatar/avatar.cfg");
			}
		} else {
			count = countSameTypeFile(
					"/data/data/" + mContext.getPackageName() + "/"
							+ Constants.PATH_SYS_AVATAR, ".png");
			if (count <= 0)
				count = this
						.getFileCountFromAssetsConfig("/assets/resources/avatar/avatar.cfg");
		}

		return count;
	}

	/**
	 * 获取本地缓存的认证字符串
	 * 
	 * @param uName
	 */
	public Token getToken(String uName) {
		String PATH_TOKEN_PRE = URLConfig.getFlag();
		String PATH_TOKEN_RECORD = "sptr_" + PATH_TOKEN_PRE;
		// Null when no token is stored for uName or the stored string does not parse.
		String tStr = RecordUtil
				.readRecord(mContext, PATH_TOKEN_RECORD, uName);
		return convertToToken(tStr);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param tokenStr
	 * @return
	 */
	public Protocol<Account> getUserInfo(String tokenStr) {
		Protocol<Account> protocol;
		try {
			// The token is built from the raw string only, so its saved expiredTime keeps the
			// Token default.
			Token token = new Token();
			token.value = tokenStr;
			protocol = accountNet.getUserInfo(token);
			// On a missing reply or an exception, returns an empty Protocol with a null body
			// instead of null.
			if (protocol == null)
				protocol = new Protocol<Account>();

			if (protocol.body != null) {
				protocol.body.token = token;

				saveToken(protocol.body.username, token);
				saveLastLoginUsername(protocol.body.username);
				saveLoginRecord(protocol.body);
				Global.curAccount = protocol.body;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
		}

		return protocol;
	}

	/**
	 * 判断Email是否已经存在
	 * 
	 * @param email
	 * @return
	 */
	public boolean isEmailExists(String email) {
		return accountNet.isEmailExists(email);
	}

	/**
	 * 判断用户名是否已经存在
	 * 
	 * @param username
	 * @return
	 */
	public boolean isUsernameExists(String username) {
		return accountNet.isUsernameExists(username);
	}

	/**
	 * 保持认证字符串
	 * 
	 * @param uName
	 * @return true：更新字符串成功 false：更新字符串失败
	 */
	public boolean keepToken(String uName) {
		boolean ok = false;

		Token oldToken = getToken(uName);
		// Sends the stored token, which may be null. Only a reply with a body replaces the stored
		// token; otherwise the old one stays.
		Protocol<Token> protocol = accountNet.keepToken(oldToken);

		if (protocol != null && protocol.body != null) {
			ok = true;
			saveToken(uName, protocol.body);
		}

		return ok;
	}

	/**
	 * 用户登录
	 * 
	 * @param uName
	 * @param password
	 * @param isAutoLogin
	 * @param isRememberPwd
	 * @return
	 */
	public Protocol<Account> login(String uName, String password,
			boolean isAutoLogin, boolean isRememberPwd) {
		Protocol<Account> protocol;
		try {
			// The previously stored token is sent along with the credentials.
			Token oldToken = getToken(uName);
			protocol = accountNet.login(uName, password, oldToken);
			if (protocol == null) {
				Log.d("debug", "login : " + uName + " protocol null");
				protocol = new Protocol<Account>();
			} else if (protocol.head != null && protocol.head.status == -1) {
				Log.d("debug", "login : " + uName + " not exist");
				deleteLoginRecord(uName);
			}

			if (protocol.body != null) {
				Token newToken = protocol.body.token;
				// Password and the two flags come from the arguments, not the server. The username
				// is forced to uName, and regTime is taken from Global.regTime.
				protocol.body.password = password;
				protocol.body.isAutoLogin = isAutoLogin;
				protocol.body.isRememberPwd = isRememberPwd;
				protocol.body.token = newToken;
				protocol.body.regTime = Global.regTime;
				protocol.body.username = uName;

				// saveLoginRecord also saves the last-login name, so after these three calls the
				// last-login entry is this user.
				saveToken(protocol.body.username, newToken);
				saveLastLoginUsername(protocol.body.username);
				saveLoginRecord(protocol.body);
				Global.curAccount = protocol.body;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
		}

		return protocol;
	}

	/**
	 * 用户账户注销
	 * 
	 * @param uName
	 *            登陆用户名
	 * @return true：注销成功 false：注销失败
	 */
	public boolean logout(String uName) {
		// Only the server is told. The local token and account records for uName remain.
		Token oldToken = getToken(uName);
		return accountNet.logout(oldToken);
	}

	/**
	 * 快速注册方法
	 * 
	 * @return
	 */
	public Protocol<Account> quickReg() {
		Protocol<Account> protocol;
		try {
			protocol = accountNet.quickReg();
			if (protocol == null)
				protocol = new Protocol<Account>();

			// The server-generated credentials are used right away to log in with auto-login and
			// remember-password set, so they are persisted locally. login's Protocol replaces the
			// registration reply.
			if (protocol.body != null)
				protocol = login(protocol.body.username,
						protocol.body.password, true, true);
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
		}

		return protocol;
	}

	/**
	 * 注册新用户
	 * 
	 * @param username
	 *            用户名
	 * @param email
	 *            邮箱
	 * @param password
	 *            密码
	 * @param nickName
	 *            昵称
	 * @param systemAvatar
	 *            系统头像
	 * @return
	 */
	public Protocol<Account> reg(String username, String email,
			String password, String nickName, int systemAvatar) {
		Protocol<Account> protocol = new Protocol<Account>();

		try {
			ProtocolHead head = accountNet.reg(username, nickName, password,
					email, systemAvatar);
			// A status above 0 logs in with the new credentials. A status of 0 or less returns
			// that head with a null body. A null head returns an empty Protocol.
			if (head != null && head.status > 0) {
				protocol = login(username, password, true, true);
				if (protocol == null)
					protocol = new Protocol<Account>();
			} else if (head != null && head.status <= 0) {
				protocol.head = head;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			protocol = new Protocol<Account>();
		}

		return protocol;
	}

	/**
	 * 保存用户登录记录
	 * 
	 * @param account
	 */
	public void saveLoginRecord(Account account) {
		if (account != null) {
			String PATH_ACCOUNT = "splr_" + URLConfig.getFlag();
			// Records are keyed by username, so saving a second account with the same name
			// overwrites the first. Every save also makes this account the last-login user.
			RecordUtil.writeRecord(mContext, PATH_ACCOUNT, account.username,
					convertToAccountJsonStr(account));
			saveLastLoginUsername(account.username);
		}
	}

	/**
	 * 保存认证字符串
	 * 
	 * @param uName
	 * @param token
	 */
	public void saveToken(String uName, Token token) {
		String PATH_TOKEN_PRE = URLConfig.getFlag();
		String PATH_TOKEN_RECORD = "sptr_" + PATH_TOKEN_PRE;
		RecordUtil.writeRecord(mContext, PATH_TOKEN_RECORD, uName,
				convertToString(token));
	}

	/**
	 * 显示用户当前的悦豆数
	 * 
	 * @return
	 */
	public int showCoin() {
		// Returns -1 when there is no current account. Otherwise it asks the server using the
		// current account's token value.
		return AccountAPI.getCurrentAccount() == null ? -1 : accountNet
				.showCoin(AccountAPI.getCurrentAccount().token.value);
	}

	/**
	 * 更新自定义头像
	 * 
	 * @param username
	 *            登陆用户名
	 * @param file
	 *            头像图片
	 * @return
	 */
	public Protocol<String> updateCustomAvatart(String username, File file) {
		Token token = getToken(username);
		Protocol<String> protocol = accountNet.updateCustomAvatart(file, token);
		if (protocol == null)
			protocol = new Protocol<String>();

		if (protocol != null && protocol.head.status > 0) {
			// The reply body is taken as the new avatar URL. It is stored on Global.curAccount and
			// written back to the local record under the same username.
			Global.curAccount.avatar = protocol.body;
			changeLoginRecord(username, Global.curAccount);

			String fileName = FileUtil
					.getFileNameFromDownloadUrl(Global.curAccount.avatar);

			String rootPath;
			if (Tools.hasSdCard(mContext)) {
				rootPath = Environment.getExternalStorageDirectory() + "/"
						+ Constants.PATH_CUSTOMER_AVATAR;
			} else {
				rootPath = "/data/data/" + mContext.getPackageName() + "/"
						+ Constants.PATH_CUSTOMER_AVATAR;
			}

			FileUtil.sureDirExists(rootPath);

			// The cache is refreshed only when a file already exists under the new URL's name. It
			// is replaced with the uploaded file so getCusAvatar reads the local copy.
			File avatarFile = new File(rootPath + fileName);
			if (avatarFile.exists()) {
				avatarFile.delete();
				FileUtil.copyFile(file, avatarFile);
			}
		}

		return protocol;
	}

	/**
	 * 更新昵称
	 * 
	 * @param nickname
	 *            用户昵称
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void updateNickname(String nickname, String username, String password) {
		Account account = getLoginRecord(username);
		// The nickname changes only when no password is stored or the given password matches. This
		// expects a stored record for username.
		if ((account.password == null) || (account.password.equals(password))) {
			account.nickname = nickname;
			// Rewrites the record and re-saves the token under the same username.
			changeLoginRecord(username, account);
			Global.curAccount.nickname = nickname;
		}
	}

	/**
	 * 更新密码
	 * 
	 * @param password
	 *            新密码
	 * @param username
	 *            用户名
	 */
	public void updatePassword(String password, String username) {
		// Changes only the local record and Global.curAccount; the server is not contacted. This
		// expects a stored record for username.
		changeLoginRecord(username, null, password);
		Global.curAccount.password = password;
	}

	/**
	 * 更新密码
	 * 
	 * @param newPassword
	 *            新密码
	 * @param username
	 *            用户名
	 * @param oldPassword
	 *            旧密码
	 * @return
	 */
	public boolean updatePassword(String newPassword, String username,
			String oldPassword) {
		boolean ok = false;

		Token oldToken = getToken(username);
		// The server is asked first, and the local record and current account change only when it
		// reports a status above 0.
		ProtocolHead head = accountNet.updatePassword(newPassword, oldPassword,
				oldToken);
		if (head != null && head.status > 0) {
			changeLoginRecord(username, null, newPassword);
			Global.curAccount.password = newPassword;

			ok = true;
		}

		return ok;
	}

	/**
	 * 更新系统头像
	 * 
	 * @param username
	 *            用户名
	 * @param systemAvatar
	 *            系统头像信息（如：1、2、3、4……）
	 * @return true：成功 false：失败
	 * */
	public boolean updateSysAvatar(String username, int systemAvatar) {
		boolean ok = false;

		Token oldToken = getToken(username);
		ProtocolHead head = accountNet.updateSysAvatar(systemAvatar, oldToken);
		if (head != null && head.status > 0) {
			Global.curAccount.systemAvatar = systemAvatar;
			// Clearing avatar makes convertToAccountJsonStr drop the key and makes getAvatar use
			// the system avatar.
			Global.curAccount.avatar = null;
			changeLoginRecord(username, Global.curAccount);

			ok = true;
		}

		return ok;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param nickname
	 *            昵称
	 * @param phone
	 *            手机号
	 * @param token
	 *            token
	 * @return
	 */
	public String updateUser(String nickname, String phone, String token) {
		// The server's reply string is returned unchanged, and no local record is updated.
		return new AccountNet(mContext).updateUser(nickname, phone, token);
	}

	/**
	 * 更新用户城市信息
	 * 
	 * @param username
	 *            用户名
	 * @param provinceInt
	 *            省份Id
	 * @return true：成功 false：失败
	 * */
	public boolean updateUserCityInfo(String username, int provinceInt) {
		boolean success = false;

		Token oldToken = getToken(username);
		ProtocolHead head = accountNet.updateCityInfo(oldToken, provinceInt);
		// A null head is replaced with a new ProtocolHead, which then reaches the status check.
		if (head == null)
			head = new ProtocolHead();

		if (head != null && head.status > 0) {
			Global.curAccount.province = provinceInt;
			changeLoginRecord(username, Global.curAccount);

			// "city" is added only once, however often the province is updated.
			if (!Global.curAccount.hasSelectInfos.contains("city")) {
				Global.curAccount.hasSelectInfos.add("city");
			}

			success = true;
		} else {
			success = false;
		}

		return success;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param username
	 *            用户名
	 * @param nickname
	 *            昵称
	 * @param gender
	 *            性别
	 * @param systemAvatar
	 *            系统头像信息（如：1、2、3、4……）
	 * @param email
	 *            Email
	 * @return true：成功 false：失败
	 */
	public boolean updateUserInfo(String username, String nickname, int gender,
			int systemAvatar, String email) {
		boolean ok = false;

		Token oldToken = getToken(username);
		ProtocolHead head = accountNet.updateUserInfo(nickname, gender,
				systemAvatar, email, oldToken);
		if (head == null)
			head = new ProtocolHead();

		if (head != null && head.status > 0) {
			// All values go to the server, but only meaningful ones are copied locally. Empty
			// strings and negative numbers keep the current value; for example, gender -1 leaves
			// the stored gender unchanged.
			if (nickname != null && !nickname.equals(""))
				Global.curAccount.nickname = nickname;

			if (email != null && !email.equals(""))
				Global.curAccount.email = email;

			if (gender > -1)
				Global.curAccount.gender = gender;

			if (systemAvatar >= 0)
				Global.curAccount.systemAvatar = systemAvatar;

			changeLoginRecord(username, Global.curAccount);

			ok = true;
		}

		return ok;
	}

	/**
	 * 更新用户名
	 * 
	 * @param username
	 * @param oldUsername
	 */
	public void updateUsername(String username, String oldUsername) {
		// The argument order is swapped on purpose: oldUsername is the current name and username
		// is the new one.
		changeLoginRecord(oldUsername, username, null);
		Global.curAccount.username = username;
	}

	/**
	 * 更新用户名
	 * 
	 * @param username
	 *            新用户名
	 * @param oldUsername
	 *            旧用户名
	 * @param password
	 *            密码
	 * @return
	 */
	public boolean updateUsername(String username, String oldUsername,
			String password) {
		boolean ok = false;

		// The token is looked up under the old name because the record has not moved yet.
		Token oldToken = getToken(oldUsername);
		ProtocolHead head = accountNet.updateUsername(username, password,
				oldToken);
		if (head != null && head.status > 0) {
			// Moves the record, token and last-login entry from oldUsername to the new name.
			changeLoginRecord(oldUsername, username, null);
			Global.curAccount.username = username;
			Account account = AccountAPI.getCurrentAccount();
			if (account != null) {
				account.isUpdateUsername = true;
				account.hasSelectInfos.add("username");
			}

			ok = true;
		}

		return ok;
	}

	/**
	 * 上传手机端头像到服务端并解析json，最后返回url和字符串数据
	 * 
	 * @param uname
	 *            用户名信息
	 * @param file
	 *            手机端生成的头像，以文件形式传递
	 * @return
	 */
	public Protocol<HashMap<String, String>> uploadAvatarFromWeb(String uname,
			File file) {
		Token oldToken = getToken(uname);
		Protocol<String> protocol = accountNet.uploadAvatarFromWeb(file,
				oldToken);
		Protocol<HashMap<String, String>> newProtocol = new Protocol<HashMap<String, String>>();
		// The head is passed through even when no body can be built.
		if (protocol != null)
			newProtocol.head = protocol.head;

		HashMap<String, String> dataMap = null;
		if (protocol != null && protocol.head != null
				&& protocol.head.msg != null) {
			try {
				// The server's JSON payload is carried in head.msg, not in the body. If msg is not
				// JSON, dataMap stays null, but the finally block still runs.
				JSONObject obj = new JSONObject(protocol.head.msg);
				if (obj != null) {
					dataMap = new HashMap<String, String>();
					if (obj.has("avatar")) {
						Global.curAccount.avatar = obj.getString("avatar");

						changeLoginRecord(uname, Global.curAccount);
					}

					if (obj.has("url")) {
						dataMap.put("url", obj.getString("url"));
					}

					if (obj.has("data")) {
						dataMap.put("data", obj.getString("data"));
					}
				}
			} catch (JSONException e) {
				Log.printStackTrace(e);
			} finally {
				String rootPath;
				// Uses Global.curAccount.avatar, which holds the new URL when the reply had an
				// "avatar" key and the earlier value otherwise.
				String fileName = FileUtil
						.getFileNameFromDownloadUrl(Global.curAccount.avatar);

				if (Tools.hasSdCard(mContext)) {
					rootPath = Environment.getExternalStorageDirectory() + "/"
							+ Constants.PATH_CUSTOMER_AVATAR;
				} else {
					rootPath = "/data/data/" + mContext.getPackageName() + "/"
							+ Constants.PATH_CUSTOMER_AVATAR;
				}

				FileUtil.sureDirExists(rootPath);

				File avatarFile = new File(rootPath + fileName);
				if (avatarFile.exists()) {
					avatarFile.delete();
					FileUtil.copyFile(file, avatarFile);
				}
			}

		}

		// The body is null when there was no msg or it failed to parse. Otherwise it holds only
		// the "url" and "data" keys that were present.
		newProtocol.body = dataMap;
		return newProtocol;
	}
}
