/*
 * Draws editing guides for a page's template objects onto the canvas kept in a GuideDrawState. The
 * caller fills that state (canvas, view rectangle, scale, offsets, shifts, enabled) before
 * drawGuide2 runs. drawGuide2 maps the view into document coordinates and keeps visible,
 * unselected template objects of types 2 to 4. It then maps each kept object back to view
 * coordinates and draws a dashed rectangle, a cue bitmap or both, as the object's extra-data flags
 * say.
 */
package com.samsung.android.snote.control.core.note.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.library.util.Logger;

import java.util.ArrayList;

public final class TemplateGuideDrawer
{
    Context context = null;
    Bitmap cueIcon = null;
    private Paint guideLinePaint = null;
    private Paint cueIconPaint = null;
    GuideDrawState state = null;
    /**
     * Shared by every instance, and drawGuide2 clears it whenever it gets a non-null mode.
     */
    private static boolean guideDisabled = false;
    private float halfStrokeWidth;
    /**
     * Scratch rectangle reused for every drawn object, so its contents hold only within one loop
     * pass.
     */
    RectF tempRect = new RectF();

    public static void disableGuide(boolean disable) {
    	guideDisabled = disable;
    }
    public TemplateGuideDrawer(Context context) {
    	this.context = context;
        final Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        this.guideLinePaint = new Paint();
        this.guideLinePaint.setStyle(Paint.Style.STROKE);
        this.guideLinePaint.setAntiAlias(true);
        this.guideLinePaint.setStrokeWidth(2f);
        // Dashes are 3 pixels on and 2 off, and the width of 2 gives a half width of 1 for later
        // insets.
        this.guideLinePaint.setPathEffect(new DashPathEffect(new float[] {3, 2}, 1.0f));
        this.guideLinePaint.setColor(Color.argb(128, 20, 20, 200));
        this.cueIconPaint = new Paint();
        this.cueIconPaint.setAntiAlias(true);
        // decodeResource returns null if the image can't be decoded, and drawGuide2 then draws
        // nothing at all.
        this.cueIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.template_cue_icon);
        this.state = new GuideDrawState();
    }

	// Draws dashed guide lines and cue icons over the visible, unselected template objects
	public final void drawGuide2(CanvasMode mode, SpenPageDoc page)
	{
		// state.viewRect and state.canvas must be set, and state.scale must be non-zero. Drawing
		// happens when editing, or when mode is null and the static flag was last set true.
		boolean editing = this.state.enabled && mode != null && mode != CanvasMode.CANVAS_MODE_VIEW;
		if (mode != null) {
				guideDisabled = false;
		}
		if (guideDisabled || editing) {
			// Draw template guides
			if (this.cueIcon == null)
				return;
			RectF objRect;
			ArrayList<SpenObjectBase> templateObjs;
			ArrayList<SpenObjectBase> selectedObjs;
			final RectF viewRegion = new RectF();
			float left = this.state.viewRect.left;
			float top = this.state.viewRect.top;
			float right = this.state.viewRect.right;
			float bottom = this.state.viewRect.bottom;
			// View to document is view / scale + offset: left 100, scale 2, offsetX 50 gives 100.
			// Left and right round down, while top and bottom round up.
			viewRegion.left = (float) Math.floor(left / this.state.scale + this.state.offsetX);
			viewRegion.right = (float) Math.floor(right / this.state.scale + this.state.offsetX);
			viewRegion.top = (float) Math.ceil(top / this.state.scale + this.state.offsetY);
			viewRegion.bottom = (float) Math.ceil(bottom / this.state.scale + this.state.offsetY);
			try {
				templateObjs = page.getTemplateObjectList();
				selectedObjs = page.getSelectedObject();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.d(this, "drawGuide(), getTemplateObjectList exception");
				return;
			}
			for (SpenObjectBase object : templateObjs)
			{
				if (object == null)
					continue;
				int objectType = object.getType();
				// Only object types 2, 3 and 4 get guides
				if (objectType != 2
						&& objectType != 3
						&& objectType != 4) {
					continue;
				}
				// Check if object is within view boundaries
				objRect = object.getDrawnRect();
				// The overlap test is strict, so an object that only touches the region along an
				// edge is skipped.
				if (objRect != null
						&& (viewRegion.left < objRect.right
						&& objRect.left < viewRegion.right
						&& viewRegion.top < objRect.bottom
						&& objRect.top < viewRegion.bottom)) {
				} else {
					continue;
				}
				boolean isSelected = false;
				for (SpenObjectBase selected : selectedObjs) {
					if (object.equals(selected)) {
						isSelected = true;
						break;
					}
				}
				if (!isSelected) {
					objRect = this.tempRect;
					RectF rect = object.getRect();
					// Document to view is (doc - offset) * scale + shift: left 100, offsetX 50,
					// scale 2, shiftX 10 gives 110.
					objRect.left = (rect.left - this.state.offsetX) * this.state.scale;
					objRect.right = (rect.right - this.state.offsetX)
							* this.state.scale;
					objRect.top = (rect.top - this.state.offsetY)
							* this.state.scale;
					objRect.bottom = (rect.bottom - this.state.offsetY)
							* this.state.scale;
					objRect.offset(this.state.shiftX, this.state.shiftY);
					//Rotate context if object is rotated
					int save = this.state.canvas.save();
					float angle = object.getRotation();
					// Canvas.rotate takes degrees about the mapped centre, and
					// restoreToCount(save) undoes it so later objects draw unrotated.
					this.state.canvas.rotate(angle, objRect.centerX(), objRect.centerY());
					this.halfStrokeWidth = this.guideLinePaint.getStrokeWidth()/2F;
					boolean isGuideLine = isExtraFlagSet(object, "isGuideLine");
					boolean isVisualCue = isExtraFlagSet(object, "isVisualCue");
					if (isGuideLine) {
						// The stroke is centred on the edge, so a half-width inset keeps the line
						// inside the object.
						objRect.left += this.halfStrokeWidth;
						objRect.top += this.halfStrokeWidth;
						objRect.right -= this.halfStrokeWidth;
						objRect.bottom -= this.halfStrokeWidth;
						this.state.canvas.drawRect(objRect, this.guideLinePaint);
					}
					if (isVisualCue && !(this.cueIcon == null || this.cueIcon.isRecycled())) {
						// Puts an 8 * scale square in the bottom-right corner. With scale 2, right
						// 300 and bottom 200, it spans 280 to 296 by 180 to 196.
						objRect.right -= (this.halfStrokeWidth + 3f);
						objRect.bottom -= (this.halfStrokeWidth + 3f);
						objRect.left = objRect.right - (8F * this.state.scale);
						objRect.top = objRect.bottom - (8F * this.state.scale);
						this.state.canvas.drawBitmap(this.cueIcon, null, objRect, this.cueIconPaint);
					}
					//Restore context
					this.state.canvas.restoreToCount(save);
				}
			}
		} else {
			Logger.log(this, "drawGuide() View mode or mode is null, return");
		}
	}

    private static boolean isExtraFlagSet(SpenObjectBase object, String flag)
    {
        // True only when the stored int is exactly 1.
        return (object.getExtraDataInt(flag) == 1);
    }


}
