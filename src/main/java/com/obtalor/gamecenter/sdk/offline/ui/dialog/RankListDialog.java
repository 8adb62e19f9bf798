/*
 * Shows a full-screen leaderboard dialog whose whole view tree is built in code. On show() it
 * reads a SharedPreferences flag: if it is not set, it first opens an AlertDialog asking for a
 * nickname and sends that name to the server on a worker thread; otherwise it builds the board at
 * once. A successful nickname reply stores the flag and then builds the board. Both paths build
 * the board with the same sequence: loadColor, initView, loadData, then setFunction. The worker
 * threads pass their results to mHandler as message codes, and mHandler fills the list and the
 * footer showing the player's own rank, nickname and score.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.biz.RankBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Rank;
import com.obtalor.gamecenter.sdk.offline.ui.adapter.RankListAdapter;
import com.obtalor.gamecenter.sdk.offline.utils.AnimationUtil;
import com.obtalor.gamecenter.sdk.offline.utils.LoadMoreScrollListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 排行榜页面
 * 
 */
public class RankListDialog extends BaseDialog {

	/**
	 * Created in showData only after the rank list has loaded; null before that.
	 */
	private RankListAdapter adapter = null;
	/**
	 * Written by the loader thread; after the first entry is removed, it holds only the other
	 * players' rows.
	 */
	private ArrayList<Rank> rankList = null;
	/**
	 * The first entry returned by RankBiz. showData reads it only after LOAD_RANK_LIST_SUCCESS,
	 * which is sent only when the list was non-empty, so it is set by then.
	 */
	private Rank myRank = null;
	private ListView listView = null;
	private ImageView ivLoading = null;
	private ImageView ivClose = null;
	/**
	 * Message codes for mHandler: 1 and 2 come from the loadData thread, 3 from the confirm button
	 * when the name is empty, and 4 from the upload thread carrying the server reply.
	 */
	private static final int LOAD_RANK_LIST_SUCCESS = 1;
	private static final int LOAD_RANK_LIST_FAILED = 2;
	private static final int NICKNAME_IS_NULL = 3;
	private static final int MODIFY_NICKNAME = 4;
	/**
	 * Passed unchanged to RankBiz.getRankList to choose which board to fetch.
	 */
	private String rankPageType;
	private TextView tvLoading = null;
	private TextView tvMyRank = null;
	private TextView tvMyNickName = null;
	private TextView tvMyScore = null;
	/**
	 * Starts as -1, which as an ARGB int is opaque white; loadColor always assigns all three
	 * colors before initView reads them.
	 */
	private int rankTitleColor = -1;
	private int rankListColor = -1;
	private int myRankColor = -1;
	/**
	 * Null until updateNickNameDialog runs; mHandler uses null to mean there is no prompt to
	 * reopen, and then closes the whole dialog instead.
	 */
	private AlertDialog modifyNikeNameDialog = null;

