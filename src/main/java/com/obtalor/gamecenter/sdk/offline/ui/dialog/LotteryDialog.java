package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.biz.LotteryBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.utils.ClassMethodUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 抽奖页面：显示金币、钻石，每次抽奖按 LotteryBiz 的价格消耗钻石，转出三格奖品。
 * Like the red-packet exchange of the new-year page, the counts are the ones the game passed in:
 * a play is refused when the diamonds are below getLotteryPrice(); otherwise they are reduced
 * here, the game is told to take getLotteryCharge() (reduceUserItems) and to give each prize
 * ("1_id_amount", as the money tree does).
 */
public class LotteryDialog extends BaseDialog {

	/**
	 * These are copies of the counts the caller passed in. Gold is only displayed; diamonds are
	 * lowered here after each play.
	 */
	private int goldNum;
	private int diamondNum;
	private LotteryBiz biz = null;
	private ArrayList<LotteryItem> itemList = null;
	private TextView tvMoney = null;
	private TextView tvPrice = null;
	private TextView tvResult = null;
	private TextView[] tvReels = new TextView[3];
	private Button btnDraw = null;
	private Button btnClose = null;

	public LotteryDialog(Context context, int gold, int diamond) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.goldNum = gold;
		this.diamondNum = diamond;
	}

	private void initView() {
		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setGravity(Gravity.CENTER_HORIZONTAL);
		llContent.setLayoutParams(inParent(getShortSide() * 9 / 10,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.CENTER_IN_PARENT));
		llContent.setPadding(getWidth(40), getWidth(30), getWidth(40), getWidth(40));
		llContent.setBackgroundDrawable(util.getDrawable("assets/lottery/draw_lottery_bg.png"));

		RelativeLayout rlTitle = new RelativeLayout(context);
		rlTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView tvTitle = new TextView(context);
		tvTitle.setText("幸运抽奖");
		tvTitle.setTextSize(22);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setLayoutParams(inParent(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.CENTER_IN_PARENT));
		btnClose = newButton("关闭", "assets/mail/draw_mail_btn.png");
		btnClose.setLayoutParams(inParent(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.CENTER_VERTICAL));
		rlTitle.addView(tvTitle);
		rlTitle.addView(btnClose);

		tvMoney = new TextView(context);
		tvMoney.setTextSize(16);
		tvMoney.setTextColor(Color.WHITE);
		tvMoney.setPadding(0, getWidth(30), 0, getWidth(30));

		// 三格奖品
		LinearLayout llReels = new LinearLayout(context);
		llReels.setOrientation(LinearLayout.HORIZONTAL);
		llReels.setGravity(Gravity.CENTER);
		for (int i = 0; i < 3; i++) {
			tvReels[i] = new TextView(context);
			LinearLayout.LayoutParams reelParams = new LinearLayout.LayoutParams(getWidth(220), getWidth(220));
			reelParams.setMargins(getWidth(10), 0, getWidth(10), 0);
			tvReels[i].setLayoutParams(reelParams);
			tvReels[i].setGravity(Gravity.CENTER);
			tvReels[i].setTextSize(14);
			tvReels[i].setTextColor(Color.BLACK);
			tvReels[i].setText("?");
			tvReels[i].setBackgroundDrawable(util.getDrawable("assets/lottery/draw_lottery_item_bg.png"));
			llReels.addView(tvReels[i]);
		}

		tvPrice = new TextView(context);
		tvPrice.setTextSize(14);
		tvPrice.setTextColor(Color.WHITE);
		tvPrice.setPadding(0, getWidth(30), 0, getWidth(10));

		btnDraw = new Button(context);
		btnDraw.setText("抽奖");
		btnDraw.setTextSize(18);
		btnDraw.setTextColor(Color.WHITE);
		btnDraw.setBackgroundDrawable(util.getDrawable("assets/lottery/draw_lottery_btn.png", scale * 2));

		tvResult = new TextView(context);
		tvResult.setTextSize(16);
		tvResult.setTextColor(Color.YELLOW);
		tvResult.setGravity(Gravity.CENTER);
		tvResult.setPadding(0, getWidth(20), 0, 0);

		llContent.addView(rlTitle);
		llContent.addView(tvMoney);
		llContent.addView(llReels);
		llContent.addView(tvPrice);
		llContent.addView(btnDraw);
		llContent.addView(tvResult);
		setContent(llContent);
		refreshInfo();
	}

	/**
	 * 刷新金币、钻石、价格和次数
	 */
	private void refreshInfo() {
		tvMoney.setText("金币：" + goldNum + "    钻石：" + diamondNum);
		tvPrice.setText("本次消耗钻石：" + biz.getLotteryPrice() + "    今日已抽：" + biz.getTodayTimes(context) + "次");
	}

	private void setFunction() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					draw();
				} catch (Exception e) {
					e.printStackTrace();
					dismiss();
				}
			}
		});
	}

	/**
	 * 抽奖一次
	 */
	private void draw() throws Exception {
		// The price arrives as a string. A non-numeric value throws here, and the click handler
		// then dismisses the dialog before anything is charged.
		int price = Integer.parseInt(biz.getLotteryPrice());
		// The check comes before any change, so with too few diamonds the count, the game and the
		// counters stay as they were and the dialog stays open.
		if (diamondNum < price) {
			Toast.makeText(context, "钻石不足", Toast.LENGTH_SHORT).show();
			return;
		}
		String charge = biz.getLotteryCharge();
		// The charge is sent before the reels are drawn. An exception after this point dismisses
		// the dialog with the charge already sent.
		diamondNum -= price;
		if (Constants.curDeveloperType == 1) {
			SingleAPI.sendMessageToUnity("reduceUserItems", charge);
		} else if (Constants.curDeveloperType == 0) {
			JavaInterface.getInstance().commonMethod(
					ClassMethodUtil.getInstantce().getReduceUserItems(), charge);
		}

		// getRandomData gives reel positions: the item under position p is index
		// (size - p % size) % size of the item list, so three positions of one residue show
		// the same item. checkLottery compares item ids, so the positions are mapped first.
		int[] positions = biz.getRandomData();
		// itemList must not be empty, because a size of 0 makes the % below throw. getRandomData()
		// must return at least 3 positions.
		int size = itemList.size();
		int[] ids = new int[3];
		for (int i = 0; i < 3; i++) {
			// For example, with 8 items, position 3 gives index 5, and positions 0 and 8 both give
			// index 0.
			LotteryItem item = itemList.get((size - positions[i] % size) % size);
			ids[i] = item.getId();
			tvReels[i].setText(item.getName());
		}
		ArrayList<LotteryItem> awards = biz.checkLottery(ids);
		// Plays are counted only after a result has been checked. The daily count goes up by one
		// on each play.
		biz.addLotteryTimes();
		biz.setTodayTimes(context, biz.getTodayTimes(context) + 1);

		StringBuilder sb = new StringBuilder();
		for (LotteryItem award : awards) {
			// Each prize is delivered on its own, as {"status":"1","data":"1_id_amount"}.
			JSONObject json = new JSONObject();
			json.put("status", "1");
			json.put("data", "1_" + award.getId() + "_" + award.getAmount());
			if (Constants.curDeveloperType == 1) {
				SingleAPI.sendMessageToUnity("giveUserReward", json.toString());
			} else if (Constants.curDeveloperType == 0) {
				JavaInterface.getInstance().addUserItem(json.toString());
			}
			if (sb.length() > 0) {
				sb.append("，");
			}
			sb.append(award.getName()).append(" x ").append(award.getAmount());
		}
		// An empty award list shows the no-prize text.
		if (sb.length() > 0) {
			tvResult.setText("恭喜获得：" + sb.toString());
		} else {
			tvResult.setText("很遗憾，没有中奖");
		}
		refreshInfo();
	}

	@Override
	public void show() {
		super.show();
		try {
			// biz and itemList are set before initView(), because initView() calls refreshInfo(),
			// which reads biz.
			biz = LotteryBiz.getInstance(context);
			itemList = biz.util.getItemList();
			initView();
			setFunction();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
}
