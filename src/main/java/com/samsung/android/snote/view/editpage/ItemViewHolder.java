/*
 * Looks up and caches the child views of one list item view, so repeated getter calls avoid
 * another findViewById search. Each getter searches the held item view only while its cached field
 * is still null, so a lookup that found nothing is tried again on the next call. setChecked uses
 * only a checkbox that is already cached. getCheckBox or setCheckBoxVisible must run first, or
 * setChecked has no effect.
 */
package com.samsung.android.snote.view.editpage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class ItemViewHolder
{
	private ImageView thumbnailView = null;
	private ImageView customCoverImageView = null;
	private TextView pageNumberView = null;
	private TextView coverTitleView = null;
	private TextView transparentCoverTitleView = null;
	private ImageView coverImageView  = null;
	private FrameLayout containerLayout = null;
	CheckBox checkBox  = null;
	private final View itemView;
	
	public ItemViewHolder(View itemView)
	{
		this.itemView = itemView;
	}
	
	public final CheckBox getCheckBox()
	{
		if (this.checkBox == null) {
			this.checkBox = ((CheckBox)this.itemView.findViewById(R.id.check));
		}
		return this.checkBox;
	}
	
	public final void setCheckBoxVisible(boolean visible)
	{
		// Called for its caching side effect, so the null check below sees the looked-up checkbox
		// rather than a field that was never filled.
		getCheckBox();
		if (this.checkBox != null)
		{
			if (visible) {
				this.checkBox.setVisibility(View.VISIBLE);
			}
			else {
				// GONE rather than INVISIBLE, so the hidden checkbox also gives up its space in
				// the item layout.
				this.checkBox.setVisibility(View.GONE);
			}
		}
	}
	
	public final void setChecked(boolean checked)
	{
		// No lookup is done here; if nothing cached the checkbox earlier, the requested state is
		// not applied.
		if (this.checkBox != null) {
			this.checkBox.setChecked(checked);
		}
	}
	
	public final ImageView getThumbnail()
	{
		if (this.thumbnailView == null) {
			this.thumbnailView = ((ImageView)this.itemView.findViewById(R.id.note_preview_thumbnail));
		}
		return this.thumbnailView;
	}
	
	public final ImageView getCustomCoverImage()
	{
		if (this.customCoverImageView == null) {
			this.customCoverImageView = ((ImageView)this.itemView.findViewById(R.id.imageView_cover_custom_image));
		}
		return this.customCoverImageView;
	}
	
	public final TextView getPageNumber()
	{
		if (this.pageNumberView == null) {
			this.pageNumberView = ((TextView)this.itemView.findViewById(R.id.note_preview_page_number));
		}
		return this.pageNumberView;
	}
	
	public final TextView getCoverTitle()
	{
		if (this.coverTitleView == null) {
			this.coverTitleView = ((TextView)this.itemView.findViewById(R.id.textView_cover_title));
		}
		return this.coverTitleView;
	}
	
	public final TextView getTransparentCoverTitle()
	{
		if (this.transparentCoverTitleView == null) {
			this.transparentCoverTitleView = ((TextView)this.itemView.findViewById(R.id.textView_transparent_cover_title));
		}
		return this.transparentCoverTitleView;
	}
}
