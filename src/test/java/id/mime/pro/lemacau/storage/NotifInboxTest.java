/*
 * Checks the per-suffix notification store of LMCUDB. Before each test it fills "alice" with five
 * notifications: ids 1 to 5, each passing "1" as the fourth argument, and message ids "msg1" to
 * "msg5". The tests cover duplicate refusal, per-suffix counts, newest-first paging and marking a
 * row read. Rows come back as String arrays whose sixth field starts at "0" and becomes "1" once
 * the row is read.
 */
package id.mime.pro.lemacau.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.SQLException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifInboxTest {
    private Context ctx;
    private LMCUDB lmcudb;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        lmcudb = new LMCUDB(ctx);
        lmcudb.CreateNotifDb(ctx, "alice");
        for (int id = 1; id <= 5; id++) {
            lmcudb.InsertNotif(ctx, "alice", id, "title" + id, "content" + id, "1", "https://link/" + id, "msg" + id);
        }
    }

    @Test
    public void insertRefusesRepeatedMessageId() {
        // Id 6 is new, but message id "msg3" repeats, so the insert throws and the row count stays
        // at 5.
        assertThrows(SQLException.class,
                () -> lmcudb.InsertNotif(ctx, "alice", 6, "again", "again", "0", "", "msg3"));
        assertEquals(5, lmcudb.CountAllNotif(ctx, "alice"));
    }

    @Test
    public void countsKeepEachSuffixApart() {
        // "bob" gets its own store. While it is empty, getlastidnotif returns 0.
        lmcudb.CreateNotifDb(ctx, "bob");
        assertTrue(lmcudb.isNotifEmpty(ctx, "bob"));
        assertEquals(0, lmcudb.getlastidnotif(ctx, "bob"));
        assertEquals(0, lmcudb.CountAllNotif(ctx, "bob"));

        assertFalse(lmcudb.isNotifEmpty(ctx, "alice"));
        assertEquals(5, lmcudb.getlastidnotif(ctx, "alice"));
        assertEquals(5, lmcudb.CountNotif(ctx, "alice"));
        assertEquals(5, lmcudb.CountAllNotif(ctx, "alice"));
    }

    @Test
    public void readAndNextPageGiveNewestFirst() {
        List<String[]> page = lmcudb.readNotif(ctx, "alice", 2);
        assertEquals(2, page.size());
        String[] first = page.get(0);
        // The fourth field is the "1" passed on insert. The sixth is the read flag, still "0".
        assertArrayEquals(new String[]{"5", "title5", "content5", "1", "https://link/5", "0"},
                Arrays.copyOf(first, 6));
        // The seventh field is checked only for being non-empty.
        assertFalse(first[6].isEmpty());
        assertEquals("4", page.get(1)[0]);

        // Arguments of 2 and 2 continue past the first page, giving ids 3 then 2.
        List<String[]> next = lmcudb.nextNotif(ctx, "alice", 2, 2);
        assertEquals(2, next.size());
        assertEquals("3", next.get(0)[0]);
        assertEquals("2", next.get(1)[0]);
    }

    @Test
    public void openedNotifIsMarkedRead() {
        assertArrayEquals(new String[]{"title2", "content2", "1", "https://link/2"},
                lmcudb.loadnotif(ctx, "alice", 2));
        lmcudb.readednotif(ctx, "alice", 2);
        assertEquals(4, lmcudb.CountNotif(ctx, "alice"));
        assertEquals(5, lmcudb.CountAllNotif(ctx, "alice"));
        // In the full newest-first list of five, index 3 is id 2, now flagged read.
        assertEquals("1", lmcudb.readNotif(ctx, "alice", 5).get(3)[5]);
    }
}
