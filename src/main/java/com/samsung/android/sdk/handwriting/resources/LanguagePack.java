/*
 * Treats one or more LanguagePackInterface packs as a single language: the query methods combine
 * the packs' answers, and download, cancel and delete drive the packs in list order. Downloads
 * take one of two routes. download(listener) only asks the LanguagePackManager for a slot and sets
 * mDownloadInProgress; download() then starts pack 0. downloadLanguage starts pack 0 directly.
 * Either way, LanguagePackDownloadListener chains the remaining packs by advancing
 * mDownloadProgress, turns per-pack progress into one 0–100 percentage, and updates the optional
 * DownloadNotification. Deletes chain the same way through LanguagePackDeleteListener and
 * mDeleteProgress. setLanguagePackManager must be called before the request route or cancel use
 * the manager.
 */
package com.samsung.android.sdk.handwriting.resources;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface$OnDeleteListener;
import com.samsung.android.sdk.handwriting.resources.interfaces.LanguagePackInterface$OnDownloadListener;

import java.util.ArrayList;

public class LanguagePack {
    static final String TAG = LanguagePack.class.getSimpleName();

    /**
     * The interface that the developer implements to communicate the progress and the result of the
     * asynchronous download operation.
     *
     */
    public static interface OnDownloadListener {
        public void onProgress(int done, int total);
        public void onComplete(int result);
    }

    /**
     * The interface that the developer implements to communicate the delete result of the
     * asynchronous delete operation.
     *
     */
    public static interface OnDeleteListener {

        /**
         * It is called when the delete operation is complete.
         *
         * @param result Result of delete operation
         */
        public void onComplete(int result);
    }

    /**
     * Adapter handed to the packs on the download(listener) route; setDownloadListener replaces
     * it, and completion nulls it.
     */
    LanguagePackDownloadListener mDownloadListener=null;
    /**
     * Adapter used on the downloadLanguage route; also nulled when a download finishes.
     */
    LanguagePackDownloadListener mDownloadLanguageListener =null;
    LanguagePackManager mLanguagePackManager = null;
    ArrayList<LanguagePackInterface> mLanguagePacks = new ArrayList<LanguagePackInterface>();
    /**
     * Index of the pack now downloading, or -1 when no pack-level download is running; several
     * methods use -1 as the "idle" test.
     */
    int mDownloadProgress = -1;
    /**
     * Overall percentage 0–100 computed in onProgress. It is never reset, so after completion it
     * keeps the last value reported.
     */
    int mCurrentDownloadProgress = 0;
    /**
     * Index of the pack now being deleted, or -1 when no delete chain is active.
     */
    int mDeleteProgress = -1;
    /**
     * Notification id taken from the first pack's language hash, so two LanguagePack objects for
     * the same language post to the same notification slot.
     */
    int mServiceId = 0;
    /**
     * Value stored for callers and carried across by the copy constructor; this class never reads
     * it itself. It defaults to -1.
     */
    private int mTriggerLocation = -1;

    /**
     * True only between download(listener) asking the manager and download() starting pack 0;
     * cancel and onComplete use it to tell the request phase apart from the active phase.
     */
    boolean mDownloadInProgress = false;
    private final int HANDLE_DOWNLOAD_CANCEL = 1001;

    /**
     * Null means no notification is posted at all; setNotificationInfo creates it.
     */
    DownloadNotification mDownloadNotification = null;

	/**
	 * The first pack decides the language used for mServiceId, the log lines and every manager
	 * call.
	 */
	public LanguagePack(LanguagePackInterface languagePack) {
        mListenerHandler = new ListenerHandler(this);
        mDownloadNotification = null;
		mLanguagePacks.add(languagePack);
        mServiceId = languagePack.getLanguage().hashCode();
	}
	
	/**
	 * Keeps the old object's trigger location and notification helper. That helper's owner field
	 * still points at old, so its null check and notify id read old's fields.
	 */
	public LanguagePack(LanguagePack old, LanguagePackInterface newPack) {
        this(newPack);

        if (old != null) {
            mTriggerLocation = old.mTriggerLocation;
            mDownloadNotification = old.mDownloadNotification;
        }
	}
	
