/*
 * Forwards content-change notifications for the file-manager provider URI and everything below it
 * to one listener, passing the URI part after the base as a type string. register installs a
 * ContentObserver and then stores the listener, and unRegister removes the observer and clears the
 * listener. Any callback that arrives after the listener is cleared is dropped by the null check
 * in onChange.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.samsung.android.snote.control.core.common.Log;

/**
 * FileDbObserver
 * 
 */
public class FileDbObserver
{
	private static final String TAG 												= "FileDbObserver";
	private static final String URI_STR 											= "content://com.samsung.android.snoteprovider/fileMgr";
	private OnFileDbChangeListener mListener 										= null;
	private Context mContext 														= null;
	private ContentObserver mDbObserver 											= null; 
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public FileDbObserver(Context context)
	{
		mContext = context; 
	}
    
	/**
	 * Register the db observer
	 */
    public void register(OnFileDbChangeListener listener) 
    { 
    	Log.d(TAG, "register : "+mContext);
    	
    	// The ContentObserver is built with new Handler(), so register must run on a thread that
    	// has a Looper, and onChange is delivered on that thread.
    	registerObserver();
    	mListener = listener;
    }
    
    /**
     * Unregister the db observer
     */
    public void unRegister() 
    { 
    	Log.d(TAG, "unRegister : "+mContext);

    	unregisterObserver();
    	mListener = null;
    }
	
    /**
     * Register the DB change observer
     */
	private void registerObserver()
	{
	    mDbObserver = new ContentObserver(new Handler()) 
	    { 
	    	@Override
	    	public void onChange(boolean selfChange, Uri uri) 
	    	{ 
				Log.d(TAG, "" + uri);
	    		
	    		// Covers notifications still queued after unRegister has cleared the listener.
	    		if (mListener == null) {
	    			return;
	    		}
	    		
	    		if (uri != null) {
	    			if(uri.toString().contains(URI_STR)) {
	    				if (uri.toString().lastIndexOf(URI_STR) != -1) {
	    					// Only notify when the uri carries a part after the base uri
	    					if ((uri.toString().length() > URI_STR.length() + 1))
	    						mListener.changeDatabase(uri.toString().substring(URI_STR.length()+1), null);
	    				}
	    			}
	    		}
	    	} 
	    }; 
	    
	    // notifyForDescendants is true, so changes on child URIs under the base also reach
	    // onChange.
	    mContext.getContentResolver().registerContentObserver(Uri.parse(URI_STR), true, mDbObserver);	 
	}
	
	/**
	 * Unregister the DB change observer
	 */
	private void unregisterObserver()
	{
		mContext.getContentResolver().unregisterContentObserver(mDbObserver);
	}
	
	/** The listener that FileDbContentObserver hands each changed path to. */
	FileDbListener listener = null;
	private ContentObserver mPathObserver = null;

	/**
	 * Registers an observer that passes the changed path, the part after the base URI, to
	 * listener.
	 */
	public void register(FileDbListener listener)
	{
		this.listener = listener;
		mPathObserver = new FileDbContentObserver(this, new Handler());
		mContext.getContentResolver().registerContentObserver(Uri.parse(URI_STR), true, mPathObserver);
	}

	public void unregister()
	{
		if (mPathObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mPathObserver);
			mPathObserver = null;
		}
		listener = null;
	}

	/**
	 * DB change Interface 
	 * 
	 *
	 */
	public interface OnFileDbChangeListener
	{
		abstract void changeDatabase(String type, String path);
	}
}
