package com.solvitra.pikura.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** The login state every request and screen reads. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferencesManager spm = SharedPreferencesManager.getInstance();

	@Test
	public void loginIsKeptUntilTheUserIsCleared() {
		// logged out: an empty token (sent as is with every request) and no valid user id
		assertFalse(spm.isLogged(context));
		assertEquals("", spm.getAuthToken(context));
		assertTrue(spm.getUserId(context) <= 0);

		spm.saveAuthToken(context, "t0k3n");
		assertFalse(spm.isLogged(context)); // a token alone is no login
		spm.saveUserId(context, 42L);
		assertTrue(spm.isLogged(context));
		assertEquals("t0k3n", spm.getAuthToken(context));
		assertEquals(42L, spm.getUserId(context));

		spm.saveNotificationSetting(context, "notification_setting_won", false);
		spm.clearLoggedUser(context);
		assertFalse(spm.isLogged(context));
		assertEquals("", spm.getAuthToken(context));
		assertTrue(spm.getUserId(context) <= 0);
		assertFalse(spm.getNotificationSetting(context, "notification_setting_won"));
	}
}
