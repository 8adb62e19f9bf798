/*
 * Tests the SDK's rank page and new-year page under Robolectric, with the stub server answering
 * over the HTTP proxy. The rank tests open the page and answer the nickname prompt through the
 * helper below. They then read the dialog's text and check which requests reach the server. The
 * new-year test clears the downloaded files and fails one download with the proxy pointed at a
 * dead port. It then completes the download and checks the page's three tabs and the reopen, which
 * skips the download.
 */
package com.obtalor.gamecenter.sdk.offline.ui;

import static com.obtalor.gamecenter.sdk.offline.demo.Screens.await;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.idle;
import static com.obtalor.gamecenter.sdk.offline.Offline.last;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.showing;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.texts;
import static com.obtalor.gamecenter.sdk.offline.demo.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.demo.Screens;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.DownloadDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewYearDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.RankListDialog;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** SdkAPI's rank page (nickname first, then the ranks) and the new-year page (download, then three tabs). */
@RunWith(RobolectricTestRunner.class)
public class RankNewYearTest {

	/** The nickname prompt on screen: types the name and presses the button. */
	private static void nickname(String name, int button) {
		// The prompt is the newest AlertDialog Robolectric saw, and its first EditText is the
		// nickname field; idle() then runs what the button posted to the main looper.
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		EditText field = Screens.first(prompt.getWindow().getDecorView(), EditText.class);
		field.setText(name);
		prompt.getButton(button).performClick();
		idle();
	}

	@Test
	public void rankPageAsksANicknameFirstThenListsTheRanksWithThePlayersOwnRow() throws Exception {
		Screens.start();
		SdkAPI.setGameScore(4000);
		SdkAPI.uploadRankData();
		// The score is set and uploaded before the page opens, so the list the page fetches after
		// the nickname already holds 4000 for this player.
		SdkAPI.getRankPage("");
		idle();
		RankListDialog rank = showing(RankListDialog.class);
		// A name of spaces is refused with the empty-nickname toast, so blank text counts as
		// empty.
		nickname("  ", DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestHost.waitFor(() -> "昵称为空".equals(toast())));
		nickname("小王", DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestHost.waitFor(() -> texts(rank.getWindow().getDecorView()).contains("我的分数\n4000")));
		assertEquals("小王", last("update_user_info").params.get("nickname"));
		// An empty argument to getRankPage goes out as type "0".
		assertEquals("0", last("get_rank_bear").params.get("type"));
		idle();
		String page = texts(rank.getWindow().getDecorView());
		// Other tests' players may rank too: the player's row sits below 5000.
		String above = page.substring(0, page.indexOf("\n小王\n4000\n"));
		String rankNo = above.substring(above.lastIndexOf('\n') + 1);
		assertTrue(page, above.contains("小明\n5000"));
		// The page ends with the player's own row, which the stub sends first, with the rank set
		// to the player's place in the sorted list.
		assertTrue(page, page.endsWith("我的排名\n" + rankNo + "\n我的昵称\n小王\n我的分数\n4000\n"));

		// Next time the ranks show at once.
		rank.dismiss();
		// With the nickname already set, no prompt appears, and the argument "1" goes out
		// unchanged as the type.
		SdkAPI.getRankPage("1");
		RankListDialog again = await(RankListDialog.class);
		assertTrue(TestHost.waitFor(() -> texts(again.getWindow().getDecorView()).contains("我的分数\n4000")));
		assertEquals("1", last("get_rank_bear").params.get("type"));
	}

	@Test
	public void cancellingTheNicknameClosesTheRankPage() throws Exception {
		Screens.start();
		SdkAPI.getRankPage("0");
		idle();
		RankListDialog rank = showing(RankListDialog.class);
		// Cancelling the nickname, even with an empty field, closes the rank dialog instead of
		// leaving it open without ranks.
		nickname("", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(rank.isShowing());
	}

	@Test
	public void newYearPageDownloadsItsFilesThenOpensWithThreeTabs() throws Exception {
		Screens.start();
		File files = new File(Screens.configDir(), "newyear");
		if (files.exists()) {
			try (Stream<Path> all = Files.walk(files.toPath())) {
				// Files.walk lists each directory before its contents, so the reverse order
				// deletes files first and each directory only once it is empty.
				all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		SdkAPI.showNewYearPage(10, 1, 1, "2024-02-10", false);
		DownloadDialog download = await(DownloadDialog.class);
		View button = ReflectionHelpers.getField(download, "ivBtn");
		// With the network down the download fails and its button comes back to try again.
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so the download fails; the old port is put back before the
		// retry.
		System.setProperty("http.proxyPort", "1");
		button.performClick();
		assertTrue(TestHost.waitFor(() -> "下载失败，请检查网络".equals(toast())));
		System.setProperty("http.proxyPort", port);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// Once the download finishes, the dialog's curPageStatus becomes NOT_AWARD_TYPE, and
		// NewYearBiz keeps the same stage for the next time the page opens.
		assertTrue(TestHost.waitFor(() -> ReflectionHelpers.<Integer>getField(download, "curPageStatus") == DownloadDialog.NOT_AWARD_TYPE));
		// The stage is kept for a reopened page.
		assertEquals(DownloadDialog.NOT_AWARD_TYPE, NewYearBiz.getInstance().getDownloadStatus());
		// The stub builds newyear.zip on request from its newyear resources, and its
		// new_year_activity.xml must appear unpacked under the config directory.
		assertNotNull(last("newyear.zip"));
		assertTrue(new File(files, "new_year_activity.xml").isFile());
		// At this stage a further press closes the download dialog, sends the 14_8 reward to Unity
		// and opens the new-year page.
		button.performClick();
		assertFalse(download.isShowing());
		assertTrue(UnityPlayer.messages.contains("SDKLinkUI.giveUserReward({\"status\":1,\"data\":[\"14_8\"]})"));
		NewYearDialog year = await(NewYearDialog.class);
		String page = texts(year.getWindow().getDecorView());
		assertTrue(page, page.contains("两周年限定\n贴福字活动\n红包券兑换\n"));
		// The first tab shows neither the red-packet count nor the rules, so each tap below can be
		// told apart by which of the two appears.
		assertFalse(page, page.contains("拥有红包") || page.contains("规则"));
		Screens.tap("红包券兑换");
		assertTrue(texts(year.getWindow().getDecorView()).contains("拥有红包18个"));
		Screens.tap("贴福字活动");
		page = texts(year.getWindow().getDecorView());
		assertTrue(page, page.contains("规则") && !page.contains("拥有红包"));
		year.dismiss();
		// Opened again, the page shows at once.
		SdkAPI.showNewYearPage(10, 1, 1, "2024-02-10", false);
		idle();
		// With the files present and the stage kept, the page opens without the download dialog.
		assertNull(showing(DownloadDialog.class));
		await(NewYearDialog.class);
	}
}
