/*
 * Caches challenges in a local SQLite table, taking either full feed items or lighter search
 * results and inserting or updating rows keyed by the server challenge id. Feed writes also pass
 * the creator to DAOUsers and any attached photos to DAOPhotos on the same database handle, so one
 * call can fill three tables. The shared instance holds a pending-clear flag that is set when it
 * is built, so the first insertChallenges call afterwards empties the table before writing. Other
 * methods read rows by creator, read favourite ids, delete rows and adjust the stored photo count
 * by reading it and writing it back.
 */
package com.solvitra.pikura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.obj.SimpleUserResponseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to deal with challenges table queries
 *
 */
public class DAOChallenges {
	/**
	 * Shared helper from PikuraSQLiteHelper; each method asks it for the writable database when it
	 * has not been given one.
	 */
	private PikuraSQLiteHelper dbHelper;
	
	/**
	 * Set to true in the constructor and cleared by the first insertChallenges call, which wipes
	 * the table once for the life of this instance.
	 */
	private boolean clearPending = false;
	
	/**
	 * Application context used to reach the DAOUsers and DAOPhotos singletons during writes.
	 */
	private Context appContext = null;
	
	// Table challenges
	public static final String TABLE_CHALLENGES = "challenges";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_CHALLENGE = "idChallenge";
	public static final String COLUMN_ID_CREATOR = "idCreator";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_CREATION_DATE = "creationDate";
	public static final String COLUMN_NUM_PHOTOS = "numPhotos";
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_LIMIT_DATE = "limitDate";
	public static final String COLUMN_FAVOURITE = "favourite";
	public static final String COLUMN_ID_CATEGORY = "idCategory";

	/**
	 * Built lazily by getInstance and shared by every caller after the first.
	 */
	private static DAOChallenges instance = null;

	private DAOChallenges(Context applicationContext) {
		this.dbHelper = PikuraSQLiteHelper.getInstance(applicationContext);
		this.clearPending = true;
		this.appContext = applicationContext.getApplicationContext();
	}

	/**
	 * Returns a singleton.
	 * 
	 * @param applicationContext
	 * @return
	 */
	public static DAOChallenges getInstance(Context applicationContext) {
		// Only the context passed on the first call builds the instance; contexts passed later are
		// ignored.
		if (instance == null)
			instance = new DAOChallenges(applicationContext);
		return instance;
	}

	/**
	 * This method is invoked when the database is created
	 *
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		// The schema does not make idChallenge unique; the insert paths keep one row per challenge
		// by calling challengeExists first. Columns that the search insert path leaves out fall
		// back to these defaults, for example creationDate -1 and favourite 0, while limitDate
		// stays NULL.
		database.execSQL("create table " 
				+ TABLE_CHALLENGES 
				+ "(" + COLUMN_ID + " integer primary key autoincrement, " 
				+ COLUMN_ID_CHALLENGE + " integer not null, "
				+ COLUMN_ID_CREATOR + " integer not null, "
				+ COLUMN_DESCRIPTION + " text not null,"
				+ COLUMN_CREATION_DATE + " integer not null default -1,"
				+ COLUMN_NUM_PHOTOS + " integer not null default 0,"
				+ COLUMN_PRIORITY + " integer not null default 0,"
				+ COLUMN_LIMIT_DATE + " integer default null,"
				+ COLUMN_FAVOURITE + " integer not null default 0,"
				+ COLUMN_ID_CATEGORY + " integer not null default 0);");
	}

	/**
	 * This method is called when the database needs to be upgraded.
	 *
	 * @param database
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(DAOChallenges.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping and recreating the table discards every cached challenge, so rows come back
		// only with the next fetch.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_CHALLENGES);
		onCreate(database);
	}

	/**
	 * Removes all rows from the table (Useful when pulling new data)
	 *
	 */
	public void deleteAll() {
		// Errors are logged and swallowed, so callers cannot tell whether the table was emptied.
		try {
			Log.d(DAOChallenges.class.getName(), "Clearing full table");
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			database.delete(TABLE_CHALLENGES,null,null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error clearing full table");
		}
	}
	
	/**
	 * Opens the writable database and hands off to the two-argument overload; failures are logged,
	 * not thrown.
	 */
	public void insertOrUpdateChallenge(ChallengeFeedResponseItem challenge) {
		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			insertOrUpdateChallenge(database, challenge);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while insertOrUpdateChallenge");
		}
	}
	
