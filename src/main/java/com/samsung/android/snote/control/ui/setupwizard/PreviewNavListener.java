/*
 * Steps the preview dialog through templates with its previous and next buttons, treating the two
 * template groups as one ring. Moving past either end of a group jumps to the far end of the other
 * group. Each click updates previewPosition and previewGroupIndex on the fragment, then redraws
 * through drawPreviewImage.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.util.Logger;

final class PreviewNavListener implements View.OnClickListener {
    final TemplateSelectorFragment fragment;

    PreviewNavListener(TemplateSelectorFragment templateSelectorFragment) {
        this.fragment = templateSelectorFragment;
    }

    @Override
    public final void onClick(View v) {
        Logger.log(this.fragment.logTag, "mPreviewDialogListener");
        switch (v.getId()) {
            case R.id.prev_btn:
                this.fragment.previewPosition--;
                // Wrap around to the last template of the other orientation
                if (this.fragment.previewPosition < 0) {
                    if (this.fragment.previewGroupIndex == 0) {
                        this.fragment.previewGroupIndex = 1;
                    } else {
                        this.fragment.previewGroupIndex = 0;
                    }
                    // Set only when the group switches and never cleared here.
                    this.fragment.previewLayoutPending = true;
                    // Example: in group 0 at position 0, prev switches to group 1 and, with 6
                    // items there, lands on position 5. If the new group is empty, the position
                    // becomes -1.
                    this.fragment.previewPosition = this.fragment.templateGroups[this.fragment.previewGroupIndex].items.length - 1;
                }
                this.fragment.drawPreviewImage(this.fragment.previewGroupIndex);
                return;
            case R.id.next_btn:
                this.fragment.previewPosition++;
                // Wrap around to the first template of the other orientation
                if (this.fragment.previewPosition >= this.fragment.templateGroups[this.fragment.previewGroupIndex].items.length) {
                    if (this.fragment.previewGroupIndex == 0) {
                        this.fragment.previewGroupIndex = 1;
                    } else {
                        this.fragment.previewGroupIndex = 0;
                    }
                    this.fragment.previewLayoutPending = true;
                    // Example: in group 1 with 6 items at position 5, next gives 6, which reaches
                    // the length, so the preview moves to group 0 position 0.
                    this.fragment.previewPosition = 0;
                }
                this.fragment.drawPreviewImage(this.fragment.previewGroupIndex);
                return;
            default:
                return;
        }
    }
}
