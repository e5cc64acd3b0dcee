package com.solvitra.pikura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.CommentResponseItem;
import com.solvitra.pikura.obj.SimpleUserResponseItem;

import java.util.List;

/**
 * Class to deal with comments table queries
 *
 */
public class DAOComments {
	/**
	 * Singleton DAO over the comments table. Duplicates are detected by idComment across all
	 * photos, not per photo.
	 */
	private PikuraSQLiteHelper dbHelper;
	
	private Context appContext = null;
	
	// Table comments
	public static final String TABLE_COMMENTS = "comments";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_COMMENT = "idComment";
	public static final String COLUMN_ID_PHOTO = "idPhoto";
	public static final String COLUMN_ID_USER = "idUser";
	public static final String COLUMN_COMMENT = "comment";
	
	private static DAOComments instance = null;

	public static DAOComments getInstance(Context applicationContext) {
		if (instance == null)
			instance = new DAOComments(applicationContext);
		return instance;
	}

	private DAOComments(Context applicationContext) {
		this.dbHelper = PikuraSQLiteHelper.getInstance(applicationContext);
		// Keeps the application context so the singleton does not hold on to an activity.
		this.appContext = applicationContext.getApplicationContext();
	}

	/**
	 * This method is invoked when the database is created
	 *
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("create table " 
				+ TABLE_COMMENTS 
				+ "(" + COLUMN_ID + " integer primary key autoincrement, " 
				+ COLUMN_ID_COMMENT + " integer not null, "
				+ COLUMN_ID_PHOTO + " integer not null, "
				+ COLUMN_ID_USER + " integer not null,"
				+ COLUMN_COMMENT + " text not null);");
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
		Log.w(DAOComments.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENTS);
		onCreate(database);
	}

	/**
	 * Removes all rows from the table (Useful when pulling new data) 
	 *
	 */
	public void deleteAll() {
		try {
			Log.d(DAOComments.class.getName(), "Clearing full table");
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			database.delete(TABLE_COMMENTS,null,null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOComments", "Error clearing full table");
		}		
	}
	
	/**
	 * Removes all of the comments corresponding to the photo with id: idPhoto
	 * (Useful when pulling new data for a photo)
	 * 
	 * @param idPhoto
	 */
	public void deleteAllCommentsOfPhoto(long idPhoto) {
		try {
			Log.d(DAOComments.class.getName(), "Clearing comments of photo");
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			database.delete(TABLE_COMMENTS, COLUMN_ID_PHOTO + "=?", new String[] { idPhoto + "" });
		} catch(Exception e) {
			e.printStackTrace();
			Log.d("DAOComments", "Error while deleteAllCommentsOfPhoto");
		}
	}

	/**
	 * Removes the comment from the table
	 *
	 * @param idPhoto
	 * @param idComment
	 */
	public void deleteComment(long idPhoto, long idComment) {
		try {
			SQLiteDatabase database = this.dbHelper.getWritableDatabase();
			
			// Deletes by idComment alone; idPhoto is used only to choose which photo's comment
			// count goes down. That decrease runs only when a row was deleted.
			int deleted = database.delete(TABLE_COMMENTS, COLUMN_ID_COMMENT + "=?",
					new String[] { idComment + "" });
			
			// Decrease the comments number for the photo
			if (deleted > 0)
				DAOPhotos.getInstance(appContext).decreaseNumComments(database, idPhoto);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOComments", "Error while deleteComment");
		}
	}

	/**
	 * Insert one comment into the database
	 *
	 * @param database
	 * @param comment
	 * @param idPhoto
	 */
	public void insertComment(SQLiteDatabase database, CommentResponseItem comment, long idPhoto) {
		try {
			
			// A comment that is already stored is left unchanged. The user upsert below runs
			// either way, so the user's name and photo are refreshed even for known comments.
			if(!commentExists(database, comment.getIdComment())) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_ID_COMMENT, comment.getIdComment());
				values.put(COLUMN_ID_PHOTO, idPhoto);
				values.put(COLUMN_ID_USER, comment.getIdUser());
				values.put(COLUMN_COMMENT, comment.getComment());
	    
				database.insert(TABLE_COMMENTS, null, values);
			}
			
			// Insert the user (avoid duplicates)
			DAOUsers.getInstance(this.appContext).insertOrUpdateUser(
					database, 
					new SimpleUserResponseItem(comment.getIdUser(), comment.getUserName(), comment.getProfilePhotoSrc()));
	    
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOComments", "Error while insertComment");
		}
	}

	/**
	 * Inserts the specified comments into the table
	 * For a specific photo
	 *
	 * @param comments
	 * @param idPhoto
	 */
	public void insertComments(List<CommentResponseItem> comments, long idPhoto) {
		try {
			// Replaces the photo's comments with this list. The delete has its own try, so if it
			// fails the inserts still run, and commentExists skips ids that are already stored.
			deleteAllCommentsOfPhoto(idPhoto);
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			// A null list throws here after the old comments are already deleted. The catch logs
			// it, and the photo is left with no comments.
			for (CommentResponseItem comment : comments) {
				insertComment(database, comment, idPhoto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DAOComments", "Error while insertComments");
		}
	}
	

	/**
	 * Returns true if there is a comment with id = idComment in the table
	 *
	 * @param database
	 * @param idComment
	 * @return
	 */
	public boolean commentExists(SQLiteDatabase database, long idComment) {
		// Not limited to one photo: an idComment stored under any photo counts as existing.
		Cursor cursor = database.query(TABLE_COMMENTS,
				new String[] { COLUMN_ID_COMMENT }, COLUMN_ID_COMMENT + "=?",
				new String[] { idComment + "" }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count != 0;
	}
}
