/*
 * On show() it loads the list through the overridable loadMsgList, then builds the view and wires
 * the clicks; a failure in any of these steps dismisses the dialog. The list view, its adapter and
 * the click handler share msgList. One body area below the title holds the list, the empty text
 * and the detail pane, and visibility decides which one is seen. Opening an item goes through
 * showDetail and the overridable markRead, and closing goes through dismiss and the overridable
 * onClosed. Subclasses replace loading, marking and closing through these hooks and set title and
 * emptyText in their constructor.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.JavaInterface;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.UserMsgListener;
import com.obtalor.gamecenter.sdk.offline.models.UserMsg;
import com.obtalor.gamecenter.sdk.offline.ui.adapter.UserMsgAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的消息：列出 PlaneBiz.getUserMsgList 存下的玩家消息（"user_msg_file"/"user_msg"），
 * 点开一条即标记为已读（UserMsg.saveUserMsg）。
 * A message's reward is handed to the game the first time the message is read. Closing the page
 * is reported through UserMsgListener.onClose(). The list does not depend on the ints the callers
 * pass (SdkAPI logs the first as the icon count). MailDialog shows the mail the same way.
 */
public class UserMsgDialog extends BaseDialog {

	/**
	 * This is null when the dialog is built through the two-int constructor, so onClosed checks
	 * it.
	 */
	private UserMsgListener listener = null;
	/**
	 * Filled by show(). The adapter and the item click use this same list, so a click position
	 * indexes straight into it.
	 */
	private ArrayList<UserMsg> msgList = null;
	private UserMsgAdapter adapter = null;
	private ListView listView = null;
	private TextView tvEmpty = null;
	private ScrollView svDetail = null;
	private TextView tvDetailContent = null;
	private TextView tvDetailTime = null;
	private Button btnBack = null;
	private Button btnClose = null;
	protected String title = "我的消息";
	protected String emptyText = "暂无消息";

	public UserMsgDialog(Context context, int mode, UserMsgListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.listener = listener;
	}

	public UserMsgDialog(Context context, int mode, int type) {
		this(context, mode, (UserMsgListener) null);
	}

