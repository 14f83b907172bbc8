/*
 * Checks that SNoteBuilder writes a server note's FILEDETAIL entries as rows of the fileMgrDetail
 * path, once it has been given the note through update and then run doApplyBatch. A test provider,
 * registered under the authority of SNoteContract.FILE_CONTENT_URI, records the values of each
 * insert to that path. The builder reaches it through a ContentProviderClient acquired for that
 * URI. The test expects one detail row carrying the part's path and checksum, plus the third
 * argument of update as snb_id.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.snote.TestProvider;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.constants.SNoteContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note that the server changed is written back to the note provider. */
@RunWith(RobolectricTestRunner.class)
public class SNoteBuilderTest {
    /** Stand-in for the note provider; keeps the detail rows it is given. */
    public static class NoteProvider extends TestProvider {
        /**
         * Only inserts whose URI path is /fileMgrDetail are kept; every other path is accepted but
         * not recorded.
         */
        final List<ContentValues> details = new ArrayList<ContentValues>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if ("/fileMgrDetail".equals(uri.getPath())) {
                details.add(values);
            }
            // Every insert reports id 1, whatever the URI, so the builder always gets a row URI
            // back.
            return ContentUris.withAppendedId(uri, 1);
        }
    }

    @Test
    public void updatedNoteKeepsItsNewDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SNoteContract contract = SNoteContract.getInstance(app);
        NoteProvider provider = Robolectric.setupContentProvider(NoteProvider.class, contract.FILE_CONTENT_URI.getAuthority());
        SNoteBuilder builder = new SNoteBuilder(app.getContentResolver().acquireContentProviderClient(contract.FILE_CONTENT_URI),
                new Account("user@example.com", "com.osp.app.signin"), app);
        JSONObject note = new JSONObject()
                .put("FILES", new JSONObject().put("syncname", "a.snb").put("syncpath", "/storage/sdcard0/S Note/a.snb").put("IsFolder", "0"))
                .put("FILEDETAIL", new JSONArray().put(new JSONObject().put("path", "x/a/p1.dat").put("checksum", "c1")));

        // update gets the note JSON, 5, 7 and key k1; of these only 7 is checked, as the snb_id of
        // the detail row. Both update and doApplyBatch must return true.
        assertTrue(builder.update(note.toString(), 5L, 7L, "k1"));
        assertTrue(builder.doApplyBatch());

        assertEquals(1, provider.details.size());
        assertEquals("x/a/p1.dat", provider.details.get(0).getAsString("path"));
        assertEquals("c1", provider.details.get(0).getAsString("checksum"));
        assertEquals(Long.valueOf(7), provider.details.get(0).getAsLong("snb_id"));
    }
}
