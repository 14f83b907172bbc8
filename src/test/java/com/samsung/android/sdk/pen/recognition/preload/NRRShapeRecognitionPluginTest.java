/*
 * Checks that the shape-recognition plug-in fails with IllegalStateException when no recognition
 * engine can be loaded.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import static org.junit.Assert.assertThrows;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NRRShapeRecognitionPluginTest {

    /** Shape recognition of a drawn stroke: the plug-in loads the engine first; with no engine here, loading fails. */
    @Test
    public void recognizeDrawnShape_withoutEngine_failsAtLoad() {
        NRRShapeRecognitionPlugin plugin = new NRRShapeRecognitionPlugin();
        List<SpenObjectBase> input = Collections.<SpenObjectBase>singletonList(new SpenObjectStroke());

        // A request before onLoad, the failing onLoad itself, and a request after that failed load
        // all throw. A failed load therefore never leaves the plug-in ready.
        assertThrows(IllegalStateException.class, () -> plugin.request(input));
        assertThrows(IllegalStateException.class, () -> plugin.onLoad(RuntimeEnvironment.getApplication()));
        assertThrows(IllegalStateException.class, () -> plugin.request(input));
    }
}
