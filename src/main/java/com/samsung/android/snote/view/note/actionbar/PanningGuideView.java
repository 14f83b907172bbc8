/*
 * Paints a row of evenly spaced grip lines across the view: horizontal lines for a vertical
 * layout, vertical lines otherwise. initPaint reads the stroke width, spacing and padding from
 * dimension resources into fields that onDraw uses on every pass. Each step draws a gray line and
 * a white line, offset by one stroke width.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;

public class PanningGuideView extends LinearLayout{
    private Paint paint;
    private int strokeWidth;
    private int strokeSpacing;
    private int paddingVertical;
    private int paddingHorizontal;
    private static final String TAG = "PanningGuideView";

    public PanningGuideView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initPaint(context);
    }

    public PanningGuideView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
        initPaint(context);
    }

    public PanningGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context);
    }

    public PanningGuideView(Context context) {
        this(context, null);
        initPaint(context);
    }

    /**
     * Creates a stroke-style paint and caches the resource dimensions. The paint's width equals
     * the offset between each gray and white pair, so the two lines sit edge to edge.
     */
    private void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        final Resources resources = context.getResources();
        this.strokeWidth = resources.getDimensionPixelSize(R.dimen.note_panningbar_guideview_stroke_width);
        this.strokeSpacing = resources.getDimensionPixelSize(R.dimen.note_panningbar_guideview_stroke_spacing);
        this.paddingVertical = resources.getDimensionPixelSize(R.dimen.note_panningbar_guideview_stroke_padding_vertical);
        this.paddingHorizontal = resources.getDimensionPixelSize(R.dimen.note_panningbar_guideview_stroke_padding_horizontal);
        this.paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Canvases taller or wider than 65535 pixels are logged and not drawn.
        if(h > 65535 || w > 65535){
            Log.w(TAG, "onDraw skipped");
            return;
        }
        //the width and height shouldn't be big.
        if(this.getOrientation() == LinearLayout.VERTICAL){
            // Lines start at the top padding and repeat every strokeSpacing pixels until the
            // height is passed; e.g. padding 4, spacing 10 and height 30 give lines at y 4, 14 and
            // 24.
            for(int y = paddingVertical; y < h; y += strokeSpacing){
                int x2 = w - 1;
                int y2 = y + strokeWidth;
                paint.setColor(0xff959595);
                canvas.drawLine(0, y, x2, y, paint);
                paint.setColor(0xffffffff);
                canvas.drawLine(0, y2, x2, y2, paint);
            }
        } else {
            // Steps the same way along the width from the left padding, but draws white first and
            // gray one stroke width to its right.
            for(int x=paddingHorizontal; x < w; x+=strokeSpacing){
                int y2 = h - 1;
                int x2 = x + strokeWidth;
                paint.setColor(0xffffffff);
                canvas.drawLine(x, 0, x, y2, paint);
                paint.setColor(0xff959595);
                canvas.drawLine(x2, 0, x2, y2, paint);
            }
        }
    }
}
