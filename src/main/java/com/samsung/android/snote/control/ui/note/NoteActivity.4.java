/*
 * Hosts the note editing screen: it validates the opened note document, chooses whether to start
 * in view or edit mode, and links canvas mode changes to sound, haptic and air motion gesture
 * feedback. Setup runs in stages. Initialize checks the document and creates the ObjectManager.
 * PreInitialized runs once to pick the start mode and install the mode listener, then posts to
 * mPostInitHandler, whose handler calls PostInitialized to build the setting view, attach
 * listeners and start any help walkthrough. Three broadcast receivers are created lazily,
 * registered with registerReceiver and set back to null when unregistered, so each register call
 * needs a matching unregister call.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.samsung.HapticService;
import com.samsung.android.service.gesture.GestureListener;
import com.samsung.android.service.gesture.GestureManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.SbeamHelper;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelperListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.note.help.NoteHelp;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.audio.SmpsAudioManager;

import java.io.File;

public class NoteActivity extends YouTubeBaseActivity implements GestureListener, GestureManager.ServiceConnectionListener, NoteActionBar.ActionBarListener, HelpPopup.IListener {

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. PreInitialized sends message 0 here, which makes PostInitialized
     * run on a later pass of that loop rather than inside PreInitialized's call. The message
     * contents are ignored.
     */
    private Handler mPostInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NoteActivity.this.PostInitialized();
        }
    };

    /**
     * Checked for null in the mode listener before the haptic intensity is set.
     */
    private HapticService mHapticService = null;

    /**
     * Sound source index passed to setActiveSoundSource when the canvas enters stroke-remover
     * mode.
     */
    private int mRegEraser = 7;
    /**
     * Fully qualified pen class name that the convertPenNameTo helpers turn into a sound source, a
     * maximum thickness and a haptic intensity whenever pen mode is entered.
     */
    private String mCurrentPenName = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    /**
     * One of three conditions for air motion registration in the mode listener: this must be true,
     * the note must have more than one page, and the mode must be view.
     */
    private boolean mConnected = false;

    /**
     * The receiver object is built only while the field is null, so repeated calls reuse it. Every
     * call registers it, and unRegisterFinishReceiver nulls the field again.
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.snote.control.ui.note.NoteActivity.finish");

        if (mNoteFinishReceiver == null) {
            mNoteFinishReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is compared again here even though the filter holds only this one
                    // action.
                    if (intent.getAction().equals("com.samsung.android.snote.control.ui.note.NoteActivity.finish")) {

                        Log.e("NoteActivity", "ACTION_NOTEACTIVITY_FINISH finish()");
                        // An empty note with zero pages has its current document removed and the
                        // activity finished before the save check below runs.
                        if (mNote != null && mNote.getTotalPageCount() <= 0) {
                            mNote.removeCurrentNoteDoc();
                            NoteActivity.this.finish();
                        }
                        // Unsaved changes go through the action bar's save in SAVE_EXIT_MODE
                        // instead of finishing directly. An unchanged note closes at once.
                        if (mNote != null && mNote.isNoteChanged()) {
                            mNoteActionBar.onNoteDocSave(NoteActionBar.NoteSaveMode.SAVE_EXIT_MODE);
                        } else {
                            NoteActivity.this.finish();
                        }
                    }
                }
            };
        }

        registerReceiver(mNoteFinishReceiver, intentFilter);
    }


    /**
     * Each time the status bar collapses, the beam target is reset to the note's current full
     * path, so the next beam carries the latest file location.
     */
    private void registerSBeamStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

        if (mSBeamStateReceiver == null) {
            mSBeamStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("NoteActivity", "SBeam state change is detected");
                    // setBeamUris receives a one-element array holding a file URI built from that
                    // path.
                    Uri[] uris = {Uri.fromFile(new File(mNote.getCurrentNoteFullPath()))};
                    mSbeamHelper.setBeamUris(uris, getActivity());
                }
            };
        }
        registerReceiver(mSBeamStateReceiver, intentFilter);
    }

    /**
     * Listens for the same status bar collapse action as the beam receiver, so both run on one
     * broadcast. It copies the system brightness into this window's screenBrightness override.
     */
    private void registerBrightStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.systemui.statusbar.COLLAPSED");

        if (mBrightStateReceiver == null) {
            mBrightStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The value stays 0 (manual mode) if reading the mode throws, which sends
                        // control to the manual branch.
                        int brightMode = 0;
                        try {
                            brightMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In automatic mode the current brightness comes from PowerManager and is
                        // raised to at least 0.5. For example, 0.3 becomes 0.5 and 0.7 is kept
                        // unchanged before it is applied to the window.
                        if (brightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            PowerManager pm = (PowerManager) NoteActivity.this.getSystemService(Context.POWER_SERVICE);
                            float curBrightnessValue = pm.getCurrentBrightness(true);
                            if (curBrightnessValue < 0.5) {
                                curBrightnessValue = (float) 0.5;
                            }
                            WindowManager.LayoutParams lp = NoteActivity.this.getWindow().getAttributes();
                            lp.screenBrightness = curBrightnessValue;
                            NoteActivity.this.getWindow().setAttributes(lp);
                        } else {
                            // In manual mode the stored system value is copied unchanged into the
                            // window attributes.
                            float curBrightnessValue = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                            WindowManager.LayoutParams lp = NoteActivity.this.getWindow().getAttributes();
                            lp.screenBrightness = curBrightnessValue;
                            NoteActivity.this.getWindow().setAttributes(lp);
                        }
                    } catch (NoSuchMethodError e) {
                        Log.e("NoteActivity", "Binary does not support brightness");
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            };
        }
        registerReceiver(mBrightStateReceiver, intentFilter);
    }

    /**
     * Nulling the field makes a second call do nothing and lets the next register call build a
     * fresh receiver.
     */
    private void unRegisterFinishReceiver() {
        if (mNoteFinishReceiver != null) {
            unregisterReceiver(mNoteFinishReceiver);
            mNoteFinishReceiver = null;
        }
    }

    /**
     * Same pairing rule as the finish receiver: unregister once, then clear the field.
     */
    private void unRegisterSBeamStateReceiver() {
        if (mSBeamStateReceiver != null) {
            unregisterReceiver(mSBeamStateReceiver);
            mSBeamStateReceiver = null;
        }
    }

    /**
     * Same pairing rule: unregister once, then clear the field so a later register creates a new
     * receiver.
     */
    private void unRegisterBrightStateReceiver() {
        if (mBrightStateReceiver != null) {
            unregisterReceiver(mBrightStateReceiver);
            mBrightStateReceiver = null;
        }
    }

    /**
     * Runs before any mode is chosen. If mNote exists but has no current document or no usable
     * canvas view, it shows a failure toast, removes the document when it has zero pages,
     * finishes, and skips the rest of setup.
     */
    private void Initialize() {
        if (mSettingSharedPreference == null) {
            mSettingSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        }

        if (mNote != null && (mNote.getCurrentNoteDoc() == null || !mNote.isCanvasViewAvail())) {
            Toast.makeText(getApplicationContext(), R.string.string_failed, Toast.LENGTH_SHORT).show();
            Log.e("NoteActivity", "Initialize() finish()");
            if (mNote != null && mNote.getTotalPageCount() <= 0) {
                mNote.removeCurrentNoteDoc();
            }
            NoteActivity.this.finish();
            return;
        }

        mObjectManager = new ObjectManager();

        // Launch edit mode is forced when external or OCR data is present, or when
        // mIsOpendedWithConvert is set. The inner check keeps the convert-only case from using a
        // null mNote.
        if ((mNote != null && (mObjectManager.getExternalDataManager().hasExternalData() || mObjectManager.getExternalDataManager().isExternalDataOcr())) || mIsOpendedWithConvert) {
            if (mNote != null) {
                mNote.setLaunchEditMode(true);
            }
        }

        mNoteActionBar.createDialog();

        // A page is added only when the intent asks for a new page, the intent is not a received
        // send, and the settings_add_page preference is "0", which is also its default when unset.
        // After a successful add, the last index becomes current: with 3 pages after adding, page
        // index 2 is shown.
        if (getIntent().getBooleanExtra("startWithNewPage", false) && !getIntent().getBooleanExtra("receive_send_intent", false)) {
            if (mSettingSharedPreference.getString("settings_add_page", "0").equals("0")) {
                if (mNoteActionBar.addPageAsSetting()) {
                    mNote.setCurrentPage(mNote.getTotalPageCount() - 1);
                    mNote.updateNote();
                }
            }
        }
    }

    /**
     * The body runs once, because mNoteStarted is set before the checks, so a failed attempt is
     * not retried. It finishes the activity if the canvas or action bar is missing or the canvas
     * is not initialized. It starts in view mode when the document's isOpened extra is 1 and no
     * new page was requested, or when the note was opened before without forced edit mode and
     * outside help mode. Otherwise it starts in edit mode. Every path returns false.
     */
    private boolean PreInitialized() {
        if (!mNoteStarted) {
            mNoteStarted = true;
            mCanvasHelper = mNote.getCanvasHelper();

            if (mNoteCanvas == null || mNoteActionBar == null || !mNoteCanvas.isInitalized()) {
                Log.d("NoteActivity", "PreInitialized Failed!! finish()");
                NoteActivity.this.finish();
            } else {
                if (mNote.getCurrentNoteDoc().getExtraDataInt("isOpened") == 1 && !getIntent().getBooleanExtra("startWithNewPage", false)) {
                    mNoteActionBar.setCanvasViewMode();
                    mNoteActionBar.setStartMode(false);
                } else if (mNote.isOpenedNoteDoc() != Common.IS_NOTE_NOT_OPENED && !mNote.getLaunchEditMode() && !getHelpMode()) {
                    mNoteActionBar.setCanvasViewMode();
                    mNoteActionBar.setStartMode(false);
                } else {
                    mNoteActionBar.setCanvasEditMode();
                    mNoteActionBar.setStartMode(true);
                }

                // Runs on every canvas mode change. It forwards the mode to the action bar,
                // registers or unregisters the air motion gesture listener, and updates feedback.
                // Only stroke-remover and pen modes touch sound or haptics; other modes keep the
                // previous settings.
                mCanvasHelper.setCanvasHelperModeListener(new CanvasHelperListener.CanvasHelperModeListener() {

                    @Override
                    public void onChanged(CanvasConfigSpec.CanvasMode mode) {
                        if (mNoteActionBar != null) {
                            mNoteActionBar.canvasModeChanged(mode);
                            if (mConnected && mNote.getTotalPageCount() > 1 && mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
                                registerForAirMotionGestureListner();
                            } else {
                                unRegisterAirMotionGestureListner();
                            }
                            // Haptic,Sound
                            if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_STROKE_REMOVER) {
                                if (mSmpsAudioManager != null) {
                                    mSmpsAudioManager.setActiveSoundSource(mRegEraser);
                                    // Eraser thickness is a fixed 0.8 and does not come from any
                                    // setting.
                                    mSmpsAudioManager.setThickness(0.8);
                                }

                            } else if (mode == CanvasConfigSpec.CanvasMode.CANVAS_MODE_PEN) {
                                if (mSmpsAudioManager != null && mCurrentPenName != null) {
                                    mSmpsAudioManager.setActiveSoundSource(convertPenNameToIndex(mCurrentPenName));
                                    if (mNote != null) {
                                        // Thickness is a ratio of the current pen size to that
                                        // pen's maximum. For example, a size of 20 with a maximum
                                        // of 40 gives 0.5.
                                        double pensize = mCanvasHelper.getSettingPenSize() / convertPenNameToMaxThicknessValue(mCurrentPenName);
                                        mSmpsAudioManager.setThickness(pensize);
                                    }
                                }
                                if (mHapticService != null && mCurrentPenName != null) {
                                    mHapticService.setIntensityLevel(convertPenNameToHapticIntensity(mCurrentPenName));
                                }
                            }
                        }
                    }
                });

                // The action bar's start and resume hooks are called only after the start mode has
                // been set above.
                mNoteActionBar.onStart();
                mNoteActionBar.onResume();

                // Hands the remaining setup to PostInitialized through the handler, after this
                // method has returned.
                mPostInitHandler.sendEmptyMessage(0);
            }
        }
        return false;
    }

    private NoteCanvas getHelpModeCanvas() {
        return mNoteCanvas;
    }

    private ObjectManager getHelpModeObjManager() {
        return mObjectManager;
    }

    /**
     * Stays null until PostInitialized runs in help mode.
     */
    public SnoteHelperHandler getSnoteHelpHandler() {
        return mSnoteHelperHandler;
    }

    /**
     * Reached only through mPostInitHandler, and it relies on PreInitialized having set the canvas
     * helper, action bar and canvas. The setting view is created once, with its top margin read
     * from a dimension and truncated to an int. It then attaches the action bar and object
     * listeners, initializes the canvas object manager with the voice memo interface, and sets
     * mNoteInitialized before any help starts.
     */
    private void PostInitialized() {
        if (!mCanvasHelper.isCreatedSettingView()) {
            mCanvasHelper.createSettingView((int) getResources().getDimension(
                    R.dimen.note_view_toolbar_settingview_margin_top));
        }

        mNoteActionBar.onPostInitialized();
        mNoteActionBar.setNoteActionBarChangeListener(mNoteActionBarChangeListener);

        mNoteCanvas.initObjectManager(mNoteActionBar.getVoiceMemoInterface());
        mObjectManager.setOnEventMessageListener(mObjectEventListener);
        initSolutions();

        Common.initFont(mContext);
        mNoteInitialized = true;
        if (getHelpMode()) {
            mNoteHelp = new NoteHelp(this, getHelpCase(), mNoteActionBar);
            mNoteHelp.onStart();
            mNoteHelp.onResume();
            mSnoteHelperHandler = SnoteHelperHandler.get(this, mNoteActionBar, mNote);
            // Each help case starts its own first step, sent only when that step constant is
            // non-null. Any pending copy is removed first so the step is queued once. A case that
            // matches nothing starts no step.
            if ("change_mode_edit".equals(getHelpCase()) && HelpStep.ChangeMode_Draw != null) {
                HelpStep.ChangeMode_Draw.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ChangeMode_Draw.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("pan_finger".equals(getHelpCase()) && HelpStep.PanFinger_Sweep != null) {
                HelpStep.PanFinger_Sweep.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PanFinger_Sweep.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("pan_pen".equals(getHelpCase()) && HelpStep.PanPen_Sweep != null) {
                HelpStep.PanPen_Sweep.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PanPen_Sweep.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("zoom_in".equals(getHelpCase()) && HelpStep.ZoomIn_Zoom != null) {
                HelpStep.ZoomIn_Zoom.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ZoomIn_Zoom.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("edit_index_edit".equals(getHelpCase()) && HelpStep.EditIndex_Popup != null) {
                HelpStep.EditIndex_Popup.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EditIndex_Popup.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("add_index_edit".equals(getHelpCase()) && HelpStep.AddIndex_Option != null) {
                HelpStep.AddIndex_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.AddIndex_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("show_hide_toolbar".equals(getHelpCase()) && HelpStep.Toolbar_Close != null) {
                HelpStep.Toolbar_Close.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.Toolbar_Close.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("show_grid".equals(getHelpCase()) && HelpStep.ShowGrid_Option != null) {
                HelpStep.ShowGrid_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ShowGrid_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("use_grid".equals(getHelpCase()) && HelpStep.UseGrid_Drag != null) {
                HelpStep.UseGrid_Drag.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.UseGrid_Drag.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("add_page_edit".equals(getHelpCase()) && HelpStep.AddPage_Templates_Option != null) {
                HelpStep.AddPage_Templates_Option.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.AddPage_Templates_Option.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("erase_handwriting".equals(getHelpCase()) && HelpStep.EraseHandwriting_Select_Eraser_Mode != null) {
                HelpStep.EraseHandwriting_Select_Eraser_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EraseHandwriting_Select_Eraser_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("edit_layout".equals(getHelpCase()) && HelpStep.EditLayout_Obj_Select != null) {
                HelpStep.EditLayout_Obj_Select.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.EditLayout_Obj_Select.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("selection_mode".equals(getHelpCase()) && HelpStep.SelectionMode_Mode != null) {
                HelpStep.SelectionMode_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.SelectionMode_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("picture_video".equals(getHelpCase()) && HelpStep.PictureVideo_Insert != null) {
                HelpStep.PictureVideo_Insert.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.PictureVideo_Insert.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("use_text_mode".equals(getHelpCase()) && HelpStep.UseTextMode_Text_Mode != null) {
                HelpStep.UseTextMode_Text_Mode.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.UseTextMode_Text_Mode.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            } else if ("zoom_pad".equals(getHelpCase()) && HelpStep.ZoomPad_Open != null) {
                HelpStep.ZoomPad_Open.removeMessageIfHas(mSnoteHelperHandler);
                HelpStep.ZoomPad_Open.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
            }
        }

    }

    /**
     * Only acts once mSnoteHelperHandler exists, which means after help-mode PostInitialized. In
     * add_index_edit it queues the edit-index popup step next; for the other listed cases it
     * queues Cancel after clearing any pending copy.
     */
    public void sendMsg() {
        if (mSnoteHelperHandler != null && "add_index_edit".equals(getHelpCase())) {
            HelpStep.EditIndex_Popup.removeMessageIfHas(mSnoteHelperHandler);
            HelpStep.EditIndex_Popup.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
        } else if (mSnoteHelperHandler != null && ("pan_finger".equals(getHelpCase()) || "pan_pen".equals(getHelpCase()) || "show_hide_toolbar".equals(getHelpCase()) || "zoom_in".equals(getHelpCase()) || "change_mode_edit".equals(getHelpCase())
                || "resize_toolbar_setting".equals(getHelpCase()) || "show_grid".equals(getHelpCase())
                || "add_page_edit".equals(getHelpCase()) || "erase_handwriting".equals(getHelpCase())
                || "edit_layout".equals(getHelpCase()) || "selection_mode".equals(getHelpCase())
                || "use_pen_setting".equals(getHelpCase())
                || "picture_video".equals(getHelpCase())
                || "use_text_mode".equals(getHelpCase())
                || "zoom_pad".equals(getHelpCase()))) {
            HelpStep.Cancel.removeMessageIfHas(mSnoteHelperHandler);
            HelpStep.Cancel.sendEmptyMessageDelayed(mSnoteHelperHandler, 0);
        }
    }



    // component
    private Note mNote;
    private NoteActionBar mNoteActionBar;
    private NoteCanvas mNoteCanvas;
    private CanvasHelper mCanvasHelper;
    private ObjectManager mObjectManager;
    /**
     * Static, so every instance shares it; PostInitialized passes it to Common.initFont.
     */
    private static Activity mContext = null;
    private NoteHelp mNoteHelp;

    /**
     * Makes PreInitialized's body run once.
     */
    private boolean mNoteStarted = false;
    /**
     * Set true near the end of PostInitialized, after listeners are attached.
     */
    private boolean mNoteInitialized = false;
    private SharedPreferences mSettingSharedPreference;

    // Broadcast receiver
    private BroadcastReceiver mNoteFinishReceiver;
    private BroadcastReceiver mSBeamStateReceiver;
    private BroadcastReceiver mBrightStateReceiver;

    private SnoteHelperHandler mSnoteHelperHandler = null;

    // S Beam
    public SbeamHelper mSbeamHelper = null;
    /**
     * When true, Initialize forces launch edit mode even if there is no external data.
     */
    private boolean mIsOpendedWithConvert = false;

    /**
     * Checked for null in the mode listener before the sound source or thickness is changed.
     */
    public SmpsAudioManager mSmpsAudioManager = null;
}
