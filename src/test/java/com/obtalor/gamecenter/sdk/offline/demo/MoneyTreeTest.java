/*
 * Tests both tree buttons of the demo screen through MoneyTreeDialog and MoneyTreeResultDialog.
 * shake presses the tree and waits for the result, and take presses the result's button and
 * returns the message the game got. The count text goes down from 5/5 with each shake, and a sixth
 * shake is refused with a toast. The last test swaps GameServerStub.assetsDir for a changed tree
 * config, waits for the game center to save it in tree_config.xml, then drops the MoneyTreeBiz
 * singleton so the saved file is read on the next open.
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

import android.view.View;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.biz.MoneyTreeBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeResultDialog;
import com.obtalor.gamecenter.server.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** 摇钱树 (both buttons): shaking the tree, its result handed to the game, five shakes a day. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTreeTest {

	/** The tree config the game center fetched. */
	private File saved;

	@Before
	public void open() throws Exception {
		Screens.start();
		// Deleted first, so a config fetched by an earlier test cannot change this one, and the
		// length wait below starts from an absent file.
		saved = new File(Screens.configDir(), "tree_config.xml");
		saved.delete();
	}

	/** Taps the tree and waits for the shake's result; returns it (type, text, what the game gets). */
	private static MoneyTreeResultDialog shake(MoneyTreeDialog tree) throws Exception {
		ReflectionHelpers.<View>getField(tree, "ivTree").performClick();
		return await(MoneyTreeResultDialog.class);
	}

	/** Presses the result's button and returns what the game got. */
	private static String take(MoneyTreeResultDialog result) {
		// The button closes the result, and the message it sent is the last one UnityPlayer
		// recorded.
		ReflectionHelpers.<View>getField(result, "ivBtn").performClick();
		assertFalse(result.isShowing());
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	@Test
	public void operatorTreeShakesAnAwardThatItsButtonHandsToTheGame() throws Exception {
		tap("摇钱树----运营商版本");
		MoneyTreeDialog tree = await(MoneyTreeDialog.class);
		assertNotNull(find("玩家每日有五次免费摇奖机会，点击摇钱树可领取如下豪华大礼"));
		assertNotNull(find("次数  5/5"));
		MoneyTreeResultDialog result = shake(tree);
		assertEquals("award", ReflectionHelpers.getField(result, "type"));
		String award = ReflectionHelpers.getField(result, "result");
		// An award looks like {"status":"1","data":"1_2_100"}: status 1, then data made of 1, one
		// digit and a number.
		assertTrue(award, award.matches("\\{\"status\":\"1\",\"data\":\"1_\\d_\\d+\"\\}"));
		assertEquals("SDKLinkUI.giveUserReward(" + award + ")", take(result));
		assertNotNull(find("次数  4/5"));
	}

	@Test
	public void generalTreeGivesFiveShakesADayAndRefusesTheSixth() throws Exception {
		tap("摇钱树----通用版");
		MoneyTreeDialog tree = await(MoneyTreeDialog.class);
		for (int i = 0; i < 5; i++) {
			MoneyTreeResultDialog result = shake(tree);
			String type = ReflectionHelpers.getField(result, "type");
			String got = ReflectionHelpers.getField(result, "result");
			// An award result goes to giveUserReward and any other type goes to discountForTree,
			// each with the result text.
			assertEquals(("award".equals(type) ? "SDKLinkUI.giveUserReward(" : "SDKLinkUI.discountForTree(") + got + ")",
					take(result));
		}
		assertNotNull(find("次数  0/5"));
		// A sixth press after 0/5 only toasts the refusal and opens no result dialog.
		ReflectionHelpers.<View>getField(tree, "ivTree").performClick();
		assertEquals("今天摇奖机会已经用完，请明天再来", toast());
		Screens.idle();
		assertNull(showing(MoneyTreeResultDialog.class));
		assertEquals(5, MoneyTreeBiz.getInstance(tree.getContext()).getMoneyTreeTimes());
	}

	@Test
	public void configFetchedWhenTheTreeClosesIsUsedNextTimeAndItsDiscountGoesToTheGame() throws Exception {
		// The served copy sets percent from 0 to 100 and fills charge, so a shake with this config
		// gives a charge result.
		Path served = Files.createTempDirectory("served");
		Files.createDirectories(served.resolve("tree"));
		String xml = new String(Files.readAllBytes(new File("src/main/assets/tree/tree_config.xml").toPath()),
				StandardCharsets.UTF_8).replace("<percent>0</percent><charge></charge>",
						"<percent>100</percent><charge>{\"chargeId\":2}</charge>");
		Files.write(served.resolve("tree/tree_config.xml"), xml.getBytes(StandardCharsets.UTF_8));
		String assets = GameServerStub.assetsDir;
		// The stub now serves from the temp directory, and the old path is put back in finally.
		GameServerStub.assetsDir = served.toString();
		try {
			// With this flag set, closing the tree fetches the config.
			Constants.isDownloadMoneyTree = true;
			tap("摇钱树----通用版");
			await(MoneyTreeDialog.class);
			ReflectionHelpers.<View>getField(Screens.top(), "ivClose").performClick();
			// The wait ends only when the saved file has as many bytes as the served one, so the
			// file is complete before it is read.
			assertTrue(TestHost.waitFor(() -> saved.length() == xml.getBytes(StandardCharsets.UTF_8).length));
			// The next start of the game reads the fetched config.
			ReflectionHelpers.setStaticField(MoneyTreeBiz.class, "instance", null);
			tap("摇钱树----通用版");
			MoneyTreeResultDialog result = shake(await(MoneyTreeDialog.class));
			assertEquals("charge", ReflectionHelpers.getField(result, "type"));
			assertEquals("SDKLinkUI.discountForTree({\"chargeId\":2})", take(result));
		} finally {
			// Restores the served path and removes the fetched file, so later tests use the
			// bundled config.
			GameServerStub.assetsDir = assets;
			saved.delete();
		}
	}
}
