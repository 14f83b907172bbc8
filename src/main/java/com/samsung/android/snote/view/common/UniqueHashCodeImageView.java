/*
 * An ImageView whose hashCode is a per-instance number drawn from one process-wide counter, so
 * instances created one after another get 0, 1, 2 and so on.
 */
package com.samsung.android.snote.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("AppCompatCustomView")
public class UniqueHashCodeImageView extends ImageView {
    /**
     * The counter is static and atomic, so views built on different threads still get distinct
     * numbers.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private final int uniqueId;

    {
        // This instance initializer runs before each constructor body, whichever of the four
        // constructors is used.
        uniqueId = idCounter.getAndIncrement();
    }

    public UniqueHashCodeImageView(final Context context) {
        super(context);

    }

    public UniqueHashCodeImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public UniqueHashCodeImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
    }

    public UniqueHashCodeImageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);        
    }

    @Override
    public int hashCode() {
        return uniqueId;
    }
}
