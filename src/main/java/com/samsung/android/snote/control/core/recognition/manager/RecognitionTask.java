/*
 * Carries one recognition request for the current page. A constructor stores the context, type,
 * selection and progress dialog, and picks an engine for the type. startRecognition gathers
 * strokes from the selection into sInputList and runs a RecognitionRunnable directly on the
 * calling thread. The selection, the input and output lists, the stroke colour and the two flags
 * are static, so every task shares them, and a new task or start replaces them. handleTextResult,
 * clearResults and formatTextBox place results and remove originals, and analyzeStrokes splits
 * strokes into text and non-text with the analyzer.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.utils.VoAnalyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerStrokeType;

import java.util.ArrayList;
import java.util.List;

public final class RecognitionTask
{

    /**
     * Cast to Activity elsewhere for runOnUiThread, so it must be one.
     */
    final Context mContext;

    /**
     * Nulled after dismissal, so later dismissProgress calls do nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Static; it is set by the combined shape pass and read and reset by result handling.
     */
    static boolean mRecognizedShape;
    /**
     * Null when built with the constructor that takes no Rect.
     */
    final Rect mBounds;

    NoteHelper mNote = null;
    SpenPageDoc mPageDoc = null;

    RecognitionType mRecognitionType = null;
    RecognitionEngine mRecogManager = null;

    private final Runnable mRecogRunnable = new RecognitionRunnable(this);

    private final RecognitionResultListener mRecogListener = new TextRecognitionResultListener(this);

    /**
     * When true, clearResults removes mTextResults instead of sInputList and then resets it, if
     * that list exists.
     */
    static boolean mRemoveResults;

    /**
     * Colour of the stroke with the earliest first timestamp, used as the text colour.
     */
    public static int sStrokeColor;
    /**
     * The value -1 means no stroke has been seen yet; it is reset at each start.
     */
    private static int sFirstStrokeTime;

    /**
     * The selection is replaced by every constructor, and the input and output lists by every
     * startRecognition; all three are shared with RecognitionRunnable.
     */
    static ArrayList<SpenObjectBase> sSelectedObjects = null;
    static ArrayList<SpenObjectBase> sInputList = null;
    static ArrayList<SpenObjectBase> sOutputList = null;

    public RecognitionResultCallback mSender = null;
    public ImageRecognitionCallback mConverter = null;
    SpenObjectContainer mTempContainer;

    /**
     * Strokes the analyzer kept for the combination passes.
     */
    ArrayList<SpenObjectBase> mTextResults;
    ArrayList<SpenObjectBase> mShapeResults;

    public RecognitionTask(Context context, RecognitionType type, NoteHelper note, ArrayList<SpenObjectBase> list, ProgressDialog pd)
    {
        mContext = context;
        mRecognitionType = type;
        sSelectedObjects = list;
        mProgressDialog = pd;
        mBounds = null;
        // Must follow the type assignment, since the engine is chosen from it.
        setupRecognizer(note);
    }

    public RecognitionTask(Context context, RecognitionType type, Rect boundRect, NoteHelper note, ArrayList<SpenObjectBase> list, ProgressDialog pd)
    {
        mContext = context;
        mRecognitionType = type;
        mBounds = boundRect;
        sSelectedObjects = list;
        mProgressDialog = pd;
        setupRecognizer(note);
    }

    // Places a recognized text box on the page in place of the handwritten strokes.
    static void handleTextResult(RecognitionTask task, SpenObjectTextBox textBox)
    {
        // The box is normally centred over the input strokes. After a combined pass or a pending
        // removal, it is centred over the analyzer's text strokes and takes its colour from the
        // first of them.
        if (!mRecognizedShape && !mRemoveResults)
        {
            task.formatTextBox(textBox, sInputList);
        }
        else
        {
            sStrokeColor = ((SpenObjectStroke) task.mTextResults.get(0)).getColor();
            task.formatTextBox(textBox, task.mTextResults);
            mRecognizedShape = false;
        }
        textBox.parseHyperText();
        task.mPageDoc.appendObject(textBox);
        Logger.info(task, "handleResult: text recognition = " + textBox.getText());
        // Removes the handwritten originals after the box is added.
        task.clearResults();
        if (task.mPageDoc.getObjectList().contains(textBox))
        {
            task.mPageDoc.selectObject(textBox);
        }
        task.mNote.refreshNote();
    }

    public final void dismissProgress()
    {
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Turns recognition on in the base helper if needed, then collects strokes and runs the pass;
     * with no engine or no usable strokes it only closes the progress dialog.
     */
    public final void startRecognition()
    {
        if (!mNote.getBaseHelper().recognitionEnabled)
        {
            mNote.getBaseHelper().setRecognitionEnabled(true);
        }

        if (mRecogManager == null)
        {
            Logger.error(this, "run: mRecogManager is null");
            dismissProgress();
        }
        else
        {
            sInputList = new ArrayList<SpenObjectBase>();
            sOutputList = new ArrayList<SpenObjectBase>();
            // The value -1 lets the first collected stroke set the colour.
            sFirstStrokeTime = -1;
            Logger.verbose(this, "run: mSelectedList size = " + sSelectedObjects.size());
            for (SpenObjectBase so : sSelectedObjects)
            {
                Logger.trace(this, "run: type = " + so.getType());
                collectStrokes(sInputList, so);
            }
            // This is empty when the selection holds no strokes, or only MagicPen ones.
            if (sInputList.size() == 0)
            {
                Logger.error(this, "run: inputList.size is 0");
                dismissProgress();
            }
            else
            {
                // Called directly, so the pass runs on this thread.
                mRecogRunnable.run();
            }
        }
    }

    /**
     * Captures the current page once; formula, shape and text types each get their own engine, and
     * text engines get the result listener.
     */
    private void setupRecognizer(NoteHelper note)
    {
        mNote = note;
        mPageDoc = mNote.getCurrentPageDoc();

        switch (mRecognitionType)
        {
        case UUID_FORMULA:
            mRecogManager = new EquationRecognizer2(mContext);
            break;
        case UUID_SHAPE:
        case UUID_COMBINATION_SHAPE:
            mRecogManager = new ShapeRecognizer2(mContext);
            break;
        case UUID_TEXT:
        case UUID_COMBINATION_TEXT:
            mRecogManager = new TextRecognitionManager2(mContext, mNote);
            mRecogManager.setResultListener(mRecogListener);
        default:
            break;
        }
    }

    /**
     * Tries the text-snote mode first and falls back to plain text when the engine throws
     * IllegalArgumentException; other types are left alone.
     */
    public final void recognizeText(String language)
    {
        switch (mRecognitionType)
        {
            case UUID_TEXT:
            case UUID_COMBINATION_TEXT:
                try {
                    ((TextRecognitionManager2) mRecogManager).setLanguage(language, "text-snote");
                } catch (IllegalArgumentException e) {
                    Logger.warning(this, "no text-snote mode. use text mode.");
                    ((TextRecognitionManager2) mRecogManager).setLanguage(language, "text");
                }
            default:
                break;
        }
    }

    /**
     * Removes either the analyzer's text strokes, when mRemoveResults is set, or, when a selection
     * exists, every collected input stroke, then empties the input and output lists.
     */
    public final void clearResults()
    {
        if (mRemoveResults)
        {
            if(mTextResults != null) {
                for(SpenObjectBase so : mTextResults)
                {
                    mPageDoc.removeObject(so);
                }
                mTextResults.clear();
                mRemoveResults = false;
            }
        }
        else
        {
            if(sSelectedObjects != null) {
                for(SpenObjectBase so : sInputList)
                {
                    mPageDoc.removeObject(so);
                }
                sSelectedObjects.clear();
            }
        }
        sInputList.clear();
        sOutputList.clear();
    }

    /**
     * Centres the box on the cell centre stored in its extra data, or else on the centre of the
     * union of the list's rects, after applying the canvas text settings.
     */
    private void formatTextBox(SpenObjectTextBox text, ArrayList<SpenObjectBase> list)
    {
        RectF rect = new RectF();
        float cx = 0;
        float cy = 0;

        if (text.hasExtraDataInt("cx of the cell"))
        {
            cx = text.getExtraDataInt("cx of the cell");
            cy = text.getExtraDataInt("cy of the cell");
        }
        else
        {
            // RectF.union sets an empty rect to the first rect it is given, so starting from an
            // empty rect works.
            for (SpenObjectBase so : list)
                rect.union(so.getRect());

            cx = (rect.left + rect.right) / 2;
            cy = (rect.top + rect.bottom) / 2;
        }

        SpenSettingTextInfo textInfo = mNote.getBaseHelper().canvasView.getTextSettingInfo();
        text.setFontSize(textInfo.size);
        text.setFont(textInfo.font);
        text.setTextDirection((char) textInfo.direction);

        // A fixed 100 by 100 rect gives the text a layout before it is measured.
        text.setRect(new RectF(0, 0, 100, 100), true);

        if (mRecognitionType == RecognitionType.UUID_TEXT || mRecognitionType == RecognitionType.UUID_COMBINATION_TEXT)
        {
            text.setTextColor(sStrokeColor);
            text.setBackgroundColor(textInfo.bgColor);
            text.setTextStyle((char) textInfo.style);
            text.setTextAlignment((char) textInfo.align);
            text.setTextIndentLevel(textInfo.lineIndent);

            // One paragraph spans the whole text, so line spacing applies throughout.
            SpenObjectTextBox.LineSpacingParagraphInfo lineinfo = new SpenObjectTextBox.LineSpacingParagraphInfo();
            lineinfo.type = textInfo.lineSpacingType;
            lineinfo.lineSpacing = textInfo.lineSpacing;
            lineinfo.startPos = 0;
            lineinfo.endPos = text.getText().length();
            ArrayList<SpenObjectTextBox.TextParagraphInfo> paragraphList = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
            paragraphList.add(lineinfo);
            text.setParagraph(paragraphList);

            if( text.getText() != null ){
                text.setCursorPos( text.getText().length() );
            }
        }

        final RectF measure;
        measure = measureTextBox(text);

        // Example: a centre of (200, 100) and a 120 by 40 measure give (140, 80, 260, 140) before
        // the height is reset.
        rect.set(cx - measure.width() / 2, cy - measure.height() / 2, cx + measure.width() / 2, cy + measure.height());
        text.setTextColor(sStrokeColor);
        text.setRect(rect, true);
        SpenTextMeasure tm = new SpenTextMeasure();
        tm.setObjectText(text);

        int minHeight = (int) tm.getMinHeight();

        // The height becomes the minimum text height, and the width is raised to at least that
        // much; with a minimum of 50, the example becomes (140, 80, 260, 130).
        rect.bottom = rect.top + minHeight;
        if (rect.width() < minHeight)
            rect.right = rect.left + minHeight;

        text.setRect(rect, true);
        text.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);
    }

    /**
     * The width is the widest line, found by summing per-character rect widths between newlines.
     * The height is measured after the box is set to that width, and 20 is added to the width.
     * With each character 10 wide and the newline reporting no rect, ab then cde gives width 30,
     * returned as 50.
     */
    private RectF measureTextBox(SpenObjectTextBox textBox)
    {
        float width = 0, height = 0;
        float newlineWidth = 0;
        RectF rtn = new RectF();

        SpenTextMeasure measure = new SpenTextMeasure();
        String string = textBox.getText();
        int length = string.length();

        measure.setObjectText(textBox);

        for (int i = 0; i < length; i++) {
            if (string.charAt(i) == '\n') {
                if (newlineWidth > width) {
                    width = newlineWidth;
                }
                newlineWidth = 0;
            }

            if (measure.getTextRect(i) != null) {
                newlineWidth = newlineWidth + measure.getTextRect(i).width();
            }

        }
        if (newlineWidth > width) {
            width = newlineWidth;
        }

        textBox.setRect(new RectF(0, 0, width, 100), true);
        measure.setObjectText(textBox);
        height = measure.getHeight();
        rtn.set(0, 0, width + 20, height);

        Logger.error(this, "width = " + width + ", height = " + height);

        return rtn;
    }

    /**
     * Adds strokes to list, descending into nested containers and skipping MagicPen strokes. Only
     * top-level strokes update the colour and first time, MagicPen ones included, and other object
     * types are ignored.
     */
    private void collectStrokes(List<SpenObjectBase> list, SpenObjectBase so)
    {
        if (so.getType() == SpenObjectBase.TYPE_STROKE)
        {
            SpenObjectStroke strokeObj = (SpenObjectStroke) so;
            final int[] timestamps = strokeObj.getTimeStamps();

            // Keeps the colour of the stroke whose first timestamp is smallest; a stroke must have
            // at least one timestamp.
            if(sFirstStrokeTime == -1 || timestamps[0] < sFirstStrokeTime)
            {
                sStrokeColor = strokeObj.getColor();
                sFirstStrokeTime = timestamps[0];
            }

            if (!strokeObj.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
            {
                list.add(strokeObj);
            }
        }
        else if (so.getType() == SpenObjectBase.TYPE_CONTAINER)
        {
            for (SpenObjectBase obj : ((SpenObjectContainer) so).getObjectList())
            {
                if (obj.getType() == SpenObjectBase.TYPE_STROKE)
                {
                    if (!((SpenObjectStroke) obj).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
                        list.add(obj);
                }
                else if (obj.getType() == SpenObjectBase.TYPE_CONTAINER)
                {
                    collectStrokes(list, obj);
                }
            }
        }
    }

    /**
     * Every input object must be a stroke. Points are rounded down to the half-unit grid, the
     * strokes are fed to the analyzer in input order, and the strokes of the wanted kind are
     * returned in input order.
     */
    public final ArrayList<SpenObjectBase> analyzeStrokes(ArrayList<SpenObjectBase> input, String language, boolean getText)
    {
        VoAnalyzer analyzer = new VoAnalyzer(mContext, language);
        for (SpenObjectBase so : input)
        {
            SpenObjectStroke stroke = (SpenObjectStroke) so;
            PointF[] pointArray = stroke.getPoints();
            int pointArrayLength = pointArray.length;
            float[] xArray = new float[pointArrayLength];
            float[] yArray = new float[pointArrayLength];
            for (int i = 0; i < pointArrayLength; i++)
            {
                float x = pointArray[i].x;
                float y = pointArray[i].y;
                int nearestLowX = (int) pointArray[i].x;
                int nearestLowY = (int) pointArray[i].y;
                // Example: 3.7 becomes 3.5, while 3.5 and 3.2 become 3.0.
                if (x - nearestLowX > 0.5f)
                {
                    x = nearestLowX + 0.5f;
                }
                else
                {
                    x = nearestLowX;
                }
                if (y - nearestLowY > 0.5f)
                {
                    y = nearestLowY + 0.5f;
                }
                else
                {
                    y = nearestLowY;
                }
                xArray[i] = x;
                yArray[i] = y;
            }

            analyzer.document.addStroke(xArray, yArray);
        }

        Logger.info(analyzer, "analysis() start");
        analyzer.analyzer.process(analyzer.document);
        Logger.info(analyzer, "analysis() done");
        final AnalyzerDocument doc = analyzer.document;
        final int strokesCount = doc.getStrokeCount();
        final ArrayList<Integer> matchedIndexes = new ArrayList<Integer>();
        for (int i = 0; i < strokesCount; i++)
        {
            Logger.info(this, "TYPE " + i + ":" + doc.getStrokeTypeAt(i));
            // A getText of true keeps TEXT strokes; false keeps all others.
            if (getText)
            {
                if (doc.getStrokeTypeAt(i) == AnalyzerStrokeType.TEXT)
                {
                    Logger.debug(this, "analysis text: " + i);
                    matchedIndexes.add(i);
                }
            }
            else
            {
                if (doc.getStrokeTypeAt(i) != AnalyzerStrokeType.TEXT)
                {
                    Logger.debug(this, "analysis non-text: " + i);
                    matchedIndexes.add(i);
                }
            }

        }

        // The analyzer's parts are disposed and nulled; the analyzer is not used again.
        analyzer.document.dispose();
        analyzer.recognizer.dispose();
        analyzer.analyzer.dispose();

        analyzer.document = null;
        analyzer.recognizer = null;
        analyzer.analyzer = null;

        ArrayList<SpenObjectBase> toBeFixedStrokes = new ArrayList<SpenObjectBase>();
        int size = input.size();
        // Analyzer stroke index i is taken to be input position i, since the strokes were added in
        // that order.
        for (int i = 0; i < size; i++)
        {
            if (matchedIndexes.contains(i))
            {
                toBeFixedStrokes.add(input.get(i));
            }
        }

        return toBeFixedStrokes;
    }
}
