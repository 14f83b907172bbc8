/*
 * Handles a long press in the preview fragment's grid. For any position other than 0, it focuses
 * and checks the item and adds position − 1 to selectedPositions if that index is absent. It then
 * loads the press-in and press-out animations into the fragment, starts the press-in one on the
 * item's thumbnail, records the pressed index and refreshes the adapter.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.samsung.android.snote.R;

import java.util.Iterator;

final class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
	final NotePreviewFragment fragment;

	NoteItemLongClickListener(NotePreviewFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (position != 0)
		{
			this.fragment.pageSelectorView.setFocus(position);
			
			if(this.fragment.pageSelectorView.getCheckBox(position) != null)
				this.fragment.pageSelectorView.getCheckBox(position).setChecked(true);
			
			int isChecked = 1;

			Iterator iterator = this.fragment.selectedPositions.iterator();
			// The loop scans every stored index, and the add, animation set-up and refresh happen
			// only when it reaches the end. A long press therefore never removes an existing
			// selection.
			while (true)
			{
				if (!iterator.hasNext())
				{
					if (isChecked != 0)
					{
						this.fragment.selectedPositions.add(position - 1);
					}
					
					this.fragment.aniIn = AnimationUtils.loadAnimation(this.fragment.mActivity, R.anim.note_click_in_ani);
					this.fragment.aniOut = AnimationUtils.loadAnimation(this.fragment.mActivity, R.anim.note_click_out_ani);
					
					this.fragment.aniIn.setFillAfter(true);
					this.fragment.aniIn.setAnimationListener(new PageDragAnimationListener(this));
			
					this.fragment.aniOut.setFillAfter(true);
					// The thumbnail view is stored on the fragment, so other code working with the
					// fragment can reach the pressed item later.
					this.fragment.clickedItem = view.findViewById(R.id.note_preview_thumbnail);
					
					if (this.fragment.clickedItem != null)
						this.fragment.clickedItem.startAnimation(this.fragment.aniIn);
					
					this.fragment.lastClickedPosition = position - 1;
					this.fragment.previewAdapter.onRefresh();
					break;
				}
				
				int targetPosition = ((Integer)iterator.next()).intValue();
				isChecked = targetPosition == position - 1 ? 0 : isChecked;
			}
		}

		return false;
	}
}
