/*
 * Drives LMCUDB end to end in Robolectric. It sets up the notification store for the "alice"
 * suffix and inserts two notifications. It then marks the first one read and prints the unread
 * count, the total count and up to ten rows.
 */
package id.mime.pro.lemacau;

import android.content.Context;

import id.mime.pro.lemacau.storage.LMCUDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A caller's use of LMCUDB, with Robolectric's application Context in the phone's place.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        LMCUDB lmcudb = new LMCUDB(ctx);
        // Every later call passes the same "alice" suffix that this call sets up.
        lmcudb.CreateNotifDb(ctx, "alice");
        lmcudb.InsertNotif(ctx, "alice", 1, "Welcome", "Hello Alice", "0", "", "msg-1");
        lmcudb.InsertNotif(ctx, "alice", 2, "Promo", "See the page", "1", "https://example.org/promo", "msg-2");
        // The unread count printed below should then be one lower than the total, as
        // NotifInboxTest checks when it goes from 5 to 4.
        lmcudb.readednotif(ctx, "alice", 1);

        System.out.println("unread: " + lmcudb.CountNotif(ctx, "alice"));
        System.out.println("all: " + lmcudb.CountAllNotif(ctx, "alice"));
        for (String[] notif : lmcudb.readNotif(ctx, "alice", 10)) {
            System.out.println(Arrays.toString(notif));
        }
    }
}
