/*
 * Holds the SDK's shared names and values: preference file names and keys, asset paths, storage
 * paths, developer-type and sex codes, and a set of non-final statics that other code overwrites
 * at runtime. PKG_NAME is read from Global.gameContext when this class first loads.
 * Global.gameContext must therefore be non-null before any member here is first used, or class
 * initialization fails. Every path built from it is computed at load time as well, so none of them
 * is a compile-time constant.
 */
package com.obtalor.gamecenter.sdk.offline.config;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.ExitApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * GameCenter的引用常量
 * 
 */
public class Constants {

	public static final String SMSNUMBER = "1065000000";

	// he_gamecenter apk的文件名
	public static final String HE_GAME_CENTER = "Emag_GameHallAndroid4_Signed.apk";

	// 游戏的包名
	public static final String PKG_NAME = Global.gameContext.getPackageName();

	// 当前版本标识
	public static final String VISION_CODE = "2.4.2";

	// 开发者类型定义
	public static final int JAVA_DEVELOPER = 0;

	/**
	 * Compared against curDeveloperType, which starts as JAVA_DEVELOPER and can be reassigned.
	 */
	public static final int UNITY_DEVELOPER = 1;

	public static int curDeveloperType = JAVA_DEVELOPER;

	// 性别定义
	public static final int SEX_FEMALE = 0;

	public static final int SEX_MALE = 1;

	/**
	 * Third sex code, used alongside SEX_FEMALE (0) and SEX_MALE (1).
	 */
	public static final int SEX_UN_KNOWN = 2;

	// Assets资源文件的相关路径定义
	public static final String ASSETS = "/assets/";

	/**
	 * Asset paths nest under ASSETS, and the avatar config file sits inside ASSETS_AVATAR_PATH.
	 */
	public static final String ASSETS_CONFIG_PATH = "/assets/configs/";

	public static final String ASSETS_RES_PATH = "/assets/resources/";

	public static final String ASSETS_AVATAR_PATH = "/assets/resources/avatar/";

	public static final String ASSETS_AVATAR_CONFIG = "/assets/resources/avatar/avatar.cfg";

	// 资源配置文件名称
	public static final String RES_CONFIG = "res.cfg";

	/**
	 * Relative to some base directory, and not scoped by package name, unlike the paths below.
	 */
	public static final String PATH_ERROR_LOG = ".joym/error/log/";

	// 资源管理器文件夹目录定义
	private static final String ICON = "icon/";

	private static final String PIC = "pic/";

	private static final String WEBPAGE = "webPage/";

	/**
	 * Relative root scoped by package, e.g. package com.example.game gives
	 * ".joym/com.example.game", with no leading slash, so callers prepend a base directory.
	 */
	private static final String PATH_ROOT = ".joym" + "/" + PKG_NAME;
	
	/**
	 * Per-user data goes under users/ and app resources under app/, and the public paths below
	 * extend one or the other.
	 */
	private static final String PATH_BASE = PATH_ROOT + "/" + "users/";

	private static final String PATH_APP = PATH_ROOT + "/" + "app/";
	
	/**
	 * e.g. ".joym/com.example.game/app/icon/".
	 */
	public static final String PATH_APP_ICON = PATH_APP + ICON;

	/**
	 * e.g. ".joym/com.example.game/users/records/", where records use RECORD_SUFFIX.
	 */
	public static final String PATH_RECORD = PATH_BASE + "records/";

	/**
	 * System avatars and customer avatars are kept in separate folders under users/.
	 */
	public static final String PATH_SYS_AVATAR = PATH_BASE + "avatar/";

	public static final String PATH_CUSTOMER_AVATAR = PATH_BASE + "customer/";

	public static final String PATH_CONFIG = PATH_BASE + "configs/";

	public static final String PATH_DOWNLOAD = PATH_BASE + "download/";

	/**
	 * Ad pictures and web pages share the app/ branch with icons.
	 */
	public static final String PATH_AD_PIC = PATH_APP + PIC;

	public static final String PATH_WEB_PAGE = PATH_APP + WEBPAGE;
	
	// shared_file相关定义

	public static final String SP_BASE_CONFIG = "base_config";

	public static final String SP_VARIABLE = "spv";

	public static final String SP_TOKEN_RECORD = "sptr";

	public static final String SP_LOGIN_RECORD = "splr";

	// 添加小弹框所需变量
	public static final String SP_CHECK_APK_KEY = "aaaaaaaa";

	public static final String SP_CHECK_APK_FILE = "abcdefg";

	public static final String SP_CHECK_SIGN_KEY = "bbbbbbbb";
	
	// 渠道 id
	public static final String SP_CHECK_CHANNEL_KEY = "cccccccc";

	public static final String LOTTERY_FILE = "lottery_file";

	public static final String LOTTERY_TIMES_LEY = "lottery_times_ley";

	// 摇钱树
	public static final String MONEY_TREE_FILE = "money_tree_file";

	public static final String MONEY_TREE_TIMES_KEY = "money_tree_times_key";

