/*
 * Buffers strokes given to addStroke as parallel x and y float arrays. recognize then packs them
 * into one int buffer with delimiter pairs, runs the native VIEQ_Recog on it, and splits the
 * returned text into alternates. initialize sets mbInitialized from VIEQ_Init's return code, and
 * recognize returns text only while that flag is set. close clears the flag and calls VIEQ_Close.
 * Every call to recognize empties the buffered strokes.
 */
package com.samsung.vip.engine;

import android.util.Log;

/**
 * Wrapper around the native library which handles handwriting recognition.
 */
public class HandwritingRecognizer extends VIRecognitionLib  {

	private static final String TAG = HandwritingRecognizer.class.getSimpleName();

	public final int initialize(String resourceDirPath) 
	{
		// A return of 0 counts as success. Any other code leaves mbInitialized false and is
		// returned to the caller.
		int ret = VIEQ_Init(resourceDirPath, 307200, 1600, 1200);
		
		if(ret == 0)
			mbInitialized = true;
		else
			mbInitialized = false;
		
		return ret;
	}


	public final synchronized void close() 
	{
		mbInitialized = false;
		VIEQ_Close();
	}


	public final synchronized String recognize()
	{
		String strRecognition[] = null;
		
		
		int nCntTotalPoints = 0;
		int nCntStrokes = mXstrokeList.size();
		for(int n = 0; n < nCntStrokes; n++) {
			// For example, strokes of 3 and 2 points give 4 + 3 = 7 entries, because each stroke
			// adds one delimiter.
			nCntTotalPoints += mXstrokeList.get(n).length + 1; //+1(delimiter mask)
		}
		// Adding the end mark gives 8 x,y pairs in that example, so nBuf holds 16 ints.
		int nCntBoundaries = nCntTotalPoints + 1; //extra (ending mask)
		
		int nBufLength = nCntBoundaries * 2;
		int[] nBuf = new int[nBufLength];
		int j = 0;
		for(int n = 0; n < nCntStrokes; n++) {
			int stroke_size = mXstrokeList.get(n).length;
			for(int i = 0; i < stroke_size; i++) {
				// The cast truncates each coordinate toward zero. Each y array is read up to its x
				// array's length, so it must be at least that long.
				nBuf[j++] = (int) mXstrokeList.get(n)[i]; 
				nBuf[j++] = (int) mYstrokeList.get(n)[i];
			}
			// Each stroke ends with the pair (65535, 0).
			nBuf[j++] = 65535;
			nBuf[j++] = 0;
		}
		// The pair (65535, 65535) ends the whole buffer.
		nBuf[j++] = 65535;
		nBuf[j++] = 65535;

		// The strokes are cleared before recognition runs, so they are discarded even when the
		// result is null.
		mXstrokeList.clear();
		mYstrokeList.clear();

		// run the recognition on the packed points and stroke delimiters
		String strResult = VIEQ_Recog(nBuf, nCntBoundaries);
		if (strResult == null)  {
			Log.e(TAG, "Output result is null!");
			return null;
		}

		// Get alternateSet as pre-processing
		if (mbInitialized) {
			int nNumAlternateSet = 0;
			int strResultLength = strResult.length();
			int i, nStart;
			// Each U+FFFF character ends one alternate, so counting them gives the array size.
			for ( i = 0 ; i < strResultLength ; i++ ) {
				if ( strResult.charAt(i) == '\uffff' ) {
					nNumAlternateSet++;
				}
			}

			if ( nNumAlternateSet != 0 ) {
				strRecognition = new String[nNumAlternateSet];
				int nPos = 0;
				for ( i = 0, nStart = 0 ; i < strResultLength ; i++ ) {
					if ( strResult.charAt(i) == '\uffff' ) {
						strRecognition[nPos] = strResult.substring(nStart, i);
						nPos++;
						nStart = i+1;
					}
				}
			}

			// Only the first alternate is returned. A result with no separator gives an empty
			// string.
			if( strRecognition != null && strRecognition.length > 0 )
				return strRecognition[0];
			else
				return "";
		}

		// Reached when recognition ran without a successful initialize, or after close.
		return null;
	}


	public final synchronized void addStroke(float[] nX, float[] nY) 
	{
		// The x and y arrays go into parallel lists, so the same index picks both halves of a
		// stroke.
		mXstrokeList.add(nX);
		mYstrokeList.add(nY);
	}
}
