/*
 * Caches user profiles in a local SQLite table, keyed by the server's user id rather than by the
 * autoincrement row id. One shared instance, obtained through getInstance, does its work through
 * the helper's writable database. The helper calls the static onCreate and onUpgrade to build or
 * rebuild the table. Each insertOrUpdate method first probes with userExists, then either inserts
 * a new row or updates the rows matching that id. The alreadyFollowed flag marks followed users;
 * getFollowing reads it back and removeAllFollowers clears it.
 */
package com.solvitra.pikura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.SimpleUserResponseItem;
import com.solvitra.pikura.obj.UserResponse;

import java.util.ArrayList;

public class DAOUsers {

	/**
	 * Autoincrement row id; it is left out of the columns projection, so queries through that
	 * array never return it.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_USER = "idUser";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PROFILE_PHOTO = "profilePhotoSrc";
	public static final String COLUMN_WON = "won";
	public static final String COLUMN_FOLLOWERS = "followers";
	public static final String COLUMN_FOLLOWING = "following";
	public static final String COLUMN_SHUTTERS = "shutters";
	public static final String COLUMN_ALREADY_FOLLOWED = "alreadyFollowed";
	
	public static final String TABLE_USERS = "users";

	private Context appContext;
	private PikuraSQLiteHelper helper;
	
	private static DAOUsers instance = null;

	/**
	 * Projection used by getUser. cursorToUserResponse reads by position in this order (0 idUser
	 * through 7 alreadyFollowed), so reordering or inserting entries here breaks that mapping.
	 */
	private String[] columns = { COLUMN_ID_USER, COLUMN_NAME,
			COLUMN_PROFILE_PHOTO, COLUMN_WON, COLUMN_FOLLOWERS,
			COLUMN_FOLLOWING, COLUMN_SHUTTERS, COLUMN_ALREADY_FOLLOWED };

	private DAOUsers(Context context) {
		this.helper = PikuraSQLiteHelper.getInstance(context);
		this.appContext = context.getApplicationContext();
	}
	
	/**
	 * Created on the first call only. Later calls ignore their context argument and return the
	 * same object.
	 */
	public static DAOUsers getInstance(Context context) {
		if (instance == null)
			instance = new DAOUsers(context);
		return instance;
	}

	/**
	 * Name and photo default to an empty string, and the counters and flag default to 0. A row
	 * inserted with only some columns, as insertOrUpdateFollower does, still reads back with these
	 * values.
	 */
	public static void onCreate(SQLiteDatabase database) {
		String DATABASE_CREATE = "create table " + TABLE_USERS
				+ "(" + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_ID_USER
				+ " integer not null, " + COLUMN_NAME + " text default '', "
				+ COLUMN_PROFILE_PHOTO + " text default '', " + COLUMN_WON
				+ " integer not null default 0, " + COLUMN_FOLLOWERS
				+ " integer not null default 0, " + COLUMN_FOLLOWING
				+ " integer not null default 0, " + COLUMN_SHUTTERS
				+ " integer not null default 0, " + COLUMN_ALREADY_FOLLOWED
				+ " integer not null default 0);";
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Ignores both version numbers: every upgrade drops the table with all cached users and
	 * recreates it empty.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DAOUsers.class.getName(), "Upgrading database from version " + oldVersion + " to "
		    + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		onCreate(db);
	}
	
	/**
	 * Failures are printed and logged but never reach the caller.
	 */
	public void deleteAll() {
		try {
			Log.d(DAOUsers.class.getName(), "Clearing full table");
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete(TABLE_USERS, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers", "Error clearing full table");
		}
	}

	/**
	 * Returns a default-constructed UserResponse, not null, when no row matches or the query
	 * throws. If several rows share the id, the first one is used.
	 */
	public UserResponse getUser(long idUser) {
		UserResponse response = new UserResponse();
		
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.query(TABLE_USERS, columns, COLUMN_ID_USER + "=?",
			    new String[] { idUser + "" }, null, null, null);

			// The count check below guards the read, because reading from a cursor with no rows
			// would fail.
			cursor.moveToFirst();
			if (cursor.getCount() != 0)
				response = cursorToUserResponse(cursor);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers","Error while getUser");
		}
		
		return response;
	}
	
