/*
 * Sends score requests: spending coins with a score value, reading a ranking list, and uploading
 * an encrypted score with optional metadata. Each method starts from the base parameters, appends
 * its own fields and copies the reply's status and data into a ProtocolHead. All three methods
 * return a ProtocolHead object rather than null, so callers must read its fields to spot a
 * failure.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.ProtocolHead;
import com.obtalor.gamecenter.sdk.offline.models.Token;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScoreNet extends BaseNet {

    /**
     * Hides the inherited mContext; the constructor sets both fields to the same context.
     */
    private Context mContext = null;
    public static final String MD5Key = "YOUR_MD5_KEY";

    public ScoreNet(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Without a token or a token value no request is sent, and a default ProtocolHead comes back.
     * Otherwise status is copied from the reply when present, and a network or parse failure also
     * leaves the defaults.
     */
    public ProtocolHead consumeCoin(Token token, String score) {
        ProtocolHead head = new ProtocolHead();
        List<BasicNameValuePair> params = getBasicParams();
        params.add(new BasicNameValuePair("score", score));
        if (token != null && null != token.value) {
            params.add(new BasicNameValuePair("token", token.value));
            try {
                JSONObject json = HttpClientUtil.postJSON(
                        URLConfig.URL_CONSUME_COIN, params);
                if (json != null && json.has("status")) {
                    head.status = json.getInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return head;
    }

    /**
     * token and city are optional filters, while rtype and quantity are always sent, the latter
     * under the key limit. On success msg holds the data field as text, empty if absent. A null
     * reply sets msg to empty and leaves status at its default. A reply without status throws
     * after msg is set, so msg is kept and status is not.
     */
    public ProtocolHead getRankData(Token token, int city, int rtype,
                                    int quantity) {
        Log.i("Unity", "start to getData at " + System.currentTimeMillis());
        ProtocolHead protocol = new ProtocolHead();
        List<BasicNameValuePair> params = getBasicParams();

        if (token != null && null != token.value) {
            params.add(new BasicNameValuePair("token", token.value));
        }

        // A city of 0 or below means no city filter.
        if (city > 0) {
            params.add(new BasicNameValuePair("city", String.valueOf(city)));
        }
        params.add(new BasicNameValuePair("rtype", String.valueOf(rtype)));
        params.add(new BasicNameValuePair("limit", String.valueOf(quantity)));

        try {
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_GET_RANK_DATA, params);
            if (null != json) {
                protocol.msg = json.optString("data");
                protocol.status = json.getInt("status");
            } else {
                protocol.msg = "";
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return protocol;
    }

    public ProtocolHead uploadScore(Token token, String name, int score,
                                    String recordTime, int boss, int plane, int type) {
        ProtocolHead protocol = new ProtocolHead();
        List<BasicNameValuePair> params = getBasicParams();

        if (token != null && null != token.value) {
            params.add(new BasicNameValuePair("token", token.value));
        }
        // The score is sent only in the form EncryptUtil.encrypt returns.
        String scoreStr = EncryptUtil.encrypt(String.valueOf(score));

        params.add(new BasicNameValuePair("score", scoreStr));
        // The name argument is sent under the key uuid.
        if (name != null) {
            params.add(new BasicNameValuePair("uuid", name));
        }

        // A negative boss or plane leaves that field out of the request.
        if (boss >= 0) {
            params.add(new BasicNameValuePair("boss", String.valueOf(boss)));
        }
        if (plane >= 0) {
            params.add(new BasicNameValuePair("plane", String.valueOf(plane)));
        }

        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        try {
            JSONObject json = HttpClientUtil.postJSON(
                    URLConfig.URL_UPLOAD_SCORE, params);
            if (null != json) {
                Log.d("debug", json.toString());

                if (json.has("status")) {
                    protocol.status = json.getInt("status");
                }
                if (json.has("data")) {
                    protocol.msg = json.getString("data");
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }

        return protocol;
    }

}
