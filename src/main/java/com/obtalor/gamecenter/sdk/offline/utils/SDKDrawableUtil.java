/*
 * Builds Drawables, optionally scaled, from bitmaps loaded by JarResLoader. Loaded bitmaps are
 * cached per path through weak references, so they can be collected once nothing else holds them.
 * A singleton bound to the first Context it receives.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 从 jar 的类路径（"assets/…png"）读取图片，按比例缩放后返回 Drawable
 */
public class SDKDrawableUtil {

	private static SDKDrawableUtil instance = null;
	private Context mContext;
	private HashMap<String, WeakReference<Bitmap>> bitmaps = new HashMap<String, WeakReference<Bitmap>>();

	private SDKDrawableUtil(Context context) {
		this.mContext = context;
	}

	public static SDKDrawableUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SDKDrawableUtil(context);
		}
		return instance;
	}

	private Bitmap loadBitmap(String path) {
		// A path whose bitmap was never loaded or has been collected is read again and cached
		// again. A failed load is not cached, so it is retried on the next call.
		WeakReference<Bitmap> ref = bitmaps.get(path);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		Bitmap bitmap = JarResLoader.getBitmap(mContext, path);
		if (bitmap != null) {
			bitmaps.put(path, new WeakReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	public Drawable getDrawable(String path) {
		Bitmap bitmap = loadBitmap(path);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}

	public Drawable getDrawable(String path, float scale) {
		Bitmap bitmap = getBitmap(loadBitmap(path), scale);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}

	/**
	 * 按比例缩放图片，src 为 null 时返回 null
	 */
	public Bitmap getBitmap(Bitmap src, float scale) {
		if (src == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Scales both axes by the same factor with filtering, so a 100x40 bitmap at scale 0.5
		// becomes 50x20. The scaled result is not cached.
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
