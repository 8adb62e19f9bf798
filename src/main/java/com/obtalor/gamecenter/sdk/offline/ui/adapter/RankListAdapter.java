/*
 * Feeds a ListView with rank rows built in code rather than inflated. Each row is a horizontal
 * LinearLayout of three centred, single-line, ellipsized TextViews: rank number, nickname and
 * score. All three use the colour given to the constructor. A row is built only when the list
 * offers none to recycle; a recycled row just gets new texts.
 */
package com.obtalor.gamecenter.sdk.offline.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.models.Rank;
import com.obtalor.gamecenter.sdk.offline.utils.LoadMoreScrollListener;

import java.util.ArrayList;

/**
 * 排行榜列表：每行为 名次 / 昵称 / 分数，文字颜色由 rank/color.txt 的 rankListColor 决定。
 */
public class RankListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Rank> rankList;
	private int textColor;
	private ListView listView = null;
	private LoadMoreScrollListener scrollListener = null;

	public RankListAdapter(Context context, ArrayList<Rank> rankList, int textColor) {
		this.mContext = context;
		this.rankList = rankList;
		this.textColor = textColor;
	}

	/**
	 * The list and its paging listener, kept so that paging can reach them.
	 */
	public void setUser(ListView listView, LoadMoreScrollListener scrollListener) {
		this.listView = listView;
		this.scrollListener = scrollListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView then go uncalled, so they need no
		// null check.
		return rankList == null ? 0 : rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if (convertView == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(0, 8, 0, 8);
			for (int i = 0; i < 3; i++) {
				TextView tv = new TextView(mContext);
				// Width 0 with weights 1, 2, 1 splits the row so the nickname gets half and each
				// number a quarter. For example, a 400 px row gives 100, 200 and 100 px.
				tv.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, i == 1 ? 2 : 1));
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(textColor);
				tv.setTextSize(16);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				row.addView(tv);
			}
		} else {
			// Any recycled view is assumed to be a row built above, with its three texts at
			// children 0, 1 and 2.
			row = (LinearLayout) convertView;
		}
		Rank rank = rankList.get(position);
		((TextView) row.getChildAt(0)).setText(String.valueOf(rank.getRankNum()));
		((TextView) row.getChildAt(1)).setText(rank.getNickname());
		((TextView) row.getChildAt(2)).setText(String.valueOf(rank.getScore()));
		return row;
	}
}
