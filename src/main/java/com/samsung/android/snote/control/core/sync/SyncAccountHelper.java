/*
 * Decides what a sync screen must do next for two back ends: a Samsung account of type
 * com.osp.app.signin (SCLOUD) and Evernote. It also launches the activities those steps need
 * through a SyncHost. The check methods return request-state enums. For SCLOUD the state depends
 * on whether an account exists and whether the tncRequest provider has a row with nothing pending;
 * for Evernote it depends on install, version code and login. Launches use request codes 100, 101
 * and 102, which processAccountResult maps back to a state once the host gets the activity result.
 * setSyncType stores the chosen type in the syncSetting provider and turns automatic SCLOUD sync
 * on or off on two authorities.
 */
package com.samsung.android.snote.control.core.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.PreferenceUri;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.model.provider.SyncType;

/**
 * Keeps no mutable state; each check queries AccountManager, PackageManager or a provider afresh,
 * so a result reflects only the moment of the call.
 */
public class SyncAccountHelper
{
    private static final String TAG;
    private final String evernotePackage;
    private final String evernoteLoginAction;
    private final String evernoteMarketUrl;
    private final String samsungAppsUrl;
    private final String playStoreUrl;
    private final String evernoteBetaApkUrl;
    /**
     * Request codes given to startActivityForResult; processAccountResult switches on the same
     * numbers, so both must change together.
     */
    private final int REQUEST_SAMSUNG_ACCOUNT;
    private final int REQUEST_SAMSUNG_ACCOUNT_RETRY;
    private final int REQUEST_VALIDATION;
    /**
     * Bits of the check_list extra; parseValidationResponse tests the same values 0x2, 0x4, 0x8
     * and 0x10.
     */
    private final int CHECK_TNC;
    private final int CHECK_NAME;
    private final int CHECK_EMAIL;
    private final int CHECK_REQUIRED_FIELDS;
    /**
     * Lowest accepted Evernote versionCode; isEvernoteVersionSupported compares against the same
     * number.
     */
    private final int minEvernoteVersionCode;
    /**
     * Matches the only action that parseValidationResponse acts on.
     */
    public final IntentFilter validationFilter;
    private final SyncHost host;
    
    static {
        TAG = SyncAccountHelper.class.getSimpleName();
    }
    
    /**
     * Every instance check and launch goes through host, so it must give a usable context for the
     * helper's whole life.
     */
    public SyncAccountHelper(final SyncHost host) {
        this.evernotePackage = "com.evernote";
        this.evernoteLoginAction = "com.evernote.action.LOGIN";
        this.evernoteMarketUrl = "market://details?id=com.evernote";
        this.samsungAppsUrl = "samsungapps://ProductDetail/com.evernote";
        this.playStoreUrl = "http://play.google.com/store/apps/details?id=com.evernote";
        this.evernoteBetaApkUrl = "http://evernote.s3.amazonaws.com/android/beta/com.evernote.beta.master.381.apk";
        this.REQUEST_SAMSUNG_ACCOUNT = 100;
        this.REQUEST_SAMSUNG_ACCOUNT_RETRY = 101;
        this.REQUEST_VALIDATION = 102;
        this.CHECK_TNC = 2;
        this.CHECK_NAME = 4;
        this.CHECK_EMAIL = 8;
        this.CHECK_REQUIRED_FIELDS = 16;
        this.minEvernoteVersionCode = 15232;
        this.validationFilter = new IntentFilter("com.msc.action.VALIDATION_CHECK_RESPONSE");
        this.host = host;
    }
    
    /**
     * Reads column 0 of the first row as a SyncType ordinal; a null or empty cursor falls back to
     * SYNC_TYPE_NONE.
     */
    public static SyncType getSyncType(final Context context) {
        final Cursor query = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/syncSetting"), null, null, null, null);
        int ordinal = SyncType.SYNC_TYPE_NONE.ordinal();
        if (query != null && query.moveToFirst()) {
            ordinal = query.getInt(0);
        }
        if (query != null) {
            query.close();
        }
        return SyncType.fromOrdinal(ordinal);
    }
    
