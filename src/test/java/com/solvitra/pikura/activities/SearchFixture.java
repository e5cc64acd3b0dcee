package com.solvitra.pikura.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.server.PikuraServer;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the search and share tests share: the server's stand-in, its data, the search view, waiting. */
abstract class SearchFixture {
	protected PikuraServer server;
	protected Context context;

	@Before
	public void startServer() {
		server = PikuraServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.getInstance().clearLoggedUser(context);
	}

	protected LoginResponse register(String name) {
		return new Gson().fromJson(server.call("POST", "/user", "email", name + "@mail.example", "password", "secret",
				"name", name, "token", ""), LoginResponse.class);
	}

	protected long challenge(LoginResponse creator, String description) {
		return JsonParser.parseString(server.call("POST", "/challenge", "token", creator.getToken(), "description",
				description, "category", "1")).getAsJsonObject().get("idChallenge").getAsLong();
	}

	/** Runs the main looper until the condition holds (requests run on AsyncTask's threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The search view in the action bar. */
	protected static SearchView searchView(View view) {
		if (view instanceof SearchView) {
			return (SearchView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SearchView found = searchView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row; returns the screen this started, if any. */
	protected static Intent click(Activity activity, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