	public void add(LanguagePackInterface languagePack) {
		mLanguagePacks.add(languagePack);
	}
	
	/**
	 * All packs must be downloaded; an empty list yields true.
	 */
	public boolean isDownloaded() {
		for(LanguagePackInterface pack : mLanguagePacks) {
			if(pack.isDownloaded() == false) {
				return false;
			}
		}
		return true;
	}

    /**
     * Any single pack with an update is enough; an empty list yields false.
     */
    public boolean isUpdateAvailable() {
        for(LanguagePackInterface pack : mLanguagePacks) {
            if(pack.isUpdateAvailable() == true)
                return true;
        }
        return false;
    }
	
	/**
	 * All packs must be preloaded; an empty list yields true.
	 */
	public boolean isPreloaded() {
		for(LanguagePackInterface pack : mLanguagePacks) {
			if(pack.isPreloaded() == false) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Any installable pack is enough; an empty list yields false.
	 */
	public boolean isInstallable() {
        for(LanguagePackInterface pack : mLanguagePacks) {
            if(pack.isInstallable() == true)
                return true;
        }
		return false;
	}
	
	/**
	 * Also true during the manager request phase, before any pack has started.
	 */
	public boolean isDownloadInProgress() {

        if(mDownloadInProgress == true)
            return true;


		for(LanguagePackInterface pack : mLanguagePacks) 
			if(pack.isDownloadInProgress())
				return true;
		
		return false;
	}

	
	/**
	 * Posts a 0% notification first, removing any earlier one with this id. With no packs,
	 * onComplete(0) is delivered asynchronously. With a download already past the request phase,
	 * only the listener is swapped. Otherwise a download is requested from the manager. Only
	 * mDownloadProgress is checked, so a second call during the request phase reaches the last
	 * branch again.
	 */
	public void download(OnDownloadListener listener) {
	    createNotification(mServiceId, true, true, 100, 0);
	    
		if (mLanguagePacks.size() <= 0) {
            Log.e(TAG, "Invalid language pack");
            Runnable discontinueOperation = new Runnable() {
                private OnDownloadListener mListener;
                // An anonymous class cannot declare a constructor, so this setter stores the
                // listener and returns the runnable for chaining.
                Runnable setListener(OnDownloadListener listener) {
                    mListener = listener;
                    return this;
                }
                public void run() {
                    mListener.onComplete(0);
                }
            }.setListener(listener);
            
            // new Handler() binds to the calling thread's Looper, so posting is only done on the
            // main thread; other threads run the callback on a new thread instead.
            if(Looper.getMainLooper() == Looper.myLooper()) { // main thread
                Handler handler = new Handler();
                handler.post(discontinueOperation);
            } else // worker thread
                new Thread(discontinueOperation).start();
		} else if(mDownloadProgress != -1) {
            Log.w(TAG, "Downloading...");
            setDownloadListener(listener);
            return;
        } else {
			mDownloadListener = new LanguagePackDownloadListener(this);
			mDownloadListener.setListener(listener);
            mDownloadInProgress = true;
            mLanguagePackManager.requestDownload(mLanguagePacks.get(0).getLanguage());
		}
	}

    /**
     * Starts the pack chain after the manager request: it clears the request flag and sets index
     * 0. onComplete then starts each later pack. With no packs, get(0) throws
     * IndexOutOfBoundsException.
     */
    public void download() {
        mDownloadInProgress = false;
        mDownloadProgress = 0;
        mLanguagePacks.get(mDownloadProgress).download(mDownloadListener);
    }

	
	/**
	 * Same checks as download(listener), but without a manager request. With no packs,
	 * onComplete(0) runs synchronously on the caller's thread, and mDownloadInProgress stays
	 * false.
	 */
	public void downloadLanguage(OnDownloadListener listener) {
	    createNotification(mServiceId, true, true, 100, 0);
        
		if (mLanguagePacks.size() <= 0) {
            Log.e(TAG, "Invalid language pack");
            listener.onComplete(0);
        } else if(mDownloadProgress != -1) {
            Log.w(TAG, "Downloading...");
            setDownloadListener(listener);
            return;
		} else {
			mDownloadLanguageListener = new LanguagePackDownloadListener(this);
            mDownloadLanguageListener.setListener(listener);
			mDownloadProgress = 0;
			// Only pack 0 gets downloadLanguage. When it succeeds, onComplete calls download on
			// the following packs.
			mLanguagePacks.get(mDownloadProgress).downloadLanguage(mDownloadLanguageListener);
		}
	}
	
	/**
	 * A fresh adapter shares this owner's index, so progress continues from the current pack
	 * rather than restarting at 0%.
	 */
	public void setDownloadListener(OnDownloadListener listener) {
		mDownloadListener = new LanguagePackDownloadListener(this);
		mDownloadListener.setListener(listener);
		for(LanguagePackInterface pack : mLanguagePacks) 
				pack.setDownloadListener(mDownloadListener);
	}
	
	public void setDownloadLanguageListener(OnDownloadListener listener) {
        mDownloadLanguageListener = new LanguagePackDownloadListener(this);
        mDownloadLanguageListener.setListener(listener);
		for(LanguagePackInterface pack : mLanguagePacks) 
            pack.setDownloadLanguageListener(mDownloadLanguageListener);
	}
	
	public int getDownloadProgress() {
		return mCurrentDownloadProgress;
	}
	
	/**
	 * Request phase: the manager request is cancelled off the caller's path, using the same thread
	 * choice as download. Idle: only logs. Active pack download: every pack's cancel is called.
	 */
	public void cancel() {
        Log.d(TAG, "[cancel] mDownloadInProgress: " + mDownloadInProgress + ", mDownloadProgress: " + mDownloadProgress);

        if (mDownloadInProgress == true) {
            Runnable cancelOperation = new Runnable() {

                public void run() {
                    mLanguagePackManager.cancelRequest(mLanguagePacks.get(0).getLanguage());
                }
            };

            if(Looper.getMainLooper() == Looper.myLooper()) { // main thread
                Handler handler = new Handler();
                handler.post(cancelOperation);
            } else // worker thread
                new Thread(cancelOperation).start();
            return;
        }
        else if (mDownloadProgress == -1) {
            Log.w(TAG, "not downloading state");
            return;
        }

        for (LanguagePackInterface pack : mLanguagePacks)
            pack.cancel();
    }
	
	
	/**
	 * With no packs, onComplete(0) runs synchronously. Otherwise pack 0 is deleted, and
	 * LanguagePackDeleteListener deletes the rest one by one.
	 */
	public void delete(OnDeleteListener listener) {
		
		if (mLanguagePacks.size() <= 0) {
			listener.onComplete(0);
		} else {
			LanguagePackDeleteListener deleteListener = new LanguagePackDeleteListener(this);
			deleteListener.setListener(listener);
			mDeleteProgress = 0;
			mLanguagePacks.get(mDeleteProgress).delete(deleteListener);
		}		
	}
    /**
     * Builds and posts the status-bar entry for this language's download. Nothing is posted while
     * mbShow is false.
     */
    static class DownloadNotification {

        final LanguagePack owner;
        private Context mContext = null;
        private Intent mIntent = null;
        private NotificationManager mNotificationManager = null;
        private Notification.Builder mBuilder = null;
        private boolean mbShow = false;

        private CharSequence mAppName;
        private CharSequence mTitleText;
        private CharSequence mDownloadingText;
        private CharSequence mLanguage;
        private CharSequence mCanceled;
        private CharSequence mFailed;


        public DownloadNotification(LanguagePack owner, Context context, Intent intent,
                                    CharSequence appName, CharSequence titleText, CharSequence downloadingText, CharSequence language)
        {
            // Keeps the application context, so this helper does not hold on to the caller's
            // Activity.
            mContext = context.getApplicationContext();
            mIntent = intent;
            mAppName = appName;
            mTitleText = titleText;
            mDownloadingText = downloadingText;
            mLanguage = language;
            // Default labels for this constructor; the other constructor takes caller-supplied
            // texts.
            mCanceled = "Canceled";
            mFailed = "Failed";
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            this.owner = owner;
        }

        public DownloadNotification(LanguagePack owner, Context context, Intent intent,
                CharSequence appName, CharSequence titleText, CharSequence downloadingText, CharSequence language,
                CharSequence canceled, CharSequence failed)
        {
            mContext = context.getApplicationContext();
            mIntent = intent;
            mAppName = appName;
            mTitleText = titleText;
            mDownloadingText = downloadingText;
            mLanguage = language;
            mCanceled = canceled;
            mFailed = failed;
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            this.owner = owner;
        }

        /**
         * The id argument only selects what to remove first; posting always uses owner.mServiceId.
         * A visible entry shows, for example, progress 40 with max 100 as "40% " plus the
         * downloading text. Callers pass max 0 only with visible false, which skips the division.
         */
        final void createNotification(int id, boolean bCancel, boolean visible, int max, int progress) {
            if (owner.mDownloadNotification == null) {
                return;
            }
            if(bCancel)
                mNotificationManager.cancel(id);
            if(mbShow == true) {
                PendingIntent intent = (mIntent != null) ? PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT) : null;
                mBuilder = new Notification.Builder(mContext);
                mBuilder.setContentTitle(mAppName+"("+mLanguage+")");
                mBuilder.setContentIntent(intent);
                // A running download is ongoing and cannot be swiped away; the finished entry
                // auto-cancels when tapped.
                mBuilder.setOngoing(visible);
                if(visible) {
                    mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                    mBuilder.setContentText((progress*100/max)+"% "+mDownloadingText);
                    mBuilder.setProgress(max, progress, false);
                    mBuilder.setAutoCancel(false);
                } else {
                    mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                    mBuilder.setContentText(mTitleText);
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setAutoCancel(true);
                }

                mNotificationManager.notify(owner.mServiceId, mBuilder.build());
            }
        }

        /**
         * Result 0 is left to createNotification. Result 2 shows the canceled text, and any other
         * nonzero result shows the failed text.
         */
        final void createNotificationForNegative(int id, boolean bCancel, int result) {
            if (result == 0) {
                return;
            }
            if (owner.mDownloadNotification == null) {
                return;
            }
            if (bCancel)
                mNotificationManager.cancel(id);
            if (mbShow == true) {
                PendingIntent intent = (mIntent != null) ? PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT) : null;
                mBuilder = new Notification.Builder(mContext);
                mBuilder.setContentTitle(mAppName + "(" + mLanguage + ")");
                mBuilder.setContentIntent(intent);
                mBuilder.setOngoing(false);

                mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                mBuilder.setContentText((result == 2) ? mCanceled : mFailed);
                mBuilder.setAutoCancel(true);
                mNotificationManager.notify(owner.mServiceId, mBuilder.build());
            }
        }

        /**
         * Hiding removes the posted entry immediately; showing only sets the flag, and the entry
         * appears at the next createNotification call.
         */
        public void showNotiBar(boolean flag) {
            if ( this.mNotificationManager == null)
                return;
            if ( this.mbShow && !flag)
                Log.d(TAG, "Progress bar will be hide: " + this.mLanguage);

            if(!flag) {
                Log.d(TAG, "notification disappeared");
                mNotificationManager.cancel(owner.mServiceId);
            }

            this.mbShow = flag;
        }

        public boolean isNotiBarShow() {
            return mbShow;
        }
    };

