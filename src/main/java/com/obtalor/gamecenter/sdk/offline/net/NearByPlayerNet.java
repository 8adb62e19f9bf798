/*
 * Pages through users matched by the caller's IP by posting the base parameters plus token, offset
 * and limit, and returns the JSON reply or null on failure. One lazily created instance is shared
 * by the whole process.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NearByPlayerNet extends BaseNet {
    private static NearByPlayerNet instance = null;

    private NearByPlayerNet(Context context) {
        super(context);
    }

    /**
     * Keeps the Context passed on the first call; later calls return the same instance and ignore
     * their argument.
     */
    public static NearByPlayerNet getInstance(Context context) {
        if (null == instance) {
            instance = new NearByPlayerNet(context);
        }
        return instance;
    }

    /**
     * offset and limit are sent exactly as the caller passes them, as strings.
     */
    public JSONObject getIPUser(String token, String offset, String limit) {
        JSONObject json = null;
        try {
            ArrayList<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("offset", offset));
            params.add(new BasicNameValuePair("limit", limit));
            json = HttpClientUtil.postJSON(URLConfig.URL_GET_IP_USER, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
