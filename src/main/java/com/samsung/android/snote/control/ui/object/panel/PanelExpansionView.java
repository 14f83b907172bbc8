/*
 * Builds and drives the floating context panel for formula images, tables, voice tags, date and
 * schedule containers and date/time text fields, on top of PanelBaseView. createPanel asks the
 * PanelGenerator for a container or text panel and registers it with the shared mPanelManager,
 * then createMenu fills that panel's contextual menu and routes taps back to
 * onSelectedContextMenu. Menu choices open date and time pickers, a transform list or the
 * voice-tag rename and delete dialogs, and their results are written back through mPanelManager or
 * mObjectManager. The voice-tag dialogs and their EditText are built once in the constructor and
 * reused until onDestroyPanel clears them, so setVoiceMemoInterface must be called before any
 * voice-tag menu is built.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.panel.PanelContainer;
import com.samsung.android.snote.control.core.object.panel.PanelGenerator;
import com.samsung.android.snote.control.core.object.panel.PanelManager;
import com.samsung.android.snote.control.core.object.panel.PanelText;
import com.samsung.android.snote.control.core.recognition.InputLanguageManager;
import com.samsung.android.snote.control.core.recognition.RecognitionControl;
import com.samsung.android.snote.control.ui.object.listpopup.ListpopupAdapter;
import com.samsung.android.snote.control.ui.object.listpopup.ListpopupItem;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;
import com.samsung.android.snote.control.ui.recognition.LanguageDropdown;
import com.samsung.android.snote.control.ui.recognition.RecognitionFormula;
import com.samsung.android.snote.view.object.panel.property.ObjectDatePickerDialog;
import com.samsung.android.snote.view.voicememo.VoiceMemoInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PanelExpansionView extends PanelBaseView {

	/**
	 * Chosen per object type in createMenu before a date picker can open; true makes onDateSet use
	 * long month and weekday names, false short ones.
	 */
	private boolean mMonthLong = false;

    private AlertDialog mVoiceRenameDialog;

    private AlertDialog mVoiceDeleteDialog;

    /**
     * Holds the transform list dialog from createTransformintoPopup, so the help-mode helpers can
     * dismiss it or read its views later.
     */
    private AlertDialog mListPopupDialog;

    private VoiceMemoInterface mVoiceMemoInterface;

    /**
     * Upper bound enforced by textWatcher on the rename field; longer input is cut back to this
     * many characters.
     */
    public static final int RENAME_MAX_LENGTH = 23;

    /**
     * Created lazily on the first overlong input and then reused, so repeated overflow shows one
     * Toast instead of stacking new ones.
     */
    private Toast voiceTagMaximumCharToast;

    /**
     * Shared by the rename dialog, textWatcher and showIme; it carries filterSpace and textWatcher
     * from construction onward.
     */
    private EditText mVoiceTagEditText;

    public PanelExpansionView(Activity activity, Object objectManager) {
        super(activity, objectManager);
        // Both voice-tag dialogs exist from here on, so closeVoiceTagDialog and deleteVoiceTag can
        // be called at any time before onDestroyPanel.
        createVoiceTagRenameDialog();
    }

    @Override
    protected int expansionProperty(ObjectType objectType) {
        // Formula images return the bits 0x11 and 0x20 combined, tables return bit 1 and every
        // other type returns zero.
        int property = 0;
        switch(objectType) {
            case TYPE_IMAGE_FORMULAR:
                property = 0x11 | 0x20;
                break;
            case TYPE_CONTAINER_TABLE:
                property |= 1;
                break;
            default:
                break;
        }

        return property;
    }

    @Override
    public void onClosePanel() {
        super.onClosePanel();
        // Dismisses any open voice-tag rename or delete dialog so none outlives the panel it
        // edits.
        closeVoiceTagDialog();
    }

    private void addRevertFormularMenu() {
        mPanelManager.setContextualTransformName(R.string.string_restore,
                getString(R.string.string_restore), getDrawable(R.drawable.quick_popup_icon_restore),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addSetDateMenu() {
        mPanelManager.setContextualCustomName(R.string.string_set_date,
                getString(R.string.string_set_date), getDrawable(R.drawable.quick_popup_icon_date),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addSetStartTimeMenu() {
        mPanelManager.setContextualCustomName(R.string.string_set_start_time,
                getString(R.string.string_set_start_time), getDrawable(R.drawable.quick_popup_icon_time),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void addSetEndTimeMenu() {
        mPanelManager.setContextualCustomName(R.string.string_set_end_time,
                getString(R.string.string_set_end_time), getDrawable(R.drawable.quick_popup_icon_time)
                , getDrawable(R.drawable.snote_popup_option_btn_center_normal)
                , getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    @Override
    protected boolean createPanel(ArrayList<ObjectType> objectTypeList, ArrayList<Rect> rectList,
            PanelGenerator panelGenerator) {
        // Only the first type in the list picks the branch; true is returned when the generator
        // gives back no panel, and other types are delegated to the base class.
        boolean isNull = false;

        switch(objectTypeList.get(0)) {
            case TYPE_IMAGE_FORMULAR:
                // Formula images, voice tags, tables, dates and schedules all get a
                // PanelContainer, which createMenu later binds to the contextual menu.
                mPanelContainer = (PanelContainer)panelGenerator.onCreatePanel(objectTypeList,
                        rectList, mPanelManager, mObjectManager);
                if(mPanelContainer == null) {
                    isNull = true;
                    break;
                }
                mPanelManager.setContainerPanel(mPanelContainer);
                break;
            case TYPE_CONTAINER_VOICETAG:
            case TYPE_CONTAINER_TABLE:
            case TYPE_CONTAINER_DATE:
                mPanelContainer = (PanelContainer)panelGenerator.onCreatePanel(objectTypeList,
                        rectList, mPanelManager, mObjectManager);
                if(mPanelContainer == null) {
                    isNull = true;
                    break;
                }
                mPanelManager.setContainerPanel(mPanelContainer);
                break;
            case TYPE_CONTAINER_SCHEDULE:
            case TYPE_CONTAINER_SCHEDULE_DAY:
            case TYPE_CONTAINER_SCHEDULE_CALENDAR:
                mPanelContainer = (PanelContainer)panelGenerator.onCreatePanel(objectTypeList,
                        rectList, mPanelManager, mObjectManager);
                if(mPanelContainer == null) {
                    isNull = true;
                    break;
                }
                mPanelManager.setContainerPanel(mPanelContainer);
                break;
            case TYPE_TEXT_DATEPICKER:
            case TYPE_TEXT_ENDTIMEPICKER:
            case TYPE_TEXT_STARTTIMEPICKER:
                // Date, start-time and end-time fields get a PanelText instead, and
                // createTimePicker later reads its object's "Type" from mPanelText.
                mPanelText = (PanelText)panelGenerator.onCreatePanel(objectTypeList, rectList,
                        mPanelManager, mObjectManager);
                if(mPanelText == null) {
                    isNull = true;
                    break;
                }
                mPanelManager.setTextPanel(mPanelText);
                break;
            case TYPE_TEXT_ACCOUNT:
                mPanelText = (PanelText)panelGenerator.onCreatePanel(objectTypeList, rectList,
                        mPanelManager, mObjectManager);
                if(mPanelText == null) {
                    isNull = true;
                    break;
                }
                mPanelManager.setTextPanel(mPanelText);
                break;
            default:
                isNull = super.createPanel(objectTypeList, rectList, panelGenerator);
        }

        return isNull;
    }

    @Override
    protected void createMenu(ArrayList<ObjectType> objectType) {
        // The base menu is always built first; this class adds type-specific entries only when
        // exactly one object is selected.
        super.createMenu(objectType);
        if(objectType.size() > 1) {
            return;
        }

        switch(objectType.get(0)) {
            case TYPE_IMAGE_FORMULAR:
                addSettingMenu();
                addRevertFormularMenu();
                addBaseMenu();
                mPanelManager.setContextualMenu(mPanelContainer);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_CONTAINER_VOICETAG:
                addSettingMenu();
                addVoiceTagMenu();
                mPanelManager.setContextualMenu(mPanelContainer);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_CONTAINER_TABLE:
                addBaseMenu();
                addRevertFormularMenu();
                addSettingMenu();
                mPanelManager.setContextualMenu(mPanelContainer);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_CONTAINER_DATE:
                // Regular date containers and date text fields use short names, while both
                // schedule types set long names before the picker can be opened.
                mMonthLong = false;
                addSettingMenu();
                addSetDateMenu();
                addBaseMenu();
                mPanelManager.setContextualMenu(mPanelContainer);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_CONTAINER_SCHEDULE:
            case TYPE_CONTAINER_SCHEDULE_DAY:
                mMonthLong = true;
                addSetDateMenu();
                addBaseMenu();	
                mPanelManager.setContextualMenu(mPanelContainer);		
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_TEXT_DATEPICKER:
                mMonthLong = false;
                addSettingMenu();
                addSetDateMenu();
                addBaseMenu();
                // Text-based types bind the menu to mPanelText, container types bind it to
                // mPanelContainer, matching what createPanel filled in.
                mPanelManager.setContextualMenu(mPanelText);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_TEXT_ENDTIMEPICKER:
                addSettingMenu();
                addSetEndTimeMenu();
                addBaseMenu();
                mPanelManager.setContextualMenu(mPanelText);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            case TYPE_TEXT_STARTTIMEPICKER:
                addSettingMenu();
                addSetStartTimeMenu();
                addBaseMenu();
                mPanelManager.setContextualMenu(mPanelText);
                mPanelManager.setOnSelectedContextMenu(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedContextMenu(int contextMenuId, boolean isAllShape, ArrayList<String> voiceTagName, ArrayList<Integer> tagTime) {
        // The voice-tag lists are withheld from the base handler; this class alone removes voice
        // tags, so the recordings are not removed twice.
        super.onSelectedContextMenu(contextMenuId, isAllShape, null, null);
        switch(contextMenuId) {
            case R.string.string_delete :
            case R.string.string_cut :
                if(voiceTagName != null) {
                    // The two lists are read at the same index, so tagTime must be at least as
                    // long as voiceTagName for every pair to be removed.
                    for (int i = 0; i < voiceTagName.size(); i++) {
                    	mVoiceMemoInterface.removeVoiceTag(voiceTagName.get(i), tagTime.get(i));
					}
                }
                break;
            case R.string.string_voicetag_delete :
                deleteVoiceTag();
                break;
            case R.string.string_rename :
                selectedVoiceRenameMenu();
                break;
            case R.string.string_set_date :
                // Set date opens a full date picker, while set month passes true so
                // ObjectDatePickerDialog is built in its month-only mode.
                createDatePicker(false);
                break;
            case R.string.string_set_start_time :
            case R.string.string_set_end_time :
                createTimePicker();
                break;
            case R.string.string_play_voice :
                playVoiceTag();
                break;
            case R.string.string_transform_into :
                createTransformintoPopup();
                break;
            case R.string.string_set_month:
                createDatePicker(true);
                break;
            case R.string.string_set_time:
                createTimePicker();
                break;
            case R.string.string_restore:
                mObjectManager.revertFormular();
                break;
            default :
                break;
        }
    }

    private SimpleDateFormat getDateFormat(SimpleDateFormat simpleDateFormat) {
        // Chooses the output pattern from how the system date pattern starts: month-first,
        // day-first, or year-first, and any other start falls back to the yyMMdd resource.
        String sDateFormatPattern = simpleDateFormat.toPattern();

        String mDatePattern = mActivity.getResources().getString(R.string.yyMMdd);

        // For example, a system pattern of "dd/MM/yyyy" starts with "dd", so the ddMMyy resource
        // string is used as the new pattern.
        if (sDateFormatPattern.startsWith("MM")) {
            mDatePattern = mActivity.getResources().getString(R.string.MMddyy);
        } else if (sDateFormatPattern.startsWith("dd")) {
            mDatePattern = mActivity.getResources().getString(R.string.ddMMyy);
        } else if (sDateFormatPattern.startsWith("yyyy")) {
            mDatePattern = mActivity.getResources().getString(R.string.yyMMdd);
        }
        return new SimpleDateFormat(mDatePattern);
    }

    private void createDatePicker(final boolean monthOnly) {
        // Starts from now; a stored date of 0 is treated as unset, so the picker opens on today.
        Calendar c = Calendar.getInstance();
        long date = mPanelManager.getDate();
        if (date != 0) {
            c.setTimeInMillis(date);
        }

        final int day_of_month = c.get(Calendar.DAY_OF_MONTH);
        final int month_of_year = c.get(Calendar.MONTH);
        final int year = c.get(Calendar.YEAR);

        // The picker reports back through onDateSet, which builds all the display strings and
        // hands them to mPanelManager.setDate in one call.
        ObjectDatePickerDialog mObjDatepickerDialog = new ObjectDatePickerDialog(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                Locale locale = mActivity.getResources().getConfiguration().locale;
                // Only year, month and day are replaced, so the current time of day is kept and
                // ends up in dateTimeStamp.
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.set(year, month, day);   // Data set date
                Date selectedDate = calendar.getTime();
                DateFormat df = DateFormat.getDateInstance();
                String fmtDate;
                // On these models the system short date pattern is rewritten by getDateFormat;
                // elsewhere the default DateFormat of the JVM locale is used.
                if (Common.IsChineseModel() || Common.IsHKTWModel()) {
                    SimpleDateFormat simpleDateFormat = (SimpleDateFormat)android.text.format.DateFormat.getDateFormat(mActivity.getApplicationContext());
                    fmtDate = getDateFormat(simpleDateFormat).format(selectedDate);
                } else {
                    fmtDate = df.format(selectedDate);
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(selectedDate);
                String yearStr = Integer.toString(cal.get(Calendar.YEAR));
                String monthStr;
                if (mMonthLong) {
                    monthStr = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
                } else {
                    monthStr = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale);
                }
                String dayStr = Integer.toString(cal.get(Calendar.DATE));

                int dayOfWeekValue = cal.get(Calendar.DAY_OF_WEEK);
                String dayOfWeekStr;
                if (mMonthLong) {
                    dayOfWeekStr = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
                } else {
                    // In short mode the long weekday name is kept when it is three characters or
                    // fewer; for example "Monday" has six, so the short form "Mon" is used
                    // instead.
                    dayOfWeekStr = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
                    if (dayOfWeekStr.length() > 3) {
                        dayOfWeekStr = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
                    }
                }

                long dateTimeStamp = cal.getTimeInMillis();


                mPanelManager.setDate(yearStr, monthStr, dayStr, dayOfWeekStr, dayOfWeekValue, fmtDate, dateTimeStamp);
            }
        }, year, month_of_year, day_of_month, monthOnly);

        // Closing the picker, whether by setting a date or cancelling, always closes the panel
        // too.
        mObjDatepickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mPanelManager.closePanel();
            }
        });

        mObjDatepickerDialog.show();
    }

    private void createTimePicker() {
        Calendar c = Calendar.getInstance();
        int hour = mPanelManager.getTextTimeHour();
        int minute = mPanelManager.getTextTimeMinute();
        // Stored hour and minute are kept one above the real value
        if (hour != 0 && minute != 0) {
            hour -= 1;
            minute -= 1;
        } else {
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        // Follows the device's 12/24-hour setting so the picker matches the rest of the system.
        boolean is24HourView = android.text.format.DateFormat.is24HourFormat(mActivity);

        TimePickerDialog mObjTimePickerDialog = new TimePickerDialog(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                int flags = 0;
                flags |= DateUtils.FORMAT_SHOW_TIME;

                Calendar c1 = Calendar.getInstance();
                // Today's date with the picked time gives the first string, formatted as time
                // only.
                c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

                String startTime = DateUtils.formatDateTime(mActivity, c1.getTimeInMillis(), flags);
                int correction = 0;
                // A start-time field gets its companion time one hour later, an end-time field one
                // hour earlier, and any other type gets the same time.
                if (mPanelText.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_STARTTIMEPICKER.toInt()) {
                    correction = 1;
                } else if (mPanelText.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_ENDTIMEPICKER.toInt()) {
                    correction = -1;
                }

                // Calendar is lenient here, so 23 + 1 rolls to 00 of the next day and 0 - 1 to 23
                // of the previous day; only the time is formatted, so the date shift never shows.
                c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), hourOfDay  + correction, minute);
                String endTime = DateUtils.formatDateTime(mActivity, c1.getTimeInMillis(), flags);

                // For example, picking 9:30 on a start field sends "9:30" and "10:30" with stored
                // values 10 and 31, which createTimePicker later steps back down to 9 and 30.
                mPanelManager.setTextTime(startTime, endTime, hourOfDay +1, minute +1, correction);
            }
        }, hour, minute, is24HourView);

        mObjTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mPanelManager.closePanel();
            }
        });

        mObjTimePickerDialog.show();
    }

    public void createTransformintoPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final ArrayList<ListpopupItem> dialogListItems = new ArrayList<ListpopupItem>();
        // The four entries are matched by their display names in selectedTransform, so the labels
        // here and there must come from the same resource strings.
        dialogListItems.add(new ListpopupItem(mActivity.getString(R.string.string_refined_shape), null));
        dialogListItems.add(new ListpopupItem(mActivity.getString(R.string.string_formula), null));
        dialogListItems.add(new ListpopupItem(mActivity.getString(R.string.string_text), null));
        dialogListItems.add(new ListpopupItem(mActivity.getString(R.string.string_refined_shape_and_text), null));

        ListView mListView = new ListView(mActivity);

        ListpopupAdapter mAdapter = new ListpopupAdapter(mActivity, dialogListItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Picking an entry runs the transform, closes the panel and dismisses this dialog,
                // in that order.
                selectedTransform(dialogListItems.get(position).getName());
                mPanelManager.closePanel();
                mListPopupDialog.dismiss();
            }
        });

        //header
        View v = mActivity.getLayoutInflater().inflate(R.layout.insert_object_transform_custom_title, null);

        // Builds the input language list before the current language is read for the header
        // button.
        InputLanguageManager manager = new InputLanguageManager(mActivity);
        manager.build();

        final Button btnLanguage = (Button) v.findViewById(R.id.button_transform_dialog_language);
        btnLanguage.setText(InputLanguageManager.generateDisplayName(InputLanguageManager.getCurrentLanguage()));

        btnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is anchored to the header button, so the language can be changed
                // without leaving the transform dialog.
                LanguageDropdown d = new LanguageDropdown(btnLanguage);
                d.show();
            }
        });
        builder.setCustomTitle(v);
        builder.setView(mListView);
        // Stored in the field so getHelpModeSelectedTrasform and getHelpSelectionModeDialog can
        // reach the dialog after this method returns.
        mListPopupDialog = builder.create();
        mListPopupDialog.setCanceledOnTouchOutside(true);
        mListPopupDialog.show();
    }

    /**
     * Does the same work as a tap on a list entry, so createTransformintoPopup must have created
     * mListPopupDialog first.
     */
    public void getHelpModeSelectedTrasform(String mItemName) {
        selectedTransform(mItemName);
        mPanelManager.closePanel();
        mListPopupDialog.dismiss();
    }

    private void selectedTransform(String selectedItemName) {
        // Names are compared by exact string equality; a name that matches none of the branches
        // does nothing.
        if (selectedItemName.compareTo(getString(R.string.string_refined_shape)) == 0) {
            mPanelManager.selectedTransShape();
        } else if (selectedItemName.compareTo(getString(R.string.string_formula)) == 0) {
            if (ObjectUtil.isEnableInsertImage()) {
                Rect rect = mPanelManager.getPanelRect();
                // A null panel rect is replaced by an empty one, and copies are passed so the
                // callee cannot change the panel's own rect.
                if (rect == null) {
                    rect = new Rect();
                }
                mPanelManager.selectedTransFormula(new RecognitionControl.FormulaListener() {
                    @Override
                    public void onTransform(String data, Rect objRect, RecognitionControl.RecognitionControlListner recognitionControlListner) {
                        RecognitionFormula mRecognitionFormula = new RecognitionFormula(mActivity, new Rect(objRect), data,
                                mObjectManager, recognitionControlListner);
                        mRecognitionFormula.show(objRect);
                    }
                }, new Rect(rect));
            } else {
                // Shown when no more objects may be inserted; 100 is passed into the message text,
                // and text transforms below pass 50 in the same way.
                Toast.makeText(mActivity, mActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached,
                        100), Toast.LENGTH_SHORT).show();
            }
        } else if (selectedItemName.compareTo(getString(R.string.string_text)) == 0) {
            if (ObjectUtil.isEnableTextInsert()) {
                mPanelManager.selectedTransText();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.string_maximum_number_of_text_boxes_hpd_reached,
                        50), Toast.LENGTH_SHORT).show();
            }
        } else if (selectedItemName.compareTo(getString(R.string.string_table)) == 0) {
            mPanelManager.selectedTransTable();
        } else if (selectedItemName.compareTo(getString(R.string.string_chart)) == 0) {
            mPanelManager.selectedTransChart();
        } else if (selectedItemName.compareTo(mActivity.getString(R.string.string_refined_shape_and_text)) == 0) {
            if (ObjectUtil.isEnableTextInsert()) {
                mPanelManager.selectedTransShapePlusText();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.string_maximum_number_of_text_boxes_hpd_reached,
                        50), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void addVoiceTagMenu() {

        mPanelManager.setContextualCustomName(R.string.string_rename,
                getString(R.string.string_rename), getDrawable(R.drawable.quick_popup_icon_rename),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));

        // While recording, the play entry is added through the overload taking a dim icon, the
        // normal background twice and false; otherwise it gets the usual pressed background.
        if(mVoiceMemoInterface.isRecording()) {
        	mPanelManager.setContextualCustomName(R.string.string_play_voice,
        			getString(R.string.string_play_voice), getDrawable(R.drawable.quick_popup_icon_play),
        			getDrawable(R.drawable.quick_popup_icon_play_dim),
        			getDrawable(R.drawable.snote_popup_option_btn_center_normal),
        			getDrawable(R.drawable.snote_popup_option_btn_center_normal), false);
		}else {
			mPanelManager.setContextualCustomName(R.string.string_play_voice,
                    getString(R.string.string_play_voice), getDrawable(R.drawable.quick_popup_icon_play),
                    getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                    getDrawable(R.drawable.snote_popup_option_btn_center_press));
		}

        mPanelManager.setContextualCutName(R.string.string_cut,
                getString(R.string.string_cut), getDrawable(R.drawable.quick_popup_icon_cut),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));

        mPanelManager.setContextualCopyName(R.string.string_copy,
                getString(R.string.string_copy), getDrawable(R.drawable.quick_popup_icon_copy),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));

        mPanelManager.setContextualCustomName(R.string.string_voicetag_delete,
                getString(R.string.string_voicetag_delete), getDrawable(R.drawable.quick_popup_icon_delete),
                getDrawable(R.drawable.snote_popup_option_btn_center_normal),
                getDrawable(R.drawable.snote_popup_option_btn_center_press));
    }

    private void createVoiceTagRenameDialog() {

        mVoiceTagEditText = new EditText(mActivity);

        final Resources res = mActivity.getResources();
        // The field capitalises sentences, filters spaces through filterSpace and watches length
        // through textWatcher; of the two private IME option calls, only the second takes effect,
        // as each call replaces the value.
        mVoiceTagEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mVoiceTagEditText.setFilters(new InputFilter[] {filterSpace});
        mVoiceTagEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mVoiceTagEditText.setPrivateImeOptions("inputType=PredictionOff");
        mVoiceTagEditText.setPrivateImeOptions("inputType=filename");
        mVoiceTagEditText.addTextChangedListener(textWatcher);


        mVoiceRenameDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.string_rename)
                .setView(mVoiceTagEditText,
                        res.getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
                        res.getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top),
                        res.getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
                        0)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        // Cancelling with back or an outside touch shows the context menu again,
                        // since selectedVoiceRenameMenu hid it before opening this dialog.
                        mPanelContainer.setContextMenuVisible(true);
                    }
                })
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Any text reaching here is non-empty, because textWatcher keeps OK
                        // disabled while the field is empty.
                        if (mVoiceTagEditText.getText().toString() != null) {
                            setVoiceTagName(mVoiceTagEditText.getText().toString());
                        }
                        dialog.dismiss();
                        mPanelContainer.close();
                    }
                })
                .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Turns OK back on so the reused dialog does not start with a stale state;
                        // selectedVoiceRenameMenu disables it again on the next open.
                        if (!mVoiceRenameDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()) {
                            mVoiceRenameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                        }
                        dialog.dismiss();
                        mPanelContainer.close();
                    }
                })
                .create();

        mVoiceDeleteDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.string_delete)
                .setMessage(R.string.string_this_voice_tag_will_be_deleted)
                .setCancelable(true)
                .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        mPanelContainer.close();
                    }
                })
                .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    	// The recording path and time come from the selected object's extra data
                    	// and must match what was stored with the tag for the removal to find it.
                    	String filePath = mObjectManager.getObjectExtraDataString("filePath");
                        int time = mObjectManager.getObjectExtraDataInt("time");

                        mVoiceMemoInterface.removeVoiceTag(filePath, time);
                        // The tag's recording is removed through mVoiceMemoInterface before the
                        // panel object itself is removed from mObjectManager.
                        mObjectManager.removeObject(mPanelContainer.getObject());
                        
                        if (mPanelContainer != null) {
                              mPanelContainer.close();
                        }
                        
                        Toast.makeText(mActivity, R.string.string_delete, Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
    }

    public void closeVoiceTagDialog() {
        // Each dialog is checked for null as well as for showing, so this can also run after
        // onDestroyPanel.
        if (mVoiceDeleteDialog != null && mVoiceDeleteDialog.isShowing()) {
            mVoiceDeleteDialog.dismiss();
        }
        if (mVoiceRenameDialog != null && mVoiceRenameDialog.isShowing()) {
            mVoiceRenameDialog.dismiss();
        }
    }

    public void playVoiceTag() {
        String path = mObjectManager.getObjectExtraDataString("filePath");
        int time = mObjectManager.getObjectExtraDataInt("time");

        // Nothing plays when no interface was set or the object has no "filePath".
        if (mVoiceMemoInterface != null && path != null) {
            mVoiceMemoInterface.onPlayingStart(path, time);
        }
    }

    public void deleteVoiceTag() {
        mVoiceDeleteDialog.show();
    }

    public void setVoiceTagName(String name) {
        // The name is stored together with the maximum tag width from dimens, so mPanelManager can
        // size the tag label.
        mPanelManager.setVoiceTagName(name, getDimen(R.dimen.voicememo_tag_max_width));
    }

    public void selectedVoiceRenameMenu() {
        String oldName = mPanelManager.getVoiceTagName();

        // Loads the current name and selects all of it, so typing replaces the whole name.
        mVoiceTagEditText.setText(oldName);
        mVoiceTagEditText.setSelection(0, mVoiceTagEditText.length());
        showIme();

        // The context menu is hidden while renaming; the cancel listener and the OK or Cancel
        // buttons close the container or bring it back.
        mPanelContainer.setContextMenuVisible(false);

        mVoiceRenameDialog.show();
        // Buttons can be fetched only after show; OK starts disabled and textWatcher enables it on
        // the first edit that leaves text in the field.
        if(mVoiceRenameDialog.isShowing()){
            mVoiceRenameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    public void showIme() {
        // Waits 100 ms and then runs on the UI thread; the null checks guard against
        // onDestroyPanel having cleared the fields in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && mVoiceTagEditText != null) {
                            InputMethodManager Imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            Imm.showSoftInput(mVoiceTagEditText, 0);
                        }
                    }
                });
            }
        }, 100);
    }

    public void setVoiceMemoInterface(VoiceMemoInterface Interface) {
        mVoiceMemoInterface = Interface;
    }

    @Override
    public void onDestroyPanel() {

        // All dialog and interface references are dropped after this, so no voice-tag or transform
        // action may run on this view afterwards.
        mVoiceTagEditText.removeTextChangedListener(textWatcher);

        mVoiceTagEditText = null;
        mVoiceRenameDialog = null;
        mVoiceDeleteDialog = null;
        mListPopupDialog = null;
        mVoiceMemoInterface = null;
        voiceTagMaximumCharToast = null;
        super.onDestroyPanel();
    }

    public PanelManager getPanelManager() {
        return mPanelManager;
    }

    public PropertiesMainDialog getHelpModePropertiesPanelDialog() {
        // Moves the panel manager into the help step for properties before handing out the
        // inherited properties dialog.
        mPanelManager.onHelpStepProperty();
        return mPropertiesMainDialog;
    }

    public View getHelpSelectionModeDialog() {
        // Assumes the transform dialog is showing and has focus, and returns the third child of
        // the focused view group.
        mListPopupDialog.setCanceledOnTouchOutside(false);
        return ((ViewGroup) mListPopupDialog.getCurrentFocus()).getChildAt(2);
    }

    private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
            int rangeStart = start;
            // rangeEnd is the net number of characters added by this change, for example 2 when
            // two characters replaced none.
            int rangeEnd = count - before;
            Editable editable = mVoiceTagEditText.getText();

            // When the text grows past 23, the extra characters are cut off, for example 30 pasted
            // characters lose positions 23 to 29; the delete fires this listener again with 23
            // characters, which then updates the OK button.
            if (editable.length() > RENAME_MAX_LENGTH) {
                if (voiceTagMaximumCharToast == null) {
                    voiceTagMaximumCharToast = Toast.makeText(
                            mActivity,
                            mActivity.getResources().getString(R.string.string_maximum_number_of_characters_hpd_exceeded,
                                    RENAME_MAX_LENGTH), Toast.LENGTH_SHORT);
                }
                voiceTagMaximumCharToast.show();
                if (editable.length() == (RENAME_MAX_LENGTH - 12) && rangeEnd == 2) {
                    editable.delete(rangeStart, rangeStart + rangeEnd);
                } else {
                    editable.delete(RENAME_MAX_LENGTH, editable.length());
                }
            } else if (mVoiceRenameDialog.isShowing()) {
                if (editable.length() <= 0) {
                    mVoiceRenameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                } else {
                    mVoiceRenameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}
	};

    /**
     * Pasted or multi-character input with spaces has them turned into underscores, for example
     * "my tag" becomes "my_tag", and a single typed space is dropped; both cases show a warning.
     */
    public InputFilter filterSpace = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().length() >= 2 && source.toString().contains(" ")) {
                source = source.toString().replace(" ", "_");
                Toast.makeText(mActivity.getApplicationContext(), R.string.string_voice_tag_is_not_avaliable_in_space, 
                		Toast.LENGTH_SHORT).show();
            } else {
                Pattern ps = Pattern.compile(" ");
                Matcher ms = ps.matcher(source);
                if (ms.matches()) {
                	Toast.makeText(mActivity.getApplicationContext(), R.string.string_voice_tag_is_not_avaliable_in_space, 
                			Toast.LENGTH_SHORT).show();
                	source = "";
                }
            }
            return source;
        }
    };
}
