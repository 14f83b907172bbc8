/*
 * Handles the start and end of the note action bar's animations. It tells them apart by comparing
 * the given Animation with the instances stored on NoteActionBar, which NoteViewInitializer
 * builds. End handlers fit toolbar views to the canvas mode, hide labels, restart the auto-hide
 * timer, free boosters and run a deferred task. The start handler raises the flag that the
 * zoom-text end handler lowers, and an animation that matches none of the stored ones is ignored.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;
import android.view.animation.Animation;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.SoundPlayer;
import com.samsung.android.snote.library.log.Logger;

final class ActionBarAnimationListener implements Animation.AnimationListener {
    final NoteActionBar actionBar;

    ActionBarAnimationListener(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Only the first matching branch runs. With the toolbar shown, view mode hides the phone
		// toolbar's edit views or puts the cocktail-bar toolbar in view mode; other modes change
		// only the cocktail-bar toolbar.
		if(animation.equals(this.actionBar.upSlideInAnim))
		{
		if(this.actionBar.toolbarShown)
		{
		if(this.actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW){
		if(!CommonUtils.isCocktailBarSupported())
		{
		this.actionBar.toolBar.hideEditViews();
		}else
		{
		this.actionBar.tabletToolBar.showViewMode();
		}
		}else
		if(CommonUtils.isCocktailBarSupported())
		{
		this.actionBar.tabletToolBar.showEditMode();
		}
		}		
		}else
		if(animation.equals(this.actionBar.zoomTextHideAnim))
		{
		this.actionBar.zoomPercentLabel.setVisibility(View.GONE);
		this.actionBar.tabletToolbarShown = false;
		}else
		if(animation.equals(this.actionBar.editTextAlphaAnim))
		{
		this.actionBar.textLabel.setVisibility(View.GONE);
		this.actionBar.editState2.updateScreen();
		}else
		if(animation.equals(this.actionBar.leftSlideInAnim))
		{
		if(this.actionBar.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
		this.actionBar.scheduleAutoHide();
		}else
		if(animation.equals(this.actionBar.editModeHideAnim))
		{
		Logger.log(2, "PERFORMANCE", "[NoteActionBar.onAnimationEnd] hide EDIT vi");
		if(CommonUtils.isBoosterModel())
		{
			// Boosters are released only when a SoundPlayer instance already exists, and each is
			// nulled after release so it cannot be released a second time.
			if(SoundPlayer.instance != null)
			{
			SoundPlayer soundPlayer;
            soundPlayer = SoundPlayer.getInstance(null);
			if(soundPlayer.cpuBooster != null)
			{
			soundPlayer.cpuBooster.release();
			soundPlayer.cpuBooster = null;
			}
			if(soundPlayer.coreBooster != null)
			{
			soundPlayer.coreBooster.release();
			soundPlayer.coreBooster = null;
			}
			}
		}
		// The pending task is posted 50 ms later and then cleared, so it runs once.
		if(this.actionBar.pendingRunnable != null){
		this.actionBar.contextHost.getHandler().postDelayed(this.actionBar.pendingRunnable, 50L);
		this.actionBar.pendingRunnable = null;
		}
		}
	
	}

	@Override
	public final void onAnimationRepeat(Animation animation){}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// Start handling needs a contextHost; tabletToolbarShown set here is cleared again when
		// the zoom-text animation ends.
		if(this.actionBar.contextHost != null)
		{
			if(animation.equals(this.actionBar.zoomTextHideAnim))
			{
				this.actionBar.tabletToolbarShown = true;
			}else
			if(animation.equals(this.actionBar.editModeHideAnim))
			{
				Logger.log(2, "PERFORMANCE", "[NoteActionBar.onAnimationStart] show EDIT vi");
			}
			
		}
	}
}
