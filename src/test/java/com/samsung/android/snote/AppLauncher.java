package com.samsung.android.snote;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.snote.control.ui.settings.SetupWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does: Robolectric builds the Application that the manifest names, then
 * the launcher activity (or the activity named by -Dactivity=...) goes through create, start and
 * resume, and the texts its window shows are printed, one view a line, indented by depth.
 * <p>
 * Run: {@code mvn test -Dtest=AppLauncher [-Dactivity=com.samsung.android.snote....SomeActivity]}
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Frames come with the clock: Robolectric's graphics lack the native interpolator that ends a
        // scroll bar's fade, so a list's fading scroll bar would redraw at one instant for ever.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent intent = launchIntent(app);
        System.out.println("activity: " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle(1);
        Activity activity = controller.get();
        assertNotNull(activity);

        show(activity);

        // An activity that the start hands on to (the setup wizard on a first run) is started as Android would,
        // the user walks it, and the home screen comes back when it finishes.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && app.getPackageName().equals(next.getComponent().getPackageName())) {
            System.out.println("started: " + next.getComponent().getClassName());
            controller.pause().stop();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(nextClass, next).setup().get();
            idle(3);
            show(started);
            if (started instanceof SetupWizardActivity) {
                walkSetupWizard(started);
                controller.restart().resume();
                idle(1);
                show(activity);
                System.out.println("opens: " + Shadows.shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    /** Goes through the wizard as a user: Start, a cover and Next, the template chosen first and Next, Start. */
    public static void walkSetupWizard(Activity wizard) {
        click(wizard, R.id.btn_sw_welcome);
        pick(wizard, R.id.sw_select_cover);
        click(wizard, R.id.btn_sw_welcome);
        click(wizard, R.id.btn_sw_welcome);
        if (!wizard.isFinishing()) {
            click(wizard, R.id.btn_sw_welcome);
        }
        idle(3);
        System.out.println("wizard finished: " + wizard.isFinishing());
    }

    static void click(Activity activity, int id) {
        Button button = activity.findViewById(id);
        System.out.println("click: " + button.getText());
        button.performClick();
        idle(2);
    }

    static void pick(Activity activity, int id) {
        AdapterView<?> list = activity.findViewById(id);
        System.out.println("pick: item 0 of " + activity.getResources().getResourceEntryName(id));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle(2);
    }

    /** Lets the given time pass, a frame every 50 ms. */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    static void show(Activity activity) {
        System.out.println("title: " + activity.getTitle());
        System.out.println("--- screen");
        print(activity.getWindow().getDecorView(), 0);
        System.out.println("---");
    }

    /**
     * The activity named by the system property "activity", else the manifest's MAIN/LAUNCHER one.
     */
    static Intent launchIntent(Application app) {
        String name = System.getProperty("activity");
        if (name != null && !name.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, name));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        return main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                line.append('"').append(text).append('"');
            }
        }
        if (line.length() == 0 && view.getContentDescription() != null) {
            line.append('[').append(view.getContentDescription()).append(']');
        }
        if (line.length() > 0) {
            StringBuilder indent = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                indent.append("  ");
            }
            System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
