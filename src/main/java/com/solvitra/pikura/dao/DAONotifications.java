/*
 * Caches server notifications in a local SQLite table and serves them back as date-ordered pages,
 * as an unseen count and through a bulk status change. A row is matched on the server notification
 * id when that id is positive, and on the notification timestamp otherwise. notificationExists and
 * insertOrUpdateNotification share this rule, so a lookup and the write that follows hit the same
 * rows. New notifications get every field stored, while known ones only get their id and read
 * status refreshed. Most data methods log and swallow their exceptions, but notificationExists and
 * the cursor mapper let them reach their caller.
 */
package com.solvitra.pikura.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvitra.pikura.obj.NotificationResponseItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DAONotifications {

    /**
     * _id is a local autoincrement key; no lookup in this class uses it, only idNotification or
     * notificationDate.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NOTIFICATION = "idNotification";
    public static final String COLUMN_NOTIFICATION_TYPE = "notificationType";
    public static final String COLUMN_ID_CHALLENGE = "idChallenge";
    public static final String COLUMN_ID_PHOTO = "idPhoto";
    public static final String COLUMN_SRC_PHOTO = "srcPhoto";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CUSTOM_TITLE = "customTitle";
    public static final String COLUMN_READ_STATUS = "readStatus";
    public static final String COLUMN_NOTIFICATION_DATE = "notificationDate";

    public static final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * This is the number of rows per page in getNotifications, so page 1 covers rows 0 to 19 and
     * page 2 covers rows 20 to 39.
     */
    public static final int PAGE_SIZE = 20;

    private static DAONotifications instance = null;

    private PikuraSQLiteHelper dbHelper;
    private Context appContext;

    /**
     * The order here fixes the cursor indices that cursorToNotificationResponseItem reads.
     */
    private String[] columns = {COLUMN_ID_NOTIFICATION, COLUMN_NOTIFICATION_TYPE, COLUMN_ID_CHALLENGE, COLUMN_ID_PHOTO, COLUMN_SRC_PHOTO, COLUMN_DESCRIPTION, COLUMN_CUSTOM_TITLE, COLUMN_READ_STATUS, COLUMN_NOTIFICATION_DATE};

    private DAONotifications(Context context) {
        this.dbHelper = PikuraSQLiteHelper.getInstance(context);
        this.appContext = context.getApplicationContext();
    }

    public static DAONotifications getInstance(Context context) {
        if (instance == null) {
            instance = new DAONotifications(context);
        }
        return instance;
    }

    public static void onCreate(SQLiteDatabase db) {
        // The defaults, readStatus 'UNSEEN' and notificationDate -1, apply only when an insert
        // omits those columns, and insertOrUpdateNotification always sets both on insert.
        String sqlCreate =
                "create table " + TABLE_NOTIFICATIONS + "(" +
                        COLUMN_ID + " integer primary key autoincrement, " +
                        COLUMN_ID_NOTIFICATION + " integer not null, " +
                        COLUMN_NOTIFICATION_TYPE + " integer not null, " +
                        COLUMN_ID_CHALLENGE + " integer not null," +
                        COLUMN_ID_PHOTO + " integer not null, " +
                        COLUMN_SRC_PHOTO + " text not null," +
                        COLUMN_DESCRIPTION + " text not null," +
                        COLUMN_CUSTOM_TITLE + " text," +
                        COLUMN_READ_STATUS + " text not null default 'UNSEEN'," +
                        COLUMN_NOTIFICATION_DATE + " integer not null default -1" +
                        ");";
        db.execSQL(sqlCreate);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DAONotifications.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // An upgrade discards every cached notification, and the table stays empty until later
        // inserts fill it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    public void deleteAll() {
        try {
            Log.d(DAONotifications.class.getName(), "Clearing full table");
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null where clause deletes every row.
            db.delete(TABLE_NOTIFICATIONS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error clearing full table");
        }
    }

    public ArrayList<NotificationResponseItem> getNotifications(int page) {
        ArrayList<NotificationResponseItem> notifications = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The limit string is "offset, count". For page 3, (3-1)*20 = 40 gives " 40, 20",
            // which is rows 41 to 60 in newest-first date order. Pages therefore start at 1.
            Cursor cursor = db.query(TABLE_NOTIFICATIONS, columns, null, null, null, null, COLUMN_NOTIFICATION_DATE + " DESC", " " + (page - 1) * PAGE_SIZE + ", " + PAGE_SIZE);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                notifications.add(cursorToNotificationResponseItem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while getNotifications");
        }
        return notifications;
    }

    public int getUnseenNotifications() {
        int numUnseenNotifications = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] columns = new String[]{COLUMN_ID_NOTIFICATION};
            // Only rows whose status equals STATUS_UNSEEN match. The single selected column keeps
            // the cursor small, since the rows are never read.
            Cursor cursor = db.query(TABLE_NOTIFICATIONS, columns, COLUMN_READ_STATUS + "=?", new String[]{NotificationResponseItem.STATUS_UNSEEN}, null, null, null);
            cursor.moveToFirst();
            // getCount gives the number of matching rows directly.
            numUnseenNotifications = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while getUnseenNotifications");
            // A failed query reports zero unseen notifications instead of raising an error.
            numUnseenNotifications = 0;
        }
        return numUnseenNotifications;
    }

    public void markAllAsSeenUnread() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_READ_STATUS, NotificationResponseItem.STATUS_SEEN_UNREAD);
            // Only rows still in STATUS_UNSEEN move to STATUS_SEEN_UNREAD and every other status
            // is left alone, so a second call changes nothing.
            db.update(TABLE_NOTIFICATIONS, contentValues, COLUMN_READ_STATUS + "=?", new String[]{NotificationResponseItem.STATUS_UNSEEN});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while markAllAsSeenUnread");
        }
    }

    public void insertOrUpdateNotifications(boolean mustCleanTable, List<NotificationResponseItem> notifications) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // deleteAll opens its own database handle and catches its own errors, so the inserts
            // below still run if clearing failed.
            if (mustCleanTable) {
                deleteAll();
            }
            for (NotificationResponseItem notification : notifications) {
                // Each item's failure is caught inside the two-argument overload, so one bad
                // notification does not stop the rest of the list.
                insertOrUpdateNotification(db, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while insertOrUpdateNotifications");
        }
    }

    public void insertOrUpdateNotification(NotificationResponseItem notification) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            insertOrUpdateNotification(db, notification);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while insertOrUpdateNotification");
        }
    }

    /**
     * This overload takes an open database so that batch callers reuse one handle for every item.
     */
    public void insertOrUpdateNotification(SQLiteDatabase db, NotificationResponseItem notification) {
        try {
            //Fields that must always be updated
            ContentValues contentValues = new ContentValues();
            // These two values are used by both the insert and the update, so a later copy from
            // the server can change the read status of a stored row.
            contentValues.put(COLUMN_ID_NOTIFICATION, notification.getIdNotification());
            contentValues.put(COLUMN_READ_STATUS, notification.getReadStatus());

            // getDate() must be non-null. A null date throws here, the catch below logs it, and
            // the notification is skipped.
            if (!notificationExists(db, notification.getIdNotification(), notification.getDate().getTime())) {
                //Content values that are only inserted once
                contentValues.put(COLUMN_NOTIFICATION_TYPE, notification.getType());
                contentValues.put(COLUMN_ID_CHALLENGE, notification.getIdChallenge());
                contentValues.put(COLUMN_ID_PHOTO, notification.getIdPhoto());
                contentValues.put(COLUMN_SRC_PHOTO, notification.getSrcPhoto());
                contentValues.put(COLUMN_DESCRIPTION, notification.getDescription());
                contentValues.put(COLUMN_CUSTOM_TITLE, notification.getCustomTitle());
                contentValues.put(COLUMN_READ_STATUS, notification.getReadStatus());
                contentValues.put(COLUMN_NOTIFICATION_DATE, notification.getDate().getTime());
                db.insert(TABLE_NOTIFICATIONS, null, contentValues);
            } else {
                //Update the content that can change
                if (notification.getIdNotification() > 0) {
                    db.update(TABLE_NOTIFICATIONS, contentValues, COLUMN_ID_NOTIFICATION + "=?", new String[]{notification.getIdNotification() + ""});
                } else {
                    db.update(TABLE_NOTIFICATIONS, contentValues, COLUMN_NOTIFICATION_DATE + "=?", new String[]{notification.getDate().getTime() + ""});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DAONotifications", "Error while insertOrUpdateNotification");
        }
    }

    public boolean notificationExists(SQLiteDatabase db, long idNotification, long notificationDate) {
        Cursor cursor = null;
        // Positive ids are matched by id, while zero or negative ids fall back to the timestamp in
        // milliseconds.
        if (idNotification > 0) {
            String[] columns = new String[]{COLUMN_ID_NOTIFICATION};
            cursor = db.query(TABLE_NOTIFICATIONS, columns, COLUMN_ID_NOTIFICATION + "=?", new String[]{idNotification + ""}, null, null, null);
        } else {
            String[] columns = new String[]{COLUMN_NOTIFICATION_DATE};
            cursor = db.query(TABLE_NOTIFICATIONS, columns, COLUMN_NOTIFICATION_DATE + "=?", new String[]{notificationDate + ""}, null, null, null);
        }
        int numResults = 0;
        if (cursor != null) {
            numResults = cursor.getCount();
            cursor.close();
        }
        // Any matching row counts, so duplicate rows on the key still report true.
        return numResults != 0;
    }


    /**
     * Columns are read by their position in the columns array. The third constructor argument is
     * always -1L and is not taken from the table, so the fourth argument reads index 2 and each
     * later argument reads the next index. The date is rebuilt from the stored milliseconds.
     */
    public NotificationResponseItem cursorToNotificationResponseItem(Cursor cursor) {
        return new NotificationResponseItem(
                cursor.getLong(0),
                cursor.getInt(1),
                -1L,
                cursor.getLong(2),
                cursor.getLong(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                new Date(cursor.getLong(8)));
    }
}
