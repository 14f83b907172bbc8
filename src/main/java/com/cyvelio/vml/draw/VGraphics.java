/*
 * Converts a list of parsed vector metadata entries into an Android Picture, and draws single
 * lines into bitmaps. makePictureDrawable walks the entry list three times. The first pass
 * collects shape types, the second collects shapes, and the third renders each shape or predefined
 * shape through the drawing helpers, storing the result as the current picture. With more than one
 * shape, every shape records into one shared Picture canvas instead. The stroke, fill and arrow
 * fields set beforehand feed the one-argument overload and makeLineBitmap. getPictureDrawable
 * wraps whatever picture was last stored, so rendering must run first.
 */
package com.cyvelio.vml.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.cyvelio.vml.draw.path.VDrawLinePath;
import com.cyvelio.vml.draw.predefined.VDrawArc;
import com.cyvelio.vml.draw.predefined.VDrawCurve;
import com.cyvelio.vml.draw.predefined.VDrawImage;
import com.cyvelio.vml.draw.predefined.VDrawLine;
import com.cyvelio.vml.draw.predefined.VDrawOval;
import com.cyvelio.vml.draw.predefined.VDrawPolyLine;
import com.cyvelio.vml.draw.predefined.VDrawRect;
import com.cyvelio.vml.draw.predefined.VDrawRoundRect;
import com.cyvelio.vml.draw.shape.VDrawShape;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedCurve;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedImage;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedOval;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedPolyLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRect;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedRoundRect;

import java.util.ArrayList;
import java.util.Iterator;

public class VGraphics {
	private ArrayList<VMetaDataInfo> mMetaDataInfos;
	private Picture mPicture;
	private Canvas mCanvas;
	private Paint mPaint;
	/**
	 * Defaults are a stroke width of 4, an opaque black stroke and a fill whose alpha byte is
	 * zero.
	 */
	private float mStrokeSize = 4;
	private String mStrokeColor = "#FF000000";
	private String mFillColor = "#00FFFFFF";
	/**
	 * Rewritten for every shape rendered, so after makePictureDrawable it reflects the last shape
	 * or predefined shape processed.
	 */
	private boolean mPossibleFill = false;
	private boolean mIsLineObject = false;
	private boolean mIsArrowSt = false;
	private boolean mIsArrowEd = false;
	
	private ArrayList<VMetaDataShapeType> mShapeTypeList;									// shapetype list
	private ArrayList<VMetaDataShape> mShapeList;											// shape list
	