    /**
     * One instance serves the whole chain: it is passed to each pack in turn, and it reports
     * combined progress and a single final result to the user listener.
     */
    static class LanguagePackDownloadListener implements LanguagePackInterface$OnDownloadListener {

        private OnDownloadListener mListener;
        final LanguagePack owner;

        LanguagePackDownloadListener(LanguagePack owner) {
            this.owner = owner;
        }

        public void onProgress(int done, int total) {

            // In the request phase mDownloadProgress is -1, so it is clamped to 0 to keep the list
            // index and the percentage valid.
            int index = (owner.mDownloadProgress < 0) ? 0 : owner.mDownloadProgress;

            // total progress = (   index * 100   +   (done * 100 / total)   ) / total package count
            owner.mCurrentDownloadProgress = ( index * 100 + done * 100 / total ) / owner.mLanguagePacks.size();

            // With 3 packs, pack index 1 at done=50 and total=100 gives (100 + 50) / 3 = 50%. A
            // total of 0 throws ArithmeticException.
            Log.d(TAG, owner.mLanguagePacks.get(index).getLanguage() + ": " + owner.mCurrentDownloadProgress + "%");
            owner.createNotification(owner.mServiceId,  false, true, 100, owner.mCurrentDownloadProgress);

            // The user always sees the combined percentage against a fixed total of 100, never the
            // pack's own counts.
            if(mListener != null)
                mListener.onProgress(owner.mCurrentDownloadProgress, 100);
        }

