/*
 * Routes memo broadcasts to a fresh MemoManager. Both insert actions add a note from the title and
 * content extras, and the remove and open actions pass the "id" extra to checkData.
 */
package com.samsung.android.snote.control.core.note.memocontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.Log;

public class MemoReceiver extends BroadcastReceiver {

	/**
	 * Logs under the same tag as MemoManager.
	 */
	private static final String TAG = "MemoManager";
	
	public static final String ACTION_REMOVE = "com.sec.android.memo.DELETE_ID";
	public static final String ACTION_OPEN = "com.sec.android.memo.OPEN_ID";
	public static final String ACTION_INSERT = "com.sec.android.memo.CREATE_TMEMO";
	public static final String ACTION_CLIPBOARD_TO_MEMO_INSERT ="android.intent.action.CLIPBOARD_TO_MEMO_INSERT";
	private static final String EXTRA_ID = "id";	
	private static final String INSERT_EXTRA_TITLE = "title";
	private static final String INSERT_EXTRA_CONTENT = "content";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"action: "+intent.getAction());
		if (intent.getAction().equals(ACTION_INSERT)
				|| intent.getAction().equals(ACTION_CLIPBOARD_TO_MEMO_INSERT)) {
			String title = intent.getStringExtra(INSERT_EXTRA_TITLE);
			String memo = intent.getStringExtra(INSERT_EXTRA_CONTENT);
			processAddMemo(context, title, memo);
		}else if (intent.getAction().equals(ACTION_REMOVE)) {
			// A missing id extra becomes -1 and is boxed, so it is never null; checkData looks it
			// up like any other ID.
			Long id = intent.getLongExtra(EXTRA_ID, -1);
			processDelMemo(context,id);
		}else if (intent.getAction().equals(ACTION_OPEN)) {
			Long id = intent.getLongExtra(EXTRA_ID, -1);
			processOpenMemo(context,id);
		}
	}
	
	private void processAddMemo(Context context, String title, String memo)
	{
		// Both extras are required; an empty title is allowed and yields an untitled file name.
		if(title != null && memo != null)
		{
			MemoManager scrabMgr = new MemoManager(context);
			scrabMgr.addMemo(title, memo);
		}
	}

	private void processOpenMemo(Context context, Long id)
	{
		if(id != null)
		{
			MemoManager scrabMgr = new MemoManager(context);
			scrabMgr.checkData(id, true);
		}
	}
	private void processDelMemo(Context context, Long id) {
		if(id !=null){
			MemoManager scrabMgr = new MemoManager(context);
			scrabMgr.checkData(id, false);
		}
	}
}
