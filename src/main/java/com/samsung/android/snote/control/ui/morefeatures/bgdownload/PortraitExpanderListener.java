/*
 * Same expand and collapse toggle as the landscape section, applied to the portrait grid, name,
 * layout and icon; unlike the landscape one it posts no scroll when expanding.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class PortraitExpanderListener implements View.OnClickListener
{
    final BgDownloadedActivity activity;

    PortraitExpanderListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onClick(View paramView)
    {
        ImageView expander = (ImageView) activity.findViewById(R.id.template_portrait_icon);

        // A grid that is GONE is expanded; any other visibility, including INVISIBLE, is
        // collapsed.
        if (activity.portraitGrid.getVisibility() == View.GONE)
        {
            // Expanded state: highlight colour, close icon, and a description built as name,
            // detailOne, detailThree, e.g. "Portrait, a, c".
            activity.portraitGrid.setVisibility(View.VISIBLE);
            expander.setImageResource(R.drawable.list_expander_close_tint);
            activity.portraitName.setTextColor(activity.getResources().getColor(R.color.colorlist_0094b0));

            // For accessibility
            activity.portraitLayout.setContentDescription((activity.portraitName.getText().toString()) +
                    ", " + (activity.detailOne) + ", " + (activity.detailThree));

            activity.showHoverPopup(expander, true);
        }
        else
        {
            // Collapsed state swaps back to the plain colour, the open icon and detailTwo in the
            // description.
            activity.portraitGrid.setVisibility(View.GONE);
            expander.setImageResource(R.drawable.list_expander_open_tint);
            activity.portraitName.setTextColor(activity.getResources().getColor(R.color.colorlist_2a2a2a));

            // For accessibility
            activity.portraitLayout.setContentDescription((activity.portraitName.getText().toString()) +
                    ", " + (activity.detailOne) + ", " + (activity.detailTwo));

            activity.showHoverPopup(expander, false);
        }
    }
}
