/*
 * Shows the outcome of one money-tree shake as a small centred dialog, either a prize (type
 * "award") or a discount offer (any other type). initView picks the picture from the JSON payload
 * and the button image from the type. The button hands the raw payload to the game, through Unity
 * messaging or JavaInterface depending on Constants.curDeveloperType, and then closes the dialog.
 * The Handler from MoneyTreeDialog is used only to request its click sound.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.biz.LogBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTreeResultDialog extends BaseDialog {

	/**
	 * Only type_award is ever compared, so every other type takes the charge path.
	 */
	private static final String type_award = "award";
	private static final String type_charge = "charge";

	private ImageView ivProp = null;
	private TextView tvProp = null;

	private ImageView ivBtn = null;
	private ImageView ivBack = null;

	private String result;
	private String type;
	private String showMessage;

	/**
	 * Supplied by MoneyTreeDialog, where message 1 plays the click sound.
	 */
	private Handler handler = null;

	public MoneyTreeResultDialog(Context context, String type,
			String showMessage, String result, Handler handler) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.result = result;
		this.type = type;
		this.showMessage = showMessage;
		this.handler = handler;
		scale = scale * 1.4f;
	}

	private void initView() {
		getWindow().setBackgroundDrawable(
				util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		RelativeLayout rlBG = new RelativeLayout(context);
		// A square panel half the screen width on each side, such as 640 x 640 on a 1280-wide
		// screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width / 2, width / 2);
		rlBG.setBackgroundDrawable(util
				.getDrawable("assets/tree/draw_money_tree_detail_bg.png"));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBG.setLayoutParams(params);
		
		ivBack = new ImageView(context);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParams.setMargins(0, getWidth(30), 0, 0);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Award results get no close image, and a wrap-content ImageView without a drawable has no
		// size, so the get button is the only visible way out.
		if(!type_award.equals(type)){			
			ivBack.setBackgroundDrawable(util.getDrawable(
					"assets/tree/draw_money_tree_close.png", scale));
		}
		ivBack.setLayoutParams(backParams);
		
		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		llContent.setLayoutParams(contentParams);
		
		ivProp = new ImageView(context);
		LinearLayout.LayoutParams propParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		propParams.gravity = Gravity.CENTER;
		ivProp.setLayoutParams(propParams);

		tvProp = new TextView(context);
		LinearLayout.LayoutParams tvPropParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvPropParams.gravity = Gravity.CENTER;
		tvProp.setTextColor(Color.WHITE);
		tvProp.setTextSize(20);
		tvProp.setLayoutParams(tvPropParams);
		if (type_award.equals(type)) {
			try {
				JSONObject json = new JSONObject(result);
				if (json.has("data")) {
					String value = json.getString("data");
					// The data is expected in three underscore-separated parts, and the middle
					// part picks the image: "a_7_b" loads draw_money_tree_prop_7.png. Any other
					// shape leaves the prize picture empty but still shows the message.
					if (value.contains("_")) {
						String[] split = value.split("_");
						if (split.length == 3) {
							ivProp.setBackgroundDrawable(util
									.getDrawable(
											"assets/tree/draw_money_tree_prop_"
													+ split[1] + ".png", scale));
						}
					}
				}
				tvProp.setText(showMessage);
			} catch (Exception e) {
				// Invalid JSON lands here before the message is set, so the text stays empty.
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject json = new JSONObject(result);
				// A discount payload logs its display on a background thread and shows the picture
				// named by chargeId, so chargeId 3 loads draw_money_tree_chargeId_3.png. Without
				// chargeId neither happens, and discounts never show showMessage.
				if (json.has("chargeId")) {
					new Thread(){
						@Override
						public void run() {
							LogBiz.getInstance(context).addGameClickLog(
									SdkAPI.getToken(),
									3,
									108);
						}
					}.start();
					int chargeId = json.getInt("chargeId");
					ivProp.setBackgroundDrawable(util
							.getDrawable(
									"assets/tree/draw_money_tree_chargeId_"
											+ chargeId + ".png", scale));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ivBtn = new ImageView(context);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(0, 0, 0, getWidth(60));
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The button image gets an extra 50% over the dialog's scale, so 1.4 becomes 2.1.
		if (type_award.equals(type)) {
			ivBtn.setBackgroundDrawable(util.getDrawable(
					"assets/tree/draw_money_tree_detail_get.png", scale * 1.5f));
		} else {
			ivBtn.setBackgroundDrawable(util.getDrawable(
					"assets/tree/draw_money_tree_detail_buy.png", scale * 1.5f));
		}
		ivBtn.setLayoutParams(btnParams);

		// ivBack is added last, so it draws over the content where the two overlap.
		rlBG.addView(ivBtn);
		llContent.addView(ivProp);
		llContent.addView(tvProp);
		rlBG.addView(llContent);
		rlBG.addView(ivBack);
		layout.addView(rlBG);
		setContentView(layout);
	}
	
	private void setFunction() {
		// The raw result string, not the parsed JSON, is what reaches the game.
		ivBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 播放点击声音
						handler.sendEmptyMessage(1);
						// 根据类型返回摇奖奖励或者折扣信息
						if (type_award.equals(type)) {
							// A value of 1 sends through SingleAPI.sendMessageToUnity and 0
							// through JavaInterface. Any other value delivers nothing, yet the
							// dialog still closes.
							if (Constants.curDeveloperType == 1) {
								// 给用户发送奖励
								SingleAPI.sendMessageToUnity("giveUserReward",
										result);
							} else if (Constants.curDeveloperType == 0) {
								JavaInterface.getInstance().addUserItem(result);
							}
						} else {
							if (Constants.curDeveloperType == 1) {
								// 给用户发送折扣内容
								SingleAPI.sendMessageToUnity("discountForTree",
										result);
							} else if (Constants.curDeveloperType == 0) {
								JavaInterface.getInstance().discountForTree(result);
							}
						}
						dismiss();
					}
				});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		// Views are built after super.show(), and listeners are attached only after initView,
		// since setFunction reads ivBtn and ivBack.
		super.show();
		initView();
		setFunction();
	}
}
