/*
 * Sends a memo intent with a title and content straight to MemoReceiver.onReceive. It then checks
 * the toast that is shown and that exactly one note file matching the title appears under the
 * notes root.
 */
package com.samsung.android.snote.control.core.note.memocontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A memo sent to the app is saved as a note file named after its title. */
@RunWith(RobolectricTestRunner.class)
public class MemoReceiverTest {

    @Test
    public void memoIsSavedAsNote() {
        Context context = RuntimeEnvironment.getApplication();
        Intent memo = new Intent("com.sec.android.memo.CREATE_TMEMO").putExtra("title", "Shopping").putExtra("content", "milk, bread");
        new MemoReceiver().onReceive(context, memo);

        assertEquals(context.getString(R.string.string_saved_in_s_note), ShadowToast.getTextOfLatestToast());
        // The middle of the file name is not fixed, so the filter matches only the Memo_Shopping_
        // prefix and the .spd suffix; exactly one match is required.
        String[] names = new File(Common.PATH_FULL_ROOT_NAME).list((dir, name) -> name.startsWith("Memo_Shopping_") && name.endsWith(".spd"));
        assertTrue(names != null && names.length == 1);
    }
}
