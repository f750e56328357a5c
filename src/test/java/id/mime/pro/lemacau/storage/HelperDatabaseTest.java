/*
 * Checks the LMCUDB methods that work on the current user, on notification rows by row id, on
 * count records, on users and on fingerprint records. Each test starts from a fresh Robolectric
 * application, with the current user set to "Alice". Rows are added through the insert helper, and
 * reads go through the column helper. Several tests expect user matching to ignore letter case.
 */
package id.mime.pro.lemacau.storage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperDatabaseTest {
    private LMCUDB lmcudb;

    @Before
    public void setUp() {
        lmcudb = new LMCUDB(RuntimeEnvironment.getApplication());
        // This static call sets the user that getData, getCount and getUser filter on. The first
        // test depends on it to keep "alice" rows and drop "bob" rows.
        LMCUDB.getUser("Alice");
    }

    /**
     * Only the title varies, and it derives the other fields. For example, title "one" gives
     * message id "m-one", message "body one" and image "img-one". The returned row id is what
     * loadnotification, get, readnotification and delete take.
     */
    private long insert(String target, String title, String date) {
        return lmcudb.insertData("m-" + title, target, title, "body " + title, "<p>" + title + "</p>",
                "0", "", "info", "img-" + title, "note", "0", date);
    }

    /**
     * getColumnIndexOrThrow fails on an unknown column name, so a renamed column breaks the test
     * at once.
     */
    private String column(Cursor c, String name) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    @Test
    public void getDataGivesOwnAndBroadcastRowsNewestFirst() {
        lmcudb.openDatabase();
        lmcudb.close();
        // Bob's row has the newest date but belongs to another user. Only the blank-target row
        // (Jan 2) and alice's row (Jan 1) are expected, in that order.
        insert("alice", "old", "2026-01-01 10:00:00");
        insert("bob", "other", "2026-01-03 10:00:00");
        insert("", "broadcast", "2026-01-02 10:00:00");

        Cursor c = lmcudb.getData();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("broadcast", column(c, "title"));
        c.moveToNext();
        assertEquals("old", column(c, "title"));
        c.close();
    }

    @Test
    public void notificationIsLoadedMarkedReadAndDeleted() {
        long first = insert("alice", "one", "2026-01-01 10:00:00");
        long second = insert("alice", "two", "2026-01-02 10:00:00");

        Cursor c = lmcudb.loadnotification(first);
        c.moveToFirst();
        assertEquals("one", column(c, "title"));
        c.close();

        ContentValues values = lmcudb.get(first);
        assertEquals(first, (long) values.getAsLong("id"));
        assertEquals("one", values.getAsString("title"));
        assertEquals("body one", values.getAsString("message"));
        assertEquals("img-one", values.getAsString("imageurl"));
        assertEquals("2026-01-01 10:00:00", values.getAsString("date"));

        // The return value is the number of rows changed. Here it is one, because the update is by
        // row id.
        assertEquals(1, lmcudb.readnotification(first, "1"));
        c = lmcudb.loadnotification(first);
        c.moveToFirst();
        assertEquals("1", column(c, "isRead"));
        c.close();
        // Both rows are counted, including the one already marked read just above.
        assertEquals(2, lmcudb.readallnotification("1"));

        // Only the first row should go, so the second is checked to still load.
        lmcudb.delete(first);
        c = lmcudb.loadnotification(first);
        assertEquals(0, c.getCount());
        c.close();
        c = lmcudb.loadnotification(second);
        assertEquals(1, c.getCount());
        c.close();

        lmcudb.deleteAll();
        c = lmcudb.getData();
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void countRecordsForUserAndForAll() {
        // One count record is for "ALICE" and one is for a blank user. getCountNull is expected to
        // return the blank one, with count 7.
        long own = lmcudb.insertCount(3, "ALICE");
        lmcudb.insertCount(7, "");

        Cursor c = lmcudb.getCountNull();
        c.moveToFirst();
        assertEquals(7, c.getInt(c.getColumnIndexOrThrow("count")));
        c.close();

        // The update passes "Alice" but must hit the "ALICE" row. getCount then shows that single
        // record holding 5.
        assertEquals(1, lmcudb.updateCount(own, 5, "Alice"));
        c = lmcudb.getCount();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(5, c.getInt(c.getColumnIndexOrThrow("count")));
        c.close();
    }

    @Test
    public void currentUserAndAllUsers() {
        lmcudb.insertUser("Alice");
        lmcudb.insertUser("Bob");

        // Only the current user comes back, stored in lower case as "alice" even though it was
        // inserted as "Alice".
        Cursor c = lmcudb.getUser();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("alice", column(c, "username"));
        c.close();

        c = lmcudb.getAllUser();
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void fingerprintRecordIsFoundInAnyCaseAndUpdated() {
        long id = lmcudb.insertFingerprint("Alice", "secret", "0", "phone");
        // The row id comes back as long but updateFingerprint takes an int. Passing "ALICE" still
        // changes the one row inserted as "Alice".
        assertEquals(1, lmcudb.updateFingerprint((int) id, "ALICE", "1"));

        Cursor c = lmcudb.getUserFingerPrint("aLiCe");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Status changed to "1", while device keeps its inserted value.
        assertEquals("1", column(c, "status"));
        assertEquals("phone", column(c, "device"));
        c.close();

        // An unknown user gives an empty cursor, not a null one.
        c = lmcudb.getUserFingerPrint("nobody");
        assertEquals(0, c.getCount());
        c.close();
    }
}
