/*
 * Reads a challenge's photos from a SQLite view that joins each photos row with its uploader's
 * name and profile photo from users. Every view column is aliased to the matching DAOPhotos
 * constant, so the same constants select from both the table and the view. getPhotosOfChallenge
 * pages through one challenge in one of two orders and maps each row back to a
 * ChallengePhotoResponseItem by column position.
 */
package com.solvitra.pikura.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.ChallengePhotoResponseItem;

import java.util.ArrayList;

public class DAOPhotosView {

    public static final String TABLE_PHOTOS_VIEW = "photos_view";
    /**
     * This is the number of rows per page in getPhotosOfChallenge, so page 2 starts at offset 50.
     */
    public static final int PAGE_SIZE = 50;
    private static DAOPhotosView instance = null;

    private PikuraSQLiteHelper dbHelper;
    private Context appContext;

    /**
     * The order here fixes the indices that cursorToChallengePhotoResponseItem reads, and the last
     * two columns come from the users side of the join.
     */
    private String[] columns = {
            DAOPhotos.COLUMN_ID_PHOTO,
            DAOPhotos.COLUMN_ID_CHALLENGE,
            DAOPhotos.COLUMN_ID_USER,
            DAOPhotos.COLUMN_SRC_PHOTO,
            DAOPhotos.COLUMN_NUM_LIKES,
            DAOPhotos.COLUMN_NUM_COMMENTS,
            DAOPhotos.COLUMN_HAS_WON,
            DAOPhotos.COLUMN_ALREADY_LIKED,
            "name",
            "profilePhotoSrc"
    };

    private DAOPhotosView(Context context) {
        this.dbHelper = PikuraSQLiteHelper.getInstance(context);
        this.appContext = context.getApplicationContext();
    }

    public static DAOPhotosView getInstance(Context context) {
        if (instance == null) {
            instance = new DAOPhotosView(context);
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        // The LEFT JOIN keeps photos whose idUser has no users row, including the -1 default, and
        // their name and profilePhotoSrc come back null.
        db.execSQL(
                "CREATE VIEW " + TABLE_PHOTOS_VIEW + " AS " +
                        "SELECT " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_ID_PHOTO + " AS " + DAOPhotos.COLUMN_ID_PHOTO + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_ID_CHALLENGE + " AS " + DAOPhotos.COLUMN_ID_CHALLENGE + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_ID_USER + " AS " + DAOPhotos.COLUMN_ID_USER + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_SRC_PHOTO + " AS " + DAOPhotos.COLUMN_SRC_PHOTO + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_NUM_LIKES + " AS " + DAOPhotos.COLUMN_NUM_LIKES + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_NUM_COMMENTS + " AS " + DAOPhotos.COLUMN_NUM_COMMENTS + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_HAS_WON + " AS " + DAOPhotos.COLUMN_HAS_WON + ", " +
                            DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_ALREADY_LIKED + " AS " + DAOPhotos.COLUMN_ALREADY_LIKED + ", " +
                            "users.name AS name, " +
                            "users.profilePhotoSrc AS profilePhotoSrc " +
                        "FROM " + DAOPhotos.TABLE_PHOTOS + " " +
                        "LEFT JOIN users " +
                        "ON " + DAOPhotos.TABLE_PHOTOS + "." + DAOPhotos.COLUMN_ID_USER + "=users.idUser");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DAOPhotosView.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop must come first because CREATE VIEW fails when the view already exists.
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_PHOTOS_VIEW);
        onCreate(db);
    }

    public ArrayList<ChallengePhotoResponseItem> getPhotosOfChallenge(int page, long idChallenge, String orderType) {
        ArrayList<ChallengePhotoResponseItem> photos = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = null;
            // Pages start at 1: page 3 gives (3-1)*50 = 100, so the limit string is " 100, 50".
            int offset = (page - 1) * PAGE_SIZE;
            // Any orderType other than "time" sorts by likes, and a null orderType throws here so
            // the method returns an empty list. Both orders put winning photos first, because
            // hasWon holds 1 or 0 and sorts descending.
            if (orderType.equals("time")) {
                // Within the winners, and within the other photos, a higher idPhoto comes first.
                cursor = db.query(TABLE_PHOTOS_VIEW, columns, DAOPhotos.COLUMN_ID_CHALLENGE + "=?", new String[]{idChallenge + ""}, null, null, DAOPhotos.COLUMN_HAS_WON + " DESC, " + DAOPhotos.COLUMN_ID_PHOTO + " DESC", " " + offset + ", " + PAGE_SIZE);
            } else {
                cursor = db.query(TABLE_PHOTOS_VIEW, columns, DAOPhotos.COLUMN_ID_CHALLENGE + "=?", new String[]{idChallenge + ""}, null, null, DAOPhotos.COLUMN_HAS_WON + " DESC, " + DAOPhotos.COLUMN_NUM_LIKES + " DESC", " " + offset + ", " + PAGE_SIZE);
            }


            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChallengePhotoResponseItem photo = cursorToChallengePhotoResponseItem(cursor);
                photos.add(photo);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotosView", "Error while getPhotosOfChallenge");
        }
        return photos;
    }

    public ChallengePhotoResponseItem cursorToChallengePhotoResponseItem(Cursor cursor) {
        // The flags are stored as integers, and any non-zero value reads as true.
        boolean hasWon = cursor.getInt(6) != 0;
        boolean alreadyLiked = cursor.getInt(7) != 0;
        // The arguments follow a different order from the columns: challenge id (index 1) comes
        // before photo id (0), then user id (2), name (8), profile photo (9), source (3), likes
        // (4) and comments (5).
        return new ChallengePhotoResponseItem(
                cursor.getLong(1),
                cursor.getLong(0),
                cursor.getLong(2),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(3),
                cursor.getInt(4),
                cursor.getInt(5),
                hasWon,
                alreadyLiked);
    }
}
