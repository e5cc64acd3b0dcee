/*
 * Robolectric tests that write server response objects into the app's SQLite cache through the DAO
 * singletons and read them back through the view DAOs. They check feed ordering, paging, the merge
 * rules applied when a row is seen again, and counts that change when rows are deleted. Every test
 * runs between setUp and tearDown, which clear the static instance field of the helper and of each
 * DAO, so each getInstance call builds fresh objects bound to the current application context. The
 * challenge helper derives a description and a profile URL from the ids, so the assertions can
 * predict them.
 */
package com.solvitra.pikura.dao;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.CommentResponseItem;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.obj.UserResponse;

/** The local cache: the DAOs over pikura.db and the views that read it back. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		resetSingletons(); // each test gets its own database file
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// The helper's open connection is closed while the singleton is still reachable. Nulling
		// the field first would leave that connection open with nothing left to close it.
		PikuraSQLiteHelper.getInstance(context).close();
		resetSingletons();
	}

	/**
	 * Reflection writes null into the static field named instance on each listed class. A class
	 * without such a field makes getDeclaredField throw, which fails the test at setup rather than
	 * leaving a stale singleton.
	 */
	private static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { PikuraSQLiteHelper.class, DAOChallenges.class, DAOChallengesView.class,
				DAOPhotos.class, DAOPhotosView.class, DAOUsers.class, DAOComments.class, DAOCommentsView.class,
				DAONotifications.class }) {
			Field f = c.getDeclaredField("instance");
			// Allows the reflective write whatever access modifier the field carries.
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private static ChallengeFeedResponseItem challenge(long id, long creator, String creatorName, long created,
			int numPhotos, int priority, int category, boolean favourite, List<SimplePhotoResponseItem> photos) {
		return new ChallengeFeedResponseItem(id, creator, "challenge " + id, new Date(created), null, creatorName,
				"http://img/" + creator, favourite, numPhotos, photos, priority, category);
	}

	/**
	 * Reduces results to their ids, so order assertions compare whole sequences.
	 */
	private static List<Long> ids(List<ChallengeFeedResponseItem> items) {
		List<Long> ids = new ArrayList<Long>();
		for (ChallengeFeedResponseItem item : items)
			ids.add(item.getIdChallenge());
		return ids;
	}

	@Test
	public void feedChallengesAreStoredWithCreatorAndPhotosAndReadBackInFeedOrder() {
		DAOChallenges dao = DAOChallenges.getInstance(context);
		DAOChallengesView view = DAOChallengesView.getInstance(context);
		List<SimplePhotoResponseItem> photos = Arrays.asList(new SimplePhotoResponseItem(100, "p100", 1),
				new SimplePhotoResponseItem(101, "p101", 1));
		// Creator 10 ("ann") owns challenges 1 and 3. Priorities are 5, 5 and 0, photo counts are
		// 2, 9 and 1, and challenge 2 is the only one in category 4.
		dao.insertChallenges(false, Arrays.asList(
				challenge(1, 10, "ann", 1000, 2, 5, 3, false, photos),
				challenge(2, 20, "bob", 3000, 9, 5, 4, false, null),
				challenge(3, 10, "ann", 2000, 1, 0, 3, false, null)), -1L);

		ChallengeFeedResponseItem first = view.getChallengeInfo(1);
		assertEquals("ann", first.getUserName());
		assertEquals("http://img/10", first.getCreatorProfileSrc());
		assertEquals(1000, first.getCreationDate().getTime());
		assertNull(first.getLimitDate());
		assertNull(view.getChallengeInfo(99));

		// hot: priority, then number of photos; new: newest first; both by category when one is given
		List<ChallengeFeedResponseItem> hot = view.getHotChallenges(1, 0);
		// Challenges 2 and 1 tie on priority 5, so 2 goes first with 9 photos against 2. Challenge
		// 3 has priority 0 and comes last.
		assertEquals(Arrays.asList(2L, 1L, 3L), ids(hot));
		// Photos given as 100 then 101 are read back as 101 then 100.
		assertEquals(Arrays.asList(101L, 100L), Arrays.asList(hot.get(1).getFiveLastPhotos().get(0).getIdPhoto(),
				hot.get(1).getFiveLastPhotos().get(1).getIdPhoto()));
		// Creation times 3000, 2000 and 1000 give the order 2, 3, 1.
		assertEquals(Arrays.asList(2L, 3L, 1L), ids(view.getNewChallenges(1, 0)));
		// Category 3 drops challenge 2, which is in category 4.
		assertEquals(Arrays.asList(3L, 1L), ids(view.getNewChallenges(1, 3)));
		// Page 2 is empty, so all three rows fit on page 1.
		assertTrue(view.getHotChallenges(2, 0).isEmpty());

		// an update with priority 0 keeps the stored priority; another one replaces it
		dao.insertOrUpdateChallenge(challenge(1, 10, "ann", 1000, 7, 0, 3, false, null));
		// The update carried priority 0, so the stored 5 remains while the photo count still
		// changes to 7.
		assertEquals(5, view.getChallengeInfo(1).getPriority());
		assertEquals(7, view.getChallengeInfo(1).getNumPhotos());
		dao.insertOrUpdateChallenge(challenge(3, 10, "ann", 2000, 1, 9, 3, false, null));
		// Priority 9 puts challenge 3 first. Challenges 2 and 1 still tie on 5, and 2 leads with 9
		// photos against 7.
		assertEquals(Arrays.asList(3L, 2L, 1L), ids(view.getHotChallenges(1, 0)));
	}

	@Test
	public void firstBatchOfAProcessReplacesTheCacheAndLaterBatchesAddToIt() {
		DAOChallenges dao = DAOChallenges.getInstance(context);
		DAOChallengesView view = DAOChallengesView.getInstance(context);
		dao.insertOrUpdateChallenge(challenge(1, 10, "ann", 1000, 0, 0, 0, false, null));
		// This is the first batch since the DAO was created, so it clears challenge 1, which was
		// inserted singly above. The next batch only adds.
		dao.insertChallenges(false, Arrays.asList(challenge(2, 10, "ann", 2000, 0, 0, 0, false, null)), -1L);
		dao.insertChallenges(false, Arrays.asList(challenge(3, 10, "ann", 3000, 0, 0, 0, false, null)), -1L);
		assertEquals(Arrays.asList(3L, 2L), ids(view.getNewChallenges(1, 0)));
	}

	@Test
	public void searchResultsStoreChallengesOfACreatorAndOnlyRefreshTheirCount() {
		DAOChallenges dao = DAOChallenges.getInstance(context);
		dao.insertChallenges(false, Arrays.asList(challenge(1, 10, "ann", 1000, 2, 0, 0, false, null)), -1L);
		// The true flag with creator 10 stores these as that creator's challenges. Challenge 1
		// already exists, so only its count moves to 6 and "renamed" is not stored. Challenge 4 is
		// new.
		dao.insertChallenges(true, Arrays.asList(new SearchResponseItem((short) 2, 1, "renamed", null, 6),
				new SearchResponseItem((short) 2, 4, "found", null, 3)), 10L);

		List<SearchResponseItem> byCreator = dao.getChallengesByCreator(10);
		assertEquals(2, byCreator.size());
		// The new challenge 4 is listed first and carries the search result type 2.
		assertEquals(4, byCreator.get(0).getId());
		assertEquals(2, byCreator.get(0).getResultType());
		// The stored description survived the search update.
		assertEquals("challenge 1", byCreator.get(1).getDescription());
		assertEquals(6, byCreator.get(1).getNum());
		assertTrue(dao.getChallengesByCreator(11).isEmpty());
	}

	@Test
	public void followingFeedHoldsChallengesOfFollowedPeopleAndFavourites() {
		DAOChallenges dao = DAOChallenges.getInstance(context);
		DAOChallengesView view = DAOChallengesView.getInstance(context);
		DAOUsers users = DAOUsers.getInstance(context);
		dao.insertChallenges(false, Arrays.asList(
				challenge(1, 10, "ann", 1000, 0, 0, 0, false, null),
				challenge(2, 20, "bob", 2000, 0, 0, 0, true, null),
				challenge(3, 30, "cid", 3000, 0, 0, 0, false, null)), -1L);
		// Before anyone is followed, only challenge 2, marked favourite, appears.
		assertEquals(Arrays.asList(2L), ids(view.getFollowedPeopleChallenges(1)));

		users.insertOrUpdateFollower(10, true);
		// Following creator 10 adds challenge 1, newest first: 2000 before 1000.
		assertEquals(Arrays.asList(2L, 1L), ids(view.getFollowedPeopleChallenges(1)));
		assertEquals("ann", users.getUser(10).getName()); // following keeps the stored user

		users.removeAllFollowers();
		// Removing the followers drops challenge 1, while the favourite stays.
		assertEquals(Arrays.asList(2L), ids(view.getFollowedPeopleChallenges(1)));
	}

	@Test
	public void photosOfAChallengeAreOrderedWinnerFirstAndDeletingOneLowersTheCount() {
		DAOChallenges challenges = DAOChallenges.getInstance(context);
		DAOPhotos photos = DAOPhotos.getInstance(context);
		DAOPhotosView view = DAOPhotosView.getInstance(context);
		DAOChallengesView challengesView = DAOChallengesView.getInstance(context);
		// The stored count of 3 is what deletePhoto later lowers.
		challenges.insertChallenges(false, Arrays.asList(challenge(1, 10, "ann", 1000, 3, 0, 0, false, null)), -1L);
		// The seventh argument orders the likes view (9, 1, 4) and the eighth is the comment
		// count. Photo 51 is flagged as won and already liked.
		photos.insertPhotos(true, false, Arrays.asList(
				new ChallengePhotoResponseItem(1, 50, 20, "bob", "pb", "s50", 9, 0, false, false),
				new ChallengePhotoResponseItem(1, 51, 30, "cid", "pc", "s51", 1, 2, true, true),
				new ChallengePhotoResponseItem(1, 52, 20, "bob", "pb", "s52", 4, 0, false, false)), 1L);

		// Winner 51 leads both orders despite having the fewest likes. After it, time order puts
		// 52 before 50, and likes order puts 9 before 4.
		assertEquals(Arrays.asList(51L, 52L, 50L), photoIds(view.getPhotosOfChallenge(1, 1, "time")));
		List<ChallengePhotoResponseItem> byLikes = view.getPhotosOfChallenge(1, 1, "likes");
		assertEquals(Arrays.asList(51L, 50L, 52L), photoIds(byLikes));
		assertEquals("cid", byLikes.get(0).getUserName());
		assertTrue(byLikes.get(0).isHasWon() && byLikes.get(0).isAlreadyLiked());

		// an update changes the counters, not the photo
		photos.insertOrUpdatePhoto(new ChallengePhotoResponseItem(1, 50, 20, "bob", "pb", "other", 0, 5, false, true), 1L);
		// The update gave photo 50 zero likes, so it sorts last (51 winner, 52 with 4, 50 with 0),
		// hence index 2.
		ChallengePhotoResponseItem updated = view.getPhotosOfChallenge(1, 1, "likes").get(2);
		// The source stays "s50" though the update carried "other".
		assertEquals("s50", updated.getSrcPhoto());
		assertEquals(5, updated.getNumComments());

		// won challenges come from the winning photos of the user
		assertEquals(Arrays.asList(1L), ids(challengesView.getChallengesWonByUser(30, 1)));
		// User 20's photos never won.
		assertTrue(challengesView.getChallengesWonByUser(20, 1).isEmpty());

		// Removes photo 52 of challenge 1, and the challenge's photo count drops from 3 to 2.
		photos.deletePhoto(52, 1);
		assertEquals(2, view.getPhotosOfChallenge(1, 1, "time").size());
		assertEquals(2, challengesView.getChallengeInfo(1).getNumPhotos());
	}

	private static List<Long> photoIds(List<ChallengePhotoResponseItem> items) {
		List<Long> ids = new ArrayList<Long>();
		for (ChallengePhotoResponseItem item : items)
			ids.add(item.getIdPhoto());
		return ids;
	}

	@Test
	public void photosOfAUserAreReplacedPageByPage() {
		DAOPhotos photos = DAOPhotos.getInstance(context);
		photos.insertPhotos(true, true, Arrays.asList(new SimplePhotoResponseItem(1, "a", 7),
				new SimplePhotoResponseItem(2, "b", 7)), 30L);
		// The second page for user 30 replaces the first, leaving only photo 3.
		photos.insertPhotos(true, true, Arrays.asList(new SimplePhotoResponseItem(3, "c", 8)), 30L);
		List<SimplePhotoResponseItem> ofUser = photos.getPhotosOfUser(30, 1);
		assertEquals(1, ofUser.size());
		assertEquals("c", ofUser.get(0).getSrcPhoto());
		assertEquals(8, ofUser.get(0).getIdChallenge());
	}

	@Test
	public void usersKeepTheirProfileWhenSeenAgainInALighterForm() {
		DAOUsers users = DAOUsers.getInstance(context);
		// The profile has 30 followers, 500 shutter points and the already-followed flag set.
		users.insertOrUpdateUser(new UserResponse("ann", "pa", 2, 30, 4, 500, true), 10);
		// A comment by user 10 carries a new name and photo. Only those two fields change, and the
		// counts and follow flag stay.
		DAOComments.getInstance(context).insertComments(
				Arrays.asList(new CommentResponseItem(1, "hi", 10, "ann2", "pa2")), 50);

		UserResponse user = users.getUser(10);
		assertEquals("ann2", user.getName());
		assertEquals("pa2", user.getProfilePhotoSrc());
		assertEquals(30, user.getFollowers());
		assertEquals(500, user.getShutterPoints());
		assertTrue(user.isAlreadyFollowed());
		// An unknown user yields an object with a null name, not null.
		assertNull(users.getUser(11).getName());
	}

	@Test
	public void commentsOfAPhotoAreReplacedAndDeletingOneLowersThePhotoCount() {
		// The photo is stored with a comment count of 2, which deleteComment lowers.
		DAOPhotos.getInstance(context).insertOrUpdatePhoto(
				new ChallengePhotoResponseItem(1, 50, 20, "bob", "pb", "s50", 0, 2, false, false), 1L);
		DAOComments comments = DAOComments.getInstance(context);
		DAOCommentsView view = DAOCommentsView.getInstance(context);
		comments.insertComments(Arrays.asList(new CommentResponseItem(1, "old", 20, "bob", "pb")), 50);
		// The second batch for photo 50 replaces the first, so "old" is gone.
		comments.insertComments(Arrays.asList(new CommentResponseItem(2, "first", 20, "bob", "pb"),
				new CommentResponseItem(3, "second", 30, "cid", "pc")), 50);

		List<CommentResponseItem> list = view.getCommentsOfPhoto(50);
		assertEquals(2, list.size());
		assertEquals("first", list.get(0).getComment());
		assertEquals("cid", list.get(1).getUserName());
		assertTrue(view.getCommentsOfPhoto(51).isEmpty());

		// Deletes comment 2 of photo 50. The photo's count goes from 2 to 1.
		comments.deleteComment(50, 2);
		assertEquals(1, view.getCommentsOfPhoto(50).size());
		assertEquals(1, DAOPhotosView.getInstance(context).getPhotosOfChallenge(1, 1, "time").get(0).getNumComments());
	}

	/**
	 * Builds a type 3 notification whose description is "desc <id>", with the given id, date in
	 * milliseconds and read status.
	 */
	private static NotificationResponseItem notification(long id, long date, String status) {
		return new NotificationResponseItem(id, 3, -1L, 7, 50, "src", "desc " + id, null, status, new Date(date));
	}

	@Test
	public void notificationsAreListedNewestFirstAndTheirStatusMovesOn() {
		DAONotifications dao = DAONotifications.getInstance(context);
		// The true flag replaces the stored list. The dates 1000, 3000 and 2000 decide the order.
		dao.insertOrUpdateNotifications(true, Arrays.asList(notification(1, 1000, "UNSEEN"),
				notification(2, 3000, "UNSEEN"), notification(0, 2000, "READ")));
		List<NotificationResponseItem> list = dao.getNotifications(1);
		// Newest first: id 2 (3000), id 0 (2000), id 1 (1000).
		assertEquals(Arrays.asList(2L, 0L, 1L), Arrays.asList(list.get(0).getIdNotification(),
				list.get(1).getIdNotification(), list.get(2).getIdNotification()));
		// Ids 1 and 2 are UNSEEN.
		assertEquals(2, dao.getUnseenNotifications());

		dao.insertOrUpdateNotification(notification(1, 1000, "READ"));
		assertEquals(1, dao.getUnseenNotifications());
		// UNSEEN rows become SEEN_UNREAD. The newest, id 2, shows this.
		dao.markAllAsSeenUnread();
		assertEquals(0, dao.getUnseenNotifications());
		assertEquals("SEEN_UNREAD", dao.getNotifications(1).get(0).getReadStatus());

		// without an id, a notification is known by its date
		dao.insertOrUpdateNotification(notification(0, 2000, "UNSEEN"));
		assertEquals(3, dao.getNotifications(1).size());
		assertEquals(1, dao.getUnseenNotifications());

		// A replacing batch leaves only notification 5.
		dao.insertOrUpdateNotifications(true, Arrays.asList(notification(5, 500, "UNSEEN")));
		assertEquals(1, dao.getNotifications(1).size());
	}
}
