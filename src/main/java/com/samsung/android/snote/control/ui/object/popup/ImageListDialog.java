/*
 * Shows a horizontal strip of image thumbnails as a non-modal popup placed next to the selected
 * object. The constructor reads the list type from the ObjectManager extras, registers a
 * MovePermissibleRange bounds listener on the controller's photo frame control and hides the
 * context menu. onCreate builds one ImageButton per thumbnail and sums the strip's pixel size, and
 * showAt then places the window beside an anchor rectangle. The shouldCommit and outsideTouched
 * flags, set by presses outside the object, decide in hide and dismiss whether the context menu
 * returns and whether the active control is closed.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.drawing.ui.listener.BoundsListener;

import java.util.ArrayList;

public final class ImageListDialog extends Dialog implements PopupObject {
    /**
     * Selects the thumbnail and full-size resource arrays and how dismiss behaves;
     * ImageItemClickListener reads it as well.
     */
    int listType;
    /**
     * Index of the last tapped thumbnail, written by ImageItemClickListener.
     */
    int selectedIndex;
    final Activity hostActivity;
    final ObjectContextMenu controller;
    LinearLayout frameLayout;
    LinearLayout listLayout;
    final ObjectManager noteData;
    private TypedArray thumbnails;
    private ImageView centerBackground;
    private ImageView leftBackground;
    /**
     * Pixel size of the strip, computed in onCreate; showAt uses it to center the window on the
     * anchor and to keep it inside the window area.
     */
    private int contentWidth;
    private int contentHeight;
    private ArrayList<ImageButton> buttons;
    private final View.OnClickListener itemClickListener = new ImageItemClickListener(this);
    /**
     * True while the context menu should come back on hide or dismiss; each show sets it again and
     * a press outside the object clears it.
     */
    private boolean shouldCommit = true;
    /**
     * Set by a press outside the object or by hide2; makes dismiss close the active control for
     * list types other than 3.
     */
    private boolean outsideTouched = false;
    /**
     * Registered in the constructor as the photo frame control's rect change listener.
     */
    private final BoundsListener rectListener = new MovePermissibleRange(this);

    public ImageListDialog(Activity activity, ObjectManager textData, ObjectContextMenu control) {
        super(activity);
        this.hostActivity = activity;
        this.controller = control;
        this.noteData = textData;
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The two window flags keep the strip from blocking touches on the rest of the screen
        // while it is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setCancelable(true);
        // The list type is read once here, before onCreate, so it is fixed when the thumbnails are
        // chosen.
        this.listType = this.noteData.getExtraInt("ListType");
        ObjectContextMenu controller = this.controller;
        BoundsListener listener = this.rectListener;
        if (controller.photoFrameControl != null) {
            controller.photoFrameControl.setRecctChangeListner(listener);
        }
        // The context menu stays hidden while the strip is open; hide and dismiss bring it back
        // while shouldCommit is still true.
        this.controller.hideContextMenu();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_object_image_list_dialog);
        this.listLayout = (LinearLayout) findViewById(R.id.insert_object_image_dialog_list);
        this.centerBackground = (ImageView) findViewById(R.id.insert_object_image_dialog_list_background_center);
        this.leftBackground = (ImageView) findViewById(R.id.insert_object_image_dialog_list_background_left);
        this.frameLayout = (LinearLayout) findViewById(R.id.insert_object_image_dialog_list_background);
        this.buttons = new ArrayList<>();
        // Types 0, 1 and 3 each choose their own thumbnail array, matching the full-size arrays
        // that ImageItemClickListener picks for the same types.
        switch (this.listType) {
            case 0:
                this.thumbnails = this.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_message_thumbnail_image);
                break;
            case 1:
                this.thumbnails = this.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_weather_thumbnail_image);
                break;
            case 3:
                this.thumbnails = this.hostActivity.getResources().obtainTypedArray(R.array.condtion_popup_check_thumbnail_image);
                break;
        }
        // Example: with 8 px total horizontal padding, three 60 px thumbnails and 10 px margins,
        // the width is 8 + 3*60 + 2*10 = 208. The height is the vertical padding plus one
        // thumbnail height.
        this.contentWidth = this.listLayout.getPaddingLeft() + this.listLayout.getPaddingRight();
        this.contentHeight = this.listLayout.getPaddingTop() + this.listLayout.getPaddingBottom();
        this.contentHeight += (int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_height);
        int length = this.thumbnails.length();
        for (int i = 0; i < length; i++) {
            ImageButton tempButton = new ImageButton(this.hostActivity);
            tempButton.setImageDrawable(this.thumbnails.getDrawable(i));
            tempButton.setBackgroundResource(R.drawable.selector_insert_image_list_btn);
            // The tag is the index that ImageItemClickListener uses to pick the full-size image at
            // the same position.
            tempButton.setTag(Integer.valueOf(i));
            LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams((int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_width), (int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_height));
            this.contentWidth += (int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_width);
            // Only buttons after the first get a left margin, so n buttons add n-1 margins to the
            // width.
            if (i != 0) {
                tempLayoutParams.setMargins((int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_margin), 0, 0, 0);
                this.contentWidth += (int) this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_item_thumbnail_margin);
            }
            tempButton.setLayoutParams(tempLayoutParams);
            tempButton.setOnClickListener(this.itemClickListener);
            this.listLayout.addView(tempButton);
            this.buttons.add(tempButton);
        }
        // Each drawable has already been taken from the array, so it is recycled once all buttons
        // exist.
        this.thumbnails.recycle();
        // The background frame is fixed to the computed strip size so that showAt's centering math
        // matches what is drawn.
        this.frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.contentWidth, this.contentHeight));
    }

    @Override
    public final void show() {
        // Each show sets the flag again, so a press outside the object during an earlier showing
        // does not stop the menu from returning this time.
        this.shouldCommit = true;
        super.show();
    }

    @Override
    public final void hide() {
        if (this.shouldCommit) {
            this.controller.showContextMenu();
        }
        super.hide();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Any press that reaches the dialog dismisses it. Only a press whose raw screen point lies
        // outside the controller's object rectangle suppresses the context menu and marks the
        // active control for closing; a null rectangle counts as inside.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect objectRect = this.controller.getRect2();
            if (!(objectRect == null || objectRect.contains((int) event.getRawX(), (int) event.getRawY()))) {
                this.shouldCommit = false;
                this.outsideTouched = true;
            }
            dismiss();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public final void dismiss() {
        // List type 3 closes the active control without restoring the context menu. Other types
        // restore the menu unless shouldCommit was cleared, and close the control only when
        // outsideTouched is set.
        if (this.listType == 3) {
            this.controller.closeActiveControl();
        } else {
            if (this.shouldCommit) {
                this.controller.showContextMenu();
            }
            if (this.outsideTouched) {
                this.controller.closeActiveControl();
            }
        }
        super.dismiss();
    }

    @Override
    public final void hide2(boolean commit) {
        // This goes straight to Dialog.dismiss and skips the override above, so the context menu
        // is not restored and the control is not closed; the commit argument is not read.
        this.outsideTouched = true;
        super.dismiss();
    }

    @Override
    public final void showAt(Rect rect) {
        int x = 0;
        int imageOffset;
        int dimen;
        int y;
        // The window is shown before its position is computed; the new x and y take effect through
        // setAttributes at the end.
        show();
        // A null anchor is replaced by an empty rectangle at the origin.
        if (rect == null) {
            rect = new Rect();
            rect.left = 0;
            rect.top = 0;
        }
        Rect rc = ImageUtil.getMultiWindowRect(this.hostActivity);
        // l and r are the strip's edges when it is centered on the anchor. Example: an anchor
        // spanning 100 to 300 with a content width of 208 gives l = 200 - 104 = 96 and r = 304.
        int l = rect.left + rect.width() / 2 - this.contentWidth / 2;
        int r = this.contentWidth + l;
        SMultiWindowActivity sMultiWindowActivity = new SMultiWindowActivity(this.hostActivity);
        // In multi-window zone B, the overflow case is tested first: content wider than the zone,
        // or reaching past its right edge, is pinned to its right edge.
        if (sMultiWindowActivity.isMultiWindow() && sMultiWindowActivity.getZoneInfo() == SMultiWindowActivity.ZONE_B) {
            if (this.contentWidth > rc.width() || r > rc.width()) {
                int margin = this.contentWidth / 2;
                // imageOffset is the anchor's center measured from the strip's left edge. Example:
                // with a zone width of 1000, l = 850 and a width of 208, r = 1058, x = 792 and
                // imageOffset = 58 + 104 = 162. It is capped near the strip's right end.
                imageOffset = r - rc.width() + margin;
                x = rc.width() - this.contentWidth;
                if (imageOffset > this.contentWidth) {
                    imageOffset = (int) (this.contentWidth - this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
                }
            } else if (l < 0) {
                // When the strip runs past the left edge, x stays 0 and the offset is the anchor
                // center itself. For example, l = -40 gives 64, clamped to 0 if it is negative.
                imageOffset = l + this.contentWidth / 2;
                if (imageOffset < 0) {
                    imageOffset = 0;
                }
            } else {
                imageOffset = this.contentWidth / 2;
                x = l;
            }
            Rect visibleFrame = new Rect();
            this.hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // The left background piece is the offset minus the image width, which places the
            // center background piece under the anchor's center.
            dimen = (int) (imageOffset - this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
            // In zone B the strip goes below the anchor when it fits within the zone height and
            // above it otherwise. The two center images mark which side was chosen.
            if (rect.bottom + this.contentHeight < rc.height()) {
                y = rect.bottom;
                this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_1);
            } else {
                y = rect.top - this.contentHeight;
                this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_2);
            }
        } else {
            // Outside zone B the left overflow is checked before the right one, the reverse of the
            // order used in zone B.
            if (l < 0) {
                imageOffset = l + this.contentWidth / 2;
                if (imageOffset < 0) {
                    imageOffset = 0;
                }
            } else if (r > rc.width()) {
                int margin = this.contentWidth / 2;
                imageOffset = r - rc.width() + margin;
                x = rc.width() - this.contentWidth;
                if (imageOffset > this.contentWidth) {
                    imageOffset = (int) (this.contentWidth - this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
                }
            } else {
                imageOffset = this.contentWidth / 2;
                x = l;
            }
            Rect visibleFrame = new Rect();
            this.hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            dimen = (int) (imageOffset - this.hostActivity.getResources().getDimension(R.dimen.insert_object_image_list_dialog_image_width));
            // When the strip would pass the zone height, it moves above the anchor only if that
            // top, shifted by the zone's top, stays non-negative; otherwise it stays below. A
            // second test also counts the zone's top offset against its bottom.
            if (rect.bottom + this.contentHeight > rc.height()) {
                if (rect.top - this.contentHeight + rc.top >= 0) {
                    y = rect.top - this.contentHeight;
                    this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_2);
                } else {
                    y = rect.bottom;
                    this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_1);
                }
            } else if ((rect.bottom + this.contentHeight) + rc.top > rc.bottom) {
                y = rect.top - this.contentHeight;
                this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_2);
            } else {
                y = rect.bottom;
                this.centerBackground.setImageResource(R.drawable.template_popup_bg_center_1);
            }
        }
        // A height of -1 is MATCH_PARENT; only the width carries the computed offset.
        this.leftBackground.setLayoutParams(new LinearLayout.LayoutParams(dimen, -1));
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // With the TOP|LEFT gravity set in the constructor, x and y are offsets from the window's
        // top-left corner.
        layout.x = x;
        layout.y = y;
        getWindow().setAttributes(layout);
    }

    @Override
    public final boolean isVisible() {
        return isShowing();
    }

    /**
     * Repositions by running showAt again, which also calls show and so sets shouldCommit to true
     * once more.
     */
    @Override
    public final void setBounds(Rect rc) {
        showAt(rc);
    }
}
