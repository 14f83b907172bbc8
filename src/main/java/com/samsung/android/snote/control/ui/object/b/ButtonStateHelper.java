package com.samsung.android.snote.control.ui.object.b;

import android.app.Activity;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Keeps the buttons an activity registers enabled only while the activity is not finishing, so a
 * second tap during close does nothing. release drops the buttons.
 */
public class ButtonStateHelper {
    private final Activity activity;
    private final ArrayList<Button> buttons = new ArrayList<>();

    public ButtonStateHelper(Activity activity) {
        this.activity = activity;
    }

    public void registerButton(Button button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
            button.setEnabled(!activity.isFinishing());
        }
    }

    public void release() {
        for (Button button : buttons) {
            button.setEnabled(false);
        }
        buttons.clear();
    }
}
