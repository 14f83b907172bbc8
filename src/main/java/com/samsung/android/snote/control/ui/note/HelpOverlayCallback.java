/*
 * Help-overlay hooks that adjust the note's tablet toolbar and action bar while a help overlay
 * runs. A rebuild inflates a pointer view from a stub into the toolbar's emptyView unless the
 * showHelpToolbarOFF preference is set. A snap-button visibility change then replaces that view
 * with a newly inflated pointer whose image depends on the given index. The remaining hooks hide
 * the toolbar help mode, reapply the configuration on rotation, and show a notice on dismissal.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.help.HelpCallback;
import com.samsung.android.snote.view.note.actionbar.NoteToolbar;

final class HelpOverlayCallback
    implements HelpCallback
{

    HelpOverlayCallback(NoteActivity noteactivity)
    {
        activity = noteactivity;
    }

    @Override
    public final void onSnapButtonVisibility(int i)
    {
        NoteToolbar notetoolbar = activity.controller.tabletToolBar;
        // Requires emptyView to be attached already, for example by onRebuildStart, since the new
        // pointer is added back to the same parent.
        ViewGroup viewgroup = (ViewGroup)notetoolbar.emptyView.getParent();
        viewgroup.removeView(notetoolbar.emptyView);
        notetoolbar.emptyView = ((Activity)notetoolbar.context).getLayoutInflater().inflate(R.layout.help_tb_toolbar_circle_poiter, null);
        View view = notetoolbar.emptyView.findViewById(R.id.help_circle_poiter_image);
        // Indexes 0 to 3 each pick one pointer drawable; any other value keeps the image the
        // inflated layout already has.
        if(i == 0)
            ((ImageView)view).setImageResource(R.drawable.overlay_help_point_down_bended_01_land);
        else
        if(i == 1)
            ((ImageView)view).setImageResource(R.drawable.overlay_help_point_up_bended_02_circle);
        else
        if(i == 2)
            ((ImageView)view).setImageResource(R.drawable.overlay_help_point_left_bended_01);
        else
        if(i == 3)
            ((ImageView)view).setImageResource(R.drawable.overlay_help_point_right_bended_01);
        // -1 for width and height is MATCH_PARENT, so the pointer fills its parent.
        viewgroup.addView(notetoolbar.emptyView, -1, -1);
        viewgroup.invalidate();
    }

    @Override
    public final void onSensorDisabled()
    {
        activity.controller.hideToolbarHelpMode();
    }

    @Override
    public final void onRebuildStart()
    {
        NoteToolbar notetoolbar = activity.controller.tabletToolBar;
        if(!PreferenceManager.getDefaultSharedPreferences(notetoolbar.context).getBoolean("showHelpToolbarOFF", false))
        {
            ViewStub viewstub = (ViewStub)notetoolbar.toolbarLayout.findViewById(R.id.help_circle_poiter);
            // A ViewStub leaves the hierarchy after its first inflate, so later rebuilds find null
            // and keep the existing emptyView.
            if(viewstub != null)
                notetoolbar.emptyView = viewstub.inflate();
        }
    }

    @Override
    public final void onRotationChanged()
    {
        // Rotation does nothing without a controller; the help controller is updated after the
        // action bar, and only while it is showing.
        if(activity.controller != null)
        {
            activity.controller.onConfigurationChanged(activity.getResources().getConfiguration());
            if(activity.helpController != null && activity.helpController.isShowing())
                activity.helpController.onConfigurationChanged();
        }
    }

    @Override
    public final void onHelpDismissed()
    {
        activity.controller.showSnoteLiteNotice();
    }

    final NoteActivity activity;
}
