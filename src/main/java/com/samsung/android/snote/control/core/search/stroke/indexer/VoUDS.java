/*
 * Finds hand-drawn symbols in a note's strokes using handwriting recognition and records them on
 * the same Strokes object. prepare must run before startRecognition. It loads the recognizer, its
 * resource and the writer adaptation profile from a resource directory. startRecognition feeds
 * every stroke into one shared structured input, runs the recognizer and walks the current text
 * and word candidates down to their character segments. Each segment label that matches a symbol
 * code point becomes a font string on the Strokes object, together with the indices of the strokes
 * it covers. close releases the engine objects that the other methods created.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.recognition.RmHelper;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IntStructuredInput;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.hwr.SegmentIterator;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;
import com.zensatro.myscript.usersymbols.UserSymbolCollector;
import com.zensatro.myscript.writeradaptation.WriterAdaptationProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoUDS {
	private Context mContext = null;
	private StructuredInputRecognizer mRecognizer = null;
	/**
	 * Shared input that receives the strokes from startRecognition; only close clears it.
	 */
	private IntStructuredInput mInput = null;
	private WriterAdaptationProfile mProfile = null;
	private UserSymbolCollector mUserSymbolCollector = null;
	private Resource mAkResource = null;

	private static final String AK_RSRC = "notes.res";
	private static final String PROFILE_RSRC = "profile.res";

	/**
	 * Labels the recognizer can report for user symbols; convertCodePointToFont matches a segment
	 * label against each of them exactly.
	 */
	private static final String CODE_POINT_STAR = "\uDB84\uDC03";
	private static final String CODE_POINT_CIRCLE = "\uDB84\uDC00";
	private static final String CODE_POINT_HEART = "\uDB84\uDC01";
	private static final String CODE_POINT_SMILE = "\uDB84\uDC02";
	private static final String CODE_POINT_QUESTION = "\uDB84\uDC05";
	private static final String CODE_POINT_SHARP = "\uDB84\uDC06";

	/**
	 * Strings stored on the Strokes object for the code point with the same name above.
	 */
	private static final String FONT_STAR = "\uF892";
	private static final String FONT_CIRCLE = "\uF893";
	private static final String FONT_HEART = "\uF894";
	private static final String FONT_SMILE = "\uF895";
	private static final String FONT_QUESTION = "?";
	private static final String FONT_SHARP = "#";

	public VoUDS(Context context) {
		Log.d(this, "<< Create VOUDS >>");
		mContext = context;
	}

	/**
	 * Builds both resource paths from getResourcePath, creates the recognizer with the resource
	 * attached, and creates an empty input; it returns true whenever it reaches the end.
	 */
	public boolean prepare(Engine engine) {
		Log.d(this, "VOUDS << prepare >>");

		// Create needed engine objects.
		String path = getResourcePath();
		String akPath = path + System.getProperty("file.separator") + AK_RSRC;
		String profilePath = path + System.getProperty("file.separator") + PROFILE_RSRC;
		Log.d(this, "VOUDS << prepare >> path : " + path);
		mRecognizer = StructuredInputRecognizer.create(engine);
		mAkResource = (Resource)EngineObject.load(engine, akPath);
		mRecognizer.attach(mAkResource);
		mInput = IntStructuredInput.create(engine);
		mProfile = (WriterAdaptationProfile)EngineObject.load(engine, profilePath);

		return true;
	}

	/**
	 * Casts each coordinate to int, which truncates toward zero, so 12.9 becomes 12 and -0.5
	 * becomes 0.
	 */
	private int[] floatToint(float[] array) {
		int length = array.length;
		int[] intArray = new int[length];

		for (int i = 0; i < length; i++) {
			intArray[i] = (int) array[i];
		}

		return intArray;
	}

	public void startRecognition(Engine engine, Strokes stroke) {
		Log.d(this, "VOUDS << startRecognition >>");

		List<String> tmpStringList = new ArrayList<String>();
		RectF tmpRect = new RectF();

		mUserSymbolCollector = UserSymbolCollector.create(engine);
		mUserSymbolCollector.attach(mAkResource);
		mUserSymbolCollector.attach(mProfile);

		// The profile is attached to both the collector and the recognizer before the run.
		mRecognizer.attach(mProfile);

		ArrayList<float[]> listX = stroke.getPointListX();
		ArrayList<float[]> listY = stroke.getPointListY();

		// listY is read with the same indices, so it needs at least as many arrays as listX; each
		// pair adds one stroke, whose order in the input matches its index in the lists.
		int size = listX.size();

		for (int index = 0; index < size; index++) {
			// Append strokes to the structured input.
			float[] x = listX.get(index);
			float[] y = listY.get(index);

			mInput.addStroke(floatToint(x), floatToint(y));
		}

		mRecognizer.setSource(mInput);

		// A failed run is logged and returns at once, before any iterator or result exists to be
		// freed.
		try {
			mRecognizer.run();
		} catch (Exception e) {
			Log.d(this, "VOUDS fail mRecognizer.run()");
			return;
		}

		CandidateIterator textCandidates = null;
		SegmentIterator wordSegments = null;
		CandidateIterator wordCandidates = null;
		SegmentIterator charSegments = null;

		// Each level is read only if the level above exists, so a missing result leaves
		// charSegments null and the loop below never runs.
		RecognitionResult result = mRecognizer.getResult();

		if (result != null) {
			textCandidates = result.getCandidates();
		}

		if (textCandidates != null) {
			Log.d(this, "VOUDS textCandidates : " + textCandidates.getLabel());
			wordSegments = textCandidates.getSegments();
		}

		if (wordSegments != null) {
			wordCandidates = wordSegments.getCandidates();
		}

		if (wordCandidates != null) {
			Log.d(this, "VOUDS wordCandidates : " + wordCandidates.getLabel());
			charSegments = wordCandidates.getSegments();
		}

		String symbolFont = null;

		ArrayList<Integer> symbolStrokeList = stroke.getSymbolStrokeList();
		ArrayList<RectF> rectList = stroke.getRectList();

		// Segments whose label is in isNotUsedChar, or matches no symbol, are skipped after their
		// candidate iterator is disposed.
		while (charSegments != null && !charSegments.isAtEnd()) {
			try {
				CandidateIterator iterator = charSegments.getCandidates();
				String recoResult = iterator.getLabel();
				convertStringToHex(recoResult);
				if (isNotUsedChar(recoResult)) {
					iterator.dispose();
					charSegments.next();
					continue;
				}

				symbolFont = convertCodePointToFont(recoResult);
				if (symbolFont == null) {
					iterator.dispose();
					charSegments.next();
					continue;
				}

				// The segment's first input element gives the first and last stroke indices it
				// spans; for a symbol drawn with strokes 3 to 5, indices 3, 4 and 5 go to the
				// symbol stroke list, so rectList must hold an entry for each of them.
				int nFirstIndex = charSegments.getInputRange().getElements()[0].getFirst().getComponentIndex();
				int nLastIndex = charSegments.getInputRange().getElements()[0].getLast().getComponentIndex();

				for (int index = nFirstIndex; index <= nLastIndex; index++) {
					tmpRect.union(rectList.get(index));
					symbolStrokeList.add(index);
					Log.d(this, "SYMBOL " + index);
				}

				// One font string is added per symbol, after its stroke indices, so a two-stroke
				// heart adds two indices but one font entry.
				stroke.addSymbol(symbolFont);

				tmpStringList.clear();
				tmpRect.setEmpty();
				iterator.dispose();
				charSegments.next();
			} catch (LimitExceededException e) {
				e.printStackTrace();
				break;
			} catch (Throwable e) {
				// getInputRange declares Throwable; a failing engine call ends the scan.
				e.printStackTrace();
				break;
			}
		}
		// Free iterators.
		if (charSegments != null && !charSegments.isDisposed())
			charSegments.dispose();

		// Disposal runs from the innermost iterator outward and frees the result last, skipping
		// any that are absent or already disposed.
		if (wordCandidates != null && !wordCandidates.isDisposed())
			wordCandidates.dispose();

		if (wordSegments != null && !wordSegments.isDisposed())
			wordSegments.dispose();

		if (textCandidates != null && !textCandidates.isDisposed())
			textCandidates.dispose();

		// Free recognition result.
		if (result != null && !result.isDisposed())
			result.dispose();
	}

	/**
	 * Treats as non-symbols the replacement character, newline, the empty string, space, no-break
	 * space and one more code-point label.
	 */
	private boolean isNotUsedChar(String recoResult) {
		return recoResult.equals("\uFFFD") || recoResult.equals("\n") || recoResult.equals("") || recoResult.equals(" ")
				|| recoResult.equals("\u00A0") || recoResult.equals("\uDB84\uDC04");
	}

	/**
	 * Returns null for any label outside the six pairs, which makes the caller skip the segment;
	 * only the first four matches are logged.
	 */
	private String convertCodePointToFont(String recoResult) {
		String font = null;

		if (recoResult.equals(CODE_POINT_STAR)) {
			Log.d(this, "FONT_STAR");
			font = FONT_STAR;
		} else if (recoResult.equals(CODE_POINT_CIRCLE)) {
			Log.d(this, "FONT_CIRCLE");
			font = FONT_CIRCLE;
		} else if (recoResult.equals(CODE_POINT_HEART)) {
			Log.d(this, "FONT_HEART");
			font = FONT_HEART;
		} else if (recoResult.equals(CODE_POINT_SMILE)) {
			Log.d(this, "FONT_SMILE");
			font = FONT_SMILE;
		} else if (recoResult.equals(CODE_POINT_QUESTION)) {
			font = FONT_QUESTION;
		} else if (recoResult.equals(CODE_POINT_SHARP)) {
			font = FONT_SHARP;
		}

		return font;
	}

	private void convertStringToHex(String str) {
		char[] chars = str.toCharArray();

		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			hex.append(Integer.toHexString(chars[i]));
		}
	}

	/**
	 * Uses the engine directory from RmHelper if the notes resource exists there; otherwise it
	 * returns the fixed system directory without checking it.
	 */
	private String getResourcePath() {
		RmHelper rm = new RmHelper(mContext);
		String path = rm.getEngineList();
		String akPath = path + System.getProperty("file.separator") + AK_RSRC;

		File f = new File(akPath);
		if (!f.exists()) {
			path = "/system/VODB/mul";
		}

		return path;
	}

	/**
	 * Clears the recognizer and input, detaches the resource before disposing it, then disposes
	 * the input, profile, collector and recognizer; each step checks for null first.
	 */
	public void close() {
		Log.d(this, "VOUDS << close >>");

		if (mRecognizer != null) {
			mRecognizer.clear(false);
		}

		if (mInput != null) {
			mInput.clear(false);
		}

		if (mAkResource != null && !mAkResource.isDisposed()) {
			if (mRecognizer != null) {
				mRecognizer.detach(mAkResource);
			}
			mAkResource.dispose();
		}

		if (mInput != null && !mInput.isDisposed()) {
			mInput.dispose();
		}

		if (mProfile != null && !mProfile.isDisposed()) {
			mProfile.dispose();
		}

		if (mUserSymbolCollector != null && !mUserSymbolCollector.isDisposed()) {
			mUserSymbolCollector.dispose();
		}

		if (mRecognizer != null && !mRecognizer.isDisposed()) {
			mRecognizer.dispose();
		}
	}
}
