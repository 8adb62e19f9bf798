package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Properties;

/**
 * Each record is stored twice: in SharedPreferences named by the key, and in a properties file
 * "<key>.rd" on external storage. Reads try the file first and fall back to the preferences.
 */
public class RecordUtil {

	/**
	 * 清空properties文件记录
	 * 
	 * @param mContext
	 */
	private static void clearProperties(Context mContext, String tag) {
		try {
			// getRecordFile returns null without an SD card, and the resulting exception is caught
			// and logged.
			File file = getRecordFile(mContext, tag);
			file.delete();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 清空所有信息记录
	 * 
	 * @param mContext
	 * @param mKey
	 */
	public static void clearRecord(Context mContext, String mKey) {
		clearSharedPreferences(mContext, mKey);
		clearProperties(mContext, mKey);
	}

	/**
	 * 清空SharedPreferences数据
	 * 
	 * @param mContext
	 * @param mKey
	 */
	private static void clearSharedPreferences(Context mContext, String mKey) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 从文件读取properties
	 * 
	 * @param file
	 * @return
	 */
	private static Properties getPropertiesFormFile(File file) {
		try {
			if (file != null && file.exists()) {
				FileInputStream fin = new FileInputStream(file);
				Properties p = new Properties();
				p.load(fin);
				fin.close();
				return p;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 返回记录文件
	 * 
	 * @param mContext
	 * @return
	 */
	private static File getRecordFile(Context mContext, String tag) {
		// Returns null when there is no SD card or when an error occurs. Otherwise the folder and
		// an empty file are created if missing, so callers' exists checks pass.
		File propertiesFile = null;
		try {
			if (Tools.hasSdCard(mContext)) {

				String folderPath =

				Environment.getExternalStorageDirectory() + "/"
						+ Constants.PATH_RECORD;

				// The tag is appended straight after the folder path with no separator added here.
				String mPath =

				new StringBuilder().append(folderPath).append(tag)
						.append(".rd").toString();

				File folderFile = new File(folderPath);

				if (!folderFile.exists()) {

					folderFile.mkdirs();

				}

				propertiesFile = new File(mPath);

				if (!propertiesFile.exists()) {

					propertiesFile.createNewFile();

				}

			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			propertiesFile = null;
		}
		return propertiesFile;
	}

	/**
	 * 从properties文件里面读取所有信息
	 * 
	 * @param mContext
	 * @param mKey
	 * @return
	 */
	private static HashMap<String, String> readAllProperties(Context mContext,
			String mKey) {
		HashMap<String, String> map = null;
		try {
			// Without an SD card the Properties is null, the exception lands in the catch, and
			// null is returned.
			Iterator<?> entries = getPropertiesFormFile(
					getRecordFile(mContext, mKey)).entrySet().iterator();
			if (entries.hasNext()) {
				map = new HashMap<String, String>();
				while (entries.hasNext()) {
					Entry<?, ?> entry = (Entry<?, ?>) entries.next();
					map.put((String) entry.getKey(), (String) entry.getValue());
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			map = null;
		}
		return map;
	}

	/**
	 * 读取所有信息
	 * 
	 * @param mContext
	 * @param mKey
	 * @return
	 */
	public static HashMap<String, String> readAllRecord(Context mContext,
			String mKey) {
		HashMap<String, String> map = readAllProperties(mContext, mKey);
		// A missing or empty file record falls back to the preferences.
		if (map == null || map.size() <= 0) {
			map = readAllSharedPreferences(mContext, mKey);
		}
		return map;
	}

	/**
	 * 读取SharedPreferences里的所有数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @return
	 */
	private static HashMap<String, String> readAllSharedPreferences(
			Context mContext, String mKey) {
		HashMap<String, String> data = null;
		try {
			SharedPreferences sharedPrefs = mContext.getSharedPreferences(
					mKey, Context.MODE_PRIVATE);
			// Long and boolean records are turned into text as the properties file holds them.
			data = new HashMap<String, String>();
			for (Entry<String, ?> entry : sharedPrefs.getAll().entrySet()) {
				data.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return data;
	}

	/**
	 * 读取boolean型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	public static boolean readBoolean(Context mContext, String mKey,
			String value) {
		int flag = readPropertiesBoolean(mContext, mKey, value);
		// -1 means the file could not be read or has no such key. The preferences then answer,
		// defaulting to false.
		if (flag == -1) {
			return readSharedPreferencesBoolean(mContext, mKey, value);
		} else {
			return flag == 1 ? true : false;
		}
	}

	/**
	 * 读取Long型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	public static long readLong(Context mContext, String mKey, String value) {
		long data = readPropertiesLong(mContext, mKey, value);
		// A value of -1 stored in the file cannot be told apart from a missing one, so it also
		// falls back to the preferences.
		if (data == -1) {
			return readSharedPreferencesLong(mContext, mKey, value);
		}
		return data;
	}
	
	public static String readRecord(Context context, String mKey, String value) {
		String data = readProperties(context, mKey, value);
		// An empty string stored in the file counts as absent.
		if (data == null || data.equals("")) {
			return readSharedPreferences(context, mKey, value);
		}
		return data;
	}

	/**
	 * 从properties文件读取String型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static String readProperties(Context mContext, String mKey,
			String value) {
		String data = null;
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				data = getPropertiesFormFile(file).getProperty(value);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return data;
	}
	

	/**
	 * 从properties文件读取boolean型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static int readPropertiesBoolean(Context mContext, String mKey,
			String value) {
		int flag = -1;
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				// A missing key throws, is caught, and leaves the flag at -1.
				flag = getPropertiesFormFile(file).getProperty(value).equals(
						"true") ? 1 : 0;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return flag;
	}

	/**
	 * 从properties文件读取long型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static long readPropertiesLong(Context mContext, String mKey,
			String value) {
		long data = -1;
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				// A missing or non-numeric value throws and leaves the result at -1.
				data = Long.valueOf(getPropertiesFormFile(file).getProperty(
						value));
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return data;
	}

	
	/**
	 * 读取SharedPreferences里String类型信息
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static String readSharedPreferences(Context mContext, String mKey,
			String value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		return sharedPrefs.getString(value, null);
	}

	/**
	 * 读取SharedPreferences里boolean类型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static boolean readSharedPreferencesBoolean(Context mContext,
			String mKey, String value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(value, false);
	}

	/**
	 * 读取SharedPreferences里Long类型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param value
	 * @return
	 */
	private static long readSharedPreferencesLong(Context mContext,
			String mKey, String value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		return sharedPrefs.getLong(value, -1);
	}

	/**
	 * 删除properties记录
	 * 
	 * @param mContext
	 * @param mValue
	 */
	private static void removeProperties(Context mContext, String mKey, String mValue) {
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// The whole Properties is loaded, changed in memory, and rewritten to the file.
				p.remove(mValue);
				// 删除属性，并且保存
				savePropertiesToFile(p, file);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 删除记录
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 */
	public static void removeRecord(Context mContext, String mKey, String mValue) {
		// Removing from both stores keeps a stale file value from shadowing the preferences on
		// later reads.
		removeSharedPreferences(mContext, mKey, mValue);
		removeProperties(mContext, mKey, mValue);
	}

	/**
	 * 删除SharedPreferences信息
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 */
	private static void removeSharedPreferences(Context mContext, String mKey,
			String mValue) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.remove(mValue);
		editor.commit();
	}

	/**
	 * 保存properties文件
	 * 
	 * @param p
	 * @param file
	 */
	private static void savePropertiesToFile(Properties p, File file) {
		try {
			// Opening the stream truncates the file, and store then rewrites every entry.
			FileOutputStream fout = new FileOutputStream(file);
			p.store(fout, null);
			fout.close();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 写入properties long型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeProperties(Context mContext, String mKey,
			String mValue, long value) {
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(mValue, String.valueOf(value));
				savePropertiesToFile(p, file);
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 写入properties String型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeProperties(Context mContext, String mKey,
			String mValue, String value) {
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(mValue, value);
				savePropertiesToFile(p, file);
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 写入properties boolean型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeProperties(Context mContext, String mKey,
			String mValue, boolean value) {
		try {
			File file = getRecordFile(mContext, mKey);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(mValue, value ? "true" : "false");
				savePropertiesToFile(p, file);
			}

		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 数据写入记录
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	public static void writeRecord(Context mContext, String mKey, String mValue,
			long value) {
		// Preferences are written first, so they hold the value even when no record file is
		// available.
		writeSharedPreferences(mContext, mKey, mValue, value);
		writeProperties(mContext, mKey, mValue, value);
	}

	/**
	 * 数据写入记录
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	public static void writeRecord(Context mContext, String mKey, String mValue,
			String value) {
		writeSharedPreferences(mContext, mKey, mValue, value);
		writeProperties(mContext, mKey, mValue, value);
	}

	/**
	 * 数据写入记录
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	public static void writeRecord(Context mContext, String mKey, String mValue,
			boolean value) {
		writeSharedPreferences(mContext, mKey, mValue, value);
		writeProperties(mContext, mKey, mValue, value);
	}

	/**
	 * 写入SharedPreferences long型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String mKey,
			String mValue, long value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putLong(mValue, value);
		editor.commit();
	}

	/**
	 * 写入SharedPreferences String型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String mKey,
			String mValue, String value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString(mValue, value);
		editor.commit();
	}

	/**
	 * 写入SharedPreferences boolean型数据
	 * 
	 * @param mContext
	 * @param mKey
	 * @param mValue
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String mKey,
			String mValue, boolean value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(mKey,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putBoolean(mValue, value);
		editor.commit();
	}
}
