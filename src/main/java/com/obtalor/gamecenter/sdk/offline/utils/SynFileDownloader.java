/*
 * Downloads one URL synchronously with HttpURLConnection into dirPath + fileName. It writes to a
 * .tmp sibling and renames it only after the whole body has been read, so a failed download leaves
 * the target name untouched and its temp file deleted.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件到 dirPath + fileName（先写临时文件，完成后改名）
 */
public class SynFileDownloader {
	private String fileName;
	private String url;
	private String dirPath;

	public SynFileDownloader(String fileName, String url, String dirPath) {
		this.fileName = fileName;
		this.url = url;
		this.dirPath = dirPath;
	}

	/**
	 * 下载，成功返回 true
	 */
	public boolean download() {
		// dirPath is concatenated directly, so it must end with a path separator.
		File file = new File(dirPath + fileName);
		File temp = new File(dirPath + fileName + ".tmp");
		HttpURLConnection conn = null;
		try {
			FileUtil.sureDirExists(dirPath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			// Any final status other than 200 counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("SynFileDownloader", url + " status " + conn.getResponseCode());
				return false;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(temp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
			fos.close();
			is.close();
			// The result depends on the rename, so a failed renameTo reports false even though the
			// body was fully written.
			return temp.renameTo(file);
		} catch (Exception e) {
			Log.e("SynFileDownloader", url + " " + e);
			temp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
