/*
 * Runs one Evernote sync round off the UI thread. If no local note is waiting to be created, it
 * first downloads unknown notes through EvernoteSyncOperator.receiveAll, and then it always asks
 * the Evernote sync adapter for a forced, expedited sync. A non-cancelable progress dialog is
 * shown beforehand only when something is to be received, and it is removed when the task finishes
 * or is cancelled.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EvernoteSyncTriggerTask extends AsyncTask<Void, Void, Void> {
   private static String TAG = EvernoteSyncTriggerTask.class.getSimpleName();
   
   /**
    * Created lazily, and only when onPreExecute decides to show it; otherwise it stays null.
    */
   private ProgressDialog mProgressDialog;
   private final Context mContext;
   
   public EvernoteSyncTriggerTask(Context context, ITaskResponse listener) {
      mContext = context;
   }
   
   @Override
   protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      Log.i(TAG, "onPostExecute");
      hideProgressDialog();
   }
   
   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is only shown when there is nothing to upload and new notes are waiting to be received
      if (checkCreateNew()) {
         
      } else {
         // Both checks query the provider and database on the UI thread before the background work
         // starts.
         if (checkReceive()) {
            showProgressDialog(mContext);
         } 
      }
   }
   
   @Override
   protected void onCancelled(Void result) {
      Log.i(TAG, "onCancelled");
      hideProgressDialog();
   }

   @Override
   protected Void doInBackground(Void... params) {
      // The check is repeated here, so records pending creation still suppress the download step
      // in this round.
      if (!checkCreateNew()) {
         EvernoteSyncOperator.getInstance().receiveAll(mContext);
      }
      requestSync(mContext);
      return null;
   }
   
   private void showProgressDialog(Context context) {
      if (mProgressDialog == null) {
         mProgressDialog = new ProgressDialog(context);
         mProgressDialog.setMessage(context.getText(R.string.string_synchronising_dot_dot_dot));
         mProgressDialog.setCancelable(false);
      }
      mProgressDialog.show();
   }
   
   /**
    * When no dialog is visible, a short toast with the same synchronising text is shown instead.
    */
   private void hideProgressDialog() {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
         mProgressDialog.dismiss();
      } else {
         Toast.makeText(mContext, mContext.getString(R.string.string_synchronising_dot_dot_dot), Toast.LENGTH_SHORT).show();
      }
   }
   
   /**
    * Requests the sync for every account of the com.evernote type; when there is no such account,
    * nothing is requested.
    */
   public void requestSync(Context context) {
      Account[] accounts = AccountManager.get(context).getAccountsByType("com.evernote");
      Bundle bundle = new Bundle();
      bundle.putBoolean("force", true);
      bundle.putBoolean("expedited", true);
      for (Account account : accounts) {
         ContentResolver.requestSync(account, "com.evernote.evernoteprovider", bundle);
      }
   }
   
   /**
    * Returns true as soon as one note has readable metadata and no undeleted local record with its
    * guid, which is the same test receiveAll uses before downloading. Unlike receiveAll, it does
    * not check the paths.
    */
   private boolean checkReceive() {
      boolean ret = false;
      HashMap<String, Note> map = EvernoteSyncOperator.getInstance().getNotes(mContext);
      Iterator<String> itr = map.keySet().iterator();
      while (itr.hasNext()) {
         Note note = map.get(itr.next());
         SpdInfoItem newItem = SyncUtil.getJsonMetaData(note.noteAppData);
         if (newItem == null) {
            Log.i(TAG, "newItem is null");
            continue;
         }
         // Double quotes are doubled so the guid stays a single quoted token in the selection
         String quotedGuid = String.valueOf(note.guid).replace("\"", "\"\"");
         String selection = " ( note_guid = \"" + quotedGuid + "\"" + 
               " OR old_note_guid = \"" + quotedGuid + "\"" +
               " )  AND deleted = 0 ";
         SpdInfoItem oldItem = DbManager.get(mContext, selection);
       
         if (oldItem == null) {
            ret = true;
            break;
         }
      }
      return ret;
   }
   
   /**
    * Uses the same selection as createMultipleNote, and a null or empty result means nothing is
    * waiting to be created.
    */
   private boolean checkCreateNew() {
      boolean ret = false;
      String selection = "old_note_guid IS NULL" + 
            " AND note_guid IS NULL" + 
            " AND dirty = 1 " + 
            " AND deleted = 0 " + 
            " AND IsFolder = 0";
      ArrayList<SpdInfoItem> spdList = DbManager.getList(mContext, selection, null);
      if (spdList != null && spdList.size() != 0) {
         ret = true;
      }
      return ret;
   }
}
