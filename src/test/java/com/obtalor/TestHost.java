package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obtalor.gamecenter.server.GameServerStub;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the game-server stand-in as the JVM's proxy, the manifest's permissions, waiting. */
public final class TestHost {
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
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
