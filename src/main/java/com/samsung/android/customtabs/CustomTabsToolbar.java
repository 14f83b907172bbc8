/*
 * A toolbar that sits inside a FrameLayout sheet and lets the user pull that sheet upward until it
 * fills the visible display height. onFinishInflate finds the child views and sizes the share
 * button. On each down event, onInterceptTouchEvent records the start position, the parent sheet
 * and the display height, and it takes over the gesture once the finger has risen more than 200
 * pixels. onTouchEvent then resizes and shifts the sheet, and the locked flag turns both touch
 * paths off.
 */
package com.samsung.android.customtabs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R.drawable;
import com.samsung.android.snote.R.id;
import com.samsung.android.snote.library.utils.DeviceUtils;

class CustomTabsToolbar extends LinearLayout implements View.OnClickListener
{
    private Context context;
    private View dividerTop;
    private View optionsView;
    private TextView urlBar;
    private FrameLayout sheetLayout;
    private ImageButton menuButton;
    private Button shareButton;
    private boolean locked;
    private boolean dragging;
    /**
     * Raw screen Y of the down event and of the previous move, used for drag distance and
     * direction.
     */
    private float touchStartY; private float lastTouchY;
    private boolean movingDown;
    private int displayHeight;
    private DragListener dragListener;

    public CustomTabsToolbar(Context context)
    {
        super(context);
        this.context = context;
    }

    public CustomTabsToolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public CustomTabsToolbar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        urlBar = (TextView)findViewById(id.url_bar_text);

        optionsView = findViewById(id.option_button);
        dividerTop = findViewById(id.custom_tab_divider_top);

        findViewById(id.customtab_close).setOnClickListener(this);

        shareButton = ((Button)findViewById(id.option_share));
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Turns the pixel size back into scaled units; with font scale 1.5 and a 14sp label,
        // fontSize is 14 and the text becomes 1.2 * 14 = 16.8dp instead of 21.
        float fontSize = this.shareButton.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity;
        // Cap the font scale applied to the share button text
        if (fontScale > 1.2F) {
            fontScale = 1.2F;
        }

        this.shareButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontScale * fontSize);
        menuButton = ((ImageButton)findViewById(id.option_menu));
        // Alternate backgrounds are used when DeviceUtils.isShowButtonShapes reports true for this
        // context.
        if ((context != null) && (DeviceUtils.isShowButtonShapes(context)))
        {
            this.shareButton.setBackgroundResource(drawable.custom_tab_showbutton_btn_share);
            this.menuButton.setBackgroundResource(drawable.custom_tab_showbutton_btn_more);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (this.locked) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.touchStartY = event.getRawY();
                this.dragging = false;
                // The parent is taken as the sheet to resize and the grandparent supplies the
                // visible window frame; both casts assume that layout.
                this.sheetLayout = ((FrameLayout)getParent());
                ViewGroup rootView = (ViewGroup)this.sheetLayout.getParent();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                this.displayHeight = r.height();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only upward movement counts, since getRawY shrinks as the finger rises;
                // returning true sends the rest of the gesture to onTouchEvent.
                if (this.touchStartY - event.getRawY() > 200.0F) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event is consumed, but resizing happens only with a drag listener set and the
        // toolbar unlocked, using the state recorded by onInterceptTouchEvent.
        if ((this.dragListener != null) && (!this.locked))
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    if ((!this.dragging) && (this.touchStartY - event.getRawY() < 200.0F)) {
                        break;
                    }
                    if (!this.dragging) {
                        this.dragging = true;
                        this.dividerTop.setVisibility(View.INVISIBLE);
                    }

                    this.movingDown = (this.lastTouchY < event.getRawY());
                    this.lastTouchY = event.getRawY();
                    // Height grows by the upward distance, clamped between the toolbar and display
                    // heights; toolbar 150, display 2000, start 1800, now 600 gives 1350.
                    int height = getHeight() + (int)(this.touchStartY - event.getRawY());
                    if (height < getHeight()) {
                        height = getHeight();
                    } else if (this.displayHeight < height) {
                        height = this.displayHeight;
                    }
                    // For 1350 of 2000 the options view alpha is 0.675; below half the display it
                    // stays fully transparent.
                    float alpha = (float) height / this.displayHeight;
                    if (height < this.displayHeight / 2) {
                        alpha = 0.0F;
                    }
                    this.optionsView.setAlpha(alpha);
                    ViewGroup.LayoutParams params = this.sheetLayout.getLayoutParams();
                    params.height = height;
                    this.sheetLayout.setLayoutParams(params);
                    // Shifting down by the unused height keeps the sheet's bottom at the display
                    // bottom while it grows.
                    this.sheetLayout.setTranslationY(this.displayHeight - height);
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }

        return true;
    }

    @Override
    public void onClick(View view) {}
}