	public ArrayList<VMetaDataInfo> getMetaDataInfos() {
		return mMetaDataInfos;
	}
	public void setMetaDataInfos(ArrayList<VMetaDataInfo> mMetaDataInfos) {
		this.mMetaDataInfos = mMetaDataInfos;
	}
	public Picture getPicture() {
		return mPicture;
	}
	public void setPicture(Picture mPicture) {
		this.mPicture = mPicture;
	}
	public Canvas getCanvas() {
		return mCanvas;
	}
	public void setCanvas(Canvas mCanvas) {
		this.mCanvas = mCanvas;
	}
	public Paint getPaint() {
		return mPaint;
	}
	public void setPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}
	public float getStrokeSize() {
		return mStrokeSize;
	}
	public void setStrokeSize(float mStrokeSize) {
		this.mStrokeSize = mStrokeSize;
	}
	public String getStrokeColor() {
		return mStrokeColor;
	}
	/**
	 * Converts the stored string through VUtilString.parseColor on each call, because
	 * makeLineBitmap needs an int color.
	 */
	public int getStrokeColorInt() {
		return VUtilString.parseColor(mStrokeColor);
	}
	public void setStrokeColor(String mStrokeColor) {
		this.mStrokeColor = mStrokeColor;
	}
	public void setStrokeColor(int color) {
		// The full 32-bit value is written as eight lowercase hex digits, so 0xFF336699
		// becomes "#ff336699".
		String hCode = String.format("%08x", color);
		mStrokeColor = "#" + hCode;
	}
	public String getFillColor() {
		return mFillColor;
	}
	public void setFillColor(String mFillColor) {
		this.mFillColor = mFillColor;
	}
	public void setFillColor(int color) {
		String hCode = String.format("%08x", color);
		mFillColor = "#" + hCode;
	}
	public boolean getPossibleFill() {
	  return mPossibleFill;
	}
	public void setPossibleFill(boolean mPossibleFill) {
	  this.mPossibleFill = mPossibleFill;
	}
	public boolean getIsLineObject() {
		  return mIsLineObject;
		}
		public void setIsLineObject(boolean mIsLineObject) {
		  this.mIsLineObject = mIsLineObject;
		}
	public int getLinePathMargin() {
		// A fixed margin handed to VDrawLinePath.makeLineBitmap.
		return 100;
	}
	
	public boolean getIsArrowSt() {
		return mIsArrowSt;
	}
	public void setIsArrowSt(boolean mIsArrowSt) {
		this.mIsArrowSt = mIsArrowSt;
	}
	public boolean getIsArrowEd() {
		return mIsArrowEd;
	}
	public void setIsArrowEd(boolean mIsArrowEd) {
		this.mIsArrowEd = mIsArrowEd;
	}
	public PictureDrawable getPictureDrawable() {
		// Wraps the current picture, which may be null if nothing has been rendered or the last
		// predefined key was unrecognised.
		return new PictureDrawable(mPicture);
	}
	public boolean makePictureDrawable(RectF rectF) {
		// Renders with the stroke size and colors currently held in the fields.
		return makePictureDrawable(rectF, this.getStrokeSize(), this.getStrokeColor(), this.getFillColor());
	}
	public boolean makePictureDrawable(RectF rectF, float strokeSize, String strokeColor, String fillColor) {
		// With no entries nothing is rendered, and any earlier picture is kept.
		if(mMetaDataInfos == null || mMetaDataInfos.isEmpty()) {
			return false;
		}
		
		Picture p = null;
		Canvas c = null;
		// Picture being recorded when there are several shapes.
		Picture multi = null;
		
		// Parsing ShapeType.
		mShapeTypeList = new ArrayList<VMetaDataShapeType>();
		// The first pass gathers shape types so that the shapes in the third pass can look them up
		// by id, wherever they appear in the list.
		Iterator<VMetaDataInfo> iter_metadatainfo = mMetaDataInfos.iterator();
		while(iter_metadatainfo.hasNext()) {
			VMetaDataInfo meta = iter_metadatainfo.next();
			
			// Keys are matched case-insensitively, so "ShapeType" also counts.
			if("shapetype".compareToIgnoreCase(meta.getKey()) == 0) {
				
				//-------------------------------------------------------------
				// TODO: Attr 추가되면 수정 필요함.
				//-------------------------------------------------------------
				
				mShapeTypeList.add((VMetaDataShapeType)(meta.getObject()));
			}
		}
		
		// Layout.
		mShapeList = new ArrayList<VMetaDataShape>();
		// The second pass only counts shapes; the size of this list decides between one shared
		// recording and a separate picture per shape.
		iter_metadatainfo = mMetaDataInfos.iterator();
		while(iter_metadatainfo.hasNext()) {
			VMetaDataInfo meta = iter_metadatainfo.next();
			
			if("shape".compareToIgnoreCase(meta.getKey()) == 0) {
				mShapeList.add((VMetaDataShape)(meta.getObject()));
			}
		}
		
		// Shape Layout이 2개 이상.
		if(mShapeList.size() > 1) {
			p = new Picture();
			// The recording size truncates the bounds to whole pixels, so a 120.7 by 80.2
			// rectangle records at 120 by 80.
			c = p.beginRecording((int)rectF.width(), (int)rectF.height());
			multi = p;
		}
		
		iter_metadatainfo = mMetaDataInfos.iterator();
		while(iter_metadatainfo.hasNext()) {
			VMetaDataInfo meta = iter_metadatainfo.next();
			
			//-------------------------------------------------------------
			// TODO: 그룹인경우 반복 호출이 되어야 함.
			// 		그룹이 끊기는 시점 판단. 아래와 같이 다른 형태가 나오면 그룹 처리
			// 		쉐입이랑 predefshape은 한번에 여러개 처리 되기 때문에 가능함.
			//-------------------------------------------------------------
			
			if("group".compareToIgnoreCase(meta.getKey()) == 0) {
				// Group entries produce no drawing of their own.
				continue;
			}
			
			if("shape".compareToIgnoreCase(meta.getKey()) == 0) {
				VMetaDataShape data = (VMetaDataShape)(meta.getObject());
				
				VMetaDataShapeType shapetype = null;
				String typeid = data.getType();
				// Looks up the shape type whose core id equals the shape's type attribute. The
				// loop does not stop at a match, so with duplicate ids the last matching entry
				// wins. An empty or absent type leaves shapetype null.
				if(typeid != null && !typeid.isEmpty() && mShapeTypeList != null && mShapeTypeList.size() > 0) {
					Iterator<VMetaDataShapeType> iter_shapetype = mShapeTypeList.iterator();
					while(iter_shapetype.hasNext()) {
						VMetaDataShapeType next = iter_shapetype.next();
						if(typeid.equals(next.getCoreAttrs().getId())) {
							shapetype = next;
						}
					}
				}
				
				// Fill capability comes from the shape type if there is one, else from the shape.
				if(shapetype != null) {
					this.setPossibleFill(shapetype.getPossibleFill());
				} else {
					this.setPossibleFill(data.getPossibleFill());
				}
				
				// Shape Layout이 2개 이상.
				if(mShapeList.size() > 1) {
					// In the multi-shape case each shape draws onto the shared canvas c, and
					// mPicture is not touched here.
					VDrawShape.createMultiPicture(c, data, rectF, strokeSize, strokeColor, fillColor, shapetype, this.getIsLineObject());
				} else {
					// With a single shape its own picture becomes the current picture directly.
					p = VDrawShape.createPicture(data, rectF, strokeSize, strokeColor, fillColor, shapetype, this.getIsLineObject());
					this.setPicture(p);
				}
				
			} else if("predefinedshape".compareToIgnoreCase(meta.getKey()) == 0) {
				VMetaDataPredefinedShape predf = (VMetaDataPredefinedShape)(meta.getObject());
				
				// Reset so that an unrecognised predefined key stores null rather than the
				// previous picture.
				p = null;
				if("arc".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedArc data = (VPredefinedArc)(predf.getObject());
					// Arc, curve, image, line and polyline are marked as not fillable, while rect,
					// roundrect and oval are marked as fillable.
					this.setPossibleFill(false);
					p = VDrawArc.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("curve".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedCurve data = (VPredefinedCurve)(predf.getObject());
					this.setPossibleFill(false);
					p = VDrawCurve.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("image".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedImage data = (VPredefinedImage)(predf.getObject());
					this.setPossibleFill(false);
					p = VDrawImage.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("line".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedLine data = (VPredefinedLine)(predf.getObject());
					this.setPossibleFill(false);
					p = VDrawLine.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("polyline".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedPolyLine data = (VPredefinedPolyLine)(predf.getObject());
					this.setPossibleFill(false);
					p = VDrawPolyLine.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("rect".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedRect data = (VPredefinedRect)(predf.getObject());
					this.setPossibleFill(true);
					p = VDrawRect.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("roundrect".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedRoundRect data = (VPredefinedRoundRect)(predf.getObject());
					this.setPossibleFill(true);
					p = VDrawRoundRect.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				} else if("oval".compareToIgnoreCase(predf.getKey()) == 0) {
					VPredefinedOval data = (VPredefinedOval)(predf.getObject());
					this.setPossibleFill(true);
					p = VDrawOval.createPicture(data, rectF, strokeSize, strokeColor, fillColor);
				}
				
				// This overwrites the current picture even in the multi-shape case, but the shared
				// recording replaces it at the end.
				this.setPicture(p);
			}
		}
		
		// Shape Layout이 2개 이상.
		if(mShapeList.size() > 1) {
			// multi is non-null here because it was created under the same shape-count test.
			// endRecording closes the beginRecording call, and it must run before the picture is
			// stored or drawn.
			multi.endRecording();
			this.setPicture(multi);
		}
		
		return true;
	}
	public Bitmap makeLineBitmap(float x1, float y1, float x2, float y2) {
		// Draws from the current stroke size, color and arrow flags, so set those before calling.
		// The margin comes from getLinePathMargin.
		return VDrawLinePath.makeLineBitmap(x1, y1, x2, y2, this.getLinePathMargin(), this.getStrokeSize(), this.getStrokeColorInt(), this.getIsArrowSt(), this.getIsArrowEd());
	}
}
