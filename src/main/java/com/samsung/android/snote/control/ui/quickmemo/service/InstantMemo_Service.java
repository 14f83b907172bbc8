/*
 * A service that shows a full-screen overlay window with a black drawing canvas, saves what is
 * drawn as a note, and then stops or restarts itself. onCreate builds the window and keeps its
 * decor view hidden. onStartCommand either pre-builds the views and stays sticky (the "isPreInit"
 * path), or makes the window visible with a fresh page and registers receivers. Closing runs
 * through handleClose, startClosingAnimation and onClosingAnimationEnd, which post numbered
 * messages to closingHandler, call doSave and finally doClose and doStopSelf. The flags destroyed,
 * savingFinished, closingInProgress and restartState are shared between these steps and the helper
 * listeners and runnables.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.category.CategoryManager;
import com.samsung.android.snote.control.core.common.FontLoader;
import com.samsung.android.snote.control.core.doc.NoteDocManager;
import com.samsung.android.snote.control.core.messenger.MessengerHelper;
import com.samsung.android.snote.control.core.resolver.FileUpdateManager;
import com.samsung.android.snote.control.core.resolver.NoteDbManager;
import com.samsung.android.snote.control.core.resolver.PageIndexDbManager;
import com.samsung.android.snote.control.core.resolver.SearchTextDbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbnailFileManager;
import com.samsung.android.snote.control.core.resolver.data.NoteFileInfo;
import com.samsung.android.snote.control.core.sync.FileSyncNotifier;
import com.samsung.android.snote.framework.PerformanceManager;
import com.samsung.android.snote.framework.PowerManagerCompat;
import com.samsung.android.snote.framework.ProcessHelper;
import com.samsung.android.snote.framework.ViewHelper;
import com.samsung.android.snote.library.analytics.StatisticsLogger;
import com.samsung.android.snote.library.utils.DeviceUtils;
import com.samsung.android.snote.library.utils.DimenUtils;
import com.samsung.android.snote.library.utils.FeatureFlags;
import com.samsung.android.snote.library.utils.PermissionUtils;
import com.samsung.android.snote.library.utils.StoragePathUtil;
import com.easing.animation.interpolator.EaseInterpolator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * 미니모드에서 검은색 테마 작업
 */

public class InstantMemo_Service extends Service {
	/**
	 * Every entry is added to the alarm receiver's IntentFilter in registerAllReceivers, so any of
	 * these broadcasts reaches AlarmReceiver while the receivers are registered.
	 */
	public static final String[] ALARM_ACTIONS = new String[] { "com.android.deskclock.ALARM_ALERT", "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT_FROM_ALARM", "com.android.calendar.CALENDAR_ALARM_ALERT", "com.samsung.android.calendar.CALENDAR_ALARM_ALERT" };
	/**
	 * Seven background file names indexed by the theme id read from the "bgcolor" preference, so
	 * that id must be 0 to 6. Each name serves both as the asset path suffix under "quickmemo_bg"
	 * and as the file name in the app files directory.
	 */
	private static final String[] BG_IMAGE_NAMES = { "/bg_h_01.jpg", "/bg_h_02.jpg", "/bg_h_03.jpg", "/bg_h_04.jpg", "/bg_h_05.jpg", "/bg_h_06.jpg", "/bg_h_07.jpg" };
	/**
	 * Used only to build saveFolderFile in initSaveFile, under the app's internal files directory.
	 */
	private static String TEMP_NOTE_NAME = "temp_note.spd";
	File saveFolderFile;
	CanvasView canvasView; // 그리기 캔버스 뷰
	private RelativeLayout canvasContainer; // 캔버스를 붙이는 Container
	RelativeLayout titleLayout; // title 및 툴박스
	RelativeLayout penMemoRootView;
	RelativeLayout dummyAnimationLayout;
	RelativeLayout dummyWhiteDimLayout;
	TextView guideText;
	ImageView penButton;
	ImageView eraserButton;
	/**
	 * Delete Button
	 */
	TextView deleteButton;
	/**
	 * Save Button
	 */
	TextView saveButton;
	ImageView penDetachView;
	Dialog discardDialog; // 삭제 확인
	private int documentWidth;
	private int documentHeight;
	Dialog permissionDialog;
	private SpenNoteDoc noteDoc;
	private SpenPageDoc pageDoc;
	private SpenCapturePage capturePage;
	View rootView;
	Dialog windowDialog;
	Window dialogWindow;
	private WindowManager windowManager;
	PenDetachAnimationDrawable penDetachDrawable;
	Animation penDetachAnimation;
	Animation guideAnimation;
	Animation blackExitAnimation;
	Animation blackExitDimAnimation;
	Runnable blackExitRunnable;
	Animation actionMemoExitAnimation;
	Runnable actionMemoExitRunnable;
	Animation blackExitPenAnimation;
	Animation blackWhiteDimAnimation;
	Runnable blackWhiteDimRunnable;
	int screenOffTimeout;
	DialogInterface.OnKeyListener backKeyListener;
	RelativeLayout canvasAnimationLayout;
	// 삭제 확인시 dim처리 뷰
	ImageView dimCanvasView;
	private BroadcastReceiver insertReceiver;
	private BroadcastReceiver screenReceiver;
	private PhoneStateListener phoneStateListener;
	private BroadcastReceiver alarmReceiver;
	private BroadcastReceiver carModeReceiver;
	private BroadcastReceiver payReceiver;
	private TelephonyManager telephonyManager;
	KeyEvent lastKeyEvent;
	int savedStateFlag;
	private int[] supportedCpuTable;
	private int[] supportedCoreTable;
	private int savingReason;
	private Hashtable<Integer, File> thumbnailMap;
	SharedPreferences preferences;
	private Notification notification;
	private NotificationManager notificationManager;
	public String actionMemoTitle;
	protected WindowManager.LayoutParams windowParams;
	PowerManager powerManager;
	final IBinder serviceBinder = new Binder();
	/**
	 * colorBlack is the default pen color that recolorStrokes applies when no "pencolor"
	 * preference is stored.
	 */
	private final int colorBlue = Color.rgb(0x03, 0x38, 0xD0);
	private final int colorPurple = Color.rgb(0x28, 0x10, 0x67);
	private final int colorBlack = Color.rgb(0x0A, 0x09, 0x0F);
	private final int colorTeal = Color.rgb(0x00, 0x4C, 0x71);
	private final int colorBrown = Color.rgb(0x62, 0x36, 0x17);
	private final int colorOrange = Color.rgb(0xE5, 0x8A, 0x17);
	private final int colorMaroon = Color.rgb(0x7E, 0x0E, 0x41);
	/**
	 * Set to true when the service is started on the pre-init path. It decides the sticky return
	 * value for repeated starts and whether onDestroy broadcasts the PISStart action.
	 */
	protected boolean preInitService = false;
	Context context = null;
	Context appContext = null;
	boolean foregroundMode = false;
	String saveFilePath = null;
	String thumbnailPath = null;
	/**
	 * Ends with a separator so that doSave can append the title and timestamp directly. onDestroy
	 * sets it to null, so doSave must not run after destroy.
	 */
	String saveFolderPath = StoragePathUtil.ACTION_MEMO_DIR + File.separator;
	View decorView = null;
	private PerformanceManager performanceManager = null;
	private File saveFolder = null;
	private int themeId = 0;
	boolean guideChecked = false;
	private boolean backgroundCopied = false;
	/**
	 * Reentry guard for doSave. It is false from the start of a save, and this file resets it on
	 * the empty-memo and mkdirs-failure paths, in onDestroy and on the restart path of doStopSelf.
	 */
	boolean savingFinished = true;
	private ArrayList<SpenObjectBase> strokeObjects = null;
	boolean sleepOnClose = false;
	boolean screenOn = false;
	/**
	 * When doStopSelf sees 1, it rebuilds the memo instead of stopping and then sets the value to
	 * 2. closeAfterPenAttachAnimation also skips putting the device to sleep while it is 1.
	 */
	int restartState = 0;
	int restartCount = 0;
	boolean penDetachPending = false;
	boolean closingInProgress = false;
	private boolean receiversRegistered = false;
	boolean nightMode = false;
	boolean newPenDetach = false;
	boolean destroyed = false;
	boolean needsCleanup = false;
	/**
	 * Each helper object gets this service so it can reach its fields. They are created once per
	 * service instance and reused across every open and close cycle.
	 */
	Runnable preInitRunnable = new PreInitRunnable(this);
	private Runnable stopSelfRunnable = new StopSelfRunnable(this);
	private Runnable closeRunnable = new CloseRunnable(this);
	private Runnable saveRunnable = new SaveRunnable(this);
	/**
	 * Both handlers run on the main looper, so the numbered close messages (5 to 11) and the
	 * posted runnables execute on the UI thread in queue order.
	 */
	Handler closingHandler = new MainHandler(this, Looper.getMainLooper());
	Handler closingHandler2 = new SubHandler(this, Looper.getMainLooper());
	View.OnTouchListener titleTouchListener = new TitleTouchListener(this);
	View.OnTouchListener toolTouchListener = new ToolTouchListener(this);
	SpenTouchListener penTouchListener = new PenTouchListener(this);
	View.OnClickListener toolClickListener = new ToolClickListener(this);

