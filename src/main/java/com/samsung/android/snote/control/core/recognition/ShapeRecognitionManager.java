/*
 * Turns pen strokes into recognized shapes. process casts each input item to a stroke and feeds
 * its half-pixel-snapped points to a shared ShapeRecognition. It then rebuilds the returned point
 * arrays as new strokes, grouped into containers tagged with a shape type. The recognizer instance
 * is static, so every manager shares it. The pen name, size and color remembered while feeding
 * input are reused for every output stroke.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;
import java.util.List;

public class ShapeRecognitionManager implements IRecognitionManager {

    public interface ResultListener {
        public void onResult(List<SpenObjectBase> strokes);
    }

    private static final String TAG = "recognition-ShapeRecognitionManager";

    /**
     * Created by the first constructor call only; later instances reuse it, and their Context is
     * ignored.
     */
    private static ShapeRecognition mRecognition;

    private String mPenName;

    private float mPenSize;

    private int mPenColor;

    public ShapeRecognitionManager(Context context) {
        if (mRecognition == null) {
            mRecognition = new ShapeRecognition(context);
        }
    }

    private void addStroke(ArrayList<SpenObjectBase> strokes) {
        for (SpenObjectBase strokeItem : strokes) {
            SpenObjectStroke stroke = (SpenObjectStroke) strokeItem;
            PointF[] pointArray = stroke.getPoints();

            // Overwritten for each input stroke, so after the loop these hold the last stroke's
            // attributes, which process applies to every output stroke.
            mPenName = stroke.getPenName();
            mPenSize = stroke.getPenSize();
            mPenColor = stroke.getColor();

            int len = pointArray.length;
            float[] xArray = new float[len];
            float[] yArray = new float[len];

            // Snap coordinates down to the nearest half pixel
            for (int i = 0; i < len; i++) {
                float x = pointArray[i].x;
                float y = pointArray[i].y;
                int xInt = (int)pointArray[i].x;
                int yInt = (int)pointArray[i].y;
                // Keeps the integer part and adds 0.5 only when the fraction is strictly above
                // 0.5: 3.7 becomes 3.5, while 3.5 and 3.3 both become 3.0.
                xArray[i] = (x - xInt) > 0.5 ? (xInt + (float)0.5) : xInt;
                yArray[i] = (y - yInt) > 0.5 ? (yInt + (float)0.5) : yInt;
            }

            mRecognition.addStroke(xArray, yArray);
        }
    }

    @Override
    public void request(List<SpenObjectBase> strokes) {
    }

    @Override
    public void process(List<SpenObjectBase> input, List<SpenObjectBase> outputList) {
        int i = 0;

        addStroke((ArrayList<SpenObjectBase>)input);

        // Must run after addStroke has fed all input; the returned list mixes multi-point shape
        // strokes with single-point markers.
        ArrayList<PointF[]> pointList = mRecognition.process();
        ArrayList<SpenObjectBase> strokes = new ArrayList<SpenObjectBase>();
        Log.i(TAG, "process: pointList size = " + pointList.size());
        ArrayList<String> shapeTypeList = mRecognition.getShapeTypeList();

        for (PointF[] pointArray : pointList) {
            int pointNum = pointArray.length;

            // A single-point entry marks the end of one recognized shape
            if (pointNum == 1) {
                if (strokes.size() > 0) {
                    SpenObjectContainer line = new SpenObjectContainer(strokes);
                    Log.w(TAG, "process: name = " + shapeTypeList.get(i) + "["+i+"]");
                    line.setExtraDataString("ShapeType", shapeTypeList.get(i));
                    // i advances only when a container is emitted, so the n-th container gets the
                    // n-th shape type; a marker with no pending strokes consumes no type.
                    i++;
                    outputList.add(line);
                }
                strokes.clear();
                continue;
            }

            float[] pressure = new float[pointNum];
            int[] timeStamp = new int[pointNum];

            for (int j = 0; j < pointNum; j++) {
                // Truncates coordinates in place, altering the arrays returned by the recognizer.
                pointArray[j].x = (int)pointArray[j].x;
                pointArray[j].y = (int)pointArray[j].y;

                pressure[j] = 1.0f;
                // Every point gets full pressure and the current uptime, so the points of one
                // stroke carry nearly identical timestamps.
                timeStamp[j] = (int)SystemClock.uptimeMillis();
            }

            SpenObjectStroke stroke = new SpenObjectStroke(mPenName, pointArray, pressure, timeStamp);

            stroke.setColor(mPenColor);
            stroke.setPenSize(mPenSize);

            strokes.add(stroke);
        }
    }

    public void setResultListener(ResultListener listener) {
    }

    @Override
    public void setResultListener(IRecognitionManager.ResultListener listener) {
    }

}
