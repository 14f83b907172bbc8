/*
 * Controls the page preview strip of the note editor. The constructor inflates the strip from a
 * view stub, sizes its height for landscape or portrait, and wires the edit and close buttons to
 * this class. It then sets up the horizontal scroll view with item width, side paddings, adapter
 * and click listener, and selects the current page. show and hide toggle the strip's visibility
 * and isOpened, and hide also refreshes the note when it needs an update.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.ThumbnailOptions;
import com.samsung.android.snote.control.ui.note.NoteHost;
import com.samsung.android.snote.view.note.actionbar.PreviewHorizontalScrollView;

public final class PreviewBarController implements View.OnClickListener {
    public PageSelectionListener callback;
    public PreviewHorizontalScrollView scrollView;
    public ImageButton editButton;
    public ImageButton closeButton;
    public Activity activity;
    public SMultiWindowActivity multiWindowActivity;
    public NoteHelper note;
    public NoteHost host;
    public PagePreviewAdapter adapter;

    public View previewView;

    ThumbnailOptions thumbnailConfig;
    /**
     * Selected preview page, -1 until the constructor selects the current page.
     */
    public int selectedPosition;

    public boolean isOpened;

    private final AdapterView.OnItemClickListener itemClickListener;

    public PreviewBarController(NoteHost noteHost) {
        previewView = null;
        note = null;
        thumbnailConfig = null;
        isOpened = false;
        selectedPosition = -1;
        itemClickListener = new PageClickListener(this);
        host = noteHost;
		activity = noteHost.getActivity();
		note = noteHost.getNoteModel();
        int width = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_thumbnail_width);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_thumbnail_height);
        boolean isPortrait = !this.note.isLandscape();
        thumbnailConfig = new ThumbnailOptions(isPortrait, width, height);
		multiWindowActivity = this.host.getMultiWindowActivity();
		ViewStub viewStub = (ViewStub) activity.findViewById(R.id.note_editpage_preview);
		// When the stub is not found, none of the views below are set and previewView stays null.
		if (viewStub != null) {
			previewView = viewStub.inflate();
            ViewGroup.LayoutParams params = this.previewView.getLayoutParams();
			if (note.isLandscape()) {
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_height);
			} else {
				params.height = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_height);
			}
            this.previewView.setLayoutParams(params);
            this.editButton = (ImageButton) this.activity.findViewById(R.id.note_editpage_preview_edit_btn);
            this.editButton.setOnClickListener(this);
            this.closeButton = (ImageButton) this.activity.findViewById(R.id.note_editpage_preview_close_btn);
            this.closeButton.setOnClickListener(this);
            // Item width is one thumbnail plus its left padding; for example, a 100-pixel
            // thumbnail with 8 pixels of padding gives 108.
            int itemWidth = 0;
            if (note.isLandscape()) {
                 itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_item_thumbnail_width)
                           + activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);
            } else {
                itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_thumbnail_width)
                           + activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);
            }
            this.scrollView = (PreviewHorizontalScrollView) activity.findViewById(R.id.note_editpage_preview_listview);
            this.scrollView.setInterface(new PageIndexAdapterAdapter(this));
            this.scrollView.setItemWidth(itemWidth);
            // Left scroll padding is the side padding minus the left item padding, for example 24
            // - 8 = 16, while the right side uses the full side padding.
            this.scrollView.setScrollLeftPadding(activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side)
                    - activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left));
            this.scrollView.setScrollRightPadding(activity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side));
            this.adapter = new PagePreviewAdapter(this);
			this.scrollView.setAdapter(adapter);
			this.scrollView.setOnItemClickListener(itemClickListener);
			int currentPageIndex = note.getCurrentPageIndex();
            // currentPosition is set before alignPosition so the strip scrolls to the current
            // page, which is then selected and stored in selectedPosition.
            PreviewHorizontalScrollView tmpView = scrollView;
            tmpView.currentPosition = currentPageIndex;
            tmpView.alignPosition(true, tmpView.currentPosition);
            scrollView.setSelect(currentPageIndex);
            selectedPosition = currentPageIndex;
            this.previewView.setOnHoverListener(new PreviewBarHoverListener(this));
		}
	}

	/**
	 * The current page's thumbnail is regenerated before the strip appears. The scroll view is
	 * initialized on the first show; after that only its adapter is refreshed, and the result is
	 * always true.
	 */
	public final boolean show() {
        this.editButton.setBackgroundResource(R.drawable.tw_action_item_background_image_ripple);
        this.closeButton.setBackgroundResource(R.drawable.tw_action_item_background_image_ripple);
        this.note.createThumbnailCurrentPage(false);
        this.previewView.setVisibility(View.VISIBLE);
        this.isOpened = true;
		PreviewHorizontalScrollView scrollView = this.scrollView;
		if (!scrollView.isInitialized) {
			scrollView.initialize();
		} else {
			scrollView.getAdapter().notifyDataSetChanged();
		}
        return this.isOpened;
	}

	public final boolean hide() {
        // Button backgrounds are cleared even when the strip is already hidden. In that case it
        // returns true with no other change; otherwise it returns false after hiding.
        this.editButton.setBackground(null);
        this.closeButton.setBackground(null);
        if (this.previewView.getVisibility() != View.VISIBLE) {
            return true;
        }
        this.previewView.setVisibility(View.GONE);
        this.isOpened = false;
        this.note.noteName = null;
        // The note is refreshed only when needsUpdate is set, while the frame buffer update runs
        // every time the strip closes.
        if (this.note.needsUpdate) {
            this.note.refreshNote();
		}
        this.note.getBaseHelper().updateScreenFrameBuffer();
        return isOpened;
    }

    /**
     * Uses the display width, replaced by the window rectangle's width in multi-window mode; for
     * example, a rectangle from 0 to 1280 gives 1280.
     */
    final int getPreviewWidth() {
        int currentWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (multiWindowActivity != null && multiWindowActivity.isMultiWindow()) {
            Rect rectInfo = multiWindowActivity.getRectInfo();
            if (rectInfo != null) {
                currentWidth = rectInfo.right - rectInfo.left;
            }
        }
        return currentWidth;
    }

    public final void updateWidth() {
        PreviewHorizontalScrollView scrollView = this.scrollView;
        scrollView.setScreenWidth(getPreviewWidth());
        // When the items leave space over (positive remaining space), the strip is re-aligned to
        // the last item.
        if (scrollView.calculateRemainSpace(scrollView.getAdapter().getCount()) > 0) {
            scrollView.alignPosition(false, scrollView.getAdapter().getCount() - 1);
        }
    }

	/**
	 * Edit reports page changes to the callback, while close hides the strip first and then
	 * reports the closure; callback must be set before either button is tapped.
	 */
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.note_editpage_preview_edit_btn:
            callback.onPagesChanged();
			break;
		case R.id.note_editpage_preview_close_btn:
            hide();
            callback.onPreviewClosed();
            break;
		}
	}
}
