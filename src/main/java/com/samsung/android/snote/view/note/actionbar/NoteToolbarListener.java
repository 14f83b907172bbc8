package com.samsung.android.snote.view.note.actionbar;

import android.view.View;

/**
 * What the side toolbar (NoteToolbar) asks of the note screen: tool changes and their setting
 * popups, undo and redo, the view and edit mode buttons, voice, tags, sketch playback, sharing and
 * saving; and how the screen steers the toolbar's panel.
 */
public interface NoteToolbarListener extends View.OnClickListener {
    void setToolMode(PenToolMode mode);
    void showSettingPopup(PenToolMode mode, int offset, int gravity);
    void hideSettingPopups();
    boolean isPopupReloadNeeded();
    void dismissPopups(boolean animate);
    ActionBarMenuType getMenuState();
    void undo();
    void redo();
    void onUndoLongClick();
    void onRedoLongClick();
    boolean toggleFingerMode();
    void onFingerLongClick();
    void onStrokeToolSelected();
    void onObjectToolSelected();
    void onEditModeShown();
    void onViewModeShown();
    void switchToEditMode();
    void onVoiceClick();
    boolean hasTags();
    void showTags();
    boolean isSketchRecordingAvailable();
    void toggleSketchPlayback();
    void showZoomPad();
    void startSnapNote();
    void showInsertMenu();
    void showMoreMenu();
    void shareNote();
    void exportNote();
    void save();
    void toggleEditMode();
    void showPrevious();
    void showNext();
    void onExpand();
    void onCollapse();
    void notifyChanged();
    boolean isPanelOpen();
}
