/*
 * Runs MyScript shape recognition and beautification on strokes and converts the result into point
 * arrays for drawing. init creates the engine, a recognizer and a beautifier sharing one knowledge
 * resource, and a document; callers then add strokes with addStroke and call process. process
 * recognizes and beautifies the document, and makeResults turns the best candidate of each segment
 * into a Shape handed to a ShapeGenerator, which fills mResultPointsList. The document is then
 * unfrozen and cleared for the next batch. The returned list is the same instance every time and
 * is cleared at the start of each makeResults, so callers holding it see it change.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeCandidate;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArc;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLine;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeEllipticArc;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeKnowledge;
import com.zensatro.myscript.shape.ShapeLine;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapePointData;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeRecognized;
import com.zensatro.myscript.shape.ShapeRecognizer;
import com.zensatro.myscript.shape.ShapeSegment;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ShapeRecognition {
    private static final String TAG = "recognition-ShapeRecognition";
    private Engine mEngine;
    private ShapeRecognizer mRecognizer;
    private ShapeBeautifier mBeautifier;
    private ShapeDocument mDocument;
    private int mSegmentCount;
    /**
     * Labels of recognized segments, in segment order. It is created only when a run finds at
     * least one segment, so it stays null before that and keeps the previous run's labels after a
     * run with no segments.
     */
    private ArrayList<String> mShapeTypeList = null;
    /**
     * Allocated once and reused: makeResults clears and refills it, and both process and getResult
     * hand out this same object.
     */
    private final ArrayList<PointF[]> mResultPointsList;

    public ShapeRecognition(Context aContext) {
        // init runs before the result list is allocated, so init cannot use mResultPointsList.
        this.init(aContext);
        this.mResultPointsList = new ArrayList();
    }

    public void init(Context aContext) {
        String strResFileName = "/system/VODB/lib/libMyScriptEngine.so";
        String specificFile = strResFileName;
        // The library location is set as a system property before any engine object is created;
        // everything below is built on the engine made right after.
        System.setProperty("com.zensatro.myscript.engine.library", specificFile);
        byte[] certificate = MyCertificate.getBytes();
        // The engine is built from the certificate bytes supplied by MyCertificate; the
        // recognizer, beautifier, knowledge and document are all created on this engine.
        this.mEngine = Engine.create(certificate);
        this.mRecognizer = ShapeRecognizer.create(this.mEngine);
        this.mBeautifier = ShapeBeautifier.create(this.mEngine);
        ShapeKnowledge knowledge = (ShapeKnowledge)EngineObject.load(this.mEngine, "system/VODB/lib/shk-standard.res");
        // The recognizer and the beautifier attach the same knowledge object, and the local
        // reference is disposed only after both attachments.
        this.mRecognizer.attach(knowledge);
        this.mBeautifier.attach(knowledge);
        knowledge.dispose();
        this.mDocument = ShapeDocument.create(this.mEngine);
    }

    private void setBeautifier() {
        if(this.mBeautifier != null) {
            // Called before each process run; when a beautifier exists, its connection strength is
            // set to 1.0.
            this.mBeautifier.setConnectionStrength(1.0F);
        }

    }

    /**
     * Walks every segment of the document, clears its freeze-beautification flag, and disposes the
     * segment handle obtained from getSegmentAt.
     */
    private static void unfreezeBeautification(ShapeDocument doc) {
        ShapeSegment segment = null;
        int segmentCount = doc.getSegmentCount();

        for(int i = 0; i < segmentCount; ++i) {
            segment = doc.getSegmentAt(i);
            segment.setFreezeBeautification(false);
            segment.dispose();
        }

        Log.d("recognition-ShapeRecognition", "unfreezeBeautification()");
    }

    public void addStroke(float[] x, float[] y) {
        // Both arrays are snapped in place before being passed on, so the caller's arrays are
        // modified.
        this.mDocument.addStroke(this.toHalfFloat(x), this.toHalfFloat(y));
    }

    // snaps each coordinate to the middle of its pixel, in place
    private float[] toHalfFloat(float[] points) {
        int length = points.length;

        for(int i = 0; i < length; ++i) {
            // The int cast truncates toward zero, so 12.8 becomes 12.5 and -0.3 becomes 0.5.
            points[i] = (float)((int)points[i]) + 0.5F;
            Log.d("tester", "points " + points[i]);
        }

        return points;
    }

    public ArrayList<PointF[]> getResult() {
        return this.mResultPointsList;
    }

    public ShapeDocument getDocument() {
        return this.mDocument;
    }

    public ArrayList<PointF[]> process() {
        Log.d("recognition-ShapeRecognition", "request()");
        this.setBeautifier();
        // Recognition runs first, then beautification on the same document; results are read by
        // makeResults before unfreezeBeautification and clear touch the document.
        this.mRecognizer.process(this.mDocument);
        this.mBeautifier.process(this.mDocument);
        this.makeResults(this.mDocument, 1);
        unfreezeBeautification(this.mDocument);
        this.mDocument.clear();
        return this.mResultPointsList;
    }

    public ArrayList<String> getShapeTypeList() {
        return this.mShapeTypeList;
    }

    /**
     * For each segment only the first candidate is considered, and only when it is a
     * ShapeRecognized. Its model label names a new Shape, and each primitive is sorted by type
     * into that Shape, which then goes to a fresh ShapeGenerator. Once every segment is handled,
     * generate appends the point arrays and separators to mResultPointsList. Segments with no
     * candidates, or whose first candidate is not recognized, add neither a label nor a shape.
     */
    private void makeResults(ShapeDocument aDocument, int aSegmentCount) {
        ShapeCandidate candidate = null;
        ShapePrimitive primitive = null;
        ShapeGenerator generator = new ShapeGenerator();
        this.mSegmentCount = aDocument.getSegmentCount();
        Log.d("recognition-ShapeRecognition", "makeResults(): mSegmentCount: " + this.mSegmentCount);
        // Grouping is off so values print without thousands separators; 1234.5 with two fraction
        // digits prints as 1234.50.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        int i;
        int candidateCount;
        if(this.mSegmentCount > 0) {
            this.mShapeTypeList = new ArrayList();
        }

        // Cleared before the segment loop so results from the previous run never mix with this
        // one.
        this.mResultPointsList.clear();

        for(i = 0; i < this.mSegmentCount; ++i) {
            ShapeSegment segment = aDocument.getSegmentAt(i);
            candidateCount = segment.getCandidateCount();
            nf.setMinimumFractionDigits(4);
            nf.setMaximumFractionDigits(4);
            Log.d("recognition-ShapeRecognition", "makeResults(): candidateCount: " + candidateCount);
            if(candidateCount != 0) {
                candidate = segment.getCandidateAt(0);
                if(candidate instanceof ShapeRecognized) {
                    ShapeModel model = ((ShapeRecognized)candidate).getModel();
                    String label = model.getLabel();
                    Shape shapeData = new Shape(label);
                    this.mShapeTypeList.add(label);
                    float rs = ((ShapeRecognized)candidate).getResemblanceScore();
                    float nrs = ((ShapeRecognized)candidate).getNormalizedRecognitionScore();
                    nf.setMinimumFractionDigits(4);
                    nf.setMaximumFractionDigits(4);
                    Log.d("recognition-ShapeRecognition", "makeResults(): " + i + ", best candidate: " + model.getLabel() + " (rs:" + nf.format((double)rs) + " nrs:" + nf.format((double)nrs) + ')');
                    int primitiveCount = ((ShapeRecognized)candidate).getPrimitiveCount();
                    Log.d("recognition-ShapeRecognition", "makeResults(): primitive count: " + primitiveCount);
                    // The scores above are logged with four decimals; the primitive coordinates
                    // below use two.
                    nf.setMinimumFractionDigits(2);
                    nf.setMaximumFractionDigits(2);

                    int k;
                    for(k = 0; k < primitiveCount; ++k) {
                        primitive = ((ShapeRecognized)candidate).getPrimitiveAt(k);
                        if(primitive instanceof ShapeLine) {
                            ShapeLineData lineData = ((ShapeLine)primitive).getData();
                            ShapePointData start_point = lineData.getP1();
                            ShapePointData end_point = lineData.getP2();
                            Log.d("recognition-ShapeRecognition", " . primitive instanceof ShapeLine");
                            Log.d("recognition-ShapeRecognition", " . line: (" + nf.format((double)start_point.getX()) + ", " + nf.format((double)start_point.getY()) + "), (" + nf.format((double)end_point.getX()) + ", " + nf.format((double)end_point.getY()) + ')');
                            shapeData.addLine(lineData);
                        } else if(primitive instanceof ShapeEllipticArc) {
                            ShapeEllipticArcData shapeArc = ((ShapeEllipticArc)primitive).getData();
                            ShapePointData center = shapeArc.getCenter();
                            // A second arc in the same candidate replaces the first in the Shape,
                            // since Shape keeps only one arc.
                            shapeData.addArc(shapeArc);
                            Log.d("recognition-ShapeRecognition", "     . arc: (" + nf.format((double)center.getX()) + ", " + nf.format((double)center.getY()) + "), " + nf.format((double)shapeArc.getMinRadius()) + ", " + nf.format((double)shapeArc.getMaxRadius()) + ", " + nf.format((double)shapeArc.getOrientation()) + ", " + nf.format((double)shapeArc.getStartAngle()) + ", " + nf.format((double)shapeArc.getSweepAngle()));
                        } else if(primitive instanceof ShapeDecoratedLine) {
                            ShapeDecoratedLineData shapeDecoratedLine = ((ShapeDecoratedLine)primitive).getData();
                            ShapePointData start_point = shapeDecoratedLine.getLine().getP1();
                            ShapePointData end_point = shapeDecoratedLine.getLine().getP2();
                            shapeData.addDecoratedLine(shapeDecoratedLine);
                            Log.d("recognition-ShapeRecognition", "     . decorated line: (" + nf.format((double)start_point.getX()) + ", " + nf.format((double)start_point.getY()) + ')' + (shapeDecoratedLine.getP1Decoration().equals(DecorationType.ARROW_HEAD)?" head":"") + ", (" + nf.format((double)end_point.getX()) + ", " + nf.format((double)end_point.getY()) + ')' + (shapeDecoratedLine.getP2Decoration().equals(DecorationType.ARROW_HEAD)?" head":""));
                        } else if(primitive instanceof ShapeDecoratedEllipticArc) {
                            ShapeDecoratedEllipticArcData shapeDecoratedArc = ((ShapeDecoratedEllipticArc)primitive).getData();
                            ShapePointData center = shapeDecoratedArc.getArc().getCenter();
                            shapeData.addDecoratedArc(shapeDecoratedArc);
                            Log.d("recognition-ShapeRecognition", "     . decorated arc: (" + nf.format((double)center.getX()) + ", " + nf.format((double)center.getY()) + ')' + ", " + nf.format((double)shapeDecoratedArc.getArc().getMinRadius()) + ", " + nf.format((double)shapeDecoratedArc.getArc().getMaxRadius()) + ", " + nf.format((double)shapeDecoratedArc.getArc().getOrientation()) + ", " + nf.format((double)shapeDecoratedArc.getArc().getStartAngle()) + ", " + nf.format((double)shapeDecoratedArc.getArc().getSweepAngle()) + "\n       first :" + (shapeDecoratedArc.getFirstDecoration().equals(DecorationType.ARROW_HEAD)?" head":"") + ", last :" + (shapeDecoratedArc.getLastDecoration().equals(DecorationType.ARROW_HEAD)?" head":""));
                        } else {
                            // Unrecognized primitive types are logged and skipped; they add
                            // nothing to the Shape but are still disposed below.
                            Log.w("recognition-ShapeRecognition", "shape recognition failed!");
                        }

                        // Disposed once its data object has been stored in the Shape or skipped.
                        primitive.dispose();
                    }

                    model.dispose();
                    generator.addShape(shapeData);
                }

                // Disposed only inside the candidateCount check, because candidate is set only
                // there.
                candidate.dispose();
            }

            segment.dispose();
        }

        // Runs after every segment handle has been disposed, working only from the data objects
        // stored in each Shape.
        generator.generate(this.mResultPointsList);
    }
}
