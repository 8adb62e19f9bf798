package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.ActivityAd;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

/**
 * 某个位置的活动弹窗：活动图片、“立即领取”和“关闭”。
 * 每弹出一次在 Constants.positionMap 里加 1（ActivityBiz 不再弹出次数达到 2 的活动）；
 * 领取时把活动内容交给游戏（discount），每天一次的活动（type 1）记下今天已领取。
 */
public class ActivityDialog extends BaseDialog {

	private ActivityAd ad = null;

	private ImageView ivAd = null;
	private Button btnGet = null;
	private Button btnClose = null;

	public ActivityDialog(Context context, ActivityAd ad) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.ad = ad;
	}

	private void initView() {
		int curWidth = getShortSide();
		LinearLayout llContain = newPanel(curWidth - getWidth(100), LayoutParams.WRAP_CONTENT, Gravity.CENTER, getWidth(20), "assets/activity/draw_activity_bg.png");

		ivAd = new ImageView(context);
		// The image is 2:1. For example, a short side of 1080 gives 940x470.
		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(curWidth - getWidth(140), (curWidth - getWidth(140)) / 2);
		adParams.setMargins(0, 0, 0, getWidth(20));
		ivAd.setLayoutParams(adParams);
		ivAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 已下载的活动图片从本地读取，否则先显示加载图
		ImageDownloader downloader = new ImageDownloader(context);
		if (downloader.hasPic(ad.getImage())) {
			ivAd.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(downloader.getPicPath(ad.getImage()))));
		} else {
			ivAd.setImageDrawable(util.getDrawable("assets/adImg/ad_loading.png", scale));
		}

		btnGet = newButton("立即领取", "assets/msg/draw_msg_btn.png");
		btnClose = newButton("关闭", "assets/msg/draw_msg_btn_cancel.png");
		LinearLayout llButtons = newButtonRow(btnGet, btnClose);

		llContain.addView(ivAd);
		llContain.addView(llButtons);
		setContent(llContain);
	}

	private void setFunction() {
		View.OnClickListener getListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the reward is recorded and handed on.
				dismiss();
				if (ad.getType() == 1) {
					saveReward();
				}
				// Type 1 goes to Unity and type 0 to the Java interface. Any other value delivers
				// nothing.
				if (Constants.curDeveloperType == 1) {
					SingleAPI.sendMessageToUnity("discount", ad.getContent());
				} else if (Constants.curDeveloperType == 0) {
					JavaInterface.getInstance().discount(ad.getContent());
				}
			}
		};
		ivAd.setOnClickListener(getListener);
		btnGet.setOnClickListener(getListener);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 记录今天已领取：reward/today_reward 为今天，reward_id 里加上 “活动ID+日期”
	 */
	private void saveReward() {
		SharedPreferences settings = context.getSharedPreferences("reward", Context.MODE_PRIVATE);
		String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		String rewardIdString = "";
		// reward_id carries over only while today_reward is today; on a new day the list starts
		// again.
		if (dateString.equals(settings.getString("today_reward", ""))) {
			rewardIdString = settings.getString("reward_id", "");
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("today_reward", dateString);
		// For example, id 12 appends "12" plus today's yyyy-MM-dd plus ";".
		editor.putString("reward_id", rewardIdString + ad.getId() + dateString + ";");
		// commit writes synchronously, so the record exists before the game receives the discount.
		editor.commit();
	}

	@Override
	public void show() {
		super.show();
		// 记录弹出次数
		if (Constants.positionMap == null) {
			Constants.positionMap = new HashMap<Integer, Integer>();
		}
		Integer times = Constants.positionMap.get(ad.getId());
		// The count rises on every show, even when building the view then fails.
		Constants.positionMap.put(ad.getId(), times == null ? 1 : times + 1);
		try {
			initView();
			setFunction();
		} catch (Exception e) {
			dismiss();
			e.printStackTrace();
		}
	}
}
