/*
 * Hosts the file picker that other apps open through share, pick and get-contents intents.
 * onCreate first makes sure setup preferences exist: it either writes defaults or sends the user
 * to a setup wizard, and a RESULT_OK reply to request 101 then runs setupLayout. setupLayout sizes
 * the window and parses the incoming intent into sendType and related fields. It copies those
 * fields back onto the same intent as received_* extras, then adds a PickFragment and gives the
 * intent to the PickerEventListener. That listener shares the noteOpenTask, context, hostActivity
 * and static isForeground fields with this class to open notes.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.secutil.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.samsung.android.feature.FloatingFeature;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.NoteFileUtils;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.common.ResourceInitTask;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.filemanager.BaseFileManagerActivity;
import com.samsung.android.snote.control.ui.filemanager.PickFragment;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FromOtherAppMainHomeActivity extends BaseFileManagerActivity {
    /**
     * One-shot request set by onConfigurationChanged for text shares. It is read and reset by the
     * next configureWindow call that takes the small-window branch.
     */
    private static boolean fullWindowRequested = false;
    /**
     * Both this and hostActivity point at this activity so the listener and its tasks can reach
     * them; onDestroy sets both to null.
     */
    Context context;
    android.support.v4.app.FragmentActivity hostActivity;
    private String sendType = null;
    private String appName = null;
    private String returnType = null;
    private String selectMode = null;
    private boolean returnImage = true;
    private boolean returnPdf = true;
    private boolean returnSNote = true;
    private boolean returnAudio = true;
    private String text = null;
    private String subject = null;
    /**
     * -1 means no date was supplied; only a sender value of zero or more replaces it.
     */
    private Long date = -1L;
    private String agenda = null;
    private String[] attendees = null;
    private String uri = null;
    private String videoUri = null;
    /**
     * Streams of a multiple share; onBackPressed clears them when the fragment's operation type is
     * 13.
     */
    private ArrayList<Parcelable> uris = null;
    private boolean setAsContactPhoto = false;
    private FrameLayout libraryLayout;
    private FrameLayout recentLayout;
    private FrameLayout moreFeatureLayout;
    private DrawerLayout drawerLayout;
    private Intent intent;
    /**
     * The single listener given to the pick fragment and to every note-open task. Its startIntent
     * stores the intent those tasks later carry.
     */
    final FileListView fileCallback = new PickerEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.OtherAppPickerTheme);
        this.context = this;
        this.hostActivity = this;
        SetupWizardPrefs prefs = new SetupWizardPrefs(this.context);
        // When the unpack feature is on and setup is not yet enabled, defaults are written
        // directly here, so the wizard branch below is skipped.
        if (FloatingFeature.getInstance()
                .getEnableStatus("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK") && !prefs.isEnabled()) {
            Logger.log("FromOtherAppMainHomeActivity", "savePreferences()");
            Analytics.setDefaultTemplate(this.context, "template_portrait/blank.spd", true);
            Analytics.setDefaultCover(this.context, "SS00");
            prefs.openEditor();
            prefs.setEnabled(true);
            prefs.setTemplateType(0);
            prefs.setTemplate("template_portrait/blank.spd");
            prefs.setSelectedNum(10);
            prefs.setFilePath("/storage/emulated/0/SnoteData/");
            prefs.setFileName(NoteFileUtils.newNoteFileName(this.context.getApplicationContext()));
            prefs.setCovers(new int[]{-6, 0, 1, 2, 3, 4, 5, 6, 7, 8}, 10);
            prefs.commit();
        }
        // Without setup the layout is not built here. onActivityResult builds it when the wizard
        // returns RESULT_OK for request 101 and finishes the picker otherwise. If no activity
        // resolves the wizard intent, nothing starts and the activity is left without content.
        if (!prefs.isEnabled()) {
            Intent intent = new Intent("com.samsung.android.snote.control.ui.setupwizard.SetupWizardActivity");
            intent.putExtra("startAct", "FromOtherAppMainHomeActivity");
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                try {
                    this.startActivityForResult(intent, 101);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return;
        } else {
            this.setupLayout();
            // Runs after setupLayout, which has already initialized CommonUtils with this same
            // activity.
            if (CommonUtils.isChina()) {
                CommonUtils.init(hostActivity);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The action bar view is looked up at runtime by its resource name in the android package.
        // If it is found, its background is made transparent on every focus change.
        View actionBar = this.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        if (actionBar != null) {
            actionBar.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * If the small picker window resource is set, the window becomes a docked panel. Landscape
     * docks right with full height and a fixed width; portrait docks to the bottom with full width
     * and a fixed height. An unscaled multi-window session or a pending fullWindowRequested makes
     * the other dimension MATCH_PARENT as well. Otherwise the window switches to MainTheme and
     * goes fullscreen without a translucent status bar.
     */
    private void configureWindow() {
        if (getResources().getBoolean(R.bool.support_small_picker_window)) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.gravity = Gravity.RIGHT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                SMultiWindowActivity mw = new SMultiWindowActivity(this);
                // Example: a text share rotates the screen, so fullWindowRequested is true. The
                // width becomes MATCH_PARENT once and the flag resets, and the next call uses the
                // dimen width again.
                if ((mw.isMultiWindow() && !mw.isScaleWindow()) || fullWindowRequested) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    fullWindowRequested = false;
                } else {
                    params.width = getResources()
                            .getDimensionPixelSize(R.dimen.other_other_execution_window_width);
                }
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                SMultiWindowActivity mw = new SMultiWindowActivity(this);
                if ((mw.isMultiWindow() && !mw.isScaleWindow()) || fullWindowRequested) {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    fullWindowRequested = false;
                } else {
                    params.height = getResources()
                            .getDimensionPixelSize(R.dimen.other_other_execution_window_height);
                }
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        } else {
            setTheme(R.style.MainTheme);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            DeviceExtras.addFlags(params, "samsungFlags", 2);
            getWindow().setAttributes(params);
            // This is cleared after setAttributes, so it removes a translucent status flag the
            // window already had.
            getWindow().clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
        }
    }

    /**
     * Called from onCreate, or from onActivityResult after the wizard succeeds. The intent is read
     * and rewritten before showHomeFragment runs, and pickFragment is created only when sendType
     * is non-null.
     */
    private void setupLayout() {
        setContentView(R.layout.filemanager_home);
        libraryLayout = (FrameLayout) findViewById(R.id.fragement_home_library_layout);
        recentLayout = (FrameLayout) findViewById(R.id.fragement_home_recent_layout);
        moreFeatureLayout = (FrameLayout) findViewById(R.id.fragement_more_feature);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Only the library container is visible; showHomeFragment later adds the pick fragment
        // into it.
        recentLayout.setVisibility(View.GONE);
        moreFeatureLayout.setVisibility(View.GONE);
        libraryLayout.setVisibility(View.VISIBLE);
        int topMarginResourceId = R.dimen.filemanager_otherapp_library_layout_top_margin;
        libraryLayout.setPadding(0, getResources().getDimensionPixelSize(topMarginResourceId), 0, 0);
        this.intent = getIntent();
        CommonUtils.init(this.context);
        ResourceInitManager resourceInitManager = ResourceInitManager.getInstance(this.context);
        // When resources are not yet initialized, a loading dialog covers the async
        // ResourceInitTask. The layout work below continues without waiting for it.
        if (!resourceInitManager.isInited()) {
            final ProgressDialog dialog = ProgressDialog.show(this.context, null,
                    getResources().getString(R.string.string_loading_dot_dot_dot));
            new ResourceInitTask(this.context, resourceInitManager, new DismissDialogCallback(this, dialog)::onInitFinished, null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        this.configureWindow();
        // The entry animation follows the docking side chosen by configureWindow, and finish plays
        // the matching exit animation.
        if (getResources().getBoolean(R.bool.support_small_picker_window)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                overridePendingTransition(R.anim.slide_in_from_right, -1);
            } else {
                overridePendingTransition(R.anim.slide_in_from_bottom, -1);
            }
        }
        this.setFinishOnTouchOutside(true);
        String noteDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SnoteData/";
        // Initializes again with the application context if the earlier init left screenWidth at
        // zero.
        if (CommonUtils.screenWidth == 0) {
            CommonUtils.init(this.context.getApplicationContext());
        }
        File f = new File(noteDir);
        // Failing to create the folder is only logged; setup carries on.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Log.e("FromOtherAppMainHomeActivity", "Could not create directories!");
            }
        }
        // The launching intent must carry an action, and each branch compares it exactly.
        if (this.intent.getAction().equals("android.intent.action.SEND")
                || this.intent.getAction().equals("android.intent.action.SENDTO")) {
            if (this.intent.getType() != null) {
                // The type is lowercased and matched by substring in this order: image, text,
                // video, ocr_spenstroke. For example, image/png becomes image, and a type
                // containing both image and text is treated as image.
                String type = this.intent.getType().toLowerCase(Locale.getDefault());
                if (type.contains("image")) {
                    this.sendType = "image";
                    // The data URI takes priority; EXTRA_STREAM is used only when getData is null.
                    if (this.intent.getData() != null) {
                        this.uri = this.intent.getData().toString();
                    }
                    if (this.uri == null && this.intent.getParcelableExtra("android.intent.extra.STREAM") != null) {
                        this.uri = this.intent.getParcelableExtra("android.intent.extra.STREAM").toString();
                    }
                    // Missing or whitespace-only text leaves text null; otherwise the trimmed
                    // value is kept.
                    String streamText = this.intent.getStringExtra("android.intent.extra.TEXT");
                    if (streamText != null) {
                        streamText = streamText.trim();
                        if (streamText.length() > 0) {
                            this.text = streamText;
                        }
                    }
                    // The parsed values are written back onto the same intent, which the listener
                    // later passes to NoteOpenTask as shareIntent.
                    this.intent.putExtra("receive_send_intent", true);
                    this.intent.putExtra("received_send_type", this.sendType);
                    this.intent.putExtra("received_send_text", this.text);
                    this.intent.putExtra("received_send_uri", this.uri);
                } else if (type.contains("text")) {
                    this.sendType = "text";
                    // Each optional string extra is trimmed and kept only when non-empty;
                    // attendees are kept as given.
                    String subject2 = this.intent.getStringExtra("android.intent.extra.SUBJECT");
                    if (subject2 != null) {
                        subject2 = subject2.trim();
                        if (subject2.length() > 0) {
                            this.subject = subject2;
                        }
                    }
                    String streamText = this.intent.getStringExtra("android.intent.extra.TEXT");
                    if (streamText != null) {
                        streamText = streamText.trim();
                        if (streamText.length() > 0) {
                            this.text = streamText;
                        }
                    }
                    String streamAgenda = this.intent.getStringExtra("agenda");
                    if (streamAgenda != null) {
                        streamAgenda = streamAgenda.trim();
                        if (streamAgenda.length() > 0) {
                            this.agenda = streamAgenda;
                        }
                    }
                    String[] streamAttendees = this.intent.getStringArrayExtra("attendees");
                    if (streamAttendees != null) {
                        this.attendees = streamAttendees;
                    }
                    // getLongExtra returns -1 when the extra is absent, so a negative sent date
                    // counts as no date.
                    Long streamDate = this.intent.getLongExtra("date", -1L);
                    if (streamDate > -1L) {
                        this.date = streamDate;
                    }
                    // Unlike the image branch, only EXTRA_STREAM is read for the URI here.
                    if (this.intent.getParcelableExtra("android.intent.extra.STREAM") != null) {
                        this.uri = this.intent.getParcelableExtra("android.intent.extra.STREAM").toString();
                    }
                    this.intent.putExtra("receive_send_intent", true);
                    this.intent.putExtra("received_send_type", this.sendType);
                    this.intent.putExtra("received_send_title", this.subject);
                    this.intent.putExtra("received_send_text", this.text);
                    this.intent.putExtra("received_send_emeeting_agent", this.agenda);
                    this.intent.putExtra("received_send_emeeting_attendees", this.attendees);
                    this.intent.putExtra("received_send_emeeting_date", this.date);
                    this.intent.putExtra("received_send_uri", this.uri);
                    // date stays -1 unless the sender supplied one, so only shares carrying an
                    // agenda, attendees or a date are tagged "emeeting".
                    if (this.agenda != null || this.attendees != null || this.date > -1L) {
                        this.intent.putExtra("app_name", "emeeting");
                    }
                } else if (type.contains("video")) {
                    String streamText;
                    this.sendType = "video";
                    // Same priority as for images, but the URI goes to videoUri and the
                    // received_send_video_uri extra.
                    if (this.intent.getData() != null) {
                        this.videoUri = this.intent.getData().toString();
                    }
                    if (this.videoUri == null && this.intent.getParcelableExtra("android.intent.extra.STREAM") != null) {
                        this.videoUri = this.intent.getParcelableExtra("android.intent.extra.STREAM").toString();
                    }
                    streamText = this.intent.getStringExtra("android.intent.extra.TEXT");
                    if (streamText != null) {
                        streamText = streamText.trim();
                        if (streamText.length() > 0) {
                            this.text = streamText;
                        }
                    }
                    this.intent.putExtra("receive_send_intent", true);
                    this.intent.putExtra("received_send_type", this.sendType);
                    this.intent.putExtra("received_send_text", this.text);
                    this.intent.putExtra("received_send_video_uri", this.videoUri);
                } else if (type.contains("ocr_spenstroke")) {
                    Log.d("SnapNote", "setActionAppendSpenStroke() begins");
                    // Only the type is forwarded; no payload extras are read for this case.
                    this.sendType = "snapnote_direct_spenstroke_share";
                    this.intent.putExtra("receive_send_intent", true);
                    this.intent.putExtra("received_send_type", this.sendType);
                } else {
                    Log.e("FromOtherAppMainHomeActivity", " android.intent.action.SEND - Invalid type...");
                    // finish() does not return from this method, so the code below still runs.
                    // sendType stays null, so no pick fragment is shown.
                    finish();
                }
            } else {
                Log.e("FromOtherAppMainHomeActivity", " android.intent.action.SEND - type is null...");
                finish();
            }
            // The drawer is locked closed so the picker shows no navigation drawer.
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (this.intent.getAction().equals("android.intent.action.SEND_MULTIPLE")) {
            if (this.intent.getBooleanExtra("from_samsung_ocr", false/*Default*/)) { // SnapNote
                Log.d("SnapNote", "setActionAppendSnapNoteSegmentList() begins");
                // Segmented image lists from OCR carry no streams here; only the type is
                // forwarded.
                this.sendType = "snapnote_segmented_imagelist";
                this.intent.putExtra("receive_send_intent", true);
                this.intent.putExtra("received_send_type", this.sendType);
            } else {
                if (this.uris != null) {
                    this.uris.clear();
                    this.uris = null;
                }
                this.uris = this.intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                if (this.uris == null) {
                    // Falls back to a single EXTRA_STREAM Uri in a one-element list. A sender
                    // passing one Uri instead of a list still gets multi_send with one entry.
                    Uri singleuri = (Uri) this.intent.getParcelableExtra("android.intent.extra.STREAM");
                    if (singleuri != null) {
                        this.uris = new ArrayList<Parcelable>();
                        this.uris.add(singleuri);
                    }
                }
                if (this.uris != null) {
                    this.sendType = "multi_send";
                    String streamText = this.intent.getStringExtra("android.intent.extra.TEXT");
                    if (streamText != null) {
                        streamText = streamText.trim();
                        if (streamText.length() > 0) {
                            this.text = streamText;
                        }
                    }
                    this.intent.putExtra("receive_send_intent", true);
                    this.intent.putExtra("received_send_type", this.sendType);
                    this.intent.putExtra("received_send_text", this.text);
                    if (this.uris != null) {
                        this.intent.putParcelableArrayListExtra("received_send_multi_uris", this.uris);
                    }
                } else {
                    // With neither a list nor a single stream, the share is rejected and sendType
                    // stays null.
                    Log.e("FromOtherAppMainHomeActivity", " android.intent.action.SEND_MULTIPLE - Uri is null...");
                    finish();
                }
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } else if (this.intent.getAction().equals("android.intent.action.SNOTE_PICK")) {
            this.sendType = "pick";
            this.appName = this.intent.getStringExtra("app_name");
            this.selectMode = this.intent.getStringExtra("SelectMode");
            this.returnType = this.intent.getStringExtra("ReturnType");
            // Each return filter defaults to true, so a caller that omits ReturnPDF still gets
            // PDFs; set-as-contactphoto defaults to false.
            this.returnImage = this.intent.getBooleanExtra("ReturnImage", true);
            this.returnPdf = this.intent.getBooleanExtra("ReturnPDF", true);
            this.returnSNote = this.intent.getBooleanExtra("ReturnSNote", true);
            this.returnAudio = this.intent.getBooleanExtra("ReturnAudio", true);
            this.setAsContactPhoto = this.intent.getBooleanExtra("set-as-contactphoto", false);
            this.intent.putExtra("receive_send_intent", true);
            this.intent.putExtra("received_send_type", this.sendType);
            this.intent.putExtra("set-as-contactphoto", this.setAsContactPhoto);
            this.intent.putExtra("app_name", this.appName);
            this.intent.putExtra("SelectMode", this.selectMode);
            this.intent.putExtra("ReturnType", this.returnType);
            this.intent.putExtra("ReturnImage", this.returnImage);
            this.intent.putExtra("ReturnPDF", this.returnPdf);
            this.intent.putExtra("ReturnSNote", this.returnSNote);
            this.intent.putExtra("ReturnAudio", this.returnAudio);
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (this.intent.getAction().equals("android.intent.action.SNOTE_GET_CONTENTS")) {
            // Unlike pick, this branch sets no receive_send_intent flag and reads no return
            // filters.
            this.intent.putExtra("DocumentsUIPolicy", 1);
            this.sendType = "getContents";
            this.appName = this.intent.getStringExtra("app_name");
            this.selectMode = this.intent.getStringExtra("SelectMode");
            this.returnType = this.intent.getStringExtra("ReturnType");
            this.intent.putExtra("received_send_type", this.sendType);
            this.intent.putExtra("getContents", true);
            this.intent.putExtra("app_name", this.appName);
            this.intent.putExtra("SelectMode", this.selectMode);
            this.intent.putExtra("ReturnType", this.returnType);
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            // Any other action leaves sendType null, so no fragment is shown below.
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        this.setFinishOnTouchOutside(true);
        if ("OCR".equals(this.intent.getType())) {
            // The OCR type only records the intent on the listener; no pick fragment is created on
            // this path.
            this.fileCallback.startIntent(this.intent);
        } else if (this.sendType != null) {
            // 13: shared content, 15: picker with return options, 16: plain picker
            if (!"pick".equals(this.sendType) && !"getContents".equals(this.sendType)) {
                this.showHomeFragment(13);
            } else {
                // Either a ReturnType or a SelectMode extra selects type 15, and the contact-photo
                // restriction is applied only in that case.
                if (this.returnType != null || this.selectMode != null) {
                    this.showHomeFragment(15);
                    this.pickFragment.isRestrictedPurpose = this.setAsContactPhoto;
                } else {
                    this.showHomeFragment(16);
                }
                // Return filters are copied only for pick; getContents keeps the fragment's own
                // values.
                if ("pick".equals(this.sendType)) {
                    this.pickFragment.returnImage = this.returnImage;
                    this.pickFragment.returnPdf = this.returnPdf;
                    this.pickFragment.returnSNote = this.returnSNote;
                    this.pickFragment.returnAudio = this.returnAudio;
                }
            }
            // commitAllowingStateLoss only schedules the transaction, so these fields are set on
            // the fragment object before it is attached.
            this.pickFragment.receiveSendType = this.sendType;
            this.pickFragment.sendText = this.text;
            this.pickFragment.sendTitle = this.subject;
            this.pickFragment.hasPendingSelection = true;
            this.pickFragment.appName = this.appName;
            this.pickFragment.returnType = this.returnType;
            // Stores the rewritten intent so later note-open tasks carry it as shareIntent.
            this.fileCallback.startIntent(this.intent);
        }
    }

    @Override
    protected void onResume() {
        // Resets the shared data folder path from rootPath on every resume. Clearing isForeground
        // lets the next selection start a note-open task.
        CommonUtils.snoteDataDir = CommonUtils.rootPath + "SnoteData";
        isForeground = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A running open task is cancelled with interruption, and the listener clears the loading
        // flag, so a selection made after returning can start a new task.
        if (this.noteOpenTask != null && this.noteOpenTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.noteOpenTask.cancel(true);
        }
        this.fileCallback.setLoading(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pick fragment is removed by tag before super.onDestroy. commitAllowingStateLoss
        // avoids the exception a plain commit throws once state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(PICK_TAG) != null) {
            transaction.remove(getSupportFragmentManager().findFragmentByTag(PICK_TAG));
        }
        transaction.commitAllowingStateLoss();
        super.onDestroy();
        // isForeground is static, so it is reset here to keep a later picker instance from being
        // blocked.
        isForeground = false;
        noteOpenTask = null;
        libraryLayout = null;
        recentLayout = null;
        moreFeatureLayout = null;
        pickFragment = null;
        context = null;
        hostActivity = null;
    }

    @Override
    public void onBackPressed() {
        // Back is handled only through the fragment; the base handler is not called. The shared
        // URIs are dropped only when the fragment returns false and its operation type is 13.
        if (this.pickFragment != null && !this.pickFragment.onBackPressed(false)) {
            int operationMode = this.pickFragment.operationMode.type;
            if (operationMode == 13) {
                if (this.uris != null) {
                    this.uris.clear();
                    this.uris = null;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish, the exit animation is chosen by orientation to mirror the entry
        // animation from setupLayout.
        if (getResources().getBoolean(R.bool.support_small_picker_window)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                overridePendingTransition(-1, R.anim.slide_in_from_left);
            } else {
                overridePendingTransition(-1, R.anim.slide_in_from_top);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A text share makes the next configureWindow fill the screen; other send types keep the
        // docked size. The window is resized before super is called.
        if (this.sendType != null && "text".equals(this.sendType)) {
            fullWindowRequested = true;
        }
        CommonUtils.snoteDataDir = CommonUtils.rootPath + "SnoteData";
        this.configureWindow();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 from the setup wizard started in onCreate is handled; any result other
        // than RESULT_OK finishes the picker.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // init flow, setup layout
                    setupLayout();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void navigateUp(final boolean force) {
        // Reloads the fragment's list only when it is attached and registered under PICK_TAG.
        if (this.pickFragment != null && this.pickFragment.isAdded()) {
            if (hasFragmentTag(PICK_TAG)) {
                this.pickFragment.refreshAdapterData();
            }
        }
    }

    @Override
    public final void onNavigationChanged() {
        // Same guard as navigateUp: no refresh happens before the fragment is attached.
        if (this.pickFragment != null && this.pickFragment.isAdded()) {
            if (hasFragmentTag(PICK_TAG)) {
                this.pickFragment.refreshAdapterData();
            }
        }
    }

    /**
     * Each call replaces any fragment under PICK_TAG with a new PickFragment of the given type in
     * the library container. The callback is set after the commit is scheduled, but still before
     * the fragment attaches.
     */
    private void showHomeFragment(final int fragmentType) {
        this.currentMode = 1;
        MainHomeActivityType fragmentId = MainHomeActivityType.ACTIVITY_MAINHOME_OTHERAPP;
        this.pickFragment = new PickFragment(fragmentType);
        final PickFragment fragment = this.pickFragment;
        final String tag = PICK_TAG;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            transaction.remove(getSupportFragmentManager().findFragmentByTag(tag));
        }
        if (tag.equals(PICK_TAG)) {
            transaction.add(R.id.fragement_home_library_layout, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
        this.pickFragment.pickerCallback = this.fileCallback;
    }
}
