/*
 * Checks the rank flow through SdkAPI. After initGameCenter, the score, distance and data the game
 * sets go out in one add_score_bear_new request, and the score comes back in getRankList. A second
 * case uploads with only initAPI called and expects a login plus the new account's token on the
 * request.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A score the game sets and uploads shows in the rank list. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
	private Activity game;

	@Before
	public void setUp() throws Exception {
		Offline.reset();
		game = Offline.game();
	}

	@Test
	public void uploadedScoreShowsInTheRankList() throws Exception {
		SdkAPI.initGameCenter(game);
		// get_add_code_info reaching the server marks how far init must get before the upload
		// below.
		assertTrue(TestHost.waitFor(() -> Offline.last("get_add_code_info") != null));
		SdkAPI.setGameScore(987654);
		SdkAPI.setGameDistance(321);
		SdkAPI.setGameData("stage3");
		JSONObject up = new JSONObject(SdkAPI.uploadRankData());
		assertEquals(1, up.getInt("status"));
		// The score parameter is itself a JSON string that holds distance and data.
		JSONObject sent = new JSONObject(Offline.last("add_score_bear_new").params.get("score"));
		assertEquals(321, sent.getInt("distance"));
		assertEquals("stage3", sent.getString("data"));

		JSONArray rows = new JSONObject(SdkAPI.getRankList()).getJSONArray("data");
		// Row 0 holds the player's own entry, and its rank indexes the same array. With rank 3,
		// row 3 must show the player's nickname and score.
		JSONObject mine = rows.getJSONObject(0);
		assertEquals(987654, mine.getInt("score"));
		JSONObject shown = rows.getJSONObject(mine.getInt("rank"));
		assertEquals(AccountAPI.getCurrentAccount().nickname, shown.getString("nickname"));
		assertEquals(987654, shown.getInt("score"));
	}

	@Test
	public void uploadBeforeLoginLogsInAndGoesWithTheNewToken() throws Exception {
		// Only initAPI runs here and no initGameCenter, so the upload itself has to bring in the
		// account.
		SdkAPI.initAPI(game, 243);
		SdkAPI.setGameScore(500);
		assertEquals(1, new JSONObject(SdkAPI.uploadRankData()).getInt("status"));
		assertNotNull(AccountAPI.getCurrentAccount());
		// The token sent must be the one held by the account that now exists.
		assertEquals(AccountAPI.getCurrentAccount().token.value, Offline.last("add_score_bear_new").params.get("token"));
	}
}
