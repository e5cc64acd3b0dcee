/*
 * Reads the comments of one photo from a SQLite view that joins each comments row with its
 * author's name and profile photo from users. The static onCreate and onUpgrade build and rebuild
 * the view. The singleton runs its query through the shared PikuraSQLiteHelper and turns each row
 * into a CommentResponseItem by column position. The LEFT JOIN keeps comments whose idUser has no
 * users row, and their name and profilePhotoSrc come back null.
 */
package com.solvitra.pikura.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.CommentResponseItem;

import java.util.ArrayList;

public class DAOCommentsView {

    public static final String TABLE_COMMENTS_VIEW = "comments_view";

    private static DAOCommentsView instance = null;

    private PikuraSQLiteHelper dbHelper;
    private Context appContext;

    /**
     * The order of these columns fixes the cursor indices that cursorToCommentResponseItem reads,
     * so moving or adding an entry shifts every index there.
     */
    private String[] columns = {
        "idComment",
        "idPhoto",
        "comment",
        "idUser",
        "name",
        "profilePhotoSrc"
    };

    private DAOCommentsView(Context context) {
        this.dbHelper = PikuraSQLiteHelper.getInstance(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * The instance is built on the first call with that call's context, and later calls return it
     * and ignore their argument.
     */
    public static DAOCommentsView getInstance(Context context) {
        if (instance == null) {
            instance = new DAOCommentsView(context);
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE VIEW " + TABLE_COMMENTS_VIEW + " AS " +
                        "SELECT " +
                            "comments.idComment AS idComment, " +
                            "comments.idPhoto AS idPhoto, " +
                            "comments.comment AS comment, " +
                            "comments.idUser AS idUser, " +
                            "users.name AS name, " +
                            "users.profilePhotoSrc AS profilePhotoSrc " +
                        "FROM comments " +
                        "LEFT JOIN users " +
                        "ON comments.idUser=users.idUser");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DAOCommentsView.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop must come first because onCreate uses CREATE VIEW without IF NOT EXISTS, which
        // fails when the view already exists.
        db.execSQL("DROP VIEW IF EXISTS " + TABLE_COMMENTS_VIEW);
        onCreate(db);
    }

    public ArrayList<CommentResponseItem> getCommentsOfPhoto(long idPhoto) {
        ArrayList<CommentResponseItem> comments = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query(TABLE_COMMENTS_VIEW, columns, "idPhoto=?", new String[]{"" + idPhoto}, null, null, null);
            // On an empty result isAfterLast is already true, so the loop adds nothing and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                comments.add(cursorToCommentResponseItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAOCommentsView", "Error while getCommentsOfPhoto");
        }
        return comments;
    }

    public CommentResponseItem cursorToCommentResponseItem(Cursor cursor) {
        // Index 1, idPhoto, is not read.
        return new CommentResponseItem(
                cursor.getLong(0),
                cursor.getString(2),
                cursor.getLong(3),
                cursor.getString(4),
                cursor.getString(5));
    }
}
