package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.AdData;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

/**
 * 启动广告：按列表顺序一次显示一个广告（图片和“第 n/总数 个”）。
 * “立即领取”把广告内容交给游戏（discount），领取或关闭后显示下一个，最后一个之后关闭。
 */
public class GameAdNewDialog extends BaseDialog {

	private ArrayList<AdData> adList = null;
	private int curIndex = 0;

	private ImageDownloader downloader = null;

	private TextView tvTitle = null;
	private ImageView ivAd = null;
	private Button btnGet = null;
	private Button btnClose = null;

	/**
	 * adList must hold at least one ad, because show() reads index 0 at once. A null or empty list
	 * throws inside show(), and show() then dismisses the dialog.
	 */
	public GameAdNewDialog(Context context, ArrayList<AdData> adList) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.adList = adList;
		downloader = new ImageDownloader(context);
	}

	private void initView() {
		int curWidth = getShortSide();
		LinearLayout llContain = newPanel(curWidth - getWidth(100), LayoutParams.WRAP_CONTENT, Gravity.CENTER, getWidth(20), "assets/activity/draw_activity_bg.png");

		tvTitle = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(0, 0, 0, getWidth(20));
		tvTitle.setLayoutParams(titleParams);
		tvTitle.setTextSize(18.0f);
		tvTitle.setTextColor(Color.WHITE);

		ivAd = new ImageView(context);
		// The ad box is twice as wide as it is high. For example, a width of 600 gives a height of
		// 300, and FIT_CENTER keeps the picture's own ratio inside that box.
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(curWidth - getWidth(140), (curWidth - getWidth(140)) / 2);
		adParams.setMargins(0, 0, 0, getWidth(20));
		ivAd.setLayoutParams(adParams);
		ivAd.setScaleType(ImageView.ScaleType.FIT_CENTER);

		btnGet = newButton("立即领取", "assets/msg/draw_msg_btn.png");
		btnClose = newButton("关闭", "assets/msg/draw_msg_btn_cancel.png");
		LinearLayout llButtons = newButtonRow(btnGet, btnClose);

		llContain.addView(tvTitle);
		llContain.addView(ivAd);
		llContain.addView(llButtons);
		setContent(llContain);
	}

	/**
	 * 显示当前广告
	 */
	private void showAd() {
		AdData ad = adList.get(curIndex);
		tvTitle.setText("精彩活动 " + (curIndex + 1) + "/" + adList.size());
		// 已下载的广告图片从本地读取，否则先显示加载图
		if (downloader.hasPic(ad.getImage())) {
			ivAd.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(downloader.getPicPath(ad.getImage()))));
		} else {
			ivAd.setImageDrawable(util.getDrawable("assets/adImg/ad_loading.png", scale));
		}
	}

	/**
	 * 下一个广告，没有了就关闭
	 */
	private void nextAd() {
		curIndex++;
		if (curIndex < adList.size()) {
			showAd();
		} else {
			dismiss();
		}
	}

	private void setFunction() {
		// The picture and "立即领取" share this listener, so tapping the image also claims the ad.
		View.OnClickListener getListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content is read before nextAd() moves curIndex, so the ad that was on screen
				// is the one handed to the game. A developer type other than 0 or 1 sends nothing
				// but still moves on.
				String content = adList.get(curIndex).getContent();
				if (Constants.curDeveloperType == 1) {
					SingleAPI.sendMessageToUnity("discount", content);
				} else if (Constants.curDeveloperType == 0) {
					JavaInterface.getInstance().discount(content);
				}
				nextAd();
			}
		};
		ivAd.setOnClickListener(getListener);
		btnGet.setOnClickListener(getListener);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextAd();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// super.show() runs first and the views are built afterwards. Any failure while building
		// closes the dialog.
		try {
			initView();
			setFunction();
			showAd();
		} catch (Exception e) {
			dismiss();
			e.printStackTrace();
		}
	}
}
