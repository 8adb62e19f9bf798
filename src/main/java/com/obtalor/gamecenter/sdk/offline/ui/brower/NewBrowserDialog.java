package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 网页对话框：打开 intent 的 "home_page_url"。When the intent carries "param_key" and
 * "param_values" (same length, index i of one matches index i of the other) they are POSTed to
 * the page as a form; otherwise the page is loaded with GET.
 */
public class NewBrowserDialog extends BrowserDialog {

	private ArrayList<String> keys = null;
	private ArrayList<String> values = null;

	public NewBrowserDialog(Context context, Intent intent, boolean isNeedExitButton) {
		super(context, intent.getStringExtra("home_page_url"), isNeedExitButton);
		keys = intent.getStringArrayListExtra("param_key");
		values = intent.getStringArrayListExtra("param_values");
	}

	@Override
	protected void loadPage() {
		// With no keys or no values the page loads by GET. Otherwise values needs at least as many
		// entries as keys; fewer throws, and show then closes the dialog.
		if (keys == null || values == null || keys.size() == 0) {
			super.loadPage();
			return;
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0) {
					sb.append("&");
				}
				// Both key and value are URL-encoded as UTF-8, e.g. "a b" becomes "a+b" and "="
				// becomes "%3D".
				sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append("=")
						.append(URLEncoder.encode(values.get(i), "UTF-8"));
			}
			// The body reads k1=v1&k2=v2.
			webView.postUrl(url, sb.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
