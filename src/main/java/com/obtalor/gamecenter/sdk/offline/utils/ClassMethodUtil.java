/*
 * Loads one properties resource from the class path on first use and exposes its string values,
 * stored under keys such as class, reward and pk, through plain getters. The singleton is built
 * lazily, so the resource is read once per process and later changes to it are not seen.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.ui.adapter.UserMsgAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 获取某些方法名及类名
 */
public class ClassMethodUtil {
	/**
	 * Each field starts as an empty string and keeps it if loading throws. After a load, any key
	 * absent from the file turns its field to null, because getProperty returns null for missing
	 * keys.
	 */
	private String className = "";
	private String rewardMethod = "";
	private String pkMethod = "";
	private String gamefightMethod = "";
	private String showUserMethod = "";
	private String addUserItem = "";
	private String discount = "";
	private String discountForTree = "";
	private String JumpIntoGameType = "";
	private String GetNeverReadMailNum = "";
	private String reduceUserItems = "";
	
	private static ClassMethodUtil instantce = null;
	
	public static ClassMethodUtil getInstantce(){
		if (instantce == null) {
			instantce = new ClassMethodUtil();
		}
		return instantce;
	}

	private ClassMethodUtil() {
		Properties props = null;
		try {
			// The path is resolved by UserMsgAdapter's class loader, so assets/ here is a class
			// path location, not the Android asset manager.
			props = readProperties("assets/usermsg.properties");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (props != null) {
			className = props.getProperty("class");
			rewardMethod = props.getProperty("reward");
			pkMethod = props.getProperty("pk");
			gamefightMethod = props.getProperty("gamefight");
			showUserMethod = props.getProperty("showUser");
			addUserItem = props.getProperty("addUserItem");
			discount = props.getProperty("discount");
			discountForTree = props.getProperty("discountForTree");
			JumpIntoGameType = props.getProperty("JumpIntoGameType");
			GetNeverReadMailNum = props.getProperty("GetNeverReadMailNum");
			reduceUserItems = props.getProperty("reduceUserItems");
		}
		
	}
	
	/**
	 *  用来读取propertie里的内容
	 */
	private Properties readProperties(String propertiesName) {
		InputStream is = UserMsgAdapter.class.getClassLoader().getResourceAsStream(propertiesName);
		Properties props = new Properties();
		// 资源不存在时 is 为 null，close 会抛出异常，由构造方法捕获
		try {
			if (is != null) {
				props.load(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// If load fails with an IOException, the returned Properties holds whatever load read
		// before failing.
		return props;
	}

	public String getAddUserItem() {
		return addUserItem;
	}

	public String getClassName() {
		return className;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDiscountForTree() {
		return discountForTree;
	}

	public String getGamefightMethod() {
		return gamefightMethod;
	}

	public String getGetNeverReadMailNum() {
		return GetNeverReadMailNum;
	}

	public String getJumpIntoGameType() {
		return JumpIntoGameType;
	}

	public String getPkMethod() {
		return pkMethod;
	}

	public String getReduceUserItems() {
		return reduceUserItems;
	}

	public String getRewardMethod() {
		return rewardMethod;
	}

	public String getShowUserMethod() {
		return showUserMethod;
	}
	
}
