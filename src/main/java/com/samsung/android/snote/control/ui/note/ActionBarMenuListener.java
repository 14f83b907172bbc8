/*
 * Acts as the navigation bar's controller, turning its button presses into work on the shared
 * NoteActionBar: toggling the voice memo panel, opening or closing the page preview bar, driving
 * sketch replay, launching the tag screen and entering zoom pad mode. Each handler reads and
 * writes the action bar's fields directly, so its views and session must exist before these run.
 * The show, auto-hide and animation queries also delegate to the action bar, where removing
 * message 1000 from uiHandler holds back the auto-hide.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;
import android.view.View;

import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.commom.AMapAddTagActivity;
import com.samsung.android.snote.control.ui.commom.AddTagActivity;
import com.samsung.android.snote.control.ui.note.actionbar.ActionBarController;
import com.samsung.android.snote.control.ui.note.actionbar.PreviewBarController;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ActionBarMenuListener implements ActionBarController {
    final NoteActionBar actionBar;

    ActionBarMenuListener(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }

	@Override
	public final void onVoiceMemoClick(){
		
		// Presses are ignored while the voice memo view is processing; otherwise each press flips
		// it between shown and hidden.
		if(!actionBar.voiceMemoView.isProcessing){
			if (actionBar.voiceMemoView.isShowing()){
				// Hiding hands pen input back to the canvas, and in pen mode turns tool tips off
				// again.
				actionBar.stopTextSelection();
				actionBar.voiceMemoView.hide();
                actionBar.setPenInputEnabled(true);
                if (actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
                    actionBar.editState2.setToolTipEnabled(false);
			} else {
				actionBar.hideSubmenus();
				// Showing clears any text selection or input and blocks pen input while the panel
				// is open; edit mode is passed as true only when noteViewMode is EDIT.
				actionBar.voiceMemoView.setEditMode(actionBar.noteViewMode == NoteViewMode.EDIT);
				actionBar.voiceMemoView.show();
				actionBar.textManager.cancelSelection();
				actionBar.textManager.closeTextInput();
				actionBar.setPenInputEnabled(false);
                if (actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
                    actionBar.editState2.setToolTipEnabled(true);
			}
		}
	}
	
	@Override
	public final void onPagePreviewClick(){
		actionBar.stopTextSelection();
		actionBar.textManager.cancelSelection();
		
		// Three cases. With no preview bar yet, one is created lazily and shown. With the bar
		// open, a press first closes any open popups, and only a later press hides the bar. With
		// the bar built but closed, it is shown again.
		if (actionBar.pageSelectorBar == null){
			actionBar.hideSubmenus();
			actionBar.pageSelectorBar = new PreviewBarController(actionBar.contextHost);
			actionBar.pageSelectorBar.callback = actionBar.actionBarCallback;
			actionBar.pageSelectorBar.show();
			
			if (actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
                actionBar.editState2.setToolTipEnabled(false);
			if ((actionBar.navigationBar != null) && (actionBar.navigationBar.isBarVisible()))
                actionBar.pageSelectorBar.previewView.bringToFront();
		} else if (actionBar.pageSelectorBar.isOpened){
			if (actionBar.hasOpenPopups()){
				actionBar.hideSubmenus();
			} else {
				actionBar.pageSelectorBar.hide();
				
				if (actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW){
					// In view mode any queued message 1000 is dropped before scheduleAutoHide
					// runs.
					if (actionBar.uiHandler.hasMessages(1000))
						actionBar.uiHandler.removeMessages(1000);
                    actionBar.scheduleAutoHide();
				}
			}
		} else {
			actionBar.hideSubmenus();
			actionBar.pageSelectorBar.show();
            if (actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
                actionBar.editState2.setToolTipEnabled(false);
			
			if ((actionBar.navigationBar != null) && (actionBar.navigationBar.isBarVisible()))
                actionBar.pageSelectorBar.previewView.bringToFront();
		}
	}
	
	@Override
	public final boolean onPrevPage() {return actionBar.moveToPreviousPage();}
	
	@Override
	public final boolean onNextPage() {return actionBar.moveToNextPage();}
	
	@Override
	public final void onReplayClick(){
		// Needs both a session and a recorder. prepare always runs first; then replay state 0
		// plays, 1 pauses, 2 resumes, and any other value does nothing.
		if((actionBar.noteSession == null) || (actionBar.sketchRecorder == null))
			return;
		actionBar.sketchRecorder.prepare();
		switch (actionBar.noteSession.getReplayState())
		{
		case 0:
			actionBar.sketchRecorder.play();
			break;
		case 1:
			actionBar.sketchRecorder.pause();
			break;
		case 2:
			actionBar.sketchRecorder.resume();
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onAddTagClick()
	{
		// Assumes noteSession is set. The tag activity class depends on CommonUtils.isChina(). The
		// current page's geo tag, edit time and index go along with the note path, lock state and
		// tags, and the result returns to the activity under request code 110.
		Intent intent = new Intent(actionBar.getActivity(), CommonUtils.isChina()? AMapAddTagActivity.class : AddTagActivity.class);
		intent.putExtra("tag_Latitude", actionBar.noteSession.getCurrentPageDoc().getGeoTagLatitude());
		intent.putExtra("tag_longitude", actionBar.noteSession.getCurrentPageDoc().getGeoTagLongitude());
		intent.putExtra("exist_location_tag", actionBar.hasLocationTag);
		intent.putExtra("tag_page", actionBar.noteSession.getCurrentPageIndex());
		intent.putExtra("tag_path", actionBar.noteSession.fullNotePath);
		intent.putExtra("tag_isLock", actionBar.noteSession.isLocked());
		intent.putExtra("tag_list", actionBar.noteSession.getTags());
		intent.putExtra("tag_canvas_mode", "VIEW_MODE");
		intent.putExtra("tag_modify_time", actionBar.noteSession.getCurrentPageDoc().getLastEditedTime());
		actionBar.getActivity().startActivityForResult(intent, 110);
	}
	
	@Override
	public final boolean hasTags()
	{
		boolean hasGeoTag;
		boolean showGeoTag;
		// Example: zero tags plus a geo tag gives true normally and false when isKnoxMode is true;
		// one tag gives true either way.
		hasGeoTag = NoteHelper.hasGeoTag(actionBar.noteSession.getCurrentPageDoc());
		// the geo tag is not counted in Knox mode
		showGeoTag = CommonUtils.isKnoxMode(actionBar.getActivity()) ? false : hasGeoTag;
		return (actionBar.noteSession.getTags().size() > 0) || showGeoTag;
	}
	
	@Override
	public final void onZoomPadClick()
	{
		// Text selection and input end and the screen is redrawn whether or not zooming is
		// possible; the zoom pad steps below run only when isZoomable is true.
		Analytics.logEvent(actionBar.getActivity(), "MN00");
		actionBar.stopTextSelection();
		actionBar.textManager.cancelSelection();
		actionBar.textManager.closeTextInput();
		actionBar.editState2.updateScreen();
		actionBar.editState2.updateScreenFrameBuffer();
		if(actionBar.editState2.isZoomable())
		{
			if(actionBar.isMagnifiedShown())
				actionBar.pageSelectorBar.hide();
			actionBar.hideSubmenus();
			actionBar.editState2.setToolTipEnabled(false);
			// Zoom is set with 0, 0 and 1 before zoom pad mode starts. ensurePanningBar runs
			// before panningBar is read, and a visible panning bar is then hidden.
			actionBar.editState2.setZoomAt(0.0F, 0.0F, 1.0F);
			actionBar.editState2.startZoomPadMode();
			actionBar.ensurePanningBar();
			actionBar.navigationBar.setLayoutHide(false);
			if(actionBar.panningBar.getVisibility() == View.VISIBLE)
				actionBar.panningBar.hide(true);
			if(actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN)
				actionBar.editState2.setToolTipEnabled(false);
		}
		
	}
	
	@Override
	public final boolean isNoteModified()
	{
		return actionBar.noteSession.isNoteChanged();
	}

	// The bar's show and hide state, which the navigation bar asks its controller for.
	@Override
	public final void show() {
		actionBar.showAllToolbars();
	}

	@Override
	public final void hide() {
		actionBar.hideAllToolbars();
	}

	@Override
	public final boolean isShown() {
		return actionBar.allToolbarsShown;
	}

	@Override
	public final boolean isHidden() {
		// Always the opposite of isShown, since both read allToolbarsShown.
		return !actionBar.allToolbarsShown;
	}

	/** The auto-hide waits while paused. */
	@Override
	public final void pauseAnimation() {
		if (actionBar.uiHandler != null) {
			actionBar.uiHandler.removeMessages(1000);
		}
	}

	@Override
	public final void resumeAnimation() {
		actionBar.scheduleAutoHide();
	}

	@Override
	public final boolean isAnimating() {
		return actionBar.animating;
	}

	@Override
	public final void reset() {
		// Only clears the flag that isAnimating reports.
		actionBar.animating = false;
	}

	@Override
	public final boolean isEnabledState() {
		// Enabled once a note session exists.
		return actionBar.noteSession != null;
	}
}
