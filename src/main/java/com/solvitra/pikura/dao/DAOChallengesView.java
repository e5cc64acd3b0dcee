/*
 * Reads challenges for display from a SQL view that joins the challenges table to the users table
 * on the creator id, adding each creator's name and profile photo. The four list queries return
 * pages of PAGE_SIZE rows and turn each row into a ChallengeFeedResponseItem with
 * cursorToChallengeFeedResponseItem. They then attach that challenge's latest photos from
 * DAOPhotos. Id lists gathered from DAOPhotos, DAOUsers and DAOChallenges are written straight
 * into IN clauses. Every query here relies on the columns array keeping the order that the
 * converter reads by index.
 */
package com.solvitra.pikura.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.solvitra.pikura.obj.ChallengeFeedResponseItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class to deal with challenges_view table queries
 * 
 */
public class DAOChallengesView {
	/**
	 * Shared helper that supplies the writable database to each query method.
	 */
	private PikuraSQLiteHelper dbHelper;

	/**
	 * Used to reach the DAOPhotos, DAOUsers and DAOChallenges singletons.
	 */
	private Context appContext = null;
	
	// View challenges_view
	public static final String TABLE_CHALLENGES_VIEW = "challenges_view";
	/**
	 * Rows per page: page n skips (n - 1) * 20 rows, so page 3 returns rows 41 to 60.
	 */
	public static final int PAGE_SIZE = 20;
	
	/**
	 * The order is fixed because cursorToChallengeFeedResponseItem reads by index, from 0 for
	 * idChallenge to 10 for profilePhotoSrc. Inserting or reordering an entry shifts every read
	 * after it.
	 */
	private String[] columns = {
			DAOChallenges.COLUMN_ID_CHALLENGE, 
			DAOChallenges.COLUMN_ID_CREATOR,
			DAOChallenges.COLUMN_DESCRIPTION,
			DAOChallenges.COLUMN_CREATION_DATE,
			DAOChallenges.COLUMN_NUM_PHOTOS,
			DAOChallenges.COLUMN_PRIORITY,
			DAOChallenges.COLUMN_LIMIT_DATE,
			DAOChallenges.COLUMN_FAVOURITE,
			DAOChallenges.COLUMN_ID_CATEGORY,
			"name",
			"profilePhotoSrc"};

	/**
	 * Built lazily by getInstance and shared by every caller after the first.
	 */
	private static DAOChallengesView instance = null;

	private DAOChallengesView(Context applicationContext) {
		this.dbHelper = PikuraSQLiteHelper.getInstance(applicationContext);
		this.appContext = applicationContext.getApplicationContext();
	}

	/**
	 * Returns a singleton
	 * 
	 * @param applicationContext
	 * @return
	 */
	public static DAOChallengesView getInstance(Context applicationContext) {
		// Only the context passed on the first call builds the instance; contexts passed later are
		// ignored.
		if (instance == null)
			instance = new DAOChallengesView(applicationContext);
		return instance;
	}

	/**
	 * The LEFT JOIN keeps challenges whose creator has no users row; their name and
	 * profilePhotoSrc are then NULL. Each challenge column is aliased to its own name so that
	 * queries can use the DAOChallenges column constants.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE VIEW " 
				+ TABLE_CHALLENGES_VIEW
				+ " AS SELECT "
				    + DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_ID_CHALLENGE + " AS " + DAOChallenges.COLUMN_ID_CHALLENGE + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_ID_CREATOR + " AS " + DAOChallenges.COLUMN_ID_CREATOR + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_DESCRIPTION + " AS " + DAOChallenges.COLUMN_DESCRIPTION + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_CREATION_DATE + " AS " + DAOChallenges.COLUMN_CREATION_DATE + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_NUM_PHOTOS + " AS " + DAOChallenges.COLUMN_NUM_PHOTOS + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_PRIORITY + " AS " + DAOChallenges.COLUMN_PRIORITY + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_LIMIT_DATE + " AS " + DAOChallenges.COLUMN_LIMIT_DATE + ", "
					+ DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_FAVOURITE + " AS " + DAOChallenges.COLUMN_FAVOURITE + ", "
                    + DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_ID_CATEGORY + " AS " + DAOChallenges.COLUMN_ID_CATEGORY + ", "
					+ "users.name AS name, "
					+ "users.profilePhotoSrc AS profilePhotoSrc"
				+ " FROM " 
					+ DAOChallenges.TABLE_CHALLENGES
				+ " LEFT JOIN " 
				    + "users"
				+ " ON " 
				    + DAOChallenges.TABLE_CHALLENGES + "." + DAOChallenges.COLUMN_ID_CREATOR + "=" + "users.idUser");
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(DAOChallengesView.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Only the view is dropped and recreated, and a view stores no rows of its own, so no
		// cached data is lost at this step.
		database.execSQL("DROP VIEW IF EXISTS " + TABLE_CHALLENGES_VIEW);
		onCreate(database);
	}
	
	/**
	 * Returns the information of a challenge
	 * 
	 * @param idChallenge
	 * @return
	 */
	public ChallengeFeedResponseItem getChallengeInfo(long idChallenge){
		// Returns null when no row matches or the query fails. Unlike the list queries, it does
		// not load the challenge's photos.
		ChallengeFeedResponseItem challenge = null;
		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			Cursor cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					DAOChallenges.COLUMN_ID_CHALLENGE + "=?", new String[] {idChallenge + ""},
					null, null, null);

