/*
 * Lets the user insert objects into a note: it builds an insert menu and submenus, launches
 * pickers and other activities under request codes, and turns their results into insertions
 * through noteControl. onActivityResult either acts on a result directly or maps the request code
 * to a message for the InsertMessageHandler, which drives multi-image and segment batches one
 * image at a time through delayed messages. Batch progress is shared state across several methods:
 * insertImageUris, insertedCount, insertOrigin and the progress or loading dialog, and a batch
 * ends when insertedCount plus the progress equals the expected count. setNoteControl has to run
 * before the menu or any result is handled, because most paths dereference noteControl directly.
 * onPause and onResume can hold back one image step in the pending fields, and onDestroyView drops
 * queued messages and view references.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.clipboard.MenuProvider;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.clipboard.OnHeadsetStateListener;
import com.samsung.android.snote.control.core.clipboard.OnObjectBucketListener;
import com.samsung.android.snote.control.core.clipboard.chart.ChartDbManager;
import com.samsung.android.snote.control.core.clipboard.chart.ChartType;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.dialog.LoadingDialog;
import com.samsung.android.snote.control.ui.note.BooleanCallback;
import com.samsung.android.snote.control.ui.object.chart.ChartHistoryDialog;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.map.amap.AMapMapViewActivity;
import com.samsung.android.snote.control.ui.object.shapeclipart.ShapeClipartActivity;
import com.samsung.android.snote.control.ui.object.insert.BitmapLoadTask;
import com.samsung.android.snote.control.ui.object.insert.CameraStatusChecker;
import com.samsung.android.snote.control.ui.object.youtubelist.YoutubeList;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.object.InsertProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Many fields are public or package-private because the listener, dialog and handler classes built
 * with this fragment read and update them.
 */
public final class InsertObjectFragment extends Fragment {
	/**
	 * Document helper for segment insertion. insertSnapNoteSegments only logs while it is null,
	 * and when a segment batch ends its lock count is adjusted here.
	 */
	public NoteHelper snoteDocument;
	public Activity hostActivity;
	/**
	 * Performs the actual insertions and selection changes. setNoteControl sets it and
	 * onDestroyView clears it, and most methods here use it without a null check.
	 */
	public ObjectManager noteControl;
	/**
	 * Built once for each fragment and bound to this instance.
	 */
	public final MenuProvider noteCallback = new TextActionCallback(this);
	public ObjectEventHandler eventHandler;
	public AlertDialog chooserDialog;
	public ClipboardHelper callbackListener;
	/**
	 * insertSnapNoteSegments asks it whether the current page has changed; a false answer stops
	 * the segment insertion before any list is stored.
	 */
	public BooleanCallback snapNoteSession;
	Dialog insertMenuDialog;
	/**
	 * The last result given to onActivityResult. It is kept so that later handler-driven steps
	 * such as insertSnapNoteSegments can still read its extras.
	 */
	Intent resultIntent;
	int resultCode;
	/**
	 * Sequences the delayed insertion steps. onDestroyView sets it to null, so anything that posts
	 * to it has to run before the view is destroyed.
	 */
	public InsertMessageHandler handler = new InsertMessageHandler(this);
	private InsertProgressDialog progressDialog;
	private Toast invalidFileToast;
	private Toast invalidVideoToast;
	boolean resizeFlag = false;
	private AlertDialog resizeDialog = null;
	AlertDialog mapDialog = null;
	/**
	 * Top-left corner of the first fitted image of a batch; insertBitmapSegment offsets later
	 * images from this point. It is set only when it is null.
	 */
	PointF insertOrigin = null;
	ChartHistoryDialog historyChart = null;
	boolean snapNoteLoading = false;
	/**
	 * Resize percentage read from settings; showResizeDialog maps 100, 70, 30 and 10 to its four
	 * choices.
	 */
	int imageSizePercent = 0;
	/**
	 * URIs of the current batch. For segment batches, rectInfos, segmentTypes and effectStatuses
	 * hold the matching data at the same index.
	 */
	ArrayList<Uri> insertImageUris = null;
	ArrayList<Integer> segmentTypes = null;
	ArrayList<Integer> effectStatuses = null;
	ArrayList<RectF> rectInfos = null;
	LoadingDialog snapNoteLoadingDialog = null;
	/**
	 * Number of batch images that were skipped. Progress checks compare insertedCount plus the
	 * progress against the expected total, and insertBitmapSegment subtracts it from the image
	 * index.
	 */
	int insertedCount = 0;
	/**
	 * A negative value means no usable network. The value -100, which is also the starting value,
	 * makes showNetworkSettingDialog pick the mobile-data messages.
	 */
	int networkState = -100;
	Dialog photoFrameNotice = null;
	/**
	 * Set when a segment batch is accepted; when the batch ends, onSnapNoteImageInserted adjusts
	 * the document lock count only if it is set.
	 */
	boolean snapNoteInserting = false;
	/**
	 * True from onPause until the next onResume.
	 */
	boolean paused = false;
	/**
	 * One batch step held back while the fragment is paused and replayed by onResume. pendingType
	 * holds the image index, and a null pendingBitmap stands for a failed image.
	 */
	boolean hasPendingImage = false;
	Bitmap pendingBitmap = null;
	String pendingPath = null;
	int pendingType = -1;
	/** The voice memo screen's handler of canvas mode and headset changes, while one is open. */
	VoiceMemoController voiceMemoController;

	/**
	 * Combines both listener roles so that one object can receive canvas mode callbacks and
	 * headset callbacks.
	 */
	interface VoiceMemoController extends OnObjectBucketListener, OnHeadsetStateListener {
	}

	/**
	 * Has to be called before showInsertMenu or any result handling, since those methods read
	 * noteControl without checking it.
	 */
	public final void setNoteControl(ObjectManager paramObjectManager, ClipboardHelper paramClipboardHelper) {
		this.noteControl = paramObjectManager;
		this.callbackListener = paramClipboardHelper;
	}

