package com.samsung.android.snote.control.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wizard's template page hands back the template that it shows as chosen. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSelectorFragmentTest {

    @Test
    public void untouchedPageGivesTheStartTemplate() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateSelectorFragment fragment = new TemplateSelectorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "template").commitNow();
        TemplateItem landscapeFirst = (TemplateItem) fragment.landscapeGrid.getItemAtPosition(0);
        String landscapeName = landscapeFirst.name;

        // Nothing tapped: the start group (0, portrait) and its first template are chosen.
        TemplateItem chosen = fragment.getTemplateItemInfo();
        assertSame(fragment.portraitGrid.getItemAtPosition(0), chosen);
        assertEquals(landscapeName, landscapeFirst.name);
    }
}