				cursor.moveToFirst();
				challenge = (cursor.getCount() != 0) ? cursorToChallengeFeedResponseItem(cursor) : null;
				cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallengesView", "Error while getChallengeInfo");
		}
		
		return challenge;
	}
	
	/**
	 * Returns the challenges that a user has won
	 *
	 * @param idUser
	 * @return
	 */
	public ArrayList<ChallengeFeedResponseItem> getChallengesWonByUser(long idUser, int page) {
		// page starts at 1. The query has no ORDER BY, so which challenges land on a page depends
		// on the order SQLite returns them in. If the user has won nothing, the IN list is empty,
		// which SQLite evaluates as false, so the result is empty.
		ArrayList<ChallengeFeedResponseItem> challenges = new ArrayList<ChallengeFeedResponseItem>();

		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
						
			// Get the IDs of the challenges that this user has won
			ArrayList<Long> idChallenges = DAOPhotos.getInstance(appContext).getChallengeIdsWonByUser(database, idUser);
			
			// Now query the challenges using their challenge ids
			Cursor cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					DAOChallenges.COLUMN_ID_CHALLENGE + " IN (" + TextUtils.join(", ", idChallenges) + ")", null,
					null, null, null, " " + ((page - 1) * PAGE_SIZE) + ", " + PAGE_SIZE);

			// An empty page leaves the cursor past the end, so nothing is added.
			cursor.moveToFirst();

			// Iterate over the cursor until it ends. Converting each row to an object
			while (!cursor.isAfterLast()) {
				ChallengeFeedResponseItem challenge = cursorToChallengeFeedResponseItem(cursor);
				
				// Each row costs one more query for its photos, issued on the same database
				// handle.
				challenge.setFiveLastPhotos(DAOPhotos.getInstance(appContext)
						.getFiveLastPhotosOfChallenge(database, challenge.getIdChallenge()));
				
				challenges.add(challenge);
				cursor.moveToNext();
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallengesView", "Error while getChallengesWonByUser");
		}
		
		return challenges;
	}

	/**
	 * Returns the hot challenges
	 *
	 * @param page
	 * @param idCategory
	 * @return
	 */
	public ArrayList<ChallengeFeedResponseItem> getHotChallenges(int page, int idCategory) {
		// An idCategory of 0 or less means all categories; otherwise rows are filtered by
		// idCategory. Rows are ordered by priority descending, then numPhotos descending, so
		// priority 1 with 2 photos ranks above priority 0 with 50 photos.
		ArrayList<ChallengeFeedResponseItem> challenges = new ArrayList<ChallengeFeedResponseItem>();

		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			Cursor cursor;
					
			// Hot challenges sort by priority and num photos
			int offset = ((page - 1) * PAGE_SIZE);
					
			// SQLite reads the limit string " offset, size" as LIMIT offset, count, so page 1
			// gives " 0, 20".
			if(idCategory <= 0) {
				// No filtering
				cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					null, null,
					null, null, 
					DAOChallenges.COLUMN_PRIORITY + " DESC, " +
					DAOChallenges.COLUMN_NUM_PHOTOS + " DESC", 
					" " + offset + ", " + PAGE_SIZE);
			} else {
				// Filter challenges by category
				cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					DAOChallenges.COLUMN_ID_CATEGORY + "=?", new String[] { idCategory + "" },
					null, null,
					DAOChallenges.COLUMN_PRIORITY + " DESC, " +
					DAOChallenges.COLUMN_NUM_PHOTOS + " DESC", 
					" " + offset + ", " + PAGE_SIZE);
			}
					
			cursor.moveToFirst();

			// Iterate over the cursor until it ends. Converting each row to an object
			while (!cursor.isAfterLast()) {
				ChallengeFeedResponseItem challenge = cursorToChallengeFeedResponseItem(cursor);
				
				challenge.setFiveLastPhotos(DAOPhotos.getInstance(appContext)
						.getFiveLastPhotosOfChallenge(database, challenge.getIdChallenge()));
				
				challenges.add(challenge);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallengesView", "Error while getHotChallenges");
		}

		return challenges;
	}
	
	/**
	 * Returns the new challenges
	 *
	 * @param page
	 * @param idCategory
	 * @return
	 */
	public ArrayList<ChallengeFeedResponseItem> getNewChallenges(int page, int idCategory) {
		// Uses the same category rule as getHotChallenges but orders by creationDate descending.
		// Rows written by the search insert path keep the default creationDate of -1, so they sort
		// after any dated challenge.
		ArrayList<ChallengeFeedResponseItem> challenges = new ArrayList<ChallengeFeedResponseItem>();

		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			Cursor cursor;
					
			// New challenges simply sort by creationDate
			int offset = ((page - 1) * PAGE_SIZE);
					
			if(idCategory <= 0) {
				// No filtering
				cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					null, null,
					null, null, 
					DAOChallenges.COLUMN_CREATION_DATE + " DESC", 
					" " + offset + ", " + PAGE_SIZE);
			} else {
				// Filter challenges by category
				cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					DAOChallenges.COLUMN_ID_CATEGORY + "=?", new String[] { idCategory + "" },
					null, null,
					DAOChallenges.COLUMN_CREATION_DATE + " DESC", 
					" " + offset + ", " + PAGE_SIZE);
			}
					
			cursor.moveToFirst();

			// Iterate over the cursor until it ends. Converting each row to an object
			while (!cursor.isAfterLast()) {
				ChallengeFeedResponseItem challenge = cursorToChallengeFeedResponseItem(cursor);
				
				challenge.setFiveLastPhotos(DAOPhotos.getInstance(appContext)
						.getFiveLastPhotosOfChallenge(database, challenge.getIdChallenge()));
				
				challenges.add(challenge);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallengesView", "Error while getNewChallenges");
		}

		return challenges;
	}
	
	/**
	 * Returns the challenges created by the people that the current user follows,
	 * together with the favourite challenges
	 *
	 * @param page
	 * @return
	 */
	public ArrayList<ChallengeFeedResponseItem> getFollowedPeopleChallenges(int page) {
		
		// Matches challenges whose creator is followed or whose id is a favourite, newest first.
		// Either list may be empty, since SQLite treats an empty IN list as false; with both
		// empty, no rows come back. An exception from getFavourites ends up in this method's
		// catch.
		ArrayList<ChallengeFeedResponseItem> challenges = new ArrayList<ChallengeFeedResponseItem>();
		
		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			
			// Get the people that the current user follows
			ArrayList<Long> followedPeople = DAOUsers.getInstance(appContext).getFollowing(database);
			
			ArrayList<Long> favouriteChallenges = DAOChallenges.getInstance(appContext).getFavourites(database);
			
			// Now query the challenges using their creator ids and challenge ids
			Cursor cursor = database.query(TABLE_CHALLENGES_VIEW, columns,
					DAOChallenges.COLUMN_ID_CREATOR + " IN (" + TextUtils.join(", ", followedPeople) + ")" +
					" OR " +
					DAOChallenges.COLUMN_ID_CHALLENGE + " IN (" + TextUtils.join(", ", favouriteChallenges) + ")", null,
					null, null, DAOChallenges.COLUMN_CREATION_DATE + " DESC", " " + ((page - 1) * PAGE_SIZE) + ", " + PAGE_SIZE);
					

			cursor.moveToFirst();

			// Iterate over the cursor until it ends. Converting each row to an object
			while (!cursor.isAfterLast()) {
				ChallengeFeedResponseItem challenge = cursorToChallengeFeedResponseItem(cursor);
				
				challenge.setFiveLastPhotos(DAOPhotos.getInstance(appContext)
						.getFiveLastPhotosOfChallenge(database, challenge.getIdChallenge()));
				
				challenges.add(challenge);
				cursor.moveToNext();
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallengesView", "Error while getFollowedPeopleChallenges");
		}
		
		return challenges;
	}
	
	// Cursor to ChallengeFeedResponseItem
	public ChallengeFeedResponseItem cursorToChallengeFeedResponseItem(Cursor cursor) {
		
		// Expects a row selected with columns. A NULL limitDate stays null, and any nonzero
		// favourite value becomes true. The creation date is rebuilt from stored milliseconds, so
		// the default -1 gives a Date one millisecond before the epoch. The photo slot is passed
		// as null, and the list methods fill it afterwards.
		Date limitDate = null;
		if(!cursor.isNull(6)) {
			limitDate = new Date(cursor.getLong(6));
		}
		
		boolean favourite = cursor.getInt(7) != 0;
		
		return new ChallengeFeedResponseItem(
				cursor.getLong(0), 
				cursor.getLong(1), 
				cursor.getString(2), 
				new Date(cursor.getLong(3)),
				limitDate,
				cursor.getString(9), 
				cursor.getString(10),
				favourite,
				cursor.getInt(4),
				null,
				cursor.getInt(5),
				cursor.getInt(8));
	}
}
