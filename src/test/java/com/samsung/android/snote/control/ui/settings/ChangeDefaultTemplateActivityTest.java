/*
 * Drives the default template picker. tapTemplate builds the activity, idles the main looper so
 * the grid is filled, and taps a cell; the tests then press the cancel or done menu item, or open
 * the magnifier preview for that cell. The done check takes the expected value from the adapter's
 * item at the tapped index. The last test creates an empty template file and thumbnail in the
 * app's files directory before the activity starts, then steps the preview right until the last
 * grid position.
 */
package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The default template choice: cancel keeps the stored template, done stores the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDefaultTemplateActivityTest {

    private ChangeDefaultTemplateActivity tapTemplate(int position) {
        ChangeDefaultTemplateActivity activity = Robolectric.buildActivity(ChangeDefaultTemplateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.setiing_change_default_template_gridvew);
        // The index is passed as both the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return activity;
    }

    @Test
    public void cancelKeepsAndDoneStoresTheTemplate() {
        ChangeDefaultTemplateActivity activity = tapTemplate(1);
        SharedPreferences prefs = activity.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, 0);
        // The menu ids are the same cover edit ids the cover picker uses.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_filemanager_option_menu_edit_cover_cancel);
        assertTrue(activity.isFinishing());
        // Cancel leaves ISTEMPLATE unset.
        assertFalse(prefs.contains(FileInfo.ISTEMPLATE));

        activity = tapTemplate(1);
        GridView grid = activity.findViewById(R.id.setiing_change_default_template_gridvew);
        // Reads the adapter item at index 1 before done, so the expected value comes from the same
        // entry that was tapped.
        ChangeDefaultTemplateActivity.TemplateItem item =
                ((ChangeDefaultTemplateActivity.ChangeDefaultTemplateAdapter) grid.getAdapter()).mSettingTemplateItems[1];
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_filemanager_option_menu_edit_cover_done);
        assertTrue(activity.isFinishing());
        // The stored value is fullpath and name joined with nothing between them.
        assertEquals(item.fullpath + item.name, prefs.getString(FileInfo.ISTEMPLATE, null));
    }

    /** The magnifier on a template shows its preview image, decoded through the screen codec decoder. */
    @Test
    public void magnifierShowsTheTemplatePreview() {
        ChangeDefaultTemplateActivity activity = tapTemplate(1);
        GridView grid = activity.findViewById(R.id.setiing_change_default_template_gridvew);
        // The search view inside the cell opens the magnifier dialog; idling lets the dialog show
        // and its image load.
        grid.getChildAt(1).findViewById(R.id.setting_change_default_template_search).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mPreviewDialog.isShowing());
        // A non-null background shows the preview image was decoded and set.
        assertNotNull(activity.mPreviewImage.getBackground());
    }

    /** The preview arrows step past the preloaded templates onto a downloaded one. */
    @Test
    public void previewStepsOntoADownloadedTemplate() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // An empty template under Download/template/portrait and an empty Mine.png under
        // template_bg; the test expects this pair to appear as the entry named Mine.
        File template = new File(files, "Download/template/portrait/Mine.spd");
        File thumbnail = new File(files, "template_bg/Mine.png");
        template.getParentFile().mkdirs();
        thumbnail.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so both files must be new.
        assertTrue(template.createNewFile() && thumbnail.createNewFile());

        ChangeDefaultTemplateActivity activity = tapTemplate(1);
        GridView grid = activity.findViewById(R.id.setiing_change_default_template_gridvew);
        grid.getChildAt(1).findViewById(R.id.setting_change_default_template_search).performClick();
        View right = activity.mDialogLayout.findViewById(R.id.select_btn_right);
        // Clicks right until the selection is the last grid index; with the downloaded template
        // last, that is Mine.
        while (activity.mSelectPos < grid.getCount() - 1) {
            right.performClick();
        }
        // The label shows the file name without its .spd extension.
        assertEquals("Mine", activity.mPreviewText.getText().toString());
        assertNotNull(activity.mPreviewImage.getBackground());
    }
}