    /**
     * Returns false without querying when no SCLOUD account exists. Otherwise it returns true as
     * soon as one row passes.
     */
    private static boolean isTncAgreed(final Context context) {
        final Uri parse = Uri.parse("content://com.msc.openprovider.openContentProvider/tncRequest");
        boolean b2 = false;
        if (findAccountByType(context, SyncType.SYNC_TYPE_SCLOUD) != null) {
            final Cursor query = context.getContentResolver().query(parse, null, null, null, null);
            if (query != null && query.getCount() > 0) {
                // agreed once a row has no pending requirement left
                while (query.moveToNext()) {
                    // Columns 1 to 3 must sum to zero; for example a row with 0, 1, 0 sums to 1
                    // and the loop moves on to the next row.
                    if (query.getInt(1) + query.getInt(2) + query.getInt(3) == 0) {
                        b2 = true;
                        break;
                    }
                }
            }
            if (query != null) {
                query.close();
            }
        }
        Logger.debug(SyncAccountHelper.TAG, "IsScloudAvailable %s", b2);
        return b2;
    }
    
    /**
     * The account type is picked from the array by the SyncType ordinal, so the array order must
     * follow SyncType's declaration order. The first account of that type is returned, or null
     * when there is none or no AccountManager.
     */
    private static Account findAccountByType(final Context context, final SyncType syncType) {
        Account account = null;
        final String[] array = { null, "com.osp.app.signin", "com.evernote" };
        final AccountManager manager = AccountManager.get(context);
        if (manager != null) {
            final Account[] accountsByType = manager.getAccountsByType(array[syncType.ordinal()]);
            if (accountsByType.length == 0) {
                Logger.error(SyncAccountHelper.TAG, "getAccount is null");
            }
            else {
                account = accountsByType[0];
            }
        }
        return account;
    }
    
    public Account findAccount(final SyncType syncType) {
        return findAccountByType(this.host.getContext(), syncType);
    }
    
    private boolean hasScloudAccount() {
        return this.findAccount(SyncType.SYNC_TYPE_SCLOUD) != null;
    }
    
    /**
     * Counts as logged in only when the preference query yields at least one row. Any exception
     * counts as logged out, and the cursor is closed in finally even after the early return.
     */
    private boolean isEvernoteLoggedIn() {
        final Uri build = PreferenceUri.uri.buildUpon().appendEncodedPath("is_loggedin").build();
        Cursor query = null;
        try {
            query = this.host.getContext().getContentResolver().query(build, null, null, null, null);
            return query != null && query.moveToFirst();
        }
        catch (Exception ex) {
            Logger.error("EN", "error while fetching user login status", ex);
            return false;
        }
        finally {
            if (query != null) {
                query.close();
            }
        }
    }
    
    /**
     * Any installed package of that name counts; NameNotFoundException means not installed.
     */
    private boolean isEvernoteInstalled() {
        final PackageManager packageManager = this.host.getContext().getPackageManager();
        boolean applicationInfo;
        try {
            packageManager.getApplicationInfo("com.evernote", 128);
            applicationInfo = true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            applicationInfo = false;
        }
        return applicationInfo;
    }
    
