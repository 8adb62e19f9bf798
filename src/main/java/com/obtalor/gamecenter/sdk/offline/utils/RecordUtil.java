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
	private static void clearProperties(Context mContext, String record) {
		try {
			// getRecordFile returns null without an SD card, and the resulting exception is caught
			// and logged.
			File file = getRecordFile(mContext, record);
			file.delete();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 清空所有信息记录
	 * 
	 * @param mContext
	 * @param record
	 */
	public static void clearRecord(Context mContext, String record) {
		clearSharedPreferences(mContext, record);
		clearProperties(mContext, record);
	}

	/**
	 * 清空SharedPreferences数据
	 * 
	 * @param mContext
	 * @param record
	 */
	private static void clearSharedPreferences(Context mContext, String record) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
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
	private static File getRecordFile(Context mContext, String record) {
		// Returns null when there is no SD card or when an error occurs. Otherwise the folder and
		// an empty file are created if missing, so callers' exists checks pass.
		File propertiesFile = null;
		try {
			if (Tools.hasSdCard(mContext)) {

				String folderPath =

				Environment.getExternalStorageDirectory() + "/"
						+ Constants.PATH_RECORD;

				// The record name is appended straight after the folder path with no separator added here.
				String mPath =

				new StringBuilder().append(folderPath).append(record)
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
	 * @param record
	 * @return
	 */
	private static HashMap<String, String> readAllProperties(Context mContext,
			String record) {
		HashMap<String, String> map = null;
		try {
			// Without an SD card the Properties is null, the exception lands in the catch, and
			// null is returned.
			Iterator<?> entries = getPropertiesFormFile(
					getRecordFile(mContext, record)).entrySet().iterator();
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
	 * @param record
	 * @return
	 */
	public static HashMap<String, String> readAllRecord(Context mContext,
			String record) {
		HashMap<String, String> map = readAllProperties(mContext, record);
		// A missing or empty file record falls back to the preferences.
		if (map == null || map.size() <= 0) {
			map = readAllSharedPreferences(mContext, record);
		}
		return map;
	}

	/**
	 * 读取SharedPreferences里的所有数据
	 * 
	 * @param mContext
	 * @param record
	 * @return
	 */
	private static HashMap<String, String> readAllSharedPreferences(
			Context mContext, String record) {
		HashMap<String, String> data = null;
		try {
			SharedPreferences sharedPrefs = mContext.getSharedPreferences(
					record, Context.MODE_PRIVATE);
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
	 * @param record
	 * @param key
	 * @return
	 */
	public static boolean readBoolean(Context mContext, String record,
			String key) {
		int flag = readPropertiesBoolean(mContext, record, key);
		// -1 means the file could not be read or has no such key. The preferences then answer,
		// defaulting to false.
		if (flag == -1) {
			return readSharedPreferencesBoolean(mContext, record, key);
		} else {
			return flag == 1 ? true : false;
		}
	}

	/**
	 * 读取Long型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @return
	 */
	public static long readLong(Context mContext, String record, String key) {
		long data = readPropertiesLong(mContext, record, key);
		// A value of -1 stored in the file cannot be told apart from a missing one, so it also
		// falls back to the preferences.
		if (data == -1) {
			return readSharedPreferencesLong(mContext, record, key);
		}
		return data;
	}
	
	public static String readRecord(Context context, String record, String key) {
		String data = readProperties(context, record, key);
		// An empty string stored in the file counts as absent.
		if (data == null || data.equals("")) {
			return readSharedPreferences(context, record, key);
		}
		return data;
	}

	/**
	 * 从properties文件读取String型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @return
	 */
	private static String readProperties(Context mContext, String record,
			String key) {
		String data = null;
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				data = getPropertiesFormFile(file).getProperty(key);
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
	 * @param record
	 * @param key
	 * @return
	 */
	private static int readPropertiesBoolean(Context mContext, String record,
			String key) {
		int flag = -1;
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				// A missing key throws, is caught, and leaves the flag at -1.
				flag = getPropertiesFormFile(file).getProperty(key).equals(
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
	 * @param record
	 * @param key
	 * @return
	 */
	private static long readPropertiesLong(Context mContext, String record,
			String key) {
		long data = -1;
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				// A missing or non-numeric value throws and leaves the result at -1.
				data = Long.valueOf(getPropertiesFormFile(file).getProperty(
						key));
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
	 * @param record
	 * @param key
	 * @return
	 */
	private static String readSharedPreferences(Context mContext, String record,
			String key) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		return sharedPrefs.getString(key, null);
	}

	/**
	 * 读取SharedPreferences里boolean类型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @return
	 */
	private static boolean readSharedPreferencesBoolean(Context mContext,
			String record, String key) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(key, false);
	}

	/**
	 * 读取SharedPreferences里Long类型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @return
	 */
	private static long readSharedPreferencesLong(Context mContext,
			String record, String key) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		return sharedPrefs.getLong(key, -1);
	}

	/**
	 * 删除properties记录
	 * 
	 * @param mContext
	 * @param key
	 */
	private static void removeProperties(Context mContext, String record, String key) {
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// The whole Properties is loaded, changed in memory, and rewritten to the file.
				p.remove(key);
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
	 * @param record
	 * @param key
	 */
	public static void removeRecord(Context mContext, String record, String key) {
		// Removing from both stores keeps a stale file value from shadowing the preferences on
		// later reads.
		removeSharedPreferences(mContext, record, key);
		removeProperties(mContext, record, key);
	}

	/**
	 * 删除SharedPreferences信息
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 */
	private static void removeSharedPreferences(Context mContext, String record,
			String key) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.remove(key);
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
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeProperties(Context mContext, String record,
			String key, long value) {
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(key, String.valueOf(value));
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
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeProperties(Context mContext, String record,
			String key, String value) {
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(key, value);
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
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeProperties(Context mContext, String record,
			String key, boolean value) {
		try {
			File file = getRecordFile(mContext, record);
			if (file != null && file.exists()) {
				Properties p = getPropertiesFormFile(file);
				// 添加属性，并且保存
				p.setProperty(key, value ? "true" : "false");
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
	 * @param record
	 * @param key
	 * @param value
	 */
	public static void writeRecord(Context mContext, String record, String key,
			long value) {
		// Preferences are written first, so they hold the value even when no record file is
		// available.
		writeSharedPreferences(mContext, record, key, value);
		writeProperties(mContext, record, key, value);
	}

	/**
	 * 数据写入记录
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @param value
	 */
	public static void writeRecord(Context mContext, String record, String key,
			String value) {
		writeSharedPreferences(mContext, record, key, value);
		writeProperties(mContext, record, key, value);
	}

	/**
	 * 数据写入记录
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @param value
	 */
	public static void writeRecord(Context mContext, String record, String key,
			boolean value) {
		writeSharedPreferences(mContext, record, key, value);
		writeProperties(mContext, record, key, value);
	}

	/**
	 * 写入SharedPreferences long型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String record,
			String key, long value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 写入SharedPreferences String型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String record,
			String key, String value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 写入SharedPreferences boolean型数据
	 * 
	 * @param mContext
	 * @param record
	 * @param key
	 * @param value
	 */
	private static void writeSharedPreferences(Context mContext, String record,
			String key, boolean value) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(record,
				Context.MODE_PRIVATE);
		Editor editor = sharedPrefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
