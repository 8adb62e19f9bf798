/*
 * Encrypts one string per call, rebuilding the key from the stored string each time.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding，密钥取给定字符串 UTF-8 字节的前 8 字节，结果 Base64 编码）
 */
public class DES {
	private String key;

	public DES(String key) {
		this.key = key;
	}

	public String encrypt(String data) throws Exception {
		// A key string shorter than 8 bytes makes DESKeySpec throw, and the error reaches the
		// caller.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// Padding rounds up to whole 8-byte blocks: 5 input bytes give 8 bytes and 12 Base64
		// characters, and 8 input bytes give 16 bytes.
		byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
