/*
 * Runs the setup wizard step where the user picks Samsung account sync, Evernote sync, or no sync
 * for now, and tracks the pick in selectedAccount. A click checks one radio button and marks the
 * host busy through ImportCallbacks. processSyncAccount then asks SyncAccountHelper for the
 * account's state and either saves a sync type or opens a sign-in, verification or download step.
 * A BroadcastReceiver, registered in onResume and unregistered in onPause, reacts to Samsung cloud
 * validation and progress intents by showing or dismissing a progress dialog and calling
 * finishImport on the host. onResume also rechecks Evernote after the user returns, and row
 * heights switch to a taller set when the Samsung cloud is ready.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.secutil.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.sync.EvernoteRequestState;
import com.samsung.android.snote.control.core.sync.SamsungAccountRequestState;
import com.samsung.android.snote.control.core.sync.SyncAccountHelper;
import com.samsung.android.snote.control.core.sync.SyncConst;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.model.provider.SyncType;

public class SetupWizardAccountFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    Context context;
    /**
     * Current choice: 0 before any click, 1 for Samsung account, 2 for Evernote, 3 for later.
     * onClick sets it, and onResume reads and may change it.
     */
    int selectedAccount;
    SyncAccountHelper syncManager;
    /**
     * Set by processSyncAccount, which resets it to SYNC_TYPE_NONE on every call. The receiver
     * only logs it.
     */
    SyncType syncType;
    /**
     * onClick and the SYNC_END branch of the receiver call this without a null check, so it must
     * be set before those paths run. The other paths check for null first.
     */
    ImportCallbacks accountCallbacks;
    final String tag = SetupWizardAccountFragment.class.getSimpleName();
    private LinearLayout samsungLayout;
    private RadioButton samsungRadio;
    private LinearLayout evernoteLayout;
    private RadioButton evernoteRadio;
    private LinearLayout laterLayout;
    private RadioButton laterRadio;
    FrameLayout downloadLayout;
    /**
     * Shared by the receiver, which creates it lazily, and by dismissProgressDialog. onDestroy
     * dismisses it and clears it.
     */
    ProgressDialog progressDialog;
    private TextView downloadText;

    /**
     * Both request states start at REQUEST_NONE, so onResume cannot match an Evernote state until
     * processSyncAccount records one. syncManager is built here, before onCreateView and onResume
     * read it.
     */
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(this.tag, "onCreate");
        this.context = this.getActivity();
        this.samsungRequest = SamsungAccountRequestState.REQUEST_NONE;
        this.evernoteRequest = EvernoteRequestState.REQUEST_NONE;
        this.syncManager = new SyncAccountHelper(new SyncContextCallback(this));
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        Log.d(this.tag, "onCreateView");
        View rootview = inflater.inflate(R.layout.setup_wizard_account, null);
        this.divider = (ImageView) rootview.findViewById(R.id.setupwizard_account_later_divider);
        this.samsungLayout = (LinearLayout) rootview.findViewById(R.id.account_samsung_layout);
        this.samsungRadio = (RadioButton) rootview.findViewById(R.id.radiobtn_account_samsung);
        this.evernoteLayout = (LinearLayout) rootview.findViewById(R.id.account_evernote_layout);
        this.evernoteRadio = (RadioButton) rootview.findViewById(R.id.radiobtn_account_evernote);
        this.laterLayout = (LinearLayout) rootview.findViewById(R.id.account_later_layout);
        this.laterRadio = (RadioButton) rootview.findViewById(R.id.radiobtn_account_later);

        this.downloadLayout = (FrameLayout) rootview.findViewById(R.id.layout_account_samsung_download);
        this.downloadText = (TextView) rootview
                .findViewById(R.id.textview_account_samsung_download);
        this.downloadText.setSelected(true);

        // A new view starts with no choice, so the Evernote recheck in onResume stays off until
        // the Evernote radio is clicked.
        this.selectedAccount = 0;
        this.samsungRadio.setOnClickListener(this);
        this.samsungRadio.setOnFocusChangeListener(this);
        this.evernoteRadio.setOnClickListener(this);
        this.evernoteRadio.setOnFocusChangeListener(this);
        this.laterRadio.setOnClickListener(this);
        this.laterRadio.setOnFocusChangeListener(this);
        
        // Tapping the download text asks the host to reset its UI instead of selecting an account.
        downloadText.setOnClickListener(this);
        // The first existing drawable is kept and a different Samsung account icon goes in the end
        // slot. setBounds is required because setCompoundDrawables uses each drawable's bounds as
        // given.
        if (CommonUtils.isGalaxyBranded()) {
            Drawable draw[] = this.samsungRadio.getCompoundDrawablesRelative();
            Drawable drawable = context.getResources().getDrawable(R.drawable.setup_icon_samsung_account_jp);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight());
            this.samsungRadio.setCompoundDrawables(draw[0], null, drawable, null);
        }
        // For these sales checks, the Evernote radio, its row and the divider are hidden, leaving
        // Samsung and later as the only choices.
        if (CommonUtils.isCtcSales() || CommonUtils.isChmSales()) {
            this.evernoteRadio.setVisibility(View.GONE);
            this.evernoteLayout.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
        // When the Samsung cloud is ready, each row takes its taller download-variant height and
        // the download layout gets its own height from resources.
        if (this.syncManager != null && this.syncManager.isScloudReady()) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.samsungLayout
                    .getLayoutParams();
            params1.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_samsung_height_download);
            this.samsungLayout.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.evernoteLayout
                    .getLayoutParams();
            params2.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_erernote_height_download);
            this.evernoteLayout.setLayoutParams(params2);
            if (CommonUtils.isCtcSales() || CommonUtils.isChmSales()) {
                this.evernoteRadio.setVisibility(View.GONE);
                this.evernoteLayout.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.laterLayout
                    .getLayoutParams();
            params3.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_later_height_download);
            this.laterLayout.setLayoutParams(params3);

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) this.downloadLayout
                    .getLayoutParams();
            params4.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_samsung_download_height);
            this.downloadLayout.setLayoutParams(params4);
        }
        return rootview;
    }

    public void onResume() {
        super.onResume();

        // The receiver is registered on each resume and unregistered on each pause.
        if (this.syncManager != null && this.accountCallbacks != null) {
            // Uses syncManager's validationFilter, so only the actions in that filter reach the
            // receiver.
            this.accountCallbacks.registerReceiver(this.receiver, this.syncManager.validationFilter);
        }
        // Runs only when Evernote is the current choice, which covers returning from the login or
        // download screen that processSyncAccount opened.
        if (this.selectedAccount == 2 && this.syncManager != null) {
            EvernoteRequestState state = this.syncManager.checkEvernoteStatus();
            switch (state) {
                case REQUEST_SIGN_IN:
                case REQUEST_DOWNLOAD_AND_INSTALL:
                    // If Evernote still reports the same sign-in or download request that
                    // processSyncAccount recorded, the step was not completed. The choice then
                    // moves to later (3), the host stays busy, and only the later radio is
                    // checked. For example, evernoteRequest REQUEST_SIGN_IN with a fresh status of
                    // REQUEST_SIGN_IN ends with selectedAccount 3.
                    if (state == this.evernoteRequest) {
                        this.selectedAccount = 3;
                        if (this.accountCallbacks != null) {
                            this.accountCallbacks.setBusy(true);
                        }
                        this.setAccountChecked(false, false, true);
                    }
                    break;
                case REQUEST_DO_NEXT:
                    // A sign-in started from this fragment that now reports REQUEST_DO_NEXT is
                    // treated as done, so the host finishes the import.
                    if (this.evernoteRequest == EvernoteRequestState.REQUEST_SIGN_IN) {
                        if (this.accountCallbacks != null) {
                            this.accountCallbacks.finishImport();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the row heights again for the new configuration, since dimension resources can differ
     * per configuration. It uses the download-variant set when the Samsung cloud is ready and the
     * plain set otherwise. It needs the views from onCreateView, and syncManager becomes null
     * after onDestroy, which selects the plain set.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        if (this.syncManager != null && this.syncManager.isScloudReady()) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.samsungLayout
                    .getLayoutParams();
            params1.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_samsung_height_download);
            this.samsungLayout.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.evernoteLayout
                    .getLayoutParams();
            params2.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_erernote_height_download);
            this.evernoteLayout.setLayoutParams(params2);
            if (CommonUtils.isCtcSales() || CommonUtils.isChmSales()) {
                this.evernoteRadio.setVisibility(View.GONE);
                this.evernoteLayout.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.laterLayout
                    .getLayoutParams();
            params3.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_later_height_download);
            this.laterLayout.setLayoutParams(params3);

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) this.downloadLayout
                    .getLayoutParams();
            params4.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_samsung_download_height);
            this.downloadLayout.setLayoutParams(params4);
        } else {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.samsungLayout
                    .getLayoutParams();
            params1.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_samsung_height);
            this.samsungLayout.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.evernoteLayout
                    .getLayoutParams();
            params2.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_erernote_height);
            this.evernoteLayout.setLayoutParams(params2);
            if (CommonUtils.isCtcSales() || CommonUtils.isChmSales()) {
                this.evernoteRadio.setVisibility(View.GONE);
                this.evernoteLayout.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.laterLayout
                    .getLayoutParams();
            params3.height = this.context.getResources().getDimensionPixelSize(
                    R.dimen.setupwizard_account_later_height);
            this.laterLayout.setLayoutParams(params3);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        // Each radio records its number in selectedAccount, marks the host busy and checks only
        // itself through setAccountChecked, so exactly one of the three shows as chosen.
        switch (view.getId()) {
            case R.id.radiobtn_account_samsung:
                this.selectedAccount = 1;
                this.accountCallbacks.setBusy(true);
                this.setAccountChecked(true, false, false);
                break;
            case R.id.radiobtn_account_evernote:
                this.selectedAccount = 2;
                this.accountCallbacks.setBusy(true);
                this.setAccountChecked(false, true, false);
                break;
            case R.id.radiobtn_account_later:
                this.selectedAccount = 3;
                this.accountCallbacks.setBusy(true);
                this.setAccountChecked(false, false, true);
                break;
            case R.id.textview_account_samsung_download:
                this.accountCallbacks.resetUi();
                break;
        }
    }

    /**
     * Returns true only when a sync type has been decided and saved. It returns false when the
     * user is sent to another step, the verify dialog is shown, or selected is not 1, 2 or 3. For
     * example, selected 2 with checkEvernoteStatus returning REQUEST_DOWNLOAD_AND_INSTALL opens
     * the download and returns false without calling setSyncType.
     */
    public final boolean processSyncAccount(final int selected) {
        boolean ret = true;
        // Reset first, so any call that ends in false leaves SYNC_TYPE_NONE here.
        this.syncType = SyncType.SYNC_TYPE_NONE;

        if (selected == 1) {
            // Kept in samsungRequest, which the receiver and the dialog's cancel button also
            // overwrite.
            this.samsungRequest = this.syncManager.checkSyncRequest();
            switch (this.samsungRequest) {
                case REQUEST_DO_NEXT:
                    Analytics.sendEvent(this.context, "SA00");
                    this.syncType = SyncType.SYNC_TYPE_SCLOUD;
                    break;
                case REQUEST_SIGN_IN:
                    this.syncManager.requestAddSamsungAccount();
                    ret = false;
                    break;
                case REQUEST_VERIFY:
                    // The verify dialog is built on first use and reused on later calls until
                    // onDestroy drops it. Both of its buttons go to dialogClickListener.
                    if (this.accountDialog == null) {
                        int msgID = R.string.string_this_account_has_not_yet_been_verified_desc;
                        if (CommonUtils.isGalaxyBranded()) {
                            msgID = R.string.string_this_account_has_not_yet_been_verified_desc_jpn;
                        }
                        final AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(
                                this.context);
                        alertDlgBuilder.setTitle(R.string.string_unable_to_sync_notes);
                        alertDlgBuilder.setMessage(msgID);
                        alertDlgBuilder.setPositiveButton(R.string.string_yes, this.dialogClickListener);
                        alertDlgBuilder.setNegativeButton(R.string.string_cancel,
                                this.dialogClickListener);
                        this.accountDialog = alertDlgBuilder.create();
                    }
                    this.accountDialog.show();
                    ret = false;
                    break;
                default:
                    // Any other Samsung request state still selects the Samsung cloud type and
                    // succeeds.
                    this.syncType = SyncType.SYNC_TYPE_SCLOUD;
                    break;
            }
        } else if (selected == 2) {
            // Stored in evernoteRequest so onResume can compare the status after the user comes
            // back.
            this.evernoteRequest = this.syncManager.checkEvernoteStatus();
            switch (this.evernoteRequest) {
                case REQUEST_DO_NEXT:
                    Analytics.sendEvent(this.context, "SA01");
                    this.syncType = SyncType.SYNC_TYPE_EVERNOTE;
                    break;
                case REQUEST_DOWNLOAD_AND_INSTALL:
                    this.syncManager.openEvernoteDownload();
                    ret = false;
                    break;
                case REQUEST_SIGN_IN:
                    this.syncManager.requestEvernoteLogin();
                    ret = false;
                    break;
                default:
                    // Any other Evernote state still selects the Evernote type and succeeds.
                    this.syncType = SyncType.SYNC_TYPE_EVERNOTE;
                    break;
            }
        } else if (selected == 3) {
            // Choosing later always succeeds and saves SYNC_TYPE_NONE.
            this.syncType = SyncType.SYNC_TYPE_NONE;
        } else {
            ret = false;
        }
        // The type is saved only on success, so a pending sign-in or download leaves the saved
        // type unchanged.
        if (ret) {
            this.syncManager.setSyncType(this.syncType);
        }
        // Logs the field selectedAccount, not the selected argument, so the two can differ in the
        // log.
        Log.d(this.tag, "processSyncAccount type = " + this.selectedAccount + " ret = " + ret);
        return ret;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(this.tag, "onFocusChange : " + hasFocus);
        // The focused radio's row gets the focus background and the other two rows are cleared.
        // The switch matches only the three radio ids.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.radiobtn_account_samsung:
                    this.samsungLayout.setBackgroundResource(R.drawable.template_edit_focus);
                    this.evernoteLayout.setBackground(null);
                    this.laterLayout.setBackground(null);
                    break;
                case R.id.radiobtn_account_evernote:
                    this.evernoteLayout.setBackgroundResource(R.drawable.template_edit_focus);
                    this.samsungLayout.setBackground(null);
                    this.laterLayout.setBackground(null);
                    break;
                case R.id.radiobtn_account_later:
                    this.laterLayout.setBackgroundResource(R.drawable.template_edit_focus);
                    this.samsungLayout.setBackground(null);
                    this.evernoteLayout.setBackground(null);
                    break;
                default:
                    break;
            }
        } else {
            // Losing focus clears all three row backgrounds, whichever radio lost it.
            this.samsungLayout.setBackground(null);
            this.evernoteLayout.setBackground(null);
            this.laterLayout.setBackground(null);
        }

    }

    /**
     * Receives only while registered between onResume and onPause. Intents with no action are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
                if (action.equals(SyncConst.SYNC_IPC_SCLOUD_VALIDATION_RESULT)) {
                    // Each validation result re-reads the Samsung request state from syncManager
                    // instead of trusting extras on the intent.
                    SetupWizardAccountFragment.this.samsungRequest = SetupWizardAccountFragment.this.syncManager.checkSyncRequest();
                    // SCloud : validation success
                    if (SetupWizardAccountFragment.this.samsungRequest == SamsungAccountRequestState.REQUEST_DO_NEXT) {
                        // On success the progress dialog is created once. If it is not already
                        // showing and a host is set, the host finishes the import and the dialog
                        // is shown, not cancellable. Without a host, nothing is shown.
                        if (SetupWizardAccountFragment.this.progressDialog == null) {
                            SetupWizardAccountFragment.this.progressDialog = new ProgressDialog(SetupWizardAccountFragment.this.context);
                            SetupWizardAccountFragment.this.progressDialog.setTitle("");
                        }
                        if (!SetupWizardAccountFragment.this.progressDialog.isShowing()) {
                            if (SetupWizardAccountFragment.this.accountCallbacks != null) {
                                SetupWizardAccountFragment.this.accountCallbacks.finishImport();
                                SetupWizardAccountFragment.this.progressDialog
                                        .setMessage(SetupWizardAccountFragment.this.context
                                                .getString(R.string.string_in_progress_dot_dot_dot));
                                SetupWizardAccountFragment.this.progressDialog.setCancelable(false);
                                SetupWizardAccountFragment.this.progressDialog.show();
                            }
                        }
                    }
                    // SCloud : validation fail
                    else if (SetupWizardAccountFragment.this.samsungRequest != SamsungAccountRequestState.REQUEST_VERIFY) {
                        // Any result other than REQUEST_DO_NEXT or REQUEST_VERIFY is treated as
                        // needing sign-in. The host is freed and all radios are cleared, while
                        // selectedAccount keeps its old value. REQUEST_VERIFY changes nothing
                        // here.
                        SetupWizardAccountFragment.this.samsungRequest = SamsungAccountRequestState.REQUEST_SIGN_IN;
                        if (SetupWizardAccountFragment.this.accountCallbacks != null) {
                            SetupWizardAccountFragment.this.accountCallbacks.setBusy(false);
                        }
                        SetupWizardAccountFragment.this.setAccountChecked(false, false, false);
                    }
                } else if (action.equals(SyncConst.SYNC_IPC_SCLOUD_PROGRESS)) {
                    // Created here if validation never made one, since the SYNCING and SYNC_END
                    // branches use the dialog.
                    int totalSize;
                    if (SetupWizardAccountFragment.this.progressDialog == null) {
                        SetupWizardAccountFragment.this.progressDialog = new ProgressDialog(SetupWizardAccountFragment.this.context);
                    }
                    // When the extras are missing, progress defaults to -1 and the current size to
                    // 0.
                    int progress = intent.getIntExtra(SyncConst.SYNC_IPC_PROGRESS, -1);
                    int progressSize = intent.getIntExtra(
                            SyncConst.SYNC_IPC_PROGRESS_CURRENT_SIZE, 0);
                    switch (intent.getIntExtra(SyncConst.SYNC_IPC_EVENT_KEY, -1)) {
                        case SyncConst.SCLOUD_PROGRESS_SYNC_START:
                            // totalSize is 0 if progress or progressSize is -1, and otherwise the
                            // total-size extra, which defaults to 0. It is only logged. For
                            // example, progress -1 gives 0 even if a total was sent.
                            if (progress == -1 || progressSize == -1) {
                                totalSize = 0;
                            } else {
                                totalSize = intent.getIntExtra(SyncConst.SYNC_IPC_PROGRESS_TOTAL_SIZE,
                                        0);
                            }
                            Log.d(SetupWizardAccountFragment.this.tag, "SCLOUD_PROGRESS_SYNC_START total : "
                                    + totalSize);
                            if (SetupWizardAccountFragment.this.accountCallbacks != null) {
                                SetupWizardAccountFragment.this.accountCallbacks.finishImport();
                            }
                            break;
                        case SyncConst.SCLOUD_PROGRESS_SYNCING:
                            // Shows the same dialog as the validation path, and only when it is
                            // not already showing, so repeated SYNCING events do not stack.
                            if (!SetupWizardAccountFragment.this.progressDialog.isShowing()) {
                                SetupWizardAccountFragment.this.progressDialog.setMessage(
                                        SetupWizardAccountFragment.this.context
                                                .getString(R.string.string_in_progress_dot_dot_dot));
                                SetupWizardAccountFragment.this.progressDialog.setCancelable(false);
                                SetupWizardAccountFragment.this.progressDialog.show();
                            }
                            break;
                        case SyncConst.SCLOUD_PROGRESS_SYNC_END:
                            Log.i(SetupWizardAccountFragment.this.tag, "syncType3 = "
                                    + SetupWizardAccountFragment.this.syncType);
                            // At the end the dialog is dismissed, import is re-enabled on the
                            // host, and the import is finished. Both host calls happen on this
                            // path.
                            SetupWizardAccountFragment.this.dismissProgressDialog();
                            if (SetupWizardAccountFragment.this.accountCallbacks != null) {
                                SetupWizardAccountFragment.this.accountCallbacks.setImportEnabled(true);
                            }
                            SetupWizardAccountFragment.this.accountCallbacks.finishImport();
                            break;
                        default:
                            break;
                    }

                }
        }
    };
    /**
     * Last known Samsung account state, written by processSyncAccount, the receiver and the
     * dialog's cancel button.
     */
    private SamsungAccountRequestState samsungRequest;
    /**
     * Evernote state recorded by processSyncAccount and matched against a fresh check in onResume.
     */
    private EvernoteRequestState evernoteRequest;
    /**
     * The verify dialog, built lazily by processSyncAccount and released in onDestroy.
     */
    AlertDialog accountDialog;
    private ImageView divider;

    /**
     * Yes opens the add-account flow again and leaves the choice as it is. Cancel clears all
     * radios, resets samsungRequest to REQUEST_NONE and marks the host not busy.
     */
    private final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, final int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    SetupWizardAccountFragment.this.syncManager.requestAddSamsungAccount();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    SetupWizardAccountFragment.this.setAccountChecked(false, false, false);
                    SetupWizardAccountFragment.this.samsungRequest = SamsungAccountRequestState.REQUEST_NONE;
                    if (SetupWizardAccountFragment.this.accountCallbacks != null) {
                        SetupWizardAccountFragment.this.accountCallbacks.setBusy(false);
                    }
                    break;
            }
        }
    };

    /**
     * Sets all three radios at once. Passing three false values clears the visible choice but
     * leaves selectedAccount unchanged.
     */
    public final void setAccountChecked(final boolean samsung, final boolean evernote,
            final boolean later) {
        this.samsungRadio.setChecked(samsung);
        this.evernoteRadio.setChecked(evernote);
        this.laterRadio.setChecked(later);
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void onPause() {
        super.onPause();
        // Uses the same condition as the registration in onResume, so unregistering is skipped
        // whenever registration was skipped.
        if (this.syncManager != null && this.accountCallbacks != null) {
            this.accountCallbacks.unregisterReceiver(this.receiver);
            // The receiver is kept so onResume can register it again.
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, and a dialog is dismissed only if it is still showing.
        if (this.accountDialog != null && this.accountDialog.isShowing()) {
            // dismiss releases the window, and the reference is dropped so a later view builds a
            // new dialog.
            this.accountDialog.dismiss();
        }
        this.accountDialog = null;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        // Clearing syncManager turns off the null-guarded paths in onResume and onPause and sends
        // onConfigurationChanged to its plain branch. Paths that call it unguarded, such as
        // processSyncAccount, must not run after this.
        this.syncManager = null;

    }
}