	/**
	 * Only stores the board type; no views exist until show() builds them.
	 */
	public RankListDialog(Context context, String rankPageType) {
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.rankPageType = rankPageType;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the dialog, so
	 * handleMessage and every view change below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_RANK_LIST_SUCCESS:// 数据加载成功
				// The loading text and spinner image are cleared only after showData succeeds; any
				// exception while filling the views closes the dialog.
				try {
					showData();
					tvLoading.setVisibility(View.GONE);
					ivLoading.setImageDrawable(null);
				} catch (Exception e) {
					e.printStackTrace();
					dismiss();
				}

				break;
			case LOAD_RANK_LIST_FAILED:
				try {
					// On failure, the spinner image is cleared but the text stays visible with a
					// retry hint, and the list stays empty.
					tvLoading.setText("加载失败，请关闭重试");
					tvLoading.setVisibility(View.VISIBLE);
					ivLoading.setImageDrawable(null);
				} catch (Exception e) {
					e.printStackTrace();
					dismiss();
				}
				break;
			case NICKNAME_IS_NULL:
				// AlertDialog buttons close the prompt when clicked, so it is shown again here to
				// let the user type a name.
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				if (modifyNikeNameDialog != null) {
					modifyNikeNameDialog.show();
				} else {
					dismiss();
				}
				break;

			case MODIFY_NICKNAME:
				try {

					// A null or empty reply is treated as a network error: the prompt is reopened
					// and a toast is shown.
					String replyString = (String) msg.obj;
					if (replyString == null
							|| "".equals(replyString)) {
						if (modifyNikeNameDialog != null) {
							modifyNikeNameDialog.show();
						} else {
							dismiss();
						}
						Toast.makeText(context, "网络异常",
								Toast.LENGTH_SHORT).show();

					} else {
						// The reply is parsed as JSON, where status 1 means the name was accepted.
						// If the reply has no status key, nothing happens: the prompt stays closed
						// and no board is built.
						JSONObject reply = new JSONObject(replyString);
						if (reply.has("status")) {
							if (reply.getInt("status") == 1) {
								// Storing the flag makes later show() calls skip the prompt;
								// commit writes it synchronously.
								SharedPreferences prefs = context
										.getSharedPreferences(
												"modify_nickname", 0);
								SharedPreferences.Editor editor = prefs
										.edit();
								editor.putBoolean("isModifyNickName",
										true);
								editor.commit();
								try {
									// Copies the accepted nickname into the current account, or
									// into the last login record when there is no current account;
									// failures are only logged and do not stop the board from
									// being built.
									Account account = Global.curAccount;
									if (account == null) {
										account = new AccountBiz(
												Global.gameContext)
												.getLastLoginRecord();
									}
									if (account != null
											&& reply.has("nickname")) {
										account.nickname = reply
												.getString("nickname");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (modifyNikeNameDialog != null) {
									modifyNikeNameDialog.dismiss();
								}

								try {
									// The same build sequence as the flagged path in show();
									// colors must be loaded before initView tints the views, and
									// initView must create the views before the loader's message
									// arrives.
									RankListDialog.this.getWindow()
											.setBackgroundDrawable(
													util.getDrawable("assets/adImg/translate.png"));
									loadColor();
									initView();
									loadData();
									setFunction();
								} catch (Exception e) {
									e.printStackTrace();
									dismiss();
								}

							} else {
								// For any status other than 1, the server's msg is shown if
								// present and the prompt is reopened for another try.
								if (reply.has("msg")) {
									String errorMsg = reply
											.getString("msg");
									Toast.makeText(context, errorMsg,
											Toast.LENGTH_SHORT).show();

								}

								if (modifyNikeNameDialog != null) {
									modifyNikeNameDialog.show();
								} else {
									dismiss();
								}
							}
						}
					}
				} catch (Exception e) {
					// A JSON or other error gets the same handling as an empty reply.
					e.printStackTrace();
					if (modifyNikeNameDialog != null) {
						modifyNikeNameDialog.show();
					} else {
						dismiss();
					}
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}

				break;

			}
		}

	};

