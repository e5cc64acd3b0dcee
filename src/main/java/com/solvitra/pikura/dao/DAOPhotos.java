/*
 * Caches photos in a local SQLite table that is fed from two sources: photo lists for a user and
 * photo lists for a challenge. insertPhotos picks the path by a flag. User photos go through
 * insertPhoto, which fills only ids and source and at most reassigns the owner. Challenge photos
 * go through insertOrUpdatePhoto, which also keeps likes, comment count and the win and like
 * flags, and forwards the uploader to DAOUsers. The schema does not make idPhoto unique, so
 * photoExists is checked before each write to keep one row per server photo id. Reads return pages
 * of a user's photos, the five newest photos of a challenge and the challenges a user has won.
 */
package com.solvitra.pikura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.obj.SimpleUserResponseItem;

import java.util.ArrayList;
import java.util.List;

public class DAOPhotos {

    /**
     * _id is local only, and every lookup, update and delete in this class goes through idPhoto,
     * idUser or idChallenge instead.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_CHALLENGE = "idChallenge";
    public static final String COLUMN_ID_PHOTO = "idPhoto";
    public static final String COLUMN_ID_USER = "idUser";
    public static final String COLUMN_SRC_PHOTO = "srcPhoto";
    public static final String COLUMN_ALREADY_LIKED = "alreadyLiked";
    public static final String COLUMN_HAS_WON = "hasWon";
    public static final String COLUMN_NUM_LIKES = "numLikes";
    public static final String COLUMN_NUM_COMMENTS = "numComments";

    public static final String TABLE_PHOTOS = "photos";

    /**
     * This is the number of rows per page in getPhotosOfUser, so page 2 covers rows 100 to 199.
     */
    public static final int PAGE_SIZE = 100;

    private static DAOPhotos instance = null;

    private PikuraSQLiteHelper dbHelper;
    private Context appContext;

    public static DAOPhotos getInstance(Context context) {
        if (instance == null) {
            instance = new DAOPhotos(context);
        }
        return instance;
    }

    private DAOPhotos(Context context) {
        this.dbHelper = PikuraSQLiteHelper.getInstance(context);
        this.appContext = context.getApplicationContext();
    }

    public static void onCreate(SQLiteDatabase db) {
        // idUser defaults to -1, which insertPhoto treats as "do not overwrite the owner". The
        // flags and counts default to 0, so rows inserted by insertPhoto read as not liked, not
        // won, with no likes and no comments.
        String sql =
                "create table " + TABLE_PHOTOS + "(" +
                        COLUMN_ID + " integer primary key autoincrement, " +
                        COLUMN_ID_CHALLENGE + " integer not null, " +
                        COLUMN_ID_PHOTO + " integer not null, " +
                        COLUMN_ID_USER + " integer not null default -1," +
                        COLUMN_SRC_PHOTO + " text not null," +
                        COLUMN_ALREADY_LIKED + " integer not null default 0," +
                        COLUMN_HAS_WON + " integer not null default 0," +
                        COLUMN_NUM_LIKES + " integer not null default 0," +
                        COLUMN_NUM_COMMENTS + " integer not null default 0" +
                        ");";
        db.execSQL(sql);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DAOPhotos.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // An upgrade discards every cached photo.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTOS);
        onCreate(db);
    }

    public void deleteAll() {
        try {
            Log.d(DAOPhotos.class.getName(), "Clearing full table");
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_PHOTOS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error clearing full table");
        }
    }

    public void deleteAllPhotosOfUser(long idUser) {
        try {
            Log.d(DAOComments.class.getName(), "Clearing photos of user");
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Only rows owned by idUser are removed, and rows with any other idUser stay.
            db.delete(TABLE_PHOTOS, DAOPhotos.COLUMN_ID_USER + "=?", new String[]{"" + idUser});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while deleteAllPhotosOfUser");
        }
    }

    public void deleteAllPhotosOfChallenge(long idChallenge) {
        try {
            Log.d(DAOComments.class.getName(), "Clearing photos of challenge");
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Only rows of this challenge are removed, and photos of other challenges stay.
            db.delete(TABLE_PHOTOS, DAOPhotos.COLUMN_ID_CHALLENGE + "=?", new String[]{"" + idChallenge});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while deleteAllPhotosOfChallenge");
        }
    }


