/*
 * Drives the sign page of the offline SDK under Robolectric and checks both its screen and the
 * requests that reach the server. Each test opens the page from the demo screen and starts at zero
 * of seven signs. It then types codes through the dialog's private fields and waits for the toast
 * that answers each exchange. The tests cover sign codes, gift codes, a server that cannot be
 * reached, and the prize form that opens after all seven signs.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import static com.obtalor.gamecenter.sdk.offline.demo.Screens.await;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.find;
import static com.obtalor.gamecenter.sdk.offline.Offline.last;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.tap;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.SignDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.SignInfoDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

/** 签到: the sign page with the server's sign data, its code exchange and the prize form. */
@RunWith(RobolectricTestRunner.class)
public class SignPageTest {

	/**
	 * Filled in by open() before every test; the tests read its private views by field name, so
	 * renaming codeEt, exchangeBtn or awardBtn in SignDialog breaks them.
	 */
	private SignDialog sign;

	@Before
	public void open() throws Exception {
		Screens.start();
		tap("签到");
		// Waiting for "0/7" after the dialog appears makes every test start only once the server's
		// sign data has been drawn.
		sign = await(SignDialog.class);
		// The page draws its progress shortly after it opens.
		assertTrue(TestHost.waitFor(() -> find("0/7") != null));
	}

	/** Types a code into the page and presses exchange; waits for the page's answer toast. */
	private void exchange(String code) throws Exception {
		ReflectionHelpers.<EditText>getField(sign, "codeEt").setText(code);
		// The count is taken before the click, so the wait needs a new toast; an older toast with
		// the same text would not end it.
		int before = ShadowToast.shownToastCount();
		ReflectionHelpers.<View>getField(sign, "exchangeBtn").performClick();
		assertTrue(TestHost.waitFor(() -> ShadowToast.shownToastCount() > before));
	}

	@Test
	public void showsTheServersSignDataAndASignCodeRaisesTheCount() throws Exception {
		exchange("ABC1234");
		assertEquals("ABC1234", last("get_add_code_info").params.get("code"));
		assertEquals("奖励已发放，请查收", toast());
		assertNotNull(find("1/7"));
		// The same code again does not count twice.
		exchange("ABC1234");
		// The server stub records each sign code per account as "sign:" plus the code and raises
		// the count only for a new code, so the repeat leaves the page at 1/7.
		assertEquals("兑换码错误或已经使用", toast());
		assertNotNull(find("1/7"));
	}

	@Test
	public void aGiftCodeHandsTheServersAwardToTheGameAndAWrongOneIsRefused() throws Exception {
		// This code goes to get_cdkey_goods rather than get_add_code_info, and the stub's answer
		// for it reaches Unity as the giveUserReward message checked below.
		exchange("GIFT2024");
		assertEquals("GIFT2024", last("get_cdkey_goods").params.get("cdkey"));
		assertEquals("奖励已发放，请查收", toast());
		assertEquals("SDKLinkUI.giveUserReward({\"status\":1,\"data\":[\"1_2_100\"]})",
				UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
		exchange("NOSUCHKEY");
		// The two refusals differ by one character, so these asserts pin which text an unknown key
		// gives and which an empty one gives.
		assertEquals("请输入正确兑换码", toast());
		exchange("");
		assertEquals("请输入正确的兑换码", toast());
	}

	@Test
	public void withTheServerOutOfReachAnExchangeFailsAndThePageStays() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 yields a free port that the try block closes again, so the proxy then points at a
		// port where nothing listens and each request fails at once.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			exchange("GIFT2024");
			assertEquals("数据异常，请稍后再试", toast());
			// Even with no server, a sign code answers with the used-code toast and not the data
			// error shown for the gift code.
			exchange("ABC1234");
			assertEquals("兑换码错误或已经使用", toast());
		} finally {
			// Restoring the port lets later tests in this JVM reach the stub server again.
			System.setProperty("http.proxyPort", port);
		}
		assertTrue(sign.isShowing());
		assertNotNull(find("0/7"));
	}

	@Test
	public void prizeFormOpensOnlyWhenAllSignsAreDoneAndRefusesABadPhone() throws Exception {
		View award = ReflectionHelpers.getField(sign, "awardBtn");
		award.performClick();
		assertEquals("还没有完成所有签到任务", toast());
		// Seven distinct codes, CODE001 to CODE007, each count once, taking the page from 0/7 to
		// 7/7.
		for (int i = 1; i <= 7; i++) {
			exchange("CODE00" + i);
		}
		assertNotNull(find("7/7"));
		award.performClick();
		SignInfoDialog form = await(SignInfoDialog.class);
		EditText name = ReflectionHelpers.getField(form, "etName");
		EditText tel = ReflectionHelpers.getField(form, "etTel");
		name.setText("张三");
		// The name alone fails the empty check, an eleven-digit number the stub cannot accept
		// fails the format check, and only the third phone passes.
		tap("确认提交");
		assertEquals("输入不能为空", toast());
		tel.setText("12345678901");
		tap("确认提交");
		assertEquals("手机号码格式不对", toast());
		tel.setText("13812345678");
		tap("确认提交");
		assertTrue(TestHost.waitFor(() -> !form.isShowing()));
		assertEquals("信息提交成功", toast());
		// The form is sent as one JSON string in the data field, so the phone is read back by
		// parsing it.
		assertEquals("13812345678", new JSONObject(last("get_real_goods").params.get("data")).getString("phone"));
		award.performClick();
		assertEquals("已经提交过信息，等待客服联系", toast());
	}
}
