/*
 * Drives the profile screen and the list screens it links to through Robolectric, against a live
 * test server on which each test first creates users, challenges, photos and follows. Each test
 * builds an activity with a user_id extra and uses waitFor until the asynchronous loads reach the
 * views. It then taps rows, buttons or menu items and checks the intent the activity shadow
 * recorded as started. Several tests chain screens by building the next activity from a captured
 * intent, or by handing a result back with receiveResult, so each intent must be captured before
 * the result that refers to it is delivered. The login state held by SharedPreferencesManager
 * decides whether the action button follows, edits the profile or opens registration.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.dao.DAOUsers;
import com.solvitra.pikura.lazylist.ImageLoader;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.UserResponse;
import com.solvitra.pikura.util.SharedPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile screens, through the real activities against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends ChallengeFixture {

	/**
	 * One day in milliseconds (24 * 60 * 60 * 1000 = 86,400,000). The won-challenges test moves
	 * the server clock back eight of these, so a challenge created then is old enough to be listed
	 * as won.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * setup runs create, start and resume, so the returned screen has already begun loading;
	 * callers must still waitFor the server data before asserting on it.
	 */
	private ProfileActivity open(long userId) {
		return Robolectric.buildActivity(ProfileActivity.class,
				new Intent(context, ProfileActivity.class).putExtra("user_id", userId)).setup().get();
	}

	/**
	 * Casts the view to TextView, so an id that names another kind of view throws
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list or grid and returns the intent it started. */
	private static Intent tap(Activity a, AdapterView<?> list, int position) {
		// A null view and an id of 0 only fire the item-click listener, so these tests rely on the
		// screen building its intent from the position alone.
		list.performItemClick(null, position, 0);
		// getNextStartedActivity removes the recorded intent, so a second call without a new tap
		// returns null.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Compares class names only; an intent without a component would throw NullPointerException
	 * here.
	 */
	private static void assertStarts(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void opensAProfileFromTheCacheThenTheServerWithItsTabs() throws Exception {
		LoginResponse ana = register("Ana");
		long id = challenge(ana, "Sunsets");
		photo(ana, id);
		photo(ana, id);
		// Seeds the local cache with a different name and a won count of 3, so cached values,
		// shown right after create, can be told apart from server values, which show "Ana" and 0.
		DAOUsers.getInstance(context).insertOrUpdateUser(new UserResponse("Cached Ana", "", 3, 0, 0, 0, false), ana.getId());

		// Only create runs here, so the two assertions that follow see what onCreate filled in
		// from the cache before any server reply.
		ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
				new Intent(context, ProfileActivity.class).putExtra("user_id", ana.getId())).create();
		final ProfileActivity a = controller.get();
		assertEquals("Cached Ana", text(a, R.id.for_user_name));
		assertEquals("3", text(a, R.id.for_won_count));
		// Completes the lifecycle that setup would otherwise run; the test waits for server-backed
		// values only after this point.
		controller.start().postCreate(null).resume().visible();
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gvUserPhotos);
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.lvUserChallenges);
		// Waits until the server's name has replaced the cached one and both tabs are filled: the
		// two photos in the grid and the one challenge in the list.
		waitFor(() -> text(a, R.id.for_user_name).equals("Ana") && grid.getAdapter().getCount() == 2
				&& list.getAdapter().getCount() == 1);
		// The server's won count of 0 overwrites the cached 3.
		assertEquals("0", text(a, R.id.for_won_count));
		// No one is logged in and this is someone else's profile, so the action button offers to
		// follow.
		assertEquals(a.getString(R.string.follow), text(a, R.id.profile_action_button));
		// The server reply is also written back to the cache, replacing "Cached Ana".
		waitFor(() -> "Ana".equals(DAOUsers.getInstance(context).getUser(ana.getId()).getName()));

		// Tapping the second photo (position 1) must open the gallery at that same index, which is
		// checked through the "position" extra.
		Intent gallery = tap(a, grid, 1);
		assertStarts(GalleryPhotoViewActivity.class, gallery);
		assertEquals(1, gallery.getIntExtra("position", -1));
		a.findViewById(R.id.challengesTabButton).performClick();
		assertTrue(a.findViewById(R.id.challengesTabButton).isSelected());
		Intent challenge = tap(a, list, 0);
		assertStarts(ChallengeActivity.class, challenge);
		assertEquals(id, challenge.getLongExtra("challenge_id", -1));
	}

	/**
	 * Ben, logged in, views Ana's profile, so the one action button toggles between following and
	 * unfollowing.
	 */
	@Test
	public void followsAUserAndAsksToRegisterWhenLoggedOut() throws Exception {
		final LoginResponse ana = register("Ana"), ben = register("Ben");
		logIn(ben);
		final ProfileActivity a = open(ana.getId());
		waitFor(() -> text(a, R.id.for_user_name).equals("Ana"));

		// The first press follows: the follower count goes from 0 to 1 and the button turns into
		// unfollow.
		a.findViewById(R.id.profile_action_button).performClick();
		waitFor(() -> text(a, R.id.for_followers_count).equals("1"));
		assertEquals(a.getString(R.string.unfollow), text(a, R.id.profile_action_button));
		// Checks on the server's side that the follow was stored, not only that the screen
		// changed.
		assertTrue(server.call("GET", "/user/" + ana.getId() + "/followers").contains("Ben"));
		// The cached user row is marked as followed as well.
		waitFor(() -> DAOUsers.getInstance(context).getUser(ana.getId()).isAlreadyFollowed());

		// The second press unfollows, and the count goes back to 0.
		a.findViewById(R.id.profile_action_button).performClick();
		waitFor(() -> text(a, R.id.for_followers_count).equals("0"));
		assertEquals(a.getString(R.string.follow), text(a, R.id.profile_action_button));

		// The login is cleared while the screen stays open, which shows the button checks the
		// login when it is pressed and sends a logged-out viewer to registration.
		SharedPreferencesManager.getInstance().clearLoggedUser(context);
		a.findViewById(R.id.profile_action_button).performClick();
		assertStarts(RegisterActivity.class, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void listsFollowersAndFollowingAndOpensTheirProfiles() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		// Ben follows Ana directly through the server, so Ana has one follower and Ben follows one
		// user.
		server.call("POST", "/user/" + ana.getId() + "/follow", "token", ben.getToken());

		final FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class,
				new Intent(context, FollowersActivity.class).putExtra("user_id", ana.getId())).setup().get();
		waitFor(() -> followers.getListView().getAdapter().getCount() == 1);
		// The follower row carries Ben's id, so tapping it opens his profile.
		Intent profile = tap(followers, followers.getListView(), 0);
		assertStarts(ProfileActivity.class, profile);
		assertEquals(ben.getId(), profile.getLongExtra("user_id", -1));

		final FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class,
				new Intent(context, FollowingActivity.class).putExtra("user_id", ben.getId())).setup().get();
		waitFor(() -> following.getListView().getAdapter().getCount() == 1);
		// The same check from the other side: Ben's following list holds Ana.
		assertEquals(ana.getId(), tap(following, following.getListView(), 0).getLongExtra("user_id", -1));
	}

	@Test
	public void listsTheChallengesAUserWon() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		// Backdates the server clock by eight days before creating the challenge and Ben's only
		// photo in it; Ben is then expected to be listed as that challenge's winner.
		server.setClockOffset(-8 * DAY);
		long old = challenge(ana, "Old times");
		photo(ben, old);
		// Restores the clock. "Still open" is recent and has no photos, so it must not appear
		// among Ben's won challenges.
		server.setClockOffset(0);
		challenge(ana, "Still open");

		final WonChallengesActivity a = Robolectric.buildActivity(WonChallengesActivity.class,
				new Intent(context, WonChallengesActivity.class).putExtra("user_id", ben.getId())).setup().get();
		// Exactly one row, the backdated challenge.
		waitFor(() -> a.getListView().getAdapter().getCount() == 1);
		assertEquals("Old times", ((ChallengeRowItem) a.getListView().getAdapter().getItem(0)).getDescription());
		Intent challenge = tap(a, a.getListView(), 0);
		assertStarts(ChallengeActivity.class, challenge);
		assertEquals(old, challenge.getLongExtra("challenge_id", -1));
	}

	@Test
	public void zoomsTheProfilePicture() throws Exception {
		// Clears the ImageLoader singleton through reflection, so no cached image from an earlier
		// test answers the request; the next use creates a fresh loader.
		Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		loader.set(null, null);
		LoginResponse ana = register("Ana");
		// Writes a 640x480 JPEG, so the zoomed image can later be told apart from the placeholder
		// by its width.
		File picture = File.createTempFile("avatar", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Sets the picture as the profile photo directly through the server.
		server.call("POST", "/user/" + ana.getId(), "token", ana.getToken(), "name", "Ana", "password", "",
				"photo", picture.getPath());
		final ProfileActivity a = open(ana.getId());
		final ImageView photo = (ImageView) a.findViewById(R.id.photo_profile);
		// Waits until the view holds a bitmap that was not made from the ic_camera resource,
		// meaning the downloaded picture has replaced the default.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ic_camera);

		photo.performClick();
		Intent zoom = shadowOf(a).getNextStartedActivity();
		assertStarts(ZoomPhotoActivity.class, zoom);
		// The zoom screen is built from the intent the tap recorded, so it receives exactly what
		// the profile sent.
		final ZoomPhotoActivity z = Robolectric.buildActivity(ZoomPhotoActivity.class, zoom).setup().get();
		final ImageView image = (ImageView) z.findViewById(R.id.image);
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 640); // the picture, not the placeholder
		// The zoom screen stays open once the picture has loaded.
		assertTrue(!z.isFinishing());
	}

	@Test
	public void editsOnesProfileWithACroppedCameraPicture() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		final ProfileActivity a = open(ana.getId());
		// Waits until the server reply reaches the cache; only then does the button reflect the
		// viewer's own profile.
		waitFor(() -> "Ana".equals(DAOUsers.getInstance(context).getUser(ana.getId()).getName()));
		assertEquals(a.getString(R.string.edit_profile), text(a, R.id.profile_action_button));

		a.findViewById(R.id.profile_action_button).performClick();
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// Request code 6 marks the edit screen, whose result is handed back to the profile at the
		// end of the test.
		assertEquals(6, started.requestCode);
		final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
		assertEquals("Ana", text(edit, R.id.etProfileUserName));

		edit.findViewById(R.id.ivProfilePicture).performClick();
		// The first item of the picture dialog starts the camera, with request code 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(2, camera.requestCode);
		Uri output = camera.intent.getParcelableExtra("output");
		// The camera is told to write its picture into a Pikura folder in external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Pikura"), new File(output.getPath()).getParentFile());
		// Registers a stand-alone activity that answers the CROP action for image types, so the
		// editor finds a crop app when it queries the package manager.
		ComponentName cropApp = new ComponentName("org.example.crop", "org.example.crop.CropActivity");
		shadowOf(edit.getPackageManager()).addActivityIfNotPresent(cropApp);
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addDataType("image/*");
		shadowOf(edit.getPackageManager()).addIntentFilterForActivity(cropApp, filter);
		// Delivering the camera result opens a second dialog; picking its first item starts the
		// crop with request code 4.
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(4, crop.requestCode);
		assertEquals(cropApp, crop.intent.getComponent());
		// The crop works on the same file the camera wrote.
		assertEquals(output, crop.intent.getData());
		// The crop returns a 200x200 bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		((EditText) edit.findViewById(R.id.etProfileUserName)).setText("Anna");
		((EditText) edit.findViewById(R.id.etProfileNewPassword)).setText("newsecret");
		// The confirmation field is still empty, so saving sets incorrect_password2 on it and
		// leaves the screen open.
		shadowOf(edit).clickMenuItem(R.id.mniSaveProfile);
		assertEquals(edit.getString(R.string.incorrect_password2),
				((EditText) edit.findViewById(R.id.etProfileNewPassword2)).getError());
		((EditText) edit.findViewById(R.id.etProfileNewPassword2)).setText("newsecret");
		// With matching passwords the save reaches the server, and the editor finishes once it is
		// done.
		shadowOf(edit).clickMenuItem(R.id.mniSaveProfile);
		waitFor(edit::isFinishing);
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals("Anna", result.getStringExtra("new_name"));
		// The new photo URL points under the server's /files/ path, showing the cropped bitmap was
		// uploaded.
		assertTrue(result.getStringExtra("new_photo").startsWith(server.getBaseUrl() + "/files/"));
		// Logging in with the new password checks that the server stored it; server.call throws on
		// an error status, as the logout test in the settings tests relies on.
		server.call("POST", "/user/login", "email", "Ana@mail.example", "password", "newsecret", "token", "");

		// receiveResult matches started.intent to its request code 6, so the profile handles the
		// editor's result as it would on a device.
		shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), result);
		assertEquals("Anna", text(a, R.id.for_user_name));
	}

	@Test
	public void menuRefreshesAndOpensSettingsOnOnesOwnProfile() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		final ProfileActivity a = open(ana.getId());
		waitFor(() -> text(a, R.id.for_user_name).equals("Ana"));

		// Renames the user directly on the server, so only a refresh can bring the new name onto
		// the screen.
		server.call("POST", "/user/" + ana.getId(), "token", ana.getToken(), "name", "Ana B", "password", "", "photo", "");
		shadowOf(a).clickMenuItem(R.id.refresh_menu_item);
		waitFor(() -> text(a, R.id.for_user_name).equals("Ana B"));

		shadowOf(a).clickMenuItem(R.id.action_settings);
		IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
		assertStarts(SettingsActivity.class, settings.intent);
		// Request code 5 marks the settings screen.
		assertEquals(5, settings.requestCode);
		// With the login cleared, a RESULT_OK from settings makes the profile finish, as it does
		// after a logout.
		SharedPreferencesManager.getInstance().clearLoggedUser(context);
		shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}
}
