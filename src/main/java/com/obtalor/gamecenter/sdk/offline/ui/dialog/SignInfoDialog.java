/*
 * Asks for a name and phone number to deliver a sign-in prize and sends them to SignBiz.awardInfo.
 * The submit click checks the input on the UI thread, then makes the request on a new thread. The
 * JSON reply goes back through mHandler, which shows a toast and closes the dialog. A reply with
 * status 1 records the info for activityVersion, and the next show() then dismisses the dialog at
 * once. The string in sb is used both in the title and in the award fields sent with the request.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 签到填写个人信息的dialog
 */
public class SignInfoDialog extends BaseDialog {

	/**
	 * The what code that links the submit thread's message to its case in mHandler.
	 */
	private static final int COMMIT_TYPE = 1;

	private LinearLayout llCommit;// 提交信息按钮
	private EditText etTel;// 电话
	private EditText etName;// 名字
	private ImageView ivClose;// 退出按钮
	/**
	 * The key passed to isRecordUserInfo and setRecordUserInfo, so the "already submitted" record
	 * is kept per activity version.
	 */
	private int activityVersion;

	private StringBuffer sb;// 奖品名称前缀

	/** Creates a new instance of SignInfoDialog */
	public SignInfoDialog(Context context, int activityVersion) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.llCommit = null;// 提交信息按钮
		this.etTel = null;// 电话
		this.etName = null;// 名字
		this.ivClose = null;// 退出按钮
		this.activityVersion = activityVersion;