    /**
     * versionCode 15232 or higher passes, so 15231 fails; a missing package also gives false.
     */
    private boolean isEvernoteVersionSupported() {
        boolean b = false;
        final PackageManager packageManager = this.host.getContext().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.evernote", 4).versionCode;
            if (versionCode >= 15232) {
                b = true;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {}
        return b;
    }
    
    /**
     * n is the request code and n2 the result code. For 100 and 101 the result code is ignored and
     * the account state is checked again: no account gives USER_RETRY, an account with terms
     * pending gives VERIFY, and an account with terms agreed gives DO_NEXT. Unknown codes give
     * REQUEST_NONE.
     */
    public final SamsungAccountRequestState processAccountResult(final int n, final int n2) {
        Logger.debug(this, "processSamsungAccoutResultCode reqCode = %d, resultCode = %d", n, n2);
        SamsungAccountRequestState samsungAccountRequestState = SamsungAccountRequestState.REQUEST_NONE;
        switch (n) {
            case 102: {
                // Any other result for a validation request gives REQUEST_NONE.
                if (n2 == Activity.RESULT_OK) {
                    samsungAccountRequestState = SamsungAccountRequestState.REQUEST_DO_NEXT;
                }
                break;
            }
            case 100:
            case 101: {
                if (this.hasScloudAccount()) {
                    if (isTncAgreed(this.host.getContext())) {
                        samsungAccountRequestState = SamsungAccountRequestState.REQUEST_DO_NEXT;
                    }
                    else {
                        samsungAccountRequestState = SamsungAccountRequestState.REQUEST_VERIFY;
                    }
                    break;
                }
                samsungAccountRequestState = SamsungAccountRequestState.REQUEST_USER_RETRY;
                break;
            }
        }
        return samsungAccountRequestState;
    }
    
    /**
     * Writes only when the stored type differs, so repeating the same type is a no-op. Choosing
     * SCLOUD clears the syncstate data column and enables SCLOUD sync; any other type disables it.
     */
    public final void setSyncType(final SyncType syncType) {
        if (getSyncType(this.host.getContext()) != syncType) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("sync_setting", Integer.valueOf(syncType.ordinal()));
            this.host.getContext().getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/syncSetting"), contentValues, null, null);
            if (syncType == SyncType.SYNC_TYPE_SCLOUD) {
                final ContentValues contentValues2 = new ContentValues();
                contentValues2.putNull("data");
                SNoteApp.getInstance().getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), contentValues2, null, null);
                this.setScloudSyncEnabled(true);
            }
            else {
                this.setScloudSyncEnabled(false);
            }
        }
    }
    
    /**
     * The result comes back with request code 102. Nothing is launched when no activity resolves
     * the action, and the caller gets no signal of that.
     */
    public final void requestSamsungAccountValidation() {
        final Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("progress_theme", "light");
        if (intent.resolveActivity(this.host.getContext().getPackageManager()) != null) {
            try {
                this.host.startActivityForResult(intent, this.REQUEST_VALIDATION);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Changes the given intent in place. The action is taken from its REQUIRED_PROCESS_ACTION
     * extra, and package and component are cleared so only the action picks the target. Its extras
     * go along, and the result returns as code 101.
     */
    public final void resumeRequiredProcess(final Intent intent) {
        intent.setAction(intent.getStringExtra("REQUIRED_PROCESS_ACTION"));
        intent.setPackage(null);
        intent.setComponent(null);
        if (intent.resolveActivity(this.host.getContext().getPackageManager()) != null) {
            try {
                this.host.startActivityForResult(intent, this.REQUEST_SAMSUNG_ACCOUNT_RETRY);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * The result returns as code 100, which processAccountResult handles by checking the account
     * state again.
     */
    public final void requestAddSamsungAccount() {
        final Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", "YOUR_CLIENT_ID");
        intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
        intent.putExtra("mypackage", this.host.getContext().getPackageName());
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        if (intent.resolveActivity(this.host.getContext().getPackageManager()) != null) {
            try {
                this.host.startActivityForResult(intent, this.REQUEST_SAMSUNG_ACCOUNT);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Same decision as processAccountResult for codes 100 and 101, except that a missing account
     * gives SIGN_IN instead of USER_RETRY.
     */
    public final SamsungAccountRequestState checkSyncRequest() {
        final SamsungAccountRequestState samsungAccountRequestState = SamsungAccountRequestState.REQUEST_NONE;
        SamsungAccountRequestState samsungAccountRequestState2;
        if (this.hasScloudAccount()) {
            if (isTncAgreed(this.host.getContext())) {
                samsungAccountRequestState2 = SamsungAccountRequestState.REQUEST_DO_NEXT;
            }
            else {
                samsungAccountRequestState2 = SamsungAccountRequestState.REQUEST_VERIFY;
            }
        }
        else {
            samsungAccountRequestState2 = SamsungAccountRequestState.REQUEST_SIGN_IN;
        }
        return samsungAccountRequestState2;
    }
    
    /**
     * Returns true whenever the account exists, even when no settings activity resolved or the
     * launch threw; it returns false only when there is no account.
     */
    public final boolean openAccountSyncSettings(final SyncType syncType) {
        final Account account = this.findAccount(syncType);
        boolean b = false;
        if (account != null) {
            final Intent intent = new Intent("android.settings.ACCOUNT_SYNC_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("account", account);
            if (intent.resolveActivity(this.host.getContext().getPackageManager()) != null) {
                try {
                    this.host.startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
            b = true;
        }
        return b;
    }
    
    /**
     * Started without a result code; nothing happens when no installed app handles the login
     * action.
     */
    public final void requestEvernoteLogin() {
        final Intent intent = new Intent(this.evernoteLoginAction);
        if (intent.resolveActivity(this.host.getContext().getPackageManager()) != null) {
            try {
                this.host.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Install and version are checked before login. For example, versionCode 15000 gives
     * DOWNLOAD_AND_INSTALL even for a logged-in user.
     */
    public final EvernoteRequestState checkEvernoteStatus() {
        final EvernoteRequestState evernoteRequestState = EvernoteRequestState.REQUEST_NONE;
        EvernoteRequestState evernoteRequestState2;
        if (this.isEvernoteInstalled() && this.isEvernoteVersionSupported()) {
            if (this.isEvernoteLoggedIn()) {
                evernoteRequestState2 = EvernoteRequestState.REQUEST_DO_NEXT;
            }
            else {
                evernoteRequestState2 = EvernoteRequestState.REQUEST_SIGN_IN;
            }
        }
        else {
            evernoteRequestState2 = EvernoteRequestState.REQUEST_DOWNLOAD_AND_INSTALL;
        }
        return evernoteRequestState2;
    }
    
    /**
     * Outside China it tries the market URI and then the web URL, and shows nothing if both fail.
     * In China only the Samsung Apps URI is tried, and a failure shows a toast.
     */
    public final void openEvernoteDownload() {
        if (!CommonUtils.isChina()) {
            // the first store that opens wins
            for (final String s : new String[] { "market://details?id=com.evernote", "http://play.google.com/store/apps/details?id=com.evernote" }) {
                try {
                    this.host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
                    return;
                }
                catch (Throwable t) {}
            }
        }
        else {
            try {
                this.host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("samsungapps://ProductDetail/com.evernote")));
            }
            catch (Throwable t2) {
                Toast.makeText(this.host.getContext(), this.host.getContext().getText(R.string.string_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * True in exactly the case where checkEvernoteStatus returns DO_NEXT; the && order skips the
     * login query when the app is missing or too old.
     */
    public final boolean isEvernoteReady() {
        return this.isEvernoteInstalled() && this.isEvernoteVersionSupported() && this.isEvernoteLoggedIn();
    }
    
    /**
     * True in exactly the case where checkSyncRequest returns DO_NEXT.
     */
    public final boolean isScloudReady() {
        return this.hasScloudAccount() && isTncAgreed(this.host.getContext());
    }
    
    /**
     * Applies the flag to both provider authorities; disabling also cancels any sync in progress.
     * Each findAccount call queries AccountManager again. Without an account it only logs.
     */
    private void setScloudSyncEnabled(final boolean b) {
        if (this.hasScloudAccount()) {
            ContentResolver.setIsSyncable(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider", b ? 1 : 0);
            ContentResolver.setSyncAutomatically(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider", b);
            ContentResolver.setIsSyncable(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider4", b ? 1 : 0);
            ContentResolver.setSyncAutomatically(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider4", b);
            if (!b) {
                ContentResolver.cancelSync(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider");
                ContentResolver.cancelSync(this.findAccount(SyncType.SYNC_TYPE_SCLOUD), "com.samsung.android.snoteprovider4");
            }
        }
        else {
            Logger.error(this, "setScloudSyncStatus is failed - isVisible(%s)", b);
        }
    }
    
    /**
     * Only a result_code of -1 (RESULT_OK) can give VERIFY, and only when validation_result is
     * false and check_list is above zero. For example, check_list 6 logs the terms and name lines
     * and returns VERIFY. A passed validation, a zero check_list, other codes and a missing code
     * (default -999) all return REQUEST_NONE.
     */
    public static SamsungAccountRequestState parseValidationResponse(final Intent intent) {
        SamsungAccountRequestState samsungAccountRequestState = SamsungAccountRequestState.REQUEST_NONE;
        if ("com.msc.action.VALIDATION_CHECK_RESPONSE".equals(intent.getAction())) {
            String s = null;
            final int intExtra = intent.getIntExtra("result_code", -999);
            switch (intExtra) {
                case -1: {
                    if (!intent.getBooleanExtra("validation_result", false)) {
                        final int intExtra2 = intent.getIntExtra("check_list", 0);
                        if ((intExtra2 & 0x2) == 0x2) {
                            Logger.info(SyncAccountHelper.TAG, "onReceive - require Tnc Agreement");
                        }
                        if ((intExtra2 & 0x4) == 0x4) {
                            Logger.info(SyncAccountHelper.TAG, "onReceive - require Name Verification");
                        }
                        if ((intExtra2 & 0x8) == 0x8) {
                            Logger.info(SyncAccountHelper.TAG, "onReceive - require  E-mail Certificate");
                        }
                        if ((intExtra2 & 0x10) == 0x10) {
                            Logger.info(SyncAccountHelper.TAG, "onReceive - need to fill out required fields");
                        }
                        if (intExtra2 > 0) {
                            samsungAccountRequestState = SamsungAccountRequestState.REQUEST_VERIFY;
                        }
                    }
                    else {
                        Logger.info(SyncAccountHelper.TAG, "onReceive - Samsung account verification is ok.");
                    }
                    break;
                }
                case 1: {
                    s = intent.getStringExtra("error_message");
                    break;
                }
                default: {
                    s = intent.getStringExtra("error_message");
                    break;
                }
            }
            if (s != null) {
                Logger.error(SyncAccountHelper.TAG, "onReceive - errorMsg %s", s);
            }
        }
        return samsungAccountRequestState;
    }
}
