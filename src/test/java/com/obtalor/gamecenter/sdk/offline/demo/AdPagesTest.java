/*
 * Drives the demo screen's ad buttons after Screens.start and checks which dialogs show, what
 * UnityPlayer messages reach the game and what toast appears. The ads come from all-param fetched
 * during init. Two tests feed their own JSON to GameAdBiz or ActivityCenterBiz before tapping.
 * tap, await and showing always act on the top dialog or the given class, so the order of taps
 * follows the stacking of dialogs.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import static com.obtalor.gamecenter.sdk.offline.demo.Screens.await;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.find;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.showing;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.tap;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityCenterDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ActivityDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.FullDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.GameAdNewDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** 公告, 弹框, 计费点公告, 活动中心 and 日志初始化: the pages fed by the server's all-param. */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

	@Before
	public void open() throws Exception {
		Screens.start();
	}

	/**
	 * Last message sent to the game. It throws if none was sent.
	 */
	private static String lastUnity() {
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void noticeShowsTheServersAdsOneByOneAndTheFullPage() throws Exception {
		// The game center asked the game whether ad 2 (type 6) can be ordered.
		assertTrue(UnityPlayer.messages.contains("SDKLinkUI.IsCanDoCharge(202|2|isShowAd)"));
		tap("公告");
		GameAdNewDialog ads = await(GameAdNewDialog.class);
		// The full page shows on top of the ads dialog, so the next 关闭 tap reaches the full page
		// first.
		assertNotNull(await(FullDialog.class));
		tap("关闭");
		assertNull(showing(FullDialog.class));
		assertNotNull(find("精彩活动 1/2"));
		// Claiming on ad 1 sends discount(201) and moves the dialog on to ad 2.
		tap("立即领取");
		assertEquals("SDKLinkUI.discount(201)", lastUnity());
		assertNotNull(find("精彩活动 2/2"));
		// Closing on the last ad ends the whole ads dialog.
		tap("关闭");
		assertFalse(ads.isShowing());
	}

	@Test
	public void popupWithTheAdsTurnedOffByTheGameShowsThePositionZeroPromo() throws Exception {
		// The game answers that neither ad can be shown.
		SdkAPI.isShowAd("1", false);
		// With both ads refused, the popup skips the ads dialog and shows the position-zero promo,
		// whose claim sends discount(301).
		SdkAPI.isShowAd("2", false);
		tap("弹框");
		await(ActivityDialog.class);
		assertNull(showing(GameAdNewDialog.class));
		tap("立即领取");
		assertEquals("SDKLinkUI.discount(301)", lastUnity());
	}

	@Test
	public void anAdForPayersShowsOnlyOnceThePlayersTotalReachesIt() throws Exception {
		// One ad with pay 6. A total of 5 does not show it, and raising the total to 6 does.
		GameAdBiz.getInstance(Global.gameContext).loadNetData(new JSONArray(
				"[{\"id\":5,\"type\":1,\"image\":\"http://cdn.gamecenter.example/img/ad_1.png\",\"pay\":6,\"pay_time\":0,\"content\":\"205\"}]"));
		SdkAPI.setPlayerTotalPrice(5);
		tap("公告");
		// The full page still opens and must be dismissed before checking that no ads dialog
		// followed.
		await(FullDialog.class).dismiss();
		assertNull(showing(GameAdNewDialog.class));
		SdkAPI.setPlayerTotalPrice(6);
		tap("公告");
		GameAdNewDialog ads = await(GameAdNewDialog.class);
		assertTrue(Screens.texts(ads.getWindow().getDecorView()).contains("精彩活动 1/1"));
	}

	@Test
	public void chargePointNoticeShowsThePositionZeroPromoTwiceAtMost() throws Exception {
		// Two rounds open and close the promo, then the third tap shows nothing.
		for (int i = 0; i < 2; i++) {
			tap("计费点公告");
			await(ActivityDialog.class);
			tap("关闭");
		}
		tap("计费点公告");
		assertNull(showing(ActivityDialog.class));
	}

	@Test
	public void aDailyPromoTakenTodayIsNotShownAgain() throws Exception {
		// idle runs the looper so whatever the call posted is handled before await. The second
		// call the same day shows no dialog once the first was claimed.
		SdkAPI.showInitAdByPositionT(1);
		Screens.idle();
		await(ActivityDialog.class);
		tap("立即领取");
		assertEquals("SDKLinkUI.discount(302)", lastUnity());
		SdkAPI.showInitAdByPositionT(1);
		Screens.idle();
		assertNull(showing(ActivityDialog.class));
	}

	@Test
	public void activityCenterListsTheServersEntriesAndAnEntryOpensItsPage() throws Exception {
		tap("活动中心");
		await(ActivityCenterDialog.class);
		assertNotNull(find("活动 2"));
		tap("活动 1");
		NewBrowserDialog page = await(NewBrowserDialog.class);
		// keys and values are parallel lists, so the id's value sits at the same index as the id
		// key.
		ArrayList<String> keys = ReflectionHelpers.getField(page, "keys");
		ArrayList<String> values = ReflectionHelpers.getField(page, "values");
		assertEquals("21", values.get(keys.indexOf("id")));
		assertTrue(ReflectionHelpers.<String>getField(page, "url").startsWith("http://games.example:8100/activity/?"));
	}

	@Test
	public void aSingleEntryOfTypeZeroOpensItsPageAtOnce() throws Exception {
		// One entry of type 0 is fed in, so the tap below opens its page directly and no list
		// dialog shows.
		ActivityCenterBiz.getInstance(Global.gameContext)
				.getActData(new JSONArray("[{\"id\":\"31\",\"type\":0,\"image\":\"http://cdn.gamecenter.example/img/center_1.png\"}]"));
		tap("活动中心");
		NewBrowserDialog page = await(NewBrowserDialog.class);
		assertNull(showing(ActivityCenterDialog.class));
		ArrayList<String> values = ReflectionHelpers.getField(page, "values");
		assertTrue(values.contains("31"));
	}

	@Test
	public void logInitToastsTheServersLogSwitches() throws Exception {
		tap("日志初始化");
		// The toast carries the server's log switches as the exact JSON string.
		assertEquals("{\"status\":1,\"data\":[1,1,1,0,1,1,1,1,0,1]}", toast());
	}
}
