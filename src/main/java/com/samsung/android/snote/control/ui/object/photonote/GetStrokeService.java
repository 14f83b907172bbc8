/*
 * A bound service that turns an image file into pen strokes on a worker thread and reports back to
 * the caller through Messengers. A client sends message 0 with an image path and segment
 * rectangle. processMessage then cancels and joins any earlier run, loads the native library and
 * text model, and calls startStrokeRecognition. That method decodes, shrinks and rotates the image
 * into inputBitmap, sizes a note document to the screen and starts strokeThread. The result goes
 * out as message 1 using the shared fields strokeFilePath, strokeCount, strokeUri and
 * recognitionResult. The flags cancelRequested and unbound, set by message 2 and onUnbind, decide
 * whether a run stops early and whether any reply is sent.
 */
package com.samsung.android.snote.control.ui.object.photonote;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.cylazo.trajectory.DioTrajectory;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.library.utils.StoragePathUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class GetStrokeService extends Service {
	DioTrajectory trajectory = new DioTrajectory();
	Bitmap inputBitmap = null;
	Uri strokeUri;  
	String strokeFilePath = null;
	private String imagePath = null;
	SpenNoteDoc noteDoc;
	ArrayList<SpenObjectBase> strokeObjects = new ArrayList<SpenObjectBase>();	
	
	RectF segmentRect = null;

	int strokeCount;
	boolean recognitionActive = false;	
	boolean recognitionEnded = false;
	int recognitionResult;
	/**
	 * Images wider or taller than this are decoded at half size, so an 8000x6000 file decodes to
	 * 4000x3000.
	 */
	private int decodeSizeLimit = 6528;
	/**
	 * After decoding, the longer side is capped at this value with the aspect ratio kept. A
	 * 4000x3000 bitmap becomes 3584x2688, since 3584*3000/4000 = 2688.
	 */
	private int scaledSizeLimit = 3584;

	/**
	 * cancelRequested is set by message 2, and unbound by onUnbind when no cancel is pending;
	 * message 0 clears both. engineRunning only decides whether trajectoryCancel is called.
	 */
	boolean cancelRequested = false;
	boolean unbound = false;
	boolean engineRunning = false;
	Thread strokeThread = null;
	float progressRate = 0;
	Messenger clientMessenger = null;

	/**
	 * Two StrokeHandler instances are built: handler is used inside the service for
	 * sendEmptyMessage(1), while serviceMessenger wraps a separate one whose binder onBind hands
	 * to clients.
	 */
	StrokeHandler handler = new StrokeHandler(this);
	final Messenger serviceMessenger = new Messenger(new StrokeHandler(this));

	private Runnable strokeTask = new StrokeTask(this);

	public DioTrajectory.OnProgressListener progressListener = new ProgressListenerAdapter(this);

	/**
	 * Handles a request from a client or from the worker: 0 starts, 1 reports the result,
	 * 2 cancels, 3 reports the progress.
	 */
	void processMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			Log.v("GetStrokeService", "[GetStroke] StartStorkeEngine");
			// A run still in progress is cancelled first, so the join below does not wait for a
			// full recognition.
			if ( engineRunning ) {
				Log.v("GetStrokeService", "[GetStroke] StartStorkeEngine : Thread is already running => force cancel");
				if ( trajectory != null ) {
					trajectory.trajectoryCancel();
				}
			}
			if ( trajectory != null ) {
				trajectory.setOnProgressListener(progressListener);
				String libraryPath = getApplicationContext().getApplicationInfo().dataDir + "/lib";
				// If the default library load reports failure, the library is loaded again from
				// the app data directory's photonote folder.
				boolean loaded = DioTrajectory.loadLibrary();
				Log.v("GetStrokeService", "loadLibrary : " + loaded);
				if ( !loaded ) {
					DioTrajectory.loadLibrary(getApplicationContext().getApplicationInfo().dataDir + "/photonote");
				}
				Log.v("GetStrokeService", "loadTextExtractionModel : " + trajectory.loadTextExtractionModel(getAssets()));
			}

			Bundle data = msg.getData();
			RectF rect = (RectF) data.getParcelable("SEGMENT_IMAGE_RECT");
			String path = data.getString("FILE_PATH");
			data.getBoolean("IS_IMAGE_MODE", false);
			data.getBoolean("IS_EFFECT_ON", false);
			boolean imageMode = true;
			boolean effectOn = false;
			Log.i("GetStrokeService", "Imgae type: " + imageMode + ", Effect on: " + effectOn);
			Messenger replyTo = msg.replyTo;

			// wait for a previous recognition to finish
			try {
				// Blocks until the previous worker thread ends. An interrupt is swallowed and the
				// new run starts anyway.
				if ( strokeThread != null ) {
					strokeThread.join();
				}
			} catch (InterruptedException e) {
			}
			// The flags are cleared only after the join, so a cancel or unbind meant for the old
			// run cannot stop the new one.
			cancelRequested = false;
			unbound = false;
			startStrokeRecognition(rect, path, imageMode, effectOn, replyTo);
			break;
		}
		case 1: {
			Log.v("GetStrokeService", "[GetStroke] StopStorkeEngine");
			// Once the client has unbound, no result message is sent at all.
			if ( !unbound ) {
				// A cancelled run replies with no path, no Uri, zero strokes, result code 4 and no
				// progress_rate. Code 4 is the same one startStrokeRecognition uses when it stops
				// on cancel.
				if ( cancelRequested ) {
					Message reply = Message.obtain(null, 1);
					Bundle bundle = new Bundle();
					bundle.putString("app_name", "OCR3");
					bundle.putString("send_type", "ocr_spenstroke");
					bundle.putString("spenstrokes_file_path", null);
					bundle.putInt("number_of_strokes", 0);
					// The bundle keys, including this spelling, must match exactly what the client
					// reads.
					bundle.putParcelable("spenstorkes_uri", null);
					bundle.putInt("recognition_result", 4);
					reply.setData(bundle);
					try {
						if ( clientMessenger != null ) {
							clientMessenger.send(reply);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					break;
				}
				Message reply = Message.obtain(null, 1);
				Bundle bundle = new Bundle();
				bundle.putString("app_name", "OCR3");
				bundle.putString("send_type", "ocr_spenstroke");
				bundle.putString("spenstrokes_file_path", strokeFilePath);
				bundle.putInt("number_of_strokes", strokeCount);
				bundle.putParcelable("spenstorkes_uri", strokeUri);
				bundle.putInt("recognition_result", recognitionResult);
				// The success reply always reports progress as 100, whatever progressRate holds.
				bundle.putFloat("progress_rate", 100.0F);
				reply.setData(bundle);
				try {
					if ( clientMessenger != null ) {
						clientMessenger.send(reply);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 2: {
			Log.v("GetStrokeService", "[GetStroke] CancelStorkeEngine");
			// The flag is set even when no engine runs, so a cancel that arrives during image
			// setup is caught by the check in startStrokeRecognition.
			cancelRequested = true;
			if ( engineRunning && trajectory != null ) {
				trajectory.trajectoryCancel();
			}
			break;
		}
		case 3: {
			Log.v("GetStrokeService", "[GetStroke] progress = " + progressRate);
			// Forwards the current progressRate to the client stored by the last start request.
			Message reply = Message.obtain(null, 3);
			Bundle bundle = new Bundle();
			bundle.putFloat("progress_rate", progressRate);
			reply.setData(bundle);
			try {
				clientMessenger.send(reply);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v("GetStrokeService", "[GetStroke] onBind");
		// Clients talk to the service only through this Messenger's binder.
		return serviceMessenger.getBinder();
	}

	@Override
	public void onDestroy() {
		Log.e("GetStrokeService", "[GetStroke] onDestroy");

		// Releases the bitmap, the text model and the note document, the resources a run may hold.
		if ( inputBitmap != null ){
			inputBitmap.recycle( );
			inputBitmap = null;
		}
		
		if ( trajectory != null ) {
			Log.d("GetStrokeService", "releaseTextExtractionModel");
			trajectory.releaseTextExtractionModel();
		}

		SpenHelper.closeDoc( noteDoc );

		super.onDestroy();		
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e("GetStrokeService", "[GetStroke] onUnbind");

		// When a cancel is already pending, unbind changes nothing, so the cancel reply with
		// result 4 can still be sent. Otherwise unbound is set, which suppresses every later
		// reply.
		if ( cancelRequested != true ) {
			unbound = true;
			if ( engineRunning == true && trajectory != null ) {				
				trajectory.trajectoryCancel();
			}      
		}
		
		return super.onUnbind(intent);
	}

	/**
	 * Loads the input image, prepares the note document and starts the stroke extraction thread.
	 * @param segmentRect 		Area of the image to process
	 * @param imagePath 		Path of input image
	 * @param bestinshotEnabled Not used
	 * @param designedEnabled 	Not used
	 * @param messenger 		Messenger of the client that receives the result
	 */
	synchronized final void startStrokeRecognition(RectF segmentRect, 
			String imagePath, boolean bestinshotEnabled, boolean designedEnabled, Messenger messenger) {
		int imageOrientation = 0;

		Log.v("GetStrokeService", "[GetStroke] StrokeRecognition++");

		// A failed Spen initialization is ignored and setup continues.
		Spen pen = new Spen();
		try {
			pen.initialize(GetStrokeService.this);
		} catch (SsdkUnsupportedException e1) {
		}


		this.segmentRect = segmentRect;
		this.imagePath = imagePath;
		this.recognitionActive = true;
		this.recognitionEnded = false;
		// Each start replaces the reply target, so results go to the most recent caller.
		clientMessenger = messenger;

		// Extracting orientation information
		ContentResolver resolver = getApplicationContext().getContentResolver();
		if ( resolver != null ) {
			String whereClauseImages = Images.Media.DATA + "=?";
			Cursor cursorImages = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, whereClauseImages,
					new String[] { this.imagePath }, null);
			if(cursorImages != null){
				int orientation = 0;
				if(cursorImages.moveToFirst()){
					orientation = cursorImages.getInt(cursorImages.getColumnIndex(Images.Media.ORIENTATION));
				}
				cursorImages.close();
				switch (orientation) {
				case 0:
					imageOrientation = ExifInterface.ORIENTATION_UNDEFINED;
					break;
				case 90:
					imageOrientation = ExifInterface.ORIENTATION_ROTATE_90;
					break;
				case 180:
					imageOrientation = ExifInterface.ORIENTATION_ROTATE_180;
					break;
				case 270:
					imageOrientation = ExifInterface.ORIENTATION_ROTATE_270;
					break;
				}
			}
		}


		this.strokeCount = 0;

		{
			boolean isPortrait = false;

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				isPortrait = true;
			}

			Log.v("GetStrokeService", "[GetStroke] getNoteFileRect");
			Point screensize = new Point();
			int actualWidth = 0, actualHeight = 0;
			Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			display.getSize(screensize);
			int displayRotation = display.getRotation();

			int COCKTAILBAR_HEIGHT = 1440;
			boolean hasCocktailbar = this.getPackageManager().hasSystemFeature("com.sec.feature.cocktailbar");
			Log.i("GetStrokeService", "getNoteFileRect"+":hasCocktailbar:"+hasCocktailbar);
			// Builds the document size from the display size, rotation and configuration. With the
			// cocktailbar feature, one side is forced to 1440. Example: portrait at ROTATION_0
			// with a 1080x1920 display gives 1080x1920, or 1440x1920 with the feature.
			if ( displayRotation != Surface.ROTATION_0 && displayRotation != Surface.ROTATION_180 ) {
				if ( isPortrait ) {
					if ( hasCocktailbar )
						actualWidth = COCKTAILBAR_HEIGHT;
					else
						actualWidth = screensize.y;
				} else {
					actualWidth = screensize.x;
				}
				if ( isPortrait ) {
					actualHeight = screensize.x;
				} else {
					if ( hasCocktailbar )
						actualHeight = COCKTAILBAR_HEIGHT;
					else
						actualHeight = screensize.y;
				}
			} else {
				if ( isPortrait ) {
					if ( hasCocktailbar )
						actualWidth = COCKTAILBAR_HEIGHT;
					else
						actualWidth = screensize.x;
				} else {
					actualWidth = screensize.y;
				}
				if ( isPortrait ) {
					actualHeight = screensize.y;
				} else {
					if ( hasCocktailbar )
						actualHeight = COCKTAILBAR_HEIGHT;
					else
						actualHeight = screensize.x;
				}
			}
			Log.i("GetStrokeService", "getNoteFileRect"+":size:"+actualWidth+"x"+actualHeight);
			screensize = new Point( actualWidth, actualHeight );

			try {
				// If the document cannot be created, result 3 is queued as message 1 and the
				// method returns without starting the worker.
				noteDoc = SpenHelper.createDocOfSize( GetStrokeService.this, screensize.x, screensize.y );
			} catch (Exception e) {	
				e.printStackTrace();
				recognitionResult = 3;
				handler.sendEmptyMessage(1);
				Log.v("GetStrokeService", "[GetStroke] StrokeRecognition--");
				return;
			}

			// Every run reports the same stroke file path, along with its file Uri.
			strokeFilePath = StoragePathUtil.getAppFilesPath(GetStrokeService.this) + File.separator + "strokeFile";
			strokeUri = Uri.fromFile( new File( strokeFilePath ) );


			boolean wasWebImage = this.imagePath.matches( "(?i).*http://.*" ) ||
					this.imagePath.matches( "(?i).*https://.*" );

			// The previous run's bitmap is recycled before it is replaced.
			if ( inputBitmap != null ) {			
				inputBitmap.recycle();
				inputBitmap = null;            	
			}

			if ( wasWebImage == false ) {				
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				// The first decode reads only the dimensions, which set inSampleSize for the real
				// decode below.
				decodeOptions.inJustDecodeBounds = true;
				decodeOptions.inMutable = true;

				BitmapFactory.decodeFile(this.imagePath, decodeOptions);

				decodeOptions.inJustDecodeBounds = false;

				int imageWidth = decodeOptions.outWidth;
				int imageHeight = decodeOptions.outHeight;

				if ( imageWidth > decodeSizeLimit || imageHeight > decodeSizeLimit ) {
					decodeOptions.inSampleSize = 2;
				} else {
					decodeOptions.inSampleSize = 1;
				}
				Log.i("GetStrokeService", "StrokeRecognition"+":original:"+imageWidth+"x"+imageHeight);

				decodeOptions.inPurgeable = true;
				inputBitmap = BitmapFactory.decodeFile(this.imagePath, decodeOptions);			
			} else {
				// Finds the MediaStore _ID for the path and loads the bitmap through its content
				// Uri. If no row matches, the id stays 0. An IOException only logs, leaving
				// inputBitmap null.
				try {
					ContentResolver contentResolver = getContentResolver();
					// find image_id 
					long image_id = 0;
					ContentResolver cr = getApplicationContext().getContentResolver();
					String[] projection = null;
					String whereClause = Images.Media.DATA+"=?";
					Cursor cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause,
							new String[] { this.imagePath }, null);
					if(cursor != null){	
						if(cursor.moveToFirst()){
							int idx = cursor.getColumnIndex(Images.Media._ID);
							image_id = cursor.getLong(idx);
						}
						cursor.close();
					}

					inputBitmap = MediaStore.Images.Media.getBitmap( contentResolver,
							Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), ""+image_id));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if ( inputBitmap != null ) {
				if ( inputBitmap.getWidth() > scaledSizeLimit || inputBitmap.getHeight() > scaledSizeLimit ) {
					Log.i("GetStrokeService", "StrokeRecognition"+":original:"+inputBitmap.getWidth()+"x"+inputBitmap.getHeight());
					int newWidth, newHeight;
					// The longer side is set to the limit and the other side is scaled in
					// proportion with integer division. The original bitmap is recycled once the
					// scaled copy exists.
					if(inputBitmap.getWidth() >= inputBitmap.getHeight()){
						newWidth = scaledSizeLimit;
						newHeight = scaledSizeLimit * inputBitmap.getHeight() / inputBitmap.getWidth();
					}else{
						newHeight  = scaledSizeLimit;
						newWidth = scaledSizeLimit * inputBitmap.getWidth()/ inputBitmap.getHeight();
					}
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, 
							newWidth, newHeight, true);
					inputBitmap.recycle();
					inputBitmap = scaledBitmap;
				}    	
			}
			if ( inputBitmap != null ) {
				Log.i("GetStrokeService", "trajectoryInputImage.getWidth(), trajectoryInputImage.getHeight()= " 
						+ inputBitmap.getWidth() + ", " 
						+ inputBitmap.getHeight() 
						+ " , mImageOrientation : "
						+ imageOrientation);

				// Only 90, 180 and 270 degrees lead to a rotation. rotateBitmap2 recycles the
				// input and can return null when memory runs out, which leaves inputBitmap null.
				if ( imageOrientation == ExifInterface.ORIENTATION_ROTATE_90 || 
						imageOrientation == ExifInterface.ORIENTATION_ROTATE_180 ||	
						imageOrientation == ExifInterface.ORIENTATION_ROTATE_270) {

					int rotationValue = 0;
					switch(imageOrientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotationValue = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotationValue = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotationValue = 270;
						break;				
					}

					inputBitmap = rotateBitmap2(inputBitmap,  rotationValue,  true); 	  
				}	  
			} else {
				Log.e("GetStrokeService", "[setImageView()] Error, mBitmap == null !");
			}

			// cancel recog
			if(cancelRequested == true) {
				Log.v("GetStrokeService", "recog cancel(1)");
				recognitionResult = 4;
				handler.sendEmptyMessage(1);
				Log.e("GetStrokeService", "[GetStroke] StrokeRecognition --");
				return;
			}

			// After unbind, the method returns without queuing any reply, the same as message 1
			// does when unbound is set.
			if ( this.unbound == true ) {
				Log.v("GetStrokeService", "recog cancel by Unbind()(1)");
				Log.e("GetStrokeService", "[GetStroke] StrokeRecognition --");
				return;	
			}   

			// The same strokeTask runnable is wrapped in a new thread for each run. Message 0
			// joins this thread before the next start.
			strokeThread = new Thread(strokeTask);
			if ( strokeThread != null ) {
				strokeThread.start();
			} else {
				Log.e("GetStrokeService", "[GetStroke] Fatal : mStrokeThread is null");
			}
			Log.v("GetStrokeService", "[GetStroke] StrokeRecognition--");        
		}
	}	
	
	
	/**
	 * Rotates a bitmap by degree through a Matrix. On OutOfMemoryError it calls System.gc and
	 * retries once, and returns null if the retry fails too. With recycle set, the original is
	 * recycled even when the rotation failed. A degree of 0 returns the same bitmap untouched, and
	 * a null input returns null.
	 */
	private static Bitmap rotateBitmap2( Bitmap originalBitmap, int degree, boolean recycle ) {
		Bitmap rotatedBitmap = null;

		if ( originalBitmap == null )	{
			Log.e("GetStrokeService", "rotateBitmap - originalBitmap is null");
		} else {

			if ( degree != 0 ) {
				Matrix cropMatrix = new Matrix();

				cropMatrix.postRotate(degree);			
				try {
					rotatedBitmap = Bitmap.createBitmap( originalBitmap, 0, 0, 
							originalBitmap.getWidth(), originalBitmap.getHeight(), cropMatrix, true );
				} catch ( OutOfMemoryError e ) {
					Log.e("GetStrokeService", "[rotateBitmap()] Out of memory 1st !(retry)");
					System.gc();				
					try {
						rotatedBitmap = Bitmap.createBitmap( originalBitmap, 0, 0, 
								originalBitmap.getWidth(), originalBitmap.getHeight(), cropMatrix, true );
					} catch ( OutOfMemoryError ee ) {
						Log.e("GetStrokeService", "[rotateBitmap()] Out of memory 2nd !(ignore)");					
						rotatedBitmap = null;
					}
				}

				if ( recycle == true ) {
					originalBitmap.recycle();
				}

				if ( rotatedBitmap != null )	{
					Log.i("GetStrokeService", "rotatedBitmap W : "+rotatedBitmap.getWidth() +" H : "+rotatedBitmap.getHeight());
				}
			} else {
				rotatedBitmap = originalBitmap;
			}
		}

		return rotatedBitmap;
	}		
}
