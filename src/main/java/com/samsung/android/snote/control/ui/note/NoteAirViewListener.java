/*
 * Answers the note canvas's hover, pen and scroll callbacks by acting on the activity's
 * NoteActionBar, which is read afresh from noteActivity.controller on each call. Every method does
 * nothing, or returns null or false, while that controller is null. Lookups go through the static
 * PageIndexManager, whose instance the controller keeps in fileCoverTask and which getObjectAt
 * creates. updateHover places the hover label and onScrollStart hides it. Overlays are hidden and
 * restored in pairs that share flags on the controller: scrollBy with onPenUp for the toolbar, and
 * moveTo with onPenDown for the navigation bar, preset pens and bottom bar.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.init.TextRegion;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;
import com.samsung.android.snote.control.ui.note.actionbar.PageIndexDrawer;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NoteAirViewListener implements NoteCanvasController2 {
    /**
     * note activity
     */
    final NoteActivity noteActivity;

    /**
     * Creates a new note air view listener.
     *
     * @param noteActivity
     *            the parent activity.
     */
    NoteAirViewListener(final NoteActivity noteActivity) {
        this.noteActivity = noteActivity;
    }

    @Override
    public final String getTextAt(final int x, final int y) {
        // Returns null until getObjectAt has created the page index manager, so titles are found
        // only after at least one object lookup. The lookup itself is the static findPageTitle.
        return (this.noteActivity.controller == null || this.noteActivity.controller.fileCoverTask == null) ? null
                : PageIndexManager.findPageTitle(x, y);
    }

    @Override
    public final TextRegion getObjectAt(final int x, final int y) {
        TextRegion item = null;
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // The page index manager is created on first use from the note document.
            if (controller.fileCoverTask == null) {
                controller.fileCoverTask = new PageIndexManager(controller.noteSession.noteDoc);
            }
            // findItem is called on the class, not on the instance created above. With no
            // controller the result stays null.
            item = PageIndexManager.findItem(x, y);
        }
        return item;
    }

    @Override
    public final void updateHover(final int x, final int y, final TextRegion item) {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            if (controller.presenter != null) {
                final PageIndexDrawer presenter = controller.presenter;
                // The hover layout is inflated from its stub on first use.
                if (presenter.hoverLayout == null && presenter.activity != null) {
                    presenter.hoverLayout = (FrameLayout) ((ViewStub) presenter.activity
                            .findViewById(R.id.viewpage_index_airview_layout)).inflate();
                }
                if (presenter.hoverLayout != null) {
                    final TextView view = (TextView) presenter.hoverLayout.findViewById(R.id.textView_airview_event);
                    if (view != null && presenter.activity != null) {
                        // item is read directly, so this method expects the non-null region that
                        // getObjectAt found.
                        view.setText(item.text);
                        // The non-tablet layout uses this text view's width, while the tablet
                        // layout uses the width of the whole hover layout.
                        int width = view.getWidth();
                        // getDimension returns pixels as a float, and the cast drops the fraction,
                        // so 12.7 becomes 12.
                        int hoverX = (int) presenter.activity.getResources()
                                .getDimension(R.dimen.snote_index_layout_hover_x);
                        int hoverY = (int) presenter.activity.getResources()
                                .getDimension(R.dimen.snote_index_layout_hover_y);
                        int left;
                        int top;
                        if (presenter.isTablet()) {
                            // On tablets: the label's right edge sits at the item centre,
                            // moved by the hover x offset. Otherwise it sits just left of the
                            // item. Both are centred vertically plus the y offset.
                            left = item.bounds.centerX() - presenter.hoverLayout.getWidth() + hoverX;
                            top = item.bounds.centerY() - presenter.hoverLayout.getHeight() / 2 + hoverY;
                        } else {
                            // Example: item.bounds.left 400 and a text width of 150 give left 250.
                            // On a tablet, centerX 500, layout width 200 and hoverX 20 give left
                            // 320. In both layouts, centerY 300, height 60 and hoverY 10 give top
                            // 280.
                            left = item.bounds.left - width;
                            top = item.bounds.centerY() - presenter.hoverLayout.getHeight() / 2 + hoverY;
                        }
                        // setX and setY move the view by translation without a new layout pass,
                        // and bringToFront draws it above its siblings.
                        presenter.hoverLayout.setX(left);
                        presenter.hoverLayout.setY(top);
                        presenter.hoverLayout.bringToFront();
                        presenter.hoverLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public final void openUrl(final String uri) {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            if (uri != null) {
                if (controller.getView() != null) {
                    // Sound effect 0 is the standard click, and it plays before the lookup, even
                    // if the page change then fails.
                    controller.getView().playSoundEffect(0);
                }
                try {
                    // Move to the page with the given title, animating in its direction.
                    int pageIndex = controller.noteSession.getPageIndexById(uri);
                    // Nothing changes when the target is the current page. An earlier page uses
                    // the left effect and a later one the right, so going from page 3 to page 1
                    // goes left.
                    if (pageIndex != controller.noteSession.getCurrentPageIndex()) {
                        if (pageIndex < controller.noteSession.getCurrentPageIndex()) {
                            controller.changePage(pageIndex, TransitionEffect.TRANSITION_EFFECT_LEFT);
                        } else {
                            controller.changePage(pageIndex, TransitionEffect.TRANSITION_EFFECT_RIGHT);
                        }
                    }
                } catch (Exception e) {
                    // Any lookup or page change error is printed here and not passed to the
                    // caller.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onScrollStart() {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            if (controller.presenter != null) {
                final PageIndexDrawer presenter = controller.presenter;
                if (presenter.hoverLayout != null) {
                    // GONE hides the label when scrolling begins, and updateHover makes it visible
                    // again on the next hover.
                    presenter.hoverLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void clearHover() {
        // clearHover does not touch the hover label; it only replays the title animation while the
        // tablet toolbar flag is false.
        if (this.noteActivity.controller != null
                && !this.noteActivity.controller.tabletToolbarShown) {
            this.noteActivity.controller.playTitleAnimation();
        }
    }

    @Override
    public final void clearSelection() {
        if (this.noteActivity.controller != null) {
            this.noteActivity.controller.clearBoundingRect();
        }
    }

    @Override
    public final void scrollBy(final float x, final float y) {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // controller.toolBar is used without a null check.
            if (!CommonUtils.isToolbarAutoHideDisabled() && controller.toolBar.getVisibility() == View.VISIBLE) {
                boolean inside = false;
                // The hit test uses the full toolbar when it is expanded and only its short-mode
                // view when it is collapsed.
                if (controller.toolBar.isExpanded()) {
                    if (NoteActionBar.isPointInView(x, y, controller.toolBar)) {
                        inside = true;
                    }
                } else if (NoteActionBar.isPointInView(x, y, controller.toolBar.getToolbarShortMode())) {
                    inside = true;
                }
                // Hide the toolbar while the point is over it.
                if (inside) {
                    // toolbarHidden marks this hide so onPenUp only restores toolbars
                    // hidden here.
                    controller.toolbarHidden = true;
                    controller.toolBar.startAnimation(controller.alphaHideAnim);
                    controller.toolBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public final void onPenUp() {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // All three conditions must hold, so a toolbar hidden for another reason stays
            // invisible because toolbarHidden is false. Clearing the flag afterwards makes
            // repeated pen-up calls do nothing.
            if (!CommonUtils.isToolbarAutoHideDisabled() && controller.toolBar.getVisibility() == View.INVISIBLE
                    && controller.toolbarHidden) {
                controller.toolBar.startAnimation(controller.alphaShowAnim);
                controller.toolBar.setVisibility(View.VISIBLE);
                controller.toolBar.requestLayout();
                controller.toolbarHidden = false;
            }
        }
    }

    @Override
    public final void moveTo(final float x, final float y) {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // Each overlay is hidden only if the point is on it and it is visible, and its flag
            // lets onPenDown bring back only those.
            if (controller.navigationBar != null && NoteActionBar.isPointInView(x, y, controller.navigationBar)
                    && controller.navigationBar.getVisibility() == View.VISIBLE) {
                controller.navigationBarHidden = true;
                controller.navigationBar.startAnimation(controller.alphaHideAnim);
                controller.navigationBar.setVisibility(View.INVISIBLE);
            }
            // The three checks are independent, so one point can hide more than one overlay where
            // they overlap.
            if (controller.presetPensView != null && NoteActionBar.isPointInView(x, y, controller.presetPensView)
                    && controller.presetPensView.getVisibility() == View.VISIBLE) {
                controller.floatingPanelHidden = true;
                controller.presetPensView.startAnimation(controller.alphaHideAnim);
                controller.presetPensView.setVisibility(View.INVISIBLE);
            }
            if (controller.bottomBar != null && NoteActionBar.isPointInView(x, y, controller.bottomBar)
                    && controller.bottomBar.getVisibility() == View.VISIBLE) {
                controller.bottomBarHidden = true;
                controller.bottomBar.startAnimation(controller.alphaHideAnim);
                controller.bottomBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onPenDown() {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // Each overlay is restored only when moveTo hid it and its view still exists. Its flag
            // is cleared so the show animation plays once.
            if (controller.navigationBar != null && controller.navigationBarHidden) {
                controller.navigationBar.startAnimation(controller.alphaShowAnim);
                controller.navigationBar.setVisibility(View.VISIBLE);
                controller.navigationBar.requestLayout();
                controller.navigationBarHidden = false;
            }
            if (controller.presetPensView != null && controller.floatingPanelHidden) {
                controller.presetPensView.startAnimation(controller.alphaShowAnim);
                controller.presetPensView.setVisibility(View.VISIBLE);
                controller.presetPensView.requestLayout();
                controller.floatingPanelHidden = false;
            }
            if (controller.bottomBar != null && controller.bottomBarHidden) {
                controller.bottomBar.startAnimation(controller.alphaShowAnim);
                controller.bottomBar.setVisibility(View.VISIBLE);
                controller.bottomBar.requestLayout();
                controller.bottomBarHidden = false;
            }
        }
    }

    @Override
    public final void onScrollEnd() {
        if (this.noteActivity.controller != null) {
            final NoteActionBar controller = this.noteActivity.controller;
            // The animation listeners clear the animating flag again.
            if (controller.presetPensView != null && !controller.animating) {
                // The flag is set before the animation starts, so another scroll end during the
                // animation is ignored.
                controller.animating = true;
                controller.animatePresetPens(false);
                // The toolbar callback is optional, and it is told only after the preset bar
                // animation has started.
                if (controller.toolBarCallback != null) {
                    controller.toolBarCallback.onHidePresetBar();
                }
            }
        }
    }

    @Override
    public final boolean isHovering() {
        boolean isHovering = false;
        if (this.noteActivity.controller != null) {
            // True while the pen hovers over the action bar's view.
            isHovering = this.noteActivity.controller.getView() != null && this.noteActivity.controller.getView().isHovered();
        }

        return isHovering;
    }

}
