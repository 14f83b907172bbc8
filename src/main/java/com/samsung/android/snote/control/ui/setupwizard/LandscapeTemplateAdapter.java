/*
 * Supplies the landscape template grid with one cell per TemplateItem and lets each cell's preview
 * button open a preview dialog. getView inflates or reuses a cell and shows either a packaged
 * image or a decoded file as the thumbnail. It also picks a display name and draws a selection
 * background from the item's selected flag. The button's tag holds the item position, which
 * onTouch reads on release to call createPreviewDialog on the fragment. Each bound cell is also
 * added as a weak reference to the fragment's static releasableViews list.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.util.Logger;

import java.lang.ref.WeakReference;

final class LandscapeTemplateAdapter extends BaseAdapter implements View.OnTouchListener {
    final TemplateSelectorFragment fragment;
    private final Context context;
    /**
     * Stored without copying, so selected flags changed elsewhere on these items show up the next
     * time a cell is bound.
     */
    private final TemplateItem[] items;
    /**
     * Overwritten on every getView call and used only inside it, so it does not track any
     * particular cell.
     */
    private ImageView previewButton;

    public LandscapeTemplateAdapter(TemplateSelectorFragment templateSelectorFragment, Context context, TemplateItem[] items) {
        this.fragment = templateSelectorFragment;
        Logger.log("SetupWizardActivity", "TemplateAdapterLand");
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        Logger.log("SetupWizardActivity", "TemplateAdapterLand getCount");
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        Logger.log("SetupWizardActivity", "TemplateAdapterLand getItem");
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        Logger.log("SetupWizardActivity", "TemplateAdapterLand getItemId");
        return (long) position;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final View getView(int position, View contentView, ViewGroup gridView) {
        Logger.log("SetupWizardActivity", "TemplateAdapterLand getView");
        // The grid passed in is reported to the fragment on every bind, not only the first.
        this.fragment.setTemplateParent(gridView);
        // A recycled cell keeps its old content, so every part below is set again on each call,
        // including clearing the selection background.
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.sw_template_landscape_item, gridView, false);
        }
        View view = contentView;
        TemplateItem item = this.items[position];
        ImageView thumbnail = (ImageView) view.findViewById(R.id.template_landscape_thumbnail);
        this.previewButton = (ImageView) view.findViewById(R.id.template_landscape_preview_btn);
        this.previewButton.setOnTouchListener(this);
        this.previewButton.setTag(Integer.valueOf(position));
        // Type 0 items use a packaged drawable. Any other type is loaded from directory plus
        // fileName joined with no separator, so directory must end with one. If decoding fails,
        // decodeFile returns null and the thumbnail is cleared.
        if (item.type == 0) {
            thumbnail.setImageResource(item.resourceId);
        } else {
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.directory + item.fileName));
        }
        if (item.type == 0) {
            TextView tv = (TextView) view.findViewById(R.id.template_landscape_name);
            TypedArray typedArray = this.context.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
            // The name array is indexed by grid position. getResourceId yields the default 0 when
            // that entry is missing or not a resource, and then the item's own name is shown with
            // the string_spd_extension text removed.
            int arrayId = typedArray.getResourceId(position, 0);
            if (arrayId == 0) {
                tv.setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
            } else {
                tv.setText(arrayId);
            }
            // recycle hands the TypedArray back for reuse, so it must not be read after this line.
            typedArray.recycle();
        } else {
            ((TextView) view.findViewById(R.id.template_landscape_name)).setText(item.name.replace(this.context.getString(R.string.string_spd_extension), ""));
        }
        if (!item.selected) {
            View thumb = view.findViewById(R.id.template_landscape_selected_bg);
            if (thumb != null) {
                thumb.setBackground(null);
            }
        } else {
            View thumb2 = view.findViewById(R.id.template_landscape_selected_bg);
            if (thumb2 != null) {
                // A boolean resource decides which of two drawables marks a selected item.
                if (this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                    thumb2.setBackgroundResource(R.drawable.setup_selection_thumbnail_h_selection_template);
                } else {
                    thumb2.setBackgroundResource(R.drawable.template_edit_selected);
                }
            }
        }
        // A WeakReference lets the cell be collected while still listed; a recycled cell is added
        // again each time it is rebound.
        TemplateSelectorFragment.releasableViews.add(new WeakReference(view));
        return view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The true returned below consumes every event for any view, so the button never gets a
        // click callback; press feedback comes from swapping backgrounds here.
        if (R.id.template_landscape_preview_btn == v.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.template_btn_search_press);
                    // 0 is SoundEffectConstants.CLICK, so a press plays the standard click sound.
                    v.playSoundEffect(0);
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.log("SetupWizardActivity", " Position = " + v.getTag());
                    // The cast relies on getView having tagged this button with an Integer
                    // position.
                    int position = ((Integer) v.getTag()).intValue();
                    v.setBackgroundResource(R.drawable.template_btn_search_normal);
                    // The dialog opens only while the view returned by getTemplateItemView(false)
                    // is visible; otherwise a release just restores the normal background.
                    if (this.fragment.getTemplateItemView(false).getVisibility() == View.VISIBLE) {
                        this.fragment.createPreviewDialog(1, position);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(R.drawable.template_btn_search_normal);
                    break;
            }
        }
        return true;
    }
}
