package com.samsung.android.snote.control.ui.object;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.NoteActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The editor's insert button opens the insert menu; a picture taken from it is in the saved note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteInsertMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pictureTakenFromTheEditorsInsertMenuIsSavedInTheNote() throws Exception {
        NoteActivityTest.serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Insert.spd");
        intent.putExtra("isFirst", true);
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        activity.getSharedPreferences("ImageResizeRate", 0).edit().putBoolean("Discuss", false).commit();
        // A camera app answers the capture request.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        activity.findViewById(R.id.navigation_bar_insert_option).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView menu = (ListView) activity.getFragmentManager().findFragmentById(R.id.container_insertmenu)
                .getView().findViewById(R.id.insert_object_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (((ObjectInsertAdapter.ObjectInsertAdapterWrapper) row.getTag()).getMenuId() == R.string.string_images_not_abb) {
                menu.performItemClick(row, i, i);
            }
        }
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(activity.getString(R.string.string_take_picture)));

        File png = new File(folder.getRoot(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        new Note().saveNote(false);
        SpenNoteDoc saved = new SpenNoteDoc(activity, new File(folder.getRoot(), "Insert.spd").getPath(), 1080,
                SpenNoteDoc.MODE_READ_ONLY, true);
        int images = 0;
        for (SpenObjectBase object : saved.getPage(0).getObjectList()) {
            if (object.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_BASIC.toInt()) {
                images++;
            }
        }
        saved.close();
        assertEquals(1, images);
    }
}
