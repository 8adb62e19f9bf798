/*
 * Fetches the first-recharge promotion content: getRechargeAD posts the basic parameters plus the
 * token and returns the reply JSON unparsed.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivityNet extends BaseNet {

    public ActivityNet(Context context) {
        super(context);
    }

    /**
     * 首冲内容
     */
    public JSONObject getRechargeAD(String token) {
        // Stays null when the request throws, so callers must check for null before reading it.
        JSONObject json = null;
        try {
            ArrayList<BasicNameValuePair> params = getBasicParams();
            params.add(new BasicNameValuePair("token", token));
            json = HttpClientUtil.postJSON(URLConfig.URL_GET_RECHARGE_AD,
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
