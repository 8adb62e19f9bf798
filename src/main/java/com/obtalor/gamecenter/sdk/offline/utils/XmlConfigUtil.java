/*
 * Reads an XML stream into the text of the tel and content elements and a list of ScoreStore
 * objects built from item elements inside a style element. init must run before the getters, which
 * return null until then. The name, icon, money, cmd and reward children of an item fill the
 * current ScoreStore, and the item's end tag adds that object to the list.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Xml;

import com.obtalor.gamecenter.sdk.offline.models.ScoreStore;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigUtil {
	private String tel;
	private String content;
	private ArrayList<ScoreStore> scoreStoreList = null;
	
	public XmlConfigUtil(){
	}

	/**
	 * 获取tel的内容
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * 获取content的内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 获取details的内容
	 */
	public ArrayList<ScoreStore> getScoreStoreList() {
		return scoreStoreList;
	}

	/**
	 * 
	 * 解析xml
	 * 
	 * @param is
	 */
	public void init(InputStream is) {
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "UTF-8");
			int event = pullParser.getEventType(); // 初始化事件
			ScoreStore scoreStore = null;
			// 循环读取所有的事件，直至文档结束！！
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 解析到了开始标签
				case XmlPullParser.START_TAG:
					
					String startName = pullParser.getName();
					if (startName.equals("tel")){
						tel = pullParser.nextText();
					} else if (startName.equals("content")){
						content = pullParser.nextText();
					} else if (startName.equals("style")){
						// Each style tag starts a new list and drops the items gathered under an
						// earlier one.
						scoreStoreList = new ArrayList<ScoreStore>();
					} else if (startName.equals("item")) {
						scoreStore = new ScoreStore();
					} else if (scoreStore != null){
						if (startName.equalsIgnoreCase("name")) {
							scoreStore.setName(pullParser.nextText());
						} else if (startName.equalsIgnoreCase("icon")) {
							// A non-numeric icon throws NumberFormatException; the outer catch
							// then ends parsing and keeps the values read so far.
							scoreStore.setImageType(Integer.parseInt(pullParser.nextText()));
						} else if (startName.equalsIgnoreCase("money")) {
							scoreStore.setMoney(pullParser.nextText());
						} else if (startName.equalsIgnoreCase("cmd")) {
							scoreStore.setCmd(pullParser.nextText());
						} else if (startName.equalsIgnoreCase("reward")){
							scoreStore.setReward(pullParser.nextText());
						}
					}
					break;

				// 解析到了结束标签
				case XmlPullParser.END_TAG:
					if (pullParser.getName().equalsIgnoreCase("item")) {
						if (null != scoreStore) {
							// The list must already exist from a style tag; an item that comes
							// before any style tag fails here and ends parsing.
							scoreStoreList.add(scoreStore);
						}
					}
					break;
				}
				// 别忘了用next方法处理下一个事件,否则会陷入死循环！！
				event = pullParser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
