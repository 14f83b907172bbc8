/*
 * Toggles a page in the preview fragment's selection when a grid item is tapped. Position 0 starts
 * the preview adapter instead. Any other position moves focus and the check mark to the item,
 * plays the select sound, adds or removes position − 1 in selectedPositions, and refreshes the
 * adapter.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.snote.control.core.sound.FeedbackPlayer;

final class NoteItemClickListener implements AdapterView.OnItemClickListener 
{
	final NotePreviewFragment fragment;

	NoteItemClickListener(NotePreviewFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (position != 0)
		{
			this.fragment.pageSelectorView.setFocus(position);
			this.fragment.pageSelectorView.setCheck(position);
			this.fragment.mSelectedPosition = position;
			
			FeedbackPlayer.playSelect(this.fragment.getActivity());
			
			int isChecked = 1;

			int count = this.fragment.selectedPositions.size();
			for (int index = 0; index < count; ++index)
			{
				// Grid positions are one ahead of selection indices, so tapping position 3 toggles
				// index 2; only the first match is removed.
				if (this.fragment.selectedPositions.get(index) == position - 1)
				{
					this.fragment.selectedPositions.remove(index);
					isChecked = 0;
					break;
				}
			}

			if (isChecked != 0)
			{
				this.fragment.selectedPositions.add(position - 1);
			}
			
			this.fragment.previewAdapter.onRefresh();
		}
		else 
		{
			if (this.fragment.previewAdapter != null)
				this.fragment.previewAdapter.onStart();
		}
	}
}
