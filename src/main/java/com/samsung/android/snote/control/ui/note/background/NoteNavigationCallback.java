/*
 * Callbacks for next, previous and page count requests, voice requests and voice state.
 */
package com.samsung.android.snote.control.ui.note.background;

public interface NoteNavigationCallback
{

	void onNextPageRequested();

	void onPageCountRequested();

	void onPrevPageRequested();

	void onVoiceRequested();

	boolean isVoiceActive();
}
