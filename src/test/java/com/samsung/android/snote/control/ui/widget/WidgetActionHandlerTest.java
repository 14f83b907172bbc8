/*
 * Checks the activities the widget provider starts for its buttons, each reached by a broadcast
 * whose action is the widget prefix plus the button name. press hands that intent straight to a
 * new provider and returns the activity it started. The setup wizard's preferences decide the
 * path: without them a creating button opens the home screen, with them it starts its own screen.
 * Each test first registers free space on the data directory.
 */
package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Each widget button, pressed through the provider, starts the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActionHandlerTest {

    /**
     * Calls onReceive directly instead of broadcasting, so the handling runs synchronously before
     * the started activity is read.
     */
    private Intent press(Application app, String button) {
        new WidgetProvider().onReceive(app, new Intent(app, WidgetProvider.class).setAction("com.sec.android.snote.widget." + button));
        // Pops the oldest started activity, so each press reads its own intent; null if nothing
        // was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void buttonsStartWhatTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        // 1 << 20 blocks as total, free and available on the data directory, so a free-space check
        // finds room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);

        // Until the first-run setup is done every creating button opens the home screen.
        Intent home = press(app, "CREATE_SNAPNOTE");
        assertEquals("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity", home.getComponent().getClassName());

        // Once isEnabled and isSelNum are stored, the snap note button starts its own screen
        // instead of the home screen.
        app.getSharedPreferences("setupWizard", 0).edit().putBoolean("isEnabled", true).putInt("isSelNum", 1).commit();
        assertEquals("com.sec.android.snote.widget.ACTION_SNAPNOTE", press(app, "CREATE_SNAPNOTE").getAction());

        Intent text = press(app, "TEXT_MODE");
        assertEquals("android.intent.action.SNOTE_EDIT", text.getAction());
        assertTrue(text.getBooleanExtra("isTextMode", false));
        // The new note gets a generated, nonempty file name.
        assertTrue(text.getStringExtra("name").length() > 0);
    }

    @Test
    public void penButtonOpensTheEditorWithNoCoverCountStored() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Only isEnabled is stored, with no isSelNum value; the pen button must still open the
        // editor.
        app.getSharedPreferences("setupWizard", 0).edit().putBoolean("isEnabled", true).commit();

        Intent pen = press(app, "PEN_MODE");
        assertEquals("android.intent.action.SNOTE_EDIT", pen.getAction());
        assertTrue(pen.getStringExtra("name").length() > 0);
    }

    @Test
    public void speechScreenClosesWhenTheRecorderTakesNoRequest() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        app.getSharedPreferences("setupWizard", 0).edit().putBoolean("isEnabled", true).putInt("isSelNum", 1).commit();
        // The voice recorder is installed, but none of its screens answers the voice note request.
        PackageInfo recorder = new PackageInfo();
        recorder.packageName = "com.sec.android.app.voicenote";
        recorder.applicationInfo = new ApplicationInfo();
        recorder.applicationInfo.packageName = recorder.packageName;
        // A package with application info and no activities, so nothing resolves the voice note
        // request.
        shadowOf(app.getPackageManager()).installPackage(recorder);

        Intent speech = press(app, "CREATE_SPEECHTOTEXT");
        assertEquals("com.sec.android.snote.widget.ACTION_SPEECH_TO_TEXT", speech.getAction());
        // Makes startActivity throw for intents no installed activity resolves, as a device does.
        shadowOf(app).checkActivities(true);
        Activity screen = Robolectric.buildActivity(WidgetSpeechToTextNoteActivity.class, speech).setup().get();
        // The recorder request cannot start, so the screen finishes during setup.
        assertTrue(screen.isFinishing());
    }
}
