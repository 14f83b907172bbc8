/*
 * Checks the voice tag delete confirmation when no container control is open. A dynamic proxy
 * implementing VoiceMemoCallback records the argument of each deleteVoice call. The delete
 * listener's positive button is clicked, and the test expects exactly one delete plus the
 * "deleted" toast.
 */
package com.samsung.android.snote.control.ui.object.popup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The object popup's voice tag dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ObjectPopupMenuTest {

    @Test
    public void voiceTagDeleteWithNoControlOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh ObjectManager and ClipboardHelper mean no control is open when the listener
        // runs.
        ObjectPopupMenu popup = new ObjectPopupMenu(activity, new ObjectManager(), new ClipboardHelper(), null, null);
        List<Object> deleted = new ArrayList<>();
        // The handler returns null for every method, which works for void methods but would throw
        // for one that returns a primitive.
        popup.voicePlayer = (VoiceMemoCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { VoiceMemoCallback.class }, (proxy, method, args) -> {
                    if (method.getName().equals("deleteVoice")) deleted.add(args[0]);
                    return null;
                });

        // No container control is open, as after the popup released its controls.
        new DeleteClickListener(popup).onClick(null, DialogInterface.BUTTON_POSITIVE);

        // Exactly one call, so a listener that deleted twice or not at all fails here.
        assertEquals(1, deleted.size());
        // The toast text must match the string resource, as ShadowToast recorded it.
        assertEquals(activity.getString(R.string.string_deleted), ShadowToast.getTextOfLatestToast());
    }
}
