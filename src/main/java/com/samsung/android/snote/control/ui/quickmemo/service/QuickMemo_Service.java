/*
 * Runs the floating handwritten memo window as a mini-mode service. onStartCommand builds the
 * window, pen canvas, toolbar and note document on the first start; once context is set, later
 * start intents are only routed to the running window. Strokes go into one SpenNoteDoc page shown
 * in an SpenSurfaceView, and the busy, saving, linkPending and closeStarted flags together gate
 * restarts, push-and-attach and closing. Recognized handwriting is split into phone, e-mail and
 * URL fields, which launchLinkedApp turns into dialer, contact, browser, mail, map, message, task
 * or reminder intents. Closing goes through onClose or requestClose, which post uiHandler messages
 * or ask to discard, and a save updates the note, page and tag tables and sends refresh
 * broadcasts. The nested listeners and runnables are all built with this service and share its
 * package-private fields.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IActivityManager;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.secutil.SmartParser;
import android.util.secutil.SmartParsingData;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mms.transaction.IMessageBackgroundSender;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionResultListener;
import com.samsung.android.snote.control.core.recognition.manager.RecognitionManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.resolver.model.SyncRecord;
import com.samsung.android.snote.control.ui.quickmemo.util.HandwritingSettings;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.control.ui.quickmemo.widget.ImageDragListener;
import com.samsung.android.snote.control.ui.quickmemo.widget.MiniWindowBase;
import com.samsung.android.snote.control.ui.quickmemo.widget.PenColorBtn;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.telephony.MultiSimManager;
import com.sec.android.app.minimode.MiniModeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class QuickMemo_Service extends MiniWindowBase
  implements View.OnKeyListener
{
  /**
   * Document size in pixels. initDocument copies documentWidth and documentHeight into these two
   * before it creates or loads a note, and loadDocument opens files at currentWidth.
   */
  static int currentHeight;
  static int currentWidth;
  /**
   * Read from integer resources on the first start. In landscape, updateWindowLayout clamps x
   * against screenHeight and y against screenWidth, so the resources hold the portrait width and
   * height and the two roles swap when the device is turned.
   */
  static int screenWidth = 0;
  static int screenHeight = 0;
  /**
   * Window size presets, all zero until the first onStartCommand reads them from resources. They
   * are static, so every instance in the process sees the values the last start loaded.
   */
  private static int miniNormalWidth = 0;
  private static int miniExpandWidth = 0;
  private static int miniExpandWidthLand = 0;
  private static int miniNormalHeight = 0;
  private static int miniNormalHeightLand = 0;
  private static int miniExpandHeight = 0;
  private static int maxNormalHeight = 0;
  private static int maxNormalHeightLand = 0;
  private static int miniExpandHeightLand = 0;
  private static int miniCheckExpandableArea = 0;

  @SuppressWarnings("unused")
  private static int miniExpandableHeight = 0;
  private static int documentWidth = 0;
  private static int documentHeight = 0;
  private static int statusBarHeight = 0;
  /**
   * Upper bound on decode attempts in decodeBitmap. Its loop is a do-while, so a value of 0 or
   * less still gives exactly one attempt.
   */
  static int retryAttempts = 0;
  static int movePermissibleRange = 0;
  private static int idleCounter = 0;
  private static int defaultDimMode = 1;
  private static int resolutionType = 0;
  /**
   * Being static, a private-mode start rewrites this root for the whole process, and exportDir and
   * exportFilePath are then rebuilt from it.
   */
  public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
  /**
   * Stroke width written into the pen settings on the first start. Only the colour comes from
   * preferences; the size is always reset to this value.
   */
  private static final Float penSize = 12.0F;

  /**
   * Window background per theme, indexed by themeId from 0 to 6. initDocument, updateWindowLayout
   * and the layout containers index it directly, so a themeId outside that range throws. In
   * initDocument the throw is caught and the service stops.
   */
  final static int[] themeBgIds = {
      R.drawable.bg_h_01,
      R.drawable.bg_h_02,
      R.drawable.bg_h_03,
      R.drawable.bg_h_04,
      R.drawable.bg_h_05,
      R.drawable.bg_h_06,
      R.drawable.bg_h_07
   };


  /**
   * Theme images as file names. copyBackgroundAssets copies each from the asset folder
   * quickmemo_bg into the app files directory, and initDocument loads the page background from
   * there. The entries must stay in the same order as themeBgIds.
   */
  final static String[] themeBgFiles = {
      "/bg_h_01.jpg",
      "/bg_h_02.jpg",
      "/bg_h_03.jpg",
      "/bg_h_04.jpg",
      "/bg_h_05.jpg",
      "/bg_h_06.jpg",
      "/bg_h_07.jpg"
  };

  private static final int[] themeSelectorIds = {
      R.drawable.snote_ic_area_theme_1_selector,
      R.drawable.snote_ic_area_theme_2_selector,
      R.drawable.snote_ic_area_theme_3_selector,
      R.drawable.snote_ic_area_theme_4_selector,
      R.drawable.snote_ic_area_theme_5_selector,
      R.drawable.snote_ic_area_theme_6_selector,
      R.drawable.snote_ic_area_theme_7_selector
  };

  /**
   * Minimized-window icon per theme. applyTheme indexes this array with the theme id.
   */
  private static final int[] sizeIconIds = {
      R.drawable.drawable_tool_btn_ic_size_mini1,
      R.drawable.drawable_tool_btn_ic_size_mini2,
      R.drawable.drawable_tool_btn_ic_size_mini3,
      R.drawable.drawable_tool_btn_ic_size_mini4,
      R.drawable.drawable_tool_btn_ic_size_mini5,
      R.drawable.drawable_tool_btn_ic_size_mini6,
      R.drawable.drawable_tool_btn_ic_size_mini7
  };

  /**
   * Opened in onCreate, so it is ready before the first onStartCommand. The keys read and written
   * in this class are bgcolor, pencolor, isChecked, isSuccessBg and isCheckedOnAction.
   */
  SharedPreferences prefs;
  private LinearLayout titleLayout;
  FrameLayout layoutContainer;
  LinearLayout colorSelectLayout;
  RelativeLayout colorSelectArrow;
  RelativeLayout eraserViewArrow;
  LinearLayout pinToWidgetGuide;
  RelativeLayout pinToHomeArrow;
  /**
   * Messaging back-end reached through messageConnection. It is reset to null before each rebind,
   * and sendMessageInBackground skips the call while it is null.
   */
  IMessageBackgroundSender messageSender;
  /**
   * unbindMessageService unbinds only while this is true and then clears it, so calling it twice
   * does no harm.
   */
  boolean messageServiceBound;
  ImageButton eraseBtn;
  ImageButton theme1Btn;
  ImageButton theme2Btn;
  ImageButton theme3Btn;
  ImageButton theme4Btn;
  ImageButton theme5Btn;
  ImageButton theme6Btn;
  ImageButton theme7Btn;
  ImageButton pen1Btn;
  ImageButton pen2Btn;
  ImageButton pen3Btn;
  ImageButton pen4Btn;
  ImageButton pen5Btn;
  ImageButton pen6Btn;
  ImageButton pen7Btn;
  Button clearAllBtn;
  private Button selectAllBtn;
  ImageButton callBtn;
  ImageButton contactBtn;
  ImageButton webBtn;
  ImageButton emailBtn;
  ImageButton mapBtn;
  ImageButton msgBtn;
  ImageButton taskBtn;
  ImageButton reminderBtn;
  ImageButton moreOptionsBtn;
  private TextView pinToAttachGuideBody;
  private ImageButton pinToAttachOkBtn;
  LinearLayout selectViewLayout;
  LinearLayout selectViewGuide;
  private RelativeLayout guideCheckboxParent;
  CheckBox guideCheckbox;
  private ImageView guideImage;
  private ImageButton guideOkBtn;
  private Button guideHowToUseBtn;
  RelativeLayout selectViewGuideArrow;
  LinearLayout changeThemeLayout;
  LinearLayout moreOptionLayout;


  private LinearLayout resizeLayout;
  private LinearLayout saveAsSnoteLayout;
  RelativeLayout parentLinkLayout;
  LinearLayout linkableAppList;
  RelativeLayout canvasContainer;
  RelativeLayout dummyContainer;
  private ImageButton dragDropBtn;
  private ImageButton pushAttachBtn;
  private String pushAttachTag = null;
  private ImageView closeBtnSeparator;
  private ImageButton doneBtn;
  private ImageButton closeBtn;
  private Button sendMessageBtn;
  PenColorBtn penColorBtn;
  /**
   * Rebuilt by parseRecognizedText on each recognition. recognizedLines splits the text at line
   * breaks; recognizedWords splits plainText at spaces.
   */
  ArrayList<String> recognizedLines;
  ArrayList<String> recognizedWords;
  ProgressDialog progressDialog;
  Dialog discardDialog;
  @SuppressWarnings("deprecation")
  private TelephonyManager telephonyManager;
  ImageButton selectBtn;
  ImageButton saveAsSnoteBtn;
  private ImageView bottomHandler;
  ImageButton changeSizeBtnMini;
  ImageView changeSizeMini;
  TextView minimizeQnote;
  TextView changeBackground;
  TextView createNewMemo;
  TextView actionMemoList;
  TextView editTagBtn;
  private ImageView minimizeSeparator;
  ImageView actionMemoListSeparator;
  private ImageView selectBtnSeparator;
  KeyguardManager keyguard;
  private TextView penmemoTitle;
  /**
   * Why the window is closing. 13 marks push-and-attach (pushAndAttach sets it and notifyMemoSaved
   * tags the broadcast), 12 makes saveDocument skip the database update, and 1 and 3 make
   * onDestroy release the document rather than close it.
   */
  int closeReason;
  SpenPageDoc pageDoc;
  @SuppressWarnings("deprecation")
  private TelephonyManager telephonyManager2;
  Uri captureUri;
  SoundPool soundPool;
  String actionMemoPath;
  private String amhoData;
  String pathFromQuickMemo;
  public String appName;
  SpenSurfaceView surfaceView;
  ArrayList<SpenObjectBase> spenObjects;
  /**
   * Filled by parsePhoneNumbers with every non-blank number, in order. notifyMemoSaved reads only
   * the first entry, and only when hasPhoneNumbers is true.
   */
  String[] phoneArray;
  Hashtable<Integer, File> FolderState;
  SpenNoteDoc noteDoc;
  private boolean initDone = false;
  boolean needsRefresh = false;
  /**
   * Taken from SystemClock.elapsedRealtime by updateLocation. onStartCommand treats a fix older
   * than 30000 ms as stale and asks for a new one.
   */
  private long lastLocationTime = 0L;
  Location lastLocation = null;
  private LocationManager locationManager = null;
  boolean locationRequested = false;
  File tempFile = null;
  String actionMemoDir = CommonUtils.actionMemoDir + File.separator;
  String actionMemoTempDir = CommonUtils.actionMemoHiddenPath + File.separator;
  String exportDir = storageRoot +"/S Note Export/ActionMemo/export/";
  /**
   * Captured when the service object is built. exportFilePath is derived from it once, so every
   * capture made by this instance writes the same Memo file and overwrites the previous one.
   */
  Date openedDate = new Date(System.currentTimeMillis());
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
  String dateString = dateFormat.format(openedDate);
  String exportFilePath = exportDir + "/Memo"+dateString+".jpg";
  /**
   * The save and temp paths start out as the action memo folders. Private mode reassigns all four
   * on the first start; defaultSavePath and defaultTempPath keep the starting values.
   */
  String currentSavePath = actionMemoDir;
  String currentTempPath = actionMemoTempDir;
  String defaultSavePath = actionMemoDir;
  String defaultTempPath = actionMemoTempDir;
  long lastSaveTime = 0L;
  int penCount = 0;
  boolean saveRequested = false;
  boolean refreshBusy = false;
  boolean closing = false;
  /**
   * Pen palette. onStartCommand compares the saved pencolor against these values to pick which pen
   * button is selected. A saved colour that matches none of them leaves every pen button
   * unselected.
   */
  final int colorBlue = Color.rgb(3, 56, 208);
  final int colorPurple = Color.rgb(40, 16, 103);
  final int colorBlack = Color.rgb(10, 9, 15);
  final int colorTeal = Color.rgb(0, 76, 113);
  final int colorBrown = Color.rgb(98, 54, 23);
  final int colorOrange = Color.rgb(229, 138, 23);
  final int colorRed = Color.rgb(126, 14, 65);
  private final int pen1Index = 0;
  private final int pen2Index = 1;
  private final int pen3Index = 2;
  private final int pen4Index = 3;
  private final int pen5Index = 4;
  private final int pen6Index = 5;
  private final int pen7Index = 6;
  private final int penBtnIndex = 7;
  private final int penBtnIndex2 = 8;

  /**
   * Stays null until the first onStartCommand sets it to the application context. onStartCommand
   * uses that null check to tell a first start from a repeated one.
   */
  Context context = null;
  ValueAnimator sizeAnimator = null;
  RecognitionManager recognitionEngine = null;
  ArrayList<SpenObjectBase> spenObjects2 = null;
  boolean recognizeFlag =false;
  boolean needsSaveCheck = false;
  /**
   * While any of busy, saving, linkPending or closeStarted is true, onStartCommand ignores new
   * intents, pushAndAttach does nothing and onClose keeps the window open.
   */
  boolean busy = false;
  boolean recognizePending = false;

  boolean phoneFromAction = false;
  boolean linkPending = false;
  boolean saving = false;
  boolean closeStarted = false;
  boolean suppressDiscard = false;
  boolean minimized = false;
  boolean bgCopied = false;
  private boolean flagBgCopy = false;
  boolean restricted = false;
  boolean finishRequested = false;
  int tapCount =0;
  int dragCount = 0;
  int hoverCount = 0;
  int moveCount = 0;
  private int savedWidth = 0;
  int savedHeight = 0;
  float touchX = 0.0F;
  float touchY = 0.0F;
  String recognizedText = "";
  String numberText = "";
  String plainText = "";
  String phoneNumber = "";
  String emailAddress= "";
  String websiteUrl = "";
  String dialedNumber = "";
  boolean hasPhoneNumbers = false;
  private String phoneNumbers = "";
  int pageIndex = 0;
  /**
   * Set when the window is hidden for later. The next start intent calls restoreWindow, which
   * shows the window again and clears this flag.
   */
  boolean pendingHide = false;
  boolean trimRequested =false;
  boolean dismissPending =false;
  boolean captureEnabled =false;
  private int soundId = 0;
  boolean fromQuickMemo = false;
  int lastThemeId = 0;
  int pendingAction = 0;
  boolean quickMemoIntent = false;
  boolean isPrivateMode = false;
  int pendingCount = 0;
  int themeId = 0;
  boolean themeViewShown =false;
  boolean colorSelectShown =false;
  boolean clearAllShown = false;
  boolean guideShown = false;
  private int lastOrientation = 1;
  boolean maxNormalSize =false;
  private int selectedMode = 0;
  private int displayMode = 1;
  private SpenCapturePage captureSpenPage = null;
  /**
   * A binder owned by this service that setProcessForeground passes to the activity manager
   * together with this process id.
   */
  final IBinder windowToken = new Binder();
  IActivityManager activityManager = ActivityManagerNative.getDefault();
  boolean foregroundFlag = false;
  /**
   * Registered on telephonyManager in onStartCommand and removed in onDestroy by listening with 0.
   */
  private final PhoneStateListener callStateListener = new CallStateListener(this);
  private final PhoneStateListener callStateListener2 = new CallStateListener2(this);
  private Handler mainHandler = null;
  Runnable delayedCloseTask = new DelayedCloseRunnable(this);
  final RecognitionResultListener recognitionListener = new TextRecognitionListener(this);

  MiniModeService.TouchListener penTouchListener = new DragTouchListener(this);
  MiniModeService.TouchListener drawTouchListener = new ToolbarTouchListener(this);
  View.OnHoverListener hoverListener = new HoverListener(this);
  ServiceConnection messageConnection = new MessageServiceConnection(this);
  Handler messageHandler = new MmsSendHandler(this);
  private View.OnClickListener sendMessageClick = new SaveClickListener(this);
  private View.OnClickListener doneClick = new ShareClickListener(this);
  View.OnClickListener toolClickListener = new ToolbarButtonClickListener(this);
  View.OnClickListener themeClickListener = new ThemeClickListener(this);
  Handler uiHandler2 = new ThemeHandler(this);
  View.OnClickListener penClickListener = new PenColorClickListener(this);
  View.OnClickListener clearClickListener = new ClearPageListener(this);
  View.OnClickListener selectAllClickListener = new SelectAllClickListener(this);
  View.OnClickListener guideCheckClickListener = new CheckToggleListener(this);
  View.OnClickListener guideOkClickListener= new HideOptionsListener(this);
  View.OnClickListener guideHowToClickListener= new HelpClickListener(this);
  View.OnClickListener menuClickListener = new ToolbarClickListener(this);
  View.OnClickListener appClickListener = new ToolTypeClickListener(this);
  Handler uiHandler = new MessageHandler(this);
  private BroadcastReceiver privateModeReceiver = new CloseReceiver(this);
  BroadcastReceiver systemEventReceiver = new SystemEventReceiver(this);
  Runnable refreshTask = new RefreshRunnable(this);
  Runnable cleanupTask = new CleanupRunnable(this);
  Runnable saveTask = new SaveRunnable(this);
  private Runnable thumbnailTask = new ThumbnailRunnable(this);
  /**
   * One Intent reused by notifyMemoSaved. Extras such as reason stay on it from earlier calls
   * unless they are overwritten.
   */
  Intent broadcastIntent = new Intent();
  private final LocationListener locationListener = new LocationUpdateListener(this);
  private Runnable sizeTask = new SizeRunnable(this);
  // Set and read by the listeners: window drag, push-and-attach drag, low memory, SIM slot, MMS send
  boolean isDragging = false;
  int dragOffsetX = 0;
  int dragOffsetY = 0;
  int downX = 0;
  int downY = 0;
  boolean dragStarted = false;
  boolean lowMemoryNotified = false;
  int simSlot = 0;
  int interruptState = 0;
  boolean isSendPending = false;
  boolean openListOnClose = false;


  /**
   * Forwards the intent to the bound messaging back-end with the codes given here. While the
   * back-end is not connected, the call does nothing; a RemoteException is only printed.
   */
  void sendMessageInBackground(Intent intent) {
    try {
      if (this.messageSender != null) {
        this.messageSender.sendMessage(1945, 101, intent);
      }
    } catch (RemoteException exception) {
      exception.printStackTrace();
    }
  }

  // Splits the recognized text into lines, words and the phone number, e-mail and URL found in it
  void parseRecognizedText(SpenObjectTextBox textBox) {
    // All fields are cleared first, so a result with no phone, e-mail or URL never leaves values
    // from the previous recognition behind.
    this.recognizedText = "";
    this.numberText = "";
    this.plainText = "";
    this.phoneNumber = "";
    this.emailAddress = "";
    this.websiteUrl = "";
    // When the number came from the action flow, dialedNumber is kept across the parse.
    if (!this.phoneFromAction) {
      this.dialedNumber = "";
    }
    if (this.recognizedLines == null) {
      this.recognizedLines = new ArrayList<String>();
    } else {
      this.recognizedLines.clear();
    }
    // StringTokenizer splits at every single character in the delimiter string, including the
    // brackets, and skips empty tokens. For example, "a\r\n\r\nb" gives the two lines "a" and "b".
    StringTokenizer lineTokenizer = new StringTokenizer(textBox.getText(), "[\r\n]");
    while (lineTokenizer.hasMoreTokens()) {
      this.recognizedLines.add(lineTokenizer.nextToken());
    }
    String text = textBox.getText();
    String compactText = textBox.getText().replaceAll("[\r\n]", "").replaceAll(" ", "");
    String noSpaceText = text.replaceAll(" ", "");
    // The parser gets text without spaces but with line breaks. Only the first phone number,
    // e-mail address and URL it finds are kept below.
    SmartParser parser = new SmartParser(noSpaceText, this.context, -1);
    SmartParser compactParser = new SmartParser(compactText, this.context, -1);
    SmartParsingData totalData = parser.getTotalData();
    compactParser.getTotalData();
    ArrayList phones = totalData.getInfo(3);
    ArrayList emails = totalData.getInfo(4);
    ArrayList urls = totalData.getInfo(5);
    if (phones.size() > 0) {
      this.phoneNumber = (String) phones.get(0);
    }
    if (emails.size() > 0) {
      this.emailAddress = (String) emails.get(0);
      this.emailAddress = this.emailAddress.replaceAll("[\r\n]", "");
    }
    if (urls.size() > 0) {
      this.websiteUrl = (String) urls.get(0);
    }
    // Three views of the same text. With input "John\n010 1234", recognizedText and numberText
    // become "John0101234" and plainText becomes "John 010 1234", which yields the words John, 010
    // and 1234.
    this.recognizedText = noSpaceText.replaceAll("[\r\n]", "");
    this.numberText = textBox.getText().replaceAll("[\r\n]", "").replaceAll(" ", "");
    this.plainText = textBox.getText().replaceAll("[\r\n]", " ");
    if (this.recognizedWords == null) {
      this.recognizedWords = new ArrayList<String>();
    } else {
      this.recognizedWords.clear();
    }
    StringTokenizer wordTokenizer = new StringTokenizer(this.plainText, " ");
    while (wordTokenizer.hasMoreTokens()) {
      this.recognizedWords.add(wordTokenizer.nextToken());
    }
    // A toast reports an empty result, but the handler message below is posted either way.
    if ((this.recognizedText != null) && (this.recognizedText.length() == 0)) {
      Toast.makeText(new ContextThemeWrapper(this.context, android.R.style.Theme_DeviceDefault_Light),
          "No Recognized Text", Toast.LENGTH_LONG).show();
    }
    this.uiHandler.sendEmptyMessage(1006);
  }

  /**
   * Returns true only when the file existed and was deleted. In that case its database row is
   * removed by path and the media store is rescanned for that path.
   */
  boolean deleteExportFile(File file) {
    boolean deleted;
    if (file.exists() && file.delete()) {
      DbManager.deleteByPath(this.context, file.getAbsolutePath());
      MediaRefresher.refreshMedia(this.context, file.getAbsolutePath());
      deleted = true;
    } else {
      deleted = false;
    }
    return deleted;
  }

  /**
   * The dialog window is attached to the main view's token. When the view is not attached, or its
   * binder is dead, the dialog is simply not shown.
   */
  void showRecognizingDialog() {
    this.progressDialog.setMessage(getResources().getText(R.string.recognising));
    WindowManager.LayoutParams params = this.progressDialog.getWindow().getAttributes();
    params.type = 1003;
    params.token = getMainView().getWindowToken();
    if ((params.token != null) && (params.token.isBinderAlive())) {
      this.progressDialog.show();
    }
  }

  /**
   * Tags the page only when the global location-tag setting, the page's own tag type and the
   * coarse-location permission all allow it. Without a cached fix it reads the last known
   * location, using network when no enabled provider is found. A null result leaves lastLocation
   * null, and the page stays untagged.
   */
  void applyGeoTag(SpenPageDoc doc) {
    if ((this.context != null) && (doc != null) && CommonUtils.isLocationTagEnabled()
        && isPageLocationTagEnabled(doc)
        && CommonUtils.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION")) {
      if (this.lastLocation == null) {
        LocationManager manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        String bestProvider = manager.getBestProvider(new Criteria(), true);
        updateLocation(manager.getLastKnownLocation(bestProvider == null ? "network" : bestProvider));
      }
      if (this.lastLocation != null) {
        doc.setGeoTag(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
      }
    }
  }

  /**
   * Each call starts a new thread; nothing stops two workers from running at the same time.
   */
  void startWorkerThread() {
    new Thread(new WorkerRunnable(this)).start();
  }

  // The first call only arms the flag; the second one sends the refresh broadcasts
  void notifyMemoSaved() {
    if (!this.refreshBusy) {
      this.refreshBusy = true;
      return;
    }
    // From here on, the call is the second one since the flag was last cleared.
    this.uiHandler.sendEmptyMessage(1001);
    // A memo that was opened from an existing file gets a REFRESH broadcast carrying its path. For
    // a new memo, the shared intent is only filled with the add option and path in this method.
    if (this.fromQuickMemo) {
      this.broadcastIntent.setAction("com.android.quickmemo.REFRESH");
      if (this.closeReason == 13) {
        this.broadcastIntent.putExtra("reason", "pushandattach");
      }
      this.broadcastIntent.putExtra("filePath", this.currentSavePath);
      this.context.sendBroadcast(this.broadcastIntent);
    } else {
      this.broadcastIntent.setAction("com.android.quickmemo.ADDORDELETE");
      this.broadcastIntent.putExtra("option", "add");
      this.broadcastIntent.putExtra("filePath", this.currentSavePath);
    }
    if (this.fromQuickMemo) {
      // In-call memos, as marked by the document's app name, tell the call screen to refresh. A
      // new memo created with call numbers instead announces itself with the first number in
      // phoneArray.
      if (this.noteDoc.getAppName().equals("Quick Note In Call")) {
        Intent refreshIntent = new Intent("com.samsung.android.snote.action.REFRESHTOCALL");
        refreshIntent.putExtra("action_memo_filepath", this.currentSavePath);
        getApplicationContext().sendBroadcast(refreshIntent);
        Log.d("QuickSNote", "============  QUICKMEMO_REFRESH_TO_CALL_BROADCAST ============");
      }
    } else if (this.hasPhoneNumbers) {
      Intent createIntent = new Intent("com.samsung.android.snote.action.CREATETOCALL");
      createIntent.putExtra("action_memo_filepath", this.currentSavePath);
      createIntent.putExtra("action_memo_phonenumber", this.phoneArray[0]);
      getApplicationContext().sendBroadcast(createIntent);
      Log.d("QuickSNote", "============  QUICKMEMO_CREATE_TO_CALL_BROADCAST ============");
    }
    // New memos are reported as inserted and opened ones as updated, before the media scanner is
    // asked to refresh the saved file.
    if (!this.fromQuickMemo) {
      CommonUtils.notifyDbInserted(this.context, this.currentSavePath);
    } else {
      CommonUtils.notifyDbUpdated(this.context, this.currentSavePath);
    }
    MediaRefresher.refreshMedia(getApplicationContext(), this.currentSavePath);
    // One intent is broadcast twice, with its action changed in between.
    Intent refreshIntent = new Intent();
    refreshIntent.setAction("com.samsung.android.snote.RefreshActionmemo");
    this.context.sendBroadcast(refreshIntent);
    // The handwriting search index is only refreshed where recognition can run.
    if (PackageUtils.canRecognize(this.context)) {
      refreshIntent.setAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
      this.context.sendBroadcast(refreshIntent);
    }
    // Cleared at the end, so the next save again needs two calls before it broadcasts.
    this.refreshBusy = false;
  }

  /**
   * closeReason is set to 13 before the guard, so it changes even when the call is then ignored
   * because the window is busy or closing.
   */
  void pushAndAttach() {
    this.closeReason = 13;
    if (!this.busy && !this.saving && !this.linkPending && !this.closeStarted) {
      if (this.linkableAppList.getVisibility() == View.VISIBLE) {
        this.linkableAppList.setVisibility(View.GONE);
        this.surfaceView.closeControl();
        this.recognizePending = false;
        this.linkPending = false;
      }
      // An empty page shows a toast. An opened memo then posts 1004 and stops here; a new empty
      // memo still goes on to requestClose.
      if (isPageEmpty()) {
        Toast.makeText(new ContextThemeWrapper(this.context, android.R.style.Theme_DeviceDefault_Light),
            R.string.not_saved, Toast.LENGTH_LONG).show();
        if (this.fromQuickMemo) {
          this.uiHandler.sendEmptyMessage(1004);
          return;
        }
      }
      this.saving = false;
      // requestClose forces discardChanges to true for reason 13, so this path always ends by
      // posting 1005.
      requestClose(13);
    }
  }

  void showColorSelect(boolean show) {
    if (show) {
      this.colorSelectShown = true;
      // Setting the view's own params again makes it lay itself out before it becomes visible.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.colorSelectLayout.getLayoutParams();
      this.colorSelectArrow.setVisibility(View.VISIBLE);
      this.colorSelectLayout.setLayoutParams(layoutParams);
      this.colorSelectLayout.setVisibility(View.VISIBLE);
    } else {
      this.colorSelectShown = false;
      this.colorSelectArrow.setVisibility(View.GONE);
      this.colorSelectLayout.setVisibility(View.GONE);
    }
  }

  void showThemeView(boolean show) {
    if (show) {
      this.themeViewShown = true;
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.changeThemeLayout.getLayoutParams();
      this.changeThemeLayout.setLayoutParams(layoutParams);
      this.changeThemeLayout.setVisibility(View.VISIBLE);
    } else {
      this.themeViewShown = false;
      this.changeThemeLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Hiding goes through closeSelectGuide(false), which also clears guideShown and hides the guide
   * and its arrow.
   */
  void showSelectView(boolean show) {
    if (show) {
      this.guideShown = true;
      this.selectViewLayout.setVisibility(View.VISIBLE);
    } else {
      closeSelectGuide(false);
    }
  }

  void showClearAll(boolean show) {
    if (show) {
      this.clearAllShown = true;
      this.clearAllBtn.setVisibility(View.VISIBLE);
      this.eraserViewArrow.setVisibility(View.VISIBLE);
    } else {
      this.clearAllShown = false;
      this.clearAllBtn.setVisibility(View.GONE);
      this.eraserViewArrow.setVisibility(View.GONE);
    }
  }

  /**
   * With checkContent true and no page, it returns before hiding anything and leaves guideShown as
   * it is. Only the false path clears guideShown; both paths hide the select layout, the guide and
   * its arrow.
   */
  void closeSelectGuide(boolean checkContent) {
    if (checkContent) {
      if (this.pageDoc == null) {
        return;
      }
      if ((this.pageDoc.getObjectCount(true) != 0) && !this.keyguard.isKeyguardLocked()) {
        this.prefs.getBoolean("isCheckedOnAction", false);
      }
    } else {
      this.guideShown = false;
    }
    this.selectViewLayout.setVisibility(View.GONE);
    this.selectViewGuide.setVisibility(View.GONE);
    this.selectViewGuideArrow.setVisibility(View.GONE);
  }

  // Starts the app chosen in the link list with the recognized text
  void launchLinkedApp(int linkType) {
    // Runs only while a recognition result is waiting. The flag is cleared at once, so a second
    // tap on a link button does nothing.
    if (!this.recognizePending) {
      return;
    }
    if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
      this.progressDialog.dismiss();
    }
    this.recognizePending = false;
    // Only the web and mail branches can set this to false. The other branches show the
    // disabled-app popup instead, and the window still minimizes after them.
    boolean launched = true;
    // Dial: a number is used only if the text contains at least one digit. A parsed phone number
    // comes first, then the raw numberText. Text such as "abc" opens an empty dialer and shows an
    // invalid-number toast.
    if (linkType == 1) {
      if (!"".equals(this.numberText)) {
        boolean hasDigit = false;
        for (int index = 0; index < this.numberText.length(); index++) {
          if ("0123456789".indexOf(this.numberText.charAt(index)) != -1) {
            hasDigit = true;
            break;
          }
        }
        Intent dialIntent = new Intent("android.intent.action.DIAL");
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (hasDigit) {
          if (!"".equals(this.phoneNumber)) {
            dialIntent.setData(Uri.fromParts("tel", this.phoneNumber.replaceAll(" ", ""), null));
          } else if (HandwritingSettings.getPhoneInfo(this.context) != null) {
            dialIntent.setData(Uri.fromParts("tel", this.numberText, null));
            this.dialedNumber = "";
          } else {
            dialIntent.setData(Uri.fromParts("tel", this.numberText.replaceAll(" ", ""), null));
          }
          if (dialIntent.resolveActivity(getPackageManager()) != null) {
            this.context.startActivity(dialIntent);
          } else {
            showDisabledAppPopup(this.context, "com.android.phone");
          }
        } else {
          dialIntent.setData(Uri.parse("tel:"));
          this.context.startActivity(dialIntent);
          Toast.makeText(new ContextThemeWrapper(this.context, android.R.style.Theme_DeviceDefault_Light),
              R.string.actionlink_invalid_phone_number, Toast.LENGTH_LONG).show();
        }
        if (this.phoneFromAction) {
          this.phoneFromAction = false;
        }
      }
    } else if (linkType == 2) {
      // New contact: the phone number and the e-mail address are taken out of the text that
      // becomes the name, and each is passed as its own extra.
      if (!"".equals(this.recognizedText)) {
        Intent contactIntent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!"".equals(this.phoneNumber) && "".equals(this.emailAddress)) {
          // The phone number is used as a regular expression, so '+' and the parentheses are
          // escaped first. For example, "+1(555)0100" becomes the pattern "[+]1\(555\)0100".
          this.recognizedText = this.recognizedText.replaceAll(this.phoneNumber.replace("+", "[+]").replace("(", "\\(")
              .replace(")", "\\)"), "");
          contactIntent.putExtra("phone", this.phoneNumber);
        } else if ("".equals(this.phoneNumber) && !"".equals(this.emailAddress)) {
          this.recognizedText = this.recognizedText.replace(this.emailAddress, "");
          contactIntent.putExtra("email", this.emailAddress);
        } else if (!"".equals(this.phoneNumber) && !"".equals(this.emailAddress)) {
          this.recognizedText = this.recognizedText.replaceAll(this.phoneNumber.replace("+", "[+]").replace("(", "\\(")
              .replace(")", "\\)"), "");
          this.recognizedText = this.recognizedText.replace(this.emailAddress, "");
          contactIntent.putExtra("phone", this.phoneNumber);
          contactIntent.putExtra("email", this.emailAddress);
        } else if ("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
          if ("10086".equals(this.recognizedText)) {
            contactIntent.putExtra("phone", this.recognizedText);
            this.recognizedText = this.recognizedText.replaceAll("10086", "");
          } else if ("10010".equals(this.recognizedText)) {
            contactIntent.putExtra("phone", this.recognizedText);
            this.recognizedText = this.recognizedText.replaceAll("10010", "");
          } else if ("10000".equals(this.recognizedText)) {
            contactIntent.putExtra("phone", this.recognizedText);
            this.recognizedText = this.recognizedText.replaceAll("10000", "");
          }
        }
        // The URL is passed both as a website data row and as a separate extra, and it is removed
        // from the name.
        if (!"".equals(this.websiteUrl)) {
          ContentValues values = new ContentValues();
          values.put("mimetype", "vnd.android.cursor.item/website");
          values.put("data1", this.websiteUrl);
          ArrayList valuesList = new ArrayList();
          valuesList.add(values);
          contactIntent.putParcelableArrayListExtra("data", valuesList);
          contactIntent.putExtra("vnd.android.cursor.item/website", this.websiteUrl);
          this.recognizedText = this.recognizedText.replace(this.websiteUrl, "");
        }
        // recognizedText has no spaces. Each word found in the part not yet matched gets a space
        // after it. Tracing "JohnSmith" with the words John and Smith gives "John Smith ", and the
        // trailing space is trimmed below.
        String remaining = this.recognizedText;
        int size = this.recognizedWords.size();
        for (int index = 0; index < size; index++) {
          if (remaining.contains(this.recognizedWords.get(index))) {
            this.recognizedText = this.recognizedText.replace(this.recognizedWords.get(index),
                this.recognizedWords.get(index) + " ");
            remaining = remaining.replace(this.recognizedWords.get(index), "");
          }
        }
        // The length check keeps a name made of a single space unchanged.
        if ((this.recognizedText.length() > 1)
            && this.recognizedText.substring(this.recognizedText.length() - 1).equals(" ")) {
          this.recognizedText = this.recognizedText.substring(0, this.recognizedText.length() - 1);
        }
        contactIntent.putExtra("name", this.recognizedText);
        if (contactIntent.resolveActivity(getPackageManager()) != null) {
          this.context.startActivity(contactIntent);
        } else {
          showDisabledAppPopup(this.context, "com.android.contacts");
        }
      }
    } else if (linkType == 5) {
      if (!"".equals(this.plainText)) {
        if (!"".equals(this.websiteUrl)) {
          String packageName = getPackageName();
          if (!this.websiteUrl.startsWith("http://") && !this.websiteUrl.startsWith("https://")) {
            this.websiteUrl = "http://" + this.websiteUrl;
          }
          Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.websiteUrl));
          webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
          webIntent.addCategory("android.intent.category.BROWSABLE");
          // The extra carries this app's package name.
          webIntent.putExtra("com.android.browser.application_id", packageName);
          if (webIntent.resolveActivity(getPackageManager()) != null) {
            this.context.startActivity(webIntent);
          } else {
            launched = false;
          }
        } else {
          Intent searchIntent = new Intent("android.intent.action.WEB_SEARCH");
          searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          searchIntent.putExtra("query", this.plainText);
          if (searchIntent.resolveActivity(getPackageManager()) != null) {
            this.context.startActivity(searchIntent);
          } else {
            showDisabledAppPopup(this.context, "com.google.android.googlequicksearchbox");
          }
        }
      }
    } else if (linkType == 4) {
      if (!"".equals(this.recognizedText)) {
        Intent mailIntent = new Intent("android.intent.action.SENDTO");
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Mail goes to the parsed address, or failing that to the whole recognized text used as an
        // address.
        if (!"".equals(this.emailAddress)) {
          mailIntent.setData(Uri.parse("mailto:" + this.emailAddress));
        } else {
          mailIntent.setData(Uri.parse("mailto:" + this.recognizedText));
        }
        if (mailIntent.resolveActivity(getPackageManager()) != null) {
          this.context.startActivity(mailIntent);
        } else {
          launched = false;
        }
      }
    } else if (linkType == 6) {
      if (!"".equals(this.plainText)) {
        // Spaces become '+', and Uri.encode is told to leave '+' alone. "Main St" gives
        // "geo:0,0?q=Main+St". plainText itself keeps the pluses afterwards.
        this.plainText = this.plainText.replace(' ', '+');
        Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + Uri.encode(this.plainText, "+")));
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
          this.context.startActivity(mapIntent);
        } else if ("CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
          if (isBaiduMapInstalled(this.context)) {
            showDisabledAppPopup(this.context, "com.baidu.BaiduMap.samsung");
          } else {
            Toast.makeText(new ContextThemeWrapper(this.context, android.R.style.Theme_DeviceDefault_Light),
                R.string.failed, Toast.LENGTH_LONG).show();
          }
        } else {
          showDisabledAppPopup(this.context, "com.google.android.apps.maps");
        }
      }
    } else if (linkType == 3) {
      if (!"".equals(this.recognizedText)) {
        Intent smsIntent = new Intent("android.intent.action.SENDTO");
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The recipient is the parsed phone number, else the e-mail address, else the raw text,
        // which is then also passed as a recipients extra marked as a string.
        if (!"".equals(this.phoneNumber)) {
          smsIntent.setData(Uri.parse("smsto:" + this.phoneNumber));
        } else if (!"".equals(this.emailAddress)) {
          smsIntent.setData(Uri.parse("smsto:" + this.emailAddress));
        } else {
          smsIntent.setData(Uri.parse("smsto:" + this.recognizedText));
          smsIntent.putExtra("recipient_type_string", true);
          smsIntent.putExtra("recipients", this.recognizedText);
        }
        if (smsIntent.resolveActivity(getPackageManager()) != null) {
          this.context.startActivity(smsIntent);
        } else {
          showDisabledAppPopup(this.context, "com.android.mms");
        }
      }
    } else if (linkType == 7) {
      if (!"".equals(this.recognizedText)) {
        try {
          Intent taskIntent = null;
          // One line opens the calendar edit screen with that line as the task title. Several
          // lines insert one task row per line into the calendar tasks provider and then open the
          // calendar's agenda task view.
          if (this.recognizedLines.size() == 1) {
            taskIntent = new Intent("android.intent.action.EDIT");
            taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            taskIntent.setType("vnd.android.cursor.item/event");
            taskIntent.putExtra("title", this.recognizedLines.get(0));
            taskIntent.putExtra("task", true);
          } else if (this.recognizedLines.size() > 1) {
            int size = this.recognizedLines.size();
            ContentValues values = new ContentValues();
            for (int index = 0; index < size; index++) {
              // The same ContentValues object is reused; each iteration overwrites all four keys
              // before the insert.
              values.put("subject", this.recognizedLines.get(index));
              values.put("accountKey", Integer.valueOf(0));
              values.put("accountName", "My task");
              values.put("importance", Integer.valueOf(1));
              Uri taskUri = Uri.parse("content://com.android.calendar/syncTasks");
              getContentResolver().insert(taskUri, values);
            }
            taskIntent = new Intent("android.intent.action.VIEW");
            taskIntent.setClassName("com.android.calendar", "com.android.calendar.AllInOneActivity");
            taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            taskIntent.putExtra("beginTime", System.currentTimeMillis());
            taskIntent.putExtra("VIEW", "AGENDA");
            taskIntent.putExtra("view_type", "task");
          }
          if (taskIntent != null) {
            this.context = null;
            if (this.context == null) {
              this.context = getApplicationContext();
            }
            if (taskIntent.resolveActivity(getPackageManager()) != null) {
              this.context.startActivity(taskIntent);
            } else {
              showDisabledAppPopup(this.context, "com.android.calendar");
            }
          }
        } catch (ActivityNotFoundException exception) {
          exception.printStackTrace();
        }
      }
    } else if ((linkType == 8) && !"".equals(this.plainText)) {
      try {
        Intent reminderIntent = new Intent();
        reminderIntent.setClassName("com.samsung.android.app.sreminder",
            "com.samsung.android.app.sreminder.cardproviders.mycard.activity.MyCardActivity");
        reminderIntent.setAction("com.samsung.android.app.sreminder.intent.action.CREATE_CARD");
        reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reminderIntent.putExtra("REMINDER_TEXT", this.plainText);
        if (this.context == null) {
          this.context = getApplicationContext();
        }
        this.context.startActivity(reminderIntent);
      } catch (ActivityNotFoundException exception) {
        exception.printStackTrace();
      }
    }
    // Both outcomes close the link list and clear the pending flags. A launched app also minimizes
    // the window with the same animation that onClose uses for reasons 5 and 6.
    this.pendingAction = 0;
    if (!launched) {
      if (this.linkableAppList.getVisibility() == View.VISIBLE) {
        this.linkableAppList.setVisibility(View.GONE);
        this.surfaceView.closeControl();
        this.recognizePending = false;
        this.linkPending = false;
      }
    } else {
      if (this.linkableAppList.getVisibility() == View.VISIBLE) {
        this.linkableAppList.setVisibility(View.GONE);
        this.surfaceView.closeControl();
        this.recognizePending = false;
        this.linkPending = false;
      }
      this.minimized = true;
      hide();
      startSizeAnimation(0.0F, 200.0F, 200, 100002);
    }
  }

  /**
   * Only a new memo (not opened from a file) that is closing through push-and-attach with
   * needsRefresh set is announced here. It uses a fresh intent, unlike notifyMemoSaved.
   */
  void broadcastAddIfNeeded() {
    if (this.needsRefresh && !this.fromQuickMemo && (this.closeReason == 13)) {
      Intent addIntent = new Intent();
      addIntent.setAction("com.android.quickmemo.ADDORDELETE");
      addIntent.putExtra("option", "add");
      addIntent.putExtra("filePath", this.currentSavePath);
      sendBroadcast(addIntent);
    }
  }


  /**
   * Sets up the window before any start intent arrives. On a locked keyguard it switches the
   * window type and adds an 8 second user-activity timeout. It then adjusts the flag bits shown
   * and inflates the layout with its close, title and container ids.
   */
  @TargetApi(16)
  @Override
  public void onCreate() {
	 super.onCreate();
	 enableResizeFeature(true);
	 WindowManager.LayoutParams localLayoutParams = getAttributes();
	 keyguard = ((KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE));
	 if(keyguard != null && keyguard.isKeyguardLocked()){
		 localLayoutParams.type= 2102;
		 localLayoutParams.userActivityTimeout = 8000L;
     }

	 int i = localLayoutParams.flags & 0xfeffffff;
	 localLayoutParams.flags = i;
	 i = localLayoutParams.flags | 0x20000;
	 localLayoutParams.flags = i;
	 i = localLayoutParams.privateFlags | 0x10;
	 localLayoutParams.privateFlags = i;
	 i = localLayoutParams.privateFlags | 0x40;
	 localLayoutParams.privateFlags = i;
	 setAttributes(localLayoutParams);
	 setContentView(R.layout.popupnote_main, R.id.close_btn, R.id.title_layout, -1, R.id.layout_container);

	 if(CommonUtils.isTaiwan())
      ((TextView)findViewById(R.id.create_guide_body2)).setText(R.string.link_guide_body2_tw);

	 setCustomResizeHandler(MiniModeService.Resizable.BOTTOM_ONLY, (BitmapDrawable)getResources().getDrawable(R.drawable.window_mode_resize_bottom), getResources().getInteger(R.integer.actionmemo_window_resize_bottom));
	 enableResizeHandler(true);
	 // prefs is opened here so the first onStartCommand can already read pen, theme and guide
	 // settings.
	 prefs = getSharedPreferences("envQuickmemo", Context.MODE_PRIVATE);
	 // Paired with setProcessForeground(false) in onDestroy.
	 setProcessForeground(true);
  }

  /**
   * On the first start it builds the whole window and document. On later starts it only reacts to
   * the intent: it restores a minimized window, closes when another memo path is asked for, or
   * refreshes call numbers.
   */
  @SuppressWarnings("deprecation")
  @Override
  public int onStartCommand(Intent intent, int flags, int startid) {
     // In kids home mode or car mode, the start is refused before anything is set up.
     if (Settings.System.getInt(getApplicationContext().getContentResolver(), "kids_home_mode", 0) > 0) {
       return START_NOT_STICKY;
     } else if (Settings.System.getInt(getApplicationContext().getContentResolver(), "car_mode_on", 0) != 0) {
       return START_NOT_STICKY;
     } else if (ActivityManager.getCurrentUser() != android.os.Process.myUid() / 100000) {
       if (isInCall()) {
         restricted = true;
         WindowManager.LayoutParams params = getAttributes();
         params.alpha = 0.0F;
         setAttributes(params);
         String security_msg = String.format(new ContextThemeWrapper(getApplicationContext(), android.R.style.Theme_DeviceDefault_Light).getString(R.string.action_memo_security_policy_restricts_use), new Object[] { getApplicationContext().getString(R.string.string_action_memo) });
         Toast.makeText(getApplicationContext(), security_msg, Toast.LENGTH_SHORT).show();
         return START_NOT_STICKY;
       }
     }
	 // A non-null context means the window already exists. Intents are ignored while a save, link
	 // or close is in progress, and super.onStartCommand is not called again.
	 if (context != null) {
         if (!this.busy && !this.saving && !this.linkPending && !this.closeStarted) {
           if (intent != null) {
             this.quickMemoIntent = intent.getBooleanExtra("isFromQuickMemo", false);
             if (this.quickMemoIntent) {
               this.pathFromQuickMemo = intent.getStringExtra("pathFromQuickMemo");
             }
             // A minimized window is restored by sending a synthetic touch down and touch up to
             // the size button, which is the same path a real tap on it takes.
             if (this.minimized) {
               long downTime = SystemClock.uptimeMillis();
               long eventTime = SystemClock.uptimeMillis() ;
               MotionEvent evt = MotionEvent.obtain(downTime, eventTime, 0, 0.0F, 0.0F, 0);
               MotionEvent evt2 = MotionEvent.obtain(downTime, eventTime, 1, 0.0F, 0.0F, 0);
               changeSizeBtnMini.dispatchTouchEvent(evt);
               changeSizeBtnMini.dispatchTouchEvent(evt2);
             } else if (this.quickMemoIntent) {
               this.quickMemoIntent = false;
               // Asking for a memo path other than the one open closes the current window with
               // reason 10.
               if ((!"".equals(this.pathFromQuickMemo)) && (!this.pathFromQuickMemo.equals(this.actionMemoPath))) {
                 requestClose(10);
               }
             }
             // During a call, the numbers passed in are parsed again and the messaging back-end is
             // rebound, so the send button can target them. The button stays hidden when the
             // country code is JP or the window is minimized.
             if (isInCall()) {
               this.phoneNumbers = intent.getStringExtra("phonenumbers");
               Log.d("QuickSNote", "numbers" + this.phoneNumbers);
               if (!isEmpty(this.phoneNumbers)) {
                 parsePhoneNumbers(this.phoneNumbers);
                 unbindMessageService();
                 this.messageSender = null;
                 Intent messageServiceIntent = new Intent(IMessageBackgroundSender.class.getName());
                 messageServiceIntent.setComponent(new ComponentName("com.android.mms", "com.android.mms.transaction.MessageBackgroundSenderService"));
                 getApplicationContext().bindService(messageServiceIntent, this.messageConnection, 1);
                 if (!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
                   if ((this.hasPhoneNumbers) && (!this.minimized)) {
                     this.sendMessageBtn.setVisibility(View.VISIBLE);
                   }
                 }
               }
             }
           }
           if (this.pendingHide) {
             restoreWindow();
           }
           return START_NOT_STICKY;
         }
         return START_NOT_STICKY;
     } else {
	    // Setting context here marks the service as started, so any later intent takes the branch
	    // above.
	    this.context = getApplicationContext();
	    this.appName = this.context.getResources().getString(R.string.string_action_memo);
	    this.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
	    screenWidth  = getResources().getInteger(R.integer.screen_width);
	    screenHeight = getResources().getInteger(R.integer.screen_height);
	    miniNormalWidth = getResources().getInteger(R.integer.mini_normal_mode_width);
	    miniExpandWidth = getResources().getInteger(R.integer.mini_expand_mode_width);
	    miniExpandWidthLand = getResources().getInteger(R.integer.mini_expand_mode_width_land);
	    miniNormalHeight = getResources().getInteger(R.integer.mini_normal_mode_height);
	    miniNormalHeightLand = getResources().getInteger(R.integer.mini_normal_mode_height_land);
	    miniExpandHeight = getResources().getInteger(R.integer.mini_expand_mode_height);
	    miniExpandHeightLand = getResources().getInteger(R.integer.mini_expand_mode_height_land);
	    maxNormalHeight = getResources().getInteger(R.integer.max_normal_mode_height);
	    maxNormalHeightLand = getResources().getInteger(R.integer.max_normal_mode_height_land);
	    documentWidth = getResources().getInteger(R.integer.document_width);
	    documentHeight = getResources().getInteger(R.integer.document_height);
	    miniCheckExpandableArea = getResources().getInteger(R.integer.mini_check_expandable_area);
	    miniExpandableHeight = getResources().getInteger(R.integer.mini_expandable_height);
	    statusBarHeight = getResources().getInteger(R.integer.status_bar_height);
	    retryAttempts = getResources().getInteger(R.integer.retry_attempts);
	    movePermissibleRange = getResources().getInteger(R.integer.move_permissible_range);
	    resolutionType = getResources().getInteger(R.integer.resolution_type);
	    if (null != intent ){
	      this.fromQuickMemo = intent.getBooleanExtra("isFromQuickMemo", false);
	      this.isPrivateMode = intent.getBooleanExtra("isActionMemoPrivate", false);
	      // Private mode moves the export root, the memo folder and every derived path before
	      // anything is saved.
	      if (this.isPrivateMode) {
	    	storageRoot = CommonUtils.getPrivateStorageDir(context) + "/" ;
	        actionMemoDir = "/storage/Private/SnoteData/Action memo" + File.separator;
	        actionMemoTempDir = CommonUtils.actionMemoHiddenPath + File.separator;
	        exportDir = storageRoot +"/S Note Export/ActionMemo/export/";
	        exportFilePath = exportDir + "/Memo"+dateString+".jpg";
	        currentSavePath = actionMemoDir;
	        currentTempPath = actionMemoTempDir;
	        defaultSavePath = actionMemoDir;
	        defaultTempPath= actionMemoTempDir;
	      }
	      if (this.fromQuickMemo) {
	        // An opened memo brings its file path and the password used by loadDocument for locked
	        // files.
	        this.actionMemoPath = intent.getStringExtra("pathFromQuickMemo");
	        this.amhoData = intent.getStringExtra("amho");
	      }
	      if (isInCall()) {
	        this.phoneNumbers = intent.getStringExtra("phonenumbers");
	        if (!isEmpty(this.phoneNumbers)) {
	          parsePhoneNumbers(this.phoneNumbers);
	          unbindMessageService();
	          this.messageSender = null;
	          Intent messageServiceIntent = new Intent(IMessageBackgroundSender.class.getName());
	          messageServiceIntent.setComponent(new ComponentName("com.android.mms", "com.android.mms.transaction.MessageBackgroundSenderService"));
	          getApplicationContext().bindService(messageServiceIntent, this.messageConnection, 1);
	        }
	      }
	    }
	    checkStorageSpace();
	    SNoteApp.initSpen();
	    soundPool = new SoundPool(1, 1, 0);
	    if (soundPool != null) {
	      soundId = soundPool.load(getApplicationContext(), R.raw.popupnote_sound, 1);
	      Log.d("QuickMemo", "QuickMemo_Service initView - mSound_pool.load()");
	    }
	    // The theme images must be in the files directory before initDocument sets the page
	    // background.
	    copyBackgroundAssets();
	    this.dragDropBtn = ((ImageButton)findViewById(R.id.dragdrop_btn));
	    this.pushAttachBtn = ((ImageButton)findViewById(R.id.pushattach_btn));
	    this.closeBtnSeparator = ((ImageView)findViewById(R.id.close_btn_seperator));
	    this.pushAttachTag = ((String)this.pushAttachBtn.getTag());
	    this.pushAttachBtn.setVisibility(View.VISIBLE);
	    this.closeBtnSeparator.setVisibility(View.VISIBLE);
	    // A long press starts a drag through ImageDragListener; the drag listener handles where it
	    // is dropped.
	    this.pushAttachBtn.setOnLongClickListener(new ImageDragListener(new PushAttachCallbacks(this), this.context));
	    this.pushAttachBtn.setOnDragListener(new AttachDragListener(this));
	    this.mainHandler = new Handler();
	    this.sendMessageBtn = ((Button)findViewById(R.id.sendmessage_btn));
	    this.sendMessageBtn.setOnClickListener(this.sendMessageClick);
	    this.sendMessageBtn.setVisibility(View.GONE);
	    this.doneBtn = ((ImageButton)findViewById(R.id.done_btn));
	    this.doneBtn.setOnClickListener(this.doneClick);
	    this.closeBtn = ((ImageButton)findViewById(R.id.close_btn));
	    this.penColorBtn = ((PenColorBtn)findViewById(R.id.penBtn));
	    this.penColorBtn.setOnClickListener(this.toolClickListener);
	    this.penColorBtn.setSelected(true);
	    this.eraseBtn = ((ImageButton)findViewById(R.id.eraseBtn));
	    this.eraseBtn.setOnClickListener(this.toolClickListener);
	    this.selectBtn = ((ImageButton)findViewById(R.id.selectBtn));
	    this.selectBtn.setOnClickListener(this.toolClickListener);
	    this.selectBtnSeparator = ((ImageView)findViewById(R.id.select_btn_seperator));
	    this.theme1Btn = ((ImageButton)findViewById(R.id.theme1_btn));
	    this.theme1Btn.setOnClickListener(this.themeClickListener);
	    this.theme2Btn = ((ImageButton)findViewById(R.id.theme2_btn));
	    this.theme2Btn.setOnClickListener(this.themeClickListener);
	    this.theme3Btn = ((ImageButton)findViewById(R.id.theme3_btn));
	    this.theme3Btn.setOnClickListener(this.themeClickListener);
	    this.theme4Btn = ((ImageButton)findViewById(R.id.theme4_btn));
	    this.theme4Btn.setOnClickListener(this.themeClickListener);
	    this.theme5Btn = ((ImageButton)findViewById(R.id.theme5_btn));
	    this.theme5Btn.setOnClickListener(this.themeClickListener);
	    this.theme6Btn = ((ImageButton)findViewById(R.id.theme6_btn));
	    this.theme6Btn.setOnClickListener(this.themeClickListener);
	    this.theme7Btn = ((ImageButton)findViewById(R.id.theme7_btn));
	    this.theme7Btn.setOnClickListener(this.themeClickListener);
	    this.moreOptionsBtn = ((ImageButton)findViewById(R.id.quicknote_more_options));
	    this.moreOptionsBtn.setOnKeyListener(this);
	    this.moreOptionsBtn.setOnClickListener(this.toolClickListener);
	    this.changeSizeBtnMini = ((ImageButton)findViewById(R.id.change_size_btn_mini));
	    this.changeSizeBtnMini.setOnClickListener(this.toolClickListener);
	    this.changeSizeMini = ((ImageView)findViewById(R.id.change_size_mini));
	    this.changeSizeMini.setOnTouchListener(this.penTouchListener);
	    this.pen1Btn = ((ImageButton)findViewById(R.id.pen1_btn));
	    this.pen1Btn.setOnClickListener(this.penClickListener);
	    this.pen2Btn = ((ImageButton)findViewById(R.id.pen2_btn));
	    this.pen2Btn.setOnClickListener(this.penClickListener);
	    this.pen3Btn = ((ImageButton)findViewById(R.id.pen3_btn));
	    this.pen3Btn.setOnClickListener(this.penClickListener);
	    this.pen4Btn = ((ImageButton)findViewById(R.id.pen4_btn));
	    this.pen4Btn.setOnClickListener(this.penClickListener);
	    this.pen5Btn = ((ImageButton)findViewById(R.id.pen5_btn));
	    this.pen5Btn.setOnClickListener(this.penClickListener);
	    this.pen6Btn = ((ImageButton)findViewById(R.id.pen6_btn));
	    this.pen6Btn.setOnClickListener(this.penClickListener);
	    this.pen7Btn = ((ImageButton)findViewById(R.id.pen7_btn));
	    this.pen7Btn.setOnClickListener(this.penClickListener);
	    this.clearAllBtn = ((Button)findViewById(R.id.clearallBtn));
	    this.clearAllBtn.setOnClickListener(this.clearClickListener);
	    this.selectAllBtn = ((Button)findViewById(R.id.selectallBtn));
	    this.selectAllBtn.setOnClickListener(this.selectAllClickListener);
	    this.callBtn = ((ImageButton)findViewById(R.id.callBtn));
	    this.callBtn.setOnClickListener(this.appClickListener);
	    this.contactBtn = ((ImageButton)findViewById(R.id.contactBtn));
	    this.contactBtn.setOnClickListener(this.appClickListener);
	    this.webBtn = ((ImageButton)findViewById(R.id.webBtn));
	    this.webBtn.setOnClickListener(this.appClickListener);
	    this.emailBtn = ((ImageButton)findViewById(R.id.emailBtn));
	    this.emailBtn.setOnClickListener(this.appClickListener);
	    this.mapBtn = ((ImageButton)findViewById(R.id.mapBtn));
	    this.mapBtn.setOnClickListener(this.appClickListener);
	    this.msgBtn = ((ImageButton)findViewById(R.id.msgBtn));
	    this.msgBtn.setOnClickListener(this.appClickListener);
	    this.taskBtn = ((ImageButton)findViewById(R.id.taskBtn));
	    this.taskBtn.setOnClickListener(this.appClickListener);
	    this.reminderBtn = ((ImageButton)findViewById(R.id.reminderBtn));
	    this.reminderBtn.setOnClickListener(this.appClickListener);
	    // The reminder link button is shown only when both isChina and isSReminderInstalled hold.
	    if( !CommonUtils.isChina() || !CommonUtils.isSReminderInstalled() )
	        this.reminderBtn.setVisibility(View.GONE);
	    this.bottomHandler = ((ImageView)findViewById(R.id.bottom_handler));
	    this.minimizeQnote = ((TextView)findViewById(R.id.minimize_qnote));
	    this.minimizeQnote.setOnClickListener(this.menuClickListener);
	    this.minimizeSeparator = ((ImageView)findViewById(R.id.minimize_seperator));
	    this.changeBackground = ((TextView)findViewById(R.id.changebackground));
	    this.changeBackground.setOnClickListener(this.menuClickListener);
	    this.saveAsSnoteBtn = ((ImageButton)findViewById(R.id.save_as_snote_btn));
	    this.saveAsSnoteBtn.setOnClickListener(this.toolClickListener);
	    // Calls the hover popup methods by reflection through DeviceExtras, so devices without
	    // them are not affected at compile time.
	    DeviceExtras.call(DeviceExtras.call(this.saveAsSnoteBtn, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 851);
	    this.createNewMemo = ((TextView)findViewById(R.id.createnewmemo));
	    this.createNewMemo.setOnClickListener(this.menuClickListener);
	    this.actionMemoList = ((TextView)findViewById(R.id.action_memo_list));
	    this.actionMemoList.setOnClickListener(this.menuClickListener);
	    this.actionMemoListSeparator = ((ImageView)findViewById(R.id.action_memo_list_seperator));
	    this.editTagBtn = ((TextView)findViewById(R.id.edit_tag));
	    this.editTagBtn.setOnClickListener(this.menuClickListener);
	    this.minimizeQnote.setOnKeyListener(this);
	    this.actionMemoList.setOnKeyListener(this);
	    this.saveAsSnoteBtn.setOnKeyListener(this);
	    // With call numbers known and a country code other than JP, the send button takes the
	    // place of the save-as button.
	    if (!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
	      if (this.hasPhoneNumbers) {
	        this.sendMessageBtn.setVisibility(View.VISIBLE);
	        this.saveAsSnoteBtn.setVisibility(View.GONE);
	      }
	    }
	    if((CommonUtils.isChina()) && (CommonUtils.isKnoxMode(SNoteApp.getInstance()))) {
	       this.webBtn.setVisibility(View.GONE);
	    }
	    this.dummyContainer = ((RelativeLayout)findViewById(R.id.dummy_container));
	    this.canvasContainer = ((RelativeLayout)findViewById(R.id.canvas_container));
	    this.layoutContainer = ((FrameLayout)findViewById(R.id.layout_container));
	    this.titleLayout = ((LinearLayout)findViewById(R.id.title_layout));
	    this.colorSelectArrow = ((RelativeLayout)findViewById(R.id.color_select_layout_arrow));
	    this.moreOptionLayout = ((LinearLayout)findViewById(R.id.more_option_layout));
	    showMoreOptions(false);
	    this.colorSelectLayout = ((LinearLayout)findViewById(R.id.color_select_layout));
	    this.eraserViewArrow = ((RelativeLayout)findViewById(R.id.layout_eraserview_arrow));
	    this.pinToHomeArrow = ((RelativeLayout)findViewById(R.id.pin_to_home_arrow));
	    this.selectViewLayout = ((LinearLayout)findViewById(R.id.layout_selectview));
	    this.resizeLayout = ((LinearLayout)findViewById(R.id.resize_layout));
	    this.selectViewGuide = ((LinearLayout)findViewById(R.id.layout_selectview_guide));
	    this.saveAsSnoteLayout = ((LinearLayout)findViewById(R.id.save_as_snote_layout));
	    this.pinToWidgetGuide = ((LinearLayout)findViewById(R.id.layout_pin_to_widget_guide));
	    this.pinToAttachGuideBody = ((TextView)findViewById(R.id.pin_to_attach_guide_body));
	    this.pinToAttachGuideBody.setText(getString(R.string.pin_to_widget_guide_body,
	                                                new Object[]{getString(R.string.pin_to_widget_guide_title)}));
	    this.guideImage = ((ImageView)findViewById(R.id.create_guide_image));
	    Context localContext = getApplicationContext();
	    //Check if a maps application is installed
	    Boolean isMapInstalled = isGoogleMapsInstalled(localContext);
	    //Without Google Maps, a CN device may still have Baidu maps or another geo handler
	    if (!isMapInstalled && "CN".equals(SystemProperties.get("ro.csc.countryiso_code"))) {
	      isMapInstalled = isBaiduMapInstalled(localContext) || hasMapHandler(localContext);
	    }
	    //Check if telephony is available
	    Boolean isPhoneInstalled = hasTelephony(localContext);
	    //Check if messages application is available
	    Boolean isMmsInstalled = isMmsInstalled(localContext);
	    //Number of steps shown in the guide image, one less for each missing app
	    byte b = 7;
	    if (!isMapInstalled) {
	      b--;
	    }
	    if (!isPhoneInstalled) {
	      b--;
	    }
	    if (!isMmsInstalled) {
	      b--;
	    }
	    // The count starts at 7 and loses one for each missing map, phone or messaging app. For
	    // example, no maps and no messaging gives 5, and the telephony check then picks the 5_1
	    // image. The default case covers 7, with its own image for China.
	    switch (b) {
	      case 4: {
	          this.guideImage.setImageResource(R.drawable.actionmemo_help_image_4);
	          break;
	      }
	      case 5: {
	          boolean hasTelePhony = hasTelephony(getApplicationContext());
	          if (!hasTelePhony)
	            this.guideImage.setImageResource(R.drawable.actionmemo_help_image_5);
	          else
	            this.guideImage.setImageResource(R.drawable.actionmemo_help_image_5_1);
	          break;
	      }
	      case 6: {
	          this.guideImage.setImageResource(R.drawable.actionmemo_help_image_6);
	          break;
	      }
	      default: {
	        if(CommonUtils.isChina()) {
	           this.guideImage.setImageResource(R.drawable.actionmemo_help_image_chn);
	           break;
	        }
	        this.guideImage.setImageResource(R.drawable.actionmemo_help_image_7);
	        break;
	      }
	    }
	    this.guideCheckboxParent = ((RelativeLayout)findViewById(R.id.guide_checkbox_parent));
	    this.guideCheckboxParent.setOnClickListener(this.guideCheckClickListener);
	    this.guideCheckbox = ((CheckBox)findViewById(R.id.guide_checkbox));
	    this.guideCheckbox.setOnKeyListener(this);
	    this.guideOkBtn = ((ImageButton)findViewById(R.id.guide_ok_btn));
	    this.pinToAttachOkBtn = ((ImageButton)findViewById(R.id.pin_to_attach_ok_btn));
	    this.pushAttachBtn.setOnClickListener(new AttachClickListener(this));
	    this.pinToAttachOkBtn.setOnClickListener(new AttachOkClickListener(this));
	    this.guideOkBtn.setOnClickListener(this.guideOkClickListener);
	    this.guideHowToUseBtn = ((Button)findViewById(R.id.guide_how_to_use_btn));
	    this.guideHowToUseBtn.setOnClickListener(this.guideHowToClickListener);
	    // This replaces the text set earlier: the raw resource string is shown with its "%s" drawn
	    // as an icon 1.25 times the text size. A 32 px font gives a 40 px icon. The string must
	    // contain "%s", or indexOf returns -1 and setSpan throws.
	    TextView localTextView = (TextView)findViewById(R.id.pin_to_attach_guide_body);
	    String str = getResources().getString(R.string.pin_to_widget_guide_body);
	    int j = str.indexOf("%s");
	    int size = (int)(1.25D * localTextView.getTextSize());
	    Drawable localDrawable = getResources().getDrawable(R.drawable.actionmemo_top_icon_dragattach);
	    localDrawable.setBounds(0, -10, size, size - 8);
	    SpannableStringBuilder spn = new SpannableStringBuilder(str);
	    spn.setSpan(new ImageSpan(localDrawable), j, j + 2, 1);
	    localTextView.setText(spn);
	    this.selectViewGuideArrow = ((RelativeLayout)findViewById(R.id.layout_selectview_guide_arrow));
	    this.changeThemeLayout = ((LinearLayout)findViewById(R.id.layout_changethemeview));
	    this.parentLinkLayout = ((RelativeLayout)findViewById(R.id.layout_parent_link));
	    this.linkableAppList = ((LinearLayout)findViewById(R.id.layout_linkable_applist));
	    // Resolution type 1 gets no dimming behind the window; all other types get 0.2.
	    if (resolutionType == 1) {
	      setDimAmount(0.0F);
	    } else {
	      setDimAmount(0.2F);
	    }
	    // On the lock screen, select, memo list, save-as and push-attach are hidden and the menu
	    // texts are drawn dimmed. Unlocked, push-attach depends on a preferred launcher and select
	    // depends on the recognition engine.
	    if (this.keyguard.isKeyguardLocked()) {
	      this.selectBtn.setVisibility(View.GONE);
	      this.selectBtnSeparator.setVisibility(View.GONE);
	      this.actionMemoList.setVisibility(View.GONE);
	      this.actionMemoListSeparator.setVisibility(View.GONE);
	      this.saveAsSnoteBtn.setVisibility(View.GONE);
	      this.pushAttachBtn.setVisibility(View.GONE);
	      this.closeBtnSeparator.setVisibility(View.GONE);
	      this.actionMemoList.setTextColor(this.context.getResources().getColor(R.color.color_dim_ADADAC));
	      this.editTagBtn.setTextColor(this.context.getResources().getColor(R.color.color_dim_ADADAC));
	    }else {
        if (CommonUtils.hasPreferredLauncher()) {
          this.pushAttachBtn.setVisibility(View.VISIBLE);
          this.closeBtnSeparator.setVisibility(View.VISIBLE);
          Log.d("QuickMemo", "visibility on");
        } else {
          this.pushAttachBtn.setVisibility(View.GONE);
          this.closeBtnSeparator.setVisibility(View.GONE);
          Log.d("QuickMemo", "visibility gone");
        }
        if(PackageUtils.isVoEngineReady(context)) {
          Log.d("QuickMemo", "mSelectBtn visibility on");
          this.selectBtn.setVisibility(View.VISIBLE);
        } else {
          Log.d("QuickMemo", "mSelectBtn visibility gone");
          this.selectBtn.setVisibility(View.GONE);
        }
        this.selectBtnSeparator.setVisibility(View.VISIBLE);
        this.actionMemoList.setVisibility(View.VISIBLE);
        this.actionMemoListSeparator.setVisibility(View.GONE);
        this.actionMemoList.setTextColor(this.context.getResources().getColor(R.color.colorlist_000000));
        this.editTagBtn.setTextColor(this.context.getResources().getColor(R.color.colorlist_000000));
	    }
	    // Push-attach is also hidden in private mode, in landscape and in Knox mode, even when the
	    // launcher check above showed it.
	    if(this.isPrivateMode || getApplicationContext().getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE || CommonUtils.isKnoxMode(this.context)) {
	          this.pushAttachBtn.setVisibility(View.GONE);
	          this.closeBtnSeparator.setVisibility(View.GONE);
	    }
	    this.surfaceView = new SpenSurfaceView(this.context);
	    if (this.surfaceView != null){
	      if (!this.fromQuickMemo) {
	    	// A new memo takes its theme from preferences; an opened memo gets themeId from the
	    	// document in loadDocument.
	    	themeId = prefs.getInt("bgcolor", 0);
	      }
	      SpenSettingPenInfo localSpenSettingPenInfo = this.surfaceView.getPenSettingInfo();
	      if (localSpenSettingPenInfo != null) {
	        localSpenSettingPenInfo.color = prefs.getInt("pencolor", colorBlack);
	        localSpenSettingPenInfo.size = penSize.floatValue();
	        this.surfaceView.setPenSettingInfo(localSpenSettingPenInfo);
	        this.penColorBtn.setColor(localSpenSettingPenInfo.color);
	      }
	      // In Knox mode, pen-button selection is turned off and isChecked is stored as true,
	      // which keeps updateWindowLayout from showing the select guide.
	      if (HandwritingSettings.isSpenUspSupported(getApplicationContext())) {
	        if (!CommonUtils.isKnoxMode(this.context)) {
	          surfaceView.setPenButtonSelectionEnabled(true);
	        } else {
	          surfaceView.setPenButtonSelectionEnabled(false);
	          SharedPreferences.Editor editor = prefs.edit();
	          editor.putBoolean("isChecked", true);
	          editor.commit();
	        }
	      }
	      int pencolor = prefs.getInt("pencolor", colorBlack);
	      if (pencolor == colorBlue)
	        this.pen1Btn.setSelected(true);
	      else if (pencolor == colorPurple)
	        this.pen2Btn.setSelected(true);
	      else if (pencolor == colorBlack)
	        this.pen3Btn.setSelected(true);
	      else if (pencolor == colorTeal)
	        this.pen4Btn.setSelected(true);
	      else if (pencolor == colorBrown)
	        this.pen5Btn.setSelected(true);
	      else if (pencolor == colorOrange)
	        this.pen6Btn.setSelected(true);
	      else if (pencolor == colorRed)
	        this.pen7Btn.setSelected(true);
	      this.lastOrientation = getApplicationContext().getResources().getConfiguration().orientation;
	      SpenSettingRemoverInfo removerSettingInfo = surfaceView.getRemoverSettingInfo();
	      if (removerSettingInfo != null) {
	        removerSettingInfo.size = 30.0F;
	        removerSettingInfo.type = 1;
	        surfaceView.setRemoverSettingInfo(removerSettingInfo);
	      }
	      // initDocument returns false after it has already stopped the service, so in that case
	      // the canvas, listeners and dialog are never set up.
	      if (initDocument()) {
	        int i = 0;
	        if (!this.fromQuickMemo) {
	          i = prefs.getInt("bgcolor", 0);
	        } else {
	          themeId = noteDoc.getExtraDataInt("QuickMemoThemeID");
	          i = themeId;
	        }
	        if (i == 0)
	          this.theme1Btn.setSelected(true);
	        else if (i == 1)
	          this.theme2Btn.setSelected(true);
	        else if (i == 2)
	          this.theme3Btn.setSelected(true);
	        else if (i == 3)
	          this.theme4Btn.setSelected(true);
	        else if (i == 4)
	          this.theme5Btn.setSelected(true);
	        else if (i == 5)
	          this.theme6Btn.setSelected(true);
	        else if (i == 6)
	          this.theme7Btn.setSelected(true);
	        // Broadcasts the theme the window opened with.
	        Intent intent1 = new Intent();
            intent1.setAction("ACTION_MEMO_CURRENT_THEME");
            intent1.putExtra("themeid", themeId);
            context.sendBroadcast(intent1);
	        if (this.noteDoc != null && CommonUtils.hasPermission(context,"android.permission.ACCESS_COARSE_LOCATION")) {
	          boolean locationRequired = false;
	          // A new fix is wanted only when there is none or it is older than 30 s, and the
	          // first page's tag type allows tagging.
	          if ((this.lastLocation == null) || ((this.lastLocation != null) && (SystemClock.elapsedRealtime() - this.lastLocationTime > 30000L))) {
	            SpenPageDoc localSpenPageDoc = this.noteDoc.getPage(0);
	            if ((localSpenPageDoc != null) && (isPageLocationTagEnabled(localSpenPageDoc))) {
	              locationRequired = true;
	            }
	          }
	          if ((locationRequired) && (CommonUtils.isLocationTagEnabled())) {
	            if (this.locationManager == null) {
	              this.locationManager = ((LocationManager)getSystemService(Context.LOCATION_SERVICE));
	            }
	            String bestProvider = this.locationManager.getBestProvider(new Criteria(), true);
	            // With no enabled provider, the last known location is skipped, but single updates
	            // from gps and network are still requested on the main looper.
	            Location locationObj = (bestProvider == null) ? null : this.locationManager.getLastKnownLocation(bestProvider);
	            if (locationObj != null) {
	              updateLocation(locationObj);
	            }
	            if (this.locationManager != null) {
	              this.locationManager.requestSingleUpdate("gps", this.locationListener, Looper.getMainLooper());
	              this.locationManager.requestSingleUpdate("network", this.locationListener, Looper.getMainLooper());
	            }
	          } else {
	            // When no fix is needed, any earlier updates are removed and the manager reference
	            // is dropped.
	            stopLocationUpdates();
	          }
	        }
	        this.surfaceView.setToolTypeAction( 1, 2 );
	        this.surfaceView.setToolTypeAction( 2, 2 );
	        this.surfaceView.setToolTypeAction( 3, 2 );
	        this.surfaceView.setToolTypeAction( 4, 4 );
	        this.canvasContainer.addView(this.surfaceView);
	        this.surfaceView.setPageDoc(this.pageDoc, true);
	        this.surfaceView.setOnTouchListener(this.drawTouchListener);
	        this.surfaceView.setOnHoverListener(this.hoverListener);
	        this.surfaceView.setScrollBarEnabled(true);
	        this.surfaceView.setHorizontalScrollBarEnabled(false);
	        this.surfaceView.setZoomable(false);
	        // The size task runs on its own thread while the rest of setup continues.
	        new Thread(this.sizeTask).start();
	        this.surfaceView.setControlListener(new ControlListener(this));
	        this.progressDialog = new ProgressDialog(new ContextThemeWrapper(getApplicationContext(), android.R.style.Theme_DeviceDefault_Light));
	        this.progressDialog.setIndeterminate(true);
	        this.progressDialog.setCancelable(false);
	        this.progressDialog.setCanceledOnTouchOutside(false);
	        this.penmemoTitle = ((TextView)findViewById(R.id.mini_penmemo_title));
	        this.penmemoTitle.setOnHoverListener(new TitleHoverListener(this));
	      }
	    }
	    this.telephonyManager = ((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE));
	    if (this.telephonyManager != null) {
	      this.telephonyManager.listen(this.callStateListener, 32);
	    }
	    // The system events share one receiver. Private-mode shutdown has its own receiver, which
	    // onDestroy unregisters separately.
	    IntentFilter systemIntentFilter = new IntentFilter();
	    systemIntentFilter.addAction("com.android.server.smartclip.GAC_SELECTED");
	    systemIntentFilter.addAction("com.sec.android.automotive.drivelink.carmodechanged");
	    systemIntentFilter.addAction("android.intent.action.TIME_SET");
	    systemIntentFilter.addAction("android.intent.action.DATE_CHANGED");
	    systemIntentFilter.addAction("android.intent.action.LOCALE_CHANGED");
	    systemIntentFilter.addAction("android.intent.action.USER_PRESENT");
	    systemIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	    systemIntentFilter.addAction("android.intent.action.USER_SWITCHED");
	    systemIntentFilter.addAction("com.sec.knox.container.INTENT_KNOX_USER_CHANGED");
	    registerReceiver(this.systemEventReceiver, systemIntentFilter);
	    IntentFilter localIntentFilter2 = new IntentFilter();
	    localIntentFilter2.addAction("com.samsung.android.CloseServiceFromPrivateModeOff");
	    registerReceiver(this.privateModeReceiver, localIntentFilter2);
	    if (this.soundPool != null) {
	      this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
	      Log.d("QuickSNote", "QuickMemo_Service - playPopupNoteSound()");
	    }
	    // super.onStartCommand is called only on the first start. updateWindowLayout with 100001
	    // then places the window and starts the opening animation.
	    int startId = super.onStartCommand(intent, flags, startid);
	    updateWindowLayout(100001);
	    return startId;
     }
  }



  @Override
  public void onLowMemory() {
      Log.d("QuickMemo_Service", "onLowMemory");
  }



  @Override
  public void onTrimMemory(int level) {
      Log.d("QuickMemo_Service", "onTrimMemory. Level: " + level);
      // Only level 15 sets trimRequested; every other level is just logged.
      switch (level) {
          case 15:
              trimRequested = true;
              break;
          default:
              break;
      }
  }


  /**
   * Returns true to keep the window open and false once it has been torn down. Reasons 5 and 6
   * only minimize. Reason 1 with the menu open only closes the menu. Reasons 1 and 3 go on to the
   * discard check, and any other reason tears everything down at once.
   */
  @Override
  protected boolean onClose(int closeReason) {
    if ((closeReason == 5) || (closeReason == 6)) {
      if (!this.minimized) {
        this.minimized = true;
        hide();
        startSizeAnimation(0.0F, 200.0F, 200, 100002);
      }
      return true;
    }
    // Ignored while a save, link or close is already in progress. Otherwise closeStarted is set so
    // later close requests are ignored too.
    if (this.busy || this.saving || this.linkPending || this.closeStarted) {
      return true;
    }
    this.closeReason = closeReason;
    this.closeStarted = true;

    if (hasPhoneNumbers) {
        unbindMessageService();
    }
    if ((this.linkableAppList != null) && (this.linkableAppList.getVisibility() == View.VISIBLE)) {
        this.linkableAppList.setVisibility(View.GONE);
    }
    switch (closeReason) {
    case 1:
        if (this.moreOptionLayout.getVisibility() == View.VISIBLE) {
            showMoreOptions(false);
            this.closeStarted = false;
            return true;
        }
        break;
    case 3:
        break;
    // Releases the receiver, canvas and document right here; onDestroy checks each of these for
    // null and skips what is already gone.
    default:
        if ((null != this.systemEventReceiver)) {
            unregisterReceiver(this.systemEventReceiver);
            this.systemEventReceiver = null;
        }
        if (this.surfaceView != null) {
            this.surfaceView.closeControl();
            this.surfaceView.setPageDoc(null, false);
            this.surfaceView.close();
            this.surfaceView = null;
        }
        try {
            if (this.noteDoc != null) {
                if ((3 == this.closeReason) || (1 == this.closeReason)) {
                    SpenHelper.releaseDoc(this.noteDoc, true);
                } else {
                    SpenHelper.closeDoc(this.noteDoc);
                }
                this.noteDoc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        stopActionMemoService();
        super.onClose(closeReason);
        return false;
    }

    // Nothing worth keeping posts 1004 directly: either an opened memo without changes or a new
    // memo with an empty page.
    if ((this.fromQuickMemo && !hasChanges()) || (!this.fromQuickMemo && isPageEmpty())) {
        this.uiHandler.sendEmptyMessage(1004);
    } else if (this.needsSaveCheck && !hasUnsavedChanges()) {
        this.uiHandler.sendEmptyMessage(1004);
        this.needsSaveCheck = false;
    } else if ((!this.suppressDiscard) && ((this.discardDialog == null) ||
                                          (!this.discardDialog.isShowing()))) {
        String msg = getString(R.string.string_all_changes_will_be_discarded);
        ContextThemeWrapper cmw = new ContextThemeWrapper(this.context,
                                                          android.R.style.Theme_DeviceDefault_Light);
        this.discardDialog = new AlertDialog.Builder(cmw).
            setTitle(R.string.string_discard_for_close_query_only).
            setIcon(0).setMessage(msg).
            setPositiveButton(R.string.string_discard_for_close_query_only, new DiscardConfirmListener(this)).
            setNeutralButton(R.string.string_cancel, new DiscardCancelListener(this)).
            setOnCancelListener(new CancelListener(this)).create();

        WindowManager.LayoutParams params = this.discardDialog.getWindow().getAttributes();
        params.type = 1003;
        params.token = getMainView().getWindowToken();
        if ((params.token != null) && (params.token.isBinderAlive()))
            this.discardDialog.show();
    }
    return true;
}

  /**
   * Undoes the setup in the reverse direction: foreground state, location, receivers, call
   * listeners, recognition engine, sounds, dialogs, capture page, canvas and document. Every step
   * checks for null first, so parts onClose already released are skipped.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    setProcessForeground(false);
    stopLocationUpdates();
    if ( null != systemEventReceiver) {
      unregisterReceiver(systemEventReceiver);
      systemEventReceiver = null;
    }
    if(null != this.telephonyManager) {
      this.telephonyManager.listen(this.callStateListener, 0);
      this.telephonyManager = null;
    }
    if (this.telephonyManager2 != null) {
      this.telephonyManager2.listen(this.callStateListener2, 0);
      this.telephonyManager2 = null;
    }
    if (this.privateModeReceiver != null) {
      unregisterReceiver(this.privateModeReceiver);
      this.privateModeReceiver = null;
    }
    if (this.recognitionEngine != null) {
      this.recognitionEngine.release();
      this.recognitionEngine = null;
    }
    if (this.hasPhoneNumbers) {
      this.hasPhoneNumbers = false;
    }
    if (this.soundPool != null)
      this.soundPool.release();
    // Dismissing may fail once the window is gone, so the exception is swallowed.
    if (this.discardDialog != null) {
      try {
        this.discardDialog.dismiss();
      } catch (Exception localException1) {
      }
    }
    if (this.progressDialog != null)
      try {
        this.progressDialog.dismiss();
      } catch (Exception localException2) {
      }
    this.saving = false;
    if (this.captureSpenPage != null) {
      this.captureSpenPage.setPageDoc(null);
      this.captureSpenPage.close();
      this.captureSpenPage = null;
    }
    if (this.surfaceView != null) {
      this.surfaceView.closeControl();
      this.surfaceView.setPageDoc(null, false);
      this.surfaceView.close();
      this.surfaceView = null;
    }
    try {
      if (this.noteDoc != null) {
        // After reasons 1 and 3 the document is released; after any other reason it is closed.
        if ((3 != this.closeReason) && (1 != this.closeReason)) {
          SpenHelper.closeDoc(this.noteDoc);
        } else
          SpenHelper.releaseDoc(this.noteDoc, true);
        this.noteDoc = null;
      }
    } catch (Exception localException3) {
      localException3.printStackTrace();
    }
  }


  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    // Only a change of orientation is handled, and only while the window is full size.
    if (this.lastOrientation != paramConfiguration.orientation) {
      this.lastOrientation = paramConfiguration.orientation;
      if (!this.minimized) {
        boolean notice = false;
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
          notice = true;
        WindowManager.LayoutParams params = getAttributes();
        if (shouldHidePushAttach()) {
          if (this.pushAttachBtn != null) {
            this.pushAttachBtn.setVisibility(View.GONE);
          }
          if (this.closeBtnSeparator != null) {
            this.closeBtnSeparator.setVisibility(View.GONE);
          }
          if (this.pinToWidgetGuide != null) {
            this.pinToWidgetGuide.setVisibility(View.GONE);
          }
          if (this.pinToHomeArrow != null) {
            this.pinToHomeArrow.setVisibility(View.GONE);
          }
        } else {
          if (this.pushAttachBtn != null) {
            this.pushAttachBtn.setVisibility(View.VISIBLE);
          }
          if (this.closeBtnSeparator != null) {
            this.closeBtnSeparator.setVisibility(View.VISIBLE);
          }
        }
        if (notice) {
          // The cast applies to density before the multiplication: density 2.625 gives 2 × 25 = 50
          // px. With screenWidth 1080 and density 3, space is 75, so a window whose bottom passes
          // 1005 gets height 1005.
          int space = (int) getResources().getDisplayMetrics().density * 25;
          if ((params.y + params.height) > (screenWidth - space))
            params.height = (screenWidth - space);
        }
        setAttributes(params);
        // An open link list is closed, and the text objects are selected again so the canvas shows
        // them after the rotation.
        if ((this.linkableAppList != null) && (this.linkableAppList.getVisibility() == View.VISIBLE)) {
          this.surfaceView.closeControl();
          this.pageDoc.selectObject(this.pageDoc.getObjectList(1));
          this.surfaceView.update();
          this.recognizePending = false;
          this.linkPending = false;
        }
      }

    }

  }

  /**
   * Animates a float from start to end over duration ms. Both listeners receive actionType, and
   * the end listener also gets the end value, so they can tell which window change the animation
   * belongs to.
   */
  final void startSizeAnimation(float start, float end, int duration, int actionType)  {
    this.sizeAnimator = ValueAnimator.ofFloat(start,end);
    this.sizeAnimator.setDuration(duration);
    this.sizeAnimator.setInterpolator(AnimationUtils.loadInterpolator(getBaseContext(), 17563698));
    this.sizeAnimator.addListener(new AnimationEndListener(this, actionType, end));
    this.sizeAnimator.addUpdateListener(new AnimationUpdateListener(this, actionType));
    this.sizeAnimator.start();
  }

  /**
   * Returns true when noteDoc and pageDoc are ready. On every false path the service has already
   * been asked to stop. A new memo gets a blank page with the theme background; an opened memo is
   * loaded, or handed to the full note editor when it holds more than a simple page.
   */
  final boolean initDocument() {
	 try {
	  Display display = getWindowManager().getDefaultDisplay();
      String filesPath = this.context.getFilesDir().getPath();
      Rect localRect = new Rect();
      display.getRectSize(localRect);
      currentWidth = documentWidth;
      currentHeight = documentHeight;

      if (!this.fromQuickMemo) {
        this.canvasContainer.setBackgroundResource(themeBgIds[themeId]);
        this.noteDoc = SpenHelper.createDocOfSize(this.context, currentWidth, currentHeight);
        if (this.noteDoc == null) {
          throw new Exception();
        }
        this.pageDoc = this.noteDoc.appendPage();
        this.pageDoc.setBackgroundColor(0xffd6e6f5);
        this.pageDoc.setBackgroundImageMode(3);
        // If the background image is rejected, the copy flag is cleared, the assets are copied
        // again and the image is set once more. A second failure reaches the outer catch, which
        // stops the service.
        try {
          this.pageDoc.setBackgroundImage(filesPath + themeBgFiles[themeId]);
        } catch (IllegalArgumentException localIllegalArgumentException) {
          SharedPreferences.Editor localEditor = prefs.edit();
          localEditor.putBoolean("isSuccessBg", false);
          localEditor.commit();
          copyBackgroundAssets();
          this.pageDoc.setBackgroundImage(filesPath + themeBgFiles[themeId]);
        }
        // Clearing history keeps the background setup out of the undo list.
        this.pageDoc.clearHistory();
      } else {
        loadDocument(actionMemoPath);
        this.canvasContainer.setBackgroundResource(themeBgIds[themeId]);
        if (this.noteDoc != null) {
          this.pageDoc = this.noteDoc.getPage(0);
          // More than one page, or any object of the listed types, hands the memo to the full note
          // editor: it is saved to the temp folder under a date-stamped name and opened there, and
          // the service stops.
          if ((this.noteDoc.getPageCount() > 1) ||
            (this.pageDoc.getObjectList(4).size() > 0) ||
            (this.pageDoc.getObjectList(2).size() > 0) ||
            (this.pageDoc.getObjectList(8).size() > 0)) {
            Date localDate = new Date(System.currentTimeMillis());
            File localFile = new File(this.currentTempPath);
            if ((!localFile.exists()) &&
              (!localFile.mkdirs())) {
              Log.e("FileInfo", "Could not create directories!");
            }

            DateFormat.getDateFormat(this.context);
            String noteNamePrefix = this.context.getResources().getString(R.string.string_note_common);
            String dateTime = CommonUtils.getDateFormat(SNoteApp.getInstance()).format(localDate);
            String notePath = this.currentTempPath + noteNamePrefix + dateTime + ".spd";
            this.noteDoc.setAppName("Snote3G");
            this.noteDoc.setExtraDataString("NOTE_SAVE_TYPE", CommonUtils.getExtraKey(12));
            this.noteDoc.save(notePath);
            ComponentName componentName = new ComponentName(this.context.getPackageName(), "com.samsung.android.snote.control.ui.note.FromOtherAppNoteActivity");
            Intent localIntent2 = new Intent("android.intent.action.VIEW");
            localIntent2.putExtra("page_id", "0");
            localIntent2.putExtra("actionmemo_path", this.actionMemoPath);
            localIntent2.setDataAndType(Uri.parse("file://" + notePath), "application/spd");
            localIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent2.setComponent(componentName);
            this.context.startActivity(localIntent2);
            stopActionMemoService();
            return false;
          }
        } else {
          // If the file could not be opened, a blank memo is created exactly as for a new one.
          this.noteDoc = SpenHelper.createDocOfSize(this.context, currentWidth, currentHeight);
          if (this.noteDoc == null) {
            throw new Exception();
          }
          this.pageDoc = this.noteDoc.appendPage();
          this.pageDoc.setBackgroundColor(0xffd6e6f5);
          this.pageDoc.setBackgroundImageMode(3);
          try {
            this.pageDoc.setBackgroundImage(filesPath + themeBgFiles[themeId]);
          } catch (IllegalArgumentException localIllegalArgumentException2) {
            SharedPreferences.Editor localEditor2 = prefs.edit();
            localEditor2.putBoolean("isSuccessBg", false);
            localEditor2.commit();
            copyBackgroundAssets();
            this.pageDoc.setBackgroundImage(filesPath + themeBgFiles[themeId]);
          }
          this.pageDoc.clearHistory();
        }

        if (this.noteDoc.getExtraDataInt("isMaxNormalReSize") != 0) {
          this.maxNormalSize = true;
        }
        // Index -3 is the note's large first-page thumbnail; null when it has none.
        String thumbPath = ThumbDbManager.getThumbnailFilePath(SNoteApp.getInstance(), this.actionMemoPath, -3);
        if(thumbPath != null) {
          File coverFile = new File(thumbPath);
          if(coverFile.exists() && coverFile.length() > 0) {
            boolean orientation = false;
            if (this.getApplicationContext().getResources().
                    getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
              orientation = true;
            int wd = getResources().getInteger(R.integer.mini_mode_service_border_width);
            int hd = 0;
            if (orientation) {
              this.maxNormalSize = false;
              hd = (miniNormalHeightLand - getResources().getInteger(
                                                        R.integer.mini_mode_service_border_height));
            } else if (this.noteDoc.getExtraDataInt("QuickMemoHeight") == 0) {
                hd = (this.maxNormalSize ? (maxNormalHeight -
                            getResources().getInteger(R.integer.mini_mode_service_border_height)) :
                      (miniNormalHeight - getResources().getInteger(R.integer.mini_mode_service_border_height)));
            } else {
                hd = (this.noteDoc.getExtraDataInt("QuickMemoHeight")
                                 - getResources().getInteger(R.integer.mini_mode_service_border_height));
            }
            Bitmap newBitmap = Bitmap .createScaledBitmap(decodeBitmap(thumbPath), documentWidth, documentHeight, true);
            BitmapDrawable background = new BitmapDrawable(getResources(), Bitmap.createBitmap(newBitmap, 0, 0, documentWidth, hd));
            this.canvasContainer.setBackground( background );
          }
        }
      }
      // Theme backgrounds are applied last so they cover both the new and the opened path.
      applyTheme(themeId);
      this.canvasContainer.setVisibility(View.VISIBLE);
      this.layoutContainer.setBackgroundResource(themeBgIds[themeId]);
      this.dummyContainer.setBackgroundResource(themeBgIds[themeId]);
      return true;
	 } catch (Exception e){
       e.printStackTrace();
       stopActionMemoService();
	   return false;
	 }
  }

  /**
   * Any id the switch does not list gets the first background, but the icon lookup below indexes
   * sizeIconIds directly, so ids outside 0 to 6 throw there.
   */
  public final void applyTheme(int themeid){
    switch (themeid) {
    default:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_01);
        break;
    case 0:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_01);
        break;
    case 1:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_02);
        break;
    case 2:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_03);
        break;
    case 3:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_04);
        break;
    case 4:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_05);
        break;
    case 5:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_06);
        break;
    case 6:
        this.titleLayout.setBackgroundResource(R.drawable.bg_h_07);
        break;
    }
    int bgIdx = sizeIconIds[themeid];
    if(changeSizeMini != null)
        changeSizeMini.setBackgroundResource(bgIdx);
    }



  /**
   * A null path leaves noteDoc unchanged. Locked files are opened with the password passed in the
   * start intent, at width currentWidth, and the document's stored theme becomes both themeId and
   * lastThemeId.
   */
  public final void loadDocument(String path) {
    if (path != null) {
      String password = null;
      if (SpenHelper.isLocked(path)) {
        password = this.amhoData;
      }
      this.noteDoc = SpenHelper.createDocWithSize(this.context, path, password, currentWidth, false);
      if (this.noteDoc != null){
        this.themeId = this.noteDoc.getExtraDataInt("QuickMemoThemeID");
        this.lastThemeId = this.themeId;
      }
    }
  }


  /**
   * Returns null for a null, missing or empty file. Otherwise it decodes until a bitmap comes back
   * or retryAttempts tries are used. With 3 attempts and repeated OutOfMemoryError, it gives up
   * after three decodes and returns null.
   */
  private static Bitmap decodeBitmap(String path){
    Bitmap bitmap = null;
    int i = 0;
    if((path != null) && ((new File(path).exists()) && (new File(path).length() > 0))) {
      i = 0;
      do{
         try {
           bitmap = BitmapFactory.decodeFile(path);
           i++;
         } catch (OutOfMemoryError err) {
           Log.i("[Popup note]", "Out of Memory");
           i++;
         } catch (Exception e) {
           e.printStackTrace();
           i++;
         }
      } while((bitmap == null) && (i < retryAttempts));
    }
    return bitmap;
  }

  /**
   * Runs only while isSuccessBg is false. For each theme image it deletes the old copy and writes
   * the asset read in one call. The first exception stops the loop, and isSuccessBg is still
   * written true afterwards. initDocument sets it back to false before calling again when an image
   * is rejected.
   */
  public final void copyBackgroundAssets() {
    try {
      String filesPath = this.context.getFilesDir().getPath();
      this.flagBgCopy = prefs.getBoolean("isSuccessBg", false);
      if (!this.flagBgCopy) {
        AssetManager assets = getResources().getAssets();
        InputStream localObject1 = null;
        FileOutputStream localObject2 = null;
        for (int i = 0; (i <= 6); i++) {
          try {
            File localFile = new File(filesPath + themeBgFiles[i]);
            localFile.delete();
            localObject1 = assets.open("quickmemo_bg" + themeBgFiles[i], 3);
            if (localObject1 != null) {
              long sizeL = localObject1.available();
              if (localFile.length() <= 0L) {
                byte[] arrayOfByte = new byte[(int)sizeL];
                if (localObject1.read(arrayOfByte) > 0) {
                  localFile.createNewFile();
                  localObject2 = new FileOutputStream(localFile);
                  localObject2.write(arrayOfByte);
                  localObject2.close();
                }
              }
              localObject1.close();
              localObject1 = null;
            }
          } catch (RuntimeException localRuntimeException) {
            localRuntimeException.printStackTrace();
            if (localObject1 != null) {
              try {
                localObject1.close();
              } catch (IOException localIOException2) {
                localIOException2.printStackTrace();
              }
            }
            if (localObject2 != null)
              try {
                localObject2.close();
              } catch (IOException localIOException3) {
                localIOException3.printStackTrace();
              }
            break;
          } catch (Exception localException) {
            localException.printStackTrace();
            if (localObject1 != null) {
              try {
                localObject1.close();
              } catch (IOException localIOException4) {
                localIOException4.printStackTrace();
              }
            }
            if (localObject2 != null)
              try {
                localObject2.close();
              } catch (IOException localIOException5) {
                localIOException5.printStackTrace();
              }
            break;
          }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isSuccessBg", true);
        editor.commit();
      }
    }
    finally{
    }
  }

  final void unbindMessageService() {
    if (this.messageServiceBound) {
      getApplicationContext().unbindService(this.messageConnection);
      this.messageServiceBound = false;
    }
  }

  /**
   * Returns null when the export folder cannot be made, capture is off, or capturePage throws.
   * saveBitmap reports write failures only through its return code, so a Uri comes back whenever
   * capturePage itself succeeds.
   */
  final Uri captureToFile() {
    Uri uri = null;
    File localFile = new File(this.exportDir);
    if ((localFile.exists()) || (localFile.mkdirs())) {
      localFile = new File(this.exportFilePath);
      if (this.captureEnabled) {
        try  {
          Bitmap bmp = this.surfaceView.capturePage(1.0F);
          saveBitmap(bmp, localFile, Bitmap.CompressFormat.JPEG);
          uri = Uri.fromFile(localFile);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return uri;
  }

	/**
	 * Returns 101 after compressing at quality 100, 103 for a null bitmap or a failed write, and
	 * 102 when the failure message says the device is out of space. The stream is closed in every
	 * case.
	 */
	private static int saveBitmap(Bitmap bmp, File savePathFile, Bitmap.CompressFormat compressType){
		int result = 101;
		if (bmp == null) {
			return 103;
		}

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(savePathFile);
			bmp.compress(compressType, 100, fileOutputStream);
		}
		catch (Exception e) {
			if (e.getMessage().equals("No space left on device")) {
				result = 102;
			} else {
				result = 103;
			}
			e.printStackTrace();
		} finally {
  		  if (null != fileOutputStream) {
  	        try {
  	          fileOutputStream.close();
  	        } catch (IOException exception) {
  	        }
  	        fileOutputStream = null;
        }
		}
		return result;
	}


  /**
   * Exactly one of the three tools stays selected: all are cleared, then v is selected.
   */
  void selectPenButton(View v) {
    this.eraseBtn.setSelected(false);
    this.penColorBtn.setSelected(false);
    this.selectBtn.setSelected(false);
    v.setSelected(true);
  }

 /**
  * Showing is immediate, while hiding runs 100 ms later on a new Handler bound to the calling
  * thread's looper.
  */
 void showMoreOptions(boolean showLayout)
 {
   if (showLayout) {
     this.moreOptionLayout.setVisibility(View.VISIBLE);
   } else {
     new Handler().postDelayed(new HideViewRunnable(this), 100L);
   }
 }

 /**
  * Decides how to close. discardChanges means there is something to lose: changes in an opened
  * memo or strokes on a new one. Reasons 13 and 9 always count as such. When there is something to
  * lose, 1005 is posted. For example, an unchanged opened memo closing with reason 10 posts 1001,
  * while a new memo with strokes posts 1005.
  */
 void requestClose(int closeReason) {
    this.closeReason = closeReason;
    boolean discardChanges = false;
    if (this.fromQuickMemo) {
      discardChanges = hasChanges();
    } else {
      discardChanges = !isPageEmpty();
    }
    if ((closeReason == 13) || (closeReason == 9))
      discardChanges = true;
    if ((this.linkableAppList != null) && (this.linkableAppList.getVisibility() == View.VISIBLE)) {
      this.linkableAppList.setVisibility(View.GONE);
      this.surfaceView.closeControl();
      this.recognizePending = false;
    }
    // With nothing to lose, reasons 1, 3, 0, 13, 8, 9 and 5 post 1004 and reasons 10 and 11 post
    // 1001. Reasons not listed fall through to 1005.
    if (!discardChanges) {
      if ((closeReason == 1) || (closeReason == 3) || (closeReason == 0) || (closeReason == 13) || (closeReason == 8) || (closeReason == 9) || (closeReason == 5)) {
        this.uiHandler.sendEmptyMessage(1004);
        return;
      }
      if ((closeReason == 10) || (closeReason == 11)) {
        this.uiHandler.sendEmptyMessage(1001);
        return;
      }
      if (closeReason == 12) {
        if (isPageEmpty())
          this.uiHandler.sendEmptyMessage(1001);
        else
          this.uiHandler.sendEmptyMessage(1005);
      }
    }
    this.uiHandler.sendEmptyMessage(1005);
  }

  /**
   * Returns null only when the canvas has no pen settings. The temp path and the current pen are
   * handed to the save-as screen, and the intent is returned even if no activity could take it.
   */
  public final Intent saveAsNote() {
    ArrayList pageList = new ArrayList();
    pageList.add(this.currentTempPath);
    SpenSettingPenInfo info = this.surfaceView.getPenSettingInfo();
    Intent i = null;
    if (info == null) {
      return i;
    }
    i = new Intent("android.intent.action.SAVEASNOTE");
    i.putStringArrayListExtra("received_quickNote_path", pageList);
    i.putExtra("fromOtherApp_penName", info.name);
    i.putExtra("fromOtherApp_penSize", info.size);
    i.putExtra("fromOtherApp_penColor", info.color);
    i.putExtra("android.intent.action.EDITSAVEASNOTE", true);
    i.putExtra("amho", this.amhoData);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (this.isPrivateMode) {
        i.putExtra("isPrivateMode", true);
    } else {
        i.putExtra("isPrivateMode", false);
    }
    Log.d("SaveAsNote", "RECEIVED_QUICK_NOTE_PATHS : " + pageList);
    try {
      startActivity(i);
    } catch (ActivityNotFoundException exception) {
      exception.printStackTrace();
    }
    return i;
  }

  /**
   * Reason 12 writes the file only. Every other reason also updates the database and builds the
   * thumbnail on its own thread. Any failure triggers the low-storage check.
   */
  protected final void saveDocument(String path) {
    try {
      this.noteDoc.save(path);
      if (12 == this.closeReason) {
         return;
      }
      updateNoteDatabase();
      new Thread(this.thumbnailTask).start();
    } catch (Exception e) {
      checkStorageSpace();
      e.printStackTrace();
    }
  }


  /**
   * Does nothing when the saved file is missing. Opened memos update their row and new memos
   * insert one. For files that are not locked, the page and tag rows are rebuilt and a geotag task
   * runs on the thread pool.
   */
  protected final void updateNoteDatabase()
  {
    try {
     File f = new File(this.currentSavePath);
     if (f.exists()) {
       String note = this.noteDoc.getAppName();
       NoteMeta record = new NoteMeta();
       record.path = f.getAbsolutePath();
       record.size = f.lastModified();
       record.parentId = (f.getParent() + "/");
       record.encrypted = false;
       record.name = f.getName();
       record.modifiedTime = f.length();
       record.shared = false;
       record.deleted = this.noteDoc.hasTaggedPage();
       record.height = this.noteDoc.getPageCount();
       record.pageCount = this.noteDoc.getLastEditedPageIndex();
       record.version = 4;
       int count = DbManager.countRecords(this.context, NoteSqlBuilder.buildSimpleSelection(20, new String[]{"Quick Note"}));
       if (count == 0) {
         record.rotation = 0;
       } else {
         record.rotation = count;
       }
       record.note = note;
       if (this.noteDoc.getExtraDataStringArray("VoiceMemo") != null) {
         record.synced = true;
       }
       record.favorite = SpenNoteFile.isLocked(this.currentSavePath);
       // All bits set, which is the long value -1.
       record.createdTime = 0xffffffffffffffffL;

       if(this.fromQuickMemo) {
         DbManager.updateRecord(SNoteApp.getInstance(), record, record.path);
       } else {
         DbManager.insertNote(SNoteApp.getInstance(), record);
       }
       if (!record.favorite) {
         Context ctx = this.context;
         SpenNoteDoc doc = this.noteDoc;
         String savePath = this.currentSavePath;
         if (new File(savePath).exists()) {
           if (CommonUtils.screenWidth == 0) {
             CommonUtils.init(ctx);
           }
           TagDbManager.deleteTagNote(ctx, savePath);
           PageDbManager.deletePageNote(ctx, savePath);
           try {
             PageDbManager.insertPage(ctx, doc.getPage(0), savePath, 0);
             TagDbManager.insertTagNote(ctx, doc.getPage(0), savePath, 0);
             new GeoTagUpdateTask(ctx, savePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
           } catch (Exception e) {
             e.printStackTrace();
           }
         }
         SNoteApp.getInstance();
         Cursor cursor = PageDbManager.getPageNote(SNoteApp.getInstance(), this.currentSavePath);
         SpenPageDoc spdPage = this.noteDoc.getPage(0);
         try {
           // Replaces the first page's row: it inserts when no row exists, otherwise deletes and
           // inserts. The cursor is closed in finally either way.
           if ((cursor == null) || (cursor.getCount() == 0)) {
             PageDbManager.insertPage(SNoteApp.getInstance(), spdPage, this.currentSavePath, 0);
           } else {
             SNoteApp.getInstance();
             PageDbManager.deletePageNote(SNoteApp.getInstance(), this.currentSavePath);
             PageDbManager.insertPage(SNoteApp.getInstance(), spdPage, this.currentSavePath, 0);
           }
         } catch (Exception e) {
           e.printStackTrace();
         } finally {
           if ((cursor != null) && (!cursor.isClosed())) {
             cursor.close();
           }
           cursor = null;
         }
       }
     }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Clearing the manager makes the next start fetch it again before asking for updates.
   */
  public final void stopLocationUpdates() {
    if (this.locationManager != null) {
      this.locationManager.removeUpdates(this.locationListener);
      this.locationManager = null;
    }
  }

  /**
   * True only for a non-null page whose LOCATION_TAG_TYPE extra is 0.
   */
  private boolean isPageLocationTagEnabled(SpenPageDoc doc) {
    boolean isPageTagEnabled = false;
    int iLocationTagType = -1;
    if (doc != null) {
      iLocationTagType = doc.getExtraDataInt("LOCATION_TAG_TYPE");
    }
    if ((doc != null) && (iLocationTagType == 0)) {
      isPageTagEnabled = true;
    }
    return isPageTagEnabled;
  }

  /**
   * A null location is ignored, so the previous fix and its time stay in use.
   */
  public final void updateLocation(Location location) {
    if (location != null) {
      this.lastLocation = location;
      this.lastLocationTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * Push-attach is hidden in landscape, in private mode, in Knox mode, without a preferred
   * launcher, or on the lock screen. The checks run in that order and the first match decides.
   */
  private boolean shouldHidePushAttach() {
    boolean retVal = false;
    if (getApplicationContext().getResources().getConfiguration().orientation ==
                               Configuration.ORIENTATION_LANDSCAPE) {
      retVal = true;
    } else if (isPrivateMode) {
      retVal = true;
    } else if (CommonUtils.isKnoxMode(this.context)) {
      retVal = true;
    } else if (!CommonUtils.hasPreferredLauncher()) {
      retVal = true;
    } else if (keyguard.isKeyguardLocked()) {
      retVal = true;
    } else {
      retVal = false;
    }
    return retVal;
  }

  /**
   * Sizes and places the window for its current state. When minimized, it saves the full size and
   * shrinks to the minimize preset, shifted right by panelWidth. When full size, actionType picks
   * the layout: 100003 enforces a minimum width and start x, 100002 restores the saved size, and
   * anything else resets to the normal preset. 100001 also sets the opening position and starts
   * the opening animation.
   */
  void updateWindowLayout(int actionType){
    if (this.surfaceView == null) {
      return;
    }
    boolean orientation = false;
    if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      orientation = true;
    }
    WindowManager.LayoutParams params = getAttributes();
    int panelWidth = getResources().getInteger(R.integer.minimize_default_x);
    enableBg(true);
    if (this.minimized) {
      if ((this.linkableAppList != null) && (this.linkableAppList.getVisibility() == View.VISIBLE)) {
        this.linkableAppList.setVisibility(View.GONE);
        this.surfaceView.closeControl();
        this.recognizePending = false;
        this.linkPending = false;
      }
      enableBg(false);
      enableResizeHandler(false);
      setDimAmount(0.0F);
      this.bottomHandler.setVisibility(View.GONE);
      params.x += panelWidth;
      this.savedWidth = params.width;
      this.savedHeight = params.height;
      params.width = getResources().getInteger(R.integer.minimize_default_width);
      params.height = getResources().getInteger(R.integer.minimize_default_height);
      this.titleLayout.setVisibility(View.GONE);
      this.changeSizeMini.setVisibility(View.VISIBLE);
      this.surfaceView.setVisibility(View.GONE);
      this.resizeLayout.setVisibility(View.GONE);
      this.saveAsSnoteLayout.setVisibility(View.GONE);
      this.changeThemeLayout.setVisibility(View.GONE);
      this.moreOptionLayout.setVisibility(View.GONE);
      if (!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
        if (this.hasPhoneNumbers) {
          this.sendMessageBtn.setVisibility(View.GONE);
        }
      }
      if((CommonUtils.isChina()) && (CommonUtils.isKnoxMode(SNoteApp.getInstance()))) {
        this.webBtn.setVisibility(View.GONE);
      }
      this.layoutContainer.setBackground(null);
      if(this.colorSelectShown) {
        this.colorSelectArrow.setVisibility(View.GONE);
        this.colorSelectLayout.setVisibility(View.GONE);
      }
    } else {
      enableResizeHandler(true);
      this.bottomHandler.setVisibility(View.VISIBLE);
      if (resolutionType == 1) {
        setDimAmount(0.0F);
      } else {
        setDimAmount(0.2F);
      }
      if(colorSelectShown) {
        this.colorSelectArrow.setVisibility(View.VISIBLE);
        this.colorSelectLayout.setVisibility(View.VISIBLE);
      }
      if (actionType == 100003) {
        if (params.width < miniNormalWidth) {
          params.width = miniNormalWidth;
        }
        if (params.x < getResources().getInteger(R.integer.start_default_x)) {
          params.x = getResources().getInteger(R.integer.start_default_x);
        }
      } else if (actionType == 100002) {
        DisplayMetrics stats = getResources().getDisplayMetrics();

        // In landscape, x is moved back by panelWidth and kept on screen. With screenHeight 1920,
        // savedWidth 800 and x − panelWidth = 1300, the right edge would be at 2100, so x becomes
        // 1120.
        if (orientation) {
          params.x = ((params.x - panelWidth < 0) ?
                       0 : (params.x - panelWidth + this.savedWidth > screenHeight ?
                            screenHeight - this.savedWidth : (params.x - panelWidth)));
          if (params.y + this.savedHeight > screenWidth) {
              params.y = (screenWidth - this.savedHeight);
            if (params.y <= 0) {
              params.y = (int) getResources().getDisplayMetrics().density * 25;
            }
          }
          // If the window still does not fit below y, the saved height is cut to what is left of
          // the display.
          if (params.y + this.savedHeight > screenWidth) {
            this.savedHeight = (stats.heightPixels - params.y);
            params.y = (screenWidth - this.savedHeight);
          }
        } else {
            params.x = getResources().getInteger(R.integer.start_default_x);
            if (params.y + this.savedHeight > screenHeight) {
              params.y = (screenHeight - this.savedHeight);
            }
        }
        params.width = this.savedWidth;
        params.height = this.savedHeight;
        this.titleLayout.setVisibility(View.VISIBLE);
        this.changeSizeMini.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);
        this.resizeLayout.setVisibility(View.VISIBLE);
        this.saveAsSnoteLayout.setVisibility(View.VISIBLE);
        if (shouldHidePushAttach()) {
          this.pushAttachBtn.setVisibility(View.GONE);
          this.closeBtnSeparator.setVisibility(View.GONE);
        } else {
          this.pushAttachBtn.setVisibility(View.VISIBLE);
          this.closeBtnSeparator.setVisibility(View.VISIBLE);
        }
        if (!"JP".equals(SystemProperties.get("ro.csc.country_code"))) {
          if (this.hasPhoneNumbers) {
            this.sendMessageBtn.setVisibility(View.VISIBLE);
          }
        }
        if((CommonUtils.isChina()) && (CommonUtils.isKnoxMode(SNoteApp.getInstance()))) {
          this.webBtn.setVisibility(View.GONE);
        }
      } else {
        if (orientation) {
          params.width = miniNormalWidth;
          params.height = miniNormalHeightLand;
        } else {
          params.width = miniNormalWidth;
          params.height = miniNormalHeight;
        }
      }
      // The window never starts above the status bar height.
      if (params.y < statusBarHeight) {
          params.y = statusBarHeight;
      }
      this.layoutContainer.setBackgroundResource(themeBgIds[themeId]);
    }
    if (actionType == 100001) {
      // A remembered expanded size is reset to the normal preset, so the window always opens at
      // normal size.
      Rect rect = getAppManager().getLastPosition();
      if ((rect != null) && (((rect.width() == miniExpandWidth) && (rect.height() == miniExpandHeight)) ||
                              ((rect.width() == miniExpandWidthLand) && (rect.height() == miniExpandHeightLand)))) {
        getAppManager().setLastSize(miniNormalWidth, miniNormalHeight);
      }

      if (orientation) {
        params.x = getResources().getInteger(R.integer.start_default_x_land);
        params.y = getResources().getInteger(R.integer.start_default_y_land);
      } else {
        params.x = getResources().getInteger(R.integer.start_default_x);
        // In portrait, an opened memo takes its stored height, with the normal preset as a floor,
        // and its y depends on whether it was saved at the maximum normal size.
        if (this.fromQuickMemo) {
            params.height = this.noteDoc.getExtraDataInt("QuickMemoHeight");
            if (params.height < getResources().getInteger(R.integer.actionmemo_minimumsize_height)) {
                params.height = miniNormalHeight;
            }
            if (this.maxNormalSize) {
              params.y = (getResources().getInteger(R.integer.start_default_max_normal_y));
            } else {
              params.y = (getResources().getInteger(R.integer.start_default_y));
            }
        } else {
            params.y = (getResources().getInteger(R.integer.start_default_y));
        }
      }
      // The select guide appears on every opening until isChecked is set, and never on the lock
      // screen.
      if ((!this.keyguard.isKeyguardLocked()) && (!this.prefs.getBoolean("isChecked", false))) {
        this.selectViewGuide.setVisibility(View.VISIBLE);
        this.selectViewGuideArrow.setVisibility(View.VISIBLE);
      }
      startSizeAnimation(0.0F, 100.0F, 500, 100001);
    }
    setAttributes(params);
  }

  /**
   * Strips separators, then splits on commas and keeps the non-blank parts in order. "111,,222"
   * gives two numbers. With none, hasPhoneNumbers becomes false and null is returned; a null after
   * stripping returns null and leaves the flag unchanged.
   */
  private String[] parsePhoneNumbers(String str) {
    Object tmpArray = new ArrayList();
    String phnStr = PhoneNumberUtils.stripSeparators(str);
    if (phnStr != null) {
      int count = 0;
      int i = 0;
      do {
        i = phnStr.indexOf(',');
        if (i != -1) {
          String newPhnStr = phnStr.substring(0, i);
          phnStr = phnStr.substring(i + 1);
          if (!isEmpty(newPhnStr)) {
            ((ArrayList)tmpArray).add(newPhnStr);
            count++;
          }
        } else {
          if (!isEmpty(phnStr)) {
            ((ArrayList)tmpArray).add(phnStr);
            count++;
          }
          break;
        }
      } while (i != -1);
      if (count <= 0) {
        this.hasPhoneNumbers = false;
        tmpArray = null;
        return null;
      }
      this.phoneArray = new String[count];
      for (int i2 = 0; i2 < count; i2++) {
        this.phoneArray[i2] = ((String)((ArrayList)tmpArray).get(i2));
      }
      this.hasPhoneNumbers = true;
      return this.phoneArray;
    }
    return null;
  }



  /**
   * A missing page counts as empty.
   */
  final boolean isPageEmpty() {
    return (this.pageDoc == null) || (this.pageDoc.getObjectCount(true) == 0) ;
  }

  // True when the opened memo is gone, empty, edited or resized
  boolean hasChanges() {
    boolean changed = false;
    if ((this.pageDoc != null) && (this.fromQuickMemo)) {
      // If the file has been deleted, fromQuickMemo is switched off, so later close and save logic
      // treats the memo as new.
      File localFile = new File(this.actionMemoPath);
      Log.e("QuickSNote", this.actionMemoPath + " exist=" + localFile.exists());
      boolean exists;
      if (localFile.exists()) {
        exists = true;
      } else {
        this.fromQuickMemo = false;
        exists = false;
      }
      if (exists && (this.pageDoc.getObjectCount(true) != 0)) {
        WindowManager.LayoutParams localLayoutParams = getAttributes();
        // A window height different from the stored QuickMemoHeight also counts as a change. While
        // minimized, the saved full height is compared instead.
        if ((this.pageDoc.isChanged()) ||
          ((!this.minimized) && (localLayoutParams.height != this.noteDoc.getExtraDataInt("QuickMemoHeight"))) ||
          ((this.minimized) && (this.savedHeight != this.noteDoc.getExtraDataInt("QuickMemoHeight")))) {
          changed = true;
        }
      } else {
        changed = true;
      }
    }
    return changed;
  }

  /**
   * False whenever no save check is pending. With a check pending, an empty page counts as
   * unsaved; otherwise the page's own changed flag decides.
   */
  final boolean hasUnsavedChanges() {
    boolean discardChanges = false;
    if (this.pageDoc != null) {
      if (!this.needsSaveCheck) {
        discardChanges = false;
      } else if (this.pageDoc.getObjectCount(true) == 0) {
        discardChanges = true;
      } else {
        WindowManager.LayoutParams localLayoutParams = getAttributes();
        discardChanges = this.pageDoc.isChanged();
      }
    }
    return discardChanges;
  }

  /**
   * Each installed-package check returns false only on NameNotFoundException.
   */
  static boolean isGoogleMapsInstalled(Context paramContext) {
    boolean googleMap =false;
    try {
      paramContext.getPackageManager().getPackageInfo("com.google.android.apps.maps",0);
      googleMap = true;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      googleMap = false;
    }
    return googleMap;
  }

  static boolean isBaiduMapInstalled(Context paramContext)
  {
    boolean chinaBaiduMap = false;
    try {
      paramContext.getPackageManager().getPackageInfo("com.baidu.BaiduMap.samsung",0);
      chinaBaiduMap = true;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      chinaBaiduMap = false;
    }
    return chinaBaiduMap;
  }



  /**
   * True when any activity handles a geo query intent, whichever app provides it.
   */
  static boolean hasMapHandler(Context paramContext) {
    Object mapAppIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q="));
    boolean mapAutoZoom = false;
    if (((Intent)mapAppIntent).resolveActivity(paramContext.getPackageManager()) != null)
      mapAutoZoom = true;
    return mapAutoZoom;
  }

  static boolean hasTelephony(Context context) {
    boolean flag;
    if (context.getPackageManager().hasSystemFeature("android.hardware.telephony"))
      flag = true;
    else
      flag = false;
    return flag;
  }

  static boolean isPackageInstalled(Context context, String paramString) {
    boolean enabledOnStart;
    try {
        context.getPackageManager().getPackageInfo(paramString,0);
        enabledOnStart = true;
      } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        enabledOnStart = false;
    }
    return enabledOnStart;
  }


  static boolean isMmsInstalled(Context context)
  {
    boolean enabledOnStart;
    try {
      context.getPackageManager().getPackageInfo("com.android.mms",0);
      enabledOnStart = true;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      enabledOnStart = false;
    }
    return enabledOnStart;
  }

  /**
   * Opens the system disabled-app popup for the package named. A null context does nothing.
   */
  static void showDisabledAppPopup(Context paramContext, String paramString) {
    if (paramContext != null) {
      Intent localIntent = new Intent();
      localIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
      localIntent.putExtra("app_package_name", paramString);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      paramContext.startActivity(localIntent);
    }
  }

  /**
   * Null or whitespace-only text counts as empty.
   */
  private static boolean isEmpty(String paramString)
  {
    boolean retVal = false;
    if ((paramString == null) || (paramString.trim().length() == 0)) {
      retVal = true;
    } else {
      retVal = false;
    }
    return retVal;
  }

  /**
   * In a call when slot 0 or slot 1 reports state 1 or 2. The call also replaces telephonyManager
   * with a fresh service lookup.
   */
  private boolean isInCall() {
    boolean onCallActive = false;
    this.telephonyManager = ((TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
    if (this.telephonyManager != null) {
      if (((MultiSimManager.getCallState(0) == 1) || (MultiSimManager.getCallState(0) == 2)))
        onCallActive = true;
      if (MultiSimManager.getCallState(1) == 1)
        onCallActive = true;
      if (MultiSimManager.getCallState(1) == 2)
        onCallActive = true;
    }
    return onCallActive;
  }

  /**
   * On the lock screen with the select tool active, the tool actions are reset and any open link
   * list is closed before the window is shown again.
   */
  public final void restoreWindow()
  {
    if ((this.keyguard.isKeyguardLocked()) && (this.selectBtn.isSelected())) {
      this.surfaceView.setToolTypeAction( 1, 2 );
      this.surfaceView.setToolTypeAction( 2, 2 );
      this.surfaceView.setToolTypeAction( 3, 2 );
      selectPenButton(this.selectBtn);
      if (this.linkableAppList.getVisibility() == View.VISIBLE) {
        this.linkableAppList.setVisibility(View.GONE);
        this.surfaceView.closeControl();
        this.recognizePending = false;
        this.linkPending = false;
      }
    }
    show();
    this.pendingHide = false;
  }

  private void checkStorageSpace(){
    SNoteApp.getInstance();
    if (!hasEnoughStorage()) {
      Toast.makeText(new ContextThemeWrapper(this.context, android.R.style.Theme_DeviceDefault_Light),
          context.getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Needs more than 100 whole MiB free on the data partition. For example, 25,000 free blocks of
   * 4096 bytes come to 97 MiB after integer division, so the result is false.
   */
  public static boolean hasEnoughStorage() {
    boolean enoughSpace = false;
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long blockSize = stat.getBlockSizeLong();
    long totalBlocks = stat.getAvailableBlocksLong();
    enoughSpace = (totalBlocks * blockSize / 0x100000L) > 100L;
    return enoughSpace;
  }

  /**
   * Stops this same service through an explicit component name.
   */
  final void stopActionMemoService() {
    Log.d("QuickSNote", "stopActionMemoService");
    stopService(new Intent("com.samsung.action.MINI_MODE_SERVICE").setComponent(new ComponentName("com.samsung.android.snote", "com.samsung.android.snote.control.ui.quickmemo.service.QuickMemo_Service")));
  }




  /**
   * Moves focus between the more-options button and its menu entries using the key codes given.
   * Enter on the guide checkbox toggles it and stores isChecked, which updateWindowLayout reads.
   * It always returns false, so every key still gets default handling.
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
	boolean voiceKeyAccessibility = false;
    switch (view.getId()) {
    case R.id.quicknote_more_options:
      if ((this.moreOptionLayout.getVisibility() == View.VISIBLE)
          && (keyCode == 0)) {

        this.minimizeQnote.requestFocus();
      } else if ((keyCode != KeyEvent.KEYCODE_ENTER) ||
          (this.moreOptionLayout.getVisibility() == View.VISIBLE)) {

      } else {
        this.moreOptionsBtn.setNextFocusDownId(this.minimizeQnote.getId());
        this.minimizeQnote.setNextFocusUpId(this.moreOptionsBtn.getId());
        this.actionMemoList.setNextFocusDownId(this.saveAsSnoteBtn.getId());
        this.saveAsSnoteBtn.setNextFocusUpId(this.actionMemoList.getId());
      }
      break;
    case R.id.minimize_qnote:
      if (keyCode == 1) {
        this.moreOptionsBtn.requestFocus();
      }
      break;
    case R.id.save_as_snote_btn:
      if ((keyCode == 1)
          && (this.moreOptionLayout.getVisibility() == View.VISIBLE)) {
        this.actionMemoList.requestFocus();
      }
      break;
    case R.id.action_memo_list:
      if (keyCode == 0) {
        this.saveAsSnoteBtn.requestFocus();
      }
      break;
    case R.id.guide_checkbox:
      if (keyCode == KeyEvent.KEYCODE_ENTER
          && event.getAction() == KeyEvent.ACTION_DOWN) {
        SharedPreferences.Editor localEditor = this.prefs.edit();
        if (!this.guideCheckbox.isChecked()) {
          this.guideCheckbox.setChecked(true);
          localEditor.putBoolean("isChecked", true);
        } else {
          this.guideCheckbox.setChecked(false);
          localEditor.putBoolean("isChecked", false);
        }
        localEditor.commit();
      }
    }
    return voiceKeyAccessibility;
  }

  private void setProcessForeground(boolean enable) {
    // Calls the activity manager only when the state changes, and foregroundFlag is updated only
    // after the call succeeds, so a failed call is tried again next time.
    if (this.foregroundFlag != enable)
      try {
        // setProcessForeground is on the maker's devices only; elsewhere the call is skipped.
        IActivityManager.class.getMethod("setProcessForeground", IBinder.class, int.class, boolean.class)
            .invoke(this.activityManager, this.windowToken, android.os.Process.myPid(), enable);
        this.foregroundFlag = enable;
      } catch (ReflectiveOperationException exception) {
        exception.printStackTrace();
      }
  }
}
