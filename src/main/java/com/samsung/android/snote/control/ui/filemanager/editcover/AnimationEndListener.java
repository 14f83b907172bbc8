/*
 * Listens to a cover item's animation and, when it ends, acts on the chosen option. Option 0 calls
 * the activity's applyCoverType helper, and option 1 calls its pickCoverImage helper. Any higher
 * option returns a preset cover as an OK result and closes the activity. Clearing the grid's click
 * listener when the animation starts stops further taps while it runs.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;

final class AnimationEndListener implements Animator.AnimatorListener
{
    final SelectCoverTypeActivity activity;
    final int option;

    AnimationEndListener(SelectCoverTypeActivity activity, int option)
    {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        this.activity.coverGrid.setOnItemClickListener(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        if (this.option == 0)
        {
            SelectCoverTypeActivity.applyCoverType(this.activity);
        }
        else if (this.option == 1)
        {
            SelectCoverTypeActivity.pickCoverImage(this.activity);
        }
        else
        {
            // Preset covers follow the two special entries, so their type is offset by two
            Intent intent = new Intent();
            intent.putExtra("coverType", this.option - 2);
            // Kind 1 marks a preset cover; the crop callback returns kind 2 and the
            // transparent-cover callback returns kind 3.
            intent.putExtra("coverKind", 1);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }
}
