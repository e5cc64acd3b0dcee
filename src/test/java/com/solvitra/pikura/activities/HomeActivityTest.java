/*
 * Exercises HomeActivity's three challenge tabs against PikuraServer: loading from the cache and
 * then the server, paging, pull to refresh, category filters, card countdowns and clicks,
 * deletion, the options menu, and creating a challenge. HomeActivity keeps its category and a
 * request counter in static fields, so each test resets them first and afterwards waits for the
 * counter to fall to zero. The helpers read a tab's fragment from the pager's adapter and turn its
 * rows into descriptions, with the invite card as a marker, so whole lists can be compared at
 * once.
 */
package com.solvitra.pikura.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitra.pikura.R;
import com.solvitra.pikura.adapters.PageTabsFragmentAdapter;
import com.solvitra.pikura.dao.DAOChallenges;
import com.solvitra.pikura.dao.DAOChallengesView;
import com.solvitra.pikura.dao.DAOUsers;
import com.solvitra.pikura.fragments.FavouritePeopleChallengesFragment;
import com.solvitra.pikura.fragments.HotChallengesFragment;
import com.solvitra.pikura.fragments.NewChallengesFragment;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengeRowItem;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.util.InviteFriendsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The home screen, from HomeActivity against PikuraServer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ChallengeFixture {
	private HomeActivity home;

	@Before
	public void resetHome() {
		// Static fields outlive the activity, so without this reset a category picked in one test
		// would filter the next.
		HomeActivity.CURRENT_CATEGORY = 0;
		HomeActivity.COUNTER = 0;
		// Clears the invite button's shown flag, so the invite card can appear again in this test.
		InviteFriendsUtil.resetInvitationButtonShown();
	}

	/** A request still out when a test ends would answer into the next one and skew COUNTER. */
	@After
	public void waitForRequests() throws Exception {
		waitFor(() -> HomeActivity.COUNTER == 0);
	}

	private HomeActivity start() {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		return home;
	}

	private ViewPager pager() {
		return (ViewPager) home.findViewById(R.id.homeViewPager);
	}

	private ListFragment tab(int position) {
		// getItem returns the adapter's fragment for that page; positions 0, 1 and 2 are the hot,
		// new and favourites tabs.
		return (ListFragment) ((PageTabsFragmentAdapter) pager().getAdapter()).getItem(position);
	}

	/** The descriptions of a tab's rows; the invite card is "invite". */
	private List<String> rows(int position) {
		ListAdapter adapter = tab(position).getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			rows.add(item instanceof ChallengeRowItem ? ((ChallengeRowItem) item).getDescription() : "invite");
		}
		return rows;
	}

	private View row(int position, int index) {
		ListView list = tab(position).getListView();
		// Builds a new view for the row from the list's current data.
		return list.getAdapter().getView(index, null, list);
	}

	private Intent started(Class<?> screen) {
		// Takes the next started intent and fails unless it targets the given screen.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The contacts the invitations list: one with an email. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Returns the one row whatever the query asks for. MatrixCursor.addRow throws unless
			// the projection has exactly five columns, and values map to columns by position.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { 1, "Cleo", 0, "cleo@mail.example", 7 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void startsOnThreeTabsEachLoadingFromTheCacheThenTheServer() throws Exception {
		LoginResponse ana = register("Ana"), ben = register("Ben");
		logIn(ana);
		// Following the second user on the server lets the favourites tab list that user's
		// challenge.
		server.call("POST", "/user/" + ben.getId() + "/follow", "token", ana.getToken());
		challenge(ben, "Bikes");
		List<ChallengeFeedResponseItem> cached = new ArrayList<ChallengeFeedResponseItem>();
		cached.add(new ChallengeFeedResponseItem(99, ben.getId(), "Cached", new Date(), new Date(), "Ben", "", false,
				0, new ArrayList<SimplePhotoResponseItem>(), 0, 1));
		// A cached challenge, plus the follow in the local cache, lets all three tabs show it
		// before any reply arrives.
		DAOChallenges.getInstance(context).insertChallenges(false, cached, -1);
		DAOUsers.getInstance(context).insertOrUpdateFollower(ben.getId(), true);

		final List<Runnable> requests = new ArrayList<Runnable>();
		// The executor collects each AsyncTask's work instead of running it, so the tabs are
		// checked with cached rows only. Restoring null afterwards lets later tasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		start();
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(3, home.getSupportActionBar().getTabCount());
		assertTrue(tab(0) instanceof HotChallengesFragment);
		assertTrue(tab(1) instanceof NewChallengesFragment);
		assertTrue(tab(2) instanceof FavouritePeopleChallengesFragment);
		for (int i = 0; i < 3; i++) {
			assertEquals(asList("Cached"), rows(i));
		}

		// One request per tab. Running them here on the test thread does the background work, and
		// waitFor delivers their results on the main looper.
		assertEquals(3, requests.size());
		for (Runnable request : requests) {
			request.run();
		}
		waitFor(() -> rows(0).equals(asList("Bikes")) && rows(1).equals(asList("Bikes"))
				&& rows(2).equals(asList("Bikes")));
	}

	@Test
	public void loadsMorePagesAsTheListScrollsAndReloadsWhenPulled() throws Exception {
		LoginResponse ana = register("Ana");
		// 25 challenges: the first page holds 20 and the second holds the remaining 5.
		for (int i = 1; i <= 25; i++) {
			challenge(ana, "Challenge " + i);
		}
		start();
		// also until the list has laid the page out, else the selection below is lost to that layout
		waitFor(() -> rows(0).size() == 20 && HomeActivity.COUNTER == 0 && !tab(0).getListView().isLayoutRequested());

		// Selecting row 19, the last row of the first page, asks for the next page.
		tab(0).getListView().setSelection(19);
		waitFor(() -> rows(0).size() == 25);

		// A 26th challenge that only a reload can show; as the newest it belongs at the top.
		challenge(ana, "Fresh");
		tab(0).getListView().setSelection(0);
		// A list already at its top has nothing to scroll up to, so the downward drag below goes
		// to the parent layout as a pull.
		waitFor(() -> !tab(0).getListView().canScrollVertically(-1));
		View layout = (View) tab(0).getListView().getParent();
		float x = layout.getWidth() / 2, height = layout.getHeight();
		long now = SystemClock.uptimeMillis();
		// The drag runs from the top edge down to the bottom edge in three events with the same
		// time stamp.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, height / 4, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, height - 1, 0));
		// The refresh reloads only the first page: 20 rows headed by the new challenge.
		waitFor(() -> rows(0).size() == 20 && rows(0).get(0).equals("Fresh"));
	}

	@Test
	public void aPageAddedBeforeTheTabsShowsAndTheTabsMoveBehindIt() throws Exception {
		start();
		// A plain ListFragment is inserted at position 0 of the pager adapter, ahead of the three
		// tabs.
		ListFragment hot = tab(0), added = new ListFragment();
		PageTabsFragmentAdapter adapter = (PageTabsFragmentAdapter) pager().getAdapter();
		adapter.addFragment(added, 0);
		adapter.notifyDataSetChanged();
		waitFor(() -> added.isAdded());
		assertSame(hot, tab(1));
		// The pager keeps showing the hot tab, which now sits at index 1.
		assertEquals(1, pager().getCurrentItem());
		assertSame(pager(), added.getView().getParent());
	}

	@Test
	public void cardsCountDownAndOpenTheirChallengeAndTheInviteCardOpensTheInvitations() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		// Eight days back, so the first challenge has ended by the time the second is created.
		server.setClockOffset(-8L * 24 * 60 * 60 * 1000);
		challenge(ana, "Closed");
		server.setClockOffset(0);
		long open = challenge(ana, "Open");
		start();
		// The hot tab lists the open challenge first.
		waitFor(() -> rows(0).equals(asList("Open", "Closed")));

		TextView countdown = (TextView) row(0, 0).findViewById(R.id.countdown);
		TextView ended = (TextView) row(0, 1).findViewById(R.id.countdown);
		// The open card counts down from six days and some hours, while the closed card shows the
		// end text.
		waitFor(() -> countdown.getText().toString().startsWith("6d"));
		assertEquals(home.getString(R.string.countdown_end_string), ended.getText().toString());

		ListView list = tab(0).getListView();
		list.performItemClick(row(0, 0), 0, 0);
		assertEquals(open, started(ChallengeActivity.class).getLongExtra("challenge_id", 0));

		// Registers this test provider under the contacts authority, so the refresh finds a
		// contact with an email and puts the invite card at the top.
		ProviderInfo info = new ProviderInfo();
		info.authority = "com.android.contacts";
		Robolectric.buildContentProvider(Contacts.class).create(info);
		shadowOf(home).clickMenuItem(R.id.mniRefresh);
		waitFor(() -> rows(0).equals(asList("invite", "Open", "Closed")));
		row(0, 0).findViewById(R.id.invite_friends_button).performClick();
		// The invite button passes the contacts as a string extra that contains the email.
		assertTrue(started(InviteFriendsActivity.class).getStringExtra("contacts").contains("cleo@mail.example"));
	}

	@Test
	public void deletesOnesOwnChallengeWithoutPhotosAfterTheConfirmation() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		long id = challenge(ana, "Mine");
		start();
		waitFor(() -> rows(0).equals(asList("Mine")) && HomeActivity.COUNTER == 0);

		// The owner's edit icon opens a dialog naming the challenge; confirming it removes the
		// challenge from the list, the cache and the server.
		row(0, 0).findViewById(R.id.edit_description_icon).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(String.format(home.getString(R.string.challenge_description_message), "Mine"),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(0).isEmpty());
		waitFor(() -> DAOChallengesView.getInstance(context).getHotChallenges(1, 0).isEmpty());
		try {
			server.call("GET", "/challenge/" + id, "token", "");
			fail("still on the server");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void choosingACategoryReloadsTheFeedsForItAndAllClearsIt() throws Exception {
		LoginResponse ana = register("Ana");
		challenge(ana, "Whiskers");
		// The second challenge is posted directly with category 2, because challenge() always uses
		// 1.
		server.call("POST", "/challenge", "token", ana.getToken(), "description", "Puppies", "category", "2");
		start();
		waitFor(() -> rows(0).size() == 2 && rows(1).size() == 2);

		// The cats entry sets category 1, so only the category-1 challenge remains in both tabs.
		home.findViewById(R.id.categoryCats).performClick();
		assertEquals(1, HomeActivity.CURRENT_CATEGORY);
		waitFor(() -> rows(0).equals(asList("Whiskers")) && rows(1).equals(asList("Whiskers")));

		// The home entry sets category 0 and brings both challenges back.
		home.findViewById(R.id.categoryHome).performClick();
		assertEquals(0, HomeActivity.CURRENT_CATEGORY);
		waitFor(() -> rows(0).size() == 2 && rows(1).size() == 2);
	}

	@Test
	public void theHomeMenuOpensSearchProfileNotificationsInvitationsAndSettings() throws Exception {
		LoginResponse ana = register("Ana");
		start();
		// While logged out, the profile item opens the not-logged screen; after logIn it opens the
		// user's own profile.
		shadowOf(home).clickMenuItem(R.id.mniProfile);
		started(ProfileNotLoggedActivity.class);
		logIn(ana);
		shadowOf(home).clickMenuItem(R.id.mniProfile);
		assertEquals(ana.getId(), started(ProfileActivity.class).getLongExtra("user_id", 0));

		// The search view comes from the options menu; submitting it opens the results screen with
		// the query.
		SearchView search = (SearchView) MenuItemCompat.getActionView(
				shadowOf(home).getOptionsMenu().findItem(R.id.mniSearch));
		search.setQuery("cats", true);
		assertEquals("cats", started(SearchResultsActivity.class).getStringExtra("query"));

		shadowOf(home).clickMenuItem(R.id.mniNotifications);
		started(NotificationsActivity.class);
		// With no contacts provider registered, inviting shows the no-contacts toast.
		shadowOf(home).clickMenuItem(R.id.mniInvite);
		assertEquals(home.getString(R.string.invite_no_contacts_email), ShadowToast.getTextOfLatestToast());
		shadowOf(home).clickMenuItem(R.id.mniSettings);
		started(SettingsActivity.class);
	}

	@Test
	public void createsAChallengeThatShowsInTheNewTabAndUnderItsCategory() throws Exception {
		LoginResponse ana = register("Ana");
		logIn(ana);
		challenge(ana, "Bikes");
		start();
		home.findViewById(R.id.btnAddChallenge).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		final CreateChallengeActivity create = Robolectric.buildActivity(CreateChallengeActivity.class, intent)
				.setup().get();

		// An empty description is refused with a toast, and the screen stays open.
		create.findViewById(R.id.btbCreateChallenge).performClick();
		assertEquals(create.getString(R.string.empty_challenge), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.etChallenge)).setText("Rainbows");
		create.findViewById(R.id.tvSelectCategory).performClick();
		// Item 10 of the category dialog is the one labelled with the places string.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
		assertEquals(create.getString(R.string.p_Places),
				((TextView) create.findViewById(R.id.tvSelectCategory)).getText().toString());
		create.findViewById(R.id.btbCreateChallenge).performClick();
		waitFor(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

		// After the result, home switches to the new tab at index 1, which lists the new challenge
		// first.
		shadowOf(home).receiveResult(intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
		assertEquals(1, pager().getCurrentItem());
		waitFor(() -> rows(1).equals(asList("Rainbows", "Bikes")));

		// the drawer's Places lists what the dialog's Places created
		home.findViewById(R.id.categoryPlaces).performClick();
		waitFor(() -> HomeActivity.COUNTER == 0 && rows(0).equals(asList("Rainbows"))
				&& rows(1).equals(asList("Rainbows")));
	}
}
