/*
 * Starts the tag screen through an intent that carries a page index, a note path and that page's
 * current tags. It then acts on the screen as a user would: typing in the create field, tapping
 * the create button or a listed tag, answering dialogs, and ending with Done or Cancel. Outcomes
 * are read from the activity's result code and intent, and from the tags stored for the page,
 * which a new NoteTagHelper loads back.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.note.NoteTagHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Tags of a note page: a tag created on the tag screen is stored on that page when Done is pressed. */
@RunWith(RobolectricTestRunner.class)
public class NoteAddTagActivityTest {
    /** Tags are kept only for notes in the app's data folder. */
    private static final String PATH = Common.PATH_FULL_ROOT_NAME + "/Note1.spd";

    /**
     * setup() runs the activity through create, start and resume, so its views exist when the
     * helper returns.
     */
    private NoteAddTagActivity open(int page, ArrayList<String> pageTags) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteAddTagActivity.class)
                .putExtra(NoteAddTagActivity.INTENT_PAGE_TAG, page)
                .putExtra(NoteAddTagActivity.INTENT_PATH_TAG, PATH)
                .putStringArrayListExtra(NoteAddTagActivity.INTENT_TAGLIST, pageTags);
        return Robolectric.buildActivity(NoteAddTagActivity.class, intent).setup().get();
    }

    /**
     * Only sets the text; each caller reads the create button's enabled state right after, so that
     * state follows the field's content.
     */
    private static void type(NoteAddTagActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.note_tag_activity_createtag_text)).setText(text);
    }

    @Test
    public void createdTagIsStoredOnThePageOnDone() {
        NoteAddTagActivity activity = open(2, new ArrayList<String>());
        // The surrounding spaces are dropped on the way to storage: the stored tag is "Work".
        type(activity, "  Work ");
        View create = activity.findViewById(R.id.note_tag_activity_createtag_image);
        assertTrue(create.isEnabled());
        create.performClick();

        activity.optionsDone();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the changed page's index; the default -1 would mean the extra is
        // missing.
        assertEquals(2, shadow.getResultIntent().getIntExtra(NoteAddTagActivity.INTENT_RESULT_TAG_CHANGE, -1));
        // Read back from storage, not from the screen, so this proves that Done wrote the tag.
        ArrayList<String> stored = new NoteTagHelper().loadPageTagList(activity, 2, PATH);
        assertEquals(1, stored.size());
        assertEquals("Work", stored.get(0));
    }

    @Test
    public void knownOrBlankTagCannotBeCreatedAndCancelWritesNothing() {
        NoteAddTagActivity activity = open(0, new ArrayList<String>());
        View create = activity.findViewById(R.id.note_tag_activity_createtag_image);

        // Spaces alone leave the create button disabled.
        type(activity, "   ");
        assertFalse(create.isEnabled());
        type(activity, "Trip");
        assertTrue(create.isEnabled());
        create.performClick();
        // Typing a tag that is already in the list disables create again, so a duplicate can't be
        // added.
        type(activity, "Trip");
        assertFalse(create.isEnabled());

        activity.optionsCancel();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // "Trip" was created on screen, yet after Cancel page 0 has no stored tags.
        assertTrue(new NoteTagHelper().loadPageTagList(activity, 0, PATH).isEmpty());
    }

    @Test
    public void lastUseConfirmationClosedWithBackOpensAgainAndRemovesTheTag() {
        ArrayList<String> pageTags = new ArrayList<String>();
        pageTags.add("Work");
        NoteAddTagActivity activity = open(1, pageTags);
        ListView list = (ListView) activity.findViewById(R.id.note_tag_activity_createtag_listview);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // Back closes the confirmation; idling the looper lets the dismissal run before the row is
        // clicked again.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The second click builds a new dialog rather than reusing the closed one.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, list.getAdapter().getCount());
    }
}