	/**
	 * Freezes the canvas into an image on canvasAnimationLayout and, after a 200 ms delay, hands
	 * the close parameters to closingHandler as message 7. If the service is already destroyed, it
	 * only clears the two running view animations.
	 */
	void startClosingAnimation(boolean penInserted, boolean emptyMemo, boolean sleep) {
		penDetachView.clearAnimation();
		titleLayout.clearAnimation();
		Log.d("InstantMemo_Service", "startClosingAnimation()");
		if (destroyed) {
			Log.d("InstantMemo_Service", "startClosingAnimation() - mDestroy : " + destroyed);
		} else {
			CloseInfo closeInfo = new CloseInfo(penInserted, emptyMemo, sleep);
			if (!emptyMemo) {
				// When there is drawing, the current canvas is captured so the animation layer
				// keeps showing the strokes after the real canvas is hidden. An empty memo just
				// gets a black layer.
				Bitmap bitmap = canvasView.captureCurrentView(false);
				BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
				canvasAnimationLayout.setBackground(drawable);
				canvasAnimationLayout.setVisibility(View.VISIBLE);
			} else {
				canvasAnimationLayout.setBackgroundColor(Color.BLACK);
				canvasAnimationLayout.setVisibility(View.VISIBLE);
			}
			// Removing any pending message 7 first keeps only one close step scheduled, even if
			// this method is called twice within the 200 ms delay.
			closingHandler.removeMessages(7);
			closingHandler.sendMessageDelayed(closingHandler.obtainMessage(7, closeInfo), 200L);
		}
	}

	/**
	 * Decides the close path from the three flags: pen not inserted and not sleeping saves or
	 * discards with messages 8 or 9; pen not inserted and sleeping calls doClose at once; pen
	 * inserted saves through message 11 or a direct doSave, otherwise message 10. Example:
	 * penInserted false, sleep false, drawing present and 200 MB free leads to message 8 followed
	 * by doSave(8).
	 */
	void onClosingAnimationEnd(boolean penInserted, boolean emptyMemo, boolean sleep) {
		CloseInfo closeInfo = new CloseInfo(penInserted, emptyMemo, sleep);
		canvasView.setVisibility(View.GONE);
		// Marks a close as running before any branch, so other handlers can tell a close is
		// already under way.
		closingInProgress = true;
		if (!penInserted) {
			if (!sleep) {
				if (dummyAnimationLayout != null) {
					dummyAnimationLayout.setVisibility(View.GONE);
				}
				if (dummyWhiteDimLayout != null) {
					dummyWhiteDimLayout.setVisibility(View.GONE);
				}
				dimCanvasView.setVisibility(View.GONE);
				if (!emptyMemo) {
					SNoteApp.getAppContext();
					if (hasEnoughStorage()) {
						closingHandler.removeMessages(8);
						closingHandler.sendMessage(closingHandler.obtainMessage(8, closeInfo));
						Log.d("InstantMemo_Service", "startClosingAnimation() call doSave()");
						doSave(8);
					} else {
						// Storage at or below 100 MB: the memo is not saved, a low-storage toast
						// is shown and the discard path (message 9) runs.
						showLowStorageToast();
						closingHandler.removeMessages(9);
						closingHandler.sendMessage(closingHandler.obtainMessage(9, closeInfo));
					}
				} else {
					// For an empty memo the toast only appears when storage is also low, because
					// showLowStorageToast checks hasEnoughStorage itself. Message 9 is sent either
					// way.
					showLowStorageToast();
					closingHandler.removeMessages(9);
					closingHandler.sendMessage(closingHandler.obtainMessage(9, closeInfo));
				}
			} else {
				doClose();
			}
		} else {
			// The pen was inserted, so the pen-detach frame animation is stopped and its view
			// hidden before saving or discarding.
			if (penDetachDrawable != null && penDetachDrawable.isRunning()) {
				penDetachDrawable.stop();
			}
			if (penDetachView != null) {
				penDetachView.setVisibility(View.GONE);
			}
			boolean saving = false;
			if (!emptyMemo) {
				SNoteApp.getAppContext();
				if (hasEnoughStorage()) {
					saving = true;
					StatisticsLogger.insertLogDetail(context, "BM00", "Pen attach", null);
					Log.d("InstantMemo_Service", "mPenInsertReceiver() call doSave() mIsScreenOn is " + screenOn);
					// With the screen on, the dim layer is shown and message 11 drives an animated
					// close. With it off, all layers are hidden and the save starts immediately
					// with no animation.
					if (screenOn) {
						dummyAnimationLayout.setVisibility(View.VISIBLE);
						closingHandler.removeMessages(11);
						closingHandler.sendMessage(closingHandler.obtainMessage(11));
					} else {
						dummyAnimationLayout.setVisibility(View.GONE);
						penMemoRootView.setVisibility(View.GONE);
						dummyWhiteDimLayout.setVisibility(View.GONE);
						doSave(8);
					}
				}
			}
			// saving stays false for an empty memo or when storage is at or below 100 MB. In both
			// cases message 10 runs, and BM01 is logged only for the empty memo.
			if (!saving) {
				showLowStorageToast();
				closingHandler.removeMessages(10);
				closingHandler.sendMessage(closingHandler.obtainMessage(10));
				if (isEmptyMemo()) {
					StatisticsLogger.insertLogDetail(context, "BM01", "Pen attach", null);
				}
			}
		}
		if (!destroyed) {
			Log.d("InstantMemo_Service", "startClosingAnimation() - onAnimationEnd");
			// Sleep is requested only after the save or close steps above have been queued, and
			// not at all once the service is destroyed.
			if (sleep && powerManager != null) {
				Log.d("InstantMemo_Service", "startClosingAnimation goToSleep");
				PowerManagerCompat.goToSleep(powerManager, SystemClock.uptimeMillis());
			}
			Log.d("InstantMemo_Service", "startClosingAnimation() - onAnimationEnd - end");
		}
		Log.d("InstantMemo_Service", "startClosingAnimation() - end");
	}

	/**
	 * Publishes a finished save. It tags saveFilePath with category id 1 when a CategoryManager
	 * instance exists, reports the path as changed for sync and sends the two refresh actions. It
	 * relies on saveFilePath having been set by doSave.
	 */
	void notifyMemoSaved() {
		ArrayList<Integer> categories = new ArrayList<>();
		categories.add(Integer.valueOf(1));
		if (CategoryManager.getInstance() != null) {
			CategoryManager.addCategories(context, saveFilePath, categories);
		}
		ArrayList<String> paths = new ArrayList<>();
		paths.add(saveFilePath);
		FileSyncNotifier.notifyFilesChanged(getApplicationContext(), paths);
		MessengerHelper.sendAction("snote.intent.action.REFRESH_ACTIONMEMO_LIST");
		MessengerHelper.sendAction("snote.intent.action.WIDGET_NOTE_UPDATE");
	}

	/**
	 * Exit animation for a saved memo closed without pen insertion. The animation, dim animation
	 * and runnable are created on first use and reused later. blackExitRunnable is posted 700 ms
	 * after both animations start. When destroyed, it only clears closingInProgress.
	 */
	void notPenAttachSaveCloseAnimation(boolean saved) {
		Log.d("InstantMemo_Service", "notPenAttachSaveCloseAnimation : mDestroy : " + destroyed);
		if (destroyed) {
			closingInProgress = false;
		} else {
			if (blackExitAnimation == null) {
				blackExitAnimation = AnimationUtils.loadAnimation(context, R.anim.black_exit);
				blackExitAnimation.setInterpolator(new EaseInterpolator());
				blackExitAnimation.setAnimationListener(new BlackExitAnimationListener(this, saved));
			}
			if (blackExitDimAnimation == null) {
				blackExitDimAnimation = AnimationUtils.loadAnimation(context, R.anim.black_exit_dim);
			}
			if (blackExitRunnable == null) {
				blackExitRunnable = new BlackExitRunnable(this, saved);
			}
			dummyAnimationLayout.setVisibility(View.VISIBLE);
			penMemoRootView.startAnimation(blackExitAnimation);
			dummyAnimationLayout.startAnimation(blackExitDimAnimation);
			closingHandler.postDelayed(blackExitRunnable, 700L);
		}
	}

