/*
 * Relays the color picker's callbacks to the owning property dialog. It hides or shows the dialog
 * together with the editor's selection, and sends a picked color to the palette that opened the
 * picker.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

final class DialogPropertyListener
    implements PropertyPanelCallback
{

    final InsertObjectPropertyDialog owner;

    DialogPropertyListener(InsertObjectPropertyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void showMore()
    {
        // Set before dismiss so that the dialog's dismiss brings the editor's context menu back.
        owner.restoreOnHide = true;
        owner.dismiss();
        owner.editor.showSelected();
    }

    @Override
    public final void dismiss()
    {
        owner.show();
        owner.editor.showSelected();
    }

    @Override
    public final void onColorSelected(int color)
    {
        if(owner.colorPalette != null)
            owner.colorPalette.setSpuitColor(color);
    }

    @Override
    public final void refresh()
    {
        // Cleared before hide so that the dialog's hide leaves the context menu closed.
        owner.restoreOnHide = false;
        owner.editor.hideSelected();
        owner.hide();
    }
}
