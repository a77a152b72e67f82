/*
 * Runs the app to be looked at rather than checked. main hands the inner Screens class to JUnit
 * only so RobolectricTestRunner sets up Android, prints each failure's trace, and exits with 1 on
 * any failure.
 */
package com.calnevan.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnevan.net.MarketAPI;
import com.calnevan.stub.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q -B test-compile exec:exec@run-app): starts the server stand-in on
 * 127.0.0.1, points the app's server address setting at it as SettingActivity does, then launches
 * the manifest's launcher activity under Robolectric (the Android host here) and follows the
 * activities it starts, printing the texts each screen shows. Not a test: surefire runs only *Test
 * classes; JUnit is only the door into Robolectric.
 */
public final class RunApp {
	public static void main(String[] args) {
		// JUnitCore honours the RunWith annotation, so Screens runs inside Robolectric.
		Result result = new JUnitCore().run(Screens.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screens {
		@Test
		public void launch() throws Exception {
			// Port 0 lets the system pick a free port; getPort reports the real one.
			StubServer server = StubServer.start(0);
			String address = "http://127.0.0.1:" + server.getPort();
			Application app = RuntimeEnvironment.getApplication();
			// Both the stored setting and MarketAPI's static base URL are set, so code reading
			// either reaches the server.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("address", address).commit();
			MarketAPI.setAPI_BASE_URL(address);
			// granted at install, as on a device for the app's target SDK
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			System.out.println("server stand-in: " + address);

			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Follows at most five screens and stops early when a screen starts nothing.
			for (int screen = 0; intent != null && screen < 5; screen++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				// let timers (the splash delay) and the first server answers run
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				System.out.println("== " + type.getName());
				print(activity.getWindow().getDecorView());
				// Only the first intent a screen started is followed.
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}

		private static void print(View view) {
			// Hidden views and everything under them are skipped.
			if (!view.isShown()) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				// An empty field prints its hint instead, so input boxes still show their prompt.
				CharSequence shown = TextUtils.isEmpty(text.getText()) ? text.getHint() : text.getText();
				if (!TextUtils.isEmpty(shown)) {
					System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
				}
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
