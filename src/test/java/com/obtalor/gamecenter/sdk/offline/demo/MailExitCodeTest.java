/*
 * Covers the demo screen's mail, check-code and exit buttons. Each test calls Screens.start
 * itself, and the check-code helpers reach into CheckCodeNewDialog's private fields by reflection
 * to read the question and press answer buttons. Mail checks the unread toast, the list text, a
 * reward sent once and the count after closing. Check code checks a right answer, a wrong one, and
 * three wrong ones in a row. Exit checks that only the dialog's own exit button finishes MainTest.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import static com.obtalor.gamecenter.sdk.offline.demo.Screens.await;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.find;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.tap;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CheckCodeNewDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ExitGameDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** 邮件系统, 验证码 and 退出游戏. */
@RunWith(RobolectricTestRunner.class)
public class MailExitCodeTest {

	@Test
	public void mailToastsTheUnreadCountListsTheMailAndCountsAgainOnClose() throws Exception {
		Screens.start();
		tap("邮件系统");
		// The unread count is toasted on the tap, before the mail dialog opens.
		assertEquals("未读消息 2", toast());
		MailDialog mail = await(MailDialog.class);
		String list = Screens.texts(mail.getWindow().getDecorView());
		// The list text is the failure message, so a mismatch shows everything the dialog held.
		assertTrue(list, list.contains("系统维护完成\n2024-01-02 08:00:00  已读"));
		assertTrue(list, list.contains("周末活动奖励\n2024-01-06 12:00:00  未读"));
		// Reading an unread mail hands its reward to the game once.
		tap("欢迎来到游戏中心，送你100金币");
		assertEquals("SDKLinkUI.giveUserReward(1_2_100)", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		tap("返回");
		tap("欢迎来到游戏中心，送你100金币");
		tap("返回");
		// Opening the same mail a second time sends no second reward, so exactly one
		// giveUserReward message exists.
		assertEquals(1, UnityPlayer.messages.stream().filter(m -> m.contains("giveUserReward")).count());
		tap("关闭");
		assertFalse(mail.isShowing());
		// Closing counts again, and the mail read above drops the count from 2 to 1.
		assertEquals("未读消息 1", toast());
		// Sent again by the server, the mail read here stays read.
		SdkAPI.getMailList();
		assertEquals(1, SdkAPI.getNeverReadMailNum());
	}

	@Test
	public void anEmptyMailBoxSaysSo() throws Exception {
		Screens.start();
		// An empty array leaves no mail, so the count is 0 and the dialog shows its empty text.
		MailBiz.getInstance().getMailList(new JSONArray());
		tap("邮件系统");
		assertEquals("未读消息 0", toast());
		await(MailDialog.class);
		assertNotNull(find("暂无邮件"));
	}

	/** Taps the answer button that shows this digit. */
	private static void answer(CheckCodeNewDialog check, String digit) {
		// Matches a button by its whole text, and fails the test when no button shows the digit.
		for (TextView b : ReflectionHelpers.<ArrayList<TextView>>getField(check, "viewList")) {
			if (digit.contentEquals(b.getText())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no answer " + digit);
	}

	private static String question(CheckCodeNewDialog check, String line) {
		// Reads the named TextView field of the dialog, such as tvNum1, tvNum2 or tvInput.
		return ReflectionHelpers.<TextView>getField(check, line).getText().toString();
	}

	/** A digit on the buttons that is not the first one asked for: tapped twice, a wrong answer. */
	private static String wrong(CheckCodeNewDialog check) {
		// get() throws when every button shows the digit in tvNum1.
		return ReflectionHelpers.<ArrayList<TextView>>getField(check, "viewList").stream()
				.map(b -> b.getText().toString()).filter(d -> !d.equals(question(check, "tvNum1")))
				.findFirst().get();
	}

	@Test
	public void checkCodeToastsTrueForTheRightAnswerAndFalseAfterThreeWrongOnes() throws Exception {
		Screens.start();
		tap("验证码");
		CheckCodeNewDialog check = await(CheckCodeNewDialog.class);
		assertNotNull(find("验证"));
		// The right answer is tvNum1's digit, then tvNum2's, pressed in that order.
		answer(check, question(check, "tvNum1"));
		answer(check, question(check, "tvNum2"));
		Screens.idle();
		assertFalse(check.isShowing());
		assertEquals("true", toast());
		// Shown again, the same dialog takes a wrong answer as the first time.
		check.show();
		Screens.idle();
		String digit = wrong(check);
		answer(check, digit);
		answer(check, digit);
		assertTrue(check.isShowing());
		// A wrong answer keeps the dialog open and shows the error text in tvInput.
		assertEquals("输入有误，请重新输入", question(check, "tvInput"));
		check.dismiss();

		tap("验证码");
		CheckCodeNewDialog again = await(CheckCodeNewDialog.class);
		// Each round checks that the dialog is still open before answering wrong. After the third
		// round it closes and the toast says false.
		for (int i = 0; i < 3; i++) {
			assertTrue(again.isShowing());
			String wrong = wrong(again);
			answer(again, wrong);
			answer(again, wrong);
			Screens.idle();
		}
		assertFalse(again.isShowing());
		assertEquals("false", toast());
	}

	@Test
	public void exitGameAsksFirstAndOnlyTheExitButtonEndsTheGameScreen() throws Exception {
		MainTest main = Screens.start();
		tap("退出游戏");
		ExitGameDialog exit = await(ExitGameDialog.class);
		assertNotNull(find("确定要退出游戏吗？"));
		// Continuing closes only the dialog and leaves MainTest running.
		tap("继续游戏");
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		tap("退出游戏");
		await(ExitGameDialog.class);
		// The dialog's button has the same label as MainTest's, and find searches the top dialog
		// first, so this tap hits the dialog's exit.
		tap("退出游戏");
		assertTrue(main.isFinishing());
	}
}
