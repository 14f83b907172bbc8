/*
 * Recognizes hand-drawn strokes as shapes and returns them as stroke containers, one per
 * recognized shape. recognizeStrokes runs synchronously. It snaps each stroke's points and adds
 * them to the engine's shape document, then runs the recognizer and the beautifier on that
 * document. Each segment's best candidate becomes a shape group for the generator, and the
 * document is cleared for the next call. The generated curves then become new strokes, grouped
 * into labeled containers. The engine's document, labels and curves are reused from call to call,
 * and release disposes the engine parts.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.engine.ShapeEngine;
import com.samsung.android.snote.library.recognition.engine.ShapeGenerator;
import com.samsung.android.snote.library.recognition.engine.ShapeGroup;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeCandidate;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArc;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLine;
import com.zensatro.myscript.shape.ShapeDecoratedLineData;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeEllipticArc;
import com.zensatro.myscript.shape.ShapeEllipticArcData;
import com.zensatro.myscript.shape.ShapeLine;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapePointData;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeRecognized;
import com.zensatro.myscript.shape.ShapeSegment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class ShapeRecognizer2 implements RecognitionEngine {

    private ShapeEngine engine;
    /**
     * Pen name, size and color are overwritten for every input stroke, so all generated strokes
     * take the pen of the last input stroke.
     */
    private String penName;
    private int penColor;
    private float penSize;

    /**
     * Each instance owns one ShapeEngine, whose document, recognizer, beautifier and inner engine
     * are later disposed by release.
     */
    public ShapeRecognizer2(Context context) {
        if (this.engine == null) {
            this.engine = new ShapeEngine(context);
        }
    }

    /**
     * Every element of strokeList must be a SpenObjectStroke, because each one is cast without a
     * check; recognized shapes are appended to outputList as containers instead of being returned.
     */
    @Override
    public final void recognizeStrokes(List<SpenObjectBase> strokeList, List<SpenObjectBase> outputList) {
        for (SpenObjectBase obj : strokeList) {
            SpenObjectStroke s = (SpenObjectStroke) obj;
            PointF[] strPoints = s.getPoints();

            penName = s.getPenName();
            penSize = s.getPenSize();
            penColor = s.getColor();

            float[] x = new float[strPoints.length];
            float[] y = new float[strPoints.length];

            // Snap coordinates down to half-pixel steps
            for (int i = 0; i < strPoints.length; i++) {
                float tmpX = strPoints[i].x;
                float tmpY = strPoints[i].y;
                int intX = (int) strPoints[i].x;
                int intY = (int) strPoints[i].y;

                // Adds 0.5 only when the fraction is above one half. For example, 10.7 becomes
                // 10.5, while 10.5 and 10.3 become 10; the int cast truncates toward zero, so -0.3
                // becomes 0.
                x[i] = tmpX - intX > 0.5f ? intX + 0.5f : intX;
                y[i] = tmpY - intY > 0.5f ? intY + 0.5f : intY;
            }

            // The snapped arrays pass through ShapeEngine.snapToPixel before becoming one stroke
            // in the shared shape document.
            this.engine.document.addStroke(ShapeEngine.snapToPixel(x), ShapeEngine.snapToPixel(y));
        }

        Logger.verbose("recognition-ShapeRecognition", "request()");
        if (engine.beautifier != null) {
            engine.beautifier.setConnectionStrength(1.0f);
        }
        // Recognition runs first and beautification second, both on the same document; the results
        // are read back from its segments below.
        engine.recognizer.process(engine.document);
        engine.beautifier.process(engine.document);

        final ShapeDocument shapeDocument = engine.document;
        final ShapeGenerator generator = new ShapeGenerator();

        ShapeDocument document = shapeDocument;
        ShapeGenerator generate = generator;
        int i;
        int minFractionDigits;
        int maxFractionDigits;

        // The segment count is kept in engine.count and drives the loop; labels are replaced with
        // a fresh list only when there is at least one segment.
        engine.count = document.getSegmentCount();
        Logger.verbose("recognition-ShapeRecognition", "makeResults(): mSegmentCount: " + engine.count);
        // Grouping is off, so large numbers print without separators; the formatter is used only
        // for log text, and its decimal separator follows the default locale.
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        if (engine.count > 0) {
            engine.labels = new ArrayList<String>();
        }
        // curves is emptied before the loop; after the loop the same list is passed to
        // generatePoints and then read back as the point list.
        engine.curves.clear();
        for (i = 0; i < engine.count; i++) {
            final ShapeSegment segment = document.getSegmentAt(i);
            final int candidateCount = segment.getCandidateCount();
            ShapeCandidate bestCandidate = null;
            float rs;
            float nrs;
            minFractionDigits = 4;
            maxFractionDigits = 4;
            formatter.setMinimumFractionDigits(minFractionDigits);
            formatter.setMaximumFractionDigits(maxFractionDigits);
            Logger.verbose("recognition-ShapeRecognition", "makeResults(): candidateCount: " + candidateCount);
            if (candidateCount != 0) {
                // Only the first candidate of each segment is used; any other candidates are
                // ignored.
                bestCandidate = segment.getCandidateAt(0);
                // A candidate that is not a ShapeRecognized adds neither a label nor a group, so
                // labels and groups are added in step.
                if (bestCandidate instanceof ShapeRecognized) {
                    final ShapeModel model = ((ShapeRecognized) bestCandidate).getModel();
                    final String label = model.getLabel();
                    // One group is built per recognized segment and is named by the model's label.
                    final ShapeGroup group = new ShapeGroup(label);
                    engine.labels.add(label);
                    // Both scores are logged with four decimals; for example, 0.87654 prints as
                    // 0.8765.
                    rs = ((ShapeRecognized) bestCandidate).getResemblanceScore();
                    nrs = ((ShapeRecognized) bestCandidate).getNormalizedRecognitionScore();
                    formatter.setMinimumFractionDigits(minFractionDigits);
                    formatter.setMaximumFractionDigits(maxFractionDigits);
                    Logger.verbose("recognition-ShapeRecognition", "makeResults(): " + i + ", best candidate: "
                            + model.getLabel() + " (rs:" + formatter.format(rs) + " nrs:" + formatter.format(nrs) + ")");
                    final ShapeRecognized recognizedShape = (ShapeRecognized) bestCandidate;
                    final int primitiveCount = recognizedShape.getPrimitiveCount();
                    Logger.verbose("recognition-ShapeRecognition", "makeResults(): primitive count: " + primitiveCount);
                    // Primitive coordinates, radii and angles are logged with two decimals.
                    formatter.setMinimumFractionDigits(2);
                    formatter.setMaximumFractionDigits(2);
                    // Each primitive is sorted into the group by type. Lines and decorated lines
                    // accumulate in lists, while the arc and the decorated arc are single fields,
                    // so a later arc replaces an earlier one.
                    for (int j = 0; j < primitiveCount; j++) {
                        ShapePrimitive p = recognizedShape.getPrimitiveAt(j);
                        if (p instanceof ShapeLine) {
                            final ShapeLineData recognizedLine = ((ShapeLine) p).getData();
                            ShapePointData p1 = recognizedLine.getP1();
                            ShapePointData p2 = recognizedLine.getP2();
                            Logger.verbose("recognition-ShapeRecognition", " . primitive instanceof ShapeLine");
                            Logger.verbose("recognition-ShapeRecognition",
                                    new StringBuilder(" . line: (") // $NON-NLS-1$
                                            .append(formatter.format(p1.getX())).append(", ") // $NON-NLS-1$
                                            .append(formatter.format(p1.getY())).append("), (") // $NON-NLS-1$
                                            .append(formatter.format(p2.getX())).append(", ") // $NON-NLS-1$
                                            .append(formatter.format(p2.getY())).append(')').toString());
                            group.addLine(recognizedLine);
                        } else if (p instanceof ShapeEllipticArc) {
                            final ShapeEllipticArcData recognizedEllipticArc = ((ShapeEllipticArc) p).getData();
                            final ShapePointData center = recognizedEllipticArc.getCenter();
                            group.arc = recognizedEllipticArc;
                            Logger.verbose("recognition-ShapeRecognition",
                                    new StringBuilder("     . arc: ").append('(')//$NON-NLS-1$
                                            .append(formatter.format(center.getX())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(center.getY())).append(')').append(", ") //$NON-NLS-1$
                                            .append(formatter.format(recognizedEllipticArc.getMinRadius())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(recognizedEllipticArc.getMaxRadius())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(recognizedEllipticArc.getOrientation())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(recognizedEllipticArc.getStartAngle())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(recognizedEllipticArc.getSweepAngle())).toString());
                        } else if (p instanceof ShapeDecoratedLine) {
                            final ShapeDecoratedLineData decoratedLine = ((ShapeDecoratedLine) p).getData();
                            final ShapePointData p1 = decoratedLine.getLine().getP1();
                            final ShapePointData p2 = decoratedLine.getLine().getP2();
                            group.decoratedLines.add(decoratedLine);
                            Logger.verbose("recognition-ShapeRecognition", // $NON-NLS-1$
                                    new StringBuilder("     . decorated line: (") //$NON-NLS-1$
                                            .append(formatter.format(p1.getX())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(p1.getY())).append(')')
                                            .append(decoratedLine.getP1Decoration().equals(DecorationType.ARROW_HEAD) ? " head" //$NON-NLS-1$
                                                    : "") //$NON-NLS-1$
                                            .append(", (") //$NON-NLS-1$
                                            .append(formatter.format(p2.getX())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(p2.getY())).append(')')
                                            .append(decoratedLine.getP2Decoration().equals(DecorationType.ARROW_HEAD) ? " head" //$NON-NLS-1$
                                                    : "").toString()); //$NON-NLS-1$
                        } else if (p instanceof ShapeDecoratedEllipticArc) {
                            final ShapeDecoratedEllipticArcData decoratedArc = ((ShapeDecoratedEllipticArc) p)
                                    .getData();
                            final ShapePointData p1 = decoratedArc.getArc().getCenter();
                            group.decoratedArc = decoratedArc;
                            Logger.verbose("recognition-ShapeRecognition", // $NON-NLS-1$
                                    new StringBuilder("     . decorated arc: (") //$NON-NLS-1$
                                            .append(formatter.format(p1.getX())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(p1.getY())).append(')')
                                            .append(", ") //$NON-NLS-1$
                                            .append(formatter.format(decoratedArc.getArc().getMinRadius())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(decoratedArc.getArc().getMaxRadius())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(decoratedArc.getArc().getOrientation())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(decoratedArc.getArc().getStartAngle())).append(", ") //$NON-NLS-1$
                                            .append(formatter.format(decoratedArc.getArc().getSweepAngle())).append("\n       first :") //$NON-NLS-1$
                                            .append(decoratedArc.getFirstDecoration().equals(DecorationType.ARROW_HEAD) ? " head" //$NON-NLS-1$
                                                    : "") //$NON-NLS-1$
                                            .append(", last :") //$NON-NLS-1$
                                            .append(decoratedArc.getLastDecoration().equals(DecorationType.ARROW_HEAD) ? " head" //$NON-NLS-1$
                                                    : "") //$NON-NLS-1$
                                            .toString());
                        } else {
                            // A primitive of any other type is logged as a failure and adds
                            // nothing to the group, but it is still disposed below.
                            Logger.error("recognition-ShapeRecognition", "shape recognition failed!");
                        }
                        // Each engine object is disposed once it has been read: primitives here,
                        // then the model, the candidate and the segment.
                        p.dispose();
                    }
                    model.dispose();
                    // The finished group is handed to ShapeGenerator through a static call, not
                    // through the local generator instance.
                    ShapeGenerator.addShape(group);
                }
                // The candidate is disposed whether or not it was a ShapeRecognized.
                bestCandidate.dispose();
            }
            segment.dispose();
        }
        // generatePoints receives the engine's curves list, which is read back below as the output
        // point arrays.
        generate.generatePoints(engine.curves);

        // Unfreezing and then clearing leaves the reused document empty, so the next call starts
        // from no strokes.
        ShapeEngine.unfreezeSegments(engine.document);
        engine.document.clear();

        
        ArrayList<PointF[]> pointList = engine.curves;
        List<String> outputNames = engine.labels;

        List<SpenObjectBase> result = new ArrayList<SpenObjectBase>();

        Logger.info("recognition-ShapeRecognitionManager", "process: pointList size = " + pointList.size());

        int pointList_num = pointList.size();
        int output_num = 0;
        
        
        float[] tempEventList = null;
        int[] tempTimeList = null;

        
        // A one-point array separates shapes. The strokes collected since the previous separator
        // become one container, tagged ShapeType with the next label. For example, curves [A, B,
        // marker, C, marker] give a container {A, B} labeled labels[0] and a container {C} labeled
        // labels[1]. A marker with nothing collected emits nothing and does not advance the label
        // index.
        for (pointList_num = 0; pointList_num < pointList.size(); pointList_num++){
        	if(pointList.get(pointList_num).length == 1){
        		//Handling Shape obj info
        		if(result.size() > 0){
        			SpenObjectContainer container = new SpenObjectContainer(result);
        			Logger.error("recognition-ShapeRecognitionManager", "process: name = " + outputNames.get(output_num) + "["+ output_num +"]");
        			// The n-th emitted container gets the n-th label, so labels and containers are
        			// matched purely by order.
        			container.setExtraDataString("ShapeType", outputNames.get(output_num));
        			outputList.add(container);
        			output_num++;
        		}
        		result.clear(); 
        	} else {
        		tempEventList = new float[pointList.get(pointList_num).length];
        		tempTimeList = new int[pointList.get(pointList_num).length];
        		for (i = 0; i < pointList.get(pointList_num).length; i++) {
        			// Points are truncated to whole pixels in place, which changes the arrays held
        			// in engine.curves.
        			pointList.get(pointList_num)[i].x = (int) pointList.get(pointList_num)[i].x ;
        			pointList.get(pointList_num)[i].y = (int) pointList.get(pointList_num)[i].y ;
        			// Every point gets pressure 1 and the current uptime in milliseconds, cast to
        			// int.
        			tempEventList[i] = 1;
        			tempTimeList[i] = (int) SystemClock.uptimeMillis();
        		}

        		// The new stroke takes the pen name, color and size recorded from the last input
        		// stroke.
        		SpenObjectStroke strObj = new SpenObjectStroke(penName, pointList.get(pointList_num), tempEventList, tempTimeList);
        		strObj.setColor(penColor);
        		strObj.setPenSize(penSize);
        	
        		// Collected strokes wait in result until the next one-point separator flushes them
        		// into a container.
        		result.add(strObj);
        	}
        }
    }

    /**
     * Does nothing, because this engine returns its results directly through recognizeStrokes.
     */
    @Override
    public final void submitStrokes(List<SpenObjectBase> unrecognizedStrokes) {

    }

    /**
     * Does nothing; no listener is kept, since results go straight into outputList.
     */
    @Override
    public final void setResultListener(RecognitionResultListener listener) {

    }

    /**
     * Disposes the document, beautifier, recognizer and inner engine in turn, then drops the
     * ShapeEngine, so a second call returns at the null check.
     */
    @Override
    public final void release() {
        if (engine == null) {
            return;
        }

        // Each part is disposed only when it is present and not already disposed, so release stays
        // idempotent.
        if (engine.document != null && !engine.document.isDisposed()) {
            engine.document.dispose();
            engine.document = null;
        }
        if (engine.beautifier != null && !engine.beautifier.isDisposed()) {
            engine.beautifier.dispose();
            engine.beautifier = null;
        }
        if (engine.recognizer != null && !engine.recognizer.isDisposed()) {
            engine.recognizer.dispose();
            engine.recognizer = null;
        }
        if (engine.engine != null && !engine.engine.isDisposed()) {
            engine.engine.dispose();
            engine.engine = null;
        }
        engine = null;

    }
}
