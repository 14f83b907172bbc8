/*
 * Runs a full-screen dialog in which the user drags or resizes a crop rectangle over an object's
 * image, then writes it back through cropInterface only on Done. The image and starting rectangle
 * are read once in the constructor. Geometry is built on the first onWindowFocusChanged, when the
 * image view has a size, and mCreateFlag keeps that setup to one run. CheckCropBorder derives an
 * inner and an outer band around mCropRect, which decide whether a touch drags or resizes. Those
 * bands must be recomputed after every change to mCropRect.
 */
package com.samsung.android.snote.control.ui.object.panel.properties;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.view.object.panel.property.PropertiesImageOutLine;

public class PropertiesCropDialog extends Dialog {
    private Context mContext;
    private Bitmap mCropImage;
    private PropertiesImageOutLine mCropImageView;
    private cropInterface mCropInterface;
    /**
     * When it is not all zero, mCropRect becomes this same RectF object, not a copy, so edits
     * change it in place.
     */
    private RectF mOldCropRect;
    private RectF mCropRect;
    /**
     * The inner rect is mCropRect shrunk by the stroke size and the outer rect is mCropRect grown
     * by it. A touch inside the inner rect drags, and a touch in the band between them resizes.
     */
    private RectF mCropRectNoLine;
    private RectF mCropRectWithLine;
    private RectF mImageRect;
    private int mLineWidth;
    /**
     * Minimum width and height the crop rect can be resized to; it is raised by 15 once during
     * setup.
     */
    private int mTouchGap;
    private float prevX, prevY;
    /**
     * Mode flags chosen on ACTION_DOWN and used by the moves that follow it.
     */
    private boolean mEnableDrag = false;
    private boolean mEnableResizeLeft = false;
    private boolean mEnableResizeTop = false;
    private boolean mEnableResizeRight = false;
    private boolean mEnableResizeBottom = false;

    private boolean mCreateFlag = false;

    public interface cropInterface {
        RectF getCropRect();

        Bitmap getObjectImage();

        void setCropRect(RectF rect);
    }

    private PropertiesCropDialog(Context context, int theme) {
        super(context, theme);
    }

    public PropertiesCropDialog(Context context, cropInterface cropInterface) {
        super(context, R.style.CustomTheme);
        mCropInterface = cropInterface;
        mContext = context;
        // Read once, before onCreate, so later changes on the interface side are not seen by this
        // dialog.
        mCropImage = cropInterface.getObjectImage();
        mOldCropRect = cropInterface.getCropRect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_object_property_crop);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCropImageView = (PropertiesImageOutLine) findViewById(R.id.insert_object_property_crop_image);
        mCropImageView.setImageBitmap(mCropImage);
        mLineWidth = (int) mContext.getResources().getDimension(R.dimen.insert_object_property_arrange_crop_line_width);

