/*
 * Every path is rebuilt through getDir. It picks external storage when Tools.hasSdCard reports a
 * card and the app's data folder otherwise, and it creates the folder. Files are named by
 * FileUtil.getFileNameFromDownloadUrl, so existence checks and downloads agree on one name.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;

/**
 * 图片与配置文件下载：图片存于 PATH_AD_PIC，配置文件存于 PATH_CONFIG，均以下载地址的文件名保存
 */
public class ImageDownloader {
	private Context context;

	public ImageDownloader(Context context) {
		this.context = context;
	}

	/**
	 * SD 卡或应用数据目录下的路径
	 */
	private String getDir(String path) {
		String dir;
		if (Tools.hasSdCard(context)) {
			dir = Environment.getExternalStorageDirectory().getPath() + "/" + path;
		} else {
			dir = "/data/data/" + context.getPackageName() + "/" + path;
		}
		FileUtil.sureDirExists(dir);
		return dir;
	}

	/**
	 * 下载图片（已存在则不再下载）
	 */
	public void getPic(String url) {
		// Existence is judged by file name alone, so two addresses with the same file name share
		// one file.
		if (!hasPic(url)) {
			new SynFileDownloader(FileUtil.getFileNameFromDownloadUrl(url), url,
					getDir(Constants.PATH_AD_PIC)).download();
		}
	}

	public boolean hasPic(String url) {
		return new File(getPicPath(url)).exists();
	}

	public String getPicPath(String url) {
		// The name is appended straight to the directory text, so it lands inside the folder only
		// when the path constant ends with a separator.
		return getDir(Constants.PATH_AD_PIC) + FileUtil.getFileNameFromDownloadUrl(url);
	}

	/**
	 * 后台下载配置文件到配置目录
	 */
	public void downloadFile(final String url) {
		// This runs on a new thread and reports nothing back to the caller.
		new Thread() {
			public void run() {
				downloadFile(getDir(Constants.PATH_CONFIG), url);
			}
		}.start();
	}

	/**
	 * 同步下载文件到 dirPath
	 */
	public void downloadFile(String dirPath, String url) {
		new SynFileDownloader(FileUtil.getFileNameFromDownloadUrl(url), url, dirPath).download();
	}

	/**
	 * 配置目录中是否已有该地址对应的文件
	 */
	public boolean isHasFile(String url) {
		return new File(getDir(Constants.PATH_CONFIG)
				+ FileUtil.getFileNameFromDownloadUrl(url)).exists();
	}
}
