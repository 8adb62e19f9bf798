/*
 * Decodes a bitmap from a resource found by this class's class loader. A missing resource gives
 * null, and the stream is always closed.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取 jar 类路径中的资源（如 "assets/sign/draw_progress.png"）
 */
public class JarResLoader {

	public static Bitmap getBitmap(Context context, String path) {
		InputStream is = JarResLoader.class.getClassLoader().getResourceAsStream(path);
		if (is == null) {
			return null;
		}
		try {
			// decodeStream also returns null when the data is not an image.
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
