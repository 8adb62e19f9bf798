/*
 * Runs a staged resource download as a full-screen dialog, with the stage saved in NewYearBiz so
 * that it lasts between showings. Tapping the button in the download or loading stage starts
 * updateRunnable on a new thread. That thread calls NewYearBiz.downloadUpdateFile, and the
 * download posts progress messages to mHandler. On completion mHandler unzips the files and moves
 * to the reward stage. Tapping the reward button sends the reward to Unity, dismisses this dialog
 * and opens NewYearDialog. show() must run initView, then setFunction, then setPage, because the
 * last two use the views that initView creates.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.utils.JarResLoader;

public class DownloadDialog extends BaseDialog {
	
	/**
	 * Static flag shared by all instances; dismiss() clears it.
	 */
	public static boolean isShow = false;
	
	private ImageView ivClose = null;
	private ImageView ivBtn = null;
	private ImageView ivProgress = null;
	
	private RelativeLayout progressLayout = null;
	
	private RelativeLayout bgLayout = null;
	
	private Bitmap progressBitmap = null;
	
	/**
	 * Holds one of the *_TYPE stages. It starts from the stage saved in NewYearBiz, and every
	 * change here is written back there too.
	 */
	private int curPageStatus = 0;
	
	/**
	 * Guards against a second tap: isDownload blocks a second download thread, and isGet blocks a
	 * second reward.
	 */
	private boolean isDownload = false;
	private boolean isGet = false;
	
	public static final int DOWNLOAD_TYPE = 1;
	public static final int LOADING_TYPE = 2;
	public static final int NOT_AWARD_TYPE = 3;
	public static final int HAS_AWARD_TYPE = 4;
	
	/**
	 * Message codes handled by mHandler; REFRESH_PROGRESS carries an Integer percent in msg.obj.
	 */
	public static final int REFRESH_PROGRESS = 1;
	private static final int DOWNLOAD_FAIL = 3;
	private static final int DOWNLOAD_COMPLETE = 4;
	
	private int amount = 0;
	private String date = "";
	private int version = -1;
	
	private int signInSwitch;
	private boolean isShowGift;
	
	/**
	 * Runs off the UI thread. It blocks in downloadUpdateFile, which receives mHandler for
	 * progress updates, and then sends exactly one completion or failure message.
	 */
	class updateRunnable implements Runnable{
		/**
		 * The message is obtained when the runnable is constructed, so each runnable owns one
		 * message and sends it once.
		 */
		Message message = mHandler.obtainMessage();
		
		public void run(){
			message.what = DOWNLOAD_COMPLETE;
			try {
				long size = NewYearBiz.getInstance().downloadUpdateFile(mHandler);
				// A download returning size 0 or less is sent as failed, like an error.
				if(size <= 0){
					message.what = DOWNLOAD_FAIL;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				mHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the dialog. The
	 * view updates below therefore need the dialog to be built on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case REFRESH_PROGRESS:
				// The percent is expected in 0–100, because getBitmap divides by 100.
				int progress = (Integer)msg.obj;
				Bitmap bitmap = getBitmap(progress, scale);
				BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
				ivProgress.setBackgroundDrawable(bd);
				break;
			case DOWNLOAD_FAIL:
				// The download button comes back; it starts the download again from the saved
				// loading stage.
				isDownload = false;
				ivBtn.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				setPage();
				Toast.makeText(context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			case DOWNLOAD_COMPLETE:
				// Unzip runs on the UI thread. The page moves to the reward stage only when
				// isHasFile() is true; otherwise this case changes no view.
				NewYearBiz.getInstance().Unzip();
				if(NewYearBiz.getInstance().isHasFile()){
					curPageStatus = NOT_AWARD_TYPE;
					NewYearBiz.getInstance().setDownLoadStatus(NOT_AWARD_TYPE);
					ivBtn.setVisibility(View.VISIBLE);
					ivBtn.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_get_btn.png", scale));
					progressLayout.setVisibility(View.GONE);
					bgLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_third_bg.png", scale));
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * amount, signInSwitch, date and isShowGift are kept only so they can be passed to
	 * NewYearDialog after the reward.
	 */
	public DownloadDialog(Context context, int amount, int signInSwitch, int version, String date, boolean isShowGift) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.amount = amount;
		this.date = date;
		this.signInSwitch = signInSwitch;
		this.version = version;
		this.isShowGift = isShowGift;
		curPageStatus = NewYearBiz.getInstance().getDownloadStatus();
	}

	/**
	 * Crops the left progress% of the source image and scales it by scale. For example, a 400 px
	 * wide image at 25 gives 400 * 25 / 100 = 100 px. At 0 the width is 0, createBitmap throws,
	 * the exception is caught and null is returned.
	 */
	private Bitmap getBitmap(int progress, float scale){
		Bitmap resultBitmap = null;
		try {
			// The source image is loaded once and reused for every progress update.
			if(progressBitmap == null){
				progressBitmap = JarResLoader.getBitmap(context, "assets/download/draw_newyear_download_progress.png");
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			resultBitmap = Bitmap.createBitmap(progressBitmap, 0, 0, progressBitmap.getWidth()*progress/100, progressBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBitmap;
	}
	
	private void initView(){
		getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));
		RelativeLayout rlRoot = new RelativeLayout(context);
		rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		bgLayout = new RelativeLayout(context);
		// The panel is 4/5 of the screen width with a 680:540 shape. For example, at 1080 px: 864
		// px wide and 1080 * 4 * 540 / 3400 = 686 px high.
		RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(width * 4 / 5, width * 4 * 540 / 3400);
		bgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgLayout.setLayoutParams(bgLayoutParams);
		
		ivClose = new ImageView(context);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.setMargins(0, getWidth(40), getWidth(40), 0);
		ivClose.setLayoutParams(closeLayoutParams);
		ivClose.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_close_btn.png", scale));
		
		ivBtn = new ImageView(context);
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnLayoutParams.setMargins(0, 0, 0, getWidth(100));
		ivBtn.setLayoutParams(btnLayoutParams);
		
		progressLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressLayoutParams.setMargins(0, 0, 0, getWidth(120));
		progressLayout.setLayoutParams(progressLayoutParams);
		progressLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_progress_bg.png", scale));
		// Hidden until a download starts; the download-start branch shows it and the failure and
		// completion cases hide it again.
		progressLayout.setVisibility(View.GONE);
		
		ivProgress = new ImageView(context);
		RelativeLayout.LayoutParams ivProgressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivProgress.setLayoutParams(ivProgressLayoutParams);
		
		bgLayout.addView(ivClose);
		bgLayout.addView(ivBtn);
		progressLayout.addView(ivProgress);
		bgLayout.addView(progressLayout);
		rlRoot.addView(bgLayout);
		this.setContentView(rlRoot);
	}
	
	private void setFunction(){
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadDialog.this.dismiss();
			}
		});
		// The two checks are separate ifs, not else-if. The first branch sets LOADING_TYPE, so the
		// second cannot also fire on the same tap.
		ivBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDownload stops a second tap from starting another download thread. A saved
				// loading stage (a download not finished) starts the download again.
				if( (curPageStatus == DownloadDialog.DOWNLOAD_TYPE || curPageStatus == DownloadDialog.LOADING_TYPE) && !isDownload){
					isDownload = true;
					curPageStatus = DownloadDialog.LOADING_TYPE;
					NewYearBiz.getInstance().setDownLoadStatus(DownloadDialog.LOADING_TYPE);
					ivBtn.setVisibility(View.GONE);
					progressLayout.setVisibility(View.VISIBLE);
					bgLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_second_bg.png", scale));
					new Thread(new updateRunnable()).start();
				}
				// The HAS_AWARD stage is saved before the dismiss, and the new NewYearDialog
				// receives amount plus 8.
				if( curPageStatus == DownloadDialog.NOT_AWARD_TYPE && !isGet){
					NewYearBiz.getInstance().setDownLoadStatus(DownloadDialog.HAS_AWARD_TYPE);
					isGet = true;
					amount = amount + 8;
					SingleAPI.sendMessageToUnity("giveUserReward", "{\"status\":1,\"data\":[\"14_8\"]}");
					DownloadDialog.this.dismiss();
					NewYearBiz.getInstance().sendPageLog("资源下载界面", "周年活动界面");
					NewYearDialog newYearDialog = new NewYearDialog(context, amount, signInSwitch, date, isShowGift);
					newYearDialog.show();
				}
			}
		});
	}
	
	/**
	 * LOADING_TYPE shows the same start page as DOWNLOAD_TYPE, so an unfinished download can be
	 * started again. HAS_AWARD_TYPE leaves the views unchanged.
	 */
	private void setPage(){
		switch (curPageStatus) {
		case DOWNLOAD_TYPE:
			bgLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_first_bg.png", scale));
			ivBtn.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_btn.png", scale));
			break;
		case LOADING_TYPE:
			bgLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_first_bg.png", scale));
			ivBtn.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_btn.png", scale));
			break;
		case NOT_AWARD_TYPE:
			bgLayout.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_first_bg.png", scale));
			ivBtn.setBackgroundDrawable(util.getDrawable("assets/download/draw_newyear_download_get_btn.png", scale));
			break;
		case HAS_AWARD_TYPE:
			break;
		}
	}
	
	/**
	 * Every close path comes through here: the close button, the reward tap and a failed show().
	 * Each one clears isShow and sends "unlockBtn" to Unity.
	 */
	public void dismiss() {
		isShow = false;
		SingleAPI.sendMessageToUnity("unlockBtn", "");
		super.dismiss();
	};

	/**
	 * The version is set in NewYearBiz before any view is built. Any exception while building
	 * dismisses the dialog, which also sends the unlock message.
	 */
	@Override
	public void show() {
		super.show();
		try {
			NewYearBiz.getInstance().setVersion(version);
			initView();
			setFunction();
			setPage();
		} catch (Exception e) {
			dismiss();
			e.printStackTrace();
		}
	}
}
