/*
 * Gives the game-center tests a common starting point and common checks. reset clears the SDK's
 * static fields and singletons and empties the server stub's recorded requests and logs. game or
 * mainTest then builds an activity, and mainTest waits until SignBiz holds sign data. last, count
 * and find inspect what the server stub received and what a view tree shows. reset must run before
 * an activity is built, because it sets Global.gameContext back to null.
 */
package com.obtalor.gamecenter.sdk.offline;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityBiz;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.biz.LotteryBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MoneyTreeBiz;
import com.obtalor.gamecenter.sdk.offline.biz.NewYearBiz;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.demo.MainTest;
import com.obtalor.gamecenter.sdk.offline.log.ConsumeLog;
import com.obtalor.gamecenter.sdk.offline.log.LogBiz;
import com.obtalor.gamecenter.sdk.offline.log.PageLog;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.models.RankData;
import com.obtalor.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.DownloadDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewYearDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.server.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the game-center tests share: a clean SDK state, a game activity and the server's requests. */
public final class Offline {
	private Offline() {
	}

	/** Starts the stand-in and drops the SDK's process state (statics and singletons) left by earlier tests. */
	public static void reset() throws Exception {
		TestHost.setUp();
		// Constants reads Global.gameContext when it is first loaded.
		Global.gameContext = RuntimeEnvironment.getApplication();
		Constants.arrLogInit = null;
		Constants.logInitJson = "";
		Constants.positionMap = null;
		Constants.curDeveloperType = 0;
		// Cleared only after Constants has been touched by the lines above, so no test starts with
		// a context left from an earlier one.
		Global.gameContext = null;
		Global.curAccount = null;
		Global.loginType = -1;
		Global.regTime = 1;
		Global.isShowFullPage = false;
		// Fresh empty models rather than null, so code reading rank or activity data right after
		// reset gets an object.
		Global.rankData = new RankData();
		Global.activityData = new ActivityData();
		// These SdkAPI fields are reached by reflection because the test cannot assign them
		// directly.
		ReflectionHelpers.setStaticField(SdkAPI.class, "isLoging", false);
		ReflectionHelpers.setStaticField(SdkAPI.class, "mListener", null);
		// Each listed class keeps a static field named instance. Nulling it means the next access
		// cannot reuse an object from an earlier test, and a class without that field makes reset
		// throw.
		for (Class<?> c : new Class<?>[] { AllParamBiz.class, GameAdBiz.class, ActivityBiz.class,
				ActivityCenterBiz.class, MailBiz.class, MoneyTreeBiz.class, LotteryBiz.class, LogBiz.class,
				SignBiz.class, NewYearBiz.class, SDKDrawableUtil.class, SDKGameboxToast.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		BrowserDialog.instance = null;
		DownloadDialog.isShow = false;
		NewYearDialog.isShow = false;
		NewYearDialog.newYearDialog = null;
		// Clears the messages the game received, so tests that read the last or count messages see
		// only their own.
		UnityPlayer.messages.clear();
		ReflectionHelpers.setStaticField(ConsumeLog.class, "consumeJsonLog", null);
		ConsumeLog.mHomeWatcher = null;
		PageLog.pageJsonLog = null;
		// Empties the server stub's request and log lists, so last and count report only this
		// test's traffic.
		GameServerStub.requests.clear();
		GameServerStub.logs.clear();
	}

	/** A plain activity as the game. */
	public static Activity game() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The last request the stand-in got at this endpoint, or null. */
	public static GameServerStub.Request last(String name) {
		// Scans from the end under the list's own lock, so the newest match wins. With requests
		// [a, b, a2] and name a, it returns a2; with no match it returns null.
		synchronized (GameServerStub.requests) {
			for (int i = GameServerStub.requests.size() - 1; i >= 0; i--) {
				if (GameServerStub.requests.get(i).name.equals(name)) {
					return GameServerStub.requests.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Number of recorded requests with exactly this name, 0 when none, read under the same lock as
	 * last.
	 */
	public static int count(String name) {
		int n = 0;
		synchronized (GameServerStub.requests) {
			for (GameServerStub.Request r : GameServerStub.requests) {
				if (r.name.equals(name)) {
					n++;
				}
			}
		}
		return n;
	}

	/** The demo screen as the game: its onCreate starts the game center; waits until the start has read the sign data. */
	public static MainTest mainTest() throws Exception {
		MainTest main = Robolectric.buildActivity(MainTest.class).setup().get();
		// waitFor polls the condition, and a false result fails the test with this message. The
		// singleton is read by reflection on each poll because init may create it later.
		assertTrue("init did not finish", TestHost.waitFor(() -> {
			SignBiz sign = ReflectionHelpers.getStaticField(SignBiz.class, "instance");
			return sign != null && sign.curSignData != null;
		}));
		return main;
	}

	/** The visible view under root that shows this text, or null. */
	public static View find(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals matches any CharSequence the TextView holds, styled text included, but
		// only the whole text, not a part of it.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			// Depth first in child order, so the first matching view found is returned.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