		// Built once here and never changed later; initView and the submit thread only read it.
		sb = new StringBuffer();
		sb.append("4")
				.append("3")
				.append("9")
				.append("9");
	}

	/**
	 * This must run after initView: llCommit and ivClose stay null until initView creates them.
	 */
	private void OnClick() {
		llCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty for the check below.
				final String userName = etName.getText().toString().trim();
				final String userPhone = etTel.getText().toString().trim();
				// 输入不能为空
				if ("".equals(userPhone) || "".equals(userName)) {
					Toast.makeText(context, "输入不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!isPhoneLegal(userPhone)) {// 手机号码格式不对
					Toast.makeText(context, "手机号码格式不对", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The request runs off the UI thread, and its result reaches the UI only
					// through mHandler, which posts it back.
					new Thread() {

						@Override
						public void run() {
							// 提交信息
							JSONObject json = SignBiz.getInstance(context)
									.awardInfo(
											userPhone,
											"",
											userName,
											sb.toString()
													+ "专属签到活动",
											sb.toString()
													+ "充值卡",
											"");
							// The reply travels as msg.obj and is cast back to JSONObject in
							// handleMessage.
							Message msg = new Message();
							msg.obj = json;
							msg.what = SignInfoDialog.COMMIT_TYPE;
							mHandler.sendMessage(msg);
						}

					}.start();
				}
			}
		});
		// Closing only dismisses the dialog; nothing is sent or recorded, so a later show() will
		// open it again.
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	/**
	 * 检查输入的电话号码是不是符合中国电话的规则
	 */
	private boolean isChinaPhoneLegal(String mobile)
			throws PatternSyntaxException {
		// Accepts 11 digits: a listed prefix followed by 8 digits. For example, 13812345678
		// matches.
		String regExp = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(mobile);
		return matcher.matches();
	}

	/**
	 * 检查输入的电话号码是不是符合香港电话的规则<br/>
	 * 已知的电话是以5,6,8,9开头
	 */
	private boolean isHKPhoneLegal(String mobile) throws PatternSyntaxException {
		// Exactly 8 digits in total: "61234567" matches, while "41234567" and "612345678" do not.
		String regExp = "^(5|6|8|9)\\d{7}$";
		Pattern pattern = Pattern.compile(regExp);
		Matcher matcher = pattern.matcher(mobile);
		return matcher.matches();
	}

	/**
	 * 检查输入的电话号码是不是符合中国、香港电话号码规则
	 */
	private boolean isPhoneLegal(String mobile) throws PatternSyntaxException {
		// The China rule needs 11 digits and the HK rule needs 8, so no input can match both;
		// passing either one is enough.
		return isChinaPhoneLegal(mobile) || isHKPhoneLegal(mobile);
	}

	/**
	 * Created with no Looper argument, so the handler runs on the thread that builds the dialog,
	 * which is where the toasts and dismiss calls below run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_TYPE:
				JSONObject json = (JSONObject) msg.obj;
				// A reply with no "status" key takes no action: no toast, and the dialog stays
				// open.
				if (json.has("status")) {
					try {
						int status = json.getInt("status");
						// Only status 1 records the submission. Any other status shows the
						// server's "msg", or a fallback text if there is none, and still closes
						// the dialog.
						if (status == 1) {
							Toast.makeText(context, "信息提交成功",
									Toast.LENGTH_SHORT).show();
							SignBiz.getInstance(context).setRecordUserInfo(
									activityVersion);
							dismiss();
						} else {
							if (json.has("msg")) {
								Toast.makeText(context, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "网络数据异常，稍后再试",
										Toast.LENGTH_SHORT).show();
							}
							dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "网络数据异常，稍后再试",
								Toast.LENGTH_SHORT).show();
						dismiss();
					}

				}
				break;
			}
		}

	};

	/** 输入手机号码和用户名的样式 */
	private void initView() {

		 // The leading spaces indent the first line of the title, and the sb string is placed in
		 // the middle of the sentence.
		 String titleText = "     恭喜你获得了"+sb.toString()+"充值卡，请填写一下信息方便我们发放奖励。";
		 
		 
		this.getWindow().setBackgroundDrawable(
				util.getDrawable("assets/adImg/translate.png"));
		// 整个界面的布局
		LinearLayout background = new LinearLayout(context);
		background.setGravity(Gravity.CENTER);
		background.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams background_param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		background.setLayoutParams(background_param);

		// 对话窗的总布局
		RelativeLayout main = new RelativeLayout(context);
		// Sizes follow the screen width: with a width of 1080, main and content are 720, each
		// input field is 540, and the submit button is 270.
		RelativeLayout.LayoutParams main_param = new RelativeLayout.LayoutParams(
				width * 2 / 3, LayoutParams.WRAP_CONTENT);
		main_param.addRule(RelativeLayout.CENTER_IN_PARENT);
		main.setLayoutParams(main_param);
		// 关闭按钮
		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams close_param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		close_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivClose.setLayoutParams(close_param);
		ivClose.setBackgroundDrawable(util.getDrawable(
				"assets/sign/draw_close.png", scale));

		// 主体
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		content.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(
				width * 2/ 3, LayoutParams.WRAP_CONTENT);
		relativeLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayoutParam.setMargins(getWidth(10), getWidth(30), getWidth(30),
				getWidth(0));
		content.setLayoutParams(relativeLayoutParam);
		content.setBackgroundColor(Color.WHITE);

		TextView tvTitle = new TextView(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(getWidth(40), getWidth(40), getWidth(40), getWidth(20));
		tvTitle.setLayoutParams(param);
		tvTitle.setTextColor(Color.GRAY);
		tvTitle.setText(titleText);
		tvTitle.setTextSize(18.0f);
		tvTitle.getPaint().setFakeBoldText(true);
		// 输入姓名
		etName = new EditText(context);
		LinearLayout.LayoutParams name_param = new LinearLayout.LayoutParams(width/2, LayoutParams.WRAP_CONTENT);
		name_param.setMargins(getWidth(20), getWidth(20), getWidth(20),
				getWidth(20));
		etName.setLayoutParams(name_param);
		etName.setTextColor(Color.GRAY);
		etName.setHint("请输入姓名");

		// 输入电话号码
		etTel = new EditText(context);
		LinearLayout.LayoutParams tel_param = new LinearLayout.LayoutParams(width/2, LayoutParams.WRAP_CONTENT);
		etTel.setLayoutParams(tel_param);
		etTel.setTextColor(Color.GRAY);
		etTel.setHint("请输入手机号码");

		// 确认提交按钮
		llCommit = new LinearLayout(context);
		llCommit.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams btn_param = new LinearLayout.LayoutParams(width/4, LayoutParams.WRAP_CONTENT);
		btn_param.setMargins(0, getWidth(20), 0, getWidth(40));
		llCommit.setLayoutParams(btn_param);
		llCommit.setBackgroundColor(Color.GREEN);
		TextView tvCommit = new TextView(context);
		LinearLayout.LayoutParams tvCommit_param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvCommit_param.setMargins(getWidth(20), getWidth(20),
				getWidth(20), getWidth(20));
		tvCommit.setLayoutParams(tvCommit_param);
		tvCommit.setTextColor(Color.WHITE);
		tvCommit.setTextSize(16.0f);
		tvCommit.setText("确认提交");
		tvCommit.getPaint().setFakeBoldText(true);

		llCommit.addView(tvCommit);

		content.addView(tvTitle);
		content.addView(etName);
		content.addView(etTel);

		content.addView(llCommit);

		main.addView(content);
		// The close button is added after content, so RelativeLayout draws it on top at the
		// top-right corner. Content's top and right margins make it overlap that corner.
		main.addView(ivClose);

		background.addView(main);

		this.setContentView(background);

	}

	@Override
	public void show() {
		
		super.show();
		// If the info is already recorded, the dialog is dismissed at once. The views below are
		// still built and the listeners are still wired on the dismissed dialog.
		if(SignBiz.getInstance(context).isRecordUserInfo(activityVersion)){
			dismiss();
		}
		initView();
		OnClick();
	}

	
}
