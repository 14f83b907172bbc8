package com.samsung.android.snote.library.recognition.engine;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.library.recognition.utils.VoPaths;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeKnowledge;
import com.zensatro.myscript.shape.ShapeRecognizer;
import com.zensatro.myscript.shape.ShapeSegment;

import java.util.ArrayList;

public final class ShapeEngine {
    public Engine engine;
    public ShapeRecognizer recognizer;
    public ShapeDocument document;
    public ShapeBeautifier beautifier;

    public int count;
    public ArrayList<String> labels = null;

    public final ArrayList<PointF[]> curves;

    /**
     * Unfreeze beautification for all shape segments
     *
     * @param shapeDocument
     */
    public static void unfreezeSegments(final ShapeDocument shapeDocument) {
        // Each segment handle obtained here is disposed after use.
        final int segmentCount = shapeDocument.getSegmentCount();
        for (int segmentIndex = 0; segmentIndex < segmentCount; ++segmentIndex) {
            final ShapeSegment segment = shapeDocument.getSegmentAt(segmentIndex);
            segment.setFreezeBeautification(false);
            segment.dispose();
        }
        Logger.debug("recognition-ShapeRecognition", "unfreezeBeautification()");
    }

    public ShapeEngine(Context ctx) {
        // Must precede Engine.create so the native library path is known.
        System.setProperty("com.zensatro.myscript.engine.library",
                VoPaths.engineDirectory + "libMyScriptEngine.so");
        // create the MyScript (MS) engine with its dependent resources
        engine = Engine.create(MyCertificate.getBytes());

        // create the MS shape recognizer
        recognizer = ShapeRecognizer.create(engine);

        // create the MS shape beautifier
        beautifier = ShapeBeautifier.create(engine);

        // create and attach the MS shape knowledge
        ShapeKnowledge knowledge = (ShapeKnowledge) EngineObject.load(engine, "/system/VODB/lib/shk-standard.res");
        recognizer.attach(knowledge);
        beautifier.attach(knowledge);
        // Attached to both recognizer and beautifier before the local handle is disposed.
        knowledge.dispose();

        // create the MS shape document
        document = ShapeDocument.create(engine);

        curves = new ArrayList<PointF[]>();

    }

    /**
     * <p>snapToPixel</p>
     *
     * <p>Moves every coordinate to the center of its pixel (truncated value + 0.5).</p>
     *
     * @param params coordinates, modified in place
     * @return the same array
     *
     */
    public static float[] snapToPixel(float[] params) {
        // Truncation moves toward zero, e.g. 3.7 gives 3.5 and -0.4 gives 0.5.
        final int count = params.length;
        for (int i = 0; i < count; i++) {
            final float positionF = params[i];
            final int pixelRounded = (int) positionF;
            final float pixelF = ((float) pixelRounded) + 0.5f;

            params[i] = pixelF;
        }

        return params;
    }
}
