/*
 * Every request opens its own connection with fixed timeouts, and finally always disconnects it.
 * POST bodies are built fully in memory first so their length can be set up front. read accepts
 * only status 200 and returns the body as UTF-8 text, which toJSON turns into an object. Any
 * exception, other status or non-object text becomes null and is logged through Log.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 请求工具：表单 POST、GET 与图片上传，返回 UTF-8 文本或 JSON；失败时返回 null
 */
public class HttpClientUtil {
	private static final String TAG = "HttpClientUtil";
	/**
	 * Each request waits ten seconds to connect and fifteen seconds for data.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;

	/**
	 * POST 表单，返回 JSON
	 */
	public static JSONObject postJSON(String url, List<BasicNameValuePair> params) {
		return toJSON(postString(url, params));
	}

	/**
	 * POST 表单，返回文本
	 */
	public static String postString(String url, List<BasicNameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			// An empty list sends an empty body. Each pair becomes name=value with both parts
			// URL-encoded, so a=1 and b=x y give "a=1&b=x+y".
			for (BasicNameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value is sent as "name=" with nothing after it.
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode sends a Content-Length equal to the byte count instead of chunking
			// the body.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			return read(conn);
		} catch (Exception e) {
			Log.e(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET，返回 JSON
	 */
	public static JSONObject getJSON(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			// No method is set, so the connection uses GET.
			return toJSON(read(conn));
		} catch (Exception e) {
			Log.e(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * multipart/form-data 上传图片（文件字段名 avatar）及文本字段，返回 JSON
	 */
	public static JSONObject postImage(String url, File file, List<BasicNameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			String boundary = "----" + System.currentTimeMillis();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			for (BasicNameValuePair pair : params) {
				// Each text field is its own part: a boundary line, the disposition with the name,
				// a text/plain type, a blank line, the value, then CRLF.
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ pair.getName() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
						.getBytes("UTF-8"));
				if (pair.getValue() != null) {
					os.write(pair.getValue().getBytes("UTF-8"));
				}
				os.write("\r\n".getBytes("UTF-8"));
			}
			// The file part always uses the field name avatar and the file's own name.
			os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// The whole file is copied into memory, because fixed-length mode needs the total size
			// before sending.
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			in.close();
			// The closing boundary adds "--" after the boundary to end the multipart body.
			os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			byte[] body = os.toByteArray();
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return toJSON(read(conn));
		} catch (Exception e) {
			Log.e(TAG, url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Only status 200 counts. Other codes, such as 201 or 204, are logged and give null.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			Log.e(TAG, conn.getURL() + " status " + conn.getResponseCode());
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8, whatever charset the response declares.
		String text = out.toString("UTF-8");
		Log.d(TAG, conn.getURL() + " -> " + text);
		return text;
	}

	/**
	 * A JSON array or any other non-object text also returns null.
	 */
	private static JSONObject toJSON(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			Log.e(TAG, "not json: " + text);
			return null;
		}
	}
}
