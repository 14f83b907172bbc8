/*
 * Builds the insert-object menu from two parallel resource arrays, one of label strings and one of
 * icons, and drops entries whose feature is unavailable on this device. The filtering runs once in
 * the constructor, so count and the id lists stay fixed for the adapter's lifetime. getView
 * inflates or reuses a cell, caches its views in a MenuItemViewHolder, and fills in the icon, the
 * label and the menu string id for that position.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;

import java.util.ArrayList;

public final class InsertMenuAdapter extends BaseAdapter {
    
    private final Context context;
    private final LayoutInflater inflater;
    
    private ArrayList<Integer> textIds;
    private ArrayList<Integer> imageIds;
    /**
     * Every holder created by getView is appended here; holders of reused cells are not added
     * again.
     */
    private ArrayList<MenuItemViewHolder> viewHolders;
    private final int count;
    
    public InsertMenuAdapter(final Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Both arrays are read with the same index i, so icon entry i belongs to label entry i.
        TypedArray ta = this.context.getResources().obtainTypedArray(R.array.insert_object_menu_text);
        TypedArray taImage = this.context.getResources().obtainTypedArray(R.array.insert_object_menu_image);

        this.textIds = new ArrayList<Integer>();
        this.imageIds = new ArrayList<Integer>();
        
        this.viewHolders = new ArrayList<MenuItemViewHolder>();

        int count = ta.length();
        for (int i = 0; i < count; i++) {
            int id = ta.getResourceId(i, 0);
            // A zero id means the slot holds no resource reference, so it is skipped.
            if (id == 0) {
                continue;
            }
            if (id == R.string.string_idea_sketch && !PackageUtils.isSketchAvailable(this.context)) {    //if ideasketch is not available.
                continue;
            } else if (id == R.string.string_easy_chart && !PackageUtils.isChartBuilderInstalled(this.context)) { //if easy chart is not available.
                continue;
            } else if (id == R.string.string_scrapbook_no_abb && !PackageUtils.isPinboardInstalled(this.context)) {
                continue;
            } else if (id == R.string.string_maps) {
                if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
                    continue;
                }
                final boolean hasCoarseAccess = CommonUtils.hasPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                final boolean hasAccessFine = CommonUtils.hasPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION);
                final boolean gpsAvailable = hasCoarseAccess && hasAccessFine;
                if (!gpsAvailable) {
                    continue;
                }
            } else if (id == R.string.string_photo_note && !PackageUtils.isOcrSegInstalled(this.context)) {    //if photoNote is not available.
                continue;
            } else if (id == R.string.string_voice_memo && (!PackageUtils.isVoiceNoteAvailable(this.context) || CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver()) || (CommonUtils.isChmSales() && !CommonUtils.isSpecialModel()))) {           //If voiceNote is not available.
                continue;
            }
            // The icon is fetched with the original index i, not the filtered position. For
            // example, if entry 2 is dropped, label 3 becomes position 2 and still gets icon 3.
            this.textIds.add(id);
            if (i < taImage.length()) {
                this.imageIds.add(taImage.getResourceId(i, 0));
            }
        }
        this.count = textIds.size();

        // Both TypedArrays are recycled only after their ids have been copied into the lists.
        taImage.recycle();
        ta.recycle();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Item and id are just the position; the label's string id is exposed through the holder's
        // menuId instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MenuItemViewHolder holder = null;

        if (convertView == null) {
            view = this.inflater.inflate(R.layout.insert_object_cell, null);
            holder = new MenuItemViewHolder(view);
            view.setTag(holder);
            
            this.viewHolders.add(holder);
        } else {
            view = convertView;
            holder = (MenuItemViewHolder) view.getTag();
        }

        // Views are looked up once and cached in the holder, so reused cells skip findViewById.
        if (holder.imageView == null) {
            holder.imageView = (ImageView) holder.itemView.findViewById(R.id.insert_object_cell_image);
        }
        holder.imageView.setImageResource(imageIds.get(position));
        
        String string = this.context.getString(textIds.get(position));
        int id = textIds.get(position);
        if (holder.textView == null) {
            holder.textView = (TextView) holder.itemView.findViewById(R.id.insert_object_cell_text);
        }
        // menuId is recorded only when the text view was found.
        if (holder.textView != null) {
            holder.textView.setText(string);
            holder.textView.setContentDescription(string);
            holder.menuId = id;
        }
        
        return view;
    }


}