    /**
     * This path takes SimplePhotoResponseItem entries, which carry no like, win or count data. The
     * owner comes from the idUser argument, not from the item.
     */
    public void insertPhoto(SQLiteDatabase db, SimplePhotoResponseItem photoResponseItem, long idUser) {
        try {
            // A new photo gets only its challenge, id, owner and source, and the remaining columns
            // take their defaults.
            if (!photoExists(db, photoResponseItem.getIdPhoto())) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(DAOPhotos.COLUMN_ID_CHALLENGE, photoResponseItem.getIdChallenge());
                contentValues.put(DAOPhotos.COLUMN_ID_PHOTO, photoResponseItem.getIdPhoto());
                contentValues.put(DAOPhotos.COLUMN_ID_USER, idUser);
                contentValues.put(DAOPhotos.COLUMN_SRC_PHOTO, photoResponseItem.getSrcPhoto());
                db.insert(DAOPhotos.TABLE_PHOTOS, null, contentValues);
            } else {
                // For a photo already stored, only the owner can change, and only when idUser is
                // not -1, so a caller passing -1 never clears an owner already set.
                if (idUser != -1) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(DAOPhotos.COLUMN_ID_USER, idUser);
                    db.update(DAOPhotos.TABLE_PHOTOS, contentValues, DAOPhotos.COLUMN_ID_PHOTO + "=?", new String[]{"" + photoResponseItem.getIdPhoto()});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while insertPhoto");
        }
    }

    /**
     * The fields that change between fetches are written every time. Challenge id, photo id and
     * source are written only on the first insert, and idChallenge comes from the caller, not the
     * item.
     */
    public void insertOrUpdatePhoto(SQLiteDatabase db, ChallengePhotoResponseItem photoResponseItem, long idChallenge) {
        try {
            ContentValues contentValues = new ContentValues();
            // ContentValues binds these booleans as 1 or 0. That is what the hasWon=1 filter in
            // getChallengeIdsWonByUser and the != 0 checks in DAOPhotosView expect.
            contentValues.put(DAOPhotos.COLUMN_ALREADY_LIKED, photoResponseItem.isAlreadyLiked());
            contentValues.put(DAOPhotos.COLUMN_HAS_WON, photoResponseItem.isHasWon());
            contentValues.put(DAOPhotos.COLUMN_NUM_LIKES, photoResponseItem.getLikes());
            contentValues.put(DAOPhotos.COLUMN_NUM_COMMENTS, photoResponseItem.getNumComments());
            contentValues.put(DAOPhotos.COLUMN_ID_USER, photoResponseItem.getIdUser());
            if (!photoExists(db, photoResponseItem.getIdPhoto())) {
                contentValues.put(DAOPhotos.COLUMN_ID_CHALLENGE, idChallenge);
                contentValues.put(DAOPhotos.COLUMN_ID_PHOTO, photoResponseItem.getIdPhoto());
                contentValues.put(DAOPhotos.COLUMN_SRC_PHOTO, photoResponseItem.getSrcPhoto());
                db.insert(DAOPhotos.TABLE_PHOTOS, null, contentValues);
            } else {
                db.update(DAOPhotos.TABLE_PHOTOS, contentValues, DAOPhotos.COLUMN_ID_PHOTO + "=?", new String[]{"" + photoResponseItem.getIdPhoto()});
            }

            //Also insert this user
            SimpleUserResponseItem user = new SimpleUserResponseItem(photoResponseItem.getIdUser(), photoResponseItem.getUserName(), photoResponseItem.getProfilePhotoSrc());
            // This passes the uploader's id, name and profile photo to DAOUsers on the same
            // handle, so the users join in DAOPhotosView can pick them up. It runs after the photo
            // write, so if it fails, the photo row is already stored and the error is only logged.
            DAOUsers.getInstance(appContext).insertOrUpdateUser(db, user);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while insertOrUpdatePhoto");
        }
    }

