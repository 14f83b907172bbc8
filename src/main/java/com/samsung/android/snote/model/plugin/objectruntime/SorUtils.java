/*
 * Static helpers for the object runtime: they size and place a bitmap's default rectangle on the
 * note canvas, map rectangles from view to page coordinates, turn display rotation into degrees,
 * rotate screenshots and read screen, canvas and multi-window sizes. Canvas-dependent helpers
 * create a fresh Note and read zoom, pan, frame start or size from its canvas helper, so every
 * result reflects that helper's state at call time. The rest work only from the Context, window
 * manager or bitmap passed in.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectUtil;

public final class SorUtils{
	/**
	 * Private so the class, which holds only static members, cannot be instantiated.
	 */
	private SorUtils() {
	}

	private static final String TAG = "SorUtils";
	public static final String PACKAGE_NAME_SNOTE = "com.samsung.android.snote";

	public static void recycleBitmap(Bitmap image)
	{
		// Null and already-recycled bitmaps are skipped, so repeated calls on the same bitmap do
		// nothing after the first.
		if (image != null) {
			if (!image.isRecycled()) {
				image.recycle();
			}
		}
	}

	public static String createName(long dateTaken) {
		// The name has one-second resolution, so two recordings taken within the same second get
		// the same name.
		return DateFormat.format("yyyyMMdd_kkmmss", dateTaken).toString() + ".mp4";
	}
	
	public static RectF convertRectToRectF(Rect rect)
	{
		return new RectF(rect.left, rect.top, rect.right, rect.bottom);
	}
    
	/**
     * Returns a rectangle centered on the canvas, sized for the bitmap at the current zoom.
     * @param context Context used to query the screen size.
     * @param bitmap Bitmap whose proportions define the rectangle.
     * @return The default rectangle for the bitmap.
     */
    public static RectF getDefaultRect(Context context, Bitmap bitmap) {
		// The rectangle fits inside a box whose half-size is a quarter of the shorter screen side
		// times the zoom, keeps the bitmap's aspect ratio and is centred on the canvas; when that
		// box would exceed the zoomed bitmap on both axes, the bitmap's own zoomed size is used
		// instead.
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		
		
		Note note = new Note();

		// get zooming info
		float zoomRatio = note.getCanvasHelper().getZoomRatio();
		// A zero or negative zoom is treated as 1 so the box is not collapsed or mirrored.
		if(zoomRatio <= 0) zoomRatio = 1;
		
		Point sizeRealCanvas = SorUtils.getSizeBaseOnCanvas(context);  //logical + zoom  	
			
		//check portrait or landscape
		Point sizeScreen = SorUtils.getSizefromService(context);
		
		// get base radius
		int nBoxRadius = 0;
		// For a 1080x1920 screen the shorter side is 1080, giving a radius of 270; at zoom 2 it
		// becomes 540.
		if(sizeScreen.x > sizeScreen.y)
			nBoxRadius = sizeScreen.y/4;
		else
			nBoxRadius =  sizeScreen.x/4 ;
		
		// apply zooming
		nBoxRadius = (int) (nBoxRadius * zoomRatio);
		
		int nCenterX = sizeRealCanvas.x/2;
		int nCenterY = sizeRealCanvas.y/2;

					
		//apply difference base on ratio of width/hight   			
		RectF calcRect;    	
		if (width <= height) {
			// Integer arithmetic truncates; with radius 540 and a 400x200 bitmap the other branch
			// gives half-height 540*200/400 = 270, a 1080x540 box.
			calcRect = new RectF(nCenterX - nBoxRadius * width / height, nCenterY - nBoxRadius,
					nCenterX + nBoxRadius * width / height, nCenterY + nBoxRadius);
		} else {
			calcRect = new RectF(nCenterX - nBoxRadius, nCenterY - nBoxRadius * height / width,
					nCenterX + nBoxRadius, nCenterY + nBoxRadius * height / width);
		}
		
		 //apply zoomratio for bitmap    	
    	if(calcRect.width() > width*zoomRatio && calcRect.height() > height*zoomRatio)
    	{
			// width / 2 is integer division before the float multiply, so an odd width loses half
			// a pixel; in the 400x200, zoom 2 example the 1080x540 box exceeds 800x400 and is
			// replaced by 800x400.
			calcRect.left = nCenterX - Math.round(width / 2 * zoomRatio);
    		calcRect.top = nCenterY - Math.round(height / 2 * zoomRatio);
    		calcRect.right = nCenterX + Math.round(width / 2 * zoomRatio);
    		calcRect.bottom = nCenterY + Math.round(height / 2 * zoomRatio);
    	}
		
		if (calcRect.top < 0) {
			calcRect.offsetTo(calcRect.left, 0);
		}
		
		if (calcRect.left < 0) {
			calcRect.offsetTo(0, Math.abs(calcRect.top));
		}
		
		return calcRect;
	}
	
	
	/**
     * Returns the name of the file by removing the suffix included in the filename.
     *
     * @param fileName File name to process
     * @return File name without suffix.
     */
    
    public static String removeFileExtension(String fileName) 
    {
    	if(fileName == null)
    		return null;

        // Only the last dot is cut, so "archive.tar.gz" becomes "archive.tar"; names without a dot
        // are returned unchanged.
        int pos = fileName.lastIndexOf(".");

        if (pos != -1) {
            fileName = fileName.substring(0, pos);
        }
        return fileName;
    }
    
    
    public static boolean isRectInsideCanvas(Context context, RectF rectNew){
    	boolean bReturn = false;
    	// Bounds are the page document size; left and top must be non-negative and within it.
    	Point pointToArrage = new Point(ObjectUtil.getSizeBaseOnPageDoc(context));
    	
    	// Right and bottom are floored first, so an overshoot below one pixel still counts as
    	// inside; right 1080.7 on a 1080-wide page passes.
    	if(rectNew.left < 0 || rectNew.left > pointToArrage.x || 
			rectNew.top < 0 || Math.floor(rectNew.bottom) > pointToArrage.y || 
    	   Math.floor(rectNew.right) > pointToArrage.x ){
    				
    		Log.d(TAG, "isRectInsideCanvas() return false");
    		bReturn = false;
    	}else{
    		Log.d(TAG, "isRectInsideCanvas() return true");
    		bReturn = true;
    	}
    	return bReturn;
    }

    
    /**
	 * Converts a rectangle to page coordinates using the current pan and zoom.
	 * @param org Rectangle to convert.
	 * @param ignoreCorrection Whether to skip subtracting the frame start position.
	 * @return The converted rectangle.
	 */
	public static RectF convertAbsolute(RectF org, boolean ignoreCorrection) {
		// Page coordinate = (view coordinate - frame start) / zoom + pan; for left 300, frame
		// start x 100, zoom 2, pan x 50 this gives 150.
		Note obj = new Note();
        RectF rect = new RectF();
        rect.set(org);
        
        PointF pan = obj.getCanvasHelper().getPan();
        PointF startFrame = obj.getCanvasHelper().getFrameStartPosition();
        float ratio = obj.getCanvasHelper().getZoomRatio();

        // A missing frame start is treated as the origin, which makes both branches give the same
        // result.
        if (startFrame == null) {
            startFrame = new PointF(0, 0);
        }
      
        
        
        if (ignoreCorrection) {	
            rect.left = org.left / ratio + pan.x;
            rect.right = org.right / ratio + pan.x;
            rect.top = org.top / ratio + pan.y;
            rect.bottom = org.bottom / ratio + pan.y;

        } else {
        	
            rect.left = (org.left - startFrame.x) / ratio + pan.x;
            rect.right = (org.right - startFrame.x) / ratio + pan.x;
            rect.top = (org.top - startFrame.y) / ratio + pan.y;
            rect.bottom = (org.bottom - startFrame.y) / ratio + pan.y;
        }
        return rect;
    }
    
    
    
	public static float getDegreeFromRotation(Context context, int rotation) {
		float degree = 0.0f;
		// Tablets and phones use tables offset by 90 degrees: tablet ROTATION_0 maps to 0 while
		// phone ROTATION_0 maps to 90, and unknown values fall back to each table's ROTATION_0
		// result.
		boolean isTablet = context.getResources().getBoolean(R.bool.tablet_config);
		Log.d(TAG, "getDegreeFromRotation rotation:" + rotation);
		if (isTablet) {
			switch (rotation) {
			case Surface.ROTATION_0:
				degree = 0;
				break;
			case Surface.ROTATION_90:
				degree = 270.0f;
				break;
			case Surface.ROTATION_180:
				degree = 180.0f;
				break;
			case Surface.ROTATION_270:
				degree = 90.0f;
				break;
			default:
				degree = 0.0f;
				break;
			}
		} else {
			switch (rotation) {
			case Surface.ROTATION_0:
				degree = 90.0f;
				break;
			case Surface.ROTATION_90:
				degree = 0.0f;
				break;
			case Surface.ROTATION_180:
				degree = 270.0f;
			    break;
			case Surface.ROTATION_270:
				degree = 180.0f;
			    break;
			default:
				degree = 90.0f;
				break;
			}
		}
		return degree;
	}
	

	public static boolean isPortrait(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		boolean isPortrait = true;
		Display display = wm.getDefaultDisplay();
		final int direction = display.getRotation();
		// Only the rotation is checked; ROTATION_0 and ROTATION_180 report portrait whatever the
		// display's actual width and height.
		if (direction == Surface.ROTATION_90 || direction == Surface.ROTATION_270) {
			isPortrait = false;
		}
		return isPortrait;
	}
	
	public static Point getSizefromService(Context context) {
		Point size = new Point();
		
		// A null context falls back to the application instance from SNote.getInstance().
		if (context == null) {
			Log.d(TAG, "getSizefromService, get context again");
			context = SNote.getInstance();
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Display.getSize reports the area available to the app, which can be smaller than the
		// physical panel.
		display.getSize(size);

		return size;
	}
    
    
    /**
     * The context argument is not read; width and height come from the canvas helper.
     */
    public static Point getSizeBaseOnCanvas(Context context){
    	Point size = new Point();
    	Note note = new Note();
    	size.x = note.getCanvasHelper().getWidth();
    	size.y = note.getCanvasHelper().getHeight();
    	return size;
    }

   
    
	public static Bitmap getCaptureCurrentPage(Context context) {
		final Note canvasHelper = new Note();

		// The bitmap comes straight from the Note's page capture.
		final Bitmap fullScreenBitmap = canvasHelper.captureCurrentPage(true);

		return fullScreenBitmap;
	}

    
    private static Bitmap rotateScreenShot(Context contextApp, Bitmap rotBitmap, Point physicalScreenSize){
	    // The context must be an Activity or the cast throws ClassCastException; display
	    // ROTATION_90 is passed on as 90, which getRotatedBitmap turns into 270.
	    int rotation = ((WindowManager) ((Activity) contextApp).getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	    switch(rotation) {
	        case Surface.ROTATION_0: return rotBitmap;
	        case Surface.ROTATION_90: return getRotatedBitmap(rotBitmap, 90, physicalScreenSize);
	        case Surface.ROTATION_180: return getRotatedBitmap(rotBitmap, 180, physicalScreenSize);
	        case Surface.ROTATION_270: return getRotatedBitmap(rotBitmap, 270, physicalScreenSize);
	    	default : return rotBitmap;
	    
	    }
	}
    
    
    public static Bitmap getRotatedBitmap(Bitmap data, int degree, Point physicalSize){
    	Matrix mat = null;
    	
    	// decide the rotation direction
    	if(degree == 90 ){
    		degree = 270;
    	}else if(degree == 270){
    		degree = 90;
    	}
    	
    	// rotate a bitmap
    	mat = new Matrix();
    	mat.postRotate(degree);
    	// The crop size must fit within the source bitmap or Bitmap.createBitmap throws
    	// IllegalArgumentException; filtering smooths the rotated pixels.
    	return Bitmap.createBitmap(data, 0, 0, physicalSize.x, physicalSize.y, mat, true);
    }

    private static Point getPhysicalScreenSize(boolean isLandscape, Point size){
		Point physicalSize = new Point();
		// set the size of width and height 
		if(isLandscape){
			// Landscape puts the longer side in x, portrait puts it in y; for (1920, 1080)
			// portrait returns (1080, 1920).
			physicalSize.x = (size.x > size.y) ? size.x : size.y;
			physicalSize.y = (size.x > size.y) ? size.y : size.x;
		}else{
			physicalSize.x = (size.x > size.y) ? size.y : size.x;
			physicalSize.y = (size.x > size.y) ? size.x : size.y;
		}
    	return physicalSize;
    }
    
    
    
    public static Point getSizeBaseOnWindow(Context c){
    	// The context must be an Activity; the size is the width and height of the multi-window
    	// rectangle.
    	SMultiWindowActivity multi = new SMultiWindowActivity((Activity) c);
    	Rect rectWindow = multi.getRectInfo();
    	Point size = new Point();
    	size.x = rectWindow.right - rectWindow.left;
    	size.y = rectWindow.bottom - rectWindow.top;
    	 	
    	return size;
    }
    
    
    public static Rect getWindowRect(Context c){
    	SMultiWindowActivity multi = new SMultiWindowActivity((Activity) c);
    	// The window rectangle is copied into a new Rect, so the caller gets its own instance.
    	return new Rect(multi.getRectInfo());
    }
    
    
}
