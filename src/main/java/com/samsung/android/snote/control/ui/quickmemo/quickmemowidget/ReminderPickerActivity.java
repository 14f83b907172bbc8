/*
 * Shows a reminder date-and-time picker as a title-less, content-sized window at the bottom of the
 * screen, and closes it when the user touches outside it. The layout has three modes: mode 1 shows
 * the date and time pickers together with Cancel and Set; mode 2 shows only the date picker with
 * Next; mode 3 shows only the time picker with Previous and Set. onResume picks mode 2 on tablets
 * or in multi-window and mode 1 otherwise. Orientation and keyboard changes adjust margins and the
 * scroll view's visibility. Picker values are saved and restored across recreation through the
 * instance-state Bundle.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.a.DateTimePicker;
import com.samsung.android.snote.a.DeviceApiLevel;
import com.samsung.android.snote.a.PickerChangeListener;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.control.ui.object.b.ButtonStateHelper;
import com.samsung.android.snote.library.utils.DeviceUtils;

import java.text.Format;
import java.util.Calendar;

public class ReminderPickerActivity extends PermissionActivity {
    private final Context context = null;
    /**
     * Set to the current time in onCreate; updateDateTimeText later overwrites its date fields.
     */
    private Calendar calendar = null;
    DateTimePicker dateTimePicker = null;
    private Button cancelButton = null;
    private Button setButton = null;
    private TextView dateTimeTextView = null;
    ScrollView datePickerScrollView = null;
    /**
     * Today's date and time, read from calendar in onCreate and used for the title text and the
     * start of the allowed date range.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int hour = 0;
    private int minute = 0;
    /**
     * Display density; dp values are multiplied by it to get pixel margins.
     */
    private float density;
    private BroadcastReceiver finishReceiver = null;
    private boolean inMultiWindowMode = false;
    /**
     * 1 is both pickers, 2 is date only, 3 is time only; see updateLayoutState.
     */
    private int layoutMode = 1;
    /**
     * The listeners are created once and set again whenever updateLayoutState returns to mode 1 or
     * 3, replacing the Next or Previous listeners.
     */
    private PickerChangeListener dateChangeListener = new DateChangeListener(this);
    private final View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private final View.OnClickListener setClickListener = new SetClickListener(this);
    private ButtonStateHelper buttonStateHelper = null;

    /**
     * Static, package-visible entry to the private updateLayoutState, so same-package code holding
     * the activity can switch modes.
     */
    static void switchLayoutState(ReminderPickerActivity activity, int layoutMode) {
        activity.updateLayoutState(layoutMode);
    }

    // Adjusts the picker layout when the soft keyboard is shown or hidden.
    static void handleKeyboardVisibility(ReminderPickerActivity activity, boolean keyboardShown) {
        // These scroll view params are not modified here; they are set back unchanged at the end.
        LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) activity.datePickerScrollView.getLayoutParams();
        LinearLayout pickerLayout = (LinearLayout) activity.findViewById(R.id.reminder_picker_layout);
        FrameLayout.LayoutParams reminderPickerParams = (FrameLayout.LayoutParams) pickerLayout.getLayoutParams();
        // In portrait, the date scroll view is hidden while the keyboard is up. In landscape it
        // always stays visible and only the bottom margin changes.
        if (activity.datePickerScrollView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (keyboardShown) {
                activity.datePickerScrollView.setVisibility(View.GONE);
                reminderPickerParams.bottomMargin = (int) activity.getResources().getDimension(R.dimen.reminder_bottom_keyboard_margin);
                activity.datePickerScrollView.setVerticalScrollBarEnabled(false);
                // Gives the time picker its 28dp top and 30dp bottom margins, as the
                // enabled-portrait branch of updateOrientationLayout does.
                activity.applyKeyboardMargin();
            } else {
                activity.datePickerScrollView.setVisibility(View.VISIBLE);
                reminderPickerParams.bottomMargin = 0;
            }
        } else {
            if (keyboardShown) {
                reminderPickerParams.bottomMargin = (int) activity.getResources().getDimension(R.dimen.reminder_bottom_keyboard_margin_land);
                activity.applyKeyboardMargin();
            } else {
                reminderPickerParams.bottomMargin = 0;
            }
            activity.datePickerScrollView.setVisibility(View.VISIBLE);
        }
        pickerLayout.setLayoutParams(reminderPickerParams);
        activity.datePickerScrollView.setLayoutParams(scrollViewParams);
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        requestWindowFeature(1);
        // -2 is WRAP_CONTENT for both width and height, so the window is only as large as the
        // picker.
        getWindow().setLayout(-2, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH also delivers ACTION_OUTSIDE to onTouchEvent, which closes the
        // picker.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        if (Build.VERSION.SDK_INT > 23) {
            setContentView(R.layout.reminder_date_time_picker_dialog_sep);
        } else {
            setContentView(R.layout.reminder_date_time_picker_dialog);
        }
        this.calendar = Calendar.getInstance();
        this.datePickerScrollView = (ScrollView) findViewById(R.id.date_picker_scrollview);
        this.density = getResources().getDisplayMetrics().density;
        // The wrapper is built from both picker views; the listener is attached only when its
        // available flag is set.
        this.dateTimePicker = new DateTimePicker(findViewById(R.id.datePicker), findViewById(R.id.timePicker));
        if (this.dateTimePicker.available) {
            this.dateTimePicker.changeListener = this.dateChangeListener;
        }
        this.dateTimePicker.setEnabled(false);
        this.dateTimeTextView = (TextView) findViewById(R.id.picker_textview);
        // Must come after the scroll view, picker and text view lookups, since
        // updateOrientationLayout uses all three.
        updateOrientationLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.cancelButton = (Button) findViewById(R.id.reminder_cancel);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
        this.setButton = (Button) findViewById(R.id.reminder_set);
        this.setButton.setOnClickListener(this.setClickListener);
        this.buttonStateHelper = new ButtonStateHelper(this);
        this.buttonStateHelper.registerButton(this.cancelButton);
        this.buttonStateHelper.registerButton(this.setButton);
        this.dateTimePicker.setEnabled(false);
        // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based), DAY_OF_MONTH,
        // HOUR_OF_DAY and MINUTE.
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2);
        this.day = this.calendar.get(5);
        this.hour = this.calendar.get(11);
        this.minute = this.calendar.get(12);
        updateDateTimeText(this.year, this.month, this.day, this.hour, this.minute);
        // Time.set takes (monthDay, month, year). The range therefore runs from today to the same
        // day one year later, as millis from normalize(true).
        Time timeStart = new Time();
        timeStart.set(this.day, this.month, this.year);
        Time timeEnd = new Time();
        timeEnd.set(this.day, this.month, this.year + 1);
        DateTimePicker picker = this.dateTimePicker;
        long minDate = timeStart.normalize(true);
        long maxDate = timeEnd.normalize(true);
        // Limit the selectable range to one year from today
        if (picker.available) {
            picker.setDate(this.year, this.month, this.day);
            if (picker.available) {
                // The new and legacy pickers keep the date picker in different wrapper fields. If
                // neither API check passes, no min or max date is set.
                if (DeviceApiLevel.useNewPicker()) {
                    picker.datePickerWrapper.datePicker.setMinDate(minDate);
                    picker.datePickerWrapper.datePicker.setMaxDate(maxDate);
                } else if (DeviceApiLevel.useLegacyPicker()) {
                    picker.timePickerWrapper.datePicker.setMinDate(minDate);
                    picker.timePickerWrapper.datePicker.setMaxDate(maxDate);
                }
            }
        }
        // Follows the system 12/24-hour setting.
        if (DateFormat.is24HourFormat(this)) {
            this.dateTimePicker.set24HourView(Boolean.TRUE);
        } else {
            this.dateTimePicker.set24HourView(Boolean.FALSE);
        }
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it.
        if (this.finishReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.reminderpicker.FINISH");
            this.finishReceiver = new FinishReceiver(this);
            registerReceiver(this.finishReceiver, intentFilter);
        }
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE arrives only because of FLAG_WATCH_OUTSIDE_TOUCH, set in onCreate. The
        // popup hide animation is applied right after finish.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            overridePendingTransition(R.anim.insert_fragment_popupwindow_animation_show, R.anim.insert_fragment_popupwindow_animation_hide);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds the title "date, time". The date comes from the shared calendar with its year, month
     * and day replaced. The time comes from a fresh Calendar with hour and minute set, formatted
     * in the locale's time format. Does nothing if the text view is not yet found.
     */
    protected final void updateDateTimeText(int nYear, int nMonth, int nDay, int nHour, int nMinute) {
        if (this.dateTimeTextView != null) {
            this.calendar.set(1, nYear);
            this.calendar.set(2, nMonth);
            this.calendar.set(5, nDay);
            String title = DateUtils.formatDateTime(this.context, this.calendar.getTimeInMillis(), 98326);
            Calendar calInTime = Calendar.getInstance();
            calInTime.set(11, nHour);
            calInTime.set(12, nMinute);
            Format timeFormat = DateFormat.getTimeFormat(this);
            title = title + ", " + timeFormat.format(calInTime.getTime());
            this.dateTimeTextView.setText(title);
        }
    }

    @Override // com.samsung.android.snote.control.ui.commom.PermissionActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        // isInMultiWindowMode exists only from API 24. On older devices the flag stays false, so
        // only the tablet check decides.
        if (Build.VERSION.SDK_INT > 23) {
            this.inMultiWindowMode = isInMultiWindowMode();
        }
        // For example, a phone not in multi-window gets mode 1 with both pickers; a tablet gets
        // mode 2 and steps through date, then time.
        this.layoutMode = DeviceUtils.isTablet(this) || this.inMultiWindowMode ? 2 : 1;
        updateLayoutState(this.layoutMode);
    }

    /**
     * Changes visibility only when it differs from the current state; a null view is ignored.
     */
    private static void setViewVisibility(View view, boolean isVisible) {
        if (view != null) {
            int viewState = isVisible ? View.VISIBLE : View.GONE;
            if (view.getVisibility() != viewState) {
                view.setVisibility(viewState);
            }
        }
    }

    private void updateLayoutState(int layoutMode) {
        // Both picker views are needed in every mode, so nothing changes if either is missing.
        if (this.dateTimePicker.getDatePickerView() == null || this.dateTimePicker.getTimePickerView() == null) {
            return;
        }
        switch (layoutMode) {
            case 1:
                setViewVisibility(this.dateTimePicker.getDatePickerView(), true);
                setViewVisibility(this.dateTimePicker.getTimePickerView(), true);
                this.dateTimePicker.getDatePickerView().setAlpha(1.0f);
                this.dateTimePicker.getTimePickerView().setAlpha(1.0f);
                this.setButton.setText(R.string.string_set);
                this.setButton.setOnClickListener(this.setClickListener);
                this.cancelButton.setText(R.string.cancel);
                this.cancelButton.setOnClickListener(this.cancelClickListener);
                return;
            // Date step: the time picker is hidden and, outside multi-window, faded out over 500
            // ms while the date picker fades in.
            case 2:
                setViewVisibility(this.dateTimePicker.getTimePickerView(), false);
                setViewVisibility(this.dateTimePicker.getDatePickerView(), true);
                if (!this.inMultiWindowMode) {
                    this.dateTimePicker.getDatePickerView().animate().alpha(1.0f).setDuration(500L);
                    this.dateTimePicker.getTimePickerView().animate().alpha(0.0f).setDuration(500L);
                }
                // In multi-window, the date picker is given full width, wrapped height and a 15dp
                // top margin, e.g. 30 px at density 2.0.
                if (this.inMultiWindowMode) {
                    FrameLayout.LayoutParams timePickerParam = new FrameLayout.LayoutParams(-1, -2);
                    timePickerParam.setMargins(0, (int) (this.density * 15.0f), 0, 0);
                    this.dateTimePicker.getDatePickerView().setLayoutParams(timePickerParam);
                }
                this.setButton.setText(R.string.string_next);
                // A new NextClickListener is created on each switch into mode 2, replacing the Set
                // listener on the same button.
                this.setButton.setOnClickListener(new NextClickListener(this));
                this.cancelButton.setText(R.string.cancel);
                this.cancelButton.setOnClickListener(this.cancelClickListener);
                return;
            // Time step: the time picker gets a fixed width from resources, 12dp side margins and
            // 60dp vertical margins (35dp in multi-window). At density 3.0 that is 36 px sides and
            // 180 px (105 px) top and bottom.
            case 3:
                LinearLayout.LayoutParams timePickerParam2 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.time_picker_width_portrait), -2);
                float f = this.inMultiWindowMode ? 35.0f : 60.0f;
                timePickerParam2.setMargins((int) (12.0f * this.density), (int) (this.density * f), (int) (12.0f * this.density), (int) (this.density * f));
                this.dateTimePicker.getTimePickerView().setLayoutParams(timePickerParam2);
                setViewVisibility(this.dateTimePicker.getDatePickerView(), false);
                setViewVisibility(this.dateTimePicker.getTimePickerView(), true);
                if (!this.inMultiWindowMode) {
                    this.dateTimePicker.getDatePickerView().animate().alpha(0.0f).setDuration(500L);
                    this.dateTimePicker.getTimePickerView().animate().alpha(1.0f).setDuration(500L);
                }
                this.setButton.setText(R.string.string_set);
                this.setButton.setOnClickListener(this.setClickListener);
                this.cancelButton.setText(R.string.string_previous);
                // Cancel becomes Previous here; returning to mode 1 or 2 sets the cancel listener
                // again.
                this.cancelButton.setOnClickListener(new PreviousClickListener(this));
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are read from the picker widgets, not from the year to minute fields, so they
        // reflect what the user chose.
        outState.putInt("year", this.dateTimePicker.getYear());
        outState.putInt("month", this.dateTimePicker.getMonth());
        outState.putInt("day", this.dateTimePicker.getDay());
        outState.putInt("hour", this.dateTimePicker.getHour());
        outState.putInt("minute", this.dateTimePicker.getMinute());
        DateTimePicker picker = this.dateTimePicker;
        // The 24-hour flag is read from the time picker only when the new-picker check fails and
        // the legacy check passes; in every other case false is stored.
        outState.putBoolean("is24hour", picker.available && !DeviceApiLevel.useNewPicker() && DeviceApiLevel.useLegacyPicker()
                ? picker.timePickerWrapper.timePicker.is24HourView() : false);
    }

    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // The date is set first; the saved 24-hour mode is applied before hour and minute so those
        // are set in the restored format.
        this.dateTimePicker.setDate(year, month, day);
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        this.dateTimePicker.set24HourView(Boolean.valueOf(savedInstanceState.getBoolean("is24hour")));
        DateTimePicker picker = this.dateTimePicker;
        if (picker.available) {
            // The new API uses setHour and setMinute on the date wrapper's time picker; the legacy
            // API uses setCurrentHour and setCurrentMinute on the time wrapper.
            if (DeviceApiLevel.useNewPicker()) {
                picker.datePickerWrapper.timePicker.setHour(hour);
            } else if (DeviceApiLevel.useLegacyPicker()) {
                picker.timePickerWrapper.timePicker.setCurrentHour(hour);
            }
        }
        if (picker.available) {
            if (DeviceApiLevel.useNewPicker()) {
                picker.datePickerWrapper.timePicker.setMinute(minute);
            } else if (DeviceApiLevel.useLegacyPicker()) {
                picker.timePickerWrapper.timePicker.setCurrentMinute(minute);
            }
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering prevents a second unregister.
        if (this.finishReceiver != null) {
            unregisterReceiver(this.finishReceiver);
            this.finishReceiver = null;
        }
        if (this.buttonStateHelper != null) {
            this.buttonStateHelper.release();
        }
    }

    /**
     * Landscape lays the pickers side by side with the scroll view visible and no bottom margin.
     * Portrait stacks them vertically. Heights and margins come from dimension resources, plus dp
     * values scaled by density.
     */
    private void updateOrientationLayout(boolean isLandscape) {
        LinearLayout.LayoutParams timePickerParams;
        LinearLayout tmpLayout = (LinearLayout) findViewById(R.id.picker_layout);
        LinearLayout pickerLayout = (LinearLayout) findViewById(R.id.reminder_picker_layout);
        FrameLayout.LayoutParams reminderPickerParams = (FrameLayout.LayoutParams) pickerLayout.getLayoutParams();
        if (isLandscape) {
            reminderPickerParams.bottomMargin = 0;
            this.datePickerScrollView.setVisibility(View.VISIBLE);
            pickerLayout.getLayoutParams().height = -2;
            pickerLayout.requestLayout();
            // Orientation 0 is LinearLayout.HORIZONTAL; 1, used below, is VERTICAL.
            tmpLayout.setOrientation(0);
            FrameLayout.LayoutParams datePickerParams = new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.date_picker_height_landscape));
            timePickerParams = new LinearLayout.LayoutParams(-2, getResources().getDimensionPixelSize(R.dimen.time_picker_height_landscape));
            timePickerParams.setMargins(0, (int) (48.0f * this.density), 0, getResources().getDimensionPixelSize(R.dimen.time_picker_margin_bottom_landscape));
            this.dateTimePicker.getDatePickerView().setLayoutParams(datePickerParams);
            this.dateTimePicker.getTimePickerView().setLayoutParams(timePickerParams);
            this.dateTimeTextView.setHeight(getResources().getDimensionPixelSize(R.dimen.scheduled_message_title_height_landscape));
        } else {
            // On a phone in portrait with the picker enabled, the date scroll view is hidden and
            // the keyboard bottom margin is used. Tablets always keep it visible.
            if (this.dateTimePicker.isEnabled() && !DeviceUtils.isTablet(this)) {
                this.datePickerScrollView.setVisibility(View.GONE);
                reminderPickerParams.bottomMargin = (int) getResources().getDimension(R.dimen.reminder_bottom_keyboard_margin);
            } else {
                reminderPickerParams.bottomMargin = 0;
                this.datePickerScrollView.setVisibility(View.VISIBLE);
            }
            tmpLayout.setOrientation(1);
            FrameLayout.LayoutParams datePickerParams2 = new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.date_picker_height_portrait));
            LinearLayout.LayoutParams timePickerParams2 = new LinearLayout.LayoutParams(-1, -2);
            // Margins of 28dp above and 30dp below are added only when the picker is enabled, e.g.
            // 56 and 60 px at density 2.0; otherwise the time picker has none.
            if (this.dateTimePicker.isEnabled()) {
                timePickerParams2.setMargins(0, (int) (28.0f * this.density), 0, (int) (30.0f * this.density));
                timePickerParams = timePickerParams2;
            } else {
                timePickerParams = timePickerParams2;
            }
            this.dateTimePicker.getDatePickerView().setLayoutParams(datePickerParams2);
            this.dateTimePicker.getTimePickerView().setLayoutParams(timePickerParams);
            this.dateTimeTextView.setHeight(getResources().getDimensionPixelSize(R.dimen.scheduled_message_title_height_portrait));
        }
    }

    @Override // com.samsung.android.snote.control.ui.commom.PermissionActivity
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Entering multi-window shows mode 2. Leaving it always shows mode 1 here, without the
        // tablet check that onResume uses.
        this.inMultiWindowMode = isInMultiWindowMode;
        if (isInMultiWindowMode) {
            updateLayoutState(2);
        } else {
            updateLayoutState(1);
        }
    }

    @Override // android.app.Activity, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // In multi-window the orientation layout is not reapplied, so the parameters set by
        // updateLayoutState stay in place.
        if (!this.inMultiWindowMode) {
            updateOrientationLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Static and unconditional: every call returns true.
     */
    public static boolean isEnabled() {
        return true;
    }

    final void applyKeyboardMargin() {
        // Has an effect only outside landscape and only when the time picker view exists. It edits
        // the view's existing LinearLayout params in place and sets them again so the new margins
        // are laid out.
        int orientation = this.datePickerScrollView.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && this.dateTimePicker.getTimePickerView() != null) {
            LinearLayout.LayoutParams timePickerParams = (LinearLayout.LayoutParams) this.dateTimePicker.getTimePickerView().getLayoutParams();
            timePickerParams.setMargins(0, (int) (28.0f * this.density), 0, (int) (30.0f * this.density));
            this.dateTimePicker.getTimePickerView().setLayoutParams(timePickerParams);
        }
    }
}
