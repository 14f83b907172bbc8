/*
 * Wraps a native library that turns a bitmap into traced line, word, stroke and point data, and
 * that can binarize a bitmap into a new RGB image. The library is loaded once per process through
 * a static flag, and every native entry point first checks that flag. trajectoryImage clears the
 * shared TrajectoryData and runs the native trace. The add methods build a line, word, stroke and
 * point hierarchy addressed by index. A volatile cancel flag, set by trajectoryCancel, lets an
 * in-progress run or pixel conversion stop and discard its output. A text-extraction model is
 * copied from assets to external storage before the native side loads it.
 */
package com.cylazo.trajectory;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.util.Log;

import com.cylazo.trajectory.result.TrajectoryData;
import com.cylazo.trajectory.result.TrajectoryLine;
import com.cylazo.trajectory.result.TrajectoryStroke;
import com.cylazo.trajectory.result.TrajectoryWord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class DioTrajectory {
    
    /**
     * Result codes returned by trajectoryImage; the Java code itself only produces OK,
     * ERR_NOT_FOUND_LIBRARY, ERR_INVALID_IMG and CANCEL, and any other value comes straight from
     * the native trajectory call.
     */
    public static final int TRAJECTORY_RESULT_OK            		=  0;
    public static final int TRAJECTORY_RESULT_ERR_CC_EXCEED 		=  1;
    public static final int TRAJECTORY_RESULT_ERR_INVALID_IMG 	    =  2;
    public static final int TRAJECTORY_RESULT_ERR_LICENSE   		=  3;
    public static final int TRAJECTORY_RESULT_ERR_NOT_FOUND_LINE    =  4;
    public static final int TRAJECTORY_RESULT_CHANGE_TO_IMAGEMODE   = 5;
    public static final int TRAJECTORY_RESULT_CANCEL   		        = 6;
    public static final int TRAJECTORY_RESULT_LOW_MEMORY            = 7;
	public static final int TRAJECTORY_RESULT_ERR_NOT_FOUND_LIBRARY = 8;

    /**
     * Static, so it is shared by all instances; once it is true, neither loadLibrary overload
     * tries to load again.
     */
    private static boolean mIsLibraryLoadSuccess = false;
	
	private DioTrajectory.OnProgressListener mOnProgressListener;
    
    private TrajectoryData mTrajectoryData = new TrajectoryData();
    /**
     * Volatile so that a write from trajectoryCancel on another thread is seen by the thread
     * running a trace or a pixel conversion.
     */
    private volatile boolean mTrajectoryCancle = false;
	/**
	 * True only after the model assets were copied and the native load was invoked; passed to
	 * binarization as its model switch.
	 */
	private boolean mIsLoad_model     = false;


    /**
     * Appends the file name to the given directory, so "/some/dir" becomes
     * "/some/dir/libDioTrajectory.so"; on failure the flag stays false, so a later call may retry.
     */
    public static boolean loadLibrary( String libPath )
    {
        if( !mIsLibraryLoadSuccess )
        {
            libPath = libPath + "/libDioTrajectory.so";
            try
            {
                System.load( libPath );
                mIsLibraryLoadSuccess = true;
            }
            catch( UnsatisfiedLinkError e )
            {
                mIsLibraryLoadSuccess = false;
            }
        }
        return mIsLibraryLoadSuccess;
    }

    /**
     * Resolves the name through the platform library search path, where "DioTrajectory" maps to
     * libDioTrajectory.so.
     */
    public static boolean loadLibrary()
    {
        if( !mIsLibraryLoadSuccess )
        {
            try
            {
                System.loadLibrary( "DioTrajectory" );
                mIsLibraryLoadSuccess = true;
            }
            catch( UnsatisfiedLinkError e )
            {
                mIsLibraryLoadSuccess = false;
            }
        }
        return mIsLibraryLoadSuccess;
    }
    
    /**
     * Returns the live instance, whose contents are cleared by the next trace run.
     */
    public TrajectoryData getTrajectoryData()
    {
        return mTrajectoryData;
    }

    public TrajectoryLine getTrajectoryLine(int Idx)
    {
        return mTrajectoryData.getLine(Idx);
    }

    public int getTrajectoryLineCount()
    {
        return mTrajectoryData.getLineCount();
    }

    public int getTrajectoryTotalLineCount()
    {
        return mTrajectoryData.getTotalLineCount();
    }
	  
    public void addTrajectoryLine(int left, int top, int right, int bottom, int strokeWidth)
    {
        TrajectoryLine line = new TrajectoryLine();
        line.setRect(left, top, right, bottom);
        line.setStrokeWidth(strokeWidth);
        mTrajectoryData.addLine(line);
    }


    /**
     * If no line is returned for lineIdx, the word is built but silently dropped.
     */
    public void addTrajectoryWord(int lineIdx, int left, int top, int right, int bottom, int red, int green, int blue, int strokeWidth)
    {
        TrajectoryWord word = new TrajectoryWord();
        word.setRect(left, top, right, bottom);
        word.setColor(red, green, blue);
        word.setStrokeWidth(strokeWidth);

        TrajectoryLine line = mTrajectoryData.getLine(lineIdx);
        if( line != null )
        line.addWord(word);
    }

    /**
     * strokeScale is stored as the stroke's pressure; the stroke is attached only when both the
     * line and the word at the given indexes are found.
     */
    public void addTrajectoryStroke(int lineIdx, int wordIdx, int red, int green, int blue, int strokeWidth, float strokeScale)
    {
        TrajectoryStroke stroke = new TrajectoryStroke();
        stroke.setColor(red, green, blue);
        stroke.setStrokeWidth(strokeWidth);
        stroke.setPressure(strokeScale);

        TrajectoryLine line = mTrajectoryData.getLine(lineIdx);
        if( line != null )
        {
            TrajectoryWord word = line.getWord(wordIdx);
            if( word != null )
                word.addStroke(stroke);
        }
    }

    /**
     * The point and its pressure are appended together, so within this path the n-th point and the
     * n-th pressure value belong to each other.
     */
    public void addTrajectoryStrokePoint(int lineIdx, int wordIdx, int strokeIdx, int x, int y, float pressure)
    {
        TrajectoryLine line = mTrajectoryData.getLine(lineIdx);
        if( line != null )
        {
            TrajectoryWord word = line.getWord(wordIdx);
            if( word != null )
            {
                TrajectoryStroke stroke = word.getStroke(strokeIdx);
                if( stroke != null )
                {
                    stroke.addPoint(new Point(x, y));
                    stroke.addPressure(pressure);
                }
            }
        }
    }
    
    /**
     * Checks run in order: library loaded, then a usable bitmap with positive width and height;
     * otherwise the native result is returned unless a cancel arrived during the run.
     */
    public int trajectoryImage(Bitmap bitmap, int width, int height, boolean bUseRecover, int Param1, int Param2) {
        int trajectoryResult = TRAJECTORY_RESULT_OK;
        
        if (!mIsLibraryLoadSuccess) { 
            trajectoryResult =  TRAJECTORY_RESULT_ERR_NOT_FOUND_LIBRARY;
        }
        else if( bitmap != null && !bitmap.isRecycled() && width > 0 && height > 0 ) {
            // Resets the flag so that a cancel left over from an earlier run does not mark this
            // one as cancelled.
            mTrajectoryCancle = false;
    
            mTrajectoryData.clear();
            trajectoryResult = trajectory(bitmap, width, height, bUseRecover, false, Param1, Param2);

            // A cancel during the native call throws away the partial data and reports CANCEL
            // instead of the native result.
            if (mTrajectoryCancle) {
                mTrajectoryData.clear();
                trajectoryResult = TRAJECTORY_RESULT_CANCEL;
            }
            mTrajectoryCancle = false;
        } else {
            trajectoryResult = TRAJECTORY_RESULT_ERR_INVALID_IMG;
        }
        return trajectoryResult;
    }
    
    // True only for dates before September 2014.
    @SuppressWarnings("unused")
    private boolean validateCheck() {
    	Calendar cal = Calendar.getInstance();
    	int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        if( year == 2014 && month < 8 ) {
        	return true;
        }
    	return false;
    }
	
	/**
	 * Returns null when the library is missing, the bitmap is unusable, the native step fails, or
	 * a cancel arrives during pixel conversion.
	 */
	public Bitmap getBinarizationBitmap( Bitmap bitmap, int[] bgColor, int nBlockSize, double dConstant, boolean bUseRecover ) {
        if (!mIsLibraryLoadSuccess) { 
            return null;
        }

        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
    
        mTrajectoryCancle = false;
    
    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();
    	int n = w * h;
        // Three bytes per pixel in R, G, B order; a 100x50 bitmap gives 5000 pixels and 15000
        // bytes.
        byte[] rgbData = new byte[n * 3];
        if (nBlockSize <= 0) {
            nBlockSize = 1;
        }
        
        // Forces an odd block size: 4 becomes 5, 7 stays 7, and 0 or a negative value becomes 1.
        nBlockSize |= 1;
        
        // Only logs; binarization still runs, with the model switch set to false.
        if (!mIsLoad_model) {
            Log.e("tag", "Failed to load model file");
        }
        
        if (binarization(bitmap, w, h, rgbData, bgColor, nBlockSize, dConstant, bUseRecover, mIsLoad_model, false) == false) {
        	return null;
        }
        
    	int[] pixels = new int[n];
    	// The cancel flag is checked for each pixel, so a cancel ends the conversion with null and
    	// clears the flag for the next call.
    	for (int i = 0; i < n; i++) {
            if (mTrajectoryCancle) {
                mTrajectoryCancle = false;
                return null;
            }
    	    int index = 3 * i;
    	    // Masking with 0xFF turns the signed byte into 0..255, so a stored byte of -1 becomes
    	    // channel value 255.
    	    pixels[i] = Color.argb(255, (int)rgbData[index] & 0xFF, (int)rgbData[index+1] & 0xFF, (int)rgbData[index+2] & 0xFF);
    	}
    							
    	return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
    
	
    public void setOnProgressListener(DioTrajectory.OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    /**
     * The progress value is dropped when no listener is set.
     */
    protected void progressChangedCallback(float progress) {
        if (mOnProgressListener != null) {
            mOnProgressListener.onProgress(progress);
        }
    }
    
    /**
     * Sets the total line count separately from the lines actually added, so
     * getTrajectoryTotalLineCount and getTrajectoryLineCount can differ.
     */
    protected void setTrajectoryLineCount(int nCount) {
    	mTrajectoryData.setTotalLineCount(nCount);
    }

    /**
     * Signals the native side to stop and raises the Java flag; it does nothing if the library is
     * not loaded.
     */
    public void trajectoryCancel() {
        if (mIsLibraryLoadSuccess) {
            setDioTrajectoryCancel();
            mTrajectoryCancle = true;
        }
    }
    
    /**
     * Copies the assets "boost_char" and "boost_groups" from the asset root into trajectory/model
     * under external storage, in 1024-byte chunks. It returns true only if both were found and
     * copied, and the first IOException ends it with false.
     */
    private boolean copyModel_from_Assets(AssetManager mgr) {
        
        String[] list;
        
        try {
            list = mgr.list("");
        } catch (IOException e) {
            
            Log.e("tag", "Failed to get asset file list.", e);
            return false;
        }
        
        boolean check_char = false, check_group = false;
        for(String filename : list) {
            
            if (filename.equals("boost_char") || filename.equals("boost_groups")) {

                InputStream in = null;
                OutputStream output = null;
                try {
                    in = mgr.open(filename);
                                
                    File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/trajectory/model");
                    sdDir.mkdirs();                
                                
                    File     outFile = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "/trajectory/model", filename);
                    output = new FileOutputStream( outFile );
                           
                    byte[] buffer = new byte[ 1024 ];    
                    int length;                    
                   
                    while( true ) {
                    
                        length = in.read( buffer );             
                        if( length == -1 ) { break; }                
                       
                        output.write( buffer, 0, length );                
                    }    
                   
                    in.close();    
                    output.flush();    
                    output.close();
                    
                    // The else branch can only mean boost_groups, because the enclosing check
                    // admits just these two names.
                    if( filename.equals("boost_char") ) check_char = true;
                    else                                check_group = true;
                
                } catch(IOException e) {

                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                    try { if (in != null) in.close(); } catch (IOException ignored) { }
                    try { if (output != null) output.close(); } catch (IOException ignored) { }
                    return false;
                }
            }           
        }
        
        // Either asset missing from the list leaves its flag false, and the copy counts as failed.
        if(check_char == false || check_group == false){
            
            return false;
        }
        
    	return true;   	
    }    
 
    /**
     * A model that is already loaded is reported as loaded without copying again; the native load
     * runs only after a successful copy.
     */
    public boolean loadTextExtractionModel(AssetManager mgr) {        
        
        if (!mIsLibraryLoadSuccess) { 
            return false;    
        }
                
        if( mIsLoad_model ){
        	return mIsLoad_model;
        }

        mIsLoad_model = copyModel_from_Assets(mgr);
        if(mIsLoad_model) {
        	cloadTextExtractionModel();
        }
        
        return mIsLoad_model;
    }    
    
    /**
     * Clearing the flag means the next loadTextExtractionModel copies the assets and loads the
     * model again.
     */
    public void releaseTextExtractionModel() {   
        
        if (mIsLibraryLoadSuccess) {
            creleaseTextExtractionModel();
            mIsLoad_model = false;
        }
    } 
    
    /**
     * Same flow as trajectoryImage, except the native trace is told to run in word-trace mode.
     */
    private int trajectoryImageForWordTrace(Bitmap bitmap, int width, int height, boolean bUseRecover, int Param1, int Param2) {
        int trajectoryResult = TRAJECTORY_RESULT_OK;
        
        if (!mIsLibraryLoadSuccess) { 
            trajectoryResult =  TRAJECTORY_RESULT_ERR_NOT_FOUND_LIBRARY;
        }
        else if( bitmap != null && !bitmap.isRecycled() && width > 0 && height > 0 ) {
            mTrajectoryCancle = false;

            mTrajectoryData.clear();
            trajectoryResult = trajectory(bitmap, width, height, bUseRecover, true, Param1, Param2);

            if (mTrajectoryCancle) {
                mTrajectoryData.clear();
                trajectoryResult = TRAJECTORY_RESULT_CANCEL;
            }
            mTrajectoryCancle = false;
        } else {
            trajectoryResult = TRAJECTORY_RESULT_ERR_INVALID_IMG;
        }
        return trajectoryResult;
    }

	/**
	 * Same flow as getBinarizationBitmap, except the native binarization receives true for its
	 * word-trace flag.
	 */
	private Bitmap getBinarizationBitmapForWordTrace( Bitmap bitmap, int[] bgColor, int nBlockSize, double dConstant, boolean bUseRecover ) {
        if (!mIsLibraryLoadSuccess) { 
            return null;
        }

        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }

        mTrajectoryCancle = false;

    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();
    	int n = w * h;

    	byte[] rgbData = new byte[n * 3];
    	if (nBlockSize <= 0) {
    	    nBlockSize = 1;
    	}
    	nBlockSize |= 1;

        if (!mIsLoad_model) {
            Log.e("tag", "Failed to load model file");
        }

		if (binarization(bitmap, w, h, rgbData, bgColor, nBlockSize, dConstant, bUseRecover, mIsLoad_model, true) == false) {
        return null;
    }

        int[] pixels = new int[n];
    	for (int i=0; i<n; i++) {
            if (mTrajectoryCancle) {
                mTrajectoryCancle = false;
                return null;
            }
    	    int index = 3 * i;
    	    pixels[i] = Color.argb(255, (int)rgbData[index] & 0xFF, (int)rgbData[index+1] & 0xFF, (int)rgbData[index+2] & 0xFF);
    	}

    	return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
	
    private native int trajectory( Bitmap bitmap, int width, int height, boolean bUseRecover, boolean bWordTrace, int Param1, int Param2 );
    private native boolean binarization(final Bitmap bitmap, int w, int h, byte[] rgbData, int[] bgColor, int nBlockSize, double dConstant, boolean bUseRecover, boolean mPlusModule, boolean bWordTrace);    
    private native void setDioTrajectoryCancel();
    
    private native void cloadTextExtractionModel();
    private native void creleaseTextExtractionModel();    
    
    /**
     * Receives the values passed to progressChangedCallback, on the thread that calls it.
     */
    public interface OnProgressListener {
        public void onProgress(float f);
    }
}
