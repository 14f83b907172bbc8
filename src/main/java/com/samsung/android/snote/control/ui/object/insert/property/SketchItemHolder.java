/*
 * Holds the views of one sketch item, plus the thumbnail and label that SketchPreviewTask computes
 * on its background thread and then shows from onProgressUpdate.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SketchItemHolder {
    View itemView;
    ImageView imageView;
    /**
     * Null until the preview task fills it. onProgressUpdate shows the image and hides the
     * progress bar only when it is set.
     */
    Bitmap thumbnail = null;
    ProgressBar progressBar;
    String label = null;
    TextView labelView;

    public SketchItemHolder(View view) {
        this.itemView=view;
        // Gives the image view a one-pixel gray outline as its background.
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        Paint paint = shapeDrawable.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setColor(Color.rgb(80, 80, 80));
        this.imageView = (ImageView)this.itemView.findViewById(R.id.inset_object_property_sketch_image);
        this.imageView.setBackground(shapeDrawable);
        this.progressBar = (ProgressBar)this.itemView.findViewById(R.id.inset_object_property_sketch_progress);
        this.labelView = (TextView)this.itemView.findViewById(R.id.inset_object_property_sketch_text);
    }
}
