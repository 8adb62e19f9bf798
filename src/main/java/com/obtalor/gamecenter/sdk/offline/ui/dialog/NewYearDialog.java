/*
 * Builds and runs a full-screen event dialog with up to three tabbed panels: a list of limited
 * gift offers, a seven-day sign-in panel with a scratch view, and a prop exchange grid paid from a
 * red-packet counter. show() loads the XML configuration and sign-in count, then builds the views,
 * then wires the listeners, in that order because each step reads what the one before it set. Taps
 * on gift and prop icons come back through onClick, which sends requests through
 * SingleAPI.sendMessageToUnity. Results are fed in through the public checkExchange, getAward and
 * refreshIvHander methods, which post messages to mHandler so the view updates run on the
 * handler's thread. The static newYearDialog field holds the open instance until dismiss clears
 * it.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.listener.PageCloseListener;
import com.obtalor.gamecenter.sdk.offline.models.NewYearChargePoint;
import com.obtalor.gamecenter.sdk.offline.models.NewYearProp;
import com.obtalor.gamecenter.sdk.offline.models.NewYearSignIn;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.GuaGuaKaView;
import com.obtalor.gamecenter.sdk.offline.utils.AnimationUtil;
import com.obtalor.gamecenter.sdk.offline.utils.NewYearXmlConfigUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The dialog is the click listener only for the gift and prop icons; their ids encode the tapped
 * entry as 10000 plus the index for charge points and 20000 plus the index for props.
 */