	/**
	 * Fields that can change on the server go into values for both insert and update, while
	 * idChallenge, idCreator and priority are added only for a new row. On update, a feed item
	 * with priority 0 leaves a stored priority of, say, 3 unchanged instead of resetting it.
	 */
	public void insertOrUpdateChallenge(SQLiteDatabase database, ChallengeFeedResponseItem challenge) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NUM_PHOTOS, challenge.getNumPhotos());
			values.put(COLUMN_CREATION_DATE, challenge.getCreationDate().getTime());
			// Android stores the boolean as 1 or 0, which is what getFavourites matches with
			// favourite=1.
			values.put(COLUMN_FAVOURITE, challenge.isFavourite());
			values.put(COLUMN_DESCRIPTION, challenge.getDescription());
			values.put(COLUMN_ID_CATEGORY, challenge.getIdCategory());
			// A missing limit date is stored as NULL, which cursorToChallengeFeedResponseItem
			// turns back into a null Date.
			values.put(COLUMN_LIMIT_DATE, challenge.getLimitDate() != null ? challenge.getLimitDate().getTime() : null);
			
			if(!challengeExists(database, challenge.getIdChallenge())) {
				// New row
				values.put(COLUMN_ID_CHALLENGE, challenge.getIdChallenge());
				values.put(COLUMN_ID_CREATOR, challenge.getIdCreator());
				values.put(COLUMN_PRIORITY, challenge.getPriority());
				
				database.insert(TABLE_CHALLENGES, null, values);
			} else {
				// Existing challenge
				// Only update priority field if it is not 0
				if(challenge.getPriority() != 0) {
					values.put(COLUMN_PRIORITY, challenge.getPriority());
				}
				
				// The update matches on idChallenge, so every row carrying that id receives the
				// new values.
				database.update(TABLE_CHALLENGES, values, COLUMN_ID_CHALLENGE + "=?", new String [] {challenge.getIdChallenge() + ""});
			}
			
			// Insert user ( - we don't want duplicates - )
			DAOUsers.getInstance(appContext).insertOrUpdateUser(
					database, 
					new SimpleUserResponseItem(challenge.getIdCreator(), challenge.getUserName(), challenge.getCreatorProfileSrc()));
			
			// Insert the photos linked to the challenge
			if(challenge.getFiveLastPhotos() != null) {
				// Runs on the same database handle as the challenge row and is skipped when the
				// item carries no photo list.
				DAOPhotos.getInstance(appContext).insertPhotos(database, true, challenge.getFiveLastPhotos(), -1L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while insertOrUpdateChallenge");
		}
	}

	/**
	 * Search results carry only an id, a description and a photo count. A new row therefore gets
	 * challengeCreator as its creator and schema defaults for everything else: creationDate -1,
	 * priority 0, favourite 0, idCategory 0 and limitDate NULL. For a row already cached, only
	 * numPhotos is refreshed, which leaves richer feed data in place.
	 */
	public void insertOrUpdateChallenge(SQLiteDatabase database, SearchResponseItem challenge, long challengeCreator) {
		try {
			if(!challengeExists(database, challenge.getId())) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_ID_CHALLENGE, challenge.getId());
				values.put(COLUMN_ID_CREATOR, challengeCreator);
				values.put(COLUMN_DESCRIPTION, challenge.getDescription());
				values.put(COLUMN_NUM_PHOTOS, challenge.getNum());
		    
				database.insert(TABLE_CHALLENGES, null, values);
			} else {
				// Update the number of photos
				ContentValues values = new ContentValues();
				values.put(COLUMN_NUM_PHOTOS, challenge.getNum());
				database.update(TABLE_CHALLENGES, values, COLUMN_ID_CHALLENGE + "=?", new String [] {challenge.getId() + ""});
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while insertOrUpdateChallenge");
		}
	}
		
	/**
	 * Inserts the specified challenges into the table
	 *
	 * @param isSearch true when inserting search data, false when inserting feed data
	 * @param challenges
	 * @param creatorId
	 */
	public void insertChallenges(boolean isSearch, List challenges, long creatorId) {
		// challenges is a raw List whose element type is chosen by isSearch:
		// ChallengeFeedResponseItem when false, SearchResponseItem when true. creatorId is used
		// only in the search branch. A list of the wrong type fails with a ClassCastException
		// inside the loop, which is logged and skips the remaining items.
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			
			// If a clear is pending, do it now
			if(clearPending) {
				// The flag is cleared before deleting, so a delete that fails is not retried on
				// later calls; deleteAll opens its own database handle.
				clearPending = false;
				this.deleteAll();
			}

			// A list of ChallengeFeedResponseItems
			if(!isSearch) {
				for (ChallengeFeedResponseItem challenge : (List<ChallengeFeedResponseItem>) challenges) {
					insertOrUpdateChallenge(database, challenge);
				}
			} else {
				// SearchResponseItem challenges
				for (SearchResponseItem challenge : (List<SearchResponseItem>) challenges) {
					insertOrUpdateChallenge(database, challenge, creatorId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while insertChallenges");
		}
	}

	/**
	 * Returns the challenges that a user has created
	 *
	 * @param idUser
	 * @return
	 */
	public ArrayList<SearchResponseItem> getChallengesByCreator(long idUser) {
		// The selected columns are in the order idChallenge, description, numPhotos, matching the
		// indexes read by cursorToSearchResponseItem, and rows come back highest id first. On an
		// error, the list holds whatever rows were read before it, possibly none.
		ArrayList<SearchResponseItem> challenges = new ArrayList<SearchResponseItem>();
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			Cursor cursor = database.query(TABLE_CHALLENGES,
					new String[] {COLUMN_ID_CHALLENGE, COLUMN_DESCRIPTION, COLUMN_NUM_PHOTOS}, COLUMN_ID_CREATOR + "=?",
					new String[] { idUser + "" }, null, null, COLUMN_ID_CHALLENGE + " DESC");
	
			// With no matching rows, moveToFirst leaves the cursor past the end, so the loop never
			// runs and the list stays empty.
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				SearchResponseItem challenge = cursorToSearchResponseItem(cursor);
				challenges.add(challenge);
				cursor.moveToNext();
			}
	
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while getChallengesByCreator");
		}
		return challenges;
	}
	
	/**
	 * Returns the list of challenges that are favourited by the current user
	 * 
	 * @param database
	 * @return
	 */
	public ArrayList<Long> getFavourites(SQLiteDatabase database) {
		// This method has no try block, so query errors reach the caller. It takes the caller's
		// database so that it can run inside another DAO's work, as DAOChallengesView does.
		ArrayList<Long> challenges = new ArrayList<Long>();
		
		Cursor cursor = database.query(TABLE_CHALLENGES,
				new String[] { COLUMN_ID_CHALLENGE }, COLUMN_FAVOURITE + "=1",
				null, null, null, null);

		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			long challengeId = cursor.getLong(0);
			challenges.add(challengeId);
			cursor.moveToNext();
		}

		cursor.close();
		
		return challenges;
	}

	/**
	 * Removes the challenge from the table
	 *
	 * @param idChallenge
	 */
	public void deleteChallenge(long idChallenge) {
		// Deletes every row with this idChallenge; an id that is not in the table deletes nothing.
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
	
			database.delete(TABLE_CHALLENGES, COLUMN_ID_CHALLENGE + "=?",
					new String[] { idChallenge + "" });
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while deleteChallenge");
		}
		
	}
	
	/**
	 * Decreases the number of photos linked to this challenge
	 *
	 * @param database
	 * @param idChallenge
	 */
	public void decreaseNumPhotos(SQLiteDatabase database, long idChallenge) {
		// Reads the stored count and writes it back minus one, so 5 becomes 4, and a challenge
		// that is not cached is left alone. The value is not clamped, so 0 becomes -1. The caller
		// supplies the database handle.
		try {		
			Cursor cursor = database.query(TABLE_CHALLENGES,
					new String[] { COLUMN_ID_CHALLENGE, COLUMN_NUM_PHOTOS }, COLUMN_ID_CHALLENGE + "=?",
					new String[] { idChallenge + "" }, null, null, null);
			
			cursor.moveToFirst();
			
			// getCount is checked before getInt(1), so the count is read only when a row exists.
			if(cursor.getCount() != 0) {
				int numPhotos = cursor.getInt(1);
				numPhotos--;
				ContentValues values = new ContentValues();
				values.put(COLUMN_NUM_PHOTOS, numPhotos);
		    
				database.update(TABLE_CHALLENGES, values, COLUMN_ID_CHALLENGE + "=?", new String [] {idChallenge + ""});
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while decreaseNumPhotos");
		}
	}
	
	
	/**
	 * Increases the number of photos linked to this challenge
	 *
	 * @param idChallenge
	 */
	public void increaseNumPhotos(long idChallenge) {
		// Uses the same read-then-write as decreaseNumPhotos but adds one, so 5 becomes 6, and it
		// opens its own writable database.
		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
	
			Cursor cursor = database.query(TABLE_CHALLENGES,
					new String[] { COLUMN_ID_CHALLENGE, COLUMN_NUM_PHOTOS }, COLUMN_ID_CHALLENGE + "=?",
					new String[] { idChallenge + "" }, null, null, null);
	
			cursor.moveToFirst();
			
			if(cursor.getCount() != 0) {
				int numPhotos = cursor.getInt(1);
				numPhotos++;
				ContentValues values = new ContentValues();
				values.put(COLUMN_NUM_PHOTOS, numPhotos);
		    
				database.update(TABLE_CHALLENGES, values, COLUMN_ID_CHALLENGE + "=?", new String [] {idChallenge + ""});
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOChallenges", "Error while increaseNumPhotos");
		}
	}

	/**
	 * Returns true if there is a challenge with id = idChallenge in the table
	 *
	 * @param database
	 * @param idChallenge
	 * @return
	 */
	public boolean challengeExists(SQLiteDatabase database, long idChallenge) {
		// Counts the rows that match the id, and any count above zero, including duplicates, gives
		// true. Query errors are not caught here; when called from an insert method, they end in
		// that method's catch.
		Cursor cursor = database.query(TABLE_CHALLENGES,
				new String[] { COLUMN_ID_CHALLENGE }, COLUMN_ID_CHALLENGE + "=?",
				new String[] { idChallenge + "" }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count != 0;
	}
	
	// Cursor to SearchResponseItem
	private SearchResponseItem cursorToSearchResponseItem(Cursor cursor) {
		// Expects a cursor whose columns are idChallenge, description and numPhotos, in that
		// order, as selected by getChallengesByCreator.
		SearchResponseItem challenge = new SearchResponseItem(
				(short) 2, 
				cursor.getLong(0), 
				cursor.getString(1), 
				null, 
				cursor.getInt(2));

		return challenge;
	}
}
