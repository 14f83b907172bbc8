package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Searching notes by handwriting from the home screen. Without the recognition resource manager
 * application stroke search is off, so a search of all categories skips the handwriting index and
 * finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingSearchTest {

    @Test
    public void searchOfAllCategoriesWithoutStrokeSearchFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true).commit();
        // "All" categories, handwriting included.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("search_type_folder", true)
                .putBoolean("search_type_file", true).putBoolean("search_type_tag", true)
                .putBoolean("search_type_text", true).putBoolean("search_type_handwriting", true).commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The search button opens the search screen.
        home.findViewById(R.id.top_menu_recent_search_imageview).performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MainHomeSearchActivity.class.getName(), started.getComponent().getClassName());
        MainHomeSearchActivity activity = Robolectric.buildActivity(MainHomeSearchActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        EditText query = (EditText) activity.findViewById(R.id.search_edit_frame);
        query.setText("meeting");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search shows its progress until the search thread reports completion.
        Dialog progress = null;
        for (int i = 0; i < 200 && (progress == null || progress.isShowing()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            progress = ShadowDialog.getLatestDialog();
        }
        assertNotNull(progress);
        assertFalse(progress.isShowing());
    }
}
