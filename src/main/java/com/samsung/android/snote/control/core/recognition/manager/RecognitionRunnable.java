/*
 * Runs one recognition pass for its RecognitionTask, working on the task's static lists:
 * sInputList holds the strokes startRecognition collected, and sOutputList receives engine output.
 * Formula and shape passes run the engine, place or hand over the result and release the engine.
 * The combination passes first let the analyzer keep only non-text or only text strokes. Text
 * passes only set the language and submit strokes, and results come back through the listener the
 * task registered. All UI work is posted with runOnUiThread, so the task's context must be an
 * Activity.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.app.Activity;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

final class RecognitionRunnable implements Runnable
{
    /**
     * Shared with the toast runnables, which read the context from it.
     */
    final RecognitionTask mTask;

    RecognitionRunnable(final RecognitionTask task)
    {
        mTask = task;
    }

    @Override

    public final void run()
    {
        List<SpenObjectBase> list;
        ArrayList<SpenObjectBase> selected = new ArrayList<SpenObjectBase>();

        // Read first; when no language is stored, this triggers a rebuild of the language lists.
        String lang = InputLanguageManager.getCurrentLanguage2();

        switch (mTask.mRecognitionType)
        {
            case UUID_FORMULA:

                final int FORMULA_LIMIT = 75;
                // Example: 76 strokes, or none, ends the pass with a toast before the engine is
                // called.
                if (RecognitionTask.sInputList == null || RecognitionTask.sInputList.isEmpty() || RecognitionTask.sInputList.size() > FORMULA_LIMIT)
                {
                    mTask.dismissProgress();
                    ((Activity) mTask.mContext).runOnUiThread(new FormulaFailToastOne(this));
                    return;
                }
                // The engine fills sOutputList in place.
                mTask.mRecogManager.recognizeStrokes(RecognitionTask.sInputList, RecognitionTask.sOutputList);
                if (RecognitionTask.sOutputList == null || RecognitionTask.sOutputList.isEmpty())
                {
                    mTask.dismissProgress();
                    ((Activity) mTask.mContext).runOnUiThread(new FormulaFailToastTwo(this));
                    return;
                }
                // The first output object is taken as a text box whose text is the formula.
                String fml = ((SpenObjectTextBox) RecognitionTask.sOutputList.get(0)).getText();
                if (mTask.mSender != null)
                {
                    // Copies of the selected strokes and containers go to the sender; other object
                    // types are skipped, and the originals are reselected on the page.
                    mTask.mTempContainer = new SpenObjectContainer();
                    for (SpenObjectBase so : RecognitionTask.sSelectedObjects)
                    {
                        if (so.getType() == SpenObjectBase.TYPE_STROKE)
                        {
                            SpenObjectStroke strokeObj = new SpenObjectStroke();
                            strokeObj.copy(so);
                            mTask.mTempContainer.appendObject(strokeObj);
                            selected.add(so);
                        }
                        else if (so.getType() == SpenObjectBase.TYPE_CONTAINER)
                        {
                            SpenObjectContainer container = new SpenObjectContainer();
                            container.copy(so);
                            mTask.mTempContainer.appendObject(container);
                            selected.add(so);
                        }
                    }

                    // Selects only when every original is still on the page.
                    if (mTask.mPageDoc.getObjectList().containsAll(selected))
                    {
                        mTask.mPageDoc.selectObject(selected);
                    }

                    // mBounds is null when the task came from the constructor without a Rect.
                    mTask.mSender.onRecognized(fml, mTask.mBounds, mTask.mConverter, mTask.mTempContainer);
                    ((Activity) mTask.mContext).runOnUiThread(new TextRefreshRunnable(mTask));
                }

                mTask.mRecogManager.release();
                break;
            case UUID_SHAPE:
                selected = new ArrayList<SpenObjectBase>();
                // Above 100 strokes the engine is skipped, which leaves the output empty so
                // handleResult shows the failure toast; for example, 101 strokes.
                if (RecognitionTask.sInputList.size() <= 100)
                {
                    mTask.mRecogManager.recognizeStrokes(RecognitionTask.sInputList, RecognitionTask.sOutputList);
                }
                list = RecognitionTask.sOutputList;

                handleResult(list, selected);
                mTask.mRecogManager.release();
                break;
            case UUID_COMBINATION_SHAPE:
                selected = new ArrayList<SpenObjectBase>();
                Logger.info(this, "UUID_COMBINATION_SHAPE");
                mTask.mShapeResults = mTask.analyzeStrokes(RecognitionTask.sInputList, lang, false);
                if (mTask.mShapeResults != null && mTask.mShapeResults.size() > 0)
                {
                    // This static flag tells handleResult and handleTextResult that this was a
                    // combined shape pass.
                    RecognitionTask.mRecognizedShape = true;
                    mTask.mRecogManager.recognizeStrokes(mTask.mShapeResults, RecognitionTask.sOutputList);
                    list = RecognitionTask.sOutputList;

                    handleResult(list, selected);
                }
                else
                {
                    // With no non-text strokes, only the progress dialog is closed.
                    mTask.dismissProgress();
                }
                mTask.mRecogManager.release();
                break;
            case UUID_TEXT:
                // There is no release here; the engine reports back through the result listener.
                mTask.recognizeText(lang);
                mTask.mRecogManager.submitStrokes(RecognitionTask.sInputList);
                break;
            case UUID_COMBINATION_TEXT:
                Logger.info(this, "UUID_COMBINATION_TEXT");
                mTask.mTextResults = mTask.analyzeStrokes(RecognitionTask.sInputList, lang, true);
                if (mTask.mTextResults != null && mTask.mTextResults.size() > 0)
                {
                    mTask.recognizeText(lang);
                    mTask.mRecogManager.submitStrokes(mTask.mTextResults);
                }
                else
                {
                    // With no text strokes, the flag is reset, the results are cleared and the
                    // page is refreshed on the UI thread.
                    RecognitionTask.mRecognizedShape = false;
                    mTask.dismissProgress();
                    mTask.clearResults();
                    ((Activity) mTask.mContext).runOnUiThread(new ResultRefreshRunnable(this));
                }
            default:
                break;
        }
    }

    /**
     * Closes the progress dialog, then appends the children of every container in the output to
     * the page and collects them; non-container outputs add nothing.
     */
    private void handleResult(List<SpenObjectBase> list, ArrayList<SpenObjectBase> selected)
    {
        mTask.dismissProgress();
        int size;
        size = list.size();
        if (size > 0)
        {
            for (SpenObjectBase container : list)
            {
                if (container instanceof SpenObjectContainer)
                {
                    for (SpenObjectBase base : ((SpenObjectContainer) container).getObjectList())
                    {
                        mTask.mPageDoc.appendObject(base);
                        selected.add(base);
                    }
                }
            }
            Logger.info(mTask, "handleResult: outputlist size = " + size);
            // Outside a combined pass, the original strokes are removed and the new shapes
            // selected; in a combined pass neither happens here.
            if (!RecognitionTask.mRecognizedShape)
            {
                mTask.clearResults();
                if (mTask.mPageDoc.getObjectList().containsAll(selected))
                {
                    mTask.mPageDoc.selectObject(selected);
                }
                ((Activity) mTask.mContext).runOnUiThread(new ShapeRefreshRunnable(mTask));
            }
        }
        else
        {
            // With no shapes in a combined pass, mRemoveResults makes the next clearResults remove
            // the text strokes rather than the input strokes.
            if(RecognitionTask.mRecognizedShape)
            {
                RecognitionTask.mRecognizedShape = false;
                mTask.mRemoveResults = true;
            }
            ((Activity) mTask.mContext).runOnUiThread(new ShapeFailureToastRunnable(mTask));
        }
    }
}
