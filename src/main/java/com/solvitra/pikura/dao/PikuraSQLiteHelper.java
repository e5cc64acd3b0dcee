/*
 * Opens the app's SQLite database through one lazily created helper built on the application
 * context. Schema creation and upgrades are delegated, table by table, to the static onCreate and
 * onUpgrade of each DAO class.
 */
package com.solvitra.pikura.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PikuraSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pikura.db";
	/**
	 * SQLiteOpenHelper compares this with the stored version. A higher value runs onUpgrade on the
	 * next open, and for DAOUsers that means dropping and recreating its table.
	 */
	private static final int DATABASE_VERSION = 9;

	private static PikuraSQLiteHelper instance = null;

	private PikuraSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static PikuraSQLiteHelper getInstance(Context context) {
		if (instance == null)
			instance = new PikuraSQLiteHelper(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file does not exist yet; each DAO creates its own table or
		// view.
		DAOComments.onCreate(database);
		DAOUsers.onCreate(database);
		DAOPhotos.onCreate(database);
		DAOChallenges.onCreate(database);
		DAONotifications.onCreate(database);
		DAOCommentsView.onCreate(database);
		DAOPhotosView.onCreate(database);
		DAOChallengesView.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DAOComments.onUpgrade(db, oldVersion, newVersion);
		DAOUsers.onUpgrade(db, oldVersion, newVersion);
		DAOPhotos.onUpgrade(db, oldVersion, newVersion);
		DAOChallenges.onUpgrade(db, oldVersion, newVersion);
		DAONotifications.onUpgrade(db, oldVersion, newVersion);
		DAOCommentsView.onUpgrade(db, oldVersion, newVersion);
		DAOPhotosView.onUpgrade(db, oldVersion, newVersion);
		DAOChallengesView.onUpgrade(db, oldVersion, newVersion);
	}
}
