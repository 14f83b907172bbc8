/*
 * Handles memo broadcasts by action. The create and clipboard-insert actions save a note from the
 * title and content extras. The delete and open actions pass the id extra to
 * MemoManager.deleteNote with false or true respectively. Each branch builds its own MemoManager
 * from the receiving context.
 */
package com.samsung.android.snote.control.core.memocontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.log.Logger;

public class MemoReceiver extends BroadcastReceiver {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		Logger.log("MemoManager", "action: " + intent.getAction()); //$NON-NLS-1$ //$NON-NLS-2$
		if (intent.getAction().equals("com.sec.android.memo.CREATE_TMEMO") || intent.getAction().equals(//$NON-NLS-1$
				"android.intent.action.CLIPBOARD_TO_MEMO_INSERT")) { //$NON-NLS-1$
			final String title = intent.getStringExtra("title"); //$NON-NLS-1$
			final String content = intent.getStringExtra("content"); //$NON-NLS-1$
			// Both extras are required. If either one is missing, the broadcast is ignored and
			// nothing is saved.
			if (title == null || content == null) {
				return;
			}
			final MemoManager manager = new MemoManager(context);
			manager.saveNote(title, content);
		} else if (intent.getAction().equals("com.sec.android.memo.DELETE_ID")) { //$NON-NLS-1$
			final Long id = intent.getLongExtra("id", -1); //$NON-NLS-1$
			// The check tests whether the extra is present, not its value, so the -1 default never
			// reaches deleteNote here.
			if (intent.hasExtra("id")) { //$NON-NLS-1$
				final MemoManager manager = new MemoManager(context);
				manager.deleteNote(id, false);
			}
		} else if (intent.getAction().equals("com.sec.android.memo.OPEN_ID")) { //$NON-NLS-1$
			final Long id = intent.getLongExtra("id", -1); //$NON-NLS-1$
			if (id != null) {
				final MemoManager manager = new MemoManager(context);
				manager.deleteNote(id, true);
			}
		}
	}
}
