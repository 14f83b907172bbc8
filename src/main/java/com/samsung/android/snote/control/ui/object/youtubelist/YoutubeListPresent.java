/*
 * Handler that coordinates a search between the view and the GoogleYoutubeParser worker threads. A
 * keyword message resets the view and starts a new parser; result, fail and timeout messages from
 * the workers are turned into view callbacks on the handler's own thread. Every callback is
 * skipped while no view listener is set.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.os.Handler;
import android.os.Message;

public class YoutubeListPresent extends Handler {
	public static final int MSG_SEARCH_KEWORD = 1000;
	public static final int MSG_SEARCH_RESULT = 2000;
	public static final int MSG_SEARCH_FAIL = 3000;
	/**
	 * The message codes are shared with GoogleYoutubeParser and YoutubeList.
	 */
	public static final int MSG_SEARCH_TIMEOUT = 4000;

	private GoogleYoutubeParser mModel;
	private InterfaceYoutubeListView mViewIf;

	public interface InterfaceYoutubeListView {
		void showProgress();

		/**
		 * The first flag marks no results and the second a connection error.
		 */
		void hideProgress(boolean MSG_SEARCH_FAIL, boolean MSG_SEARCH_ERROR);

		void listViewUpdate(YouTubeListData object);

		void clearList();
	}

	public void setYoutubeListViewListener(InterfaceYoutubeListView viewIf) {
		this.mViewIf = viewIf;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SEARCH_KEWORD:
			if (mViewIf != null) {			
				mViewIf.clearList();
				mViewIf.showProgress();
			} 
			// A new daemon parser per keyword; any earlier parser is not stopped and may still
			// post.
			mModel = new GoogleYoutubeParser(this, (String) msg.obj);
			mModel.setDaemon(true);
			mModel.start();
			break;
		case MSG_SEARCH_RESULT:
			if (mViewIf != null) {
				mViewIf.listViewUpdate((YouTubeListData) msg.obj);
				// Progress is hidden on each result, not just the first.
				mViewIf.hideProgress(false, false);
			}
			break;
		case MSG_SEARCH_FAIL:
			if (mViewIf != null) {
				mViewIf.hideProgress(true, false);
			}
			break;
		case MSG_SEARCH_TIMEOUT:
			if (mViewIf != null) {
				mViewIf.hideProgress(false, true);
			}
			break;
		}
	}
}
