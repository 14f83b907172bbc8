/*
 * Wraps a native symbol-finding engine. The constructor loads the native library and keeps the
 * handle from VISF_Init, and every later native call receives that handle. Callers add strokes
 * with addStroke, then call run, which fills res, resCnt and the two per-symbol stroke index lists
 * and then clears the engine's strokes. close releases the handle. run only appends to the index
 * lists, so whoever reads them must clear them before the next run.
 */
package com.samsung.android.sdk.handwriting.symbol.impl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.common.samsung.HwrLibraryLoader;

import java.util.ArrayList;

public class SymbolFinderInternal {
    /**
     * Native handle returned by VISF_Init and passed to every native call; set to 0 by close.
     */
    public long engine;
    /**
     * Filled by run with one start index and one end index per character of res, in matching
     * order.
     */
    public ArrayList<Integer> mStartStrokeIndex = new ArrayList<Integer>();
    public ArrayList<Integer> mEndStrokeIndex = new ArrayList<Integer>();
    public int resCnt;
    /**
     * Recognized text with one character per found symbol; resCnt holds its length.
     */
    public String res;

    public SymbolFinderInternal(Context context) {
        try {
            if(!HwrLibraryLoader.loadLibrary(context, "SDKRecognitionSFSymbol"))
            {
                throw new UninitializedException("Failed to load library");
            }
        } catch (Exception e) {
            // Load failures are logged and rethrown, so VISF_Init is not called without the library.
            Log.e("SymbolFinderInternal", "LoadLibrary Failure: " + e.getMessage());
            throw e;
        }
        engine = VISF_Init();
    }

    public void addStroke(float[] x, float[] y) {
        // Interleaved x/y points as shorts, terminated by a (-1, -1) pair
        int cnt = 0;
        // Two shorts per point plus the terminator pair, e.g. 3 points give 3*2+2 = 8 slots and
        // cnt ends at 8; the casts drop any fractional part of each coordinate.
        short[] sX = new short[x.length * 2 + 2];
        for (int i = 0; i < x.length; i++) {
            sX[cnt++] = (short) x[i];
            sX[cnt++] = (short) y[i];
        }
        sX[cnt++] = -1;
        sX[cnt++] = -1;
        VISF_Add_Stroke(engine, sX, cnt);
    }

    public void clear() {
        VISF_Clear(engine);
    }

    public void run() {
        res = VISF_Recog(engine);
        resCnt = res.length();

        for (int i = 0; i < resCnt; i++) {
            // Stroke indices are read per result position from the engine before clear() resets
            // it.
            mStartStrokeIndex.add(VISF_Get_Start_Index(engine, i));
            mEndStrokeIndex.add(VISF_Get_End_Index(engine, i));
        }
        // Clearing after each recognition means the next run only sees strokes added after this
        // one.
        clear();
    }

    public void close() {
        VISF_Close(engine);
        engine = 0;
    }

    private native long VISF_Init();

    private native String VISF_Recog(long engine);

    private native void VISF_Clear(long engine);

    private native int VISF_Add_Stroke(long engine, short[] stroke_coord, int ycnt);

    private native void VISF_Close(long engine);

    private native int VISF_Get_Start_Index(long engine, int resIdx);

    private native int VISF_Get_End_Index(long engine, int resIdx);
}