public class NewYearDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Holds the last constructed instance; dismiss resets it to null.
	 */
	public static NewYearDialog newYearDialog = null;
	/**
	 * Shared across instances: once true, getFu skips the animated hand; REFRESH_PAGE sets it and
	 * saves the state through NewYearBiz.
	 */
	public static boolean isGuaFu = false;
	public static boolean isShow = false; // 判断当前面板是否显示
	private Button ivClose = null;
	private LinearLayout llBtn_1 = null;
	private LinearLayout llBtn_2 = null;
	private LinearLayout llBtn_3 = null;
	private RelativeLayout limitGiftContent = null;
	private RelativeLayout fuContent = null;
	private RelativeLayout exchangeContent = null;
	private LinearLayout llRule = null;
	private TextView tvAmount = null;
	/**
	 * Null when isGuaFu was already true at build time, and set back to null after REFRESH_PAGE
	 * hides it, so the handler's null check makes that refresh act once.
	 */
	public ImageView ivHand = null;
	/**
	 * True when NewYearBiz allows a sign-in for date; getAward clears it, so one dialog grants at
	 * most one sign-in.
	 */
	private boolean isCanGuaFu = false;
	/**
	 * Guards the prop exchange flow: onClick sets it on the first prop tap and ignores further
	 * taps until a result or the close of the detail dialog resets it.
	 */
	private boolean isExchange = false;
	private GuaGuaKaView fuView = null;

	private String date = "";

	private ArrayList<NewYearChargePoint> chargeList = null;
	private HashMap<Integer, NewYearSignIn> signMap = null;
	private ArrayList<NewYearProp> propList = null;

	private int curAmount = 0;
	private Context mContext = null;
	/**
	 * Stays -1 until loadData reads the count; getFu compares against it, so loadData must run
	 * before initView.
	 */
	private int signInDays = -1;
	private boolean isShowGift = false;

	/**
	 * Seven box icons in day order, index i for day i+1; SIGN_SUCCESS uses days-1 to pick one.
	 */
	private ArrayList<ImageView> ivList = null;

	/**
	 * A value of 1 adds the sign-in tab and panel to the layout; any other value leaves both out.
	 */
	private int signInSwitch;
	/**
	 * Copy of the base scale, used by the handler's drawable lookups.
	 */
	private float mScale;

	/**
	 * The hint flag and the sign-in permission for date are read once here, so later changes in
	 * NewYearBiz reach these fields only when getAward or REFRESH_PAGE updates them.
	 */
	public NewYearDialog(Context context, int curAmount, int signSwitch, String date, boolean isShowGift) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		newYearDialog = this;
		isGuaFu = NewYearBiz.getInstance().isGuaFu();
		isCanGuaFu = NewYearBiz.getInstance().isCanSignIn(date);
		this.date = date;
		this.curAmount = curAmount;
		this.signInSwitch = signSwitch;
		mContext = context;
		mScale = scale;
		this.isShowGift = isShowGift;
	}

	/**
	 * Builds the exchange panel: a title and red-packet counter on top, then three rows of prop
	 * icons separated by line images, inside a scroll view. propList must already be loaded; each
	 * icon gets id 20000 plus its index so onClick can map the tap back to the prop.
	 */
	private RelativeLayout getExchange() {
		RelativeLayout content = new RelativeLayout(this.context);

		ScrollView sView = new ScrollView(context);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lParams.setMargins(0, getWidth(30), 0, 0);
		lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sView.setLayoutParams(lParams);

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.setLayoutParams(bParams);

		TextView tvTitle = new TextView(mContext);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		// Title and counter each take a third of the width, with height in a fixed ratio to width;
		// for width 1080 that is 360 by 101 pixels after integer division.
		RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(width / 3,
				width * 66 / 699);
		tParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tParams.setMargins(getWidth(40), getWidth(10), 0, 0);
		tvTitle.setLayoutParams(tParams);
		tvTitle.setText("新春版限时活动");
		tvTitle.setTextSize(14);
		tvTitle.getPaint().setFakeBoldText(true); 
		tvTitle.setTextColor(Color.WHITE);
		
		RelativeLayout rlAmount = new RelativeLayout(context);
		// Anchor id: the icon block below is placed with a BELOW rule against this view.
		rlAmount.setId(0x1017);
		RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(width / 3,
				width * 66 / 699);
		pParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pParams.setMargins(0, getWidth(10), getWidth(40), 0);
		rlAmount.setLayoutParams(pParams);
		rlAmount.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_exchange_amount_bg.png", scale));

		tvAmount = new TextView(context);
		RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dParams.setMargins(0, getWidth(25), getWidth(20), 0);
		tvAmount.setLayoutParams(dParams);
		// tvAmount is kept in a field so the handler can rewrite the count after sign-in rewards
		// and exchanges.
		tvAmount.setText("拥有红包" + curAmount + "个");
		tvAmount.setTextSize(12);
		tvAmount.setTextColor(Color.WHITE);

		LinearLayout nContent = new LinearLayout(context);
		nContent.setOrientation(LinearLayout.VERTICAL);
		nContent.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tlParams.setMargins(getWidth(20), getWidth(20), getWidth(20), 0);
		tlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tlParams.addRule(RelativeLayout.BELOW, 0x1017);
		nContent.setLayoutParams(tlParams);

		// One params object is shared by the three divider lines, so each gets the same
		// getWidth(10) top margin.
		LinearLayout.LayoutParams lineMargins = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lineMargins.setMargins(0, getWidth(10), 0, 0);

		LinearLayout line_1 = new LinearLayout(context);
		line_1.setLayoutParams(lineMargins);
		line_1.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_exchange_line.png", scale));

		LinearLayout line_2 = new LinearLayout(context);
		line_2.setLayoutParams(lineMargins);
		line_2.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_exchange_line.png", scale));

		LinearLayout line_3 = new LinearLayout(context);
		line_3.setLayoutParams(lineMargins);
		line_3.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_exchange_line.png", scale));

		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		cParams.setMargins(0, getWidth(10), 0, 0);

		LinearLayout newLine_1 = new LinearLayout(context);
		newLine_1.setGravity(Gravity.CENTER);
		newLine_1.setOrientation(LinearLayout.HORIZONTAL);
		newLine_1.setLayoutParams(cParams);

		LinearLayout newLine_2 = new LinearLayout(context);
		newLine_2.setOrientation(LinearLayout.HORIZONTAL);
		newLine_2.setGravity(Gravity.CENTER);
		newLine_2.setLayoutParams(cParams);

		LinearLayout newLine_3 = new LinearLayout(context);
		newLine_3.setOrientation(LinearLayout.HORIZONTAL);
		newLine_3.setGravity(Gravity.CENTER);
		newLine_3.setLayoutParams(cParams);

		// Each icon is a square a quarter of the width wide, and weight 1 splits any leftover row
		// space evenly.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width * 1 / 4,
				width * 1 / 4);
		imgParams.weight = 1;

		for (int i = 0; i < propList.size(); i++) {
			NewYearProp prop = propList.get(i);
			ImageView icon = new ImageView(context);
			icon.setOnClickListener(this);
			icon.setId(i + 20000);
			icon.setLayoutParams(imgParams);
			icon.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(prop.getPropIcon(), scale));

			// Rows take indexes 0 to 2, 3 to 5, and everything from 6 on; eight props give rows of
			// 3, 3 and 2, and the third row has no upper limit.
			if (i < 3) {
				newLine_1.addView(icon);
			} else if (i >= 3 && i < 6) {
				newLine_2.addView(icon);
			} else {
				newLine_3.addView(icon);
			}

		}

		rlAmount.addView(tvAmount);
		nContent.addView(line_1);
		nContent.addView(newLine_1);
		nContent.addView(line_2);
		nContent.addView(newLine_2);
		nContent.addView(line_3);
		nContent.addView(newLine_3);
		layout.addView(tvTitle);
		layout.addView(rlAmount);
		layout.addView(nContent);

		sView.addView(layout);

		content.addView(sView);
		return content;
	}

	/**
	 * 获取贴"福"字活动信息
	 * 
	 * @return
	 */
	private RelativeLayout getFu() {

		// Content is a scroll view holding the intro text, the reward image with optional scratch
		// view and hand hint, and the seven day boxes; the rule button sits bottom-right outside
		// the scroll view.
		RelativeLayout content = new RelativeLayout(context);

		ScrollView sView = new ScrollView(context);
		LayoutParams sParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sParams.setMargins(0, getWidth(30), 0, 0);
		sParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sView.setLayoutParams(sParams);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		LayoutParams bParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.setLayoutParams(bParams);

		RelativeLayout divBg = new RelativeLayout(context);
		divBg.setGravity(Gravity.CENTER);
		// Intro box is 3/5 of the width plus getWidth(20) wide, with height kept in a fixed ratio
		// to that width.
		divBg.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5 + getWidth(20),
				(width * 3 / 5 + getWidth(20)) * 142 / 436));
		divBg.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_ggl_text_bg.png", scale));

		TextView tvTitle = new TextView(context);
		tvTitle.setText("春节贴\"福\"字，是中国由来已久传统风俗，小伙伴们快去贴一个福字，预祝美好的未来，并且领取熊大为您准备的新春礼物吧！");

		LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tParams.setMargins(getWidth(50), getWidth(30), getWidth(50), getWidth(40));
		tvTitle.getPaint().setFakeBoldText(true); 
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(9);
		tvTitle.setLayoutParams(tParams);

		/* 签到背景 */
		RelativeLayout signbg = new RelativeLayout(context);
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(width / 3 + getWidth(50),
				width / 3 + getWidth(50));
		rParams.setMargins(0, getWidth(20), 0, 0);
		
		NewYearSignIn sign = null;
		// Picks which day's reward image to show: while a sign-in is still possible it is the next
		// day's reward, otherwise the one already earned, so signInDays 3 gives day 4 versus day
		// 3. Counts of zero or less map to day 1 and counts of 7 or more to day 7.
		if (isCanGuaFu) {
			if (signInDays <= 0) {
				sign = signMap.get(1);
			} else if (signInDays >= 7) {
				sign = signMap.get(7);
			} else {
				sign = signMap.get(signInDays + 1);
			}
		} else {
			if (signInDays <= 0) {
				sign = signMap.get(1);
			} else if (signInDays >= 7) {
				sign = signMap.get(7);
			} else {
				sign = signMap.get(signInDays);
			}
		}
		
		// A day missing from signMap leaves the background empty instead of failing.
		if (sign != null) {
			signbg.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(sign.getSignIcon(), scale));
		}
		signbg.setLayoutParams(rParams);

		// The scratch view exists only when a sign-in is allowed; it is stacked over signbg
		// further down.
		if (isCanGuaFu) {
			fuView = new GuaGuaKaView(context, scale);
			RelativeLayout.LayoutParams gParams = new RelativeLayout.LayoutParams(width / 3 + getWidth(50),
					width / 3 + getWidth(50));
			fuView.setLayoutParams(gParams);
		}

		// The moving hand is shown until the hint has been done once; the field reference lets
		// REFRESH_PAGE stop and hide it.
		if (!isGuaFu) {
			ivHand = new ImageView(context);
			RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			iParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivHand.setLayoutParams(iParams);
			ivHand.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
					"draw_newyear_activity_ggl_shou.png", scale));
			AnimationUtil.getInstance().translateAnimation(ivHand, -100f, 100f, 100f, -100, 500, true, true);
		}

		LinearLayout hintContent = new LinearLayout(context);
		hintContent.setOrientation(LinearLayout.VERTICAL);
		hintContent.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(width * 3 / 5,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hParams.setMargins(0, getWidth(20), 0, 0);
		hintContent.setLayoutParams(hParams);

		/* 第一行 */
		LinearLayout sampleline_1 = new LinearLayout(context);
		sampleline_1.setGravity(Gravity.CENTER);
		sampleline_1.setOrientation(LinearLayout.HORIZONTAL);
		// The first row holds four day boxes across 3/5 of the width and the second row three
		// across 2/5, so boxes keep similar widths: for width 1000, 150 versus about 133 per item
		// before margins.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width * 3 / 5,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sampleline_1.setLayoutParams(lParams);

		LinearLayout sampleline_2 = new LinearLayout(context);
		sampleline_2.setOrientation(LinearLayout.HORIZONTAL);
		sampleline_2.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lParams_2 = new LinearLayout.LayoutParams(width * 2 / 5,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sampleline_2.setLayoutParams(lParams_2);

		ivList = new ArrayList<ImageView>(7);
		/* 新建标识",显示1到7" */
		for (int i = 0; i < 7; i++) {

			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(getWidth(5), 0, getWidth(5), 0);
			itemParams.weight = 1;
			item.setLayoutParams(itemParams);

			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			icon.setLayoutParams(iconParams);
			// Boxes below signInDays show as collected: with signInDays 3, days 1 to 3 are
			// selected and 4 to 7 are not; -1 or 0 selects none.
			if (signInDays > i) {
				icon.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_ggl_baoxiang_selected.png", scale));
			} else {
				icon.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_ggl_baoxiang.png", scale));
			}

			TextView tvDay = new TextView(context);
			LinearLayout.LayoutParams tvDayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvDay.setLayoutParams(tvDayParams);
			tvDay.setText("累计" + (i + 1) + "天");
			tvDay.setTextSize(9);
			tvDay.setTextColor(Color.BLACK);

			ivList.add(icon);
			item.addView(icon);
			item.addView(tvDay);

			// Indexes 0 to 3 go to the first row and 4 to 6 to the second.
			if (i < 4) {
				sampleline_1.addView(item);
			} else {
				sampleline_2.addView(item);
			}
		}

		/* 规则按钮/ */
		llRule = new LinearLayout(context);
		llRule.setPadding(getWidth(30), getWidth(10), getWidth(40), getWidth(10));
		// The rule button is added to content rather than the scroll view, so it stays in place
		// while the panel scrolls.
		LayoutParams qParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		qParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		qParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		qParams.setMargins(0, 0, getWidth(20), getWidth(40));
		llRule.setGravity(Gravity.CENTER_HORIZONTAL);
		llRule.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_ggl_rule_btn.png", scale));
		llRule.setLayoutParams(qParams);

		TextView tvRule = new TextView(context);
		tvRule.setText("规则");
		tvRule.getPaint().setFakeBoldText(true); 
		tvRule.setTextSize(16);
		tvRule.setTextColor(Color.WHITE);
		LayoutParams tvRuleParams = new LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		tvRule.setLayoutParams(tvRuleParams);

		divBg.addView(tvTitle);

		// The scratch view is added before the hand so the hand is drawn above it.
		if (isCanGuaFu) {
			signbg.addView(fuView);
		}

		if (!isGuaFu) {
			signbg.addView(ivHand);
		}

		hintContent.addView(sampleline_1);
		hintContent.addView(sampleline_2);

		layout.addView(divBg);
		layout.addView(signbg);
		layout.addView(hintContent);

		llRule.addView(tvRule);

		sView.addView(layout);

		content.addView(sView);
		content.addView(llRule);

		return content;

	}

	/**
	 * 获取限时礼包面板的数据
	 * 
	 * @return
	 */
	private RelativeLayout getLimitGift() {
		// Stacks one image per charge point in a scroll view; chargeList must be loaded, and a
		// null list throws here, which show turns into a dismiss.
		RelativeLayout content = new RelativeLayout(context);

		ScrollView sView = new ScrollView(context);
		LayoutParams sParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sParams.setMargins(0, getWidth(30), 0, 0);
		sParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sView.setLayoutParams(sParams);

		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		parent.setLayoutParams(pParams);

		for (int i = 0; i < chargeList.size(); i++) {
			final NewYearChargePoint charge = chargeList.get(i);
			ImageView limitGift = new ImageView(context);
			limitGift.setOnClickListener(this);
			// Id 10000 plus the index lets onClick fetch the same charge point back from
			// chargeList.
			limitGift.setId(10000 + i);
			// Width is three quarters of (width minus getWidth(50)), with height kept in a fixed
			// ratio to it.
			limitGift.setLayoutParams(new LinearLayout.LayoutParams(((width - getWidth(50)) * 3) / 4,
					((width - getWidth(50)) * 3 * 210) / 2040));
			limitGift.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
					charge.getChargeIcon(), scale));
			
			// When isShowGift is set the first entry is hidden with GONE, so it takes no space but
			// keeps its id and list position.
			if ((i == 0 ) && isShowGift) {
				limitGift.setVisibility(View.GONE);
			} 

			parent.addView(limitGift);
		}

		sView.addView(parent);

		content.addView(sView);

		return content;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		RelativeLayout parent = new RelativeLayout(context);
		parent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		layout.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable("draw_newyear_activity_bg.png", scale));

		ivClose = new Button(context);
		RelativeLayout.LayoutParams bCloseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivClose.setLayoutParams(bCloseParams);
		bCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bCloseParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bCloseParams.setMargins(0, getWidth(50), getWidth(50), 0);
		ivClose.setBackgroundDrawable(util
				.getDrawable("assets/download/draw_newyear_download_close_btn.png", scale));

		LinearLayout llBtn = new LinearLayout(context);
		// Anchor id for the panels, which are placed BELOW this tab bar.
		llBtn.setId(0x3007);
		llBtn.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llParams = null;
		// With the sign-in tab there are three buttons, so the bar is wider and less padded than
		// in the two-button layout.
		if (signInSwitch == 1) {
			llParams = new RelativeLayout.LayoutParams(width * 4 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
			llBtn.setPadding(getWidth(10), getWidth(20), getWidth(10), 0);
		} else {
			llParams = new RelativeLayout.LayoutParams(width * 3 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
			llBtn.setPadding(getWidth(40), getWidth(20), getWidth(40), 0);
		}
		llParams.setMargins(0, getWidth(20), 0, 0);
		llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This later setMargins replaces the earlier one, so the bar's top margin is width*3/7,
		// for example 300 for width 700.
		llParams.setMargins(0, width * 3 / 7, 0, 0);
		llBtn.setLayoutParams(llParams);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Shared weighted params split the bar evenly among the tabs that are actually added.
		btnParams.weight = 1;

		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(0, getWidth(20), 0, getWidth(40));

		llBtn_1 = new LinearLayout(context);
		llBtn_1.setOrientation(LinearLayout.HORIZONTAL);
		llBtn_1.setGravity(Gravity.CENTER_HORIZONTAL);
		// Tab 1 starts with the selected background because the gift panel is the one shown first.
		llBtn_1.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_btn_selected.png", scale));
		llBtn_1.setLayoutParams(btnParams);
		TextView tvBtn_1 = new TextView(context);
		tvBtn_1.setText("两周年限定");
		tvBtn_1.setGravity(Gravity.CENTER_HORIZONTAL);
		tvBtn_1.getPaint().setFakeBoldText(true); 
		tvBtn_1.setTextSize(14);
		tvBtn_1.setTextColor(Color.WHITE);
		tvBtn_1.setLayoutParams(tvParams);
		tvBtn_1.setGravity(Gravity.CENTER);

		llBtn_2 = new LinearLayout(context);
		llBtn_2.setGravity(Gravity.CENTER_HORIZONTAL);
		llBtn_2.setOrientation(LinearLayout.HORIZONTAL);
		llBtn_2.setLayoutParams(btnParams);
		llBtn_2.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_btn.png", scale));
		TextView tvBtn_2 = new TextView(context);
		tvBtn_2.setText("贴福字活动");
		tvBtn_2.setGravity(Gravity.CENTER_HORIZONTAL);
		tvBtn_2.getPaint().setFakeBoldText(true); 
		tvBtn_2.setTextSize(14);
		tvBtn_2.setTextColor(Color.WHITE);
		tvBtn_2.setLayoutParams(tvParams);
		tvBtn_2.setGravity(Gravity.CENTER);

		llBtn_3 = new LinearLayout(context);
		llBtn_3.setGravity(Gravity.CENTER_HORIZONTAL);
		llBtn_3.setOrientation(LinearLayout.HORIZONTAL);
		llBtn_3.setLayoutParams(btnParams);
		llBtn_3.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_btn.png", scale));
		TextView tvBtn_3 = new TextView(context);
		tvBtn_3.setText("红包券兑换");
		tvBtn_3.setGravity(Gravity.CENTER_HORIZONTAL);
		tvBtn_3.getPaint().setFakeBoldText(true);
		tvBtn_3.setTextSize(14);
		tvBtn_3.setTextColor(Color.WHITE);
		tvBtn_3.setLayoutParams(tvParams);
		tvBtn_3.setGravity(Gravity.CENTER);

		limitGiftContent = getLimitGift();
		// The same params object is given to all three panels, so they share one size of 3/4 width
		// by 4/7 height and one position; the repeated rules below write the same values again.
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(width * 3 / 4, height * 4 / 7 );
		panelParams.addRule(RelativeLayout.BELOW, 0x3007);
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		panelParams.setMargins(0, getWidth(70), 0, 0);
		limitGiftContent.setLayoutParams(panelParams);
		limitGiftContent.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_chargeId_bg.png", scale));

		// fuContent is built even when signInSwitch is not 1, since the tab handlers and the final
		// visibility calls use it.
		fuContent = getFu();
		panelParams.addRule(RelativeLayout.BELOW, 0x3007);
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		panelParams.setMargins(0, getWidth(70), 0, 0);
		fuContent.setLayoutParams(panelParams);
		fuContent.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_ggl_bg.png", scale));

		exchangeContent = getExchange();
		panelParams.addRule(RelativeLayout.BELOW, 0x3007);
		panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		panelParams.setMargins(0, getWidth(70), 0, 0);
		exchangeContent.setLayoutParams(panelParams);
		exchangeContent.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
				"draw_newyear_activity_exchange_bg.png", scale));

		llBtn_1.addView(tvBtn_1);
		llBtn_2.addView(tvBtn_2);
		llBtn_3.addView(tvBtn_3);
		llBtn.addView(llBtn_1);
		// Tab 2 and its panel are attached only when signInSwitch is 1; the other tabs and panels
		// are always added.
		if (signInSwitch == 1) {
			llBtn.addView(llBtn_2);
		}
		llBtn.addView(llBtn_3);

		layout.addView(ivClose);
		layout.addView(llBtn);
		layout.addView(limitGiftContent);
		if (signInSwitch == 1) {
			layout.addView(fuContent);
		}
		layout.addView(exchangeContent);
		parent.addView(layout);

		this.setContentView(parent);

		// Starts on the gift panel, matching tab 1's selected background.
		limitGiftContent.setVisibility(View.VISIBLE);
		fuContent.setVisibility(View.GONE);
		exchangeContent.setVisibility(View.GONE);
	}

	/**
	 * Reads the XML configuration into the three collections when a stream is available; without
	 * one they stay null. The sign-in count is read either way.
	 */
	private void loadData() {
		InputStream stream = NewYearBiz.getInstance().getXmlImputStream();
		if (stream != null) {
			NewYearXmlConfigUtil configUtil = new NewYearXmlConfigUtil();
			configUtil.init(stream);
			chargeList = configUtil.getChargeList();
			signMap = configUtil.getSignMap();
			propList = configUtil.getPropList();
			
		}

		signInDays = NewYearBiz.getInstance().getSignInDays();

	}

	/**
	 * Wires the close button, the three tabs and the rule button; each tab shows exactly one panel
	 * and gives only its own button the selected background.
	 */
	private void setFunction() {
		ivClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		llBtn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				limitGiftContent.setVisibility(View.VISIBLE);
				fuContent.setVisibility(View.GONE);
				exchangeContent.setVisibility(View.GONE);

				llBtn_1.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn_selected.png", scale));
				llBtn_2.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
				llBtn_3.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
			}
		});

		// Set even when tab 2 is not in the layout; a detached view gets no taps, so it then never
		// fires.
		llBtn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				limitGiftContent.setVisibility(View.GONE);
				fuContent.setVisibility(View.VISIBLE);
				exchangeContent.setVisibility(View.GONE);

				llBtn_1.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
				llBtn_2.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn_selected.png", scale));
				llBtn_3.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
			}
		});

		llBtn_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				limitGiftContent.setVisibility(View.GONE);
				fuContent.setVisibility(View.GONE);
				exchangeContent.setVisibility(View.VISIBLE);

				llBtn_1.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
				llBtn_2.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn.png", scale));
				llBtn_3.setBackgroundDrawable(NewYearBiz.getInstance().getDrawable(
						"draw_newyear_activity_btn_selected.png", scale));
			}
		});

		llRule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a separate rule dialog on top while this one stays open.
				new FuRuleDialog(context).show();
			}
		});

	}

	/**
	 * Message codes posted by refreshIvHander, getAward and checkExchange.
	 */
	private static final int REFRESH_PAGE = 0x01;
	private static final int SIGN_SUCCESS = 0x03;
	private static final int EXCHANGE_SUCCESS = 0x04;
	private static final int EXCHANGE_FAILED = 0x05;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the dialog; posting here moves the view updates triggered by the public callbacks
	 * onto that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_PAGE:
				// ivHand is null when no hint was shown or after the first refresh, so repeated
				// refreshes do nothing.
				if (ivHand != null) {
					isGuaFu = true;
					NewYearBiz.getInstance().setGuaFuStatus(true);
					ivHand.clearAnimation();
					ivHand.setVisibility(View.GONE);
					ivHand = null;
				}
				break;
			case SIGN_SUCCESS:
				NewYearBiz.getInstance().sendFuLog();
				// msg.obj carries the total sign-in count boxed by getAward.
				int days = (Integer) msg.obj;
				// 1-7天签到对应第1-7份签到物内容，超过7天，仍然获得第七天的签到物
				if (days >= 7) {
					days = 7;
				} else if (days <= 0) {
					days = 1;
				}

				// After clamping, 10 days becomes 7 and 0 becomes 1; a day missing from signMap
				// skips the reward, counter and box update.
				NewYearSignIn signIn = signMap.get(days);
				if (signIn != null) {
					SingleAPI.sendMessageToUnity("giveUserReward", signIn.getSignAward());
					
					// From day 7 on, the red-packet counter is raised by 58 before it is redrawn.
					if(days >= 7) {
						curAmount += 58;
					}
					tvAmount.setText("拥有红包" + curAmount + "个");

					// Box index is days-1, so day 3 highlights the third box.
					ivList.get(days - 1).setBackgroundDrawable(
							NewYearBiz.getInstance().getDrawable(
									"draw_newyear_activity_ggl_baoxiang_selected.png",
									mScale));
					Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
				}

				break;
			case EXCHANGE_SUCCESS:
				String info = (String) msg.obj;

				try {
					// info is the JSON built in onClick: the prop's award object plus an index
					// field.
					JSONObject obj = new JSONObject(info);

					int index = obj.getInt("index");
					if (index < propList.size()) {

						// Clearing the guard first lets the user start another exchange whatever
						// the outcome below.
						isExchange = false;
						NewYearProp prop = propList.get(index);
						if (!"".equals(prop.getPropConsume())
								&& prop.getPropConsume().contains("_")) {

							String[] consumeParts = prop.getPropConsume().split("_");
							// Price is the number after the last underscore, so a consume string
							// like x_5 costs 5; a non-numeric tail throws and is caught below.
							int price = Integer.parseInt(consumeParts[consumeParts.length - 1]);
							// The count is checked again because it may have changed since the
							// tap.
							if (curAmount >= price) {
								curAmount -= price;
								tvAmount.setText("拥有红包" + curAmount + "个");
								// Items are reduced before the reward is given, and the exchange
								// is then logged with its index.
								SingleAPI.sendMessageToUnity("reduceUserItems",
										prop.getPropConsume());
								SingleAPI.sendMessageToUnity("giveUserReward",
										prop.getPropAward());
								NewYearBiz.getInstance().sendExchangeLog(index);
								Toast.makeText(context, "兑换成功",
										Toast.LENGTH_SHORT).show();
								isExchange = false;
							} else {
								// When the count no longer covers the price, the detail dialog is
								// shown instead.
								new ExchangeDetailDialog(context,new PageCloseListener() {
									
									@Override
									public void onClose(Object msg) {
										// As on the click path: only the action button closes the page.
										if ("btn".equals(msg)) {
											NewYearDialog.this.dismiss();
										}
									}
								}).show();
							}	
						}
						
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case EXCHANGE_FAILED:
				// A failed check ends the attempt and shows the item-already-owned toast.
				isExchange = false;
				Toast.makeText(mContext, "该物品已经存在，请勿重复兑换", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 处理兑换检查的结果，成功时执行兑换，失败时提示物品已存在
	 * 
	 * @param content
	 */
	public void checkExchange(String content, boolean isSuccess) {
		// content is read only on success; a failure posts an empty message. Both branches only
		// post to mHandler, so callers on other threads leave the view work to the handler's
		// thread.
		if (isSuccess) {
			Message msg = new Message();
			msg.what = EXCHANGE_SUCCESS;
			msg.obj = content;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(EXCHANGE_FAILED);
		}
	}

	@Override
	public void dismiss() {
		// Static fields are reset and unlockBtn is sent before the window closes; the error paths
		// in show and onClick also end here, so they reset the same state.
		newYearDialog = null;
		NewYearDialog.isShow = false;
		SingleAPI.sendMessageToUnity("unlockBtn", "");
		super.dismiss();
	}

	public void getAward() {
		// isCanGuaFu is cleared before recording the sign-in for date, so a second call does
		// nothing; the new total is then posted so the handler grants the reward and updates the
		// boxes.
		if (isCanGuaFu) {
			isCanGuaFu = false;
			NewYearBiz.getInstance().addSignInDays(date);

			int days = NewYearBiz.getInstance().getSignInDays();

			Message msg = new Message();
			msg.what = SIGN_SUCCESS;
			msg.obj = days;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		// Ids of 20000 and above are prop icons and lower ids are charge-point images; for example
		// 20003 is prop 3 and 10001 is charge point 1.
		int id = v.getId();
		
		try {

			if (id >= 20000) {
				
				// One exchange at a time: a second tap while isExchange is set returns at once.
				if (!isExchange) {
					isExchange = true;
				} else {
					return;
				}
				
				NewYearProp prop = propList.get(id - 20000);
				if (!"".equals(prop.getPropConsume()) && prop.getPropConsume().contains("_")) {

					String[] consumeParts = prop.getPropConsume().split("_");
					
					int price = Integer.parseInt(consumeParts[consumeParts.length - 1]);
					if (curAmount >= price) {
						// The award JSON gets an index field and is sent as checkExchange; the
						// handler's EXCHANGE_SUCCESS case reads that index back to find the prop.
						if (!"".equals(prop.getPropAward())) {
							try {
								JSONObject obj = new JSONObject(
										prop.getPropAward());
								obj.put("index", id - 20000);
								SingleAPI.sendMessageToUnity("checkExchange", obj.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Too few packets: the detail dialog's close result clears the guard for
						// another try, while its action button dismisses this dialog.
						new ExchangeDetailDialog(context,new PageCloseListener() {
							
							@Override
							public void onClose(Object msg) {
								String info = (String) msg;
								if ("close".equals(info)) {
									isExchange = false;
								} else if ("btn".equals(info)) {
									dismiss();
								}
							}
						}).show();
					}
				}

			} else {	
				// Sends the two charge messages in this order and then closes the dialog.
				final NewYearChargePoint charge = chargeList.get(id - 10000);
				SingleAPI.sendMessageToUnity("setSecondAnniversaryUIPos", "");
				SingleAPI.sendMessageToUnity("discount", charge.getChargePoint());
				this.dismiss();
			}
		} catch(Exception e) {
			// Any failure here, such as a bad price string or an index outside a list, closes the
			// dialog.
			this.dismiss();
			e.printStackTrace();
		}

	}

	public void refreshIvHander() {
		// Posts REFRESH_PAGE so the hand hint is hidden and its state saved on the handler's
		// thread.
		mHandler.sendEmptyMessage(REFRESH_PAGE);
	}

	@Override
	public void show() {
		// super.show runs first so the window exists before its background is set; loadData,
		// initView and setFunction then run in that order, and any exception among them dismisses
		// the dialog.
		super.show();
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		try {
			getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));

			loadData();
			initView();
			setFunction();
		} catch (Exception e) {
			this.dismiss();
			e.printStackTrace();
		}

	}
}
