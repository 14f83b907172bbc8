/*
 * Steps the preview through the current adapter's items with the right and left arrow buttons,
 * wrapping at both ends, then refreshes the preview image. In TemplateMode.MODE_ALL a wrap also
 * switches previewMode between 2 and 1 and sets needsLayout, so stepping past one list continues
 * into the other. Clicks from any other view id are ignored.
 */
package com.samsung.android.snote.control.ui.util;

import android.view.View;

import com.samsung.android.snote.R;

final class SelectArrowClickListener implements View.OnClickListener {

    final TemplateFragment fragment;

    SelectArrowClickListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_btn_right:
                this.fragment.previewIndex++;
                // Wrapping forward goes to index 0; for example, with 5 items, index 4 plus one
                // gives 5, which is at least 5, so the index becomes 0.
                if (this.fragment.previewIndex >= this.fragment.getCurrentAdapter().items.length) {
                    // Outside MODE_ALL the preview only wraps within the same list, and
                    // previewMode stays unchanged.
                    if (this.fragment.templateMode == TemplateMode.MODE_ALL) {
                        if (this.fragment.previewMode == 2) {
                            this.fragment.previewMode = 1;
                        } else {
                            this.fragment.previewMode = 2;
                        }
                        this.fragment.needsLayout = true;
                    }
                    this.fragment.previewIndex = 0;
                }
                this.fragment.updatePreviewImage();
                return;
            case R.id.select_btn_left:
                this.fragment.previewIndex--;
                if (this.fragment.previewIndex < 0) {
                    if (this.fragment.templateMode == TemplateMode.MODE_ALL) {
                        if (this.fragment.previewMode == 2) {
                            this.fragment.previewMode = 1;
                        } else {
                            this.fragment.previewMode = 2;
                        }
                        this.fragment.needsLayout = true;
                    }
                    // getCurrentAdapter() is called again here, after previewMode may have
                    // flipped, so the last index comes from whatever adapter it now returns; with
                    // 5 items, going left from 0 lands on 4.
                    this.fragment.previewIndex = this.fragment.getCurrentAdapter().items.length - 1;
                }
                this.fragment.updatePreviewImage();
                return;
            default:
                return;
        }
    }
}
