package com.samsung.android.snote.control.ui.convert;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** Export of a folder tree to PDF files that keep their place below the folder. */
@RunWith(RobolectricTestRunner.class)
public class PdfExporterTest {

    @Test
    public void replacingANoteInASubfolderKeepsTheSameNamedPdfAtTheTop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String root = activity.getFilesDir().getAbsolutePath() + "/notes/";
        ArrayList<String> files = new ArrayList<String>();
        files.add(root + "sub/trip.spd");
        File topPdf = new File(CommonUtils.getExportPath(files.get(0)), "trip.pdf");
        topPdf.getParentFile().mkdirs();
        assertTrue(topPdf.createNewFile());
        PdfExporter exporter = new PdfExporter(activity, 1, files, null, null, null, args -> { }, root);

        new OverwriteChoiceListener(exporter).onResult(DialogInterface.BUTTON_POSITIVE, false);

        assertTrue(topPdf.exists());
    }
}
