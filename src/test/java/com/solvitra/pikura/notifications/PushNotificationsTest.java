/*
 * End-to-end Robolectric tests of push handling against a local PikuraServer. Helpers create users
 * and follows through server calls, and push builds the JSON payload and sends it as a receive
 * broadcast to the app's own package. waitFor drives the main looper, the intent services the
 * receivers start, and every other looper until a condition holds. Each test starts with a reset
 * server, a fresh notification cache, cleared notification stacks and REGISTERING set to false.
 * Posted notifications are read from the NotificationManager shadow by an id equal to the
 * notification type.
 */
package com.solvitra.pikura.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.solvitra.pikura.R;
import com.solvitra.pikura.activities.LogInActivity;
import com.solvitra.pikura.activities.NotificationsActivity;
import com.solvitra.pikura.activities.ProfileActivity;
import com.solvitra.pikura.dao.DAONotifications;
import com.solvitra.pikura.dao.PikuraSQLiteHelper;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.NotificationResponse;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.server.PikuraServer;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * Push registration, push notifications and the notifications screen, through the app's receivers,
 * services and activities. The test delivers the intents the push service would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
	/**
	 * The receive action the push service delivers, sent with package and category set to the app.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private PikuraServer server;
	private Application context;
	/**
	 * The server's JSON gives dates as millisecond numbers, which this adapter turns into Date.
	 */
	private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
			(JsonDeserializer<Date>) (json, type, c) -> new Date(json.getAsLong())).create();

	@Before
	public void setUp() throws Exception {
		// The cache singletons are dropped before anything opens the database for this test.
		resetCache();
		server = PikuraServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		CommonIntentServiceImpl.clearAllNotificationsCache(false);
		// Resets static registration state so a registration left by an earlier test does not
		// carry over.
		NotificationsManager.REGISTERING = false;
	}

	@After
	public void tearDown() throws Exception {
		PikuraSQLiteHelper.getInstance(context).close();
		resetCache();
	}

	private static void resetCache() throws Exception {
		for (Class<?> c : new Class<?>[] { PikuraSQLiteHelper.class, DAONotifications.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private LoginResponse user(String name) {
		// Registers a user with email "<name>@mail.example" and password "secret". The returned
		// token and id serve for later calls.
		return gson.fromJson(server.call("POST", "/user", "email", name + "@mail.example", "password", "secret",
				"name", name, "token", ""), LoginResponse.class);
	}

	private void logIn(LoginResponse user) {
		// The token and user id together make the app count as logged in.
		SharedPreferencesManager.getInstance().saveAuthToken(context, user.getToken());
		SharedPreferencesManager.getInstance().saveUserId(context, user.getId());
	}

	private LoginResponse follower(String name, LoginResponse followed) {
		LoginResponse user = user(name);
		// The follow makes the server add a follower notification for the followed user.
		server.call("POST", "/user/" + followed.getId() + "/follow", "token", user.getToken());
		return user;
	}

	/** The user's notifications as the server holds them, newest first. */
	private List<NotificationResponseItem> serverNotes(LoginResponse user) {
		return gson.fromJson(server.call("GET", "/user/notifications", "token", user.getToken(), "pag", "1"),
				NotificationResponse.class).getNotifications();
	}

	/** Delivers a server notification as the push service would. */
	private void push(NotificationResponseItem note) {
		JsonObject payload = new JsonObject();
		// The receivers read these keys: idN, type, idC, idP, photo, desc, and date in
		// milliseconds.
		payload.addProperty("idN", note.getIdNotification());
		payload.addProperty("type", note.getType());
		payload.addProperty("idC", note.getIdChallenge());
		payload.addProperty("idP", note.getIdPhoto());
		payload.addProperty("photo", note.getSrcPhoto());
		payload.addProperty("desc", note.getDescription());
		payload.addProperty("date", note.getDate().getTime());
		context.sendBroadcast(new Intent(RECEIVE).setPackage(context.getPackageName())
				.addCategory(context.getPackageName()).putExtra("payload", payload.toString()));
	}

	private static NotificationResponseItem photoNote(int type) {
		// The id is 90 plus the type, so type 3 gives 93.
		return new NotificationResponseItem(90 + type, type, 0, 1, 2, "", "photo " + type, null, "UNSEEN", new Date());
	}

	private Notification shown(int type) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when nothing is posted under that type.
		return shadowOf(manager).getNotification(type);
	}

	private static CharSequence[] lines(Notification notification) {
		return notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
	}

	private static Intent target(Notification notification) {
		Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
		// The last intent of the pending stack is the screen shown on top.
		return stack[stack.length - 1];
	}

	/**
	 * Runs the main looper and the intent services the receivers start (each on its own thread,
	 * as on a device) until the condition holds.
	 */
	@SuppressWarnings("unchecked")
	private void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 s with "timed out waiting".
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent started;
			// Robolectric only records startService calls, so each recorded service is created and
			// run here.
			while ((started = shadowOf(context).getNextStartedService()) != null) {
				Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
				Robolectric.buildService(service, started).create().startCommand(0, 1);
			}
			// Idles the loopers of other threads, such as intent service workers.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) {
					shadowOf(looper).idle();
				}
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Leaves time for work on real threads, such as server calls.
			Thread.sleep(20);
		}
	}

	/** The newest cached notification's description and status. */
	private String firstCached() {
		List<NotificationResponseItem> cached = DAONotifications.getInstance(context).getNotifications(1);
		// Yields "" for an empty cache, else for example "zoe SEEN_UNREAD".
		return cached.isEmpty() ? "" : cached.get(0).getDescription() + " " + cached.get(0).getReadStatus();
	}

	private boolean registeredOnServer() {
		// The flag the push library keeps once the registration id has reached the server.
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", false);
	}

	@Test
	public void logInRegistersForPushAndAPushWhileLoggedOutUnregisters() throws Exception {
		user("ann");
		LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
		((EditText) logIn.findViewById(R.id.email_field)).setText("ann@mail.example");
		((EditText) logIn.findViewById(R.id.password_field)).setText("secret");
		// Logs in through the activity's button handler, which also starts push registration.
		logIn.login(null);
		waitFor(this::registeredOnServer);
		assertFalse(NotificationsManager.getInstance(context).getRegistrationId().isEmpty());

		// After logout, a type 7 push must unregister on the server and locally, and show nothing.
		SharedPreferencesManager.getInstance().clearLoggedUser(context);
		context.sendBroadcast(new Intent(RECEIVE).setPackage(context.getPackageName())
				.addCategory(context.getPackageName()).putExtra("payload", "{\"type\":7}"));
		waitFor(() -> !registeredOnServer() && NotificationsManager.getInstance(context).getRegistrationId().isEmpty());
		assertNull(shown(7));
	}

	@Test
	public void pushesShowOneStackedNotificationPerTypeThatOpensItsScreenUnlessSwitchedOff() throws Exception {
		LoginResponse ann = user("ann");
		logIn(ann);
		follower("bob", ann);
		long carl = follower("carl", ann).getId();
		List<NotificationResponseItem> notes = serverNotes(ann);
		// Comment notifications are switched off, so the type 3 push shows nothing.
		SharedPreferencesManager.getInstance().saveNotificationSetting(context, "notification_setting_new_comment", false);
		push(photoNote(3));
		push(photoNote(1));
		// The server lists newest first, so index 1 is bob's follow and index 0 is carl's.
		push(notes.get(1));
		waitFor(() -> shown(1) != null && shown(7) != null);
		push(photoNote(6));
		push(notes.get(0));
		// Carl's follow stacks onto the type 7 notification as a second line.
		waitFor(() -> shown(6) != null && lines(shown(7)).length == 2);

		Notification follows = shown(7);
		assertEquals("New follower", follows.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("2 new followers", follows.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		Intent profile = target(follows);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// The stacked notification opens the newest follower's profile.
		assertEquals(carl, profile.getLongExtra("user_id", 0));
		// the like opens the same screen as the new photo, yet the photo's notification keeps its own
		assertTrue(target(shown(1)).getBooleanExtra("from_photo_notif", false));
		assertFalse(target(shown(6)).getBooleanExtra("from_photo_notif", false));
		assertNull(shown(3));
	}

	@Test
	public void dismissingEmptiesTheStackAndOpeningItsScreenMarksItRead() throws Exception {
		LoginResponse ann = user("ann");
		logIn(ann);
		follower("bob", ann);
		push(serverNotes(ann).get(0));
		waitFor(() -> shown(7) != null);
		// Sends the delete intent, as dismissing would, which empties the stack. Carl's follow
		// then shows alone.
		context.sendBroadcast(shadowOf(shown(7).deleteIntent).getSavedIntent());
		follower("carl", ann);
		NotificationResponseItem carl = serverNotes(ann).get(0);
		push(carl);
		waitFor(() -> "carl".equals(lines(shown(7))[0].toString()));
		assertEquals(1, lines(shown(7)).length);

		// Opening the profile marks carl's notification read on the server and in the cache, while
		// bob's stays UNSEEN.
		Robolectric.buildActivity(ProfileActivity.class, target(shown(7))).setup();
		waitFor(() -> serverNotes(ann).get(0).getReadStatus().equals("READ"));
		assertEquals("UNSEEN", serverNotes(ann).get(1).getReadStatus());
		assertEquals("READ", DAONotifications.getInstance(context).getNotifications(1).get(0).getReadStatus());
	}

	@Test
	public void notificationsScreenPagesRefreshesMarksSeenAndOpensTheTappedOne() throws Exception {
		LoginResponse ann = user("ann");
		logIn(ann);
		// Twenty-one follows give 21 notifications: a full page of 20 plus one.
		for (int i = 1; i <= 21; i++) {
			follower("user" + i, ann);
		}
		NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
		ListView list = activity.getListView();
		ListAdapter rows = list.getAdapter();
		// Opening the screen loads page 1 and marks the newest as SEEN_UNREAD on the server.
		waitFor(() -> rows.getCount() == 20 && serverNotes(ann).get(0).getReadStatus().equals("SEEN_UNREAD"));
		assertEquals("New follower", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.notification_type)).getText().toString());

		// Selecting the last row loads page 2, bringing the count to 21.
		list.setSelection(19);
		waitFor(() -> rows.getCount() == 21);

		LoginResponse zoe = follower("zoe", ann);
		list.setSelection(0);
		// Pull to refresh acts only with the list scrolled to the top.
		waitFor(() -> !list.canScrollVertically(-1));
		PullToRefreshLayout pull = (PullToRefreshLayout) activity.findViewById(R.id.ptr_layout);
		float x = pull.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		// A synthetic drag starts at y=10 and ends 60% of the layout's height lower, then is
		// released.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_MOVE, 10 + pull.getHeight() * 0.6f }, { MotionEvent.ACTION_UP, 10 + pull.getHeight() * 0.6f } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
		}
		// The refresh reloads page 1 only, so zoe is first and the count drops back to 20.
		waitFor(() -> "zoe".equals(((NotificationResponseItem) rows.getItem(0)).getDescription()) && rows.getCount() == 20);
		// the refreshed page replaces the cache, marked seen there too
		waitFor(() -> "zoe SEEN_UNREAD".equals(firstCached()));

		// Tapping zoe's row opens her profile and marks her notification read on the server and in
		// the cache.
		shadowOf(list).performItemClick(0);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(zoe.getId(), profile.getLongExtra("user_id", 0));
		waitFor(() -> serverNotes(ann).get(0).getReadStatus().equals("READ") && "zoe READ".equals(firstCached()));
	}
}
