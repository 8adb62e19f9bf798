package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;

/**
 * 用对话框显示网页。The open dialog is kept in instance, so SdkAPI.closeCurrentDialog can close it.
 * With Constants.isNeedFrame the page sits in a framed panel, otherwise it fills the screen; the
 * close button is shown only when asked for (the back key closes the dialog either way).
 */
public class BrowserDialog extends BaseDialog {

	public static BrowserDialog instance = null;

	protected String url;
	protected WebView webView = null;
	private boolean isNeedExitButton;
	private Button btnClose = null;

	public BrowserDialog(Context context, String url, boolean isNeedExitButton) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.url = url;
		this.isNeedExitButton = isNeedExitButton;
	}

	private void initView() {
		RelativeLayout rlRoot = new RelativeLayout(context);
		rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout rlContent = new RelativeLayout(context);
		RelativeLayout.LayoutParams contentParams;
		if (Constants.isNeedFrame) {
			contentParams = new RelativeLayout.LayoutParams(width * 9 / 10, height * 9 / 10);
			rlContent.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
			rlContent.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_bg.png"));
		} else {
			contentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContent.setLayoutParams(contentParams);

		webView = new WebView(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the dialog rather than in a browser app.
		webView.setWebViewClient(new WebViewClient());
		rlContent.addView(webView);

		if (isNeedExitButton) {
			btnClose = new Button(context);
			btnClose.setText("关闭");
			btnClose.setTextColor(Color.WHITE);
			btnClose.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_btn.png", scale));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			btnClose.setLayoutParams(closeParams);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			rlContent.addView(btnClose);
		}

		rlRoot.addView(rlContent);
		setContentView(rlRoot);
	}

	/**
	 * 加载页面
	 */
	protected void loadPage() {
		webView.loadUrl(url);
	}

	@Override
	public void show() {
		super.show();
		instance = this;
		try {
			getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
			initView();
			loadPage();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		if (instance == this) {
			instance = null;
		}
		super.dismiss();
	}
}
