/*
 * Posts a request carrying the shared device parameters from the base class, plus a token and two
 * visit counters, and returns the raw response body. getDayCount keeps a per-day counter in the
 * private preferences file day_count_file. getRegCount buckets the number of days between
 * registration and now. Both read Global.curTime and Global.regTime as seconds since the epoch.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public class AllParamNet extends BaseNet {

	/**
	 * Uses a day-only pattern, so any two times on the same local calendar day format to equal
	 * strings.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public AllParamNet(Context context) {
		super(context);
	}

	/**
	 * Counts calls made on the current day. If the stored login_time equals today, the stored
	 * count is incremented; otherwise the count restarts at 1 and today is stored. Example: the
	 * third call on one day returns 3, and the first call on the next day returns 1.
	 */
	private int getDayCount() {
		SharedPreferences sharedFile = mContext.getSharedPreferences(
				"day_count_file", Context.MODE_PRIVATE);
		Editor edit = sharedFile.edit();

		String localTime = format.format(new Date(Global.curTime * 1000L));
		String loginTime = sharedFile.getString("login_time", "");

		boolean isSameDay = false;

		// An empty stored date, as on first run, counts as a new day.
		if (!"".equals(loginTime)) {
			isSameDay = localTime.equals(loginTime) ? true : false;
		}

		int count = 1;
		if (isSameDay) {
			count = sharedFile.getInt("day_count", 0) + 1;
			edit.putInt("day_count", count);
		} else {
			edit.putInt("day_count", count);
			edit.putString("login_time", localTime);
		}
		edit.commit();
		return count;
	}

	/**
	 * Both times are cut to day precision and parsed back, so the difference is measured between
	 * midnights, and rounding absorbs an hour's daylight-saving shift. Example: registered at
	 * 23:00 on day 1 and now 01:00 on day 2 gives 1. The buckets are 0 to 3 for exact days, 4 for
	 * 4 to 7 days and 5 for more. A negative difference or a parse failure gives 0.
	 */
	private int getRegCount() {
		String regTime = format.format(new Date(Global.regTime * 1000L));
		String localTime = format.format(new Date(Global.curTime * 1000L));

		long count = 0;
		try {
			long local = format.parse(localTime).getTime();
			long reg = format.parse(regTime).getTime();
			count = Math.round((local - reg) / (24 * 60 * 60 * 1000.0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count <= 0) {
			return 0;
		} else if (count == 1) {
			return 1;
		} else if (count == 2) {
			return 2;
		} else if (count == 3) {
			return 3;
		} else if (count > 3 && count <= 7) {
			return 4;
		} else {
			return 5;
		}

	}

	/**
	 * Any failure, including a network error, is printed and an empty string is returned. The day
	 * counter is advanced before the post, so it moves even when the request fails.
	 */
	public String getAllParam(String token) {
		String response = "";
		try {
			ArrayList<BasicNameValuePair> params = getBasicParams();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("day_count", String.valueOf(getDayCount())));
			params.add(new BasicNameValuePair("reg_count", String.valueOf(getRegCount())));
			response = HttpClientUtil.postString(URLConfig.URL_GET_ALL_PARAM, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
