package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.listener.OnExitGameListener;

/**
 * 退出游戏确认框。退出：有监听时回调 onExit，没有时结束当前游戏界面；取消：回调 onCancel。
 */
public class ExitGameDialog extends MessageDialog {

	public ExitGameDialog(Context context, OnExitGameListener listener) {
		super(context, 2, "确定要退出游戏吗？", result(context, listener));
		// These are set after super so the labels replace MessageDialog's defaults.
		confirmText = "退出游戏";
		cancelText = "继续游戏";
	}

	/**
	 * This is static because it is called inside super(...), where no instance method may run.
	 */
	private static CheckCodeListener result(final Context context, final OnExitGameListener listener) {
		return new CheckCodeListener() {
			@Override
			public void onResult(boolean exit) {
				// showExitGame() 不带监听时 listener 为 null，由这里结束游戏界面
				if (listener == null) {
					// Without a listener, context must be an Activity or the cast throws.
					if (exit) {
						((Activity) context).finish();
					}
				} else if (exit) {
					listener.onExit();
				} else {
					listener.onCancel();
				}
			}
		};
	}
}
