package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.obtalor.gamecenter.server.GameServerStub;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

/** What the tests share: the game-server stand-in as the JVM's proxy, the manifest's permissions, waiting, System.exit trapped. */
public final class TestHost {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private TestHost() {
	}

	/** Starts the game-server stand-in (once) and grants the app the permissions its manifest asks for. */
	public static Application setUp() throws Exception {
		GameServerStub.startAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		return app;
	}

	/** Runs the main looper (100 ms of simulated time a step) while worker threads go on, until done holds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 300 steps: 30 s of simulated looper time and about 6 s of real sleep,
		// then returns false.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			// Real time for worker threads: the simulated clock does not wait for them.
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Presses a view as a touch on it does: a view that takes no press hands it to the view holding
	 * it, and a list row is pressed through its list. Returns whether anything took the press.
	 */
	public static boolean press(View v) {
		// The climb stops at the root view, whose parent is no View, and the root is pressed even
		// without a listener.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			// A list row is pressed through the list's item click, which its own click listener
			// does not get.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				return list.performItemClick(v, position, list.getItemIdAtPosition(position));
			}
			v = (View) v.getParent();
		}
		return v.performClick();
	}

	/**
	 * Traps the app's System.exit: it hands its status to onExit, then throws a SecurityException
	 * instead of ending the JVM. Returns what puts back the security manager it replaces.
	 */
	public static Runnable trapExit(final IntConsumer onExit) {
		SecurityManager old = System.getSecurityManager();
		// Both checkPermission overrides allow everything, so installing this manager refuses
		// nothing else the tests do, including putting the old one back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				onExit.accept(status);
				// Throwing keeps System.exit from ending the JVM; the exception unwinds through
				// the app's code to its caller.
				throw new SecurityException("exit " + status);
			}
		});
		return () -> System.setSecurityManager(old);
	}
}
