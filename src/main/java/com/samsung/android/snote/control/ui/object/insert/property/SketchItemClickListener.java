/*
 * Moves the selection highlight to the tapped sketch item and starts a SketchEffectTask for the
 * effect that item's view ID maps to. Tapping the item that is already selected does nothing.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;

import com.samsung.android.snote.R;

/**
 * Highlights the tapped sketch item and applies its effect.
 */
final class SketchItemClickListener implements View.OnClickListener {
    final SketchPanel panel;

    SketchItemClickListener(SketchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        int padding;
        int drawableId = 0;
        // The same padding is set again after each setBackground call, because setting a
        // background drawable can replace a view's padding with the drawable's.
        padding = (int) this.panel.context.getResources().getDimension(R.dimen.insert_object_property_sketch_padding);

        if (this.panel.selectedView != null) {
            // Returning early keeps repeated taps from running the same effect twice.
            if (this.panel.selectedView.equals(view)) {
                return;
            }

            this.panel.selectedView.setBackground(null);
            this.panel.selectedView.setPadding(padding, padding, padding, padding);
        }

        this.panel.selectedView = view;
        this.panel.selectedView.setBackground(this.panel.context.getResources().getDrawable(R.drawable.snote_edit_popup_thumbnail_selected));
        this.panel.selectedView.setPadding(padding, padding, padding, padding);

        // The index order matches the order in which SketchPanel adds its items, and it indexes
        // PropertyResourceIds.typeIds. For example, tapping sepia gives 3, so the task applies
        // typeIds[3].
        switch (view.getId()) {
            case R.id.insert_object_property_sketch_negative:
                drawableId = 0;
                break;
            case R.id.insert_object_property_sketch_gray:
                drawableId = 1;
                break;
            case R.id.insert_object_property_sketch_fusain:
                drawableId = 2;
                break;
            case R.id.insert_object_property_sketch_sepia:
                drawableId = 3;
                break;
            case R.id.insert_object_property_sketch_pencil_sketch:
                drawableId = 4;
                break;
            case R.id.insert_object_property_sketch_pen_sketch:
                drawableId = 5;
                break;
            default:
                // An unmapped ID still gets the highlight but starts no task.
                drawableId = -1;
        }

        if (drawableId != -1) {
            // Each tap creates a new task that replaces the panel's reference; an earlier task is
            // not cancelled here.
            this.panel.effectTask = new SketchEffectTask(this.panel.context, this.panel.callback, drawableId);
            this.panel.effectTask.execute(new Void[0]);
        }
    }
}
