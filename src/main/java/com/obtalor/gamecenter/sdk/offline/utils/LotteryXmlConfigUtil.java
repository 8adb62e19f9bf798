/*
 * Parses a lottery configuration XML stream in one pull-parser pass, filling four lists and an
 * id-keyed map that the getters hand out. init marks the open record with four cursor variables. A
 * field tag's text goes to the first non-null cursor, and the record is appended when its closing
 * tag arrives. A list is created only when its section tag is seen, so its getter returns null
 * before init runs and for any section the stream lacks.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Xml;

import com.obtalor.gamecenter.sdk.offline.models.LotteryAward;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.models.LotteryNumber;
import com.obtalor.gamecenter.sdk.offline.models.LotteryPercent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析抽奖配置 xml：
 * &lt;items&gt;&lt;item&gt;id, type, name&lt;/item&gt;&lt;/items&gt;，
 * &lt;numbers&gt;&lt;number&gt;times, charge, price, same, reward&lt;/number&gt;&lt;/numbers&gt;，
 * &lt;percents&gt;&lt;percent&gt;same, pencent, type&lt;/percent&gt;&lt;/percents&gt;，
 * &lt;awards&gt;&lt;award&gt;same, &lt;reward key="n"&gt;...&lt;/reward&gt;...&lt;/award&gt;&lt;/awards&gt;。
 * 某一部分不存在时对应的 getter 返回 null。
 */
public class LotteryXmlConfigUtil {
	private ArrayList<LotteryItem> itemList = null;
	private ArrayList<LotteryNumber> numberList = null;
	private ArrayList<LotteryPercent> pencentList = null;
	private ArrayList<LotteryAward> awardList = null;
	/**
	 * Filled together with itemList and keyed by each item's parsed id. When two items share an
	 * id, the later one replaces the earlier in the map, while both stay in the list.
	 */
	private HashMap<Integer, LotteryItem> itemMap = null;

	public LotteryXmlConfigUtil() {
	}

	public ArrayList<LotteryItem> getItemList() {
		return itemList;
	}

	public ArrayList<LotteryNumber> getNumberList() {
		return numberList;
	}

	public ArrayList<LotteryPercent> getPencentList() {
		return pencentList;
	}

	public ArrayList<LotteryAward> getAwardList() {
		return awardList;
	}

	/**
	 * 按 id 索引的奖品
	 */
	public HashMap<Integer, LotteryItem> getItemMap() {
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
			// A parse or number-format failure drops into the catch below, which only prints it.
			// Records closed before the failure are kept, the rest of the stream is skipped, and
			// no exception reaches the caller.
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			LotteryItem item = null;
			LotteryNumber number = null;
			LotteryPercent percent = null;
			LotteryAward award = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// Each section tag creates a fresh list, so a second items section discards
					// the items parsed before it, map included.
					if (name.equals("items")) {
						itemList = new ArrayList<LotteryItem>();
						itemMap = new HashMap<Integer, LotteryItem>();
					} else if (name.equals("numbers")) {
						numberList = new ArrayList<LotteryNumber>();
					} else if (name.equals("percents")) {
						pencentList = new ArrayList<LotteryPercent>();
					} else if (name.equals("awards")) {
						awardList = new ArrayList<LotteryAward>();
					} else if (name.equals("item")) {
						item = new LotteryItem();
					} else if (name.equals("number")) {
						number = new LotteryNumber();
					} else if (name.equals("percent")) {
						percent = new LotteryPercent();
					} else if (name.equals("award")) {
						award = new LotteryAward();
						award.setAward(new HashMap<Integer, String>());
					} else if (item != null) {
						if (name.equals("id")) {
							item.setId(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("type")) {
							item.setType(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("name")) {
							// The name keeps its surrounding whitespace; every other field is
							// trimmed.
							item.setName(parser.nextText());
						}
					} else if (number != null) {
						if (name.equals("times")) {
							number.setTimes(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("charge")) {
							number.setCharge(parser.nextText().trim());
						} else if (name.equals("price")) {
							number.setPrice(parser.nextText().trim());
						} else if (name.equals("same")) {
							number.setSame(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("reward")) {
							number.setReward(parser.nextText().trim());
						}
					} else if (percent != null) {
						if (name.equals("same")) {
							percent.setSame(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("pencent")) {
							percent.setPencent(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("type")) {
							percent.setType(Integer.parseInt(parser.nextText().trim()));
						}
					} else if (award != null) {
						if (name.equals("same")) {
							award.setSame(Integer.parseInt(parser.nextText().trim()));
						} else if (name.equals("reward")) {
							// The key attribute is parsed untrimmed, and a missing key makes
							// parseInt throw and ends parsing through the catch. For example, a
							// reward tag with key "3" and text " 10 " stores 3 mapped to "10".
							int key = Integer.parseInt(parser.getAttributeValue(null, "key"));
							award.getAward().put(key, parser.nextText().trim());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					// Closing a record appends it and clears its cursor, so the next field tags
					// reach the next record that opens.
					if (endName.equals("item") && item != null) {
						itemList.add(item);
						itemMap.put(item.getId(), item);
						item = null;
					} else if (endName.equals("number") && number != null) {
						numberList.add(number);
						number = null;
					} else if (endName.equals("percent") && percent != null) {
						pencentList.add(percent);
						percent = null;
					} else if (endName.equals("award") && award != null) {
						awardList.add(award);
						award = null;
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
