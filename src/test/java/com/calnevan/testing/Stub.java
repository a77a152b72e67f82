/*
 * Shared test support. start and signIn recreate the state the settings and login screens leave
 * behind, so a test can open any screen directly. idleUntil is the single wait loop every other
 * wait builds on. launch, waitForStarted, text and rows drive and read screens, row and last read
 * what StubServer stored, and cameraReady plus answerCamera let a screen take a photo.
 */
package com.calnevan.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calnevan.common.db.DatabaseHelper;
import com.calnevan.common.service.GetAllOrgInfo;
import com.calnevan.net.MarketAPI;
import com.calnevan.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper: the server stand-in in-process, a user signed in as LoginActivity leaves the
 * preferences, and waiting for the app's background work (AsyncTask runs on a real thread; its
 * result is posted to the paused main looper).
 */
public final class Stub {
	private Stub() {
	}

	/** Starts the stand-in on a free port and points the app at it, as SettingActivity does. */
	public static StubServer start() {
		// Port 0 makes the system choose a free port, so tests never clash over one.
		StubServer server = StubServer.start(0);
		String address = "http://127.0.0.1:" + server.getPort();
		// commit writes synchronously, so the app sees the address as soon as this returns.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("address", address).commit();
		MarketAPI.setAPI_BASE_URL(address);
		return server;
	}

	/** Starts the stand-in and signs in the user with this login name (A001 = field guard with point and post). */
	public static StubServer startSignedIn(String empId) {
		StubServer server = start();
		signIn(server, empId);
		return server;
	}

	/** Writes the "passwordFile" preferences as LoginActivity leaves them after a login. */
	public static void signIn(StubServer server, String empId) {
		JSONObject user = null;
		// There is no break, so if two users share an empId the last one wins.
		for (JSONObject u : server.store().table("users")) {
			if (empId.equals(u.getString("empId"))) {
				user = u;
			}
		}
		if (user == null) {
			throw new IllegalArgumentException("no user " + empId);
		}
		// Only users with a postRecId get post keys; for the others those keys stay unset.
		JSONObject post = user.getString("postRecId") == null ? null
				: server.store().byId("patrolPosts", user.getString("postRecId"));
		// Semicolon-joined fields in a fixed order. Empty fields are kept as ";;" so later
		// positions do not shift.
		String head = "Y;" + empId + ";" + user.getString("empName") + ";" + user.getString("password") + ";"
				+ user.getString("empOrg") + ";imsi;esn;" + user.getString("userType") + ";"
				+ user.getString("mobilePhone") + ";;;1.0;15;35;robolectric;SS;";
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("passwordFile", Context.MODE_PRIVATE).edit();
		editor.putString("headparam", head);
		editor.putString("USER_NAME", empId);
		editor.putString("PASSWORD", user.getString("password"));
		editor.putString("empId", empId);
		editor.putString("empName", user.getString("empName"));
		editor.putString("orgId", user.getString("empOrg"));
		editor.putString("orgName", user.getString("empOrgName"));
		editor.putString("empRecId", user.getString("id"));
		editor.putString("userType", user.getString("userType"));
		editor.putString("pointRecId", user.getString("pointRecId"));
		editor.putString("pointName", user.getString("pointName"));
		// The same fixed imsi and esn strings as in the header, so both agree.
		editor.putString("imsi", "imsi");
		editor.putString("imei", "esn");
		if (post != null) {
			editor.putString("postName", post.getString("postName"));
			editor.putString("postNo", post.getString("postNo"));
			editor.putString("postTypeName", post.getString("postTypeName"));
			editor.putString("postTypeId", post.getString("postTypeId"));
			editor.putString("postRecId", post.getString("id"));
		}
		editor.commit();
	}

	/** Fills the org table the way LoginActivity does after the menus (GetAllOrgInfo). */
	public static void loadOrgs() {
		Context app = RuntimeEnvironment.getApplication();
		// The load runs in the background; the loop below polls the table until the first group
		// has rows.
		new GetAllOrgInfo(app).start();
		final DatabaseHelper db = new DatabaseHelper(app);
		idleUntil(() -> !db.qryOrg().isEmpty() && !db.qryOrg().get(0).isEmpty());
	}

	/** Idles the main looper until the condition holds (15 s at most). */
	public static void idleUntil(BooleanSupplier done) {
		// A deadline 15 s ahead, measured with nanoTime so clock changes cannot shorten or stretch
		// it.
		long deadline = System.nanoTime() + 15_000_000_000L;
		while (true) {
			// Idling first runs any posted results before the check, so a condition already met
			// returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > deadline) {
				fail("condition not met within 15 s");
			}
			try {
				// The pause gives background threads time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes an assertion error, failing the test instead of being lost.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Call before the click that opens the camera: with targetSdk 19 the platform hands a camera
	 * intent's file:// output to MediaStore, which has no provider under Robolectric. This one hands it back.
	 */
	public static void cameraReady() {
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				// Answers any provider call with the path turned back into a file Uri under
				// EXTRA_STREAM.
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}

			// The other operations are not reached by the camera path and return empty values.
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// Registered under the MediaStore authority, so resolver calls for that authority reach
		// this object.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Answers the camera intent the activity just started: writes a small JPEG where it asked, returns RESULT_OK. */
	public static File answerCamera(Activity activity) throws IOException {
		// Consumes the most recent activity started for a result, which must be the camera intent.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 8×8 bitmap compressed at JPEG quality 80 is enough for a readable photo file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// Delivers RESULT_OK with no data intent, so the screen must find the photo at the output
		// path it chose.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		return photo;
	}

	/** Takes the activity on this intent, its class set to the given one, to resumed; a null intent fails (nothing started). */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		assertNotNull(intent);
		// The class is set on the intent, so an intent built for any screen can launch the one
		// named.
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Idles the main looper until the activity has started another one; that one's intent. */
	public static Intent waitForStarted(Activity activity) {
		final Intent[] started = new Intent[1];
		// The one-slot array carries the intent out of the lambda, since getNextStartedActivity
		// consumes it.
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The text of the TextView with this id in the activity. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id under the view (a list row). */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows of a list without XListView's footer. */
	public static int rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		// A list wrapped with a footer reports the footer as a row; unwrapping gives only the data
		// rows. For example, 3 rows plus a footer give 3.
		return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** The row the stand-in stored last in this table; fails when the table is empty. */
	public static JSONObject last(StubServer server, String table) {
		List<JSONObject> rows = server.store().table(table);
		assertFalse(rows.isEmpty());
		return rows.get(rows.size() - 1);
	}

	/** The first row of the stand-in's table whose key holds this value, or null. */
	public static JSONObject row(StubServer server, String table, String key, String value) {
		// Iterates a copy, so rows the server adds meanwhile do not disturb the loop.
		for (JSONObject r : new ArrayList<JSONObject>(server.store().table(table))) {
			if (value.equals(r.getString(key))) {
				return r;
			}
		}
		return null;
	}
}
