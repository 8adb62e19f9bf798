/*
 * Shows a full-screen, translucent money-tree lottery dialog: tapping the tree plays a shake sound
 * and rocks the image, and when the rocking ends MoneyTreeBiz supplies a result that opens a
 * MoneyTreeResultDialog and uses up one of five daily tries. show() must build the views before
 * wiring listeners, and then it loads the three sound clips. A main-thread Handler turns message
 * codes 1 to 3 into clip playback, and the same Handler is passed to the result dialog so that its
 * button can play the click sound. dismiss() frees the sound pool, may start a one-time config
 * download and logs the try count off the UI thread, while two arrow images page the prize preview
 * between two pictures.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.LogBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MoneyTreeBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;

public class MoneyTreeDialog extends BaseDialog {

	/**
	 * These message codes for the handler are also the keys under which loadMp3 stores the loaded
	 * sample ids, so each code plays the clip stored under it: 1 is the click, 2 the shaking and 3
	 * the result sound.
	 */
	private static final int PLAY_MUSIC_1 = 1;
	private static final int PLAY_MUSIC_2 = 2;
	private static final int PLAY_MUSIC_3 = 3;

	private ImageView ivTree = null;
	private TextView tvTimes = null;
	private ImageView ivLeft = null;
	private ImageView ivClose = null;
	private ImageView ivProp = null;
	private ImageView ivRight = null;

	/**
	 * Current prize preview page; the left and right arrows only ever set it to 1 or 2.
	 */
	private int propIndex = 1; // 默认显示第一页

	private SoundPool mSoundPool = null;
	private SparseIntArray soundIds = null;

	/**
	 * Chooses the tip text, and is passed on to MoneyTreeBiz.showResult when a shake ends.
	 */
	private boolean isShowCharge = false;

	/**
	 * Bound to the main looper, so playback runs on the UI thread whichever thread sends the
	 * message; unknown codes are ignored.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_MUSIC_1:
				// 播放点击声音
				playSound(PLAY_MUSIC_1, 0);
				break;
			case PLAY_MUSIC_2:
				// 播放摇树的声音
				playSound(PLAY_MUSIC_2, 0);
				break;
			case PLAY_MUSIC_3:
				// 播放摇树结果的声音
				playSound(PLAY_MUSIC_3, 0);
				break;
			default:
				break;
			}
		}
	};

	public MoneyTreeDialog(Context context, boolean isShowCharge) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.isShowCharge = isShowCharge;
		MoneyTreeBiz.getInstance(context);
		// Enlarges every image this dialog loads with scale by 40% over the base dialog's factor,
		// so 1.0 becomes 1.4.
		scale = scale * 1.4f;
	}

	/**
	 * Builds the view tree in code: a centred background three quarters of the screen in each
	 * direction, with the tree and tries badge on the left, the rules image, tip text and prize
	 * pager on the right, and the close button at the top right. On a 1280 x 720 screen the
	 * background is 960 x 540 and the tip text is 480 wide.
	 */
	private void initView() {
		getWindow().setBackgroundDrawable(
				util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout rlBg = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width * 3 / 4, height * 3 / 4);
		rlBg.setBackgroundDrawable(util
				.getDrawable("assets/tree/draw_money_tree_bg.png"));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlBg.setLayoutParams(params);

		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ivClose.setLayoutParams(closeParams);
		ivClose.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_close.png", scale));

		RelativeLayout rlLeftTree = new RelativeLayout(context);
		// llRight's RIGHT_OF rule below refers to this id, so changing one means changing the
		// other.
		rlLeftTree.setId(0x400B);
		RelativeLayout.LayoutParams leftTreeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftTreeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTreeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rlLeftTree.setLayoutParams(leftTreeParams);

		ivTree = new ImageView(context);
		RelativeLayout.LayoutParams treeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		treeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		treeParams.setMargins(getWidth(80), 0, getWidth(80), 0);
		ivTree.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_tree.png", scale));
		ivTree.setLayoutParams(treeParams);

		RelativeLayout rlTimesBG = new RelativeLayout(context);
		RelativeLayout.LayoutParams timesBgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timesBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A top margin of half the screen height, such as 360 px on a 720-high screen, places the
		// badge low in the tree column.
		timesBgParams.setMargins(0, height / 2, 0, 0);
		rlTimesBG.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_times_bg.png", scale));
		rlTimesBG.setLayoutParams(timesBgParams);

		tvTimes = new TextView(context);
		RelativeLayout.LayoutParams timesParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTimes.setLayoutParams(timesParams);
		tvTimes.setTextColor(Color.WHITE);
		// Shows tries left rather than tries used: with 2 used today the counter reads 3/5.
		tvTimes.setText("次数  "
				+ (5 - MoneyTreeBiz.getInstance(context).getMoneyTreeTimes())
				+ "/5");

		LinearLayout llRight = new LinearLayout(context);
		llRight.setGravity(Gravity.CENTER);
		llRight.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams llRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llRightParams.addRule(RelativeLayout.RIGHT_OF, 0x400B);
		llRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		llRight.setLayoutParams(llRightParams);

		ImageView ivTip = new ImageView(context);
		ivTip.setId(0x3032);
		LinearLayout.LayoutParams ivTipParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ivTipParams.setMargins(0, getWidth(30), 0, 0);
		ivTipParams.gravity = Gravity.CENTER;
		ivTip.setLayoutParams(ivTipParams);
		ivTip.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_hdgz.png", scale));

		TextView tvTip = new TextView(context);
		tvTip.setPadding(getWidth(60), 0, getWidth(60), 0);
		LinearLayout.LayoutParams tvTipParams = new LinearLayout.LayoutParams(
				width * 3 / 8, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvTipParams.setMargins(0, getWidth(30), 0, 0);
		// Only the charge variant mentions discounts in the rules text.
		if (isShowCharge) {
			tvTip.setText("玩家每日有五次免费摇奖机会，点击摇钱树可领取如下豪华大礼或超值折扣哦~");
		} else {
			tvTip.setText("玩家每日有五次免费摇奖机会，点击摇钱树可领取如下豪华大礼");
		}
		tvTip.setTextSize(12f);
		tvTip.setTextColor(Color.WHITE);
		tvTip.getPaint().setFakeBoldText(true);
		tvTip.setLayoutParams(tvTipParams);

		LinearLayout llLeftRight = new LinearLayout(context);
		llLeftRight.setGravity(Gravity.CENTER);
		llLeftRight.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams leftRightParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftRightParams.setMargins(0, getWidth(30), 0, 0);
		llLeftRight.setLayoutParams(leftRightParams);

		ivLeft = new ImageView(context);
		LinearLayout.LayoutParams ivLeftParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivLeft.setLayoutParams(ivLeftParams);
		ivLeft.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_prop_left.png", scale));

		ivProp = new ImageView(context);
		LinearLayout.LayoutParams ivPropParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivProp.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_prop_page_1.png", scale));
		ivProp.setLayoutParams(ivPropParams);

		ivRight = new ImageView(context);
		LinearLayout.LayoutParams ivRightParams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivRight.setLayoutParams(ivRightParams);
		ivRight.setBackgroundDrawable(util.getDrawable(
				"assets/tree/draw_money_tree_prop_right.png", scale));

		// rlLeftTree and llRight must stay siblings inside rlBg, because RIGHT_OF can only anchor
		// to a sibling.
		rlTimesBG.addView(tvTimes);
		rlLeftTree.addView(ivTree);
		rlLeftTree.addView(rlTimesBG);
		llLeftRight.addView(ivLeft);
		llLeftRight.addView(ivProp);
		llLeftRight.addView(ivRight);
		llRight.addView(ivTip);
		llRight.addView(tvTip);
		llRight.addView(llLeftRight);
		rlBg.addView(rlLeftTree);
		rlBg.addView(llRight);
		rlBg.addView(ivClose);
		layout.addView(rlBg);
		setContentView(layout);
	}

	/**
	 * Creates a fresh pool that plays at most three streams at once on the music stream, then
	 * loads the three clips from assets. Any failure is only printed and keeps whatever was loaded
	 * before it.
	 */
	private void loadMp3() {
		try {
			mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
			soundIds = new SparseIntArray();
			// The pool keeps its own copy of each file, so each one is closed once loaded.
			AssetFileDescriptor fd = context.getAssets().openFd(
					"tree/draw_money_tree_click.mp3");
			soundIds.put(PLAY_MUSIC_1, mSoundPool.load(fd, 0));
			fd.close();
			fd = context.getAssets().openFd("tree/draw_money_tree_tree.mp3");
			soundIds.put(PLAY_MUSIC_2, mSoundPool.load(fd, 0));
			fd.close();
			fd = context.getAssets().openFd("tree/draw_money_tree_award.mp3");
			soundIds.put(PLAY_MUSIC_3, mSoundPool.load(fd, 0));
			fd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays at the music stream's current relative volume on both channels, with priority 1, the
	 * given loop count (0 plays once) and normal rate. For example, level 6 of 15 gives 0.4.
	 */
	private void playSound(int position, int loop) {
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurr = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurr / streamVolumeMax;
		mSoundPool.play(soundIds.get(position), volume, volume, 1, loop, 1.0f);
	}

	/**
	 * Rocks v between fromDegrees and toDegrees, duration ms a swing, repeatcount extra times. The
	 * pivot is half of cX horizontally and the full cY vertically, so the view swings about its
	 * bottom centre.
	 */
	private void rotateAnimation(View v, int fromDegrees, int toDegrees, int duration, int cX, int cY,
			int repeatcount) {
		// The tree click passes -5 to 5 degrees, 100 ms and 12 repeats, so the swing runs 13
		// times, about 1.3 s, before the end callback. A 200 x 300 view gets the pivot (100, 300).
		try {
			RotateAnimation mRotateAnimation = new RotateAnimation(fromDegrees, toDegrees, cX / 2,
					cY);
			mRotateAnimation.setDuration(duration);
			mRotateAnimation.setRepeatCount(repeatcount);
			mRotateAnimation
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						// Only here is a try used up: the count rises and the label refreshes
						// after a non-null result. A null result opens nothing and leaves the
						// count unchanged.
						@Override
						public void onAnimationEnd(Animation arg0) {
							String[] result = MoneyTreeBiz.getInstance(context)
									.showResult(isShowCharge);
							if (result != null) {
								// result[0], result[1] and result[2] become the result dialog's
								// type, message and payload, in that order; the handler goes along
								// so the dialog's button can play the click sound.
								handler.sendEmptyMessage(PLAY_MUSIC_3);
								new MoneyTreeResultDialog(context, result[0],
										result[1], result[2], handler).show();
								MoneyTreeBiz.getInstance(context)
										.addMoneyTreeTimes();
								tvTimes.setText("次数  "
										+ (5 - MoneyTreeBiz.getInstance(context)
												.getMoneyTreeTimes()) + "/5");
							}
						}
					});
			AnimationSet mAnimationSet = new AnimationSet(false);
			// Linear timing keeps the swing speed even, and because the set was created with false
			// it does not impose its own interpolator on the rotation.
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			mAnimationSet.addAnimation(mRotateAnimation);
			// With a null view no animation starts, so no result is ever drawn.
			if (v != null) {
				v.startAnimation(mAnimationSet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after initView, since every listener is attached to a view that initView creates.
	 */
	private void setFunction() {
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭按钮关闭弹出框，也关闭了摇钱树
				dismiss();
			}
		});

		ivTree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击摇钱树图片时，首先判断用户摇钱树剩余次数
				if (MoneyTreeBiz.getInstance(context).getMoneyTreeTimes() >= 5) {
					Toast.makeText(context, "今天摇奖机会已经用完，请明天再来", Toast.LENGTH_SHORT).show();
				} else {
					handler.sendEmptyMessage(PLAY_MUSIC_2);
					// Width and height are read at tap time, after layout has measured the tree,
					// so the pivot uses its real pixel size.
					rotateAnimation(ivTree, -5, 5, 100, ivTree.getWidth(),
							ivTree.getHeight(), 12);
				}
			}
		});

		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks beyond the first or last page do nothing, so the pager stays on page 1 or
				// 2.
				if (propIndex == 2) {
					propIndex = 1;
					ivProp.setBackgroundDrawable(util.getDrawable(
							"assets/tree/draw_money_tree_prop_page_1.png",
							scale));
				}
			}
		});

		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (propIndex == 1) {
					propIndex = 2;
					ivProp.setBackgroundDrawable(util.getDrawable(
							"assets/tree/draw_money_tree_prop_page_2.png",
							scale));
				}
			}
		});
	}

	/**
	 * The dialog closes first, and only then does cleanup free the sounds, run any pending
	 * download and log.
	 */
	@Override
	public void dismiss() {
		// 如果有配置需要下载，使用完毕后在此处下载
		super.dismiss();
		// show() loads a new pool each time.
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		// The flag is cleared before downloading, so later dismissals skip the download until
		// something sets the flag again.
		if (Constants.isDownloadMoneyTree) {
			Constants.isDownloadMoneyTree = false;
			ImageDownloader downloader = new ImageDownloader(context);
			downloader.downloadFile("http://res.example/243/tree_config.xml");
		}

		// Logging runs on its own thread so it does not block the UI thread, and it reports the
		// try count at the moment of closing.
		new Thread() {
			public void run() {
				LogBiz.getInstance(context).addGameClickLog(
						SdkAPI.getToken(),
						2,
						108,
						MoneyTreeBiz.getInstance(context).getMoneyTreeTimes());
			}
		}.start();
	}

	@Override
	public void show() {
		// The order matters: super.show() runs first, then the views are built, listeners are
		// attached to those views, and the sounds are loaded before the first tap can use them.
		super.show();
		initView();
		setFunction();
		loadMp3();
		new Thread() {
			@Override
			public void run() {
				LogBiz.getInstance(context).addGameClickLog(
						SdkAPI.getToken(),
						1,
						108);
			}
		}.start();
	}
}
