/*
 * Controls a container that pairs a text box with an image. setObject finds the two children by
 * their ContainerID extra data. setText replaces the text and moves the right edge of both
 * children by the change in measured text width. Each width is capped at textWidthMax, with
 * textPaddingRight added when the cap applies. getText and setText rely on what setObject found,
 * so setObject must come first.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

import java.util.Iterator;

public final class TextImageControl extends ContainerControl {
    private SpenObjectContainer container;
    private SpenObjectTextBox textBox;
    private SpenObjectImage imageBox;
    /**
     * Caps the measured text width used by setText; 720 unless changed.
     */
    private int textWidthMax;
    /**
     * Width added when the new text goes over the cap, or taken away when the old text did; 52
     * unless changed.
     */
    private int textPaddingRight;

    public TextImageControl(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
        this.textWidthMax = 720;
        this.textPaddingRight = 52;
    }

    @Override
    public final void setObject(SpenObjectContainer object) {
        super.setObject(object);
        this.container = object;
        // A child with ContainerID 1 becomes the image and one with 3 becomes the text box, and
        // other children are ignored. A later match overwrites an earlier one. If nothing matches,
        // the field keeps its value from a previous call.
        Iterator localIterator = this.container.getObjectList().iterator();
        while (localIterator.hasNext()) {
            SpenObjectBase obj = (SpenObjectBase) localIterator.next();
            int containerID = obj.getExtraDataInt("ContainerID");
            if (containerID == 1) {
                this.imageBox = ((SpenObjectImage) obj);
            } else if (containerID == 3) {
                this.textBox = ((SpenObjectTextBox) obj);
            }
        }
    }

    /**
     * Takes effect only on the next setText; boxes already sized are not changed.
     */
    public final void setTextWidthMax(int maxWidth) {
        this.textWidthMax = maxWidth;
    }

    public final void setTextPaddingRight(int padding) {
        this.textPaddingRight = padding;
    }

    @Override
    public final void setText(String text) {
        if (this.container != null) {
            if (this.textBox != null) {
                Paint p = new Paint();
                float fSize = -1.0F;
                // The first font-size span sets the measuring size. With no such span, fSize stays
                // -1, no resizing is done and only the text is replaced.
                Iterator localIterator = this.textBox.getSpan().iterator();
                while (localIterator.hasNext()) {
                    SpenObjectTextBox.TextSpanInfo spanInfo = (SpenObjectTextBox.TextSpanInfo) localIterator.next();
                    if ((spanInfo instanceof SpenObjectTextBox.FontSizeSpanInfo)) {
                        fSize = ((SpenObjectTextBox.FontSizeSpanInfo) spanInfo).fontSize;
                        break;
                    }
                }
                if (fSize != -1.0F) {
                    p.setTextSize(fSize);
                    String textOld = this.textBox.getText();
                    float textWidth_new = p.measureText(text);
                    float textWidth_old = p.measureText(textOld);
                    float grow = 0.0F;
                    if (textWidth_new > this.textWidthMax) {
                        textWidth_new = this.textWidthMax;
                        grow += this.textPaddingRight;
                    }
                    // Both widths are capped at textWidthMax. The right padding is added when the
                    // new text is over the cap and taken away when the old text was. For example,
                    // with old 800, new 300, cap 720 and padding 52, the change is 300 − 720 − 52 = −472.
                    if (textWidth_old > this.textWidthMax) {
                        textWidth_old = this.textWidthMax;
                        grow -= this.textPaddingRight;
                    }
                    // When both texts are over the cap, the shift is zero: old 800, new 900 and
                    // cap 720 give 720 − 720 + 52 − 52 = 0. When both are under the cap, it is the
                    // plain difference, so old 300 and new 400 move the right edges by 100.
                    float diff = textWidth_new - textWidth_old;
                    RectF rTextBox = this.textBox.getRect();
                    rTextBox.right += diff + grow;
                    this.textBox.setRect(rTextBox, false);
                    if (this.imageBox != null) {
                        RectF rImageBox = this.imageBox.getRect();
                        rImageBox.right += diff + grow;
                        this.imageBox.setRect(rImageBox, false);
                    }
                }
                this.textBox.setText(text);
            }
            // fit, invalidate and onObjectChanged run whenever a container is set, even when no
            // text box was found.
            fit();
            invalidate();
            onObjectChanged();
        }
    }

    @Override
    public final String getText() {
        // Returns null when setObject found no text box.
        if (this.textBox == null) {
            return null;
        }
        return this.textBox.getText();
    }
}
