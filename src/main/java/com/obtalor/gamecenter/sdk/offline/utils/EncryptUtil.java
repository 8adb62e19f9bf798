package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

public class EncryptUtil {

	public static String encrypt(String string) {
		DES desUtil = new DES(
				"DES_KEY_PLACEHOLDER");
		String key = null;
		try {
			Log.e("score", string+"=="+desUtil.encrypt(string));
			key = desUtil.encrypt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}
    
    public static String passport_key(String paramString1, String paramString2) {  
        String str1 = "";  
        String str2 = MD5Util.getMD5String(paramString2);  
        int i = 0;  
        int j = 0; 
          
        while (true) {  
            if (j >= paramString1.length())  
                return str1;  
            if (i == str2.length())  
                i = 0;  
            str1 = str1  
                    + String  
                            .valueOf(paramString1.charAt(j)  
                                    ^ str2.charAt(i));  
            i += 1;  
            j += 1;  
        }  
    }  
    
    public static String passport_decrypt(String paramString1, String paramString2) {  
        String str1 = new String(Base64.decode(paramString1,  
                Base64.DEFAULT)); 
     
        String md5 = MD5Util.getMD5String(paramString2);
        
        str1.substring(md5.length());  
        String str2 = str1.replaceAll(md5, "");  
        return str2;
    }  
}
