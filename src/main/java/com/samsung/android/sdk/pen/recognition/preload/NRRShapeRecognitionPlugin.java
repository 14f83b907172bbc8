/*
 * Turns a list of pen objects into recognized shape objects. request checks state and input, then
 * builds a RecognitionTask, which copies each stroke's points into engine vectors on the calling
 * thread, and queues it on a single background thread. There the recognizer runs, and the first
 * candidate of each result group becomes a drawable object. That object is styled like one of the
 * group's strokes and built by a builder chosen from the shape type. The list is posted to the
 * main thread, where the current listener receives the original input and the new objects. onLoad
 * must run before request, since it creates the recognizer and the executor; onUnload clears the
 * listener and stops the executor.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognitionInterface;
import com.samsung.recognitionengine.PointF;
import com.samsung.recognitionengine.PointFVector;
import com.samsung.recognitionengine.RecognitionEngineJNI;
import com.samsung.recognitionengine.ShapeInfo;
import com.samsung.recognitionengine.ShapeInfoVector;
import com.samsung.recognitionengine.ShapeRecognizer;
import com.samsung.recognitionengine.ShapeType;
import com.samsung.recognitionengine.ShapeTypeVector;
import com.samsung.recognitionengine.SizeTVector;
import com.samsung.recognitionengine.VectorPointFVectors;
import com.samsung.recognitionengine.VectorShapeInfoVectors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shape recognition plugin backed by the native recognition engine.
 */
public class NRRShapeRecognitionPlugin implements SpenRecognitionInterface {
    static final String LOG_TAG = NRRShapeRecognitionPlugin.class.getSimpleName();

    /**
     * Written from any thread and read on the main thread when a result is delivered, so volatile
     * makes the latest listener visible there.
     */
    volatile SpenRecognitionInterface.ResultListener mListener;
    /**
     * Used from the executor thread; because the executor has one thread, recognize and
     * getStrokeIndexes calls from different tasks never overlap.
     */
    ShapeRecognizer mRecognizer;
    private ExecutorService mExecutor;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread whatever thread
     * called request.
     */
    final Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void request(final List<SpenObjectBase> input) {
        // The state check comes first, so an unloaded plugin throws IllegalStateException even
        // when the input is null or empty.
        if (mRecognizer == null || mExecutor == null) {
            throw new IllegalStateException("Plugin should be loaded first");
        } else if (input == null) {
            throw new NullPointerException();
        } else if (input.isEmpty()) {
            throw new IllegalArgumentException();
        }

        // The task constructor runs here on the caller's thread and copies all points before
        // returning; only recognition and conversion run later.
        mExecutor.execute(new RecognitionTask(input));
    }