	/**
	 * Animates the pen color between two color resources over 500 ms when enabling and 200 ms when
	 * disabling. It returns without doing anything if nightMode already equals the request. Colors
	 * are converted to HSV so ColorUpdateListener can interpolate them using the from/to arrays
	 * and the two scratch arrays passed in.
	 */
	void animateNightMode(boolean enable) {
		if (nightMode != enable) {
			int fromColor = DimenUtils.getColor(R.color.colorlist_707070);
			int toColor = DimenUtils.getColor(R.color.colorlist_353535);
			int fromColor2 = DimenUtils.getColor(R.color.colorlist_707070);
			int toColor2 = DimenUtils.getColor(R.color.colorlist_353535);
			int duration = 500;
			if (!enable) {
				fromColor = DimenUtils.getColor(R.color.colorlist_353535);
				fromColor2 = DimenUtils.getColor(R.color.colorlist_353535);
				toColor = DimenUtils.getColor(R.color.colorlist_707070);
				toColor2 = DimenUtils.getColor(R.color.colorlist_707070);
				duration = 200;
			}
			// The flag is updated before the animation starts, so a second call with the same
			// value during the animation is ignored.
			nightMode = enable;
			float[] fromHsv = new float[3];
			float[] fromHsv2 = new float[3];
			float[] toHsv = new float[3];
			float[] toHsv2 = new float[3];
			Color.colorToHSV(fromColor, fromHsv);
			Color.colorToHSV(toColor, toHsv);
			Color.colorToHSV(fromColor2, fromHsv2);
			Color.colorToHSV(toColor2, toHsv2);
			ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			animator.setDuration(duration);
			float[] currentHsv = new float[3];
			float[] currentHsv2 = new float[3];
			animator.addUpdateListener(new ColorUpdateListener(this, currentHsv, fromHsv, toHsv, currentHsv2, fromHsv2, toHsv2));
			animator.addListener(new ColorAnimatorListener(this));
			animator.start();
		}
	}

