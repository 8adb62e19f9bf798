/*
 * File helpers: extracting zip archives from a path or from app assets, loading bitmaps,
 * formatting sizes, making directories, reading and writing JSON files, and copying files. Both
 * extractors check each entry with isInsideDir and skip any entry whose resolved path falls
 * outside the target directory. Writers and copiers hand their streams to writeStream, which
 * copies the data and then closes both streams. Most methods catch and log their exceptions, so a
 * failure shows only as a missing file or a null result.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {
	/**
	 * -1 means the density has not been read yet. Once read it is cached for the life of the
	 * process, and later calls ignore their context.
	 */
	private static int densityDpi = -1;

	/**
	 * 解压zip文件
	 * @param zipFilePath zip文件路径
	 * @param distDir 要解压到的文件目录
	 */
	public static void Unzip(String zipFilePath, String distDir) {
		// One buffer is reused for every entry.
		byte[] buffer = new byte[4096];
		try (ZipFile zipFile = new ZipFile(zipFilePath)) {
			File baseDir = new File(distDir + File.separator);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				File file = new File(distDir + File.separator + zipEntry.getName());
				// Entries whose names resolve outside distDir, such as ../x, are skipped without
				// notice.
				if (!isInsideDir(baseDir, file)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are created here because a file entry may come before, or without, an
				// entry for its directory.
				File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				try (InputStream in = zipFile.getInputStream(zipEntry);
						FileOutputStream out = new FileOutputStream(file)) {
					int len = 0;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				}
			}
		} catch (IOException e) {
			// An IOException stops extraction at that entry; files already written stay on disk.
			Log.printStackTrace(e);
		}
	}

	/**
	 * 判断文件是否位于指定目录之内
	 * @param dir 目录
	 * @param file 文件
	 * @return
	 * @throws IOException
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve .. and symbolic links. Adding the separator to the prefix stops
		// base /data/out from matching /data/out2/x, while /data/out/a passes.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 获取URL中的文件名
	 * @param url 下载的路径地址
	 * @return 如果返回null说明路径中不包含文件名
	 */
	public static String getFileNameFromDownloadUrl(String url) {
		// lastIndexOf gives -1 when there is no slash, so the whole url is returned. A url ending
		// in / gives an empty name and so null, as does a name of only whitespace.
		String fileName = url.substring(url.lastIndexOf("/")+1);
		if (fileName.trim().equals("")) {
			return null;
		} else {
			return fileName;
		}
	}
	
	/**
	 * 从文件路径录得到该文件的Bitmap
	 * @param filePath 文件路径
	 * @return 该文件对应的bitmap
	 */
	public static Bitmap getBitmapFromFile(String filePath) {
		Bitmap bitmap = null;
		try {
			// decodeFile returns null for data it cannot decode. On OutOfMemoryError a GC is
			// requested and null is returned.
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		
		return bitmap;
	}
	
	
	/**
	 * 从文件路径录得到该文件的BitmapDrawable
	 * @param context 执行复制操作的当前应用context
	 * @param file 文件
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable getBitmapDrawableFromFile(Context context, File file) {
		BitmapDrawable bitmapDrawable = null;
		try (FileInputStream fis = new FileInputStream(file)) {
			// A stream that is not a bitmap image makes the cast or the following call throw; the
			// catch then returns null. setTargetDensity makes the drawable scale to the device
			// density.
			bitmapDrawable = (BitmapDrawable) Drawable
					.createFromStream(fis, null);
			bitmapDrawable.setTargetDensity(getCurrentDensity(context));
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return bitmapDrawable;
	}
	
	/**
	 * 获取当前设备的DIP
	 * @param context
	 * @return
	 */
	private static int getCurrentDensity(Context context) {
		DisplayMetrics metrics;
		if (densityDpi == -1) {
			metrics = new DisplayMetrics();
			metrics = context.getApplicationContext().getResources().getDisplayMetrics();
			densityDpi = metrics.densityDpi;
		}
		return densityDpi;
	}

	/**
	 * 文件大小转换
	 * @param size
	 * @return
	 */
	public static String getFileSizeStr(long size) {
		// Two decimals from 1 K upward, with 1024 as the base: 1536 gives "1.50 K" and 1048576
		// gives "1.00 M". Sizes under 1024 print as whole bytes, e.g. "512 B".
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer sb = new StringBuffer();
		if (size < 1024) {
			sb.append(size);
			sb.append(" B");
		} else if (size < 1024 * 1024) {
			sb.append(df.format(size / 1024.0));
			sb.append(" K");
		} else if (size < 1024 * 1024 * 1024) {
			sb.append(df.format(size / (1024.0 * 1024.0)));
			sb.append(" M");
		} else {
			sb.append(df.format(size / (1024.0 * 1024.0 * 1024.0)));
			sb.append(" G");
		}

		return sb.toString();
	}
	
	/**
	 * 写入流文件
	 * @param ins
	 * @param os
	 */
	private static void writeStream(InputStream ins, OutputStream os) {
		// Both streams are closed when the copy ends or fails, so callers must not use them
		// afterwards.
		try (ins; os) {
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = ins.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}
	
	/**
	 * 保证要创建的目录存在
	 * @param context
	 * @param dir
	 */
	public static void sureDirExists(Context context, String dir) {
		// Only when it creates the directory, and only if dir starts with the app's files path:
		// chmod 700 is then applied to the whole files directory tree, not just to dir.
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
			if(context != null){
				String path=context.getFilesDir().getAbsolutePath();
				if(dir.startsWith(path)){
					File[] files=new File[1];
					files[0]=new File(path);
					setPermission(files);
				}
				
			}
		}
	}
	/**
	 * 递归地把文件及子目录的权限改为 700（只有本应用可读写）
	 * @param files
	 */
	private static void setPermission(File[] files) {
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			try {
				// waitFor makes each chmod finish before the method recurses into the children.
				Runtime.getRuntime().exec(new String[] { "chmod", "700", f.getAbsolutePath() }).waitFor();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
			if (f.isDirectory()) {
				File[] innerFile = f.listFiles();
				setPermission(innerFile);
			}
		}
	}
	
	/**
	 * Same as the Context overload but never changes permissions.
	 */
	public static void sureDirExists(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Does nothing if the file already exists; a missing parent directory makes createNewFile
	 * throw.
	 */
	public static void sureFileExists(File file) throws IOException {
		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * 解压
	 * @param context 执行复制操作的当前应用context
	 * @param zipFileName zip文件名
	 * @param distDir 要解压到的文件目录
	 */
	public static void unZip(Context context, String zipFileName, String distDir) {
		// Reads the archive as a stream from the app assets, so entries are handled in stored
		// order, one pass only.
		try (ZipInputStream inZip = new ZipInputStream(context.getAssets().open(zipFileName))) {
			File file = new File(distDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			ZipEntry zipEntry = inZip.getNextEntry();
			byte[] bs = new byte[1024 * 1024];
			File baseDir = new File(distDir + File.separator);
			while (zipEntry != null) {
				// getNextEntry must run before continue, or the loop would test the same rejected
				// entry forever.
				if (!isInsideDir(baseDir, new File(distDir + File.separator + zipEntry.getName()))) {
					zipEntry = inZip.getNextEntry();
					continue;
				}
				if (!zipEntry.isDirectory()) {
					File entryFile = new File(distDir + File.separator
							+ zipEntry.getName());// 路径+文件名
					File parentFile = entryFile.getParentFile();
					if (!parentFile.exists()) {// 先创建文件夹目录
						parentFile.mkdirs();
					}
					entryFile.createNewFile();
					try (OutputStream out = new FileOutputStream(entryFile)) {
						int len = 0;
						// read returns -1 at the end of the current entry, so this loop copies
						// exactly one entry.
						while ((len = inZip.read(bs)) > 0) {
							out.write(bs, 0, len);
						}
					}
				} else {
					// mkdir creates only the last level. File entries below it still get their
					// parents through mkdirs.
					new File(distDir + File.separator + zipEntry.getName())
							.mkdir();
				}
				zipEntry = inZip.getNextEntry();
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	public static void writeJSONArray(String path, String filename,
			JSONArray jsonArray) {
		try {
			sureDirExists(path);
			File file = new File(path + "/" + filename);
			// getBytes() uses the platform default charset, which is UTF-8 on Android and matches
			// the UTF-8 used by the readers.
			InputStream is = new ByteArrayInputStream(jsonArray.toString()
					.getBytes());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			writeStream(is, fileOutputStream);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 写json对象
	 * @param path 路径
	 * @param filename 文件名
	 * @param json 要写的json对象
	 */
	public static void writeJSONObject(String path, String filename,
			JSONObject json) {
		try {
			sureDirExists(path);
			File file = new File(path + "/" + filename);
			InputStream is = new ByteArrayInputStream(json.toString()
					.getBytes());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			writeStream(is, fileOutputStream);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	public static JSONArray readJSONArray(File file) {
		JSONArray jsonArray = null;
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				// The whole file is read with one read call into a buffer sized by available(). A
				// missing file or invalid JSON gives null.
				int length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				String res = EncodingUtils.getString(buffer, "UTF-8");
				fis.close();

				if (res != null) {
					jsonArray = new JSONArray(res);
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return jsonArray;
	}

	/**
	 * 读jsonobject
	 * @param file json文件
	 * @return
	 */
	public static JSONObject readJSONObject(File file) {
		JSONObject json = null;
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				int length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				String res = EncodingUtils.getString(buffer, "UTF-8");
				fis.close();

				if (res != null) {
					json = new JSONObject(res);
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}

		return json;
	}


	/**
	 * 文件或者文件夹是否存在
	 * @param path 路径
	 * @return
	 */
	public static boolean dirOrFileIsExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 复制assets下的文件到指定文件夹
	 * @param context 执行复制操作的当前应用context
	 * @param filename 传内部存储路径和文件名
	 * @param path 传内部存储路径，不存在时新建
	 */
	public static void copyFileFromAssets(Context context, String filename,
			String path) {
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			FileUtil.sureDirExists(path);
			File file = new File(path + "/" + filename);
			FileUtil.sureFileExists(file);
			// Opening the stream truncates the file, so any earlier content is replaced.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			writeStream(is, fileOutputStream);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 复制文件
	 * @param filename 文件名
	 * @param inPath 复制的路径
	 * @param outPath 粘贴的路径
	 */
	public static void copyFile(String filename, String inPath, String outPath) {
		try {
			// The output directory must already exist. A missing source or target directory
			// throws, the error is logged and nothing is written.
			InputStream is = new FileInputStream(new File(inPath + "/"
					+ filename));
			File file = new File(outPath + "/" + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			writeStream(is, fileOutputStream);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 复制文件
	 * @param fromFile 要复制的文件
	 * @param toFile 粘贴的路径
	 */
	public static void copyFile(File fromFile, File toFile) {
		try {
			InputStream is = new FileInputStream(fromFile);
			if (!toFile.exists()) {
				toFile.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(toFile);
			writeStream(is, fileOutputStream);
			// writeStream has already closed both streams; these calls close them again.
			is.close();
			fileOutputStream.close();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}
}
