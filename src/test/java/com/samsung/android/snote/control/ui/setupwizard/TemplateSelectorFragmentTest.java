package com.samsung.android.snote.control.ui.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

/** The wizard's template page hands back the template that it shows as chosen. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSelectorFragmentTest {

    /** The page as the wizard shows it to a user who taps it, with a host for its scroll calls. */
    private static TemplateSelectorFragment openPage() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemplateSelectorFragment fragment = new TemplateSelectorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "template").commitNow();
        fragment.scrollHelper = (ImportCallbacks) Proxy.newProxyInstance(ImportCallbacks.class.getClassLoader(),
                new Class<?>[] { ImportCallbacks.class }, (proxy, method, args) -> null);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /** Plays a view animation to its end, as the screen's frames would. */
    private static void finish(Animation animation) {
        Transformation transformation = new Transformation();
        animation.getTransformation(0, transformation);
        animation.getTransformation(60000, transformation);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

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

    @Test
    public void aGroupOpenedAfterTheScreenChangedTakesTheNewHeight() {
        TemplateSelectorFragment fragment = openPage();
        // The grid heights here are the same in both orientations, so a change of screen density
        // stands in for the rotation.
        RuntimeEnvironment.setQualifiers("xhdpi");
        fragment.onConfigurationChanged(fragment.getResources().getConfiguration());
        int height = fragment.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height);
        assertEquals(height, fragment.portraitGrid.getLayoutParams().height);

        // Fold the portrait group, then open it again.
        View header = fragment.getView().findViewById(R.id.setupwizard_change_default_template_portrait_group);
        header.performClick();
        finish(fragment.portraitGrid.getAnimation());
        header.performClick();
        finish(fragment.portraitGrid.getAnimation());

        assertEquals(height, fragment.portraitGrid.getLayoutParams().height);
    }
}
