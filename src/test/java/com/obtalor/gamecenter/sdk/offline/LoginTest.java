/*
 * Tests the game center's start: the first start quick-registers, logs in, fetches all params with
 * the new token and saves a login record, and later starts log in with that record instead of
 * registering again. A start counts as finished once the get_add_code_info request reaches the
 * server stub, so the tests wait for that request before checking anything. Saved records live in
 * the app's storage and outlast Offline.reset(), while the current account does not.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The game center's first start and the later ones: quick-register, login, the saved record. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		Offline.reset();
	}

	@Test
	public void firstStartRegistersAndLogsInNextStartLogsInWithTheSavedRecord() throws Exception {
		Activity game = Offline.game();
		SdkAPI.initGameCenter(game);
		// The get_add_code_info request marks the end of the start sequence.
		assertTrue(TestHost.waitFor(() -> Offline.last("get_add_code_info") != null));
		Account first = AccountAPI.getCurrentAccount();
		assertNotNull(first.token.value);
		assertEquals(1, Offline.count("quick_reg"));
		assertEquals(first.username, Offline.last("user_login").params.get("username"));
		// The all-param fetch goes out with the token from the login just made.
		assertEquals(first.token.value, Offline.last("get_all_param").params.get("token"));
		Account saved = AccountAPI.getLastLoginRecord(game);
		assertEquals(first.username, saved.username);
		assertEquals(first.token.value, saved.token.value);

		// The next start: a new process keeps only what was saved.
		Offline.reset();
		SdkAPI.initGameCenter(Offline.game());
		assertTrue(TestHost.waitFor(() -> Offline.last("get_add_code_info") != null));
		assertEquals(0, Offline.count("quick_reg"));
		// The second start logs in with the saved token and registers nothing.
		assertEquals(first.token.value, Offline.last("user_login").params.get("token"));
		Account second = AccountAPI.getCurrentAccount();
		assertEquals(first.username, second.username);
		// The record read through the first start's activity carries the new login's token, so
		// each login rewrites it.
		assertEquals(second.token.value, AccountAPI.getLastLoginRecord(game).token.value);
	}

	@Test
	public void startWithARefusedPasswordLeavesNoAccountAndKeepsTheRecord() throws Exception {
		Activity game = Offline.game();
		SdkAPI.initAPI(game, 243);
		String name = "user" + System.nanoTime();
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		Account saved = AccountAPI.getLastLoginRecord(game);
		// Changing the saved password makes the next start's login fail.
		saved.password = "changed";
		new AccountBiz(game).saveLoginRecord(saved);

		Offline.reset();
		SdkAPI.initGameCenter(game);
		assertTrue(TestHost.waitFor(() -> Offline.last("get_add_code_info") != null));
		assertNull(AccountAPI.getCurrentAccount());
		// With the login refused, the all-param fetch still goes out, with an empty token.
		assertEquals("", Offline.last("get_all_param").params.get("token"));
		// An existing record blocks quick registration even when its login fails.
		assertEquals(0, Offline.count("quick_reg"));
		Protocol<Account> p = SdkAPI.fastLogin();
		assertEquals(0, p.head.status);
		assertEquals("密码错误", p.head.msg);
		assertNull(p.body);
		// A wrong password keeps the record.
		assertEquals(name, AccountAPI.getLastLoginRecord(game).username);
	}

	@Test
	public void unknownSavedUserIsForgottenAndTheNextLoginRegistersAnew() {
		Activity game = Offline.game();
		SdkAPI.initAPI(game, 243);
		// A record for a name the server has never seen.
		Account ghost = new Account();
		ghost.username = "nobody" + System.nanoTime();
		ghost.password = "x";
		new AccountBiz(game).saveLoginRecord(ghost);

		Protocol<Account> p = SdkAPI.fastLogin();
		// An unknown user gives status -1, unlike 0 for a wrong password, and both the record and
		// the current account are cleared.
		assertEquals(-1, p.head.status);
		assertEquals("用户不存在", p.head.msg);
		assertNull(AccountAPI.getLastLoginRecord(game));
		assertNull(AccountAPI.getCurrentAccount());

		// With no record left, the next fast login quick-registers and saves the new account as
		// the record.
		assertNotNull(SdkAPI.fastLogin().body);
		assertEquals(1, Offline.count("quick_reg"));
		assertEquals(AccountAPI.getCurrentAccount().username, AccountAPI.getLastLoginRecord(game).username);
	}

	@Test
	public void longAndBooleanRecordsReadBackAsText() {
		Activity game = Offline.game();
		// A long and a boolean are written into the same "types" record.
		RecordUtil.writeRecord(game, "types", "count", 5L);
		RecordUtil.writeRecord(game, "types", "on", true);
		HashMap<String, String> all = RecordUtil.readAllRecord(game, "types");
		String count = all.get("count");
		String on = all.get("on");
		// readAllRecord returns every value as its text form.
		assertEquals("5", count);
		assertEquals("true", on);
	}
}
