/*
 * Runs the proxy sync adapter against a test content provider that answers the cloud sync call. It
 * checks four things: the sync service binds, the first sync never reaches the provider, and the
 * second sync carries the account name and a fixed name and copies the insert and delete counts
 * into the caller's SyncResult. It also checks that the returned sync time is stored in the note
 * provider's sync state row and sent with the following request. The static lastRequest field is
 * how the provider reports back, so setUp must clear it before every test.
 */
package com.samsung.android.snote.control.core.sync.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.TestProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync service hands each sync to the cloud sync provider, after letting the very first
 * request go, and copies back the cloud's results and sync time.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxySyncAdapterTest {

    /** Test-side stand-in for the cloud app's sync provider. */
    public static class CloudSyncProvider extends TestProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests read the last
         * extras through this field, and null means no request has arrived.
         */
        static Bundle lastRequest;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method other than request_sync gets null and leaves lastRequest untouched, so
            // only sync requests are recorded.
            if (!"request_sync".equals(method)) {
                return null;
            }
            lastRequest = extras;
            // The reply is fixed at 2 inserts, 1 delete and sync time 1234; the test looks for
            // these in the caller's SyncResult and in the next request.
            SyncResult result = new SyncResult();
            result.stats.numInserts = 2;
            result.stats.numDeletes = 1;
            Bundle reply = new Bundle();
            reply.putLong("last_sync_time", 1234L);
            reply.putParcelable("sync_result", result);
            return reply;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Reset so that a request left over from an earlier test cannot defeat the null check
        // after the first sync.
        CloudSyncProvider.lastRequest = null;
        // Registers the provider under the authority the adapter calls, so those calls resolve to
        // this class.
        Robolectric.setupContentProvider(CloudSyncProvider.class, "com.samsung.android.scloud.sync");
    }

    @Test
    public void serviceBindsAndSyncGoesThroughCloudProvider() {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // The service must return a binder for the sync adapter action; a null result fails here.
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));

        ProxySyncAdapter adapter = new ProxySyncAdapter(context, true);
        Account account = new Account("user@example.com", "com.osp.app.signin");

        SyncResult first = new SyncResult();
        adapter.onPerformSync(account, new Bundle(), "com.samsung.android.snoteprovider", null, first);
        assertNull("the first request is only re-queued", CloudSyncProvider.lastRequest);

        SyncResult second = new SyncResult();
        adapter.onPerformSync(account, new Bundle(), "com.samsung.android.snoteprovider", null, second);
        assertEquals("user@example.com", CloudSyncProvider.lastRequest.getString("account_name"));
        assertEquals("S-NOTE3", CloudSyncProvider.lastRequest.getString("name"));
        assertEquals(2, second.stats.numInserts);
        assertEquals(1, second.stats.numDeletes);

        // The cloud's sync time is kept in the provider and sent with the next request.
        Cursor state = context.getContentResolver().query(
                Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null, null, null);
        // The stored time comes back as text, so the 1234L from the reply reads as the string
        // "1234".
        assertTrue(state.moveToFirst());
        assertEquals("1234", state.getString(state.getColumnIndex("data")));
        state.close();
        // A third sync with a fresh SyncResult; its extras must carry the time stored by the
        // second sync.
        adapter.onPerformSync(account, new Bundle(), "com.samsung.android.snoteprovider", null, new SyncResult());
        assertEquals(1234L, CloudSyncProvider.lastRequest.getLong("last_sync_time"));
    }
}
