/*
 * Draws dashed outline rectangles and a small corner icon over the current page's template
 * objects, on top of an already rendered canvas. A caller first passes the frame's canvas, scroll
 * delta, zoom ratio, screen origin and dirty rect to updateDrawValues(), then calls drawGuide().
 * drawGuide() converts the dirty rect into page coordinates to pick objects, then maps each object
 * back to screen coordinates to draw it. The force-draw flag is static and so is shared by every
 * instance. destruct() recycles the cue icon and drops the stored references.
 */
package com.samsung.android.snote.control.core.note.canvas;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * class CanvasObjectGuideDrawer
 * class for draw visual guide of an object in canvas.
 */
public class CanvasObjectGuideDrawer {
	//variable to save parameter configuration in current loop of an object in canvas
	private static class DrawValues {
		/**
		 * These are the last values handed to updateDrawValues(); drawGuide() reads all of them,
		 * so they must be stored for the current frame before it runs.
		 */
		Canvas mCanvas;
		float mDeltaX;
		float mDeltaY;
		float mRatio;
		float mScreenStartX;
		float mScreenStartY;
		RectF mUpdateRect;
		
		/**
		 * Becomes true on the first setValues() call and is never cleared, so it only tells
		 * whether values were ever stored, not whether they belong to the current frame.
		 */
		boolean mIsSet;
		
		private void setValues(Canvas canvas, float deltaX, float deltaY, float ratio, 
				float screenStartX, float screenStartY, RectF updateRect) {
			mIsSet = true;
			mCanvas = canvas;
			mDeltaX = deltaX;
			mDeltaY = deltaY;
			mRatio = ratio;
			mScreenStartX = screenStartX;
			mScreenStartY = screenStartY;
			mUpdateRect = updateRect;
		}
	}
	//condition to force the guide line even when no canvas mode is set
	private static boolean mIsForceDrawMode = false;
	
	// Values
	private Paint mHintTextPaint = null;
	private Paint mGuideLinePaint = null;
	private Paint mAntiAliasPaint = null;
	private SpenPageDoc mPageDoc = null;
	private Bitmap mBitmap = null;
	private Note mNote = null;
	private DrawValues mDrawValues = null;

	private static final String PACKAGE_NAME_SNOTE = "com.samsung.android.snote";

