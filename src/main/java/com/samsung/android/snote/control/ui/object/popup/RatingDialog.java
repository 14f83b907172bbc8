/*
 * Floating five-star rating bar drawn over an object, whose snapshot and value are written back
 * onto the object when it closes. showAt shows the window, which runs onCreate to build the bar,
 * and then setBounds sizes the star bitmaps and places the window at the object's rect.
 * RatingChangeListener keeps the rating field current. Both dismiss and hide2 pass a drawing-cache
 * bitmap of the bar plus that rating to the editor and refresh the canvas.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;

import java.io.IOException;
import java.io.InputStream;

final class RatingDialog extends Dialog implements PopupObject {
	private Rect bounds;
	private final Context context;
	private Bitmap fullStar, emptyStar;
	private LinearLayout layout;
	private RatingBar ratingBar;
	private final ObjectContextMenu editor;
	/**
	 * Package-private so RatingChangeListener can write it; it starts at the level given to the
	 * constructor and setBounds pushes it into the bar.
	 */
	float rating;
	
	private final RatingBar.OnRatingBarChangeListener changeListener = new RatingChangeListener(this);

	public RatingDialog(Context view, ObjectContextMenu referenceEditor, float level) {
		super(view, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		context = view;
		rating = level;
		editor = referenceEditor;
		
		// Wrap-content window with no dimming; FLAG_NOT_TOUCH_MODAL lets touches outside the bar
		// reach the note behind it.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        getWindow().setAttributes(mParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		
        // The back key cancels, but an outside touch does not; such touches pass through to the
        // window behind instead.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bar is created here rather than in the constructor, so setBounds and captureAndApply
		// only work after show() has run onCreate.
		ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyle);
  	  	ratingBar.setPadding(dpToPx(context, 1), 0, dpToPx(context, 1), 0);
  	  	//By default, 5 stars will be shown.
		ratingBar.setNumStars(5);
		//Step by half stars only.
		ratingBar.setStepSize(0.5f);
		// Not an indicator, so the user can drag to change the rating.
		ratingBar.setIsIndicator(false);
		ratingBar.setOnRatingBarChangeListener(changeListener);
        layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.guideline);
        layout.addView(ratingBar);
        setContentView(layout);
	}
	
	/**
	 * Takes the bar's drawing cache as the bitmap for the object; if onCreate never ran, the bar
	 * is null and the object is left unchanged.
	 */
	private void captureAndApply() {
		Bitmap star = null;
		if (ratingBar != null) {
			ratingBar.buildDrawingCache();
			star = ratingBar.getDrawingCache();
		}
		if (star != null) {			
            //Snapshot it as Bitmap and apply it on the object!
			editor.setImageBitmap(star, rating);
			//We have updated the object!
			editor.noteEditor.refreshCanvas();
		}		
	}
	
	/**
	 * Builds the bar's progress drawable from three bitmaps for background, secondary progress and
	 * progress. Each bitmap fills a rounded rectangle through a shader that repeats horizontally
	 * and clamps vertically, so one star image tiles across the bar. Layers 1 and 2 are wrapped in
	 * a left-anchored horizontal ClipDrawable, which RatingBar clips by progress level.
	 */
	private static Drawable createStarDrawable(Bitmap[] bitmaps) {
        int[] id = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};  
        
        float topLeftRadius = 5;
        float topRightRadius = 5;
        float bottomRightRadius = 5;
        float bottomLeftRadius = 5;
        float topLeftRadius2 = 5;
        float topRightRadius2 = 5;
        float bottomRightRadius2 = 5;
        float bottomLeftRadius2 = 5;
        
        // RoundRectShape takes an x and a y radius per corner, starting top-left and going
        // clockwise, so eight values give 5px rounding at all four corners.
        float[] outer = {topLeftRadius, topLeftRadius2, topRightRadius, topRightRadius2,
        		bottomRightRadius, bottomRightRadius2, bottomLeftRadius, bottomLeftRadius2};
        Drawable[] drawables = new Drawable[3];
        
        //Start enumerating!
        for (int i = 0; i < 3; i++) {
        	ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outer, null, null));
        	shapeDrawable.getPaint().setShader(new BitmapShader(bitmaps[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
        	ClipDrawable clip = new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        	// Layer 0 uses the bare shape, so the background stars are never clipped.
        	if (i == 0) drawables[0] = shapeDrawable;
        	else drawables[i] = clip;
        }    
        
        LayerDrawable layer = new LayerDrawable(drawables);
        for (int i = 0; i < 3; i++) {
        	// The ids tell RatingBar which layer is the background, which the secondary progress
        	// and which the progress.
        	layer.setId(i, id[i]);
        }      
        return layer;
    }
	
	private static int dpToPx(Context context, int dp) { 
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * The asset stream is closed in finally, whether decoding returns or throws.
	 */
	private static Bitmap decodeAsset(AssetManager am, String path) throws IOException {
		final InputStream in = am.open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * Precondition: ratingBar must exist, that is, onCreate has already run.
	 */
	@Override
	public final void setBounds(final Rect bounds) {
		this.bounds = bounds;
		final int w = this.bounds.width();
        final int h = this.bounds.height();
        final RelativeLayout.LayoutParams box = new RelativeLayout.LayoutParams(w, h);
        //No margin left/bottom!
        box.setMargins(this.bounds.left, this.bounds.top, 0, 0);
        final AssetManager am = context.getAssets();
		try {
      		// Each star is scaled to a fifth of the bar width less 8px, at full height. For
      		// example, bounds of 208 by 40 give 40 by 40 stars, so five repeated tiles span 200px.
      		fullStar = decodeAsset(am, "sordata/rating/template_movie_star_full.png");
  			fullStar = Bitmap.createScaledBitmap(fullStar, (w - 8)/5, h, true);
  			emptyStar = decodeAsset(am, "sordata/rating/template_movie_star_empty.png");
  			emptyStar = Bitmap.createScaledBitmap(emptyStar, (w - 8)/5, h, true);
  		} catch (final IOException e) {
  			e.printStackTrace();
  		}
        // Background and secondary progress show empty stars and the clipped progress layer shows
        // full ones, so a rating of 3.5 reveals three and a half full stars.
        final Bitmap[] bitmaps = {emptyStar, emptyStar, fullStar};
        ratingBar.setProgressDrawable(createStarDrawable(bitmaps));
        // The bar takes exactly the object's width and height, matching the tile sizing above.
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(this.bounds.width(), this.bounds.height()));
        ratingBar.setRating(rating);
		
        // With top-left gravity, x and y are offsets from the top-left corner, which places the
        // window at the object's left and top.
        final WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.x = this.bounds.left;
        mParams.y = this.bounds.top;
        mParams.gravity = Gravity.TOP | Gravity.LEFT; 
        getWindow().setAttributes(mParams);
	}
	
	@Override
	public final void showAt(final Rect bounds) {
		// show() comes first so onCreate has built the bar before setBounds uses it.
		super.show();
        setBounds(bounds);
	}
	
	@Override
	public final void hide2(final boolean cancelled) {
		// Applying here as well as in dismiss means closing by either path writes the current
		// rating back to the object.
		captureAndApply();
		super.dismiss();
	}
	
	@Override
	public final void dismiss() {
		// The super call is still needed so the window is removed after the rating is written
		// back.
		captureAndApply();
		super.dismiss();
	}
	
	@Override
	public final boolean isVisible() {
		return isShowing();
	}
}
