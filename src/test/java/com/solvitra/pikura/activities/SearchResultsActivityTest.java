/*
 * Checks the search screen against the test server. Each test opens it with a "query" extra and
 * idles the main looper, then waits for the asynchronous results. One test checks that users and
 * challenges come back in a single list and that each row opens the right screen. The other covers
 * a query that is too short and a query that finds nothing; it submits the second query through
 * the action bar SearchView, which it finds with SearchFixture.searchView.
 */
package com.solvitra.pikura.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.obj.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching users and challenges from the search screen, against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest extends SearchFixture {

	/**
	 * Opens the screen with the search text in the "query" extra and returns it after the looper
	 * has idled, before any results arrive.
	 */
	private SearchResultsActivity open(String query) {
		Intent intent = new Intent(context, SearchResultsActivity.class).putExtra("query", query);
		SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // the options menu is made, and it searches
		return activity;
	}

	@Test
	public void findsUsersAndChallengesAndOpensThem() throws Exception {
		// Both the user name and the challenge text contain "lens", so the lowercase query "lens"
		// matches one of each and yields two rows.
		LoginResponse ana = register("AnaLens");
		long challengeId = challenge(ana, "Lens flares at dusk");
		SearchResultsActivity activity = open("lens");
		ListView list = activity.getListView();
		waitFor(() -> list.getCount() == 2);

		// Row 0 must be the user and row 1 the challenge; each tap's intent carries that item's
		// id.
		Intent profile = click(activity, list, 0);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ana.getId(), profile.getLongExtra("user_id", -1));
		Intent challenge = click(activity, list, 1);
		assertEquals(ChallengeActivity.class.getName(), challenge.getComponent().getClassName());
		assertEquals(challengeId, challenge.getLongExtra("challenge_id", -1));
	}

	@Test
	public void asksForALongerQueryAndSaysWhenNothingIsFound() throws Exception {
		challenge(register("Ana"), "Lens flares at dusk");
		// The padded query " l e " is answered only with the minimumQueryLength message, before
		// any search is sent.
		SearchResultsActivity activity = open(" l e ");
		TextView empty = (TextView) activity.findViewById(android.R.id.empty);
		assertEquals(activity.getString(R.string.minimumQueryLength), empty.getText().toString());

		// Passing true submits the query, which starts a new search.
		searchView(activity.getWindow().getDecorView()).setQuery("sunrise", true);
		waitFor(() -> activity.getString(R.string.noResultsFound).equals(empty.getText().toString()));
		assertEquals(0, activity.getListView().getCount());
		TextView header = (TextView) activity.findViewById(R.id.searchResults);
		// The header quotes the submitted query after the searchedFor text.
		assertEquals(activity.getString(R.string.searchedFor) + " \"sunrise\"", header.getText().toString());
	}
}
