/*
 * Walks the cover-pick flow from start to end: a one-page note is saved and registered, the picker
 * is opened with the cover-mode pick intent, the note is tapped, and the page screen that the
 * picker requests is built and tapped. The page screen's result, a thumbnail path, is then handed
 * back to the picker, which must finish with RESULT_OK and return that image as a file Uri in
 * EXTRA_STREAM. Each activity is built by hand from the intent the previous one recorded, and
 * results are delivered with receiveResult.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The picker other apps open: PostActivity's cover pick lists the notes, asks for a page and returns its image. */
@RunWith(RobolectricTestRunner.class)
public class FromOtherAppMainHomeActivityTest {

    @Test
    public void coverPickReturnsTheImageOfThePickedPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the picker sees it as soon as it is
        // built.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true).commit();
        File dir = new File(CommonUtils.snoteDataDir);
        // The mkdirs result is ignored because the directory may already exist.
        dir.mkdirs();
        String notePath = dir.getAbsolutePath() + "/Cover.spd";
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(notePath);
        doc.close();
        // Registering the file is what makes the picker's library list it.
        FileDbOperation.fileCreated(context, notePath, null);

        // The intent PostActivity sends for a cover image.
        Intent intent = new Intent("android.intent.action.SNOTE_PICK");
        intent.setClassName(context, FromOtherAppMainHomeActivity.class.getName());
        intent.putExtra("SelectMode", "cover");
        intent.putExtra("ReturnType", "Imageonly");
        FromOtherAppMainHomeActivity picker = Robolectric.buildActivity(FromOtherAppMainHomeActivity.class, intent).setup().get();
        // Draining the main looper runs work the picker posted while loading its list.
        ShadowLooper.idleMainLooper();

        // The library in grid view, its default.
        AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.filemanager_home_library_gridView);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item's mimeType field is compared with the note's path; the last match wins,
            // and position stays -1 if nothing matches.
            if (notePath.equals(((FileInfo) adapter.getItem(i)).mimeType)) {
                position = i;
            }
        }
        // The picker is the top task, as on a device.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The tap's handling checks the top task, so it is set to the picker here.
        task.topActivity = new ComponentName(context, FromOtherAppMainHomeActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // getView with a null convertView builds a fresh cell, so the tap does not depend on which
        // children are laid out.
        list.performItemClick(adapter.getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult pageSelection = shadowOf(picker).getNextStartedActivityForResult();
        // The page screen is told which note was picked by its path.
        assertEquals(notePath, pageSelection.intent.getStringExtra("selectedNote"));

        // The page screen the intent resolves to captures the tapped page.
        Intent pages = new Intent(pageSelection.intent).setClass(context, FromOtherAppSelectPageActivity.class);
        FromOtherAppSelectPageActivity selector = Robolectric.buildActivity(FromOtherAppSelectPageActivity.class, pages).setup().get();
        AdapterView<?> grid = (AdapterView<?>) selector.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // In image-only mode one tap on the first page finishes the page screen.
        assertTrue(selector.isFinishing());
        ShadowActivity selectorShadow = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, selectorShadow.getResultCode());
        String image = selectorShadow.getResultIntent().getStringExtra("thumbnail");
        // A non-empty file at the returned path shows the page image was written.
        assertTrue(new File(image).length() > 0);

        // Handed back to the picker, the image goes to the calling app.
        shadowOf(picker).receiveResult(pageSelection.intent, Activity.RESULT_OK, selectorShadow.getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Uri> stream = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The picker wraps the thumbnail path as a file Uri, so the first stream entry equals
        // Uri.fromFile of the same image.
        assertEquals(Uri.fromFile(new File(image)), stream.get(0));
    }
}
