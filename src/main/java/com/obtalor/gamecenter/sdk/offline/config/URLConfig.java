/*
 * Fixed table of endpoints. Two roots hold the host for API calls and for web pages, and every
 * constant joins one root with an endpoint name, so moving the service means changing only the
 * roots. All fields are static final Strings built from constants, so Java inlines them at compile
 * time, and every class that uses them must be recompiled after a change. getFlag supplies the
 * suffix for local record names.
 */
package com.obtalor.gamecenter.sdk.offline.config;

/**
 * 服务器地址配置：接口地址为 SERVER_ROOT 加接口名，网页地址为 CENTER_ROOT 加页面名
 */
public class URLConfig {

	// 接口服务器根地址
	public static final String SERVER_ROOT = "http://api.gamecenter.example:8100/";

	// 网页服务器根地址
	public static final String CENTER_ROOT = "http://center.gamecenter.example:8100/";

	// 系统头像根地址（其后接 "<序号>.png"）
	public static final String URL_SYS_AVATAR_ROOT = CENTER_ROOT + "sys_avatar_root/";

	/**
	 * These six page addresses use CENTER_ROOT, unlike the API entries below. Each is the root
	 * directly followed by the page name.
	 */
	public static final String URL_BEAR_ACTION = CENTER_ROOT + "bear_action";
	public static final String URL_BEAR_ACTIVITY_PAGE = CENTER_ROOT + "bear_activity_page";
	public static final String URL_BEAR_KEFU = CENTER_ROOT + "bear_kefu";
	public static final String URL_BEAR_MY_DJJ = CENTER_ROOT + "bear_my_djj";
	public static final String URL_BEAR_OLD_RANK = CENTER_ROOT + "bear_old_rank";
	public static final String URL_BEAR_RECHARGE_PAGE = CENTER_ROOT + "bear_recharge_page";

