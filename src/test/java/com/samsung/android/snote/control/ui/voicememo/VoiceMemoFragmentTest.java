/*
 * Exercises the voice memo recorder inside the note editor. startRecordingInEditor opens a new
 * note in a temporary folder, opens the voice panel and taps record, idling the main looper after
 * each step so posted work finishes. One test pauses the editor, finds the stop button's pending
 * intent in the notification's content view and sends it, then checks the note's memo names and
 * that the notification is gone. Another attaches a second recorder view to the service the
 * fragment already runs, and a third builds the in-note recorder panel on its own.
 */
package com.samsung.android.snote.control.ui.voicememo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.voicememo.VoiceData;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.NoteActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A recording started in the editor goes on in the quick panel after the editor leaves; its stop saves it in the note. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemoFragmentTest {
    /**
     * A fresh directory for each test, deleted afterwards; the note is saved inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens a new note in the editor and starts a recording from its voice memo panel. */
    private ActivityController<NoteActivity> startRecordingInEditor() throws Exception {
        // Reuses NoteActivityTest's auto save preparation before the editor opens.
        NoteActivityTest.serveAutoSave();
        // A new note, isFirst true, named Voice.spd in the temporary folder, whose path ends in a
        // separator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class).putExtra("path", folder.getRoot().getAbsolutePath() + "/")
                .putExtra("name", "Voice.spd").putExtra("isFirst", true);
        // windowFocusChanged(true) gives the editor window focus, as a shown activity has, before
        // its buttons are clicked.
        ActivityController<NoteActivity> editor = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        editor.get().findViewById(R.id.navigation_bar_voice).performClick();
        ShadowLooper.idleMainLooper();
        editor.get().findViewById(R.id.recordStartBtn).performClick();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void recordingStoppedFromQuickPanelIsSavedInNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The platform recorder is simulated and writes nothing, so the length of its file is given.
        String path = app.getFilesDir() + "/voicememo_data/Voice 1" + VoiceData.AudioFormat.getExtension();
        // Registers a duration of 5000 ms for the file the first recording writes, so its length
        // reads back as nonzero.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ActivityController<NoteActivity> editor = startRecordingInEditor();

        // Pausing the editor moves the running recording into the quick panel notification.
        editor.pause();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the first notification's RemoteViews into a throwaway parent so its buttons can
        // be found like ordinary views.
        View panel = shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, new FrameLayout(app));
        // RemoteViews keeps each click's PendingIntent as a view tag under the framework's
        // pending_intent_tag id, looked up here by name.
        int tag = Resources.getSystem().getIdentifier("pending_intent_tag", "id", "android");
        ((PendingIntent) panel.findViewById(R.id.snote_quickpanel_recordStopBtn).getTag(tag)).send();
        // Runs the stop handling that the pending intent triggers.
        ShadowLooper.idleMainLooper();

        // The memo is saved as Voice 1, the same name as the file registered above.
        assertArrayEquals(new String[] {"Voice 1"}, new Note().getCurrentNoteDoc().getExtraDataStringArray("VoiceMemo_DisplayName"));
        // Stopping also removes the quick panel notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void recorderBuiltWhileRecordingCountsFromTheRecordingStart() throws Exception {
        NoteActivity editor = startRecordingInEditor().get();

        // A second panel is bound to the service that is already recording, and its timer started.
        VoiceMemoFragment memo = (VoiceMemoFragment) editor.getFragmentManager().findFragmentById(R.id.container_voicememo);
        // Built on the editor outside the fragment, then given the service and interface the
        // fragment already holds.
        VoiceMemoRecorder recorder = new VoiceMemoRecorder(editor);
        recorder.setControlService(memo.getVoiceService(), memo.getVoiceInterface());
        recorder.recorderTimerStart();
        ShadowLooper.idleMainLooper();

        // Measured from the recording's start, which happened just before, so the display still
        // reads 00:00:00.
        assertEquals("00:00:00", ((TextView) recorder.getView().findViewById(R.id.recordTime)).getText().toString());
    }

    @Test
    public void inNoteRecorderPanelIsBuiltFromTheRecorderLayout() {
        VoiceRecorderView panel = new VoiceRecorderView(RuntimeEnvironment.getApplication());
        // A panel built only from a context shows its record layout.
        assertEquals(View.VISIBLE, panel.recordLayout.getVisibility());
    }
}
