/*
 * Checks the nickname typed into a dialog and routes it: an empty name or a name with the reserved
 * prefix becomes a toast, while the exact default names and every other name each start a
 * background update thread.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;

class NickNameConfirmListener implements DialogInterface.OnClickListener {
	private final EditText input;
	
	NickNameConfirmListener(EditText input) {
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String nickname = input.getText().toString().trim();
		// The trimmed name is stored before any check, so SdkAPI.curNickName also holds empty or
		// rejected input.
		SdkAPI.curNickName = nickname;
		if("".equals(nickname)){
			Message message = new Message();
			message.what = SdkAPI.MSG_SHOW_TOAST;
			message.obj = "昵称为空";
			Handler handle = SdkAPI.getHandler((Activity) Global.gameContext);
			handle.sendMessage(message);
		} else if ("玩家".equals(nickname) || "玩家_".equals(nickname)) {
			try {
				new DefaultNickNameUpdateThread(nickname).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (nickname.startsWith("玩家_")) {
			// 以“玩家_”开头的昵称不允许使用
			Message message = new Message();
			message.what = SdkAPI.MSG_SHOW_TOAST;
			message.obj = "昵称不符合规则";
			Handler handle = SdkAPI.getHandler((Activity) Global.gameContext);
			handle.sendMessage(message);
		} else {
			// Every name not caught by the checks above is sent through NickNameUpdateThread.
			try {
				new NickNameUpdateThread(nickname).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