	/**
	 * Caches the activity on first use. If the fragment is detached and nothing is cached, it logs
	 * and returns null, and the callers here use the result as it is.
	 */
	public final Activity getHostActivity() {
		if (this.hostActivity == null) {
			this.hostActivity = getActivity();
		}
		if (this.hostActivity == null) {
			Logger.d("ObjectInsertFragment", "Activity is null");
		}
		return this.hostActivity;
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Assumes noteControl is set; a configuration change before setNoteControl or after
		// onDestroyView would fail here.
		this.noteControl.refreshNoteView();
		if (this.historyChart != null) {
			ChartHistoryDialog historyChartDialog = this.historyChart;
			// A chart history dialog that should be visible but isn't showing is shown again.
			// Otherwise its thumbnails are reloaded and the grid height is set: 3 or more
			// thumbnails get the full height, and 2 or fewer get the minimum height.
			if ((historyChartDialog.visible) && (!historyChartDialog.dialog.isShowing())) {
				historyChartDialog.showDialog();
			} else try {
				historyChartDialog.thumbnailLoader.load();
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)historyChartDialog.gridView.getLayoutParams();
				int count = historyChartDialog.thumbnailLoader.getCount();
				if (count > 2) {
					localLayoutParams.height = ((int)historyChartDialog.context.getResources().getDimension(R.dimen.chart_history_dialog_height));
				} else {
					localLayoutParams.height = ((int)historyChartDialog.context.getResources().getDimension(R.dimen.chart_history_dialog_min_height));
				}
				historyChartDialog.gridView.setLayoutParams(localLayoutParams);
			} catch (ExceptionInInitializerError localExceptionInInitializerError) {
				localExceptionInInitializerError.printStackTrace();
			}
		}
	}

	@Override
	public final void onPause() {
		// Marked as paused before noteControl pauses its objects, so that deferred work sees the
		// paused state.
		this.paused = true;
		if (this.noteControl != null) {
			this.noteControl.pauseObject();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		this.paused = false;
		// The held-back step runs exactly once and is then cleared. With no bitmap, the step is
		// treated as a failed image so the batch moves past that index; with a bitmap, insertion
		// resumes at that index.
		if (this.hasPendingImage) {
			if (this.pendingBitmap == null) {
				onSnapNoteImageInsertedNext(pendingType);
			}
			else {
				insertBitmapSegment(pendingBitmap, this.pendingPath, this.pendingType);
			}
			clearPendingImage();
		}
		super.onResume();
	}

	/**
	 * The batch index is stored in pendingType and handed back unchanged by onResume.
	 */
	void setPendingImage(Bitmap bitmap, String path, int index) {
		this.hasPendingImage = true;
		this.pendingBitmap = bitmap;
		this.pendingPath = path;
		this.pendingType = index;
	}

	void clearPendingImage() {
		this.hasPendingImage = false;
		this.pendingBitmap = null;
		this.pendingPath = null;
		// -1 means no index is pending.
		this.pendingType = -1;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		if (this.handler != null) {
			// Drops every queued insertion step and delayed notice dismissal before the handler
			// reference is cleared, so no queued message runs against a destroyed view.
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		if (this.noteControl != null) {
			// Detaches the touch listener that showInsertMenu installed.
			this.noteControl.setTouchListener((OnObjectBucketListener) null);
		}
		this.noteControl = null;
		this.insertMenuDialog = null;
		this.chooserDialog = null;
		this.resizeDialog = null;
		this.mapDialog = null;
		this.progressDialog = null;
		this.invalidFileToast = null;
		this.invalidVideoToast = null;
		this.eventHandler = null;
		this.snapNoteLoadingDialog = null;
		if (this.hostActivity != null) {
			this.hostActivity = null;
		}
	}

	/**
	 * id is a string resource id taken from the filtered menu. Any active event handler is
	 * released and the selection cleared before dispatch. The method returns false for the sketch
	 * and scrapbook items and for a blocked voice memo, and true for everything else.
	 */
	final boolean handleInsertMenuItem(int id) {
		boolean handled = false;
		if (eventHandler != null) eventHandler.release();
		clearNoteSelection();
		switch (id) {
			case R.string.string_clipboard: {
				// The clipboard dialog opens 100 ms later through the handler instead of directly.
				handler.postDelayed(new DelayedDialogRunnable(this), 100L);
				return true;
			}
			case R.string.string_easy_chart: {
				// When the version check returns true, an update prompt is shown instead of the
				// chart submenu.
				if (!CommonUtils.isPackageVersionSupported(hostActivity.getApplicationContext(), "com.samsung.android.chartbuilder")) {
					showSubMenu(id);
					return true;
				}
				showUpdateDialog(hostActivity.getString(R.string.string_easy_chart), "com.samsung.android.chartbuilder");
				return true;
			}
			case R.string.string_idea_sketch: {
				if (!CommonUtils.isPackageVersionSupported(hostActivity.getApplicationContext(), "com.samsung.sec.sketch")) {
					// Both the object limit check and its toast use 100 as the maximum number of
					// objects.
					if (ImageUtil.canAddObject(noteControl.noteHelper)) {
						Intent sketchIntent = new Intent();
						sketchIntent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchSearchActivity");
						try {
							// Request code 4 comes back to onActivityResult and becomes message
							// 1004.
							startActivityForResult(sketchIntent, 4);
							return handled;
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							return handled;
						}
					}
					Toast.makeText(hostActivity, hostActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached, Integer.valueOf(100)), Toast.LENGTH_SHORT).show();
					return handled;
				}
				showUpdateDialog(hostActivity.getString(R.string.string_idea_sketch), "com.samsung.sec.sketch");
				return handled;
			}
			case R.string.string_illustration_no_abb: {
				showSubMenu(id);
				return true;
			}
			case R.string.string_image: {
				showSubMenu(id);
				return true;
			}
			case R.string.string_maps: {
				// When CommonUtils.isChina() is true, a charge notice is shown first if it is
				// needed. The map screen is AMapMapViewActivity unless isKnoxMode is true, in
				// which case it is MapViewActivity.
				if (CommonUtils.isChina()) {
					if (new ChargeNoticeDialog(getHostActivity(), 1).needShowDialog()) {
						new ChargeNoticeDialog(getHostActivity(), 1).createAndShow();
					}
					Intent mapIntent = new Intent(getHostActivity().getBaseContext(),
							!CommonUtils.isKnoxMode(SNoteApp.getInstance()) ? AMapMapViewActivity.class : MapViewActivity.class);
					// Both branches ask for map data type 1 under request code 5. A result with
					// MapViewActivity.RESULT_CODE relaunches this picker in onActivityResult.
					mapIntent.putExtra("map-data-get-type", 1);
					startActivityForResult(mapIntent, 5);
					return true;
				}
				Intent mapIntent = new Intent(getHostActivity().getBaseContext(), MapViewActivity.class);
				mapIntent.putExtra("map-data-get-type", 1);
				startActivityForResult(mapIntent, 5);
				return true;
			}
			case R.string.string_photo_note: {
				Intent ocrIntent = new Intent();
				// SINGLE_TOP together with CLEAR_TOP brings back an existing OCR task instead of
				// stacking a new one. The result comes back under request code 40.
				ocrIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ocrIntent.setClassName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.OCR");
				ocrIntent.putExtra("from_samsung_snote", true);
				ocrIntent.putExtra("request_type", 0);
				try {
					startActivityForResult(ocrIntent, 40);
					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					// A missing OCR app leaves the switch and the method still returns true.
					break;
				}
			}
			case R.string.string_scrapbook_no_abb: {
				Intent scrapbookIntent = new Intent("intent.action.ACTION_GET_SCRAPBOOK");
				try {
					startActivityForResult(scrapbookIntent, 9);
					return handled;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					return handled;
				}
			}
			case R.string.string_video: {
				showSubMenu(id);
				return true;
			}
			case R.string.string_voice_memo: {
				Analytics.sendEvent(hostActivity, "VM00");
				// The checks run in order: external microphone, then an active call, then the
				// network. Each failure shows its own alert and returns false without launching
				// anything.
				if (noteControl.coverManager.isMicrophoneAttached()) {
					Logger.warn(this, "ExternalHeadset Connected, cannot launch voice memo");
					showVoiceMemoAlert(R.string.string_voice_memo_mode_is_not_available_when_an_external_microphone);
					return handled;
				}
				if (CameraStatusChecker.isInCall(hostActivity)) {
					Logger.warn(this, "due to Voice call, cannot launch voice memo");
					showVoiceMemoAlert(R.string.string_no_record_during_call);
					return handled;
				}
				// Stored so that showNetworkSettingDialog can choose between the flight mode
				// message and the mobile data message.
				networkState = ImageUtil.getNetworkType(getHostActivity());
				if (networkState < 0) {
					showNetworkSettingDialog();
					return handled;
				}
				if (eventHandler != null && eventHandler.isActive()) {
					eventHandler.refresh();
				}
				Intent voiceIntent = new Intent("voicenote.intent.action.snote");
				try {
					// The recognised text comes back under request code 3000 and is handled at the
					// top of onActivityResult.
					startActivityForResult(voiceIntent, 3000);
					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					return true;
				}
			}
			case R.string.string_voice_recordings: {
				// When no event handler exists, the switch is left and the method still returns
				// true.
				if (eventHandler != null) {
					eventHandler.close();
					Analytics.sendEvent(hostActivity, "VM00");
					return true;
				}
				break;
			}
			default:
				break;
		}
		return true;
	}

	public final void showInsertMenu() {
		// Does nothing while the menu is already showing. Otherwise the touch listener and
		// settings callback are installed before the menu is built.
		if ((this.insertMenuDialog == null) || (!this.insertMenuDialog.isShowing())) {
			this.noteControl.setTouchListener(new ItemChangeListener(this));
			SettingCallback settingCallback = new SettingCallback(this);
			ObjectManager objectManager = this.noteControl;
			if (objectManager.sorController != null) {
				objectManager.sorController.interactionListener = settingCallback;
			}
			clearNoteSelection();
			Activity localActivity = getHostActivity();
			// Each resource id in the array is kept only if what it needs is present: sketch,
			// chart and scrapbook need their apps. Maps are dropped when isKnoxMode is true or
			// when either location permission is missing. Photo note needs its OCR app, and voice
			// memo needs the voice app, a false isEasyModeOff and microphone access.
			TypedArray localTypedArray = getResources().obtainTypedArray(R.array.insert_object_menu_text);
			ArrayList<Integer> localArrayList = new ArrayList<Integer>();
			int i = localTypedArray.length();
			for (int j = 0; j < i; j++) {
				int resourceId = localTypedArray.getResourceId(j, 0);
				if (resourceId != 0
						&& (resourceId != R.string.string_idea_sketch || PackageUtils.isSketchAvailable(localActivity))
						&& (resourceId != R.string.string_easy_chart || PackageUtils.isChartBuilderInstalled(localActivity))
						&& (resourceId != R.string.string_scrapbook_no_abb || PackageUtils.isPinboardInstalled(localActivity))) {
					if (resourceId == R.string.string_maps) {
						if (CommonUtils.isKnoxMode(SNoteApp.getInstance())) {
							continue;
						}
						boolean hasCoarseLocation = CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION");
						boolean hasFineLocation = CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
						if (!(hasCoarseLocation && hasFineLocation)) {
							continue;
						}
					}
					if ((resourceId != R.string.string_photo_note || PackageUtils.isOcrSegInstalled(localActivity))
							&& (resourceId != R.string.string_voice_memo
							|| PackageUtils.isVoiceNoteAvailable(localActivity)
							&& !CommonUtils.isEasyModeOff(SNoteApp.getInstance().getContentResolver())
							&& ImageUtil.isMicrophoneAllowed(localActivity))) {
						// Kept ids stay in array order; ItemClickListener receives this filtered
						// list together with the grid clicks.
						localArrayList.add(Integer.valueOf(resourceId));
					}
				}
			}
			// The TypedArray is recycled only after every id has been read.
			localTypedArray.recycle();
			this.insertMenuDialog = new Dialog(getHostActivity());
			// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
			// setContentView.
			this.insertMenuDialog.requestWindowFeature(1);
			this.insertMenuDialog.setContentView(R.layout.resolver_list);
			Window localWindow = this.insertMenuDialog.getWindow();
			localWindow.setGravity(Gravity.BOTTOM);
			localWindow.setBackgroundDrawableResource(R.color.colorlist_fafafa);
			localWindow.setWindowAnimations(R.style.insert_fragment_popupwindow_animation);
			this.insertMenuDialog.show();
			GridView localGridView = (GridView)this.insertMenuDialog.findViewById(R.id.resolver_list_grid);
			localGridView.setAdapter(new InsertMenuAdapter(getHostActivity()));
			localGridView.setOnItemClickListener(new ItemClickListener(this, localArrayList));
		}
	}

	/**
	 * Returns false if the menu was never created.
	 */
	public final boolean isInsertMenuShowing() {
		return this.insertMenuDialog != null ? this.insertMenuDialog.isShowing() : false;
	}

	public final void dismissInsertMenu() {
		if (this.insertMenuDialog != null)
			this.insertMenuDialog.dismiss();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
	{
		Logger.info(this, "onActivityResult() called");
		// The intent and code are saved before any branch, because handler steps that run later
		// read them from these fields.
		this.resultIntent = resultIntent;
		this.resultCode = resultCode;
		// Voice memo text is trimmed and blank text is ignored. If an object is selected, the text
		// goes at the cursor of the first selected text box, with a newline in front when the box
		// already has text: box "abc" plus spoken " hi " inserts "\nhi". Otherwise a new text box
		// is created.
		if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
			CharSequence spokenText = resultIntent.getCharSequenceExtra("stt_text");
			if (spokenText == null || TextUtils.isEmpty(spokenText.toString().trim())) {
				Logger.info(this, "onActivityResult(), voicememo str is null or empty");
				return;
			}
			ObjectManager objectManager = this.noteControl;
			String sttText = spokenText.toString().trim();
			// append to the selected text box, otherwise create a new one
			if (objectManager.selectedObjects.size() != 0) {
				// Assumes that the first selected object is a text box.
				SpenObjectTextBox textBox = (SpenObjectTextBox) objectManager.selectedObjects.get(0);
				String currentText = textBox.getText();
				textBox.insertTextAtCursor(ImageUtil.prependSpaceIfNeeded(textBox,
						currentText != null && !TextUtils.isEmpty(currentText) ? "\n" + sttText : sttText, false));
				objectManager.fitTextBoxHeight(textBox);
				// Selects the edited box again and redraws the canvas so the new height shows.
				objectManager.noteHelper.getCurrentPageDoc().selectObject(objectManager.selectedObjects.get(0));
				objectManager.noteHelper.refreshCanvas();
			} else {
				objectManager.insertNewTextBox(sttText, true);
			}
		}
		// This result code relaunches the map picker. When CommonUtils.isChina() is true and the
		// charge notice is shown, the relaunch waits for its OK button through MapLauncher.
		if ((resultCode == MapViewActivity.RESULT_CODE) && (requestCode == 5)) {
			if (CommonUtils.isChina()) {
				ChargeNoticeDialog chargeNoticeDialog = new ChargeNoticeDialog(getHostActivity(), 1);
				if (chargeNoticeDialog.needShowDialog() && chargeNoticeDialog.createAndShow())
					chargeNoticeDialog.setOKButtonClickListener(new MapLauncher(this)::onConfirm);
				else {
					Intent mapIntent = new Intent(getHostActivity().getBaseContext(), !CommonUtils.isKnoxMode(SNoteApp.getInstance())?AMapMapViewActivity.class:MapViewActivity.class);
					mapIntent.putExtra("map-data-get-type", 1);
					startActivityForResult(mapIntent, 5);
				}
			}
			else {
				Intent mapIntent = new Intent(getHostActivity().getBaseContext(), MapViewActivity.class);
				mapIntent.putExtra("map-data-get-type", 1);
				startActivityForResult(mapIntent, 5);
			}
			return;
		} else if ((this.resultIntent == null) || (this.resultCode != -1))
			if((requestCode != 4) || (requestCode != 35)) {
				if(requestCode == 40)
					this.noteControl.insertInProgress = false;
				return;
			}
		// Request 35 appends target_text to the active control, but only if that control is a text
		// box control.
		if (requestCode == 35) {
			ObjectManager objectManager = this.noteControl;
			String targetText = this.resultIntent.getStringExtra("target_text");
			SpenControlBase localSpenControlBase = objectManager.getCurrentControl();
			if ((localSpenControlBase != null) && ((localSpenControlBase instanceof SpenControlTextBox)))
				((SpenControlTextBox)localSpenControlBase).appendText(targetText);
		}
		else {
			// Maps request codes to handler messages: 0→1003, 1→1002, 4→1004, 5→1005, 6→1006,
			// 7→1007, 8→1009, 9→1010, 31 and 32→1008 (with an analytics event), 40→1012. Any other
			// code goes to the superclass and nothing is posted.
			Message localMessage = Message.obtain();
			switch (requestCode) {
			default:
				super.onActivityResult(requestCode, resultCode, resultIntent);
				return;
			case 0:
				localMessage.what = 1003;
				break;
			case 1:
				localMessage.what = 1002;
				break;
			case 9:
				localMessage.what = 1010;
				break;
			case 4:
				localMessage.what = 1004;
				break;
			case 5:
				localMessage.what = 1005;
				break;
			case 7:
				localMessage.what = 1007;
				break;
			case 6:
				localMessage.what = 1006;
				break;
			case 31:
			case 32:
				Analytics.sendEvent(this.hostActivity, "EC01");
				localMessage.what = 1008;
				break;
			case 8:
				localMessage.what = 1009;
				break;
			case 40:
				localMessage.what = 1012;
			}
			// arg1 is 1 when noteControl is missing and 0 otherwise. While noteControl is missing,
			// and for 1012, the message is sent 100 ms later; the other messages are sent at once.
			if (this.noteControl == null) {
				localMessage.arg1 = 1;
				this.handler.sendMessageDelayed(localMessage, 100L);
			}
			else {
				localMessage.arg1 = 0;
				if (localMessage.what == 1012)
					this.handler.sendMessageDelayed(localMessage, 100L);
				else
					this.handler.sendMessage(localMessage);
			}
		}
	}

	/**
	 * A single URI is inserted directly. For several URIs a progress dialog is shown and message
	 * 1000 with arg1 0 starts the chain after 50 ms. The count is capped at 10: 14 URIs show the
	 * toast and set a maximum of 10, while 4 URIs set a maximum of 4.
	 */
	void insertPendingImages() {
		int count = 10;
		if ((this.insertImageUris != null) && (this.insertImageUris.size() > 0)) {
			if (this.insertImageUris.size() == 1) {
				Intent localIntent = new Intent();
				localIntent.setData(this.insertImageUris.get(0));
				insertImageFromIntent(localIntent, ObjectType.TYPE_IMAGE_BASIC, null);
			}
			else
			{
				if (this.insertImageUris.size() > 10) {
					Toast.makeText(getHostActivity(), String.format(getHostActivity().getString(R.string.string_maximum_number_of_items_ps_exceeded_only_the_first_ps_will_be_inserted), new Object[] { Integer.toString(10), Integer.toString(10) }), Toast.LENGTH_LONG).show();
				}
				else {
					count = this.insertImageUris.size();
				}

				showProgressDialog(count);
				Message msg = Message.obtain();
				msg.what = 1000;
				msg.arg1 = 0;
				this.handler.sendMessageDelayed(msg, 50L);
			}
		}
	}

	public final void insertSnapNoteImages() {
		// The in-progress flag is cleared before the checks, so an empty list still leaves it
		// cleared.
		this.noteControl.insertInProgress = false;
		if (this.insertImageUris == null) {
			Logger.e("SnapNote", "insertSnapNoteSegmentListThrowHandler: insertImageList is null");
			return;
		}
		if (this.insertImageUris.size() == 0) {
			Logger.e("SnapNote", "insertSnapNoteSegmentListThrowHandler: size of insertImageList is zero");
			return;
		}

		this.snapNoteLoading = false;
		this.snapNoteLoadingDialog = new LoadingDialog(getHostActivity());
		this.snapNoteLoadingDialog.setOnDismissListener(new DismissListener(this));
		this.snapNoteLoadingDialog.setOnCancelListener(new CancelListener(this));
		this.snapNoteLoadingDialog.show();
		Logger.info(this, "[SnapNote] showSnapNoteLoadingDialog");

		// A single segment is inserted inline with the rect, type and effect at index 0. Several
		// segments go through message 1011, which is posted 50 ms later with arg1 0.
		if (this.insertImageUris.size() == 1) {
			Intent localIntent = new Intent();
			localIntent.setData(this.insertImageUris.get(0));
			localIntent.putExtra("index", 0);
			Uri localUri = localIntent.getData();
			if (localUri != null) {
				Logger.debug(this, "image uri : " + localUri.toString());
				// The index round-trips through the local intent and is 0 here because it was put
				// as 0 just above.
				int i = localIntent.getIntExtra("index", 0);
				String imagePath = ImageUtil.getRealPathFromUri(getHostActivity().getBaseContext(), localUri);
				if (imagePath != null) {
					this.noteControl.insertSnapNoteSegmentImage(this.rectInfos.get(i), null, imagePath, this.segmentTypes.get(i).intValue(), this.effectStatuses.get(i).intValue(), false);
				}
				else {
					showInvalidImageToast();
				}
				// Called even when no path was found, so that the loading dialog still closes for
				// a single invalid segment.
				onSnapNoteImageInserted(1);
			}
		}
		else {
			Message localMessage = Message.obtain();
			localMessage.what = 1011;
			localMessage.arg1 = 0;
			this.handler.sendMessageDelayed(localMessage, 50L);
		}
	}

	/**
	 * Ends a segment batch once insertedCount plus paramInt reaches the list size. For example, 0
	 * skipped and 1 inserted out of 1 gives 0+1 == 1, so the dialog is dismissed, the list is
	 * dropped and the lock count is adjusted.
	 */
	void onSnapNoteImageInserted(int paramInt) {
		if ((this.insertImageUris != null) && (this.snapNoteLoadingDialog != null) && (this.insertedCount + paramInt == this.insertImageUris.size()))
		{
			this.snapNoteLoadingDialog.dismiss();
			this.snapNoteLoadingDialog = null;
			this.insertImageUris.clear();
			this.insertImageUris = null;
			if (this.snapNoteInserting)
				this.snoteDocument.adjustLockCount(true);
		}
	}

	/**
	 * max is the number of images expected. Touching outside doesn't close it, and the dismiss and
	 * cancel listeners handle the cleanup.
	 */
	private void showProgressDialog(int max) {
		this.snapNoteLoading = false;
		this.progressDialog = new InsertProgressDialog(getHostActivity());
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setMessage(getString(R.string.string_loading_dot_dot_dot));
		this.progressDialog.setMax(max);
		this.progressDialog.setProgress(0);
		this.progressDialog.setOnDismissListener(new DismissCleanupListener(this));
		this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		this.progressDialog.show();
	}

	/**
	 * A negative argument keeps the current progress and only re-checks for completion. For
	 * example, with max 3 and insertedCount 1, a progress of 2 gives 1+2 == 3, so the dialog
	 * closes and the batch list is cleared.
	 */
	protected final void updateProgress(int progress) {
		if (this.progressDialog != null) {
			if (progress >= 0)
				this.progressDialog.setProgress(progress);
			else
				progress = this.progressDialog.progress;
			if (this.insertedCount + progress == this.progressDialog.max) {
				this.progressDialog.dismiss();
				this.progressDialog = null;
				if (this.insertImageUris != null) {
					this.insertImageUris.clear();
					this.insertImageUris = null;
				}
			}
		}
	}

	public final void showResizeDialog(Intent data, boolean paramBoolean)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(getHostActivity());
		String str;
		// When paramBoolean is true, data is a multi-pick result carrying selectedCount and
		// selectedItems. One item shows its size in KB in the title, and several items get the
		// plural title. When it is false, the size of data's own URI is shown.
		if (paramBoolean) {
			Bundle bundle = data.getExtras();
			if (bundle == null)
				return;
			if (bundle.getInt("selectedCount") == 1) {
				ArrayList listImage = bundle.getParcelableArrayList("selectedItems");
				if (listImage == null) {
					Logger.d(this, "%s", "imageList  null");
					return;
				}
				Intent localIntent = new Intent();
				localIntent.setData((Uri)listImage.get(0));
				str = getString(R.string.string_resize_image) + " (" + String.format("%d", new Object[] { Integer.valueOf(ImageUtil.getIntentFileSizeKb(getHostActivity(), localIntent)) }) + getHostActivity().getString(R.string.string_kb) + ")";
			}
			else {
				str = getString(R.string.string_resize_images);
			}
		}
		else {
			str = getString(R.string.string_resize_image) + " (" + String.format("%d", new Object[] { Integer.valueOf(ImageUtil.getIntentFileSizeKb(getHostActivity(), data)) }) + getHostActivity().getString(R.string.string_kb) + ")";
		}

		localBuilder.setTitle(str);
		String[] listItems = new String[4];
		listItems[0] = getHostActivity().getString(R.string.string_original);
		listItems[1] = getHostActivity().getString(R.string.string_large_pdp, Integer.valueOf(70));
		listItems[2] = getHostActivity().getString(R.string.string_medium_pdp, Integer.valueOf(30));
		listItems[3] = getHostActivity().getString(R.string.string_small_pdp, Integer.valueOf(10));

		// Maps the saved percentage to the checked row: 100→0, 70→1, 30→2, 10→3, and any other
		// value to row 0 (original).
		int k = ImageUtil.getResizeOpt(getHostActivity());
		this.imageSizePercent = k;
		int m = this.imageSizePercent;
		if (m == 100)
			k = 0;
		else if (m == 70)
			k = 1;
		else if (m == 30)
			k = 2;
		else if (m == 10)
			k = 3;
		else
			k = 0;

		localBuilder.setSingleChoiceItems(listItems, k, new ImageSizeListener(this));
		// Both buttons receive the mode flag and the intent; the negative button is labelled
		// "always" and the positive button "once".
		localBuilder.setNegativeButton(getString(R.string.string_always), new SizeDialogListener(this, paramBoolean, data));
		localBuilder.setPositiveButton(getString(R.string.string_once), new ImageInsertListener(this, paramBoolean, data));
		this.resizeDialog = localBuilder.create();
		this.resizeDialog.setCanceledOnTouchOutside(true);
		this.resizeDialog.show();
		this.resizeFlag = false;
	}

	/**
	 * appendIndex goes straight to insertVideo; handleSubMenuItem passes 1 for picking a video and
	 * 4 for recording one.
	 */
	private void insertObjectOfType(ObjectType type, int appendIndex) {
		this.noteControl.insertVideo(type, appendIndex);
	}

	void showInvalidImageToast() {
		// The toast is created once and shown again after that, so repeated failures reuse a
		// single Toast.
		if (this.invalidFileToast == null) {
			this.invalidFileToast = Toast.makeText(this.hostActivity, this.hostActivity.getString(R.string.string_invalid_image_file), Toast.LENGTH_SHORT);
		}
		this.invalidFileToast.show();
	}

	/**
	 * Counts one failed image and re-checks progress. If the dialog is still open and paramInt is
	 * not the maximum, the next index is scheduled. For example, with max 3, insertedCount going
	 * from 0 to 1 and progress 1, 1+1 != 3, so message 1000 goes out with arg1 = paramInt+1.
	 */
	final void onSnapNoteImageInsertedNext(int paramInt) {
		this.insertedCount = (1 + this.insertedCount);
		showInvalidImageToast();
		updateProgress(-1);
		if (this.progressDialog == null)
			return;
		if (paramInt == this.progressDialog.max)
			return;
		Message localMessage = Message.obtain();
		localMessage.what = 1000;
		localMessage.arg1 = (paramInt + 1);
		this.handler.sendMessageDelayed(localMessage, 50L);
	}

	/**
	 * Inserts one image of a batch and chains to the next image; a null bitmap does nothing and
	 * the chain stops.
	 */
	void insertBitmapSegment(Bitmap image, String path, int appendIndex) {
		if (image != null) {
			RectF localRectF = ImageUtil.getFittedObjectRect(getHostActivity(), image.getWidth(), image.getHeight(), this.noteControl.noteHelper);
			if (this.insertOrigin == null) {
				this.insertOrigin = new PointF(localRectF.left, localRectF.top);
			}
			// shift each image of a batch so they do not overlap
			float offset = (appendIndex - this.insertedCount) * ImageUtil.getZoomedUnit(this.noteControl.noteHelper);
			// With appendIndex 2, insertedCount 0 and a zoomed unit of 20, the rect moves to
			// origin + (40, 40), which cascades the images diagonally.
			localRectF.offsetTo(this.insertOrigin.x + offset, offset + this.insertOrigin.y);
			// The bitmap is fitted to the screen first and then scaled by the user's resize
			// setting.
			Bitmap fitted = ImageUtil.fitBitmapToScreen(this.hostActivity, image);
			Bitmap resized = ImageUtil.resizeBySetting(fitted, this.hostActivity);
			// A failed insertion cancels the progress dialog, which ends the chain because no
			// further message is posted.
			if (!this.noteControl.insertImage(localRectF, resized, path, ObjectType.TYPE_IMAGE_BASIC, false)) {
				if (this.progressDialog != null)
					this.progressDialog.cancel();
			}
			else
			{
				// Progress counts the inserted images only: with appendIndex 2 and insertedCount 1
				// it becomes 2. The chain goes on until appendIndex equals the dialog maximum.
				updateProgress(appendIndex + 1 - this.insertedCount);
				if (this.progressDialog != null && appendIndex != this.progressDialog.max) {
					Message message = Message.obtain();
					message.what = 1000;
					message.arg1 = (1 + appendIndex);
					this.handler.sendMessageDelayed(message, 50L);
				}
			}
		}
	}

	void insertImageFromIntent(Intent intent, ObjectType type, String text) {
		// Does nothing for a null intent or a null URI, and for types other than the three handled
		// below.
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				Logger.debug(this, "image uri : " + uri.toString());
				switch (type) {
				case TYPE_IMAGE_BASIC: {
					// Basic images load asynchronously: the progress dialog is shown with a
					// maximum of 1 and ImageCallback receives the decoded bitmap.
					this.showProgressDialog(1);
					BitmapLoadTask localBitmapLoadTask = new BitmapLoadTask(uri, 0, this.hostActivity, new ImageCallback(this));
					localBitmapLoadTask.execute(new Void[0]);
					break;
				}
				case TYPE_IMAGE_IDEASKETCH: {
					String path = uri.getPath();
					ObjectManager objectManager = this.noteControl;
					// A sketch result is read straight from its file path. It is rotated by its
					// EXIF data, inserted, and then its source file is deleted.
					if (ImageUtil.isImageFile(path)) {
						Bitmap decoded = BitmapFactory.decodeFile(path);
						if (decoded != null) {
							Bitmap bitmap = ImageUtil.applyExifOrientation(path, decoded);
							if (bitmap != null) {
								objectManager.insertImage(ImageUtil.getBitmapRect(objectManager.context, bitmap, objectManager.noteHelper), bitmap, path,
										ObjectType.TYPE_IMAGE_BASIC, true);
								File file = new File(path);
								if (file.exists()) {
									file.delete();
								}
								// The bitmap is recycled once the insertion has returned.
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
								}
							}
						}
					}
					break;
				}
				case TYPE_IMAGE_MAP: {
					// For a map, the image file path comes from szFilePath, and the URI string is
					// kept as the geo extra.
					String filePath = intent.getStringExtra("szFilePath");
					ObjectManager objectManager = this.noteControl;
					String geo = uri.toString();
					if (ImageUtil.isImageFile(filePath)) {
						Bitmap decoded = BitmapFactory.decodeFile(filePath);
						if (decoded != null) {
							Bitmap bitmap = ImageUtil.applyExifOrientation(filePath, decoded);
							if (bitmap != null) {
								RectF rect = ImageUtil.convertRect(ImageUtil.getBitmapRect(objectManager.context, bitmap, objectManager.noteHelper), false, objectManager.noteHelper);
								// An optional caption box is laid out below the map. If it would
								// run past the page, the map moves up: with page height 1000, rect
								// bottom 950 and caption height 100, the bottom becomes 900 and
								// the top moves up by the same amount.
								if (text != null) {
									RectF textRect = new RectF(rect);
									SpenObjectTextBox textBox = new SpenObjectTextBox();
									textBox.setRect(textRect, true);
									textBox.setText(text);
									textBox.setAutoFitOption(2);
									objectManager.initTextBoxStyle(textBox);
									float textHeight = objectManager.fitTextBoxHeight(textBox);
									int pageHeight = objectManager.noteHelper.getCurrentPageHeight();
									// move the map up so the caption below it stays on the page
									if (rect.bottom + textHeight > pageHeight) {
										float height = rect.height();
										rect.bottom = pageHeight - textHeight;
										rect.top = rect.bottom - height;
									}
									// The caption spans the map's width and starts at the map's
									// bottom edge.
									textBox.setRect(new RectF(rect.left, rect.bottom, rect.right, textHeight + rect.bottom), true);
									textBox.setExtraDataInt("Type", ObjectType.TYPE_TEXT_BASIC.value);
									objectManager.updateObject(textBox);
								}
								// The map image is selected and then added, carrying its geo
								// string, type value and file path as extra data.
								SpenObjectImage image = new SpenObjectImage();
								image.setRect(rect, true);
								image.setImage(bitmap);
								image.setExtraDataString("geo", geo);
								image.setExtraDataInt("Type", type.value);
								image.setExtraDataString("FilePath", filePath);
								objectManager.setSelectedObject(image);
								objectManager.updateObject(image);
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
								}
							}
						}
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * Builds a clipart or shape image object from the picker result and adds it selected. Null
	 * data or any other type does nothing.
	 */
	void insertClipartOrShape(Intent dataIntent, ObjectType objectType) {
		if (dataIntent != null) {
			dataIntent.getIntExtra("isPreload", 1);
			String filePath = dataIntent.getStringExtra("path");

			switch (objectType) {
				case TYPE_IMAGE_CLIPART: {
					String clipartPath = dataIntent.getStringExtra("path");
					int isPreload = dataIntent.getIntExtra("isPreload", 1);
					Bitmap image;
					// isPreload 1 means path is a drawable resource name in this package. Any
					// other value means it is a file, decoded at full size (inSampleSize 1).
					if (isPreload == 1) {
						int id = getResources().getIdentifier(clipartPath, "drawable", getActivity().getPackageName());
						image = BitmapFactory.decodeResource(getResources(), id);
					}
					else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						image = BitmapFactory.decodeFile(clipartPath, options);
					}

					if (image != null) {
						ObjectManager objectManager = this.noteControl;
						// Clipart gets the default rect, converted before it is set on the object.
						RectF rect = ImageUtil.getDefaultRect(objectManager.context, objectManager.noteHelper);
						SpenObjectImage clipart = new SpenObjectImage();
						clipart.setRect(ImageUtil.convertRect(rect, false, objectManager.noteHelper), true);
						clipart.setImage(image);
						clipart.setExtraDataInt("Preload", isPreload);
						clipart.setExtraDataInt("Type", objectType.value);
						clipart.setExtraDataString("FilePath", clipartPath);
						objectManager.setSelectedObject(clipart);
						objectManager.updateObject(clipart);
						if (!image.isRecycled()) {
							image.recycle();
						}
					}
					break;
				}
				case TYPE_IMAGE_SHAPE: {
					if (dataIntent.getIntExtra("isPreload", 1) == 1) {
						filePath = dataIntent.getStringExtra("path");
					}
					Display display = ((WindowManager) getHostActivity().getSystemService("window")).getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					ObjectManager objectManager = this.noteControl;
					int screenWidth = size.x;
					int screenHeight = size.y;
					// One listed shape is 300×225 and every other shape is 300×300 in the object
					// rect requested below.
					float height = filePath.compareToIgnoreCase("preload/shape/panel_shape_icon_02_09_normal.html") == 0 ? 225.0F : 300.0F;
					SpenObjectImage shape = new SpenObjectImage();
					RectF shapeRect = ImageUtil.getObjectRectWithType(objectManager.context, 300, (int) height, 5, objectManager.noteHelper);
					shape.setRect(ImageUtil.convertRect(shapeRect, false, objectManager.noteHelper), true);
					// The stroke area is the rect inset by 100 on each side: a rect at 0,0,300,300
					// gives a stroke from 100,100 to 200,200, and a 225-high rect gives 100 to 125
					// vertically.
					float startX = shapeRect.left + 100.0F;
					float startY = shapeRect.top + 100.0F;
					float endX = shapeRect.right - 100.0F;
					float endY = shapeRect.bottom - 100.0F;
					RectF strokeRect = ImageUtil.convertRect(new RectF(startX, startY, endX, endY), false, objectManager.noteHelper);
					shape.setExtraDataString("currentPage", filePath);
					// The three listed paths become lines that keep their ratio (1); every other
					// shape becomes a figure with KeepRatio 0.
					if (filePath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") != 0
							&& filePath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") != 0
							&& filePath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") != 0) {
						shape.setExtraDataInt("shapeType", ObjectUtil.SHAPE_TYPE_FIGURE);
						shape.setExtraDataInt("KeepRatio", 0);
					} else {
						shape.setExtraDataInt("shapeType", ObjectUtil.SHAPE_TYPE_LINE);
						shape.setExtraDataInt("KeepRatio", 1);
					}
					shape.setExtraDataInt("Type", objectType.value);
					shape.setExtraDataInt("flipState", 0);
					// Default style: stroke weight 4000, opaque black stroke, and a fill with
					// alpha 00, which is transparent.
					shape.setSorDataInt("strokeWeight", 4000);
					shape.setSorDataString("strokeColor", "#FF000000");
					shape.setSorDataString("fillColor", "#00FFFFFF");
					shape.setSorDataInt("startX", (int) strokeRect.left);
					shape.setSorDataInt("startY", (int) strokeRect.top);
					shape.setSorDataInt("endX", (int) strokeRect.right);
					shape.setSorDataInt("endY", (int) strokeRect.bottom);
					// The shape image is rendered from this data before the object is selected and
					// added.
					ImageUtil.updateShapeImage(objectManager.context, shape, objectManager.noteHelper);
					objectManager.setSelectedObject(shape);
					objectManager.updateObject(shape);
					break;
				}
				default: break;
			}
		}
	}

	/**
	 * Safe to call before setNoteControl or after onDestroyView.
	 */
	public final void clearNoteSelection() {
		if (this.noteControl != null)
			this.noteControl.clearSelection();
	}

	/**
	 * Builds the display strings for one category and shows them in a chooser; any other id shows
	 * nothing. handleSubMenuItem later matches the tapped text against the same string resources.
	 */
	private void showSubMenu(int paramInt)
	{
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(getHostActivity());
		ArrayList<String> menuItems = new ArrayList<String>();
		ArrayList<String> availableItems = new ArrayList<String>();

		String title = null;
		String[] array;

		switch (paramInt) {
		case R.string.string_easy_chart:
			title = getResources().getString(R.string.string_insert_chart);
			// The chart list includes the history entry only when private charts are stored.
			if (ChartDbManager.hasPrivateCharts(getHostActivity().getApplicationContext())) {
				array = getResources().getStringArray(R.array.insert_object_chart_menu_text);
				break;
			}
			array = getResources().getStringArray(R.array.insert_object_chart_nohistory_menu_text);
			break;
		case R.string.string_illustration_no_abb:
			title = getResources().getString(R.string.string_insert_illustration);
			array = getResources().getStringArray(R.array.insert_object_illustration_menu_text);
			break;
		case R.string.string_image:
			title = getResources().getString(R.string.string_insert_image);
			// Each image option is offered only if an app can handle its intent, and the camera
			// options also need the CAMERA permission. The drawn-frame option is hidden while a
			// SideSync source is connected.
			if (ImageUtil.isIntentResolvable(this.hostActivity, "android.intent.action.MULTIPLE_PICK", null, "image/*")) {
				availableItems.add(getHostActivity().getString(R.string.string_image));
			}
			if ((ImageUtil.isIntentResolvable(this.hostActivity, MediaStore.ACTION_IMAGE_CAPTURE, null, null)) && (CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.CAMERA"))) {
				availableItems.add(getHostActivity().getString(R.string.string_take_picture));
			}
			if ((!CommonUtils.isSideSyncSourceConnected(this.hostActivity)) && (CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.CAMERA"))) {
				availableItems.add(getHostActivity().getString(R.string.string_take_picture_in_drawn_frame));
			}
			array = new String[availableItems.size()];
			int i = 0;

			for (Iterator<String> localIterator = availableItems.iterator(); localIterator.hasNext(); i++)
				array[i] = localIterator.next();

			break;
		case R.string.string_video:
			title = getResources().getString(R.string.string_insert_video);
			if (ImageUtil.isIntentResolvable(this.hostActivity, Intent.ACTION_PICK, null, "video/*")) {
				availableItems.add(getHostActivity().getString(R.string.string_video));
			}
			if ((ImageUtil.isIntentResolvable(this.hostActivity, MediaStore.ACTION_VIDEO_CAPTURE, null, null)) && (CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.CAMERA"))) {
				availableItems.add(getHostActivity().getString(R.string.string_record_video));
			}
			// The video frame option also needs a view that is not multi-window only.
			if ((!CommonUtils.isSideSyncSourceConnected(this.hostActivity)) && (!MultiWindowUtils.isMultiWindowOnly(this.hostActivity)) && (CommonUtils.hasPermission(getHostActivity().getApplicationContext(), "android.permission.CAMERA"))) {
				availableItems.add(getHostActivity().getString(R.string.string_video_frame));
			}
			array = new String[availableItems.size()];
			int j = 0;

			for (Iterator<String> localIterator = availableItems.iterator(); localIterator.hasNext(); j++)
				array[j] = localIterator.next();

			break;
		default: {
			array = null;
		}

		}

		if (array != null) {
			for (String item: array)
				menuItems.add(item);
			localBuilder.setTitle(title);
			localBuilder.setItems(array, new ListItemClickListener(this, menuItems));
			this.chooserDialog = localBuilder.create();

			// The list view is taken before show so that ListShowListener receives it.
			final ListView listView = this.chooserDialog.getListView();
			this.chooserDialog.setOnShowListener(new ListShowListener(this, listView));
			this.chooserDialog.setCanceledOnTouchOutside(true);
			this.chooserDialog.show();
		}
	}

	void handleSubMenuItem(String item) {
		// Nothing is launched once the object limit of 100 is reached. Items are told apart by
		// comparing localized strings.
		if (!ImageUtil.canAddObject(this.noteControl.noteHelper)) {
			Toast.makeText(this.hostActivity, this.hostActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached, Integer.valueOf(100)), Toast.LENGTH_SHORT).show();
		} else if (item.compareTo(getHostActivity().getString(R.string.string_image)) == 0) {
			Intent pickIntent = new Intent();
			pickIntent.setAction("android.intent.action.MULTIPLE_PICK");
			// Up to 10 items may be picked, the same cap that insertPendingImages enforces. The
			// result returns under request code 1.
			pickIntent.putExtra("pick-max-item", 10);
			pickIntent.setType("image/*");
			try {
				startActivityForResult(pickIntent, 1);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_take_picture)) == 0) {
			Intent captureIntent = new Intent();
			captureIntent.setAction("android.media.action.IMAGE_CAPTURE");
			try {
				startActivityForResult(captureIntent, 0);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_take_picture_in_drawn_frame)) == 0) {
			// For the drawn photo frame, the checks run in order: camera allowed, multi-window
			// only, camera blocked, in a call, permission still needed. Only when all of them pass
			// does the note enter frame drawing mode, with a notice that message 2003 dismisses
			// after 6 seconds.
			if (ImageUtil.isCameraAllowed(this.hostActivity)) {
				if (MultiWindowUtils.isMultiWindowOnly(this.hostActivity)) {
					this.noteControl.showToast(this.hostActivity, this.hostActivity.getString(R.string.string_unable_to_use_photo_frame_in_multi_window_view));
				} else if (ImageUtil.isCameraBlocked()) {
					this.noteControl.showToast(getHostActivity(), getHostActivity().getString(R.string.string_unable_to_use_camera));
				} else if (CameraStatusChecker.isInCall(getHostActivity())) {
					this.noteControl.showToast(getHostActivity(), getHostActivity().getString(R.string.string_unable_to_start_camera_during_call));
				} else if (ImageUtil.isPermissionRequired(this.hostActivity)) {
					ImageUtil.requestPermission(this.hostActivity);
				} else {
					this.noteControl.changeStrokeFrameMode();
					showPhotoFrameNotice(2001);
					Message message = Message.obtain();
					message.what = 2003;
					this.handler.sendMessageDelayed(message, 6000L);
				}
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_video)) == 0) {
			insertObjectOfType(ObjectType.TYPE_SOR_VIDEO, 1);
		} else if (item.compareTo(getHostActivity().getString(R.string.string_record_video)) == 0) {
			if (!CameraStatusChecker.isInCall(getHostActivity())) {
				insertObjectOfType(ObjectType.TYPE_SOR_VIDEO, 4);
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_video_frame)) == 0) {
			// The video frame needs both the camera and the microphone. When the checks pass, the
			// frame mode starts and its notice is dismissed by message 2003 after 4 seconds.
			if (ImageUtil.isCameraAllowed(this.hostActivity) && ImageUtil.isMicrophoneAllowed(this.hostActivity)) {
				if (ImageUtil.isCameraBlocked()) {
					this.noteControl.showToast(getHostActivity(), getHostActivity().getString(R.string.string_unable_to_use_camera));
				} else if (!CameraStatusChecker.isInCall(getHostActivity())) {
					if (CameraStatusChecker.isInCall(getHostActivity())) {
						this.noteControl.showToast(getHostActivity(), getHostActivity().getString(R.string.string_unable_to_start_camera_during_call));
					} else if (MultiWindowUtils.isMultiWindowOnly(this.hostActivity)) {
						this.noteControl.showToast(getHostActivity(), getHostActivity().getString(R.string.string_unable_to_use_camera));
					} else if (ImageUtil.isPermissionRequired(this.hostActivity)) {
						ImageUtil.requestPermission(this.hostActivity);
					} else {
						BitmapFactory.decodeResource(getResources(), R.drawable.scanvas_bg);
						this.noteControl.insertVideoFrameSor();
						showPhotoFrameNotice(2002);
						Message message = Message.obtain();
						message.what = 2003;
						this.handler.sendMessageDelayed(message, 4000L);
					}
				}
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_youtube)) == 0) {
			// YouTube needs a network. With none, the settings dialog is shown; otherwise the list
			// opens under request code 8.
			this.networkState = ImageUtil.getNetworkType(getHostActivity());
			if (this.networkState < 0) {
				showNetworkSettingDialog();
			} else {
				startActivityForResult(new Intent(getHostActivity().getBaseContext(), YoutubeList.class), 8);
			}
		} else if (item.compareTo(getHostActivity().getString(R.string.string_line)) != 0
				&& item.compareTo(getHostActivity().getString(R.string.string_table)) != 0
				&& item.compareTo(getHostActivity().getString(R.string.string_pie)) != 0
				&& item.compareTo(getHostActivity().getString(R.string.string_bar)) != 0) {
			if (item.compareTo(getHostActivity().getString(R.string.string_from_history)) == 0) {
				Analytics.sendEvent(this.hostActivity, "EC02");
				this.historyChart = new ChartHistoryDialog(getHostActivity(), this.noteControl);
				ChartHistoryDialog historyChartDialog = this.historyChart;
				// The history dialog opens 30 ms later on a new Handler. It is kept in
				// historyChart so that onConfigurationChanged can show it again or resize it.
				new Handler().postDelayed(historyChartDialog.showAlertTask, 30L);
			} else if (item.compareTo(getHostActivity().getString(R.string.string_clip_art)) == 0) {
				Intent clipartIntent = new Intent(getHostActivity().getBaseContext(), ShapeClipartActivity.class);
				clipartIntent.putExtra("shapeClipartObjectName", "clipart");
				startActivityForResult(clipartIntent, 6);
			} else if (item.compareTo(getHostActivity().getString(R.string.string_shape)) == 0) {
				Intent shapeIntent = new Intent(getHostActivity().getBaseContext(), ShapeClipartActivity.class);
				shapeIntent.putExtra("shapeClipartObjectName", "shape");
				startActivityForResult(shapeIntent, 7);
			}
		} else {
			Analytics.sendEvent(this.hostActivity, "EC00");
			if (item.compareTo(getHostActivity().getString(R.string.string_line)) == 0) {
				// Line, bar and pie open the chart builder under request 32; table opens the table
				// guide under request 31.
				launchChartBuilder(ChartType.TYPE_CHART_LINE.toString(), 32);
			} else if (item.compareTo(getHostActivity().getString(R.string.string_bar)) == 0) {
				launchChartBuilder(ChartType.TYPE_CHART_BAR.toString(), 32);
			} else if (item.compareTo(getHostActivity().getString(R.string.string_pie)) == 0) {
				launchChartBuilder(ChartType.TYPE_CHART_PIE.toString(), 32);
			} else if (item.compareTo(getHostActivity().getString(R.string.string_table)) == 0) {
				launchChartBuilder(ChartType.TYPE_TABLE_GUIDE.toString(), 31);
			}
		}
	}

	private void showUpdateDialog(String appName, String marketId) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(getHostActivity());
		localBuilder.setTitle(R.string.string_software_update);
		localBuilder.setMessage(String.format(this.hostActivity.getString(R.string.string_desc_need_to_sw_update), new Object[]{appName}));
		// The positive button's listener receives the package id of the app to update.
		localBuilder.setPositiveButton(R.string.string_update_now, new CopyClickListener(this, marketId));
		localBuilder.show();
	}

	/**
	 * The notice doesn't block the note, watches for touches outside itself, doesn't dim the
	 * screen and sits at the bottom centre. Codes 2001, 2002 and 2004 set its text; any other code
	 * keeps the text from the layout.
	 */
	final void showPhotoFrameNotice(int i) {
		this.photoFrameNotice = new TouchDialog(this, getHostActivity());
		this.photoFrameNotice.requestWindowFeature(1);
		this.photoFrameNotice.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.photoFrameNotice.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.photoFrameNotice.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.photoFrameNotice.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		this.photoFrameNotice.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.photoFrameNotice.setContentView(R.layout.insert_object_property_photoframe_noti);
		TextView localTextView = (TextView)this.photoFrameNotice.findViewById(R.id.insert_object_property_photoframe_noti_text);
		if (i == 2001)
			localTextView.setText(getString(R.string.string_draw_your_own_picture_frame_and_tap_the_area_inside_the_frame_to_take_a_picture));
		else if (i == 2002)
			localTextView.setText(getString(R.string.string_tap_and_drag_to_create_video_frame_of_any_size_then));
		else if (i == 2004)
			localTextView.setText(getString(R.string.string_picture_frame_too_small_draw_larger_frame));
		this.photoFrameNotice.setCanceledOnTouchOutside(true);
		this.photoFrameNotice.show();
	}

	public void dismissPhotoFrameNotice() {
		// Safe to call when no notice is open.
		if (this.photoFrameNotice != null) {
			this.photoFrameNotice.dismiss();
			this.photoFrameNotice = null;
		}
	}

	/**
	 * A frame drawn too small is given up: the drawing notice is replaced by the "too small"
	 * notice (2004), which the caller's delayed message 2003 dismisses.
	 */
	public final void cancelInsert() {
		// The earlier dismissal timer is dropped first, so it doesn't apply to the replacement
		// notice.
		this.handler.removeMessages(2003);
		dismissPhotoFrameNotice();
		showPhotoFrameNotice(2004);
	}

	/** Redraws the note's objects, as after a configuration change. */
	public final void refreshPanel() {
		if (this.noteControl != null) {
			this.noteControl.refreshNoteView();
		}
	}

	/**
	 * Does nothing when the chart builder app is missing. Code 31 opens the table guide; any other
	 * code opens the chart builder with chart_type set. CLEAR_TOP and the calling package name are
	 * sent either way.
	 */
	private void launchChartBuilder(String modeName, int paramInt)
	{
		String str = modeName;
		Intent localIntent;

		if (PackageUtils.isChartBuilderInstalled(getActivity())) {
			localIntent = new Intent();
			localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			localIntent.putExtra("package_name", getHostActivity().getPackageName());

			if (paramInt == 31) {
				localIntent.setAction("android.intent.action.TABLE_GUIDE");
				localIntent.setClassName("com.samsung.android.chartbuilder", "com.samsung.android.chartbuilder.view.table.TableGuideActivity");
			}
			else {
				localIntent.setAction("android.intent.action.CHARTBUILDER_CREATE_CHART");
				localIntent.setClassName("com.samsung.android.chartbuilder", "com.samsung.android.chartbuilder.control.main.ChartBuilderActivity");
				localIntent.putExtra("chart_type", str);
			}
			try {
				this.startActivityForResult(localIntent, paramInt);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	final void showNetworkSettingDialog()
	{
		// Message choice: flight mode by default, with its own variant when CommonUtils.isChina()
		// is true. A networkState of -100 switches to the mobile data message. Without telephony
		// and with -100, the message asks for Wi-Fi and the button and checkbox are hidden.
		int titleId = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
		int buttonId = R.string.string_disable_flight_mode;

		if(CommonUtils.isChina())
		{
			titleId = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
		}

		if(this.networkState == -100){
			titleId = R.string.string_mobile_data_is_disabled_desc;
			if(CommonUtils.isChina())
				titleId = R.string.string_mobile_data_is_disabled_desc_chn;
			buttonId = R.string.string_enable_mobile_data;
		}
		int mBtnMsgId = buttonId;

		View dlgView = LayoutInflater.from(getHostActivity()).inflate(R.layout.insert_object_map_check_setting_dialog, null);
		CheckBox chkBox = (CheckBox)dlgView.findViewById(R.id.insert_object_map_check_setting_checkbox);
		TextView msgView = (TextView)dlgView.findViewById(R.id.insert_object_map_check_setting_message);
		TextView btnMsgView = (TextView)dlgView.findViewById(R.id.insert_object_map_check_setting_textview);
		LinearLayout cbContainer = (LinearLayout)dlgView.findViewById(R.id.insert_object_map_check_setting_check_layout);
		Boolean chkDontAskFlag = false;

		if(!(ImageUtil.hasTelephony(this.hostActivity)) && this.networkState == -100) {
			titleId = R.string.string_wifi_conection_is_required;
			btnMsgView.setVisibility(View.GONE);
			cbContainer.setVisibility(View.GONE);
			chkBox.setVisibility(View.GONE);
		}
		else {
			cbContainer.setVisibility(View.GONE);
			chkBox.setVisibility(View.GONE);
			btnMsgView.setVisibility(View.GONE);
			btnMsgView.setText(mBtnMsgId);

			btnMsgView.setOnClickListener(new CheckToggleListener(this, chkBox));
			chkBox.setOnClickListener(new EmptyViewClickListener(this));
		}
		msgView.setText(titleId);
		// Tapping OK is handled by CancelDialogClickListener.
		new AlertDialog.Builder(getHostActivity()).setTitle(R.string.string_no_network_connection).setView(dlgView).setPositiveButton(R.string.string_ok, new CancelDialogClickListener(this)).create().show();
	}

	private void showVoiceMemoAlert(int descriptionId) {
		View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.insert_object_common_alert_dialog, null);
		TextView description = (TextView) view.findViewById(R.id.insert_object_common_alert_dialog_message);
		description.setText(descriptionId);

		new AlertDialog.Builder(getHostActivity()).setTitle(R.string.string_voice_memo).setView(view).setPositiveButton(R.string.string_ok, new NoopDialogClickListener(this)).create().show();
	}

	void handleScrapbookSend(Intent data) {
		String text = null;
		String type = data.getType();
		Bundle bundle = data.getExtras();

		if(bundle == null) {
			Logger.debug(this, "Scrapbook send missing extra data");
		}
		else if((type == null) || (!(type.startsWith("image/")))) {
			if((type == null) || (!(type.startsWith("video/")))) {
				if("text/plain".equals(type)) {
					if(bundle.containsKey("android.intent.extra.TEXT")) {
						text = bundle.getString("android.intent.extra.TEXT");
						this.noteControl.insertExternalText(text, this.hostActivity.getResources().getBoolean(R.bool.tablet_config));
					}
					Logger.debug(this, "Scrapbook send text : %s", text);
				}
				else
					Logger.debug(this, "Scrapbook send illegal type : " + type);
			}
			else
			{
				Uri uri = null;
				String path = null;
				if(bundle.containsKey("android.intent.extra.STREAM")) {
					uri = (Uri)bundle.getParcelable("android.intent.extra.STREAM");
					if(uri != null) {
						Bitmap image = null;
						// A file URI gives its path directly. Any other URI is looked up in
						// MediaStore for its id and data path, and the thumbnail is fetched by id.
						if(uri.toString().contains("file:/")) {
							path = uri.getPath();
							image = ThumbnailUtils.createVideoThumbnail(path, 1);
						}
						else {
							ContentResolver localContentResolver = getHostActivity().getContentResolver();
							String[] projection = new String[2];
							projection[0] = MediaStore.Video.Media._ID;
							projection[1] = MediaStore.Video.Media.DATA;
							Cursor cursor = localContentResolver.query(uri, projection, null, null, null);

							if(cursor != null) {
								// The cursor is closed whether or not it has rows. Only the first
								// row is read.
								cursor.moveToFirst();
								if (cursor.getCount() > 0) {
									long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
									path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
									cursor.close();
									ContentResolver contentResolver = getHostActivity().getContentResolver();
									// Kind 1 is MediaStore's MINI_KIND thumbnail.
									image = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, 1, null);
								}
								else {
									cursor.close();
								}
							}
						}
						// The video is inserted only when both a thumbnail and a path were found.
						// Otherwise the cached invalid-video toast is shown.
						if((image != null) && (path != null)) {
							int sizeP = (int)getHostActivity().getResources().getDimension(R.dimen.record_video_rect_margin);
							this.noteControl.insertVideoImage(path, image, ObjectType.TYPE_SOR_VIDEO, sizeP, null, true);
						}
						else {
							if(this.invalidVideoToast == null) {
								this.invalidVideoToast = Toast.makeText(this.hostActivity, R.string.string_invalid_video_file, Toast.LENGTH_SHORT);
							}
							this.invalidVideoToast.show();
						}
					}
				}
				Logger.debug(this, "Scrapbook send video : %s", uri != null ? uri.toString() : "");
			}
		}
		else
		{
			Uri imageUri = null;
			String imageText = null;
			if (bundle.containsKey("android.intent.extra.TEXT")) {
				imageText = bundle.getString("android.intent.extra.TEXT");
				this.noteControl.insertExternalText(imageText, this.hostActivity.getResources().getBoolean(R.bool.tablet_config));
			}
			if (bundle.containsKey("android.intent.extra.STREAM")) {
				imageUri = (Uri) bundle.getParcelable("android.intent.extra.STREAM");
				Intent localIntent = new Intent();
				localIntent.setData(imageUri);
				this.insertImageFromIntent(localIntent, ObjectType.TYPE_IMAGE_BASIC, null);
			}
			Logger.debug(this, "Scrapbook send image : %s, text : %s", imageUri != null ? imageUri.toString() : "", imageText);
		}
	}

	/**
	 * Reads the segment result from resultIntent and, if the result is valid, stores the segment
	 * lists for batch insertion. Segments are inserted right away only when the current page has
	 * changed.
	 */
	public final void insertSnapNoteSegments() {
		if (this.snoteDocument == null) {
			Logger.d("SnapNote", "insertSnapNoteSegments() - mNote==null");
		} else if (this.resultIntent == null)
			Toast.makeText(this.hostActivity, "Result intent is null", Toast.LENGTH_SHORT).show();
		else {
			Logger.info("SnapNote", "insertSnapNoteSegments()");

			Bundle localBundle = this.resultIntent.getExtras();
			if (localBundle != null) {
				Logger.d("SnapNote", "insertSnapNoteSegments() -bundle:" + localBundle.toString());
			}

			int numOfImages = this.resultIntent.getIntExtra("number_of_images", 0);

			ArrayList<String> listFilePaths = this.resultIntent.getStringArrayListExtra("list_image_filepaths");

			ArrayList<RectF> listRectInfo = this.resultIntent.getParcelableArrayListExtra("list_image_rect_info");

			ArrayList<Integer> listSegmentType = this.resultIntent.getIntegerArrayListExtra("list_image_type_info");

			ArrayList<Integer> listEffectStatus = this.resultIntent.getIntegerArrayListExtra("list_effect_status_info");
			boolean isInvalidSegment;
			boolean canInsert;

			Logger.info("SnapNote", "number_of_images=" + numOfImages);

			Logger.info("SnapNote", "listFilePaths:" + (listFilePaths == null ? "null" : listFilePaths.toString()));
			Logger.info("SnapNote", "listRectInfo:" + (listRectInfo == null ? "null" : listRectInfo.toString()));
			Logger.info("SnapNote", "listSegmentType:" + (listSegmentType == null ? "null" : listSegmentType.toString()));
			Logger.info("SnapNote", "listEffectStatus:" + (listEffectStatus == null ? "null" : listEffectStatus.toString()));

			// The count must be nonzero and all four lists must be present with exactly that size:
			// 3 images with 3 paths but only 2 rects are rejected and logged.
			if(numOfImages != 0 && listFilePaths != null && listRectInfo != null && listSegmentType != null && listEffectStatus != null && numOfImages == listEffectStatus.size() && numOfImages == listFilePaths.size() && numOfImages == listRectInfo.size() && numOfImages == listSegmentType.size())
			{
				isInvalidSegment = !this.snoteDocument.isPageUnchanged();
				if ((this.snapNoteSession != null) && (!(this.snapNoteSession.onResult(isInvalidSegment)))) {
					Logger.d("SnapNote", "insertSnapNoteSegments() - failed to add a blank page to the current note doc");
				} else {
					canInsert = true;
					this.snapNoteInserting = canInsert;
					this.insertImageUris = new ArrayList<Uri>();
					this.rectInfos = listRectInfo;
					this.segmentTypes = listSegmentType;
					this.effectStatuses = listEffectStatus;
					// Scales the segment rects in place before any of them is inserted.
					ImageUtil.fitSegmentsToScreen(this.rectInfos, this.snoteDocument);
					Logger.d("SnapNote", "insertSnapNoteSegmentTypeList - " + this.segmentTypes.toString());

					int index = 0;
					while (index < numOfImages) {
						// Each path becomes a file URI in the same order as the other lists, so
						// index i refers to the same segment everywhere.
						Uri fileUri = Uri.parse("file://" + listFilePaths.get(index));
						this.insertImageUris.add(fileUri);
						index++;
					}

					// Sets the current page background to opaque white.
					this.snoteDocument.getCurrentPageDoc().setBackgroundColor(Color.argb(255, 255, 255, 255));

					// When the page has not changed, the lists stay stored but nothing is inserted
					// in this method.
					if(isInvalidSegment) {
						insertSnapNoteImages();
					}
				}
			}
			else {
				Logger.d("SnapNote", "insertSnapNoteSegments() - image count is zero or a size mismatch is detected");
			}
		}
	}
}
