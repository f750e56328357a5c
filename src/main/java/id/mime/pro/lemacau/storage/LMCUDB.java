/*
 * Keeps notifications, per-user counts, usernames and fingerprint records in two separate SQLite
 * files. The notif_ methods open "LMCUDB-1.db" by name through the Context, work on a table named
 * from a caller-given suffix, and close it before returning; CreateNotifDb must have run for a
 * suffix before the other notif_ calls on it. The remaining methods go through
 * SimpleSQLiteOpenHelper on "notification.db", whose onCreate builds the notification, count, user
 * and fingerprint tables. The static userid, set by the static getUser(String), is shared by every
 * instance and filters getData, getCount and getUser. Methods that return a Cursor leave the
 * database open and the caller must close the Cursor.
 */
package id.mime.pro.lemacau.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LMCUDB {
    /**
     * Helper for "notification.db", built in the constructor; every non-notif_ method reaches the
     * database through it.
     */
    private SQLiteOpenHelper _openHelper;
    /**
     * Handle for "LMCUDB-1.db", reassigned by each notif_ method on every call rather than kept
     * open between calls.
     */
    private SQLiteDatabase db;
    /**
     * Shared by all instances and set only through the static getUser(String), always lowercased;
     * until it is set, String.valueOf turns the null into the text "null", so queries match that
     * literal.
     */
    static String userid;
    public final static int DATABASE_VERSION = 0;
    /**
     * File used only by the notif_ methods; it is a different file from the helper's
     * "notification.db", so the two sets of tables never meet.
     */
    public final static String DATABASE_NAME = "LMCUDB-1.db";
    /**
     * Set by openDatabase and by onCreate during first creation; close() closes whatever it holds,
     * so openDatabase must be called before close.
     */
    SQLiteDatabase dbase;

    /**
     * Builds only the helper; no database file is opened or created until a method asks for one.
     */
    public LMCUDB(Context c) {
        _openHelper = new SimpleSQLiteOpenHelper(c);

    }

    public void openDatabase() {

        // The first getWritableDatabase call creates notification.db and runs onCreate if the file
        // does not exist yet.
        dbase = _openHelper.getWritableDatabase();
    }

    public void close() {
        dbase.close();


    }

    /**
     * The suffix becomes part of the table name, so each suffix gets its own table; IF NOT EXISTS
     * makes repeated calls harmless.
     */
    public void CreateNotifDb(Context ctx, String tbsfx) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Because the column is declared int rather than INTEGER, id is not a rowid alias and is
        // never auto-filled: callers supply it, and a repeated id or messageID makes the insert
        // throw. date is filled by SQLite with the current UTC time as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notif_" + tbsfx + "` (`id` int(255), `messageID` VARCHAR(255) not null unique ,`title` VARCHAR(255),`content` longtext,`isLink` int(2),`LinkURI` longtext, `is_read` int(2),`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY (`id`));");
        db.close();
    }

    /**
     * Counts only unread rows; InsertNotif stores '0' into an integer-affinity column, so it is
     * kept as 0 and matches the '0' here.
     */
    public int CountNotif(Context ctx, String tbsfx) {
        int i = 0;
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM `notif_" + tbsfx + "` WHERE `is_read` = '0'", null);
        cursor.moveToFirst();
        i = cursor.getInt(0);
        cursor.close();
        db.close();
        return i;
    }

    public int CountAllNotif(Context ctx, String tbsfx) {
        int i = 0;
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // WHERE 1 matches every row, so this gives the same total that isNotifEmpty computes.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM `notif_" + tbsfx + "` WHERE 1", null);
        cursor.moveToFirst();
        i = cursor.getInt(0);
        cursor.close();
        db.close();
        return i;
    }

    public boolean isNotifEmpty(Context ctx, String tbsfx) {
        int i = 0;
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM `notif_" + tbsfx + "`", null);
        cursor.moveToFirst();
        i = cursor.getInt(0);
        cursor.close();
        db.close();
        // True only when the table holds zero rows.
        return i <= 0;
    }

    /**
     * Returns the highest id in the table, or 0 when it is empty; for rows with ids 3, 7 and 5 the
     * DESC LIMIT 1 query yields 7.
     */
    public int getlastidnotif(Context ctx, String tbsfx) {
        int id = 0;
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT count(*) FROM `notif_" + tbsfx + "`", null);
        cursor.moveToFirst();
        if(cursor.getInt(0) >0)
        {
            cursor.close();
            cursor = db.rawQuery("SELECT `id` FROM `notif_" + tbsfx + "` WHERE 1 ORDER BY `id` DESC LIMIT 1;", null);
            cursor.moveToFirst();
            if (cursor == null) {
                return 0;
            } else {
                id = cursor.getInt(0);
                cursor.close();
                db.close();
                return id;
            }
        } else {
            cursor.close();
            db.close();
            return id;
        }
    }

    public void InsertNotif(Context ctx, String tbsfx, int ID, String title, String content, String isLink, String LinkURI, String messageID) throws Exception {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Every new row starts with is_read '0', so it counts as unread; String.valueOf turns a
        // null messageID into the text "null", so the not-null constraint is not hit by null.
        db.execSQL("INSERT INTO `notif_" + tbsfx + "` (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES (?,?,?,?,?,'0',?)",
                new Object[]{ID, title, content, isLink, LinkURI, String.valueOf(messageID)});
        db.close();
    }

    public List<String[]> readNotif(Context ctx, String tbsfx, int limit) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // LIMIT 0,limit means offset 0, so with limit 10 this returns up to the ten highest ids,
        // newest first.
        Cursor cursor = db.rawQuery("SELECT * FROM `notif_" + tbsfx + "` WHERE 1 ORDER BY `id` DESC LIMIT 0," + limit + ";", null);
        cursor.moveToFirst();
        List<String[]> list = new ArrayList<>();
        String id, title, content, isLink, LinkURI, is_read, date;
        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {
            // Indices follow the CREATE TABLE column order; index 1 (messageID) is skipped, giving
            // arrays of id, title, content, isLink, LinkURI, is_read, date with numbers turned
            // into strings.
            id = cursor.getInt(0) + "";
            title = cursor.getString(2);
            content = cursor.getString(3);
            isLink = cursor.getInt(4) + "";
            LinkURI = cursor.getString(5);
            is_read = cursor.getInt(6) + "";
            date = cursor.getString(7);
            String[] values = new String[]{id, title, content, isLink, LinkURI, is_read, date};
            list.add(values);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;


    }

    public List<String[]> nextNotif(Context ctx, String tbsfx, int limit,int offset) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        // SQLite reads "LIMIT a,b" as offset a then count b; offset 20 with limit 10 returns the
        // 21st to 30th rows by descending id.
        String query = "SELECT * FROM `notif_" + tbsfx + "` WHERE 1 ORDER BY `id` DESC LIMIT "+offset+","+limit+";";

        Log.d("MIME", query);

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        List<String[]> list = new ArrayList<>();
        String id, title, content, isLink, LinkURI, is_read, date;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            id = cursor.getInt(0) + "";
            title = cursor.getString(2);
            content = cursor.getString(3);
            isLink = cursor.getInt(4) + "";
            LinkURI = cursor.getString(5);
            is_read = cursor.getInt(6) + "";
            date = cursor.getString(7);
            String[] values = new String[]{id, title, content, isLink, LinkURI, is_read, date};
            list.add(values);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;


    }

    /**
     * Returns title, content, isLink, LinkURI for one id; if no row matches, moveToFirst fails and
     * the first getString throws CursorIndexOutOfBoundsException.
     */
    public String[] loadnotif(Context ctx, String tbsfx, int id) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        String query = "SELECT `title`,`content`,`isLink`,`LinkURI` FROM `notif_" + tbsfx + "` WHERE `id` = " + id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        String title = cursor.getString(0);
        String content = cursor.getString(1);
        String isLink = cursor.getString(2);
        String LinkURI = cursor.getString(3);
        String[] values = new String[]{title, content, isLink, LinkURI};
        cursor.close();
        db.close();
        return values;
    }

    /**
     * Setting is_read to 1 removes the row from CountNotif's total without deleting it.
     */
    public void readednotif(Context ctx, String tbsfx, int id) {
        db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        String query = "UPDATE `notif_" + tbsfx + "` SET `is_read` = '1' WHERE `id` = " + id;
        db.execSQL(query);
        db.close();
    }


    /**
     * Returns an open Cursor over notifications aimed at the current userid or at everyone (empty
     * target); date is text, so DESC ordering is by string comparison.
     */
    public Cursor getData() {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        String sql = "SELECT * FROM notification" + " WHERE target = ?" + " OR target = ''" + " ORDER BY date DESC";
        Log.e("userrrr", String.valueOf(userid));

        return sqdb.rawQuery(sql, new String[]{String.valueOf(userid)});
    }

    /**
     * Count rows stored for the current userid; the caller reads and closes the Cursor.
     */
    public Cursor getCount() {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        String sql = "SELECT * FROM count" + " WHERE user = ?";

        return sqdb.rawQuery(sql, new String[]{String.valueOf(userid)});
    }

    /**
     * Count rows stored with an empty user, as opposed to getCount's per-user rows.
     */
    public Cursor getCountNull() {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        String sql = "SELECT * FROM count" + " WHERE user = ''";


        return sqdb.rawQuery(sql, null);
    }

    public Cursor getUser() {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        String sql = "SELECT * FROM user" + " WHERE username = ?";


        return sqdb.rawQuery(sql, new String[]{String.valueOf(userid)});
    }

    public Cursor getAllUser() {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        String sql = "SELECT * FROM user";


        return sqdb.rawQuery(sql, null);
    }

    /**
     * Copies one notification row into ContentValues under new keys (body becomes message, imgntf
     * becomes imageurl); if the id is absent the result is empty, not null. Unlike the Cursor
     * methods it closes the database itself.
     */
    public ContentValues get(long _id) {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }

        ContentValues values = new ContentValues();

        Cursor c = sqdb.rawQuery("select _id, title, body, imgntf, date from notification " + "where _id = ?", new String[]{String.valueOf(_id)});

        if (c.moveToNext()) {
            values.put("id", c.getLong(0));
            values.put("title", c.getString(1));
            values.put("message", c.getString(2));
            values.put("imageurl", c.getString(3));
            values.put("date", c.getString(4));
        }
        c.close();
        sqdb.close();
        return values;
    }

    /**
     * The name is lowercased to match how insertFingerprint stores it.
     */
    public Cursor getUserFingerPrint(String username) {
        SQLiteDatabase sqdb = _openHelper.getReadableDatabase();
        if (sqdb == null) {
            return null;
        }
        String sql = "SELECT * FROM fingerprint" + " WHERE username=?";
        return sqdb.rawQuery(sql, new String[]{username.toLowerCase()});
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 when no database was obtained.
     */
    public long insertFingerprint(String username, String password, String status, String device) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();
        if (sqdb == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("username", username.toLowerCase());
        values.put("password", password);
        values.put("status", status);
        values.put("device", device);

        long result = sqdb.insert("fingerprint", null, values);
        sqdb.close();

        return result;
    }

    /**
     * Changes only the status, and only on the row whose _id and lowercased username both match;
     * returns the number of rows changed.
     */
    public long updateFingerprint(int idx, String username, String status) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();
        Log.e("status", status);
        values.put("status", status);


        String where = "_id=" + idx + " AND username=?";
        long result = sqdb.update("fingerprint", values, where, new String[]{username.toLowerCase()});

        sqdb.close();
        return result;
    }


    /**
     * Values are stored exactly as given; SQLite column names are case-insensitive, so "imgNtf"
     * and "messageId" land in imgntf and messageId.
     */
    public long insertData(String messageid, String target, String title, String body, String webbody, String isLink, String linkurl, String type, String imagentf, String notifmessage, String isRead, String date) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();
        values.put("messageId", messageid);
        values.put("target", target);
        values.put("title", title);
        values.put("body", body);
        values.put("webbody", webbody);
        values.put("isLink", isLink);
        values.put("LinkURI", linkurl);
        values.put("type", type);
        values.put("imgNtf", imagentf);
        values.put("NotifMessage", notifmessage);
        values.put("isRead", isRead);
        values.put("date", date);

        long result = sqdb.insert("notification", null, values);
        sqdb.close();
        return result;
    }

    public long insertCount(Integer count, String user) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();
        values.put("count", count);
        values.put("user", user.toLowerCase());

        long _id = sqdb.insert("count", null, values);

        sqdb.close();

        return _id;
    }

    public long insertUser(String user) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();
        values.put("username", user.toLowerCase());

        long _id = sqdb.insert("user", null, values);
        Log.e("userid", String.valueOf(_id));

        sqdb.close();

        return _id;
    }

    /**
     * Rewrites _id with its own value alongside count and user; returns 0 when no row has both
     * that _id and the lowercased user.
     */
    public long updateCount(long _id, long count, String user) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("count", count);
        values.put("user", user.toLowerCase());

        String where = "_id=" + _id + " AND user=?";

        long result = sqdb.update("count", values, where, new String[]{user.toLowerCase()});

        sqdb.close();
        return result;
    }

    public Cursor loadnotification(long _id) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();
        if (sqdb == null)
            return null;
        // The quoted id is text, but _id has integer affinity, so '5' still matches the row whose
        // _id is 5.
        String sql = "SELECT * FROM notification" + " WHERE _id = " + "'" + _id + "'";

        return sqdb.rawQuery(sql, null);
    }

    /**
     * _id is unique, so this changes at most one row and returns 0 or 1.
     */
    public long readnotification(long _id, String isRead) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();

        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();

        values.put("isRead", isRead);

        String where = "_id = ?";

        long result = sqdb.update("notification", values, where, new String[]{String.valueOf(_id)});

        sqdb.close();
        return result;
    }

    /**
     * No where clause, so every notification row gets the new isRead value regardless of target.
     */
    public long readallnotification(String isRead) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();
        if (sqdb == null)
            return 0;

        ContentValues values = new ContentValues();

        values.put("isRead", isRead);


        long result = sqdb.update("notification", values, null, null);

        sqdb.close();
        return result;
    }

    public void delete(long _id) {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();
        if (sqdb == null)
            return;

        String where = "_id = ?";

        sqdb.delete("notification", where, new String[]{String.valueOf(_id)});
        sqdb.close();
    }

    public void deleteAll() {
        SQLiteDatabase sqdb = _openHelper.getWritableDatabase();
        if (sqdb == null)
            return;

        // Removes every row but keeps the table; with AUTOINCREMENT, later inserts still get _id
        // values above any used before.
        sqdb.delete("notification", null, null);
        sqdb.close();
    }

    /**
     * Despite the name, this stores the user instead of reading one; being static, it changes the
     * filter for every instance.
     */
    public static void getUser(String user) {
        userid = user.toLowerCase();
    }

    /**
     * Non-static inner class so onCreate can assign the outer instance's dbase.
     */
    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {

        SimpleSQLiteOpenHelper(Context context) {
            // Opens "notification.db" at version 1; onUpgrade does nothing, so raising the version
            // would leave the old tables as they are.
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when notification.db is first created; the four tables use AUTOINCREMENT
            // _id keys.
            db.execSQL("create table notification (_id integer primary key autoincrement, " +
                    "messageId text, " +
                    "target text, " +
                    "title text, " +
                    "body text, " +
                    "webbody text, " +
                    "isLink text, " +
                    "LinkURI text, " +
                    "type text, " +
                    "imgntf text, " +
                    "NotifMessage text, " +
                    "isRead text, " +
                    "date text)");
            db.execSQL("create table count (_id integer primary key autoincrement, " +
                    "count integer, " +
                    "user text)");
            db.execSQL("create table user (_id integer primary key autoincrement, " +
                    "username text)");

            db.execSQL("create table fingerprint (_id integer primary key autoincrement, " +
                    "username text, " +
                    "password text, " +
                    "status text, " +
                    "device text)");

            // Keeps the database being created in dbase so close() has a handle even without
            // openDatabase.
            dbase = db;

        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }


    }

}
