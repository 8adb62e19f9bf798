package com.obtalor.gamecenter.sdk.offline.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.models.UserMsg;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;

import java.util.ArrayList;

/**
 * 消息 / 邮件列表：每行为内容和 "时间  未读/已读"，未读与已读的底图不同。
 */
public class UserMsgAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<UserMsg> msgList;

	public UserMsgAdapter(Context context, ArrayList<UserMsg> msgList) {
		this.mContext = context;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView tvContent;
		TextView tvTime;
		if (convertView == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(16, 10, 16, 10);
			tvContent = new TextView(mContext);
			tvContent.setTextColor(Color.WHITE);
			tvContent.setTextSize(16);
			tvContent.setSingleLine(true);
			tvContent.setEllipsize(TextUtils.TruncateAt.END);
			tvTime = new TextView(mContext);
			tvTime.setTextColor(Color.LTGRAY);
			tvTime.setTextSize(12);
			row.addView(tvContent);
			row.addView(tvTime);
		} else {
			// A recycled row was built above: content is child 0 and time is child 1.
			row = (LinearLayout) convertView;
			tvContent = (TextView) row.getChildAt(0);
			tvTime = (TextView) row.getChildAt(1);
		}
		UserMsg msg = msgList.get(position);
		tvContent.setText(msg.content);
		// isRead 0 means unread and any other value means read. A null time shows as empty text
		// before the status.
		tvTime.setText((msg.time == null ? "" : msg.time) + "  " + (msg.isRead == 0 ? "未读" : "已读"));
		// The background is set on every call because a recycled row may still carry the other
		// state's image.
		row.setBackgroundDrawable(SDKDrawableUtil.getInstance(mContext).getDrawable(
				msg.isRead == 0 ? "assets/mail/draw_mail_item_bg.png"
						: "assets/mail/draw_mail_item_read_bg.png"));
		return row;
	}
}
