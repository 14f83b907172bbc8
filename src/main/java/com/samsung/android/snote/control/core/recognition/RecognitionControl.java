/*
 * Turns pen strokes on the current page into recognized shapes, formulas, text or tables, and
 * replaces the source strokes with the result. A constructor or setType picks a recognizer for a
 * RecognitionConstants value through init. Each run overload collects strokes into the static
 * input list through parse, then posts mStrokeRunnable to a Handler. Shape and formula recognizers
 * fill mOutputList directly through process, while text, autofit and table results arrive later
 * through resultListener. The handleResult overloads place the output on the page, and clear
 * removes the sources; the lists, stroke colour and combination flags are static, so every
 * instance shares them.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecognitionControl 
{
	private final static String TAG = "recognition-RecognitionControl";
	private final Context mContext;
	private final Rect mObjectRect;
	
	private Note mNote = null;
	private SpenPageDoc mPageDoc = null;
    private RecognitionConstants mUuid = null;
    private IRecognitionManager mRecogManager = null;
    /**
     * Objects that clear removes from the page once recognition succeeds; each run overload
     * replaces it.
     */
    private static ArrayList<SpenObjectBase> mSelectedList = null;
    /**
     * Strokes handed to the recognizer, filled by parse; makeText also uses their union to place
     * text.
     */
    private static ArrayList<SpenObjectBase> mInputList = null;
    private static ArrayList<SpenObjectBase> mOutputList = null;
    /**
     * Colour of the top-level stroke with the earliest first timestamp, as chosen by parse; it is
     * applied to every text box that makeText builds.
     */
    public static int mStrokeColor;
    /**
     * -1 means no stroke has been seen yet, so parse takes the first stroke's colour
     * unconditionally.
     */
    private static int mStrokeTimestamp; 
	/**
	 * Set when a combination shape pass has shapes to process. While it is true, the shape
	 * handleResult appends output without clearing, and the text handleResult places text against
	 * mAnalyzedTextList; this carries state from a shape pass into a later text pass.
	 */
	private static boolean mbCombinationRecognition = false;
	/**
	 * Set when a combination shape pass produced no output; clear then removes only
	 * mAnalyzedTextList's objects instead of the whole selection.
	 */
	private static boolean mbCombinationRecognitionShapeFailed = false;
	ArrayList<SpenObjectBase> mAnalyzedTextList;
	ArrayList<SpenObjectBase> mAnalyzedShapeList;
   
    /**
     * Holds copies of the selected strokes for the latest formula result; addFomulaImage passes it
     * on to insertFormula.
     */
    private SpenObjectContainer mFormulaContainer;

    /**
     * init is not called here, so mUuid, mRecogManager and mPageDoc stay null until setType
     * supplies a type.
     */
    public RecognitionControl(Context context)
    {
        mContext = context;
        mObjectRect = null;
    }
    
    public RecognitionControl(Context context, RecognitionConstants uuid) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        
    	mContext = context;
        mUuid = uuid;
        mObjectRect = null;
        init();
    }
    
    /**
     * objRect is only used when it is handed to the FormulaListener with the recognized formula
     * string.
     */
    public RecognitionControl(Context context, RecognitionConstants uuid, Rect objRect) throws IOException, 
    ClassNotFoundException, InstantiationException, IllegalAccessException {
        
    	mContext = context;
        mUuid = uuid;
        mObjectRect = objRect;
        init();
    }
    
    /**
     * Calling init again replaces mNote, mPageDoc and the recognizer with fresh ones for the new
     * type.
     */
    public void setType(RecognitionConstants uuid) throws IOException, ClassNotFoundException, 
    InstantiationException, IllegalAccessException {
    	mUuid = uuid;
    	init();
    }
     
    /**
     * Recognizes the page's current selection; this overload alone checks that init created a
     * recognizer.
     */
    public void run() {
    	if (mRecogManager == null) {
    		Log.e(TAG, "run: mRecogManager is null");
    		return;
    	}
    	mSelectedList = mPageDoc.getSelectedObject();

    	mInputList = new ArrayList<SpenObjectBase>();
    	mOutputList = new ArrayList<SpenObjectBase>();
    	// Reset so that the colour chosen by parse comes from this run's strokes only.
    	mStrokeTimestamp = -1;

    	Log.v(TAG, "run: mSelectedList size = " + mSelectedList.size());
    	for (SpenObjectBase iter: mSelectedList) {
    		Log.w(TAG, "run: type = " + iter.getType());
    		parse(mInputList, iter);
    	}
    	
    	// An empty list, for example a selection of only eraser strokes, stops here; no
    	// recognition is posted and nothing is removed.
    	if (mInputList.size() == 0) {
    		Log.e(TAG, "run: inputList.size is 0");
    		return;
    	}
	    	
    	// new Handler() binds to the calling thread's Looper, so recognition runs after the
    	// current message instead of inside run.
    	Handler strokeHandler = new Handler();
    	strokeHandler.post(mStrokeRunnable);
    }

    /**
     * The given objects, not the page selection, become mSelectedList, so clear later removes
     * exactly these from the page.
     */
    public void run(List<SpenObjectBase> list) {
    	mSelectedList = new ArrayList<SpenObjectBase>();
    	mInputList = new ArrayList<SpenObjectBase>();
    	mOutputList = new ArrayList<SpenObjectBase>();
    	mStrokeTimestamp = -1;

    	for (SpenObjectBase iter: list) {
    		Log.w(TAG, "run: type = " + iter.getType());
    		parse(mInputList, iter);
    		mSelectedList.add(iter);
    	}
    	if (mInputList.size() == 0) {
    		Log.e(TAG, "run: inputList.size is 0");
    		return;
    	}
    	
    	Handler strokeHandler = new Handler();
    	strokeHandler.post(mStrokeRunnable);
    }
    

    /**
     * One object, stroke or container, is recognized and later removed on success.
     */
    public void run(SpenObjectBase object) {
    	mSelectedList = new ArrayList<SpenObjectBase>();
    	mInputList = new ArrayList<SpenObjectBase>();
    	mOutputList = new ArrayList<SpenObjectBase>();
    	mStrokeTimestamp = -1;
    	
    	parse(mInputList, object);
		mSelectedList.add(object);
    	if (mInputList.size() == 0) {
    		Log.e(TAG, "run: inputList.size is 0");
    		return;
    	}
    	
    	Handler strokeHandler = new Handler();
    	strokeHandler.post(mStrokeRunnable);
    }
    

	/**
	 * Types with no case, such as UUID_CHART, leave mRecogManager unchanged, which is null on a
	 * first init. Only the types that mStrokeRunnable handles with request register
	 * resultListener, because their results come back through onResult.
	 */
	private void init() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		mNote = new Note();
		mPageDoc = mNote.getCurrentPageDoc();

		switch(mUuid){
        case UUID_SHAPE:
        case UUID_COMBINATION_SHAPE:
        	mRecogManager = new ShapeRecognitionManager(mContext);
            break;
        case UUID_FORMULA:
        	mRecogManager = new EquationRecognitionManager(mContext);
            break;
        case UUID_TEXT:
        case UUID_COMBINATION_TEXT:
            // The second argument is the mode that setLanguage passes again with the language:
            // "text" here, "email" for autofit.
            mRecogManager = new TextRecognitionManager(mContext, "text");
            mRecogManager.setResultListener(resultListener);
            break;
        case UUID_TABLE:
        	mRecogManager = new TableRecognitionManager(mContext);
        	mRecogManager.setResultListener(resultListener);
            break;
        case UUID_AUTOFIT:
        	mRecogManager = new TextRecognitionManager(mContext, "email");
        	mRecogManager.setResultListener(resultListener);
        	break;
        default:
        	break;
		}
	}

	/**
	 * Dispatches on mUuid. Process-based types handle their output right away, and request-based
	 * types wait for resultListener.
	 */
	private final Runnable mStrokeRunnable = new Runnable() {
		public void run() {
			String languageStr = InputLanguageManager.getCurrentLanguage();
			switch(mUuid){
            case UUID_SHAPE:
            	// More than 100 strokes skips recognition, so mOutputList stays empty and
            	// handleResult shows the shape failure toast; for example, 101 strokes always
            	// fail.
            	if (mInputList.size() <= 100){
            		mRecogManager.process(mInputList, mOutputList);	
            	}
            	handleResult(mOutputList);
                break;
            case UUID_FORMULA:
            	mRecogManager.process(mInputList, mOutputList);
        		// Only the first output object is read, as a text box, and its text goes to the
        		// formula handler.
        		if ((mOutputList == null || mOutputList.isEmpty())){
        			Toast.makeText(mContext, mContext.getString(R.string.string_fail_to_recognise_formula), Toast.LENGTH_SHORT).show();
        		}else {
        			handleResult(((SpenObjectTextBox) mOutputList.get(0)).getText());
        		}
            	break;
            case UUID_TEXT:
            	setLanguage(languageStr);
            	mRecogManager.request(mInputList);
                break;
            case UUID_AUTOFIT:
            	setLanguage(languageStr);
            	mRecogManager.request(mInputList);
            	break;
            case UUID_TABLE:
            	mRecogManager.request(mInputList);
            	break;
            case UUID_COMBINATION_SHAPE:
            	Log.d(TAG, "UUID_COMBINATION_SHAPE");
            	// The false flag asks VoAnalyzer for the shape part of the input. Without shapes
            	// nothing happens, and the combination flag stays as it was.
            	VoAnalyzer voAnalyzerShape = new VoAnalyzer();
            	mAnalyzedShapeList  = voAnalyzerShape.analysis(mInputList, languageStr, false);
            	if (mAnalyzedShapeList != null && mAnalyzedShapeList.size() > 0) {
            		mbCombinationRecognition = true;
            		mRecogManager.process(mAnalyzedShapeList, mOutputList);
		        	handleResult(mOutputList);
            	}
            	break;
            case UUID_COMBINATION_TEXT:
            	Log.d(TAG, "UUID_COMBINATION_TEXT");
            	VoAnalyzer voAnalyzerText = new VoAnalyzer();
            	// The true flag asks for the text part. With no text, the flag is reset, the
            	// sources are cleared and the note is redrawn, which finishes the combination.
            	mAnalyzedTextList  = voAnalyzerText.analysis(mInputList, languageStr, true);
            	if (mAnalyzedTextList != null && mAnalyzedTextList.size() > 0) {
                	setLanguage(languageStr);
	        		mRecogManager.request(mAnalyzedTextList);
            	}
            	else {
            		mbCombinationRecognition = false;
					clear();
	            	mNote.updateNote();
            	}
            	break;
            default:
                break;
			}
		}
    };
    
    /**
     * Receives results for text, autofit and table requests; an empty result is only logged, so
     * the source strokes stay on the page.
     */
    private final IRecognitionManager.ResultListener resultListener = new IRecognitionManager.ResultListener() {
		public void onResult(List<SpenObjectBase> list) {
			if ((list == null || list.size() == 0)) {
				Log.e(TAG, "resultListener: text recognition failed.");
				return;
			}
			switch(mUuid){
            case UUID_TEXT:
            case UUID_COMBINATION_TEXT:
            	handleResult((SpenObjectTextBox)list.get(0));
            	break;
            case UUID_TABLE: {
            	SpenObjectContainer container = (SpenObjectContainer) list.get(0);   //the container of lines
            	// Removing the line container leaves only the cell text boxes, which changes the
            	// list that the recognizer handed in.
            	list.remove(0);//the rest are the text boxes of the cells
            	handleResult(container, list);
            	break;
            	}
            default:
                break;
			}
		}
	};
	
	/**
	 * Only container outputs are unpacked, and their children are appended one by one; other
	 * output objects are ignored. In combination mode the sources are kept and nothing is
	 * selected, leaving removal to the text pass. Otherwise the sources are removed and the new
	 * objects are selected if all of them are on the page.
	 */
	private void handleResult(List<SpenObjectBase> outputlist) {
		ArrayList<SpenObjectBase> addObjectList = new ArrayList<SpenObjectBase>();  
		if (outputlist.size() > 0) {
			for (SpenObjectBase outIter: outputlist) {
				if (outIter instanceof SpenObjectContainer == true) {
					SpenObjectContainer container = (SpenObjectContainer) outIter;
					ArrayList<SpenObjectBase> objectList = container.getObjectList();
					for(SpenObjectBase containerIter: objectList) {
						mPageDoc.appendObject(containerIter);
						addObjectList.add(containerIter);
					}
				}
			}
			
			Log.d(TAG, "handleResult: outputlist size = " + outputlist.size());
			if (mbCombinationRecognition == false) {
				clear();
				if (mPageDoc.getObjectList().containsAll(addObjectList)) {
					mPageDoc.selectObject(addObjectList);
				}
				mNote.updateNote();
			}
		}
		else {
			// A failed combination shape pass switches the flags, so the later text pass removes
			// only its own strokes and keeps the unrecognized shape strokes.
			if (mbCombinationRecognition == true) {
				mbCombinationRecognition = false;
				mbCombinationRecognitionShapeFailed = true;
			}
			Toast.makeText(mContext, mContext.getString(R.string.string_failed_to_recognise_shapes), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Normally the text is placed over mInputList. After a combination pass it is placed over
	 * mAnalyzedTextList and takes the colour of that list's first item, which is cast to a stroke.
	 */
	private void handleResult(SpenObjectTextBox outputText) {
		if (mbCombinationRecognition == false && mbCombinationRecognitionShapeFailed == false) {
			makeText(outputText, mInputList);
		}
		else {
			mStrokeColor = ((SpenObjectStroke) mAnalyzedTextList.get(0)).getColor();
			makeText(outputText, mAnalyzedTextList);
			mbCombinationRecognition = false;
		}
		outputText.parseHyperText();
		mPageDoc.appendObject(outputText);
		
		Log.d(TAG, "handleResult: text recognition = " + outputText.getText());
		
		// remove the source strokes
		clear();
		if (mPageDoc.getObjectList().contains(outputText)) {
			mPageDoc.selectObject(outputText);
		}
		mNote.updateNote();

	}
	
	/**
	 * A fixed list of labels. It has no "Autofit" entry even though the enum has that type.
	 */
	public static ArrayList<String> getRecognitionTypeList()
	{
	    ArrayList<String> recogList = new ArrayList<String>();
	    recogList.add("Shape");
	    recogList.add("Formula");
	    recogList.add("Text");
	    recogList.add("Table");
	    recogList.add("Chart");
	    recogList.add("CombinationText");
	    recogList.add("CombinationShape");
	    return recogList;
	}

	/**
	 * Returns null when the recognizer is missing or is not a TextRecognitionManager; autofit
	 * qualifies because init builds a TextRecognitionManager for it.
	 */
	public ArrayList<String> getLanguageList() {
		if (mRecogManager != null && mRecogManager instanceof TextRecognitionManager) {
			TextRecognitionManager trm = (TextRecognitionManager) mRecogManager;
			return trm.getSupportedLanguage();
		} else {
			return null;
		}
	}
	
	/**
	 * Other types ignore the language; the mode strings match the ones init gave each manager.
	 */
	public void setLanguage(String lan) {
		switch(mUuid){
        case UUID_TEXT:
        case UUID_COMBINATION_TEXT:
        	((TextRecognitionManager) mRecogManager).setLanguage(lan, "text");
            break;
        case UUID_AUTOFIT:
        	((TextRecognitionManager) mRecogManager).setLanguage(lan, "email");
        	break;
        default:
        	break;
		}
	}
	
    /**
     * Interface definition for a callback to be invoked when a recognition of the formula was completed. 
     */
    public interface FormulaListener {
    	
        /**
         * Called with the recognized formula string.
         */
    	public void onTransform(String formulaStr,Rect objectRect,RecognitionControlListner recognitionControlListner);
    }

	/**
	 * If this is unset, handleResult(String) does nothing, so the strokes stay on the page and the
	 * lists are not cleared.
	 */
	private FormulaListener mFormulaListener = null; 
    public void setFormulaListener(FormulaListener formulaListener) {
        mFormulaListener = formulaListener;
    }
    
    /**
     * The selected strokes and containers are copied into a new mFormulaContainer because clear
     * removes the originals right after the listener is called. The listener gets the formula,
     * mObjectRect and the callback for the rendered image.
     */
    private void handleResult(String formulaStr) {
    	ArrayList<SpenObjectBase> addObjectList = new ArrayList<SpenObjectBase>(); 
        //-------- Happened only FormulaListner
        if (mFormulaListener != null) 
        { 
            SpenObjectStroke tempStroke;
            mFormulaContainer = new SpenObjectContainer();
            for (SpenObjectBase iter: mSelectedList) 
            {
                // Type 1 is treated as a stroke and type 4 as a container, as in parse.
                if(iter.getType() == 1)
                {
                	tempStroke = new SpenObjectStroke();
                    tempStroke.copy(iter);
                    mFormulaContainer.appendObject(tempStroke);
                    addObjectList.add(tempStroke);
                }
                else if(iter.getType() == 4)
                {
                	SpenObjectContainer objectContainer = new SpenObjectContainer(); 
                	objectContainer.copy(iter);
                	mFormulaContainer.appendObject(objectContainer);
                	addObjectList.add(objectContainer);
                }
            }
			if (mPageDoc.getObjectList().containsAll(addObjectList)) {
				mPageDoc.selectObject(addObjectList);
			}
            mNote.updateNote();
            mFormulaListener.onTransform(formulaStr, mObjectRect, mRecognitionControlListner);
            clear();
        } 
    }
    
    public interface RecognitionControlListner {
    	void addFomulaImage(Bitmap image, Rect objectRect);
    }
    
 // callback from app
  	private final RecognitionControlListner mRecognitionControlListner = new RecognitionControlListner() {	
  		public void addFomulaImage(Bitmap image, Rect objectRect) {
  			new ObjectManager().insertFormula(image, objectRect, mFormulaContainer);
  		}
  	};
  	
  	/**
  	 * Builds one table container: the line container comes first, then every cell box with
  	 * non-null text. Each cell is placed by makeText at the centre stored in its extra data, so
  	 * mInputList is only a fallback.
  	 */
  	private void handleResult(SpenObjectBase tableObject, List<SpenObjectBase> tables) {
  		SpenObjectContainer tableContainer =  new SpenObjectContainer();
  		tableContainer.appendObject(tableObject);
  		int tableTotalCount = tables.size();
  		for (int i = 0; i < tableTotalCount; i++) { 
  			SpenObjectTextBox outputText = (SpenObjectTextBox) tables.get(i);
  			Log.v(TAG, "handleResult: text = " + outputText.getText() + " total:" + tableTotalCount + "index:" + i);
  			if (outputText.getText() != null) {
  				makeText(outputText, mInputList);  
  				tableContainer.appendObject(outputText);
  			}
  		}
  		// The "Type" extra data marks the container as a table; makeText tags each cell as basic
  		// text the same way.
  		tableContainer.setExtraDataInt("Type", ObjectConfigSpec.ObjectType.TYPE_CONTAINER_TABLE.toInt());
  		mPageDoc.appendObject(tableContainer);
  		mNote.updateNote();
  		clear();
  	}
	
	/**
	 * Has two modes. After a failed combination shape pass only the analyzed text strokes are
	 * removed; otherwise the whole selection is. In both modes the input and output lists are
	 * emptied for the next run.
	 */
	private void clear() {
		if (mbCombinationRecognitionShapeFailed) {
			if (mAnalyzedTextList != null) {
				for (SpenObjectBase iter: mAnalyzedTextList){
					mPageDoc.removeObject(iter);
				}
				mAnalyzedTextList.clear();
				mbCombinationRecognitionShapeFailed = false;
			}
		}
		else {
			if (mSelectedList != null) {
				for (SpenObjectBase iter: mSelectedList){
					mPageDoc.removeObject(iter);
				}
				mSelectedList.clear();
			}
		}
		mInputList.clear();
		mOutputList.clear();
	}
  	
  	/**
  	 * Places a text box centred on a point: either the cell centre stored as "cx of the cell" and
  	 * "cy of the cell", or the centre of the union of the source rects. Example: sources spanning
  	 * (100,200)-(300,260) give centre (200,230); measured bounds of 120x40 give a first rect of
  	 * (140,210)-(260,270), whose bottom is then reset to top plus the minimum text height.
  	 */
  	private void makeText(SpenObjectTextBox outputText, ArrayList<SpenObjectBase> mObjectList) {
  		float tableCellCx, tableCellCy;
  		RectF rect = new RectF();
  		if (outputText.hasExtraDataInt("cx of the cell")) {
  			tableCellCx = (float) outputText.getExtraDataInt("cx of the cell");
  			tableCellCy = (float) outputText.getExtraDataInt("cy of the cell");
  		}
  		else {	// in case of TEXT
  			// The RectF starts empty, and RectF.union replaces an empty rect with the first source
  			// rect instead of stretching it to (0,0).
  			for (SpenObjectBase object: mObjectList) { 
  				rect.union(object.getRect());
  			}
  			tableCellCx = (rect.left + rect.right) / 2f;
  			tableCellCy = (rect.top + rect.bottom) / 2f;
  		}
  		 
  		// Font settings must be applied before getTextBounds, since the measurement depends on
  		// font and size.
  		setTextInfo(outputText);
  		
  		RectF bound = getTextBounds(outputText);
  		
  		float tableCellWidth = bound.width() / 2f;
  		float tableCellHeight = bound.height() / 2f;
  		 
  		rect.set (tableCellCx - tableCellWidth,
					tableCellCy - tableCellHeight,
					tableCellCx + tableCellWidth,
					tableCellCy + bound.height());
  		 
  		// The stroke colour is applied to every result type, including table cells; setTextInfo
  		// sets it only for text types.
  		outputText.setTextColor(mStrokeColor);
  		// The box gets its final width here before it is measured, in the same way getTextBounds
  		// sets a width before reading the height.
  		outputText.setRect(rect, true);
  		
  		SpenTextMeasure m = new SpenTextMeasure();
		m.setObjectText(outputText);
		rect.bottom = rect.top + m.getMinHeight();
  		
		outputText.setRect(rect, true);
  		 
  		outputText.setExtraDataInt("Type", ObjectConfigSpec.ObjectType.TYPE_TEXT_BASIC.toInt());
  	}
  	
  	/**
  	 * Applies the canvas's current font size, font and direction to every result. Text types also
  	 * get colour, background, style, alignment, indent and one line-spacing paragraph covering the
  	 * whole text; for example, "ab\ncd" gets positions 0 to 5.
  	 */
  	private void setTextInfo(SpenObjectTextBox outputText) {
		SpenSettingTextInfo info = mNote.getCanvasHelper().getTextSettingInfo();
		
		outputText.setFontSize(info.size);
		outputText.setFont(info.font); 
		outputText.setTextDirection((char)info.direction);
		 
        // This placeholder box is replaced later by getTextBounds and then by makeText.
        RectF origRect = new RectF(0, 0, 100, 100);
        outputText.setRect(origRect, true);
        
        if (mUuid == RecognitionConstants.UUID_TEXT || mUuid == RecognitionConstants.UUID_COMBINATION_TEXT) {
           outputText.setTextColor(mStrokeColor);
           outputText.setBackgroundColor(info.bgColor);
           outputText.setTextStyle((char)info.style);
           outputText.setTextAlignment((char)info.align);
	       outputText.setTextIndentLevel(info.lineIndent);
	       
	       ArrayList<SpenObjectTextBox.TextParagraphInfo> paraList = null;
	       SpenObjectTextBox.LineSpacingParagraphInfo para = new SpenObjectTextBox.LineSpacingParagraphInfo();
	       para.type = info.lineSpacingType;
	       para.lineSpacing = info.lineSpacing;
	       para.startPos = 0;
	       para.endPos = outputText.getText().length();
	       paraList = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();
	       paraList.add(para);
	       
	       outputText.setParagraph(paraList);
        }
  	}
  	
  	 /**
  	  * The width is the widest line, summed from the per-character rects and reset at each '\n';
  	  * the height is measured with the box set to that width. Example: for "ab\nc" with widths 10,
  	  * 12 and 8, and the newline counted as 0, the lines are 22 and 8, so the result is 42 wide
  	  * after the 20 of padding.
  	  */
  	 private RectF getTextBounds(SpenObjectTextBox outputText)
     {
  		    RectF textBound = new RectF();
  		    SpenTextMeasure m = new SpenTextMeasure();
  		    String tmpstr = outputText.getText();
	        int tmpstr_len = tmpstr.length();
	        float baseline = 0;
  		    float width = 0;
  		    float height = 0;
  		    m.setObjectText(outputText);
  		    
  		    // widest line of the text
  		    for (int j = 0; j < tmpstr_len; j++) {
	        	if (tmpstr.charAt(j) == '\n') {
	            	// The newline's own rect, if any, is added to the next line after the reset.
	            	if(width > baseline) baseline = width;
	            	width = 0;
	            }
	            if (m.getTextRect(j) != null) {
	            	width += m.getTextRect(j).width();
	            }
  		    }
	        // The last line has no trailing '\n', so it is compared here.
	        if(width > baseline) baseline = width;
	        outputText.setRect(new RectF(0,0,baseline,100),true);
	        m.setObjectText(outputText);
	        height = m.getHeight();
	        // The 20 of padding is added after measuring, so the final box is a little wider than
	        // the measured text.
	        textBound.set(0, 0, baseline + 20, height);
	        Log.e(TAG, "width = " + baseline + ", height = " + height);
	        return textBound;
     }
  	 
    //add strokelist from selected object list
    private void parse(List<SpenObjectBase> inputl, SpenObjectBase object)
    {
    	if(object.getType() == 1)
        {
    	    SpenObjectStroke stroke = (SpenObjectStroke)object;
    	    int[] timestamp = stroke.getTimeStamps();
        	// The earliest first timestamp wins; for example, strokes starting at 500 and then at
        	// 300 leave the colour of the second one.
        	if(mStrokeTimestamp == -1 || timestamp[0] < mStrokeTimestamp){
        		mStrokeColor = stroke.getColor();
        		mStrokeTimestamp = timestamp[0];
        	}
        	if(!stroke.getPenName().equalsIgnoreCase("Eraser")){
        		inputl.add(object);
        	}
    	}
    	else if(object.getType() == 4)
        {
        	SpenObjectContainer selectContainer = (SpenObjectContainer)object;
        	ArrayList<SpenObjectBase> containerl = selectContainer.getObjectList();
        	for(SpenObjectBase iter : containerl)
        	{
        		if(iter.getType() == 1)
        		{
        			if(!((SpenObjectStroke)iter).getPenName().equalsIgnoreCase("Eraser")){
        				inputl.add(iter);
        			}
        		}
        		else if(iter.getType() == 4)
        		{
        			parse(inputl, iter);
        		}
        	}
        }
    }

    /**
     * The label passed to each constant is not stored anywhere; UUID_CHART has no recognizer in
     * init.
     */
    public enum RecognitionConstants {
        UUID_SHAPE("Shape"),
        UUID_FORMULA("Formula"),
        UUID_TEXT("Text"),
        UUID_TABLE("Table"),
        UUID_CHART("Chart"),
        UUID_AUTOFIT("Autofit"),
        UUID_COMBINATION_TEXT("CombinationText"),
        UUID_COMBINATION_SHAPE("CombinationShape");

        RecognitionConstants(String label) {
        }
    }

}
