/*
 * Toggles the landscape grid between shown and hidden each time the section header is clicked,
 * updating the section name colour, the expander icon, the spoken description and the hover popup
 * to match.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class LandscapeExpanderListener implements View.OnClickListener
{
    final BgDownloadedActivity activity;

    LandscapeExpanderListener(BgDownloadedActivity a)
    {
        activity = a;
    }

    public final void onClick(View paramView)
    {
        ImageView expander = (ImageView) activity.findViewById(R.id.template_landscape_icon);

        // Only GONE counts as collapsed; a grid that is INVISIBLE takes the collapse branch.
        if (activity.landscapeGrid.getVisibility() == View.GONE)
        {
            // Expanding uses the highlight colour, the close icon and detailThree in the
            // description; collapsing uses the plain colour, the open icon and detailTwo.
            activity.landscapeGrid.setVisibility(View.VISIBLE);
            activity.landscapeName.setTextColor(activity.getResources().getColor(R.color.colorlist_0094b0));
            expander.setImageResource(R.drawable.list_expander_close_tint);

            // For accessibility
            activity.landscapeLayout.setContentDescription((activity.landscapeName.getText().toString()) +
                    ", " + (activity.detailOne) + ", " + (activity.detailThree));

            // Runs before the hover text changes, only on expanding.
            activity.postScrollDown();
            activity.showHoverPopup(expander, true);
        }
        else
        {
            // Collapsing posts no scroll; only the expand branch does.
            activity.landscapeGrid.setVisibility(View.GONE);
            activity.landscapeName.setTextColor(activity.getResources().getColor(R.color.colorlist_2a2a2a));
            expander.setImageResource(R.drawable.list_expander_open_tint);

            // For accessibility
            activity.landscapeLayout.setContentDescription((activity.landscapeName.getText().toString()) +
                    ", " + (activity.detailOne) + ", " + (activity.detailTwo));

            activity.showHoverPopup(expander, false);
        }
    }
}
