/*
 * A lazily created single instance shows centred short toasts through one reused Toast.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示。One Toast is reused, so a new text replaces the one still showing.
 */
public class SDKGameboxToast {

	private static SDKGameboxToast instance = null;
	private Context mContext;
	private Toast mToast = null;

	private SDKGameboxToast(Context context) {
		this.mContext = context;
	}

	public static SDKGameboxToast getInstance(Context context) {
		if (instance == null) {
			// The context from the first call is kept, and contexts passed later are ignored.
			instance = new SDKGameboxToast(context);
		}
		return instance;
	}

	public void show(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			// The gravity is set once, when the Toast is first made, and later texts reuse it.
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
