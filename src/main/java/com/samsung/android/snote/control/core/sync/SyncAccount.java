/*
 * Manages the two sync accounts, the Samsung (S Cloud) account and the Evernote account, that a
 * host screen walks a user through, and records which one is the active sync type. The host passes
 * a SyncAccountInterface, and every intent this class starts or broadcasts goes through it.
 * Activity results and validation-response broadcasts therefore arrive at the host, which hands
 * them back to processSamsungAccoutResultCode and processSamsungAccountOnReceiver. The
 * getNext...Request methods check AccountManager, PackageManager and a validation content provider
 * to choose the next step as an enum value. The chosen sync type is stored as an ordinal in the
 * provider's syncSetting table, and changeSyncSetting also switches whether the S Cloud account
 * syncs that authority.
 */
package com.samsung.android.snote.control.core.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.model.provider.SNotePreferences.SyncType;

import java.io.File;

/**
 * Evernote / S-Cloud Account Manager 
 *
 */
public class SyncAccount {
    private static final String TAG = SyncAccount.class.getSimpleName();

    /* Variables */
    private static final String ACCOUNT_SCLOUD = "com.osp.app.signin";
    /**
     * Account type used both for AccountManager lookups and, through EVERNOTE_PACKAGE_NAME, as the
     * package name for install and version checks.
     */
    private static final String ACCOUNT_EVERNOTE = "com.evernote";
    private final String EVERNOTE_PACKAGE_NAME = ACCOUNT_EVERNOTE;
    private final String EVERNOTE_INTENT_ACTION_LOGIN = "com.evernote.action.LOGIN";

    private final String EVERNOTE_DOWNLOAD_URL_IN_GOOGLE_PLAY_STORE = "market://details?id=com.evernote";
    private final String EVERNOTE_DOWNLOAD_URL_IN_SAMSUNG_APPS = "samsungapps://ProductDetail/com.evernote";
    private final String EVERNOTE_DOWNLOAD_URL_IN_BROWSER = "http://play.google.com/store/apps/details?id=com.evernote";
    private final String EVERNOTE_DOWNLOAD_BETA_URL_IN_BROWSER = "http://evernote.s3.amazonaws.com/android/beta/com.evernote.beta.master.381.apk";

    /**
     * Request codes passed to startActivityForResult. Both come back through
     * processSamsungAccoutResultCode, which treats them the same way.
     */
    private final int REQ_CODE_SAMSUNG_ACCOUNT_SIGN_IN = 100;
    private final int REQ_CODE_SAMSUNG_ACCOUNT_REQUIRED_PROCESS_ACTION = 101;

    /*
     * from snote provider.
     */
    private static final String SNOTE_AUTHORITY = "com.samsung.android.snoteprovider";
    private static final String SNOTE_SYNC_SETTING_URI =  "content://" + SNOTE_AUTHORITY + "/syncSetting";

    /*
     * from samsung account lib.
     */
    private static final String SAMSUNG_ACCOUNT_VALIDATION_URI = "content://com.msc.openprovider.openContentProvider/tncRequest";

    /**
     * Bits of the "check_list" extra in a validation response; each set bit names one outstanding
     * requirement. Bit 0x1 is not tested.
     */
    private static final int SAMSUNG_ACCOUNT_MASK_REQUIRE_TNC = 0x2;
    private static final int SAMSUNG_ACCOUNT_MASK_REQUIRE_NAME = 0x4;
    private static final int SAMSUNG_ACCOUNT_MASK_REQUIRE_EMAIL = 0x8;
    private static final int SAMSUNG_ACCOUNT_MASK_REQUIRE_MANDATORY = 0x10;

    private static final String SAMSUNG_ACCOUNT_CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String SAMSUNG_ACCOUNT_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String SAMSUNG_ACCOUNT_INTENT_ACTION_CHECK_REQUEST = "com.msc.action.VALIDATION_CHECK_REQUEST";
    private static final String SAMSUNG_ACCOUNT_INTENT_ACTION_CHECK_REPONSE = "com.msc.action.VALIDATION_CHECK_RESPONSE";
    private static final String SAMSUNG_ACCOUNT_INTENT_ACTION_SIGN_IN = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT";

    /**
     * Lowest Evernote versionCode accepted by checkEvernoteAppVersion. For example, 15231 is
     * rejected and 15232 is accepted.
     */
    private final int VALID_EVERNOTE_APP_VERSION = 15232;

