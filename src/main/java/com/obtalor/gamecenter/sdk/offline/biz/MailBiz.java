package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.UserMsg;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton mail box. Each mail is read into a UserMsg (id, content, time, reward, type,
 * isRead...). Mails read here are recorded in the preference "mail_file" ("mail_read_ids",
 * "id;id"), so they stay read when the server sends them again.
 */
public class MailBiz {
	private static MailBiz instance = null;
	private ArrayList<UserMsg> mailList = new ArrayList<UserMsg>();

	private MailBiz() {
	}

	public static MailBiz getInstance() {
		if (instance == null) {
			instance = new MailBiz();
		}
		return instance;
	}

	/**
	 * 从服务器刷新邮件列表. On failure or a status other than 1 the list stays as it was.
	 */
	public ArrayList<UserMsg> getMailList(String token) {
		try {
			JSONObject json = new PlanNet(Global.gameContext).getMailList(token);
			if (json != null && json.has("status") && json.getInt("status") == 1
					&& json.has("data")) {
				getMailList(json.getJSONArray("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mailList;
	}

	/**
	 * 解析传入的邮件列表
	 */
	public void getMailList(JSONArray arr) {
		try {
			// Padded with ';' so ids match whole; e.g. in ";12;3;" id 3 matches but ids 1 and 2 do
			// not.
			String readIds = ";" + getSpf().getString("mail_read_ids", "") + ";";
			ArrayList<UserMsg> list = new ArrayList<UserMsg>();
			for (int i = 0; i < arr.length(); i++) {
				UserMsg mail = new UserMsg(arr.getJSONObject(i));
				if (readIds.contains(";" + mail.id + ";")) {
					mail.isRead = 1;
				}
				list.add(mail);
			}
			// Replaced only after every mail parses; one bad entry leaves the old list in place.
			mailList = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The mails last loaded, without asking the server.
	 */
	public ArrayList<UserMsg> getMailList() {
		return mailList;
	}

	public int getNeverReadMailNum() {
		int num = 0;
		for (UserMsg mail : mailList) {
			// Counts only the list last loaded; nothing is fetched.
			if (mail.isRead == 0) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 标记邮件为已读
	 */
	public void readMail(int id) {
		for (UserMsg mail : mailList) {
			// Mails already read are skipped, so repeat calls do not store the id again.
			if (mail.id == id && mail.isRead == 0) {
				mail.isRead = 1;
				SharedPreferences spf = getSpf();
				String readIds = spf.getString("mail_read_ids", "");
				SharedPreferences.Editor ed = spf.edit();
				// The first id is stored on its own, later ones after ';'; e.g. "5", then "5;9".
				ed.putString("mail_read_ids", "".equals(readIds) ? String.valueOf(id)
						: readIds + ";" + id);
				// commit writes synchronously, so the id is stored before readMail returns.
				ed.commit();
			}
		}
	}

	private SharedPreferences getSpf() {
		return Global.gameContext.getSharedPreferences("mail_file",
				Context.MODE_PRIVATE);
	}
}
