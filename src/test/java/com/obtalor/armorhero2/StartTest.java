/*
 * Robolectric tests of the start screen and the welcome screen. On a first run, StartActivity
 * shows a dialog while it writes data.txt under the app's data directory and obb.txt on external
 * storage, stores true under "state" in the "ccdata" preferences only when both writes succeed,
 * and opens WelcomeActivity either way. A later run that finds the flag set skips the dialog.
 * WelcomeActivity's CountDownView opens the PSTART activity when it runs out or when tapped, and
 * only once.
 */
package com.obtalor.armorhero2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.obtalor.armorhero2.v7.app.StartActivity;
import com.obtalor.armorhero2.v7.app.WelcomeActivity;
import com.obtalor.armorhero2.v7.view.CountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Fully qualified class name of the activity the welcome screen starts; tests compare it as a
	 * string to the started intent's component.
	 */
	private static final String PSTART = "com.obtalor.gamecenter.sdk.offline.demo.MainTest";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts StartActivity, checks its dialog is up, then polls until an activity start is
	 * recorded; returns null if none appears.
	 */
	private Intent unpack() throws InterruptedException {
		Robolectric.buildActivity(StartActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent next = null;
		// At most 100 rounds of 20 ms, so about two seconds of real time; the sleep gives time to
		// work the looper does not run, and idle then runs whatever was posted to the main thread.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void firstRunUnpacksBothArchivesThenOpensWelcome() throws Exception {
		// A file cut short by a run that was killed while writing it is written again.
		File data = new File("/data/data/" + app.getPackageName() + "/data.txt");
		// The parent directory may not exist yet in the test's file system, and the write below
		// would fail without it.
		data.getParentFile().mkdirs();
		Files.write(data.toPath(), "game".getBytes());
		Intent next = unpack();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app.getSharedPreferences("ccdata", 0).getBoolean("state", false));
		// The stale "game" content is replaced by the full archive content.
		assertEquals("game data placeholder\n", new String(Files.readAllBytes(data.toPath())));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "obb.txt").isFile());
	}

	@Test
	public void failedUnpackIsTriedAgainNextRun() throws Exception {
		File obb = new File(Environment.getExternalStorageDirectory(), "obb.txt");
		// A directory at the file's path makes writing obb.txt fail, while data.txt can still be
		// written.
		obb.mkdirs();
		// A failed unpack still goes on to the welcome screen, but leaves the flag false so the
		// next run tries again.
		assertEquals(WelcomeActivity.class.getName(), unpack().getComponent().getClassName());
		assertFalse(app.getSharedPreferences("ccdata", 0).getBoolean("state", false));
		// With the directory gone, the second run can write the file and sets the flag.
		obb.delete();
		unpack();
		assertTrue(app.getSharedPreferences("ccdata", 0).getBoolean("state", false));
		assertTrue(obb.isFile());
	}

	@Test
	public void laterRunSkipsStraightToWelcome() {
		app.getSharedPreferences("ccdata", 0).edit().putBoolean("state", true).commit();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// No dialog at all, since nothing is unpacked.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void countdownOpensPstartActivity() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// At 2.5 s the countdown has not ended; after another second (3.5 s in all) it has, so it
		// fires between those two times, matching the "3s" label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertFalse(welcome.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(PSTART, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void tapOnCountdownOpensPstartActivity() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) welcome.findViewById(android.R.id.content);
		// Relies on the layout's shape: the countdown is the first child of the content view's
		// first child.
		CountDownView countdown = (CountDownView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
		assertEquals("3s", countdown.getText().toString());
		countdown.performClick();
		assertEquals(PSTART, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// Letting the full countdown time pass after the tap starts nothing more, so the timer
		// does not launch a second time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
