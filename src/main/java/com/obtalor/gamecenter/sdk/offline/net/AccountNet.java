/*
 * Wraps the account endpoints. Each public method builds a parameter list with getBasicParams,
 * adds its own fields, posts it through HttpClientUtil and turns the reply into a protocol head, a
 * Protocol with a body, a boolean, a number or raw text. Login, quick registration, registration
 * and user info all go through postAccount, which parses the head and, when its status is
 * positive, parses an Account from the reply or from a named child object. Failures inside the
 * requests are caught and logged, and callers get null, false, -1 or an empty string instead of an
 * exception. postAccount and quickReg instead map network exceptions to negative status codes with
 * localized messages.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.util.SparseArray;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.models.Token;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.PackageInfoUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountNet extends BaseNet {

    private static final String TAG = "AccountNet";

    /**
     * Scratch object that postAccount and quickReg replace on each failure and then return. Its
     * values therefore belong to the most recent failure only.
     */
    private Protocol<Account> protocol = null;
    /**
     * Localized failure messages, loaded from string resources by the constructor. They become the
     * head message for network errors.
     */
    private String strConnectFailed = null;
    private String strConnectClose = null;
    private String strConnectLose = null;
    private String strNetError = null;
    private String strTimeOut = null;

    /**
     * Request and reply keys shared by the request builders and parseAccountFromJson. A constant's
     * name does not always match its wire key; for example, PARAM_PROVINCE is sent as "city" and
     * PARAM_JOY_COIN as "coin".
     */
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_UID = "uid";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_NICKNAME = "nickname";
    private static final String PARAM_AVATAR = "avatar";
    private static final String PARAM_GENDER = "gender";
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_USER_TYPE = "user_type";
    private static final String PARAM_NEW_PASSWORD = "new_pass";
    private static final String PARAM_NEW_USERNAME = "new_user";
    private static final String PARAM_OLD_PASSWORD = "old_pass";
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_TRACE = "trace";
    private static final String PARAM_JOY_COIN = "coin";
    private static final String PARAM_ID = "id";
    private static final String PARAM_SYSTEM_AVATAR = "system_avatar";
    private static final String PARAM_EXPIRED_TIME = "expired_time";
    private static final String PARAM_HAS_SELECT_INFOS = "ziliao";
    private static final String PARAM_FRIENDS = "friends";
    private static final String PARAM_USERS = "users";
    private static final String PARAM_USER = "user";

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_FRIEND_UID = "friend_uid";
    private static final String PARAM_LIMIT = "limit";

    private static final String PARAM_GAMEBOX_ONLINE = "gamebox";
    private static final String PARAM_PROVINCE = "city";// 用户所在的省份
    /**
     * Reply keys for the login and registration times, plus the request key that carries
     * Global.loginType.
     */
    private static final String LOGIN_TIME = "time";
    private static final String REG_TIME = "regTime";
    private static final String LOGIN_TYPE = "loginType";

    public AccountNet(Context context) {
        super(context);
        // Loaded before any request so that the failure branches have messages to show.
        loadResource();
    }

    private void loadResource() {
        strConnectClose = Res.getString(mContext, "connect_close");
        strConnectLose = Res.getString(mContext, "connect_lose");
        strConnectFailed = Res.getString(mContext, "connect_fail");
        strNetError = Res.getString(mContext, "lab_net_error");
        strTimeOut = Res.getString(mContext, "request_time_out");
    }

    /**
     * 解析服务器返回的JOSN
     *
     * @param json
     * @return Account 对象
     */
    private Account parseAccountFromJson(JSONObject json) {
        // Starts from an empty Account, so keys missing from the reply leave those fields at their
        // defaults.
        Account a = null;
        try {
            a = new Account();
            // When both are present, "id" takes precedence over "uid".
            if (json.has(PARAM_ID)) {
                a.uid = json.getInt(PARAM_ID);
            } else if (json.has(PARAM_UID)) {
                a.uid = json.getInt(PARAM_UID);
            }
            if (json.has(PARAM_USERNAME)) {
                a.username = json.getString(PARAM_USERNAME);
            }
            if (json.has(PARAM_NICKNAME)) {
                a.nickname = json.getString(PARAM_NICKNAME);
            }
            if (json.has(PARAM_USER_TYPE)) {
                a.userType = json.getInt(PARAM_USER_TYPE);
            }
            if (json.has(PARAM_AVATAR)) {
                a.avatar = json.getString(PARAM_AVATAR);
            }

            if (json.has(PARAM_JOY_COIN)) {
                a.joyCoin = json.getLong(PARAM_JOY_COIN);
            }

            if (json.has(PARAM_SYSTEM_AVATAR)) {
                a.systemAvatar = json.getInt(PARAM_SYSTEM_AVATAR);
            }
            if (json.has(PARAM_GENDER)) {
                a.gender = json.getInt(PARAM_GENDER);
            }
            if (json.has(PARAM_TYPE)) {
                a.type = json.getInt(PARAM_TYPE);
            }
            if (json.has(PARAM_PASSWORD)) {
                a.password = json.getString(PARAM_PASSWORD);
            }
            if (json.has(PARAM_EMAIL)) {
                a.email = json.getString(PARAM_EMAIL);
            }
            // Every listed entry is kept, and an entry equal to "username" also sets
            // isUpdateUsername. A bad entry stops the loop but keeps what was already added, and
            // the account is still returned.
            if (json.has(PARAM_HAS_SELECT_INFOS)) {
                a.hasSelectInfos = new ArrayList<String>();
                try {
                    JSONArray jsonArray = json
                            .getJSONArray(PARAM_HAS_SELECT_INFOS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String info = jsonArray.getString(i);
                            if (info.equals("username"))
                                a.isUpdateUsername = true;
                            a.hasSelectInfos.add(info);
                        }
                    }
                } catch (Exception e) {
                    Log.printStackTrace(e);
                }
            }
            // expired_time is read only when a token is present; without a token it is ignored.
            if (json.has(PARAM_TOKEN)) {
                a.token = new Token();
                a.token.value = json.getString(PARAM_TOKEN);
                if (json.has(PARAM_EXPIRED_TIME)) {
                    a.token.expiredTime = json.getLong(PARAM_EXPIRED_TIME);
                }
            }
            if (json.has("online")) {
                int online = json.getInt("online");
                // Any nonzero value counts as online; for example, 2 gives true.
                a.isOnline = online == 0 ? false : true;
            }
            if (json.has("gamebox")) {
                a.isGameboxOnline = json.getInt("gamebox") == 0 ? false : true;
            }
            if (json.has("appname")) {
                a.appName = json.getString("appname");
            }
            // Keys are numeric strings parsed to int ids, and values are stored in their string
            // form. For example, {"12":"Chess"} maps 12 to "Chess". A non-numeric key stops the
            // loop, and the entries already put are kept.
            if (json.has("appList")) {
                a.playedAppNams = new SparseArray<String>();
                try {
                    JSONObject jsonObj = json.getJSONObject("appList");
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jsonObj.get(key);
                        a.playedAppNams.put(Integer.parseInt(key),
                                value.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (json.has("score")) {
                a.score = json.getInt("score");
            }
            if (json.has("autograph")) {
                a.signature = json.getString("autograph");
            }
            if (json.has(PARAM_PROVINCE)) {
                a.province = json.getInt(PARAM_PROVINCE);
            }
            // The registration and login times are also copied into Global, so every parse that
            // carries these keys overwrites the global values.
            if (json.has(REG_TIME)) {
                a.regTime = json.getLong(REG_TIME);
                Global.regTime = json.getLong(REG_TIME);
            }
            if (json.has(LOGIN_TIME)) {
                a.loginTime = json.getLong(LOGIN_TIME);
                Global.curTime = a.loginTime;
            }
        } catch (Exception e) {
            // Any other failure, such as a top-level key with the wrong type, discards the whole
            // account and returns null.
            Log.printStackTrace(e);
            a = null;
        }
        return a;
    }

    /**
     * 登录或注册
     *
     * @param url
     *            URL
     * @param params
     *            账户
     * @return 服务器返回的协议对象
     */
    private Protocol<Account> postAccount(String url,
                                          List<BasicNameValuePair> params, String rootName) {

        Protocol<Account> pro = null;
        try {
            // A null reply returns null with no Protocol at all.
            JSONObject json = HttpClientUtil.postJSON(url, params);
            if (json != null) {
                Log.d("debug", "login - result length " + json.length());
                pro = new Protocol<Account>();

                pro.head = parseProtocolHead(json);
                // The body is parsed only when the status is positive; otherwise the Protocol
                // carries just its head and the body stays unset.
                if (pro.head != null && pro.head.status > 0) {
                    JSONObject body = json;
                    // rootName picks the child object that holds the account, as "user" does for
                    // getUserInfo. A null or empty rootName reads the account from the top level,
                    // as login and quickReg do.
                    if (rootName != null && !rootName.equals("")) {
                        body = json.getJSONObject(rootName);
                    }
                    pro.body = parseAccountFromJson(body);
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            // Maps network exceptions to fixed codes: ConnectException -10001, other
            // SocketException -10002, EOFException -10003, UnknownHostException -10004,
            // SocketTimeoutException -10005. ConnectException is a subclass of SocketException, so
            // it must be tested first. Any other exception leaves the status and message as the
            // new Protocol holds them.
            protocol = new Protocol<Account>();
            if (e instanceof java.net.ConnectException) {
                protocol.head.status = -10001;
                protocol.head.msg = strConnectClose;
            } else if (e instanceof java.net.SocketException) {
                protocol.head.status = -10002;
                protocol.head.msg = strConnectFailed;
            } else if (e instanceof java.io.EOFException) {
                protocol.head.status = -10003;
                protocol.head.msg = strConnectLose;
            } else if (e instanceof java.net.UnknownHostException) {
                protocol.head.status = -10004;
                protocol.head.msg = strNetError;
            } else if (e instanceof java.net.SocketTimeoutException) {
                protocol.head.status = -10005;
                protocol.head.msg = strTimeOut;
            }
            pro = protocol;
        }
        return pro;
    }

    /**
     * 根据token获取用户信息
     *
     * @return 用户信息
     */
    public Protocol<Account> getUserInfo(Token token) {
        // A null token throws inside the try and returns null.
        Protocol<Account> pro = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();

            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            // The account is read from the "user" child object of the reply.
            pro = postAccount(URLConfig.URL_GET_USER_INFO, params, "user");
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return pro;
    }

    /**
     * 查询邮箱是否已经存在
     *
     * @param email
     *            邮箱
     * @return true 存在，false 不存在
     */
    public boolean isEmailExists(String email) {
        boolean isExists = false;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_EMAIL, email));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_CHECK_EMAIL_EXISTS, params);
            ProtocolHead head = parseProtocolHead(json);
            // A positive status means the email exists. Any thrown failure also returns false.
            if (head != null && head.status > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return isExists;
    }

    /**
     * 查询用户名是否已经存在
     *
     * @param username
     *            用户名
     * @return true 存在，false 不存在
     */
    public boolean isUsernameExists(String username) {
        boolean isExists = false;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_USERNAME, username));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_CHECK_USERNAME_EXISTS, params);
            ProtocolHead head = parseProtocolHead(json);
            // A positive status means the name is taken. Any thrown failure also returns false.
            if (head != null && head.status > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return isExists;
    }

    /**
     * 延长Token有效期
     *
     * @return 服务器返回的协议对象
     */
    public Protocol<Token> keepToken(Token token) {
        // Returns null when the reply is null or any step throws.
        Protocol<Token> pro = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postJSON(URLConfig.URL_KEEP_TOKEN,
                    params);
            if (json != null) {
                pro = new Protocol<Token>();
                pro.head = parseProtocolHead(json);
                // On success, the caller's own Token is returned as the body and its expiry is
                // updated in place. A reply without expired_time keeps the old expiry.
                if (pro.head.status > 0) {
                    pro.body = token;
                    if (json.has(PARAM_EXPIRED_TIME)) {
                        pro.body.expiredTime = json
                                .getLong(PARAM_EXPIRED_TIME);
                    }
                }

            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            pro = null;
        }
        return pro;
    }

    /**
     * 登录
     *
     * @param username
     *            用户名
     * @param password
     *            密码
     * @return 服务器返回的协议对象
     */
    public Protocol<Account> login(String username, String password, Token token) {
        Protocol<Account> pro = null;
        try {
            // Parameters are added in a fixed order: the basic params for this URL, package
            // details from PackageInfoUtil, then username, login type, password hash, optional
            // token and a channel fixed at 1.
            ArrayList<BasicNameValuePair> basicParams = getBasicParams(URLConfig.URL_USER_LOGIN);
            List<BasicNameValuePair> params = PackageInfoUtil.getInstance(mContext).getPackageInfo(
                    basicParams);
            params.add(new BasicNameValuePair(PARAM_USERNAME, username));
            params.add(new BasicNameValuePair(LOGIN_TYPE, String
                    .valueOf(Global.loginType)));
            // Only the MD5 hash of the password is sent.
            params.add(new BasicNameValuePair(PARAM_PASSWORD, Tools
                    .MD5(password)));
            if (token != null)
                params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));

            params.add(new BasicNameValuePair(PARAM_CHANNEL, String
                    .valueOf(1)));
            pro = postAccount(URLConfig.URL_USER_LOGIN, params, null);

        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return pro;
    }

    /**
     * 注销
     *
     * @param token
     *            Token id
     * @return boolean
     */
    public boolean logout(Token token) {
        boolean isLogout = false;
        List<BasicNameValuePair> params = getBasicParams();
        if (token != null)
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
        try {
            JSONObject json = HttpClientUtil.postJSON(URLConfig.URL_USER_LOGOUT,
                    params);
            // Only a status of exactly 1 counts as logged out. Any other value, or any failure,
            // gives false.
            isLogout = json.getInt("status") == 1 ? true : false;
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return isLogout;
    }

    /**
     * 快速注册
     *
     * @return 服务器返回的协议对象
     */
    public Protocol<Account> quickReg() {
        // Sends only the basic parameters for the quick registration URL. The new account is
        // parsed from the top level of the reply.
        Protocol<Account> pro = null;
        try {
            List<BasicNameValuePair> params = getBasicParams(URLConfig.URL_QUICK_REG);
            pro = postAccount(URLConfig.URL_QUICK_REG, params, null);
        } catch (Exception e) {
            Log.printStackTrace(e);
            // Uses the same code mapping as postAccount. It runs for exceptions that postAccount
            // does not handle itself, such as one thrown while building the parameters.
            protocol = new Protocol<Account>();
            if (e instanceof java.net.ConnectException) {
                protocol.head.status = -10001;
                protocol.head.msg = strConnectClose;
            } else if (e instanceof java.net.SocketException) {
                protocol.head.status = -10002;
                protocol.head.msg = strConnectFailed;
            } else if (e instanceof java.io.EOFException) {
                protocol.head.status = -10003;
                protocol.head.msg = strConnectLose;
            } else if (e instanceof java.net.UnknownHostException) {
                protocol.head.status = -10004;
                protocol.head.msg = strNetError;
            } else if (e instanceof java.net.SocketTimeoutException) {
                protocol.head.status = -10005;
                protocol.head.msg = strTimeOut;
            }
            pro = protocol;
        }
        return pro;
    }

    /**
     * 用户注册
     *
     * @param username
     *            用户名
     * @param nickname
     *            昵称
     * @param password
     *            密码
     * @param email
     *            邮箱
     * @param gender
     *            性别
     * @return result
     */
    public ProtocolHead reg(String username, String nickname, String password,
                            String email, int gender) {
        // Only the head is returned, so the caller learns the status and message but not the
        // account. The password is posted as given, whereas login sends an MD5 hash. Returns null
        // when postAccount returns null or building the parameters throws.
        ProtocolHead result = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_USERNAME, username));
            params.add(new BasicNameValuePair(PARAM_NICKNAME, nickname));
            params.add(new BasicNameValuePair(PARAM_PASSWORD, password));
            params.add(new BasicNameValuePair(PARAM_EMAIL, email));
            params.add(new BasicNameValuePair(PARAM_GENDER, String
                    .valueOf(gender)));
            Protocol<Account> pro = postAccount(URLConfig.URL_USER_REG, params, null);
            if (pro != null) {
                result = pro.head;
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return result;
    }

    /**
     * 获取我的joy币
     *
     * @param token
     *            token id
     * @return 数量，失败为 -1
     */
    public int showCoin(String token) {
        // Returns -1 for a null reply, a non-positive status, a missing coin key or any failure.
        int coin = -1;
        List<BasicNameValuePair> params = getBasicParams();
        if (token != null)
            params.add(new BasicNameValuePair(PARAM_TOKEN, token));
        try {
            JSONObject json = HttpClientUtil.postJSON(URLConfig.URL_SHOW_COIN,
                    params);
            if (json != null) {
                int status = json.getInt("status");
                if (status > 0) {
                    if (json.has(PARAM_JOY_COIN)) {
                        coin = json.getInt(PARAM_JOY_COIN);
                        // Keeps the in-memory current account's balance in step with the server
                        // value.
                        AccountAPI.getCurrentAccount().joyCoin = coin;
                    }
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return coin;
    }

    /**
     * Posts the city id under the "city" key to the user-info endpoint and returns the parsed
     * head, or null if the request throws.
     */
    public ProtocolHead updateCityInfo(Token token, int cityId) {
        ProtocolHead result = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            params.add(new BasicNameValuePair(PARAM_PROVINCE, String
                    .valueOf(cityId)));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPDATE_USER_INFO, params);
            result = parseProtocolHead(json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return result;
    }

    /**
     * 修改自定义头像
     *
     * @param file
     *            头像
     * @param token
     *            token
     * @return 结果
     */
    public Protocol<String> updateCustomAvatart(File file, Token token) {
        // Uploads the file together with the token. The body holds the avatar value from the reply
        // when that key is present and stays unset otherwise; any failure returns null.
        Protocol<String> pro = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postImage(
                    URLConfig.URL_UPDATE_AVATAR, file, params);
            pro = new Protocol<String>();
            pro.head = parseProtocolHead(json);
            if (json.has(PARAM_AVATAR)) {
                pro.body = json.getString(PARAM_AVATAR);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
            pro = null;
        }
        return pro;
    }

    /**
     * 修改密码
     *
     * @param newPassword
     *            新密码
     * @param oldPassword
     *            旧密码
     * @param token
     *            token
     * @return 协议头
     */
    public ProtocolHead updatePassword(String newPassword, String oldPassword,
                                       Token token) {
        // The old password is sent as an MD5 hash while the new one is sent as given. Returns null
        // when the reply is null or any step throws.
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_NEW_PASSWORD, newPassword));
            params.add(new BasicNameValuePair(PARAM_OLD_PASSWORD, Tools
                    .MD5(oldPassword)));
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPDATE_PASSWORD, params);
            if (json != null)
                return parseProtocolHead(json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return null;
    }

    /**
     * 更新系统头像
     *
     * @param systemAvatar
     *            系统头像索引
     * @param token
     *            token
     * @return result
     */
    public ProtocolHead updateSysAvatar(int systemAvatar, Token token) {
        // Uses the same endpoint as the custom avatar upload, but posts the avatar index as a form
        // value instead of a file.
        ProtocolHead result = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_SYSTEM_AVATAR, String
                    .valueOf(systemAvatar)));
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPDATE_AVATAR, params);
            result = parseProtocolHead(json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns the raw reply text. The result stays empty if the request throws.
     */
    public String updateUser(String nickname, String phone, String token) {
        List<BasicNameValuePair> params = getBasicParams();
        params.add(new BasicNameValuePair(PARAM_NICKNAME, nickname));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair(PARAM_TOKEN, token));
        String str = "";
        try {
            str = HttpClientUtil
                    .postString(URLConfig.URL_UPDATE_USER, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 更新用户信息
     *
     * @param nickname
     *            nickname
     * @param gender
     *            gender
     * @param systemAvatar
     *            systemAvatar
     * @param email
     *            email
     * @param token
     *            token
     * @return result
     */
    public ProtocolHead updateUserInfo(String nickname, int gender,
                                       int systemAvatar, String email, Token token) {
        // Sentinel values leave fields out: gender -1, a null email or nickname, and a negative
        // systemAvatar. For example, updateUserInfo(null, 1, -1, null, t) sends only the token and
        // gender=1.
        ProtocolHead result = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            if (gender != -1)
                params.add(new BasicNameValuePair(PARAM_GENDER, String
                        .valueOf(gender)));
            if (email != null)
                params.add(new BasicNameValuePair(PARAM_EMAIL, email));
            if (nickname != null)
                params.add(new BasicNameValuePair(PARAM_NICKNAME, nickname));
            if (systemAvatar >= 0)
                params.add(new BasicNameValuePair(PARAM_SYSTEM_AVATAR, String
                        .valueOf(systemAvatar)));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPDATE_USER_INFO, params);
            result = parseProtocolHead(json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return result;
    }

    /**
     * 修改用户名
     *
     * @param newUsername
     *            新用户名
     * @param oldPassword
     *            旧密码
     * @param token
     *            token
     * @return 协议头
     */
    public ProtocolHead updateUsername(String newUsername,
                                       String oldPassword, Token token) {
        // The new name goes under "new_user" and the old password as an MD5 hash. Returns null
        // when the reply is null or any step throws.
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_NEW_USERNAME, newUsername));
            params.add(new BasicNameValuePair(PARAM_OLD_PASSWORD, Tools
                    .MD5(oldPassword)));
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPDATE_USERNAME, params);
            if (json != null)
                return parseProtocolHead(json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return null;
    }

    /**
     * 上传网页头像
     *
     * @param file
     *            头像
     * @param token
     *            token
     * @return result
     */
    public Protocol<String> uploadAvatarFromWeb(File file, Token token) {
        // Unlike updateCustomAvatart, this reads only the head and takes no avatar value from the
        // reply. Any failure returns null.
        Protocol<String> pro = null;
        try {
            List<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair(PARAM_TOKEN, token.value));
            JSONObject json = HttpClientUtil.postImage(
                    URLConfig.URL_UPLOAD_AVATAR_WEB, file, params);
            pro = new Protocol<String>();
            pro.head = parseProtocolHead(json);

        } catch (Exception e) {
            Log.printStackTrace(e);
            pro = null;
        }
        return pro;
    }
}
