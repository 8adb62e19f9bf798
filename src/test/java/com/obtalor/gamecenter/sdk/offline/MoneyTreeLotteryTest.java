/*
 * Tests the money tree's and the lottery's configs and the counts each keeps per day. A downloaded
 * XML config under Constants.PATH_CONFIG is used when it parses, and the assets otherwise. Daily
 * counts sit in shared preferences beside a yyyy-MM-dd date, and a stored date other than today
 * counts as zero. MoneyTreeBiz and LotteryBiz are singletons, so a test clears MoneyTreeBiz's
 * static instance by reflection to make it reload its config and counts. setUp deletes both
 * downloaded files so each test starts from the assets unless it writes its own config.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.LotteryBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MoneyTreeBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.models.LotteryItem;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The money tree's and the lottery's configs, and the counts they keep per day. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTreeLotteryTest {
	private Activity game;
	private File treeFile;
	private File lotteryFile;

	@Before
	public void setUp() throws Exception {
		Offline.reset();
		game = Offline.game();
		SdkAPI.initAPI(game, 243);
		// Root directory chosen by whether Tools.hasSdCard reports a card.
		File root = Tools.hasSdCard(game) ? Environment.getExternalStorageDirectory()
				: new File("/data/data/" + game.getPackageName());
		treeFile = new File(root, Constants.PATH_CONFIG + "tree_config.xml");
		lotteryFile = new File(root, Constants.PATH_CONFIG + "lottery_config.xml");
		// Removing any downloaded file left from earlier runs makes the asset config the starting
		// point.
		treeFile.delete();
		lotteryFile.delete();
	}

	@Test
	public void moneyTreeGivesFiveShakesADay() {
		MoneyTreeBiz tree = MoneyTreeBiz.getInstance(game);
		// Five entries in the number list give five shakes a day.
		assertEquals(5, tree.util.getNumberList().size());
		assertTrue(tree.showResult(false)[2].contains("\"1_"));
		// Six shakes are asked for but the count stops at five, after which showResult returns
		// null.
		for (int i = 0; i < 6; i++) {
			tree.addMoneyTreeTimes();
		}
		assertEquals(5, tree.getMoneyTreeTimes());
		assertNull(tree.showResult(false));

		// A past date in the preferences means the stored count belongs to another day.
		game.getSharedPreferences("money_tree_file", Context.MODE_PRIVATE).edit()
				.putString("money_tree_date_key", "2000-01-01").commit();
		// A new instance reads the preferences again and finds no shakes for today.
		ReflectionHelpers.setStaticField(MoneyTreeBiz.class, "instance", null);
		assertEquals(0, MoneyTreeBiz.getInstance(game).getMoneyTreeTimes());
	}

	@Test
	public void usedUpTreeRefusesAShakeAndClosingFetchesTheConfig() throws Exception {
		// Five shakes under today's date, in the same yyyy-MM-dd form, use up the day.
		game.getSharedPreferences("money_tree_file", Context.MODE_PRIVATE).edit()
				.putInt("money_tree_times_key", 5)
				.putString("money_tree_date_key", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
		// With this flag set, closing the dialog downloads the tree config.
		Constants.isDownloadMoneyTree = true;
		MoneyTreeDialog dialog = new MoneyTreeDialog(game, true);
		dialog.show();
		// The label shows the shakes left today out of five.
		assertTrue(Offline.find(dialog.getWindow().getDecorView(), "次数  0/5") != null);
		((View) ReflectionHelpers.getField(dialog, "ivTree")).performClick();
		assertEquals("今天摇奖机会已经用完，请明天再来", ShadowToast.getTextOfLatestToast());

		dialog.dismiss();
		// Closing downloads the config and sends a click log, both after dismiss returns, so the
		// test waits for a non-empty file and the log.
		assertTrue(TestHost.waitFor(() -> treeFile.length() > 0 && Offline.last("add_game_click_log") != null));
		ReflectionHelpers.setStaticField(MoneyTreeBiz.class, "instance", null);
		// The reloaded singleton reads the downloaded config and finds three items.
		assertEquals(3, MoneyTreeBiz.getInstance(game).util.getItemList().size());
	}

	@Test
	public void brokenDownloadedConfigsFallBackToTheAssets() throws Exception {
		treeFile.getParentFile().mkdirs();
		try {
			// Empty files cannot be parsed, so both classes fall back to the assets: three tree
			// items and six lottery items.
			treeFile.createNewFile();
			lotteryFile.createNewFile();
			assertEquals(3, MoneyTreeBiz.getInstance(game).util.getItemList().size());
			assertEquals(6, LotteryBiz.getInstance(game).util.getItemList().size());
		} finally {
			treeFile.delete();
			lotteryFile.delete();
		}
	}

	@Test
	public void returningPlayersDrawEndsAndADrawWithNoAwardGivesTheDefaultPrize() throws Exception {
		// A downloaded config whose jackpot type only the first item has, and no award for no two alike.
		lotteryFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(lotteryFile)) {
			out.write(("<lottery><items><item><id>1</id><type>1</type><name>钻石</name></item>"
					+ "<item><id>2</id><type>2</type><name>金币</name></item>"
					+ "<item><id>3</id><type>3</type><name>体力</name></item></items>"
					+ "<numbers><number><times>1</times><charge>0</charge><price>2</price><same>0</same></number></numbers>"
					+ "<percents><percent><same>0</same><pencent>50</pencent></percent>"
					+ "<percent><same>2</same><pencent>40</pencent></percent><percent><same>3</same><type>1</type></percent></percents>"
					+ "<awards><award><same>2</same><reward key=\"2\">2_500</reward></award>"
					+ "<award><same>3</same><reward key=\"1\">50</reward></award></awards></lottery>").getBytes("UTF-8"));
		}
		// Ten draws already recorded, so the draws below run as a returning player's; the key is
		// spelled as the code spells it.
		game.getSharedPreferences("lottery_file", Context.MODE_PRIVATE).edit().putInt("lottery_times_ley", 10).commit();
		LotteryBiz lottery = LotteryBiz.getInstance(game);
		// The draws run in a daemon thread with a five-second join, so a draw that never returns
		// fails the test instead of hanging it.
		Thread draws = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				lottery.getRandomData();
			}
		});
		draws.setDaemon(true);
		draws.start();
		draws.join(5000);
		assertFalse(draws.isAlive());

		// Three different items match no award in this config, yet two prize items come back, the
		// second with amount 1000.
		ArrayList<LotteryItem> prize = lottery.checkLottery(new int[] { 1, 2, 3 });
		assertEquals(2, prize.size());
		assertEquals(1000, prize.get(1).getAmount());
		// The downloaded config is still the one in use.
		assertEquals(3, lottery.util.getItemList().size());
	}

	@Test
	public void lotteryCountsTodaysDrawsAndStopsWhenDiamondsRunOut() throws Exception {
		SdkAPI.showLotteryPage(100, 5);
		TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog lottery = ShadowDialog.getLatestDialog();
		View root = lottery.getWindow().getDecorView();
		assertTrue(Offline.find(root, "本次消耗钻石：2    今日已抽：0次") != null);
		Offline.find(root, "抽奖").performClick();
		Offline.find(root, "抽奖").performClick();
		// After two draws at 2 diamonds each, 1 diamond is left (5 − 2 − 2), too few for a third
		// draw.
		assertTrue(Offline.find(root, "金币：100    钻石：1") != null);
		assertTrue(Offline.find(root, "本次消耗钻石：2    今日已抽：2次") != null);
		Offline.find(root, "抽奖").performClick();
		assertEquals("钻石不足", ShadowToast.getTextOfLatestToast());
		// The refused third draw is counted neither in today's draws nor in the total.
		assertEquals(2, LotteryBiz.getInstance(game).getTodayTimes(game));
		assertEquals(2, LotteryBiz.getInstance(game).getLottertyTimes());

		// The daily count has its own preferences file and date, so moving that date into the past
		// zeroes today's count and leaves the total at two.
		game.getSharedPreferences("lottery_times_file", Context.MODE_PRIVATE).edit()
				.putString("lottery_times_time_key", "2000-01-01").commit();
		assertEquals(0, LotteryBiz.getInstance(game).getTodayTimes(game));
		assertEquals(2, LotteryBiz.getInstance(game).getLottertyTimes());
	}
}