    /**
     * Built once per instance and matching only the response action, which
     * processSamsungAccountOnReceiver checks again before reading any extras.
     */
    private final IntentFilter mFilter = new IntentFilter(SAMSUNG_ACCOUNT_INTENT_ACTION_CHECK_REPONSE);

    public static enum SamsungAccountRequestType {
        REQUEST_NONE,
        REQUEST_USER_RETRY,
        REQUEST_SIGN_IN,
        REQUEST_VERIFY,
        REQUEST_DO_NEXT,
        REQUEST_SHOW_SYNC_SETTING;

        /**
         * The int is an ordinal, so reordering the constants changes what each number passed in
         * means. A number outside 0..5 throws ArrayIndexOutOfBoundsException.
         */
        public static SamsungAccountRequestType getType(int no) {
            return values()[no];
        }
    }

    public static enum EvernoteRequestType {
        REQUEST_NONE,
        REQUEST_DOWNLOAD_AND_INSTALL,
        REQUEST_SIGN_IN,
        REQUEST_DO_NEXT,
        REQUEST_SHOW_SYNC_SETTING;

        /**
         * Same ordinal lookup as SamsungAccountRequestType.getType. Valid numbers here are 0..4.
         */
        public static EvernoteRequestType getType(int no) {
            return values()[no];
        }
    }

    private final SyncAccountInterface mInterface;
    /**
     * Lets a host, such as an activity or fragment, supply the Context and launch intents. Any
     * result of startActivityForResult is delivered to the host, not to this class.
     */
    public static interface SyncAccountInterface {
        Context getContext();
        void startActivity(Intent intent);
        void startActivityForResult(Intent intent, int requestCode);
        void sendBroadcast(Intent intent);
    }

    public SyncAccount(SyncAccountInterface aInterface) {
        mInterface = aInterface;
    }

    /*
     * Get Sync type from the SNote provider.
     */
    public static SyncType getSyncType(Context aContext) {
        // Only the first column of the first row is read, and the cursor is closed whether or not
        // a row existed.
        Uri URI_SYNC_SETTING = Uri.parse(SNOTE_SYNC_SETTING_URI);
        Cursor cursor =
                aContext.getContentResolver().query(URI_SYNC_SETTING, null, null, null, null);

        // Stays SYNC_TYPE_NONE when the provider returns no cursor or an empty one.
        int ret = SyncType.SYNC_TYPE_NONE.ordinal();

        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return SyncType.getType(ret);
    }

    private SyncType getSyncTypeInternal() {
        return getSyncType(mInterface.getContext());
    }

