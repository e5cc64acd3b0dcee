/*
 * Prepares and clears what every screen test needs: a started and reset PikuraServer, the
 * Robolectric application context, no logged user, a reset photo sort, and fresh DAO singletons.
 * The helpers seed the server through server.call and parse its replies with gson. waitFor then
 * runs the main looper so results from background threads are delivered before the assertions run.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.dao.PikuraSQLiteHelper;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.server.PikuraServer;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the challenge, gallery and comments tests share: PikuraServer, users, waiting. */
abstract class ChallengeFixture {
	protected PikuraServer server;
	protected Context context;
	/** Reads PikuraServer's replies, whose dates are epoch milliseconds. */
	protected final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
			(JsonDeserializer<Date>) (json, type, c) -> new Date(json.getAsLong())).create();

	@Before
	public void startServer() throws Exception {
		// The cache is also cleared before the server starts, in case an earlier test ended
		// without closing its own.
		resetCache();
		server = PikuraServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.getInstance().clearLoggedUser(context);
		// The sort order is static in the adapter, so without this reset one test's sort choice
		// would carry into the next.
		ChallengePhotoRowAdapter.setSortOrder(-1);
	}

	@After
	public void closeCache() throws Exception {
		// The helper is closed before its singleton is dropped, so no open database carries over.
		PikuraSQLiteHelper.getInstance(context).close();
		resetCache();
	}

	/** Each test gets its own database file. */
	private static void resetCache() throws Exception {
		for (String name : new String[] { "PikuraSQLiteHelper", "DAOChallenges", "DAOChallengesView", "DAOPhotos",
				"DAOPhotosView", "DAOUsers", "DAOComments", "DAOCommentsView", "DAONotifications" }) {
			// Nulls each DAO class's static instance field through reflection, so the next
			// getInstance builds a new object for the current test's context.
			Field f = Class.forName("com.solvitra.pikura.dao." + name).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	protected LoginResponse register(String name) {
		// Registers with an empty token and returns the parsed login, whose token and id the other
		// helpers use.
		return gson.fromJson(server.call("POST", "/user", "email", name + "@mail.example", "password", "secret",
				"name", name, "token", ""), LoginResponse.class);
	}

	/**
	 * Stores the token and user id that the app reads as the logged user; without this call the
	 * screens act as logged out.
	 */
	protected void logIn(LoginResponse user) {
		SharedPreferencesManager.getInstance().saveAuthToken(context, user.getToken());
		SharedPreferencesManager.getInstance().saveUserId(context, user.getId());
	}

	protected long challenge(LoginResponse creator, String description) {
		// Every challenge made through this helper gets category 1.
		return gson.fromJson(server.call("POST", "/challenge", "token", creator.getToken(), "description", description,
				"category", "1"), ChallengeFeedResponseItem.class).getIdChallenge();
	}

	protected long photo(LoginResponse user, long challengeId) throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// The file holds plain text, not image data; only its path goes into the request.
		out.write("not really a jpeg".getBytes("UTF-8"));
		out.close();
		return gson.fromJson(server.call("POST", "/photo", "token", user.getToken(), "photo", file.getPath(),
				"challenge_id", "" + challengeId), ChallengePhotoResponseItem.class).getIdPhoto();
	}

	protected void like(LoginResponse user, long photoId) {
		server.call("POST", "/photo/" + photoId + "/like", "token", user.getToken());
	}

	/** Runs the main looper until the condition holds (requests run on AsyncTask's threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is fifteen seconds. Each pass first idles the main looper so posted results
		// run, then checks the condition, then sleeps 20 ms so background threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