    public void insertOrUpdatePhoto(ChallengePhotoResponseItem photoResponseItem, long idChallenge) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            insertOrUpdatePhoto(db, photoResponseItem, idChallenge);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while insertOrUpdatePhoto");
        }
    }

    /**
     * idUserOrChallenge is a user id when isUserPhotos is true and a challenge id otherwise. With
     * mustCleanTable set, only the rows matching that id are deleted before the inserts.
     */
    public void insertPhotos(boolean mustCleanTable, boolean isUserPhotos, List photos, long idUserOrChallenge) {
        try {
            if (mustCleanTable) {
                if (isUserPhotos) {
                    deleteAllPhotosOfUser(idUserOrChallenge);
                } else {
                    deleteAllPhotosOfChallenge(idUserOrChallenge);
                }
            }
            // The deletes above open their own handles and swallow their own errors, so inserting
            // continues even if clearing failed.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            insertPhotos(db, isUserPhotos, photos, idUserOrChallenge);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while insertPhotos");
        }
    }

    public void insertPhotos(SQLiteDatabase db, boolean isUserPhotos, List photos, long idUserOrChallenge) {
        try {
            if (isUserPhotos) {
                // The raw list is cast according to the flag. A list holding the other element
                // type throws ClassCastException on its first item, and the catch below logs it
                // and ends the loop.
                for (SimplePhotoResponseItem photoResponseItem : (List<SimplePhotoResponseItem>) photos) {
                    insertPhoto(db, photoResponseItem, idUserOrChallenge);
                }
            } else {
                for (ChallengePhotoResponseItem photoResponseItem : (List<ChallengePhotoResponseItem>) photos) {
                    insertOrUpdatePhoto(db, photoResponseItem, idUserOrChallenge);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while insertPhotos");
        }
    }

    public ArrayList<SimplePhotoResponseItem> getPhotosOfUser(long idUser, int page) {
        ArrayList<SimplePhotoResponseItem> photos = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] columns = new String[]{
                    DAOPhotos.COLUMN_ID_PHOTO,
                    DAOPhotos.COLUMN_SRC_PHOTO,
                    DAOPhotos.COLUMN_ID_CHALLENGE};
            // Photos come newest first by idPhoto. Page 1 gives the limit " 0, 100" and page 3
            // gives " 200, 100".
            Cursor cursor = db.query(DAOPhotos.TABLE_PHOTOS, columns, DAOPhotos.COLUMN_ID_USER + "=?", new String[]{idUser + ""}, null, null, DAOPhotos.COLUMN_ID_PHOTO + " DESC", " " + (page - 1) * PAGE_SIZE + ", " + PAGE_SIZE);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                photos.add(cursorToSimplePhotoResponseItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while getPhotosOfUser");
        }
        return photos;
    }

    /**
     * There is no catch here, so query errors reach the caller that owns db. A user with several
     * winning photos in one challenge yields that challenge id more than once.
     */
    public ArrayList<Long> getChallengeIdsWonByUser(SQLiteDatabase db, long idUser) {
        ArrayList<Long> photos = new ArrayList<>();
        String[] columns = new String[]{
                DAOPhotos.COLUMN_ID_CHALLENGE};
        Cursor cursor = db.query(DAOPhotos.TABLE_PHOTOS, columns, DAOPhotos.COLUMN_ID_USER + "=? AND " + DAOPhotos.COLUMN_HAS_WON + "=1", new String[]{idUser + ""}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            photos.add(cursor.getLong(0));
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    public ArrayList<SimplePhotoResponseItem> getFiveLastPhotosOfChallenge(SQLiteDatabase db, long idChallenge) {
        ArrayList<SimplePhotoResponseItem> photos = new ArrayList<>();
        String[] columns = new String[]{
                DAOPhotos.COLUMN_ID_PHOTO,
                DAOPhotos.COLUMN_SRC_PHOTO,
                DAOPhotos.COLUMN_ID_CHALLENGE};
        // The limit "5" with idPhoto DESC returns the five highest photo ids of the challenge, or
        // fewer if the challenge has fewer photos.
        Cursor cursor = db.query(DAOPhotos.TABLE_PHOTOS, columns, DAOPhotos.COLUMN_ID_CHALLENGE + "=?", new String[]{idChallenge + ""}, null, null, DAOPhotos.COLUMN_ID_PHOTO + " DESC", "5");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            photos.add(cursorToSimplePhotoResponseItem(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    public void deletePhoto(long idPhoto, long idChallenge) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(DAOPhotos.TABLE_PHOTOS, DAOPhotos.COLUMN_ID_PHOTO + "=?", new String[]{idPhoto + ""});
            // The challenge's photo counter is decreased through DAOChallenges on the same handle,
            // right after the row is deleted.
            DAOChallenges.getInstance(appContext).decreaseNumPhotos(db, idChallenge);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while deletePhoto");
        }
    }

    public void decreaseNumComments(SQLiteDatabase db, long idPhoto) {
        try {
            // The count is read and then written back: the stored value minus one, so 4 becomes 3.
            // A photo that is not stored leaves the table unchanged.
            Cursor cursor = db.query(DAOPhotos.TABLE_PHOTOS, new String[]{DAOPhotos.COLUMN_ID_PHOTO, DAOPhotos.COLUMN_NUM_COMMENTS}, DAOPhotos.COLUMN_ID_PHOTO + "=?",
                    new String[]{"" + idPhoto}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                int newNumComments = cursor.getInt(1) - 1;
                ContentValues contentValues = new ContentValues();
                contentValues.put(DAOPhotos.COLUMN_NUM_COMMENTS, newNumComments);
                db.update(DAOPhotos.TABLE_PHOTOS, contentValues, DAOPhotos.COLUMN_ID_PHOTO + "=?", new String[]{"" + idPhoto});
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOPhotos", "Error while decreaseNumComments");
        }
    }

    public boolean photoExists(SQLiteDatabase db, long idPhoto) {
        String[] columns = new String[]{DAOPhotos.COLUMN_ID_PHOTO};
        Cursor cursor = db.query(TABLE_PHOTOS, columns, DAOPhotos.COLUMN_ID_PHOTO + "=?", new String[]{idPhoto + ""}, null, null, null);
        // Any row with this idPhoto counts as existing.
        int numResults = cursor.getCount();
        cursor.close();
        return numResults != 0;
    }

    /**
     * The indices match the column arrays in getPhotosOfUser and getFiveLastPhotosOfChallenge:
     * idPhoto, then srcPhoto, then idChallenge.
     */
    private SimplePhotoResponseItem cursorToSimplePhotoResponseItem(Cursor cursor) {
        return new SimplePhotoResponseItem(cursor.getLong(0), cursor.getString(1), cursor.getLong(2));
    }
}
