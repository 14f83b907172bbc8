package com.samsung.android.snote.control.core.voicememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.samsung.android.snote.control.core.note.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The voice memo service records to a file through the recorder, lists it and plays it back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMemoServiceTest {

    @Test
    public void recordingIsListedAndPlayedBack() {
        // The note editor's canvas sets up the note slot that the recorder marks as changed.
        new Note().createCanvasCount(1);
        VoiceMemoService service = Robolectric.buildService(VoiceMemoService.class).create().startCommand(0, 1).get();

        assertFalse("nothing to stop yet", service.recordStop());
        assertTrue(service.recordStart());
        assertEquals(VoiceMemoControl.VoiceState.STATE_RECORD, service.getState());
        String path = service.getCurrentVoice().filePath;
        assertTrue(path.contains("/voicememo_data/Voice 1"));

        // The platform recorder is simulated, so the finished file's length is given to the
        // simulated reader and player.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(61000, 0));

        assertTrue(service.recordStop());
        assertEquals(VoiceMemoControl.VoiceState.STATE_STOP, service.getState());
        assertEquals(1, service.getVoiceCount());
        assertEquals("Voice 1", service.getVoiceList().get(0).displayName);

        assertTrue(service.setVoice(0));
        assertTrue(service.setPlayStartPosition(0));
        assertTrue(service.playStart());
        assertEquals(VoiceMemoControl.VoiceState.STATE_PLAY, service.getState());
    }

    @Test
    public void recordingWithoutReadableLengthIsStillListed() {
        new Note().createCanvasCount(1);
        VoiceMemoService service = Robolectric.buildService(VoiceMemoService.class).create().startCommand(0, 1).get();

        assertTrue(service.recordStart());
        // The simulated reader knows no length for this file, as for a file too short to have one.
        assertTrue(service.recordStop());
        assertEquals(VoiceMemoControl.VoiceState.STATE_STOP, service.getState());
        assertEquals(1, service.getVoiceCount());
        assertEquals("Voice 1", service.getVoiceList().get(0).displayName);
    }
}