        public void onComplete(int result) {
            String language = owner.mLanguagePacks.get(0).getLanguage();
            Log.d(TAG, language + " download complete = " + result);
            Log.d(TAG, "[onComplete] mDownloadInProgress: " + owner.mDownloadInProgress + ", mDownloadProgress: " + owner.mDownloadProgress);

            // Short-circuiting means the index advances only after a success during an active
            // chain. With 2 packs, success on index 0 moves to 1 and starts pack 1. Success on
            // index 1 makes it 2, which is not below 2, so the chain finishes.
            if (result == 0 && owner.mDownloadProgress != -1 && ++owner.mDownloadProgress < owner.mLanguagePacks.size()) {
                owner.mLanguagePacks.get(owner.mDownloadProgress).download(this);
                return;
            }


            // When both flags are already reset, the callback is dropped, so a repeated completion
            // does not reach the user listener again.
            if (owner.mDownloadProgress != -1 || owner.mDownloadInProgress == true) {
                if (result == 0) {
                    owner.createNotification(owner.mServiceId, false, false, 0, 0);
                } else {
                    owner.createNotificationForNegative(owner.mServiceId, false, result);
                }

                // Active pack phase reports finishDownload to the manager; the request phase
                // reports cancelDownload instead, and that call has no null check.
                if(owner.mDownloadProgress != -1) {
                    if (owner.mLanguagePackManager != null)
                        owner.mLanguagePackManager.finishDownload(language);
                } else if(owner.mDownloadInProgress == true) {
                    owner.mLanguagePackManager.cancelDownload(language);
                }

                // State is cleared before the user callback, so the listener may start a new
                // download from inside onComplete.
                owner.mDownloadProgress = -1;
                owner.mDownloadInProgress = false;
                owner.mDownloadListener = null;
                owner.mDownloadLanguageListener = null;

                if (mListener != null)
                    mListener.onComplete(result);
            }
        }

