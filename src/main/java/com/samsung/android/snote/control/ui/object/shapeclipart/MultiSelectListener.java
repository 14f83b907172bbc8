/*
 * Tracks a drag multi-selection over the clipart grid in activity.checkedStates, a pending map
 * keyed by position, and applies it when the gesture stops. onTwMultiSelected toggles one position
 * and keeps selectedCount in step. OnTwMultiSelectStop copies the pending states to the adapter's
 * items and clears the map. If isSelecting was set, it also updates edit mode, the count, the
 * select-all checkbox and the menu.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

final class MultiSelectListener {
    final ShapeClipartPickerActivity activity;

    MultiSelectListener(ShapeClipartPickerActivity paramShapeClipartPickerActivity)
    {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final void onTwMultiSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    {
        ClipartViewHolder localClipartViewHolder = (ClipartViewHolder)paramView.getTag();
        // Locked items are skipped entirely, so a sweep over only locked items leaves isSelecting
        // false.
        if (!localClipartViewHolder.item.locked)
        {
            Boolean localBoolean = Boolean.valueOf(localClipartViewHolder.item.selected);
            // The first visit to a position starts from the item's own state, and later visits
            // flip the pending value. Example: an unselected item swept once becomes true and adds
            // 1; swept again, it becomes false and subtracts 1.
            if (this.activity.checkedStates.get(paramInt) == null)
                this.activity.checkedStates.put(paramInt, !localBoolean);
            else
                this.activity.checkedStates.put(paramInt, !this.activity.checkedStates.get(paramInt).booleanValue());
            if (!this.activity.checkedStates.get(paramInt).booleanValue())
            {
                ShapeClipartPickerActivity localShapeClipartPickerActivity = this.activity;
                localShapeClipartPickerActivity.selectedCount = (-1 + localShapeClipartPickerActivity.selectedCount);
            }
            else
            {
                ShapeClipartPickerActivity localShapeClipartPickerActivity = this.activity;
                localShapeClipartPickerActivity.selectedCount = (1 + localShapeClipartPickerActivity.selectedCount);
            }
            this.activity.isSelecting = true;
        }
    }

    public final void OnTwMultiSelectStart(int paramInt1, int paramInt2)
    {
    }

    public final void OnTwMultiSelectStop(int paramInt1, int paramInt2)
    {
        // Apply the pending checked states to the adapter items
        SparseArray localSparseArray = this.activity.checkedStates;
        if ((localSparseArray != null) && (localSparseArray.size() >= 0))
        {
            int size = localSparseArray.size();
            // Keys are adapter positions, so each pending value lands on the item at that index;
            // setSelected still refuses locked items.
            for (int i = 0; i < size; i++)
                this.activity.adapter.items.get(localSparseArray.keyAt(i)).setSelected((Boolean)localSparseArray.valueAt(i));
            this.activity.adapter.notifyDataSetInvalidated();
        }
        // Clearing lets the next gesture start again from the items' own states.
        this.activity.checkedStates.clear();
        if (this.activity.isSelecting)
        {
            this.activity.adapter.setEditMode(true);
            this.activity.updateSelectionCount();
            this.activity.isSelecting = false;
            // The select-all box is checked only when every custom item is counted.
            if (this.activity.selectedCount == this.activity.customItems.size())
                this.activity.selectAllCheckBox.setChecked(true);
            else
                this.activity.selectAllCheckBox.setChecked(false);
            this.activity.invalidateOptionsMenu();
        }
    }
}
