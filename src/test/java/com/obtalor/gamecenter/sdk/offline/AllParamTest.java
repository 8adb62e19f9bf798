/*
 * Tests what the all-param fetch made at start fills: the ad list, activity data, activity
 * centers, mail, the log switches in Constants.arrLogInit and Global.isShowFullPage, and the
 * behaviour that depends on them. The expected counts and values come from the server stub's
 * replies. Network failure is produced by pointing http.proxyPort at a closed port or at a local
 * HttpServer, and TestHost.setUp() in a finally block restores the normal setup afterwards. The
 * state is static and survives between calls, which is why one reply can clear a list that an
 * earlier reply filled.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.LogAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.demo.MainTest;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.offline.utils.WebPageDownLoader;
import com.obtalor.gamecenter.server.GameServerStub;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

/** What the start's all-param fetch fills: ads, activities, mail, log switches; and what rests on them. */
@RunWith(RobolectricTestRunner.class)
public class AllParamTest {
	private MainTest game;

	@Before
	public void setUp() throws Exception {
		Offline.reset();
		// The first test reads the fetched data without waiting, so it relies on the fetch having
		// finished by the time Offline.mainTest returns.
		game = Offline.mainTest();
	}

	@Test
	public void startFillsAdsActivitiesMailAndLogSwitches() {
		assertEquals(2, GameAdBiz.getInstance(game).getDataList().size());
		assertEquals("202", GameAdBiz.getInstance(game).getDataList().get(1).getValidate());
		assertEquals(1, ActivityBiz.getInstance(game).getLocalData().get(1).getSite());
		assertEquals("22", ActivityCenterBiz.getInstance(game).activityCenters.get(1).getId());
		assertNotNull(ActivityCenterBiz.getInstance(game).iconPath);
		assertEquals(3, MailBiz.getInstance().getMailList().size());
		// Ten switches; positions 3 and 8 (0-based) are off.
		assertArrayEquals(new int[] { 1, 1, 1, 0, 1, 1, 1, 1, 0, 1 }, Constants.arrLogInit);
		assertTrue(Global.isShowFullPage);

		// Counts requests so far to show that the button below answers from memory without asking
		// the server.
		int asked = GameServerStub.requests.size();
		Offline.find(game.getWindow().getDecorView(), "日志初始化").performClick();
		assertEquals("{\"status\":1,\"data\":[1,1,1,0,1,1,1,1,0,1]}", ShadowToast.getTextOfLatestToast());
		assertEquals(asked, GameServerStub.requests.size());
	}

