/*
 * Shows a fullscreen dialog that asks the user to tap two shown digits, in order, on six numbered
 * buttons, and reports pass or fail through CheckCodeListener.onResult. show() resets the entry
 * and draws a question with loadQuestionData. It then builds the views with initView, wires the
 * close button and schedules a prompt sound. Each button tap goes through onClick, which builds a
 * two-digit entry in selectAnswer and compares it with correctAnswer; a wrong pair draws a new
 * question until the third miss closes the dialog. Close, pass and final failure each log a click
 * record on a background thread, and dismiss also releases the sound pool.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.LogBiz;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Registers itself as the click listener of all six answer buttons, and each button's view id is
 * also its index in viewList and answers.
 */
public class CheckCodeNewDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Shorter screen side, set by initView; the panel and button-row widths derive from it.
	 */
	private int curWidth = 0;// 当前版框宽度
	/**
	 * Digit num_1 followed by num_2 as text, e.g. 3 and 7 give "37"; onClick compares it with
	 * selectAnswer after the second tap.
	 */
	private String correctAnswer = "";// 正确答案
	/**
	 * Empty before the first tap of a pair; onClick checks it once a second digit is appended.
	 */
	private String selectAnswer = "";// 选择答案
	/**
	 * Count of wrong pairs that drew a new question; it runs 0, 1, 2 and the next miss closes the
	 * dialog. show does not reset it, so it keeps its value across showings.
	 */
	private int errorTimes = 0;// 答错次数
	/**
	 * Six distinct digits shown on the buttons, indexed by button id; loadQuestionData places
	 * num_1 and num_2 among them.
	 */
	private int[] answers = null;// 候选答案列表
	/**
	 * First target digit, 0 to 9, drawn by loadQuestionData.
	 */
	private int num_1 = 0;// 生成数字
	/**
	 * Second target digit, 0 to 9, drawn independently, so it may equal num_1.
	 */
	private int num_2 = 0;// 生成数字
	/**
	 * Index of the highlighted button, or -1 before any tap; onClick uses it to restore the
	 * previous button's background.
	 */
	private int curSelectIndex = -1;// 当前选中的
	/**
	 * Answer buttons in id order 0 to 5; show clears it because initView appends six new ones on
	 * every call.
	 */
	private ArrayList<TextView> viewList = null;
	/**
	 * Created in initView, so setFunction has to run after initView.
	 */
	private ImageView ivClose = null;// 关闭按钮
	private Context mContext = null;

	/**
	 * Receives true on a correct pair and false on close, final failure or a setup exception.
	 */
	private CheckCodeListener listener = null;

	// 输入区
	private TextView tvNum1 = null;
	private TextView tvNum2 = null;
	/**
	 * Shows the digits entered so far, or the retry message after a wrong pair.
	 */
	private TextView tvInput = null;

	/**
	 * 构造函数
	 */
	public CheckCodeNewDialog(Context context, CheckCodeListener listener) {
		// Translucent fullscreen theme with no title bar, so only the centered panel built in
		// initView is visible.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.viewList = new ArrayList<TextView>();
		this.listener = listener;
	}

	/**
	 * Returns the free slot indexes 0 to 5 of answers; loadQuestionData removes each slot it fills
	 * so no slot is used twice.
	 */
	private ArrayList<Integer> getAnswerIndex() {
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i <= 5; i++) {
			indexList.add(i);
		}
		return indexList;
	}

	/**
	 * Returns the digits 0 to 9 in order; because position equals value in this fresh list,
	 * loadQuestionData can remove num_1 by position.
	 */
	private ArrayList<Integer> getDigitPool() {
		ArrayList<Integer> numList = new ArrayList<Integer>();
		for (int i = 0; i <= 9; i++) {
			numList.add(i);
		}
		return numList;
	}

	/**
	 * Builds the view tree in a landscape branch (width > height) or a portrait branch; they
	 * differ only in the height of the content body. It reads num_1, num_2 and answers, so
	 * loadQuestionData must run first, and it appends six buttons to viewList.
	 */
	private void initView() {
		// Picks the shorter side, e.g. 1080 on a 1920 x 1080 screen in either orientation, so the
		// panel fits both ways.
		if (width > height) {
			// 横屏
			curWidth = height;
		} else {
			// 竖屏
			curWidth = width;
		}
		if (width > height) {
			// 横屏
			getWindow().setBackgroundDrawable(
					util.getDrawable("assets/adImg/translate.png"));
			// 根布局
			RelativeLayout outsideView = new RelativeLayout(mContext);
			outsideView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 内容体
			RelativeLayout contentView = new RelativeLayout(mContext);
			// The panel is centered and getWidth(40) narrower than curWidth; the title bar and
			// body use the same width.
			LayoutParams contentParams = new LayoutParams(curWidth - getWidth(40), LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentView.setLayoutParams(contentParams);
			// 标题栏
			RelativeLayout titleView = new RelativeLayout(mContext);
			// The id lets the body use RelativeLayout.BELOW against the title bar.
			titleView.setId(4119);
			LayoutParams titleViewParams = new LayoutParams(curWidth - getWidth(40), LayoutParams.WRAP_CONTENT);
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleView.setLayoutParams(titleViewParams);
			titleView.setBackgroundDrawable(util.getDrawable(
					"assets/mail/draw_mail_title.png", this.scale));
			TextView tvTitleText = new TextView(mContext);
			LayoutParams titleTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tvTitleText.setLayoutParams(titleTextViewParams);
			tvTitleText.setText("验证");
			tvTitleText.setTextSize(20);
			tvTitleText.getPaint().setFakeBoldText(true);
			tvTitleText.setTextColor(Color.WHITE);
			ivClose = new ImageView(mContext);
			LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivClose.setLayoutParams(closeParams);
			ivClose.setImageDrawable(util.getDrawable(
					"assets/mail/draw_mail_detail_close.png", this.scale));
			// 内容体
			RelativeLayout contentViewBoddy = new RelativeLayout(mContext);
			// Body height is half the longer side; here width is the longer one, so 1920 x 1080
			// gives 960.
			LayoutParams contentViewBoddyParams = new LayoutParams(curWidth - getWidth(40), width * 1 / 2);
			contentViewBoddyParams.addRule(RelativeLayout.BELOW, titleView.getId());
			contentViewBoddy.setLayoutParams(contentViewBoddyParams);
			contentViewBoddy.setBackgroundDrawable(util
					.getDrawable("assets/mail/draw_mail_detail_bg.png",this.scale));
			// 内容区
			LinearLayout llContent = new LinearLayout(mContext);
			llContent.setId(16396);
			llContent.setGravity(Gravity.CENTER);
			llContent.setOrientation(LinearLayout.VERTICAL);
			LayoutParams llContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llContentParams.setMargins(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
			llContent.setLayoutParams(llContentParams);

			// 标题区
			LinearLayout llTitle = new LinearLayout(mContext);
			llTitle.setPadding(0, getWidth(40), 0, getWidth(20));
			LayoutParams llTitleParams = new LayoutParams(curWidth, LayoutParams.WRAP_CONTENT);
			llTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llTitle.setOrientation(LinearLayout.HORIZONTAL);
			// The later call wins, so the prompt area stacks vertically.
			llTitle.setOrientation(LinearLayout.VERTICAL);
			llTitle.setGravity(Gravity.CENTER);
			llTitle.setLayoutParams(llTitleParams);
			TextView tvTitle = new TextView(mContext);
			tvTitle.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams tvTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvTitle.setTextSize(20);
			tvTitle.getPaint().setFakeBoldText(true);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setLayoutParams(tvTitleParams);
			tvTitle.setText("请输入下面的数字：");

			// 数字区
			LinearLayout llIdioms = new LinearLayout(mContext);
			llIdioms.setGravity(Gravity.CENTER);
			llIdioms.setPadding(0, getWidth(20), 0, 0);
			LayoutParams llIdiomsParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llIdiomsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llIdioms.setOrientation(LinearLayout.HORIZONTAL);
			llIdioms.setLayoutParams(llIdiomsParams);
			LinearLayout.LayoutParams tvIdiomParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout llIdiom_1 = new LinearLayout(context);
			llIdiom_1.setGravity(Gravity.CENTER);
			llIdiom_1.setLayoutParams(tvIdiomParams);
			this.tvNum1 = new TextView(context);
			this.tvNum1.setGravity(Gravity.CENTER);
			// Digit tiles are square, getWidth(180) on each side.
			LinearLayout.LayoutParams tvNum1Params = new LinearLayout.LayoutParams(getWidth(180), getWidth(180));
			this.tvNum1.setLayoutParams(tvNum1Params);
			this.tvNum1.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_num_1_bg.png", this.scale));
			this.tvNum1.setTextSize(40);
			this.tvNum1.getPaint().setFakeBoldText(true);
			this.tvNum1.setTextColor(Color.WHITE);
			// Shows the digit drawn by loadQuestionData; onClick rewrites it when a new question
			// is drawn.
			this.tvNum1.setText(num_1 + "");
			LinearLayout llIdiom_2 = new LinearLayout(context);
			llIdiom_2.setGravity(Gravity.CENTER);
			llIdiom_2.setLayoutParams(tvIdiomParams);
			this.tvNum2 = new TextView(mContext);
			this.tvNum2.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams tvNum2Params = new LayoutParams(getWidth(180), getWidth(180));
			this.tvNum2.setLayoutParams(tvNum2Params);
			this.tvNum2.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_num_2_bg.png", this.scale));
			this.tvNum2.setTextSize(40);
			this.tvNum2.setText(num_2 + "");
			this.tvNum2.setTextColor(Color.WHITE);
			this.tvNum2.getPaint().setFakeBoldText(true);

			// 输入框
			LinearLayout llInputView = new LinearLayout(mContext);
			llInputView.setPadding(0, getWidth(20), 0, getWidth(20));
			// Input box is two thirds of curWidth wide, e.g. 720 for a curWidth of 1080.
			LayoutParams llInputViewParams = new LayoutParams(curWidth * 2 / 3, getWidth(120));
			llInputViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llInputView.setOrientation(LinearLayout.HORIZONTAL);
			llInputView.setOrientation(LinearLayout.VERTICAL);
			llInputView.setLayoutParams(llInputViewParams);
			llInputView.setBackgroundDrawable(util.getDrawable(
					"assets/code/draw_code_input_bg.png", this.scale));
			this.tvInput = new TextView(mContext);
			this.tvInput.setGravity(Gravity.CENTER);
			LayoutParams tvInputParams = new LayoutParams(curWidth * 2 / 3, LayoutParams.WRAP_CONTENT);
			tvInputParams.setMargins(0, getWidth(10), 0, 0);
			this.tvInput.setTextSize(20);
			// Starts empty; onClick fills it as digits are tapped.
			this.tvInput.setText("");
			this.tvInput.setTextColor(Color.WHITE);
			this.tvInput.setLayoutParams(tvInputParams);
			this.tvInput.getPaint().setFakeBoldText(true);

			// 按钮区
			LinearLayout llButton = new LinearLayout(mContext);
			llButton.setGravity(Gravity.CENTER);
			LayoutParams llButtonParams = new LayoutParams(curWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
			llButtonParams.setMargins(0, 0, 0, getWidth(40));
			llButton.setLayoutParams(llButtonParams);
			llButton.setOrientation(LinearLayout.VERTICAL);
			// 按钮组
			LinearLayout llButtonGroup_1 = new LinearLayout(mContext);
			llButtonGroup_1.setGravity(Gravity.CENTER);
			llButtonGroup_1.setLayoutParams(new LayoutParams(curWidth * 2 / 3,LayoutParams.WRAP_CONTENT));
			llButtonGroup_1.setOrientation(LinearLayout.HORIZONTAL);
			// 按钮组
			LinearLayout llButtonGroup_2 = new LinearLayout(mContext);
			llButtonGroup_2.setPadding(0, getWidth(20), 0, 0);
			llButtonGroup_2.setGravity(Gravity.CENTER);
			LayoutParams llButtonGroup_2Params = new LayoutParams(curWidth * 2 / 3, LayoutParams.WRAP_CONTENT);
			llButtonGroup_2Params.setMargins(0, getWidth(40), 0, 0);
			llButtonGroup_2.setLayoutParams(llButtonGroup_2Params);
			llButtonGroup_2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 on every cell gives each of the three cells in a row an equal share of the
			// leftover width.
			buttonParams.weight = 1;
			for (int i = 0; i <= 5; i++) {
				LinearLayout llButton_1 = new LinearLayout(context);
				llButton_1.setGravity(Gravity.CENTER);
				llButton_1.setLayoutParams(buttonParams);
				TextView answer = new TextView(context);
				// onClick uses this id as the index into viewList and answers, so it has to match
				// the loop counter.
				answer.setId(i);
				answer.setGravity(Gravity.CENTER);
				answer.setOnClickListener(this);
				answer.setLayoutParams(new LinearLayout.LayoutParams(
						getWidth(160), getWidth(160)));
				answer.setBackgroundDrawable(util.getDrawable(
						"assets/code/draw_code_answer_bg.png",this.scale));
				answer.setTextSize(24);
				answer.getPaint().setFakeBoldText(true);
				answer.setTextColor(Color.WHITE);
				// Shows the candidate digit for this slot, one of the six in answers.
				answer.setText(this.answers[i] + "");
				llButton_1.addView(answer);
				// 添加
				if (i < 3) {
					llButtonGroup_1.addView(llButton_1);
				} else {
					llButtonGroup_2.addView(llButton_1);
				}
				// Added in loop order, so viewList position i holds the button with id i.
				this.viewList.add(answer);
			}
			// 组建视图
			titleView.addView(tvTitleText);
			titleView.addView(ivClose);
			llIdiom_1.addView(this.tvNum1);
			llIdiom_2.addView(this.tvNum2);
			llTitle.addView(tvTitle);
			llIdioms.addView(llIdiom_1);
			llIdioms.addView(llIdiom_2);
			llInputView.addView(this.tvInput);
			llButton.addView(llButtonGroup_1);
			llButton.addView(llButtonGroup_2);
			llContent.addView(llTitle);
			llContent.addView(llIdioms);
			llContent.addView(llInputView);
			llContent.addView(llButton);
			// 内容体
			contentViewBoddy.addView(llContent);
			contentView.addView(contentViewBoddy);
			contentView.addView(titleView);
			outsideView.addView(contentView);
			// The finished tree becomes the dialog's content.
			setContentView(outsideView);
		} else {
			// 竖屏
			getWindow().setBackgroundDrawable(
					util.getDrawable("assets/adImg/translate.png"));
			// 根布局
			RelativeLayout outsideView = new RelativeLayout(mContext);
			outsideView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 内容体
			RelativeLayout contentView = new RelativeLayout(mContext);
			// Same panel width rule as the landscape branch.
			LayoutParams contentParams = new LayoutParams(curWidth - getWidth(40),
					LayoutParams.WRAP_CONTENT);
			contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentView.setLayoutParams(contentParams);
			// 标题栏
			RelativeLayout titleView = new RelativeLayout(mContext);
			titleView.setId(4119);
			LayoutParams titleViewParams = new LayoutParams(curWidth
					- getWidth(40), LayoutParams.WRAP_CONTENT);
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleView.setLayoutParams(titleViewParams);
			titleView.setBackgroundDrawable(util.getDrawable(
					"assets/mail/draw_mail_title.png", this.scale));
			TextView tvTitleText = new TextView(mContext);
			LayoutParams titleTextViewParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tvTitleText.setLayoutParams(titleTextViewParams);
			tvTitleText.setText("验证");
			tvTitleText.setTextSize(20);
			tvTitleText.getPaint().setFakeBoldText(true);
			tvTitleText.setTextColor(Color.WHITE);
			ivClose = new ImageView(mContext);
			LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			ivClose.setLayoutParams(closeParams);
			ivClose.setImageDrawable(util.getDrawable(
					"assets/mail/draw_mail_detail_close.png", this.scale));
			// 内容体
			RelativeLayout contentViewBoddy = new RelativeLayout(mContext);
			LayoutParams contentViewBoddyParams = new LayoutParams(curWidth
					- getWidth(40), height * 1 / 2);
			contentViewBoddyParams.addRule(RelativeLayout.BELOW,
					titleView.getId());
			contentViewBoddy.setLayoutParams(contentViewBoddyParams);
			contentViewBoddy.setBackgroundDrawable(util.getDrawable(
					"assets/mail/draw_mail_detail_bg.png", this.scale));
			// 内容区
			LinearLayout llContent = new LinearLayout(mContext);
			llContent.setId(16396);
			llContent.setGravity(Gravity.CENTER);
			llContent.setOrientation(LinearLayout.VERTICAL);
			LayoutParams llContentParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llContentParams.setMargins(getWidth(20), getWidth(20), getWidth(20),
					getWidth(20));
			llContent.setLayoutParams(llContentParams);

			// 标题区
			LinearLayout llTitle = new LinearLayout(mContext);
			llTitle.setPadding(0, getWidth(40), 0, getWidth(20));
			LayoutParams llTitleParams = new LayoutParams(curWidth,
					LayoutParams.WRAP_CONTENT);
			llTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llTitle.setOrientation(LinearLayout.HORIZONTAL);
			llTitle.setOrientation(LinearLayout.VERTICAL);
			llTitle.setGravity(Gravity.CENTER);
			llTitle.setLayoutParams(llTitleParams);
			TextView tvTitle = new TextView(mContext);
			tvTitle.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams tvTitleParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvTitle.setTextSize(20);
			tvTitle.getPaint().setFakeBoldText(true);
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setLayoutParams(tvTitleParams);
			tvTitle.setText("请输入下面的数字：");

			// 数字区
			LinearLayout llIdioms = new LinearLayout(mContext);
			llIdioms.setGravity(Gravity.CENTER);
			llIdioms.setPadding(0, getWidth(20), 0, 0);
			LayoutParams llIdiomsParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llIdiomsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llIdioms.setOrientation(LinearLayout.HORIZONTAL);
			llIdioms.setLayoutParams(llIdiomsParams);

			LinearLayout.LayoutParams tvIdiomParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout llIdiom_1 = new LinearLayout(context);
			llIdiom_1.setGravity(Gravity.CENTER);
			llIdiom_1.setLayoutParams(tvIdiomParams);
			this.tvNum1 = new TextView(context);
			this.tvNum1.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams tvNum1Params = new LinearLayout.LayoutParams(
					getWidth(180), getWidth(180));
			this.tvNum1.setLayoutParams(tvNum1Params);
			this.tvNum1.setBackgroundDrawable(util.getDrawable(
					"assets/code/draw_code_num_1_bg.png", this.scale));
			this.tvNum1.setTextSize(40);
			this.tvNum1.getPaint().setFakeBoldText(true);
			this.tvNum1.setTextColor(Color.WHITE);
			this.tvNum1.setText(num_1 + "");

			LinearLayout llIdiom_2 = new LinearLayout(context);
			llIdiom_2.setGravity(Gravity.CENTER);
			llIdiom_2.setLayoutParams(tvIdiomParams);
			this.tvNum2 = new TextView(mContext);
			this.tvNum2.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams tvNum2Params = new LayoutParams(
					getWidth(180), getWidth(180));
			this.tvNum2.setLayoutParams(tvNum2Params);
			this.tvNum2.setBackgroundDrawable(util.getDrawable(
					"assets/code/draw_code_num_2_bg.png", this.scale));
			this.tvNum2.setTextSize(40);
			this.tvNum2.setText(num_2 + "");
			this.tvNum2.setTextColor(Color.WHITE);
			this.tvNum2.getPaint().setFakeBoldText(true);

			// 输入框
			LinearLayout llInputView = new LinearLayout(mContext);
			llInputView.setPadding(0, getWidth(20), 0, getWidth(20));
			LayoutParams llInputViewParams = new LayoutParams(curWidth * 2 / 3,
					getWidth(120));
			llInputViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			llInputView.setOrientation(LinearLayout.HORIZONTAL);
			llInputView.setOrientation(LinearLayout.VERTICAL);
			llInputView.setLayoutParams(llInputViewParams);
			llInputView.setBackgroundDrawable(util.getDrawable(
					"assets/code/draw_code_input_bg.png", this.scale));
			this.tvInput = new TextView(mContext);
			this.tvInput.setGravity(Gravity.CENTER);
			LayoutParams tvInputParams = new LayoutParams(curWidth * 2 / 3,
					LayoutParams.WRAP_CONTENT);
			tvInputParams.setMargins(0, getWidth(10), 0, 0);
			this.tvInput.setTextSize(20);
			this.tvInput.setText("");
			this.tvInput.setTextColor(Color.WHITE);
			this.tvInput.setLayoutParams(tvInputParams);
			this.tvInput.getPaint().setFakeBoldText(true);

			// 按钮区
			LinearLayout llButton = new LinearLayout(mContext);
			llButton.setGravity(Gravity.CENTER);
			LayoutParams llButtonParams = new LayoutParams(curWidth * 3 / 4,
					LayoutParams.WRAP_CONTENT);
			llButtonParams.setMargins(0, 0, 0, getWidth(40));
			llButton.setLayoutParams(llButtonParams);
			llButton.setOrientation(LinearLayout.VERTICAL);
			// 按钮组
			LinearLayout llButtonGroup_1 = new LinearLayout(mContext);
			llButtonGroup_1.setGravity(Gravity.CENTER);
			llButtonGroup_1.setLayoutParams(new LayoutParams(curWidth * 2 / 3,
					LayoutParams.WRAP_CONTENT));
			llButtonGroup_1.setOrientation(LinearLayout.HORIZONTAL);
			// 按钮组
			LinearLayout llButtonGroup_2 = new LinearLayout(mContext);
			llButtonGroup_2.setPadding(0, getWidth(20), 0, 0);
			llButtonGroup_2.setGravity(Gravity.CENTER);
			LayoutParams llButtonGroup_2Params = new LayoutParams(curWidth * 2 / 3,
					LayoutParams.WRAP_CONTENT);
			llButtonGroup_2Params.setMargins(0, getWidth(40), 0, 0);
			llButtonGroup_2.setLayoutParams(llButtonGroup_2Params);
			llButtonGroup_2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttonParams.weight = 1;
			for (int i = 0; i <= 5; i++) {
				LinearLayout llButton_1 = new LinearLayout(context);
				llButton_1.setGravity(Gravity.CENTER);
				llButton_1.setLayoutParams(buttonParams);
				TextView answer = new TextView(context);
				// Same id-to-index rule as the landscape loop.
				answer.setId(i);
				answer.setGravity(Gravity.CENTER);
				answer.setOnClickListener(this);
				answer.setLayoutParams(new LinearLayout.LayoutParams(
						getWidth(160), getWidth(160)));
				answer.setBackgroundDrawable(util.getDrawable(
						"assets/code/draw_code_answer_bg.png", this.scale));
				answer.setTextSize(24);
				answer.getPaint().setFakeBoldText(true);
				answer.setTextColor(Color.WHITE);
				answer.setText(this.answers[i] + "");
				llButton_1.addView(answer);
				// 添加
				if (i < 3) {
					llButtonGroup_1.addView(llButton_1);
				} else {
					llButtonGroup_2.addView(llButton_1);
				}
				this.viewList.add(answer);
			}

			// 组建视图
			titleView.addView(tvTitleText);
			titleView.addView(ivClose);

			llIdiom_1.addView(this.tvNum1);
			llIdiom_2.addView(this.tvNum2);
			llTitle.addView(tvTitle);
			llIdioms.addView(llIdiom_1);
			llIdioms.addView(llIdiom_2);
			llInputView.addView(this.tvInput);
			llButton.addView(llButtonGroup_1);
			llButton.addView(llButtonGroup_2);
			llContent.addView(llTitle);
			llContent.addView(llIdioms);
			llContent.addView(llInputView);
			llContent.addView(llButton);

			// 内容体
			contentViewBoddy.addView(llContent);
			contentView.addView(contentViewBoddy);
			contentView.addView(titleView);
			outsideView.addView(contentView);
			// The finished tree becomes the dialog's content.
			this.setContentView(outsideView);
		}
	}

	/**
	 * 生成两个验证数字及候选答案
	 */
	private void loadQuestionData() {
		// -1 marks an empty slot; the last loop fills every slot still below zero.
		answers = new int[] { -1, -1, -1, -1, -1, -1 };
		// Each digit is drawn separately from 0 to 9, so both may be the same.
		this.num_1 = new Random().nextInt(10);
		this.num_2 = new Random().nextInt(10);
		// Joined as text, e.g. 0 and 5 give "05", so a leading zero is kept.
		this.correctAnswer = this.num_1 + "" + this.num_2;
		
		// 初始化数据
		ArrayList<Integer> indexs = this.getAnswerIndex();
		ArrayList<Integer> pool = this.getDigitPool();
		// Stays true unless num_2 already sits in answers, which can only happen when it equals
		// num_1, since every other slot still holds -1.
		boolean rule = true;
		for (int j = 0; j < 2; j++) {
			switch (j) {
			case 0: {
				// Puts num_1 in a random free slot and removes that slot from indexs.
				int random_1 = new Random().nextInt(indexs.size());
				answers[indexs.get(random_1)] = this.num_1;
				indexs.remove(random_1);
				// remove(int) removes by position; the pool still holds 0 to 9 in order here, so
				// position num_1 holds the value num_1.
				pool.remove(this.num_1);
			}
				break;
			case 1:
				for (int answer : this.answers) {
					if (this.num_2 == answer) {
						rule = false;
					}
				}
				// 抽取答对的index
				if (rule) {
					int random_2 = new Random().nextInt(indexs.size());
					answers[indexs.get(random_2)] = num_2;
					indexs.remove(random_2);
					// Removes num_2 by value so it cannot come back as a filler digit.
					for (int i = 0; i < pool.size(); i++) {
						if (pool.get(i) == num_2) {
							pool.remove(i);
						}
					}
				}
				break;
			}
		}
		// 填充空余位置
		for (int k = 0; k < answers.length; k++) {
			if (answers[k] < 0) {
				int random = new Random().nextInt(pool.size());
				answers[k] = pool.get(random);
				pool.remove(random);
			}
		}
	}

	/**
	 * 设置关闭按钮事件
	 */
	private void setFunction() {
		// 关闭对话框
		this.ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional on this path and checked for null.
				if (listener != null) {
					listener.onResult(false);
				}
				// Logs code 0 with the current errorTimes on a new thread; the dialog does not
				// wait for it.
				new Thread() {
					@Override
					public void run() {
						LogBiz.getInstance(
								CheckCodeNewDialog.this.mContext).addGameClickLog(
								SdkAPI.getToken(), 0, 107, errorTimes);
					}
				}.start();
				dismiss();
			}
		});
	}

	/**
	 * 启动提示音
	 */
	SoundPool soundPool;
	/**
	 * Current music-stream level as a fraction of its maximum, used for both channels.
	 */
	float volume;
	/**
	 * Id returned by SoundPool.load; it keeps its earlier value if the asset cannot be opened.
	 */
	int soundId;

	/**
	 * Creates a new pool on every call; dismiss releases it.
	 */
	private void playPromptSound() {
		// Up to four simultaneous streams on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: level 6 of 15 gives 0.4, so the prompt follows the user's media volume.
		volume = currentVolume / maxVolume;
		// try-with-resources closes the descriptor after it has been handed to load.
		try (AssetFileDescriptor afd = context.getAssets().openFd("code/mus.ogg")) {
			soundId = soundPool.load(afd, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// SoundPool.load works asynchronously, so playback is posted 500 ms later to give the
		// sample time to load; the no-argument Handler posts to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Plays once (loop 0) at priority 1 and normal rate 1.
				soundPool.play(soundId, volume, volume, 1, 0, 1);
			}
		}, 500);

	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The pool exists only if playPromptSound ran, so dismiss must also work when show failed
		// earlier.
		if (soundPool != null) {
			soundPool.release();
		}
	}

	@Override
	public void onClick(View v) {
		// The id is the index 0 to 5 set in initView, so it addresses viewList and answers
		// directly.
		int id = v.getId();
		// 先把原有的还原
		if (this.curSelectIndex >= 0) {
			this.viewList.get(this.curSelectIndex).setBackgroundDrawable(
					util.getDrawable("assets/code/draw_code_answer_bg.png",
							this.scale));
		}
		// 选中当前的
		TextView selected = this.viewList.get(id);
		if (selected != null) {
			selected.setBackgroundDrawable(util.getDrawable("assets/code/draw_code_answer_bg_selected.png", this.scale));
			this.curSelectIndex = id;
		}
		// A digit already entered means this tap completes the pair and triggers the check.
		if (selectAnswer.length() >= 1) {
			selectAnswer += answers[id];
			tvInput.setText(selectAnswer);
			tvInput.setTextColor(Color.WHITE);
			tvInput.setTextSize(20);
			// Example: question 3 and 7, taps on the buttons showing 3 then 7 give "37", which
			// passes; 7 then 3 gives "73", which fails.
			if (correctAnswer.equals(selectAnswer)) {
				this.dismiss();
				listener.onResult(true);
				// 通关
				new Thread() {
					@Override
					public void run() {
						LogBiz.getInstance(CheckCodeNewDialog.this.mContext)
								.addGameClickLog(SdkAPI.getToken(), 2, 107,
										errorTimes);
					}
				}.start();
			} else {
				// errorTimes 0 and 1 draw a new question, so the user gets three pairs in total;
				// at 2 the third miss ends the check.
				if (errorTimes != 2) {
					// 重新生成数据
					this.loadQuestionData();
					// 重新填充数据
					this.tvNum1.setText(num_1 + "");
					this.tvNum2.setText(num_2 + "");
					// Button i shows answers[i], matching the index onClick reads on the next tap.
					for (int i = 0; i < this.viewList.size(); i++) {
						this.viewList.get(i).setText(answers[i] + "");
					}
					// Counted after the refresh, so the first miss moves it from 0 to 1.
					++errorTimes;
					// 还原状态
					this.viewList.get(curSelectIndex).setBackgroundDrawable(
							util.getDrawable("assets/code/draw_code_answer_bg.png",this.scale));
				} else {
					// 关闭界面
					this.dismiss();
					this.listener.onResult(false);
					// Final failure logs code 1 with a fixed count of 3 instead of errorTimes.
					new Thread() {
						@Override
						public void run() {
							LogBiz.getInstance(
									CheckCodeNewDialog.this.mContext).addGameClickLog(
									SdkAPI.getToken(), 1, 107, 3);
						}
					}.start();
				}
				// Cleared for both wrong-pair outcomes, so the next tap counts as a first digit
				// again.
				selectAnswer = "";
				tvInput.setTextSize(16);
				tvInput.setHintTextColor(Color.WHITE);
				// The message replaces the digits shown; the next first tap overwrites it.
				tvInput.setText("输入有误，请重新输入");
			}
		} else {
			// First tap of a pair only records and shows the digit; no check yet.
			selectAnswer += answers[id];
			tvInput.setText(selectAnswer);
			tvInput.setTextColor(Color.WHITE);
			tvInput.setTextSize(20);
		}
	}

	@Override
	public void show() {
		// super.show runs first; the views are then built and set as the content of the showing
		// dialog.
		super.show();
		// Any exception during setup dismisses the dialog and reports false.
		try {
			// A dialog shown again builds new buttons and starts a new entry.
			this.viewList.clear();
			this.selectAnswer = "";
			// Has to precede initView, which reads answers and both digits; setFunction then needs
			// ivClose from initView, and the sound starts last.
			this.loadQuestionData();
			this.initView();
			this.setFunction();
			this.playPromptSound();
		} catch (Exception e) {
			e.printStackTrace();
			this.dismiss();
			this.listener.onResult(false);
		}
	}
}
