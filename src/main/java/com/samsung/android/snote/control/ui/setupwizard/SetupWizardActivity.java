/*
 * Runs a first-run setup wizard with these steps: a welcome page, then cover choice, template
 * choice, account sync and an optional note download, and a closing animation that saves the
 * choices. The current step is kept in currentStep. Clicks, keys, touches and back presses all
 * branch on it. Page changes go through animateNext or animatePrevious, which set the shared
 * transitioning flag; while that flag is true, onClick and canExit ignore navigation until
 * resetTransitioning clears it. Startup is driven by messages on a MainHandler: onCreate queues
 * message 100, and onStepMessage handles it by inflating the stubs, binding views and adding the
 * cover fragment. The static helpers take the activity as an argument and work directly on its
 * package-visible fields.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.DVFSHelper;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import com.sec.android.easing.SineInOut60;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;
import com.samsung.android.snote.control.core.sync.snbdownload.loader.ListLoader;
import com.samsung.android.snote.control.core.sync.snbdownload.util.NetworkUtils;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.PluginRegistry;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.library.usage.UsageLogger;
import com.samsung.android.snote.model.provider.SyncType;

import java.io.File;
import java.util.ArrayList;

public class SetupWizardActivity extends android.support.v4.app.FragmentActivity
  implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener
{
  /**
   * Sizes selectedCoverIndices each time initSetupWizardView runs, so at most 30 selected cover
   * indices can be recorded; the copy loop in the cover step writes one slot per selected item.
   */
  private static int coverItemCount = 30;
  /**
   * These four tags key the fragments in showFragment: coverTag, templateTag and accountTag each
   * pick their own container, and any other tag, downloadTag included, lands in the download
   * container.
   */
  protected static String coverTag = "cover";
  protected static String templateTag = "template";
  protected static String accountTag = "account";
  protected static String downloadTag = "download";
  private static String pcDownloadUrl = "http://www.notes.example/";
  /**
   * Static and shared by every instance; onActivityResult posts access-token messages here,
   * putting the activity context in obj.
   */
  public static Handler handler = new SetupMessageHandler();
  private Intent startIntent;
  /**
   * Filled by finishSetup only when the launching intent's startAct extra is exactly
   * MainHomeActivity. saveSetupSettings stores dataPath as the file path and storagePath as the
   * file name, so both keep their default null on other launches.
   */
  String dataPath;
  String storagePath;
  /**
   * The cover step fills this with the index of each selected cover in grid order, starting at
   * slot 0; updateSaveImages reads slot 0, and saveSetupSettings passes the array together with
   * the selected count.
   */
  int[] selectedCoverIndices;
  ScrollView templateScrollView;
  private ImageView backgroundImage;
  /**
   * Set by animateNext, animatePrevious, finishSetup and the template step before its move;
   * onClick and canExit skip page navigation while it is true.
   */
  boolean transitioning = false;
  SetupWizardCoverFragment coverController;
  TemplateSelectorFragment templateSelector;
  /**
   * Supplies syncManager, syncType and selectedAccount; selectedAccount decides the start button
   * state and is the value finishSetup hands to processSyncAccount.
   */
  SetupWizardAccountFragment setupState;
  ImportFragment accountDownloader;
  private AccessibilityManager accessibilityManager;
  private FrameLayout saveLayout;
  ImageView saveBottomImage;
  ImageView saveBottomShadowImage;
  ImageView saveCoverImage;
  ImageView savePageImage;
  private ImageView saveTemplateImage;
  private ImageView snoteIcon;
  private TextView saveTemplateText;
  private TextView welcomeTitleText;
  private TextView welcomeText;
  private TextView welcomeSubText;
  private LinearLayout backgroundLayout;
  private LinearLayout coverFragmentLayout;
  private LinearLayout templateFragmentLayout;
  private LinearLayout accountFragmentLayout;
  LinearLayout downloadFragmentLayout;
  LinearLayout selectTemplateLayout;
  LinearLayout saveTemplateLayout;
  private LinearLayout templateScrollLayout;
  LinearLayout indicatorLayout;
  LinearLayout accountSyncLayout;
  private LinearLayout accountSyncSelectLayout;
  private LinearLayout welcomeSubLayout;
  RelativeLayout welcomeLayout;
  /**
   * gpuFrequencies stays null when the helper reports no GPU frequencies; a boost is requested in
   * the two animate methods only when it is non-null.
   */
  private DVFSHelper dvfsHelper;
  private int[] gpuFrequencies;
  private LinearLayout syncDescriptionLayout;
  private View welcomeSubView;
  private FrameLayout itemTitleLayout;
  private FrameLayout nextButtonLayout;
  LinearLayout buttonLayout;
  LinearLayout accountDownloadLayout;
  TextView accountDownloadText;
  Button nextButton;
  Button startButton;
  Context context;
  private android.support.v4.app.FragmentActivity activity;
  final String TAG = SetupWizardActivity.class.getSimpleName();
  /**
   * Pixel values read in the step-page branch of initSetupWizardView; finishSetup later overwrites
   * the two template rotation fields according to the chosen template group and type.
   */
  private int coverTranslateStart;
  private int coverTranslateEnd;
  private int pageTranslateEnd;
  int indicatorTranslateStart;
  int indicatorTranslateEnd;
  private int templateRotationStart;
  private int templateRotationEnd;
  private int templateTranslateX;
  private int templateTranslateY;
  private float templateScaleWidth;
  private float templateScaleHeight;
  /**
   * Created in onCreate; if onDestroy has cleared it, sendStepMessage creates a new one on the
   * main looper.
   */
  private MainHandler mainHandler;
  float welcomeScaleX;
  float welcomeScaleY;
  /**
   * Stays true until message 100 is first handled in onStepMessage, so the welcome and step views
   * are built only once; onResume keeps posting message 102 while it is true.
   */
  private boolean firstStart = true;
  private final int welcomeDelay = 100;
  private final int defaultStep = 1;
  /**
   * The step that onClick, canExit, dispatchKeyEvent, onTouch and onActivityResult branch on.
   * onCreate starts it at swWelcome, and onClick moves it to swCover and then to swTemplate.
   */
  SetupStep currentStep;
  /**
   * Cleared by finishSetup when the account-sync step finishes with a sync type other than none.
   */
  boolean syncChanged = false;
  SetupWizardPrefs setupSettings;
  ResourceInitManager syncCallback = null;
  private Toast toast = null;
  private final Interpolator decelerateInterpolator = new DecelerateInterpolator();
  ImageButton coverBackButton;
  TextView selectCoverTitle;
  /**
   * All three listeners are built at field initialization and get this activity; onDestroy drops
   * the first two, and onStepMessage gives stepListener to the cover fragment.
   */
  SyncAccountListener swHandler = new SyncAccountListener(this);
  DownloadListener downloadHandler = new DownloadListener(this);
  final ImportCallbacks stepListener = new CoverStepListener(this);

  /**
   * Writes every wizard choice in one editor session, so openEditor must come before the setters
   * and commit after them. The template path is the directory joined to the name with no separator
   * added; for example "/t/" and "a.png" give "/t/a.png". That path is logged as usage before it
   * is stored.
   */
  static void saveSetupSettings(SetupWizardActivity activity)
  {
    String templatePath = activity.templateSelector.getTemplateItemInfo().directory + activity.templateSelector.getTemplateItemInfo().name;
    UsageLogger.insertLog(activity.context, templatePath, true);
    UsageLogger.insertLog(activity.context, "SS00");
    activity.setupSettings.openEditor();
    activity.setupSettings.setEnabled(true);
    activity.setupSettings.setTemplateType(activity.templateSelector.getTemplateItemInfo().type);
    activity.setupSettings.setTemplate(templatePath);
    // The selected count goes out twice: once on its own and once with the cover index array,
    // where it tells how many leading slots hold real indices.
    activity.setupSettings.setSelectedNum(activity.coverController.getSelectedItemNum());
    activity.setupSettings.setFilePath(activity.dataPath);
    activity.setupSettings.setFileName(activity.storagePath);
    activity.setupSettings.setCovers(activity.selectedCoverIndices, activity.coverController.getSelectedItemNum());
    activity.setupSettings.commit();
    // The download mode mirrors the note_snb_download flag in the private note_activity_preference
    // file: true gives 1, while false or a missing key gives 0.
    if (activity.context.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE).getBoolean("note_snb_download", false))
      SNoteApp.setSnbDownloadMode(1);
    else
      SNoteApp.setSnbDownloadMode(0);
  }

  /**
   * Leaves both buttons unfocusable and the next button disabled, binds this activity again as the
   * next button's click and key listener, and sets the start button's accessibility label back to
   * the Next text.
   */
  static void resetNextButtonState(SetupWizardActivity activity)
  {
    activity.startButton.setFocusable(false);
    activity.nextButton.setFocusable(false);
    activity.nextButton.setEnabled(false);
    activity.nextButton.setOnClickListener(activity);
    activity.nextButton.setOnKeyListener(activity);
    activity.startButton.setContentDescription(activity.getResources().getString(R.string.string_next));
  }

  /**
   * Opens the download step. With no network it only shows a toast and changes nothing else.
   * Otherwise the note list is fetched once per ImportFragment, because a non-null listLoader is
   * reused. The buttons are then enabled, the account choice is recorded, and the page slides from
   * account sync to download.
   */
  static void showAccountDownload(SetupWizardActivity activity)
  {
    if (!NetworkUtils.isNetworkConnected(activity.context))
    {
      Toast.makeText(activity.context, activity.getText(R.string.string_no_network_connection), Toast.LENGTH_SHORT).show();
    }
    else
    {
      if (activity.accountDownloader.listLoader == null)
      {
        ImportFragment downloader = activity.accountDownloader;
        // The second check uses the fragment's own context; if it fails, import is also disabled
        // through the fragment callbacks as well as showing the toast.
        if (!NetworkUtils.isNetworkConnected(downloader.context))
        {
          Toast.makeText(downloader.context, downloader.getText(R.string.string_no_network_connection), Toast.LENGTH_SHORT).show();
          downloader.callbacks.setImportEnabled(false);
        }
        else
        {
          // Any earlier progress dialog is dismissed before a new one replaces it, so this path
          // leaves at most one of its dialogs open; cancelling the dialog goes to
          // DownloadCancelListener.
          if (downloader.progressDialog != null)
            downloader.progressDialog.dismiss();
          downloader.progressDialog = new ProgressDialog(downloader.context);
          downloader.progressDialog.setMessage(downloader.getText(R.string.string_connecting_dot_dot_dot));
          downloader.progressDialog.setIndeterminate(false);
          downloader.progressDialog.setCanceledOnTouchOutside(false);
          downloader.progressDialog.setCancelable(true);
          downloader.progressDialog.setOnCancelListener(new DownloadCancelListener(downloader));
          downloader.progressDialog.show();
          // The fragment becomes the loader's listener before start, so results from the loader
          // reach the fragment.
          downloader.listLoader = new ListLoader(downloader.context);
          downloader.listLoader.listener = downloader;
          downloader.listLoader.start();
        }
      }
      // Sets selectedAccount to 1 and checks the first account option, the same state that
      // enableNextButtons sets.
      activity.setupState.selectedAccount = 1;
      // Buttons are re-enabled and brought back to full opacity only when start was disabled; 0.4
      // alpha is the disabled look used throughout this class.
      if (!activity.startButton.isEnabled())
      {
        activity.startButton.setEnabled(true);
        activity.nextButton.setEnabled(true);
        activity.startButton.setAlpha(1.0F);
      }
      activity.setupState.setAccountChecked(true, false, false);
      ImportFragment checkedDownloader = activity.accountDownloader;
      // The select-all box is set from isAllSelected, so it agrees with the item checks already in
      // place when the page appears.
      boolean syncChecked = activity.accountDownloader.isAllSelected();
      checkedDownloader.selectAllCheckBox.setChecked(syncChecked);
      activity.animateNext(activity.accountSyncLayout, activity.downloadFragmentLayout, new CoverNextListener(activity));
      // The back button is looked up again and given a new CoverBackListener each time this method
      // runs, after the slide has started.
      activity.coverBackButton = ((ImageButton)activity.findViewById(R.id.select_cover_back_button));
      activity.coverBackButton.setOnClickListener(new CoverBackListener(activity));
    }
  }

  // Clears the transition flag; the result is always false.
  static boolean resetTransitioning(SetupWizardActivity activity, boolean value)
  {
    activity.transitioning = false;
    return false;
  }

  /**
   * Deletes a leftover APK file from the app's files directory and removes six bookkeeping keys
   * from the default shared preferences. A failed delete is only logged. apply writes the removals
   * asynchronously, so this method does not wait for the disk.
   */
  static void cleanUpInstallationResidue(SetupWizardActivity activity)
  {
    Logger.debug(activity.TAG, "cleanUpInstallationResidue()");
    File apkFile = new File(activity.context.getFilesDir().getAbsolutePath(), "SNote.apk");
    if ((apkFile.exists()) && (!apkFile.delete()))
      Logger.debug(activity.TAG, "Fail to delete");
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.context).edit();
    editor.remove("APK_SIZE");
    editor.remove("VERSION_CODE");
    editor.remove("DOWNLOAD_RATIO");
    editor.remove("IS_USER_INFO_DIALOG_SHOW");
    editor.remove("IS_DATA_USING_DIALOG_SHOW");
    editor.remove("IS_ROAMING_USING_DIALOG_SHOW");
    editor.apply();
  }

  /**
   * Only sets up state and queues work. Views are bound later, when message 100 arrives 1500 ms
   * afterwards via sendStepMessage, which takes its delayed branch for these arguments.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Logger.debug(this.TAG, "onCreate");
    setContentView(R.layout.setup_wizard_video);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    // The flags are ORed into the window's current attributes, keeping the flags it already has,
    // and then written back.
    attributes.flags |= 0x400;
    DeviceExtras.addFlags(attributes, "samsungFlags", 2);
    getWindow().setAttributes(attributes);
    this.context = this;
    this.activity = this;
    this.mainHandler = new MainHandler(this);
    this.setupSettings = new SetupWizardPrefs(this.context);
    this.startIntent = getIntent();
    // Welcome scale factors depend on orientation at creation; if the orientation is neither
    // portrait nor landscape, both stay at 0.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      this.welcomeScaleX = 1.42F;
      this.welcomeScaleY = 1.45F;
    }
    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      this.welcomeScaleX = 1.0F;
      this.welcomeScaleY = 1.0F;
    }
    // Region-specific initialization of CommonUtils runs only when isChina reports true.
    if (CommonUtils.isChina())
      CommonUtils.init(this.activity);
    this.currentStep = SetupStep.swWelcome;
    sendStepMessage(100, -1, 1500L, true);
    // The GPU option uses the second supported frequency, so a non-null list must hold at least
    // two entries.
    this.dvfsHelper = new DVFSHelper(getApplicationContext(), 16);
    this.gpuFrequencies = this.dvfsHelper.getSupportedGPUFrequency();
    if (this.gpuFrequencies != null)
      this.dvfsHelper.addExtraOption("GPU", this.gpuFrequencies[1]);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    // On the welcome page, D-pad right and down move focus to the next-button frame. The event is
    // still passed to the superclass, so the key also does its usual work.
    if ((this.currentStep == SetupStep.swWelcome) && ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) || (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)))
      this.nextButtonLayout.requestFocus();
    return super.dispatchKeyEvent(keyEvent);
  }

  /**
   * Adds the fragment to the container picked by its tag, after first removing any fragment with
   * that tag in the same transaction, so a second call for a tag replaces the fragment instead of
   * stacking another. commit only schedules the transaction, so the fragment is not attached yet
   * when this returns.
   */
  final void showFragment(Fragment fragment, String tag)
  {
    android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
    android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (fragmentManager.findFragmentByTag(tag) != null)
      transaction.remove(fragmentManager.findFragmentByTag(tag));
    if (tag.equals(coverTag))
      transaction.add(R.id.cover_fragment_layout, fragment, tag);
    else if (tag.equals(templateTag))
      transaction.add(R.id.template_fragment_layout, fragment, tag);
    else if (tag.equals(accountTag))
      transaction.add(R.id.account_fragment_layout, fragment, tag);
    else
      transaction.add(R.id.download_fragment_layout, fragment, tag);
    transaction.commit();
  }

  /**
   * Only the welcome page is laid out again: its sub-text height and its title and icon top
   * margins are read again from dimension resources so the new configuration's values take effect.
   * No other page is changed here.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    if (this.currentStep == SetupStep.swWelcome)
    {
      this.welcomeSubLayout.getLayoutParams().height = ((int)this.context.getResources().getDimension(R.dimen.setupwizard_welcome_sub_txt_k_height));
      RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)this.welcomeTitleText.getLayoutParams();
      titleLayoutParams.topMargin = ((int)this.context.getResources().getDimension(R.dimen.setupwizard_snote_text_margin_top));
      this.welcomeTitleText.setLayoutParams(titleLayoutParams);
      RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)this.snoteIcon.getLayoutParams();
      iconLayoutParams.topMargin = ((int)this.context.getResources().getDimension(R.dimen.setupwizard_snote_icon_margin_top));
      this.snoteIcon.setLayoutParams(iconLayoutParams);
    }
  }

  /**
   * Called twice on the first message 100: first with true for the welcome views, then with false
   * for the step pages after the second stub is inflated. Each call allocates a new
   * selectedCoverIndices array. The false branch also caches the pixel sizes used by the save
   * animation.
   */
  private void initSetupWizardView(boolean welcome)
  {
    Logger.debug(this.TAG, "initSetupWizardView");
    this.selectedCoverIndices = new int[coverItemCount];
    if (welcome)
    {
      this.welcomeLayout = ((RelativeLayout)findViewById(R.id.layout_setupwizard_welcome));
      this.welcomeLayout.setBackgroundResource(R.drawable.snote_welcomepage);
      this.snoteIcon = ((ImageView)findViewById(R.id.iv_sw_snote_icon));
      this.welcomeTitleText = ((TextView)findViewById(R.id.tv_sw_s_note));
      this.welcomeSubLayout = ((LinearLayout)findViewById(R.id.layout_setupwizard_welcome_sub));
      this.welcomeSubView = findViewById(R.id.view_sw_welcome_sub);
      this.welcomeText = ((TextView)findViewById(R.id.tv_sw_welcome));
      this.welcomeSubText = ((TextView)findViewById(R.id.tv_sw_welcome_sub));
    }
    else
    {
      this.buttonLayout = ((LinearLayout)findViewById(R.id.flayout_sw_btn));
      this.startButton = ((Button)findViewById(R.id.btn_sw_welcome));
      this.nextButtonLayout = ((FrameLayout)findViewById(R.id.flayout_next_btn));
      this.itemTitleLayout = ((FrameLayout)findViewById(R.id.flayout_item_title));
      this.nextButton = ((Button)findViewById(R.id.view_sw_next));
      // 0.4 alpha is the inactive look of the start button; the button is enabled and given full
      // opacity later in onStepMessage.
      this.startButton.setAlpha(0.4F);
      this.nextButton.setOnClickListener(this);
      this.nextButton.setOnKeyListener(this);
      this.nextButton.setOnTouchListener(this);
      this.nextButton.setContentDescription(getResources().getString(R.string.string_next));
      // The download row listens for clicks here; onClick acts on it only in the download step.
      // Its text starts disabled.
      this.accountDownloadLayout = ((LinearLayout)findViewById(R.id.layout_samsung_account_list_download));
      this.accountDownloadLayout.setOnClickListener(this);
      this.accountDownloadText = ((TextView)findViewById(R.id.textview_samsung_account_list_download));
      this.accountDownloadText.setEnabled(false);
      this.backgroundLayout = ((LinearLayout)findViewById(R.id.layout_sw_bg));
      this.backgroundImage = ((ImageView)findViewById(R.id.setupwizard_bg_img));
      this.coverFragmentLayout = ((LinearLayout)findViewById(R.id.cover_fragment_layout));
      this.templateFragmentLayout = ((LinearLayout)findViewById(R.id.template_fragment_layout));
      this.accountFragmentLayout = ((LinearLayout)findViewById(R.id.account_fragment_layout));
      this.downloadFragmentLayout = ((LinearLayout)findViewById(R.id.download_fragment_layout));
      this.selectCoverTitle = ((TextView)findViewById(R.id.select_cover_title));
      this.selectTemplateLayout = ((LinearLayout)findViewById(R.id.layout_select_template));
      this.templateScrollLayout = ((LinearLayout)findViewById(R.id.template_scrollview_layout));
      this.templateScrollView = ((ScrollView)findViewById(R.id.sw_select_template_scrollview));
      this.templateScrollView.setSmoothScrollingEnabled(true);
      this.accountSyncLayout = ((LinearLayout)findViewById(R.id.layout_account_sync));
      this.accountSyncSelectLayout = ((LinearLayout)findViewById(R.id.layout_account_sync_select));
      this.syncDescriptionLayout = ((LinearLayout)findViewById(R.id.setupwizard_sync_setting_description));
      // The Chinese models and region offer only the Samsung account for sync.
      if ((!CommonUtils.isSpecialModel()) && (!CommonUtils.isChina()))
      {
        // Japan gets its own sync text; other regions outside the special cases keep the text set
        // in the layout.
        if (CommonUtils.isJapan())
          ((TextView)findViewById(R.id.select_account_sync_txt)).setText(R.string.string_you_can_sync_your_notes_to_access_s_note_from_other_phone_tablet_or_pc_with_either_your_samsung_account_or_evernote_jpn);
      }
      else
      {
        ((TextView)findViewById(R.id.select_account_sync_txt)).setText(R.string.string_you_can_sync_your_notes_to_access_s_note_from_other_phone_tablet_or_pc_with_your_samsung_account);
      }
      ((TextView)findViewById(R.id.select_account_sync_pc_download_info_txt)).setText(getResources().getString(R.string.string_to_download_the_S_Note_application_for_PC, pcDownloadUrl));
      this.saveLayout = ((FrameLayout)findViewById(R.id.flayout_save_sw));
      this.saveBottomImage = ((ImageView)findViewById(R.id.iv_save_bottom));
      this.saveBottomShadowImage = ((ImageView)findViewById(R.id.iv_save_bottom_shadow));
      this.saveCoverImage = ((ImageView)findViewById(R.id.iv_save_cover));
      this.savePageImage = ((ImageView)findViewById(R.id.iv_save_page));
      this.saveTemplateImage = ((ImageView)findViewById(R.id.iv_save_template));
      this.saveTemplateLayout = ((LinearLayout)findViewById(R.id.layout_save_template));
      this.saveTemplateText = ((TextView)findViewById(R.id.tv_save_template));
      this.indicatorLayout = ((LinearLayout)findViewById(R.id.layout_viewpager_indi));
      // getDimensionPixelSize rounds to at least one pixel for a non-zero size, while
      // getDimensionPixelOffset truncates; the cover end and template destinations use truncation.
      this.coverTranslateStart = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_translate_x_start);
      this.coverTranslateEnd = this.context.getResources().getDimensionPixelOffset(R.dimen.setupwizard_cover_translate_x_end);
      this.pageTranslateEnd = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_page_translate_x_end);
      this.indicatorTranslateStart = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_start);
      this.indicatorTranslateEnd = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_indicator_translate_y_end);
      this.templateRotationStart = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_x_start);
      this.templateRotationEnd = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_template_rotation_y_end);
      this.templateTranslateX = this.context.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_x);
      this.templateTranslateY = this.context.getResources().getDimensionPixelOffset(R.dimen.setupwizard_template_translate_destination_y);
      this.templateScaleWidth = this.context.getResources().getDimension(R.dimen.setupwizard_template_scale_width);
      this.templateScaleHeight = this.context.getResources().getDimension(R.dimen.setupwizard_template_scale_height);
      // In right-to-left layouts the previous-arrow drawable is put on the start side of the start
      // button.
      if (CommonUtils.isRtlLayout(this.context))
      {
        Drawable previousDrawable = this.context.getResources().getDrawable(R.drawable.setup_wizard_previous_btn_selector);
        this.startButton.setCompoundDrawablesWithIntrinsicBounds(previousDrawable, null, null, null);
      }
    }
  }

  /**
   * Releases references held by the activity. A later sendStepMessage call would build a new
   * handler, because it checks mainHandler for null.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    Logger.debug(this.TAG, "onDestroy");
    if (this.mainHandler != null)
      this.mainHandler = null;
    this.setupSettings = null;
    this.swHandler = null;
    this.downloadHandler = null;
    System.gc();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // If settings were already saved and the wizard was started from one of the three listed entry
    // points, coming back to it skips the wizard.
    if ((this.setupSettings.isEnabled()) && (("MainHomeActivity".equals(this.startIntent.getStringExtra("startAct"))) || ("FromOtherAppMainHomeActivity".equals(this.startIntent.getStringExtra("startAct"))) || ("FromOtherAppShortcutActivity".equals(this.startIntent.getStringExtra("startAct")))))
    {
      Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
      // The home activity is started only when some activity resolves the action. This activity
      // finishes in every case and uses the custom transition.
      if (intent.resolveActivity(getPackageManager()) != null)
      {
        try
        {
          startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
          e.printStackTrace();
        }
      }
      finish();
      overridePendingTransition(R.anim.setupwizard_main_transition_enter_ani, R.anim.setupwizard_main_transition_exit_ani);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Logger.debug(this.TAG, "onResume");
    // While firstStart is true, message 102 is posted at once with arg1 100; since arg1 is not -1,
    // sendStepMessage builds a full Message for it.
    if (this.firstStart)
      sendStepMessage(102, 100, 0L, false);
    // The orientation request is made again on every resume.
    setRequestedOrientation(7);
    Logger.debug(this.TAG, "onResume end");
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    Logger.debug(this.TAG, "onPause");
  }

  /**
   * Handles a click in the template step. The previous-button ids go back to cover selection.
   * Otherwise, if a sync manager exists and sync is disabled or cloud sync is the default, the
   * account page is skipped and finishSetup runs directly. In any other case the account page
   * slides in.
   */
  private void onNextClicked(View view)
  {
    if ((view.getId() != R.id.view_sw_previous) && (view.getId() != R.id.btn_sw_previous))
    {
      // Both shortcut branches need a non-null syncManager; without one, the account page is
      // always shown.
      if ((this.setupState.syncManager != null) && (CommonUtils.isSyncDisabled(this.context)))
      {
        this.setupState.selectedAccount = 3;
        this.setupState.syncManager.setSyncType(SyncType.SYNC_TYPE_NONE);
        finishSetup();
      }
      else if ((this.setupState.syncManager != null) && (CommonUtils.isCloudSyncDefault(SNoteApp.getInstance())))
      {
        this.setupState.selectedAccount = 3;
        enableNextButtons();
        this.setupState.syncManager.setSyncType(SyncType.SYNC_TYPE_SCLOUD);
        finishSetup();
      }
      else
      {
        // Set before the slide starts, so a second click during the move is ignored by onClick.
        this.transitioning = true;
        // The sync description gets its standard height when the cloud is ready and the download
        // row becomes visible; otherwise it gets the taller height.
        if ((this.setupState.syncManager != null) && (this.setupState.syncManager.isScloudReady()))
        {
          this.setupState.downloadLayout.setVisibility(View.VISIBLE);
          if (this.syncDescriptionLayout != null)
            this.syncDescriptionLayout.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.setupwizard_sync_setting_description_height);
        }
        else if (this.syncDescriptionLayout != null)
        {
          this.syncDescriptionLayout.getLayoutParams().height = this.context.getResources().getDimensionPixelOffset(R.dimen.setupwizard_sync_setting_description_height_with_extra);
        }
        this.accountFragmentLayout.setVisibility(View.VISIBLE);
        animateNext(this.selectTemplateLayout, this.accountSyncLayout, new TemplateNextListener(this));
        enableNextButtons();
        if (this.setupState.selectedAccount == 0)
        {
          this.startButton.setEnabled(false);
          this.nextButton.setEnabled(false);
          this.startButton.setAlpha(0.4F);
        }
        // From here on the buttons read Start, and the account step treats any click other than
        // previous as finishing setup.
        this.startButton.setText(R.string.string_start);
        this.startButton.setContentDescription(getResources().getString(R.string.string_start));
        this.nextButton.setText(R.string.string_start);
      }
    }
    else
    {
      selectTemplatePrevious();
    }
  }

  /**
   * Dispatches the click by currentStep; steps without a branch ignore clicks.
   */
  @Override
  public void onClick(View view)
  {
    Logger.debug(this.TAG, "onClick mCurrentType = " + this.currentStep);
    switch (this.currentStep)
    {
    case swWelcome:
    {
      // Creates the data folder on external storage and the memo folders. A failed mkdirs is only
      // logged and the wizard goes on.
      String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
      File dataFolder = new File(dataDir);
      if ((!dataFolder.exists()) && (!dataFolder.mkdirs()))
        Logger.error(this.TAG, "Could not create directories!");
      ensureDirectory(new File(CommonUtils.actionMemoDir));
      if (CommonUtils.isPrivateModeEnabled(this.context))
        ensureDirectory(new File("/storage/Private/SnoteData/Action memo"));
      this.nextButton.setOnClickListener(this);
      this.nextButton.setOnTouchListener(this);
      this.nextButton.setOnKeyListener(this);
      this.backgroundImage.setBackgroundResource(R.drawable.drawable_white);
      this.startButton.setText(R.string.string_next);
      this.startButton.setContentDescription(getResources().getString(R.string.string_next));
      this.nextButton.setText(R.string.string_next);
      // The cover step starts with both buttons disabled and hidden; they stay inactive until a
      // cover is chosen.
      this.startButton.setEnabled(false);
      this.nextButton.setEnabled(false);
      this.startButton.setAlpha(0.4F);
      this.coverFragmentLayout.setVisibility(View.VISIBLE);
      this.startButton.setVisibility(View.INVISIBLE);
      this.nextButton.setVisibility(View.INVISIBLE);
      this.coverFragmentLayout.bringToFront();
      // Over one second, the welcome sub view stretches vertically from 1 to 6 times its height
      // while the step pages come in.
      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(ObjectAnimator.ofFloat(this.welcomeSubView, "scaleY", new float[] { 1.0F, 6.0F }), ObjectAnimator.ofFloat(this.welcomeSubView, "alpha", new float[] { 1.0F, 5.0F }));
      animatorSet.setInterpolator(new com.e.a.a.b_2());
      Animation enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.setupwizard_main_transition_enter_ani);
      Animation hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.setupwizard_welcome_hide_ani);
      enterAnimation.setAnimationListener(new SetupWizardHost(this));
      enterAnimation.setDuration(500L);
      this.backgroundLayout.setVisibility(View.VISIBLE);
      this.itemTitleLayout.setVisibility(View.VISIBLE);
      this.welcomeSubView.setVisibility(View.VISIBLE);
      this.welcomeLayout.setVisibility(View.GONE);
      // The step becomes swCover before the animations start, so clicks during them go to the
      // cover branch, which does nothing while no cover is selected.
      this.currentStep = SetupStep.swCover;
      this.backgroundLayout.startAnimation(enterAnimation);
      this.itemTitleLayout.startAnimation(enterAnimation);
      this.welcomeLayout.startAnimation(hideAnimation);
      animatorSet.setDuration(1000L).start();
      // new Handler binds to the calling thread's looper, so WelcomeDelayTask runs there 800 ms
      // later.
      new Handler().postDelayed(new WelcomeDelayTask(this), 800L);
      SetupWizardCoverFragment coverFragment = this.coverController;
      Logger.debug(coverFragment.TAG, "setCoverAnimation");
      // The cover grid and its title enter with the same 500 ms animation as the background;
      // ClickAnimationEndListener is told when it ends.
      Animation coverAnimation = AnimationUtils.loadAnimation(coverFragment.mContext, R.anim.setupwizard_main_transition_enter_ani);
      coverFragment.mCoverLayout.setVisibility(View.VISIBLE);
      coverFragment.mTextView.setVisibility(View.VISIBLE);
      coverAnimation.setDuration(500L);
      coverFragment.mCoverLayout.startAnimation(coverAnimation);
      coverFragment.mTextView.setAnimation(coverAnimation);
      coverAnimation.setAnimationListener(new ClickAnimationEndListener(coverFragment));
      break;
    }
    case swCover:
    {
      // Moves on only when at least one cover is selected; grid clicks are switched off first so
      // the selection cannot change during the move.
      if (this.coverController.getSelectedItemNum() > 0)
      {
        this.coverController.setGridItemClickEnabled(false);
        animateNext(this.coverFragmentLayout, this.selectTemplateLayout, new TemplateAnimationListener(this));
        // The template page may have been faded by an earlier back move, so its alpha is restored
        // before it shows.
        if (this.selectTemplateLayout.getAlpha() < 1.0F)
          this.selectTemplateLayout.setAlpha(1.0F);
        this.templateFragmentLayout.setVisibility(View.VISIBLE);
        if (this.templateFragmentLayout.getAlpha() < 1.0F)
          this.templateFragmentLayout.setAlpha(1.0F);
        this.selectCoverTitle.setText(R.string.string_select_template);
        this.currentStep = SetupStep.swTemplate;
        this.startButton.setEnabled(false);
        this.nextButton.setEnabled(false);
        this.startButton.setAlpha(0.4F);
        SetupWizardCoverFragment coverFragment = this.coverController;
        Logger.debug(coverFragment.TAG, "getCoverItemLength");
        int length = coverFragment.mItems.length;
        int selected = 0;
        // Copies each selected item's index into selectedCoverIndices in grid order and stops once
        // the selected count is reached. For example, with six items and items 1 and 4 selected,
        // slots 0 and 1 get mItems[1].index and mItems[4].index, and the loop ends at i = 4.
        for (int i = 0; i < length; i++)
        {
          if (this.coverController.isCoverItemSelected(i))
          {
            int[] indices = this.selectedCoverIndices;
            SetupWizardCoverFragment itemFragment = this.coverController;
            Logger.debug(itemFragment.TAG, "getCoverItemIdx");
            indices[selected] = itemFragment.mItems[i].index;
            selected++;
          }
          if (selected == this.coverController.getSelectedItemNum())
            break;
        }
      }
      break;
    }
    case swTemplate:
      // Clicks in the template step are ignored while a page transition is running.
      if (!this.transitioning)
        onNextClicked(view);
      break;
    // In the account step, the previous ids go back one page and any other clicked view finishes
    // setup; both are skipped during a transition.
    case swAccountSync:
      if (!this.transitioning)
      {
        switch (view.getId())
        {
        case R.id.view_sw_previous:
        case R.id.btn_sw_previous:
          syncAccountPrevious();
          break;
        default:
          finishSetup();
          break;
        }
      }
      break;
    case swSamsungAccountDownload:
    {
      // The previous ids return before canImport runs. A click on the download row starts an
      // import only when the fragment is idle and the selection has at least one item.
      switch (view.getId())
      {
      case R.id.view_sw_previous:
      case R.id.btn_sw_previous:
        syncAccountDownloadPrevious();
        return;
      case R.id.layout_samsung_account_list_download:
        if (!this.accountDownloader.busy)
        {
          ImportFragment downloader = this.accountDownloader;
          if (downloader.selection != null)
          {
            ArrayList<DownloadItem> items = downloader.selection.getItems();
            if (items.size() != 0)
            {
              if (downloader.progressDialog != null)
                downloader.progressDialog.dismiss();
              downloader.progressDialog = new ProgressDialog(downloader.context);
              downloader.progressDialog.setMessage(downloader.getText(R.string.string_importing_notes_dot_dot_dot));
              downloader.progressDialog.setIndeterminate(false);
              downloader.progressDialog.setCanceledOnTouchOutside(false);
              downloader.progressDialog.setCancelable(true);
              downloader.progressDialog.setOnCancelListener(new DownloadCancelListener(downloader));
              downloader.progressDialog.show();
              // The import runs on DownloadThread while a cancelable progress dialog stays up.
              new DownloadThread(downloader, items).start();
            }
          }
        }
        break;
      default:
        break;
      }
      // After any click in this step other than the previous ids, canImport runs whenever a
      // selection exists.
      if (this.accountDownloader.selection != null)
        this.accountDownloader.canImport();
      break;
    }
    default:
      break;
    }
  }

  /**
   * Does anything only if cloud sync is the default or processSyncAccount accepts selectedAccount;
   * because of short-circuiting, processSyncAccount is not called in the first case. It locks
   * navigation, picks the save images, pushes out the current page and plays two animator sets.
   */
  private void finishSetup()
  {
    Logger.debug(this.TAG, "finishSetupWizardSetting = " + this.setupState.selectedAccount);
    if ((CommonUtils.isCloudSyncDefault(SNoteApp.getInstance())) || (this.setupState.processSyncAccount(this.setupState.selectedAccount)))
    {
      this.transitioning = true;
      this.startButton.setEnabled(false);
      this.nextButton.setEnabled(false);
      this.startButton.setAlpha(0.4F);
      String startAct = this.startIntent.getStringExtra("startAct");
      // The requested orientation follows the current one, portrait or landscape; with any other
      // value no request is made here.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        setRequestedOrientation(7);
      else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        setRequestedOrientation(6);
      // A new note path and name are generated only when the wizard was started from
      // MainHomeActivity.
      if ((startAct != null) && (startAct.equals("MainHomeActivity")))
      {
        this.dataPath = (CommonUtils.rootPath + "SnoteData/");
        this.storagePath = NoteFileUtils.newNoteFileName(this.context.getApplicationContext());
      }
      this.saveLayout.setVisibility(View.VISIBLE);
      // The special template images are used only when the cover check passes, the registry's
      // template type contains that name, and a default template exists; every other combination
      // falls back to updateSaveImages.
      if (MontblancHelper.isMontblancCoverAttached(this.context))
      {
        PluginRegistry.getInstance(this.context);
        String type = PluginRegistry.getTypeByName("template");
        if ((type != null) && (type.contains("montblanc")))
        {
          if (MontblancHelper.getDefaultTemplate(this.context) != null)
          {
            this.savePageImage.setVisibility(View.GONE);
            this.saveTemplateImage.setImageResource(R.drawable.montblnac_blank_note_bg);
            this.saveCoverImage.setImageResource(R.drawable.thumbnail_montblanc_note_cover);
          }
          else
          {
            updateSaveImages();
          }
        }
        else
        {
          updateSaveImages();
        }
      }
      else
      {
        updateSaveImages();
      }
      // One 700 ms push-out animation is shared by the leaving page, the title and the button bar.
      Animation pushOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_out);
      pushOutAnimation.setDuration(700L);
      // The account page is hidden at once whatever the sync type; the template and download pages
      // slide out instead.
      if (this.currentStep == SetupStep.swAccountSync)
      {
        Logger.debug(this.TAG, "mSyncType = " + this.setupState.syncType);
        if (this.setupState.syncType != SyncType.SYNC_TYPE_NONE)
        {
          if (this.syncChanged)
            this.syncChanged = false;
          this.accountSyncLayout.setVisibility(View.GONE);
        }
        else
        {
          this.accountSyncLayout.setVisibility(View.GONE);
        }
      }
      else if (this.currentStep == SetupStep.swTemplate)
      {
        this.selectTemplateLayout.startAnimation(pushOutAnimation);
      }
      else if (this.currentStep == SetupStep.swSamsungAccountDownload)
      {
        this.downloadFragmentLayout.startAnimation(pushOutAnimation);
      }
      // When the account step ends with a sync type, the title and buttons vanish at once; in all
      // other cases they also play the push-out.
      if ((this.currentStep == SetupStep.swAccountSync) && (this.setupState.syncType != SyncType.SYNC_TYPE_NONE))
      {
        this.itemTitleLayout.setVisibility(View.GONE);
        this.buttonLayout.setVisibility(View.GONE);
      }
      else
      {
        this.itemTitleLayout.setVisibility(View.GONE);
        this.itemTitleLayout.startAnimation(pushOutAnimation);
        this.buttonLayout.startAnimation(pushOutAnimation);
      }
      AnimatorSet moveSet = new AnimatorSet();
      // When cover 0 is selected the page image does not move, because updateSaveImages hides it
      // for that cover. Otherwise the page slides to its own end position.
      if (this.coverController.isCoverItemSelected(0))
        moveSet.playTogether(ObjectAnimator.ofFloat(this.saveBottomImage, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }), ObjectAnimator.ofFloat(this.saveCoverImage, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }), ObjectAnimator.ofFloat(this.saveTemplateLayout, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }));
      else
        moveSet.playTogether(ObjectAnimator.ofFloat(this.saveBottomImage, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }), ObjectAnimator.ofFloat(this.savePageImage, "x", new float[] { this.coverTranslateStart, this.pageTranslateEnd }), ObjectAnimator.ofFloat(this.saveCoverImage, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }), ObjectAnimator.ofFloat(this.saveTemplateLayout, "x", new float[] { this.coverTranslateStart, this.coverTranslateEnd }));
      moveSet.setDuration(500L).start();
      // Group 0 uses one set of rotation pairs and other groups another. For example, group 0 with
      // type 0 gives 270 and 500, while a non-zero group with type 1 gives 20 and 500. Types not
      // listed keep the current values, and a non-zero group with type 0 changes only the end.
      if (this.templateSelector.getTemplateSelGroupPos() == 0)
      {
        if (this.templateSelector.selectedTemplateType == 0)
        {
          this.templateRotationStart = 270;
          this.templateRotationEnd = 500;
        }
        else if (this.templateSelector.selectedTemplateType == 1)
        {
          this.templateRotationStart = 100;
          this.templateRotationEnd = 400;
        }
        else if (this.templateSelector.selectedTemplateType == 2)
        {
          this.templateRotationStart = 100;
          this.templateRotationEnd = 500;
        }
        else if (this.templateSelector.selectedTemplateType == 4)
        {
          this.templateRotationStart = 100;
          this.templateRotationEnd = -100;
        }
      }
      else if (this.templateSelector.selectedTemplateType == 0)
      {
        this.templateRotationEnd = 500;
      }
      else if (this.templateSelector.selectedTemplateType == 1)
      {
        this.templateRotationStart = 20;
        this.templateRotationEnd = 500;
      }
      else if (this.templateSelector.selectedTemplateType == 2)
      {
        this.templateRotationStart = 200;
        this.templateRotationEnd = 150;
      }
      else if (this.templateSelector.selectedTemplateType == 3)
      {
        this.templateRotationStart = 200;
        this.templateRotationEnd = 150;
      }
      // SetupFinishListener is attached to the 500 ms slide, and SetupStartListener to the 1000 ms
      // flip, which also gets the launching startAct.
      moveSet.addListener(new SetupFinishListener(this));
      AnimatorSet flipSet = new AnimatorSet();
      // The cover flips from 270 to 360 degrees around its Y axis while its horizontal scale goes
      // 0.3, 0.4, 1. When the page is shown it flips with it, starting from 280 degrees.
      if (this.coverController.isCoverItemSelected(0))
        flipSet.playTogether(ObjectAnimator.ofFloat(this.saveCoverImage, "rotationY", new float[] { 270.0F, 360.0F }), ObjectAnimator.ofFloat(this.saveCoverImage, "pivotY", new float[] { 230.0F, 300.0F }), ObjectAnimator.ofFloat(this.saveCoverImage, "scaleX", new float[] { 0.3F, 0.4F, 1.0F }));
      else
        flipSet.playTogether(ObjectAnimator.ofFloat(this.saveCoverImage, "rotationY", new float[] { 270.0F, 360.0F }), ObjectAnimator.ofFloat(this.saveCoverImage, "pivotY", new float[] { 230.0F, 300.0F }), ObjectAnimator.ofFloat(this.saveCoverImage, "scaleX", new float[] { 0.3F, 0.4F, 1.0F }), ObjectAnimator.ofFloat(this.savePageImage, "rotationY", new float[] { 280.0F, 360.0F }), ObjectAnimator.ofFloat(this.savePageImage, "scaleX", new float[] { 0.3F, 0.4F, 1.0F }), ObjectAnimator.ofFloat(this.savePageImage, "pivotY", new float[] { 230.0F, 300.0F }));
      flipSet.setInterpolator(new DecelerateInterpolator());
      flipSet.addListener(new SetupStartListener(this, startAct));
      flipSet.setDuration(1000L).start();
    }
  }

  /**
   * Chooses the images for the save animation. When cover 0 is selected, the transparent cover
   * images are used and the page is hidden. Otherwise the cover background is read from
   * cover_item_image at selectedCoverIndices[0] + 1; for example, a first index of 3 reads entry
   * 4. A non-resource entry gives 0.
   */
  private void updateSaveImages()
  {
    if (this.coverController.isCoverItemSelected(0))
    {
      this.saveCoverImage.setBackgroundResource(R.drawable.welcome_transparency_back);
      this.saveCoverImage.setImageResource(R.drawable.welcome_transparency_cover);
      this.savePageImage.setVisibility(View.GONE);
    }
    else
    {
      TypedArray coverImages = getResources().obtainTypedArray(R.array.cover_item_image);
      if (coverImages != null)
      {
        this.saveCoverImage.setBackgroundResource(coverImages.getResourceId(this.selectedCoverIndices[0] + 1, 0));
        coverImages.recycle();
      }
    }
    this.saveTemplateImage.setBackgroundResource(this.templateSelector.getTemplateItemInfo().resourceId);
    // For template groups above 0, the template image is shown turned 270 degrees and placed at a
    // fixed pixel offset from the template layout.
    if (this.templateSelector.getTemplateSelGroupPos() > 0)
    {
      this.saveTemplateImage.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.saveTemplateImage.getLayoutParams();
      // The template image is rotated, so width and height are swapped.
      layoutParams.width = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_height);
      layoutParams.height = this.context.getResources().getDimensionPixelSize(R.dimen.setupwizard_save_cover_width);
      this.saveTemplateImage.setRotation(270.0F);
      this.saveTemplateImage.setX(this.saveTemplateLayout.getX() - 167.0F);
      this.saveTemplateImage.setY(this.saveTemplateLayout.getY() + 171.0F);
    }
  }

  /**
   * Every touch first resets the next button's background. On the welcome page, pressing and
   * releasing either button swap the start button's text color and arrow; right-to-left layouts
   * keep the previous icon for both. The method always returns false, so the click still reaches
   * onClick.
   */
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent)
  {
    Logger.debug(this.TAG, "Action = " + motionEvent.getAction());
    this.nextButton.setBackgroundResource(R.drawable.button_ripple_color);
    switch (motionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if ((R.id.view_sw_next == view.getId()) || (R.id.btn_sw_welcome == view.getId()))
      {
        if (this.currentStep == SetupStep.swWelcome)
        {
          this.startButton.setTextColor(this.context.getResources().getColor(R.color.snote_btn_text_color));
          if (CommonUtils.isRtlLayout(this.context))
          {
            this.startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tw_btn_icon_previous_holo_dark, 0);
            return false;
          }
          this.startButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tw_btn_icon_next_mtrl, 0);
        }
      }
      return false;
    case MotionEvent.ACTION_UP:
      if ((R.id.view_sw_next == view.getId()) || (R.id.btn_sw_welcome == view.getId()))
      {
        if (this.currentStep == SetupStep.swWelcome)
        {
          this.startButton.setTextColor(this.context.getResources().getColor(R.color.setupwizard_start_text_selector));
          if (CommonUtils.isRtlLayout(this.context))
          {
            this.startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tw_btn_icon_previous_holo_dark, 0);
            return false;
          }
          this.startButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_arrow_next, 0);
        }
      }
      return false;
    default:
      return false;
    }
  }

  /**
   * Records account choice 1, enables both buttons at full opacity if start was disabled, and
   * checks only the first account option.
   */
  private void enableNextButtons()
  {
    this.setupState.selectedAccount = 1;
    if (!this.startButton.isEnabled())
    {
      this.startButton.setEnabled(true);
      this.nextButton.setEnabled(true);
      this.startButton.setAlpha(1.0F);
    }
    this.setupState.setAccountChecked(true, false, false);
  }

  /**
   * Does nothing while account changes are blocked, and the superclass is not called in that case.
   * Request 1 passes a returned access token to the static handler. Other requests in the account
   * step with a sync manager either move on or fall back to account choice 3.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Logger.debug(this.TAG, "onActivityResult resultCode =" + resultCode + " requestCode = " + requestCode);
    if (!CommonUtils.isAccountsModificationBlocked(SNoteApp.getInstance()))
    {
      switch (requestCode)
      {
      case 1:
        if ((resultCode == Activity.RESULT_OK) && (data != null))
        {
          Logger.info(this.TAG, "REQUEST_ID_GET_ACCESS_TOKEN ok");
          String accessToken = data.getStringExtra("access_token");
          // The message carries the token in its bundle and the context in obj; its what field
          // stays 0.
          Message message = new Message();
          Bundle bundle = new Bundle();
          bundle.putString("access_token", accessToken);
          message.setData(bundle);
          message.obj = this.context;
          handler.sendMessage(message);
          break;
        }
        if ((resultCode == Activity.RESULT_CANCELED) && (data != null))
        {
          String errorCode = data.getStringExtra("error_code");
          String errorMessage = data.getStringExtra("error_message");
          Logger.error(this.TAG, "REQUEST_ID_GET_ACCESS_TOKEN errorCode : " + errorCode);
          Logger.error(this.TAG, "REQUEST_ID_GET_ACCESS_TOKEN errorMessage : " + errorMessage);
        }
        break;
      default:
        if ((this.setupState.syncManager != null) && (this.currentStep == SetupStep.swAccountSync))
        {
          // REQUEST_DO_NEXT posts message 101. Any other result enables the buttons if needed and
          // checks only the third account option.
          switch (this.setupState.syncManager.processAccountResult(requestCode, resultCode))
          {
          case REQUEST_DO_NEXT:
            sendAccountSyncMessage();
            break;
          default:
            this.setupState.selectedAccount = 3;
            if (!this.startButton.isEnabled())
            {
              this.startButton.setEnabled(true);
              this.nextButton.setEnabled(true);
              this.startButton.setAlpha(1.0F);
            }
            this.setupState.setAccountChecked(false, false, true);
            break;
          }
        }
        // Every request other than 1 reaches the superclass, whichever step is showing.
        super.onActivityResult(requestCode, resultCode, data);
        break;
      }
    }
  }

  /**
   * The welcome page gives way to the step pages.
   */
  final void prepareWelcomeLayout()
  {
    this.welcomeLayout.setVisibility(View.GONE);
    this.backgroundLayout.bringToFront();
  }

  /**
   * Posts message 101 at once as an empty message, since arg1 is -1 and the time is 0.
   */
  final void sendAccountSyncMessage()
  {
    sendStepMessage(101, -1, 0L, false);
  }

  /**
   * Chooses the Handler call from arg1 and time. arg1 of -1 sends an empty message; any other
   * value sends a Message carrying arg1. A time of 0 sends now. A positive time waits that many
   * milliseconds when delayed is true, or is taken as an absolute uptime when it is false. A
   * negative time sends nothing.
   */
  private void sendStepMessage(int what, int arg1, long time, boolean delayed)
  {
    if (this.mainHandler == null)
      this.mainHandler = new MainHandler(this, getMainLooper());
    if (-1 == arg1)
    {
      if (0L == time)
        this.mainHandler.sendEmptyMessage(what);
      else if ((0L < time) && (delayed))
        this.mainHandler.sendEmptyMessageDelayed(what, time);
      else if ((0L < time) && (!delayed))
        this.mainHandler.sendEmptyMessageAtTime(what, time);
    }
    else
    {
      Message message = Message.obtain();
      message.what = what;
      message.arg1 = arg1;
      if (0L == time)
        this.mainHandler.sendMessage(message);
      else if ((0L < time) && (delayed))
        this.mainHandler.sendMessageDelayed(message, time);
      else if ((0L < time) && (!delayed))
        this.mainHandler.sendMessageAtTime(message, time);
    }
  }

  /**
   * Only code 100 does work. The first stub is inflated whenever it is still there. On the first
   * run this method also builds both view sets, adds the cover fragment with stepListener as its
   * listener, and starts the welcome animations.
   */
  public final void onStepMessage(int what)
  {
    switch (what)
    {
    case 100:
      ViewStub viewStub = (ViewStub)findViewById(R.id.sw_viewstub);
      if (viewStub != null)
        ((FrameLayout)viewStub.inflate()).setVisibility(View.VISIBLE);
      if (this.firstStart)
      {
        initSetupWizardView(true);
        Logger.debug(this.TAG, "swStartView");
        Animation showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.setupwizard_snote_show_ani);
        showAnimation.setDuration(1250L);
        showAnimation.setStartOffset(0L);
        showAnimation.setInterpolator(new SineInOut60());
        ViewStub nextViewStub = (ViewStub)findViewById(R.id.sw_next_viewstub);
        if (nextViewStub != null)
          ((FrameLayout)nextViewStub.inflate()).setVisibility(View.VISIBLE);
        initSetupWizardView(false);
        this.startButton.setEnabled(true);
        this.nextButton.setEnabled(false);
        this.startButton.setFocusable(true);
        this.nextButton.setFocusable(false);
        this.startButton.setAlpha(1.0F);
        // For model index 0 both buttons stay hidden even though start is enabled.
        if (CommonUtils.getModelIndex() == 0)
        {
          this.startButton.setVisibility(View.INVISIBLE);
          this.nextButton.setVisibility(View.INVISIBLE);
        }
        this.coverController = new SetupWizardCoverFragment();
        showFragment(this.coverController, coverTag);
        SetupWizardCoverFragment coverFragment = this.coverController;
        ImportCallbacks callbacks = this.stepListener;
        Logger.debug(coverFragment.TAG, "setInterface");
        // The listener is set right after showFragment, so it is in place before the scheduled
        // transaction attaches the fragment.
        coverFragment.mListener = callbacks;
        AnimationSet animationSet = new AnimationSet(true);
        // The sub layout and start button rise 612 pixels over one second, while their fade-in
        // starts 250 ms later; TouchModeAnimListener follows the set.
        Animation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 612.0F, 0.0F);
        translateAnimation.setInterpolator(new SineInOut60());
        translateAnimation.setDuration(1000L);
        Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setStartOffset(250L);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(new TouchModeAnimListener(this));
        this.snoteIcon.setAnimation(showAnimation);
        this.welcomeTitleText.setAnimation(showAnimation);
        this.welcomeSubLayout.setVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.VISIBLE);
        this.startButton.setOnClickListener(this);
        this.nextButtonLayout.setOnClickListener(this);
        this.startButton.setOnTouchListener(this);
        this.welcomeSubLayout.setAnimation(animationSet);
        this.startButton.setAnimation(animationSet);
        // Cleared last, so a later message 100 only tries the first stub again.
        this.firstStart = false;
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onBackPressed()
  {
    Logger.debug(this.TAG, "onBackPressed");
    // The local finish broadcast is sent and default back handling runs only when canExit allows
    // leaving.
    if (canExit())
    {
      Intent intent = new Intent();
      intent.setAction("INTENT_FILTER_FINISH");
      android.support.v4.content.LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent);
      super.onBackPressed();
    }
  }

  /**
   * Returns true only outside the template, account and download steps, and only when the task is
   * not in lock-task mode. Inside those steps, back moves to the previous page unless a transition
   * is running. In lock-task mode a platform toast is shown and leaving is refused.
   */
  private boolean canExit()
  {
    boolean result = false;
    ActivityManager activityManager = (ActivityManager)this.context.getSystemService("activity");
    if (this.currentStep == SetupStep.swTemplate)
    {
      if (!this.transitioning)
        selectTemplatePrevious();
      result = false;
    }
    else if (this.currentStep == SetupStep.swAccountSync)
    {
      if (!this.transitioning)
        syncAccountPrevious();
      result = false;
    }
    else if (this.currentStep == SetupStep.swSamsungAccountDownload)
    {
      if (!this.transitioning)
      {
        // In the download step back first moves up the folder tree. It leaves the step only when
        // there is no selection or the current item has no parent.
        if (this.accountDownloader.selection == null)
        {
          syncAccountDownloadPrevious();
          return result;
        }
        DownloadItem2 parentItem = this.accountDownloader.selection.current.parent;
        if (parentItem == null)
        {
          syncAccountDownloadPrevious();
        }
        else
        {
          // The selection moves to the parent and its children are shown, so each back press goes
          // up one level.
          this.accountDownloader.selection.current = parentItem;
          this.accountDownloader.setItems(parentItem.children);
        }
      }
      result = false;
    }
    else if (activityManager.isInLockTaskMode())
    {
      this.accessibilityManager = ((AccessibilityManager)getBaseContext().getSystemService("accessibility"));
      try
      {
        // The toast text is looked up by name in the platform package, one of four strings chosen
        // by whether there is a permanent menu key and whether accessibility is on. A
        // NullPointerException here is printed, and back is still refused.
        int messageId = ViewConfiguration.get(getBaseContext()).hasPermanentMenuKey()
            ? (this.accessibilityManager.isEnabled()
                ? getResources().getIdentifier("tw_lock_to_app_toast_accessible", "string", "android")
                : getResources().getIdentifier("tw_lock_to_app_toast", "string", "android"))
            : (this.accessibilityManager.isEnabled()
                ? getResources().getIdentifier("lock_to_app_toast_accessible", "string", "android")
                : getResources().getIdentifier("lock_to_app_toast", "string", "android"));
        if (this.toast != null)
          this.toast.cancel();
        // Any earlier toast is cancelled so repeated back presses do not queue toasts.
        this.toast = Toast.makeText(getBaseContext(), messageId, Toast.LENGTH_LONG);
        this.toast.show();
        result = false;
      }
      catch (NullPointerException e)
      {
        e.printStackTrace();
        result = false;
      }
    }
    else
    {
      result = true;
    }
    return result;
  }

  /**
   * Slides from the template page back to cover selection; TemplatePreviousListener handles the
   * end of the slide.
   */
  private void selectTemplatePrevious()
  {
    Logger.debug(this.TAG, "selTemplatePrevious");
    TemplatePreviousListener templatePreviousListener = new TemplatePreviousListener(this);
    animatePrevious(this.selectTemplateLayout, this.coverFragmentLayout, templatePreviousListener);
  }

  private void syncAccountPrevious()
  {
    Logger.debug(this.TAG, "syncAccountPrevious");
    // The template list is scrolled to the top and the Start labels go back to Next before the
    // account page slides out.
    this.templateScrollView.setScrollY(0);
    this.accountFragmentLayout.setVisibility(View.INVISIBLE);
    // Alpha 0 hides the start button during the slide without changing its enabled state.
    this.startButton.setAlpha(0.0F);
    this.startButton.setText(R.string.string_next);
    this.nextButton.setText(R.string.string_next);
    this.startButton.setContentDescription(getResources().getString(R.string.string_next));
    animatePrevious(this.accountSyncLayout, this.selectTemplateLayout, new SyncAccountPreviousListener(this));
  }

  /**
   * Restores the account page's buttons to enabled and visible, hides the download row and its
   * text, then slides back to account sync.
   */
  final void syncAccountDownloadPrevious()
  {
    Logger.debug(this.TAG, "syncSamsungAccountDownloadPrevious");
    this.startButton.setEnabled(true);
    this.nextButton.setEnabled(true);
    this.startButton.setAlpha(1.0F);
    this.startButton.setVisibility(View.VISIBLE);
    this.nextButton.setVisibility(View.VISIBLE);
    this.buttonLayout.setVisibility(View.VISIBLE);
    this.accountDownloadLayout.setVisibility(View.GONE);
    this.accountDownloadText.setVisibility(View.GONE);
    animatePrevious(this.downloadFragmentLayout, this.accountSyncLayout, new DownloadPreviousListener(this));
  }

  /**
   * Marks a transition, makes the target visible and hides the source at once, then plays 700 ms
   * slides that mirror in right-to-left layouts. Here the listener is on the outgoing animation;
   * animateNext puts it on the incoming one.
   */
  private void animatePrevious(LinearLayout fromLayout, LinearLayout toLayout, Animation.AnimationListener listener)
  {
    Logger.debug(this.TAG, "movePrevious");
    this.transitioning = true;
    Animation inAnimation;
    Animation outAnimation;
    if (CommonUtils.isRtlLayout(this.context))
    {
      inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_in);
      outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_out);
    }
    else
    {
      inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_in);
      outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_out);
    }
    outAnimation.setAnimationListener(listener);
    inAnimation.setDuration(700L);
    outAnimation.setDuration(700L);
    toLayout.setVisibility(View.VISIBLE);
    fromLayout.setVisibility(View.GONE);
    if (this.gpuFrequencies != null)
      this.dvfsHelper.acquire(750);
    toLayout.startAnimation(inAnimation);
    fromLayout.startAnimation(outAnimation);
  }

  /**
   * Same sequence as animatePrevious but pushing the other way; the listener watches the incoming
   * page's animation, so its end callback follows that page.
   */
  final void animateNext(LinearLayout fromLayout, LinearLayout toLayout, Animation.AnimationListener listener)
  {
    Logger.debug(this.TAG, "moveNext");
    this.transitioning = true;
    Animation outAnimation;
    Animation inAnimation;
    if (CommonUtils.isRtlLayout(this.context))
    {
      outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_out);
      inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_right_in);
    }
    else
    {
      outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_out);
      inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.push_left_in);
    }
    inAnimation.setAnimationListener(listener);
    outAnimation.setDuration(700L);
    inAnimation.setDuration(700L);
    fromLayout.setVisibility(View.GONE);
    toLayout.setVisibility(View.VISIBLE);
    if (this.gpuFrequencies != null)
      this.dvfsHelper.acquire(750);
    fromLayout.startAnimation(outAnimation);
    toLayout.startAnimation(inAnimation);
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
  {
    int action = keyEvent.getAction();
    // Enter down on the start button shows the pressed color and arrow; Enter down on the next
    // button changes nothing. Any other key event restores the next button's background, or the
    // start button's normal color and arrow. The method always returns false, so normal key
    // handling goes on.
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (action == KeyEvent.ACTION_DOWN))
    {
      if ((R.id.view_sw_next != view.getId()) && (R.id.btn_sw_welcome == view.getId()))
      {
        this.startButton.setTextColor(this.context.getResources().getColor(R.color.snote_btn_text_color));
        this.startButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tw_btn_icon_next_holo_light, 0);
      }
    }
    else if (R.id.view_sw_next == view.getId())
    {
      this.nextButton.setBackgroundResource(R.drawable.selector_setupwizard_btn);
    }
    else if (R.id.btn_sw_welcome == view.getId())
    {
      this.startButton.setTextColor(this.context.getResources().getColor(R.color.setupwizard_start_text_selector));
      this.startButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setup_arrow_next, 0);
    }
    return false;
  }

  /**
   * Acts only when the directory is missing. It tries mkdirs, logs a failure, and then registers
   * the path with the file database after the attempt.
   */
  private void ensureDirectory(File directory)
  {
    if (!directory.exists())
    {
      if (!directory.mkdirs())
        Logger.error(this.TAG, "Could not create directories : " + directory.getAbsolutePath());
      FileDbOperation.registerFile(SNoteApp.getInstance().getApplicationContext(), null, directory.getAbsolutePath());
    }
  }
}
