package com.obtalor.gamecenter.sdk.offline.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.Global;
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
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.DownloadDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewYearDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.server.GameServerStub;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * What the screen tests share: MainTest as a user opens it (after the game center's init has
 * logged in and read all-param and the sign data from the stand-in), taps by text, the dialog on
 * top and the last toast.
 */
public final class Screens {
	private Screens() {
	}

	/** Drops the game center's process state left by earlier tests, then opens MainTest and waits for its init. */
	public static MainTest start() throws Exception {
		TestHost.setUp();
		// Frames come as the clock moves, so a view that spins for ever (the rank page's loading
		// icon) does not keep the looper busy at one instant.
		ShadowChoreographer.setPaused(true);
		// Constants reads Global.gameContext when it is first loaded.
		Global.gameContext = RuntimeEnvironment.getApplication();
		Constants.logInitJson = "";
		Constants.positionMap = null;
		Global.gameContext = null;
		Global.curAccount = null;
		Global.isShowFullPage = false;
		Global.activityData = new ActivityData();
		ReflectionHelpers.setStaticField(SdkAPI.class, "isLoging", false);
		for (Class<?> c : new Class<?>[] { AllParamBiz.class, GameAdBiz.class, ActivityBiz.class,
				ActivityCenterBiz.class, MailBiz.class, MoneyTreeBiz.class, LotteryBiz.class, SignBiz.class,
				NewYearBiz.class, SDKDrawableUtil.class, SDKGameboxToast.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ReflectionHelpers.setStaticField(SdkAPI.class, "mListener", null);
		BrowserDialog.instance = null;
		DownloadDialog.isShow = false;
		NewYearDialog.isShow = false;
		NewYearDialog.newYearDialog = null;
		GameServerStub.requests.clear();
		UnityPlayer.messages.clear();
		MainTest main = Robolectric.buildActivity(MainTest.class).setup().get();
		assertTrue("init did not finish", TestHost.waitFor(() -> {
			SignBiz sign = ReflectionHelpers.getStaticField(SignBiz.class, "instance");
			return sign != null && sign.curSignData != null;
		}));
		return main;
	}

	/** Where the game center keeps the files it fetches (tree config, new-year files): the host path the app writes to. */
	public static File configDir() {
		return new File((Tools.hasSdCard(Global.gameContext) ? Environment.getExternalStorageDirectory().getPath()
				: "/data/data/" + Global.gameContext.getPackageName()) + "/" + Constants.PATH_CONFIG);
	}

	/**
	 * Presses the view showing this text on the top dialog (or on MainTest when none is open); as a
	 * touch does, a text that does not react itself hands the press to the button or list row holding it.
	 */
	public static void tap(String text) throws Exception {
		View v = find(text);
		assertNotNull("nothing shows " + text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				assertTrue(text + " does not react", list.performItemClick(v, position, list.getItemIdAtPosition(position)));
				idle();
				return;
			}
			v = (View) v.getParent();
		}
		assertTrue(text + " does not react", v.performClick());
		idle();
	}

	/** The view showing this text on the top dialog (or on MainTest when none is open), or null. */
	public static View find(String text) {
		Dialog d = top();
		View root = d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
		return find(root, text);
	}

	public static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

	/** The first view of this class in the tree, or null. */
	public static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static MainTest activity() {
		return (MainTest) Global.gameContext;
	}

	/** The dialog opened last that is still showing, or null. */
	public static Dialog top() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The showing dialog of this class, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Dialog> T showing(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return (T) d;
			}
		}
		return null;
	}

	/** Waits (running the main looper) until a dialog of this class shows. */
	public static <T extends Dialog> T await(Class<T> type) throws InterruptedException {
		assertTrue(type.getSimpleName() + " did not show", TestHost.waitFor(() -> showing(type) != null));
		idle();
		return showing(type);
	}

	/** The text of the last toast shown. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Everything a view tree shows as text, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The last request the stand-in got at this endpoint, or null. */
	public static GameServerStub.Request last(String name) {
		synchronized (GameServerStub.requests) {
			for (int i = GameServerStub.requests.size() - 1; i >= 0; i--) {
				if (GameServerStub.requests.get(i).name.equals(name)) {
					return GameServerStub.requests.get(i);
				}
			}
		}
		return null;
	}
}
