/*
 * Stand-in for the fxlib HTTP helper (com.fxlib.util.FJHttp), written from its caller: one request
 * with form parameters over java.net.HttpURLConnection; returns the reply text, null on failure.
 */
package com.fxlib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FJHttp {

	/** method: "post" sends the parameters as a form body, anything else as a GET query. */
	public static String request(String url, HashMap<String, String> params, String method) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			boolean post = "post".equalsIgnoreCase(method);
			String target = url;
			if (!post && query.length() > 0) {
				target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
