/*
 * Shows a full-screen sign-in dialog for one SignData, building its whole view tree in code with a
 * portrait or a landscape layout chosen by comparing width and height. show() must run first: it
 * dismisses the dialog when no data was given, otherwise it calls loadView and then setFunction,
 * which needs the views loadView creates. The banner and sign buttons open a deep link in another
 * installed app, or start a download through SignDownloadUtil when that app is missing. Exchange
 * codes are checked on a worker thread, and results reach the views only through mHandler
 * messages. curSignData and isExchange are shared between that worker thread and the handler.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.models.SignData;
import com.obtalor.gamecenter.sdk.offline.utils.AnimationUtil;
import com.obtalor.gamecenter.sdk.offline.utils.JarResLoader;
import com.obtalor.gamecenter.sdk.offline.utils.SignDownloadUtil;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class SignDialog extends BaseDialog {

    /**
     * Message codes handled by mHandler. Only EXCHANGE_CODE carries a payload, the server reply
     * string in msg.obj; the other three are sent as empty messages and read curSignData instead.
     */
    private static final int EXCHANGE_CODE = 0x1;
    private static final int EXCHANGE_SPECIAL_CODE_SUCCESS = 0x2;
    private static final int SHOW_PROGRESS = 0x3;
    private static final int EXCHANGE_SPECIAL_CODE_FAIL = 0x4;

    /**
     * Both buttons, like the banner rlBn, call goTo when clicked.
     */
    private Button signBtn = null;
    private Button fingerBtn = null;

    /**
     * Read when the exchange button is clicked, filled by the paste button, and cleared by the
     * handler after most exchange results.
     */
    private EditText codeEt = null;
    private Button titleBtn = null;
    private Button pasteBtn = null;
    private Button exchangeBtn = null;
    private Button awardBtn = null;
    /**
     * Set when an exchange starts and cleared on the worker thread or in the handler, so a second
     * click while a request runs only shows a toast.
     */
    private boolean isExchange = false;

    /**
     * Clickable banner holding the sign and finger buttons; in landscape it also carries id 0x1017
     * so the exchange box can be placed below it.
     */
    private RelativeLayout rlBn = null;
    private ImageView ivBefore = null;
    private ImageView ivLast = null;
    private ImageView ivPro = null;
    private ImageView ivClose = null;
    private TextView tvProgress = null;
    /**
     * Assigned only by the portrait layout, where getBitmap reads its measured width; the
     * landscape layout uses a local container instead.
     */
    private RelativeLayout rlProBg = null;

    // 横向滚动控制
    private HorizontalScrollView imgScroll = null;
    /**
     * Holds a short text fragment built in the constructor and reused for the target package name,
     * the deep-link scheme and the portrait title.
     */
    private StringBuffer sb = null;
    /**
     * Source image for the progress bar, loaded from the jar on the first getBitmap call and
     * reused after that.
     */
    private Bitmap progressBitmap = null;
    /**
     * Stays null when the constructor gets null, which makes show() dismiss at once; a successful
     * seven-character exchange replaces it from the worker thread.
     */
    private SignData curSignData = null;

    /**
     * Uses a translucent, title-less, full-screen theme so the panel built in loadView floats over
     * the game.
     */
    public SignDialog(Context context, SignData signData) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (signData != null) {
            curSignData = signData;
        }
        // The fragment is made of four single-character appends, and goTo and the portrait title
        // read it with toString().
        sb = new StringBuffer();
        sb.append("4");
        sb.append("3");
        sb.append("9");
        sb.append("9");
    }

    /**
     * 获取进度条图片
     *
     * @param count 当前签到次数
     * @param total 总签到次数
     * @param scale 缩放比例
     * @return 进度条
     */
    private Bitmap getBitmap(int count, int total, float scale) {
        // Crops the left part of the progress image in proportion to count/total and scales it by
        // scale. For example, with a 300 px image, count 3 and total 10, the crop is 300 * 3 / 10
        // = 90 px wide, and 45 px after a 0.5 scale. The division is integer, so fractions are
        // dropped. Any exception, such as total 0 or a crop width of zero, ends in the catch
        // block, and the method returns null.
        Bitmap bitmap = null;
        try {
            // The asset is decoded once; later calls with new counts reuse it.
            if(progressBitmap == null) {
                progressBitmap = JarResLoader.getBitmap(context, "assets/sign/draw_progress.png");
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // 获取缩放之后的进度值
            if (height < width) {
                // Landscape crops a share of the image's own width, so no measured view is needed
                // and progress can be drawn right after setContentView.
                bitmap = Bitmap.createBitmap(progressBitmap, 0, 0, progressBitmap.getWidth() * count / total, progressBitmap.getHeight(), matrix,
                        true);
            } else {
                // Portrait crops a share of the progress background's on-screen width, so rlProBg
                // must already be laid out; before that its width is 0, and so is the crop width.
                bitmap = Bitmap.createBitmap(progressBitmap, 0, 0, rlProBg.getWidth() * count / total, progressBitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            // Failures are only printed; callers wrap whatever comes back, null included, in a
            // BitmapDrawable.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取列表信息
     */
    private void getImageList(LinearLayout llIconBg, boolean isLandscape) {
        // Parses a fixed JSON array of seven day entries and adds one tile per entry to llIconBg,
        // in array order. Each tile shows a bold white day label at the top and a yellow value
        // label at the bottom, over an asset image named by the entry's img field.
        try {
            String listStr = "[{\"day\":\"20\",\"img\":\"draw_sign_day_20\",\"money\":\"20\"},{\"day\":\"1\",\"img\":\"draw_sign_day_other\",\"money\":\"5\"},{\"day\":\"3\",\"img\":\"draw_sign_day_20\",\"money\":\"7\"},{\"day\":\"5\",\"img\":\"draw_sign_day_7\",\"money\":\"10\"},{\"day\":\"7\",\"img\":\"draw_sign_day_20\",\"money\":\"12\"},{\"day\":\"12\",\"img\":\"draw_sign_day\",\"money\":\"18\"},{\"day\":\"其他\",\"img\":\"draw_sign_day_other\",\"money\":\"4\"}]";
            // The portrait list has the same days and values as the landscape list and differs
            // only in which img asset some tiles use.
            if (height > width) {
                listStr = "[{\"day\":\"20\",\"img\":\"draw_sign_day_20\",\"money\":\"20\"},{\"day\":\"1\",\"img\":\"draw_sign_day\",\"money\":\"5\"},{\"day\":\"3\",\"img\":\"draw_sign_day\",\"money\":\"7\"},{\"day\":\"5\",\"img\":\"draw_sign_day\",\"money\":\"10\"},{\"day\":\"7\",\"img\":\"draw_sign_day_7\",\"money\":\"12\"},{\"day\":\"12\",\"img\":\"draw_sign_day\",\"money\":\"18\"},{\"day\":\"其他\",\"img\":\"draw_sign_day_other\",\"money\":\"4\"}]"; // 竖屏天数点
            }
            JSONArray array = new JSONArray(listStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject dayInfo = array.getJSONObject(i);
                RelativeLayout rlIcon = new RelativeLayout(context);
                LinearLayout.LayoutParams rlParams = null;
                // Tile size depends only on screen width. Landscape: width 1464 gives 244 x 179.
                // Portrait: width 720 gives 180 x 234 (720 / 4 and 720 * 13 / 40).
                if (isLandscape) {
                    rlParams = new LinearLayout.LayoutParams(width / 6, width * 179 / 1464);
                } else {
                    rlParams = new LinearLayout.LayoutParams(width / 4, width * 13 / 40);
                }
                // The first tile gets the getWidth(0) left margin, and every later tile gets
                // getWidth(30), which spaces the tiles apart inside the scroll strip.
                if (i == 0) {
                    rlParams.setMargins(getWidth(0), 0, 0, 0);
                } else {
                    rlParams.setMargins(getWidth(30), 0, 0, 0);
                }
                // The img value is turned into an asset path under assets/sign, so it must match a
                // png in the jar.
                rlIcon.setBackgroundDrawable(util.getDrawable("assets/sign/" + dayInfo.getString("img") + ".png", scale));
                rlIcon.setLayoutParams(rlParams);
                TextView tvDay = new TextView(context);
                RelativeLayout.LayoutParams tvDayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvDayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Landscape centres the day label across the tile; portrait offsets it from the
                // top-left corner instead.
                if (isLandscape) {
                    tvDayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    tvDayParams.setMargins(getWidth(40), getWidth(5), 0, 0);
                }
                tvDay.setLayoutParams(tvDayParams);
                tvDay.getPaint().setFakeBoldText(true);
                tvDay.setTextColor(Color.WHITE);
                // The last entry always shows a fixed catch-all label instead of formatting its
                // day field as a day number.
                if (i == (array.length() - 1)) {
                    tvDay.setText("其他天数");
                } else {
                    tvDay.setText("第" + dayInfo.getString("day") + "天");
                }

                TextView tvMoney = new TextView(context);
                RelativeLayout.LayoutParams tvMoneyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvMoneyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tvMoneyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tvMoneyParams.setMargins(0, 0, 0, getWidth(10));
                tvMoney.setLayoutParams(tvMoneyParams);
                tvMoney.getPaint().setFakeBoldText(true);
                tvMoney.setTextColor(Color.YELLOW);
                tvMoney.setText("价值" + dayInfo.getString("money") + "元");

                rlIcon.addView(tvDay);
                rlIcon.addView(tvMoney);
                llIconBg.addView(rlIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 跳转页面 */
    private void goTo() {
        // Checks whether the package named from the sb fragment is installed. If it is, the method
        // logs and opens a deep link; if not, it starts the game download unless one is already
        // running.
        String packageStr = "com.m" + sb.toString() + ".gamecenter";
        if (SysCaller.isInstall(context, packageStr)) {
            try {
                // Log type 1 is sent for this jump; the handler sends type 2 after a successful
                // sign-count exchange.
                SignBiz.getInstance(context).sendSignLog(1);
                // The activity URL is percent-encoded so that its own ? and & characters stay
                // inside the url query value of the deep link.
                String encodeStr = URLEncoder.encode(curSignData.getUrl(), "utf-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("m" + sb.toString() + "://activityDetail?id=3615&url=" + encodeStr));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // isLoading is a static flag on SignDownloadUtil, so the check holds across dialog
            // instances; the download uses Global.gameContext rather than this dialog's context.
            if (!SignDownloadUtil.isLoading) {
                SignDownloadUtil.getInstance(Global.gameContext).updateGame();
            } else {
                Toast.makeText(context, "正在下载中...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 加载布局 */
    private void loadView() {
        // The window background comes from a jar asset instead of the theme default.
        getWindow().setBackgroundDrawable(util.getDrawable("assets/adImg/translate.png"));

        // Only a strictly taller-than-wide screen takes this branch; a square screen uses the
        // landscape layout.
        if (width < height) { // 竖屏
            RelativeLayout rlRoot = new RelativeLayout(context);
            // The portrait panel covers the full width and 6/7 of the height; for example, height
            // 1400 gives a 1200 px tall panel.
            RelativeLayout.LayoutParams rlRootParams = new RelativeLayout.LayoutParams(width, height * 6 / 7);
            rlRoot.setLayoutParams(rlRootParams);

            RelativeLayout rlPanel = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlPanelParams = new RelativeLayout.LayoutParams(width, height * 6 / 7);
            rlPanel.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bg.png", scale));
            rlPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlPanel.setLayoutParams(rlPanelParams);

            ivClose = new ImageView(context);
            RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            crossParams.setMargins(0, getWidth(50), getWidth(40), 0);
            crossParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            crossParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivClose.setLayoutParams(crossParams);
            ivClose.setBackgroundDrawable(util.getDrawable("assets/sign/draw_close.png", scale * 1.4f));

            titleBtn = new Button(context);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleBtn.setLayoutParams(titleParams);
            titleBtn.setText(sb.toString() + "游戏盒");
            titleBtn.setTextColor(Color.WHITE);
            titleBtn.getPaint().setFakeBoldText(true);
            titleBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_title_btn.png", scale * 1.2f));

            LinearLayout layout1 = new LinearLayout(context);
            layout1.setGravity(Gravity.CENTER);
            layout1.setOrientation(LinearLayout.VERTICAL);
            layout1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            rlBn = new RelativeLayout(context);
            // The banner is getWidth(100) narrower than the screen and keeps a 2:1 aspect, since
            // its height is half its width.
            LinearLayout.LayoutParams bnImgParams = new LinearLayout.LayoutParams(width - getWidth(100), (width - getWidth(100)) / 2);
            rlBn.setLayoutParams(bnImgParams);
            rlBn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bn_img.png", scale));
            signBtn = new Button(context);
            RelativeLayout.LayoutParams signBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            signBtnParams.setMargins(0, 0, getWidth(20), getWidth(20));
            signBtn.setLayoutParams(signBtnParams);
            signBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_btn.png", scale * 0.8f));
            // In portrait, fingerBtn is only positioned over the sign button; no image or
            // animation is set for it here.
            fingerBtn = new Button(context);
            RelativeLayout.LayoutParams fingerBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            fingerBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fingerBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fingerBtnParams.setMargins(0, 0, getWidth(20), getWidth(40));
            fingerBtn.setLayoutParams(fingerBtnParams);

            // 分割线
            TextView tvDivider = new TextView(context);
            tvDivider.setLayoutParams(new LinearLayout.LayoutParams(width - getWidth(100), getWidth(60)));
            tvDivider.setBackgroundDrawable(util.getDrawable("assets/sign/draw_line.png"));

            // 兑换码布局
            LinearLayout layout2 = new LinearLayout(context);
            layout2.setOrientation(LinearLayout.VERTICAL);
            layout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout2.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_bg.png", scale));

            // -- 第一层
            RelativeLayout layout3 = new RelativeLayout(context);
            layout3.setPadding(getWidth(100), getWidth(40), getWidth(100), getWidth(40));
            layout3.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            codeEt = new EditText(context);
            // The id lets pasteBtn be placed RIGHT_OF the edit box in the same RelativeLayout.
            codeEt.setId(0x400B);
            RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(width / 2 - getWidth(100), LayoutParams.WRAP_CONTENT);
            editParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            codeEt.setLayoutParams(editParams);
            codeEt.setTextColor(Color.GRAY);
            codeEt.getPaint().setFakeBoldText(true);
            codeEt.setHint("点击输入兑换码");
            codeEt.setSingleLine();
            codeEt.setBackgroundDrawable(util.getDrawable("assets/sign/draw_edit_bg.png", scale * 0.8f));

            pasteBtn = new Button(context);
            RelativeLayout.LayoutParams pasteBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pasteBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            pasteBtnParams.addRule(RelativeLayout.RIGHT_OF, 0x400B);
            pasteBtnParams.setMargins(getWidth(20), 0, 0, 0);
            pasteBtn.setLayoutParams(pasteBtnParams);
            pasteBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_paste_btn.png", scale));

            exchangeBtn = new Button(context);
            RelativeLayout.LayoutParams exchangeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            exchangeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exchangeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            exchangeParams.setMargins(getWidth(20), 0, 0, 0);
            exchangeBtn.setLayoutParams(exchangeParams);
            exchangeBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_btn.png", scale));

            // --- 第二层
            RelativeLayout layout4 = new RelativeLayout(context);
            layout4.setPadding(getWidth(100), getWidth(20), getWidth(100), getWidth(20));
            layout4.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            awardBtn = new Button(context);
            // Id 0x3007 is the anchor that the progress views use in their RIGHT_OF rules.
            awardBtn.setId(0x3007);
            RelativeLayout.LayoutParams awardParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            awardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            awardBtn.setLayoutParams(awardParams);
            awardBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_award_btn.png", scale * 1.2f));
            // Stored in the field because getBitmap reads its width when drawing portrait
            // progress.
            rlProBg = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlProParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlProParams.addRule(RelativeLayout.RIGHT_OF, 0x3007);
            rlProParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rlProParams.setMargins(getWidth(20), 0, getWidth(20), 0);
            rlProBg.setLayoutParams(rlProParams);
            rlProBg.setBackgroundDrawable(util.getDrawable("assets/sign/draw_progress_bg.png", scale));
            ivPro = new ImageView(context);
            RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            proParams.setMargins(getWidth(15), 0, 0, 0);
            proParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ivPro.setLayoutParams(proParams);

            tvProgress = new TextView(context);
            RelativeLayout.LayoutParams tvProParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvProParams.addRule(RelativeLayout.RIGHT_OF, 0x3007);
            tvProParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvProParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvProParams.setMargins(getWidth(20), 0, getWidth(20), 0);
            tvProgress.setLayoutParams(tvProParams);
            tvProgress.setTextColor(Color.WHITE);
            tvProgress.getPaint().setFakeBoldText(true);

            // 签到详情信息
            RelativeLayout layout5 = new RelativeLayout(context);
            layout5.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ivBefore = new ImageView(context);
            RelativeLayout.LayoutParams beforeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            beforeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            beforeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ivBefore.setLayoutParams(beforeParams);
            ivBefore.setBackgroundDrawable(util.getDrawable("assets/sign/draw_before_btn.png", scale * 2));
            imgScroll = new HorizontalScrollView(context);
            // The day strip takes 4/5 of the screen width and scrolls horizontally when the tiles
            // are wider than that.
            RelativeLayout.LayoutParams imgScrollParams = new RelativeLayout.LayoutParams(width * 4 / 5, LayoutParams.WRAP_CONTENT);
            imgScrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imgScroll.setLayoutParams(imgScrollParams);
            // 图片数组
            LinearLayout llIconBg = new LinearLayout(context);
            llIconBg.setOrientation(LinearLayout.HORIZONTAL);
            llIconBg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ivLast = new ImageView(context);
            RelativeLayout.LayoutParams lastParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lastParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lastParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ivLast.setLayoutParams(lastParams);
            ivLast.setBackgroundDrawable(util.getDrawable("assets/sign/draw_last_btn.png", scale * 2));

            // false selects portrait tile sizes; the tiles must be added before the container goes
            // into the scroll view.
            getImageList(llIconBg, false);
            imgScroll.addView(llIconBg);

            // In layout5 the arrows are pinned left and right by their own rules, and the scroll
            // view is centred between them.
            layout5.addView(ivBefore);
            layout5.addView(imgScroll);
            layout5.addView(ivLast);

            // Children are attached from the innermost level outward. layout1 is vertical, so its
            // add order sets the top-to-bottom order: title, banner, divider, exchange box, day
            // strip.
            layout3.addView(codeEt);
            layout3.addView(pasteBtn);
            layout3.addView(exchangeBtn);
            rlProBg.addView(ivPro);
            rlProBg.addView(tvProgress);
            layout4.addView(awardBtn);
            layout4.addView(rlProBg);
            layout2.addView(layout3);
            layout2.addView(layout4);
            rlBn.addView(signBtn);
            rlBn.addView(fingerBtn);
            layout1.addView(titleBtn);
            layout1.addView(rlBn);
            layout1.addView(tvDivider);
            layout1.addView(layout2);
            layout1.addView(layout5);

            rlPanel.addView(layout1);
            rlPanel.addView(ivClose);
            rlRoot.addView(rlPanel);
            // After this, the views are attached but not yet measured, which is why portrait
            // progress is drawn later from the timer.
            setContentView(rlRoot);

            // Progress is posted after a delay on a timer thread and drawn through the main-thread
            // handler, so the progress background has a measured width when getBitmap reads it in
            // portrait. The timer ends its thread once the task has run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() { // 加载进度条

                @Override
                public void run() {
                    // The handler was created when the dialog was built, so the message is handled
                    // on that thread's looper and not on the timer thread.
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    timer.cancel();
                }
            }, 100);
        } else {
            // --- 横屏
            RelativeLayout rlRoot = new RelativeLayout(context);
            // The landscape panel spans 4/5 of the width and the full height; for example, width
            // 1920 gives 1536 px.
            RelativeLayout.LayoutParams rlRootParams = new RelativeLayout.LayoutParams(width * 4 / 5, height);
            rlRoot.setLayoutParams(rlRootParams);

            RelativeLayout rlPanel = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlPanelParams = new RelativeLayout.LayoutParams(width * 4 / 5, height);
            rlPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlPanel.setLayoutParams(rlPanelParams);
            ivClose = new ImageView(context);
            RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            crossParams.setMargins(0, 0, getWidth(60), 0);
            crossParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            crossParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ivClose.setLayoutParams(crossParams);
            ivClose.setBackgroundDrawable(util.getDrawable("assets/sign/draw_close.png", scale * 1.4f));

            TextView tvTime = new TextView(context);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params3.setMargins(0, 0, getWidth(170), getWidth(85));
            tvTime.setLayoutParams(params3);
            tvTime.setTextColor(Color.WHITE);
            // The activity-time label exists only in landscape and reads timeTitle from the
            // current sign data.
            tvTime.setText("活动时间:" + curSignData.getTimeTitle());

            titleBtn = new Button(context);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleBtn.setLayoutParams(titleParams);
            titleBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_title_btn.png", scale * 1.2f));

            RelativeLayout layout1 = new RelativeLayout(context);
            RelativeLayout.LayoutParams layout1Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout1Params.setMargins(getWidth(40), getWidth(80), getWidth(40), 0);
            layout1.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bg.png", scale));
            layout1.setLayoutParams(layout1Params);

            // 签到按钮
            rlBn = new RelativeLayout(context);
            // Id 0x1017 lets layout2 use a BELOW rule so the exchange box sits under the banner.
            rlBn.setId(0x1017);
            // The banner keeps a 4:1 aspect. If getWidth(100) returned 100 on a 1920 px screen, it
            // would be 1280 - 100 = 1180 wide and 295 tall.
            RelativeLayout.LayoutParams bnImgParams = new RelativeLayout.LayoutParams(width * 2 / 3 - getWidth(100), (width * 2 / 3 - getWidth(100)) / 4);
            bnImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bnImgParams.setMargins(0, getWidth(100), 0, 0);
            rlBn.setLayoutParams(bnImgParams);
            rlBn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_bn_img.png", scale));

            signBtn = new Button(context);
            RelativeLayout.LayoutParams signBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            signBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            signBtnParams.setMargins(0, getWidth(20), 0, 0);
            signBtn.setLayoutParams(signBtnParams);
            signBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_btn.png", scale));

            fingerBtn = new Button(context);
            RelativeLayout.LayoutParams fingerBtnParams = new RelativeLayout.LayoutParams(getWidth(100), getWidth(100));
            fingerBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fingerBtnParams.setMargins(0, getWidth(60), getWidth(20), 0);
            fingerBtn.setLayoutParams(fingerBtnParams);
            fingerBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_finger.png", scale));
            // Only the landscape layout animates fingerBtn, passing offsets from getWidth, a 450
            // duration argument and two true flags to AnimationUtil.
            AnimationUtil.getInstance().translateAnimation(fingerBtn, getWidth(-60), getWidth(40), 0.0f, 0.0f, 450, true, true);
            // 兑换码布局
            LinearLayout layout2 = new LinearLayout(context);
            // Id 0x400C anchors the bottom day strip, which uses a BELOW rule on it.
            layout2.setId(0x400C);
            layout2.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams exLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            exLayoutParams.setMargins(0, getWidth(20), 0, 0);
            exLayoutParams.addRule(RelativeLayout.BELOW, 0x1017);
            exLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            exLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layout2.setLayoutParams(exLayoutParams);
            layout2.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_bg.png", scale));

            // 第一层
            RelativeLayout layout3 = new RelativeLayout(context);
            layout3.setPadding(0, 0, getWidth(100), getWidth(10));
            layout3.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LinearLayout llBox = new LinearLayout(context);
            llBox.setOrientation(LinearLayout.HORIZONTAL);
            llBox.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams llBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llBox.setLayoutParams(llBoxParams);
            codeEt = new EditText(context);
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            codeEt.setLayoutParams(editParams);
            codeEt.setTextColor(Color.GRAY);
            codeEt.getPaint().setFakeBoldText(true);
            codeEt.setTextSize(14);
            codeEt.setHint("点击输入兑换码");
            codeEt.setSingleLine();
            codeEt.setBackgroundDrawable(util.getDrawable("assets/sign/draw_edit_bg.png", scale * 0.7f));
            pasteBtn = new Button(context);
            LinearLayout.LayoutParams pasteBtnParams = new LinearLayout.LayoutParams(getWidth(200), getWidth(100));
            pasteBtnParams.setMargins(getWidth(5), 0, 0, 0);
            pasteBtn.setLayoutParams(pasteBtnParams);
            pasteBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_paste_btn.png", scale));
            exchangeBtn = new Button(context);
            LinearLayout.LayoutParams exchangeParams = new LinearLayout.LayoutParams(getWidth(200), getWidth(100));
            exchangeParams.setMargins(getWidth(5), 0, getWidth(10), 0);
            exchangeBtn.setLayoutParams(exchangeParams);
            exchangeBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_exchange_btn.png", scale));

            // 第二层
            RelativeLayout layout4 = new RelativeLayout(context);
            layout4.setPadding(0, getWidth(20), getWidth(100), getWidth(10));
            layout4.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            LinearLayout llBox1 = new LinearLayout(context);
            llBox1.setOrientation(LinearLayout.HORIZONTAL);
            llBox1.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams llBox1Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llBox1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llBox1.setLayoutParams(llBox1Params);
            awardBtn = new Button(context);
            awardBtn.setId(0x3007);
            LinearLayout.LayoutParams awardParams = new LinearLayout.LayoutParams(getWidth(231), getWidth(99));
            awardBtn.setLayoutParams(awardParams);
            awardBtn.setBackgroundDrawable(util.getDrawable("assets/sign/draw_sign_award_btn.png", scale));
            // A local container is used here, so the rlProBg field stays null in landscape;
            // getBitmap's landscape branch does not read it.
            RelativeLayout rlPro = new RelativeLayout(context);
            LinearLayout.LayoutParams rlProParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlProParams.setMargins(getWidth(20), 0, getWidth(20), 0);
            rlPro.setLayoutParams(rlProParams);
            rlPro.setBackgroundDrawable(util.getDrawable("assets/sign/draw_progress_bg.png", scale * 1.4f));
            ivPro = new ImageView(context);
            RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            proParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ivPro.setLayoutParams(proParams);
            tvProgress = new TextView(context);
            RelativeLayout.LayoutParams tvProParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvProParams.addRule(RelativeLayout.RIGHT_OF, 0x3007);
            tvProParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvProParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tvProParams.setMargins(getWidth(20), 0, getWidth(20), 0);
            tvProgress.setLayoutParams(tvProParams);
            tvProgress.setTextColor(Color.WHITE);
            tvProgress.getPaint().setFakeBoldText(true);

            // 底部的天数信息
            LinearLayout llBottom = new LinearLayout(context);
            llBottom.setOrientation(LinearLayout.HORIZONTAL);
            llBottom.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams llBottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            llBottomParams.setMargins(0, getWidth(20), 0, 0);
            llBottomParams.addRule(RelativeLayout.BELOW, 0x400C);
            llBottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llBottom.setLayoutParams(llBottomParams);
            ivBefore = new ImageView(context);
            LinearLayout.LayoutParams beforeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            beforeParams.setMargins(getWidth(20), 0, 0, 0);
            ivBefore.setLayoutParams(beforeParams);
            ivBefore.setBackgroundDrawable(util.getDrawable("assets/sign/draw_before_btn.png", scale * 2));
            imgScroll = new HorizontalScrollView(context);
            LinearLayout.LayoutParams imgScrollParams = new LinearLayout.LayoutParams(width * 1 / 2 + getWidth(60), LayoutParams.WRAP_CONTENT);
            imgScroll.setLayoutParams(imgScrollParams);
            LinearLayout llIconBg = new LinearLayout(context);
            llIconBg.setOrientation(LinearLayout.HORIZONTAL);
            llIconBg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ivLast = new ImageView(context);
            LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lastParams.setMargins(0, 0, getWidth(20), 0);
            ivLast.setLayoutParams(lastParams);
            ivLast.setBackgroundDrawable(util.getDrawable("assets/sign/draw_last_btn.png", scale * 1.8f));
            // true selects landscape tile sizes, width / 6 by width * 179 / 1464.
            getImageList(llIconBg, true);// 填充图标
            imgScroll.addView(llIconBg);

            ImageView ivLogoL = new ImageView(context);
            RelativeLayout.LayoutParams ivLLogoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivLLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ivLLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ivLLogoParams.setMargins(0, getWidth(20), 0, 0);
            ivLogoL.setLayoutParams(ivLLogoParams);
            ivLogoL.setBackgroundDrawable(util.getDrawable("assets/sign/draw_left_logo.png", scale * 1.35f));

            ImageView ivLogoR = new ImageView(context);
            RelativeLayout.LayoutParams ivRLogoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivRLogoParams.setMargins(0, getWidth(200), 0, 0);
            ivRLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivRLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ivLogoR.setLayoutParams(ivRLogoParams);
            ivLogoR.setBackgroundDrawable(util.getDrawable("assets/sign/draw_right_logo.png", scale * 1.6f));

            llBottom.addView(ivBefore);
            llBottom.addView(imgScroll);
            llBottom.addView(ivLast);
            llBox.addView(codeEt);
            llBox.addView(pasteBtn);
            llBox.addView(exchangeBtn);
            layout3.addView(llBox);
            rlPro.addView(ivPro);
            rlPro.addView(tvProgress);
            llBox1.addView(awardBtn);
            llBox1.addView(rlPro);
            layout4.addView(llBox1);
            layout2.addView(layout3);
            layout2.addView(layout4);
            // The time label goes inside the banner, so banner clicks also cover it.
            rlBn.addView(signBtn);
            rlBn.addView(fingerBtn);
            rlBn.addView(tvTime);
            layout1.addView(rlBn);
            layout1.addView(layout2);
            // layout1 is a RelativeLayout, so its children are placed by their own rules; add
            // order only decides which one is drawn on top.
            layout1.addView(ivLogoL);
            layout1.addView(ivLogoR);
            layout1.addView(llBottom);

            rlPanel.addView(layout1);
            rlPanel.addView(ivClose);
            // titleBtn is added to rlPanel after layout1 and ivClose, so it is drawn above them
            // where they overlap.
            rlPanel.addView(titleBtn);
            rlRoot.addView(rlPanel);
            setContentView(rlRoot);

            // Landscape progress does not depend on a measured view, so it is queued right away
            // without the portrait delay.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    /**
     * 设置点击事件
     */
    private void setFunction() {

        // Must run after loadView, because every listener here is set on a field that loadView
        // assigns.
        rlBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo();
            }
        });
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo();
            }
        });
        fingerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goTo();
            }
        });

        // arrowScroll moves the day strip one step left; ivLast below does the same to the right.
        ivBefore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgScroll.arrowScroll(View.FOCUS_LEFT);
            }
        });
        ivLast.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgScroll.arrowScroll(View.FOCUS_RIGHT);
            }
        });
        pasteBtn.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                // Uses the older android.content.ClipboardManager text API and copies whatever
                // text the clipboard holds straight into the code field.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                codeEt.setText(cm.getText());
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 点击兑换
        exchangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only one exchange runs at a time; clicks during a running request show the
                // in-progress toast instead.
                if (!isExchange) {
                    isExchange = true;
                    final String strCode = codeEt.getText().toString().trim();
                    // The code is trimmed first, so input made only of spaces counts as empty and
                    // releases the guard at once.
                    if ("".equals(strCode)) {
                        Toast.makeText(context, "请输入正确的兑换码", Toast.LENGTH_SHORT).show();
                        isExchange = false;
                    } else {

                        // Both lookups run on a new thread so the network work stays off the UI
                        // thread; results come back only as handler messages.
                        new Thread() {
                            @Override
                            public void run() {
                                // The length alone picks the path. A 7-character code such as
                                // ABC1234 asks SignBiz for new sign data; any other length, such
                                // as ABCDEFGH, is sent to SdkAPI.getCDKey as a reward key.
                                if (strCode.length() == 7) { // 兑换签到次数
                                    SignData signData = SignBiz.getInstance(context).getSignInfo(strCode);
                                    if (signData != null) {
                                        // The exchange succeeds only if the returned count is
                                        // greater than the current count. With a current count of
                                        // 3, a returned 5 succeeds, while 3, a lower count or null
                                        // data ends in the fail message.
                                        if (signData.getCount() > curSignData.getCount()) { // 兑换成功
                                            // curSignData is replaced before the message is sent,
                                            // so the handler draws progress from the new data.
                                            curSignData = signData;
                                            mHandler.sendEmptyMessage(EXCHANGE_SPECIAL_CODE_SUCCESS);
                                            // This path returns early, so the guard is cleared
                                            // here and the line after the if/else is not reached.
                                            isExchange = false;// 结束
                                            return;
                                        }
                                    }
                                    mHandler.sendEmptyMessage(EXCHANGE_SPECIAL_CODE_FAIL);
                                } else { // 领取奖励
                                    // The raw reply goes to the handler unparsed, and the handler
                                    // decides between success and failure.
                                    String reply = SdkAPI.getCDKey(strCode);
                                    Message msg = new Message();
                                    msg.what = EXCHANGE_CODE;
                                    msg.obj = reply;
                                    mHandler.sendMessage(msg);
                                }
                                // Reached after the fail message and after the CD-key message; the
                                // EXCHANGE_CODE handler clears the flag again.
                                isExchange = false;// 结束
                            }
                        }.start();
                    }
                } else {
                    Toast.makeText(context, "兑换中...", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 填写信息
        awardBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whether the user's info was already submitted is checked per sign-data version,
                // so a new version asks again.
                boolean isRecord = SignBiz.getInstance(context).isRecordUserInfo(curSignData.getVersion());
                if (isRecord) {
                    Toast.makeText(context, "已经提交过信息，等待客服联系", Toast.LENGTH_SHORT).show();
                } else {// 未提交信息
                    // When total is 0 or less, the click does nothing: no toast and no dialog.
                    if (curSignData.getTotal() > 0) { // 有奖励
                        if (curSignData.getCount() < curSignData.getTotal()) {// 未完成所有签到任务
                            Toast.makeText(context, "还没有完成所有签到任务", Toast.LENGTH_SHORT).show();
                        } else {
                            // Opens only when count has reached total, keyed by the same version
                            // used in the check above.
                            new SignInfoDialog(context, curSignData.getVersion()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载进度条
     */
    private void showProgress(int count, int total) {
        // Portrait uses the cropped bitmap as it is. Landscape crops at 1.4 times scale and then
        // passes the result through util.getBitmap with scale. The label shows count/total, such
        // as 3/7.
        if (height > width) {
            ivPro.setBackgroundDrawable(new BitmapDrawable(context.getResources(), getBitmap(count, total, scale)));
        } else {
            ivPro.setBackgroundDrawable(new BitmapDrawable(context.getResources(), util.getBitmap(getBitmap(count, total, scale * 1.4f), scale)));
        }
        tvProgress.setText(count + "/" + total);
    }

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * dialog. Every message from the timer and the worker thread is handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXCHANGE_CODE:
                    // The guard is cleared here as well as on the worker thread before any result
                    // is shown.
                    isExchange = false;
                    String reply = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(reply);
                        // A reply without a status key shows no toast and leaves the code field as
                        // it is. A status of 1 counts as success; any other value shows the
                        // wrong-code toast.
                        if (jsonObject.has("status")) {
                            if (jsonObject.getInt("status") == 1) {
                                Toast.makeText(context, "奖励已发放，请查收", Toast.LENGTH_SHORT).show();
                                // The full reply JSON is passed unchanged to
                                // SingleAPI.sendMessageToUnity under the giveUserReward name.
                                SingleAPI.sendMessageToUnity("giveUserReward", reply);
                                codeEt.setText("");
                            } else {
                                Toast.makeText(context, "请输入正确兑换码", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case EXCHANGE_SPECIAL_CODE_SUCCESS:
                    // Log type 2 marks a successful sign-count exchange, then the bar is redrawn
                    // from the replaced curSignData.
                    SignBiz.getInstance(context).sendSignLog(2); // 兑换成功的日志
                    showProgress(curSignData.getCount(), curSignData.getTotal());
                    codeEt.setText("");
                    Toast.makeText(context, "奖励已发放，请查收", Toast.LENGTH_SHORT).show();
                    break;
                case EXCHANGE_SPECIAL_CODE_FAIL:
                    Toast.makeText(context, "兑换码错误或已经使用", Toast.LENGTH_SHORT).show();
                    codeEt.setText("");
                    break;
                // Sent by loadView, with a delay in portrait and at once in landscape.
                case SHOW_PROGRESS:
                    showProgress(curSignData.getCount(), curSignData.getTotal());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void show() {
        // The window is shown before the null check, so missing data makes the dialog open and
        // then close at once instead of building views. loadView must come before setFunction.
        super.show();
        if (curSignData == null) {
            dismiss();
        } else {
            loadView();
            setFunction();
        }
    }
}
