package it.nbf.gangicliente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import it.nbf.hostconfig.MenuItem;
import it.nbf.hoststub.HostServer;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the host stand-in, a log-in as the user does it, waiting on replies
 */
public final class HostTestSupport {

	private static HostServer host;

	private HostTestSupport() {}

	/**
	 * The host stand-in, started once for the tests on a free port
	 */
	public static synchronized HostServer host() {
		try {
			if (host == null)
				host = HostServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return host;
	}

	/**
	 * Resets the host's data and points the app at it
	 */
	public static void pointAppAtHost() {
		host().reset();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("s_hosturl", host().getUrl()).commit();
	}

	/**
	 * Logs in from the login screen and returns the intent of the card screen it opens
	 */
	public static Intent login(String login, String password) {
		pointAppAtHost();
		LoginActivity activity = startLogin(login, password);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Starts the login screen and taps log-in with the given pair
	 */
	public static LoginActivity startLogin(String login, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_txtLogin)).setText(login);
		((EditText) activity.findViewById(R.id.login_txtPassword)).setText(password);
		activity.findViewById(R.id.login_btnLogin).performClick();
		return activity;
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive from background threads)
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The saved menu entry of a screen code
	 */
	public static MenuItem menuItem(Activity activity, String code) {
		for (MenuItem item : new MenuReader(activity).items())
			if (item.getAction().equals(code))
				return item;
		throw new AssertionError("no menu entry " + code);
	}

	/**
	 * Opens a menu entry as the slide menu does, from the given screen, and returns the intent
	 */
	public static Intent open(it.nbf.hostconfig.MainActivity from, String code) {
		MenuItem item = menuItem(from, code);
		from.openScreen(0, code, "", "", "", item.getTitle(), item.getParam01(), item.getParam02(),
				item.getParam03(), item.getParam04(), item.getParam05(), item.getParam06(), "");
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Draws the screen into a PNG file (needs @GraphicsMode(NATIVE))
	 */
	public static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new java.io.File(file).getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Reads the saved menu through MainActivity's own loader
	 */
	static class MenuReader extends it.nbf.hostconfig.MainActivity {
		final Activity base;

		MenuReader(Activity base) {
			this.base = base;
			attachBaseContext(base);
		}

		java.util.List<MenuItem> items() {
			return loadMenuItems("menu_data");
		}
	}
}
