/*
 * Checks that a debug write through the camera core's log formats its arguments like String.format
 * and lands in Robolectric's captured log under the tag with the "CameraCore2/" prefix.
 */
package com.samsung.android.camera.core2.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The camera core's log writes to android.util.Log under its prefixed tag. */
@RunWith(RobolectricTestRunner.class)
public class CLogTest {

    @Test
    public void writesFormattedMessageUnderPrefixedTag() {
        CLog.Tag tag = new CLog.Tag("Sequencer");
        CLog.d(tag, "%s startSequence - sequence %s", "Maker", 2);
        // ShadowLog keeps each write, so one entry under this tag means the call wrote exactly
        // once.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CameraCore2/Sequencer");
        assertEquals(1, logs.size());
        assertEquals("Maker startSequence - sequence 2", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
    }
}
