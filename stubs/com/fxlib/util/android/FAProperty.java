/*
 * Stand-in for the fxlib asset properties reader (com.fxlib.util.android.FAProperty), written from
 * its callers: loads a UTF-8 properties file from the assets; null when it cannot be read.
 */
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class FAProperty {
	public static Properties getProperty(Context context, String assetPath) {
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(assetPath), "UTF-8");
			Properties p = new Properties();
			p.load(reader);
			reader.close();
			return p;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
}
