/*
 * Demo activity that builds a scrollable column of buttons in code and initializes the SDK on
 * creation. Most buttons call a single SdkAPI entry point, and two open a MoneyTreeDialog. Buttons
 * built through addButton route their clicks to this activity's onClick, while the others carry
 * their own anonymous listeners. A background login thread reports its result as a Message to
 * mHandler, which shows a toast on the main thread.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;

/**
 * 游戏的主测试
 * 
 * 
 */
public class MainTest extends Activity implements OnClickListener {

	/**
	 * Set to this in onCreate before init(), which uses it for every view and toast.
	 */
	private Context mContext = null;
	private ScrollView root = null;
	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private LinearLayout content;
	private Button btnInitGameAd = null;// 弹框
	private Button btnMoneyTree = null;// 摇钱树
	private Button btnMoneyTree2 = null;// 摇钱树
	private Button btnShake = null;// 摇一摇
	private Button btnPush = null;// 活动中心
	private Button btnSim = null;// 日志初始
	private Button btnExitGame = null;// 退出游戏
	private Button btnMail = null;// 邮件系统
	private Button btnCheckCode = null;// 验证码
	private Button btnAdPage = null;// 公告
	private Button btnChargeNotice = null;// 计费点公告
	private Button btnSign = null;// 签到

	/**
	 * View id given to the login button, and seen in onClick through v.getId().
	 */
	private static final int ID_LOGIN = 1;
	
	/**
	 * MSG_RESULT and MSG_SHOW_TOAST share one handler branch that shows msg.obj as text.
	 */
	private static final int MSG_RESULT = 2;
	
	private static final int MSG_SHOW_TOAST = 0x05;
	
	private static final int MSG_GET_AVATAR_PIC_FAILED = 0x04;

	private static final int MSG_GET_USER_MSG_SUCCESS = 0x6;// 获取用户数据

	/**
	 * Appends to content, so it may only be called after init() has created content.
	 */
	private void addButton(int id, String text) {
		Button button = new Button(mContext);
		button.setId(id);
		button.setText(text);
		button.setLayoutParams(param);
		button.setOnClickListener(this);
		content.addView(button);
	}

