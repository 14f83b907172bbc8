/*
 * Builds the launcher activity, walks the setup wizard by touch, then taps through the library,
 * settings, search and note screens. Each step calls look to record the screen. One home-screen
 * controller stays in place, and every activity built through open joins the shared opened list,
 * which back finishes and clears before resuming home. The choreographer is paused, so time
 * advances only in frames: the main looper moves 50 ms at a time and every shown window is drawn.
 * tap checks that the view is shown, has a size and has its centre on the screen. It then sends
 * down and up events through the root, 200 ms apart, and requires the view to be pressed between
 * them.
 */
package com.samsung.android.snote;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest;
import com.samsung.android.snote.control.ui.note.NoteActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Walks the app on a phone of 360 by 740 dp from its start by touch, as a user would: each touch lands on
 * the control's middle through the window, and fails where the control is 0 px, off the screen or covered.
 * With -Dshots=DIR, each screen is also drawn to DIR as a picture and its views' sizes and places printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {

    /**
     * Counts look calls that write pictures; it prefixes each file name so the files sort in walk
     * order.
     */
    private static int shot;
    /**
     * Controllers built by open since the last back. back finishes and stops them, then empties
     * the list.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void walkFromStartByTouch() throws Exception {
        // Prepares, through other tests' helpers, a note named Trip.spd, which the later search
        // for "Tri" targets, and serves auto-save, all before the app starts.
        MainHomeLibraryJobsTest.note("Trip.spd");
        NoteActivityTest.serveAutoSave();
        // A phone without a menu key: the screens show their own More buttons.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        ActivityController<? extends Activity> homeScreen = startPastWizard();
        Activity home = homeScreen.get();
        look(home, "home");

        tap(home.findViewById(R.id.top_menu_recent_library_imageview));
        look(home, "library");
        tap(home.findViewById(R.id.top_menu_library_more));
        look(home, "library-more");
        // The More tap opens a popup, and tapText looks only in the topmost window, where the
        // popup's "Settings" row is.
        tapText("Settings");
        look(openNext(home), "settings");
        back(homeScreen);
        tap(home.findViewById(R.id.top_menu_library_home));

        tap(home.findViewById(R.id.top_menu_recent_search_imageview));
        Activity search = openNext(home);
        // The search field's text box has a framework id, not an app id, so it is looked up
        // through the system resources.
        tap(search.findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android")));
        ((SearchView) search.findViewById(R.id.search_field_view)).setQuery("Tri", true);
        idle(3);
        look(search, "search-results");
        tapItem(MainHomeLibraryJobsTest.shownList(search), 0);
        look(openNext(search), "search-opens");
        back(homeScreen);

        tap(home.findViewById(R.id.top_menu_recent_create_note));
        Activity note = openNext(home);
        // The note activity is given window focus by hand before it settles.
        note.onWindowFocusChanged(true);
        idle(2);
        look(note, "note");
        tap(note.findViewById(R.id.navigation_bar_page_option));
        look(note, "note-page-options");
        tap(note.findViewById(R.id.navigation_bar_insert_option));
        look(note, "note-insert");
        // Picks the insert list's third row, and the next picture is named for the voice memo.
        tapItem(note.findViewById(R.id.insert_object_list), 2);
        look(note, "note-voice-memo");
        tap(note.findViewById(R.id.recordStartBtn));
        tap(note.findViewById(R.id.navigation_bar_page_count));
        look(note, "note-pages");
        tap(note.findViewById(R.id.note_editpage_preview_edit_btn));
        look(openNext(note), "page-view");
    }

    /** Starts the app from its launcher activity and walks the setup wizard by touch; answers the home screen. */
    static ActivityController<? extends Activity> startPastWizard() throws Exception {
        // With the choreographer paused, frames come only from frames() and idle(), so animations
        // move with the simulated clock.
        ShadowChoreographer.setPaused(true);
        Intent start = AppLauncher.launchIntent(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> homeScreen = Robolectric.buildActivity(activityClass(start), start).setup();
        idle(1);
        Activity home = homeScreen.get();
        // The home screen's first start asks for the wizard. Home is paused and stopped as Android
        // does when another activity comes on top.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        homeScreen.pause().stop();
        Activity wizard = open(next);
        // The wizard's button appears only after the wizard's own threads and animations run, so
        // the first tap waits for it.
        waitFor(wizard, R.id.btn_sw_welcome);
        look(wizard, "wizard-welcome");
        tap(wizard.findViewById(R.id.btn_sw_welcome));
        look(wizard, "wizard-cover");
        tapItem(wizard.findViewById(R.id.sw_select_cover), 0);
        tap(wizard.findViewById(R.id.btn_sw_welcome));
        look(wizard, "wizard-template");
        tap(wizard.findViewById(R.id.btn_sw_welcome));
        look(wizard, "wizard-end");
        // A fourth tap is made only when the wizard has not finished after three; after that it
        // must be finishing.
        if (!wizard.isFinishing()) {
            tap(wizard.findViewById(R.id.btn_sw_welcome));
        }
        assertTrue(wizard.isFinishing());
        // Home is restarted and resumed as when the wizard closes over it.
        homeScreen.restart().resume();
        idle(2);
        return homeScreen;
    }

    /** The screens above the home screen close and it comes back, as after the back key. */
    static void back(ActivityController<? extends Activity> homeScreen) {
        // Home stops first, then each opened screen is finished and stopped. Clearing the list
        // keeps a later back from touching them again.
        homeScreen.pause().stop();
        for (ActivityController<? extends Activity> screen : opened) {
            screen.get().finish();
            screen.pause().stop();
        }
        opened.clear();
        homeScreen.restart().resume();
        idle(1);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // An intent without a component is resolved through the package manager, and the class
        // name is written back into the intent so that later calls see it. This needs
        // resolveActivity to find a match.
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Starts the activity that the last one asked for, as Android would, and lets it settle. */
    static Activity openNext(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Up to 100 tries, each with 10 ms of real sleep and 50 ms of simulated time, so an
        // activity started from another thread or after an animation is still caught. That is at
        // most about 1 s of real time and 5 s of simulated time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(10);
            frames(50);
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertTrue(from.getClass().getSimpleName() + " started nothing", next != null);
        return open(next);
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(activityClass(intent), intent).setup();
        // Recorded so that back finishes this screen.
        opened.add(screen);
        Activity activity = screen.get();
        idle(3);
        return activity;
    }

    static void idle(int seconds) {
        // For example, idle(2) runs 2000 ms, which is 40 frames.
        frames(seconds * 1000);
    }

    /**
     * Lets the time pass with a frame every 50 ms, each window drawn as a display would, so that animations run
     * and end.
     */
    static void frames(int millis) {
        // One frame per started 50 ms: 200 ms gives 4 frames, 1 ms still gives 1, and 0 gives
        // none.
        for (int t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                // Only shown windows with a size are drawn, because a bitmap cannot be made with
                // zero width or height.
                if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                    // The drawing time stored in the root's attach info is set through reflection
                    // to the current uptime, so animations sampled while drawing see the clock
                    // that the looper advanced.
                    ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                            SystemClock.uptimeMillis());
                    // Each frame draws into a new bitmap that is then dropped; only the drawing
                    // itself matters.
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /** Lets time pass till the activity shows the view that its own threads and animations bring. */
    static View waitFor(Activity activity, int id) throws InterruptedException {
        // Up to 200 tries of 10 ms sleep plus one frame, stopping once the view exists and is
        // shown. After that it idles 1 s and returns whatever findViewById gives, which may be
        // null.
        for (int i = 0; i < 200 && (activity.findViewById(id) == null || !activity.findViewById(id).isShown()); i++) {
            Thread.sleep(10);
            frames(50);
        }
        idle(1);
        return activity.findViewById(id);
    }

    /** Touches the view's middle through its window; the view must be on the screen, not 0 px, and take the touch. */
    static void tap(View view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        View root = view.getRootView();
        int[] at = new int[2];
        // The place is in window coordinates, the same ones the root's touch events use.
        view.getLocationInWindow(at);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        assertTrue(name + " is 0 px: " + place.toShortString(), view.getWidth() > 0 && view.getHeight() > 0);
        // Only the centre must lie on the screen. For example, a 80 × 40 view at (300, 100) in a
        // 360-px-wide window has centre (340, 120), which passes even though its right edge sticks
        // out.
        assertTrue(name + " is off the screen: " + place.toShortString(), screen.contains(place.centerX(), place.centerY()));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, place.centerX(), place.centerY(), 0);
        root.dispatchTouchEvent(down);
        // Four frames between down and up let a press that the view sets after a delay take effect
        // before it is checked.
        frames(200);
        // Pressed state is read before the up event, because the up clears it.
        boolean reached = view.isPressed();
        MotionEvent up = MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, place.centerX(), place.centerY(), 0);
        root.dispatchTouchEvent(up);
        // The up is sent before failing, so the window is never left mid-gesture.
        if (!reached) {
            fail(name + " at " + place.toShortString() + " did not take the touch");
        }
        System.out.println("tap: " + name);
        idle(2);
    }

    /** Touches the row or view that shows the text in the topmost window, such as a popup menu's item. */
    static void tapText(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ArrayList<View> found = new ArrayList<>();
        // The last window in the list is taken as the topmost, such as a popup over the activity.
        windows.get(windows.size() - 1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no \"" + text + "\" in the topmost window", !found.isEmpty());
        View view = found.get(0);
        // The loop climbs to the ancestor whose parent is an AdapterView, which is the list row.
        // If there is none, the matched view itself is tapped.
        while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        tap(view.getParent() instanceof AdapterView ? view : found.get(0));
    }

    /** Touches the list's item at the position. */
    static void tapItem(View list, int position) {
        // The position is an index among the list's current child views, not an adapter position,
        // so the row must already be laid out.
        tap(((ViewGroup) list).getChildAt(position));
    }

    static String name(View view) {
        // Only ids above 0xFFFFFF are named as resources. Generated ids and View.NO_ID, which is
        // -1, print no name.
        String id = view.getId() > 0xFFFFFF ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + text;
    }

    /** With -Dshots=DIR: draws each window to DIR/NN-name-W.png and prints its views' sizes and places. */
    static void look(Activity activity, String screen) throws Exception {
        String dir = System.getProperty("shots");
        // Without -Dshots, nothing is drawn or printed and the counter does not advance.
        if (dir == null) {
            return;
        }
        shot++;
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Starts at this activity's window, or at 0 if it is not listed, so popups and dialogs
        // shown over it are included.
        for (int w = Math.max(0, windows.indexOf(activity.getWindow().getDecorView())); w < windows.size(); w++) {
            View root = windows.get(w);
            // Windows of other activities, which are base application windows, are skipped.
            boolean otherActivity = root != activity.getWindow().getDecorView() && ((WindowManager.LayoutParams)
                    root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (otherActivity || !root.isShown() || root.getWidth() == 0) {
                continue;
            }
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // For example, the third look at "library-more" writing window 2 makes
            // "03-library-more-2.png".
            File file = new File(dir, String.format("%02d-%s-%d.png", shot, screen, w));
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== " + file.getName() + " " + root.getWidth() + "x" + root.getHeight());
            dump(root, root, 0);
        }
    }

    private static void dump(View root, View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // ZERO marks a view with no width or height. OFF marks one that lies wholly outside the
        // window: a view at x 400 in a 360-px-wide window, or one whose right edge sits at or left
        // of 0.
        String fault = view.getWidth() == 0 || view.getHeight() == 0 ? " ZERO"
                : at[0] >= root.getWidth() || at[1] >= root.getHeight() || at[0] + view.getWidth() <= 0
                        || at[1] + view.getHeight() <= 0 ? " OFF" : "";
        System.out.println("  ".repeat(depth) + name(view) + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x"
                + view.getHeight() + "]" + fault);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(root, group.getChildAt(i), depth + 1);
            }
        }
    }
}
