package com.samsung.android.snote.view.note.actionbar;

import android.view.View;

/**
 * What the note toolbar asks of its screen: tool changes, undo and redo, setting views, the
 * preset bar, page moves and saving.
 */
public interface ToolBarListener extends View.OnClickListener {
    void onToolModeChanged(ToolMode newMode);
    void onSettingViewRequested(ToolMode mode, int id, boolean preview);
    void onSettingViewChanged(ToolMode mode, int id, boolean ctrl);
    void onRestoreToolbar();
    void onUndo();
    void onRedo();
    void onUndoAll();
    void onRedoAll();
    void onHideOverlays(boolean animate);
    void onDismissTextPopup();
    void onTogglePenOnlyMode();
    void onDialogRequested();
    void onOcrRequested();
    int getTextColor();
    void onShowPresetBar();
    void onHidePresetBar();
    void onInsertRequested();
    void onSaveRequested();
    void onMoreMenuRequested();
    void onEditRequested();
    void onEditModeToggle();
    void onPreviousClicked();
    void onNextClicked();
    void onSaveFileRequested();
    void onSelectPagesRequested();
    boolean hasVoiceMemo();
    boolean isPanelOpen();
    void onHideToolbars();
    void onShowToolbars();

    // Asked by the extended toolbar (ExtToolBarView); a screen that has no such step keeps these.
    default boolean isBusy() { return false; }
    default boolean isEditable() { return true; }
    default boolean isDeleteOnly() { return false; }
    default void onToolbarButtonPressed(boolean closeMenus) {}
    default void onTextButtonPressed(boolean fromPen, boolean keepSelection) {}
    default void onDrawModeReselected() {}
    default void prepareNonDrawMode() {}
    default void prepareTextOrSelection() {}
    default void closeSettingPopups() {}
    default void share() {}
    default void delete() {}
    default void goBack() {}
}
