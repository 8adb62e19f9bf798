/*
 * Reads an XML config stream with an Android pull parser and builds three collections: charge
 * points, sign-ins keyed by their times value, and props. Call init before the getters, which
 * return the fields as they are, so null means the container tag was never met or init never ran.
 * Each container tag starts its collection, each item tag starts a new item, and leaf tags fill
 * the item opened last.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Xml;

import com.obtalor.gamecenter.sdk.offline.models.NewYearChargePoint;
import com.obtalor.gamecenter.sdk.offline.models.NewYearProp;
import com.obtalor.gamecenter.sdk.offline.models.NewYearSignIn;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class NewYearXmlConfigUtil {

	public ArrayList<NewYearProp> getPropList() {
		return propList;
	}

	public HashMap<Integer, NewYearSignIn> getSignMap() {
		return signMap;
	}

	public ArrayList<NewYearChargePoint> getChargeList() {
		return chargeList;
	}

	/**
	 * These stay null until init meets the matching container tag.
	 */
	private ArrayList<NewYearChargePoint> chargeList = null;
	private HashMap<Integer, NewYearSignIn> signMap = null;
	private ArrayList<NewYearProp> propList = null;

	public NewYearXmlConfigUtil() {

	}

	/**
	 * 解析配置xml，得到充值点、签到和道具数据
	 * 
	 * @param is
	 */
	public void init(InputStream is) {

		// 创建pull解析器对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 设置xml的文件输入
			parser.setInput(is, "UTF-8");

			// 得到第一个事件类型
			int eventType = parser.getEventType();
			// Each holds the item under construction; it is replaced on the item's opening tag and
			// added to its collection on the closing tag.
			NewYearChargePoint charge = null;
			NewYearSignIn sign = null;
			NewYearProp prop = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					// A repeated container tag replaces the collection gathered so far.
					if (name.equals("charges")) {// 判断要解析的标签
						chargeList = new ArrayList<NewYearChargePoint>();
					}
					if (name.equals("charge")) {
						// 初始化charge
						charge = new NewYearChargePoint();
					}

					if (charge != null) {
						if (name.equals("charge_icon")) {
							// nextText reads the text and leaves the parser on this element's end
							// tag, so the next() below moves past it and the leaf's END_TAG never
							// reaches the switch.
							charge.setChargeIcon(parser.nextText());
						}

						if (name.equals("charge_point")) {
							charge.setChargePoint(parser.nextText());
						}
					}

					if (name.equals("SignIns")) {// 判断要解析的标签
						signMap = new HashMap<Integer, NewYearSignIn>();
					}
					if (name.equals("SignIn")) {
						// 初始化SignIn
						sign = new NewYearSignIn();
					}

					if (sign != null) {
						if (name.equals("SignIn_times")) {
							// Non-numeric text throws NumberFormatException, which the catch below
							// handles by ending the parse with whatever was collected.
							sign.setSignTimes(Integer.parseInt(parser.nextText()));
						}

						if (name.equals("SignIn_icon")) {
							sign.setSignIcon(parser.nextText());
						}
						if (name.equals("SignIn_award")) {
							sign.setSignAward(parser.nextText());
						}
					}

					if (name.equals("props")) {// 判断要解析的标签
						propList = new ArrayList<NewYearProp>();
					}
					if (name.equals("prop")) {
						// 初始化prop
						prop = new NewYearProp();
					}

					if (prop != null) {
						if (name.equals("prop_icon")) {
							prop.setPropIcon(parser.nextText());
						}

						if (name.equals("prop_consume")) {
							prop.setPropConsume(parser.nextText());
						}
						if (name.equals("prop_award")) {
							prop.setPropAward(parser.nextText());
						}
					}

					break;

				case XmlPullParser.END_TAG:
					// End tags are matched without regard to case, while start tags must match
					// exactly.
					if (parser.getName().equalsIgnoreCase("charge")) {
						if (chargeList != null && charge != null) {
							chargeList.add(charge);
						}
					}
					if (parser.getName().equalsIgnoreCase("SignIn")) {
						if (sign != null) {
							// Duplicate times keep the last SignIn. signMap is null unless SignIns
							// came first, and then put throws and parsing stops.
							signMap.put(sign.getSignTimes(), sign);
						}
					}
					if (parser.getName().equalsIgnoreCase("prop")) {
						if (propList != null && prop != null) {
							propList.add(prop);
						}
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Failures are only printed, and init returns normally with partly filled fields.
			e.printStackTrace();
		}
	}

}