        mTouchGap = (int) mContext.getResources().getDimension(
                R.dimen.insert_object_property_arrange_crop_touch_gap);
    }

    @Override
    public void show() {
        super.show();
        // The action bar is configured after super.show(), which creates the dialog's window
        // content.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(mContext.getString(R.string.string_crop));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = new MenuInflater(mContext);
        mi.inflate(R.menu.menu_object_crop, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Home and cancel only close the dialog; only Done passes mCropRect back through
        // setCropRect.
        switch (item.getItemId()) {
        case android.R.id.home:
            dismiss();
            break;
        case R.id.object_crop_cancel:
            dismiss();
            break;
        case R.id.object_crop_done:
            mCropInterface.setCropRect(mCropRect);
            dismiss();
            break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, but the view sizes this needs exist only after layout, so
        // setup runs on the first call, even if that call reports lost focus.
        if (!mCreateFlag) {
            // An all-zero rect means there is no crop yet, so a centred half-size rect is used;
            // for example, an 800x600 view gives (200,150,600,450).
            if (mOldCropRect.left == 0 && mOldCropRect.bottom == 0 && mOldCropRect.right == 0
                    && mOldCropRect.top == 0) {
                mCropRect = new RectF();
                mCropRect.left = mCropImageView.getWidth() * 0.25f;
                mCropRect.top = mCropImageView.getHeight() * 0.25f;
                mCropRect.right = mCropImageView.getWidth() * 0.75f;
                mCropRect.bottom = mCropImageView.getHeight() * 0.75f;
            } else {
                mCropRect = mOldCropRect;
            }
            mCropRectNoLine = new RectF();
            mCropRectWithLine = new RectF();
            // Both band rects must be allocated, and mCropRect set, before this call.
            CheckCropBorder();
            mImageRect = new RectF(0, 0, mCropImageView.getWidth(), mCropImageView.getHeight());
            mCropImageView.setImageRect(mImageRect);
            mCropImageView.setCropRect(mCropRect);

            mCropImageView.setOnTouchListener(CropImageViewTouchListner);

            // Added inside the once-only block so the gap does not grow on each focus change.
            mTouchGap = mTouchGap + 15;

            mCreateFlag = true;
        }
    }

    private void CheckCropBorder() {
        // The band half-width is the line width plus 5dp in pixels. Example: a width of 4 plus 10
        // px gives 14, so a rect left of 100 yields an inner left of 114 and an outer left of 86.
        int strokeSize = mLineWidth + ObjectUtil.changeToPixel(mContext, 5);

        mCropRectNoLine.left = mCropRect.left + (strokeSize);
        mCropRectNoLine.top = mCropRect.top + (strokeSize);
        mCropRectNoLine.right = mCropRect.right - (strokeSize);
        mCropRectNoLine.bottom = mCropRect.bottom - (strokeSize);

        mCropRectWithLine.left = mCropRect.left - (strokeSize);
        mCropRectWithLine.top = mCropRect.top - (strokeSize);
        mCropRectWithLine.right = mCropRect.right + (strokeSize);
        mCropRectWithLine.bottom = mCropRect.bottom + (strokeSize);
    }

    View.OnTouchListener CropImageViewTouchListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Inside the inner rect the touch drags. In the band, x and y are tested separately,
            // so a corner touch sets two flags, such as left and top. Outside the outer rect no
            // flag is set, so later moves change nothing.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mEnableDrag = false;
                mEnableResizeLeft = false;
                mEnableResizeRight = false;
                mEnableResizeTop = false;
                mEnableResizeBottom = false;
                prevX = x;
                prevY = y;
                if (mCropRectNoLine.contains(x, y)) {
                    mEnableDrag = true;
                } else if (mCropRectWithLine.contains(x, y)) {
                    if (x < mCropRectNoLine.left) {
                        mEnableResizeLeft = true;
                    } else if (x > mCropRectNoLine.right) {
                        mEnableResizeRight = true;
                    }
                    if (y < mCropRectNoLine.top) {
                        mEnableResizeTop = true;
                    } else if (y > mCropRectNoLine.bottom) {
                        mEnableResizeBottom = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
            // ACTION_OUTSIDE is treated like a move. prevX and prevY update on every event, even
            // when the rect is unchanged, so deltas stay incremental.
            case MotionEvent.ACTION_OUTSIDE:
                boolean notify = false;
                if (mEnableDrag) {
                    notify = MoveCropRect(x, y);
                    if (notify) {
                        mCropImageView.setCropRect(mCropRect);
                        CheckCropBorder();
                    }
                } else {
                    notify = ResizeCropRect(x, y);
                    if (notify) {
                        mCropImageView.setCropRect(mCropRect);
                        CheckCropBorder();
                    }
                }
                prevX = x;
                prevY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            }

            return true;
        }
    };

    /**
     * Each axis moves independently and keeps the rect's size. A step that would put left at or
     * below 0, or right at or past the image edge, is dropped whole for that axis rather than
     * clamped. For example, left 10 with dx -15 leaves the rect where it is.
     */
    private boolean MoveCropRect(float currentX, float currentY) {
        boolean notify = false;
        float dx = currentX - prevX;
        float dy = currentY - prevY;
        if (mCropRect.left + dx > 0 && mCropRect.right + dx < mImageRect.right) {
            mCropRect.left += dx;
            mCropRect.right += dx;
            notify = true;
        }
        if (mCropRect.top + dy > 0 && mCropRect.bottom + dy < mImageRect.bottom) {
            mCropRect.top += dy;
            mCropRect.bottom += dy;
            notify = true;
        }
        return notify;
    }

    /**
     * Each enabled edge follows the finger, clamped to the image bounds and to at least mTouchGap
     * from the opposite edge. Example: with right 500 and mTouchGap 60, a finger at x 480 sets
     * left to 440.
     */
    private boolean ResizeCropRect(float currentX, float currentY) {
        boolean notify = false;
        if (mEnableResizeLeft) {
            if (currentX < 0) {
                mCropRect.left = 0;
            } else if (currentX > mCropRect.right - mTouchGap) {
                mCropRect.left = mCropRect.right - mTouchGap;
            } else {
                mCropRect.left = currentX;
            }
            notify = true;
        }

        if (mEnableResizeRight) {
            if (currentX > mImageRect.right) {
                mCropRect.right = mImageRect.right;
            } else if (currentX < mCropRect.left + mTouchGap) {
                mCropRect.right = mCropRect.left + mTouchGap;
            } else {
                mCropRect.right = currentX;
            }
            notify = true;
        }

        if (mEnableResizeTop) {
            if (currentY < 0) {
                mCropRect.top = 0;
            } else if (currentY > mCropRect.bottom - mTouchGap) {
                mCropRect.top = mCropRect.bottom - mTouchGap;
            } else {
                mCropRect.top = currentY;
            }
            notify = true;
        }
        if (mEnableResizeBottom) {
            if (currentY > mImageRect.bottom) {
                mCropRect.bottom = mImageRect.bottom;
            } else if (currentY < mCropRect.top + mTouchGap) {
                mCropRect.bottom = mCropRect.top + mTouchGap;
            } else {
                mCropRect.bottom = currentY;
            }
            notify = true;
        }

        return notify;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
