/*
 * Shares a picture into the app as another app would, with an ACTION_SEND intent whose
 * EXTRA_STREAM is a file URI. It runs in native graphics mode, so JPEG encoding, EXIF data and
 * decoding are real. A logged-out user is sent to registration first. A logged-in user searches
 * for a challenge, taps it and confirms in a dialog; the picture is then uploaded and the
 * challenge opens. The test finally downloads the stored photo and checks that its width and
 * height are swapped, which shows the EXIF turn was applied before the upload.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.ChallengePhotoResponse;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.LoginResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sharing a picture from another app into a challenge, against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareFromGalleryActivityTest extends SearchFixture {

	/** A 40x20 JPEG whose EXIF orientation 6 says it is upright when turned by 90 degrees. */
	private static File sidewaysPicture() throws Exception {
		// Writes a 40x20 JPEG, then sets orientation 6 through ExifInterface and saves it into the
		// same file.
		File file = File.createTempFile("shared", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		return file;
	}

	/**
	 * Starts the share screen with a JPEG stream and idles the looper so the start-up work has run
	 * before the test looks at it.
	 */
	private ShareFromGalleryActivity share(File picture) {
		Intent intent = new Intent(Intent.ACTION_SEND).setClass(context, ShareFromGalleryActivity.class)
				.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
		ShareFromGalleryActivity activity = Robolectric.buildActivity(ShareFromGalleryActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void loggedOutRegistersFirst() throws Exception {
		// No one is logged in, so the first screen started is registration.
		ShareFromGalleryActivity activity = share(sidewaysPicture());
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void uploadsTheUprightPictureToTheChosenChallengeAndOpensIt() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		long challengeId = challenge(register("Bo"), "Sunsets over the bay");
		ShareFromGalleryActivity activity = share(sidewaysPicture());
		TextView header = (TextView) activity.findViewById(R.id.searchResults);
		// Before any query, the header shows the searchedForSharing text.
		assertEquals(activity.getString(R.string.searchedForSharing), header.getText().toString());

		searchView(activity.getWindow().getDecorView()).setQuery("sunset", true);
		ListView list = activity.getListView();
		waitFor(() -> list.getCount() == 1);
		// The dialog is taken before the first tap, and the same dialog object serves both taps
		// below.
		AlertDialog dialog = ShareFromGalleryActivity.getDialog(activity);
		click(activity, list, 0);
		assertTrue(dialog.isShowing());
		// Cancelling closes the dialog, and the row can then be tapped again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		click(activity, list, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The upload is asynchronous, so the test peeks without consuming until the challenge
		// screen has been started.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChallengeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(challengeId, opened.getLongExtra("challenge_id", -1));

		// Page 1 of the challenge's photos holds the upload as its first item, credited to the
		// sharing user.
		ChallengePhotoResponseItem photo = gson.fromJson(server.call("GET", "/challenge/" + challengeId + "/photos",
				"pag", "1"), ChallengePhotoResponse.class).getPhotos().get(0);
		assertEquals(ana.getId(), photo.getIdUser());
		InputStream in = new URL(photo.getSrcPhoto()).openStream();
		Bitmap uploaded = BitmapFactory.decodeStream(in);
		in.close();
		// The 40x20 picture with orientation 6 comes back 20 wide and 40 high, so it was turned 90
		// degrees before it was uploaded.
		assertEquals(20, uploaded.getWidth());
		assertEquals(40, uploaded.getHeight());
	}
}
