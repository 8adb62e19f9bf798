package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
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

	/**
	 * Holds the dialog shown most recently. A newer one overwrites it, and dismiss clears it only
	 * while it still points to that dialog.
	 */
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
		RelativeLayout rlContent = new RelativeLayout(context);
		if (Constants.isNeedFrame) {
			// The framed panel takes 90% of each side, e.g. a 1920x1080 screen gives 1728x972.
			rlContent.setLayoutParams(inParent(width * 9 / 10, height * 9 / 10, RelativeLayout.CENTER_IN_PARENT));
			rlContent.setPadding(getWidth(20), getWidth(20), getWidth(20), getWidth(20));
			rlContent.setBackgroundDrawable(util.getDrawable("assets/mail/draw_mail_bg.png"));
		} else {
			rlContent.setLayoutParams(inParent(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.CENTER_IN_PARENT));
		}

		webView = new WebView(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the dialog rather than in a browser app.
		webView.setWebViewClient(new WebViewClient());
		rlContent.addView(webView);

		if (isNeedExitButton) {
			btnClose = newButton("关闭", "assets/mail/draw_mail_btn.png");
			btnClose.setLayoutParams(inParent(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_PARENT_TOP));
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			rlContent.addView(btnClose);
		}

		setContent(rlContent);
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
			// Views are built after super.show. On any failure the dialog closes rather than
			// staying on screen empty.
			initView();
			loadPage();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Another dialog may have replaced instance since; clearing only our own keeps that
		// reference intact.
		if (instance == this) {
			instance = null;
		}
		super.dismiss();
	}
}