	@Test
	public void failedFetchDropsTheSavedActivityAdsAndKeepsTheRest() throws Exception {
		// Binding port 0 gets a free port; closing it leaves a port that refuses connections, so
		// the fetch through that proxy fails.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			AllParamBiz.getInstance(game).getAllParam(SdkAPI.getToken());
		} finally {
			TestHost.setUp();
		}
		// A failed fetch removes only the saved activity data; ads, mail and switches keep the
		// values from the start.
		assertNull(ActivityBiz.getInstance(game).getLocalData());
		assertEquals(2, GameAdBiz.getInstance(game).getDataList().size());
		assertEquals(3, MailBiz.getInstance().getMailList().size());
		assertEquals(10, Constants.arrLogInit.length);
	}

	@Test
	public void repliesWithNoActivitiesClearTheActivityList() throws Exception {
		ActivityCenterBiz center = ActivityCenterBiz.getInstance(game);
		// A local server that answers every path with status 1 and no data, to show that a reply
		// without activities clears the list.
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", x -> {
			byte[] body = "{\"status\":1}".getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			center.getActData("1");
		} finally {
			server.stop(0);
			TestHost.setUp();
		}
		// Such a reply sets the list to null rather than keeping the earlier entries.
		assertNull(center.activityCenters);

		AllParamBiz.getInstance(game).getAllParam(SdkAPI.getToken());
		assertEquals(2, center.activityCenters.size());
		// An empty array clears the list in the same way.
		center.getActData(new JSONArray());
		assertNull(center.activityCenters);
	}

	@Test
	public void readingAMailLowersTheUnreadCountForGood() throws Exception {
		Offline.find(game.getWindow().getDecorView(), "邮件系统").performClick();
		// Two of the three mails start unread.
		assertEquals("未读消息 2", ShadowToast.getTextOfLatestToast());
		Dialog mail = ShadowDialog.getLatestDialog();
		ListView list = findList(mail.getWindow().getDecorView());
		list.performItemClick(null, 0, 0);
		assertEquals("奖励已发放", ShadowToast.getTextOfLatestToast());
		// Opening the first two mails lowers the count by one, not two.
		list.performItemClick(null, 1, 0);
		Offline.find(mail.getWindow().getDecorView(), "关闭").performClick();
		assertEquals("未读消息 1", ShadowToast.getTextOfLatestToast());

		// The server still sends the mail as unread; the device remembers it was read.
		SdkAPI.getMailList();
		// Reloading the list from the server does not bring the count back.
		assertEquals(1, SdkAPI.getNeverReadMailNum());
	}

	@Test
	public void logsAreSentOnlyWhenTheirSwitchIsOn() throws Exception {
		// Switches are indexed by log id minus one: log 1 reads position 0 (on), 4 reads position
		// 3 (off), 11 is past the ten entries and is dropped, and 8 reads position 7 (on).
		LogAPI.setChargeId(7);
		LogAPI.sendLog(1);
		LogAPI.setDeathDistance(99);
		LogAPI.sendLog(4);
		LogAPI.sendLog(11);
		LogAPI.sendLog(8);
		SdkAPI.addOnlineLog();
		assertTrue(TestHost.waitFor(() -> Offline.last("upload_log") != null
				&& Offline.last("upload_log").params.containsKey("consume_log")));
		GameServerStub.Request up = Offline.last("upload_log");
		JSONArray consume = new JSONArray(up.params.get("consume_log"));
		// Only log 1 reaches the consume log, with the charge id set before it; log 8 goes out as
		// the page log.
		assertEquals(1, consume.length());
		assertEquals(1, consume.getJSONObject(0).getInt("logid"));
		assertEquals(7, consume.getJSONObject(0).getInt("chargeId"));
		assertEquals(8, new JSONObject(up.params.get("page_log")).getInt("logid"));
		assertEquals(AccountAPI.getCurrentAccount().token.value, up.params.get("token"));
	}

	@Test
	public void logsBeforeTheSwitchesLoadAreDropped() throws Exception {
		// With no switches loaded, every log is dropped; after that, page log type 1 reads
		// position 0 (off) and type 2 reads position 1 (on).
		Constants.arrLogInit = null;
		LogAPI.sendLog(1);
		LogAPI.sendPageLogT(1, "{}", "cb");
		Constants.arrLogInit = new int[] { 0, 1 };
		LogAPI.sendPageLogT(1, "{\"page\":3}", "cb");
		LogAPI.sendPageLogT(2, "{\"page\":4}", "cb");
		SdkAPI.addOnlineLog();
		assertTrue(TestHost.waitFor(() -> Offline.last("add_recharge_log") != null));
		// Only the type 2 page log is sent, as an add_recharge_log whose score is its JSON.
		assertEquals(1, Offline.count("add_recharge_log"));
		assertEquals("{\"page\":4}", Offline.last("add_recharge_log").params.get("score"));
		GameServerStub.Request up = Offline.last("upload_log");
		// The upload may not happen at all, or may come without a consume log, since log 1 was
		// dropped.
		assertTrue(up == null || !up.params.containsKey("consume_log"));
	}

	@Test
	public void startSetsEveryPathAndTheAppsFilesStayItsOwn() throws Exception {
		assertEquals(PathConfig.PATH_DOWNLOAD + "/app", PathConfig.PATH_DOWNLOAD_APP);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Even with external storage mounted, downloaded web pages stay in the app's own storage.
		assertFalse(WebPageDownLoader.getWebPagePath(game).startsWith(Environment.getExternalStorageDirectory().getPath()));
		File dir = new File(game.getFilesDir(), "pages");
		FileUtil.sureDirExists(game, dir.getPath());
		assertTrue(dir.isDirectory());
		// The files directory is readable, writable and searchable by its owner only.
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(game.getFilesDir().toPath())));
	}

	@Test
	public void opNameFollowsTheSimsOperator() {
		ShadowTelephonyManager tm = shadowOf(Global.gameContext.getSystemService(TelephonyManager.class));
		tm.setSimOperator("46001");
		tm.setSimOperatorName("中国联通");
		// Operator code 46001 maps to "CU".
		assertEquals("CU", Utils.getOpName());
	}

	/**
	 * Depth-first search for the first ListView under a view; returns null if there is none. The
	 * loop's instanceof test stops at views that are not groups.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
