/*
 * Drives the account screens through Robolectric with the inherited fixture's register, logIn,
 * waitFor and server. Small helpers type into EditText fields, read their error text and check
 * which activity an intent names. Each test clicks buttons, waits for background work, then checks
 * errors, results, toasts and the login state stored in SharedPreferencesManager.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solvitra.pikura.R;
import com.solvitra.pikura.notifications.NotificationsManager;
import com.solvitra.pikura.obj.ErrorResponse;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering, recovering a password and the not-logged-in profile screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest extends ChallengeFixture {
	private final SharedPreferencesManager spm = SharedPreferencesManager.getInstance();

	/**
	 * Runs before each test because the field is static and would otherwise carry over from one
	 * test to the next.
	 */
	@Before
	public void noPendingPushRegistration() {
		NotificationsManager.REGISTERING = false;
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static void type(Activity a, int id, String text) {
		field(a, id).setText(text);
	}

	/**
	 * String.valueOf turns a missing error into the text "null", so the assertEquals against a
	 * message fails instead of throwing.
	 */
	private static String error(Activity a, int id) {
		return String.valueOf(field(a, id).getError());
	}

	/**
	 * Compares class names only; an intent with no component makes getComponent return null and
	 * this throws NullPointerException.
	 */
	private static void assertStarts(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void logInRefusesAnEmptyEmail() {
		LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
		type(a, R.id.password_field, "secret");
		a.findViewById(R.id.login_button).performClick();
		assertEquals(a.getString(R.string.log_in_empty_field_warning), error(a, R.id.email_field));
		// The counter staying 0 shows that the empty email stopped the click before any background
		// work was counted, as opposed to the 1 seen in the recovery test.
		assertEquals(0, a.getCounter());
	}

	@Test
	public void logsInWithTheRightPasswordOnlyAndRegistersForPush() throws Exception {
		LoginResponse ana = register("Ana");
		final LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
		type(a, R.id.email_field, "Ana@mail.example");
		type(a, R.id.password_field, "wrong");
		a.findViewById(R.id.login_button).performClick();
		// A wrong password must produce the wrong-credentials toast and leave the user logged out
		// before the right password is tried.
		waitFor(() -> ErrorResponse.MESSAGE_WRONG_CREDENTIALS.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(spm.isLogged(context));

		type(a, R.id.password_field, "secret");
		a.findViewById(R.id.login_button).performClick();
		// The activity finishes only after a successful login, so the result code and stored user
		// id are checked from that point on.
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(ana.getId(), spm.getUserId(context));
		server.call("POST", "/user/vinculate_glass", "token", spm.getAuthToken(context));
		// Push registration shows up as a broadcast with the c2dm REGISTRATION action sent through
		// the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.google.android.c2dm.intent.REGISTRATION".equals(i.getAction())));
	}

	@Test
	public void registersWithTheDevicesAccountOrGoesToLogIn() throws Exception {
		shadowOf(AccountManager.get(context)).addAccount(new Account("jane.doe@mail.example", "com.example"));
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(context, RegisterActivity.class).putExtra("picturePath", "/me.jpg")).setup().get();
		// The device account supplies the prefill: the name field gets the part of the address
		// before the @, and the email field gets the full address.
		assertEquals("jane.doe", field(a, R.id.editText_name).getText().toString());
		assertEquals("jane.doe@mail.example", field(a, R.id.editText_email).getText().toString());

		a.findViewById(R.id.already_have_account).performClick();
		IntentForResult logIn = shadowOf(a).getNextStartedActivityForResult();
		assertStarts(LogInActivity.class, logIn.intent);
		// Request code 1 is the one RegisterActivity uses to open the log-in screen; a change
		// there must be matched here.
		assertEquals(1, logIn.requestCode);

		a.findViewById(R.id.register_button).performClick();
		// The first click with no password must only set the field's error; the second click,
		// after typing, does the registration.
		assertEquals(a.getString(R.string.fillin_password), error(a, R.id.editText_password));
		type(a, R.id.editText_password, "secret");
		a.findViewById(R.id.register_button).performClick();
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The picturePath extra given at launch must come back unchanged in the result intent.
		assertEquals("/me.jpg", shadowOf(a).getResultIntent().getStringExtra("picturePath"));
		assertTrue(spm.isLogged(context));
		server.call("POST", "/user/login", "email", "jane.doe@mail.example", "password", "secret", "token", "");
	}

	@Test
	public void sendsAPasswordRecoveryOnlyForAnEmail() throws Exception {
		register("Ana");
		final PasswordRecoveryActivity a = Robolectric.buildActivity(PasswordRecoveryActivity.class).setup().get();
		type(a, R.id.recovery_email_field, "Ana at mail");
		a.findViewById(R.id.recover_button).performClick();
		assertEquals(a.getString(R.string.invalid_email_warning), error(a, R.id.recovery_email_field));
		assertFalse(a.isFinishing());

		type(a, R.id.recovery_email_field, "Ana@mail.example");
		a.findViewById(R.id.recover_button).performClick();
		// Right after the click the counter is 1 and the activity is already finishing; the
		// recovery toast is checked only once the counter is back to 0.
		assertEquals(1, a.getCounter());
		assertTrue(a.isFinishing());
		waitFor(() -> a.getCounter() == 0);
		assertEquals(a.getString(R.string.recovery_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notLoggedProfileGoesOnToOnesProfileAndToSettings() {
		LoginResponse ana = register("Ana");
		ProfileNotLoggedActivity a = Robolectric.buildActivity(ProfileNotLoggedActivity.class).setup().get();
		a.findViewById(R.id.register_button).performClick();
		IntentForResult registration = shadowOf(a).getNextStartedActivityForResult();
		assertStarts(RegisterActivity.class, registration.intent);
		assertEquals(2, registration.requestCode);

		// Logging in before delivering the result gives the stored user id that the profile intent
		// must carry; the default of -1 makes a missing extra fail the check.
		logIn(ana);
		shadowOf(a).receiveResult(registration.intent, Activity.RESULT_OK, null);
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertStarts(ProfileActivity.class, profile);
		assertEquals(ana.getId(), profile.getLongExtra("user_id", -1));
		assertTrue(a.isFinishing());

		// The settings menu item must still start SettingsActivity after the screen has begun
		// finishing.
		shadowOf(a).clickMenuItem(R.id.action_settings);
		assertStarts(SettingsActivity.class, shadowOf(a).getNextStartedActivity());
	}
}
