/*
 * Fetches the exit-recommendation app list through PlanNet and publishes the show switch and the
 * parsed ExitApp entries into Constants statics. It also starts an image preload for each entry.
 * The single instance keeps one ImageDownloader, created with the first context it was given.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.ExitApp;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitAppBiz {

	private Context context = null;
	private static ExitAppBiz instance = null;
	private ImageDownloader downloader = null;

	private ExitAppBiz(Context ctx) {
		context = ctx;
		downloader = new ImageDownloader(context);
	}

	public static ExitAppBiz getInstance(Context ctx) {
		if (instance == null) {
			instance = new ExitAppBiz(ctx);
		}
		return instance;
	}

	/**
	 * 预加载图片
	 */
	private void loadPic(ExitApp data) {
		downloader.getPic(data.getImage());
	}

	/**
	 * 拿到最新的退出推荐应用列表
	 */
	public void getAppList() {
		try {
			PlanNet net = new PlanNet(context);
			JSONObject json = net.getAppQuit();
			if (json != null && json.has("status") && json.getInt("status") == 1) {
				// 是否显示自定义退出
				if (json.has("switch")) {
					Constants.isShow = json.getInt("switch") == 1 ? true
							: false;
				}
				// 获取data数组
				if (json.has("date")) {
					JSONArray arr = json.getJSONArray("date");
					Constants.appList = new ArrayList<ExitApp>();

					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						ExitApp data = new ExitApp(obj);
						if (data != null) {
							this.loadPic(data);
						}

						
						// 如果是最后要拼的app，那就设置index极大,保存在impApp中
						if (data.getSmall() == 1) {
							data.setIndex(10000);
							Constants.impApp = data;
						} else {
							data.setIndex(Constants.appList.size());
							Constants.appList.add(data);
						}
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception nulls appList even if some entries were already added.
			Constants.appList = null;
		}

	}
}
