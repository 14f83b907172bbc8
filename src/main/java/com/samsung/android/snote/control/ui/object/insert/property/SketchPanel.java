/*
 * Builds the sketch effect picker. It inflates the layout, wraps the six effect views in
 * SketchItemHolders, gives them one shared SketchItemClickListener and starts a SketchPreviewTask
 * to fill in thumbnails and labels. A tap then starts a SketchEffectTask through the callback. The
 * item order, the click listener's index mapping and PropertyResourceIds.typeIds have to stay in
 * step.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.snote.R;

import java.util.ArrayList;

public final class SketchPanel {
    /**
     * These sizes are static, so each new panel overwrites the values that SketchPreviewTask
     * reads.
     */
    static int thumbWidth;
    static int thumbHeight;
    final Context context;
    final SketchCallback callback;
    View sketchView;
    /**
     * The item view currently highlighted; null until the first tap.
     */
    View selectedView = null;
    private SketchPreviewTask previewTask;
    SketchEffectTask effectTask;
    private final ArrayList<SketchItemHolder> items = new ArrayList();
    View.OnClickListener itemClickListener;

    public SketchPanel(Context cxt, SketchCallback callback) {
        // Created before setupView runs, since setupView attaches it to every item.
        this.itemClickListener= new SketchItemClickListener(this);
        this.context=cxt;
        this.callback=callback;
        thumbHeight= (int)this.context.getResources().getDimension(R.dimen.insert_object_property_sketch_item_image_height);
        thumbWidth = (int)this.context.getResources().getDimension(R.dimen.insert_object_property_sketch_item_width);
        this.setupView();
    }

    /**
     * Cancels only the preview task; a running effect task is left alone.
     */
    public final void cancelLoading() {
        if (this.previewTask != null) {
            this.previewTask.cancel(true);
        }

    }

    private void setupView() {
        this.sketchView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.insert_object_property_sketch, null);
        // If inflation gives null, no items are added and no preview task starts.
        if (this.sketchView != null) {
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_negative)));
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_gray)));
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_fusain)));
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_sepia)));
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_pencil_sketch)));
            this.items.add(new SketchItemHolder(this.sketchView.findViewById(R.id.insert_object_property_sketch_pen_sketch)));

            for (SketchItemHolder holder : this.items) {
                holder.itemView.setOnClickListener(itemClickListener);
            }
            this.previewTask = new SketchPreviewTask(this, context, this.callback, this.items);
            this.previewTask.execute(new Void[0]);
        }
    }
}
