/*
 * Collects content that another app hands over through an Intent (shared images, text, videos,
 * multi-item sends, OCR results, meeting and planner values) and keeps it until the caller has
 * read it and calls clearData. setExternalData or setExternalDataOcr fills the lists, and callers
 * then read a size and fetch items by index, for example getOcrImageSize followed by
 * getExternalDataOcrImage. URIs whose MIME type cannot be resolved or does not match the declared
 * send type go to a shared invalid-file list. A separate group of restore fields is counted as
 * present while its type is not -1, and cleanrConnectorData resets it.
 */
package com.samsung.android.snote.control.core.object;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ExternalDataManager {

	/**
	 * Compared with the "received_send_type" extra and the intent type; IMAGE and TEXT are also
	 * the keys of the OCR string-list extras.
	 */
	public static final String DATA_TYPE_OCR = "OCR";
	public static final String DATA_TYPE_TEXT = "text";
	public static final String DATA_TYPE_IMAGE = "image";
	public static final String DATA_TYPE_VIDEO = "video";
	public static final String DATA_TYPE_MULTI = "multi_send";

	public static final String URI_SCHEME_CONTENT = "content://";

	public static final String URI_SCHEME_HTTP = "http";

	public static final String URI_SCHEME_FILE = "file:/";
	/**
	 * URIs with these prefixes are kept as strings and read through the ContentResolver, because
	 * they are never turned into file paths.
	 */
	public static final String URI_GOOGLEPLUS = "content://com.google.android.apps";
	public static final String URI_GMAIL = "content://gmail-ls";

	/**
	 * Filled only by getMultiImageList.
	 */
	private ArrayList<String> mMultiImagePath = null;
	/**
	 * Receives every URI that was rejected or could not be decoded, whether from setExternalData,
	 * image loading or addInvalidFile.
	 */
	private ArrayList<Uri> mInvalidFileList = null;

	private ArrayList<String> mOcrImage;
	private ArrayList<Rect> mOcrImageRect;
	private ArrayList<Uri> mOcrImageUri;

	private ArrayList<String> mOcrText;
	private ArrayList<Rect> mOcrTextRect;

	private ArrayList<Uri> mVideo;

	private ArrayList<Uri> mMultiUris;
	private String mMultiUrisText;
	private ArrayList<Uri> mMultiImage;
	private ArrayList<Uri> mMultiVideo;

	/**
	 * hasExternalData is set only by setExternalData when a type extra is present; isOcrData is
	 * set only by setExternalDataOcr.
	 */
	private boolean isOcrData = false;
	private boolean hasExternalData = false;	// if receive data, attatch it and check have data.
	private String mExternalDataType = null;

	/**
	 * -1 means no restore data; hasConnectorData checks only this field.
	 */
	private int mRestoreObjectType = -1;
	private String mRestoreObject;
	private Bitmap mPhotoframeRestoreBitmap;
	private String mMapObjectRestoreLocation;
	private Uri mChartObjectRestoreUri;
	private boolean mChartObjectRestoreisTemplate;
	/**
	 * Caps how many multi-send URIs are examined; entries beyond it are neither loaded nor
	 * reported as invalid.
	 */
	public static final int MULTI_INSERT_MAX = 10;

	private String mFilePath;

	private boolean hasMeetingData = false;
	private String mEmettingAgenda;
	private String[] mEmettingAttendees;
	private long mEmettingDate = 0;

	private boolean hasPlannerData = false;
	private long mPlannerDate = 0;

	public ExternalDataManager() {
		Log.i(this, "created");
	}

	public boolean isExternalDataOcr() {
		return isOcrData;
	}

	public boolean hasExternalData() {
		return hasExternalData;
	}

	public String getExternalDataType() {
		return mExternalDataType;
	}

	/**
	 * Acts only when the intent type equals "OCR", and expects the intent to carry a type. It
	 * resets the OCR lists and then swaps in the image and text lists from the extras.
	 * mOcrImageUri stays empty here, which is why getExternalDataOcrImage checks its size before
	 * indexing it.
	 */
	public void setExternalDataOcr(Intent intent) {
		Log.i(this, "setExternalDataOcr");

		if (intent.getType().equals(ExternalDataManager.DATA_TYPE_OCR)) {
			this.mOcrImage = new ArrayList<String>();
			this.mOcrImageUri = new ArrayList<Uri>();
			this.mOcrText = new ArrayList<String>();
			this.mOcrImageRect = new ArrayList<Rect>();
			this.mOcrTextRect = new ArrayList<Rect>();
			this.mInvalidFileList = new ArrayList<Uri>();

			// The rects from "ImageRect" are read by the same index as the image paths in
			// getExternalDataOcrImageRect.
			if (intent.getStringArrayListExtra(ExternalDataManager.DATA_TYPE_IMAGE) != null) {
				Log.i(this, "setExternalDataOcr : IMAGE");
				this.mOcrImage = intent.getStringArrayListExtra(ExternalDataManager.DATA_TYPE_IMAGE);
				this.mOcrImageRect = intent.getParcelableArrayListExtra("ImageRect");
			}

			if (intent.getStringArrayListExtra(ExternalDataManager.DATA_TYPE_TEXT) != null) {
				Log.i(this, "setExternalDataOcr : TEXT");
				this.mOcrText = intent.getStringArrayListExtra(ExternalDataManager.DATA_TYPE_TEXT);//"text"
				this.mOcrTextRect = intent.getParcelableArrayListExtra("TextRect");
			}

			isOcrData = true;
		} else {
			Log.e(this, "setExternalDataOcr but no OCR");
		}
	}

	private boolean isStartedGoogleUri(String uriString) {
		if (uriString.startsWith(ExternalDataManager.URI_GMAIL)) {
			return true;
		}

		if (uriString.startsWith(ExternalDataManager.URI_GOOGLEPLUS)) {
			return true;
		}

		return false;
	}

	/**
	 * Reads the "received_send_*" extras and sorts them by the type extra, checking image and
	 * video URIs by MIME type. Only the OCR image, text and invalid lists are reset here; mVideo
	 * and the multi lists are created on demand and keep growing until clearData. Meeting and
	 * planner extras are read even when no type is given.
	 */
	public void setExternalData(Intent intent, Context context) {

		// Image
		this.mOcrImage = new ArrayList<String>();
		this.mOcrImageUri = new ArrayList<Uri>();

		this.mOcrText = new ArrayList<String>();

		this.mInvalidFileList = new ArrayList<Uri>();

		this.mExternalDataType = intent.getStringExtra("received_send_type");
		String image_uri = intent.getStringExtra("received_send_uri");
		String text = intent.getStringExtra("received_send_text");
		String title = intent.getStringExtra("received_send_title");
		String video_uri = intent.getStringExtra("received_send_video_uri");

		Log.i(this, "setExternalData type : %s, image : %s,title: %s, text : %s, video : %s", mExternalDataType,
				image_uri, title, text, video_uri);

		if (mExternalDataType != null) {

			if (mExternalDataType.equals(ExternalDataManager.DATA_TYPE_IMAGE)) {
				if (image_uri != null) {

					//check mime type from uri.
					Uri uriTemp = Uri.parse(image_uri);
					// The URI's own MIME type wins, and the intent type is only a fallback when
					// none can be found, for example for an http URI.
					String type = getMimeTypeFromUri(uriTemp, context.getContentResolver());
					if(type == null) {
						type = intent.getType();
					}

					// Substring test: "image/png" passes and "application/pdf" does not.
					if(type != null && (type.contains("image"))) {
						if (isStartedGoogleUri(image_uri)) {
							// Google URIs are stored as the URI string and others as a resolved
							// path; the path and the URI go to the same index of mOcrImage and
							// mOcrImageUri.
							mFilePath = image_uri;
						} else {
							mFilePath = ObjectUtil.getRealPathFromURI(SNote.getInstance(), uriTemp);
						}
						this.mOcrImage.add(mFilePath);

						this.mOcrImageUri.add(uriTemp);

					}else{
						//this case the uri type is image but the mime type is not image.
						Log.e(this, "uri type is image but illegal uri");
						mInvalidFileList.add(uriTemp);
						// Returning here leaves hasExternalData false and skips reading the
						// meeting and planner extras.
						return;
					}

				}

				if (text != null) {
					this.mOcrText.add(text);
				}
			} else if (mExternalDataType.equals(ExternalDataManager.DATA_TYPE_TEXT)) {
				if (text != null) {
					// Title and body are joined with a newline, so "Hi" and "body" become
					// "Hi\nbody".
					if (title != null){
						this.mOcrText.add(title + "\n" + text);
					}else{
						this.mOcrText.add(text);
					}
				}

				if (image_uri != null) {
					
					// A URI sent with a text send is never loaded; it is only recorded as invalid.
					this.mInvalidFileList.add(Uri.parse(image_uri));
				
				}

			} else if (mExternalDataType.equals(ExternalDataManager.DATA_TYPE_VIDEO)) {
				if (video_uri != null) {
					
					//check mime type from uri.
					String type = getMimeTypeFromUri(Uri.parse(video_uri), context.getContentResolver());
					if(type == null) {
						type = intent.getType();
					}

					if(type != null && (type.contains("video"))) {
						if (mVideo == null) {
							mVideo = new ArrayList<Uri>();
						}
						mVideo.add(Uri.parse(video_uri)); 
					} else {
					//this case the uri type is video but the mime type is not video.
					Log.e(this, "uri type is video but illegal uri");
					mInvalidFileList.add(Uri.parse(video_uri));
					// Same early return as for images: no data flag and no meeting or planner
					// values.
					return;
					}
				}

				if (text != null) {
					this.mOcrText.add(text);
				}

			} else if (mExternalDataType.equals(ExternalDataManager.DATA_TYPE_MULTI)) {
				// Only the first MULTI_INSERT_MAX URIs are sorted. With 12 URIs, indexes 0 to 9 go
				// to the image, video or invalid lists, 10 and 11 go nowhere, and
				// getMultiUrisListSize still reports 12.
				mMultiUris = intent.getParcelableArrayListExtra("received_send_multi_uris");
				mMultiUrisText = intent.getStringExtra("received_send_text");
				ContentResolver cr = context.getContentResolver();

				// With no URI list, the method returns before hasExternalData is set.
				if (mMultiUris == null) {
					return;
				}

				for (int index = 0; index < MULTI_INSERT_MAX; index++) {
					if(index<mMultiUris.size()){
					Uri uri = mMultiUris.get(index);

					if (uri != null) {

						String type = getMimeTypeFromUri(uri, cr);

						Log.i(this, "multi_send uri %d : %s -> type : %s", index, uri.toString(), type);

						// getMimeTypeFromUri returns null for URIs that are neither content nor
						// file, and for unknown extensions.
						if(type == null) {
							//type is null cause uri is invalid.
							mInvalidFileList.add(uri);
						} else if (type.contains("image")) {
							if(mMultiImage == null){
								mMultiImage = new ArrayList<Uri>();
							}
							mMultiImage.add(uri);
						} else if (type.contains("video")) {
							if(mMultiVideo == null){
								mMultiVideo = new ArrayList<Uri>();
							}
							mMultiVideo.add(uri);
						} else {
							// Other types, such as the "audio/3gpp" given to .3ga files, are
							// rejected.
							mInvalidFileList.add(uri);
						}

					}
				}
				}
			}

			hasExternalData = true;
		}

		mEmettingAgenda = intent.getStringExtra("received_send_emeeting_agent");
		mEmettingAttendees = intent.getStringArrayExtra("received_send_emeeting_attendees");
		mEmettingDate = intent.getLongExtra("received_send_emeeting_date", 0);
		// Any one of the three values is enough to count as meeting data; a date of 0 means
		// absent.
		if (mEmettingAgenda != null || mEmettingAttendees != null || mEmettingDate != 0) {
			hasMeetingData = true;
		}

		mPlannerDate = intent.getLongExtra("received_send_planner_date", 0);
		if (mPlannerDate != 0) {
			hasPlannerData = true;
		}
	}


	/**
	 * Content URIs ask the resolver, file URIs are mapped from their extension through
	 * MimeTypeMap, and anything else returns null after a log. The scheme test is a substring
	 * match anywhere in the string.
	 */
	private String getMimeTypeFromUri(Uri uri, ContentResolver resolver) {

		if (uri == null) {
			return null;
		}

		String type = null;
		String uriString = uri.toString();

		if (uriString.contains(ExternalDataManager.URI_SCHEME_CONTENT)) {
			type = resolver.getType(uri);
		} else if (uriString.contains(ExternalDataManager.URI_SCHEME_FILE)) {
			final String extension = MimeTypeMap.getFileExtensionFromUrl(uriString);
			// ".3ga" is forced to audio/3gpp, so such a file fails both the image and the video
			// checks.
			if (extension.equals("3ga")) {
				type = "audio/3gpp";
			} else {
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				// Retries with the extension in lower case, so "JPG" maps like "jpg". If that also
				// fails, the endings of the file name are tried as a last resort.
				if(type == null) {
					type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));

					if(type == null && uriString.endsWith(".jpg")) {
						type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
					}

					if(type == null && uriString.endsWith(".jpeg")) {
						type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg");
					}
				}
			}

			// CN locale only availabe
			if (Common.IsChineseModel() || Common.IsHKTWModel()) {
				// Only on these models is a trailing "_" after ".jpg" accepted as a JPEG.
				if(null == type && uriString.endsWith(".jpg_")) {
					type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg");
				}
			}
		} else {
			Log.e(this, "Illigal uri receive (scheme type is not content or file)");
		}

		return type;
	}

	/**
	 * index must be below getOcrImageSize. Google URIs are decoded from a ContentResolver stream,
	 * http paths are loaded through MediaStore using the URI at the same index, and other paths
	 * are read from the file; the first two are then fitted to the device and resized. If the
	 * result is null and a URI exists for the index, that URI is recorded as invalid.
	 */
	public Bitmap getExternalDataOcrImage(int index, Context context) {
		Log.i(this, "getExternalDataOcrImage started");

		Bitmap bitmap = null;
		String tempMultiPath = null;

		tempMultiPath = mOcrImage.get(index);

		if (tempMultiPath == null) {
			Log.e(this, "getExternalDataOcrImage, path null return");
			if (mOcrImageUri.size() > index) {
				mInvalidFileList.add(mOcrImageUri.get(index));
			}
			return null;
		}

		if (isStartedGoogleUri(tempMultiPath)) {
			Uri uri = Uri.parse(tempMultiPath);
			InputStream is = null;
			try {
				is = context.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(is);
				bitmap = ObjectUtil.changeBitmapToFitAtDev(context, bitmap);
				bitmap = ObjectUtil.getSettingResizedImageFromBitmap(bitmap, context);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeStream(is);
			}

		} else if (tempMultiPath.indexOf(ExternalDataManager.URI_SCHEME_HTTP) == 0) {
			if (mOcrImageUri.size() > index) {
				try {
					bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mOcrImageUri.get(index));
					bitmap = ObjectUtil.changeBitmapToFitAtDev(context, bitmap);
					bitmap = ObjectUtil.getSettingResizedImageFromBitmap(bitmap, context);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			bitmap = ObjectUtil.getSettingResizedImageFromFilePath(tempMultiPath, context);
		}

		// OCR data carries paths only, so there may be no uri for this index
		if (bitmap == null && mOcrImageUri.size() > index) {
			mInvalidFileList.add(mOcrImageUri.get(index));
		}

		return bitmap;
	}

	/**
	 * Needs at least one multi image, that is, getMultiImageListSize above 0, because mMultiImage
	 * is otherwise null. mMultiImagePath is rebuilt on each call, and a URI whose path cannot be
	 * resolved is skipped entirely. A path is added before its bitmap is decoded, so the path list
	 * can hold entries whose bitmap failed.
	 */
	public ArrayList<Bitmap> getMultiImageList(Context context) {
		Log.i(this, "getMultiImageList");

		ArrayList<Bitmap> returnList = new ArrayList<Bitmap>();
		String filePath = null;
		mMultiImagePath = new ArrayList<String>();

		for (int i = 0; i < mMultiImage.size(); i++) {
			String temp = mMultiImage.get(i).toString();
			if (isStartedGoogleUri(temp)) {
				filePath = temp;
			} else {
				filePath = ObjectUtil.getRealPathFromURI(SNote.getInstance().getApplicationContext(), mMultiImage.get(i));
			}

			if (filePath == null) {
				Log.e(this, "Can't get filePath from uri : " + temp);
				continue;
			}

			mMultiImagePath.add(filePath);

			// The resolved path decides the branch, but the original URI is what gets loaded.
			if (filePath.indexOf(ExternalDataManager.URI_SCHEME_HTTP) == 0) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mMultiImage.get(i));

					returnList.add(ObjectUtil.getSettingResizedImageFromBitmap(
							ObjectUtil.changeBitmapToFitAtDev(context, bitmap), context));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (isStartedGoogleUri(filePath)) {
				InputStream is = null;
				try {
					is = context.getContentResolver().openInputStream(mMultiImage.get(i));
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					returnList.add(ObjectUtil.getSettingResizedImageFromBitmap(
							ObjectUtil.changeBitmapToFitAtDev(context, bitmap), context));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					closeStream(is);
				}
			} else {
				returnList.add(ObjectUtil.getSettingResizedImageFromFilePath(filePath, context));
			}
		}

		return returnList;
	}

	public ArrayList<String> getMultiImagePath() {
		return mMultiImagePath;
	}

	private void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	public Rect getExternalDataOcrImageRect(int index) {
		// Returns a new Rect, so the caller can change it without touching the stored list.
		return new Rect(mOcrImageRect.get(index).left,
				mOcrImageRect.get(index).top,
				mOcrImageRect.get(index).right,
				mOcrImageRect.get(index).bottom);
	}

	public String getExternalDataOcrText(int index) {
		String temp = null;
		// Null when there is no text at all; otherwise the index must be in range.
		if (mOcrText != null && mOcrText.size() > 0) {
			temp = mOcrText.get(index);
		}
		return temp;
	}

	public Rect getExternalDataOcrTextRect(int index) {
		return new Rect(mOcrTextRect.get(index).left, mOcrTextRect.get(index).top, mOcrTextRect.get(index).right,
				mOcrTextRect.get(index).bottom);
	}

	public Uri getExternalDataVideo(int index) {
		// Null when no video was received since the last clearData.
		if (mVideo == null) {
			return null;
		} else {
			return mVideo.get(index);
		}
	}

	public ArrayList<Uri> getMultiVideoList() {
		return mMultiVideo;
	}

	/**
	 * mOcrImage, like mOcrText and mVideo used below, is null until a set call and again after
	 * clearData, so these sizes need one of the set methods first.
	 */
	public int getOcrImageSize() {
		return mOcrImage.size();
	}

	public int getOcrTextSize() {
		return mOcrText.size();
	}

	public String getFilePath() {
		return mFilePath;
	}

	public int getVideoSize() {
		return mVideo.size();
	}

	/**
	 * Counts every received URI, including those past MULTI_INSERT_MAX that were never sorted.
	 */
	public int getMultiUrisListSize() {
		if (mMultiUris == null) {
			return 0;
		}

		return mMultiUris.size();
	}

	public String getMultiUrisText() {
		return mMultiUrisText;
	}

	/**
	 * Creates the list if needed, so a failure can still be reported after clearData.
	 */
	public void addInvalidFile(Uri uri){
		if(this.mInvalidFileList == null){
			this.mInvalidFileList = new ArrayList<Uri>();
		}
		this.mInvalidFileList.add(uri);
	}
	public ArrayList<Uri> getInvalidFileList(){
		return this.mInvalidFileList;
	}
	public int getMultiImageListSize() {
		if (mMultiImage == null) {
			return 0;
		} else {
			return mMultiImage.size();
		}
	}

	public int getMultiVideoListSize() {
		if (mMultiVideo == null) {
			return 0;
		} else {
			return mMultiVideo.size();
		}
	}


	public int getInvalidFileListSize(){
		if(mInvalidFileList == null){
			return 0;
		} else {
			return mInvalidFileList.size();
		}
	}
	
	/**
	 * Resets received content and its flags, but leaves mFilePath, mExternalDataType,
	 * mMultiUrisText and all restore fields unchanged.
	 */
	public void clearData() {
		this.mOcrImage = null;
		this.mOcrImageUri = null;
		this.mOcrText = null;
		this.mOcrImageRect = null;
		this.mOcrTextRect = null;
		this.mVideo = null;
		this.isOcrData = false;
		this.mMultiUris = null;
		this.mMultiImage = null;
		this.mMultiVideo = null;
		this.mMultiImagePath = null;
		this.mInvalidFileList = null;
		this.mEmettingAgenda = null;
		this.mEmettingAttendees = null;
		this.mEmettingDate = 0;
		this.mPlannerDate = 0;

		this.hasExternalData = false;
		this.hasMeetingData = false;
		this.hasPlannerData = false;

		Log.i(this, "clearData");
	}

	/**
	 * Resets only the restore fields, independent of clearData.
	 */
	public void cleanrConnectorData() {
		this.mRestoreObject = null;
		this.mPhotoframeRestoreBitmap = null;
		this.mMapObjectRestoreLocation = null;
		this.mRestoreObjectType = -1;
		this.mChartObjectRestoreUri = null;
		this.mChartObjectRestoreisTemplate = false;
	}

	public boolean hasConnectorData() {
		if (this.mRestoreObjectType == -1) {
			return false;
		} else {
			return true;
		}
	}

	public void setRestoreObejctType(int type) {
		this.mRestoreObjectType = type;
	}

	public int getRestoreObjectType() {
		return this.mRestoreObjectType;
	}

	public void setRestoreObject(String restoreObjectString) {
		this.mRestoreObject = restoreObjectString;
	}

	public String getRestoreObject() {
		return this.mRestoreObject;
	}

	public void setPhotoframeRestoreBitmap(Bitmap bitmap) {
		this.mPhotoframeRestoreBitmap = bitmap;
	}

	public Bitmap getPhotoframeRestoreBitmap() {
		return this.mPhotoframeRestoreBitmap;
	}

	public void setMapRestoreLocation(String string) {
		this.mMapObjectRestoreLocation = string;
	}

	public String getMapRestoreLocation() {
		return this.mMapObjectRestoreLocation;
	}

	public void setChartRestoreUri(Uri string) {
		this.mChartObjectRestoreUri = string;
	}

	public Uri getChartRestoreUri() {
		return this.mChartObjectRestoreUri;
	}

	public void setChartRestoreisTemplat(boolean isTemplate) {
		this.mChartObjectRestoreisTemplate = isTemplate;
	}

	public boolean getChartRestoreisTemplate() {
		return this.mChartObjectRestoreisTemplate;
	}

	public boolean hasMeetingData() {
		return hasMeetingData;
	}

	public long getEmeetingDate() {
		return mEmettingDate;
	}

	public String getEmeetingAgenda() {
		return mEmettingAgenda;
	}

	public String[] getEmettingAttendees() {
		return mEmettingAttendees;
	}

	public boolean hasPlannerData() {
		return hasPlannerData;
	}

	public long getPlannerDate() {
		return mPlannerDate;
	}
}