	private void init() {

		/**
		 * ContentView
		 */
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView tView = new TextView(mContext);
		tView.setText(Html.fromHtml("<font color=\"#FFFFFF\">大家好</font>"));

		root = new ScrollView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll view fill the height left in the vertical outer layout.
		params.weight = 1.0f;
		root.setLayoutParams(params);

		// FrameLayout params because content's parent is the ScrollView.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(lp);

		// Runs right after content exists, so the login button becomes the first child, above
		// every button added below.
		addButton(ID_LOGIN, "登录");

		// 签到
		btnSign = new Button(mContext);
		btnSign.setText("签到");
		btnSign.setLayoutParams(param);
		btnSign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SdkAPI.getSignPage();
			}
		});

		btnAdPage = new Button(mContext);
		btnAdPage.setText("公告");
		btnAdPage.setLayoutParams(param);
		btnAdPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.getAdPage();
			}
		});

		btnChargeNotice = new Button(mContext);
		btnChargeNotice.setText("计费点公告");
		btnChargeNotice.setLayoutParams(param);
		btnChargeNotice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses ad position 0, the same position as the first button in AdTestDialog.
				SdkAPI.showInitAdByPositionT(0);
			}
		});

		// 日志初始化
		btnSim = new Button(mContext);
		btnSim.setText("日志初始化");
		btnSim.setLayoutParams(param);
		btnSim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string returned by SdkAPI.getLogInit() is shown directly as the toast text.
				Toast.makeText(mContext, SdkAPI.getLogInit(), Toast.LENGTH_SHORT).show();
			}
		});

		// 活动中心
		btnPush = new Button(mContext);
		btnPush.setText("活动中心");
		btnPush.setLayoutParams(param);
		btnPush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SdkAPI.getActivityPage();
			}
		});
		
		// 邮件系统
		btnMail = new Button(mContext);
		btnMail.setText("邮件系统");
		btnMail.setLayoutParams(param);
		btnMail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The unread count is shown before the dialog opens and again in onClose, so the
				// two values can be compared.
				Toast.makeText(mContext, "未读消息 "+SdkAPI.getNeverReadMailNum(), Toast.LENGTH_SHORT).show();
				SdkAPI.showMailDialog("",new MailCloseListener() {
					
					@Override
					public void onClose(int closeType) {
						Toast.makeText(mContext, "未读消息 "+SdkAPI.getNeverReadMailNum(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		// 验证码
		btnCheckCode = new Button(mContext);
		btnCheckCode.setText("验证码");
		btnCheckCode.setLayoutParams(param);
		btnCheckCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SdkAPI.checkCode(new CheckCodeListener() {
					
					@Override
					public void onResult(boolean result) {
						// "" + result turns the boolean into "true" or "false".
						Toast.makeText(mContext, ""+result, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		

		// 退出游戏
		btnExitGame = new Button(mContext);
		btnExitGame.setText("退出游戏");
		btnExitGame.setLayoutParams(param);
		btnExitGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showExitGame();
			}
		});

		// 弹框
		btnInitGameAd = new Button(mContext);
		btnInitGameAd.setText("弹框");
		btnInitGameAd.setLayoutParams(param);
		btnInitGameAd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the same SdkAPI.getAdPage() as the 公告 button.
				SdkAPI.getAdPage();
			}
		});

		// 非运营商摇钱树接口
		btnMoneyTree2 = new Button(mContext);
		btnMoneyTree2.setText("摇钱树----通用版");
		btnMoneyTree2.setLayoutParams(param);
		btnMoneyTree2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes true here and false for the operator-version button below; the labels are
				// the only distinction shown.
				new MoneyTreeDialog(mContext, true).show();
			}
		});

		// 摇一摇
		btnShake = new Button(mContext);
		btnShake.setText("摇一摇");
		btnShake.setLayoutParams(param);
		btnShake.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 运营商摇钱树接口
		btnMoneyTree = new Button(mContext);
		btnMoneyTree.setText("摇钱树----运营商版本");
		btnMoneyTree.setLayoutParams(param);
		btnMoneyTree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new MoneyTreeDialog(mContext, false).show();
			}
		});
		

		// Sets the on-screen order after the login button; the general money tree button comes
		// before the operator one.
		content.addView(btnSign);
		content.addView(btnAdPage);
		content.addView(btnChargeNotice);
		content.addView(btnMail);
		content.addView(btnSim);
		content.addView(btnPush);
		content.addView(btnShake);
		content.addView(btnMoneyTree2);
		content.addView(btnMoneyTree);
		content.addView(btnInitGameAd);
		content.addView(btnCheckCode);
		content.addView(btnExitGame);

		root.addView(content);

		layout.addView(root);
		setContentView(layout);
	}

	private int pageId = 1;
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Built when the activity is constructed on the main thread, so messages posted from the login
	 * thread are handled there.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_USER_MSG_SUCCESS:
				// msg.obj must be an Integer; anything else throws ClassCastException and null
				// throws NullPointerException on unboxing.
				int msgCount = (Integer) msg.obj;
				Toast.makeText(mContext,
						"玩家消息数=" + msgCount, Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET_AVATAR_PIC_FAILED:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
			case MSG_RESULT:
			case MSG_SHOW_TOAST:
				{
					// msg.obj must be non-null, because toString() is called on it.
					SDKGameboxToast.getInstance(mContext).show(msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 执行登录操作
	 */
	private void login() {
		new Thread() {
			@Override
			public void run() {

				// Runs on a separate thread; success needs both a non-null protocol and a non-null
				// body, and anything else reports failure.
				Protocol protocol = SingleAPI.fastLogin();

				Message message = new Message();
				message.what = MSG_RESULT;
				if (protocol != null
						&& protocol.body != null) {
					message.obj = "登录成功";
				} else {
					message.obj = "登录失败";
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * 获取运营商代码，未识别的号段按移动处理
	 */
	public String getOpName() {
		// Maps the SIM's IMSI prefix (MCC 460 plus the MNC) to a carrier code: "46001..." gives
		// "CU", "46005..." gives "CT", an unlisted prefix such as "46099..." gives "CM", and a
		// null or empty IMSI gives "NOSIM". Reading the IMSI needs phone-state permission.
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();

		String carrier = "NOSIM";
		if (IMSI != null && !"".equals(IMSI)) {
			if (IMSI.startsWith("46000")
					|| IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				carrier = "CM";
			} else if (IMSI.startsWith("46001")
					|| IMSI.startsWith("46006")) {
				carrier = "CU";
			} else if (IMSI.startsWith("46003")
					|| IMSI.startsWith("46005")) {
				carrier = "CT";
			} else {
				// Any non-empty IMSI that matches no listed prefix counts as "CM".
				carrier = "CM";
			}
		}
		return carrier;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i("mydebug", "onCreate");
		// Must precede init(), which builds every view with mContext.
		mContext = this;
		init();

		// Called after the UI is built, with this activity as the context.
		SdkAPI.initGameCenter(this);
		
		// On first launch testValue is "" and "2" is written, but the toast shows the value read
		// before the write: empty the first time, "2" after that.
		SharedPreferences testConfig = getSharedPreferences("ddd", MODE_PRIVATE);
		String testValue = testConfig.getString("test_value", "");
		if("".equals(testValue)) {
			testConfig.edit().putString("test_value", "2").commit();
		}
		
		Toast.makeText(this, testValue, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Ends the whole process when this activity is destroyed; System.exit does not return, so
		// the line after it is not reached.
		System.exit(0);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Log.d("debug", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
