/*
 * Describes one catalogue app or game and its download state. The JSON constructor fills the
 * fields from a server object and tries an alternate key for the id, name and download URL. It
 * skips any other key that is missing or has the wrong type. The constants name built-in feature
 * ids, the status codes stored in status and the download types stored in downType. toString
 * prints the fields plus a label for status.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class App {

	/**
	 * The JSON constructor does not fill this field; a JSON "id" key goes to appId instead, and
	 * only when "appId" is absent.
	 */
	public int id;

	public int appId;

	public String appName;

	public String appType;

	/**
	 * 适合的屏幕大小
	 */
	public String adaptScreen;

	/**
	 * 适合的SDK大小
	 */
	public String adaptSDK;

	/**
	 * 1.直接下载2.从market下载
	 */
	public int downType;

	public String downUrl;

	public String version;

	public int verCode;

	public int upgradeVerCode;

	public String upgradeVersion;

	/**
	 * 排序：默认从大到小
	 */
	public int sort;

	public String pkgName;

	/**
	 * Read with getLong, so sizes beyond the int range are kept.
	 */
	public long pkgSize;

	/**
	 * 1.是，0.不是
	 */
	public int isPop;

	public String iconUrl;

	/**
	 * 是否显示 1.显示,0,不显示
	 */
	public int isShow = 1;
	
	/**
	 * 在线人数
	 */
	public int onlineNum;
	
	/**
	 * 下载数
	 */
	public int downNum;
	/**
	 * 特殊类型
	 * 活动（游戏）
	 * 1:推荐 2:rpg 3:sl 4:acg 5:other
	 * 8:推荐 9:RPG 10:RTS 11:MOBA 12:ACG
	 */
	public String appCate;
	
	public String desc;
	public String googlePlayUrl;	
	
	/**
	 * 前2天之类
	 */
	public int smallType;
	/**
	 * 任务类型，判断pkgName，下载后安装等等
	 */
	public String data;
	/**
	 * 图片类型url,分“，”的字符串
	 */
	public String screenShot;
	/**
	 * Each optional key sits in its own try, so a miss leaves only that field at its default. The
	 * three paired lookups have no inner catch for the second key. If both keys are missing, the
	 * exception reaches the outer catch and every later field stays unset. For example, an object
	 * with "id":5 but neither "name" nor "appName" gets appId 5 and stops there, leaving version,
	 * downUrl and the rest null and isShow at 1.
	 */
	public App(JSONObject jsonObj) {

		try {
			try {
				appId = jsonObj.getInt("appId");
			} catch (Exception e) {
				appId = jsonObj.getInt("id");
			}

			try {
				appName = jsonObj.getString("name");
			} catch (Exception e) {
				appName = jsonObj.getString("appName");
			}

			try {
				adaptScreen = jsonObj.getString("adaptScreen");
			} catch (Exception e) {
			}

			try {
				adaptSDK = jsonObj.getString("adaptSDK");
			} catch (Exception e) {

			}
			try {
				appType = jsonObj.getString("type");
			} catch (Exception e) {

			}

			try {
				version = jsonObj.getString("version");
			} catch (Exception e) {

			}
			try {
				verCode = jsonObj.getInt("verCode");
			} catch (Exception e) {

			}

			try {
				upgradeVerCode = jsonObj.getInt("upgradeVerCode");
			} catch (Exception e) {

			}

			try {
				upgradeVersion = jsonObj.getString("upgradeVersion");
			} catch (Exception e) {

			}

			try {
				downUrl = jsonObj.getString("downUrl");
			} catch (Exception e) {
				downUrl = jsonObj.getString("downloadUrl");
			}

			try {
				downType = jsonObj.getInt("downType");
			} catch (Exception e) {

			}
			try {
				sort = jsonObj.getInt("sort");
			} catch (Exception e) {

			}
			try {
				isPop = jsonObj.getInt("isPop");
			} catch (Exception e) {

			}

			try {
				pkgName = jsonObj.getString("pkgName");
			} catch (Exception e) {

			}

			try {
				pkgSize = jsonObj.getLong("pkgSize");
			} catch (Exception e) {

			}

			try {
				iconUrl = jsonObj.getString("iconUrl");
			} catch (Exception e) {

			}

			try {
				isShow = jsonObj.getInt("isShow");
			} catch (Exception e) {
				
			}
			try {
				onlineNum = jsonObj.getInt("onlineNum");
			} catch (Exception e) {
				
			}
			try {
				downNum = jsonObj.getInt("downNum");
			} catch (Exception e) {
				
			}
			try {
				appCate = jsonObj.getString("category");
			} catch (Exception e) {
			}
			// The last five keys are checked with has instead of caught one by one. A present key
			// with the wrong type, such as a non-numeric notice_type, jumps to the outer catch and
			// skips the keys after it.
			if(jsonObj.has("desc")){
				desc = jsonObj.getString("desc");
			}
			if(jsonObj.has("googleUrl")){
				googlePlayUrl = jsonObj.getString("googleUrl");
			}
			if(jsonObj.has("notice_type")){
				smallType = jsonObj.getInt("notice_type");
			}
			if(jsonObj.has("mission")){
				data = jsonObj.getString("mission");
			}
			if(jsonObj.has("screenShotUrls")){
				screenShot = jsonObj.getString("screenShotUrls");
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * Leaves every field at its default, including isShow at 1, for callers that fill the public
	 * fields directly.
	 */
	public App() {

	}

	/**
	 * 活动
	 */
	public static final int APP_ID_ERENA = 1007;
	/**
	 * 兑换商城
	 */
	public static final int APP_ID_EXCHANGE = 1005;
	/**
	 * 游戏圈
	 */
	public static final int APP_ID_FORUM = 1009;
	/**
	 * 好友
	 */
	public static final int APP_ID_FRIEND = 1001;
	/**
	 * 商店
	 */
	public static final int APP_ID_JOY_STORE = 1008;
	/**
	 * 一键分享
	 */
	public static final int APP_ID_ONEKEY_SHARE = 1012;
	/**
	 * 个人信息
	 */
	public static final int APP_ID_PERSONAL_INFO = 1006;
	/**
	 * 礼品
	 */
	public static final int APP_ID_SCORE_STORE = 1003;
	/**
	 * 积分任务
	 */
	public static final int APP_ID_SCORE_TASK = 1002;
	/**
	 * 对战
	 */
	public static final int APP_ID_VS_PAGE = 1004;

	/********************* 当前app的状态 ********************************/

	/**
	 * 未下载
	 */
	public static final int STATUS_NOT_DOWNLOAD = 0;
	/**
	 * 已下载
	 */
	public static final int STATUS_DOWNLOADED = 1;
	/**
	 * 下载部分
	 */
	public static final int STATUS_DOWNLOADED_PART = 2;
	/**
	 * 已安装
	 */
	public static final int STATUS_INSTALLED = 3;
	/**
	 * 正在下载
	 */
	public static final int STATUS_DOWNLOADING = 4;
	/**
	 * 下载暂停
	 */
	public static final int STATUS_DOWNLOAD_PAUSE = 5;
	/**
	 * 下载出错
	 */
	public static final int STATUS_DOWNLOAD_ERROR = 6;
	/**
	 * 下载完自动安装
	 */
	public static final int STATUS_AUTO_INSTALL = 7;
	/**
	 * 安装完自动卸载
	 */
	public static final int STATUS_AUTO_UNINSTALL = 8;

	/****************** 下载类型 ****************************************/
	/**
	 * 直接下载
	 */
	public static final int DOWNLAOD_TYPE_DIRECT_DOWNLOAD = 1;
	/**
	 * 从市场下载
	 */
	public static final int DOWNLOAD_TYPE_FROM_MARKET = 2;
	/**
	 * 此类型为进入网页
	 */
	public static final int OPEN_WEB_VIEW = 3;
	
	/**
	 * 打开功能页面
	 */
	public static final int OPEN_FUNCTION_PAGE = 4;

	/**
	 * Lists the fields in a fixed order, then status with its label placed straight after the
	 * number, so status 3 prints "status:3已安装". Codes 7 and 8, and any unknown value, hit default
	 * and show only the number. onlineNum, downNum, appCate, desc, googlePlayUrl, data and
	 * screenShot are not printed.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("====================\n");
		sb.append("appId:").append(appId).append("\n");
		sb.append("appName:").append(appName).append("\n");
		sb.append("appType:").append(appType).append("\n");
		sb.append("adaptScreen:").append(adaptScreen).append("\n");
		sb.append("adaptSDK:").append(adaptSDK).append("\n");
		sb.append("downType:").append(downType).append("\n");
		sb.append("downUrl:").append(downUrl).append("\n");
		sb.append("version:").append(version).append("\n");
		sb.append("verCode:").append(verCode).append("\n");
		sb.append("upgradeVerCode:").append(upgradeVerCode).append("\n");
		sb.append("upgradeVersion:").append(upgradeVersion).append("\n");
		sb.append("sort:").append(sort).append("\n");
		sb.append("pkgName:").append(pkgName).append(("\n"));
		sb.append("pkgSize:").append(pkgSize).append(("\n"));
		sb.append("isPop:").append(isPop).append("\n");
		sb.append("iconUrl:").append(iconUrl).append("\n");
		sb.append("isShow:").append(isShow).append("\n");
		sb.append("smallType:").append(smallType).append("\n");
		sb.append("status:").append(status);
		switch (status) {
		case App.STATUS_NOT_DOWNLOAD:
			sb.append("未下载");
			break;
		case App.STATUS_DOWNLOADED:
			sb.append("已下载");
			break;
		case App.STATUS_DOWNLOADED_PART:
			sb.append("下载部分");
			break;
		case App.STATUS_INSTALLED:
			sb.append("已安装");
			break;
		case App.STATUS_DOWNLOADING:
			sb.append("下载中");
			break;
		case App.STATUS_DOWNLOAD_PAUSE:
			sb.append("下载暂停");
			break;
		case App.STATUS_DOWNLOAD_ERROR:
			sb.append("下载出错");
			break;
		default:
			break;
		}
		sb.append("\n");
		sb.append("====================\n");
		return sb.toString();
	}

	/**
	 * Starts at 0, which matches STATUS_NOT_DOWNLOAD, and nothing in this class changes it after
	 * construction.
	 */
	public int status;

}
