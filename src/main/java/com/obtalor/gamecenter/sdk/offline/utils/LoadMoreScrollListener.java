/*
 * Asks a Handler to load more rows when a list stops scrolling with its last row in view. It
 * compares the list's last visible position with the adapter's last index and sends LOAD_MORE,
 * leaving the loading itself to whoever handles that message.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.os.Handler;
import android.widget.AbsListView;

import com.obtalor.gamecenter.sdk.offline.ui.adapter.RankListAdapter;

/**
 * 列表滚动到底部时通知加载更多（handler 收到 LOAD_MORE 消息）
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	public static final int LOAD_MORE = 0x101;

	private Handler handler;
	private RankListAdapter adapter;

	public LoadMoreScrollListener(Handler handler, RankListAdapter adapter) {
		this.handler = handler;
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling settles rather than on every scroll step, and a null handler
		// turns the check off.
		if (scrollState == SCROLL_STATE_IDLE && handler != null
				&& view.getLastVisiblePosition() == adapter.getCount() - 1) {
			handler.sendEmptyMessage(LOAD_MORE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
