/*
 * Decodes the image behind a Uri into a Bitmap on an AsyncTask worker thread and reports it to a
 * listener. onPreExecute resolves a file path on the UI thread. doInBackground picks a decoder
 * from that path and stores either the bitmap or the thrown exception in fields. onPostExecute
 * applies ObjectUtil.checkRotate and calls exactly one listener method, passing back the process
 * number, Uri and path unchanged.
 */
package com.samsung.android.snote.control.core.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.samsung.android.snote.control.core.common.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 이미지 바이너리를 처리함
 * <br>gmail attachment인 경우 <i>content://gmail-ls</i>로 시작함
 */
public class BitmapGetter extends AsyncTask<Void, Void, Void>
{
	private final Uri mUri;
	/**
	 * Set in onPreExecute; stays null when no path can be resolved, and then doInBackground
	 * decodes nothing.
	 */
	private String path;

	private final Context mContext;
	private final BitmapGetterListener mListener;

	private Bitmap mBitmap;
	/**
	 * Stays null unless doInBackground throws, so a failure report can carry a null exception.
	 */
	private Exception mException;

	public static final String URI_SCHEME_HTTP = "http";
	/** URI scheme : "file:/" */
	public static final String URI_SCHEME_FILE = "file:/";
	/** URI scheme : "content://" */
	public static final String URI_SCHEME_CONTENT = "content://";
	public static final String URI_GMAIL = "content://gmail-ls";
	public static final String URI_GOOGLEPLUS = "content://com.google.android.apps";
	private final int mProcessNumber;

	public interface BitmapGetterListener {
		void OnCompleteDecodeBitmap(Bitmap bitmap, int processNum, Uri uri, String filePath);

		void OnOccurException(Exception e, int processNum, Uri uri,	String filePath);
	}

	public BitmapGetter(Uri uri, int processNum, Context context, BitmapGetterListener listener) {
		mContext = context;
		mUri = uri;
		mProcessNumber = processNum;
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		String tempPath = mUri.toString();
		// Gmail and Google+ Uris keep their raw Uri string instead of going through
		// ObjectUtil.getRealPathFromURI.
		if (isStartedGoogleUri(tempPath)) {
			path = tempPath;
		} else {
			path = ObjectUtil.getRealPathFromURI(mContext, mUri);
		}

		if (path == null) {
			Log.e(this, "Can't get filePath from uri : " + tempPath);
		}
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (path != null) {
			try {
				// Only a path starting with "http" goes through MediaStore; if that yields null,
				// the content resolver stream is decoded instead.
				if (path.indexOf(URI_SCHEME_HTTP) == 0) {
					mBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
					if (mBitmap == null) {
						InputStream is = mContext.getContentResolver().openInputStream(mUri);
					    mBitmap = BitmapFactory.decodeStream(is);
					    is.close();
					}
				} else if (ObjectUtil.isValidImagePath(path)) {
					mBitmap = BitmapFactory.decodeFile(path);
				}else {
					// Paths that ObjectUtil.isValidImagePath rejects are decoded straight from the
					// Uri stream.
					InputStream is = mContext.getContentResolver().openInputStream(mUri);
					try {
						mBitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mException = e;
			} catch (IOException e) {
				e.printStackTrace();
				mException = e;
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
	    }
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Rotation needs the path, so a bitmap without a path is delivered as decoded.
		if (mBitmap != null && path != null) {
			Bitmap exifBitmap = ObjectUtil.checkRotate(path, mBitmap);
			if (exifBitmap != null)
				mBitmap = exifBitmap;
		}
		if (mBitmap != null) {
			mListener.OnCompleteDecodeBitmap(mBitmap, this.mProcessNumber, this.mUri, this.path);
		} else {
			// Reached when the path was null, decoding threw, or a decoder returned null.
			mListener.OnOccurException(this.mException, this.mProcessNumber, this.mUri, this.path);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * gmail/googleplus인지 확인함
	 */
	private boolean isStartedGoogleUri(String uri)
	{
		if (uri.startsWith(URI_GMAIL) ||
				uri.startsWith(URI_GOOGLEPLUS)) {
			return true;
		}
		return false;
	}
}
