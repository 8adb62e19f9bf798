/*
 * Drives PaymentJoy through the PaymentDemo activity under Robolectric and checks the dialogs it
 * shows and the results it sends to the game. setUp routes HTTP through GameServerStub, resets the
 * static billing, CM-init and isMaxMoney state, builds the activity and waits for CM init.
 * tearDown undoes the static changes and destroys the activity. Tests press buttons by their text,
 * answer the check dialog from its correctAnswer field, and read results by filtering the recorded
 * UnityPlayer messages.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.demo.PaymentDemo;
import com.obtalor.PaymentSdkV2.dialog.CheckCodeDialog;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.TestHost;
import com.obtalor.gamecenter.server.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * PaymentJoy as a game calls it, through the example screen PaymentDemo: start, charge (billing
 * stand-in unpaid unless a test sets it paid), exit, help/about and the begin logo. Results reach
 * the game as UnityPlayer messages "JavaInterface.handleResult(code)": 1 success, 2 failure.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
	private static final String FAILED = "JavaInterface.handleResult(2)";
	private static final String PAID = "JavaInterface.handleResult(1)";

	private ActivityController<PaymentDemo> demo;

	@Before
	public void setUp() throws Exception {
		// Runs before the activity is built, because onCreate already sends requests to the
		// server.
		TestHost.setUp();
		// The operator-config request (https://data.example) goes to the stand-in as well, which has
		// none: it fails at once (defaults kept) whatever the machine's DNS does.
		System.setProperty("https.proxyHost", System.getProperty("http.proxyHost"));
		System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
		// These statics live across tests in one JVM, so resetting them here keeps one test's
		// billing, CM flag and isMaxMoney out of the next.
		UnityPlayer.messages.clear();
		GameServerStub.requests.clear();
		GameInterface.setBillingPaid(false);
		PaymentJoy.setCmInit(false);
		PaymentJoy.isMaxMoney = "0";
		demo = Robolectric.buildActivity(PaymentDemo.class).setup();
		// The test waits until the CM flag is set, so each test starts from an initialised SDK.
		// waitFor gives up after 300 looper steps, and the assertion then fails.
		assertTrue(TestHost.waitFor(() -> PaymentJoy.getCmInit()));
	}

	@After
	public void tearDown() {
		// Clearing the proxy properties and static flags keeps later test classes in the JVM from
		// inheriting them.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		GameInterface.setBillingPaid(false);
		PaymentJoy.isMaxMoney = "0";
		demo.pause().stop().destroy();
	}

	@Test
	public void onCreateRegistersCmAdapterAndStartsGameCenter() throws Exception {
		// getCmInit was reset before onCreate: only PlatformCM.onCreate, run by the registration, sets it.
		assertTrue(PaymentJoy.getCmInit());
		// Game-center start runs asynchronously, so the test waits until GameServerStub has
		// recorded a get_all_param request.
		assertTrue(TestHost.waitFor(() -> requested("get_all_param")));
	}

	@Test
	public void chargeShowsNoticeOnceThenCheckAndReportsUnpaidAsFailure() {
		// The first charge shows the 计费提示 notice and then the check dialog. After the notice is
		// dismissed, a second charge shows no notice. Billing is unpaid, so each answered check
		// adds one FAILED.
		tap("购买");
		AlertDialog notice = showing(AlertDialog.class);
		assertEquals("计费提示", shadowOf(notice).getTitle().toString());
		answerCheck();
		assertEquals(Arrays.asList(FAILED), results());
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		tap("购买");
		assertNull(showing(AlertDialog.class));
		answerCheck();
		assertEquals(Arrays.asList(FAILED, FAILED), results());
	}

	@Test
	public void chargeReportsSuccessWhenBillingPaid() {
		GameInterface.setBillingPaid(true);
		tap("购买");
		answerCheck();
		assertEquals(Arrays.asList(PAID), results());
	}

	@Test
	public void chargeOfUnconfiguredPointFailsEvenWhenPaid() {
		GameInterface.setBillingPaid(true);
		// Point 5 is outside the configured points, so the answered check still ends in FAILED
		// although billing would pay.
		PaymentJoy.doCharge(5);
		answerCheck();
		assertEquals(Arrays.asList(FAILED), results());
	}

	@Test
	public void closedCheckFailsWithoutBilling() {
		GameInterface.setBillingPaid(true);
		tap("购买");
		CheckCodeDialog check = showing(CheckCodeDialog.class);
		((View) ReflectionHelpers.getField(check, "ivClose")).performClick();
		assertFalse(check.isShowing());
		assertEquals(Arrays.asList(FAILED), results());
	}

	@Test
	public void checkOffChargesAtOnce() {
		// curOpen 0 turns the check off, so the charge goes straight to billing and reports PAID
		// with no dialog.
		Constants.curOpen = 0;
		GameInterface.setBillingPaid(true);
		tap("购买");
		assertNull(showing(CheckCodeDialog.class));
		assertEquals(Arrays.asList(PAID), results());
	}

	/** Server isMaxMoney other than "0": points 0..4 of config.txt are checked first, others fail at once. */
	@Test
	public void prePayRoutingKnowsTheConfiguredPoints() {
		PaymentJoy.isMaxMoney = "1";
		PaymentJoy.doCharge(5);
		assertNull(showing(CheckCodeDialog.class));
		assertEquals(Arrays.asList(FAILED), results());
		PaymentJoy.doCharge(4);
		assertNotNull(showing(CheckCodeDialog.class));
	}

	@Test
	public void exitEndsGameOnceConfirmedAndIgnoresSecondPress() {
		// Synchronized because the trap's callback runs on whichever thread calls System.exit.
		final List<Integer> exits = Collections.synchronizedList(new ArrayList<Integer>());
		Runnable untrap = TestHost.trapExit(exits::add);
		try {
			// Two presses before any posted work runs: the final assertion expects one exit, so
			// the second press must add none.
			tap("退出");
			tap("退出");
			// The tap itself does not finish the activity; that happens in posted work.
			assertFalse(demo.get().isFinishing());
			// Five 100 ms looper steps let the delayed exit run. The trap throws SecurityException
			// out of the looper, and catching it keeps the remaining steps going.
			for (int i = 0; i < 5; i++) {
				try {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				} catch (SecurityException trapped) {
				}
			}
		} finally {
			untrap.run();
		}
		assertEquals(Arrays.asList(0), exits);
		assertTrue(demo.get().isFinishing());
	}

	@Test
	public void helpAndAboutComeFromHelpabout() {
		assertEquals("点击“购买”可购买游戏道具，购买前请确认网络正常。按返回键或“退出”退出游戏。", PaymentJoy.gethelpstr());
		assertEquals("本游戏为单机游戏，游戏中的道具购买通过运营商短信计费。", PaymentJoy.getaboutstr());
	}

	@Test
	public void initLogoShowsBeginLogoForItsTime() {
		PlatformAdapter.initLogo(demo.get());
		Dialog logo = ShadowDialog.getLatestDialog();
		assertTrue(logo.isShowing());
		ImageView image = (ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(128, bitmap.getWidth());
		assertEquals(64, bitmap.getHeight());
		// Still showing at 1.9 s and gone by 2.1 s, so the logo stays for about two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(logo.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(logo.isShowing());
	}

	/** More games with no adapter page and no default page set opens nothing (no handler: a crash). */
	@Test
	public void moreGamesWithoutPageStartsNothing() {
		// With checkActivities on, starting an activity that nothing resolves throws, so an
		// unresolvable intent fails the test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PaymentJoy.startMoreGame(demo.get());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(demo.get()).getNextStartedActivity());
	}

	@Test
	public void ipReportPostsTheWifiAddress() {
		// Presents a connected Wi-Fi network whose address is the loopback address, so the
		// reported ip must read 127.0.0.1.
		ConnectivityManager cm = (ConnectivityManager) demo.get().getSystemService("connectivity");
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) demo.get().getSystemService("wifi")).setConnectionInfo(wifi);
		// Calling run directly does the report on the test thread, so it is recorded before the
		// loop below reads the requests.
		new IpReportThread().run();
		GameServerStub.Request report = null;
		synchronized (GameServerStub.requests) {
			for (GameServerStub.Request r : GameServerStub.requests) {
				// The last accesswan.html request is kept. If none was made, report stays null and
				// the assertions throw NullPointerException.
				if (r.name.equals("accesswan.html")) {
					report = r;
				}
			}
		}
		assertEquals("127.0.0.1", report.params.get("ip"));
		assertEquals("1", report.params.get("pass"));
	}

	private static boolean requested(String name) {
		synchronized (GameServerStub.requests) {
			for (GameServerStub.Request r : GameServerStub.requests) {
				if (r.name.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Keeps only JavaInterface messages in recorded order, so assertions compare the whole
	 * sequence of results.
	 */
	private static List<String> results() {
		List<String> found = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String m : UnityPlayer.messages) {
				if (m.startsWith("JavaInterface.")) {
					found.add(m);
				}
			}
		}
		return found;
	}

	/**
	 * Returns the last-shown dialog of that type that is still showing, or null.
	 */
	private static <T extends Dialog> T showing(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				found = type.cast(d);
			}
		}
		return found;
	}

	private void tap(String text) {
		find(demo.get().getWindow().getDecorView(), text).performClick();
	}

	/** Answers the check dialog on screen right: taps its two digits. */
	private static void answerCheck() {
		// correctAnswer is read by reflection and split into its first character and the rest, and
		// each part is tapped as a button.
		CheckCodeDialog check = showing(CheckCodeDialog.class);
		String answer = ReflectionHelpers.getField(check, "correctAnswer");
		View root = check.getWindow().getDecorView();
		find(root, answer.substring(0, 1)).performClick();
		find(root, answer.substring(1)).performClick();
		assertFalse(check.isShowing());
	}

	/** The clickable view showing text. */
	private static View find(View v, String text) {
		// Only views with a click listener match. The search is depth-first in child order, and
		// contentEquals compares characters whatever CharSequence the view holds.
		if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
