/*
 * Holds one message record and keeps the stored list of messages as a JSON array in shared
 * preferences. The JSON constructor reads a record, toJson writes a list, and saveUserMsg reads
 * the stored array, marks matching entries as read and writes the whole list back. Both directions
 * use the same eight keys, so a record keeps its values apart from the read flag. saveUserMsg
 * needs Global.gameContext to be set first.
 */
package com.obtalor.gamecenter.sdk.offline.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMsg {
    public int id;
    public String content;
    public String time;
    public String reward;
    public int type;
    public String baomin;
    public int isRead = 0;// 0 未读 1 已读
    public int uuid = 0;

    public UserMsg() {}

    /**
     * Copies only the keys that are present, so a missing key keeps its default: 0 for numbers and
     * null for strings. If a present key has the wrong type, the exception is printed and the
     * fields set before it stay set.
     */
    public UserMsg(JSONObject json) {
        try {
            if (json.has("id"))
                this.id = json.getInt("id");
            if (json.has("content"))
                this.content = json.getString("content");
            if (json.has("time"))
                this.time = json.getString("time");
            if (json.has("reward"))
                this.reward = json.getString("reward");
            if (json.has("type"))
                this.type = json.getInt("type");
            if (json.has("baomin"))
                this.baomin = json.getString("baomin");
            if (json.has("isRead"))
                this.isRead = json.getInt("isRead");
            if (json.has("uuid"))
                this.uuid = json.getInt("uuid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only on the stored array; this instance's own fields are not used. When nothing is
     * stored yet, the empty list is written back as "[]".
     */
    public void saveUserMsg(int id) {
        SharedPreferences sp = Global.gameContext
                .getSharedPreferences("user_msg_file", Context.MODE_PRIVATE);
        String savedJson = sp.getString("user_msg", "");
        ArrayList<UserMsg> msgs = new ArrayList<UserMsg>();
        if (!"".equals(savedJson)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(savedJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    UserMsg info = new UserMsg(obj);
                    // Every entry with this id is marked, so duplicate ids all become read. An id
                    // with no match rewrites the list unchanged.
                    if (info.id == id)
                        info.isRead = 1;

                    msgs.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String str = toJson(msgs);
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("user_msg", str);
            // commit writes synchronously, so the new list is on disk before the method returns.
            ed.commit();
        }
    }

    /**
     * Writes each message under the keys the JSON constructor reads. org.json drops a key whose
     * value is null, so a null content or reward is left out and reads back as null. Returns an
     * empty string if building fails.
     */
    public String toJson(ArrayList<UserMsg> msgs) {
        String str = "";
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < msgs.size(); i++) {
                UserMsg info = msgs.get(i);
                JSONObject obj = new JSONObject();
                obj.put("id", info.id);
                obj.put("content", info.content);
                obj.put("time", info.time);
                obj.put("reward", info.reward);
                obj.put("type", info.type);
                obj.put("baomin", info.baomin);
                obj.put("isRead", info.isRead);
                obj.put("uuid", info.uuid);
                jsonArray.put(obj);
            }
            str = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
