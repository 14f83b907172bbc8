/*
 * Runs the note editor's insert-object popup. Each list entry either acts at once (voice memo,
 * clipboard paste, map, sketch, scrapbook) or opens a second list dialog whose choices launch
 * picker activities or switch the canvas into a frame-drawing mode. Picker results come back
 * through onActivityResult, which stores the intent and result code in fields and posts a message
 * to ObjectInsertHandler. insertObject retries every 100 ms until ObjectManager is ready and then
 * dispatches to the matching insert routine. Multi-image inserts share insertImageList,
 * failBitmapCnt, multiInsertStartPoint and one progress dialog, inserting one image per handler
 * message. The class also builds and handles the text-box selection context menu.
 */
package com.samsung.android.snote.control.ui.object;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.object.BitmapGetter;
import com.samsung.android.snote.control.core.object.CallStatusChecker;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.object.ObjectListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.object.chartbuilder.ChartDbManager;
import com.samsung.android.snote.control.core.object.chartbuilder.TypeChart;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.object.chartbuilder.ChartHistoryViewManager;
import com.samsung.android.snote.control.ui.object.listpopup.ListpopupAdapter;
import com.samsung.android.snote.control.ui.object.listpopup.ListpopupItem;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.map.baidu.BaiduMapViewActivity;
import com.samsung.android.snote.control.ui.object.shapeclipart.ShapeClipartActivity;
import com.samsung.android.snote.control.ui.object.youtubelist.YoutubeList;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.utils.PackageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Insert object panel and the dialogs and inserts started from it. */
public class ObjectInsertFragment extends Fragment {

	/**
	 * Action and extra names used to hand selected text to the translator app; the translated text
	 * is read back from EXTRA_NAME_TARGET_TEXT in onActivityResult.
	 */
	public static final String ACTION_SEC_TRANSLATE = "com.sec.android.app.translator.TRANSLATE";

	public static final String ACTION_SEC_TRANSLATE_RESULT = "com.sec.android.app.translator.TRANSLATE_RESULT";

	public static final String EXTRA_NAME_MODE = "mode";

	public static final String EXTRA_VALUE_INPUT_MODE = "input";

	public static final String EXTRA_NAME_SOURCE_TEXT = "source_text";

	public static final String EXTRA_NAME_AUTO_START = "auto_start_translation";

	public static final String EXTRA_NAME_TARGET_TEXT = "target_text";

	/**
	 * Request code for the translator. onActivityResult handles it before the message switch and
	 * appends the returned text straight to the current text box, with no handler round trip.
	 */
	public static final int INSERT_TRANSLATE = 35;

	/** class constant */
	public static final int MSG_INSERT_IMAGE = 1000;

	/**
	 * Handler message codes. MSG_INSERT_IMAGE and MSG_INSERT_IMAGE_DIALOG step through a
	 * multi-image batch, carrying the image index in arg1. The *_ACTIVITY_RESULT codes carry a
	 * picker result into insertObject, where arg1 is the readiness retry count.
	 */
	public static final int MSG_INSERT_IMAGE_DIALOG = 1001;

	public static final int MSG_INSERT_IMAGE_ACTIVITY_RESULT = 1002;

	public static final int MSG_INSERT_TAKE_PICTURE_ACTIVITY_RESULT = 1003;

	public static final int MSG_INSERT_IDEA_SKETCH_ACTIVITY_RESULT = 1004;

	public static final int MSG_INSERT_MAP_ACTIVITY_RESULT = 1005;

	public static final int MSG_INSERT_CLIPART_ACTIVITY_RESULT = 1006;

	public static final int MSG_INSERT_SHAPE_ACTIVITY_RESULT = 1007;

	public static final int MSG_INSERT_CHART_ACTIVITY_RESULT = 1008;

	public static final int MSG_INSERT_YOUTUBE_ACTIVITY_RESULT = 1009;

	public static final int MSG_INSERT_SCRAPBOOK_ACTIVITY_RESULT = 1010;

	/**
	 * Tip codes. The SHOW values choose the text in showPhotFrameTipDialog, and
	 * MSG_HIDE_TIP_DIALOG is posted with a delay so that insertObject closes the tip.
	 */
	public static final int MSG_SHOW_PHOTO_FRAME_TIP_DIALOG = 2001;

	public static final int MSG_SHOW_VIDEO_FRAME_TIP_DIALOG = 2002;

	public static final int MSG_HIDE_TIP_DIALOG = 2003;

	public static final int MSG_SHOW_PHOTO_FRAME_SMALL_TIP_DIALOG = 2004;

	/**
	 * Photo frame tips stay up the full 6000 ms. Video frame and "too small" tips use 6000 - 6000
	 * / 3 = 4000 ms.
	 */
	private static final int MSG_TIP_DIALOG_DELAY_TIME = 6000;

	/** private constant */
	private static final int INSERT_OBJECT_IMAGE = 1;

	/**
	 * Request codes for startActivityForResult. onActivityResult maps each one to a
	 * MSG_INSERT_*_ACTIVITY_RESULT code; chart and table both map to the chart result.
	 */
	private static final int INSERT_OBJECT_TAKE_PICTURE = 0;

	private static final int INSERT_OBJECT_IDEA_SKETCH = 4;

	private static final int INSERT_OBJECT_MAP = 5;

	private static final int INSERT_OBJECT_CLIPART = 6;

	private static final int INSERT_OBJECT_SHAPE = 7;

	private static final int INSERT_OBJECT_YOUTUBE_LIST = 8;

	private static final int INSERT_OBJECT_SCRAPBOOK = 9;

	public static final int INSERT_OBJECT_TABLE = 31;

	public static final int INSERT_OBJECT_CHART = 32;

	/** InseretEvent Code */
	public static final int INSERT_EVENT_START_SHAPE = 12;

	public static final int INSERT_EVENT_START_CLIPART = 11;

	public static final int INSERT_EVENT_END_SHAPE_CLIPART = 21;

	/**
	 * Resize percentages offered in the resize dialog. showImageResizeDlg preselects row 0, 1 or 2
	 * for ORIGINAL, LARGE and MEDIUM, and row 3 for any other stored rate.
	 */
	public static final int RESIZE_LARGE = 70;

	public static final int RESIZE_MEDIUM = 30;

	public static final int RESIZE_SMALL = 10;

	public static final int RESIZE_ORIGINAL = 100;

	/**
	 * Mode values passed to ObjectManager.insertVideo. insertYoutube also compares the result's
	 * "event" extra against PLAY_VIDEO and builds a thumbnail only on a match.
	 */
	private static final int PLAY_VIDEO = 1;

	private static final int RECORD_VIDEO = 2;

	/**
	 * Cap on one image batch. It is sent to the picker as pick-max-item, and getMaxInsertImage
	 * uses it to limit the progress dialog maximum.
	 */
	private static final int MAX_INSERT_IMAGE = 10;

	/**
	 * Delay in ms before each next image step of a batch, and before the first step after the
	 * progress dialog appears.
	 */
	private static final int INSERT_IMAGE_DIALOG_DELAY = 50;

	/**
	 * Sentinel for mNetworkMode. displayNetworkConfig treats exactly this value as mobile data
	 * being off, and any other negative value as the flight-mode case.
	 */
	private static final int NETWORK_DISCONNECT = -100;

	public static final String PACKAGE_NAME_TRANSLATE = "com.sec.android.app.translator";

	/**
	 * Target package and activity class names used by sendChartIntent. The table entry opens the
	 * guide activity; charts open the builder activity.
	 */
	private static final String PACKAGE_NAME_CHART_BUILDER = "com.samsung.android.chartbuilder";

	private static final String ACTIVITY_NAME_CHART_BUILDER = "com.samsung.android.chartbuilder.control.main.ChartBuilderActivity";

	private static final String ACTIVITY_NAME_TABLE_BUILDER = "com.samsung.android.chartbuilder.interact.TableGuideActivity";

	/** private variable */
	private View mLayoutView;

	private ListView mListView;

	private ObjectInsertAdapter mAdapter;

	private String[] mVideoMenuTextArray;

	private String[] mChartMenuTextArray;

	private String[] mChartNoHistoryMenuTextArray;

	private String[] mIllustrationMenuTextArray;

	private ObjectManager mObjectManager;

	// for resize dialog when insert image
	private AlertDialog mResizeDialog = null;

	/**
	 * Confirmation shown after "Always" is pressed in the resize dialog; its OK button saves the
	 * rate and starts the insert.
	 */
	private AlertDialog mResizeAlwaysDialog = null;

	/**
	 * Progress dialog for image inserts, also used for a single image with a maximum of 1. It is
	 * set to null once every image is counted or the batch is cancelled, and updateProgressDialog
	 * does nothing while it is null.
	 */
	private ProgressDialog insertImageProgressDialog;

	/**
	 * Top-left of the first image placed in the current batch. Later images are offset diagonally
	 * from it. The dismiss listener resets it so the next batch starts again from the default
	 * position.
	 */
	private PointF multiInsertStartPoint = null;

	/**
	 * Set by the progress dialog's cancel listener. Decode callbacks skip their insert while it is
	 * true, and insertImage(Message) uses it to stop the batch loop and then clears it.
	 */
	private boolean isMultiInsertCanceled = false;

	/**
	 * Last activity result data and code. They are kept in fields because the handler processes
	 * them later, after ObjectManager is ready, not inside onActivityResult.
	 */
	private Intent mIntentData;

	private int mResultCode;

	// Resize rate (100, 70, 30, 10)
	private int mResizeRate = 0;

	private Toast invalidImageToast;

	private Toast invalidVideoToast;

	/**
	 * Orientation at onActivityCreated. onDestroyView runs the hide animation only if the
	 * orientation is still the same.
	 */
	private int mOrientation;

	/**
	 * The current insert list dialog. It is kept so selections can dismiss it and helper mode can
	 * reach its rows.
	 */
	private AlertDialog mListDialog;

	private Activity mActivity;

	/**
	 * URIs from a multi-pick result, indexed by the image step number in msg.arg1. It is cleared
	 * and set to null when the batch completes or is cancelled.
	 */
	private ArrayList<Uri> insertImageList = null;

	/**
	 * Images in the current batch that failed to decode. They count toward completion in
	 * updateProgressDialog and are subtracted from the position index so failures leave no gaps.
	 */
	private int failBitmapCnt = 0;

	private int mNetworkMode = NETWORK_DISCONNECT;

