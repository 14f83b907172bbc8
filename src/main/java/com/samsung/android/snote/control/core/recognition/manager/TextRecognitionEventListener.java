/*
 * Turns a committed text recognition result into note objects and posts them to the handler. The
 * first element is a text box holding the whole recognized string. After it comes one container
 * per result item, holding new strokes cut from the submitted strokes along the ink ranges the
 * engine reports for that item. Stroke indices refer to TextRecognitionManager2.strokes, so that
 * list must be the one this result was made from. A null result is posted as a null list, which
 * the result listener treats as a failure.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.graphics.PointF;
import android.os.Message;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.library.log.Logger;
import com.zensatro.im.EventListener;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.List;

final class TextRecognitionEventListener extends EventListener {

    final TextRecognitionManager2 outer;

    TextRecognitionEventListener(TextRecognitionManager2 textRecognitionManager2) {
        this.outer = textRecognitionManager2;
    }

    @Override
    public final void onCommit() {
        Result result = this.outer.recognizer.recognizer.getResult(false, false);

        Logger.verbose("recognition-TextRecognitionManager", "mListenerRecognition.onCommit() " + result);

        if (result != null) {
            SpenObjectTextBox textBox;
            List<SpenObjectBase> textBoxes = new ArrayList<SpenObjectBase>();
            String string = result.toString();
            textBox = new SpenObjectTextBox(string);
            textBoxes.add(textBox);

            int itemCount = result.getItemCount();
            SpenObjectStroke strObj = null;

            // New strokes take their pen name from the current pen settings, not from the source
            // strokes, and their event and time arrays stay zero-filled.
            SpenSettingPenInfo currentPenInfo = this.outer.note.settingView.getPenInfo();
            // Items are matched to characters by index, so item i is read as character i of the
            // result string.
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                int elemCount = result.getItemInkElementCount(itemIndex);

                SpenObjectContainer container = new SpenObjectContainer();
                char c = string.charAt(itemIndex);

                Logger.warn("recognition-TextRecognitionManager", "itemIndex = " + itemIndex);

                // Spaces and line breaks get an empty container, which keeps container positions
                // lined up with item indices.
                if (c == ' ' || c == '\n') {
                    textBoxes.add(container);
                    continue;
                }

                for (int elemIndex = 0; elemIndex < elemCount; elemIndex++) {
                    int firstStroke = result.getItemInkElementFirstStroke(itemIndex, elemIndex);
                    int lastStroke = result.getItemInkElementLastStroke(itemIndex, elemIndex);
                    int firstPoint = result.getItemInkElementFirstPoint(itemIndex, elemIndex);
                    int lastPoint = result.getItemInkElementLastPoint(itemIndex, elemIndex);

                    Logger.error("recognition-TextRecognitionManager", "    elemIndex = " + elemIndex);
                    Logger.debug("recognition-TextRecognitionManager", "      first = " + firstStroke + ", last = " + lastStroke);
                    Logger.debug("recognition-TextRecognitionManager", "      fp    = " + firstPoint + ", lp   = " + lastPoint);

                    // An ink element inside one stroke keeps points firstPoint to lastPoint
                    // inclusive. For example, firstPoint 3 and lastPoint 7 give 7 - 3 + 1 = 5
                    // points, indices 3 to 7.
                    if (firstStroke == lastStroke) {
                        PointF[] points1;
                        int pointCount1;
                        strObj = (SpenObjectStroke) TextRecognitionManager2.strokes.get(firstStroke);
                        points1 = strObj.getPoints();
                        
                        strObj = new SpenObjectStroke(currentPenInfo.name);
                        pointCount1 = lastPoint - firstPoint + 1;

                        {
                            PointF[] points2 = new PointF[pointCount1];
                            float[] tempEventList1 = new float[pointCount1];
                            int[] tempTimeList1 = new int[pointCount1];

                            for (int pointIndex = 0; pointIndex < pointCount1; pointIndex++) {
                                points2[pointIndex] = points1[firstPoint + pointIndex];
                            }
                            
                            strObj.setPoints(points2, tempEventList1, tempTimeList1);
                            
                            container.appendObject(strObj);
                        }
                    } else {                        
                        // An element spanning strokes is built from three parts: the tail of the
                        // first stroke from firstPoint, every whole stroke in between, and the
                        // head of the last stroke up to lastPoint.
                        PointF[] points;
                        int pointCount;
                        strObj = (SpenObjectStroke) TextRecognitionManager2.strokes.get(firstStroke);
                        points = strObj.getPoints();
                        strObj = new SpenObjectStroke(currentPenInfo.name);
                        // Keeps points from firstPoint to the end; for a 20-point stroke with
                        // firstPoint 5, that is 20 - 1 - 5 + 1 = 15 points, indices 5 to 19.
                        pointCount = points.length - 1 - firstPoint + 1;
                        
                        {
                           PointF[] points2 = new PointF[pointCount];
                           float[] tempEventList1 = new float[pointCount];
                           int[] tempTimeList1 = new int[pointCount];

                           for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                               points2[pointIndex] = points[firstPoint + pointIndex];
                           }
                           
                           strObj.setPoints(points2, tempEventList1, tempTimeList1);
                           
                           container.appendObject(strObj);
                       }
                        
                        // Both bounds are exclusive, so when lastStroke is firstStroke + 1, no
                        // middle stroke is added.
                        for (int strIndex = firstStroke + 1; strIndex < lastStroke; strIndex++) {
                            strObj = (SpenObjectStroke) TextRecognitionManager2.strokes.get(strIndex);
                            {
                                SpenObjectStroke mHettDstStr = new SpenObjectStroke(currentPenInfo.name);
                                // Middle strokes are appended whole, unlike the trimmed first and
                                // last strokes.
                                mHettDstStr.copy(strObj);
                                container.appendObject(mHettDstStr);
                            }
                        }

                        strObj = (SpenObjectStroke) TextRecognitionManager2.strokes.get(lastStroke);

                        // Keeps the head of the last stroke from point 0 to lastPoint inclusive,
                        // so lastPoint 4 gives 5 points.
                        pointCount = lastPoint + 1 - 0;

                        {
                            PointF[] points2 = new PointF[pointCount];
                            float[] tempEventList1 = new float[pointCount];
                            int[] tempTimeList1 = new int[pointCount];
                            
                            PointF[] segPoints1 = strObj.getPoints();

                            for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                points2[pointIndex] = segPoints1[pointIndex];
                            }
                            
                            SpenObjectStroke lastStrObj = new SpenObjectStroke(currentPenInfo.name);
                            lastStrObj.setPoints(points2, tempEventList1, tempTimeList1);
                            container.appendObject(lastStrObj);
                        }
                    }

                }

                textBoxes.add(container);
            }

            // The list goes to the handler's thread, where TextRecognitionHandler passes it to the
            // listener.
            Message msg = new Message();
            msg.obj = textBoxes;
            TextRecognitionManager2.handler.sendMessage(msg);
            // The result is destroyed only after all item and ink data has been read from it.
            result.destroy();
        } else {
            // A null obj reaches the listener as a null list, which is reported there as failed
            // recognition.
            Message msg = new Message();
            msg.obj = null;
            TextRecognitionManager2.handler.sendMessage(msg);
        }
    }
}
