package com.samsung.android.snote.view.note.actionbar;

import android.view.View;

import com.samsung.android.snote.control.core.note.settings.SettingViewMode;

/**
 * What the side toolbar asks of its screen: pen modes, undo and redo, setting views, the floating
 * panel, edit and view mode, and the state of the open note.
 */
public interface ActionBarListener extends View.OnClickListener {
    boolean hasCanvasContent();
    void onModeChanged(PenToolMode penToolMode);
    void onModeSettingChanged(PenToolMode penToolMode, int i, int i2);
    void onUndo();
    void onRedo();
    void onUndoAll();
    void onRedoAll();
    void onToolbarStateChanged(boolean z);
    void updateSettingView(SettingViewMode settingViewMode, int i, int i2);
    void dismissPanel();
    void saveNote();
    void startOcrActivity();
    void showFloatingPanel();
    void hideFloatingPanel();
    void toggleEditMode();
    void showObjectMenu();
    boolean togglePenMode();
    void refreshCanvas();
    void updateButtonState();
    void resetScrollState();
    void requestDelayedUpdate();
    boolean isHandwritingOn();
    boolean isCanvasLoaded();
    boolean hasSaveableContent();
    void resetPageState();
    void showTextInputMenu();
    void hideTextInputMenu();
    void resetDocument();
    void updateUndoRedo();
    void onViewModeChanged();
    boolean hasChanges();
    ActionBarMenuType dismissTopMenu();
    void updateModeButtons();
}
