/*
 * Drives selection-mode taps on grid frames. A press starts the press-in animation; a release
 * flips the frame's checkbox, which lets CheckChangeListener update the selection, and then plays
 * the press-out animation. When the selection GUI resource flag is on, the selector overlay stands
 * in for the checkbox and is shown or hidden along with it. The animations are stored on the
 * adapter, so the release and cancel branches reuse the pair loaded by the most recent press.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

final class ItemTouchListener implements View.OnTouchListener
{
    final ViewByResultAdapter adapter;
    
    ItemTouchListener(final ViewByResultAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A fresh pair is loaded on every press. Fill-after keeps each animation's final
                // frame on the view instead of snapping back to the start.
                this.adapter.pressInAnimation = AnimationUtils.loadAnimation(this.adapter.context,
                R.anim.note_click_in_ani);
                this.adapter.pressOutAnimation = AnimationUtils.loadAnimation(this.adapter.context,
                R.anim.note_click_out_ani);
                this.adapter.pressInAnimation.setFillAfter(true);
                this.adapter.pressOutAnimation.setFillAfter(true);
                if (v != null)
                {
                    v.startAnimation(this.adapter.pressInAnimation);
                }
                break;
                
            case MotionEvent.ACTION_UP:
                ItemViewHolder item = null;
                if (v != null)
                {
                     item = (ItemViewHolder)v.getTag();
                }
                
                if (item != null)
                {
                    // suppressCheckEvents is not set here, so setChecked fires the checked-change
                    // listener and the selected map follows what the user sees.
                    if (item.checkBox.isChecked() == true)
                    {
                        item.checkBox.setChecked(false);
                        if(this.adapter.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
                        {
                        	item.thumbnail.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        item.checkBox.setChecked(true);
                        if(this.adapter.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
                        {
                        	item.thumbnail.setVisibility(View.VISIBLE);
                        }
                    }
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                }
                
                if (v != null)
                {
                    v.startAnimation(this.adapter.pressOutAnimation);
                }

                break;
                
            case MotionEvent.ACTION_CANCEL:
                // The animation is null until the first ACTION_DOWN has loaded it.
                if (v != null && this.adapter.pressOutAnimation != null)
                {
                    v.startAnimation(this.adapter.pressOutAnimation);
                }
                break;
                
            default:
                break;
        }
        // Returning false never consumes the event, so the frame's own click and long-click
        // handling still receive it.
        return false;
    }
};
