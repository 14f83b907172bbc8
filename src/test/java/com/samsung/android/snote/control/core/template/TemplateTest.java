/*
 * Checks the default-template screen and Template together. A download travel.spd is placed under
 * the files dir's Download/template/portrait folder, with a thumbnail under template_bg, and it
 * must appear in the screen's adapter right after every preloaded template named in
 * R.array.preload_template_file. Template.removeTemplate is then expected to refuse that name
 * under the preload type and remove it under the download type, leaving the download list empty.
 */
package com.samsung.android.snote.control.core.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.settings.ChangeDefaultTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The template list of the default-template screen: preloaded templates, then downloaded ones, which can be removed. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Test
    public void downloadedTemplateIsListedAfterThePreloadedOnesAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File download = new File(context.getFilesDir(), "Download/template/portrait/travel.spd");
        File thumbnail = new File(context.getFilesDir(), "template_bg/travel.png");
        // mkdirs returns false when the folder already exists and createNewFile returns false for
        // an existing file, so these checks need a fresh files dir.
        assertTrue(download.getParentFile().mkdirs() && download.createNewFile());
        assertTrue(thumbnail.getParentFile().mkdirs() && thumbnail.createNewFile());

        ChangeDefaultTemplateActivity activity = Robolectric.buildActivity(ChangeDefaultTemplateActivity.class).setup().get();
        // Lets posted main-looper work run, so the adapter holds its items before they are read.
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.setiing_change_default_template_gridvew);
        ChangeDefaultTemplateActivity.TemplateItem[] items =
                ((ChangeDefaultTemplateActivity.ChangeDefaultTemplateAdapter) grid.getAdapter()).mSettingTemplateItems;
        String[] preload = context.getResources().getStringArray(R.array.preload_template_file);
        // The preloaded count plus the one download; for example, 3 preloads give 4 items, with
        // travel.spd at index 3.
        assertEquals(preload.length + 1, items.length);
        assertEquals(preload[0], items[0].name);
        assertEquals("travel.spd", items[preload.length].name);
        // fullpath holds the parent folder with a trailing slash, not the path of the file itself.
        assertEquals(download.getParent() + "/", items[preload.length].fullpath);

        Template template = new Template();
        assertFalse(template.removeTemplate("travel.spd", Template.TEMPLATE_TYPE_PRELOAD));
        assertTrue(template.removeTemplate("travel.spd", Template.TEMPLATE_TYPE_DOWNLOAD));
        assertEquals(0, template.getTemplateList(Template.TEMPLATE_TYPE_DOWNLOAD).length);
    }
}
