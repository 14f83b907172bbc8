/*
 * When the preview dialog closes while ignoreClicks is set, the grids are brought in line with the
 * template last shown in the preview. The other group's selection is cleared, scrollHelper is
 * given an offset for the previewed cell, and templateSelector selects that cell. ignoreClicks is
 * then reset. Group 0 pairs with portraitGrid and template_selected_bg, and group 1 with
 * landscapeGrid and template_landscape_selected_bg. PreviewNavListener may have changed
 * previewGroupIndex and previewPosition while the dialog was open.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.util.Logger;

final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    final TemplateSelectorFragment fragment;

    PreviewDismissListener(TemplateSelectorFragment templateSelectorFragment) {
        this.fragment = templateSelectorFragment;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onDismiss(DialogInterface dialog) {
        Logger.log(this.fragment.logTag, "onDismiss");
        // Without the flag, a dismissal changes nothing. Because the flag is cleared at the end, a
        // later dismissal also does nothing until it is set again.
        if (this.fragment.ignoreClicks) {
            int orientation;
            // Clear the selection marks of the grid that is not in the current mode
            int otherMode = this.fragment.previewGroupIndex == 0 ? 1 : 0;
            // getChildAt returns null past the last child view, so items without a child only lose
            // their flag.
            int count = this.fragment.templateGroups[otherMode].items.length;
            for (int i = 0; i < count; i++) {
                View child;
                if (otherMode == 0) {
                    child = this.fragment.portraitGrid.getChildAt(i);
                } else {
                    child = this.fragment.landscapeGrid.getChildAt(i);
                }
                this.fragment.templateGroups[otherMode].items[i].selected = false;
                if (child != null) {
                    View thumb;
                    if (otherMode == 0) {
                        thumb = child.findViewById(R.id.template_selected_bg);
                    } else {
                        thumb = child.findViewById(R.id.template_landscape_selected_bg);
                    }
                    if (thumb != null) {
                        thumb.setBackground(null);
                    }
                }
            }
            // Configuration.ORIENTATION_LANDSCAPE is 2, so orientation becomes 1 when the system
            // configuration is landscape and 0 otherwise.
            if ((Resources.getSystem().getConfiguration().orientation & 2) != 0) {
                orientation = 1;
            } else {
                orientation = 0;
            }
            count = this.fragment.templateGroups[this.fragment.previewGroupIndex].items.length;
            for (int i2 = 0; i2 < count; i2++) {
                View child2;
                if (this.fragment.previewGroupIndex == 0) {
                    child2 = this.fragment.portraitGrid.getChildAt(i2);
                    // templateView is reassigned on every pass and ends up pointing at the
                    // previewed group's grid.
                    this.fragment.templateView = this.fragment.portraitGrid;
                } else {
                    child2 = this.fragment.landscapeGrid.getChildAt(i2);
                    this.fragment.templateView = this.fragment.landscapeGrid;
                }
                // Only the previewed cell yields a scroll offset, and only if it currently has a
                // child view.
                if (child2 != null && i2 == this.fragment.previewPosition) {
                    // y starts as the cell's top within its grid. On tablets, a portrait cell adds
                    // the grid's own y and a landscape cell uses 0. Elsewhere, a landscape cell
                    // adds landscapeGrid's y, and a portrait first-row cell with orientation 0
                    // uses 0. Example: with 3 columns on a phone in portrait, position 2 scrolls
                    // to 0 while position 4 keeps its own y.
                    int y = (int) child2.getY();
                    if (this.fragment.getResources().getBoolean(R.bool.tablet_config)) {
                        if (this.fragment.previewGroupIndex == 0) {
                            y = (int) (((float) y) + this.fragment.portraitGrid.getY());
                        }
                        if (this.fragment.previewGroupIndex > 0) {
                            y = 0;
                        }
                    } else {
                        if (this.fragment.previewGroupIndex > 0) {
                            y = (int) (((float) y) + this.fragment.landscapeGrid.getY());
                        }
                        if (!(this.fragment.previewGroupIndex != 0 || orientation != 0 || this.fragment.previewPosition >= this.fragment.portraitGrid.getNumColumns())) {
                            y = 0;
                        }
                    }
                    this.fragment.scrollHelper.setMode(y);
                }
            }
            // Selection runs after the scroll offset is set, using the group and position left
            // behind by preview navigation.
            this.fragment.templateSelector(this.fragment.previewGroupIndex, this.fragment.previewPosition);
            this.fragment.ignoreClicks = false;
        }
    }
}
