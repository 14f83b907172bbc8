/*
 * Caches one menu cell's views and its label string id; InsertMenuAdapter fills imageView,
 * textView and menuId lazily in getView.
 */
package com.samsung.android.snote.control.ui.object;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MenuItemViewHolder {
    final View itemView;
    ImageView imageView;
    TextView textView;
    
    int menuId;
    
    public MenuItemViewHolder(View itemView) {
        super();
        this.itemView = itemView;
    }
}
