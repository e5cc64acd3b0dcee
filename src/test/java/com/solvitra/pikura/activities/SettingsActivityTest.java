/*
 * Covers the settings list and the screens it opens: the notification switches, linking a second
 * session by QR code, and contact invitations. Tests build each activity through Robolectric, tap
 * list positions and read what followed: the next started intent, the latest toast, a value stored
 * in SharedPreferencesManager or a call to the test server. Row positions are fixed in these tests
 * (headers at 0 and 5, logout at 4, mail at 6, rating at 7), so any change to the list's order
 * breaks them.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.NotificationSetting;
import com.solvitra.pikura.obj.RequestInfo;
import com.solvitra.pikura.obj.Setting;
import com.solvitra.pikura.obj.UserContact;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it opens: notification switches, Glass linking, invitations. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends ChallengeFixture {
	/**
	 * The shared preferences singleton; tests read back what the screens stored through it.
	 */
	private final SharedPreferencesManager spm = SharedPreferencesManager.getInstance();

	/**
	 * Fires only the list's item-click listener for the position and removes the next started
	 * intent, returning null when the tap started nothing.
	 */
	private static Intent tap(SettingsActivity a, int position) {
		a.getListView().performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertStarts(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void listsHeadersAndRowsAndOpensEachSetting() {
		logIn(register("Ana"));
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		// Eight rows: positions 0 and 5 use the header layout, and the others use the text row
		// layout.
		assertEquals(8, adapter.getCount());
		assertNotNull(adapter.getView(0, null, list).findViewById(R.id.list_row_header_title));
		assertNotNull(adapter.getView(5, null, list).findViewById(R.id.list_row_header_title));
		assertNotNull(adapter.getView(1, null, list).findViewById(R.id.list_row_text));

		// Row 1 starts no screen here; it shows the no_email_found toast instead.
		assertEquals(null, tap(a, 1));
		assertEquals(a.getString(R.string.no_email_found), ShadowToast.getTextOfLatestToast());
		assertStarts(NotificationSettingsActivity.class, tap(a, 2));
		assertStarts(VinculateGlassQrActivity.class, tap(a, 3));
		// Row 6 starts a chooser whose EXTRA_INTENT holds a SENDTO mail intent with the support
		// address and the app name as subject.
		Intent mail = tap(a, 6).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@support.example?subject=Pikura", mail.getDataString());
		// Row 7 opens the app's store page through a market: link built from its package name.
		Intent rate = tap(a, 7);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.solvitra.pikura", rate.getDataString());
	}

	@Test
	public void logsOutAndTheServerForgetsTheSession() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		final SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Confirms that row 4 is the logout row by its description before tapping it.
		assertEquals(a.getString(R.string.action_logout), ((Setting) a.getListView().getAdapter().getItem(4)).getDescription());
		tap(a, 4);
		// The logout completes asynchronously, and the screen finishes once it has.
		waitFor(a::isFinishing);
		assertFalse(spm.isLogged(context));
		// The old token must now be refused: server.call throws IllegalStateException with a
		// message that starts with the 401 status.
		try {
			server.call("POST", "/user/vinculate_glass", "token", ana.getToken());
			fail("the session is still open");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("401"));
		}
	}

	@Test
	public void switchesOffOnePushTypeUnderTheKeyThePushServiceReads() {
		NotificationSettingsActivity a = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
		ListView list = a.getListView();
		// Six switches, and the one at position 5 starts switched on.
		assertEquals(6, list.getAdapter().getCount());
		assertTrue(((NotificationSetting) list.getAdapter().getItem(5)).isChecked());
		// Tapping it stores false under notification_new_follower, while the new-photo key stays
		// true, so only that one key changed.
		list.performItemClick(null, 5, 0);
		assertFalse(spm.getNotificationSetting(context, "notification_new_follower"));
		assertTrue(spm.getNotificationSetting(context, "notification_setting_new_photo"));

		// A fresh build reads the stored value back, so the switch stays off.
		a = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
		assertFalse(((NotificationSetting) a.getListView().getAdapter().getItem(5)).isChecked());
	}

	@Test
	public void linksGlassWithAQrCodeOfANewSession() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		final VinculateGlassQrActivity a = Robolectric.buildActivity(VinculateGlassQrActivity.class).setup().get();
		final ImageView qr = (ImageView) a.findViewById(R.id.qrImage);
		// Waits until the QR image is visible and getCounter is back at 0.
		waitFor(() -> qr.getVisibility() == View.VISIBLE && a.getCounter() == 0);
		// Copies the bitmap's pixels and decodes them with ZXing's QRCodeReader; the decoded text
		// is a JSON LoginResponse.
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		LoginResponse glass = new Gson().fromJson(text, LoginResponse.class);
		// The code carries a session for the same user with its own token, which the server then
		// accepts at vinculate_glass.
		assertEquals(ana.getId(), glass.getId());
		server.call("POST", "/user/vinculate_glass", "token", glass.getToken());

		// A response body of "null" hides the QR image and shows the vinculate_glass_error status.
		a.handleResponse(new RequestInfo(1), "null");
		assertEquals(View.GONE, qr.getVisibility());
		assertEquals(a.getString(R.string.vinculate_glass_error),
				((TextView) a.findViewById(R.id.statusText)).getText().toString());
	}

	@Test
	public void invitesTheCheckedContactsAndSharesTheInvitation() throws Exception {
		logIn(register("Ana"));
		// Two contacts, passed to the screen as a JSON list in the "contacts" extra.
		ArrayList<UserContact> contacts = new ArrayList<UserContact>();
		for (String name : new String[] { "Ben", "Cy" }) {
			UserContact contact = new UserContact();
			contact.setName(name);
			contact.setEmail(name + "@mail.example");
			contacts.add(contact);
		}
		final InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class,
				new Intent(context, InviteFriendsActivity.class).putExtra("contacts", new Gson().toJson(contacts)))
				.setup().get();
		ListView list = a.getListView();
		// Tapping position 2 selects only the second contact's email, so one row precedes the
		// contacts; the share button found next lies inside the list.
		list.performItemClick(null, 2, 0);
		assertEquals(Arrays.asList("Cy@mail.example"), InviteFriendsActivity.getAdapter(a).getSelectedEmails());

		list.findViewById(R.id.btn_share).performClick();
		// The share button starts a chooser that wraps a SEND intent carrying the
		// invite_description text.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(a.getString(R.string.invite_description), share.getStringExtra(Intent.EXTRA_TEXT));

		// Sending the invitations raises getCounter to 1 and clears the show-again flag, and the
		// screen is already finishing while the request runs; once the counter drops back to 0,
		// the invite_sent_message toast appears.
		shadowOf(a).clickMenuItem(R.id.btn_invite_friends);
		assertEquals(1, a.getCounter());
		assertFalse(spm.getShowAgainInvite(context));
		assertTrue(a.isFinishing());
		waitFor(() -> a.getCounter() == 0);
		assertEquals(a.getString(R.string.invite_sent_message), ShadowToast.getTextOfLatestToast());
	}
}
