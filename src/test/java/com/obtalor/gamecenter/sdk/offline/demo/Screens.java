package com.obtalor.gamecenter.sdk.offline.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.TestHost;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Offline;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		// Frames come as the clock moves, so a view that spins for ever (the rank page's loading
		// icon) does not keep the looper busy at one instant.
		ShadowChoreographer.setPaused(true);
		// Drops the state before opening MainTest, so the init that runs while it opens starts
		// from nothing an earlier test left behind.
		Offline.reset();
		return Offline.mainTest();
	}

	/** Where the game center keeps the files it fetches (tree config, new-year files): the host path the app writes to. */
	public static File configDir() {
		// Takes the same SD-card branch as the game center. A test that chose the other path would
		// look in a folder the app never wrote to.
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
		// press() must return true; a view that shows the text but takes no press fails here, not
		// later.
		assertTrue(text + " does not react", TestHost.press(v));
		// Runs whatever the press posted, so the next find or toast sees its result.
		idle();
	}

	/** The view showing this text on the top dialog (or on MainTest when none is open), or null. */
	public static View find(String text) {
		Dialog d = top();
		// Only one window is searched: while a dialog is open, text on MainTest behind it is not
		// found.
		View root = d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
		return Offline.find(root, text);
	}

	/** The first view of this class in the tree, or null. */
	public static <T extends View> T first(View v, Class<T> type) {
		// Depth first in child order; v itself wins over its children.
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
		// Fails with ClassCastException if the context is not a MainTest, for example before
		// start().
		return (MainTest) Global.gameContext;
	}

	/** The dialog opened last that is still showing, or null. */
	public static Dialog top() {
		// Robolectric keeps dismissed dialogs in this list too, in the order they were shown,
		// hence the isShowing check and the walk from the end.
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
		// Walks from the oldest, so with two of one class showing, this returns the earlier.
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
		// The dialog shows before it has drawn. Idling lets the views it posts exist before the
		// caller reads them.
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
		// A GONE or INVISIBLE view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts give no line, so children "A", "" and "B" yield "A\nB\n"; every line, the
		// last too, ends in '\n'.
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
		// Each call moves the clock 100 ms and runs what falls due, paused frames included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