	/**
	 * 读取本地保存的消息列表
	 */
	protected ArrayList<UserMsg> loadMsgList() throws Exception {
		ArrayList<UserMsg> list = new ArrayList<UserMsg>();
		// An absent key yields "", which gives an empty list. Text that is not a JSON array of
		// objects throws, and show() then closes the dialog.
		SharedPreferences store = context.getSharedPreferences("user_msg_file", Context.MODE_PRIVATE);
		String json = store.getString("user_msg", "");
		if (!"".equals(json)) {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(new UserMsg(array.getJSONObject(i)));
			}
		}
		return list;
	}

	private void initView() {
		// The panel is sized from the shorter screen side, as in the rank list.
		RelativeLayout rlContent = new RelativeLayout(context);
		// The size uses integer maths. A 720 x 1280 portrait screen gives 720*437/480 = 655 by
		// 1280*3/4 = 960. A 1280 x 720 landscape screen gives 655 by 720*9/10 = 648.
		if (width < height) {
			rlContent.setLayoutParams(inParent(width * 437 / 480, height * 3 / 4, RelativeLayout.CENTER_IN_PARENT));
		} else {
			rlContent.setLayoutParams(inParent(height * 437 / 480, height * 9 / 10, RelativeLayout.CENTER_IN_PARENT));
		}
		rlContent.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_bg.png"));

		RelativeLayout rlTitle = new RelativeLayout(context);
		// The body views are placed BELOW this id, so it must match the rule in bodyParams.
		rlTitle.setId(0x5001);
		rlTitle.setPadding(adapterWidth(20), adapterWidth(10), adapterWidth(20), adapterWidth(10));
		rlTitle.setLayoutParams(inParent(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.ALIGN_PARENT_TOP));
		rlTitle.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_title.png", scale));

		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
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

		btnBack = newButton("返回", "assets/mail/draw_mail_btn.png");
		btnBack.setLayoutParams(inParent(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.CENTER_VERTICAL));
		btnBack.setVisibility(View.GONE);

		rlTitle.addView(tvTitle);
		rlTitle.addView(btnBack);
		rlTitle.addView(btnClose);

		// One params object is shared by the list, the empty text and the detail pane. All three
		// fill the same area, and a change to this object moves all of them.
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyParams.addRule(RelativeLayout.BELOW, 0x5001);

		listView = new ListView(context);
		listView.setCacheColorHint(0);
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(adapterWidth(10));
		listView.setPadding(adapterWidth(20), adapterWidth(20), adapterWidth(20), adapterWidth(20));
		listView.setLayoutParams(bodyParams);
		adapter = new UserMsgAdapter(context, msgList);
		listView.setAdapter(adapter);

		tvEmpty = new TextView(context);
		tvEmpty.setText(emptyText);
		tvEmpty.setTextSize(18);
		tvEmpty.setTextColor(Color.WHITE);
		tvEmpty.setGravity(Gravity.CENTER);
		tvEmpty.setLayoutParams(bodyParams);
		// The empty text is shown only for an empty list, and it is laid over the list view, which
		// then has no rows.
		tvEmpty.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);

		// 消息详情
		svDetail = new ScrollView(context);
		svDetail.setLayoutParams(bodyParams);
		svDetail.setVisibility(View.GONE);
		LinearLayout llDetail = new LinearLayout(context);
		llDetail.setOrientation(LinearLayout.VERTICAL);
		llDetail.setPadding(adapterWidth(30), adapterWidth(30), adapterWidth(30), adapterWidth(30));
		tvDetailContent = new TextView(context);
		tvDetailContent.setTextSize(18);
		tvDetailContent.setTextColor(Color.WHITE);
		tvDetailTime = new TextView(context);
		tvDetailTime.setTextSize(14);
		tvDetailTime.setTextColor(Color.LTGRAY);
		tvDetailTime.setPadding(0, adapterWidth(20), 0, 0);
		llDetail.addView(tvDetailContent);
		llDetail.addView(tvDetailTime);
		svDetail.addView(llDetail);

		rlContent.addView(rlTitle);
		rlContent.addView(listView);
		rlContent.addView(tvEmpty);
		rlContent.addView(svDetail);
		setContent(rlContent);
	}

	private void setFunction() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back leaves the empty text alone, since a message can only be opened from
				// a non-empty list.
				svDetail.setVisibility(View.GONE);
				btnBack.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDetail(msgList.get(position));
			}
		});
	}

	/**
	 * 打开一条消息：显示内容并标记为已读，未读消息带的奖励此时发给游戏
	 */
	private void showDetail(UserMsg msg) {
		// This is taken before markRead, which in this class sets isRead to 1. Read afterwards,
		// the message would never count as new and no reward would be paid.
		boolean isNew = msg.isRead == 0;
		markRead(msg);
		tvDetailContent.setText(msg.content);
		tvDetailTime.setText(msg.time);
		listView.setVisibility(View.GONE);
		svDetail.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		// A reward is paid only for a message that was unread and carries a non-empty reward
		// string. The toast appears whenever this branch is entered, whatever the developer type.
		if (isNew && msg.reward != null && !"".equals(msg.reward)) {
			// The same delivery as the money tree's award: Unity for developer type 1, the game's
			// Java interface for type 0.
			if (Constants.curDeveloperType == 1) {
				SingleAPI.sendMessageToUnity("giveUserReward", msg.reward);
			} else if (Constants.curDeveloperType == 0) {
				JavaInterface.getInstance().addUserItem(msg.reward);
			}
			Toast.makeText(context, "奖励已发放", Toast.LENGTH_SHORT).show();
		}
	}

	protected void markRead(UserMsg msg) {
		// The flag is set on the list item the adapter shares, and saveUserMsg then stores the
		// change under the message's id.
		msg.isRead = 1;
		msg.saveUserMsg(msg.id);
	}

	@Override
	public void show() {
		// super.show() runs first, so a failure below finds the dialog showing and its dismiss
		// still reports the close.
		super.show();
		try {
			msgList = loadMsgList();
			initView();
			setFunction();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Only a dialog that was open reports its close, once.
		boolean wasShowing = isShowing();
		// This call must follow the isShowing() sample, because dismissing clears that state.
		super.dismiss();
		if (wasShowing) {
			onClosed();
		}
	}

	/**
	 * Subclasses override this hook; MailDialog replaces it to report onClose(0) to its own
	 * listener.
	 */
	protected void onClosed() {
		if (listener != null) {
			listener.onClose();
		}
	}
}
