/*
 * Recognizes a handwritten table in two stages. request converts pen strokes to ink and gets table
 * lines and text-cell stroke groups from TableRecognition. It adds the lines to the output list as
 * one container, then sends each cell's strokes to a shared TextRecognition. Each recognizer
 * commit calls back into mListenerRecognition, which appends a text box tagged with its cell. Once
 * as many commits as cells have arrived, the handler passes the full output list to the registered
 * result listener. All this state is static and shared by every instance, and the listener must be
 * set before results arrive.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.im.EventListener;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.List;

public class TableRecognitionManager implements IRecognitionManager {

    private static final String TAG = "recognition-TableRecognitionManager";

    public interface ResultListener {
        public void onResult(List<SpenObjectBase> strokes);
    }

    /**
     * Number of text cells from the last request; the commit callback compares index against it to
     * know when all cells are done.
     */
    private static int mTextCount;

    private static List<int[]> mTextStrokeIndexList;

    private static IRecognitionManager.ResultListener mListener;

    /**
     * Counts commits and also selects the matching entry in mTextStrokeIndexList, so commits must
     * arrive in the order cells were requested. The constructor and each request reset it.
     */
    private static int index = 0;

    private static TableRecognition mTableRecognition;

    private static TextRecognition mTextRecognition;

    private static List<SpenObjectBase> mOutputList;

    /**
     * Built with the no-argument constructor, it delivers onResult on the thread whose Looper was
     * current when this class was initialized.
     */
    private static Handler mRecogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "mRecogHandler.handleMessage()");
            mListener.onResult((ArrayList<SpenObjectBase>)msg.obj);
        }

    };

    private final EventListener mListenerRecognition = new EventListener() {
        @Override
        public void onCommit() {
            Result result = mTextRecognition.getRecognizer().getResult(false, false);

            if (result != null) {
                String label = result.toString();
                SpenObjectTextBox textBox = new SpenObjectTextBox(label);
                int[] textStrokeIndex = mTextStrokeIndexList.get(index);
                // Cell info is table:row:column, for example "0:1:2" for row 1, column 2 of the
                // first table.
                String cellInfo = Integer.toString(textStrokeIndex[0]) + ':' + Integer.toString(textStrokeIndex[1])
                        + ':' + Integer.toString(textStrokeIndex[2]);

                textBox.setExtraDataString("cell info", cellInfo);
                textBox.setExtraDataInt("cx of the cell", mTextStrokeIndexList.get(index)[3]);
                textBox.setExtraDataInt("cy of the cell", mTextStrokeIndexList.get(index)[4]);

                mOutputList.add(textBox);
                index++;
                if (index == mTextCount) {
                    Message msg = new Message();
                    msg.obj = mOutputList;
                    mRecogHandler.sendMessage(msg);
                }
                result.destroy();
            } else {
                // A commit with no result still counts toward mTextCount, so delivery still
                // happens; that cell just adds no text box.
                index++;
                if (index == mTextCount) {
                    Message msg = new Message();
                    msg.obj = mOutputList;
                    mRecogHandler.sendMessage(msg);
                }
            }
        }
    };

    public TableRecognitionManager(Context context) {
        if (mTableRecognition == null) {
            mTableRecognition = new TableRecognition(context);
        }

        if (mTextRecognition == null) {
            mTextRecognition = new TextRecognition(context);
        }

        // Rebinds the shared recognizer's listener to this instance's callback, then resets the
        // shared counter and output list.
        mTextRecognition.setListener(mListenerRecognition);
        index = 0;
        mOutputList = new ArrayList<SpenObjectBase>();
    }

    @Override
    public void setResultListener(IRecognitionManager.ResultListener listener) {
        mListener = listener;
    }

    @Override
    public void process(List<SpenObjectBase> input, List<SpenObjectBase> output) {
    }

    @Override
    public void request(List<SpenObjectBase> strokes) {
        String mPenName = "";
        float mPenSize = 0;
        int mPenColor = 0;
        int oldTimeStamp = -1;

        VoInk ink = new VoInk();
        SpenObjectContainer line = new SpenObjectContainer();

        for (SpenObjectBase strokeItem : strokes) {
            SpenObjectStroke stroke = (SpenObjectStroke) strokeItem;

            PointF[] pointArray = stroke.getPoints();
            int[] strTime = stroke.getTimeStamps();

            // Take the pen attributes from the earliest stroke
            if (oldTimeStamp == -1 || strTime[0] < oldTimeStamp) {
                mPenName = stroke.getPenName();
                mPenSize = stroke.getPenSize();
                mPenColor = stroke.getColor();
                oldTimeStamp = strTime[0];
            }

            VoInk.VoInkStroke voStroke = new VoInk.VoInkStroke();
            for (int i = 0; i < pointArray.length; i++) {
                // Coordinates are truncated to int before analysis.
                voStroke.addPoint((int)pointArray[i].x, (int)pointArray[i].y);
            }
            ink.addStroke(voStroke);
        }

        index = 0;
        mOutputList = new ArrayList<SpenObjectBase>();
        mTextStrokeIndexList = new ArrayList<int[]>();
        ArrayList<PointF[]> linePointList = mTableRecognition.process(ink, mTextStrokeIndexList);

        for (PointF[] pointArray : linePointList) {
            float[] pressure = new float[pointArray.length];
            int[] timeStamp = new int[pointArray.length];

            for (int i = 0; i < pointArray.length; i++) {
                pressure[i] = 1.0f;
                timeStamp[i] = (int)SystemClock.uptimeMillis();
            }

            SpenObjectStroke stroke = new SpenObjectStroke(mPenName, pointArray, pressure, timeStamp);

            stroke.setColor(mPenColor);
            stroke.setPenSize(mPenSize);
            // Curves are disabled so each three-point start, mid and end line stays straight.
            stroke.setCurveEnabled(false);

            line.appendObject(stroke);
        }

        // The line container is added before any text box, so it comes first in the list handed to
        // the listener.
        mOutputList.add(line);
        mTextCount = mTextStrokeIndexList.size();
        if (mTextCount == 0 && !linePointList.isEmpty()) {
            Message msg = new Message();
            msg.obj = mOutputList;
            mRecogHandler.sendMessage(msg);
        }

        for (int[] strokeIndex : mTextStrokeIndexList) {
            VoInk textInk = new VoInk();

            // Slots 0 to 4 hold cell position and center; stroke indices start at 5 and refer to
            // this request's ink.
            for (int i = 5; i < strokeIndex.length; i++) {
                textInk.addStroke((VoInk.VoInkStroke) ink.getStroke(strokeIndex[i]));
            }

            mTextRecognition.request(textInk);
        }

    }

    public static TextRecognition getTextRecognition() {
        return mTextRecognition;
    }
}
