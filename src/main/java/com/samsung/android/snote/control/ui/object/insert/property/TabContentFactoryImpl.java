/*
 * Builds the content view for a tab tag on request and stores the new panel in the dialog's
 * matching field. Each panel gets the dialog's context and that tab's bridge. The dialog reads
 * these fields later, e.g. arrangePanel in dismiss and sketchPanel when cancelling loading.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.view.View;
import android.widget.TabHost;

import com.samsung.android.snote.R;

final class TabContentFactoryImpl
    implements TabHost.TabContentFactory
{

    final InsertObjectPropertyDialog owner;

    TabContentFactoryImpl(InsertObjectPropertyDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final View createTabContent(String tag)
    {
        View view = null;
        // compareTo returning 0 is an exact, case-sensitive match of the tag given to newTabSpec;
        // an unknown tag returns null.
        if(tag.compareTo("ARRANGE") == 0)
        {
            owner.arrangePanel = new ArrangePanel(owner.context, owner.arrangeListener, owner.flags, owner.noteInfo);
            // With bit 8192 set, the no-resize view inside the Arrange panel is hidden.
            if((owner.flags & 8192) == 8192)
            {
                View view1 = owner.arrangePanel.rootView;
                int resource = R.id.insert_object_proeprty_no_resize;
                View view2 = view1.findViewById(resource);
                int visible = View.GONE;
                view2.setVisibility(visible);
            }
            view = owner.arrangePanel.rootView;
        } else
        if(tag.compareTo("FILL") == 0)
        {
            // Each branch replaces any earlier panel of that kind held by the dialog.
            owner.fillPanel = new FillPropertyPanel(owner.context, owner.fillListener);
            view = owner.fillPanel.panelView;
        } else
        if(tag.compareTo("FONT") == 0)
        {
            owner.fontPanel = new FontPropertyPanel(owner.context, owner.fontListener);
            view = owner.fontPanel.panel;
        } else
        if(tag.compareTo("FRAME") == 0)
        {
            owner.framePanel = new FramePanel(owner.context, owner.frameListener);
            view = owner.framePanel.rootView;
        } else
        if(tag.compareTo("LINE") == 0)
        {
            owner.linePanel = new LinePropertyPanel(owner.context, owner.linePanelListener);
            view = owner.linePanel.view;
        } else
        if(tag.compareTo("PARAGRAPH") == 0)
        {
            owner.paragraphPanel = new ParagraphSpacingPanel(owner.context, owner.paragraphListener);
            view = owner.paragraphPanel.view;
        } else
        if(tag.compareTo("SKETCH") == 0)
        {
            owner.sketchPanel = new SketchPanel(owner.context, owner.sketchListener);
            view = owner.sketchPanel.sketchView;
        }
        return view;
    }
}
