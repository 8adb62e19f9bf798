/*
 * Static file and stream helpers: closing that tolerates null, recursive deletion that keeps
 * directories, copying and appending through channels, Java serialization to streams or paths,
 * copying one asset into a file, and finding the current process name. Most errors are caught and
 * printed, and the result comes back as false, null or an empty name.
 */
package com.raltetia.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;

/**
 * 工具类
 */
public class Util {
	
	/** 关闭资源 */
	public static void close(Closeable c) {
		// An IOException from close is printed rather than thrown, so a finally block can close
		// several resources in a row.
		if (null != c) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除文件
	 * 
	 * @param target 待删除文件(若此文件为文件夹则遍历删除其中的每个文件,文件夹本身保留)
	 */
	public static void deleteFiles(File target) {
		if (target.exists()) {
			if (target.isDirectory()) {
				// The recursion also empties nested directories, but every directory in the tree
				// is left in place.
				for (File f : target.listFiles()) {
					deleteFiles(f);
				}
			} else {
				target.delete();
			}
		}
	}
	
	/**
	 * 复制文件
	 * 
	 * @param src 源文件
	 * @param dest 目标文件
	 * @return 是否复制成功
	 */
	@SuppressWarnings("resource")
	public static boolean nioTransferCopy(File src, File dest) {
		FileChannel srcChannel = null, destChannel = null;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		boolean isSuccess = true;
		try {
			inStream = new FileInputStream(src);
			// Creates dest or truncates it; its parent directory must already exist.
			outStream = new FileOutputStream(dest);
			srcChannel = inStream.getChannel();
			destChannel = outStream.getChannel();
			// Copies from position 0 for the source's full size in a single transferTo call.
			srcChannel.transferTo(0, srcChannel.size(), destChannel);
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			// Closing a stream also closes its channel, so the later channel close finds nothing
			// left open.
			close(inStream);
			close(srcChannel);
			close(outStream);
			close(destChannel);
		}
		return isSuccess;
	}
	
	/**
	 * 追加文件:使用FileChannel.transferFrom(),将src的内容追加到append文件尾部
	 * 
	 * @param src 提供追加内容的文件
	 * @param append 被追加内容的文件
	 * @return 是否追加成功
	 */
	@SuppressWarnings("resource")
	public static boolean nioTransferAppend(File src,File append) throws Exception {
		System.out.print(append.length());
		FileChannel srcChannel = null, appendChannel = null;
		RandomAccessFile srcStream = null, appendStream = null;
		boolean isSuccess = true;
		try {
			// Mode "rw" creates src empty if it doesn't exist, and the append then adds nothing.
			srcStream = new RandomAccessFile(src,"rw");
			appendStream = new RandomAccessFile(append,"rw");
			srcChannel = srcStream.getChannel();
			appendChannel = appendStream.getChannel();
			// Writes at the current end of append: a 100-byte file plus a 40-byte src becomes 140
			// bytes, with the src bytes starting at offset 100.
			appendChannel.transferFrom(srcChannel, appendChannel.size(), srcChannel.size());
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			close(srcStream);
			close(srcChannel);
			close(appendStream);
			close(appendChannel);
		}
		return isSuccess;
	}
	
	/**
	 * 序列化
	 * 
	 * @param o 待序列化对象
	 * @param os 输出流
	 * @return 是否序列化成功
	 */
	public static boolean serialize(Serializable o, OutputStream os) {
		ObjectOutputStream out = null;
		boolean isSuccess = true;
		try {
			// Once out exists, closing it in the finally also closes os, whether or not the write
			// succeeded.
			out = new ObjectOutputStream(os);
			out.writeObject(o);
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 序列化
	 * 
	 * @param o 待序列化对象
	 * @param filePath 输出文件路径
	 * @return 是否序列化成功
	 */
	public static boolean serialize(Serializable o, String filePath) {
		boolean isSuccess = false;
		try {
			// An existing file is overwritten; a path that can't be opened gives false.
			isSuccess = serialize(o, new FileOutputStream(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 反序列化
	 * 
	 * @param is 输入流
	 * @return 反序列化后得到的对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unserialize(InputStream is) {
		Object o = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(is);
			o = in.readObject();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The finally closes is in every case: through in when it was built, or directly when
			// the ObjectInputStream constructor failed. After a successful read this is a second
			// close.
			try {
				if (in != null) {
					in.close();
				} else {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The cast is unchecked, so a wrong expected type shows up as ClassCastException at the
		// caller's assignment; any failure gives null.
		return (T) o;
	}
	
	/**
	 * 反序列化
	 * 
	 * @param filePath 待反序列化的文件路径
	 * @return 反序列化后得到的对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unserialize(String filePath) {
		Object o = null;
		try {
			o = unserialize(new FileInputStream(new File(filePath)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return (T) o;
	}
	
	/**
	 * 从assets目录中复制单个文件
	 * 
	 * @param context 上下文
	 * @param assetPath 复制对象在assets中的路径
	 * @param saveFile 复制后得到的文件
	 */
	public static boolean extractFileFromAssets(Context context, String assetPath, File saveFile) {
		boolean isSuccess = true;
		InputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			inStream = context.getAssets().open(assetPath);
			outStream = new FileOutputStream(saveFile);
			// Copies in 1 KB chunks until read reports no more bytes.
			byte[] buffer = new byte[1024];
			int readBytes = 0;
			while ((readBytes = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, readBytes);
			}
			outStream.flush();
		} catch (IOException e) {
			// This failure shows only in the false result; nothing is printed.
			isSuccess = false;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 获取进程名字
	 */
	public static String getProcessName(Context context) {
		// Compares this process's pid with each running app process; "" is returned if none match.
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			if (process.pid == pid) {
				processName = process.processName;
			}
		}
		return processName;
	}

}
