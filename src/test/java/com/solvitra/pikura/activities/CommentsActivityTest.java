/*
 * Checks the comments of one photo from end to end. Comments come from the server and reach the
 * cache, a comment typed into the field appears and clears the field, and only the viewer's own
 * comment offers deletion. Clearing the server at the end shows that a new screen falls back to
 * the cached comments.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.CommentRowAdapter;
import com.solvitra.pikura.dao.DAOCommentsView;
import com.solvitra.pikura.obj.CommentResponse;
import com.solvitra.pikura.obj.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The comments of a photo, through CommentsActivity against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest extends ChallengeFixture {

	@Test
	public void listsAddsAndDeletesOnesOwnComment() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		// The viewer is the second user, and the first comment belongs to the photo's owner, so
		// its edit icon is hidden.
		logIn(ben);
		final long p = photo(ana, challenge(ana, "Sea"));
		server.call("POST", "/photo/" + p + "/comments", "token", ana.getToken(), "comment", "Lovely");

		Intent intent = new Intent(context, CommentsActivity.class).putExtra("photo_id", p).putExtra("from_notif", true);
		CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		final ListView list = c.getListView();
		final CommentRowAdapter adapter = (CommentRowAdapter) list.getAdapter();
		waitFor(() -> adapter.getCount() == 1);
		assertEquals("Lovely", adapter.getItem(0).getComment());
		assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.edit_description_icon).getVisibility());

		EditText field = (EditText) c.findViewById(R.id.etComment);
		field.setText("Great shot");
		c.findViewById(R.id.btnComment).performClick();
		waitFor(() -> adapter.getCount() == 2);
		assertEquals("Great shot", adapter.getItem(1).getComment());
		assertEquals("", field.getText().toString());
		waitFor(() -> DAOCommentsView.getInstance(context).getCommentsOfPhoto(p).size() == 2);

		// Row 1 is the viewer's own comment, so its icon opens the delete confirmation.
		adapter.getView(1, null, list).findViewById(R.id.edit_description_icon).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> adapter.getCount() == 1);
		// The server now holds only the owner's comment.
		assertEquals(1, gson.fromJson(server.call("GET", "/photo/" + p + "/comments"), CommentResponse.class)
				.getComments().size());
		waitFor(() -> DAOCommentsView.getInstance(context).getCommentsOfPhoto(p).size() == 1);
		server.reset(); // no server: the cached comment shows
		// The same intent with the server cleared rebuilds the screen from the cache alone.
		c = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		assertEquals("Lovely", ((CommentRowAdapter) c.getListView().getAdapter()).getItem(0).getComment());
	}
}
