/*
 * Moves the selected files and folders into a secure container in the background, shows progress
 * dialogs while it works, and reports the results to an OnMoveListener. The constructor expands
 * the selection, registers a broadcast receiver and acquires a partial wake lock. finishWork later
 * releases both and dismisses the dialogs. For container version "2.0" the background thread moves
 * each path itself through the RCP interface. For "1.0" it sends one relay request and blocks on
 * mWaitKnoxReply until the receiver or the cancel button calls notify. The flags, mErrorCode,
 * mSuccessFileList and mSuccessCnt are shared between the background thread, the receiver and the
 * dialog button.
 */
package com.samsung.android.snote.control.ui.filemanager.knox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IRCPInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PersonaInfo;
import android.content.pm.UserInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersonaManager;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KnoxCopyAsyncTask extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "KnoxCopyAsyncTask";

    /**
     * Set only by the cancel button; moveToKnox2 checks it before each file, and the COMPLETE
     * broadcast checks it before showing the update dialog.
     */
    private boolean mIsCanceled = false;
    /**
     * Set by the receiver on a COMPLETE broadcast or a fatal FAIL broadcast; the 1.0 wait loop
     * leaves only when this is true or the task is cancelled.
     */
    private boolean mIsCompleted = false;
    /**
     * Stays NOT_ERROR unless the user cancels or a fatal relay failure arrives, and doInBackground
     * returns it as the task result.
     */
    private int mErrorCode = KnoxManager.FAIL_ERROR_CODE_NOT_ERROR;

    private final Context mContext;
    ProgressDialog mProgressDialog;
    ProgressDialog mDbUpdateDialog;
    private final KnoxManager mKnoxManager;

    /**
     * Plain files only; its size is the progress dialog maximum.
     */
    private final ArrayList<String> mFileList;
    private final ArrayList<String> mFolderList;
    /**
     * Files first, then folders, so each folder comes after its contents; this full list is what
     * gets sent to the container.
     */
    private final ArrayList<String> mAllList;
    /**
     * Counts per-item reports, whether they succeeded or failed, across both the 2.0 loop and the
     * 1.0 broadcasts.
     */
    private int mProgressValue;

    private ArrayList<String> mSuccessFileList;

    private OnMoveListener mMoveCompleteListener;

    /**
     * Serves as the monitor for wait/notify between the background thread and the UI-thread
     * callers; its run body only sleeps for 100 ms on whichever thread runs it.
     */
    private final Runnable mWaitKnoxReply = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * In the 2.0 path this is the size of the success list; in the 1.0 path it comes from the
     * COMPLETE broadcast extra. finishWork uses it to pick the toast.
     */
    private int mSuccessCnt = 0;
    private boolean mIsProcessing;
    /**
     * Held from construction until finishWork, so the CPU keeps running while the move is in
     * progress.
     */
    private PowerManager.WakeLock mWakeLock = null;


    /**
     * The receiver and wake lock taken here are released only in finishWork, which runs from
     * onPostExecute or from the cancel button.
     */
    public KnoxCopyAsyncTask(
            final Context context,
            final ArrayList<String> strFileList,
            final KnoxManager knoxManager) {

        mContext = context;
        mKnoxManager = knoxManager;
        mIsProcessing = false;

        ArrayList<File> fFileList = new ArrayList<File>();
        ArrayList<File> folderList = new ArrayList<File>();

        // For example, selecting one folder that holds two notes yields those two notes in
        // fFileList and the folder in folderList.
        File[] checkedFileList = new File[strFileList.size()];
        int idx = 0;
        for(String str : strFileList) {
            checkedFileList[idx++] = new File(str);
        }
        KnoxManager.getFileList(fFileList, folderList, checkedFileList);

        mAllList = new ArrayList<String>();
        mFileList = new ArrayList<String>();
        mFolderList = new ArrayList<String>();

        this.registerKnoxBroadCastReceiver();

        for(File f : fFileList) {
            mFileList.add(f.getAbsolutePath());
        }
        for(File f : folderList) {
            mFolderList.add(f.getAbsolutePath());
        }
        mAllList.addAll(mFileList);
        mAllList.addAll(mFolderList);


        Log.d(TAG, "==================================================================");
        for(String str : mAllList) {
            Log.d(TAG, str);
        }
        Log.d(TAG, "==================================================================");

        mProgressValue = 0;

        // A partial wake lock keeps the CPU running while the screen may switch off.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KnoxCopyAsyncTask");
        mWakeLock.acquire();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mMoveCompleteListener = listener;
    }


    @Override
    protected void onPreExecute() {
        Log.d(TAG, "onPreExecute");

        // When the selection holds no plain files (for example, only empty folders), no dialog is
        // created, so no cancel button exists; progressUpdate and dismissDialog then skip the null
        // dialog.
        if (mFileList == null || mFileList.size() == 0) return;

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle(mContext.getResources().getString(R.string.string_move));
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.string_processing_dot_dot_dot));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgress(0);
        // The maximum counts only plain files, while the progress counter also counts folders;
        // progressUpdate drops any value above this maximum.
        mProgressDialog.setMax(mFileList.size());
        mProgressDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                mContext.getResources().getString(R.string.string_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mIsCanceled = true;
                        mErrorCode = KnoxManager.FAIL_ERROR_CODE_CANCELED;
                        // If the move is already under way, this asks the container to cancel the
                        // relay and shows a waiting dialog, leaving doInBackground to finish
                        // normally. Otherwise it cancels the task, wakes any waiting thread and
                        // cleans up at once.
                        if(mIsProcessing) {
                            Log.d(TAG, "sendBroadcast " + KnoxManager.INTENT_FILE_RELAY_CANCEL);
                            mKnoxManager.knoxFileRelayCancel(mContext, mAllList);
                            CreateDbUpdateDialog(mContext.getResources().getString(R.string.string_cancel));
                        } else {
                            Log.d(TAG, "cancel(true)");
                            // After cancel, AsyncTask calls onCancelled instead of onPostExecute,
                            // so the finishWork call below is the only cleanup on this path.
                            cancel(true);
                            synchronized (mWaitKnoxReply) {
                                if (mWaitKnoxReply != null) {
                                    mWaitKnoxReply.notify();
                                }
                            }
                            finishWork(KnoxManager.FAIL_ERROR_CODE_CANCELED);
                        }
                    }
                });

        mProgressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Log.d(TAG, "doInBackground");

        // A task cancelled before it starts returns the canceled code without contacting the
        // container.
        if(isCancelled()) {
            return KnoxManager.FAIL_ERROR_CODE_CANCELED;
        }

        if (mMoveCompleteListener != null) {
            mMoveCompleteListener.onMoveStart();
        }

        mSuccessFileList = new ArrayList<String>();

        // The version string in the platform's container info picks the path; any other version
        // moves nothing and returns 0.
        Bundle bundle = PersonaManager.getKnoxInfo();
        if("2.0".equals(bundle.getString("version"))) {
            mIsProcessing = true;
            // This call is synchronous, so the success list is complete when it returns.
            moveToKnox2(mContext, mAllList);
            mSuccessCnt = mSuccessFileList.size();
            updateDb();

        } else if("1.0".equals(bundle.getString("version"))) {
            // The 1.0 relay is asynchronous; per-item and final results arrive through
            // mKnoxReceiver.
            mKnoxManager.moveToKnox(mContext, mAllList);
            mIsProcessing = true;

            // Wait until the KNOX receiver reports completion or failure
            synchronized (mWaitKnoxReply) {
                // Each pass posts mWaitKnoxReply to the UI thread and then waits on it. wait()
                // releases the monitor, so the receiver's synchronized notify can get in. The loop
                // ends with updateDb once mIsCompleted is true, or when the task is cancelled.
                while (!isCancelled()) {
                    if (!mIsCompleted) {
                        ((Activity)mContext).runOnUiThread(mWaitKnoxReply);
                        try {
                            mWaitKnoxReply.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        updateDb();
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "doInBackground finish");

        mIsProcessing = false;
        // Yields the fatal or cancel code when one was recorded; otherwise it yields 0. finishWork
        // maps this value to a toast.
        return mErrorCode != KnoxManager.FAIL_ERROR_CODE_NOT_ERROR ? mErrorCode : 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.d(TAG, "onPostExecute");

        // Cleanup and the result toast happen before the listener hears about completion, so the
        // dialogs are already gone by then.
        this.finishWork(result);

        if(mMoveCompleteListener != null) {
            mMoveCompleteListener.onMoveCompletion(
                    mSuccessFileList,
                    mSuccessCnt);
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled");
        super.onCancelled();
    }

    /**
     * Uses the id of the last persona in the list as the destination, or -1 if none exist. Each
     * path is moved to the same path under that container, on behalf of the calling user. A
     * nonzero return logs the error message and leaves the path out of the success list, but
     * progress still advances. A RemoteException is logged and skips the progress update for that
     * path.
     */
    private void moveToKnox2(Context context, ArrayList<String> fileList) {

        int ret = 0;
        PersonaManager mPersona = (PersonaManager) context
                .getSystemService("persona");
        Integer userId = UserHandle.getCallingUserId();
        List<PersonaInfo> personas;
        int destContainerId = -1;
        IRCPInterface mRcpProxy = mPersona.getRCPInterface();

        personas = mPersona.getPersonas();
        if(personas != null && personas.size() > 0) {
            for(PersonaInfo info : personas) {
                // Casts through Object so the persona entry can be read as a UserInfo to get its
                // id field.
                destContainerId = ((UserInfo) (Object) info).id;
            }
        }

        for (String filePath : fileList) {
            // Cancellation takes effect between files; a moveFile call already in progress is not
            // interrupted.
            if (mIsCanceled) {
                break;
            }
            try {
                ret = mRcpProxy.moveFile(userId, filePath,
                        destContainerId, filePath);
                if(ret != 0) {
                    String errMessage = mRcpProxy.getErrorMessage(ret);
                    Log.d(TAG, errMessage);
                } else {
                    mSuccessFileList.add(filePath);
                }
                progressUpdate(++mProgressValue);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    // =========================================================================
    // Finish work
    // =========================================================================
    private void finishWork(Integer result) {
        Log.d(TAG, "finishWork");

        try {
            if(mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.unRegisterKnoxBroadCastReceiver();

        dismissDialog(mProgressDialog);
        dismissDialog(mDbUpdateDialog);

        if (KnoxManager.FAIL_ERROR_CODE_CONTAINER_STATE_PROBLEM == result) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.string_unable_to_move),
                    Toast.LENGTH_SHORT).show();
        } else if(KnoxManager.FAIL_ERROR_CODE_STORAGE_FULL == result) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.string_not_enough_space_in_device_storage_desc),
                    Toast.LENGTH_SHORT).show();

        } else {
            if(mSuccessCnt == 1) {
                Toast.makeText(
                        mContext,
                        mContext.getString(R.string.string_1_item_moved),
                        Toast.LENGTH_SHORT).show();
            } else if(mSuccessCnt > 1) {
                Toast.makeText(
                        mContext,
                        String.format(
                                mContext.getString(R.string.string_pd_items_moved),
                                mSuccessCnt),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // =========================================================================
    // KNOX BroadcastReceiver
    // =========================================================================
    private BroadcastReceiver mKnoxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent remIntent) {
            if (remIntent != null) {
                final String action = remIntent.getAction();
                final String packageName = remIntent
                        .getStringExtra(KnoxManager.KNOX_EXTRA_KEY_PACKAGE_NAME);
                if (mContext.getApplicationContext().getPackageName()
                        .equals(packageName)) {

                    Log.d(TAG, action);

                    if (KnoxManager.INTENT_FILE_RELAY_DONE.equals(action)) {
                        mIsProcessing = true;
                        String targetPath = remIntent.getStringExtra(KnoxManager.KNOX_EXTRA_KEY_TARGET_PATH);
                        mSuccessFileList.add(targetPath);
                        mProgressValue++;
                        progressUpdate(mProgressValue);

                    } else if(KnoxManager.INTENT_FILE_RELAY_FAIL.equals(action)) {
                        int error = remIntent.getIntExtra(KnoxManager.KNOX_EXTRA_KEY_ERROR_CODE, 0);
                        if((KnoxManager.FAIL_ERROR_CODE_CONTAINER_STATE_PROBLEM == error)
                            || (KnoxManager.FAIL_ERROR_CODE_STORAGE_FULL== error)) {
                            dismissDialog(mProgressDialog);
                            CreateDbUpdateDialog(mContext.getResources()
                                    .getString(R.string.string_move));

                            mIsCompleted = true;
                            mErrorCode = error;
                            synchronized (mWaitKnoxReply) {
                                if (mWaitKnoxReply != null) {
                                    mWaitKnoxReply.notify();
                                }
                            }
                        } else {
                            progressUpdate(++mProgressValue);
                        }

                    } else if (KnoxManager.INTENT_FILE_RELAY_COMPLETE.equals(action)) {
                        mSuccessCnt = remIntent.getIntExtra(KnoxManager.KNOX_EXTRA_KEY_SUCCESS_CNT, 0);
                        // When cancelled, the cancel button has already shown its own update
                        // dialog, so a second one is not created here.
                        if(!mIsCanceled) {
                            dismissDialog(mProgressDialog);
                            CreateDbUpdateDialog(mContext.getResources()
                                    .getString(R.string.string_move));
                        }

                        mIsCompleted = true;
                        synchronized (mWaitKnoxReply) {
                            if (mWaitKnoxReply != null) {
                                mWaitKnoxReply.notify();
                            }
                        }

                    }
                }
            }
        }
    };

    private void registerKnoxBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KnoxManager.INTENT_FILE_RELAY_COMPLETE);
        intentFilter.addAction(KnoxManager.INTENT_FILE_RELAY_EXIST);
        intentFilter.addAction(KnoxManager.INTENT_FILE_RELAY_FAIL);
        intentFilter.addAction(KnoxManager.INTENT_FILE_RELAY_DONE);
        mContext.registerReceiver(mKnoxReceiver, intentFilter);
    }

    private void unRegisterKnoxBroadCastReceiver() {
        try {
            if (mKnoxReceiver != null) {
                mContext.unregisterReceiver(mKnoxReceiver);
                // Clearing the field makes any later call a no-op instead of a second unregister.
                mKnoxReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh non-cancelable dialog each time and keeps only the newest in mDbUpdateDialog,
     * which finishWork dismisses.
     */
    private void CreateDbUpdateDialog(String title) {
        mDbUpdateDialog = new ProgressDialog(mContext);
        mDbUpdateDialog.setTitle(title);
        mDbUpdateDialog.setMessage(mContext.getResources().getString(R.string.string_processing_dot_dot_dot));
        mDbUpdateDialog.setCancelable(false);
        mDbUpdateDialog.show();
    }

    /**
     * Runs on the background thread from doInBackground, and hands the list to the listener only
     * when at least one path succeeded.
     */
    private void updateDb() {
        if (mMoveCompleteListener != null && mSuccessFileList != null && mSuccessFileList.size() > 0 ) {
            Log.d(TAG, "mSuccessCnt : " + mSuccessCnt + " mProgressValue : " + mProgressValue);
            Log.d(TAG, "================ DB Update ========================================");
            for(String str : mSuccessFileList) {
                Log.d(TAG, str);
            }
            Log.d(TAG, "================ DB Update ========================================");
            mMoveCompleteListener.onUpdateDb(mSuccessFileList);
        }
    }

    // =========================================================================
    // Public Interface
    // =========================================================================
    public interface OnMoveListener {
        void onMoveStart();
        void onMoveOneItem(String filePath);
        void onMoveCompletion(ArrayList<String> successFileList, int successCnt);
        void onUpdateDb(ArrayList<String> successFileList);
    }

    private void dismissDialog(ProgressDialog dlg) {
        try {
            if (null != dlg && dlg.isShowing()) {
                dlg.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the background thread in the 2.0 path and from the receiver in the 1.0 path.
     * With 3 files and 1 folder, the fourth report (value 4) exceeds the maximum of 3 and is
     * skipped.
     */
    private void progressUpdate(int value) {
        Log.d(TAG, "progressUpdate : " + value);
        if(value <= mFileList.size() && null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(value);
            Log.d(TAG, "onProgressUpdate setProgress : " + value);
        }
    }
}