	/**
	 * Each API address is SERVER_ROOT plus the endpoint name with no separator added, relying on
	 * the root's trailing slash; URL_ADD_SCORE, for example, ends in "/add_score". If the root
	 * loses that slash, every entry breaks together.
	 */
	public static final String ULR_CHECK_VERSION = SERVER_ROOT + "check_version";
	public static final String URL_ADD_CHENJIU = SERVER_ROOT + "add_chenjiu";
	public static final String URL_ADD_GAME_CLICK_LOG = SERVER_ROOT + "add_game_click_log";
	public static final String URL_ADD_GAME_PVE = SERVER_ROOT + "add_game_pve";
	public static final String URL_ADD_GOODS = SERVER_ROOT + "add_goods";
	public static final String URL_ADD_JINGJI_SCORE = SERVER_ROOT + "add_jingji_score";
	public static final String URL_ADD_ONLINE_LOG = SERVER_ROOT + "add_online_log";
	public static final String URL_ADD_PK_SCORE = SERVER_ROOT + "add_pk_score";
	public static final String URL_ADD_PVE_SCORE = SERVER_ROOT + "add_pve_score";
	public static final String URL_ADD_PVP_SCORE = SERVER_ROOT + "add_pvp_score";
	public static final String URL_ADD_RECHARGE_GOODS = SERVER_ROOT + "add_recharge_goods";
	public static final String URL_ADD_RECHARGE_LOG = SERVER_ROOT + "add_recharge_log";
	public static final String URL_ADD_REWARDS = SERVER_ROOT + "add_rewards";
	public static final String URL_ADD_SCORE = SERVER_ROOT + "add_score";
	public static final String URL_ADD_SCORE_BEAR = SERVER_ROOT + "add_score_bear";
	public static final String URL_ADD_SCORE_BEAR_NEW = SERVER_ROOT + "add_score_bear_new";
	public static final String URL_ADD_SCORE_MC = SERVER_ROOT + "add_score_mc";
	/**
	 * Entries are ordered by constant name; the order has no effect at run time.
	 */
	public static final String URL_AD_LIST = SERVER_ROOT + "ad_list";
	public static final String URL_CHECK_EMAIL_EXISTS = SERVER_ROOT + "check_email_exists";
	public static final String URL_CHECK_USERNAME_EXISTS = SERVER_ROOT + "check_username_exists";
	public static final String URL_CONSUME_COIN = SERVER_ROOT + "consume_coin";
	public static final String URL_GAME_ARCHIVE = SERVER_ROOT + "game_archive";
	public static final String URL_GAME_PVE_INIT = SERVER_ROOT + "game_pve_init";
	public static final String URL_GET_ACTDATA = SERVER_ROOT + "get_actdata";
	public static final String URL_GET_ACTION_DATA = SERVER_ROOT + "get_action_data";
	public static final String URL_GET_ADD_CODE_INFO = SERVER_ROOT + "get_add_code_info";
	public static final String URL_GET_AD_INFO = SERVER_ROOT + "get_ad_info";
	public static final String URL_GET_ALL_PARAM = SERVER_ROOT + "get_all_param";
	public static final String URL_GET_APP_INFO = SERVER_ROOT + "get_app_info";
	public static final String URL_GET_APP_QUIT = SERVER_ROOT + "get_app_quit";
	public static final String URL_GET_APP_SHARE = SERVER_ROOT + "get_app_share";
	public static final String URL_GET_BIRD_AD = SERVER_ROOT + "get_bird_ad";
	public static final String URL_GET_BIRD_BIG_AD = SERVER_ROOT + "get_bird_big_ad";
	public static final String URL_GET_CDKEY_GOODS = SERVER_ROOT + "get_cdkey_goods";
	public static final String URL_GET_CHANNELID_BEAR = SERVER_ROOT + "get_channelid_bear";
	public static final String URL_GET_CHENJIU = SERVER_ROOT + "get_chenjiu";
	public static final String URL_GET_COLLECTIONDATA = SERVER_ROOT + "get_collectiondata";
	public static final String URL_GET_GAME_INFO = SERVER_ROOT + "get_game_info";
	public static final String URL_GET_IP_USER = SERVER_ROOT + "get_ip_user";
	public static final String URL_GET_JINGJI_CONFIG = SERVER_ROOT + "get_jingji_config";
	public static final String URL_GET_JINGJI_RANK = SERVER_ROOT + "get_jingji_rank";
	public static final String URL_GET_JINGJI_REWARD = SERVER_ROOT + "get_jingji_reward";
	public static final String URL_GET_LOCATION_XY = SERVER_ROOT + "get_location_xy";
	public static final String URL_GET_LOG_INIT = SERVER_ROOT + "get_log_init";
	public static final String URL_GET_MAIL_LIST = SERVER_ROOT + "get_mail_list";
	public static final String URL_GET_PACKS = SERVER_ROOT + "get_packs";
	public static final String URL_GET_PACKS_LIST = SERVER_ROOT + "get_packs_list";
	public static final String URL_GET_PK_USER_COUNT = SERVER_ROOT + "get_pk_user_count";
	public static final String URL_GET_PLAN_DATA = SERVER_ROOT + "get_plan_data";
	public static final String URL_GET_PUZZLE_PIECES = SERVER_ROOT + "get_puzzle_pieces";
	public static final String URL_GET_PVE_RANK = SERVER_ROOT + "get_pve_rank";
	public static final String URL_GET_PVP_RANK = SERVER_ROOT + "get_pvp_rank";
	public static final String URL_GET_PVP_USERDATA = SERVER_ROOT + "get_pvp_userdata";
	public static final String URL_GET_PVP_USERLIST = SERVER_ROOT + "get_pvp_userlist";
	public static final String URL_GET_RANK_BEAR = SERVER_ROOT + "get_rank_bear";
	public static final String URL_GET_RANK_DATA = SERVER_ROOT + "get_rank_data";
	public static final String URL_GET_RATE = SERVER_ROOT + "get_rate";
	public static final String URL_GET_REAL_GOODS = SERVER_ROOT + "get_real_goods";
	public static final String URL_GET_RECHARGE_AD = SERVER_ROOT + "get_recharge_ad";
	public static final String URL_GET_RECHARGE_DATA = SERVER_ROOT + "get_recharge_data";
	public static final String URL_GET_SCORE_LIST = SERVER_ROOT + "get_score_list";
	public static final String URL_GET_USER_INFO = SERVER_ROOT + "get_user_info";
	public static final String URL_GET_USER_MSG_LIST = SERVER_ROOT + "get_user_msg_list";
	public static final String URL_GET_USER_TEARM = SERVER_ROOT + "get_user_tearm";
	/**
	 * This is an API endpoint on SERVER_ROOT, not a CENTER_ROOT page address.
	 */
	public static final String URL_GET_WEBPAGE = SERVER_ROOT + "get_webpage";
	public static final String URL_GET_ZHENGBAISAI = SERVER_ROOT + "get_zhengbaisai";
	public static final String URL_IS_SEND_SHIWU = SERVER_ROOT + "is_send_shiwu";
	public static final String URL_KEEP_TOKEN = SERVER_ROOT + "keep_token";
	public static final String URL_LUCKY_WHEEL_CONFIG = SERVER_ROOT + "lucky_wheel_config";
	public static final String URL_LUCKY_WHEEL_RESULT = SERVER_ROOT + "lucky_wheel_result";
	public static final String URL_MODEL_CONFIG = SERVER_ROOT + "model_config";
	public static final String URL_PK_BAOMIN = SERVER_ROOT + "pk_baomin";
	public static final String URL_PUT_MYREWARD_BEAR = SERVER_ROOT + "put_myreward_bear";
	public static final String URL_QUICK_REG = SERVER_ROOT + "quick_reg";
	public static final String URL_SET_KEY_VALUE = SERVER_ROOT + "set_key_value";
	public static final String URL_SHOW_COIN = SERVER_ROOT + "show_coin";
	public static final String URL_UPDATE_AVATAR = SERVER_ROOT + "update_avatar";
	public static final String URL_UPDATE_KEY_VALUE = SERVER_ROOT + "update_key_value";
	public static final String URL_UPDATE_LEVEL = SERVER_ROOT + "update_level";
	public static final String URL_UPDATE_PASSWORD = SERVER_ROOT + "update_password";
	public static final String URL_UPDATE_USER = SERVER_ROOT + "update_user";
	public static final String URL_UPDATE_USERNAME = SERVER_ROOT + "update_username";
	public static final String URL_UPDATE_USER_INFO = SERVER_ROOT + "update_user_info";
	public static final String URL_UPDATE_VIP = SERVER_ROOT + "update_vip";
	public static final String URL_UPLOAD_AVATAR_WEB = SERVER_ROOT + "upload_avatar_web";
	public static final String URL_UPLOAD_SCORE = SERVER_ROOT + "upload_score";
	public static final String URL_USER_LOGIN = SERVER_ROOT + "user_login";
	public static final String URL_USER_LOGOUT = SERVER_ROOT + "user_logout";
	public static final String URL_USER_REG = SERVER_ROOT + "user_reg";
	/**
	 * A new endpoint takes the same SERVER_ROOT-plus-name form, and it stays a compile-time
	 * constant only if it is built from constants.
	 */
	public static final String URL_WRITE_PLANE_LOG = SERVER_ROOT + "write_plane_log";

	/**
	 * 本地记录名的后缀，区分服务器环境
	 */
	public static String getFlag() {
		// Always "online", whatever the roots above hold. Changing it gives local records a new
		// suffix, so records saved under the old suffix would no longer match.
		return "online";
	}
}
