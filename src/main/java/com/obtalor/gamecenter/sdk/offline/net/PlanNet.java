/*
 * Most methods here turn one client operation (scores, rankings, rewards, mail, logs, key-value
 * storage, ads) into an HTTP POST. Such a method starts from the form parameters returned by
 * BaseNet.getBasicParams, appends its own name/value pairs, and sends them through HttpClientUtil
 * to a URLConfig endpoint, or to SERVER_ROOT plus a caller-given path. String-returning methods
 * give back either the raw body from postString or the postJSON result turned into text with
 * toString, and fall back to an empty string when an exception is caught; JSONObject-returning
 * methods give null instead, and void methods just print the error. Several methods read the
 * session token from SdkAPI.getToken() at call time rather than taking it as an argument, so they
 * send whatever token SdkAPI holds at that moment. The class keeps no fields, so calls do not
 * depend on one another's order.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlanNet extends BaseNet {

	/**
	 * Passes the context up to BaseNet; nothing else is stored here.
	 */
	public PlanNet(Context context) {
		super(context);
	}

	/**
	 * Sends data, payLimit and token unchanged and returns the raw response text; luckyWheelResult
	 * sends the same three fields to another endpoint and returns parsed JSON instead. Any
	 * exception leaves resp as "", so an empty result can mean either a failure or an empty body.
	 */
	public String activityConfig(String data, String payLimit,
			String token) {
		String resp = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("data", data));
			postParams.add(new BasicNameValuePair("payLimit", payLimit));
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_LUCKY_WHEEL_CONFIG,
					postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * The chenjiuid value is posted under the key "score", not "id", and the response is
	 * discarded, so a failed post shows up only as a printed stack trace.
	 */
	public void addChenJiu(String token, int chenjiuid){
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("score", String.valueOf(chenjiuid)));
			HttpClientUtil.postJSON(URLConfig.URL_ADD_CHENJIU, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addGameClickLog(String token,int id,int type){
		// The log call sits before the try block, so it runs even if building or sending the
		// request then fails; for example, id 3 and type 1 log "(id = 3) (type = 1)" under the tag
		// HttpClientUtil.
		Log.i("HttpClientUtil","(id = " + id + ") " + "(type = " + type + ")");
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("id", String.valueOf(id)));
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("type", String.valueOf(type)));
			HttpClientUtil.postJSON(URLConfig.URL_ADD_GAME_CLICK_LOG, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the same request as the three-argument overload plus a "param" field; here the log
	 * call is inside the try and also prints param, e.g. "(times= 5)".
	 */
	public void addGameClickLog(String token, int id, int type, int param){
		try{
			Log.i("HttpClientUtil","(id = " + id + ") " + "(type = " + type + ") (times= " + param + ")");
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("id", String.valueOf(id)));
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("type", String.valueOf(type)));
			postParams.add(new BasicNameValuePair("param", String.valueOf(param)));
			HttpClientUtil.postJSON(URLConfig.URL_ADD_GAME_CLICK_LOG, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends only the basic parameters plus SdkAPI's current token; the caller cannot supply a
	 * different token.
	 */
	public String addGamePve(){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_GAME_PVE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	// 添加商品
	public String addGoods(String token, String id) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));

			// String.valueOf on a String returns it unchanged, while a null id becomes the
			// four-letter text "null" before encryption; the encrypted form goes out as "data"
			// with isScore fixed at "2", as in addRankData.
			String encodeId = EncryptUtil.encrypt(String.valueOf(id));
			postParams.add(new BasicNameValuePair("data", encodeId));
			postParams.add(new BasicNameValuePair("isScore", "2"));

			JSONObject result = HttpClientUtil.postJSON(URLConfig.URL_ADD_GOODS,
					postParams);
			// If postJSON returned null, toString would throw here and the catch would leave back
			// as "", so callers get "" both for errors and for a null reply.
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;

	}

	/**
	 * Unlike addGoods, the score is sent as given, without encryption.
	 */
	public String addJingJiScore(String token, String score) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("data", score));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_JINGJI_SCORE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public void addOnlineLog(String token,long time){
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// The long is sent in decimal, e.g. 125000 becomes "125000"; the caller gets no sign
			// of whether the post succeeded.
			postParams.add(new BasicNameValuePair("time", String.valueOf(time)));
			HttpClientUtil.postJSON(URLConfig.URL_ADD_ONLINE_LOG, postParams);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public String addPkScore(String token, String id) {
		String back = "";
		try {

			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// The id goes out unencrypted under "data", unlike addGoods, which encrypts it first.
			postParams.add(new BasicNameValuePair("data", id));
			JSONObject result = HttpClientUtil.postJSON(URLConfig.URL_ADD_PK_SCORE,
					postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	/**
	 * All five score fields are sent exactly as the caller formatted them; only the token is
	 * filled in from SdkAPI at call time.
	 */
	public String addPveScore(String count, String time, String score, String maxScore, String force) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("count", count));
			postParams.add(new BasicNameValuePair("time", time));
			postParams.add(new BasicNameValuePair("score", score));
			postParams.add(new BasicNameValuePair("maxScore", maxScore));
			postParams.add(new BasicNameValuePair("force", force));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_PVE_SCORE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * Follows addPveScore: count, score and result are sent as given, with SdkAPI's current token.
	 */
	public String addPvpScore(String count, String score, String result) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("count", count));
			postParams.add(new BasicNameValuePair("score", score));
			postParams.add(new BasicNameValuePair("result", result));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_PVP_SCORE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String addRankData(String token, String score) {
		// The parameter list and the encryption are built before the try, so an exception from
		// getBasicParams or EncryptUtil.encrypt reaches the caller instead of turning into "".
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		// The plain and the encrypted score are logged under two tags, so the two values can be
		// compared when checking what the server receives.
		Log.i("addRankscore", score);
		String encodeScore = EncryptUtil.encrypt(String.valueOf(score));
		Log.i("addRankscore2", encodeScore);
		postParams.add(new BasicNameValuePair("score", encodeScore));
		postParams.add(new BasicNameValuePair("isScore", "2"));

		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_ADD_SCORE_BEAR, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}
	
	/**
	 * Unlike addRankData, the score is sent unencrypted and without an isScore field, to
	 * URL_ADD_SCORE_BEAR_NEW.
	 */
	public String addRankDataNew(String token, String score) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("score", score));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_ADD_SCORE_BEAR_NEW, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String addRechargeLog(String token, String score) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("score", score));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_ADD_RECHARGE_LOG, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String addRewards(String token,String type){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("type", type));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_REWARDS,postParams);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resp;
	}
	
	public String addScore(String score, String type, String token) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// The score goes out under the key "data", unencrypted, alongside type and token.
			postParams.add(new BasicNameValuePair("data", score));
			postParams.add(new BasicNameValuePair("type", type));
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_ADD_SCORE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	public String addScoreByMc(String token, String id) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// Same request shape as addPkScore: the id is sent unencrypted as "data" and the JSON
			// reply is returned as text.
			postParams.add(new BasicNameValuePair("data", id));
			JSONObject result = HttpClientUtil.postJSON(URLConfig.URL_ADD_SCORE_MC,
					postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 轮播广告图
	public String birdAd() {
		// Only the basic parameters are sent; getBasicParams runs outside the try, so an exception
		// from it propagates to the caller.
		List<BasicNameValuePair> postParams = getBasicParams();
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(URLConfig.URL_GET_BIRD_AD,
					postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 首页顶部广告图
	public String birdBigAd() {
		// Same as birdAd apart from the endpoint.
		List<BasicNameValuePair> postParams = getBasicParams();
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_BIRD_BIG_AD, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	/**
	 * Generic POST: each top-level key of the JSON text in data becomes its own form field after
	 * token, and the request goes to SERVER_ROOT + path with no separator added. For example, data
	 * {"level":"3","mode":"a"} with path "x/y" posts token, level=3 and mode=a to SERVER_ROOT
	 * followed directly by "x/y".
	 */
	public String commonMethod(String path,String data,String token){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// An empty data string skips parsing, so only the basic fields and token are sent; a
			// null or malformed data string throws inside the try and the method returns "".
			if(!"".equals(data)){
				JSONObject json = new JSONObject(data);
				// names() gives null for an object with no keys, which is why size falls back to
				// 0; fields are added in the order names() returns, which need not match the order
				// in the text.
				JSONArray keys = json.names();
				int size = keys == null ? 0 : keys.length();
				if(size > 0){
					for(int i =0;i<size;i++){
						String key = keys.getString(i);
						String value = json.getString(key);
						// A key named "token" in data is added as a second token pair; it does not
						// replace the first one.
						postParams.add(new BasicNameValuePair(key, value));
					}
				}
			}
			resp = HttpClientUtil.postString(URLConfig.SERVER_ROOT + path, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * The data text is sent unchanged together with SdkAPI's current token.
	 */
	public String gameArchive(String data){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("data", data));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GAME_ARCHIVE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	/**
	 * Same request as addGamePve, posted to the init endpoint.
	 */
	public String gamePveInit(){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GAME_PVE_INIT, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	// 获取活动列表信息
	public JSONObject getActData(String uid) {
		// result starts as null and stays null on any exception, so callers must check for null
		// before reading it.
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("uid", uid));
			result = HttpClientUtil.postJSON(URLConfig.URL_GET_ACTDATA,
					postParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取活动列表信息
	public String getActionData() {
		List<BasicNameValuePair> postParams = getBasicParams();
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_ACTION_DATA, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	/**
	 * Returns the parsed reply itself rather than its text, or null if the request throws.
	 */
	public JSONObject getAdList() {
		JSONObject back = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			back = HttpClientUtil.postJSON(URLConfig.URL_AD_LIST,
					postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}
	
	public String getAddRank(String token, String type) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("type", type));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_RANK_BEAR, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 获取退出游戏商品信息
	public JSONObject getAppQuit() {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			result = HttpClientUtil.postJSON(URLConfig.URL_GET_APP_QUIT,
					postParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getCDKey(String token, String cdkey) {
		List<BasicNameValuePair> postParams = getBasicParams();
		// Sends the same token and cdkey fields as getPacks, but to URL_GET_CDKEY_GOODS.
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("cdkey", cdkey));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_CDKEY_GOODS, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getChannelId(String token) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_CHANNELID_BEAR, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getChenJiu(String token) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// The list size is fixed at "50"; callers cannot ask for more or fewer entries.
			postParams.add(new BasicNameValuePair("limit", "50"));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_CHENJIU, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	// 获取抽卡信息
	public String getCollectionData() {
		String resp ="";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// Only the basic parameters are sent; the body comes back as raw text, or "" on error.
			resp = HttpClientUtil.postString(URLConfig.URL_GET_COLLECTIONDATA,postParams);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resp;
	}

	public String getCommonData(String path){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// Like commonMethod without the token or extra fields: path is appended to SERVER_ROOT
			// as is.
			resp = HttpClientUtil.postString(URLConfig.SERVER_ROOT + path,postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	// 获取游戏信息
	public JSONObject getGameInfo(String token, String userId) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// An empty userId leaves uid out, but a null userId is not equal to "" and is added as
			// a uid pair with a null value.
			if (!"".equals(userId)) {
				postParams.add(new BasicNameValuePair("uid", userId));
			}
			result = HttpClientUtil.postJSON(URLConfig.URL_GET_GAME_INFO,
					postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String getJingJiConfig(String token){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_JINGJI_CONFIG, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getJingJiRank(String limit){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// limit is passed through as text and no token is sent, so the result does not depend
			// on the current user.
			postParams.add(new BasicNameValuePair("limit", limit));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_JINGJI_RANK, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getJingJiReward(String token){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_JINGJI_REWARD, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getLogInit() {
		// Only the basic parameters are sent; because they are built outside the try, an exception
		// from getBasicParams propagates.
		List<BasicNameValuePair> postParams = getBasicParams();
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_LOG_INIT, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 获取邮件列表
	public JSONObject getMailList(String token) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postJSON(URLConfig.URL_GET_MAIL_LIST,
					postParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getModelConfig(String token, String type) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("type", type));
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_MODEL_CONFIG, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPacks(String token, String cdkey) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("cdkey", cdkey));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_PACKS, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPacksList() {
		// This is the only call in the class that passes an argument to getBasicParams: here, the
		// same endpoint the request is posted to.
		List<BasicNameValuePair> postParams = getBasicParams(URLConfig.URL_GET_PACKS_LIST);
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_PACKS_LIST, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPkUserCount(String token) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_PK_USER_COUNT, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPlanData(String token) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			// A null token is left out entirely, while an empty string is still sent as a token
			// field.
			if (token != null) {
				postParams.add(new BasicNameValuePair("token", token));
			}
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_PLAN_DATA, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPuzzlePieces(String token) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		String back = "";
		try {

			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_PUZZLE_PIECES, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getPveRank(String index, String limit){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// index and limit go out under the capitalised keys "Offset" and "Limit", unlike the
			// lowercase "limit" used by getJingJiRank and getChenJiu.
			postParams.add(new BasicNameValuePair("Offset", index));
			postParams.add(new BasicNameValuePair("Limit", limit));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_PVE_RANK, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getPvpRank(String index, String limit){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// Same fields as getPveRank, posted to the PvP rank endpoint.
			postParams.add(new BasicNameValuePair("Offset", index));
			postParams.add(new BasicNameValuePair("Limit", limit));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_PVP_RANK, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getPvpUserData(String fuid){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// fuid is sent as given, with SdkAPI's current token.
			postParams.add(new BasicNameValuePair("fuid", fuid));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_PVP_USERDATA, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getPvpUserList(String count, String score){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// count and score are sent as given, with SdkAPI's current token; the raw reply text
			// is returned.
			postParams.add(new BasicNameValuePair("count", count));
			postParams.add(new BasicNameValuePair("score", score));
			postParams.add(new BasicNameValuePair("token", SdkAPI.getToken()));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_PVP_USERLIST, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public String getRate(String token, String amount) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		// The amount is sent under the key "score", and the reply comes back as raw text from
		// postString rather than as parsed JSON.
		postParams.add(new BasicNameValuePair("score", amount));
		String back = "";
		try {
			back = HttpClientUtil.postString(URLConfig.URL_GET_RATE,
					postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getRecharge() {
		List<BasicNameValuePair> postParams = getBasicParams();
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_RECHARGE_DATA, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getScoreList(String token, String channelid) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// channelid goes out under the key "type".
			postParams.add(new BasicNameValuePair("type", channelid));
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_SCORE_LIST, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String getUserInfo(String token) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			// As in getPlanData, a null token is omitted rather than sent.
			if (token != null) {
				postParams.add(new BasicNameValuePair("token", token));
			}
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_USER_TEARM, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 获取用户邮件列表
	public JSONObject getUserMsgList(int appId, int uid) {

		JSONObject result = null;
		try {
			// Unlike the other methods, this sends a GET to a fixed absolute address with no basic
			// parameters; appId 5 and uid 7 give the query app_id=5&uid=7. It returns null on
			// failure.
			result = HttpClientUtil
					.getJSON("http://msg.example:8100/message/addUserMsg?app_id="
							+ appId + "&uid=" + uid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取用户邮件列表
	public JSONObject getUserMsgList(String token) {

		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			// This overload posts the token to a URLConfig endpoint instead of building a query
			// string.
			postParams.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postJSON(URLConfig.URL_GET_USER_MSG_LIST,
					postParams);

		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
	
	public String getZhengBaiSai(String type,String token){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("type", type));
			// type and token are sent as given; the raw reply text is returned.
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_GET_ZHENGBAISAI, postParams);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resp;
	}

	public String isSendShiWu(String gid,String data,String payLimit,int type,String token){
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("gid", gid));
			postParams.add(new BasicNameValuePair("data", data));
			postParams.add(new BasicNameValuePair("payLimit", payLimit));
			// type is sent as its decimal text; gid, data, payLimit and token go out unchanged.
			postParams.add(new BasicNameValuePair("type", String.valueOf(type)));
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_IS_SEND_SHIWU, postParams);
		}catch(Exception e){
			e.printStackTrace();
		}
		return resp;
	}

	public void locationXY(String token, double x, double y, String address) {

		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		// Doubles are formatted with String.valueOf, so 30.25 becomes "30.25" but 0.00001 becomes
		// "1.0E-5"; the address field is added only when it is non-null.
		postParams.add(new BasicNameValuePair("x", String.valueOf(x)));
		postParams.add(new BasicNameValuePair("y", String.valueOf(y)));
		if (address != null) {
			postParams.add(new BasicNameValuePair("address", address));
		}
		try {
			// The response is discarded and nothing is returned, so callers cannot tell whether
			// the location was stored.
			HttpClientUtil.postString(URLConfig.URL_GET_LOCATION_XY, postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	public JSONObject luckyWheelResult(String data,String payLimit,String token) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("data", data));
			postParams.add(new BasicNameValuePair("payLimit", payLimit));
			postParams.add(new BasicNameValuePair("token", token));
			// Returns the parsed reply, or null if the request throws.
			result = HttpClientUtil.postJSON(URLConfig.URL_LUCKY_WHEEL_RESULT,
					postParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String pkBaomin(String token, String type) {

		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// Only token and type are sent, and the JSON reply is returned as text.
			postParams.add(new BasicNameValuePair("type", type));
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_PK_BAOMIN, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String putMyReward(String token, String phone) {

		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		// The phone value is sent as given, with no encryption.
		postParams.add(new BasicNameValuePair("phone", phone));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_PUT_MYREWARD_BEAR, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	// 获取人民币兑奖
	public String rechargeGoods(String token, String phone, String cdkey) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		postParams.add(new BasicNameValuePair("phone", phone));
		// The cdkey is sent under the key "data", next to phone and token.
		postParams.add(new BasicNameValuePair("data", cdkey));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_ADD_RECHARGE_GOODS, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String setKeyValue(String key, String value, String token) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			// setKeyValue and updateKeyValue send the same key, value and token fields; only the
			// endpoint differs.
			postParams.add(new BasicNameValuePair("key", key));
			postParams.add(new BasicNameValuePair("value", value));
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_SET_KEY_VALUE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	public String shareApp(String type) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("type", type));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_GET_APP_SHARE, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	public String updateKeyValue(String key, String value, String token) {
		String resp = "";
		try{
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("key", key));
			postParams.add(new BasicNameValuePair("value", value));
			postParams.add(new BasicNameValuePair("token", token));
			resp = HttpClientUtil.postString(URLConfig.URL_UPDATE_KEY_VALUE, postParams);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}

	public JSONObject updateLevel(String token, int level) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			// The level is sent as decimal text; the method returns null if the request throws.
			postParams.add(new BasicNameValuePair("level", String.valueOf(level)));
			result = HttpClientUtil.postJSON(URLConfig.URL_UPDATE_LEVEL, postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	public String updateNickName(String token, String name) {
		List<BasicNameValuePair> postParams = getBasicParams();
		postParams.add(new BasicNameValuePair("token", token));
		// The new name is sent under the key "nickname".
		postParams.add(new BasicNameValuePair("nickname", name));
		String back = "";
		try {
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_UPDATE_USER_INFO, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

	/**
	 * The vip level is sent in decimal form.
	 */
	public JSONObject updateVip(String token, int vip){
		JSONObject result = null;
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			postParams.add(new BasicNameValuePair("token", token));
			postParams.add(new BasicNameValuePair("vip", String.valueOf(vip)));
			result = HttpClientUtil.postJSON(URLConfig.URL_UPDATE_VIP, postParams);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
	
	public String writePlaneLog(String token, int type) {
		String back = "";
		try {
			List<BasicNameValuePair> postParams = getBasicParams();
			if (token != null) {
				postParams.add(new BasicNameValuePair("token", token));
			}
			// The type argument is sent under the key "id", and a null token is left out, as in
			// getPlanData.
			postParams.add(new BasicNameValuePair("id", String
					.valueOf(type)));
			JSONObject result = HttpClientUtil.postJSON(
					URLConfig.URL_WRITE_PLANE_LOG, postParams);
			back = result.toString();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return back;
	}

}
