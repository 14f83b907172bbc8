/*
 * Links text-setting callbacks to the note screen. The getter and setter read and write the text
 * tool value through the active toolbar. isSettingInRange rebuilds the object panel's
 * text-selection context menu for a selection range and reports whether a menu was attached.
 * setSettingName starts a search with dialog 20, and setSettingEnabled switches text mode when an
 * accessory keyboard is in use.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.MenuProvider;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.clipboard.SorController;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.OnSettingListener;
import com.samsung.android.snote.control.ui.object.InsertObjectFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

import java.util.ArrayList;

/**
 * A callback class for context menu.
 */
final class TextMenuListener implements OnSettingListener
{
    final NoteActionBar noteScreen;
    
    /**
     * This is constructor for {@code NoteActionBar} TextMenuListener.
     * 
     * @param activity the {@code NoteActionBar}
     */
    TextMenuListener(final NoteActionBar activity)
    {
        this.noteScreen = activity;
    }

    @Override
    public final int getSettingValue()
    {
        // Returns -1 when the toolbar that isCocktailBarSupported() selects is missing; otherwise
        // the phone toolbar gives its current text button color and the tablet toolbar its
        // textColor field.
        if(!CommonUtils.isCocktailBarSupported())
        {
            if(this.noteScreen.toolBar != null)
            {
                return this.noteScreen.toolBar.getCurrentTextButtonColor();
            }
            else
            {
                return -1;
            }
        }
        else
        {
            if(this.noteScreen.tabletToolBar != null)
            {
                return this.noteScreen.tabletToolBar.textColor;
            }
            else
            {
                return -1;
            }
        }
    }

    @Override
    public final void setSettingValue(int n)
    {
        if(!CommonUtils.isCocktailBarSupported())
        {
            // Writes the value to the TEXT tool with no null check, so the selected toolbar must
            // exist.
            this.noteScreen.toolBar.setToolValue(n, ToolMode.TEXT);
        }
        else
        {
            this.noteScreen.tabletToolBar.setPenColor(n, PenToolMode.TEXT);
        }
    }

    @Override
    public final boolean isSettingInRange(int start, int end)
    {
        InsertObjectFragment panel = this.noteScreen.objectPanel;
        // When the control is a text box selecting by key, nothing is rebuilt and the method
        // returns false.
        SpenControlBase control = panel.noteControl.getCurrentControl();
        // no menu while the text is being selected with the keyboard
        if (!(control instanceof SpenControlTextBox && ((SpenControlTextBox) control).isSelectByKey()))
        {
            Resources res = panel.getActivity().getResources();
            ObjectManager menuManager = panel.noteControl;
            // The menu state is reset first: a fresh item list, no handler, and the old menu
            // closed and dropped. This keeps items from earlier calls from piling up.
            menuManager.contextMenuItems = new ArrayList<>();
            menuManager.menuProvider = null;
            if (menuManager.contextMenu != null)
            {
                menuManager.contextMenu.close();
            }
            menuManager.contextMenu = null;

            // An empty range (start 5, end 5) offers only paste and clipboard; a range such as 2
            // to 7 offers the full edit set.
            if (end - start == 0)
            {
                // Paste needs an allowed clipboard, clip text and stored data; the clipboard
                // item needs only the allowed check and stored data.
                if (panel.callbackListener.isClipboardAllowed(false) && panel.callbackListener.getClipboardText() != null && !panel.callbackListener.isClipboardEmpty())
                {
                    panel.noteControl.addContextMenuItem(3, res.getDrawable(R.drawable.quick_popup_icon_paste),
                            res.getString(R.string.string_paste));
                }
                if (panel.callbackListener.isClipboardAllowed(false) && !panel.callbackListener.isClipboardEmpty())
                {
                    panel.noteControl.addContextMenuItem(4, res.getDrawable(R.drawable.quick_popup_icon_clipboard),
                            res.getString(R.string.string_clipboard));
                }
            }
            else
            {
                // Ids used here are 0 select all, 1 cut, 2 copy, 3 paste, 4 clipboard, 6
                // dictionary and 7 translate; id 5 is never added. In this branch paste skips the
                // clip text check.
                panel.noteControl.addContextMenuItem(0, res.getDrawable(R.drawable.quick_popup_icon_select_all),
                        res.getString(R.string.string_select_all));
                panel.noteControl.addContextMenuItem(1, res.getDrawable(R.drawable.quick_popup_icon_cut),
                        res.getString(R.string.string_cut));
                panel.noteControl.addContextMenuItem(2, res.getDrawable(R.drawable.quick_popup_icon_copy),
                        res.getString(R.string.string_copy));
                if (panel.callbackListener.isClipboardAllowed(false) && !panel.callbackListener.isClipboardEmpty())
                {
                    panel.noteControl.addContextMenuItem(3, res.getDrawable(R.drawable.quick_popup_icon_paste),
                            res.getString(R.string.string_paste));
                }
                if (panel.callbackListener.isClipboardAllowed(false) && !panel.callbackListener.isClipboardEmpty())
                {
                    panel.noteControl.addContextMenuItem(4, res.getDrawable(R.drawable.quick_popup_icon_clipboard),
                            res.getString(R.string.string_clipboard));
                }
                // The dictionary item appears only when at least one activity handles that search
                // action.
                if (panel.getHostActivity().getPackageManager()
                        .queryIntentActivities(new Intent("com.sec.android.app.dictionary.SEARCH"), 0).size() != 0)
                {
                    panel.noteControl.addContextMenuItem(6, res.getDrawable(R.drawable.quick_popup_icon_dictionary),
                            res.getString(R.string.string_dictionary));
                }
                if (PackageUtils.isTranslatorAvailable(panel.getHostActivity()))
                {
                    panel.noteControl.addContextMenuItem(7, res.getDrawable(R.drawable.quick_popup_icon_translator),
                            res.getString(R.string.string_translate));
                }
            }

            // selectionEnd is recorded even when no items were added and no menu gets built.
            panel.noteControl.menuState = end;
            ObjectManager manager = panel.noteControl;
            MenuProvider handler = panel.noteCallback;
            // A menu is built only from a non-empty list. It is stored on both the SOR controller
            // and the object manager, and only this path returns true.
            if (manager.contextMenuItems.size() > 0)
            {
                ArrayList<SpenContextMenuItemInfo> items = manager.contextMenuItems;
                SpenContextMenu.ContextMenuListener listener = manager.contextMenuListener;
                SorController canvas = manager.sorController;
                canvas.contextMenu = canvas.noteDocument.createContextMenu(items, listener);
                manager.contextMenu = canvas.contextMenu;
                manager.menuProvider = handler;
                // The cast requires getControl to return a text box or null at this point; any
                // other control type throws ClassCastException.
                SpenControlTextBox box = (SpenControlTextBox) manager.getCurrentControl();
                if (box != null)
                {
                    box.setTextSelectionContextMenu(manager.contextMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setSettingName(String text)
    {
        // The search text is stored before dialog 20 is shown.
        this.noteScreen.setSearchText(text);
        this.noteScreen.showDialogForId(20);
    }

    @Override
    public final void setSettingEnabled(boolean is)
    {
        InputMethodManager imm = (InputMethodManager) this.noteScreen.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Text mode changes only with a nonzero accessory keyboard state, an existing session
            // and edit state, and a canvas not in view mode; in every other case the call does
            // nothing.
            if (NoteActionBar.accessoryKeyboardState(imm) != 0 && this.noteScreen.noteSession != null &&
                this.noteScreen.editState2 != null && this.noteScreen.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW)
                this.noteScreen.setTextMode(is);
        }
    }
}
