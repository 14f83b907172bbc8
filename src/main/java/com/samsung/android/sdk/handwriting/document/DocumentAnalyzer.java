package com.samsung.android.sdk.handwriting.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.handwriting.GSIMLogger;
import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.document.impl.DocumentAnalyzerLib;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;
import com.samsung.android.sdk.handwriting.document.sdl.DocumentAnalyzerLibSdl;

import java.util.ArrayList;

/**
 * This class provides method to identify type of document according to its strokes.
 */

public final class DocumentAnalyzer {
    /**
     * Picks the framework or SDK engine at construction. Callers must call initialize before
     * addStroke or analyze.
     */
    final static String TAG = DocumentAnalyzer.class.getSimpleName();
    public final static int STATUS_SUCCESS = 0;
    public final static int STATUS_FAILURE_INTERNAL_ERROR = 1;

    /**
     * What a group of strokes holds; NONE where there is no such group.
     */
    public enum GroupType {
        TEXT, NON_TEXT, NONE
    }
    private Context mContext;
    boolean mIsProcessing = false;
    private boolean mIsInitialized = false;
    boolean mIsDestroyed = false;
    DocumentAnalyzerInterface mAnalyzer = null;

    /**
     * Creates a new instance of the analyzer using specified Recognizer SDK.
     * @param sdk Recognizer SDK.
     */
    @SuppressWarnings("static-access")
    @SuppressLint("NewApi")
    public DocumentAnalyzer(Recognizer sdk) {
        // Prefers the framework engine and falls back to the SDK engine. It throws if the
        // Recognizer is not initialized or neither engine is available.
        if (sdk == null || !sdk.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Document Analyzer has not been initialized");
        }
        GSIMLogger.init(sdk.getContext());
        if (sdk.isSDLAvailable()) {
            Log.d(TAG, "Document analyzer in framework starts");
            mAnalyzer = new DocumentAnalyzerLibSdl(sdk.getContext());
        } else if (sdk.isSDKAvailable()) {
            Log.d(TAG, "Document analyzer in sdk starts");
            mAnalyzer = new DocumentAnalyzerLib(sdk.getContext());
        } else {
            throw new UninitializedException("Document Analyzer is not available");
        }
    }

    /**
     * Creates a new instance of the analyzer on the Recognizer SDK initialized with the context.
     * @param context The context of the application.
     */
    public DocumentAnalyzer(Context context) {
        this(newRecognizer(context));
    }

    private static Recognizer newRecognizer(Context context) {
        Recognizer sdk = new Recognizer();
        sdk.initialize(context);
        return sdk;
    }

    @SuppressLint("NewApi")
    public DocumentAnalyzer(Recognizer sdk, boolean useFramework) {
        if (sdk == null || !sdk.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Document Analyzer has not been initialized");
        }
        Log.d(TAG, "framework library use = " + useFramework);
        GSIMLogger.init(sdk.getContext());
        // The engine is not swapped: if the requested one is unavailable, this throws even when
        // the other exists.
        if (useFramework && sdk.isSDLAvailable()) {
            Log.d(TAG, "Document analyzer in framework starts");
            mAnalyzer = new DocumentAnalyzerLibSdl(sdk.getContext());
        } else if (!useFramework && sdk.isSDKAvailable()) {
            Log.d(TAG, "Document analyzer in sdk starts");
            mAnalyzer = new DocumentAnalyzerLib(sdk.getContext());
        } else {
            throw new UninitializedException("Document Analyzer is not available");
        }
    }

    @SuppressWarnings("unused")
    private static DocumentAnalyzer create(Recognizer sdk, boolean useFramework) {
        return new DocumentAnalyzer(sdk, useFramework);
    }


