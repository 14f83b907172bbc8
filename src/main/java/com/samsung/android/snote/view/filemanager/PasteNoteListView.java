/*
 * Plays an insertion animation on the last three rows after a layout pass when the animate flag is
 * set. The third-from-last row scales up from 95% of its size and fades in after a 100 ms offset,
 * while the last two rows slide down into place from one row height plus a divider above. The flag
 * is cleared before the animations start, so each request runs only once.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import com.samsung.android.snote.library.utils.animation.BounceInterpolator;
import com.samsung.android.snote.library.utils.animation.EaseInterpolator;
import com.samsung.android.snote.library.utils.animation.SlideInterpolator;

public class PasteNoteListView extends ListView {
    /**
     * Checked and cleared in layoutChildren, so setting it once triggers a single animation run.
     */
    private boolean animate = false;
    private Animation.AnimationListener animationListener;

    public PasteNoteListView(Context context) {
        super(context);
    }

    public PasteNoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (animate) {
            animate = false;
            // Needs at least three attached children, since the indexes count back from the last
            // child.
            int last3Position = getChildCount() - 3;
            View last3 = getChildAt(last3Position);

            AnimationSet animSet = new AnimationSet(false);
            // The scale pivots on the row's centre, so it grows evenly on all sides.
            ScaleAnimation scale = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, last3.getWidth() / 2.0f, last3.getHeight() / 2.0f);
            scale.setDuration(330);
            scale.setStartOffset(100);
            scale.setInterpolator(new EaseInterpolator());
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setStartOffset(100);
            alpha.setDuration(330);
            alpha.setInterpolator(new BounceInterpolator());

            animSet.addAnimation(scale);
            animSet.addAnimation(alpha);

            View last2 = getChildAt(getChildCount() - 2);
            // Both slides start one row plus one divider above their place, measured from the
            // second-to-last row. For example, a 120 px row with a 2 px divider starts at -122.
            TranslateAnimation translate = new TranslateAnimation(0, 0, -(getChildAt(getChildCount() - 2).getHeight() + getDividerHeight()), 0);
            translate.setDuration(330);
            translate.setInterpolator(new SlideInterpolator());

            View last = getChildAt(getChildCount() - 1);
            TranslateAnimation translate1 = new TranslateAnimation(0, 0, -(getChildAt(getChildCount() - 2).getHeight() + getDividerHeight()), 0);
            translate1.setDuration(330);
            translate1.setInterpolator(new SlideInterpolator());
            // The listener is attached only to the scale-and-fade set, so it reports that
            // animation and not the slides.
            if (animationListener != null) {
                animSet.setAnimationListener(animationListener);
            }
            // start the animations
            last3.startAnimation(animSet);
            last2.startAnimation(translate);
            last.startAnimation(translate1);
        }
    }
}
