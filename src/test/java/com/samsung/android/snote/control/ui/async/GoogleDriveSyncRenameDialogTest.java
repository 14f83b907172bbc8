package com.samsung.android.snote.control.ui.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Drive file whose name is taken gets the first free "_n" suffix; a free name stays. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveSyncRenameDialogTest {

    private String[] rename(String fullPath, String... existing) {
        final String[] result = new String[3];
        GoogleDriveSyncRenameDialog dialog = new GoogleDriveSyncRenameDialog(
                RuntimeEnvironment.getApplication(), fullPath, "spd",
                new ArrayList<>(Arrays.asList(existing)));
        dialog.setOnTextInputDialogListener(new GoogleDriveSyncRenameDialog.OnTextInputDialogListener() {
            @Override
            public void onRenameCompletion(String oriName, String newName, boolean isFolder) {
                result[0] = oriName;
                result[1] = newName;
                result[2] = String.valueOf(isFolder);
            }
        });
        dialog.showDialog();
        return result;
    }

    @Test
    public void takenNameGetsTheFirstFreeSuffix() {
        String[] result = rename("Meeting.spd", "Meeting.spd", "Meeting_1.spd", "Other.spd");
        assertEquals("Meeting", result[0]);
        assertEquals("Meeting_2.spd", result[1]);
        assertFalse(Boolean.parseBoolean(result[2]));
    }

    @Test
    public void freeNameIsKept() {
        assertEquals("Trip.spd", rename("Trip.spd", "Meeting.spd")[1]);
    }
}
