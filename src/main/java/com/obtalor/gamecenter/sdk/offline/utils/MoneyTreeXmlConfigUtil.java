/*
 * Parses a money-tree configuration XML stream in one pull-parser pass into item, number and
 * percent lists, plus items grouped by type. Three cursor variables mark the open record, field
 * tags fill the first non-null one, and a record's closing tag appends it and clears its cursor. A
 * list exists only once its section tag is seen, so a getter returns null before init and for an
 * absent section. A parse failure is printed and ends parsing without reaching the caller.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Xml;

import com.obtalor.gamecenter.sdk.offline.models.MoneyTreeItem;
import com.obtalor.gamecenter.sdk.offline.models.MoneyTreeNumber;
import com.obtalor.gamecenter.sdk.offline.models.MoneyTreePercent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析摇钱树配置 xml：
 * &lt;items&gt;&lt;item&gt;id, type, name, amount&lt;/item&gt;&lt;/items&gt;，
 * &lt;numbers&gt;&lt;number&gt;times, percent, charge&lt;/number&gt;&lt;/numbers&gt;，
 * &lt;percents&gt;&lt;type_percent&gt;type, pencent&lt;/type_percent&gt;&lt;/percents&gt;。
 * 某一部分不存在时对应的 getter 返回 null。
 */
public class MoneyTreeXmlConfigUtil {
	private ArrayList<MoneyTreeItem> itemList = null;
	private ArrayList<MoneyTreeNumber> numberList = null;
	private ArrayList<MoneyTreePercent> pencentList = null;
	/**
	 * Maps each item type to that type's items in document order. It is built as each item closes,
	 * so it holds the same objects as itemList.
	 */
	private HashMap<Integer, ArrayList<MoneyTreeItem>> itemMap = null;

	public MoneyTreeXmlConfigUtil() {
	}

	public ArrayList<MoneyTreeItem> getItemList() {
		return itemList;
	}

	public ArrayList<MoneyTreeNumber> getNumberList() {
		return numberList;
	}

	public ArrayList<MoneyTreePercent> getPencentList() {
		return pencentList;
	}

	/**
	 * 按奖品类型分组的奖品
	 */
	public HashMap<Integer, ArrayList<MoneyTreeItem>> getItemMap() {
		return itemMap;
	}

	/**
	 * 解析xml
	 * 
	 * @param is
	 */
	public void init(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			MoneyTreeItem item = null;
			MoneyTreeNumber number = null;
			MoneyTreePercent percent = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("items")) {
						itemList = new ArrayList<MoneyTreeItem>();
						itemMap = new HashMap<Integer, ArrayList<MoneyTreeItem>>();
					} else if (name.equals("numbers")) {
						numberList = new ArrayList<MoneyTreeNumber>();
					} else if (name.equals("percents")) {
						pencentList = new ArrayList<MoneyTreePercent>();
					} else if (name.equals("item")) {
						item = new MoneyTreeItem();
					} else if (name.equals("number")) {
						number = new MoneyTreeNumber();
					} else if (name.equals("type_percent")) {
						percent = new MoneyTreePercent();
					} else if (item != null) {
						if (name.equals("id")) {
							item.setId(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("type")) {
							item.setType(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("name")) {
							item.setName(parser.nextText());
						} else if (name.equals("amount")) {
							item.setAmount(parser.nextText().trim());
						}
					} else if (number != null) {
						if (name.equals("times")) {
							number.setTimes(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("percent")) {
							number.setPercent(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("charge")) {
							number.setCharge(parser.nextText().trim());
						}
					} else if (percent != null) {
						if (name.equals("type")) {
							percent.setType(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("pencent")) {
							percent.setPencent(Integer.parseInt(parser.nextText().trim()));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					if (endName.equals("item") && item != null) {
						itemList.add(item);
						// The list for a type is created with that type's first item. For example,
						// items with types 1, 2, 1 give {1: [first, third], 2: [second]}.
						ArrayList<MoneyTreeItem> list = itemMap.get(item.getType());
						if (list == null) {
							list = new ArrayList<MoneyTreeItem>();
							itemMap.put(item.getType(), list);
						}
						list.add(item);
						item = null;
					} else if (endName.equals("number") && number != null) {
						numberList.add(number);
						number = null;
					} else if (endName.equals("type_percent") && percent != null) {
						pencentList.add(percent);
						percent = null;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
