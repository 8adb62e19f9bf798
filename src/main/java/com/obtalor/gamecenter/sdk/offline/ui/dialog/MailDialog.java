package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.listener.UserMsgListener;
import com.obtalor.gamecenter.sdk.offline.models.UserMsg;

import java.util.ArrayList;

/**
 * 邮件页面：列出 MailBiz 里已载入的邮件，点开一封即标记为已读。
 * Shown as UserMsgDialog shows messages: a mail's reward is handed to the game the first time the
 * mail is read. Closing the page is reported through MailCloseListener.onClose(0).
 */
public class MailDialog extends UserMsgDialog {

	private MailCloseListener listener = null;

	public MailDialog(Context context) {
		this(context, null);
	}

	/**
	 * The mode is 0 and no UserMsgListener is passed; closing is reported through onClosed()
	 * instead. title and emptyText are read only when show() builds the views, so setting them
	 * after super() takes effect.
	 */
	public MailDialog(Context context, MailCloseListener listener) {
		super(context, 0, (UserMsgListener) null);
		this.listener = listener;
		title = "邮件";
		emptyText = "暂无邮件";
	}

	@Override
	protected ArrayList<UserMsg> loadMsgList() {
		return MailBiz.getInstance().getMailList();
	}

	@Override
	protected void markRead(UserMsg mail) {
		// Whether a reward is sent was decided in showDetail() before this call.
		MailBiz.getInstance().readMail(mail.id);
	}

	@Override
	protected void onClosed() {
		if (listener != null) {
			listener.onClose(0);
		}
	}
}
