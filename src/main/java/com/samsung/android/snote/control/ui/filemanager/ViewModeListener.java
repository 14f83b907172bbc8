/*
 * Responds to a scale gesture on the library grid. It saves the large-thumbnail choice in the
 * private "library" preferences and updates the owner's flag and the active adapter's layout. It
 * then reapplies the matching grid layout and moves the selection to the given position.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.view.filemanager.LibraryGridView;

final class ViewModeListener implements LibraryGridView.OnScaleOperatorListener
{
	final PickFragment owner;

	ViewModeListener(PickFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onScaleOperator(boolean large, int position)
	{
        final SharedPreferences.Editor editor = owner.context.getSharedPreferences("library", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isLarge", large);
        // commit writes the preference synchronously on the calling thread before the layout work
        // below runs.
        editor.commit();
        owner.isLargeThumbnail = large;
        owner.gridView.setProcessingAnimation(false);
        if (owner.isActionMemoFolder) {
        	// Only the adapter for the current folder type is updated; the other adapter keeps its
        	// previous layout setting.
        	owner.gridAdapter.largeLayout = owner.isLargeThumbnail;
        	owner.applyActionMemoGridLayout();
        } else {
        	owner.listAdapter.largeLayout = owner.isLargeThumbnail;
        	owner.applyGridLayout();
        }
        // Done last, once the adapter and the grid layout both match the new thumbnail size.
        owner.gridView.setSelection(position);
	}
}