    /**
     * @return 1 for the SDK engine, 2 for the framework engine, 0 otherwise.
     */
    public final int getTypeOfEngineIstance() {
        int type = 0;
        if (mAnalyzer != null) {
            if (mAnalyzer instanceof DocumentAnalyzerLib) {
                type = 1;
            } else if (mAnalyzer instanceof DocumentAnalyzerLibSdl) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * Destroys the analyzer and releases underlying resources.
     */
    public final synchronized void close() {
        // While analyze is running, destruction is deferred. analyze checks the flag and destroys
        // the engine when it finishes.
        if (mIsProcessing) {
            Log.d(TAG, "Document analyzer is running");
            mIsDestroyed = true;
        } else {
            mAnalyzer.destroy();
            Log.d(TAG, "Document analyzer closed");
        }

    }


    /**
     * Initializes the analyzer.
     * @param width The width of the canvas.
     * @param height The height of the canvas.
     * @param lang Language.
     */

    public final void initialize(int width, int height, String lang) {
        Log.d(TAG, "initialize with width = " + width + ", height = " + height + ", language = " + lang);
        mAnalyzer.init(width, height, lang);
        mIsInitialized = true;
    }

    
    /**
     * Adds stroke to the target document.
     * @param x_data X point data in the stroke. 
     * @param y_data Y point data in the stroke. 
     */
    public final void addStroke(float[] x_data, float[] y_data) {
        if (!mIsInitialized) {
            throw new UninitializedException("Analyzer is not initialized");
        }

        // Only emptiness is checked. x_data and y_data may differ in length here.
        if (x_data == null || x_data.length <= 0) {
            throw new IllegalArgumentException("stroke x point data is invalid");
        }

        if (y_data == null || y_data.length <= 0) {
            throw new IllegalArgumentException("stroke y point data is invalid");
        }
        mAnalyzer.addStroke(x_data, y_data);
    }

    /**
     * Clear all strokes in the document.
     */
    public final void clearStrokes() {
        mAnalyzer.clearStrokes();
    }


    /**
     * Analysis the document asynchronously.<br>
     * <p>The listener will be notified after the processing is completed.</p>
     *
     * @param listener AnalysisListener for receiving the result of the analysis.
     */
    public final void requestAnalysis(DocumentAnalyzer$AnalysisListener listener) {
        Log.d(TAG, "Async mode analyzing");
        if (!mIsInitialized) {
            throw new UninitializedException("Analyzer is not initialized");
        }
        // The listener runs on the new thread, not the caller's thread, and receives null if
        // analysis fails.
        new Thread() {
            @Override
            public void run() {
                DocumentAnalyzer$Result result = analyze();
                listener.onResult(result);
            }
        }.start();
    }

    /**
     * Analysis the document.
     *
     * @return Result of analysis
     */
    @SuppressLint("NewApi")
    public final DocumentAnalyzer$Result analyze() {
        int test = 0;
        // Only the upper bounds at indices 1 to 5 are used. Counts up to 50 fall into the first
        // bucket.
        int[] stroke_chk = { 10, 50, 100, 200, 500, 1000 };
        Log.d(TAG, "Sync mode analyzing");
        DocumentAnalyzer$Result result = null;
        int stroke_count = 0;
        if (!mIsInitialized) {
            throw new UninitializedException("Analyzer is not initialized");
        }
        try {
            // The flag is cleared when the engine returns or throws.
            synchronized (this) {
                mIsProcessing = true;
            }
            DocumentAnalyzerInterface.ResultInterface ret = mAnalyzer.analyze();
            boolean destroyed;
            synchronized (this) {
                mIsProcessing = false;
                destroyed = mIsDestroyed;
                // A close requested during analysis destroys the engine now, and null is returned
                // instead of a result.
                if (destroyed) {
                    Log.d(TAG, "delayed destroy...");
                    close();
                }
            }
            if (!destroyed) {
                // The stroke total is the sum of all group sizes. For example, groups of 30 and 40
                // strokes give 70, which is logged as bucket 100.
                for (int i = 0; i < ret.getGroupCount(); i++) {
                    ArrayList<Integer> intList = ret.getGroupStrokes(i);
                    stroke_count += intList.size();
                }

                if (stroke_count <= stroke_chk[1])
                    test = 50;
                else if (stroke_count <= stroke_chk[2])
                    test = 100;
                else if (stroke_count <= stroke_chk[3])
                    test = 200;
                else if (stroke_count <= stroke_chk[4])
                    test = 500;
                else if (stroke_count <= stroke_chk[5])
                    test = 1000;
                else
                    test = 10000;

                GSIMLogger.insertLog("DS", String.valueOf(test));

                result = new DocumentAnalyzer$Result(ret);
            }

        } catch (Exception e) {
            // Any failure is swallowed, and the caller gets null.
            e.printStackTrace();
            synchronized (this) {
                if (mIsProcessing) {
                    mIsProcessing = false;
                    if (mIsDestroyed) {
                        close();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Cancels ongoing recognition.
     */
    public final void cancel() {
        mAnalyzer.cancel();
    }

}
