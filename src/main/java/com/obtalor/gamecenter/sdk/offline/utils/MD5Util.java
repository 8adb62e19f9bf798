/*
 * Computes lowercase hexadecimal MD5 digests of a string's UTF-8 bytes or of a file's contents.
 * Each call uses a fresh MessageDigest, and both paths share toHex for the output.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Util {

	private static MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff removes the sign, so -1 becomes ff. OR-ing 0x100 forces three hex digits,
			// and substring(1) then keeps a zero-padded pair: byte 0x0a gives "10a" and then "0a".
			sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}

	public static String getMD5String(String s) {
		MessageDigest md = getDigest();
		try {
			md.update(s.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return toHex(md.digest());
	}

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md = getDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4 KB chunks, and the finally block closes the stream even when a read
			// throws.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return toHex(md.digest());
	}
}