    /*
     * Get S cloud availability
     * @param aContext Context
     * @return boolean true : available
     */
    public static boolean isVerifiedSamsungAccount(Context aContext) {
        boolean ret = false;

        Uri validationCheckUri = Uri.parse(SAMSUNG_ACCOUNT_VALIDATION_URI);
        Account account = getAccountStatic(aContext, SyncType.SYNC_TYPE_SCLOUD);

        if (account != null) {
            Cursor cur =
                    aContext.getContentResolver().query(validationCheckUri, null, null, null, null);

            // Verified once a row needs no TnC, name or e-mail check.
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    int check_Tnc = cur.getInt(1);
                    int check_name = cur.getInt(2);
                    int check_email = cur.getInt(3);
                    if (check_Tnc + check_name + check_email == 0) {
                        ret = true;
                        break;
                    }
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        Log.i(TAG, "IsScloudAvailable %s", ret);

        return ret;
    }

    /*
     * set Sync Type
     * @param syncType
     */
    private void setSyncType(SyncType syncType) {
        Uri uri = Uri.parse(SNOTE_SYNC_SETTING_URI);
        ContentValues values = new ContentValues();
        // No selection is given, so every row behind the syncSetting URI gets this ordinal.
        values.put("sync_setting", syncType.ordinal());
        mInterface.getContext().getContentResolver().update(uri, values, null, null);
    }

    /*
     * Gets an account.
     * @param syncType
     * @return null if account not exist.
     */
    private static Account getAccountStatic(final Context context, final SyncType syncType) {
        Account account = null;
        // Indexed by SyncType ordinal: position 1 gives the S Cloud account type and position 2
        // the Evernote type. An ordinal above 2 throws ArrayIndexOutOfBoundsException.
        final String[] accountTypes = { null, ACCOUNT_SCLOUD, ACCOUNT_EVERNOTE };
        final AccountManager accountManager = AccountManager.get(context); 
        final Account[] accounts = accountManager.getAccountsByType(accountTypes[syncType.ordinal()]);

        // When several accounts of the type exist, only the first one returned is used.
        if (accounts.length == 0) {
            Log.e(TAG, "getAccount is null");
        } else {
            account = accounts[0];
        }        
        return account;
    }

    /* 
     * Get Account Information.
     * @param syncType
     * @return Account Information 
     */
    private Account getAccount(final SyncType syncType) {
        return getAccountStatic(mInterface.getContext(), syncType);
    }

    /*
     * Check the S Cloud account.
     * @return true - account exits.
     */
    private boolean isSignedInToSamsungAccount() {
        // Counts any registered S Cloud account as signed in, with no validation check. Callers
        // pair it with isVerifiedSamsungAccount where verification matters.
        return getAccount(SyncType.SYNC_TYPE_SCLOUD) != null;
    }

    /*
     * Check the Evernote account.
     * @return true - account exits.
     */
    private boolean isSignedInToEvernote() {
        return getAccount(SyncType.SYNC_TYPE_EVERNOTE) != null;
    }

    /*
     * Check the Evernote Installation.
     * @return true - Installation.
     */
    private boolean isEvernoteInstalled() {
        boolean isFound = true;

        /* getting a package manager */
        PackageManager packageManager = mInterface.getContext().getPackageManager();

        // getApplicationInfo throws NameNotFoundException when the package is absent; that
        // exception is the only thing turning isFound to false.
        try {
            /* getting an application information */
            packageManager.getApplicationInfo(EVERNOTE_PACKAGE_NAME, PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            isFound = false;
        }

        return isFound;
    }

    /*
     * Check the Evernote Version.
     * @return true - installed version is supported.
     */
    private boolean checkEvernoteAppVersion() {
        /* getting a package manager */
        PackageManager packageManager = mInterface.getContext().getPackageManager();
        boolean isValid = false;

        try {
            /* getting a package information */
            PackageInfo packageInfo = packageManager.getPackageInfo(EVERNOTE_PACKAGE_NAME, PackageManager.GET_SERVICES);
            // A missing package lands in the catch block and leaves isValid false, so this also
            // returns false when Evernote is not installed.
            if (packageInfo.versionCode >= VALID_EVERNOTE_APP_VERSION) {
                isValid = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }        

        return isValid;
    }

    /* 
     * receive the request code and result code from the Samsung Account and processing it.
     * @param reqCode
     * @param resultCode
     * @return REQUEST_USER_RETRY - User retry the action now. 
     * @return REQUEST_VERIFY - Need to verify certificate.
     * @return REQUEST_DO_NEXT - Move to the next SyncAccountInfoPage.
     */
    public SamsungAccountRequestType processSamsungAccoutResultCode(int reqCode, int resultCode) {
        Log.i(this, "processSamsungAccoutResultCode reqCode = %d, resultCode = %d", reqCode, resultCode);
        SamsungAccountRequestType ret =  SamsungAccountRequestType.REQUEST_NONE;
        // Only the two request codes declared above are handled, and resultCode is logged but not
        // used. The outcome depends only on the account state at the time of the call. Any other
        // request code returns REQUEST_NONE.
        switch(reqCode) {
        case REQ_CODE_SAMSUNG_ACCOUNT_SIGN_IN:
        case REQ_CODE_SAMSUNG_ACCOUNT_REQUIRED_PROCESS_ACTION:
            // If the user cancelled sign-in, no account exists and the user is asked to retry. A
            // signed-in but unverified account needs the verify step.
            if (isSignedInToSamsungAccount()) {
                if (!isVerifiedSamsungAccount(mInterface.getContext())) {
                    ret = SamsungAccountRequestType.REQUEST_VERIFY;
                } else {
                    ret = SamsungAccountRequestType.REQUEST_DO_NEXT; 
                }
            } else {
                ret = SamsungAccountRequestType.REQUEST_USER_RETRY;
            }
            break;
        default:
            break;
        }
        return ret;
    }

    /*
     * Get the Evernote account name.
     * @return null - no account
     */
    public String getEverntAccountName() {
        Account account = getAccount(SyncType.SYNC_TYPE_EVERNOTE);
        return (account != null) ? account.name : null;
    }

    /*
     * Get the Samsung account name.
     * @return null - no account
     */
    public String getScloudAccountName() {
        Account account = getAccount(SyncType.SYNC_TYPE_SCLOUD);
        return (account != null) ? account.name : null;
    }

    /*
     * change Sync type.
     * @param newSyncType SYNC_TYPE_EVERNOTE or SYNC_TYPE_SCLOUD
     */
    public void changeSyncSetting(SyncType newSyncType) {
        // Nothing happens when the stored type already equals newSyncType, so repeated calls
        // neither rewrite the provider nor touch sync state.
        SyncType oldSyncType = getSyncTypeInternal();
        if (oldSyncType != newSyncType) {
            setSyncType(newSyncType);
            if (newSyncType == SyncType.SYNC_TYPE_SCLOUD) {
                ContentValues values = new ContentValues();
                // Switching to S Cloud clears the "data" column of the syncstate rows, through the
                // application-wide SNote instance rather than the host context, before sync is
                // enabled for the account.
                values.putNull("data");
                SNote.getInstance().getContentResolver().update(Uri.parse("content://" + SNOTE_AUTHORITY + "/syncstate"), values,  null, null);

                setScloudSyncStatus(true);
            } else {
                // Any other target type, including SYNC_TYPE_NONE, makes the S Cloud account
                // non-syncable and cancels its pending syncs.
                setScloudSyncStatus(false);
            }
        }
    }

    /*
     * send the Samsung Account validation check request to Broadcast Receiver.
     */
    public void requestSamsungAccountCheckValidation() {

        Intent intent = new Intent(SAMSUNG_ACCOUNT_INTENT_ACTION_CHECK_REQUEST);
        intent.putExtra("client_id", SAMSUNG_ACCOUNT_CLIENT_ID);
        intent.putExtra("client_secret", SAMSUNG_ACCOUNT_CLIENT_SECRET);
        intent.putExtra("mypackage", mInterface.getContext().getPackageName());
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "VALIDATION_CHECK");

        // Sent as a broadcast rather than as an activity. The reply is a CHECK_RESPONSE broadcast
        // matched by getIntentFilter and parsed by processSamsungAccountOnReceiver.
        mInterface.sendBroadcast(intent);
    }

    /*
     * send the Samsung Account required actions to the "REQUIRED_PROCESS_ACTION" Activity.
     * @parm Intent
     */
    public void requestSamsungAccountRequiredAction(Intent intent) {
        // The target activity action comes from the incoming intent's REQUIRED_PROCESS_ACTION
        // extra. All incoming extras are copied so that the required-action screen gets the same
        // data.
        String required_process_action = intent.getStringExtra("REQUIRED_PROCESS_ACTION");
        Intent requiredIntent = new Intent(required_process_action);
        if (intent.getExtras() != null) {
            requiredIntent.putExtras(intent.getExtras());
        }

        // Its result returns under request code 101, which processSamsungAccoutResultCode handles
        // like a sign-in result.
        mInterface.startActivityForResult(requiredIntent, REQ_CODE_SAMSUNG_ACCOUNT_REQUIRED_PROCESS_ACTION);
    }

    /*
     * send the Sign in request to the Samsung Account Fragment.
     */
    public void requestSamsungAccountSignin() {
        Intent intent = new Intent(SAMSUNG_ACCOUNT_INTENT_ACTION_SIGN_IN);
        intent.putExtra("client_id", SAMSUNG_ACCOUNT_CLIENT_ID);
        intent.putExtra("client_secret", SAMSUNG_ACCOUNT_CLIENT_SECRET);
        intent.putExtra("mypackage", mInterface.getContext().getPackageName());
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");

        mInterface.startActivityForResult(intent, REQ_CODE_SAMSUNG_ACCOUNT_SIGN_IN);
    }

    /*
     * Get the samsung account fragment status.
     * @return REQUEST_SIGN_IN - signin user account : "Registration Next".
     * @return REQUEST_VERIFY - need to verification.
     * @return REQUEST_DO_NEXT - move to the next.
     */
    public SamsungAccountRequestType getNextSamsungAccountRequest() {

        SamsungAccountRequestType ret = SamsungAccountRequestType.REQUEST_NONE;

        // Three outcomes: no account gives REQUEST_SIGN_IN, an account that fails the provider
        // check gives REQUEST_VERIFY, and a verified account gives REQUEST_DO_NEXT.
        if (isSignedInToSamsungAccount()) {
            if (isVerifiedSamsungAccount(mInterface.getContext())) {
                ret = SamsungAccountRequestType.REQUEST_DO_NEXT;
            } else {
                ret = SamsungAccountRequestType.REQUEST_VERIFY;
            }
        } else {
            ret = SamsungAccountRequestType.REQUEST_SIGN_IN;
        }

        return ret;
    }

    /*
     * Show the sync settings of the account.
     * @param SyncType syncType
     * @return true : Account Information exists. 
     */
    public boolean requestShowSyncSetting(SyncType syncType) {
        boolean ret = false;
        Account account = getAccount(syncType);

        // When no account of that type exists, nothing is started and false is returned, so the
        // caller can choose another step.
        if(account != null) {
            Intent intent = new Intent("android.settings.ACCOUNT_SYNC_SETTINGS");
            // setFlags replaces any existing flags on the intent with CLEAR_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The account settings screen reads the Account parcelable from the "account" extra to
            // choose which account's sync settings to show.
            intent.putExtra("account", account);
            mInterface.startActivity(intent);

            ret = true;
        } 

        return ret;
    }

    /*
     * Show Sign in UI to user.
     */
    public void requestEvernoteSignIn() {
        Intent intent = new Intent(EVERNOTE_INTENT_ACTION_LOGIN);
        mInterface.startActivity(intent);
    }

    public EvernoteRequestType getNextEvernoteRequest() {
        EvernoteRequestType ret = EvernoteRequestType.REQUEST_NONE;

        // An installed version below VALID_EVERNOTE_APP_VERSION is handled like a missing app. For
        // example, versionCode 15000 gives REQUEST_DOWNLOAD_AND_INSTALL even if an account exists.
        if (isEvernoteInstalled() && checkEvernoteAppVersion()) {

            // move next status.
            if (isSignedInToEvernote()) {
                // do process next.
                ret =  EvernoteRequestType.REQUEST_DO_NEXT;

            } else {
                ret = EvernoteRequestType.REQUEST_SIGN_IN;
            }
        } else {
            ret = EvernoteRequestType.REQUEST_DOWNLOAD_AND_INSTALL;            
        }        

        return ret;
    }    

    /**
     * Go Evernote Downlaod Url in GooglePlayStore and SamsungApps.
     */
    public void requestEvernoteInstallation() {
        if (!Common.IsChineseModel()) {
            // Tried in order: the store URI first, then the web URL if starting the store activity
            // throws. For example, a device with no app handling market URIs falls back to the
            // browser link.
            String retryUri[] = new String[] {
                    EVERNOTE_DOWNLOAD_URL_IN_GOOGLE_PLAY_STORE, 
                    EVERNOTE_DOWNLOAD_URL_IN_BROWSER,
            };

            for (String uri : retryUri) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    mInterface.startActivity(intent);
                    // Stops after the first URI whose activity starts. If both throw, the loop
                    // ends silently with no message to the user.
                    break;
                } catch (Throwable e) {
                    // ignore it, go next.
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(EVERNOTE_DOWNLOAD_URL_IN_SAMSUNG_APPS));
                mInterface.startActivity(intent);
            } catch (Throwable e) {
                // On this branch there is only one URI, so a failure to start it is reported with
                // a short toast.
                Toast.makeText(mInterface.getContext(), mInterface.getContext().getText(R.string.string_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Check whether Evernote is ready for sync: installed, supported version and signed in. 
     */
    public boolean requestEvernoteSyncSetting() {
        boolean ret = false;
        // Applies the same checks as getNextEvernoteRequest but only returns whether all of them
        // pass. It starts no activity.
        if ((isEvernoteInstalled() && checkEvernoteAppVersion()) &&
                (isSignedInToEvernote())) {
            ret = true;    
        }

        return ret;
    }

    /**
     * Returns true only for a signed-in account that passes the validation provider check; these
     * are the same conditions under which getNextSamsungAccountRequest gives REQUEST_DO_NEXT.
     */
    public boolean requestScloudSyncSetting() {
        boolean ret = false;
        if (isSignedInToSamsungAccount() && isVerifiedSamsungAccount(mInterface.getContext())) {
            ret = true;
        }

        return ret;
    }

    /*
     * set Samsung Account Sync Status , Visible/InVisible
     * @param isVisible 
     */
    private void setScloudSyncStatus(boolean isVisible) {
        // setIsSyncable is passed 1 to enable syncing of the SNote authority for this account and
        // 0 to disable it. Without an account, only an error is logged.
        if (isSignedInToSamsungAccount()) {
            ContentResolver.setIsSyncable(getAccount(SyncType.SYNC_TYPE_SCLOUD), SNOTE_AUTHORITY, (isVisible == true) ? 1 : 0);
            if (isVisible == false) {
                // Disabling also cancels any sync of the authority that is already queued or
                // running for the account.
                ContentResolver.cancelSync(getAccount(SyncType.SYNC_TYPE_SCLOUD), SNOTE_AUTHORITY);
            }
        } else {
            Log.e(this, "setScloudSyncStatus is failed - isVisible(%s)", isVisible);
        }
    }

    /**
     *  Receive samsung account verification information.
     */
    public SamsungAccountRequestType processSamsungAccountOnReceiver(Intent intent) {
        SamsungAccountRequestType ret = SamsungAccountRequestType.REQUEST_NONE;

        // Intents with any other action return REQUEST_NONE untouched.
        if (SAMSUNG_ACCOUNT_INTENT_ACTION_CHECK_REPONSE.equals(intent.getAction())) {
            // A missing result_code reads as -999 and falls into the default error branch, like 0.
            // Codes 1, 0 and unknown values all just log error_message when it is present.
            int resultCode = intent.getIntExtra("result_code", -999);
            String errorMsg = null;
            switch (resultCode) {
            case 1: // fail
                errorMsg = intent.getStringExtra("error_message");
                break;
            case 0: // error
            default:// error
                errorMsg = intent.getStringExtra("error_message");
                break;
            case -1: // success
                // The value is auto-boxed from a primitive that defaults to false, so it is never
                // null here.
                Boolean validationResult = intent.getBooleanExtra("validation_result", false);
                if (validationResult) {
                    Log.d(TAG, "onReceive - Samsung account verification is ok.");
                } else {
                    // Each set bit is logged separately, and any positive value asks for
                    // verification. For example, check_list 0x6 logs the TnC and name lines and
                    // returns REQUEST_VERIFY, while 0 returns REQUEST_NONE.
                    int check_list = intent.getIntExtra("check_list", 0);
                    if ((check_list & SAMSUNG_ACCOUNT_MASK_REQUIRE_TNC) == SAMSUNG_ACCOUNT_MASK_REQUIRE_TNC) {
                        Log.d(TAG, "onReceive - require Tnc Agreement");
                    }
                    if ((check_list & SAMSUNG_ACCOUNT_MASK_REQUIRE_NAME) == SAMSUNG_ACCOUNT_MASK_REQUIRE_NAME) {
                        Log.d(TAG, "onReceive - require Name Verification");
                    }
                    if ((check_list & SAMSUNG_ACCOUNT_MASK_REQUIRE_EMAIL) == SAMSUNG_ACCOUNT_MASK_REQUIRE_EMAIL) {
                        Log.d(TAG, "onReceive - require  E-mail Certificate");
                    }
                    if ((check_list & SAMSUNG_ACCOUNT_MASK_REQUIRE_MANDATORY) == SAMSUNG_ACCOUNT_MASK_REQUIRE_MANDATORY) {
                        Log.d(TAG, "onReceive - need to fill out required fields");
                    }
                    if (check_list > 0) {
                        ret = SamsungAccountRequestType.REQUEST_VERIFY;
                    }
                }
                break;
            }

            if (errorMsg != null) {
                Log.e(TAG, "onReceive - errorMsg %s", errorMsg);
            }
        }

        return ret;
    }

    /*
     * @return IntentFilter Receiving Intent filter.
     */
    public IntentFilter getIntentFilter() {
        return mFilter;
    }

    /**
     * Returns the fixed beta APK URL, which requestEvernoteInstallation does not use.
     */
    public final String getEvernoteDownloadUrl() {
        return EVERNOTE_DOWNLOAD_BETA_URL_IN_BROWSER;
    }

    public final String getEvernoteDownloadPath() {
        // Builds an absolute path with a fixed file name inside the public Downloads directory of
        // external storage. The file is not created or checked here.
        return  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "TEST.apk";
    }
}