	/**
	 * Runs on the caller's database handle and has no catch, so query errors propagate. It matches
	 * only rows whose flag is stored as 1.
	 */
	public ArrayList<Long> getFollowing(SQLiteDatabase db) {
		ArrayList<Long> following = new ArrayList<Long>();
		Cursor following_cursor = db.query(TABLE_USERS, new String[] {COLUMN_ID_USER}, 
			COLUMN_ALREADY_FOLLOWED + "=1", null, null, null, null);
		following_cursor.moveToFirst();
		while (!following_cursor.isAfterLast()) {
			following.add(following_cursor.getLong(0));
			following_cursor.moveToNext();			
		}
		following_cursor.close();
		return following;
	}

	/**
	 * The id is put into the values only on insert. An update matches rows on that id, so it never
	 * needs to change it.
	 */
	public void insertOrUpdateUser(UserResponse userResponse, long idUser) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, userResponse.getName());
			values.put(COLUMN_PROFILE_PHOTO, userResponse.getProfilePhotoSrc());
			values.put(COLUMN_WON, userResponse.getWon());
			values.put(COLUMN_FOLLOWERS, userResponse.getFollowers());
			values.put(COLUMN_FOLLOWING, userResponse.getFollowing());
			values.put(COLUMN_SHUTTERS, userResponse.getShutterPoints());
			values.put(COLUMN_ALREADY_FOLLOWED, userResponse.isAlreadyFollowed());

			SQLiteDatabase db = helper.getWritableDatabase();
			if (!userExists(db, idUser)) {
				values.put(COLUMN_ID_USER, idUser); // will be inserted;
				db.insert(TABLE_USERS, null, values);
			} else { // will be updated
				db.update(TABLE_USERS, values, COLUMN_ID_USER + "=?",
				    new String[] { idUser + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers","Error while insertOrUpdateUser");
		}
	}

	/**
	 * Writes only name and photo. On update the counters and follow flag keep their stored values;
	 * on insert they take the column defaults.
	 */
	public void insertOrUpdateUser(SQLiteDatabase db, SimpleUserResponseItem simpleUserResponse) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, simpleUserResponse.getName());
			values.put(COLUMN_PROFILE_PHOTO, simpleUserResponse.getSrcPhoto());

			if (!userExists(db, simpleUserResponse.getIdUser())) {
				values.put(COLUMN_ID_USER, simpleUserResponse.getIdUser()); // will be inserted;
				db.insert(TABLE_USERS, null, values);
			} else { // will be updated
				db.update(TABLE_USERS, values, COLUMN_ID_USER + "=?",
				    new String[] { simpleUserResponse.getIdUser() + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers","Error while insertOrUpdateUser");
		}
	}

	/**
	 * Touches only the follow flag. A user first seen here gets a row with an empty name and zero
	 * counters from the column defaults.
	 */
	public void insertOrUpdateFollower(long idUser, boolean alreadyFollowed) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ALREADY_FOLLOWED, alreadyFollowed);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!userExists(db, idUser)) {
				values.put(COLUMN_ID_USER, idUser); // will be inserted;
				db.insert(TABLE_USERS, null, values);
			} else { // will be updated
				db.update(TABLE_USERS, values, COLUMN_ID_USER + "=?",
				    new String[] { idUser + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers","Error while insertOrUpdateFollower");
		}
	}
	
	/**
	 * Clears the flag on every row but keeps the rows themselves.
	 */
	public void removeAllFollowers() {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_ALREADY_FOLLOWED, false);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.update(TABLE_USERS, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOUsers","Error while removeAllFollowers");
		}
	}

	/**
	 * Counts every row with this id. With no catch here, exceptions reach the caller's own try
	 * block.
	 */
	public boolean userExists(SQLiteDatabase db, long idUser) {
		Cursor cursor = db.query(TABLE_USERS, new String[] { COLUMN_ID_USER }, COLUMN_ID_USER + "=?",
		    new String[] { "" + idUser }, null, null, null);

		int count = cursor.getCount();
		cursor.close();
		return count != 0;
	}

	/**
	 * Index 0 (idUser) is not passed on, and any nonzero flag value reads as followed.
	 */
	public UserResponse cursorToUserResponse(Cursor cursor) {
		boolean alreadyFollowed = cursor.getInt(7) != 0;
		return new UserResponse(cursor.getString(1),
		    cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
		    cursor.getInt(5), cursor.getInt(6), alreadyFollowed);
	}
}
