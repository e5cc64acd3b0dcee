/*
 * Drives ChallengeActivity through Robolectric against the PikuraServer that ChallengeFixture
 * starts. Each test seeds users, a challenge and photos through server.call, opens the screen, and
 * then uses waitFor to run the main looper until the list, the header or the cache shows the
 * expected state. The helpers reach into the list in two ways: the header sits at position 0 of
 * the wrapping adapter, while photo rows are addressed by their index in the unwrapped
 * ChallengePhotoRowAdapter. Afterwards the server state is checked again through onServer or
 * through raw calls.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.ChallengePhotoRowAdapter;
import com.solvitra.pikura.dao.DAOPhotosView;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.LoginResponse;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The challenge screen, through ChallengeActivity against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest extends ChallengeFixture {

	/**
	 * setup() runs create, start, resume and visible, so the activity is resumed and visible when
	 * this returns; its server replies still have to be waited for with waitFor.
	 */
	private ChallengeActivity open(long challengeId) {
		Intent intent = new Intent(context, ChallengeActivity.class).putExtra("challenge_id", challengeId);
		return Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
	}

	/**
	 * The list carries a header view, so its adapter is a HeaderViewListAdapter. Unwrapping it
	 * gives the photo adapter, whose position 0 is the first photo rather than the header.
	 */
	private static ChallengePhotoRowAdapter adapter(ChallengeActivity a) {
		return (ChallengePhotoRowAdapter) ((HeaderViewListAdapter) a.getListView().getAdapter()).getWrappedAdapter();
	}

	/**
	 * HeaderViewListAdapter returns the header view itself for position 0, so the text read here
	 * is the live header text.
	 */
	private static String header(ChallengeActivity a, int id) {
		View header = a.getListView().getAdapter().getView(0, null, a.getListView());
		return ((TextView) header.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view from the current item on each call, so after a click the row must be
	 * fetched again to see its changed state, as the like test does.
	 */
	private static View row(ChallengeActivity a, int position, int id) {
		return adapter(a).getView(position, null, a.getListView()).findViewById(id);
	}

	/** Opens the row's photo popup and returns one of its options. */
	private static View popupOption(ChallengeActivity a, int position, int option) {
		// Clicking the right-hand profile icon opens the popup, and the latest popup recorded by
		// the application shadow is then this row's popup.
		row(a, position, R.id.list_item_photo_profile_icon_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(option);
	}

	/**
	 * Reads the photo with the viewer's token, so isAlreadyLiked answers for that viewer.
	 */
	private ChallengePhotoResponseItem onServer(long photoId, LoginResponse viewer) {
		return gson.fromJson(server.call("GET", "/photo/" + photoId, "token", viewer.getToken()),
				ChallengePhotoResponseItem.class);
	}

	/**
	 * Presses the positive button of the most recent alert dialog, which the click just before
	 * each call has opened.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Polls until the latest toast's text equals the given string resource.
	 */
	private void waitForToast(final int text) throws Exception {
		waitFor(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void opensAChallengeWithItsHeaderAndPagedCachedPhotos() throws Exception {
		LoginResponse ana = register("Ana");
		final long id = challenge(ana, "Sunsets");
		// Twenty-one photos in all: one posted first, then twenty more, so the last one posted in
		// the loop is the newest.
		long oldest = photo(ana, id), newest = 0;
		for (int i = 0; i < 20; i++) {
			newest = photo(ana, id);
		}
		// The feed row's description differs from the server's, so the test can tell the header
		// text taken from the extra from the text that arrives later.
		ChallengeRowItem fromFeed = new ChallengeRowItem(id);
		fromFeed.setDescription("Sunsets (feed)");

		ActivityController<ChallengeActivity> controller = Robolectric.buildActivity(ChallengeActivity.class,
				new Intent(context, ChallengeActivity.class).putExtra("challenge_id", id)
						.putExtra("challenge_info", new Gson().toJson(fromFeed))).create();
		final ChallengeActivity a = controller.get();
		assertEquals("Sunsets (feed)", header(a, R.id.tvChallengeDesc)); // before any reply
		// Once replies arrive, the first page shows 20 of the 21 photos, and the server's
		// description replaces the one from the feed.
		controller.start().resume().visible();
		waitFor(() -> adapter(a).getCount() == 20 && header(a, R.id.tvChallengeDesc).equals("Sunsets"));
		assertEquals("Ana", header(a, R.id.tvProfileName));
		// The count in the header is the challenge's full total, not the 20 rows loaded so far.
		assertEquals("21", header(a, R.id.tvNumPhotos));
		// A fresh challenge has six days and some hours left, so only the prefix is checked; on
		// failure the message shows the actual text.
		assertTrue(header(a, R.id.tvTimer), header(a, R.id.tvTimer).startsWith("6d"));
		assertEquals(newest, adapter(a).getItem(0).getIdPhoto());
		// Only the first page has reached the cache at this point, so the cache holds 20 rows.
		waitFor(() -> DAOPhotosView.getInstance(context).getPhotosOfChallenge(1, id, "time").size() == 20);

		// With the header the list holds 21 items: first visible 18 plus 3 visible gives 21, which
		// equals the total and triggers the next page.
		shadowOf(a.getListView()).getOnScrollListener().onScroll(a.getListView(), 18, 3, 21); // the list's end
		waitFor(() -> adapter(a).getCount() == 21);
		// The second page holds only the first-posted photo, so it lands at index 20.
		assertEquals(oldest, adapter(a).getItem(20).getIdPhoto());
		// The test waits for the second page to reach the cache before clearing the server;
		// otherwise the reopened screen would show only 20 photos.
		waitFor(() -> DAOPhotosView.getInstance(context).getPhotosOfChallenge(1, id, "time").size() == 21);
		server.reset(); // no server: the cached photos show
		assertEquals(21, adapter(open(id)).getCount());
	}

	@Test
	public void sortsPhotosByLikesOrByDate() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		long id = challenge(ana, "Cats");
		long older = photo(ana, id), newer = photo(ben, id);
		// The older photo gets the only like, so sorting by date and sorting by likes put
		// different photos first.
		like(ben, older);

		final ChallengeActivity a = open(id);
		waitFor(() -> adapter(a).getCount() == 2);
		// The default order is by date, newest first.
		assertEquals(newer, adapter(a).getItem(0).getIdPhoto());
		shadowOf(a).clickMenuItem(R.id.mniSortLike);
		assertEquals(older, adapter(a).getItem(0).getIdPhoto());
		shadowOf(a).clickMenuItem(R.id.mniSortDate);
		assertEquals(newer, adapter(a).getItem(0).getIdPhoto());
	}

	@Test
	public void eitherSortPutsTheWinnerOfAClosedChallengeFirst() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		// Sets the server clock back eight days (8 × 24 × 60 × 60 × 1000 = 691,200,000 ms), so
		// once the clock is restored the challenge has already ended.
		server.setClockOffset(-8L * 24 * 60 * 60 * 1000);
		long id = challenge(ana, "Dogs");
		long winner = photo(ana, id), other = photo(ben, id);
		like(ben, winner);
		like(ana, other); // a tie: the earlier photo wins
		server.setClockOffset(0);

		final ChallengeActivity a = open(id);
		waitFor(() -> adapter(a).getCount() == 2);
		// For each sort the winner is moved to the end of the list before the sort is picked, so
		// it must come back to the front whether the order is by date or by likes.
		for (int sort : new int[] { R.id.mniSortDate, R.id.mniSortLike }) {
			ChallengePhotoResponseItem won = adapter(a).getItem(0);
			assertEquals(winner, won.getIdPhoto());
			adapter(a).remove(won);
			adapter(a).add(won);
			shadowOf(a).clickMenuItem(sort);
			assertEquals(winner, adapter(a).getItem(0).getIdPhoto());
		}
	}

	@Test
	public void likesAndUnlikesAPhotoFromItsRow() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		// The second user views and likes the first user's photo.
		logIn(ben);
		long id = challenge(ana, "Dogs");
		final long p = photo(ana, id);
		final ChallengeActivity a = open(id);
		waitFor(() -> adapter(a).getCount() == 1);

		// The click updates the row at once: the button text is the like count and the drawable
		// switches between the two favourite resources. The server catches up later.
		row(a, 0, R.id.list_item_photo_like_button).performClick();
		Button like = (Button) row(a, 0, R.id.list_item_photo_like_button);
		assertEquals("1", like.getText().toString());
		assertEquals(R.drawable.ic_action_favorite_off, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
		waitFor(() -> onServer(p, ben).isAlreadyLiked());

		row(a, 0, R.id.list_item_photo_like_button).performClick();
		like = (Button) row(a, 0, R.id.list_item_photo_like_button);
		assertEquals("0", like.getText().toString());
		assertEquals(R.drawable.ic_action_favorite, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
		waitFor(() -> !onServer(p, ben).isAlreadyLiked() && onServer(p, ben).getLikes() == 0);
	}

	@Test
	public void opensAPhotoInTheGalleryAndMergesItsLikesBack() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		logIn(ben);
		long id = challenge(ana, "Birds");
		final long older = photo(ana, id);
		photo(ana, id);
		final ChallengeActivity a = open(id);
		waitFor(() -> adapter(a).getCount() == 2);

		// Rows are newest first, so row 1 is the older photo; tapping its image starts the gallery
		// for a result.
		row(a, 1, R.id.list_item_photo_challenge_photo).performClick();
		Intent zoom = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(GalleryPhotoViewActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(1, zoom.getIntExtra("position", -1));
		assertTrue(zoom.getStringExtra("challenge").contains("Birds"));

		// The gallery is built from the very intent the challenge screen sent, so updateLikes acts
		// on the photo at position 1.
		final GalleryPhotoViewActivity gallery = Robolectric.buildActivity(GalleryPhotoViewActivity.class, zoom).setup().get();
		gallery.updateLikes(null);
		waitFor(() -> onServer(older, ben).isAlreadyLiked());
		gallery.finish();
		// Feeding the gallery's result back lets the challenge screen show the new like on row 1.
		shadowOf(a).receiveResult(zoom, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertEquals("1", ((Button) row(a, 1, R.id.list_item_photo_like_button)).getText().toString());
		assertTrue(adapter(a).getItem(1).isAlreadyLiked());
	}

	@Test
	public void addsAPhotoFromTheGalleryAfterRegistering() throws Exception {
		LoginResponse ana = register("Ana");
		long id = challenge(ana, "Flowers");
		final ChallengeActivity a = open(id);
		// No photos yet, so the empty-list label becomes visible once the reply arrives.
		waitFor(() -> a.findViewById(R.id.tvNoPhotos).getVisibility() == View.VISIBLE);

		a.findViewById(R.id.btnAddPhoto).performClick();
		// Item 1 of the add-photo dialog starts a pick from the gallery, as the ACTION_PICK check
		// shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Unlike the fixture's text file, this is a real 640×480 JPEG at quality 90, returned as a
		// file URI the way a picker would return it.
		File picture = File.createTempFile("picked", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// Nobody is logged in, so after the preview is accepted the screen sends the user to
		// registration before it uploads.
		Intent previewIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent).setup().get();
		preview.acceptPreview(null);
		shadowOf(a).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

		Intent registerIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), registerIntent.getComponent().getClassName());
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
		((EditText) register.findViewById(R.id.editText_name)).setText("Cleo");
		((EditText) register.findViewById(R.id.editText_email)).setText("cleo@mail.example");
		((EditText) register.findViewById(R.id.editText_password)).setText("secret");
		// The screen finishes only after the server's reply, hence the wait before its result is
		// passed on.
		register.register(null);
		waitFor(register::isFinishing);
		shadowOf(a).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

		// Once the registration result returns, the photo is uploaded as the new user, so the list
		// and the header count both become 1.
		waitFor(() -> adapter(a).getCount() == 1);
		assertEquals("Cleo", adapter(a).getItem(0).getUserName());
		assertEquals("1", header(a, R.id.tvNumPhotos));
	}

	@Test
	public void photoMenuReportsSharesAndDeletesOnesOwn() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		logIn(ben);
		long id = challenge(ana, "Rain");
		long hers = photo(ana, id);
		// The viewer posted the newer photo, so row 0 is the viewer's own photo and row 1 belongs
		// to the creator.
		final long mine = photo(ben, id);
		final ChallengeActivity a = open(id);
		waitFor(() -> adapter(a).getCount() == 2);

		// Reporting someone else's photo asks for confirmation before the server call.
		popupOption(a, 1, R.id.photoMenuReport).performClick();
		confirm();
		waitForToast(R.string.photo_reported);

		popupOption(a, 1, R.id.photoMenuShare).performClick();
		waitForToast(R.string.facebook_not_shared); // stubs/ Facebook: nobody has signed in

		// The options icon is hidden on rows the viewer does not own; on the viewer's own row 0 it
		// offers deletion behind a confirmation.
		assertEquals(View.GONE, row(a, 1, R.id.list_item_photo_options_menu).getVisibility());
		row(a, 0, R.id.list_item_photo_options_menu).performClick();
		confirm();
		waitFor(() -> adapter(a).getCount() == 1);
		assertEquals(hers, adapter(a).getItem(0).getIdPhoto());
		// server.call throws IllegalStateException for an error status, with the status code at
		// the start of the message.
		try {
			server.call("GET", "/photo/" + mine);
			fail("the photo is still on the server");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("404"));
		}
	}

	@Test
	public void challengeMenuSharesReportsAndDeletesOnesOwn() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		long id = challenge(ana, "Mine");
		final ChallengeActivity a = open(id);
		waitFor(() -> a.findViewById(R.id.tvNoPhotos).getVisibility() == View.VISIBLE
				&& header(a, R.id.tvChallengeDesc).equals("Mine"));
		// The menu is inflated and prepared by hand because onPrepareOptionsMenu decides
		// visibility; the creator is logged in, so delete is shown.
		Menu menu = new RoboMenu(a);
		a.getMenuInflater().inflate(R.menu.challenge_menu, menu);
		a.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mniDelete).isVisible());

		shadowOf(a).clickMenuItem(R.id.mniShareChallenge);
		waitForToast(R.string.facebook_not_shared);
		shadowOf(a).clickMenuItem(R.id.mniReport);
		confirm();
		waitForToast(R.string.challenge_reported);
		shadowOf(a).clickMenuItem(R.id.mniDelete);
		confirm();
		// Deleting the challenge closes the screen once the server replies.
		waitFor(a::isFinishing);
		try {
			server.call("GET", "/challenge/" + id);
			fail("the challenge is still on the server");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("404"));
		}
	}
}