	/**
	 * Parses hex digits as a long, then truncates to int, so eight-digit ARGB values with a high
	 * alpha byte fit. For example, "FF000000" gives 4278190080, which becomes -16777216 (opaque
	 * black). Six digits such as "FF0000" give 0x00FF0000, whose alpha is zero, so the color is
	 * fully transparent. Bad hex throws NumberFormatException, which loadColor catches.
	 */
	private int getColor(String color) {
		long colorLong = Long.parseLong(color, 16);
		return (int) colorLong;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		RelativeLayout rootLl = new RelativeLayout(context);
		rootLl.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout contentLl = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentLlParams;
		// The panel's width comes from the shorter screen side and its height from the screen
		// height, so it fits in either orientation. For example, 480x800 gives 437 x 600 and
		// 800x480 gives 437 x 360.
		if (width < height) {
			contentLlParams = new RelativeLayout.LayoutParams(width
					* 437 / 480, height * 3 / 4);
		} else {
			contentLlParams = new RelativeLayout.LayoutParams(height
					* 437 / 480, height * 3 / 4);
		}
		contentLlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLl.setLayoutParams(contentLlParams);

		int padding = 0;
		contentLl.setPadding(padding, padding, padding,
				padding);
		contentLl.setBackgroundDrawable(util
				.getDrawable("assets/mail/draw_mail_bg.png"));

		RelativeLayout titleRl = new RelativeLayout(context);
		titleRl.setPadding(0, adapterWidth(20), 0, adapterWidth(20));
		// Numeric ids let sibling rules refer to views: the header sits BELOW 4119 and ABOVE
		// 16393, and tvLoading sits RIGHT_OF 20496. Changing an id means changing each rule that
		// names it.
		titleRl.setId(4119);
		RelativeLayout.LayoutParams titleRlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleRlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleRl.setLayoutParams(titleRlParams);
		if (width < height) {
			titleRl.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png",
					scale));
		} else {
			titleRl.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png",
					scale));
		}

		TextView tvTitle = new TextView(context);
		tvTitle.setText("排行榜");
		tvTitle.setTextSize(22);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setTextColor(rankTitleColor);
		RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(tvTitleParams);

		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 设置此控件的layout_alignParentRight属性
		ivCloseParams.setMargins(getWidth(40), 0, 0, 0);
		ivClose.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_detail_close.png",
				scale));
		ivClose.setLayoutParams(ivCloseParams);

		RelativeLayout headerRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams headerRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// This rule names the footer id before the footer is created; RelativeLayout resolves
		// rules at layout time, so the order of creation does not matter.
		headerRlParams.addRule(RelativeLayout.ABOVE, 16393);
		headerRlParams.addRule(RelativeLayout.BELOW, 4119);
		headerRlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headerRl.setPadding(adapterWidth(20), adapterWidth(20), adapterWidth(20),
				0);
		headerRl.setId(4107);
		headerRl.setLayoutParams(headerRlParams);

		RelativeLayout.LayoutParams contentListRlParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		listView = new ListView(context);
		listView.setCacheColorHint(0);// 去除默认拉动黑色背影
		listView.setSelector(android.R.color.transparent);// 去除默认选中背影
		// setDivider(null) resets the divider height to zero, so setDividerHeight must come after
		// it; together they leave a transparent 5-pixel gap between rows.
		listView.setDivider(null);
		listView.setDividerHeight(5);
		listView.setLayoutParams(contentListRlParams);

		RelativeLayout footerRl = new RelativeLayout(context);
		footerRl.setId(16393);
		RelativeLayout.LayoutParams footerRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		footerRlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerRl.setLayoutParams(footerRlParams);
		footerRl.setBackgroundDrawable(util.getDrawable(
				"assets/mail/draw_mail_bottom_bg.png", scale));

		// The footer has three columns: rank on the left, nickname in the center and score on the
		// right, each a bold label above its value.
		RelativeLayout.LayoutParams myRankLlParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		myRankLlParams.setMargins(adapterWidth(40), adapterWidth(60), 0,
				adapterWidth(60));
		myRankLlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		myRankLlParams.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout myRankLl = new LinearLayout(context);
		myRankLl.setGravity(Gravity.CENTER);
		myRankLl.setOrientation(LinearLayout.VERTICAL);
		myRankLl.setLayoutParams(myRankLlParams);

		LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tvMyRankName = new TextView(context);
		tvMyRankName.setTextColor(myRankColor);
		tvMyRankName.getPaint().setFakeBoldText(true);
		tvMyRankName.setTextSize(18);
		tvMyRankName.setLayoutParams(tvparams);
		tvMyRankName.setText("我的排名");

		tvMyRank = new TextView(context);
		tvMyRank.setTextColor(myRankColor);
		tvMyRank.getPaint().setFakeBoldText(true);
		tvMyRank.setTextSize(18);
		tvMyRank.setLayoutParams(tvparams);

		RelativeLayout.LayoutParams myNickNameLlParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		myNickNameLlParams.setMargins(0, adapterWidth(60), 0,
				adapterWidth(60));
		myNickNameLlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		myNickNameLlParams.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout myNickNameLl = new LinearLayout(context);
		myNickNameLl.setGravity(Gravity.CENTER);
		myNickNameLl.setOrientation(LinearLayout.VERTICAL);
		myNickNameLl.setLayoutParams(myNickNameLlParams);

		LinearLayout.LayoutParams NickNametvparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tvmynikename = new TextView(context);
		tvmynikename.setTextColor(myRankColor);
		tvmynikename.getPaint().setFakeBoldText(true);
		tvmynikename.setTextSize(18);
		tvmynikename.setLayoutParams(NickNametvparams);
		tvmynikename.setText("我的昵称");

		RelativeLayout.LayoutParams myTvNickNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		myTvNickNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		myTvNickNameParams.addRule(RelativeLayout.CENTER_VERTICAL);

		tvMyNickName = new TextView(context);
		tvMyNickName.setTextColor(myRankColor);
		tvMyNickName.getPaint().setFakeBoldText(true);
		tvMyNickName.setTextSize(18);
		tvMyNickName.setLayoutParams(myTvNickNameParams);
		tvMyNickName.setSingleLine(true);
		// Keeps a long nickname on one line, ending with an ellipsis, so it does not grow into the
		// rank and score columns.
		tvMyNickName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		RelativeLayout.LayoutParams myScoreLlParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		myScoreLlParams.setMargins(0, adapterWidth(60), adapterWidth(60),
				adapterWidth(60));
		myScoreLlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		myScoreLlParams.addRule(RelativeLayout.CENTER_VERTICAL);

		LinearLayout myScoreLl = new LinearLayout(context);
		myScoreLl.setGravity(Gravity.CENTER);
		myScoreLl.setOrientation(LinearLayout.VERTICAL);
		myScoreLl.setLayoutParams(myScoreLlParams);

		LinearLayout.LayoutParams tvScoreparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView tvMyScoreName = new TextView(context);
		tvMyScoreName.setTextColor(myRankColor);
		tvMyScoreName.getPaint().setFakeBoldText(true);
		tvMyScoreName.setTextSize(18);
		tvMyScoreName.setLayoutParams(tvScoreparams);
		tvMyScoreName.setText("我的分数");

		RelativeLayout.LayoutParams myTvGradeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		tvMyScore = new TextView(context);
		tvMyScore.setTextColor(myRankColor);
		tvMyScore.getPaint().setFakeBoldText(true);
		tvMyScore.setTextSize(18);
		tvMyScore.setLayoutParams(myTvGradeParams);

		// The loading overlay is added to the root after the panel, so it is drawn on top of it,
		// centered; tvLoading sits to the right of the spinner.
		RelativeLayout loadingRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams loadingRlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingRlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingRl.setLayoutParams(loadingRlParams);
		ivLoading = new ImageView(context);
		ivLoading.setId(20496);
		RelativeLayout.LayoutParams ivLoadingParams = new RelativeLayout.LayoutParams(
				getWidth(100), getWidth(100));
		ivLoading.setImageDrawable(util.getDrawable("assets/adImg/ad_loading.png",
				scale));
		ivLoading.setLayoutParams(ivLoadingParams);

		tvLoading = new TextView(context);
		tvLoading.setText("正在拼命加载中.....");
		tvLoading.setTextColor(Color.WHITE);
		tvLoading.setTextSize(16f);
		RelativeLayout.LayoutParams tvLoadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvLoadingParams.addRule(RelativeLayout.CENTER_VERTICAL);// 设置此控件的layout_centerVertical属性
		tvLoadingParams.addRule(RelativeLayout.RIGHT_OF, 20496);
		tvLoading.setLayoutParams(tvLoadingParams);

		// In a RelativeLayout, views added later are drawn above earlier ones, so the title bar
		// and footer cover the header wherever they overlap.
		titleRl.addView(tvTitle);
		titleRl.addView(ivClose);
		headerRl.addView(listView);
		contentLl.addView(headerRl);
		contentLl.addView(titleRl);
		contentLl.addView(footerRl);
		myRankLl.addView(tvMyRankName);
		myRankLl.addView(tvMyRank);
		myNickNameLl.addView(tvmynikename);
		myNickNameLl.addView(tvMyNickName);
		myScoreLl.addView(tvMyScoreName);
		myScoreLl.addView(tvMyScore);
		footerRl.addView(myRankLl);
		footerRl.addView(myNickNameLl);
		footerRl.addView(myScoreLl);
		rootLl.addView(contentLl);

		loadingRl.addView(ivLoading);
		loadingRl.addView(tvLoading);
		rootLl.addView(loadingRl);
		setContentView(rootLl);
		AnimationUtil.getInstance().rotateView(ivLoading, 0, 359, 4000,
				getWidth(100), getWidth(100), true);
	}

	/**
	 * 加载颜色
	 */
	private void loadColor() {
		// Reads rank/color.txt from the assets as a Properties file. A missing file, a missing key
		// (getProperty returns null and trim then throws) or bad hex all reach the catch, which
		// sets all three colors to white, even ones that parsed.
		InputStream is = null;
		try {
			is = context.getAssets().open("rank/color.txt");
			Properties p = new Properties();
			p.load(is);
			rankTitleColor = getColor(p.getProperty("rankTitleColor").trim());
			rankListColor = getColor(p.getProperty("rankListColor").trim());
			myRankColor = getColor(p.getProperty("myRankColor").trim());
		} catch (Exception e) {
			e.printStackTrace();
			rankTitleColor = Color.WHITE;
			rankListColor = Color.WHITE;
			myRankColor = Color.WHITE;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Fetches the board off the calling thread. The fields it sets are read on the handler's
		// thread only after the matching message arrives. A null or empty list is reported as a
		// failure.
		new Thread() {
			@Override
			public void run() {
				rankList = RankBiz.getInstance().getRankList(rankPageType);
				if (null != rankList && rankList.size() > 0) {
					// 第一条为自己的排名
					myRank = rankList.get(0);
					// Removing the player's own row leaves only the other players' rows for the
					// adapter.
					rankList.remove(0);

					mHandler.sendEmptyMessage(LOAD_RANK_LIST_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(LOAD_RANK_LIST_FAILED);
				}
			}
		}.start();
	}

	/**
	 * 功能设置添加
	 */
	private void setFunction() {
		// The close button only dismisses; the loader thread is not stopped, and its message may
		// arrive after the dialog has closed.
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// The scroll listener is attached to the list and handed to the adapter through setUser
		// before setAdapter is called.
		adapter = new RankListAdapter(context, rankList, rankListColor);
		LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(
				null, adapter);
		listView.setOnScrollListener(scrollListener);
		adapter.setUser(listView,scrollListener);
		listView.setAdapter(adapter);
		// A rank of 0 is shown as "9999+". For example, getRankNum() 0 shows "9999+" and 57 shows
		// "57".
		if (myRank.getRankNum() == 0) {
			tvMyRank.setText("9999+");
		} else {
			tvMyRank.setText(String.valueOf(myRank.getRankNum()));
		}

		// The nickname is taken from SdkAPI.getNickNameT, not from myRank.
		tvMyNickName.setText(SdkAPI.getNickNameT());
		tvMyScore.setText(String.valueOf(myRank.getScore()));
	}

	/**
	 * 未修改过昵称时先弹出修改昵称对话框
	 */
	@Override
	public void show() {
		// super.show() runs first so the window exists before getWindow and setContentView are
		// used. Mode 0 is MODE_PRIVATE, and the default false means every show prompts until the
		// flag is stored.
		super.show();
		SharedPreferences prefs = context.getSharedPreferences(
				"modify_nickname", 0);

		boolean isModifyNickName = prefs.getBoolean(
				"isModifyNickName", false);

		if (!isModifyNickName) {
			updateNickNameDialog();
		} else {
			try {
				this.getWindow().setBackgroundDrawable(
						util.getDrawable("assets/adImg/translate.png"));

				loadColor();
				initView();
				loadData();
				setFunction();
			} catch (Exception e) {
				// Any error while building the board closes the dialog rather than leaving it
				// half-built.
				e.printStackTrace();
				dismiss();
			}
		}

	}

	/**
	 * 提示修改昵称对话框
	 */
	public void updateNickNameDialog() {
		// The prompt is built on Global.gameContext, not on the dialog's context. The EditText is
		// wrapped in a LinearLayout so that its MATCH_PARENT width has a parent to fill.
		EditText etNickName = new EditText(Global.gameContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		etNickName.setLayoutParams(params);

		LinearLayout container = new LinearLayout(Global.gameContext);
		container.addView(etNickName);

		etNickName.setHint("请输入昵称");
		modifyNikeNameDialog = new AlertDialog.Builder(Global.gameContext)
				.setTitle("输入昵称")
				.setPositiveButton(
						Res.getString(Global.gameContext, "lab_confirm"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The input is trimmed, so a name made only of spaces counts as
								// empty.
								final String nickName = etNickName.getText()
										.toString().trim();

								if ("".equals(nickName)) {
									Message msg = new Message();
									msg.what = NICKNAME_IS_NULL;
									msg.obj = "昵称为空";
									mHandler.sendMessage(msg);
								} else {
									try {
										// The network call runs on a worker thread, and its reply,
										// possibly null, is passed to mHandler as the message
										// object.
										new Thread() {
											@Override
											public void run() {
												String token = SdkAPI
														.getToken();

												String reply = new PlaneBiz(
														Global.gameContext)
														.updateNickName(token,
																nickName);
												Message msg = new Message();
												msg.what = MODIFY_NICKNAME;
												msg.obj = reply;

												mHandler.sendMessage(msg);
											}
										}.start();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						})
				.setNegativeButton(
						Res.getString(Global.gameContext, "exit_game_cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Here dismiss refers to the leaderboard dialog, so cancelling the
								// prompt also closes the board; the prompt itself closes because
								// of the button click.
								dismiss();
							}
						}).create();
		// The prompt cannot be cancelled with back or an outside tap, so only its two buttons
		// close it. setView is called after create but before show.
		modifyNikeNameDialog.setCanceledOnTouchOutside(false);
		modifyNikeNameDialog.setCancelable(false);
		modifyNikeNameDialog.setView(container);
		modifyNikeNameDialog.show();

	}
}
