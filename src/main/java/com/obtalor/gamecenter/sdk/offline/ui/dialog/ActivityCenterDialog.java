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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

/**
 * 活动中心：每个活动一行（图片和“活动 n”），点一行用 SdkAPI.activityPage 打开该活动的网页。
 */
public class ActivityCenterDialog extends BaseDialog {

	private ArrayList<ActivityCenter> actList = null;

	private ArrayList<View> itemViews = new ArrayList<View>();
	private Button btnClose = null;

	public ActivityCenterDialog(Context context, ArrayList<ActivityCenter> actList) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.actList = actList;
	}

	private void initView() {
		// The short side keeps sizes the same in portrait and landscape.
		int curWidth = getShortSide();
		// The panel is the short side minus 100 design pixels wide and 80% of screen height tall.
		// For example, 1080x1920 gives 980x1536.
		LinearLayout llContain = newPanel(curWidth - getWidth(100), height * 4 / 5, Gravity.CENTER_HORIZONTAL, getWidth(20), "assets/activity/draw_activity_bg.png");

		RelativeLayout rlTitle = new RelativeLayout(context);
		rlTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView tvTitle = new TextView(context);
		tvTitle.setLayoutParams(inParent(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT));
		tvTitle.setText("活动中心");
		tvTitle.setTextSize(20.0f);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);

		btnClose = newButton("关闭", "assets/msg/draw_msg_btn_cancel.png");
		btnClose.setLayoutParams(inParent(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL));

		rlTitle.addView(tvTitle);
		rlTitle.addView(btnClose);

		ScrollView svList = new ScrollView(context);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Height 0 with weight 1 makes the list take whatever the panel has left below the title,
		// and scroll there.
		listParams.weight = 1f;
		listParams.setMargins(0, getWidth(20), 0, 0);
		svList.setLayoutParams(listParams);

		LinearLayout llList = new LinearLayout(context);
		llList.setOrientation(LinearLayout.VERTICAL);
		llList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ImageDownloader downloader = new ImageDownloader(context);
		for (int i = 0; i < actList.size(); i++) {
			ActivityCenter ac = actList.get(i);
			LinearLayout llItem = new LinearLayout(context);
			llItem.setOrientation(LinearLayout.VERTICAL);
			llItem.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(0, 0, 0, getWidth(20));
			llItem.setLayoutParams(itemParams);

			ImageView ivItem = new ImageView(context);
			// The image is the short side minus 160 design pixels wide, with a third of that as
			// height. For example, 1080 gives 920x306.
			ivItem.setLayoutParams(new LinearLayout.LayoutParams(curWidth - getWidth(160), (curWidth - getWidth(160)) / 3));
			ivItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 活动图片在 ActivityCenterBiz 里已开始下载，下载好的从本地读取
			if (downloader.hasPic(ac.getImageUrl())) {
				ivItem.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(downloader.getPicPath(ac.getImageUrl()))));
			} else {
				ivItem.setImageDrawable(util.getDrawable("assets/adImg/ad_loading.png", scale));
			}

			TextView tvItem = new TextView(context);
			tvItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvItem.setText("活动 " + (i + 1));
			tvItem.setTextSize(16.0f);
			tvItem.setTextColor(Color.WHITE);

			llItem.addView(ivItem);
			llItem.addView(tvItem);
			llList.addView(llItem);
			// The index in itemViews matches the index in actList, and setFunction pairs them by
			// that index.
			itemViews.add(llItem);
		}

		svList.addView(llList);
		llContain.addView(rlTitle);
		llContain.addView(svList);
		setContent(llContain);
	}

	private void setFunction() {
		for (int i = 0; i < itemViews.size(); i++) {
			// The id is copied into a final local so that each row's listener keeps its own
			// activity.
			final String id = actList.get(i).getId();
			itemViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The page is looked up in Global.activityList, not in the list this dialog
					// was given.
					SdkAPI.activityPage(Global.activityList, id);
				}
			});
		}
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		try {
			// initView must run first because it fills itemViews and btnClose, which setFunction
			// uses.
			initView();
			setFunction();
		} catch (Exception e) {
			dismiss();
			e.printStackTrace();
		}
	}
}
