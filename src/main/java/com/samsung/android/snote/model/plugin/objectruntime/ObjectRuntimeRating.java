/*
 * Shows an editable five-star rating bar in a floating dialog over a pen-document image object,
 * then writes the chosen rating back into that object. start parses the rating stored under the
 * "currentPage" SOR data key, moves the canvas-relative rect into window coordinates, opens
 * RatingDialog there and hides the image once the dialog is visible. setRect moves the dialog when
 * the object moves, or cancels when the object leaves the window. stop shows the image again,
 * snapshots the bar into it with the new rate, then dismisses the dialog. onLoad must supply the
 * context before start runs.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Most runtime callbacks here only log; the rating work happens in start, setRect and stop.
 */
public class ObjectRuntimeRating implements SpenObjectRuntimeInterface {

    private SpenObjectImage mObjectImage;
    private UpdateListener mListener;
    private ViewGroup mViewGroup;
    private RectF mRectF;
    private Context mContext;
    private RatingDialog mRatingDialog;
    /**
     * Reused buffer: the canvas view's screen position, shifted by the window rect's left/top.
     */
    private final int[] mCanvasLocation = new int[2];
    /**
     * Full and empty star bitmaps, each scaled to a fifth of the bar width minus 2 px and to the
     * full bar height.
     */
    private Bitmap onBm, offBm;
    @Override
    public int getNativeHandle() {
        Log.d("mytag", "[RatingActiveObject] getNativeHandle()");
        return 0;
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public void getProperty(Bundle arg0) {
        Log.d("mytag", "[RatingActiveObject] getProperty()");
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * The stored context must be an Activity, because getWindowRect casts it; it also supplies
     * assets and resources to the dialog.
     */
    @Override
    public void onLoad(Context context) {
        Log.d("mytag", "[RatingActiveObject] onLoad()");
        mContext = context;
    }

    @Override
    public void onTouchEvent(MotionEvent arg0) {
        Log.d("mytag", "[RatingActiveObject] onTouchEvent()");
    }

    @Override
    public void onUnload() {
        Log.d("mytag", "[RatingActiveObject] onUnload()");
    }

    @Override
    public void setProperty(Bundle arg0) {
        Log.d("mytag", "[RatingActiveObject] setProperty()");
    }

    /**
     * The listener is used without a null check in stop and RatingDialog.cancel, so it must be set
     * before either runs.
     */
    @Override
    public boolean setListener(SpenObjectRuntimeInterface.UpdateListener listener) {
        mListener = listener;
        return true;
    }

    /**
     * Shifts the incoming rect by the canvas location and cancels if the result does not fit
     * inside the window rect; otherwise the dialog gets the shifted rect and is repositioned.
     */
    @Override
    public void setRect(RectF rectF) {
        Log.d("mytag", "[RatingActiveObject] setRect()");
        mViewGroup.getLocationOnScreen(mCanvasLocation);
        Rect rect = getWindowRect(mContext);
        mCanvasLocation[0] -= rect.left;
        mCanvasLocation[1] -= rect.top;

        mRectF = new RectF(
                rectF.left + mCanvasLocation[0],
                rectF.top + mCanvasLocation[1],
                rectF.right + mCanvasLocation[0],
                rectF.bottom + mCanvasLocation[1]
                );
		
		// Coordinates are truncated to int, so (10.7, 20.2) becomes (10, 20) for the containment
		// test.
		Rect rc = new Rect((int)mRectF.left, (int)mRectF.top, (int)mRectF.right, (int)mRectF.bottom);
		// mRectF is relative to the window, while the window rect is on the screen.
		rc.offset(rect.left, rect.top);
        // Any part outside the window, even one pixel, counts as not contained.
        if(!rect.contains(rc)) {
        	mRatingDialog.cancel();
        } else {
	        mRatingDialog.reRect(mRectF);
	        mRatingDialog.setDefaultScreen();
        }
    }

    @Override
    public boolean unlock(String arg0) {
        return true;
    }

    /**
     * A rating missing from the SOR data starts at 0; a non-numeric string makes parseFloat throw
     * NumberFormatException.
     */
    @Override
    public void start(Object objectBase, RectF rectF, PointF arg2, float arg3, PointF frameStartPosition, ViewGroup viewGroup) {
        Log.d("mytag", "[RatingActiveObject] onStart()");
        if (objectBase instanceof SpenObjectImage) {
            mObjectImage = (SpenObjectImage) objectBase;
        }
        String strRate = mObjectImage.getSorDataString("currentPage");
        float rate = 0;
        if (strRate != null) {
            rate = Float.parseFloat(strRate);
        }

        mViewGroup = viewGroup;
        mViewGroup.getLocationOnScreen(mCanvasLocation);
        Rect rect = getWindowRect(mContext);
        mCanvasLocation[0] -= rect.left;
        mCanvasLocation[1] -= rect.top;

         // Example: canvas at screen (0,100) and multi-window rect top 50 gives canvas location
         // (0,50), so rectF (10,20,110,40) becomes (10,70,110,90).
         mRectF = new RectF(
                 rectF.left + mCanvasLocation[0],
                 rectF.top + mCanvasLocation[1],
                 rectF.right + mCanvasLocation[0],
                 rectF.bottom + mCanvasLocation[1]
                 );

        mRatingDialog = new RatingDialog(mContext, mRectF, rate);
        // The image is hidden only once the dialog is shown, and the change is reported through
        // onObjectUpdated.
        mRatingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                if (mObjectImage != null && mListener != null) {
                    mObjectImage.setVisibility(false);
                    mListener.onObjectUpdated(null, mObjectImage);
                }
            }
        });
        // show() triggers onCreate, which creates mRatingBar; setDefaultScreen needs that bar, so
        // it must come after show.
        mRatingDialog.show();
        mRatingDialog.setDefaultScreen();
    }

    /**
     * setImage reads mRatingDialog, so it must run before the field is set to null.
     */
    @Override
    public void stop(boolean arg0) {
        Log.d("mytag", "[RatingActiveObject] onUnselected()");
        mObjectImage.setVisibility(true);
        mListener.onCompleted(mObjectImage);
        setImage();
        mRatingDialog.dismiss();
        mRatingDialog = null;
    }

    /**
     * If the bar was never created or its drawing cache is null, neither the image nor the stored
     * rate is changed.
     */
    private void setImage() {
        if (mRatingDialog != null) {
            Bitmap image = mRatingDialog.getRatingBitmap();
            if (image != null) {
                mObjectImage.setImage(image);
                mObjectImage.setSorDataString("currentPage", Float.toString(mRatingDialog.getRate()));
            }
        }
    }

    /**
     * Uses a full-screen translucent theme, but setDefaultScreen shrinks the window to wrap its
     * content and places it at mRect's top-left.
     */
    class RatingDialog extends Dialog {
        private RectF mRect;
        private RatingBar mRatingBar;
        private LinearLayout mBaseLayout;
        private float mRate;
        /**
         * Keeps mRate in step with every change, whether from the user or from setRating.
         */
        private final RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRate = rating;
            }
        };

        /**
         * Copies the rect, so later changes to the caller's RectF do not move the dialog.
         */
        public RatingDialog(Context context, RectF rect, float rate) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mRect = new RectF(rect);
            mRate = rate;
        }
        
        /**
         * Before onCreate this only stores the rect. Afterwards it reloads both star bitmaps at
         * the new size and rebuilds the bar's drawable and size.
         */
        public void reRect(RectF rect) {
        	mRect = new RectF(rect);
        	if(mRatingBar != null) {
    			int width = (int)mRect.width();
    			int height = (int)mRect.height();
    			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    			params.setMargins((int)mRect.left, (int)mRect.top, 0, 0);
    			/*
    			 * Rating Bar
    			 */
    			AssetManager mgr = mContext.getAssets();
    			InputStream is;
    			try {
    				is = mgr.open("sordata/rating/template_movie_star_full.png");
    				onBm = BitmapFactory.decodeStream(is);
    				is.close();
    				// Example: width 102 gives stars (102-2)/5 = 20 px wide. A width below 7 gives
    				// zero or less and createScaledBitmap throws IllegalArgumentException.
    				onBm = Bitmap.createScaledBitmap(onBm, (width - 2) / 5, height, true);
    				is = mgr.open("sordata/rating/template_movie_star_empty.png");
    				offBm = BitmapFactory.decodeStream(is);
    				is.close();
    				offBm = Bitmap.createScaledBitmap(offBm, (width - 2) / 5, height, true);
    			} catch (IOException e) {
    				e.printStackTrace();
    			}			
    			// Order matches the layers: background and secondary progress use the empty star,
    			// progress uses the full star.
    			Bitmap[] bitmap = { offBm, offBm, onBm };
    			mRatingBar.setProgressDrawable(buildRatingBarDrawables(bitmap));
    			mRatingBar.setLayoutParams(new LinearLayout.LayoutParams((int)mRect.width(),
    					(int)mRect.height()));
        	}
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            /*
             * Rating Bar
             */
            int width = (int) mRect.width();
            int height = (int) mRect.height();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins((int) mRect.left, (int) mRect.top, 0, 0);
            AssetManager mgr = mContext.getAssets();
            InputStream is;
            try {
                is = mgr.open("sordata/rating/template_movie_star_full.png");
                onBm = BitmapFactory.decodeStream(is);
                is.close();
                onBm = Bitmap.createScaledBitmap(onBm, (width - 2) / 5, height, true);
                is = mgr.open("sordata/rating/template_movie_star_empty.png");
                offBm = BitmapFactory.decodeStream(is);
                is.close();
                offBm = Bitmap.createScaledBitmap(offBm, (width - 2) / 5, height, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap[] bitmap = { offBm, offBm, onBm };
            // The bar is created with the current width and height, and its margins are set to
            // mRect's left/top.
            mRatingBar = new RatingBar(mContext, null, android.R.style.Widget_RatingBar);
            mRatingBar.setLayoutParams(params);
            mRatingBar.setPadding(changeToPixel(mContext, 1), 0, changeToPixel(mContext, 1), 0);
            mRatingBar.setNumStars(5);
            // Five stars in half-star steps, so ratings fall on multiples of 0.5 from 0 to 5.
            mRatingBar.setStepSize(0.5f);
            mRatingBar.setIsIndicator(false);
            mRatingBar.setProgressDrawable(buildRatingBarDrawables(bitmap));
            // The listener is attached before setRating, so mRate tracks the bar from the initial
            // value onward.
            mRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
            mRatingBar.setRating(mRate);
            mBaseLayout = new LinearLayout(mContext);
            mBaseLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the guideline background surrounds the bar; the window itself is made
            // transparent in viewProperty.
            mBaseLayout.setBackgroundResource(R.drawable.guideline);
            mBaseLayout.addView(mRatingBar);
            setContentView(mBaseLayout);
            viewProperty();
        }

        public float getRate() {
            return mRate;
        }

        /**
         * Returns null if the dialog was never shown, because mRatingBar is still null.
         */
        public Bitmap getRatingBitmap() {
            Bitmap bitmap = null;
            if (mRatingBar != null) {
                mRatingBar.buildDrawingCache();
                bitmap = mRatingBar.getDrawingCache();
            }
            return bitmap;
        }

        /**
         * The background is not dimmed, and NOT_TOUCH_MODAL passes touches outside the window to
         * windows behind it. Back cancels through the overridden cancel, while touching outside
         * does not.
         */
        private void viewProperty() {
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        public void setDefaultScreen() {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // With LEFT|TOP gravity, x and y are offsets from the window's top-left corner.
            layoutParams.x = (int) mRect.left;
            layoutParams.y = (int) mRect.top;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            getWindow().setAttributes(layoutParams);

            mRatingBar.setLayoutParams(new LinearLayout.LayoutParams((int) mRect.width(),
                    (int) mRect.height()));
        }

		/**
		 * Reports cancellation with code 1, then completion with a null object. The base Dialog
		 * cancel is not called here.
		 */
		@Override
		public void cancel() {
			mListener.onCanceled(1, mObjectImage);
			mListener.onCompleted(null);
		}
    }
    
	/**
	 * Builds a three-layer drawable for RatingBar. Each layer is a rounded rect whose paint
	 * repeats its star bitmap horizontally and clamps it vertically. The two progress layers are
	 * clipped from the left, so a rating of 2.5 of 5 reveals half the width: two and a half full
	 * stars over empty ones.
	 */
	private Drawable buildRatingBarDrawables(Bitmap[] bitmap) {
		int progressLayers[] = new int[] { android.R.id.background,
				android.R.id.secondaryProgress, android.R.id.progress, };

		// Eight values give four corners, each with an x and y radius of 5 px.
		float colors[] = new float[] { 
				5, 5, 
				5, 5, 
				5, 5, 
				5, 5 
				};

		ShapeDrawable backgroundDrawable = new ShapeDrawable(new RoundRectShape(colors, null, null));
		ShapeDrawable secondaryProgressDrawable = new ShapeDrawable(new RoundRectShape(colors, null, null));
		ShapeDrawable progressDrawable = new ShapeDrawable(new RoundRectShape(colors, null, null));

		ShapeDrawable[] progressDrawables = new ShapeDrawable[3];
		progressDrawables[0] = backgroundDrawable;
		progressDrawables[1] = secondaryProgressDrawable;
		progressDrawables[2] = progressDrawable;

		Drawable clipDrawables[] = new Drawable[3];

		for (int i = 0; i < progressDrawables.length; i++) {
			// A null bitmap, left by a failed asset load, would make BitmapShader throw.
			BitmapShader bitmapshader = new BitmapShader(bitmap[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			progressDrawables[i].getPaint().setShader(bitmapshader);
			ClipDrawable clipDrawable = new ClipDrawable(progressDrawables[i], Gravity.LEFT, ClipDrawable.HORIZONTAL);

			// The background layer stays unclipped, so all five empty stars always show.
			if (i == 0) {
				clipDrawables[i] = progressDrawables[i];
			} else {
				clipDrawables[i] = clipDrawable;
			}
		}

		LayerDrawable layerDrawable = new LayerDrawable(clipDrawables);
		// setId works by layer index, so progressLayers must stay in the same order as
		// clipDrawables.
		for (int id = 0; id < progressLayers.length; id++) {
			layerDrawable.setId(id, progressLayers[id]);
		}

		return layerDrawable;
	}
	
	/**
	 * Example: at density 2, 1 dip gives 2 px; fractional results are truncated.
	 */
	private int changeToPixel(Context mContext, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext
                .getResources().getDisplayMetrics());
    }
	
	/**
	 * Reads the multi-window rect for the activity. Outside multi-window, left/top are zeroed, so
	 * offsets vanish and only right/bottom bound the containment test.
	 */
	private Rect getWindowRect(Context context) {
		Rect rect = null;
		SMultiWindowActivity multiWindowActivity = new SMultiWindowActivity((Activity)context);
		if(multiWindowActivity != null) {
			rect = new Rect(multiWindowActivity.getRectInfo());
			if(!multiWindowActivity.isMultiWindow()) {
				rect.left = 0;
				rect.top = 0;
			}
		}	
		return rect;
	}
}
