/*
 * Encrypts strings with DES under a fixed key, XOR-encodes text with the MD5 string of a key, and
 * Base64-decodes text before stripping that MD5 string from it.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

public class EncryptUtil {

	public static String encrypt(String string) {
		DES desUtil = new DES(
				"DES_KEY_PLACEHOLDER");
		String encrypted = null;
		try {
			// The string is encrypted twice, once for the log line and once for the result; null
			// is returned if either call throws.
			Log.e("score", string+"=="+desUtil.encrypt(string));
			encrypted = desUtil.encrypt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
    
    public static String passport_key(String text, String key) {  
        String result = "";  
        String keyMd5 = MD5Util.getMD5String(key);  
        int i = 0;  
        int j = 0; 
          
        while (true) {  
            if (j >= text.length())  
                return result;  
            if (i == keyMd5.length())  
                i = 0;  
            // A char XOR a char is an int, so each step appends decimal digits: 'a' (97) ^ '0'
            // (48) appends "81". Key characters cycle.
            result = result  
                    + String  
                            .valueOf(text.charAt(j)  
                                    ^ keyMd5.charAt(i));  
            i += 1;  
            j += 1;  
        }  
    }  
    
    public static String passport_decrypt(String text, String key) {  
        String decoded = new String(Base64.decode(text,  
                Base64.DEFAULT)); 
     
        String md5 = MD5Util.getMD5String(key);
        
        decoded.substring(md5.length());  
        // replaceAll treats the MD5 string as a regular expression and removes every match.
        return decoded.replaceAll(md5, "");
    }  
}
