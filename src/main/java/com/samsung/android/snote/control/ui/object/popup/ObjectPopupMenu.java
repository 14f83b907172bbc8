/*
 * Builds the type-specific part of the object context menu and acts on the items the user picks.
 * tryPrimaryHandler creates a control for the selected object's type and attaches it to the shared
 * menu object pen. applyMenu then adds that type's items and registers this class as the listener,
 * so picks come back through onResult. onResult routes each pick to voice-tag play, rename or
 * delete, to date and time pickers, to the convert-to-edit tip and fragment, or to the transform
 * flow. In the transform flow, startTransform fills the static selectedObjects list and sets
 * pendingObjectType, formulaRect and scale, and ExportRunnable is posted 100 ms later.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ControlManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.element.control.TextImageControl;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;
import com.samsung.android.snote.control.core.element.control.base.TextBoxControl;
import com.samsung.android.snote.control.core.recognition.manager.InputLanguageManager;
import com.samsung.android.snote.control.ui.dialog.CheckDuplicationDialog;
import com.samsung.android.snote.control.ui.note.NoteActionBar;
import com.samsung.android.snote.control.ui.object.ClipboardHelper;
import com.samsung.android.snote.control.ui.voicememo.VoiceMemoCallback;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.object.panel.property.DatePickerDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ObjectPopupMenu extends InsertObjectPopup {
	/**
	 * Public and assigned from outside. The voice-tag menu reads its editing state, the play pick
	 * adds a tag to it, and cut or delete results set tags on it.
	 */
	public VoiceMemoCallback voicePlayer;
	Toast toast;
	Toast warningToast;
	/**
	 * Set to true for the Montblanc year and schedule containers and to false for the date picker
	 * and plain date container, each time applyMenu builds their menu.
	 */
	boolean scheduleMode = false;
	/**
	 * Static, so it is shared by every instance. The transform-into pick replaces it with a new
	 * empty list before the choice dialog opens, and startTransform then clears and refills it, so
	 * it must not be null when startTransform runs.
	 */
	static ArrayList<SpenObjectBase> selectedObjects = null;
	/**
	 * Captured from the note's zoom ratio each time startTransform runs, just before
	 * ExportRunnable is posted.
	 */
	float scale = 1.0f;
	/**
	 * Set only for the formula choice, from pen.getRect2(). An empty Rect replaces null, so a
	 * formula transform always has a non-null rectangle.
	 */
	Rect formulaRect = null;
	/**
	 * Stays -1 until a transform choice is matched. After that it holds 1 for refined shape, 2 for
	 * formula, 3 for text, 4 for shape and text, 5 for table and 6 for chart. A label that matches
	 * none of these keeps the previous value.
	 */
	int pendingObjectType = -1;

	private final TextWatcher textWatcher = new TextLengthWatcher(this);
	public InputFilter inputFilter = new SpaceInputFilter(this);
	/**
	 * Field initializers run after the super constructor returns, so this editor is built with the
	 * activity the base class holds at that point. The constructor then configures it.
	 */
	EditText titleEditor = new EditText(activity);
	private LinearLayout editorLayout;
	AlertDialog renameDialog;
	private AlertDialog deleteDialog;

	/**
	 * Of these four picker modes, the shown code only passes modeYear, as the Montblanc year
	 * picker's mode.
	 */
	int modeDate = 1;
	int modeMonth = 2;
	int modeYear = 3;
	int modeTime = 4;

	/**
	 * Picks a localized date pattern resource from the leading field of the given format's
	 * pattern, and uses the configuration locale. For example, "MM/dd/yyyy" selects MMddyy and
	 * "dd.MM.yyyy" selects ddMMyy. A pattern starting with "yyyy", or with anything else, gets the
	 * yyMMdd resource.
	 */
	static SimpleDateFormat buildDateFormat(ObjectPopupMenu popup, SimpleDateFormat format) {
		String pattern = format.toPattern();
		String datePattern = popup.activity.getResources().getString(R.string.yyMMdd);
		if (pattern.startsWith("MM")) {
			datePattern = popup.activity.getResources().getString(R.string.MMddyy);
		} else if (pattern.startsWith("dd")) {
			datePattern = popup.activity.getResources().getString(R.string.ddMMyy);
		} else if (pattern.startsWith("yyyy")) {
			datePattern = popup.activity.getResources().getString(R.string.yyMMdd);
		}
		Locale locale = popup.activity.getResources().getConfiguration().locale;
		return new SimpleDateFormat(datePattern, locale);
	}

	/**
	 * Maps the chosen transform label to pendingObjectType. The formula, text, and shape-and-text
	 * choices first check the object limit or the text-box limit. If the limit is reached, a toast
	 * shows the limit (100 or 50) and the method returns before any control is closed or selection
	 * copied.
	 */
	static void startTransform(ObjectPopupMenu popup, String item) {
		popup.scale = popup.objectManager.noteHelper.getZoomRatio();
		if (item.equals(popup.getString(R.string.string_refined_shape))) {
			popup.pendingObjectType = 1;
		} else if (item.equals(popup.getString(R.string.string_formula))) {
			if (!ImageUtil.canAddObject(popup.objectManager.noteHelper)) {
				Toast.makeText(popup.activity,
						popup.activity.getString(R.string.string_maximum_number_of_objects_hpd_reached, 100),
						Toast.LENGTH_SHORT).show();
				return;
			}
			popup.pendingObjectType = 2;
			// Only the formula choice records a target rectangle. Every other choice leaves
			// formulaRect as it was.
			popup.formulaRect = popup.pen.getRect2();
			if (popup.formulaRect == null) {
				popup.formulaRect = new Rect();
			}
		} else if (item.equals(popup.getString(R.string.string_text))) {
			if (!ImageUtil.canAddObjectOfType2(popup.objectManager.noteHelper)) {
				Toast.makeText(popup.activity,
						popup.activity.getString(R.string.string_maximum_number_of_text_boxes_hpd_reached, 50),
						Toast.LENGTH_SHORT).show();
				return;
			}
			popup.pendingObjectType = 3;
		} else if (item.equals(popup.getString(R.string.string_table))) {
			popup.pendingObjectType = 5;
		} else if (item.equals(popup.getString(R.string.string_chart))) {
			popup.pendingObjectType = 6;
		} else if (item.equals(popup.activity.getString(R.string.string_refined_shape_and_text))) {
			if (!ImageUtil.canAddObjectOfType2(popup.objectManager.noteHelper)) {
				Toast.makeText(popup.activity,
						popup.activity.getString(R.string.string_maximum_number_of_text_boxes_hpd_reached, 50),
						Toast.LENGTH_SHORT).show();
				return;
			}
			popup.pendingObjectType = 4;
		}
		// The active control is closed before the selection is read. The selection copied below
		// therefore comes from the page document, not from the control.
		popup.pen.closeActiveControl();
		ArrayList<SpenObjectBase> selectedObject = popup.objectManager.noteHelper.getCurrentPageDoc().getSelectedObject();
		selectedObjects.clear();
		// strokes converted from photo notes are left out of the transform
		for (SpenObjectBase object : selectedObject) {
			// The key's presence is checked before it is read. Objects without a strokeType extra
			// are kept, and only a stored value of 1 excludes an object.
			if (object.hasExtraDataInt("strokeType") && object.getExtraDataInt("strokeType") == 1) {
				continue;
			}
			selectedObjects.add(object);
		}
		// The Handler is bound to the calling thread's looper. ExportRunnable therefore runs on a
		// later message at least 100 ms on, after this click has finished.
		new Handler().postDelayed(new ExportRunnable(popup), 100L);
	}

	/**
	 * Stores the flag that the convert-to-edit branch of onResult reads. Once it is true, the tip
	 * dialog is skipped and the convert fragment opens directly. commit() writes synchronously.
	 */
	static void setTipDismissed(ObjectPopupMenu popup, boolean checked) {
		SharedPreferences.Editor editor = popup.activity.getSharedPreferences("tracing_tip_dialog", Context.MODE_PRIVATE).edit();
		editor.putBoolean("dismissed_on_user_consent", true);
		editor.commit();
	}

	public ObjectPopupMenu(Activity acti, Object surfaceView, ClipboardHelper clipboardHelper, NoteHelper noteHelper, NoteActionBar actionBar) {
		super(acti, surfaceView, clipboardHelper, noteHelper, actionBar);

		// Sets up the title editor used by the rename dialog. It capitalizes sentences, applies
		// the space filter, and avoids the full-screen extract UI. The text watcher is attached
		// here and removed again in hide().
		this.titleEditor.setInputType(EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
		this.titleEditor.setFilters(new InputFilter[] { this.inputFilter });
		this.titleEditor.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.titleEditor.setPrivateImeOptions("inputType=PredictionOff");
		this.titleEditor.setPrivateImeOptions("inputType=filename");
		this.titleEditor.addTextChangedListener(this.textWatcher);

		// The -1 values are MATCH_PARENT in both directions, so the editor fills the padded
		// layout.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		this.editorLayout = new LinearLayout(this.activity);
		this.titleEditor.setLayoutParams(layoutParams);
		this.editorLayout.addView(this.titleEditor);
		this.editorLayout.setPadding(
				this.activity.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
				this.activity.getResources().getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top),
				this.activity.getResources().getDimensionPixelSize(R.dimen.snote_dialog_title_margin_left),
				this.activity.getResources().getDimensionPixelSize(R.dimen.note_addtags_dialog_edittext_margin_top));

		// Built once and reused for every rename. OK goes to RenameClickListener, Cancel to
		// CloseClickListener, and back or outside cancel to DialogCancelListener.
		this.renameDialog = new AlertDialog.Builder(this.activity)
				.setTitle(R.string.string_rename)
				.setView(this.editorLayout)
				.setOnCancelListener(new DialogCancelListener(this))
				.setPositiveButton(R.string.string_ok, new RenameClickListener(this))
				.setNegativeButton(R.string.string_cancel, new CloseClickListener(this))
				.create();

		// Confirmation for the voice-tag delete item. OK goes to DeleteClickListener.
		this.deleteDialog = new AlertDialog.Builder(this.activity)
				.setTitle(R.string.string_delete)
				.setMessage(R.string.string_this_voice_tag_will_be_deleted)
				.setCancelable(true)
				.setNegativeButton(R.string.string_cancel, new CloseClickListener2(this))
				.setPositiveButton(R.string.string_ok, new DeleteClickListener(this))
				.create();

	}

	/**
	 * Only the first entry of objectTypes is examined, so an empty list throws
	 * IndexOutOfBoundsException. Container types store their control in templateDialogHolder and
	 * attach it as the photo control, and picker and account types store it in chartTypeHolder as
	 * the text control. It returns true when createControl gives null, false when a control was
	 * attached, and leaves unlisted types to the base class.
	 */
	@Override
	protected final boolean tryPrimaryHandler(ArrayList<ObjectType> objectTypes, ArrayList<Rect> childrenTypes,
			ControlManager controlManager) {

		switch (objectTypes.get(0)) {
			case TYPE_CONTAINER_TABLE:
			case TYPE_IMAGE_FORMULAR:
			case TYPE_CONTAINER_VOICETAG:
				this.templateDialogHolder = (ContainerControl) controlManager.createControl(objectTypes, childrenTypes, this.pen, this.objectManager);

				if (this.templateDialogHolder == null) return true;

				this.pen.setPhotoControl(this.templateDialogHolder);

				break;

			case TYPE_TEXT_DATEPICKER:
			case TYPE_TEXT_TIMEPICKER:
			case TYPE_TEXT_STARTTIMEPICKER:
			case TYPE_TEXT_ENDTIMEPICKER:
			case TYPE_CONTAINER_MONTBLANC_YEAR:
				this.chartTypeHolder = (TextBoxControl) controlManager.createControl(objectTypes, childrenTypes, this.pen, this.objectManager);

				if (this.chartTypeHolder == null) return true;

				this.pen.setTextControl(this.chartTypeHolder);

				break;

			// Handled the same way as the picker types, but applyMenu has no case for it, so it
			// gets only the base class's items.
			case TYPE_TEXT_ACCOUNT:
				this.chartTypeHolder = (TextBoxControl) controlManager.createControl(objectTypes, childrenTypes, this.pen, this.objectManager);

				if (this.chartTypeHolder == null) return true;

				this.pen.setTextControl(this.chartTypeHolder);

				break;
			case TYPE_CONTAINER_DATE:
			case TYPE_CONTAINER_SCHEDULE:
			case TYPE_CONTAINER_SCHEDULE_DAY:
			// A control is attached for the calendar schedule, but applyMenu has no branch for it,
			// so it also shows only base items.
			case TYPE_CONTAINER_SCHEDULE_CALENDAR:
				this.templateDialogHolder = (ContainerControl) controlManager.createControl(objectTypes, childrenTypes, this.pen, this.objectManager);

				if (this.templateDialogHolder == null) return true;

				this.pen.setPhotoControl(this.templateDialogHolder);

				break;

			default:
				return super.tryPrimaryHandler(objectTypes, childrenTypes, controlManager);
		}
		return false;
	}


	/**
	 * The base class adds its items first. Type-specific items follow only when exactly one type
	 * is selected, and an empty list would throw on get(0). Each branch finishes by applying the
	 * menu with the control that tryPrimaryHandler stored and by making this class the listener,
	 * so picks reach onResult.
	 */
	@Override
	protected final void applyMenu(ArrayList<ObjectType> objectTypes) {

		super.applyMenu(objectTypes);

		if (objectTypes.size() <= 1) {
			switch (objectTypes.get(0)) {

				case TYPE_CONTAINER_TABLE:
					addEditItems();
					addRestoreItem();
					this.addPropertyItem();
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;

				case TYPE_TEXT_DATEPICKER:
					scheduleMode = false;
					this.addPropertyItem();
					this.addSetDateItem();
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.chartTypeHolder);
					this.pen.menuListener = this;
					break;

				// Adds a set-year item whose id sends onResult to a DatePickerDialog2 opened in
				// modeYear.
				case TYPE_CONTAINER_MONTBLANC_YEAR: {
					scheduleMode = true;
					this.addPropertyItem();
					String yearLabel = this.getString(R.string.string_set_year_montblanc);
					Drawable yearIcon = this.getDrawable(R.drawable.quick_popup_icon_date);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_set_year_montblanc, yearLabel, yearIcon);
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.chartTypeHolder);
					this.pen.menuListener = this;
					break;
				}

				case TYPE_IMAGE_FORMULAR:
					this.addPropertyItem();
					addRestoreItem();
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;

				case TYPE_CONTAINER_DATE:
					scheduleMode = false;
					this.addPropertyItem();
					this.addSetDateItem();
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;

				case TYPE_CONTAINER_SCHEDULE:
					scheduleMode = true;
					this.addSetDateItem();
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;

				case TYPE_CONTAINER_SCHEDULE_DAY:
					scheduleMode = true;
					this.addSetDateItem();

					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;

				// The three time-picker types differ only in the item label, and all three ids
				// lead onResult to showTimePicker.
				case TYPE_TEXT_TIMEPICKER: {
					this.addPropertyItem();
					String timeLabel = this.getString(R.string.string_set_time);
					Drawable timeIcon = this.getDrawable(R.drawable.quick_popup_icon_time);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_set_time, timeLabel, timeIcon);
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.chartTypeHolder);
					this.pen.menuListener = this;
					break;
				}

				case TYPE_TEXT_STARTTIMEPICKER: {
					this.addPropertyItem();
					String startLabel = this.getString(R.string.string_set_start_time);
					Drawable startIcon = this.getDrawable(R.drawable.quick_popup_icon_time);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_set_start_time, startLabel, startIcon);
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.chartTypeHolder);
					this.pen.menuListener = this;
					break;
				}

				case TYPE_TEXT_ENDTIMEPICKER: {
					this.addPropertyItem();
					String endLabel = this.getString(R.string.string_set_end_time);
					Drawable endIcon = this.getDrawable(R.drawable.quick_popup_icon_time);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_set_end_time, endLabel, endIcon);
					addEditItems();
					this.pen.applyContextMenu((SpenControlBase) this.chartTypeHolder);
					this.pen.menuListener = this;
					break;
				}
				// 음성메모
				case TYPE_CONTAINER_VOICETAG: {
					this.addPropertyItem();
					String renameLabel = this.getString(R.string.string_rename);
					Drawable renameIcon = this.getDrawable(R.drawable.quick_popup_icon_rename);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_rename, renameLabel, renameIcon);
					// While the voice player is editing, play is added directly as a disabled item
					// with a dimmed icon, so it cannot be picked. Otherwise it is a normal item.
					if (this.voicePlayer.isEditing()) {
						String playLabel = this.getString(R.string.string_play_voice);
						Drawable playIcon = this.getDrawable(R.drawable.quick_popup_icon_play);
						Drawable playDimIcon = this.getDrawable(R.drawable.quick_popup_icon_play_dim);
						this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
						this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
						SpenContextMenuItemInfo playItem = new SpenContextMenuItemInfo(R.string.string_play_voice,
								playIcon, playLabel, false);
						playItem.drawableDisableItem = playDimIcon;
						this.pen.menuItems.add(playItem);
					} else {
						String playLabel = this.getString(R.string.string_play_voice);
						Drawable playIcon = this.getDrawable(R.drawable.quick_popup_icon_play);
						this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
						this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
						this.pen.addMenuItemWithDrawable(R.string.string_play_voice, playLabel, playIcon);
					}
					// Voice tags get their own cut and copy. A voice-tag-specific delete id opens
					// the confirmation dialog instead of deleting at once.
					this.pen.addCutItem(R.string.string_cut, this.getString(R.string.string_cut),
							this.getDrawable(R.drawable.quick_popup_icon_cut),
							this.getDrawable(R.drawable.snote_popup_option_btn_center_normal),
							this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
					this.pen.addCopyItem(R.string.string_copy, this.getString(R.string.string_copy),
							this.getDrawable(R.drawable.quick_popup_icon_copy),
							this.getDrawable(R.drawable.snote_popup_option_btn_center_normal),
							this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
					String deleteLabel = this.getString(R.string.string_voicetag_delete);
					Drawable deleteIcon = this.getDrawable(R.drawable.quick_popup_icon_delete);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
					this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
					this.pen.addMenuItemWithDrawable(R.string.string_voicetag_delete, deleteLabel, deleteIcon);
					this.pen.applyContextMenu((SpenControlBase) this.templateDialogHolder);
					this.pen.menuListener = this;
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Shared by the date picker, date container and both schedule container menus. Its id leads
	 * onResult to showDatePicker(false).
	 */
	private void addSetDateItem() {
		ObjectContextMenu contextMenu = this.pen;
		String label = this.getString(R.string.string_set_date);
		Drawable icon = this.getDrawable(R.drawable.quick_popup_icon_date);
		this.getDrawable(R.drawable.snote_popup_option_btn_center_normal);
		this.getDrawable(R.drawable.snote_popup_option_btn_center_press);
		contextMenu.addMenuItemWithDrawable(R.string.string_set_date, label, icon);
	}

	/**
	 * Its id leads onResult to objectManager.restoreGroupedObjects().
	 */
	private void addRestoreItem() {
		this.pen.addGenericItem(R.string.string_restore, this.getString(R.string.string_restore),
				this.getDrawable(R.drawable.quick_popup_icon_restore),
				this.getDrawable(R.drawable.snote_popup_option_btn_center_normal),
				this.getDrawable(R.drawable.snote_popup_option_btn_center_press));
	}

	/**
	 * The base handler gets null paths and times, so the voice-tag lists are used only here. Each
	 * case is keyed by the resource id of the picked item. Nothing follows the switch, so break
	 * and return end the call alike.
	 */
	@Override
	public final void onResult(final int mode, final boolean checked, final ArrayList<String> filePaths, final ArrayList<Integer> times) {
		super.onResult(mode, checked, null, null);
		switch (mode) {
			case R.string.string_play_voice:
				// The recording path and time come from the selected object's extras. A tag is
				// added only when both a player and a path exist.
				final String filePath = this.objectManager.getExtraString("filePath");
				final int time = this.objectManager.getExtraInt("time");
				if (this.voicePlayer != null && filePath != null) {
					this.voicePlayer.addTagAt(filePath, time);
				}

				break;
			case R.string.string_rename:
				// Prefills the editor with the current tag text, fully selected. The keyboard is
				// requested 100 ms later, after the dialog has had time to appear. OK is disabled
				// right after showing; getButton is only read while the dialog is showing.
				final String titleOfSelectedContent = this.pen.photoFrameControl.getText();
				this.titleEditor.setText(titleOfSelectedContent);
				this.titleEditor.setSelection(0, this.titleEditor.length());
				new Handler().postDelayed(new ShowKeyboardTask(this), 100L);
				this.pen.hideContextMenu();
				this.renameDialog.show();
				if (this.renameDialog.isShowing()) {
					this.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
				break;
			case R.string.string_voicetag_delete:
				this.deleteDialog.show();
				break;
			case R.string.string_cut:
			case R.string.string_delete:
				// filePaths and times are parallel lists: each path is paired with the time at the
				// same index, so times needs at least as many entries.
				if (filePaths != null) {
					for (int h = filePaths.size(), i = 0; i < h; ++i) {
						this.voicePlayer.setTagAt(filePaths.get(i), times.get(i));
					}
				}
				break;
			case R.string.string_set_date:
				showDatePicker(false);
				return;
			case R.string.string_set_month:
				showDatePicker(true);
				return;
			case R.string.string_set_year_montblanc:
				// Seeds a year-mode picker with the object's stored date, or with today when that
				// date is 0. For example, a stored time of 0 opens on the current year, month and
				// day.
				int mode2 = modeYear;
				// Use the current date as the default date in the date picker
				final Calendar c = Calendar.getInstance();
				long time2 = this.pen.getObjectDate();
				if (time2 != 0) {
					c.setTimeInMillis(time2);
				}
				Log.d("alex.kim", "Time " + time2);
				int year2 = c.get(Calendar.YEAR);
				int month2 = c.get(Calendar.MONTH);
				int day2 = c.get(Calendar.DAY_OF_MONTH);
				// Create a new instance of DatePickerDialog
				final DatePickerDialog2 datepickerDialog = new DatePickerDialog2(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickedListener(this), year2, month2, day2, mode2);
				datepickerDialog.setOnDismissListener(new ObjectDismissListener(this));
				datepickerDialog.show();

				return;
			case R.string.string_set_end_time:
			// Start time, end time and plain time all use the same picker. Which field is set is
			// left to TimePickedListener.
			case R.string.string_set_start_time:
				showTimePicker();
				return;
			case R.string.string_set_time:
				showTimePicker();
				return;
			case R.string.string_convert_to_edit_abb: {
				// If the consent flag is not set, the tip dialog is shown and ItemResultListener
				// receives the mode. If it is set, the convert dialog opens directly. The two ifs
				// test the same value, so exactly one of them runs.
				SharedPreferences preferences = activity.getSharedPreferences("tracing_tip_dialog", Context.MODE_PRIVATE);
				boolean isDisplayed = preferences.getBoolean("dismissed_on_user_consent", false);

				if (!isDisplayed) {
					CheckDuplicationDialog tipDialog = new CheckDuplicationDialog(activity, new ItemResultListener(this, mode));
					tipDialog.setPositiveButtonLabel(activity.getString(R.string.string_ok));
					tipDialog.setCheckBoxLabel(activity.getString(R.string.string_do_not_show_again));
					tipDialog.show(activity.getString(R.string.string_tips), activity.getString(R.string.string_use_the_convert_to_edit_tool_to_transform_your_image));
				}

				if (isDisplayed) {
					showConvertToEditDialog(mode);
				}
			}
				return;
			case R.string.string_transform_into:
				// A fresh list is created here so that startTransform can clear and fill it later.
				selectedObjects = new ArrayList<SpenObjectBase>();
				ArrayList<SpenObjectBase> selectedObject = objectManager.noteHelper.getCurrentPageDoc().getSelectedObject();
				boolean isRecognSnapNote = false;
				// A single converted photo-note stroke (strokeType 1) in the selection blocks the
				// transform choice dialog and shows an explanation with only OK instead.
				for (SpenObjectBase object : selectedObject)
					if (object.getExtraDataInt("strokeType") == 1) {
						isRecognSnapNote = true;
						break;
					}
				if (!isRecognSnapNote) {
					addTransformItem();
					return;
				}

				Logger.debug(this, "showTransformIntoPopup(), trying to transform snapnote stroke");

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.string_transform_into);
				builder.setMessage(R.string.string_photo_note_images_that_have_been_converted_to_edit_cannot_be_transformed);
				builder.setPositiveButton(R.string.string_ok, new OkClickListener(this));
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

				return;
			case R.string.string_restore:
				objectManager.restoreGroupedObjects();
				return;
		}
	}

	/**
	 * Returns a fixed flag value for each object type. Chart and idea sketch share one value, and
	 * voice tag and date share another. The calendar schedule and every unlisted type get 0.
	 */
	@Override
	protected final int getMenuFlags(final ObjectType objectType) {
		switch (objectType) {
			case TYPE_IMAGE_IDEASKETCH:
			case TYPE_IMAGE_CHART:
				return 51;
			case TYPE_CONTAINER_TABLE:
				return 1;
			case TYPE_TEXT_TIMEPICKER:
			case TYPE_TEXT_DATEPICKER:
			case TYPE_TEXT_ENDTIMEPICKER:
			case TYPE_TEXT_STARTTIMEPICKER:
				return 837;
			case TYPE_IMAGE_FORMULAR:
				return 49;
			case TYPE_CONTAINER_VOICETAG:
			case TYPE_CONTAINER_DATE:
				return 8193;
			case TYPE_CONTAINER_SCHEDULE_CALENDAR:
			default:
				return 0;
		}
	}

	/**
	 * Any rename or delete dialog still open from an earlier menu is closed when the menu is shown
	 * again. The null checks matter because hide() clears both fields.
	 */
	@Override
	public final void show() {
		super.show();
		if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
			this.deleteDialog.dismiss();
		}
		if (this.renameDialog != null && this.renameDialog.isShowing()) {
			this.renameDialog.dismiss();
		}
	}

	/**
	 * The object's stored time in milliseconds seeds the picker, and 0 falls back to now.
	 * Calendar.MONTH is zero-based, so a March date passes 2. monthMode is handed to
	 * DatePickerDialog2 unchanged.
	 */
	private void showDatePicker(boolean monthMode) {
		Calendar calendar = Calendar.getInstance();
		long time = this.pen.getObjectDate();
		if (time != 0L) {
			calendar.setTimeInMillis(time);
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog2 datePickerDialog = new DatePickerDialog2(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
				new DatePickedSecondListener(this), year, month, day, monthMode);
		datePickerDialog.setOnDismissListener(new ObjectDismissListener2(this));
		datePickerDialog.show();
	}

	private void showTimePicker() {
		int minute = -1;
		Calendar calendar = Calendar.getInstance();
		int hour;
		if (this.pen.textObjectControl != null) {
			hour = this.pen.textObjectControl.getObject().getExtraDataInt("HOUR");
		} else {
			hour = -1;
		}
		if (this.pen.textObjectControl != null) {
			minute = this.pen.textObjectControl.getObject().getExtraDataInt("MINUTE");
		}
		// stored values are offset by one; zero means no time has been set yet
		int hourOfDay;
		int minuteOfHour;
		if (hour != 0 && minute != 0) {
			hourOfDay = hour - 1;
			minuteOfHour = minute - 1;
		} else {
			hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			minuteOfHour = calendar.get(Calendar.MINUTE);
		}
		boolean is24HourFormat = DateFormat.is24HourFormat(activity);
		TimePickerDialog timePickerDialog = new TimePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
				new TimePickedListener(this), hourOfDay, minuteOfHour, is24HourFormat);
		timePickerDialog.setOnDismissListener(new ObjectDismissListener3(this));
		timePickerDialog.show();
	}

	/**
	 * Applies a new voice-tag title to the control and stores it in the container's "title" extra.
	 * Child 0 must be the image and child 2 the text box, or the casts throw. When the text box is
	 * wider than the max width, the right edges of the text box, container and image all move left
	 * by the excess. For example, a width of 300 with a max of 240 trims 60 from each.
	 */
	public final void setVoiceTagTitle(final String title) {
		ObjectContextMenu pen = this.pen;
		final int maxWidth = this.getDimensionPixelSize(R.dimen.voicememo_tag_max_width);
		final int paddingRight = this.getDimensionPixelSize(R.dimen.voicememo_tag_padding_right);
		// The width cap and padding are applied only when the control is a TextImageControl. The
		// text itself is set for any control type.
		if (pen.photoFrameControl instanceof TextImageControl) {
			((TextImageControl) pen.photoFrameControl).setTextWidthMax(maxWidth);
			((TextImageControl) pen.photoFrameControl).setTextPaddingRight(paddingRight);
		}
		pen.photoFrameControl.setText(title);
		final SpenObjectContainer object = pen.photoFrameControl.getObject();
		object.setExtraDataString("title", title);
		final SpenObjectImage spenObjectImage = (SpenObjectImage) object.getObject(0);
		final SpenObjectTextBox spenObjectTextBox = (SpenObjectTextBox) object.getObject(2);
		final RectF rect = spenObjectTextBox.getRect();
		final RectF rect2 = object.getRect();
		final RectF rect3 = spenObjectImage.getRect();
		final float n = rect.width() - maxWidth;
		if (n > 0.0f) {
			rect2.right -= n;
			rect.right -= n;
			rect3.right -= n;
			spenObjectTextBox.setRect(rect, true);
			object.setRect(rect2, true);
			spenObjectImage.setRect(rect3, true);
		}
	}

	/**
	 * Detaches the watcher and drops the references to the editor, both dialogs, the player, the
	 * toast and the layout before the base hide runs. The dialogs are not rebuilt later, so show()
	 * only dismisses them when they are non-null.
	 */
	@Override
	public final void hide() {
		this.titleEditor.removeTextChangedListener(this.textWatcher);
		this.titleEditor = null;
		this.renameDialog = null;
		this.deleteDialog = null;
		this.voicePlayer = null;
		this.toast = null;
		if (this.editorLayout != null) {
			this.editorLayout.removeAllViews();
			this.editorLayout = null;
		}
		super.hide();
	}

	/**
	 * Returns the shared context menu without adding an item to it.
	 */
	public final ObjectContextMenu addConvertItem() {
		return this.pen;
	}

	/**
	 * Offers four transform choices. The labels are the same strings that startTransform compares
	 * against, and table and chart are not in this list. The custom title holds a button that
	 * shows the current recognition language, and ButtonClickListener receives that button.
	 */
	public final void addTransformItem() {
		final CharSequence[] Items = {
				this.activity.getResources().getString(R.string.string_refined_shape),
				this.activity.getResources().getString(R.string.string_formula),
				this.activity.getResources().getString(R.string.string_text),
				this.activity.getResources().getString(R.string.string_refined_shape_and_text)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View customTitle = inflater.inflate(R.layout.insert_object_transform_custom_title, null);

		InputLanguageManager ilm = new InputLanguageManager(activity);
		// The locale code list is built before the button label is read from the current language.
		ilm.buildLocaleCodeList2();

		Button btn = (Button) customTitle
				.findViewById(R.id.button_transform_dialog_language);

		btn.setText(InputLanguageManager.toDisplayName(InputLanguageManager.getCurrentLanguage2()));
		btn.setOnClickListener(new ButtonClickListener(this, btn));

		builder.setCustomTitle(customTitle);
		builder.setItems(Items, new ItemClickListener(this, Items));
		builder.setCancelable(true);
		final AlertDialog popUp = builder.create();
		popUp.setCanceledOnTouchOutside(true);
		popUp.show();
	}

	/**
	 * The mode's label must be non-empty. The analytics event is logged before the label is
	 * compared, so it is logged even when no fragment is added. The fragment is committed only
	 * when the label equals the convert-to-edit string. It is added without a container view, in
	 * stroke-recognition mode, using this menu and the object manager.
	 */
	final void showConvertToEditDialog(final int mode) {
		final String label = this.activity.getString(mode);
		if (label != null && label.length() != 0) {
			Analytics.insertLog(this.activity, "SN01");
			ContouringFragment rfsdel = new ContouringFragment();
			rfsdel.activity = this.activity;
			rfsdel.setManagers(this.pen, this.objectManager);
			FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
			if (label.equals(this.activity.getString(R.string.string_convert_to_edit_abb))) {
				rfsdel.recognizeMode = RecognitionMode.MODE_RECOGNIZE_SNAPNOTE_STROKE;
				trans.add(rfsdel, null);
				trans.commit();
			}
		}
	}
}
