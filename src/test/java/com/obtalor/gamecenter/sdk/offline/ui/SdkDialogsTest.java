package com.obtalor.gamecenter.sdk.offline.ui;

import static com.obtalor.gamecenter.sdk.offline.demo.Screens.await;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.find;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.idle;
import static com.obtalor.gamecenter.sdk.offline.Offline.last;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.tap;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.texts;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.demo.Screens;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckIconDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LotteryDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MessageDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RechargeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.UserMsgDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SdkAPI's other pages for the game: messages, lottery, web pages, cd-key, checks and prompts. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

	/**
	 * Collects every callback in the order they come; the check at the end depends on that order.
	 */
	private final List<Boolean> results = new ArrayList<Boolean>();

	@Before
	public void open() throws Exception {
		Screens.start();
	}

	@Test
	public void userMessagesListTheServersMessagesAndOpenOne() throws Exception {
		// Counts the unread messages: one of the two listed.
		assertEquals(1, SdkAPI.getUserMsgList());
		SdkAPI.showUserMsgT();
		UserMsgDialog msgs = await(UserMsgDialog.class);
		String list = texts(msgs.getWindow().getDecorView());
		assertTrue(list, list.contains("我的消息\n关闭\n你的排名上升了\n2024-01-03 09:00:00  未读\n签到奖励已发放\n2024-01-04 09:00:00  已读\n"));
		tap("你的排名上升了");
		tap("返回");
		// Opening a message and going back marks it read in the list.
		assertNotNull(find("2024-01-03 09:00:00  已读"));
		tap("关闭");
		assertFalse(msgs.isShowing());
		// The server still sends the message as unread; the device remembers it was read.
		assertEquals(0, SdkAPI.getUserMsgList());
	}

	@Test
	public void lotteryDrawsForDiamondsAndHandsThePrizeToTheGame() throws Exception {
		SdkAPI.showLotteryPage(100, 3);
		LotteryDialog lottery = await(LotteryDialog.class);
		// The two arguments show as gold 100 and diamonds 3.
		assertNotNull(find("金币：100    钻石：3"));
		tap("抽奖");
		String page = texts(lottery.getWindow().getDecorView());
		// One draw costs 2 diamonds: 3 becomes 1.
		assertTrue(page, page.contains("金币：100    钻石：1"));
		// A new player's first draw wins the prize the lottery config sets for it.
		assertTrue(page, page.contains("本次消耗钻石：2    今日已抽：1次\n抽奖\n恭喜获得：金币 x 100\n"));
		int n = UnityPlayer.messages.size();
		// The cost goes to the game before the prize, as the last two messages.
		assertEquals("SDKLinkUI.reduceUserItems(0)", UnityPlayer.messages.get(n - 2));
		// Here status and data are strings, unlike the cd-key path's number and list.
		assertEquals("SDKLinkUI.giveUserReward({\"status\":\"1\",\"data\":\"1_2_100\"})", UnityPlayer.messages.get(n - 1));
		tap("抽奖");
		// One diamond left is short of the cost of 2.
		assertEquals("钻石不足", toast());
	}

	@Test
	public void webPagesOpenInADialogThatCloseCurrentDialogCloses() throws Exception {
		SdkAPI.openDialogUrl("http://center.gamecenter.example:8100/notice");
		NewBrowserDialog page = await(NewBrowserDialog.class);
		WebView web = ReflectionHelpers.getField(page, "webView");
		assertEquals("http://center.gamecenter.example:8100/notice", shadowOf(web).getLastLoadedUrl());
		SdkAPI.closeCurrentDialog();
		assertFalse(page.isShowing());

		SdkAPI.showWebPage("21");
		NewBrowserDialog activity = await(NewBrowserDialog.class);
		String url = ReflectionHelpers.getField(activity, "url");
		assertTrue(url, url.startsWith("http://games.example:8100/activity/?&uid="));
		// The token sits between '&'s, so it is a whole parameter, not the start of a longer one.
		assertTrue(url, url.contains("&token=" + SdkAPI.getToken() + "&"));
		ArrayList<String> keys = ReflectionHelpers.getField(activity, "keys");
		ArrayList<String> values = ReflectionHelpers.getField(activity, "values");
		// keys and values are parallel lists; a missing "id" makes indexOf -1 and get throws.
		assertEquals("21", values.get(keys.indexOf("id")));
		assertTrue(keys.contains("data"));
		SdkAPI.closeCurrentDialog();
		assertFalse(activity.isShowing());
	}

	@Test
	public void cdKeyIsAskedForAndTheServersAnswerGoesToTheCallback() throws Exception {
		List<String> answers = new ArrayList<String>();
		SdkAPI.showCDKey(answers::add);
		idle();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("输入兑换码", shadowOf(ask).getTitle());
		Screens.first(ask.getWindow().getDecorView(), EditText.class).setText("GIFT2024");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestHost.waitFor(() -> !answers.isEmpty()));
		assertEquals("GIFT2024", last("get_packs").params.get("cdkey"));
		// The callback receives the server's reply as raw JSON text.
		assertEquals("{\"status\":1,\"data\":[\"1_2_100\"]}", answers.get(0));
		// The same key again is refused by the server.
		SdkAPI.showCDKey(answers::add);
		idle();
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Screens.first(ask.getWindow().getDecorView(), EditText.class).setText("GIFT2024");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestHost.waitFor(() -> answers.size() == 2));
		// A key already used answers status 0 through the same callback.
		assertEquals(0, new JSONObject(answers.get(1)).getInt("status"));
	}

	@Test
	public void nicknameDialogSendsTheNameOffTheMainThread() throws Exception {
		// As on a device, a connection made on the main thread fails.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the rest of the test running. It also lets the
			// finally block restore the old manager.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkConnect(String host, int port) {
				// Only a connection made on the main looper's thread fails; the same call from
				// another thread passes.
				if (Looper.getMainLooper().isCurrentThread()) {
					throw new NetworkOnMainThreadException();
				}
			}
		});
		try {
			SdkAPI.updateNickNameDialog();
			AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("输入昵称", shadowOf(ask).getTitle());
			Screens.first(ask.getWindow().getDecorView(), EditText.class).setText("飞行员");
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The request is only recorded if it ran off the main thread, since there it would
			// have thrown.
			assertTrue(TestHost.waitFor(() -> last("update_user_info") != null));
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals("飞行员", last("update_user_info").params.get("nickname"));
	}

	@Test
	public void checksAndPromptsReportTheAnswerToTheGame() throws Exception {
		SdkAPI.checkIcon(results::add);
		CheckIconDialog icon = await(CheckIconDialog.class);
		String question = texts(icon.getWindow().getDecorView());
		// Skips the 6 characters of "请点击图标：" and reads to the line's end: "请点击图标：太阳\n" gives "太阳".
		String wanted = question.substring(question.indexOf("请点击图标：") + 6, question.indexOf('\n', question.indexOf("请点击图标：")));
		tap(wanted);
		SdkAPI.checkIcon(results::add);
		icon = await(CheckIconDialog.class);
		question = texts(icon.getWindow().getDecorView());
		// Taps the icon not asked for. This relies on 太阳 and 月亮 both being shown.
		tap(question.contains("请点击图标：太阳") ? "月亮" : "太阳");

		SdkAPI.showMessage(2, "确定购买吗？", results::add);
		await(MessageDialog.class);
		assertNotNull(find("确定购买吗？"));
		tap("取消");
		SdkAPI.showMessage(1, "购买成功", results::add);
		await(MessageDialog.class);
		assertNull(find("取消"));
		tap("确定");

		SdkAPI.checkcharge(results::add);
		RechargeDialog charge = await(RechargeDialog.class);
		ReflectionHelpers.<View>getField(charge, "ivsms").performClick();
		ReflectionHelpers.<View>getField(charge, "ivConfirm").performClick();
		// In order: right icon, wrong icon, cancel, confirm, then the charge.
		assertEquals(Arrays.asList(true, false, false, true, true), results);

		SdkAPI.showDialog("活动已结束");
		ShowInfoDialog info = await(ShowInfoDialog.class);
		assertNotNull(find("活动已结束"));
		tap("知道了");
		assertFalse(info.isShowing());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void inLandscapeTheRankAndPaymentPanelsFitTheScreen() throws Exception {
		// In this landscape screen the height is the short side, so panels have the least room.
		int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		SdkAPI.getRankPage("0");
		idle();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Screens.first(prompt.getWindow().getDecorView(), EditText.class).setText("小王");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RankListDialog rank = await(RankListDialog.class);
		// The view with this id appears only after the ranks load, hence the wait.
		assertTrue(TestHost.waitFor(() -> rank.findViewById(16393) != null));
		int panel = ((View) rank.findViewById(16393).getParent()).getLayoutParams().height;
		assertTrue(panel + " of " + screen, panel <= screen);
		rank.dismiss();

		SdkAPI.checkcharge(results::add);
		RechargeDialog charge = await(RechargeDialog.class);
		// Two levels above the confirm button is the part whose layout height is added.
		View body = (View) ReflectionHelpers.<View>getField(charge, "ivConfirm").getParent().getParent();
		panel = charge.findViewById(0x1017).getHeight() + body.getLayoutParams().height;
		assertTrue(panel + " of " + screen, panel <= screen);
	}
}