	public CanvasObjectGuideDrawer() {
		mHintTextPaint = new Paint();
		mHintTextPaint.setAntiAlias(true);
		
		mGuideLinePaint = new Paint();
		mGuideLinePaint.setStyle(Paint.Style.STROKE);
		mGuideLinePaint.setAntiAlias(true);
		// The 2-pixel width also sets the 1-pixel inset in drawGuide(), which keeps the stroke
		// inside the object's rectangle.
		mGuideLinePaint.setStrokeWidth(2f);
		mGuideLinePaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 1));
		mGuideLinePaint.setColor(Color.argb(128, 20, 20, 200));
		
		mAntiAliasPaint = new Paint();
		mAntiAliasPaint.setAntiAlias(true);
		
		// The icon is loaded once here; if it is null, drawGuide() draws neither lines nor icons.
		mBitmap = bmpDecodeFile("template_cue_icon");
		
		// This Note is used only to read the canvas mode; drawGuide() creates a separate Note to
		// fetch the page doc.
		mNote = new Note();
		mDrawValues = new DrawValues();
	}
	
	/**
	 * This method sets whether guides are drawn even when no canvas mode is set.
	 * The flag is cleared again as soon as a canvas mode is available.
	 * @param isForce true if guides draw in all cases else false
	 */
	public void setForceDrawMode(boolean isForce) {
		// The flag is static, so setting it here affects every instance.
		mIsForceDrawMode = isForce;
	}
	
	/**
	 * Call this before drawGuide() on every frame; the update rect is stored by reference, not
	 * copied.
	 */
	public void updateDrawValues(Canvas canvas, float deltaX, float deltaY, float ratio, float screenStartX, float screenStartY, RectF updateRect) {
		mDrawValues.setValues(canvas, deltaX, deltaY, ratio, screenStartX, screenStartY, updateRect);
	}
	
	/**
	 * Draws guide lines and visual cues of the template objects inside the update rect
	 * with the values set by updateDrawValues().
	 */
	public void drawGuide() {
		//Check whether the guides need to be drawn
		CanvasConfigSpec.CanvasMode mode = mNote.getCanvasHelper().getCanvasMode();
		// Guides are drawn only when values have been stored and a mode other than
		// CANVAS_MODE_VIEW is set; a null mode or view mode leaves noNeedDraw true.
		boolean noNeedDraw = false;

		//if boolean [isSet] is true and mode is set and not canvas view mode
		if(mDrawValues.mIsSet && !(mode==null || mode==CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW)) {
			noNeedDraw = false;
		} else { //values are not set, or mode is view mode or null
			noNeedDraw = true;
		}
		
		//Forced drawing only applies while no canvas mode is set.
		if(mode!=null) {
			// Because any non-null mode clears the flag, forcing only has effect while the mode is
			// null; forcing under view mode still draws nothing.
			mIsForceDrawMode = false;
		}
		
		//if [NoNeedDraw] is true but [mIsForceDrawMode] true, drawGuide draws lines.
		//if [NoNeedDraw] is false, drawGuide draws lines.
		if(mIsForceDrawMode || !noNeedDraw) {
			if (mBitmap != null) {
				RectF srcRectF = null, dstRectF = null;
				// The page doc is read again through a fresh Note on every call, so it follows the
				// page that is shown now.
				mPageDoc = new Note().getCurrentPageDoc();
				
				//update Rect
				srcRectF = new RectF();
				// The dirty rect is turned into page coordinates so it can be tested against the
				// objects' drawn rects.
				absoluteCoordinate(srcRectF, mDrawValues.mUpdateRect.left, mDrawValues.mUpdateRect.top,
						mDrawValues.mUpdateRect.right, mDrawValues.mUpdateRect.bottom);
				
				SpenObjectBase objectBase;
				ArrayList<SpenObjectBase> objectBaseList = null;
				ArrayList<SpenObjectBase> selectedObjectList = null;
				
				//[1]get template objectBase list and selected objectBase list from PageDoc
				try {
					// If either list can't be read, the exception is logged and nothing is drawn
					// for this frame.
					objectBaseList = mPageDoc.getTemplateObjectList();
					selectedObjectList = mPageDoc.getSelectedObject();
			    } catch (Exception localException) {
			    	localException.printStackTrace();
			    	Log.e(this, "drawGuide(), getTemplateObjectList exception");
			    	return;
			    }
				
				//[3]make the position of rects to preset to draw lines and bitmap 
				dstRectF = new RectF();
				
				//[a]Get ObjectBase of which type is 2,3or4 from ObjectBase list  
				for (Iterator<SpenObjectBase> objectIterator = objectBaseList.iterator(); objectIterator.hasNext(); ) {					
					objectBase = objectIterator.next();
					
					if (objectBase != null) {
						int type = objectBase.getType();
						
						// Only objects whose type is 2, 3 or 4 get guides; every other type is
						// skipped.
						if (type != 2 && type != 3 && type != 4) {
							continue;
						}
						
						// Objects whose drawn rect doesn't overlap the converted dirty rect are
						// skipped before the selection scan.
						if (!isIntersect(srcRectF, objectBase.getDrawnRect())) {
							continue;
						}
						
						boolean isSelected = false;
						
						//[b]skip selected objects
						for (Iterator<SpenObjectBase> selectedObjectIterator = selectedObjectList.iterator(); 
								selectedObjectIterator.hasNext(); ) {
							
							SpenObjectBase selectedObject = selectedObjectIterator.next();
							
							// Selected objects are matched with equals() and get no guide; the
							// whole selection is scanned once for each candidate object.
							if (objectBase.equals(selectedObject)) {
								isSelected = true;
								break;
							}
						}
						
						if (!isSelected) {
							// dstRectF is reused for every object; relativeCoordinate overwrites
							// all four edges, then the screen origin shifts the rect into view
							// position.
							relativeCoordinate(dstRectF, objectBase.getRect());
							dstRectF.offset(mDrawValues.mScreenStartX, mDrawValues.mScreenStartY);
							
							// Restoring to this saved count afterwards undoes the rotation, so it
							// doesn't carry over to the next object.
							int canvasFrameId = mDrawValues.mCanvas.save();
		
							//rotate the canvas by the object's rotation
							mDrawValues.mCanvas.rotate(objectBase.getRotation(), dstRectF.centerX(), dstRectF.centerY());		

							// Half of the 2-pixel stroke gives a border of 1; insetting each edge
							// by it keeps the centred stroke inside the object's rectangle.
							float guideStrokeWidth = mGuideLinePaint.getStrokeWidth();
							float border = guideStrokeWidth / 2;
							
							//get the object's extra data flags
							boolean isGuideLine = isEnabledInTemplate(objectBase, "isGuideLine");
							// Each flag counts as enabled only when the object's extra int under
							// that key is exactly 1.
							boolean isVisualCue = isEnabledInTemplate(objectBase, "isVisualCue");
							
							//[3.1]'Guide Line' is enabled for the object
							if (isGuideLine) {
								//[3.1.1]set border around objects
								dstRectF.left += border;
								dstRectF.top += border;
								dstRectF.right -= border;
								dstRectF.bottom -= border;
								
								//draw
								mDrawValues.mCanvas.drawRect(dstRectF, mGuideLinePaint);
							}
							
							//[3.2]'Visual Cue' is enabled for the object
							if (isVisualCue) {
								//[3.2.1]place the cue icon at the bottom right corner
								dstRectF.right -=  border + 3;
								dstRectF.bottom -=  border + 3;
								// When a guide line was also drawn, the rect is already inset by
								// border, so the icon moves that much further in. Example with
								// ratio 2 and no guide line: right 200 and bottom 100 become 196
								// and 96, then left 180 and top 80, giving a 16-pixel square.
								dstRectF.left = dstRectF.right - (8 * mDrawValues.mRatio);
								dstRectF.top = dstRectF.bottom - (8 * mDrawValues.mRatio);
								
								//draw
								mDrawValues.mCanvas.drawBitmap(mBitmap, null, dstRectF, mAntiAliasPaint);
							}
							
							// Runs for every unselected object, so each save() above is matched by
							// one restore.
							mDrawValues.mCanvas.restoreToCount(canvasFrameId);
						}
					}
				}
			}						
		} else {
			Log.d(this, "drawGuide() View mode or mode is null, return");
		}
	}
	
	/**
	 * Maps a view rect to page coordinates by dividing by the zoom ratio and adding the scroll
	 * delta; left and right round down, top and bottom round up. Example: left 100, ratio 2 and
	 * deltaX 10 give floor(50 + 10) = 60.
	 */
	private void absoluteCoordinate(RectF dstRect, float left, float top, float right, float bottom) {
		dstRect.left = (float) Math.floor(left / mDrawValues.mRatio + mDrawValues.mDeltaX);
		dstRect.right = (float) Math.floor(right / mDrawValues.mRatio + mDrawValues.mDeltaX);
		dstRect.top = (float) Math.ceil(top / mDrawValues.mRatio + mDrawValues.mDeltaY);
		dstRect.bottom = (float) Math.ceil(bottom / mDrawValues.mRatio + mDrawValues.mDeltaY);
	}
	
	/**
	 * The inverse of absoluteCoordinate, without rounding: subtract the delta, then scale by the
	 * ratio, so page x 60 with deltaX 10 and ratio 2 maps back to 100.
	 */
	private void relativeCoordinate(RectF dstRect, RectF relativeRect) {
		dstRect.left = (relativeRect.left - mDrawValues.mDeltaX) * mDrawValues.mRatio;
		dstRect.right = (relativeRect.right - mDrawValues.mDeltaX) * mDrawValues.mRatio;
		dstRect.top = (relativeRect.top - mDrawValues.mDeltaY) * mDrawValues.mRatio;
		dstRect.bottom = (relativeRect.bottom - mDrawValues.mDeltaY) * mDrawValues.mRatio;
	}
	
	private boolean isEnabledInTemplate(SpenObjectBase objectBase, String extraKey) {
		return objectBase.getExtraDataInt(extraKey) == 1;
	}
	
	private Bitmap bmpDecodeFile(String filename) {
		Drawable drawable = null;
		
		try {
			// The icon is looked up by name in the snote package's drawable resources; if that
			// package isn't found, the exception is swallowed and drawable stays null.
			Resources resources = SNote.getInstance().getPackageManager().getResourcesForApplication(PACKAGE_NAME_SNOTE);
			int id = resources.getIdentifier(filename, "drawable", PACKAGE_NAME_SNOTE);
			drawable = resources.getDrawable(id);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return drawableToBitmap(drawable);
	}
	
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		
		// A BitmapDrawable's own bitmap is copied into a new ARGB_8888 bitmap; any other drawable
		// is rendered once into a new ARGB_8888 bitmap of its intrinsic size.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
		
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		
		return bitmap;
	}
	
	private boolean isIntersect(RectF rect1, RectF rect2) {
		// The comparisons are strict, so rects that only share an edge, or any empty rect, don't
		// count as intersecting.
		if (rect1.left < rect2.right && rect2.left < rect1.right
				&& rect1.top < rect2.bottom && rect2.top < rect1.bottom) {
			return true;
		}
		
		return false;
	}
	
	public void destruct() {
		// The recycled check keeps an already recycled bitmap from being recycled a second time.
		if(mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
		
		mNote = null;
		mDrawValues = null;
	}
}
