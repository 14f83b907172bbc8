/*
 * Builds a sketch-effect picker: it inflates a panel of six effect cells, renders a preview of the
 * current object under each effect in the background, and applies the effect the user taps. The
 * host supplies the object bitmap, crop rectangle, preview renderer and effect setter through
 * SketchInterface. Construction reads the thumbnail size, creates the cells and starts
 * MakeSketchImage, which fills each SketchItem and publishes progress so the UI thread shows each
 * thumbnail as soon as it is ready. A click highlights the cell, shows a blocking progress dialog
 * and runs SetSketchImage, which applies the effect, refreshes the note and dismisses the dialog.
 * The cell index is shared by the item list, the click switch and PropertiesCommon's effect
 * arrays, so all of them must keep the same order.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;

import java.util.ArrayList;

public class PropertiesSketchLayout  {

	private final Context mContext;
	private View mView;

	/**
	 * Thumbnail box that resizeBitmap uses to choose preview proportions; the fields are static,
	 * so each construction overwrites them for every instance.
	 */
	private static int IMAGE_VIEW_SIZE_WIDTH;
	private static int IMAGE_VIEW_SIZE_HEIGHT;

	private final SketchInterface mSketchInterface;



	/**
	 * Callbacks into the host object: the source bitmap and an optional crop region, the renderer
	 * that makes a preview for an effect code and scale, and the setter that applies an effect
	 * level to the object itself.
	 */
	public interface SketchInterface {
		Bitmap getObjectBitmap();
		void setSketchEffect(int level);
		Bitmap getSketchBitmap(Bitmap bmSrc, int sketchEffect, int scale);
		RectF getCropRect();
	}

	/**
	 * Applies one chosen effect off the UI thread; pos indexes PropertiesCommon.SKETCH_EFFECT in
	 * the same 0–5 order as the click switch. Only onPostExecute dismisses the dialog passed in.
	 */
	class SetSketchImage extends AsyncTask<Void, Integer, Void> {
		private final SketchInterface mSketchInterface;
		private final ProgressDialog mProgressDialog;
		private final int pos;

		public SetSketchImage(final Context context, final SketchInterface sketchInterface, final ProgressDialog progressDialog, final int pos) {
			this.mSketchInterface = sketchInterface;
			this.mProgressDialog = progressDialog;
			this.pos = pos;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			long time = System.currentTimeMillis();
			// This runs on the worker thread, so the host's setSketchEffect must not touch views.
			mSketchInterface.setSketchEffect(PropertiesCommon.SKETCH_EFFECT[pos]);
			long diffTime = System.currentTimeMillis() - time;
			// keep the progress dialog visible for at least 1.5 seconds
			if(diffTime < 1500) {
				try {
					Thread.sleep(1500 - diffTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread once the effect is set; the note refresh happens before the
			// dismiss, so the non-cancelable dialog stays up until the refresh call returns.
			new Note().updateNote();
			mProgressDialog.dismiss();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	/**
	 * Renders all preview thumbnails. The source is fetched and resized once, and each effect is
	 * then drawn from that same bitmap, so the loop makes one getSketchBitmap call per effect.
	 */
	class MakeSketchImage extends AsyncTask<Void, Integer, Void> {
		private final Context mContext;
		private final SketchInterface mSketchInterface;
		private final ArrayList<SketchItem> mSketchItemList;
		private Bitmap mSrcBitmap;

		public MakeSketchImage(final Context context, final SketchInterface sketchInterface, final ArrayList<SketchItem> sketchItemList) {
			this.mContext = context;
			this.mSketchInterface = sketchInterface;
			this.mSketchItemList = sketchItemList;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... arg0) {

			// A null or empty crop rectangle means the whole object bitmap is previewed; otherwise
			// only the cropped region is.
			RectF mCropRect = mSketchInterface.getCropRect();
			if (mCropRect == null || mCropRect.isEmpty()) {
				mSrcBitmap = resizeBitmap(mSketchInterface.getObjectBitmap(), null);
			} else {
				mSrcBitmap = resizeBitmap(mSketchInterface.getObjectBitmap(), mCropRect);
			}

			// If the host has no bitmap, nothing is filled and every cell keeps its progress bar
			// and has no label.
			if(mSrcBitmap != null) {
				// The effect index is also used to read mSketchItemList, so the list must hold at
				// least SKETCH_EFFECT.length items in the same order; setUpView adds six.
				for (int i = 0; i < PropertiesCommon.SKETCH_EFFECT.length; i++) {
					SketchItem item = mSketchItemList.get(i);
					item.sketchName = mContext.getResources().getString(PropertiesCommon.SKETCH_EFFECT_STRING[i]);
					// Effect code 70 is rendered with scale 4, and every other effect with scale
					// 2.
					if (PropertiesCommon.SKETCH_EFFECT[i] == 70) {
						item.sketchImage = mSketchInterface.getSketchBitmap(mSrcBitmap, PropertiesCommon.SKETCH_EFFECT[i], 4);
					} else {
						item.sketchImage = mSketchInterface.getSketchBitmap(mSrcBitmap, PropertiesCommon.SKETCH_EFFECT[i], 2);
					}
					// Hands the finished index to onProgressUpdate on the UI thread, so each cell
					// updates when its own preview is done instead of after the whole loop.
					publishProgress(i);
				}
			}
			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(Result)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is the index published by doInBackground; setImage also hides the cell's
			// progress bar, and both setters do nothing while their value is still null.
			SketchItem sketchItem = mSketchItemList.get(values[0]);
			sketchItem.setImage();
			sketchItem.setText();
		}
	}

	private final ArrayList<SketchItem> mSketchItemList = new ArrayList<SketchItem>();

	/**
	 * One effect cell: the clickable view with its thumbnail, label and progress bar.
	 * MakeSketchImage fills the bitmap and name on the worker thread, and setImage and setText
	 * push them into the views on the UI thread.
	 */
	private class SketchItem {
		Bitmap sketchImage = null;
		String sketchName = null;

		View mView;
		ImageView mSketchImageView;
		TextView mTextView;
		ProgressBar mProgressBar;

		public SketchItem(final View view) {
			this.mView = view;
			// Outline drawn behind the thumbnail: a 1-pixel dark grey stroke with no fill.
			ShapeDrawable shapeDrawable = new ShapeDrawable();
			Paint paint = shapeDrawable.getPaint();
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth( 1 );
			paint.setColor(Color.rgb(80, 80, 80 ));

			mSketchImageView = (ImageView)view.findViewById(R.id.inset_object_property_sketch_image);
			mSketchImageView.setBackground(shapeDrawable);

			this.mProgressBar = (ProgressBar)mView.findViewById(R.id.inset_object_property_sketch_progress);

			mTextView = (TextView)view.findViewById(R.id.inset_object_property_sketch_text);
		}

		public View getView() {
			return mView;
		}

		public boolean setImage() {
			if(mSketchImageView != null && sketchImage != null) {
				mProgressBar.setVisibility(View.INVISIBLE);
				mSketchImageView.setImageBitmap(sketchImage);
				return true;
			}
			return false;
		}

		public boolean setText() {
			if(mTextView != null && sketchName != null) {
				mTextView.setText(sketchName);
				return true;
			}
			return false;
		}
	}

	/**
	 * The cell currently shown as selected; null until the first click.
	 */
	private View selectedView = null;
	View.OnClickListener mOnClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Padding is set again after each setBackground, because replacing a background can
			// replace the view's padding with the drawable's own padding.
			int padding = (int)mContext.getResources().getDimension(R.dimen.insert_object_property_sketch_padding);
			if(selectedView != null) {
				// Tapping the cell that is already selected does nothing, so the same effect is
				// not applied twice.
				if(selectedView.equals(v)) {
					return;
				}
				selectedView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_snote_edit_popup_thumbnail));
				selectedView.setPadding(padding, padding, padding, padding);
			}
    	     selectedView = v;
			selectedView.setBackground(mContext.getResources().getDrawable(R.drawable.selector_snote_edit_popup_thumbnail_select));
			selectedView.setPadding(padding, padding, padding, padding);

			// Maps the cell id to its index in the item list and the effect arrays; an unknown id
			// leaves -1, which still moves the highlight but applies no effect.
			int pos = -1;
			switch (v.getId()) {
	             case R.id.insert_object_property_sketch_negative:
	            	 pos = 0;
	                 break;
	             case R.id.insert_object_property_sketch_gray:
	            	 pos = 1;
	                 break;
	             case R.id.insert_object_property_sketch_fusain:
	            	 pos = 2;
	                 break;
	             case R.id.insert_object_property_sketch_sepia:
	            	 pos = 3;
	                 break;
	             case R.id.insert_object_property_sketch_pencil_sketch:
	            	 pos = 4;
	                 break;
	             case R.id.insert_object_property_sketch_pen_sketch:
	            	 pos = 5;
	                 break;
             }
			if(pos != -1) {
				mProgressDialog = null;
				// The dialog cannot be cancelled by the user or by touches outside it, so input is
				// blocked until SetSketchImage.onPostExecute dismisses it.
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setMessage(mContext.getString(R.string.string_please_wait_dot_dot_dot));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

				mSetSketchImage = new SetSketchImage(mContext, mSketchInterface, mProgressDialog, pos);
				mSetSketchImage.execute();
			}
		}
	};

	private MakeSketchImage mMakeSketchImage;
	private SetSketchImage mSetSketchImage;
	private ProgressDialog mProgressDialog;

	/**
	 * The thumbnail dimensions are read before setUpView because setUpView starts MakeSketchImage,
	 * and resizeBitmap divides by them.
	 */
	public PropertiesSketchLayout(final Context context, final SketchInterface sketchInterface) {
		this.mContext = context;
		this.mSketchInterface = sketchInterface;
		IMAGE_VIEW_SIZE_WIDTH = (int)this.mContext.getResources().getDimension(R.dimen.insert_object_property_sketch_item_width);
		IMAGE_VIEW_SIZE_HEIGHT = (int)this.mContext.getResources().getDimension(R.dimen.insert_object_property_sketch_item_image_height);

		setUpView();
	}

	public View getView() {
		return mView;
	}

	/**
	 * Stops only the preview rendering; an effect that SetSketchImage is already applying keeps
	 * running.
	 */
	public void stopMakeSketchImage() {
		if (mMakeSketchImage != null) {
			mMakeSketchImage.cancel(true);
		}
	}

	/**
	 * Inflates the panel and builds the cells; the order of the adds below defines indexes 0–5,
	 * which must match the click switch and PropertiesCommon's arrays.
	 */
	private void setUpView() {
		LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflate.inflate(R.layout.insert_object_property_sketch, null);
		// If inflation fails, no cells, listeners or task are created, and changeImage later does
		// nothing because mMakeSketchImage stays null.
		if (mView == null) return;

		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_negative)));
		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_gray)));
		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_fusain)));
		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_sepia)));
		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_pencil_sketch)));
		mSketchItemList.add(new SketchItem(mView.findViewById(R.id.insert_object_property_sketch_pen_sketch)));

		for(SketchItem item: mSketchItemList) {
			item.getView().setOnClickListener(mOnClickListner);
		}

		mMakeSketchImage = new MakeSketchImage(mContext, mSketchInterface, mSketchItemList);
		mMakeSketchImage.execute();
	}

	/**
	 * Restarts preview rendering after the host's bitmap or crop changes; it has an effect only
	 * after setUpView has started the first task.
	 */
	public void changeImage() {
		if(mView != null && mMakeSketchImage != null) {
			// the items are kept so the new task can refill them
			mMakeSketchImage.cancel(true);
			mMakeSketchImage = new MakeSketchImage(mContext, mSketchInterface, mSketchItemList);
			mMakeSketchImage.execute();
		}
	}

	/**
	 * Rescales the source, after an optional crop, to the thumbnail box's width-to-height ratio
	 * while keeping one source dimension. With a box of width 100 and height 50, a 200x400 source
	 * gives 200*50=10000 < 400*100=40000, so the width stays 200 and the height becomes
	 * 50*200/100=100. The whole source is then scaled to 200x100, not cut. The result is null only
	 * when the source is null.
	 */
	private Bitmap resizeBitmap(Bitmap bmSrc, RectF cropRect) {
		Bitmap bmResult = null;
		int bmWidth = 0;
		int bmHeight = 0;

		if (bmSrc == null)
			return bmResult;

		if (cropRect != null) {
			// The crop coordinates are truncated to ints and must lie inside the source bitmap for
			// createBitmap to succeed.
			bmSrc = Bitmap.createBitmap(bmSrc, (int)cropRect.left, (int)cropRect.top, (int)cropRect.width(), (int)cropRect.height());
		}

		if (bmSrc.getWidth() * IMAGE_VIEW_SIZE_HEIGHT < bmSrc.getHeight() * IMAGE_VIEW_SIZE_WIDTH) {
			bmWidth = bmSrc.getWidth();
			bmHeight = IMAGE_VIEW_SIZE_HEIGHT * bmWidth / IMAGE_VIEW_SIZE_WIDTH;
			} else {
				bmHeight = bmSrc.getHeight();
				bmWidth = IMAGE_VIEW_SIZE_WIDTH * bmHeight / IMAGE_VIEW_SIZE_HEIGHT;
			}
		bmResult = Bitmap.createScaledBitmap(bmSrc, bmWidth, bmHeight, true);

		return bmResult;
	}
}
