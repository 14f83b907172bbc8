/*
 * Hides the divider next to the record or play button while that button has focus and shows it
 * again when focus leaves.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.view.View;

final class PanelFocusListener implements View.OnFocusChangeListener
{
	final VoiceRecordingPopupController panel;

	PanelFocusListener(final VoiceRecordingPopupController controller)
	{
		this.panel = controller;
	}
	
	@Override
	public final void onFocusChange(final View view, final boolean hasFocus)
	{
		if (view == this.panel.recordButton)
		{
			if (hasFocus)
    		{
				this.panel.recordDivider.setVisibility(View.INVISIBLE);
    		}
    		else
    		{
    			this.panel.recordDivider.setVisibility(View.VISIBLE);
    		}
		}
		else if (view == this.panel.playButton)
		{
			// The play divider changes only while the delete button exists and is visible;
			// otherwise it keeps its current state.
			if (this.panel.deleteButton != null
					&& (this.panel.deleteButton.getVisibility() == View.VISIBLE))
    		{
				if (hasFocus)
				{
					this.panel.playDivider.setVisibility(View.INVISIBLE);
				}
				else
				{
					this.panel.playDivider.setVisibility(View.VISIBLE);
				}
     		}
		}
	}
}
