/*
 * Manages a floating popup with record, play, delete and cancel buttons over the note canvas and
 * drives the note model's recording and replay. show inflates the popup from a ViewStub on the
 * first call, wires the buttons to onClick and clamps the popup's position with updateBounds; hide
 * ends recording or replay before hiding. Replay moves between stopped, playing and paused through
 * startRecording, pauseRecording, resumeRecording and discardRecording. Each of these updates
 * button looks, the navigation bar's voice memo switch and the callback. updateVisibility matches
 * the shown controls to the canvas mode, the recording state and whether a recorded object exists.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.control.ui.note.actionbar.NavigationBarView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.NoteToolbar;

public final class VoiceRecordingPopupController implements View.OnClickListener
{
    /**
     * Usable window size in pixels, recomputed by updateBounds; screenHeight leaves out the area
     * above the visible display frame.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Space reserved below and above the popup; updateBounds keeps the popup's y between
     * toolBarHeight and screenHeight - navigationBarHeight - popup height.
     */
    int navigationBarHeight;
    int toolBarHeight;
    float touchX;
    float touchY;
    float initialX;
    float initialY;
    /**
     * Popup x after the last clamp in updateBounds; updateVisibility compares it with the
     * right-edge limit before showing play and delete.
     */
    float lastX;
    /**
     * When true, the next updateBounds with an inflated layout rescales the popup position once
     * and then clears the flag.
     */
    public boolean needsRelayout;
    private final DisplayMetrics displayMetrics = new DisplayMetrics();
    ImageButton recordButton;
    ImageButton playButton;
    ImageButton deleteButton;
    private ImageButton cancelButton;
    ImageView recordDivider;
    ImageView playDivider;
    private ImageView header;
    private ImageView handle;
    public LinearLayout layout;
    private final ObjectManager viewSettings;
    private final NoteHelper noteModel;
    private final NoteHost noteFragment;
    private final NavigationBarView navigationBar;
    private final NoteNavigationCallback recordingCallback;
    /**
     * The drag listener is attached to the handle and the focus listener to the record and play
     * buttons when show first inflates the popup.
     */
    private final PanelDragListener touchListener = new PanelDragListener(this);
    private final PanelFocusListener focusListener = new PanelFocusListener(this);
    private final Activity activity;
    /**
     * Set only by the five-argument constructor; it is used only when cocktail bar support is
     * reported.
     */
    private NoteToolbar recordingToolbar = null;

    /**
     * Builds the controller without a toolbar; no popup views exist until show inflates them.
     */
    public VoiceRecordingPopupController(NoteHost noteFragment, NoteNavigationCallback recordingCallback, NavigationBarView navigationBar,
            ObjectManager viewSettings)
    {
        this.needsRelayout = false;
        this.noteFragment = noteFragment;
        this.activity = noteFragment.getActivity();
        this.recordingCallback = recordingCallback;
        this.noteModel = noteFragment.getNoteModel();
        this.navigationBar = navigationBar;
        this.viewSettings = viewSettings;
    }

    /**
     * Same as the other constructor, but also keeps the toolbar that receives the sketch state
     * when cocktail bar support is reported.
     */
    public VoiceRecordingPopupController(NoteHost noteFragment, NoteNavigationCallback recordingCallback, NavigationBarView navigationBar,
            NoteToolbar recordingToolbar, ObjectManager viewSettings)
    {
        this.needsRelayout = false;
        this.noteFragment = noteFragment;
        this.activity = noteFragment.getActivity();
        this.recordingCallback = recordingCallback;
        this.noteModel = noteFragment.getNoteModel();
        this.navigationBar = navigationBar;
        this.viewSettings = viewSettings;
        this.recordingToolbar = recordingToolbar;
    }

    /**
     * Recomputes the usable area and reserved bar heights, then, if the popup exists, clamps it
     * inside that area and records its x in lastX.
     */
    public final void updateBounds()
    {
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A negative frame top is treated as 0 so that it cannot enlarge screenHeight.
        if (rect.top < 0)
        {
            rect.top = 0;
        }
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // For example, a display height of 1920 with a frame top of 75 gives a screenHeight of
        // 1845.
        this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels - rect.top;

        // In a non-normal multi-window mode the window rectangle replaces the display size; in
        // scale mode the frame top is added back instead, giving the full display height.
        if (!this.noteFragment.getMultiWindowActivity().isNormalWindow())
        {
            SMultiWindowActivity multiWindow = new SMultiWindowActivity(this.activity);
            Rect rectWindow = multiWindow.getRectInfo();
            if (rectWindow != null)
            {
                if (!this.noteFragment.getMultiWindowActivity().isScaleWindow())
                {
                    this.screenWidth = rectWindow.width();
                    this.screenHeight = rectWindow.height();
                }
                else
                {
                    this.screenHeight += rect.top;
                }
            }
        }

        // Model index 4 uses the navigation bar height without the insert button; either way the
        // bottom margin is added.
        if (CommonUtils.getModelIndex() == 4)
        {
            this.navigationBarHeight = this.activity.getResources().getDimensionPixelSize(
                    R.dimen.navigation_bar_layout_height_without_insert_btn)
                    + this.activity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_margin_bottom);
        }
        else
        {
            this.navigationBarHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_height)
                    + this.activity.getResources().getDimensionPixelSize(R.dimen.navigation_bar_layout_margin_bottom);
        }

        // With cocktail bar support only the top margin is reserved; otherwise the tool bar height
        // is added to it.
        if (CommonUtils.isCocktailBarSupported())
        {
            this.toolBarHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
        }
        else
        {
            this.toolBarHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_height)
                    + this.activity.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_common_margin_top);
        }

        if (this.layout != null)
        {
            if (this.needsRelayout)
            {
                this.layout.setX((this.layout.getX() * (this.screenWidth - this.layout.getMeasuredWidth()))
                        / (this.screenHeight - this.layout.getMeasuredWidth()));
                this.layout.setY(this.toolBarHeight
                        + ((this.screenHeight - this.toolBarHeight - this.navigationBarHeight - this.layout.getMeasuredHeight())
                                * (this.layout.getY() - this.toolBarHeight) / (this.screenWidth - this.toolBarHeight - this.navigationBarHeight - this.layout
                                        .getMeasuredHeight())));
                this.needsRelayout = false;
            }

            // Clamping runs on every call, after any relayout. For example, with a screenWidth of
            // 1080 and a popup 300 wide, an x of 900 becomes 780 and an x of -20 becomes 0.
            if (this.layout.getX() < 0.0F)
            {
                this.layout.setX(0.0F);
            }
            else if (this.layout.getX() > this.screenWidth - this.layout.getMeasuredWidth())
            {
                this.layout.setX(this.screenWidth - this.layout.getMeasuredWidth());
            }

            // With toolBarHeight 120, screenHeight 1845, navigationBarHeight 150 and popup height
            // 200, y is kept between 120 and 1495.
            if (this.layout.getY() < this.toolBarHeight)
            {
                this.layout.setY(this.toolBarHeight);
            }
            else if (this.layout.getY() > this.screenHeight - this.navigationBarHeight - this.layout.getMeasuredHeight())
            {
                this.layout.setY(this.screenHeight - this.navigationBarHeight - this.layout.getMeasuredHeight());
            }

            // lastX is taken after clamping, so updateVisibility works from the final position.
            this.lastX = this.layout.getX();
        }
    }

    /**
     * Gives play and delete their activated look with pause and stop descriptions and dims the
     * record icon; startRecording calls it once replay has begun.
     */
    private void showRecordingState()
    {
        if ((this.playButton != null) && (this.recordButton != null))
        {
            this.playButton.setActivated(true);
            this.deleteButton.setActivated(true);
            this.playButton.setContentDescription(this.activity.getResources().getString(R.string.string_pause));
            this.deleteButton.setContentDescription(this.activity.getResources().getString(R.string.string_stop));
            this.recordButton.setImageResource(R.drawable.snote_popup_icon_recording_02_dim);
        }
    }

    /**
     * Returns play and delete to their enabled, non-activated look with play and delete
     * descriptions and restores the record icon; discardRecording calls it after replay stops.
     */
    private void showPlayState()
    {
        if ((this.playButton != null) && (this.recordButton != null))
        {
            this.playButton.setActivated(false);
            this.playButton.setEnabled(true);
            this.playButton.setContentDescription(this.activity.getResources().getString(R.string.string_play));
            this.deleteButton.setEnabled(true);
            this.deleteButton.setActivated(false);
            this.deleteButton.setContentDescription(this.activity.getResources().getString(R.string.string_delete));
            this.recordButton.setImageResource(R.drawable.snote_popup_icon_recording_01);
        }
    }

    /**
     * Shows or hides play, delete and the play divider together; hidden ones use GONE so they take
     * no layout space, while the record divider uses INVISIBLE and keeps its space.
     */
    private void setControlsEnabled(boolean enable)
    {
        if ((this.playButton != null) && (this.deleteButton != null))
        {
            this.playButton.setEnabled(enable);
            if (enable)
            {
                if (this.recordDivider != null)
                {
                    this.recordDivider.setVisibility(View.VISIBLE);
                }
                this.playButton.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.VISIBLE);
                this.playDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                if (this.recordDivider != null)
                {
                    this.recordDivider.setVisibility(View.INVISIBLE);
                }
                this.playButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);
                this.playDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes only whether record can be clicked; its visibility is set in updateVisibility.
     */
    private void setRecordEnabled(boolean enabled)
    {
        if (this.recordButton != null)
        {
            this.recordButton.setEnabled(enabled);
        }
    }

    /**
     * Gets visibility state of the popup panel.
     * @return visibility state of the popup layout, or
     * {@link android.view.View#GONE} if the layout has not been inflated yet
     */
    public final int getLayoutVisibility()
    {
        if (this.layout == null)
        {
            return View.GONE;
        }
        return this.layout.getVisibility();
    }

    @Override
    public final void onClick(View v)
    {
        // Buttons are told apart by identity because all four share this controller as click
        // listener.
        if (v == this.recordButton)
        {
            this.viewSettings.cancelSelection();
            // Record toggles note recording: it stops an active recording, or else starts one and
            // switches the icon to the running recording animation.
            if (this.noteModel.isRecording())
            {
                stopRecording();
            }
            else
            {
                this.noteModel.startRecording();
                if ((this.recordButton != null) && (this.playButton != null))
                {
                    // The new resource must be set before getDrawable so that the animation
                    // started is the one just loaded.
                    this.recordButton.setImageResource(R.anim.sketch_recording_ani);
                    ((AnimationDrawable) this.recordButton.getDrawable()).start();
                }
                updateVisibility();
            }
        }
        else if (v == this.playButton)
        {
            this.viewSettings.cancelSelection();
            // replay state: 0 stopped, 1 playing, 2 paused
            switch (this.noteModel.getReplayState())
            {
                // Stopped starts replay, playing pauses it and paused resumes it; any other state
                // value does nothing.
                case 0:
                    startRecording();
                    break;
                case 1:
                    pauseRecording();
                    break;
                case 2:
                    resumeRecording();
                    break;
            }
        }
        else if (v == this.cancelButton)
        {
            hide();
        }
        else if (v == this.deleteButton)
        {
            // showRecordingState activates delete when replay starts, and showPlayState clears it
            // when replay stops, so while it is activated a click stops replay; otherwise the
            // callback's onNextPageRequested is called.
            if (this.deleteButton.isActivated())
            {
                discardRecording();
            }
            else
            {
                this.recordingCallback.onNextPageRequested();
            }
        }
    }

    /**
     * Makes the popup visible and refreshes its controls; it does nothing while the popup is
     * already visible.
     */
    public final void show()
    {
        if (getLayoutVisibility() != View.VISIBLE)
        {
            // The stub is inflated only once; after that layout is non-null and only its
            // visibility changes. If the stub is not found, layout stays null and no popup is
            // shown.
            if (this.layout == null)
            {
                ViewStub stub = (ViewStub) this.activity.findViewById(R.id.sketch_recording_stub);
                if (stub != null)
                {
                    this.layout = (LinearLayout) stub.inflate();
                    // The popup stays GONE while updateBounds runs right after inflation, before
                    // it has been laid out, so its measured size is still 0 for this first clamp.
                    this.layout.setVisibility(View.GONE);
                    updateBounds();

                    this.handle = (ImageView) this.layout.findViewById(R.id.note_sketch_recording_handle);
                    this.recordButton = (ImageButton) this.layout.findViewById(R.id.note_sketch_recording_record);
                    this.playButton = (ImageButton) this.layout.findViewById(R.id.note_sketch_recording_play);
                    this.deleteButton = (ImageButton) this.layout.findViewById(R.id.note_sketch_recording_delete);
                    this.cancelButton = (ImageButton) this.layout.findViewById(R.id.note_sketch_recording_cancel);
                    this.recordDivider = (ImageView) this.layout.findViewById(R.id.note_sketch_recording_record_divider);
                    this.playDivider = (ImageView) this.layout.findViewById(R.id.note_sketch_recording_play_divider);
                    this.header = (ImageView) this.layout.findViewById(R.id.note_sketch_recording_header);

                    this.recordButton.setOnClickListener(this);
                    this.playButton.setOnClickListener(this);
                    this.deleteButton.setOnClickListener(this);
                    this.cancelButton.setOnClickListener(this);

                    // Only the handle starts a drag, and only record and play report focus
                    // changes.
                    this.handle.setOnTouchListener(this.touchListener);
                    this.recordButton.setOnFocusChangeListener(this.focusListener);
                    this.playButton.setOnFocusChangeListener(this.focusListener);

                    this.layout.setOnHoverListener(new PopupHoverListener(this));
                }
            }

            if (this.layout != null)
            {
                this.layout.setVisibility(View.VISIBLE);
            }

            updateVisibility();
        }
    }

    /**
     * An active recording is stopped, and any replay that is not stopped is discarded, before the
     * popup is hidden; the layout is hidden only if it is visible.
     */
    public final void hide()
    {
        if (this.noteModel != null)
        {
            if (this.noteModel.isRecording())
            {
                stopRecording();
            }
            else if (this.noteModel.getReplayState() != 0)
            {
                discardRecording();
            }

            if (getLayoutVisibility() == View.VISIBLE)
            {
                if (this.layout != null)
                {
                    this.layout.setVisibility(View.GONE);
                }

                if (CanvasMode.CANVAS_MODE_PEN == this.noteModel.canvasMode)
                {
                }
                else if (CanvasMode.CANVAS_MODE_STROKE_REMOVER == this.noteModel.canvasMode)
                {
                }
            }
        }
    }

    /**
     * Does nothing until the popup is inflated. Outside view mode it shows record and hides the
     * header; in view mode it hides the editing controls and shows the header instead.
     */
    public final void updateVisibility()
    {
        if (this.layout != null)
        {
            if (this.noteModel.canvasMode != CanvasMode.CANVAS_MODE_VIEW)
            {
                if (this.recordButton != null)
                {
                    this.recordButton.setVisibility(View.VISIBLE);
                }
                if (this.recordDivider != null)
                {
                    this.recordDivider.setVisibility(View.INVISIBLE);
                }

                // Play and delete appear only when nothing is being recorded and the note already
                // has a recorded object.
                if ((this.noteModel.isRecording()) || (!this.noteModel.hasRecordedObject()))
                {
                    setControlsEnabled(false);
                }
                else
                {
                    setControlsEnabled(true);
                    // Showing them makes the popup wider, so an x within 155 dp of the right edge
                    // is pulled left; at density 2 with a screenWidth of 1080 the limit is 1080 -
                    // 310 = 770.
                    if (this.lastX > this.screenWidth - 155.0F * CommonUtils.getDisplayDensity(this.activity))
                    {
                        this.layout.setX(this.screenWidth - 155.0F * CommonUtils.getDisplayDensity(this.activity));
                    }
                }

                // Record can be clicked only while replay is stopped, which is state 0.
                if (this.noteModel.getReplayState() == 0)
                {
                    setRecordEnabled(true);
                }
                else
                {
                    setRecordEnabled(false);
                }

                if (this.header != null)
                {
                    this.header.setVisibility(View.GONE);
                }
            }
            else
            {
                // In view mode record, delete and both dividers are hidden, and the header is
                // shown but cannot be focused, enabled or activated.
                if (this.recordButton != null)
                {
                    this.recordButton.setVisibility(View.GONE);
                }
                if (this.recordDivider != null)
                {
                    this.recordDivider.setVisibility(View.GONE);
                }
                if (this.deleteButton != null)
                {
                    this.deleteButton.setVisibility(View.GONE);
                }
                if (this.playDivider != null)
                {
                    this.playDivider.setVisibility(View.GONE);
                }

                if (this.header != null)
                {
                    this.header.setVisibility(View.VISIBLE);
                    this.header.setFocusable(false);
                    this.header.setEnabled(false);
                    this.header.setActivated(false);
                }
            }
        }
    }

    /**
     * Zooms from the origin so the current page fills the display: by width in landscape and by
     * height otherwise. For example, a portrait display height of 1920 and a page height of 2560
     * give a zoom of 0.75.
     */
    public final void fitToScreen()
    {
        if ((this.noteModel != null) && (this.displayMetrics != null))
        {
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);

            float zoomLevel;
            if (this.noteModel.isLandscape())
            {
                zoomLevel = (float) this.displayMetrics.widthPixels / this.noteModel.getCurrentPageWidth();
            }
            else
            {
                zoomLevel = (float) this.displayMetrics.heightPixels / this.noteModel.getCurrentPageHeight();
            }

            this.noteModel.setZoomAt(0.0F, 0.0F, zoomLevel);
        }
    }

    /**
     * Stops note recording, restores the idle record icon and enables play, then refreshes the
     * controls. It tells the toolbar whether a recording now exists and re-enables voice memo; it
     * always returns true.
     */
    private boolean stopRecording()
    {
        this.noteModel.stopRecording();
        if ((this.recordButton != null) && (this.playButton != null) && (this.deleteButton != null))
        {
            this.recordButton.setImageResource(R.drawable.snote_popup_icon_recording_01);
            this.playButton.setActivated(false);
            this.playButton.setEnabled(true);
        }

        updateVisibility();
        if (CommonUtils.isCocktailBarSupported())
        {
            this.recordingToolbar.sketchRecordingAvailable = this.noteModel.hasRecordedObject();
        }
        this.navigationBar.setVoiceMemoEnable(true);
        return true;
    }

    /**
     * Pauses replay, sets play to not activated with a resume description, calls onVoiceRequested
     * and, outside view mode, re-enables voice memo; it always returns true.
     */
    public final boolean pauseRecording()
    {
        this.noteModel.pauseReplay();
        if (this.playButton != null)
        {
            this.playButton.setActivated(false);
            this.playButton.setContentDescription(this.activity.getResources().getString(R.string.string_resume));
        }

        if (this.recordingCallback != null)
        {
            this.recordingCallback.onVoiceRequested();
        }

        if (this.noteModel.canvasMode != CanvasMode.CANVAS_MODE_VIEW)
        {
            this.navigationBar.setVoiceMemoEnable(true);
        }

        return true;
    }

    /**
     * Resumes replay, sets play to activated with a pause description, calls onPageCountRequested
     * and, outside view mode, turns voice memo off while replay runs; it always returns true.
     */
    public final boolean resumeRecording()
    {
        this.noteModel.resumeReplay();
        if (this.playButton != null)
        {
            this.playButton.setActivated(true);
            this.playButton.setContentDescription(this.activity.getResources().getString(R.string.string_pause));
        }

        if (this.recordingCallback != null)
        {
            this.recordingCallback.onPageCountRequested();
        }

        if (this.noteModel.canvasMode != CanvasMode.CANVAS_MODE_VIEW)
        {
            this.navigationBar.setVoiceMemoEnable(false);
        }

        return true;
    }

    /**
     * Stops playback. The voice callback is notified only when the state was playing or stopped
     * before stopping.
     */
    public final boolean discardRecording()
    {
        // The replay state is read before stopReplay, so the check sees the state that is being
        // ended.
        if ((this.recordingCallback != null)
                && ((this.noteModel.getReplayState() == 1)
                        || (this.noteModel.getReplayState() == 0)))
        {
            this.recordingCallback.onVoiceRequested();
        }

        this.noteModel.stopReplay();
        // In view mode only the toolbar state and the button look change; in other modes the
        // controls, voice memo and the options menu are refreshed as well.
        if (this.noteModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
        {
            if (CommonUtils.isCocktailBarSupported())
            {
                this.recordingToolbar.setSketchActivated(false);
            }
            showPlayState();
        }
        else
        {
            showPlayState();
            updateVisibility();
            this.navigationBar.setVoiceMemoEnable(true);
            this.activity.invalidateOptionsMenu();
            this.activity.closeOptionsMenu();
        }

        return true;
    }

    /**
     * Starts replay only when a callback exists and reports no active voice; otherwise it changes
     * nothing and returns false.
     */
    public final boolean startRecording()
    {
        boolean success = false;
        if ((this.recordingCallback != null) && (!this.recordingCallback.isVoiceActive()))
        {
            // The page is fitted to the screen and any selection is cancelled before replay
            // begins.
            fitToScreen();

            this.viewSettings.cancelSelection();
            this.noteModel.startReplay();
            // In view mode the callback gets onPrevPageRequested and then onPageCountRequested; in
            // other modes voice memo is disabled and the options menu is invalidated and closed.
            if (this.noteModel.canvasMode == CanvasMode.CANVAS_MODE_VIEW)
            {
                if (CommonUtils.isCocktailBarSupported())
                {
                    this.recordingToolbar.setSketchActivated(true);
                }
                this.recordingCallback.onPrevPageRequested();
                this.recordingCallback.onPageCountRequested();
                showRecordingState();
            }
            else
            {
                this.recordingCallback.onPageCountRequested();
                showRecordingState();
                updateVisibility();
                this.navigationBar.setVoiceMemoEnable(false);
                this.activity.invalidateOptionsMenu();
                this.activity.closeOptionsMenu();
            }

            success = true;
        }

        return success;
    }
}
