/*
 * Serves the paragraph panel the text object's line spacing and alignment. Each read and write
 * goes to the text control when present, otherwise to the list control. In mode 0 the panel value
 * is converted through the note editor's line spacing ratio: multiplyPrecise when stored,
 * dividePrecise when read. Mode 1 passes it through unchanged.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;

final class TextPropertyListener
    implements SpinnerModel
{

    final InsertObjectPropertyDialog owner;

    TextPropertyListener(InsertObjectPropertyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final float getStep()
    {
        // Returns the editor's text size as the step.
        return owner.editor.getTextSize();
    }

    @Override
    public final void setMode(int align)
    {
        // With neither control present, the alignment is dropped.
        if(owner.editor.textObjectControl != null)
            owner.editor.textObjectControl.setTextAlign(align);
        else
        if(owner.editor.listObjectControl != null)
            owner.editor.listObjectControl.setTextAlign(align);
    }

    @Override
    public final void setValue(float value, int mode)
    {
        ObjectContextMenu obj = owner.editor;
        // Modes other than 0 and 1 change nothing.
        if(mode == 0)
        {
        	float tempValue =  ImageUtil.multiplyPrecise(value, ImageUtil.getLineSpacingRatio(obj.noteEditor));
            if(obj.textObjectControl != null)
                obj.textObjectControl.applyLineSpacing(tempValue, mode);
            else
            if(obj.listObjectControl != null)
                obj.listObjectControl.setTextLineSpacing(tempValue, mode);
        } else
        if(mode == 1)
        {
            if(obj.textObjectControl != null)
                obj.textObjectControl.applyLineSpacing(value, mode);
            else
            if(obj.listObjectControl != null)
                obj.listObjectControl.setTextLineSpacing(value, mode);
        }
    }

    @Override
    public final float getValue()
    {
        ObjectContextMenu obj = owner.editor;
        // The mode is read from the editor on each call.
        int mode = obj.getTextLineSpacingMode();

        if(mode == 0)
        {
            if(obj.textObjectControl != null)
                return ImageUtil.dividePrecise(obj.textObjectControl.getTextLineSpacing(), ImageUtil.getLineSpacingRatio(obj.noteEditor));
            else
            if(obj.listObjectControl != null)
                return ImageUtil.dividePrecise(obj.listObjectControl.getTextLineSpacing(), ImageUtil.getLineSpacingRatio(obj.noteEditor));
        } else
        if(mode == 1)
            if(obj.textObjectControl != null)
                return obj.textObjectControl.getTextLineSpacing();
            else
            if(obj.listObjectControl != null)
                return obj.listObjectControl.getTextLineSpacing();
        // -1 when no text or list control exists or the mode is neither 0 nor 1.
        return -1F;
    }

    @Override
    public final int getIndex()
    {
        ObjectContextMenu obj = owner.editor;
        // The text control wins over the list control; -1 when neither exists.
        int align = -1;
        if(obj.textObjectControl != null)
            return obj.textObjectControl.getTextAlign();
        if(obj.listObjectControl != null)
            return obj.listObjectControl.getTextAlign();
        return align;
    }

    @Override
    public final int getCount()
    {
        // Returns the editor's current line spacing mode.
        return owner.editor.getTextLineSpacingMode();
    }
}
