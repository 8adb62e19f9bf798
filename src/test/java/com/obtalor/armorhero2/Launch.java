package com.obtalor.armorhero2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.TestHost;
import com.obtalor.armorhero2.v7.app.StartActivity;
import com.obtalor.gamecenter.server.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The app's start, with Robolectric as the host (the README's start command): launches the
 * launcher activity as a user does, then each activity that the one on screen starts, runs the
 * main looper as time passes, prints what each screen shows (view texts, open dialogs, toasts)
 * and presses the taps named in -Dtaps (comma separated; a view's text, or where it shows none
 * its id, printed [#id], or [@n] for the n-th such view with no id; "name=text" types into a
 * field printed [input #id] or [input @n]). The device's storage is kept
 * in target/device between runs; delete it for a new device.
 * -Dactivity names another activity of the manifest to start instead of the launcher.
 * The run ends as the app does: when the last screen finishes (no taps are pressed after it) or
 * when the app calls System.exit, which is trapped and printed as "== app exit n".
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Absolute, so the same folder is used wherever the app later resolves paths from.
	 */
	static final Path DEVICE = Paths.get("target", "device").toAbsolutePath();

	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * The last screen text printed, so a screen that has not changed is not printed again at each
	 * step.
	 */
	private String shown = "";
	/** Clickable views that show no text and have no id, named @1, @2, ... in the order last printed. */
	private final List<View> unnamed = new ArrayList<>();
	/**
	 * How many of the shown toasts are already printed; the list only grows during the run.
	 */
	private int toasts;
	/** The status of the app's first System.exit, which ends the run as it ends the process on a device. */
	private volatile Integer exitStatus;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Decided before createDirectories below makes the folder exist.
		boolean newDevice = !Files.exists(DEVICE);
		Path sdcard = DEVICE.resolve("sdcard");
		Path prefs = DEVICE.resolve("shared_prefs");
		Files.createDirectories(sdcard);
		Files.createDirectories(prefs);
		if (newDevice) {
			// With no kept device, app files left from earlier runs are removed so the app starts
			// as on a fresh install.
			deleteTree(Paths.get("/data/data", app.getPackageName()));
		}
		ShadowEnvironment.setExternalStorageDirectory(sdcard);
		File appPrefs = new File(app.getDataDir(), "shared_prefs");
		// Kept prefs go in before the app starts so it reads them; they are copied back after the
		// run.
		copyTree(prefs, appPrefs.toPath());
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		// requestedPermissions is null when the manifest asks for none.
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		GameServerStub.store = DEVICE.resolve("server-accounts").toFile();
		System.out.println("game server stand-in: proxy port " + GameServerStub.startAsProxy());
		System.out.println("device: " + (newDevice ? "new" : "kept from the last run") + ", storage " + DEVICE);

		Class<? extends Activity> first = StartActivity.class;
		String named = System.getProperty("activity", "");
		if (!named.isEmpty()) {
			first = Class.forName(named).asSubclass(Activity.class);
		}
		// Only the first exit status is kept; exits made while the first one unwinds do not
		// replace it.
		Runnable untrap = TestHost.trapExit(status -> {
			if (exitStatus == null) {
				exitStatus = status;
			}
		});
		try {
			open(new Intent(app, first));
			settle();
			String taps = System.getProperty("taps", "");
			// An empty -Dtaps splits to one empty tap, which the blank check skips.
			for (String tap : taps.split(",")) {
				if (screens.isEmpty() || exitStatus != null) {
					break;
				}
				if (tap.trim().isEmpty()) {
					continue;
				}
				// Limit 2 keeps later '=' signs in the typed text: "name=a=b" types "a=b".
				String[] typed = tap.trim().split("=", 2);
				View view = find(typed[0]);
				System.out.println(">> tap " + tap.trim() + (view == null ? ": nothing shows it" : ""));
				// "name=text" naming a view that is not an input presses that view instead.
				if (view instanceof EditText && typed.length == 2) {
					((EditText) view).setText(typed[1]);
				} else if (view != null) {
					TestHost.press(view);
				}
				settle();
			}
		} catch (RuntimeException e) {
			// After an exit this is the trapped SecurityException unwinding; anything else fails
			// the run.
			if (exitStatus == null) {
				throw e;
			}
		} finally {
			// Puts the security manager back even when the run fails.
			untrap.run();
		}
		if (exitStatus != null) {
			System.out.println("== app exit " + exitStatus);
		}
		System.out.println("game server requests: " + GameServerStub.requests.stream().map(r -> r.name).collect(java.util.stream.Collectors.toList()));
		System.out.println("files: " + listFiles(Paths.get("/data/data", app.getPackageName())) + " "
				+ listFiles(sdcard));
		try {
			// A failure here is printed, so the run's output is not lost to it.
			copyTree(appPrefs.toPath(), prefs);
		} catch (IOException e) {
			System.out.println("prefs not kept: " + e);
		}
	}

	private void open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("== start " + type.getSimpleName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		print();
	}

	/** Runs the main looper for a while (simulated time), letting worker threads finish too. */
	private void settle() throws Exception {
		// -Dsteps, default 150 steps of 100 ms: 15 s of simulated time per settle.
		long steps = Long.getLong("steps", 150);
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(15);
			Intent next;
			// Drains every start queued during this step; intents with no component name no class
			// to open.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) {
					open(next);
				}
			}
			// Iterates a copy because finished screens are removed from the list inside the loop.
			for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
				if (c.get().isFinishing()) {
					screens.remove(c);
					System.out.println("== finish " + c.get().getClass().getSimpleName());
					// Takes the finished activity through the rest of its lifecycle, as the system
					// would.
					c.pause().stop().destroy();
				}
			}
			if (screens.isEmpty() || exitStatus != null) {
				return;
			}
			// Only reached with a screen left, since top() needs one.
			print();
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	private List<Dialog> dialogs() {
		List<Dialog> open = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				open.add(d);
			}
		}
		return open;
	}

	private void print() {
		StringBuilder sb = new StringBuilder();
		// Renumbered at every print, so @n always refers to the last printed screen.
		unnamed.clear();
		Activity a = top();
		sb.append("[screen ").append(a.getClass().getSimpleName()).append("]\n");
		texts(a.getWindow().getDecorView(), sb);
		for (Dialog d : dialogs()) {
			sb.append("[dialog ").append(d.getClass().getSimpleName()).append("]\n");
			texts(d.getWindow().getDecorView(), sb);
		}
		if (!sb.toString().equals(shown)) {
			shown = sb.toString();
			System.out.print(shown);
		}
		List<Toast> all = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < all.size(); toasts++) {
			Toast t = all.get(toasts);
			// Read from the shadow by reflection; it is null for a toast with a custom view, whose
			// texts are printed instead.
			Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
			StringBuilder custom = new StringBuilder();
			if (text == null && t.getView() != null) {
				texts(t.getView(), custom);
			}
			System.out.println("[toast] " + (text != null ? text : custom.toString().trim()));
		}
	}

	private void texts(View v, StringBuilder sb) {
		// Hidden views and everything inside them neither print nor take an @n.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			// Checked before TextView because an EditText is one; an input prints even when empty.
			if (idName(v) == null) {
				unnamed.add(v);
			}
			// Unnamed inputs share the @n numbering with unnamed clickable views.
			sb.append("  [input ").append(idName(v) != null ? "#" + idName(v) : "@" + unnamed.size())
					.append("] ").append(((EditText) v).getText()).append('\n');
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  ").append(((TextView) v).getText()).append('\n');
		} else if (v.hasOnClickListeners() && idName(v) != null) {
			sb.append("  [#").append(idName(v)).append("]\n");
		} else if (v.hasOnClickListeners()) {
			unnamed.add(v);
			sb.append("  [@").append(unnamed.size()).append("]\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	private String idName(View v) {
		if (v.getId() == View.NO_ID) {
			return null;
		}
		// A resource id has a nonzero package byte in its top 8 bits; smaller ids print as their
		// number.
		if ((v.getId() >>> 24) != 0) {
			try {
				return v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				// not a resource id: named by its number
			}
		}
		return String.valueOf(v.getId());
	}

	/** The view a tap names, in the dialog on top first: one that takes presses before one that only shows the text. */
	private View find(String tap) {
		// @n is taken from the last print, not searched; a number past the count gives null.
		if (tap.matches("@\\d+")) {
			int n = Integer.parseInt(tap.substring(1));
			return n <= unnamed.size() ? unnamed.get(n - 1) : null;
		}
		List<View> roots = new ArrayList<>();
		List<Dialog> open = dialogs();
		// The dialog shown last is taken to be on top and is searched first; the activity comes
		// last.
		for (int i = open.size() - 1; i >= 0; i--) {
			roots.add(open.get(i).getWindow().getDecorView());
		}
		roots.add(top().getWindow().getDecorView());
		for (View root : roots) {
			List<View> found = new ArrayList<>();
			find(root, tap, found);
			for (View v : found) {
				// Within one root, a view that takes presses wins over an earlier match that only
				// shows the text.
				if (v.hasOnClickListeners()) {
					return v;
				}
			}
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		return null;
	}

	private void find(View v, String tap, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only a view's full text or its id name matches, never part of a text.
		if ((v instanceof TextView && tap.contentEquals(((TextView) v).getText()))
				|| tap.equals(idName(v))) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				find(g.getChildAt(i), tap, found);
			}
		}
	}

	/**
	 * Copies only the regular files directly inside from; subfolders are skipped and a missing
	 * from copies nothing.
	 */
	static void copyTree(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		Files.createDirectories(to);
		try (Stream<Path> files = Files.list(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				if (Files.isRegularFile(f)) {
					Files.copy(f, to.resolve(f.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	static List<String> listFiles(Path root) throws IOException {
		List<String> names = new ArrayList<>();
		if (Files.isDirectory(root)) {
			try (Stream<Path> files = Files.list(root)) {
				files.filter(Files::isRegularFile).forEach(f -> names.add(f.toString()));
			}
		}
		return names;
	}

	static void deleteTree(Path root) throws IOException {
		if (!Files.exists(root)) {
			return;
		}
		try (Stream<Path> all = Files.walk(root)) {
			// Reverse order puts every path before its parent folder, so folders are empty when
			// deleted; failed deletes are ignored.
			all.sorted((x, y) -> y.compareTo(x)).forEach(p -> p.toFile().delete());
		}
	}
}
