/*
 * Follows one path through two screens: the library's menu starts the template chooser for a
 * result, a tap on the chooser's second portrait template returns an intent, and that intent
 * handed back to the home screen starts the note editor. The two activities are built separately,
 * so the chooser's result is passed to the home screen by hand through its shadow.
 */
package com.samsung.android.snote.control.ui.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.ui.filemanager.AbsMainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/** The library's "create note with template": the chosen template becomes the new note's. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTemplateActivityTest {

    @Test
    public void chosenTemplateStartsTheNewNote() {
        // With the choreographer paused, frame callbacks run only when the test idles, so the item
        // animation ends where the test says.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        // Stores the setup wizard's preferences: enabled, selection 1 and cover value 2; commit
        // writes them synchronously before the home screen reads them.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true)
                .putInt("isSelNum", 1).putInt("isCover0", 2).commit();
        // The home screen opens in library view, whose menu holds the create-with-template item.
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppLauncher.idle(2);
        shadowOf(home).clickMenuItem(R.id.menu_filemanager_context_option_create_note_with_template);
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChooseTemplateActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Cleared so the later getNextStartedActivity returns the editor rather than the chooser.
        shadowOf(home).clearNextStartedActivities();

        ChooseTemplateActivity templates = Robolectric.buildActivity(ChooseTemplateActivity.class, chooser.intent).setup().get();
        AppLauncher.idle(1);
        GridView grid = templates.findViewById(R.id.template_portrait_grid);
        // Position 1 with id 1: the second template in the portrait grid.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppLauncher.idle(1); // the chosen item's animation ends first
        assertTrue(templates.isFinishing());
        Intent chosen = shadowOf(templates).getResultIntent();

        // Delivers the chooser's result to the home screen as onActivityResult would receive it.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
        AppLauncher.idle(2);
        Intent note = shadowOf(home).getNextStartedActivity();
        // The editor's template name is the chosen file's path followed by its file name.
        assertEquals(chosen.getStringExtra("filepath") + chosen.getStringExtra("filename"), note.getStringExtra("templateName"));
        // isFirst is true for a newly created note, false when an existing note is reopened.
        assertTrue(note.getBooleanExtra("isFirst", false));
    }
}
