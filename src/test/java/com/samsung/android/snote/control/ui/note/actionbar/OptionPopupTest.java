/*
 * Builds a bare activity whose content holds the option layout's ViewStub under the id the popup
 * uses, constructs the popup on it with both other arguments null, then checks that the first row
 * built by the popup's adapter shows the first item's label in its title view.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page option popup of the navigation bar. */
@RunWith(RobolectricTestRunner.class)
public class OptionPopupTest {

    /** Each row of the popup's list shows its option's label. */
    @Test
    public void rowsShowTheirLabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.note_navibar_option);
        stub.setId(R.id.navibar_option);
        root.addView(stub);
        activity.setContentView(root);

        OptionPopup popup = new OptionPopup(activity, null, null);

        // A null convert view makes the adapter inflate a new row, with the popup's own list as
        // its parent.
        View row = popup.adapter.getView(0, null, popup.optionList);
        assertEquals(popup.adapter.items.get(0).label, ((TextView) row.findViewById(R.id.note_option_list_row_title)).getText().toString());
    }
}
