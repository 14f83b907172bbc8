/*
 * Android Handler base that holds its owner only through a WeakReference, so queued messages do
 * not keep the owner reachable. It also defines the shared message codes used as Message.what
 * values. Subclasses read the owner with getWeakRef, which returns null once the owner has been
 * collected, so every handling step must check for null.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Handler holding a weak reference to its owner
 * 
 *
 */
public class InnerHandler<T> extends Handler{
	/**
	 * Handler Delete
	 */
	public static final int HANDLER_MSG_DELETE = 0;
	
	/**
	 * Handler Display Delete 
	 */
	public static final int HANDLER_MSG_DISPLAY_DELETE_DLG = 1;
	
	/**
	 * Handler Refreshing
	 */
	public static final int HANDLER_MSG_REFRESHING = 2;
	
	/**
	 * Handler Preview Ani
	 */
	public static final int HANDLER_MSG_PREVIEW_ANI = 3;
	
	/**
	 * Handler Search
	 */
	public static final int HANDLER_MSG_SEARCH = 4;
	
	/**
	 * Handler Show IME
	 */
	public static final int HANDLER_MSG_SHOW_IME = 5;
	
	/**
	 * Handler Setupwizard Init
	 */
	public static final int HANDLER_MSG_SETUPWIZARD_INIT			= 100;

	/**
	 * Handler Setupwizard Retry Next Signin
	 */
	public static final int HANDLER_MSG_SETUPWIZARD_RETRY_NEXT_SIGNIN = 101;
	
	/**
	 * Handler Setupwizard Init Response
	 */
	public static final int HANDLER_MSG_SETUPWIZARD_INIT_RES = 102;
	
	/**
	 * Handler Flipper View AirDialog Finish
	 */
	public static final int HANDLER_MSG_FLIPPERVIEW_AIRDIALOG_FINISH = 201;
	
    /**
     * Set once in a constructor; the handler never holds a strong reference to the owner.
     */
    private final WeakReference<T> mWeakRef;
    
    /**
     * Constructor 
     * 
     * @param t
     */
    public InnerHandler(T t) { 
        // Binds to the Looper of the constructing thread, where messages are then handled.
        super(); 
        this.mWeakRef = new WeakReference<T>(t); 
    }
    
    /**
     * Constructor 
     * 
     * @param t
     * @param l
     */
    public InnerHandler(T t, Looper l) {
        // Handles messages on the given Looper instead of the constructing thread's.
        super(l);
        this.mWeakRef = new WeakReference<T>(t);
    }

    protected T getWeakRef(){
        return mWeakRef.get();
    }
}
