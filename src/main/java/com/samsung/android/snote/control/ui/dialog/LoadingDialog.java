/*
 * Loading indicator shown as a title-less, transparent, undimmed dialog whose image view plays a
 * frame animation while visible. show starts the animation. dismiss stops it and drops the view
 * references. fadeOutAndDismiss instead posts HideLoadingRunnable to fade the dialog out. The
 * dismissing flag, set by both exit paths, stops Back from cancelling the dialog meanwhile.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.samsung.android.snote.R;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The dialog can be cancelled with Back but not by touching outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = 17432576;
        setContentView(R.layout.snapnote_segment_loading);
        this.backgroundView = (ImageView) findViewById(R.id.snapnote_loading_effect_circle_view_background);
        this.loadingView = (ImageView) findViewById(R.id.snapnote_loading_effect_circle_view);
        // The frame list is set as the background so that show can read it as an
        // AnimationDrawable.
        this.loadingView.setBackgroundResource(R.drawable.snapnote_segment_loading_anim_list);
    }

    @Override
    public void show() {
        super.show();
        // Looks the views up again when a previous dismiss cleared them, so the dialog can be
        // shown more than once.
        if (this.loadingView == null) {
            this.backgroundView = (ImageView) findViewById(R.id.snapnote_loading_effect_circle_view_background);
            this.loadingView = (ImageView) findViewById(R.id.snapnote_loading_effect_circle_view);
        }
        // The cast requires the view's background to be an AnimationDrawable, as set in the
        // constructor.
        this.frameAnimation = (AnimationDrawable) this.loadingView.getBackground();
        this.frameAnimation.start();
    }

    @Override
    public void dismiss() {
        this.dismissing = true;
        if (this.frameAnimation != null) {
            this.frameAnimation.stop();
            this.frameAnimation = null;
        }
        // dismiss clears the view fields; show looks them up again before use.
        this.loadingView = null;
        this.backgroundView = null;
        super.dismiss();
    }

    public void fadeOutAndDismiss() {
        this.dismissing = true;
        // The runnable runs 2000 ms later on the thread whose looper the dialog's Handler was
        // created with.
        this.handler.postDelayed(new HideLoadingRunnable(this), 2000L);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once dismissal has begun through either path.
        if (!this.dismissing) {
            super.onBackPressed();
        }
    }

    private Handler handler = new Handler();
    AnimationDrawable frameAnimation;
    ImageView loadingView;
    ImageView backgroundView;
    ValueAnimator fadeAnimator;
    private boolean dismissing = false;
}