	/**
	 * Runs the opening animation. It starts the pre-init runnable on a worker thread, cancels
	 * every pending exit runnable so an interrupted close cannot finish over the new memo, resets
	 * all overlay layers and moves the service to the foreground.
	 */
	void startStartingAnimation() {
		new Thread(preInitRunnable).start();
		penMemoRootView.clearAnimation();
		dummyAnimationLayout.clearAnimation();
		dummyWhiteDimLayout.clearAnimation();
		closingHandler.removeCallbacks(blackExitRunnable);
		closingHandler.removeCallbacks(actionMemoExitRunnable);
		closingHandler.removeCallbacks(blackWhiteDimRunnable);
		// onDestroy sets canvasAnimationLayout to null, so the view is looked up again from
		// rootView when needed.
		if (canvasAnimationLayout == null) {
			canvasAnimationLayout = (RelativeLayout) rootView.findViewById(R.id.canvas_animation);
		}
		canvasAnimationLayout.setBackground(null);
		canvasAnimationLayout.setVisibility(View.GONE);
		dummyAnimationLayout.setVisibility(View.GONE);
		dummyWhiteDimLayout.setVisibility(View.GONE);
		dimCanvasView.setVisibility(View.GONE);
		setForegroundMode(true);
		// The pen-detach frame animation is rebuilt and played only when external storage write
		// permission is granted. Otherwise setupPage's permission dialog is what the user sees.
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			Log.d("InstantMemo_Service", "startStartingAnimation " + penDetachDrawable.animationState);
			initPenDetachAnimation();
			penDetachView.setVisibility(View.VISIBLE);
			penDetachDrawable.start();
		}
		// penDetachAnimation is created in onStartCommand, so this method needs that path to have
		// run first.
		titleLayout.startAnimation(penDetachAnimation);
		if (!guideChecked && guideAnimation != null) {
			guideText.startAnimation(guideAnimation);
		}
	}

	/**
	 * Exit animation for an empty memo closed without pen insertion. The dim layer is hidden,
	 * actionmemo_exit plays on the root view and actionMemoExitRunnable fires 700 ms later. Both
	 * objects are created once and reused.
	 */
	void notPenAttachEmptyCloseAnimation() {
		Log.d("InstantMemo_Service", "notPenAttachEmptyCloseAnimation : mDestroy : " + destroyed);
		if (destroyed) {
			closingInProgress = false;
		} else {
			if (actionMemoExitAnimation == null) {
				actionMemoExitAnimation = AnimationUtils.loadAnimation(context, R.anim.actionmemo_exit);
				actionMemoExitAnimation.setAnimationListener(new ActionMemoExitAnimationListener(this));
			}
			if (actionMemoExitRunnable == null) {
				actionMemoExitRunnable = new ActionMemoExitRunnable(this);
			}
			dummyAnimationLayout.setVisibility(View.GONE);
			penMemoRootView.startAnimation(actionMemoExitAnimation);
			closingHandler.postDelayed(actionMemoExitRunnable, 700L);
		}
	}

	/**
	 * Final step after the pen-attach animation. Clearing FLAG_TURN_SCREEN_ON stops the window
	 * from waking the screen again. Sleep is requested only when sleepOnClose is set and no
	 * restart is pending (restartState not 1); doClose follows.
	 */
	void closeAfterPenAttachAnimation() {
		Log.d("InstantMemo_Service", "SCA2 startClosingAnimation : mDestroy : " + destroyed);
		closingInProgress = false;
		if (!destroyed) {
			dummyAnimationLayout.setVisibility(View.VISIBLE);
			dummyWhiteDimLayout.setVisibility(View.GONE);
			windowParams.flags &= ~WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			dialogWindow.setAttributes(windowParams);
			if (sleepOnClose && powerManager != null && restartState != 1) {
				Log.d("InstantMemo_Service", "SCA3 goToSleep");
				PowerManagerCompat.goToSleep(powerManager, SystemClock.uptimeMillis());
			}
			doClose();
		}
	}

	/**
	 * Exit used when the pen is inserted with the screen on. A 700 ms white-dim animation plays
	 * while doSave starts at the same time. doSave ignores the call if a save is already running.
	 */
	void startPenAttachCloseAnimation() {
		Log.d("InstantMemo_Service", "SCA4 startClosingAnimation : mDestroy : " + destroyed);
		if (destroyed) {
			closingInProgress = false;
		} else {
			if (blackExitPenAnimation == null) {
				blackExitPenAnimation = AnimationUtils.loadAnimation(context, R.anim.black_exit_pen);
				blackExitPenAnimation.setInterpolator(new EaseInterpolator());
				blackExitPenAnimation.setAnimationListener(new ActionMemoExitAnimationListener(this));
			}
			if (blackWhiteDimAnimation == null) {
				blackWhiteDimAnimation = AnimationUtils.loadAnimation(context, R.anim.black_white_dim);
			}
			if (blackWhiteDimRunnable == null) {
				blackWhiteDimRunnable = new BlackWhiteDimRunnable(this);
			}
			dummyWhiteDimLayout.setVisibility(View.VISIBLE);
			penMemoRootView.startAnimation(blackExitPenAnimation);
			dummyWhiteDimLayout.startAnimation(blackWhiteDimAnimation);
			closingHandler.postDelayed(blackWhiteDimRunnable, 700L);
			doSave(8);
		}
	}

	/**
	 * Only refreshes the search-text and page-index rows for page 0 of an existing file. Existing
	 * rows are deleted first so re-inserting does not duplicate them. If an insert throws, the
	 * exception is printed and the deleted rows stay deleted.
	 */
	private static void saveNoteWithThumbnail(Context context, SpenNoteDoc noteDoc, String notePath) {
		File noteFile = new File(notePath);
		if (noteFile.exists()) {
			SearchTextDbManager.delete(notePath);
			PageIndexDbManager.delete(notePath);
			try {
				PageIndexDbManager.insert(context, noteDoc.getPage(0), notePath, 0);
				SearchTextDbManager.insert(context, noteDoc.getPage(0), notePath, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Free space on the data partition in whole megabytes must be above 100. For example, a
	 * 4096-byte block size and 51200 available blocks gives 209715200 / 1048576 = 200 MB, which
	 * returns true; exactly 100 MB returns false.
	 */
	static boolean hasEnoughStorage() {
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = fs.getBlockSizeLong();
		return fs.getAvailableBlocksLong() * blockSize / 1048576L > 100L;
	}

	/**
	 * Builds the overlay once per service instance. It inflates the layout, configures a dialog
	 * window with fixed layout parameters and adds its decor view straight to the WindowManager
	 * while hidden, so later starts only toggle visibility.
	 */
	@Override
	public void onCreate() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "onCreate()");
		// When restricted, setup stops before super.onCreate and before any view exists.
		// onStartCommand makes the same check, so the missing views are never used.
		if (FeatureFlags.isRestricted()) {
			return;
		}
		super.onCreate();
		final Context context = getApplicationContext();
		// The screen receiver is registered here for the whole service lifetime and is
		// unregistered only in onDestroy, unlike the receivers handled by registerAllReceivers.
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
			final IntentFilter filter = new IntentFilter();
			filter.addAction("com.samsung.android.snote.SCREEN_OFF");
			filter.addAction("com.samsung.android.snote.SCREEN_ON");
			registerReceiver(screenReceiver, filter);
		}
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Multi-process preferences holding the keys read in this class: "bgcolor", "pencolor",
		// "BlackGuideCheck" and "isSuccessBg".
		preferences = getSharedPreferences("envQuickmemo", Context.MODE_MULTI_PROCESS);

		ContextThemeWrapper themeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
		rootView = LayoutInflater.from(themeWrapper).inflate(R.layout.instantmemo_main, null);
		// Full-screen, top-start window parameters locked to portrait orientation
		// (screenOrientation 1). They are kept in windowParams so that later flag changes can be
		// reapplied with setAttributes.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(2009, 19137504, PixelFormat.TRANSLUCENT);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.TOP | Gravity.START;
		params.windowAnimations = R.style.Black_Close;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		params.setTitle(this.getClass().getName());
		params.screenOrientation = 1;
		windowParams = params;

		// The Dialog is never shown. It only supplies a themed, configured Window whose decor view
		// is attached manually below with windowParams.
		windowDialog = new Dialog(themeWrapper, android.R.style.Theme_DeviceDefault_NoActionBar_TranslucentDecor);
		windowDialog.setCancelable(true);
		dialogWindow = windowDialog.getWindow();
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		windowDialog.setContentView(rootView);
		dialogWindow.setAttributes(windowParams);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		windowManager = dialogWindow.getWindowManager();
		// The null check prevents adding the same decor view twice. doStopSelf removes it and sets
		// it to null when the service stops.
		if (decorView == null) {
			decorView = dialogWindow.getDecorView();
			windowManager.addView(decorView, windowParams);
		}
		// Falls back to 15000 ms when the system setting is missing.
		screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15 * 1000);
		decorView.setVisibility(View.GONE);
	}

	/**
	 * Chooses one of three paths. A live instance with insertReceiver set returns at once. A start
	 * without the "isPreInit" extra opens a new memo, but only when the screen is off. A pre-init
	 * start, or a null intent from a sticky restart, only builds the views and returns
	 * START_STICKY.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "onStartCommand()");
		if (FeatureFlags.isRestricted()) {
			DeviceUtils.showRestrictedNotice(getApplicationContext());
			return START_STICKY_COMPATIBILITY;
		}
		actionMemoTitle = getResources().getString(R.string.string_action_memo);
		// The memo is already open with receivers registered, so nothing is rebuilt. The return
		// value keeps the earlier pre-init choice.
		if (context != null) {
			Log.d(tag, "onStartCommand() - mContext != null");
			if (insertReceiver != null) {
				Log.d(tag, "onStartCommand() - mContext != null and returned");
				return preInitService ? Service.START_STICKY : Service.START_NOT_STICKY;
			}
		}
		// Nothing is done until device setup is complete; a missing setting counts as complete.
		if (Settings.Secure.getInt(getApplicationContext().getContentResolver(), "user_setup_complete", 1) == 0) {
			Log.d(tag, "user setup not completed");
			return START_STICKY_COMPATIBILITY;
		}
		// A null intent fails this test and takes the pre-init branch below.
		if (intent != null && intent.getBooleanExtra("isPreInit", false) == false) {
			// This path is only for a screen-off start. With the screen interactive, the service
			// stops itself instead.
			if (powerManager.isInteractive()) {
				Log.d(tag, "isPreInit.. but.. Screen is on.");
				preInitService = false;
				doStopSelf();
				return START_NOT_STICKY;
			}
			// The performance manager is created once. The first entries of its supported CPU and
			// core tables are the targets, and a null table is logged and skipped.
			if (performanceManager == null) {
				performanceManager = PerformanceManager.getInstance(this, PerformanceManager.TYPE_CPU);
				supportedCpuTable = performanceManager.getSupportedTable(PerformanceManager.TYPE_CPU);
				supportedCoreTable = performanceManager.getSupportedCoreTable();
				if (supportedCpuTable != null) {
					performanceManager.setTarget("CPU", supportedCpuTable[0]);
				} else {
					Log.e(tag, "supportedCFTable is null");
				}
				if (supportedCoreTable != null) {
					performanceManager.setTarget("CORE_NUM", supportedCoreTable[0]);
				} else {
					Log.e(tag, "supportedCCTable is null");
				}
			}
			if (performanceManager != null) {
				if (supportedCpuTable != null) {
					performanceManager.setCpuFrequency(supportedCpuTable[0]);
				}
				performanceManager.acquire(2000);
			}
			newPenDetach = true;
			// Reuses the application context kept from an earlier pre-init, so views built then
			// and the context used now match.
			if (appContext != null) {
				this.context = appContext;
			} else {
				this.context = getApplicationContext();
				appContext = this.context;
			}
			// Views and canvas are built only once. A pre-init start may already have created
			// them, in which case this start reuses them.
			if (canvasView == null) {
				initSaveFile(this.context);
				// 캔버스 세팅
				canvasView = new CanvasView(this.context, penTouchListener);
				initViews();
			} else {
				Log.d(tag, "on preInitService");
			}
			decorView.setVisibility(View.VISIBLE);
			dummyAnimationLayout.setVisibility(View.GONE);
			dummyWhiteDimLayout.setVisibility(View.GONE);
			dimCanvasView.setVisibility(View.GONE);
			showLowStorageToast();
			initPenDetachAnimation();
			Log.d(tag, "penDetachAnim - start");
			// A fade-in of 400 ms that starts after a 500 ms offset. It is recreated on every
			// start and played on titleLayout by startStartingAnimation.
			penDetachAnimation = new AlphaAnimation(0.0f, 1.0f);
			penDetachAnimation.setDuration(400);
			penDetachAnimation.setStartOffset(500);
			penDetachAnimation.setAnimationListener(new PenDetachAnimationListener(this));
			if (guideChecked == false) {
				guideAnimation = new AlphaAnimation(0.0f, 1.0f);
				guideAnimation.setDuration(400);
				guideAnimation.setStartOffset(500);
			}
			// The canvas is attached to its container only once; later starts find it already
			// there.
			if (canvasContainer.getChildCount() <= 0) {
				Log.d(tag, "mCanvasView is not added");
				canvasContainer.addView(canvasView);
			}
			// setupPage needs canvasView and titleLayout to exist, so it runs after the view setup
			// above. It replaces noteDoc and pageDoc with a new blank page.
			setupPage();
			canvasView.setPageDoc(pageDoc, false);
			// 펜 툴 설정
			SpenSettingPenInfo penInfo = canvasView.getPenSettingInfo();
			if (penInfo != null) {
				penInfo.color = DimenUtils.getColor(R.color.colorlist_707070);
				// The integer product of the shorter document side and 35 is divided as a float by
				// 3600. For example, a shorter side of 1440 gives 1440 * 35 = 50400 and 50400 /
				// 3600 = 14.0.
				penInfo.size = (DeviceUtils.isEdgeDevice() ? Math.min(getResources().getInteger(R.integer.instant_document_width_edge), getResources().getInteger(R.integer.instant_document_height_edge)) : Math.min(getResources().getInteger(R.integer.instant_document_width), getResources().getInteger(R.integer.instant_document_height))) * 35 / 3600.0f;
				canvasView.setPenSettingInfo(penInfo);
			}
			SpenSettingRemoverInfo eraserInfo = canvasView.getRemoverSettingInfo();
			if (eraserInfo != null) {
				eraserInfo.size = 30.0f;
				eraserInfo.type = 1;
				canvasView.setRemoverSettingInfo(eraserInfo);
			}
			if (guideChecked == false) {
				guideText.setVisibility(View.VISIBLE);
			}
			StatisticsLogger.insertLog(context, "BM04");
			// Pending close messages from an earlier memo are dropped, and message 5 is put at the
			// front of the queue so it runs before anything already queued.
			closingHandler.removeMessages(6);
			closingHandler.removeMessages(8);
			closingHandler.removeMessages(9);
			closingHandler.removeMessages(10);
			closingHandler.removeMessages(11);
			closingHandler.removeMessages(5);
			closingHandler.sendMessageAtFrontOfQueue(closingHandler.obtainMessage(5));
			// Receivers and the back-key listener are active only while a memo is open. onDestroy
			// removes both.
			registerAllReceivers(true);
			setBackKeyListener(true);
			int result = super.onStartCommand(intent, flags, startId);
			Log.d(tag, "onStartCommand() - end");
			return result;
		} else {
			// Pre-init only builds the canvas and views when they are missing. With the screen on,
			// the service stops instead, as on the detach path.
			if (appContext == null || canvasView == null) {
				if (powerManager.isInteractive()) {
					Log.d(tag, "isPreInit.. but.. Screen is on.");
					preInitService = false;
					doStopSelf();
					return START_NOT_STICKY;
				}
				Log.d(tag, "isPreInit.. starting");
				appContext = getApplicationContext();
				initSaveFile(appContext);
				// 캔버스 세팅
				canvasView = new CanvasView(appContext, penTouchListener);
				initViews();
			}
		}
		Log.d(tag, "preInitService Start");
		// Marks pre-init so that later starts return START_STICKY and onDestroy broadcasts the
		// PISStart action.
		preInitService = true;
		return Service.START_STICKY;
	}

	/**
	 * Releases everything built for the overlay and sets the fields to null. If the service was
	 * pre-initialized, it then broadcasts a request to start it again.
	 */
	@Override
	public void onDestroy() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "onDestroy()");
		// destroyed is set first so that the close callbacks and doStopSelf, which check it, stop
		// acting during teardown.
		destroyed = true;
		restartCount = 0;
		registerAllReceivers(false);
		setBackKeyListener(false);
		setForegroundMode(false);
		super.onDestroy();
		// registerAllReceivers(false) sets insertReceiver to null when it unregisters it, so this
		// only acts when that call left it set.
		if (null != insertReceiver) {
			unregisterReceiver(insertReceiver);
			insertReceiver = null;
		}
		if (null != screenReceiver) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		// The canvas releases its control, detaches the page, then closes, in that order, before
		// the document it showed is closed below.
		if (canvasView != null) {
			canvasView.closeControl();
			canvasView.setPageDoc(null, false);
			canvasView.close();
			canvasView = null;
		}
		if (discardDialog != null) {
			discardDialog.dismiss();
			discardDialog = null;
		}
		if (permissionDialog != null) {
			permissionDialog.dismiss();
			permissionDialog = null;
		}
		try {
			// The document is closed here and savingFinished is reset. Any exception is only
			// printed so that the rest of the teardown still runs.
			if (noteDoc != null) {
				final boolean stroke = true;
				NoteDocManager.closeNoteDoc(noteDoc, stroke);
				noteDoc = null;
				savingFinished = true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		context = null;
		canvasView = null;
		canvasContainer = null;
		if (canvasAnimationLayout != null) {
			canvasAnimationLayout.setBackground(null);
			canvasAnimationLayout = null;
		}
		titleLayout = null;
		penButton = null;
		eraserButton = null;
		deleteButton = null;
		saveButton = null;
		penDetachView = null;
		discardDialog = null;
		noteDoc = null;
		pageDoc = null;
		capturePage = null;
		rootView = null;
		windowDialog = null;
		dialogWindow = null;
		insertReceiver = null;
		windowParams = null;
		lastKeyEvent = null;
		performanceManager = null;
		supportedCpuTable = null;
		supportedCoreTable = null;
		saveFilePath = null;
		thumbnailPath = null;
		saveFolder = null;
		saveFolderPath = null;
		actionMemoTitle = null;
		strokeObjects = null;
		thumbnailMap = null;
		preferences = null;
		notification = null;
		notificationManager = null;
		penDetachDrawable = null;
		// Only a pre-initialized service sends this broadcast, with the "BLACK" extra, at the end
		// of its teardown.
		if (preInitService) {
			Log.d(tag, "BM_mPISEnable");
			Intent cIntent = new Intent();
			cIntent.setAction("com.samsung.android.snote.PISStart");
			cIntent.putExtra("BLACK", true);
			sendBroadcast(cIntent);
		}
		Log.d(tag, "onDestroy() - end");
	}

	/**
	 * Handles a close request. An empty page queues message 6 with no dialog. Otherwise a discard
	 * dialog is built over a dim layer, with deleteMode choosing between the delete-confirmation
	 * and save/discard layouts.
	 */
	void handleClose(final boolean deleteMode) {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "handleClose()");
		if (isEmptyMemo() == true) {
			// 빈 캔버스는 저장 다이얼로그 없이 종료
			CloseInfo discardMemo = new CloseInfo(false, isEmptyMemo(), false);
			closingHandler.removeMessages(6);
			closingHandler.sendMessage(closingHandler.obtainMessage(6, discardMemo));
			// The back-key listener is removed so further back presses cannot start a second
			// close.
			this.setBackKeyListener(false);
			Log.d(tag, "handleClose() - isEmptyMemo - end");
		} else {// 저장할것인지 알럿 팝업
			Log.d(tag, "showDiscardDlg()");
			discardDialog = new Dialog(this.context);
			discardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			discardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(DimenUtils.getColor(R.color.color_black_memo_discard_dialog_background)));
			discardDialog.setContentView(R.layout.actionmemo_blackmemo_alertdialog);

			TextView discardDiaLogMessage = (TextView) discardDialog.findViewById(R.id.blackmemo_alertdialog_message);
			TextView discardDiaLogCancel = (TextView) discardDialog.findViewById(R.id.blackmemo_alertdialog_cancel);
			TextView discardDiaLogDiscard = (TextView) discardDialog.findViewById(R.id.blackmemo_alertdialog_discard);
			TextView discardDiaLogSave = (TextView) discardDialog.findViewById(R.id.blackmemo_alertdialog_save);
			// With button shapes enabled, all three buttons get a translucent white background.
			if (DeviceUtils.isShowButtonShapes(getApplicationContext())) {
				discardDiaLogCancel.setBackgroundColor(DimenUtils.getColor(R.color.color_white_opacity_20));
				discardDiaLogDiscard.setBackgroundColor(DimenUtils.getColor(R.color.color_white_opacity_20));
				discardDiaLogSave.setBackgroundColor(DimenUtils.getColor(R.color.color_white_opacity_20));
			}

			// In delete mode the discard slot shows Cancel, the save slot shows Delete and the
			// separate cancel button is hidden.
			if (deleteMode == true) {
				discardDiaLogMessage.setText(R.string.string_this_memo_will_be_deleted);
				discardDiaLogDiscard.setText(R.string.string_cancel);
				discardDiaLogSave.setText(R.string.string_delete);
				discardDiaLogCancel.setVisibility(View.GONE);
				discardDiaLogSave.setOnClickListener(new DeleteConfirmListener(this));
				discardDiaLogDiscard.setOnClickListener(new DeleteCancelListener(this));
			} else {
				discardDiaLogSave.setOnClickListener(new SaveConfirmListener(this));
				discardDiaLogDiscard.setOnClickListener(new DiscardListener(this));
			}
			discardDiaLogCancel.setOnClickListener(new DialogCancelListener(this));
			discardDialog.setOnDismissListener(new DiscardDismissListener(this));

			dimCanvasView.setBackgroundColor(DimenUtils.getColor(R.color.color_black_opacity_70));
			WindowManager.LayoutParams dialogParams = discardDialog.getWindow().getAttributes();
			// The dialog is attached to the overlay's window token. It is shown, and the dim layer
			// made visible, only while that token's binder is alive; otherwise the dialog is built
			// but not shown.
			dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			dialogParams.token = rootView.getWindowToken();
			if (dialogParams.token != null && dialogParams.token.isBinderAlive()) {
				discardDialog.show();
				// The dialog's own dim is cleared because dimCanvasView provides the dim behind
				// it.
				discardDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dimCanvasView.setVisibility(View.VISIBLE);
			}
			Log.d(tag, "handleClose() - end");
		}
	}

	/**
	 * Finishes a close. Unless the close is putting the device to sleep, it asks QuickMemo_Service
	 * to pre-initialize. closeRunnable runs 300 ms later; the restart path in doStopSelf removes
	 * that callback.
	 */
	final void doClose() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "doClose()");
		if (sleepOnClose == false) {
			Log.d(tag, "preInitService for ActionMemo");
			Intent intent = new Intent();
			ComponentName name = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
			intent.setAction("com.samsung.action.MINI_MODE_SERVICE").setComponent(name);
			intent.putExtra("isPreInit", true);
			context.startService(intent);
		}
		closingHandler.postDelayed(closeRunnable, 300);
		Log.d(tag, "doClose() - end");
	}

	/**
	 * Closes the current document and then either rebuilds the memo (restartState 1) or removes
	 * the window and stops the service. It does nothing once destroyed.
	 */
	final void doStopSelf() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "doStopSelf() mDestroy is " + destroyed + " mReStart is " + restartState);
		if (destroyed == false) {
			if (dummyWhiteDimLayout != null) {
				dummyWhiteDimLayout.setVisibility(View.GONE);
			}
			penDetachPending = false;
			if (noteDoc != null) {
				try {
					// pageDoc is cleared before its page is removed, so isEmptyMemo treats the
					// memo as empty from here on.
					pageDoc = null;
					noteDoc.removePage(0);
					NoteDocManager.closeNoteDoc(noteDoc, true);
					noteDoc = null;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// Restart after a new pen detach during the close. A fresh page and the pen and eraser
			// settings are applied as in onStartCommand, the screen is woken and the queued close
			// work is cancelled, and restartState becomes 2.
			if (restartState == 1) {
				Log.d(tag, "doStopSelf() - It has new Pen DetachEvent");
				newPenDetach = true;
				if (context == null) {
					context = getApplicationContext();
				}
				initSaveFile(context);
				if (canvasView == null) {
					// 캔버스 세팅
					canvasView = new CanvasView(context, penTouchListener);
				}

				canvasView.setVisibility(View.VISIBLE);
				canvasView.setAlpha(1.0f);
				penMemoRootView.setVisibility(View.VISIBLE);
				penMemoRootView.setAlpha(1.0f);
				savingFinished = true;
				setupPage();
				canvasView.setPageDoc(pageDoc, true);
				// setupPage has already set actions for tool types 2 and 3; the two calls here set
				// them for types 2 and 4.
				canvasView.setToolTypeAction(2, 2);
				canvasView.setToolTypeAction(4, 4);
				// 펜 툴 설정
				SpenSettingPenInfo penInfo = canvasView.getPenSettingInfo();
				if (penInfo != null) {
					penInfo.color = DimenUtils.getColor(R.color.colorlist_707070);
					penInfo.size = (DeviceUtils.isEdgeDevice() ? Math.min(getResources().getInteger(R.integer.instant_document_width_edge), getResources().getInteger(R.integer.instant_document_height_edge)) : Math.min(getResources().getInteger(R.integer.instant_document_width), getResources().getInteger(R.integer.instant_document_height))) * 35 / 3600.0f;
					canvasView.setPenSettingInfo(penInfo);
				}
				SpenSettingRemoverInfo eraserInfo = canvasView.getRemoverSettingInfo();
				if (eraserInfo != null) {
					eraserInfo.size = 30.0f;
					eraserInfo.type = 1;
					canvasView.setRemoverSettingInfo(eraserInfo);
				}
				if (guideChecked == false) {
					guideText.setVisibility(View.VISIBLE);
				}
				setForegroundMode(true);
				// FLAG_TURN_SCREEN_ON is set again because closeAfterPenAttachAnimation clears it.
				windowParams.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
				dialogWindow.setAttributes(windowParams);
				decorView.setVisibility(View.VISIBLE);
				if (saveButton != null) {
					saveButton.setEnabled(true);
				}
				if (deleteButton != null) {
					deleteButton.setEnabled(true);
				}
				PowerManagerCompat.wakeUp(powerManager, SystemClock.uptimeMillis(), PowerManager.ACQUIRE_CAUSES_WAKEUP);
				canvasAnimationLayout.setVisibility(View.GONE);
				closingHandler.removeMessages(6);
				closingHandler.removeMessages(8);
				closingHandler.removeMessages(9);
				closingHandler.removeMessages(10);
				closingHandler.removeMessages(11);
				closingHandler.removeMessages(5);

				// The pending closeRunnable from doClose is cancelled so the rebuilt memo is not
				// closed after 300 ms.
				closingHandler.removeCallbacks(closeRunnable);
				closingHandler.sendMessageAtFrontOfQueue(closingHandler.obtainMessage(5));
				registerAllReceivers(true);
				setBackKeyListener(true);
				Log.d(tag, "doStopSelf() - RESTART!!!");
				restartState = 2;
			} else {
				// Normal stop. The screen is woken only if it was on and the close is not putting
				// the device to sleep. The overlay view is removed before stopSelf, and the
				// cleanup runnable runs on its own thread only when needsCleanup is set.
				if (screenOn && sleepOnClose == false) {
					PowerManagerCompat.wakeUp(powerManager, SystemClock.uptimeMillis(), PowerManager.ACQUIRE_CAUSES_WAKEUP);
				}
				if (decorView != null) {
					windowManager.removeView(decorView);
					decorView = null;
				}
				if (needsCleanup) {
					new Thread(stopSelfRunnable).start();
				}
				stopSelf();
				Log.d(tag, "doStopSelf() - end");
			}
		}
	}

	/**
	 * Idempotent: enabling installs one listener only if none exists, and disabling removes it
	 * only if present.
	 */
	final void setBackKeyListener(final boolean enable) {
		if (enable) {
			if (backKeyListener == null) {
				backKeyListener = new BackKeyListener(this);
				windowDialog.setOnKeyListener(backKeyListener);
			}
		} else {
			if (backKeyListener != null) {
				windowDialog.setOnKeyListener(null);
				backKeyListener = null;
			}
		}
	}

	/**
	 * Registers or unregisters the pen-insert, alarm, car-mode and pay receivers together with the
	 * call-state listener. receiversRegistered makes repeated calls with the same value do
	 * nothing.
	 */
	private void registerAllReceivers(final boolean register) {
		final String tag = "InstantMemo_Service";
		if (receiversRegistered != register) {
			if (register) {
				Log.d(tag, "registerAllReceiver need!");
				// Without the phone-state permission the SecurityException is caught, so the
				// broadcast receivers are still registered without call-state tracking.
				try {
					telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
					phoneStateListener = new CallStateListener(this);
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				} catch (SecurityException e) {
					Log.d(tag, "It doesn't have the permssion READ_PHONE_STATE.");
				}
				insertReceiver = new PenInsertReceiver(this);
				alarmReceiver = new AlarmReceiver(this);
				carModeReceiver = new CarModeReceiver(this);
				final IntentFilter alarmFilter = new IntentFilter();
				for (int i = 0; i < ALARM_ACTIONS.length; i++) {
					alarmFilter.addAction(ALARM_ACTIONS[i]);
				}
				payReceiver = new PayReceiver(this);
				registerReceiver(insertReceiver, new IntentFilter("com.samsung.pen.INSERT"));
				registerReceiver(alarmReceiver, alarmFilter);
				registerReceiver(carModeReceiver, new IntentFilter("com.sec.android.automotive.drivelink.carmodechanged"));
				IntentFilter payFilter = new IntentFilter();
				payFilter.addAction("com.samsung.android.spay.quickpay");
				payFilter.addAction("com.samsung.android.spay.simplepay");
				registerReceiver(payReceiver, payFilter);
				receiversRegistered = true;
			} else {
				Log.d(tag, "registerAllReceiver doesn't need!");
				if (telephonyManager != null && phoneStateListener != null) {
					try {
						telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
					} catch (SecurityException e) {
					}
					telephonyManager = null;
					phoneStateListener = null;
				}
				if (insertReceiver != null) {
					unregisterReceiver(insertReceiver);
					insertReceiver = null;
				}
				if (alarmReceiver != null) {
					unregisterReceiver(alarmReceiver);
					alarmReceiver = null;
				}
				if (carModeReceiver != null) {
					unregisterReceiver(carModeReceiver);
					carModeReceiver = null;
				}
				if (payReceiver != null) {
					unregisterReceiver(payReceiver);
					payReceiver = null;
				}
				receiversRegistered = false;
			}
		}
	}

	/**
	 * Set to a foreground service. During screen off operation to display a
	 * notification bar, designated as a foreground service.
	 */
	final void setForegroundMode(final boolean enable) {
		// ProcessHelper is tried first. Only when it returns false does the service fall back to
		// startForeground with notification id 4661, or to stopForeground. foregroundMode records
		// the requested state in both cases.
		if (enable != this.foregroundMode) {
			if (!ProcessHelper.setProcessForeground(new Binder(), android.os.Process.myPid(), enable, getApplicationContext())) {
				if (enable) {
					String string = getResources().getString(R.string.string_s_running, getString(R.string.string_screen_off_memo));
					// The notification is given secret visibility, so it is not shown on a secure
					// lock screen.
					final Notification.Builder builder = new Notification.Builder(this).setContentTitle(string).setVisibility(Notification.VISIBILITY_SECRET);
					final Notification notification = builder.build();
					startForeground(4661, notification);
				} else {
					stopForeground(true);
				}
			}
			this.foregroundMode = enable;
		}
	}

	/**
	 * Binds the layout's views and attaches the shared touch and click listeners. Delete and save
	 * start disabled. It reads whether the guide was already checked. It returns true only when
	 * canvasView already exists, and both callers create it first.
	 */
	private boolean initViews() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "preInitLevel2()");
		penMemoRootView = (RelativeLayout) rootView.findViewById(R.id.penmemo_rootview);
		dummyAnimationLayout = (RelativeLayout) rootView.findViewById(R.id.blackmemo_dummy_for_animation0);
		dummyWhiteDimLayout = (RelativeLayout) rootView.findViewById(R.id.blackmemo_dummy_for_whitedim);

		titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
		titleLayout.setOnTouchListener(titleTouchListener);

		penButton = (ImageView) rootView.findViewById(R.id.blackmemo_pen);
		penButton.setOnClickListener(toolClickListener);
		penButton.setOnTouchListener(toolTouchListener);
		penButton.setSelected(true);

		eraserButton = (ImageView) rootView.findViewById(R.id.blackmemo_eraser);
		eraserButton.setOnClickListener(toolClickListener);
		eraserButton.setOnTouchListener(toolTouchListener);

		deleteButton = (TextView) rootView.findViewById(R.id.blackmemo_delete);
		deleteButton.setContentDescription(String.format(getResources().getString(R.string.string_button_t_tts), getResources().getString(R.string.string_delete)));
		deleteButton.setOnClickListener(toolClickListener);
		deleteButton.setOnTouchListener(toolTouchListener);
		ViewHelper.setViewEnabled(deleteButton, false);
		saveButton = (TextView) rootView.findViewById(R.id.blackmemo_save);
		saveButton.setContentDescription(String.format(getResources().getString(R.string.string_button_t_tts), getResources().getString(R.string.string_save)));
		saveButton.setOnClickListener(toolClickListener);
		saveButton.setOnTouchListener(toolTouchListener);
		ViewHelper.setViewEnabled(saveButton, false);

		canvasContainer = (RelativeLayout) rootView.findViewById(R.id.canvas_container);
		canvasAnimationLayout = (RelativeLayout) rootView.findViewById(R.id.canvas_animation);
		dimCanvasView = (ImageView) rootView.findViewById(R.id.dim_canvas_view_dialog_show);
		guideText = (TextView) rootView.findViewById(R.id.blackmemo_guide_text);
		// 가이드 텍스트의 상태를 초기화
		ViewHelper.setViewEnabled(guideText, false);
		// Falls back to the default typeface when the system font cannot be loaded.
		Typeface tf = FontLoader.loadTypeface("/system/fonts/LindseyforSamsung-Regular.ttf");
		if (tf == null) {
			tf = Typeface.DEFAULT;
		}
		guideText.setTypeface(tf);
		guideChecked = preferences.getBoolean("BlackGuideCheck", false);
		boolean result = false;
		if (canvasView != null) {
			result = true;
			if (DeviceUtils.isShowButtonShapes(getApplicationContext())) {
				deleteButton.setBackground(DimenUtils.getDrawable(R.drawable.black_memo_title_area_background));
				saveButton.setBackground(DimenUtils.getDrawable(R.drawable.black_memo_title_area_background));
			}
		}
		return result;
	}

	/**
	 * Copies every frame and its duration from the resource AnimationDrawable into a new
	 * PenDetachAnimationDrawable so a finish listener can be attached. Each call replaces the
	 * previous drawable, and it plays once.
	 */
	final void initPenDetachAnimation() {
		// 펜디텍트 애니메이션 초기화
		penDetachView = (ImageView) rootView.findViewById(R.id.blackmemo_pendetach_view);
		final AnimationDrawable pendetachAnimation = (AnimationDrawable) DimenUtils.getDrawable(R.anim.blackmemo_pen_detach_anim);
		penDetachDrawable = new PenDetachAnimationDrawable();
		for (int i = 0; i < pendetachAnimation.getNumberOfFrames(); i++) {
			penDetachDrawable.addFrame(pendetachAnimation.getFrame(i), pendetachAnimation.getDuration(i));
		}
		// 펜분리 해체 애니메이션 종료시
		penDetachDrawable.finishListener = new PenDetachFinishListener(this);
		penDetachView.setImageDrawable(penDetachDrawable);
		penDetachDrawable.setOneShot(true);
	}

	/**
	 * Creates the note document and its single black page. Edge devices use fixed resource sizes;
	 * others use the display size minus the title bar height, so 1080x1920 with a 150 px title
	 * gives 1080x1770. If storage write permission is missing, it also prepares a permission
	 * dialog. Any exception is printed and swallowed.
	 */
	private void setupPage() {
		final String tag = "InstantMemo_Service";
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int dispHeight = displayMetrics.heightPixels - titleLayout.getHeight();
			int dispWidth = displayMetrics.widthPixels;
			if ((DeviceUtils.isEdgeDevice())) {
				documentWidth = getResources().getInteger(R.integer.instant_document_width_edge);
				documentHeight = getResources().getInteger(R.integer.instant_document_height_edge);
			} else {
				documentWidth = dispWidth;
				documentHeight = dispHeight;
			}
			// Load SpenNoteDoc
			noteDoc = NoteDocManager.createNoteDoc(context, documentWidth, documentHeight);
			if (noteDoc != null) {
				pageDoc = noteDoc.appendPage();
				pageDoc.setBackgroundColor(Color.BLACK);
				// History is cleared so that setting the black background cannot be undone as a
				// user action.
				pageDoc.clearHistory();
			}
			canvasView.setToolTypeAction(2, 2);
			canvasView.setToolTypeAction(3, 2);
			if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Log.d(tag, "showPermissionDialog");
				String error = null;
				getString(R.string.app_name);
				Context permissionDialogContext = new ContextThemeWrapper(context, R.style.NoteTheme);
				KeyguardManager km = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
				// On a locked keyguard the permission view gets an extra error message.
				if (km.isKeyguardLocked()) {
					error = context.getResources().getString(R.string.string_denied_permission_black_memo);
				}
				final View errorView = PermissionUtils.createPermissionView(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, error);
				permissionDialog = new AlertDialog.Builder(permissionDialogContext)
					.setIcon(0)
					.setPositiveButton(R.string.string_denied_permission_setting_btn, new PermissionSettingListener(this))
					.setNeutralButton(R.string.string_cancel, new PermissionCancelListener(this))
					.setCancelable(false)
					.setView(errorView)
					.create();
				// The dialog is shown from a posted runnable rather than directly. new Handler()
				// needs the calling thread to have a Looper.
				final Handler h = new Handler();
				h.post(new PermissionShowRunnable(this));

				// With the screen off, an extra runnable is scheduled 300 ms later to handle the
				// dialog in that state.
				if (!powerManager.isInteractive()) {// Now if the screen is off
					closingHandler.postDelayed(new PermissionScreenOffRunnable(this), 300);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	final boolean isEmptyMemo() {
		// A missing page counts as empty, so isEmptyMemo returns true after doStopSelf or
		// saveThumbnailDb clear pageDoc.
		if (pageDoc == null || pageDoc.getObjectCount(true) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * saveFolderFile is computed only once, while the library init runs on every call.
	 */
	private void initSaveFile(Context context) {
		if (saveFolderFile == null) {
			String filePath = context.getFilesDir().getPath();
			if (filePath != null) {
				saveFolderFile = new File(filePath, TEMP_NOTE_NAME);
			}
		}
		SNoteApp.initLibrary();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Prepares the document and starts the save thread. It is ignored while another save runs. An
	 * empty page is closed instead through handleClose. If the folder cannot be created, it closes
	 * without saving. Otherwise it names the file, sets theme data and background, recolors
	 * strokes and hands the write to saveRunnable on a new thread.
	 */
	private void doSave(int reason) {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "doSave() reason is 8 mSavingFinish is " + savingFinished);
		if (!savingFinished) {
			Log.d(tag, "doSave() now on Saving");
		} else {
			savingFinished = false;
			savingReason = 8;
			if (isEmptyMemo()) {
				closingHandler.post(new EmptyMemoRunnable(this));
				// For an empty page handleClose queues message 6; savingFinished is reset at once
				// since nothing is written.
				handleClose(false);
				Log.d(tag, "doSave() - isEmptyMemo - end");
				savingFinished = true;
			} else {
				saveFolder = new File(saveFolderPath);
				// An existing folder skips mkdirs; a failed mkdirs closes without saving.
				if (!saveFolder.exists() && !saveFolder.mkdirs()) {
					Log.d(tag, "doSave() - mFolder.mkdirs() == false - end");
					savingFinished = true;
					doClose();
				} else {
					saveFilePath = saveFolderPath;
					thumbnailPath = saveFolderPath;
					Date date = new Date(System.currentTimeMillis());
					// The file name is the folder, the action-memo title and a yyyyMMdd_HHmmss
					// stamp, with ".spd" for the note and ".jpg" for the thumbnail path, so two
					// saves in the same second share one path.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
					String filesPath = context.getFilesDir().getPath();
					String time = format.format(date);
					saveFilePath = saveFilePath + actionMemoTitle + time;
					thumbnailPath = thumbnailPath + actionMemoTitle + time;
					saveFilePath = saveFilePath + ".spd";
					thumbnailPath = thumbnailPath + ".jpg";
					themeId = preferences.getInt("bgcolor", 0);
					noteDoc.setAppName("Quick Note");
					// The stored height is the resource dimension in pixels plus 35.
					int memoHeight = (int) getResources().getDimension(R.dimen.minimode_max_height) + 35;
					noteDoc.setExtraDataInt("QuickMemoHeightV2", memoHeight);
					noteDoc.setExtraDataInt("QuickMemoHeight", 0);
					noteDoc.setExtraDataInt("QuickMemoThemeID", themeId);
					pageDoc.setBackgroundColor(-2693387);
					pageDoc.setBackgroundImageMode(3);
					try {
						// themeId indexes BG_IMAGE_NAMES, so a stored value outside 0 to 6 throws
						// here.
						pageDoc.setBackgroundImage(filesPath + BG_IMAGE_NAMES[themeId]);
					} catch (IllegalArgumentException e) {
						// 배경 이미지가 없으면 다시 복사 후 재시도
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isSuccessBg", false);
						editor.apply();
						copyBackgroundImages();
						pageDoc.setBackgroundImage(filesPath + BG_IMAGE_NAMES[themeId]);
					}
					recolorStrokes();
					// The page carries the same theme id as the document.
					noteDoc.getPage(0).setExtraDataInt("QuickMemoThemeID", noteDoc.getExtraDataInt("QuickMemoThemeID"));
					noteDoc.setExtraDataInt("isMaxNormalReSize", 0);
					// The write happens off the main thread; savingFinished stays false when this
					// method returns.
					new Thread(saveRunnable).start();
					Log.d(tag, "doSave() - end");
				}
			}
		}
	}

	// assets의 배경 이미지를 내부 저장소로 복사
	void copyBackgroundImages() {
		String filesPath = context.getFilesDir().getPath();
		backgroundCopied = preferences.getBoolean("isSuccessBg", false);
		if (!backgroundCopied) {
			AssetManager assets = getResources().getAssets();
			InputStream input = null;
			FileOutputStream output = null;
			try {
				for (int i = 0; i <= 6; i++) {
					File file = new File(filesPath + BG_IMAGE_NAMES[i]);
					file.delete();
					input = assets.open("quickmemo_bg" + BG_IMAGE_NAMES[i], 3);
					if (input != null) {
						long available = input.available();
						// After the delete above the length is 0, so the file is written whenever
						// the single read returns data.
						if (file.length() <= 0L) {
							byte[] buffer = new byte[(int) available];
							if (input.read(buffer) > 0) {
								file.createNewFile();
								output = new FileOutputStream(file);
								output.write(buffer);
								output.close();
							}
						}
						input.close();
						input = null;
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isSuccessBg", true);
			editor.apply();
		}
	}

	/**
	 * Writes noteDoc to filePath and then records it. It may schedule the saved notice, inserts a
	 * note row under "Quick Note", refreshes the text and page index for unlocked files, builds
	 * thumbnails and reports the save. Any exception in the write or in the thumbnail and report
	 * steps shows the low-storage toast and closes.
	 */
	protected final void saveNoteFile(String filePath) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(filePath, false);
			NoteDocManager.saveNoteDoc(noteDoc, filePath, stream);
			int showNotifications = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_show_notifications", 0);
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// The saved notice is posted only when not closing to sleep, and either lock-screen
			// notifications are off (setting 0, also the default) or the keyguard is not locked.
			if (!sleepOnClose && (showNotifications == 0 || !keyguardManager.isKeyguardLocked())) {
				closingHandler.postDelayed(new SaveNotifyRunnable(this), 200L);
			}
			try {
				// Row building uses saveFilePath from doSave, not the filePath parameter, so both
				// must name the same file.
				File file = new File(saveFilePath);
				if (file.exists()) {
					NoteFileInfo fileInfo = new NoteFileInfo();
					fileInfo.filePath = file.getAbsolutePath();
					fileInfo.lastModified = file.lastModified();
					fileInfo.folderPath = file.getParent() + "/";
					fileInfo.isFolder = false;
					fileInfo.fileName = file.getName();
					fileInfo.fileSize = file.length();
					fileInfo.isFavorite = false;
					fileInfo.isHidden = false;
					fileInfo.pageCount = 1;
					fileInfo.currentPage = 0;
					fileInfo.noteType = 4;
					// The category id is looked up by the "Quick Note" name.
					int categoryId = NoteDbManager.getCategoryId(context, NoteSqlBuilder.buildSimpleSelection(20, new String[] { "Quick Note" }));
					if (categoryId == 0) {
						fileInfo.categoryId = 0;
					} else {
						fileInfo.categoryId = categoryId;
					}
					fileInfo.categoryName = "Quick Note";
					fileInfo.isLocked = SpenNoteFile.isLocked(saveFilePath);
					fileInfo.remoteId = -1L;
					NoteDbManager.insert(SNoteApp.getAppContext(), fileInfo);
					// Locked files get a note row but no search-text or page-index rows.
					if (!fileInfo.isLocked) {
						saveNoteWithThumbnail(context, noteDoc, saveFilePath);
						SNoteApp.getAppContext();
						Cursor cursor = PageIndexDbManager.query(saveFilePath);
						SpenPageDoc page = noteDoc.getPage(0);
						try {
							// An existing page-index row for page 0 is updated; otherwise one is
							// inserted. The cursor is closed in every case.
							if (cursor != null && cursor.getCount() != 0) {
								SNoteApp.getAppContext();
								PageIndexDbManager.update(saveFilePath, 0, page);
							} else {
								PageIndexDbManager.insert(SNoteApp.getAppContext(), page, saveFilePath, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			saveThumbnailDb();
			FileUpdateManager.getInstance().onFileSaved(getApplicationContext(), filePath, false, false);
		} catch (Exception e) {
			showLowStorageToast();
			e.printStackTrace();
			doClose();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reopens the saved file, captures page 0 at scale 1.0 and scales it to the thumbnail size. It
	 * posts a notification that reopens the memo through QuickMemo_Service, stores the thumbnail,
	 * then recycles the bitmaps and closes the capture objects. It also clears the live pageDoc
	 * field.
	 */
	private void saveThumbnailDb() {
		final String tag = "InstantMemo_Service";
		Log.d(tag, "saveThumbnailDb()");
		// Copied into a local so the whole method uses the path as it was when it started.
		final String saveFilePath = this.saveFilePath;
		Hashtable<Integer, Bitmap> bitmapCaches = new Hashtable<Integer, Bitmap>();
		thumbnailMap = new Hashtable<Integer, File>();

		// DB에서 사용할 Thumbnail용 Bitmap 생성
		SpenNoteDoc captureNoteDoc = NoteDocManager.openNoteDoc(SNoteApp.getAppContext(), saveFilePath, null, documentWidth, false);
		if (captureNoteDoc == null) {
			Log.d(tag, "mCaptureNoteDoc is null");
		} else {
			int pageCount = captureNoteDoc.getPageCount();
			SpenPageDoc currentPageDoc = captureNoteDoc.getPage(0);

			capturePage = new SpenCapturePage(SNoteApp.getAppContext());
			capturePage.setPageDoc(currentPageDoc);
			Bitmap captureBitmap = capturePage.capturePage(1.0F);
			Bitmap thumbBitmap = Bitmap.createScaledBitmap(captureBitmap, DimenUtils.getThumbnailWidth(), DimenUtils.getThumbnailHeight(), true);
			if (thumbBitmap != null) {
				bitmapCaches.put(0, thumbBitmap);
			}

			Intent intent = new Intent();
			ComponentName name = new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service");
			intent.setAction("com.samsung.action.MINI_MODE_SERVICE").setComponent(name);
			intent.putExtra("pathFromQuickMemo", this.saveFilePath);
			intent.putExtra("isFromQuickMemo", true);
			intent.putExtra("isBlackNoti", true);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
			// replaced by the latest saved path.
			PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder notiBuilder = new Notification.Builder(this.context);
			notiBuilder.setVisibility(Notification.VISIBILITY_PUBLIC).setContentTitle(getString(R.string.string_screen_off_memo)).setContentText(getString(R.string.string_saved_as_action_memo_in_s_note)).setSmallIcon(R.drawable.stat_notify_action_memo).setContentIntent(pendingIntent);
			notification = notiBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();

			// Notification id 0 is reused on every save, replacing the previous saved notice.
			notificationManager.notify(0, notification);
			if (captureBitmap != null && !captureBitmap.isRecycled()) {
				captureBitmap.recycle();
			}

			ThumbDbManager.insertThumbnails(SNoteApp.getAppContext(), saveFilePath, bitmapCaches, ThumbnailFileManager.saveThumbnail(4, saveFilePath, thumbBitmap), thumbnailMap, pageCount, noteDoc);
			// Keys 0 and 1 are checked, but only key 0 is ever filled in this method.
			for (int i = 0; i < 2; i++) {
				if (bitmapCaches.get(i) != null && !bitmapCaches.get(i).isRecycled()) {
					bitmapCaches.get(i).recycle();
				}
			}
			bitmapCaches.clear();
			thumbnailMap.clear();

			if (capturePage != null) {
				capturePage.setPageDoc(null);
				capturePage.close();
				capturePage = null;
			}
			// captureNoteDoc is non-null on this branch. Removing its page before closing matches
			// how the live document is closed in doStopSelf.
			if (captureNoteDoc != null) {
				try {
					pageDoc = null;
					captureNoteDoc.removePage(0);
					final boolean stroke = true;
					NoteDocManager.closeNoteDoc(captureNoteDoc, stroke);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// 저장된 펜 색상으로 모든 획의 색을 바꾼다
	private void recolorStrokes() {
		// Every stroke on the page is set to the saved "pencolor", or colorBlack if none is
		// stored, just before saving.
		strokeObjects = new ArrayList<SpenObjectBase>();
		strokeObjects = pageDoc.getObjectList(SpenObjectBase.TYPE_STROKE);

		int penColor = preferences.getInt("pencolor", colorBlack);
		for (SpenObjectBase stroke : strokeObjects) {
			SpenObjectStroke tempStroke = (SpenObjectStroke) stroke;
			tempStroke.getColor();
			tempStroke.setColor(penColor);
		}
	}

	/**
	 * Shows a long toast only when hasEnoughStorage is false. The themed wrapper gives the toast
	 * the light device-default style.
	 */
	final void showLowStorageToast() {
		SNoteApp.getAppContext();
		if (!hasEnoughStorage()) {
			Context toastContext = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
			Toast toast = Toast.makeText(toastContext, context.getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