	public static final String MONEY_TREE_CHARGE_KEY = "money_tree_charge_key";
	
	public static final String MONEY_TREE_DATE_KEY = "money_tree_date_key";
	
	// 记录上次登录玩家的名字
	public static final String SP_KEY_LAST_LOGIN_USERNAME = "spllu";
	
	// 删除邮件时保存的邮件id
	public static final String SP_DELETE_MAIL_ID_KEY = "delete_mail_id";

	// 弹框标签网络图下载
	public static final String SP_KEY_DIALOG_FLAG_URL_FILE = "message_url";

	/**
	 * Key for a stored version number, paired with the file named by SP_KEY_DIALOG_FLAG_URL_FILE.
	 */
	public static final String SP_KEY_DIALOG_FLAG_URL_FILE_VERSION = "version";

	// 弹框标签网络图下载--游戏大厅拥有的内容
	public static final String SP_KEY_GAMEBOX_NAME = "pkg_gamebox";

	// 弹框标签网络图下载--游戏内网页的拥有权限
	public static final String SP_KEY_WEBPAGE = "web_page";

	public static final String SHOW_AD = "show_ad";
	
	// 渠道ID
	public static final String LOGIN_CHANNELID_KEY = "login_channelid_key";

	public static final String LOGIN_TYPE_FILE = "login_type_file";

	// 登录login的成功后的返回值
	public static final String LOGIN_VERSIONCODE_KEY = "login_versioncode_key";

	// 登录login的appid
	public static final String LOGIN_APPID_KEY = "login_appid_key";

	// 公告
	public static final String AD_PIC_FILE = "adpic";

	// 图片资源路径名称
	public static final String AD_PIC_RESOURCE = "ad_pic_resource";

	// 保存初始化广告的位置
	public static final String INIT_AD_FILE = "init_ad_file";

	public static final String INIT_AD_KEY = "init_ad";

	public static final String URL_LOAD_ERROR = "error/error.html";

	public static final String ZIP_LOAD_ERROR = "error.zip";

	public static final String URL_AWARD_DEFAULT_PAGE = "award/shiwu.html";

	public static final String ZIP_AWARD_DEFAULT = "award.zip";

	public static final String AVATAR_SUFFIX = ".png";

	public static final String RECORD_SUFFIX = ".rd";

	public static final String SP_MAIL_FILE = "mail_file";

	public static final String SP_MAIL_KEY = "mail";

	// 添加个人中心信息
	public static final String SP_USER_MSG_FILE = "user_msg_file";

	public static final String SP_USER_MSG_KEY = "user_msg";

	// taobao网站地址定义
	public static final String TAOBAO_DOMAIN = "taobao.com";

	// 购中心的活动内容、和活动充值信息
	public static final String ACTIVITY_AD_FILE = "activity_ad_file";
	/**
	 * The content key and the discount key are both stored in the ACTIVITY_AD_FILE file.
	 */
	public static final String ACTIVITY_AD_KEY = "activity_ad";
	public static final String ACTIVITY_AD_DISCOUNT_KEY = "activity_ad_discount_key";

	// 快捷充值
	public static final String SHORT_CUT_FILE = "short_cut_file";

	public static final String SHORT_CUT_KEY = "short_cut_key";

	// 玩家的性别的存取
	public static final String USER_SEX_FILE = "user_sex_file";

	public static final String USER_SEX_KEY = "user_sex";

	public static final String FILE_INFOS = "file_infos";

	// ~~~~~~动态配置的最新变量~~~~~~
	public static int api = 2;

	/**
	 * From here on the values are non-final, so they start at these defaults and can be replaced
	 * while the app runs.
	 */
	public static boolean is_operators = false;

	public static String TMALL_DOMAIN = "tmall.com";

	public static String TAOBAO_CLENT_PACK = "com.taobao.taobao";

	public static String TAOBAO_LINK_ADDR = "http://shop.example";

	public static String ALIPAY_DOMAIN = "taobao.com";

	public static String ALIPAY_CLENT_PACK = "com.eg.android.AlipayGphone";

	public static String ALIPAY_LINK_ADDR = "http://shop.example";

	public static boolean isShow = false;

	// 此次杀死后台的应用集合
	public static ExitApp impApp = null;
	/**
	 * Both start as null, so readers must check for null before use.
	 */
	public static ArrayList<ExitApp> appList = null;

	public static boolean isDownload = true;

	// 摇钱树
	public static boolean isDownloadMoneyTree = true;

	// 当前的广告
	public static int curPosition = -1;

	// 广告先后顺序
	public static HashMap<Integer, Integer> positionMap = null;

	/**
	 * Mutable flag, true until some code clears it.
	 */
	public static boolean isNeedFrame = true;

	// 日志初始化的数据
	public static String logInitJson = "";
	
	/**
	 * Starts as null, while logInitJson starts as "".
	 */
	public static int[] arrLogInit = null;
	
	/**
	 * Differs from SP_KEY_WEBPAGE ("web_page"); the two names must not be swapped.
	 */
	public static final String SP_WEBPAGE_FILE = "webpage";

}
