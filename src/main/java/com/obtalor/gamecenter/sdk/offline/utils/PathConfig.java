/*
 * Holds the SDK's storage paths as static strings, each built from the one above it. init must run
 * first: it picks the root from the external storage state and rebuilds every derived path from
 * it.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

public class PathConfig {
	/**
	 * Kept for other callers; init is the only writer shown.
	 */
	public static Context mContext = null;
	public static String PATH_ROOT;//根目录
	public static final String DIR_ROOT = ".joym";//根目录名

	public static final String DIR_GAME_BOX_ROOT = "gamecenter";
	/**
	 * PATH_ROOT is still null when this runs, so before init the value is "null/gamecenter" and
	 * the paths below begin with "null/".
	 */
	public static String PATH_GAME_BOX_ROOT = PATH_ROOT + "/" + DIR_GAME_BOX_ROOT;

	public static final String DIR_DOWNLOAD = "download";
	public static String PATH_DOWNLOAD = PATH_GAME_BOX_ROOT + "/" + DIR_DOWNLOAD;

	public static final String DIR_DOWNLOAD_APP = "app";
	public static String PATH_DOWNLOAD_APP = PATH_DOWNLOAD + "/" + DIR_DOWNLOAD_APP;
	
	public static final String DIR_ABCD_CACHE = "abcd";
	public static String PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" + DIR_ABCD_CACHE;
	
	public static final String DIR_AVATAR = "avatar";
	public static String PATH_AVATAR = PATH_DOWNLOAD + "/" + DIR_AVATAR;
	
	public static void init(Context c){
		mContext = c;
		//获取扩展存储目录
		if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
			PATH_ROOT = Environment.getExternalStorageDirectory().getPath() +"/"+DIR_ROOT;
			PATH_GAME_BOX_ROOT = PATH_ROOT + "/" + DIR_GAME_BOX_ROOT;
			PATH_DOWNLOAD = PATH_GAME_BOX_ROOT + "/" + DIR_DOWNLOAD;
			PATH_DOWNLOAD_APP = PATH_DOWNLOAD + "/" + DIR_DOWNLOAD_APP;
			PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" +DIR_ABCD_CACHE;
			PATH_AVATAR = PATH_DOWNLOAD + "/" +DIR_AVATAR;
		}else{
			// Without mounted external storage, the root is the app's data directory and the
			// gamecenter level is left out of the download paths.
			PATH_ROOT = "/data/data/" + c.getPackageName();
			PATH_GAME_BOX_ROOT = PATH_ROOT + "/" + DIR_GAME_BOX_ROOT;

			PATH_DOWNLOAD = PATH_ROOT + "/" +DIR_DOWNLOAD;
			PATH_DOWNLOAD_APP = PATH_DOWNLOAD + "/" + DIR_DOWNLOAD_APP;
			PATH_ABCD_CACHE = PATH_DOWNLOAD + "/" +DIR_ABCD_CACHE;
			PATH_AVATAR = PATH_DOWNLOAD + "/" +DIR_AVATAR;
			
		}
	}
}
