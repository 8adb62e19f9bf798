/*
 * Tests AccountAPI register, login, password change and logout against the server stub, checking
 * both the results and the requests the stub recorded through Offline.last. Each test registers a
 * name made unique by System.nanoTime, so it does not collide with accounts made by earlier tests.
 * Logout's server call completes later than the method returns, so that test polls with
 * TestHost.waitFor.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.AccountAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.AppNet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AccountAPI as a game calls it: register, login, new password, logout; and requests made with its token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Activity game;
	private String name;

	@Before
	public void setUp() throws Exception {
		Offline.reset();
		game = Offline.game();
		SdkAPI.initAPI(game, 243);
		// Nanosecond time makes the name unique per test, since the server refuses a name already
		// taken.
		name = "user" + System.nanoTime();
	}

	@Test
	public void registerLogsInAndTheAccountLogsInAgainWithItsPassword() {
		// The arguments are name, password, email, phone and 1; a successful registration also
		// makes the new account the current one.
		Protocol<Account> reg = AccountAPI.reg(game, name, "secret1", "me@mail.example", "13800000000", 1);
		assertEquals(name, reg.body.username);
		assertEquals("me@mail.example", AccountAPI.getCurrentAccount().email);
		assertEquals("me@mail.example", Offline.last("user_reg").params.get("email"));

		// Clearing the current account makes the login below start from nothing rather than from
		// the registered session.
		Global.curAccount = null;
		Protocol<Account> login = AccountAPI.login(game, name, "secret1", true, true);
		// Status 1 is success here; the refusal test shows 0 for a refusal.
		assertEquals(1, login.head.status);
		assertEquals(name, AccountAPI.getCurrentAccount().username);
		assertNotNull(AccountAPI.getCurrentAccount().token.value);
	}

	@Test
	public void registeringATakenNameGivesTheServersRefusal() {
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		Global.curAccount = null;
		Protocol<Account> again = AccountAPI.reg(game, name, "other", "", "", 1);
		// A refusal carries status 0, the server's message and no body, and leaves no current
		// account.
		assertEquals(0, again.head.status);
		assertEquals("用户名已存在", again.head.msg);
		assertNull(again.body);
		assertNull(AccountAPI.getCurrentAccount());
	}

	@Test
	public void newPasswordLogsInAndTheOldOneIsRefused() {
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		// A successful change also rewrites the saved login record's password, so the next
		// automatic login uses it.
		assertTrue(AccountAPI.updatePassword(game, name, "secret1", "secret2"));
		assertEquals("secret2", AccountAPI.getLastLoginRecord(game).password);

		// The old password now gives a null body.
		assertNull(AccountAPI.login(game, name, "secret1", true, true).body);
		assertEquals(name, AccountAPI.login(game, name, "secret2", true, true).body.username);
	}

	@Test
	public void wrongOldPasswordChangesNothing() {
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		// With a wrong old password the method returns false and the saved record keeps the old
		// password.
		assertFalse(AccountAPI.updatePassword(game, name, "wrong", "secret2"));
		assertEquals("secret1", AccountAPI.getLastLoginRecord(game).password);
		assertNotNull(AccountAPI.login(game, name, "secret1", true, true).body);
	}

	@Test
	public void logoutDropsTheAccountAtOnceAndTheServerDropsItsToken() throws Exception {
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		// Captured before logout, since logout clears the current account.
		final String token = AccountAPI.getCurrentAccount().token.value;
		AccountAPI.logout(game);
		assertNull(AccountAPI.getCurrentAccount());
		// After logout the account's JSON form is the empty string, not null.
		assertEquals("", AccountAPI.getCurrentAccountJson());
		// The logout request arrives after logout returns, so the test waits for it before reading
		// its parameters.
		assertTrue(TestHost.waitFor(() -> Offline.last("user_logout") != null));
		assertEquals(token, Offline.last("user_logout").params.get("token"));
	}

	@Test
	public void commonCallWithAnEmptyDataObjectGoesWithTheToken() throws Exception {
		AccountAPI.reg(game, name, "secret1", "", "", 1);
		// An empty data object is enough: the reply's user data shows the request carried the
		// current token.
		JSONObject info = new JSONObject(SdkAPI.commonMethod("get_user_info", "{}"));
		assertEquals(name, info.getJSONObject("user").getString("username"));
	}

	@Test
	public void requestsGoOutWithoutTheIdsThatCannotBeRead() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Activity.TELEPHONY_SERVICE);
		// Without permission to read phone state the IMEI cannot be read; requests must still go
		// out, just without that field.
		shadowOf(tm).setReadPhoneStatePermission(false);
		try {
			assertEquals(name, AccountAPI.reg(game, name, "secret1", "", "", 1).body.username);
			assertNull(Offline.last("user_reg").params.get("imei"));
			new AppNet(game).getAppInfo(243);
			assertNotNull(Offline.last("get_app_info"));
		} finally {
			// Restored in finally so a failed assertion does not leave the permission off.
			shadowOf(tm).setReadPhoneStatePermission(true);
		}
	}
}
