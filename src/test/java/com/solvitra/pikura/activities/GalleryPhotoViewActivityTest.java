/*
 * Opens the gallery with a photo list taken straight from the server for a challenge created eight
 * days back. It then checks what the gallery shows and what it allows once the challenge has
 * ended: the like count on each page, the likers dialog, a refused like, and the intents to the
 * comments screen and the challenge screen.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo gallery of a finished challenge, through GalleryPhotoViewActivity and PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPhotoViewActivityTest extends ChallengeFixture {

	@Test
	public void swipesShowsLikersOpensCommentsAndChallengeButRefusesLikesWhenFinished() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		logIn(ben);
		server.setClockOffset(-8L * 24 * 60 * 60 * 1000); // created 8 days ago: finished a day ago
		long id = challenge(ana, "Old times");
		final long winner = photo(ana, id);
		long other = photo(ana, id);
		like(ben, winner);
		server.setClockOffset(0);

		// no "challenge" extra: the gallery asks the server for the limit date
		Intent intent = new Intent(context, GalleryPhotoViewActivity.class)
				.putExtra("photos", server.call("GET", "/challenge/" + id + "/photos", "token", ben.getToken()))
				.putExtra("position", 0).putExtra("show_go_to_challenge", true);
		final GalleryPhotoViewActivity g = Robolectric.buildActivity(GalleryPhotoViewActivity.class, intent).setup().get();
		// The like icon appears once the limit date and the like data for the current photo have
		// arrived.
		waitFor(() -> g.findViewById(R.id.imgLikeIcon).getVisibility() == View.VISIBLE);
		assertEquals("1 like", ((TextView) g.findViewById(R.id.tvLikeCount)).getText().toString());

		// The like is refused with a toast, and the server's count stays at 1.
		g.updateLikes(null);
		assertEquals(context.getString(R.string.challenge_limit_already_reached), ShadowToast.getTextOfLatestToast());
		assertEquals(1, gson.fromJson(server.call("GET", "/photo/" + winner), ChallengePhotoResponseItem.class).getLikes());

		// viewLikes opens a dialog whose list fills from the server with the single liker.
		g.viewLikes(null);
		final ListView likers = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.likes_list);
		waitFor(() -> likers.getAdapter().getCount() == 1);

		((ViewPager) g.findViewById(R.id.photo_pager)).setCurrentItem(1);
		// After the move to page 1 the count is the other photo's, written in the plural form used
		// for zero.
		assertEquals("0 likes", ((TextView) g.findViewById(R.id.tvLikeCount)).getText().toString());

		g.commentPhoto(null);
		Intent comments = shadowOf(g).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(other, comments.getLongExtra("photo_id", -1));
		// Opening the challenge leaves the gallery running.
		g.goToChallenge(null);
		Intent challenge = shadowOf(g).getNextStartedActivity();
		assertEquals(ChallengeActivity.class.getName(), challenge.getComponent().getClassName());
		assertEquals(id, challenge.getLongExtra("challenge_id", -1));
		assertFalse(g.isFinishing());
	}
}
