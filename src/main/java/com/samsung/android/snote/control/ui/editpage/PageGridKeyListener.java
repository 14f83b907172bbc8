/*
 * Gives Enter-key presses on the page grid the same press-in and press-out animations as touch.
 * Key down animates the selected child, sets longClickDisabled and removes the grid's touch
 * listener. Key up starts the press-out animation, whose KeyAnimationListener reports the click
 * and undoes both changes. While longClickDisabled is set, every other key is consumed.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.samsung.android.snote.R;

/**
 * PageGridView Key Listener
 *
 */
final class PageGridKeyListener implements View.OnKeyListener {
    
    final PageGridView gridView;
    PageGridKeyListener(PageGridView pageGridView) {
        this.gridView = pageGridView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                // Repeated key-down events during a press are ignored, so the press-in animation
                // is not restarted.
                if ((this.gridView.longClickDisabled) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    break;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    this.gridView.itemPressInAnimation = AnimationUtils.loadAnimation(this.gridView.context, R.anim.note_click_in_ani);
                    this.gridView.itemPressInAnimation.setFillAfter(true);

                    // The selected item is looked up among the visible children. For example,
                    // selected position 7 with first visible position 4 is child 3; a null result
                    // means the item is not among them.
                    this.gridView.pressedItemView = this.gridView.getChildAt(this.gridView.getSelectedItemPosition() - this.gridView.getFirstVisiblePosition());

                    if (this.gridView.pressedItemView == null) {
                        this.gridView.longClickDisabled = false;
                        break;
                    } else {
                        this.gridView.setOnTouchListener(null);
                        this.gridView.longClickDisabled = true;
                        this.gridView.pressedItemView.startAnimation(this.gridView.itemPressInAnimation);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // The listener is attached before the null check. With no pressed view the
                    // animation never starts, so the flag is reset directly.
                    this.gridView.itemPressOutAnimation = AnimationUtils.loadAnimation(this.gridView.context, R.anim.note_click_out_ani);
                    this.gridView.itemPressOutAnimation.setFillAfter(true);
                    this.gridView.itemPressOutAnimation.setAnimationListener(new KeyAnimationListener(this));

                    if (this.gridView.pressedItemView == null) {
                        this.gridView.longClickDisabled = false;
                        break;
                    } else {
                        this.gridView.pressedItemView.startAnimation(this.gridView.itemPressOutAnimation);
                        this.gridView.pressedItemView = null;
                    }
                }
            break;
            default:
                // Other keys are swallowed only during a press, which blocks navigation until the
                // press-out animation ends.
                if (this.gridView.longClickDisabled) {
                    return true;
                }
            break;
        }

        return false;
    }

}
