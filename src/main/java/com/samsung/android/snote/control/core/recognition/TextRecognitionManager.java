/*
 * Turns a list of pen strokes into handwriting-recognition output and hands it back as Spen
 * objects. request converts each stroke to integer-point ink and keeps the input list. The
 * recognizer later calls onCommit, which builds a text box for the recognized string and, for each
 * recognized item, a container of stroke slices cut from that kept list. The result travels
 * through a static Handler to whichever listener was set last. The input list, listener, mode and
 * handler are static and shared by every instance, and request must come before the commit that
 * reads its input list.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.zensatro.im.EventListener;
import com.zensatro.im.Result;

import java.util.ArrayList;
import java.util.List;

public class TextRecognitionManager implements ILanguageRecognitionManager {

	// interface for Recognition result
	public interface ResultListener {
		public abstract void onResult(List<SpenObjectBase> inResultList);
	}

	private static final String TAG = "recognition-TextRecognitionManager";
	public static final boolean DEBUG_ENG = (SystemProperties.getInt("ro.debuggable", 0) == 1) ? true : false;

	private TextRecognition mRecognition = null;
	private final Note mNote;

	/**
	 * Static, so setting a listener on any instance replaces it for all of them, and the handler
	 * delivers every result to it.
	 */
	private static IRecognitionManager.ResultListener mListener = null;
	private static String mMode = "";

	/**
	 * Holds the strokes of the latest request; onCommit resolves the recognizer's stroke indices
	 * against this list, so it must not change between request and commit.
	 */
	private static List<SpenObjectBase> mInputList;
	/**
	 * Created with no Looper argument, so it delivers on the Looper of the thread that initializes
	 * this class. msg.obj is either the result list or null when there was no result.
	 */
	private static Handler mRecogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "mRecogHandler.handleMessage()");
			mListener.onResult((ArrayList<SpenObjectBase>) msg.obj);
		}
	};

	private final EventListener mListenerRecognition = new EventListener() {
		@Override
		public void onCommit() {
			Result result = mRecognition.getRecognizer().getResult(false, false);
			if (DEBUG_ENG) {
				Log.d(TAG, "mListenerRecognition.onCommit() " + result);
			}

			if (result != null) {
				// Element 0 is always the text box with the whole string; item containers follow
				// in item order, so item k lands at index k + 1.
				ArrayList<SpenObjectBase> resultList = new ArrayList<SpenObjectBase>();
				String resultString = result.toString();
				SpenObjectTextBox textBox = new SpenObjectTextBox(resultString);
				resultList.add(textBox);

				int numberOfItems = result.getItemCount();
				SpenSettingPenInfo penInfo = mNote.getSettingView().getPenInfo();
				SpenObjectContainer container;
				for (int itemIndex = 0; itemIndex < numberOfItems; itemIndex++) {
					int numberOfElements = result.getItemInkElementCount(itemIndex);
					container = new SpenObjectContainer();
					// Each item is paired with the character at the same index of the result
					// string; a space or newline item gets an empty container so the positions
					// stay aligned.
					char ch = resultString.charAt(itemIndex);
					Log.e(TAG, "itemIndex = " + itemIndex);
					if (ch == ' ' || ch == '\n') {
						resultList.add(container);
						continue;
					}

					for (int elemIndex = 0; elemIndex < numberOfElements; elemIndex++) {
						int fs = result.getItemInkElementFirstStroke(itemIndex, elemIndex);
						int ls = result.getItemInkElementLastStroke(itemIndex, elemIndex);
						int fp = result.getItemInkElementFirstPoint(itemIndex, elemIndex);
						int lp = result.getItemInkElementLastPoint(itemIndex, elemIndex);
						Log.w(TAG, "    elemIndex = " + elemIndex);
						Log.v(TAG, "      first = " + fs + ", last = " + ls);
						Log.v(TAG, "      fp    = " + fp + ", lp   = " + lp);


						// A single-stroke element keeps points fp..lp of stroke fs. Otherwise it
						// spans strokes: for fs=2, ls=4, fp=5, lp=3 it takes points 5 to the end
						// of stroke 2, all of stroke 3, and points 0..3 of stroke 4.
						if (fs == ls) {
							SpenObjectStroke stroke = (SpenObjectStroke) mInputList.get(fs);
							container.appendObject(makeNewStroke(stroke, fp, lp, penInfo, false));
						} else {
							SpenObjectStroke stroke = (SpenObjectStroke) mInputList.get(fs);
							container.appendObject(makeNewStroke(stroke, fp, stroke.getPoints().length - 1, penInfo, false));
							for (int i = fs + 1; i < ls; i++) {
								stroke = (SpenObjectStroke) mInputList.get(i);
								container.appendObject(makeNewStroke(stroke, 0, 0, penInfo, true));
							}
							stroke = (SpenObjectStroke) mInputList.get(ls);
							container.appendObject(makeNewStroke(stroke, 0, lp, penInfo, false));
						}
					}
					resultList.add(container);
				}

				Message recogMsg = new Message();
				recogMsg.obj = resultList;
				mRecogHandler.sendMessage(recogMsg);
				result.destroy();
			} else {
				Message recogMsg = new Message();
				recogMsg.obj = null;
				mRecogHandler.sendMessage(recogMsg);
			}
		}
	};

	/**
	 * The new Note's setting view supplies the pen info used when rebuilding strokes in onCommit.
	 */
	public TextRecognitionManager(Context inContext) {
		if (mRecognition == null) {
			mRecognition = new TextRecognition(inContext);
		}
		mNote = new Note();
		mRecognition.setListener(mListenerRecognition);
	}

	public TextRecognitionManager(Context inContext, String inMode) {
		if (mRecognition == null) {
			mRecognition = new TextRecognition(inContext);
		}
		if (!mMode.equals(inMode)) {
			mMode = inMode;
		}
		mNote = new Note();
		mRecognition.setListener(mListenerRecognition);
	}

	@Override
	public void setResultListener(IRecognitionManager.ResultListener inListener) {
		mListener = inListener;
	}

	@Override
	public String getLanguage() {
		return mRecognition.getCurrentLanguage();
	}

	@Override
	public void setLanguage(String inLanguage, String inMode) {
		if (mRecognition != null) {
			mRecognition.setLanguage(inLanguage, inMode);
		}
	}

	@Override
	public void request(List<SpenObjectBase> inInput) {
		// Coordinates are cast to int, so 12.9 becomes 12; every input object is cast to
		// SpenObjectStroke, so the list must hold only strokes.
		final VoInk ink = new VoInk();
		mInputList = inInput;
		for (SpenObjectBase stroke : inInput) {
			PointF[] pointArray = ((SpenObjectStroke) stroke).getPoints();
			VoInk.VoInkStroke voStroke = new VoInk.VoInkStroke();
			for (int i = 0; i < pointArray.length; i++) {
				voStroke.addPoint((int) pointArray[i].x, (int) pointArray[i].y);
			}
			ink.addStroke(voStroke);
		}
		mRecognition.request(ink);
	}

	@Override
	public void process(List<SpenObjectBase> inInput, List<SpenObjectBase> inOutputList) {
	}

	@Override
	public ArrayList<String> getSupportedLanguage() {
		return mRecognition.getSupportedLanguage();
	}

	/**
	 * With bCopy the whole source stroke is copied; otherwise points s through e inclusive are
	 * sliced, so s=2, e=4 gives 3 points. The new pressure and time-stamp arrays keep Java's
	 * default zeros, and the pen name comes from penInfo.
	 */
	private SpenObjectStroke makeNewStroke(SpenObjectStroke stroke, int s, int e, SpenSettingPenInfo penInfo, boolean bCopy) {
		SpenObjectStroke newStroke = new SpenObjectStroke(penInfo.name);
		if (bCopy == true) {
			newStroke.copy(stroke);
		} else {
			PointF [] points = stroke.getPoints();
			PointF [] newPoints = new PointF[(e - s) + 1];
			float [] newPressure = new float[(e - s) + 1];
			int [] newTimeStamps = new int[(e - s) + 1];
			for (int i = 0; i < newPoints.length; i++) {
				newPoints[i] = points[s + i];
			}
			newStroke.setPoints(newPoints, newPressure, newTimeStamps);
		}
		return newStroke;
	}
}