	/**
	 * Rows of the resize options layout; ResizeOptionKeyListener clicks the row matching a focused
	 * radio button.
	 */
	private LinearLayout mOriginalLayout = null;

	private LinearLayout mLargeLayout = null;

	private LinearLayout mMediumLayout = null;

	private LinearLayout mSmallLayout = null;

	private Dialog mPhotoFrameTipDialog = null;

	/** Inserted Object interface */
	private InsertFragmentInterface mInsertFragmentInterface;

	/**
	 * Turns Enter (keycode 66) on a focused resize radio button into a click on its row, so the
	 * keyboard runs the same handler as a touch. It returns false so the key event still
	 * propagates.
	 */
	View.OnKeyListener ResizeOptionKeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
				switch (v.getId()) {
					case R.id.insert_object_resize_original_radio:
						mOriginalLayout.performClick();
						break;
					case R.id.insert_object_resize_large_radio:
						mLargeLayout.performClick();
						break;
					case R.id.insert_object_resize_medium_radio:
						mMediumLayout.performClick();
						break;
					case R.id.insert_object_resize_small_radio:
						mSmallLayout.performClick();
						break;
					default:
						break;
				}
			}
			return false;
		}
	};

	/** inner class listener(text selection) */
	private SpenContextMenu.ContextMenuListener mSelectContextMenuListener = new SpenContextMenu.ContextMenuListener() {
		// Re-read from ObjectManager on every selection, so each action works on whichever text
		// box is current. The cast requires that current control to be a SpenControlTextBox.
		SpenControlTextBox controlTextBox;

		@Override
		public void onSelected(int action) {
			controlTextBox = (SpenControlTextBox) mObjectManager.getCurrentControl();
			// The selected text is read once here and reused by cut, copy, share and translate.
			String text = controlTextBox.getText(true);
			float width, height, left, top;
			switch (action) {
				case 1: // cut
					if (text != null) {
						String mCutText = text;

						// The clipboard entry is stored with a default blank text box rectangle
						// built from dimens: left and top, then left + width and top + height.
						width = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
						height = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
						left = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
						top = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);

						mObjectManager.copyToClipboard(mCutText, new RectF(left, top, left + width, top + height));
					}

					// Cut copies first and removes the selected text only when
					// isClipboardAllowed(true) holds; otherwise the text stays in the box.
					if (mObjectManager.isClipboardAllowed(true)) {
						controlTextBox.removeText();
					}
					break;

				case 2: // copy
					if (text != null) {
						String mCopyText = text;

						width = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_width);
						height = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
						left = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
						top = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);

						mObjectManager.copyToClipboard(mCopyText, new RectF(left, top, left + width, top + height));
					}
					break;

				case 3: // paste
					String mPastedText = mObjectManager.getPasteText();

					if (mPastedText != null) {
						// Account-type text boxes accept digits only. A paste that parses as a
						// long, such as "-5", is appended as is. Otherwise only digits are kept,
						// so "12-34 a5" appends "12345", while a paste with no digits appends
						// nothing. Overlong numbers also fail to parse and fall back to digit
						// filtering.
						if (controlTextBox.getObject().getExtraDataInt("Type")
								== ObjectConfigSpec.ObjectType.TYPE_TEXT_ACCOUNT.toInt()) {
							try {
								Long.parseLong(mPastedText);
								controlTextBox.appendText(mPastedText);
							} catch (NumberFormatException e) {
								StringBuffer textBuffer = new StringBuffer();
								for (int iPos=0; iPos < mPastedText.length(); iPos++) {
									if (Character.isDigit(mPastedText.charAt(iPos))) {
										textBuffer.append(mPastedText.charAt(iPos));
									}
								}
								if (textBuffer.length() > 0) {
									controlTextBox.appendText(textBuffer.toString());
								}
							} catch (Exception e) {
								// do nothing
							}
						} else {
							// Ordinary boxes get a separating space when the character before the
							// cursor is not blank; see addBlankBeforePaste.
							controlTextBox.appendText(addBlankBeforePaste(controlTextBox.getObject(), mPastedText));
						}
					}
					break;

				case 4: // paste from clipboard
					mObjectManager.pasteToClipboardText();
					break;

				case 0: // select all
					controlTextBox.selectAllText();
					break;

				case 5: // share
					// Intent to send share text
					Intent mIntent = new Intent(Intent.ACTION_SEND);
					mIntent.setType("text/*");
					mIntent.putExtra(Intent.EXTRA_TEXT, text);

					startActivity(mIntent);
					break;

				case 6: // translate
					Intent translateIntent = new Intent();
					translateIntent.setAction(ACTION_SEC_TRANSLATE);
					translateIntent.putExtra(EXTRA_NAME_MODE, EXTRA_VALUE_INPUT_MODE);
					translateIntent.putExtra(EXTRA_NAME_SOURCE_TEXT, text);
					translateIntent.putExtra(EXTRA_NAME_AUTO_START, true);
					// Started for a result so onActivityResult can append the translation to the
					// same text box.
					startActivityForResult(translateIntent, INSERT_TRANSLATE);
					break;

				default:
					break;
			}
			// The menu is hidden after every action, including unknown ids that fall to the
			// default case.
			if (mContextMenu != null)
				mContextMenu.hide();
		}
	};

	private SpenContextMenu mContextMenu;

	/**
	 * Created with the fragment. clearHandler removes its messages and sets it to null, so
	 * anything that posts to it must run before onDestroyView.
	 */
	private ObjectInsertHandler mObjectInsertHandler = new ObjectInsertHandler(this);

	/**
	 * @param activity activity
	 */
	public void setActivity(Activity activity) {
		// Lets the host supply the activity before attachment. getObjectActivity falls back to
		// getActivity() only while this field is null.
		mActivity = activity;
	}

	/**
	 * Listener destruction
	 */
	private void destruct() {
		// Detaches listeners and drops references to views, dialogs, toasts, ObjectManager, the
		// host interface and the activity so they are not retained after the view goes. It runs
		// last in onDestroyView, after the handler is cleared.
		if (mListView != null) {
			mListView.setOnItemClickListener(null);
			mListView.setAdapter(null);
		}

		if (mObjectManager != null) {
			mObjectManager.setOnChangeToolbarMode(null);
		}

		if (mOriginalLayout != null) {
			mOriginalLayout.setOnClickListener(null);
		}

		if (mLargeLayout != null) {
			mLargeLayout.setOnClickListener(null);
		}

		if (mMediumLayout != null) {
			mMediumLayout.setOnClickListener(null);
		}

		if (mSmallLayout != null) {
			mSmallLayout.setOnClickListener(null);
		}

		if (mLayoutView != null) {
			mLayoutView.setOnHoverListener(null);
		}

		mListView = null;
		mAdapter = null;
		mObjectManager = null;
		mLayoutView = null;
		mListDialog = null;
		mResizeDialog = null;
		mResizeAlwaysDialog = null;
		insertImageProgressDialog = null;
		invalidImageToast = null;
		invalidVideoToast = null;
		mOriginalLayout = null;
		mLargeLayout = null;
		mMediumLayout = null;
		mSmallLayout = null;
		mInsertFragmentInterface = null;

		if (mActivity != null) {
			mActivity = null;
		}
	}

	/**
	 * Only inflates the panel. Wiring waits for onActivityCreated, which needs getView() and the
	 * activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate xml for object insert layout
		mLayoutView = inflater.inflate(R.layout.insert_object, container, false);
		return mLayoutView;
	}

	/**
	 * Caches the activity on first use. If neither setActivity nor getActivity() supplies one, it
	 * logs and returns null, and most callers dereference the result directly.
	 */
	public Activity getObjectActivity() {
		if (mActivity == null) {
			mActivity = getActivity();
		}
		if (mActivity == null) {
			Log.e("ObjectInsertFragment", "Activity is null");
		}
		return mActivity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A fresh ObjectManager is created on each activity creation, and its listeners are
		// registered before the list is wired.
		mObjectManager = new ObjectManager();
		initListener();
		setTextArray();
		mListView = (ListView) getView().findViewById(R.id.insert_object_list);
		mAdapter = new ObjectInsertAdapter(getObjectActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// A true result hides the panel with the animation. For idea sketch and scrapbook
				// the method returns false, and the panel is set to GONE at once without
				// animation.
				if (onSelectedItemFromMenu(position, view)) {
					ObjectInsertFragment.this.hide();
				} else {
					mLayoutView.setVisibility(View.GONE);
				}
			}
		});
		mOrientation = getObjectActivity().getResources().getConfiguration().orientation;
		// Consumes every hover event so hovering over the panel does not reach the canvas beneath
		// it.
		mLayoutView.setOnHoverListener(new View.OnHoverListener()
		{

			@Override
			public boolean onHover(View v, MotionEvent e) {
				return true;
			}
		});
		// The panel starts hidden until show() is called.
		mLayoutView.setVisibility(View.GONE);
	}

	// for sor listener ...
	private void initListener()
	{
		// Forwards ObjectManager's toolbar-mode and SOR-status callbacks to the host. The host may
		// be set later or cleared, so it is checked when each callback fires, not at registration.
		ObjectListener.OnChangeToolbarMode modeListener = new ObjectListener.OnChangeToolbarMode()
		{
			@Override
			public void onChangeToolbarMode(CanvasConfigSpec.CanvasMode mode) {
				if (mInsertFragmentInterface != null) {
					mInsertFragmentInterface.onChangeToolbarMode(mode);
				}
			}
		};
		mObjectManager.setOnChangeToolbarMode(modeListener);

		ObjectListener.OnChangeSorRunStatus sorStatusListener = new ObjectListener.OnChangeSorRunStatus()
		{
			@Override
			public void onChangeSorRunStatus(boolean needEnable) {
				if (mInsertFragmentInterface != null) {
					mInsertFragmentInterface.onChangeSorRunStatus(needEnable);
				}
			}
		};
		mObjectManager.setOnChangeSorRunStatus(sorStatusListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Requires mObjectManager, which exists from onActivityCreated until destruct.
		mObjectManager.configurationChanged();
	}

	@Override
	public void onPause() {
		// ObjectManager pauses its objects before the fragment's own pause.
		mObjectManager.pauseObject();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Order matters here. The adapter is recycled, then pending delayed inserts and tip hides
		// are dropped, then the panel is hidden if the orientation is unchanged and it is visible,
		// and finally every reference is released.
		super.onDestroyView();
		if (mAdapter != null) {
			mAdapter.recycle();
		}
		clearHandler();
		if (getObjectActivity() != null) {
			if (getObjectActivity().getResources().getConfiguration().orientation == mOrientation) {
				if (isVisible()) {
					hide();
				}
			}
		}
		mSelectContextMenuListener = null;
		destruct();
	}

	/**
	 * Removes all pending messages, including batch steps and readiness retries. The null check
	 * makes repeated calls harmless.
	 */
	public void clearHandler() {
		if (mObjectInsertHandler != null) {
			mObjectInsertHandler.removeCallbacksAndMessages(null);
			mObjectInsertHandler = null;
		}
	}

	/**
	 * Returns whether the panel should animate its hide. The host's page preview and any open
	 * panels are closed first. The menu id comes from the adapter wrapper in the row's tag; a row
	 * without one gives 0 and hits the no-op default.
	 */
	private boolean onSelectedItemFromMenu(int position, View view) {
		boolean isHide = true;

		if (mInsertFragmentInterface != null) mInsertFragmentInterface.hideEditPagePreview();
		forceClosePanel();
		int strId = 0;

		if (view.getTag() != null && view.getTag() instanceof ObjectInsertAdapter.ObjectInsertAdapterWrapper) {
			strId = ((ObjectInsertAdapter.ObjectInsertAdapterWrapper) view.getTag()).getMenuId();
		}
		switch (strId) {
			case R.string.string_voice_memo:
				if (mInsertFragmentInterface != null) {
					mInsertFragmentInterface.onToggleVoiceMemo();
				}
				break;

			case R.string.string_images_not_abb:
				showInsertDialog(strId);
				break;

			case R.string.string_video:
				showInsertDialog(strId);
				break;

			case R.string.string_clipboard:
				{
					// The pasted box spans the page width from ObjectUtil, with the default left,
					// top and height.
					Point sizePageDoc = ObjectUtil.getSizeBaseOnPageDoc(mActivity);
					float height = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_height);
					float left = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_left);
					float top = getObjectActivity().getResources().getDimension(R.dimen.insert_object_textbox_blank_default_top);

					mObjectManager.pasteToClipboard(left, top, sizePageDoc.x, height);
					break;
				}

			case R.string.string_maps:
				// On Chinese models a charge notice may appear first. If createAndShow returns
				// true, the launch waits for OK and the case breaks; otherwise control falls
				// through and launches at once. BaiduMapViewActivity is used unless
				// isKnoxEnabled() is true, in which case MapViewActivity is used. All other models
				// always use MapViewActivity.
				if (Common.IsChineseModel()) {
					ChargeNoticeDialog builder = new ChargeNoticeDialog(getObjectActivity(), 0);
					if (builder != null && builder.needShowDialog()) {
						if (builder.createAndShow()) {
							builder.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
								@Override
								public void okClicked() {
									Intent intent = new Intent(getObjectActivity().getBaseContext(),
											(!SNote.getInstance().isKnoxEnabled() ? BaiduMapViewActivity.class : MapViewActivity.class));
									intent.putExtra("map-data-get-type", 1);
									startActivityForResult(intent, INSERT_OBJECT_MAP);
								}
							});
							break;
						}
					}
					Intent intent = new Intent(getObjectActivity().getBaseContext(),
							(!SNote.getInstance().isKnoxEnabled() ? BaiduMapViewActivity.class : MapViewActivity.class));
					intent.putExtra("map-data-get-type", 1);
					startActivityForResult(intent, INSERT_OBJECT_MAP);
				} else {
					Intent intent = new Intent(getObjectActivity().getBaseContext(), MapViewActivity.class);
					intent.putExtra("map-data-get-type", 1);
					startActivityForResult(intent, INSERT_OBJECT_MAP);
				}
				break;

			case R.string.string_idea_sketch:
				// The panel is not animated for the sketch entry. The launch is refused with a
				// toast when ObjectUtil reports that no more objects can be inserted.
				isHide = false;
				if (ObjectUtil.isEnableInsertImage()) {
					if (Common.IsChineseModel()) {
						// Same charge-notice pattern as the map entry: a shown notice defers the
						// launch to its OK button, and otherwise the activity starts immediately.
						ChargeNoticeDialog builder = new ChargeNoticeDialog(getObjectActivity(), 2);
						if (builder != null && builder.needShowDialog()) {
							if (builder.createAndShow()) {
								builder.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
									@Override
									public void okClicked() {
										Intent intent = new Intent();
										intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchSearchActivity");
										startActivityForResult(intent, INSERT_OBJECT_IDEA_SKETCH);
									}
								});
								break;
							}
						}
						Intent intent = new Intent();
						intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchSearchActivity");
						startActivityForResult(intent, INSERT_OBJECT_IDEA_SKETCH);
					} else {
						Intent intent = new Intent();
						intent.setClassName("com.samsung.sec.sketch",
								"com.samsung.sec.sketch.SketchSearchActivity");
						startActivityForResult(intent, INSERT_OBJECT_IDEA_SKETCH);
					}
				} else {
					// The limit toast formats its message with 100.
					Toast.makeText(mActivity,
							mActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached, 100),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.string.string_easy_chart:
				showInsertDialog(strId);
				break;

			case R.string.string_illustration_no_abb:
				showInsertDialog(strId);
				break;

			case R.string.string_scrapbook_no_abb:
				// No resolvability check is made before starting the scrapbook action. Its result
				// arrives under INSERT_OBJECT_SCRAPBOOK.
				isHide = false;
				Intent intent = new Intent("intent.action.ACTION_GET_SCRAPBOOK");
				startActivityForResult(intent, INSERT_OBJECT_SCRAPBOOK);
				break;

			default:
				break;
		}
		return isHide;
	}

	/** Show set layout to animation */
	public void show() {
		// On tablets the right margin depends on whether the host reports its other button as
		// visible. The panel is then made visible and focused before the show animation starts.
		if (mLayoutView != null) {
			if (Common.IsTabletModel()) {
				int mPopupRightMargin;
				if (mInsertFragmentInterface != null && mInsertFragmentInterface.isVisibleOtherBtn()) {
					mPopupRightMargin = mActivity.getResources().getDimensionPixelSize(
							R.dimen.navibar_insert_popup_margin_right_after_move);
				} else {
					mPopupRightMargin = mActivity.getResources().getDimensionPixelSize(
							R.dimen.navibar_insert_popup_margin_right);
				}
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mLayoutView.getLayoutParams();
				param.rightMargin = mPopupRightMargin;
				mLayoutView.setLayoutParams(param);
			}

			mLayoutView.setVisibility(View.VISIBLE);
			AnimationSet mShowAnimation = (AnimationSet) AnimationUtils.loadAnimation(getObjectActivity(), R.anim.note_navibar_option_show);
			mLayoutView.requestFocus();
			mLayoutView.startAnimation(mShowAnimation);
		}
	}

	/** Hide set layout to animation */
	public void hide() {
		// Visibility becomes INVISIBLE when the hide animation starts and GONE when it ends. The
		// panel stops taking hover or focus as soon as hiding begins.
		if (mLayoutView != null) {
			AnimationSet mHideAnimation = (AnimationSet) AnimationUtils.loadAnimation(getObjectActivity(), R.anim.note_navibar_option_hide);
			mHideAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation) {
					mLayoutView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					mLayoutView.setVisibility(View.INVISIBLE);

				}
			});
			mLayoutView.startAnimation(mHideAnimation);
		}
	}

	/**
	 * @param requestCode request code
	 * @param resultCode result code
	 * @param data intent data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data and code are stored before dispatch because the handler reads them later. Only
		// RESULT_OK results with data are processed. Unknown request codes go to super. When
		// ObjectManager is not ready, arg1 is set to 1 and the message is delayed 100 ms;
		// otherwise arg1 is 0 and it is sent at once. arg1 is the retry count checked by
		// insertObject.
		Log.d(this, "onActivityResult() called");

		mIntentData = data;
		mResultCode = resultCode;

		if ((data != null && resultCode == Activity.RESULT_OK) || (requestCode == INSERT_OBJECT_IDEA_SKETCH && requestCode == INSERT_TRANSLATE)) {
			if (requestCode == INSERT_TRANSLATE) {
				SpenControlTextBox controlTextBox = (SpenControlTextBox) mObjectManager.getCurrentControl();
				controlTextBox.appendText(mIntentData.getStringExtra(EXTRA_NAME_TARGET_TEXT));
			} else {
				Message msg = Message.obtain();
				switch (requestCode) {
					case INSERT_OBJECT_TAKE_PICTURE:
						msg.what = MSG_INSERT_TAKE_PICTURE_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_IMAGE:
						msg.what = MSG_INSERT_IMAGE_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_IDEA_SKETCH:
						msg.what = MSG_INSERT_IDEA_SKETCH_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_MAP:
						msg.what = MSG_INSERT_MAP_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_CLIPART:
						msg.what = MSG_INSERT_CLIPART_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_SHAPE:
						msg.what = MSG_INSERT_SHAPE_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_YOUTUBE_LIST:
						msg.what = MSG_INSERT_YOUTUBE_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_SCRAPBOOK:
						msg.what = MSG_INSERT_SCRAPBOOK_ACTIVITY_RESULT;
						break;
					case INSERT_OBJECT_CHART:
					case INSERT_OBJECT_TABLE:
						msg.what = MSG_INSERT_CHART_ACTIVITY_RESULT;
						break;
					default:
						super.onActivityResult(requestCode, resultCode, data);
						return;
				}

				if (mObjectManager.isReady() == false) {
					msg.arg1 = 1;
					mObjectInsertHandler.sendMessageDelayed(msg, 100);
				} else {
					msg.arg1 = 0;
					mObjectInsertHandler.sendMessage(msg);
				}
			}
		}
	}

	private void insertImageThrowHandler(Intent data) {
		// One picked URI goes through the single-image path with its own one-step dialog. Two or
		// more open a progress dialog whose maximum is capped by getMaxInsertImage, then start
		// step 0 after 50 ms.
		if (insertImageList != null && insertImageList.size() > 0) {
			if (insertImageList.size() == 1) {
				Intent imageData = new Intent();
				imageData.setData(insertImageList.get(0));
				insertImage(imageData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
			} else {
				showMultiInsertDialog(getMaxInsertImage());

				Message msg = Message.obtain();
				msg.what = MSG_INSERT_IMAGE;
				msg.arg1 = 0;
				mObjectInsertHandler.sendMessageDelayed(msg, INSERT_IMAGE_DIALOG_DELAY);
			}
		}
	}

	private void showMultiInsertDialog(int maxProgress) {
		// The cancel flag is reset for each new dialog. Outside touches do not cancel, but a
		// cancel such as the back key sets the flag. Dismissal restores focus and resets the start
		// point and failure count.
		isMultiInsertCanceled = false;
		insertImageProgressDialog = new ProgressDialog(getObjectActivity());
		insertImageProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		insertImageProgressDialog.setCanceledOnTouchOutside(false);
		insertImageProgressDialog.setMessage(getString(R.string.string_loading_dot_dot_dot));
		insertImageProgressDialog.setMax(maxProgress);
		insertImageProgressDialog.setProgress(0);
		insertImageProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mObjectManager.setFocusCurrentObject();
				multiInsertStartPoint = null;
				failBitmapCnt = 0;
			}
		});
		insertImageProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isMultiInsertCanceled = true;
			}
		});
		insertImageProgressDialog.show();
	}

	/** @param progress Progress Number */
	protected void updateProgressDialog(int progress) {

		// A negative progress means "keep the current value" and is used after a decode failure.
		// Completion needs failures plus progress to equal the maximum. For example, with a
		// maximum of 3, one failure and two successes give 1 + 2 = 3, so the dialog closes and
		// insertImageList is released.
		if (insertImageProgressDialog == null) {
			return;
		}

		if (progress >= 0) {
			insertImageProgressDialog.setProgress(progress);
		} else {
			progress = insertImageProgressDialog.getProgress();
		}

		if (failBitmapCnt + progress == insertImageProgressDialog.getMax()) {
			insertImageProgressDialog.dismiss();
			insertImageProgressDialog = null;

			if (insertImageList != null) {
				insertImageList.clear();
				insertImageList = null;
			}
		}

	}

	// Caps the number of images inserted at once
	private int getMaxInsertImage() {
		// Requires insertImageList to be set. With 12 picked images, a toast reports the cap and
		// 10 is returned; with 4 images, 4 is returned.
		int maxInsert = MAX_INSERT_IMAGE;
		if (insertImageList.size() > MAX_INSERT_IMAGE) {
			String message = String.format(getObjectActivity().getString(R.string.string_maximum_number_of_items_pd_exceeded_only_first_pd_will_be_inserted),
					MAX_INSERT_IMAGE, MAX_INSERT_IMAGE);
			Toast.makeText(getObjectActivity(), message, Toast.LENGTH_LONG).show();
		} else {
			maxInsert = insertImageList.size();
		}

		return maxInsert;
	}

	/**
	 * When isUseHandler is true, data is a multi-pick bundle. With selectedCount 1 the title shows
	 * that image's size in KB; otherwise a generic title is used. The method returns with no
	 * dialog if the extras or the list are missing. When it is false, data holds a single URI.
	 * Dismissing the dialog without a button inserts nothing.
	 */
	public void showImageResizeDlg(final Intent data, final boolean isUseHandler) {
		String dlgTitle = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(getObjectActivity());

		if (isUseHandler) {
			Bundle imageBundle = data.getExtras();
			if (imageBundle == null) {
				return;
			}
			if (imageBundle.getInt("selectedCount") == 1) {
				ArrayList<Uri> imageList = imageBundle.getParcelableArrayList("selectedItems");
				if (imageList == null) {
					Log.e(this, "%s", "imageList  null");
					return;
				} else {
					Intent imageData = new Intent();
					imageData.setData(imageList.get(0));
					dlgTitle = getString(R.string.string_image_resize) + " (" + Integer.toString(ObjectUtil.getImageLength(getObjectActivity(), imageData)) + " KB)";
				}
			} else {
				dlgTitle = getString(R.string.string_select_size_to_resize_all_selected_images);
			}
		} else {
			dlgTitle = getString(R.string.string_image_resize) + " (" + Integer.toString(ObjectUtil.getImageLength(getObjectActivity(), data)) + " KB)";
		}

		builder.setTitle(dlgTitle);

		String[] items = { getObjectActivity().getString(R.string.string_original), getObjectActivity().getString(R.string.string_large_pdp, RESIZE_LARGE),
				getObjectActivity().getString(R.string.string_medium_pdp, RESIZE_MEDIUM), getObjectActivity().getString(R.string.string_small_pdp, RESIZE_SMALL) };

		// The dialog opens on the saved rate, and mResizeRate is seeded with it so pressing a
		// button without a new choice keeps it.
		int imageResizeRate = ObjectUtil.getImageResizeRate(getObjectActivity());
		mResizeRate = imageResizeRate;
		int defaultValue = 0;

		if (imageResizeRate == RESIZE_ORIGINAL) {
			defaultValue = 0;
		} else if (imageResizeRate == RESIZE_LARGE) {
			defaultValue = 1;
		} else if (imageResizeRate == RESIZE_MEDIUM) {
			defaultValue = 2;
		} else {
			defaultValue = 3;
		}

		builder.setSingleChoiceItems(items, defaultValue, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rows 0 to 3 map to original, large, medium and small, in the same order as the
				// items array.
				if (which == 0) {
					mResizeRate = RESIZE_ORIGINAL;
				} else if (which == 1) {
					mResizeRate = RESIZE_LARGE;
				} else if (which == 2) {
					mResizeRate = RESIZE_MEDIUM;
				} else if (which == 3) {
					mResizeRate = RESIZE_SMALL;
				}
			}
		});

		// "Always" opens a confirmation. Its OK saves the rate, sets the resize question so it is
		// not asked again, and inserts with the saved rate.
		builder.setNegativeButton(getString(R.string.string_always), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dlg, int which) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getObjectActivity());

				builder.setTitle(getString(R.string.string_default_image_size));
				builder.setMessage(getString(R.string.string_you_can_change_these_options_later_in_settings));

				builder.setPositiveButton(getString(R.string.string_ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ObjectUtil.setImageResizeDiscuss(getObjectActivity(), false);
						ObjectUtil.setImageResizeRate(getObjectActivity(), mResizeRate);

						if (isUseHandler) {
							insertImageThrowHandler(data);
						} else {
							insertImage(data, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
						}
					}
				});
				mResizeAlwaysDialog = builder.create();
				mResizeAlwaysDialog.show();
			}
		});

		builder.setPositiveButton(getString(R.string.string_once), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dlg, int which) {
				// "Once" stores the rate through setImageResizeOnce and then inserts along the
				// same path as "Always".
				ObjectUtil.setImageResizeOnce(getObjectActivity(), mResizeRate);

				if (isUseHandler) {
					insertImageThrowHandler(data);
				} else {
					insertImage(data, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
				}
			}
		});

		mResizeDialog = builder.create();
		mResizeDialog.setCanceledOnTouchOutside(true);
		mResizeDialog.show();
	}

	private void onPickFromMapview(int resultCode, Intent data) {
		// A cancelled map returns nothing. An OK result inserts the map image together with its
		// "locations" extra; any other code does nothing.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		} else if (resultCode == Activity.RESULT_OK) {
			String locations = data.getStringExtra("locations");
			insertImage(data, ObjectConfigSpec.ObjectType.TYPE_IMAGE_MAP, locations);
		}
	}

	private void insertVideo(ObjectConfigSpec.ObjectType type, int mode) {
		mObjectManager.insertVideo(type, mode);
	}

	private void insertYoutube(Intent data) {
		// The method gives up silently when the thumbnail path is invalid or cannot be decoded.
		// The thumbnail file is deleted once decoded, and a composite is built only when the event
		// equals PLAY_VIDEO.
		int event = data.getIntExtra("event", 0);
		String youtubeID, thumbnailFilePath;
		Bitmap bm = null;
		youtubeID = data.getStringExtra("youtubeID");
		thumbnailFilePath = data.getStringExtra("thumbnailFilePath");
		if (ObjectUtil.isValidImagePath(thumbnailFilePath)) {
			bm = ObjectUtil.getResizedImageFromFilePath(thumbnailFilePath);
		} else {
			return;
		}
		if (bm == null) {
			return;
		}
		File file = new File(thumbnailFilePath);
		if (file.exists()) {
			if (!file.delete()) {
				Log.e("YoutubeConnect", "file delete fail");
			}
		}

		if (event == PLAY_VIDEO) // play
		{
			// the resource's element size is 278 x 172
			// title image 278 x 19
			// play icon 60 x 60
			Bitmap dstBmp = Bitmap.createBitmap(ObjectUtil.changeToPixel(getObjectActivity(), 278),
					ObjectUtil.changeToPixel(getObjectActivity(), 172), Bitmap.Config.ARGB_8888);

			Bitmap resBm = BitmapFactory.decodeResource(getResources(), R.drawable.insert_youtube_title);

			Paint paint = new Paint();
			Canvas canvas = new Canvas(dstBmp);

			// Layout in dp converted to pixels: a title strip 19 high across the top, and the
			// thumbnail stretched over the rest of the 278 x 172 bitmap.
			Rect dstRect = new Rect(0, 0, dstBmp.getWidth(), ObjectUtil.changeToPixel(getObjectActivity(), 19));
			canvas.drawBitmap(resBm, new Rect(0, 0, resBm.getWidth(), resBm.getHeight()), dstRect, paint);

			dstRect = new Rect(0, ObjectUtil.changeToPixel(getObjectActivity(), 19), dstBmp.getWidth(), dstBmp.getHeight());
			canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), dstRect, paint);

			resBm = BitmapFactory.decodeResource(getResources(), R.drawable.insert_video_play);

			// The 60 dp play icon starts at x = 109, which centers it horizontally because 109 +
			// 60 + 109 = 278.
			dstRect = new Rect(ObjectUtil.changeToPixel(getObjectActivity(), 109), ObjectUtil.changeToPixel(getObjectActivity(), 63), ObjectUtil.changeToPixel(getObjectActivity(),
					109)
					+ ObjectUtil.changeToPixel(getObjectActivity(), 60), ObjectUtil.changeToPixel(getObjectActivity(), 63) + ObjectUtil.changeToPixel(getObjectActivity(), 60));

			canvas.drawBitmap(resBm, new Rect(0, 0, resBm.getWidth(), resBm.getHeight()), dstRect, paint);

			// A mutable copy of the composite is handed to ObjectManager.
			mObjectManager.insertYoutube(dstBmp.copy(dstBmp.getConfig(), true), youtubeID);

		}

	}

	private void showInvalidFileToast() {
		// The toast is created once and reused, so repeated failures show the same toast again
		// instead of stacking new ones.
		if (invalidImageToast == null) {
			invalidImageToast = Toast.makeText(mActivity, mActivity.getString(R.string.string_invalid_image_file), Toast.LENGTH_SHORT);
		}
		invalidImageToast.show();
	}

	private void showInvalidVideoFileToast() {
		if (invalidVideoToast == null) {
			invalidVideoToast = Toast.makeText(mActivity, R.string.string_invalid_video_file, Toast.LENGTH_SHORT);
		}
		invalidVideoToast.show();
	}

	/**
	 * One step of a multi-image batch. The image at position order is decoded asynchronously by
	 * BitmapGetter. Each callback, on success or failure, updates progress and, while order
	 * differs from the dialog maximum, schedules index order + 1 after 50 ms.
	 */
	private void insertImage(Uri uri, ObjectConfigSpec.ObjectType type, final int order) {
		if (uri != null) {
			Log.i(this, "image uri : " + uri.toString());

			BitmapGetter mBitmapGetter = new BitmapGetter(uri, 0, mActivity, new BitmapGetter.BitmapGetterListener()
			{
				@Override
				public void OnOccurException(Exception e, int processNum, Uri uri, String filePath) {
					// A failure is counted before progress is checked, so the completion sum
					// includes it even though the progress value does not change.
					failBitmapCnt++;
					showInvalidFileToast();
					updateProgressDialog(-1);

					if (insertImageProgressDialog != null && order != insertImageProgressDialog.getMax()) {
						Message insertMsg = Message.obtain();
						insertMsg.what = ObjectInsertFragment.MSG_INSERT_IMAGE;
						insertMsg.arg1 = order + 1;
						mObjectInsertHandler.sendMessageDelayed(insertMsg, INSERT_IMAGE_DIALOG_DELAY);
					}
				}

				@Override
				public void OnCompleteDecodeBitmap(Bitmap bitmap, int processNum, Uri uri, String filePath) {
					if (isMultiInsertCanceled == false && bitmap != null) {
						RectF imageRect = ObjectUtil.getDefaultRect(getObjectActivity(), bitmap.getWidth(), bitmap.getHeight());

						// The first successful image fixes the batch origin; every later image is
						// offset from it.
						if (multiInsertStartPoint == null) {
							multiInsertStartPoint = new PointF(imageRect.left, imageRect.top);
						}

						// Failures are subtracted so images stay evenly spaced. For example, step
						// 2 after one failure gets an offset of 1 × the zoomed gap.
						float nInsertGap = (float) (order - failBitmapCnt) * ObjectUtil.getZoomedGap();

						imageRect.offsetTo(multiInsertStartPoint.x + nInsertGap, multiInsertStartPoint.y + nInsertGap);

						bitmap = ObjectUtil.changeBitmapToFitAtDev(mActivity, bitmap);
						bitmap = ObjectUtil.getSettingResizedImageFromBitmap(bitmap, mActivity);

						// If ObjectManager refuses the insert, the dialog is cancelled. That sets
						// the cancel flag and stops the rest of the batch.
						if (mObjectManager.insertImage(imageRect, bitmap, filePath, false) == false) {
							// cancel
							if (insertImageProgressDialog != null) {
								insertImageProgressDialog.cancel();
							}
						} else {
							// Progress counts successes only. For step order with failBitmapCnt
							// failures it is order + 1 - failBitmapCnt.
							updateProgressDialog(order + 1 - failBitmapCnt);
							if (insertImageProgressDialog != null && order != insertImageProgressDialog.getMax()) {
								Message insertMsg = Message.obtain();
								insertMsg.what = ObjectInsertFragment.MSG_INSERT_IMAGE;
								insertMsg.arg1 = order + 1;
								mObjectInsertHandler.sendMessageDelayed(insertMsg, INSERT_IMAGE_DIALOG_DELAY);
							}
						}
					}
				}
			});

			mBitmapGetter.execute();
		}
	}

	private void insertImage(Intent data, ObjectConfigSpec.ObjectType type, String locations) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Log.i(this, "image uri : " + uri.toString());
				// Basic images are decoded asynchronously behind a one-step dialog. Sketch results
				// are inserted from the URI's path, and map results from the szFilePath extra plus
				// the URI string and locations.
				switch (type) {
					case TYPE_IMAGE_BASIC:
					{
						showMultiInsertDialog(1);

						BitmapGetter mBitmapGetter = new BitmapGetter(uri, 0, mActivity, new BitmapGetter.BitmapGetterListener()
						{
							@Override
							public void OnOccurException(Exception e, int processNum, Uri uri, String filePath) {
								// A decode exception still completes the one-step dialog before
								// showing the invalid-file toast.
								updateProgressDialog(1);
								showInvalidFileToast();
							}

							@Override
							public void OnCompleteDecodeBitmap(Bitmap bitmap, int processNum, Uri uri, String filePath) {
								Point size = null;
								if (isMultiInsertCanceled == false) {
									if (bitmap == null) {
										updateProgressDialog(1);
										showInvalidFileToast();
									} else {
										// The source size is captured before fitting and resizing,
										// so ObjectManager receives the original dimensions along
										// with the scaled bitmap.
										size = new Point(bitmap.getWidth(), bitmap.getHeight());
										bitmap = ObjectUtil.changeBitmapToFitAtDev(mActivity, bitmap);
										bitmap = ObjectUtil.getSettingResizedImageFromBitmap(bitmap, mActivity);
										mObjectManager.insertImage(filePath, bitmap, size, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC);
										updateProgressDialog(1);
									}
								}
							}
						});

						mBitmapGetter.execute();
					}
						break;
					case TYPE_IMAGE_IDEASKETCH:
					{
						String imagePath = uri.getPath();

						mObjectManager.insertImage(imagePath, type);
					}
						break;

					case TYPE_IMAGE_MAP:
					{
						String szFilePath = data.getStringExtra("szFilePath");
						mObjectManager.insertMapImage(szFilePath, uri.toString(), type, locations);
					}
						break;

					default:
						break;
				}
			}
		}
	}

	private void insertIllustrationImage(Intent data, ObjectConfigSpec.ObjectType type) {
		if (data != null) {
			// isPreload defaults to 1, meaning the "path" extra names an asset. Any other value
			// means a file path.
			int preload = data.getIntExtra("isPreload", 1);
			String imagePath = data.getStringExtra("path");

			switch (type) {
				case TYPE_IMAGE_CLIPART:
					imagePath = data.getStringExtra("path");
					preload = data.getIntExtra("isPreload", 1);
					Bitmap bitmap = null;
					InputStream istream = null;

					// Asset clipart is read through AssetManager. File clipart is decoded at full
					// size because inSampleSize is 1. The stream is closed after decoding, and a
					// null bitmap is skipped without a message.
					if (preload == 1) {
						AssetManager mgr = getObjectActivity().getAssets();
						try {
							istream = mgr.open(imagePath);
							bitmap = BitmapFactory.decodeStream(istream);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						bitmap = BitmapFactory.decodeFile(imagePath, options);
					}

					if (istream != null) {
						try {
							istream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						mObjectManager.insertClipartImage(imagePath, bitmap, preload, type);
					}
					break;

				case TYPE_IMAGE_SHAPE:
					// Shapes are not decoded here. The path, preload flag and the default display
					// size in pixels go to ObjectManager.
					preload = data.getIntExtra("isPreload", 1);
					if (preload == 1) {
						imagePath = data.getStringExtra("path");
					}

					WindowManager wm = (WindowManager) getObjectActivity().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();

					Point size = new Point();

					display.getSize(size);
					mObjectManager.insertShapeImage(imagePath, preload, size, type);
					break;

				default:
					break;
			}
		}
	}

	public void forceClosePanel() {
		// Does nothing once destruct has cleared the manager.
		if (mObjectManager != null) {
			mObjectManager.forceClosePanel();
		}
	}

	private void showInsertDialog(int type) {
		// Builds the second-level list for a menu id. The image entries "pick" and "take picture"
		// appear only if an activity resolves them, while photo frame always appears. Video offers
		// pick and record when resolvable, always offers video frame, and adds the YouTube entry
		// except on Chinese models. Charts choose the history or no-history array.
		AlertDialog.Builder builder = new AlertDialog.Builder(getObjectActivity());
		final ArrayList<ListpopupItem> listDialogItems = new ArrayList<ListpopupItem>();
		String[] itemList = null;
		String dialogTitle = null;

		ArrayList<String> dialogMenuList = new ArrayList<String>();

		switch (type) {
			case R.string.string_images_not_abb:
				dialogTitle = getResources().getString(R.string.string_insert);
				if (ObjectUtil.isEnableActivity(mActivity, "android.intent.action.MULTIPLE_PICK", null, "image/*")) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_images_not_abb));
				}

				if (ObjectUtil.isEnableActivity(mActivity, MediaStore.ACTION_IMAGE_CAPTURE, null, null)) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_take_picture));
				}

				dialogMenuList.add(getObjectActivity().getString(R.string.string_photo_frame));
				itemList = new String[dialogMenuList.size()];
				int count = 0;

				for (String item : dialogMenuList) {
					itemList[count++] = item;
				}
				break;

			case R.string.string_video:
				dialogTitle = getResources().getString(R.string.string_insert);

				if (ObjectUtil.isEnableActivity(mActivity, Intent.ACTION_PICK, null, "video/*")) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_video));
				}

				if (ObjectUtil.isEnableActivity(mActivity, MediaStore.ACTION_VIDEO_CAPTURE, null, null)) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_record_video));
				}

				dialogMenuList.add(getObjectActivity().getString(R.string.string_video_frame));

				if (!Common.IsChineseModel()) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_youtube));
				}

				itemList = new String[dialogMenuList.size()];
				count = 0;
				for (String item : dialogMenuList) {
					itemList[count++] = item;
				}
				break;

			case R.string.string_easy_chart:
				dialogTitle = getResources().getString(R.string.string_easy_chart);

				if (ChartDbManager.checkHistoryExist(getObjectActivity().getApplicationContext())) {
					itemList = mChartMenuTextArray;
				} else
					itemList = mChartNoHistoryMenuTextArray;
				break;

			case R.string.string_illustration_no_abb:
				dialogTitle = getResources().getString(R.string.string_illustration_no_abb);
				itemList = mIllustrationMenuTextArray;
				break;

			default:
				break;
		}

		// Rows are matched later by their display text, so every label must equal one of the
		// strings that insertDialogSelectedItem compares against.
		if (itemList != null) {
			for (String item : itemList) {
				listDialogItems.add(new ListpopupItem(item, null));
			}

			ListView mListView = new ListView(getObjectActivity());
			ListpopupAdapter mAdapter = new ListpopupAdapter(getObjectActivity(), listDialogItems);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					insertDialogSelectedItem(listDialogItems.get(position).getName());
					if (mListDialog != null)
						mListDialog.dismiss();
				}
			});

			builder.setTitle(dialogTitle);
			builder.setItems(itemList, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int position) {
					// listDialogItems mirrors itemList index for index, so the clicked position
					// maps back to its label.
					insertDialogSelectedItem(listDialogItems.get(position).getName());
					if (mListDialog != null)
						mListDialog.dismiss();
				}
			});

			// Kept in a field so selections can dismiss it and helper mode can find its rows.
			mListDialog = builder.create();
			mListDialog.setCanceledOnTouchOutside(true);
			mListDialog.show();
		}
	}

	protected void insertImage(Message msg) {
		// Starts the decode for index arg1 and then either ends the batch or queues
		// MSG_INSERT_IMAGE_DIALOG for arg1 + 1. Requires insertImageList to be non-null and arg1
		// to be within its range.
		insertImage(insertImageList.get(msg.arg1), ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, msg.arg1);

		// When cancelled, all queued steps are dropped; if the dialog is still showing, it and the
		// list are released. The flag is then cleared for the next batch.
		if (isMultiInsertCanceled) {
			if (mObjectInsertHandler != null) {
				mObjectInsertHandler.removeCallbacksAndMessages(null);
			}
			if (insertImageProgressDialog.isShowing()) {
				insertImageProgressDialog.dismiss();
				insertImageProgressDialog = null;
				insertImageList.clear();
				insertImageList = null;
			}
			isMultiInsertCanceled = false;
		} else {
			Message dlgMsg = Message.obtain();
			dlgMsg.what = MSG_INSERT_IMAGE_DIALOG;
			dlgMsg.arg1 = msg.arg1 + 1;
			mObjectInsertHandler.sendMessage(dlgMsg);
		}
	}

	/**
	 * @param type tip type
	 */
	private void showPhotFrameTipDialog(int type) {
		// Any touch delivered to the tip dismisses it. With FLAG_WATCH_OUTSIDE_TOUCH this includes
		// touches outside the dialog, while FLAG_NOT_TOUCH_MODAL lets those touches reach the
		// canvas.
		mPhotoFrameTipDialog = new Dialog(getObjectActivity())
		{
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (mPhotoFrameTipDialog != null) {
					mPhotoFrameTipDialog.dismiss();
					mPhotoFrameTipDialog = null;
				}
				return super.onTouchEvent(event);
			}
		};

		mPhotoFrameTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPhotoFrameTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		mPhotoFrameTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		mPhotoFrameTipDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPhotoFrameTipDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mPhotoFrameTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		mPhotoFrameTipDialog.setContentView(R.layout.insert_object_property_photoframe_noti);
		TextView textView = (TextView) mPhotoFrameTipDialog.findViewById(R.id.insert_object_property_photoframe_noti_text);

		// An unknown type leaves the layout's own text.
		if (type == MSG_SHOW_PHOTO_FRAME_TIP_DIALOG) {
			textView.setText(getString(R.string.string_draw_your_own_picture_frame_and_tap_the_area_inside_the_frame_to_take_a_picture));
		} else if (type == MSG_SHOW_VIDEO_FRAME_TIP_DIALOG) {
			textView.setText(getString(R.string.string_tap_and_drag_to_create_video_frame));
		} else if (type == MSG_SHOW_PHOTO_FRAME_SMALL_TIP_DIALOG) {
			textView.setText(getString(R.string.string_frame_too_small_try_drawing_larger_picture_frame));
		}

		mPhotoFrameTipDialog.setCanceledOnTouchOutside(true);

		// In help mode the tip is built but not shown. It stays assigned, so the delayed hide
		// still finds and dismisses it.
		if (!NoteActivity.getHelpMode()) {
			mPhotoFrameTipDialog.show();
		}
	}

	private void hidePhotoFrameTipDialog() {
		if (mPhotoFrameTipDialog != null) {
			mPhotoFrameTipDialog.dismiss();
			mPhotoFrameTipDialog = null;
		}
	}

	private void insertDialogSelectedItem(String itemName) {
		// The object limit check runs first and blocks every entry, including charts and history,
		// with a toast formatted with 100.
		if (ObjectUtil.isEnableInsertImage() == false) {
			Toast.makeText(mActivity,
					mActivity.getString(R.string.string_maximum_number_of_objects_hpd_reached, 100), Toast.LENGTH_SHORT).show();
			return;
		}

		if (itemName.compareTo(getObjectActivity().getString(R.string.string_images_not_abb)) == 0) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MULTIPLE_PICK");
			intent.putExtra("pick-max-item", MAX_INSERT_IMAGE);
			intent.setType("image/*");
			startActivityForResult(intent, INSERT_OBJECT_IMAGE);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_take_picture)) == 0) {
			Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(intent, INSERT_OBJECT_TAKE_PICTURE);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_photo_frame)) == 0) {
			// Frame modes need the camera enabled and no call in progress. They switch the canvas
			// mode, show the tip and queue its hide.
			if (ObjectUtil.isCameraEnabled(mActivity)) {
				if (CallStatusChecker.isCalling()) {
					Toast.makeText(getObjectActivity(), getObjectActivity().getString(R.string.string_unable_to_start_camera_during_call), Toast.LENGTH_SHORT).show();
				} else {
					mObjectManager.changeStrokeFrameMode();
					showPhotFrameTipDialog(MSG_SHOW_PHOTO_FRAME_TIP_DIALOG);

					Message msgPhotoframeTip = Message.obtain();
					msgPhotoframeTip.what = MSG_HIDE_TIP_DIALOG;
					mObjectInsertHandler.sendMessageDelayed(msgPhotoframeTip, MSG_TIP_DIALOG_DELAY_TIME);
				}
			}
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_video)) == 0) {
			insertVideo(ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO, PLAY_VIDEO);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_record_video)) == 0) {
			insertVideo(ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO, RECORD_VIDEO);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_video_frame)) == 0) {
			if (ObjectUtil.isCameraEnabled(mActivity)) {
				if (CallStatusChecker.isCalling()) {
					Toast.makeText(getObjectActivity(), getObjectActivity().getString(R.string.string_unable_to_start_camera_during_call), Toast.LENGTH_SHORT).show();
				} else {
					// The decoded scanvas_bg drawable is what ObjectManager receives for the video
					// frame.
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scanvas_bg);
					mObjectManager.insertVideoFrameSor(bitmap);
					showPhotFrameTipDialog(MSG_SHOW_VIDEO_FRAME_TIP_DIALOG);

					Message msgPhotoframeTip = Message.obtain();
					msgPhotoframeTip.what = MSG_HIDE_TIP_DIALOG;
					mObjectInsertHandler.sendMessageDelayed(msgPhotoframeTip, MSG_TIP_DIALOG_DELAY_TIME
							- (MSG_TIP_DIALOG_DELAY_TIME / 3));
				}
			}
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_youtube)) == 0) {

			// The YouTube list opens only when checkNetWorkState returns zero or more. A negative
			// value opens the network dialog instead.
			mNetworkMode = ObjectUtil.checkNetWorkState(getObjectActivity());

			if (mNetworkMode < 0) {
				displayNetworkConfig();

			} else {
				Intent intent = new Intent(getObjectActivity().getBaseContext(), YoutubeList.class);
				startActivityForResult(intent, INSERT_OBJECT_YOUTUBE_LIST);
			}

		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_line)) == 0) {
			sendChartIntent(TypeChart.TYPE_CHART_LINE.toString(), INSERT_OBJECT_CHART);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_bar)) == 0) {
			sendChartIntent(TypeChart.TYPE_CHART_BAR.toString(), INSERT_OBJECT_CHART);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_pie)) == 0) {
			sendChartIntent(TypeChart.TYPE_CHART_PIE.toString(), INSERT_OBJECT_CHART);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_table)) == 0) {
			sendChartIntent(TypeChart.TYPE_TABLE_GUIDE.toString(), INSERT_OBJECT_TABLE);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_from_history)) == 0) {
			// History is handled by ChartHistoryViewManager directly, not through an activity
			// result here.
			ChartHistoryViewManager historyViewManager = new ChartHistoryViewManager(getObjectActivity());
			historyViewManager.startManager();
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_clip_art)) == 0) {
			Intent intent = new Intent(getObjectActivity().getBaseContext(), ShapeClipartActivity.class);
			intent.putExtra("shapeClipartObjectName", "clipart");
			startActivityForResult(intent, INSERT_OBJECT_CLIPART);
		} else if (itemName.compareTo(getObjectActivity().getString(R.string.string_shape)) == 0) {
			Intent intent = new Intent(getObjectActivity().getBaseContext(), ShapeClipartActivity.class);
			intent.putExtra("shapeClipartObjectName", "shape");
			startActivityForResult(intent, INSERT_OBJECT_SHAPE);
		}
	}

	public void restartPhotoFrameTooSmall() {
		// Closes any tip still open, re-enters frame mode, and shows the "too small" tip for 6000
		// - 2000 = 4000 ms.
		hidePhotoFrameTipDialog();
		mObjectManager.changeStrokeFrameMode();
		showPhotFrameTipDialog(MSG_SHOW_PHOTO_FRAME_SMALL_TIP_DIALOG);

		Message msgPhotoframeTip = Message.obtain();
		msgPhotoframeTip.what = MSG_HIDE_TIP_DIALOG;
		mObjectInsertHandler.sendMessageDelayed(msgPhotoframeTip, MSG_TIP_DIALOG_DELAY_TIME - (MSG_TIP_DIALOG_DELAY_TIME / 3));
	}

	private void sendChartIntent(String requestType, int reqeustCode) {
		// Nothing happens when the chart builder is disabled. The table request uses the guide
		// action and activity without a chart_type extra; charts send their type string.
		if (SNote.getInstance().isChartBuilderEnabled()) {
			Intent intentChart = new Intent();
			// Clears any chart builder activities above the target so a repeated request reuses
			// one instance.
			intentChart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentChart.putExtra("package_name", getObjectActivity().getPackageName());

			if (reqeustCode == INSERT_OBJECT_TABLE) {
				intentChart.setAction("android.intent.action.TABLE_GUIDE");
				intentChart.setClassName(PACKAGE_NAME_CHART_BUILDER, ACTIVITY_NAME_TABLE_BUILDER);
			} else {
				intentChart.setAction("android.intent.action.CHARTBUILDER_CREATE_CHART");
				intentChart.setClassName(PACKAGE_NAME_CHART_BUILDER, ACTIVITY_NAME_CHART_BUILDER);
				intentChart.putExtra("chart_type", requestType);
			}
			startActivityForResult(intentChart, reqeustCode);
		}
	}

	/** Loads the insert menu string arrays; the Chinese model drops the last video menu item */
	private void setTextArray() {
		mVideoMenuTextArray = getResources().getStringArray(R.array.insert_object_video_menu_text);
		mChartMenuTextArray = getResources().getStringArray(R.array.insert_object_chart_menu_text);
		mChartNoHistoryMenuTextArray = getResources().getStringArray(R.array.insert_object_chart_nohistory_menu_text);
		mIllustrationMenuTextArray = getResources().getStringArray(R.array.insert_object_illustration_menu_text);

		if (Common.IsChineseModel()) {
			// Copies the first length - 1 entries, so the resource array must hold at least one
			// item.
			String[] tempMenuTextArray = new String[mVideoMenuTextArray.length - 1];
			int size = tempMenuTextArray.length;
			System.arraycopy(mVideoMenuTextArray, 0, tempMenuTextArray, 0, size);
			mVideoMenuTextArray = tempMenuTextArray;
		}
	}

	/**
	 * Callbacks from the insert fragment to its host.
	 */
	public interface InsertFragmentInterface {

		/**
		 * @param mode current mode
		 */
		void onChangeToolbarMode(CanvasConfigSpec.CanvasMode mode);

		void onChangeSorRunStatus(boolean needEnable);

		void onToggleVoiceMemo();

		void hideEditPagePreview();

		/**
		 * show() uses this to choose between the two right margins of the popup.
		 */
		boolean isVisibleOtherBtn();
	}

	/**
	 * Set Object Insertted Listener
	 * @param listener listener to be set
	 */
	public void setInsertFragmentInterface(InsertFragmentInterface listener) {
		mInsertFragmentInterface = listener;
	}

	/**
	 * Fit Panel With Page
	 */
	public void fitPanel() {
		mObjectManager.fitPanel();
	}

	public boolean undoToSorTag() {
		// Returns false once destruct has cleared the manager.
		return (mObjectManager == null ? false : mObjectManager.undoToSorTag());
	}

	/** Builds the text selection context menu */
	public boolean onSelectionChange(int start, int end) {

		// Item ids 0 to 6 must match the switch in mSelectContextMenuListener. An empty selection
		// offers only paste (3) and clipboard (4). A range adds select all (0), cut (1) and copy
		// (2) when the clipboard is allowed, and translate (6) when the translator package is
		// installed and resolves the translate action.
		ArrayList<SpenContextMenuItemInfo> contextMenuItemList = new ArrayList<SpenContextMenuItemInfo>();
		Resources res = getObjectActivity().getResources();
		// ObjectManager is recreated if destruct cleared it, because text selection can still
		// arrive afterwards.
		if (mObjectManager == null) {
			mObjectManager = new ObjectManager();
		}

		// no selection: only the paste options
		if (end - start == 0) {

			if (mObjectManager.getPasteText() != null && mObjectManager.isClipboardAllowed(false)) {
				contextMenuItemList.add(new SpenContextMenuItemInfo(3, res.getDrawable(R.drawable.quick_popup_icon_paste), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_paste),
						true));
			}
			if (mObjectManager.isClipboardEmpty() == false && mObjectManager.isClipboardAllowed(false)) {

				contextMenuItemList.add(new SpenContextMenuItemInfo(4, res.getDrawable(R.drawable.quick_popup_icon_clipboard), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_clipboard),
						true));
			}
		} else {
			if (mObjectManager.getPasteText() != null && mObjectManager.isClipboardAllowed(false)) {
				contextMenuItemList.add(new SpenContextMenuItemInfo(3, res.getDrawable(R.drawable.quick_popup_icon_paste), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_paste),
						true));
			}

			if (mObjectManager.isClipboardEmpty() == false && mObjectManager.isClipboardAllowed(false)) {
				contextMenuItemList.add(new SpenContextMenuItemInfo(4, res.getDrawable(R.drawable.quick_popup_icon_clipboard), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_clipboard),
						true));
			}
			contextMenuItemList.add(new SpenContextMenuItemInfo(0, res.getDrawable(R.drawable.quick_popup_icon_select_all), res
					.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
					.getString(R.string.string_select_all),
					true));

			if (mObjectManager.isClipboardAllowed(false)) {
				contextMenuItemList.add(new SpenContextMenuItemInfo(1, res.getDrawable(R.drawable.quick_popup_icon_cut), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_cut),
						true));
				contextMenuItemList.add(new SpenContextMenuItemInfo(2, res.getDrawable(R.drawable.quick_popup_icon_copy), res
						.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
						.getString(R.string.string_copy),
						true));
			}

			// getPackageInfo throws NameNotFoundException when the package is absent, which skips
			// the translate entry; the exception is only printed.
			try {
				getObjectActivity().getPackageManager().getPackageInfo(PACKAGE_NAME_TRANSLATE, PackageManager.GET_ACTIVITIES);
				Intent translateIntent = new Intent();
				translateIntent.setAction(ACTION_SEC_TRANSLATE);

				List<ResolveInfo> queryIntentActivities = mActivity.getPackageManager().queryIntentActivities(translateIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if (queryIntentActivities.size() > 0) {
					contextMenuItemList.add(new SpenContextMenuItemInfo(6, res.getDrawable(R.drawable.quick_popup_icon_translator), res
							.getDrawable(R.drawable.snote_popup_option_btn_center_normal), res.getDrawable(R.drawable.snote_popup_option_btn_center_press), res
							.getString(R.string.string_translate),
							true));
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		boolean hasMenuItems;

		// A menu is created and attached only when at least one entry exists. The return value
		// tells the caller whether a menu is now attached.
		if (contextMenuItemList.size() > 0) {
			mContextMenu = mObjectManager.createContextMenu(contextMenuItemList, mSelectContextMenuListener);
			SpenControlTextBox controlTextBox = (SpenControlTextBox) mObjectManager.getCurrentControl();
			controlTextBox.setTextSelectionContextMenu(mContextMenu); // attach context menu
			hasMenuItems = true;
		} else {
			hasMenuItems = false;
		}

		return hasMenuItems;
	}

	// for pasted text: if the previous character is not blank, add a blank in front
	private String addBlankBeforePaste(SpenObjectTextBox textbox, String appendStr) {
		// Adds a leading space when the character before the cursor is not a space or newline. For
		// example, with text "abc", cursor 3 and paste "xyz", the result is " xyz". Empty text,
		// cursor 0, or a preceding space or newline leave the paste unchanged.
		String fullStr = textbox.getText();
		if (fullStr == null || fullStr.length() == 0) {
			// do nothing
		} else {
			int cursorPos = textbox.getCursorPos();
			if (cursorPos != 0) {
				String previousChar = fullStr.substring(cursorPos - 1, cursorPos);
				if (previousChar == null) {
					// do nothing
				} else if (previousChar.length() == 0) {
					// do nothing
				} else if (previousChar.endsWith(" ") || previousChar.endsWith("\n")) {
					// do nothing
				} else {
					// last case add blank!
					appendStr = " " + appendStr;
				}
			}
		}
		return appendStr;
	};

	private void displayNetworkConfig() {
		// The message defaults to the flight-mode text, with a Chinese-model variant. It switches
		// to the mobile-data text when mNetworkMode is the NETWORK_DISCONNECT sentinel.
		int title = R.string.string_no_network_connection;
		int message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
		int check = R.string.string_disable_flight_mode;
		if (Common.IsChineseModel()) {
			message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
		}

		if (mNetworkMode == NETWORK_DISCONNECT) {
			if (Common.IsChineseModel()) {
				message = R.string.string_mobile_data_is_disabled_desc_chn;
			} else {
				message = R.string.string_mobile_data_is_disabled_desc;
			}
			check = R.string.string_enable_mobile_data;
		}

		LayoutInflater factory = LayoutInflater.from(getObjectActivity());
		final View v = factory.inflate(R.layout.filemanager_view_by_location_netwok_dialog, null);

		final CheckBox cb = ((CheckBox) v.findViewById(R.id.view_by_location_checkbox));
		final TextView tv = ((TextView) v.findViewById(R.id.view_by_location_description));
		final TextView tv2 = ((TextView) v.findViewById(R.id.view_by_location_tv));
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

		// On devices without voice capability and with the network disconnected, the message
		// becomes "Wi-Fi required". In both branches the checkbox and its label stay hidden; the
		// else branch still wires the label to toggle the checkbox.
		if (!Boolean.valueOf(tm.isVoiceCapable()) && mNetworkMode == NETWORK_DISCONNECT) {
			message = R.string.string_wifi_conection_is_required;
			cb.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		} else {
			cb.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv2.setText(check);
			tv2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					if (cb != null) {
						if (cb.isChecked()) {
							cb.setChecked(false);

						} else {
							cb.setChecked(true);

						}
					}
				}
			});

			cb.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
				}
			});
		}

		tv.setText(message);

		// A single button labelled cancel only closes the dialog.
		AlertDialog netDialog = new AlertDialog.Builder(getObjectActivity()).setTitle(title).setView(v).setPositiveButton(R.string.string_cancel,
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		netDialog.show();

		return;
	}

	@TargetApi(17)
	private void setAirPlaneModeOn() {
		// Writes 0 to AIRPLANE_MODE_ON and broadcasts the airplane-mode action with state 0 so
		// listeners see the change.
		Settings.System.putInt(getObjectActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		intent.putExtra("state", 0);
		getObjectActivity().sendBroadcast(intent);
	}

	/**
	 * Enables or disables mobile data through the hidden ITelephony interface.
	 */
	public void TelephonyAidl(Context context, boolean dataconnectivity) throws Exception {
		// Looks up the concrete TelephonyManager class and calls its non-public getITelephony
		// through reflection with setAccessible. Any reflection or remote failure propagates to
		// the caller as an Exception.
		TelephonyManager tm = (TelephonyManager) getObjectActivity().getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyClass = Class.forName(tm.getClass().getName());

		Method method = telephonyClass.getDeclaredMethod("getITelephony");
		method.setAccessible(true);

		ITelephony telephonyService = (ITelephony) method.invoke(tm);

		if (dataconnectivity) {
			telephonyService.enableDataConnectivity(getObjectActivity().getPackageName());
		} else {
			telephonyService.disableDataConnectivity(getObjectActivity().getPackageName());
		}

	}

	/**
	 * @param data scrapbook result data
	 */
	private void insertScrapbook(Intent data) {
		String type = data.getType();
		Uri imageUri = null;
		Bundle extras = data.getExtras();

		if (type != null && type.startsWith("image/")) {
			String receiveText = null;

			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				receiveText = extras.getString(Intent.EXTRA_TEXT);
				mObjectManager.insertExternalText(receiveText, mActivity.getResources().getBoolean(R.bool.tablet_config));
			}

			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				imageUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				Intent imageData = new Intent();
				imageData.setData(imageUri);
				insertImage(imageData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
			}

			Log.i(this, "Scrapbook send image : %s, text : %s", String.valueOf(imageUri), receiveText);
		} else if (type != null && type.startsWith("video/")) {
			Uri videoUri = null;

			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				videoUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				insertVideo(videoUri);
			}

			Log.i(this, "Scrapbook send video : %s", String.valueOf(videoUri));
		} else if (("text/plain").equals(type)) {
			String receiveText = null;

			if (extras.containsKey(Intent.EXTRA_TEXT)) {
				receiveText = extras.getString(Intent.EXTRA_TEXT);
				mObjectManager.insertExternalText(receiveText, mActivity.getResources().getBoolean(R.bool.tablet_config));
			}

			Log.i(this, "Scrapbook send text : %s", receiveText);
		} else {
			Log.i(this, "Scrapbook send illegal type : " + type);
		}
	}

	/**
	 * @param uri uri to be inserted
	 */
	public void insertVideo(Uri uri) {
		// Inserts at ObjectManager's default position because no point is given.
		insertVideo(uri, null);
	}

	/**
	 * @param uri uri to be inserted
	 * @param position position of object
	 */
	public boolean insertVideo(Uri uri, Point position) {
		// file: URIs use their path directly. Other URIs are queried for _ID and DATA, and the
		// first row supplies the path and a MINI_KIND thumbnail. The result is ObjectManager's
		// answer when an insert is attempted; it stays true when the URI is null or a thumbnail or
		// path is missing, the latter showing a toast.
		boolean isInsert = true;
		Bitmap bitmap = null;
		String filePath = null;

		if (uri != null) {
			if (uri.toString().contains("file:/")) {
				filePath = uri.getPath();
				bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 96);
			} else {
				Cursor videoCursor = getObjectActivity().getContentResolver().query(uri, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);

				if (videoCursor != null) {
					videoCursor.moveToFirst();

					if (videoCursor.getCount() > 0) {
						int columnIndex;
						columnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
						long videoId = videoCursor.getLong(columnIndex);
						columnIndex = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
						filePath = videoCursor.getString(columnIndex);
						videoCursor.close();
						bitmap = MediaStore.Video.Thumbnails.getThumbnail(getObjectActivity().getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
					} else {
						videoCursor.close();
					}
				}
			}

			if (bitmap != null && filePath != null) {
				int margin = (int) getObjectActivity().getResources().getDimension(R.dimen.record_video_rect_margin);
				isInsert = mObjectManager.insertVideo(filePath, bitmap, ObjectConfigSpec.ObjectType.TYPE_SOR_VIDEO, margin, position);
			} else {
				showInvalidVideoFileToast();
			}
		}

		return isInsert;
	}

	/** insert object like image,video,sor during initialization
	 * @param msg message
	 */
	public void insertObject(Message msg) {
		// While ObjectManager is not ready, the same what is re-sent with arg1 + 1 every 100 ms.
		// From the first delayed message (arg1 1) this allows checks up to arg1 20, about 2 s,
		// after which an import-failed toast ends the attempt.
		if (mObjectManager.isReady() == false) {
			if (msg.arg1 >= 20) {
				Toast.makeText(getObjectActivity(), getObjectActivity().getString(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
			} else {
				Message newMsg = Message.obtain();
				newMsg.arg1 = msg.arg1 + 1;
				newMsg.what = msg.what;
				mObjectInsertHandler.sendMessageDelayed(newMsg, 100);
			}
		} else {
			switch (msg.what) {
				case MSG_INSERT_IMAGE:
					// For this message arg1 is the batch index into insertImageList.
					if (insertImageList.get(msg.arg1) != null) {
						insertImage(insertImageList.get(msg.arg1), ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, msg.arg1);
					}
					break;

				case MSG_INSERT_IMAGE_ACTIVITY_RESULT:
					// Multi-pick results carry selectedCount and selectedItems. An empty list
					// stops here. The resize question is asked only while isImageResizeDiscuss is
					// true, otherwise the batch starts at once. A selectedCount of 0 falls back to
					// the single URI in getData().
					Bundle imageBundle = mIntentData.getExtras();

					if (imageBundle != null) {
						if (imageBundle.getInt("selectedCount") > 0) {
							insertImageList = imageBundle.getParcelableArrayList("selectedItems");

							if (insertImageList == null || insertImageList.size() == 0) {
								break;
							}

							if (ObjectUtil.isImageResizeDiscuss(getObjectActivity())) {

								// need open dialog with handler !!!
								showImageResizeDlg(mIntentData, true);
							} else {
								insertImageThrowHandler(mIntentData);
							}
						} else {
							// no selected items: use the single image in the result data
							if (mIntentData.getData() != null) {
								Intent imageData = new Intent();
								imageData.setData(mIntentData.getData());
								insertImage(imageData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
							}
						}
					}
					break;

				case MSG_INSERT_TAKE_PICTURE_ACTIVITY_RESULT:
					if (ObjectUtil.isImageResizeDiscuss(getObjectActivity())) {
						showImageResizeDlg(mIntentData, false);
					} else {
						insertImage(mIntentData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_BASIC, null);
					}
					break;

				case MSG_INSERT_IDEA_SKETCH_ACTIVITY_RESULT:
					// Sketch results are inserted only while the sketch package is still present.
					if (PackageInfo.ideaSketchExists(mActivity)) {
						insertImage(mIntentData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_IDEASKETCH, null);
					}
					break;

				case MSG_INSERT_MAP_ACTIVITY_RESULT:
					onPickFromMapview(mResultCode, mIntentData);
					break;

				case MSG_INSERT_CLIPART_ACTIVITY_RESULT:
					insertIllustrationImage(mIntentData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_CLIPART);
					break;

				case MSG_INSERT_SHAPE_ACTIVITY_RESULT:
					insertIllustrationImage(mIntentData, ObjectConfigSpec.ObjectType.TYPE_IMAGE_SHAPE);
					break;

				case MSG_INSERT_CHART_ACTIVITY_RESULT:
					// The builder returns the chart location as a string extra, which is parsed
					// into a Uri here.
					mObjectManager.insertChart(Uri.parse(mIntentData.getStringExtra("chart_uri")), ObjectConfigSpec.ObjectType.TYPE_IMAGE_CHART);
					break;

				case MSG_INSERT_YOUTUBE_ACTIVITY_RESULT:
					insertYoutube(mIntentData);
					break;

				case MSG_INSERT_SCRAPBOOK_ACTIVITY_RESULT:
					insertScrapbook(mIntentData);
					break;

				case MSG_HIDE_TIP_DIALOG:
					hidePhotoFrameTipDialog();
					break;

				default:
					break;
			}
		}
	}

	/** helper mode UI */
	public void setHelpModeView() {
		// INVISIBLE keeps the panel's layout space while it is hidden behind the help overlay.
		mLayoutView.setVisibility(View.INVISIBLE);
	}

	/** helper mode */
	public View getHelperPointView(final int position) {
		// Requires mListDialog to have been created and shown. getChildAt indexes only the
		// currently laid-out rows.
		return mListDialog.getListView().getChildAt(position);
	}

	/** helper mode */
	public void sendHelperPointAction(int actionName) {
		// The resource id is turned into its label and goes through the same text matching as a
		// tap. The caller must have the fragment attached because getActivity() is used directly.
		insertDialogSelectedItem(getActivity().getString(actionName));

		if (mListDialog != null) {
			mListDialog.dismiss();
		}
	}

	/**
	 * The help dialog lists fixed entries without checking which activities resolve; only the
	 * YouTube entry is still dropped on Chinese models. Its items have no click listener and it
	 * does not close on outside touch, so help mode drives selection through
	 * sendHelperPointAction.
	 */
	public void onHelpModeInsertDialog(HelpStep step) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getObjectActivity());

		final ArrayList<ListpopupItem> listDialogItems = new ArrayList<ListpopupItem>();
		String[] itemList = null;
		String dialogTitle = null;
		ArrayList<String> dialogMenuList = new ArrayList<String>();

		switch (step) {
			case PictureVideo_Insert_Tap_Image:
				dialogTitle = getResources().getString(R.string.string_insert);

				dialogMenuList.add(getObjectActivity().getString(R.string.string_images_not_abb));

				dialogMenuList.add(getObjectActivity().getString(R.string.string_take_picture));

				dialogMenuList.add(getObjectActivity().getString(R.string.string_photo_frame));

				itemList = new String[dialogMenuList.size()];
				int count = 0;

				for (String item : dialogMenuList) {
					itemList[count++] = item;
				}
				break;

			case PictureVideo_Tap_Video:
				dialogTitle = getResources().getString(R.string.string_insert);

				dialogMenuList.add(getObjectActivity().getString(R.string.string_video));

				dialogMenuList.add(getObjectActivity().getString(R.string.string_record_video));

				dialogMenuList.add(getObjectActivity().getString(R.string.string_video_frame));

				if (!Common.IsChineseModel()) {
					dialogMenuList.add(getObjectActivity().getString(R.string.string_youtube));
				}

				itemList = new String[dialogMenuList.size()];
				count = 0;
				for (String item : dialogMenuList) {
					itemList[count++] = item;
				}
				break;

			default:
				break;

		}

		if (itemList != null) {
			for (String item : itemList) {
				listDialogItems.add(new ListpopupItem(item, null));
			}

			ListView mListView = new ListView(getObjectActivity());
			ListpopupAdapter mAdapter = new ListpopupAdapter(getObjectActivity(), listDialogItems);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					insertDialogSelectedItem(listDialogItems.get(position).getName());
					if (mListDialog != null)
						mListDialog.dismiss();
				}
			});

			builder.setTitle(dialogTitle);
			builder.setItems(itemList, null);

			mListDialog = builder.create();
			mListDialog.setCanceledOnTouchOutside(false);
			mListDialog.show();
		}
	}
}