    @Override
    public void setResultListener(final SpenRecognitionInterface.ResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoad(final Context context) {
        Log.e(LOG_TAG, "onLoad");
        // Native setup runs before the first engine object is created.
        NRRNativeInit.initialize();
        mRecognizer = new ShapeRecognizer(getAllowedShapes());
        // One thread means tasks run in request order, so results are delivered in the same order.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onUnload() {
        Log.e(LOG_TAG, "onUnload");

        // Cleared before stopping the executor, so a result already posted to the main thread
        // finds no listener and is dropped.
        mListener = null;
        // Interrupts a running task and discards queued ones.
        mExecutor.shutdownNow();
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public boolean unlock(String s) {
        // Accepts any key; with getPrivateKeyHint returning null no hint is offered either.
        return true;
    }

    @Override
    public void setProperty(Bundle bundle) {
    }

    @Override
    public void getProperty(Bundle bundle) {
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    /**
     * Builds the set of shape types the recognizer may report. Types left out here, such as
     * Heptagon or the brackets, still have cases in convertLayoutObject.
     */
    private static ShapeTypeVector getAllowedShapes() {
        ShapeTypeVector allowedShapes = new ShapeTypeVector();
        // Reserves capacity for 50 entries, more than the 38 added below; this sets capacity only,
        // not size.
        RecognitionEngineJNI.ShapeTypeVector_reserve(allowedShapes.swigCPtr, allowedShapes, 50L);
        allowedShapes.add(ShapeType.ShapeType_Square);
        allowedShapes.add(ShapeType.ShapeType_Rect);
        allowedShapes.add(ShapeType.ShapeType_Circle);
        allowedShapes.add(ShapeType.ShapeType_Ellipse);
        allowedShapes.add(ShapeType.ShapeType_Triangle);
        allowedShapes.add(ShapeType.ShapeType_Triangle_Equilateral);
        allowedShapes.add(ShapeType.ShapeType_Triangle_Isosceles);
        allowedShapes.add(ShapeType.ShapeType_Triangle_RightAngled);
        allowedShapes.add(ShapeType.ShapeType_Triangle_RightAngled_Isosceles);
        allowedShapes.add(ShapeType.ShapeType_Parallelogram);
        allowedShapes.add(ShapeType.ShapeType_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_Isosceles_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_RightAngled_Trapezium);
        allowedShapes.add(ShapeType.ShapeType_Pentagon);
        allowedShapes.add(ShapeType.ShapeType_Hexagon);
        allowedShapes.add(ShapeType.ShapeType_Elongated_Hexagon);
        allowedShapes.add(ShapeType.ShapeType_Cross);
        allowedShapes.add(ShapeType.ShapeType_Heart);
        allowedShapes.add(ShapeType.ShapeType_Diamond);
        allowedShapes.add(ShapeType.ShapeType_LeftArrow);
        allowedShapes.add(ShapeType.ShapeType_LeftRightArrow);
        allowedShapes.add(ShapeType.ShapeType_Moon);
        allowedShapes.add(ShapeType.ShapeType_Chevron);
        allowedShapes.add(ShapeType.ShapeType_Pentagon_Equilateral);
        allowedShapes.add(ShapeType.ShapeType_LShape);
        allowedShapes.add(ShapeType.ShapeType_ConcaveArrow);
        allowedShapes.add(ShapeType.ShapeType_Pie);
        allowedShapes.add(ShapeType.ShapeType_SandGlass);
        allowedShapes.add(ShapeType.ShapeType_ConcaveFlag);
        allowedShapes.add(ShapeType.ShapeType_Star4);
        allowedShapes.add(ShapeType.ShapeType_Star5);
        allowedShapes.add(ShapeType.ShapeType_Star6);
        allowedShapes.add(ShapeType.ShapeType_Hexagram);
        allowedShapes.add(ShapeType.ShapeType_Pentagram);
        allowedShapes.add(ShapeType.ShapeType_FlowchartTerminator);
        allowedShapes.add(ShapeType.ShapeType_Angle);
        allowedShapes.add(ShapeType.ShapeType_Arc);
        allowedShapes.add(ShapeType.ShapeType_Line);
        return allowedShapes;
    }


    /**
     * Holds one request's snapshot: the input as given, the stroke points in engine form and the
     * strokes in the same order.
     */
    class RecognitionTask implements Runnable {
        /**
         * Kept unchanged so the listener gets back exactly the list it was called with.
         */
        final List<SpenObjectBase> mInput;
        private final VectorPointFVectors mGestures;
        /**
         * Parallel to mGestures: entry k here is the stroke whose points form gesture k, which
         * lets engine stroke indexes be mapped back.
         */
        private final List<SpenObjectStroke> mStrokes;

        RecognitionTask(final List<SpenObjectBase> input) {
            mInput = input;
            mGestures = new VectorPointFVectors();
            mStrokes = new ArrayList<>();
            // input.size() is an upper bound, since objects that are not strokes are skipped
            // below.
            RecognitionEngineJNI.VectorPointFVectors_reserve(mGestures.swigCPtr, mGestures, input.size());
            for (SpenObjectBase strokes : input) {
                // Only strokes are sent to the engine, so an input of only non-stroke objects
                // gives an empty gesture list.
                if (strokes.getType() != SpenObjectBase.TYPE_STROKE) {
                    continue;
                }
                SpenObjectStroke stroke = (SpenObjectStroke) strokes;
                PointFVector mGesture = new PointFVector();
                android.graphics.PointF[] pointFArray = stroke.getPoints();
                RecognitionEngineJNI.PointFVector_reserve(mGesture.swigCPtr, mGesture, pointFArray.length);
                for (android.graphics.PointF pointF : pointFArray) {
                    mGesture.add(new PointF(pointF.x, pointF.y));
                }
                // Gesture and stroke are appended together so the two lists stay aligned.
                mGestures.addPoint(mGesture);
                mStrokes.add(stroke);
            }
        }

        @Override
        public void run() {
            // Runs on the executor thread, as does the conversion, so only delivery touches the
            // main thread.
            VectorShapeInfoVectors recognizeResult = mRecognizer.recognize(mGestures);
            final List<SpenObjectBase> objectList = convertLayoutObjects(recognizeResult);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the result is delivered, not when the request was
                    // made, so a listener set in between receives it.
                    if (mListener != null) {
                        mListener.onResult(mInput, objectList);
                    }
                }
            });
        }

        private List<SpenObjectBase> convertLayoutObjects(final VectorShapeInfoVectors result) {
            // The group count is read through the native size call and cast to int for the list
            // capacity.
            long shapeInfoCount = RecognitionEngineJNI.VectorShapeInfoVectors_size(result.swigCPtr, result);
            List<SpenObjectBase> objectList = new ArrayList<>((int) shapeInfoCount);

            for (int i = 0; i < shapeInfoCount; i++) {
                ShapeInfoVector shapeVector = result.get(i);

                long size = shapeVector.size();
                // Only the first candidate of each group is converted.
                for (int j = 0; j < size && j <= 0; j++) {
                    SizeTVector indexes = mRecognizer.getStrokeIndexes(shapeVector.get(j));
                    // This index counts over the gestures passed to the engine, which keep strokes
                    // only, so it is applied to the list of strokes in the same order.
                    SpenObjectStroke strokes = mStrokes.get(
                            (int) RecognitionEngineJNI.SizeTVector_get(indexes.swigCPtr, indexes, 0));
                    NRRPenSettings penSettings = new NRRPenSettings(
                            strokes.getPenName(),
                            strokes.getPenSize(),
                            strokes.getColor());

                    // Beautifying comes before the axis adjustment, and the adjusted ShapeInfo is
                    // what gets converted and named.
                    ShapeInfo shapeInfo = NRRShapeBeautifier.beautifyShape(shapeVector.get(j));
                    // Adjusts shapeInfo in place, since no return value is kept; the angle passed
                    // is 15 degrees in radians, about 0.2618.
                    RecognitionEngineJNI.ShapeInfo_adjustToAxis__SWIG_0(shapeInfo.swigCPtr, shapeInfo,
                            (float) Math.toRadians(15.0));

                    SpenObjectBase similarShapeResult = convertLayoutObject(penSettings, shapeInfo);
                    // Builders may return null, and such candidates add nothing to the list.
                    if ( similarShapeResult != null ) {
                        // Tags the object with the engine's shape name, so a consumer can tell
                        // which shape was recognized.
                        similarShapeResult.setExtraDataString("ShapeType",shapeInfo.getShapeName());
                        objectList.add(similarShapeResult);
                    }
                }
            }

            // Returns null rather than an empty list, so the listener must handle null results; no
            // stroke input or all-null builds end here.
            return objectList.isEmpty() ? null : objectList;
        }

        /**
         * Picks a builder by shape type. Polygon-like types share the simple builder, Hexagram has
         * its own, and Unknown keeps the drawn strokes. Any type not listed, such as Circle,
         * Ellipse, Heart, Moon, Pie, Arc or FlowchartTerminator, goes to the default builder.
         */
        private SpenObjectBase convertLayoutObject(NRRPenSettings penSettings, ShapeInfo shapeInfo) {
            SpenObjectBase ret = null;

            Log.d(LOG_TAG, "convertLayoutObject: " + shapeInfo.getShapeName());

            switch (shapeInfo.getShapeType()) {
                case ShapeType_Unknown:
                    ret = new NRRUnknownShapeStrokesBuilder(penSettings, shapeInfo)
                            .buildLayoutObject();
                    break;
                case ShapeType_Rect:
                case ShapeType_Star4:
                case ShapeType_Star5:
                case ShapeType_Star6:
                case ShapeType_Cross:
                case ShapeType_LShape:
                case ShapeType_Chevron:
                case ShapeType_Hexagon:
                case ShapeType_Elongated_Hexagon:
                case ShapeType_Triangle:
                case ShapeType_Parallelogram:
                case ShapeType_Angle:
                case ShapeType_LeftArrow:
                case ShapeType_LeftRightArrow:
                case ShapeType_ConcaveArrow:
                case ShapeType_Diamond:
                case ShapeType_Square:
                case ShapeType_Trapezium:
                case ShapeType_Isosceles_Trapezium:
                case ShapeType_RightAngled_Trapezium:
                case ShapeType_Pentagon:
                case ShapeType_Pentagon_Equilateral:
                case ShapeType_ConcaveFlag:
                case ShapeType_Heptagon:
                case ShapeType_SandGlass:
                case ShapeType_Triangle_Equilateral:
                case ShapeType_Triangle_Isosceles:
                case ShapeType_Triangle_RightAngled:
                case ShapeType_Triangle_RightAngled_Isosceles:
                case ShapeType_Pentagram:
                case ShapeType_LeftSquareBracket:
                case ShapeType_RightSquareBracket:
                    ret = new NRRSimpleShapeStrokesBuilder(penSettings, shapeInfo)
                            .buildLayoutObject();
                    break;

                case ShapeType_Line:
                    // Line is the only type that uses the two-argument form, passing 3 and false;
                    // other default-routed types use the no-argument form.
                    ret = new NRRDefaultShapeStrokesBuilder(penSettings, shapeInfo)
                            .buildLayoutObject(3, false);
                    break;

                case ShapeType_Hexagram:
                    ret = new NRRHexagramShapeStrokesBuilder(penSettings, shapeInfo)
                            .buildLayoutObject();
                    break;

                default:
                    ret = new NRRDefaultShapeStrokesBuilder(penSettings, shapeInfo)
                            .buildLayoutObject();
                    break;
            }

            return ret;
        }
    }


}
