package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

public class WebPageDownLoader {
	
	/**
	 * Only unpacks a zip that is already on disk in the page directory, then deletes it. Returns
	 * false when no such zip exists.
	 */
	public static boolean getWebPage(Context context, String url) {
		boolean isSuccess = false;
		String pkgFile = getWebPagePath(context);
		FileUtil.sureDirExists(pkgFile);
		String zipName = FileUtil.getFileNameFromDownloadUrl(url);
		pkgFile += zipName;
		File zipFile = new File(pkgFile);
		if (zipFile.exists()) {
			FileUtil.Unzip(pkgFile, getWebPagePath(context));
			delZip(context, url);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Rebuilds the same path as getWebPage so only that zip is removed.
	 */
	private static void delZip(Context context, String url) {
		String pkgFile = getWebPagePath(context);
		FileUtil.sureDirExists(pkgFile);
		String zipName = FileUtil.getFileNameFromDownloadUrl(url);
		pkgFile += zipName;
		File zipFile = new File(pkgFile);
		if (zipFile.exists()) {
			zipFile.delete();
		}
	}

	

	public static String getWebPagePath(Context context) {
		// The pages are loaded through file URLs, so they stay in the app's own data directory,
		// which other apps cannot change, also when shared storage is mounted.
		return "/data/data/" + context.getPackageName() + "/" + Constants.PATH_WEB_PAGE;
	}

}
