/*
 * Frame layout that passes its width spec for both dimensions, so each cell is measured as a
 * square whose side follows the width.
 */
package com.samsung.android.snote.view.object;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ObjectGridCell extends FrameLayout{
    public ObjectGridCell(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