        public void setListener(OnDownloadListener listener) {
            mListener = listener;
        }
    }
    private ListenerHandler mListenerHandler;

    /**
     * Runs on the main looper. On HANDLE_DOWNLOAD_CANCEL it cancels the manager request for the
     * first pack's language; it reads the outer fields directly, and the constructor's argument is
     * not used.
     */
    private class ListenerHandler extends Handler {

        public ListenerHandler(LanguagePack owner) {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DOWNLOAD_CANCEL: {
                    Log.d(TAG, "HANDLE_DOWNLOAD_CANCEL: ");
                    mLanguagePackManager.cancelRequest(mLanguagePacks.get(0).getLanguage());
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Show/hide the notification bar.
     *
     * @param enable true to show the notification bar, or false to hide it.
     */
    public void showNotiBar(boolean enable)  {
        if(mDownloadNotification == null) return;
        mDownloadNotification.showNotiBar(enable);
        // When the bar is enabled during an active download, the current percentage is posted at
        // once instead of waiting for the next progress callback.
        if(enable == true && mDownloadProgress != -1)
            mDownloadNotification.createNotification(mServiceId,  false, true, 100, mCurrentDownloadProgress);
    }

    /**
     * Get the showNotiBar parameter.
     * @return the showNotiBar parameter(true or false)
     */

    public boolean isNotiBarShow(){
        if(mDownloadNotification == null)
            return false;
        return mDownloadNotification.isNotiBarShow();
    }

    /**
     * Deletes the packs in order through one instance. The first nonzero result stops the chain
     * and is reported as-is; mDeleteProgress is reset before the user callback.
     */
    static class LanguagePackDeleteListener implements LanguagePackInterface$OnDeleteListener {

        private LanguagePack.OnDeleteListener mListener;
        final LanguagePack owner;

        LanguagePackDeleteListener(LanguagePack owner) {
            this.owner = owner;
        }

        public void onComplete(int result) {
            Log.d(TAG, owner.mLanguagePacks.get(0).getLanguage() + " delete complete = " + result);
            if (result == 0 && owner.mDeleteProgress != -1 && ++owner.mDeleteProgress < owner.mLanguagePacks.size()) {
                owner.mLanguagePacks.get(owner.mDeleteProgress).delete(this);
                return;
            }

            if (owner.mDeleteProgress != -1) {
                owner.mDeleteProgress = -1;
                if (mListener != null)
                    mListener.onComplete(result);
            }
        }

        public void setListener(OnDeleteListener listener) {
            mListener = listener;
        }
    }

    /**
     * Replaces any earlier helper. The new one starts with mbShow false, so nothing is posted
     * until showNotiBar(true); its canceled and failed labels use the built-in defaults.
     */
    public void setNotificationInfo(Context context, Intent intent,  CharSequence appName, CharSequence titleText, CharSequence downloadingText, CharSequence language){
        mDownloadNotification = new DownloadNotification(this, context, intent, appName, titleText, downloadingText, language);
    }

    /**
     * Set Notification for download information.
     *
     * @param context context of your application
     * @param intent intent of your application
     * @param appName name of your application
     * @param titleText notification title
     * @param downloadingText notification text
     * @param language language that is to be downloaded
     * @param canceledText text to be shown when downloading is canceled.
     * @param failedText text to be shown when downloading is failed.
     */
    public void setNotificationInfo(Context context, Intent intent,  CharSequence appName, CharSequence titleText, CharSequence downloadingText, CharSequence language, CharSequence canceledText, CharSequence failedText){
        mDownloadNotification = new DownloadNotification(this, context, intent, appName, titleText, downloadingText, language, canceledText, failedText);
    }

    /**
     * Does nothing when setNotificationInfo was never called; the download code calls this
     * unconditionally.
     */
    final void createNotification(int id, boolean bCancel, boolean visible, int max, int progress){
        if (mDownloadNotification != null) {
            mDownloadNotification.createNotification(id, bCancel, visible, max, progress);
        }
    }

    /**
     * Same no-op rule as createNotification; result 0 is also ignored inside the helper.
     */
    final void createNotificationForNegative(int id, boolean bCancel, int result){
        if (mDownloadNotification != null) {
            mDownloadNotification.createNotificationForNegative(id, bCancel, result);
        }
    }

    public void setDownloadTriggerLocationState(int location) {
        mTriggerLocation = location;
    }

    public int getDownloadTriggerLocationState() {
        return mTriggerLocation;
    }


    /**
     * Required before download(listener), before cancel in the request phase, and before the
     * handler's cancel message, all of which call the manager without a null check.
     */
    public void setLanguagePackManager(LanguagePackManager languagePackManager) {
        mLanguagePackManager = languagePackManager;
    }
}
