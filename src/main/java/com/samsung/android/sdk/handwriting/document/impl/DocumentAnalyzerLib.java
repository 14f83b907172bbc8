/*
 * Runs handwriting document analysis through DLAClassifier. init loads the native library and
 * builds the classifier from model bytes read from the app's assets, addStroke feeds coordinate
 * strokes to it, and analyze turns its group tree into a DocumentAnalyzerLib$ResultImpl. destroy
 * disposes the classifier and releases the library. Every stroke and analysis call goes through
 * mDLAClassifier, so init must succeed before them, or they fail with a NullPointerException.
 */
package com.samsung.android.sdk.handwriting.document.impl;

import android.content.Context;

import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.common.HwrDataManager;
import com.samsung.android.sdk.handwriting.common.samsung.HwrConfig;
import com.samsung.android.sdk.handwriting.common.samsung.HwrLibraryLoader;
import com.samsung.android.sdk.handwriting.document.impl.tools.DLAClassifier;
import com.samsung.android.sdk.handwriting.document.impl.tools.DLAClassifier$ErrorCode;
import com.samsung.android.sdk.handwriting.document.impl.tools.Group;
import com.samsung.android.sdk.handwriting.document.impl.tools.Stroke;
import com.samsung.android.sdk.handwriting.document.interfaces.DocumentAnalyzerInterface;

public class DocumentAnalyzerLib implements DocumentAnalyzerInterface {

    private static final String NATIVE_LIBRARY_NAME = "SDKRecognitionDocument";

    public static final String HWRDB_DIR_DOCUMENT = "hwrdb_document";
    public static final String HWRDB_NAME_DOCUMENT = "model.bin";
    
    private final Context mContext;	
	
    /**
     * Stays null until init succeeds.
     */
    private DLAClassifier mDLAClassifier = null;

    public DocumentAnalyzerLib(Context context) {
        mContext = context;
    }

    @Override
    public void init(int mode, int maxProcessorNum, String engine) {
        // A load failure stops init with UninitializedException before any model is read.
        if(!HwrLibraryLoader.loadLibrary(mContext, NATIVE_LIBRARY_NAME)) {  
           throw new UninitializedException("Failed to load library");
        }
         
        HwrDataManager db = new HwrDataManager(mContext);
        // The asset path is hwrdb_document, then HwrConfig.FILE_SEPARATOR, then model.bin; the
        // bytes go to the in-memory variant of DLAClassifier.init.
        byte[] modelBinPath = db.getAssetFile(HWRDB_DIR_DOCUMENT + HwrConfig.FILE_SEPARATOR + HWRDB_NAME_DOCUMENT);
       
        mDLAClassifier = DLAClassifier.init(modelBinPath);      
        // DLAClassifier.init returns null when it gets a zero handle, so this is where a bad or
        // unreadable model surfaces.
        if( mDLAClassifier == null ){		            
            throw new NullPointerException("Cannot initialize DLA. Should not be null");
        }
        
    }

    @Override
    public void destroy() {
    	if (mDLAClassifier != null) {
    	    mDLAClassifier.dispose();
    	}
        // The library is released even when no classifier was built.
        HwrLibraryLoader.releaseLibrary(mContext, NATIVE_LIBRARY_NAME);
    }

    @Override
    public void cancel() {
    }    

    @Override
    public void addStroke(float[] x, float[] y) {
    	
    	if (x == null || y == null) {
            throw new NullPointerException( "invalid x coordinate array: null is not allowed");    
    	}
    	if (x.length != y.length) {
    		throw new IllegalArgumentException( "invalid x and y coordinate arrays: must have the same length");
    	}
    	
       // Pressure, tilt and time arrays are zero-filled by Java's array defaults and match x's
       // length, because Stroke rejects extra arrays whose length differs from its coordinates.
       // addXY must run before the other setters, since they read x.
       float[] p = new float[x.length]; 
       float[] tilt = new float[x.length];
       long[] t = new long[x.length];
       Stroke Stroke = new Stroke();
       Stroke.addXY(x, y);
       Stroke.addPressure(p);
       Stroke.addTilt(tilt);
       Stroke.addTimeStamp(t);
       mDLAClassifier.addStroke(Stroke);
       
    }

    @Override
    public void clearStrokes() {
      	mDLAClassifier.reset(true);     
    }

    @Override
    public DocumentAnalyzerInterface.ResultInterface analyze() {

        // Analyze the collected strokes
    	int result = mDLAClassifier.analyze(true);
    	Group group = mDLAClassifier.getResult();
        // Either a failure code or a missing root group yields an empty result with zero groups
        // instead of an exception.
        if ( result == DLAClassifier$ErrorCode.EC_SUCCESS.ordinal() && group != null) {
            return new DocumentAnalyzerLib$ResultImpl(group);
        } else {
            return new DocumentAnalyzerLib$ResultImpl();
        }
    }
}
