/*
 * Shows a list dialog of actions for a piece of recognized text in a note, such as an email
 * address, phone number, URL, date or street address. newInstance stores the type and text as
 * arguments, and stores the context and text box in static fields that onCreateDialog and the
 * actions read later. onCreateDialog picks actions by type and offers each only when the package
 * it targets is installed; it then always adds copy and, outside view mode, select. Tapping a row
 * looks up its Action in the adapter and runs it against the hosting activity. Actions that cannot
 * find an activity fall back to a system disabled-app dialog.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.widget.ArrayAdapter;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.utils.PackageInfo;

/**
 * Context Menu for use in selecting actions for phone numbers,
 * email addresses, and URLs embedded in  the ObjectTextBox or NoteDoc.
 */
public class HyperTextContextMenuFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Arguments for showing this dialog
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TEXT = "text";

    /**
     * Potential types of text that this dialog can handle
     */
    public static final int HYPER_TEXT_UNKNOWN = 0;
    /**
     * These values match the type passed to newInstance. Any other value, including 0 from missing
     * arguments, gets only the generic actions.
     */
    public static final int HYPER_TEXT_EMAIL = 1;
    public static final int HYPER_TEXT_TEL = 2;
    public static final int HYPER_TEXT_URL = 3;
    public static final int HYPER_TEXT_DATE = 4;
    public static final int HYPER_TEXT_ADDRESS = 5;

    /**
     * These statics are written by every newInstance call and read by the instance and by the
     * static actions, so the latest call wins for every dialog.
     */
    private static boolean isVoiceCapable = false;

    private static SpenObjectTextBox mObjectTextBox = null;
    private static Context mContext = null;
    /**
     * Columns read from the contacts data table. Only contact_id is used, to remember the matched
     * contact.
     */
    private static final String[] EMAIL_PROJECTION = new String[] {
        "_id", "data4", "contact_presence", "contact_id", "display_name", "send_to_voicemail",
        };
    private static final String EMAIL_SELECTION = "UPPER(data1)=UPPER(?) AND mimetype='vnd.android.cursor.item/email_v2'";
    private static final Uri EMAIL_WITH_PRESENCE_URI = ContactsContract.Data.CONTENT_URI;

    /**
     * Creates the dialog for the given hypertext type and text.
     */
    public static final DialogFragment newInstance(int type, String text, Context context, SpenObjectTextBox object) {

        HyperTextContextMenuFragment hyperTextContextMenuFragment = new HyperTextContextMenuFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_TEXT, text);

        // These are stored before the resource lookup below, which reads mContext, and before any
        // dialog is created, because onCreateDialog and isPackageInstalled read these statics.
        mObjectTextBox = object;
        mContext = context;

        // internal framework boolean resource id
        isVoiceCapable = mContext.getResources().getBoolean(17891388);

        hyperTextContextMenuFragment.setArguments(args);
        return hyperTextContextMenuFragment;
    }

    /**
     * Explicit browser components: the bookmark screen is used by add-to-bookmarks and the main
     * screen by open-URL.
     */
    private static final ComponentName SEND_PACKAGE = new ComponentName("com.sec.android.app.sbrowser",
            "com.sec.android.app.sbrowser.bookmarks.ui.AddBookmarkActivity");

    private static final ComponentName FIRST_SEND_PACKAGE = new ComponentName("com.sec.android.app.sbrowser",
            "com.sec.android.app.sbrowser.SBrowserMainActivity");

    private Note mNote;
    private CanvasHelper mCanvasHelper;
    private int mType;
    private String mText;
    private ArrayAdapter<Action> mAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments the type reads as 0 (unknown) and the text as an empty string, so
            // only copy, and possibly select, are offered.
            args = Bundle.EMPTY;
        }
        // The canvas helper of this note supplies the canvas mode that is checked further down.
        mNote = new Note();
        mCanvasHelper = mNote.getCanvasHelper();
        mType = args.getInt(EXTRA_TYPE);
        mText = args.getString(EXTRA_TEXT, "");

        mAdapter = new ArrayAdapter<HyperTextContextMenuFragment.Action>(getActivity(),
                R.layout.select_dialog_item, R.id.select_dialog_text);

        switch (mType) {
            case HYPER_TEXT_EMAIL:
                // Either mail package is enough to offer send-email.
                if ((isPackageInstalled("com.google.android.gm")) || (isPackageInstalled("com.android.email"))) {
                    mAdapter.add(ACTION_SEND_EMAIL);
                }

                // For emails the text-message action is offered too, and the address is passed as
                // the sms recipient.
                if (isPackageInstalled("com.android.mms")) {
                    mAdapter.add(ACTION_SEND_TEXT_MESSAGE);
                }

                if (isPackageInstalled("com.android.contacts")) {
                    // A match decides between viewing the found contact and creating a new contact
                    // with this address.
                    boolean flag = isAvailableEmail(mText);
                    if (flag) {
                        mAdapter.add(ACTION_VIEW_CONTACTS);
                    } else {
                        mAdapter.add(ACTION_ADD_TO_CONTACTS_EMAIL);
                    }
                }
                break;
            case HYPER_TEXT_TEL:
                // Call and message are offered together, and only on voice-capable devices that
                // have both the phone and messaging packages.
                if (isVoiceCapable) {
                    if (isPackageInstalled("com.android.phone") && isPackageInstalled("com.android.mms")) {
                        mAdapter.add(ACTION_CALL);
                        mAdapter.add(ACTION_SEND_TEXT_MESSAGE);
                    }
                }

                    // This contacts check runs whatever the voice capability, so every device with
                    // the contacts package gets view or add contact for numbers.
                    if (isPackageInstalled("com.android.contacts")) {
                        boolean flag = isAvailableNumber(mContext, mText);
                        if (flag) {
                            mAdapter.add(ACTION_VIEW_CONTACTS);
                        } else {
                            mAdapter.add(ACTION_ADD_TO_CONTACTS);
                        }
                    }
                break;
            case HYPER_TEXT_URL:
                if (isPackageInstalled("com.sec.android.app.sbrowser")) {
                    mAdapter.add(ACTION_OPEN_URL);
                    mAdapter.add(ACTION_ADD_TO_BOOKMARKS);
                }
                break;
            case HYPER_TEXT_DATE:
                if (isPackageInstalled("com.android.calendar")) {
                    mAdapter.add(ACTION_ADD_EVENT);
                }
                break;
            case HYPER_TEXT_ADDRESS:
                if (isPackageInstalled("com.google.android.apps.maps")) {
                    mAdapter.add(ACTION_GO_TO_MAPS);
                }
                break;
            default:
                break;
        }
        // Copy is always added, so the list is never empty, even for unknown types.
        mAdapter.add(ACTION_COPY_TEXT);

        // Selecting the text is offered only when the canvas is not in view mode.
        if (mCanvasHelper.getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            mAdapter.add(ACTION_SELECT_TEXT);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The recognized text becomes the dialog title, and each row shows its Action's toString.
        builder.setTitle(mText);
        builder.setAdapter(mAdapter, this);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The transaction commits while allowing state loss, so showing the dialog after the
        // activity has saved its state does not throw; the dialog is then not restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row position, and it matches the order in which onCreateDialog added the
        // actions to the adapter.
        Action action = mAdapter.getItem(which);
        action.execute(getActivity(), mText);
    }

    /**
     * Contact id found by the last isAvailableNumber or isAvailableEmail call and read by getUri;
     * 0 means no contact was found.
     */
    private int contactID = 0;

    /**
     * Action that an be taken on the current hypertext
     */
    abstract static class Action {
        /**
         * String resource id used for the row label.
         */
        private final int mTitleId;

        Action(int titleId) {
            mTitleId = titleId;
        }

        @Override
        public String toString() {
            // ArrayAdapter renders each row with toString, so this returns the localized label
            // from the application resources.
            return SNote.getInstance().getResources().getString(mTitleId);
        }

        abstract void execute(Activity context, String text);
    }

    /**
     * Send email to the address
     */
    static final Action ACTION_SEND_EMAIL = new Action(R.string.string_send_email) {
        @Override
        public void execute(Activity context, String text) {

            // Uri.fromParts builds the mailto URI so the address is encoded as the scheme-specific
            // part.
            Uri uri = Uri.fromParts("mailto", text, null);
            Intent mailAction = new Intent(Intent.ACTION_SENDTO, uri);
            try {
                context.startActivity(mailAction);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.android.email");
            }
        }
    };

    /**
     * Open a web browser with the URL
     */
    static final Action ACTION_OPEN_URL = new ViewAction(R.string.string_open_url);

    /**
     * Returns true when getApplicationInfo succeeds for the name, and false on
     * NameNotFoundException or any other exception. It reads the static mContext, so newInstance
     * must run first.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean flag = false;
        try{
            PackageManager packageManager = mContext.getPackageManager();
            if(packageManager != null){
                packageManager.getApplicationInfo(packageName, 0);
            }
            flag = true;
        } catch(PackageManager.NameNotFoundException name){
            flag = false;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the content URI of the contact found by the last lookup.
     */
    public synchronized Uri getUri() {
        // Appends contactID to the contacts content URI; an id of 42 gives the contacts URI
        // followed by /42.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
    }

    /**
     * Open the contacts app to the existing contact
     */
    final Action ACTION_VIEW_CONTACTS = new Action(R.string.string_view_contact) {
        @Override
        public void execute(Activity context, String text) {
            // This action is not static because it needs the fragment's contactID through getUri;
            // it opens whichever contact the lookup in onCreateDialog found.
            Uri uri = getUri();
            Intent viewAction = new Intent(Intent.ACTION_VIEW, uri);
            viewAction.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            PackageInfo.startActivity(context, viewAction);
        }
    };

    /**
     * Dial the number
     */
    static final Action ACTION_CALL = new Action(R.string.string_menu_call) {
        @Override
        public void execute(Activity context, String text) {

            // ACTION_DIAL only fills the dialer with tel:<text>; the user still has to place the
            // call.
            Intent callAction = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", text, null));
            try {
                context.startActivity(callAction);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.android.phone");
            }
        }
    };

    /**
     * Add the URL to the browser bookmarks
     */
    static final Action ACTION_ADD_TO_BOOKMARKS = new Action(R.string.string_add_to_bookmark) {
        @Override
        public void execute(Activity context, String text) {

            String url = (text.startsWith("http://") || text
                    .startsWith("https://")) ? text : "http://" + text;
            final Intent bookmarkItem = new Intent(Intent.ACTION_INSERT, Browser.BOOKMARKS_URI);
            // The explicit component sends the insert straight to the browser's bookmark screen.
            bookmarkItem.setComponent(SEND_PACKAGE);
            bookmarkItem.putExtra("url", url);
            try {
                context.startActivity(bookmarkItem);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.sec.android.app.sbrowser");
            }
        }
    };

    /**
     * Open the URL in the browser
     */
    static class ViewAction extends Action {
        ViewAction(int titleId) {
            super(titleId);
        }

        @Override
        public void execute(Activity context, String text) {
            // The intent comes from PackageInfo.getIntentForUrl and is then pinned to the
            // browser's main activity.
            Intent viewIntent = PackageInfo.getIntentForUrl(text);
            viewIntent.setComponent(FIRST_SEND_PACKAGE);

            try {
                context.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.sec.android.app.sbrowser");
            }
        }
    }

    /**
     * Copy the text to the clipboard
     */
    static final Action ACTION_COPY_TEXT = new Action(R.string.string_copy) {
        @Override
        public void execute(Activity context, String text) {

            ClipboardExManager mClipboardManager = null;
            // Uses the extended clipboard service registered as clipboardEx rather than the
            // standard clipboard manager.
            mClipboardManager = (ClipboardExManager) context.getSystemService("clipboardEx");

            ClipboardDataText clipdata = new ClipboardDataText();

            clipdata.SetText(text);
            mClipboardManager.setData(context, clipdata);
        }
    };

    /**
     * Add the phone number to Contacts
     */
    static final Action ACTION_ADD_TO_CONTACTS = new Action(R.string.string_add_to_contacts) {
        @Override
        public void execute(Activity context, String text) {

            PackageInfo.createContact(context, text);
        }
    };

    static final Action ACTION_UPDATE_CONTACTS = new Action(R.string.string_update_contacts) {
        @Override
        public void execute(Activity context, String text) {

            PackageInfo.updateContact(context, text);
        }
    };

    /**
     * Add the email address to Contacts
     */
    static final Action ACTION_ADD_TO_CONTACTS_EMAIL = new Action(R.string.string_add_to_contacts) {
        @Override
        public void execute(Activity context, String text) {

            // The email variant passes the text to PackageInfo.createContactwithEmail rather than
            // to createContact.
            PackageInfo.createContactwithEmail(context, text);
        }
    };

    /**
     * Send a text message to the number
     */
    static final Action ACTION_SEND_TEXT_MESSAGE = new Action(R.string.string_send_message) {
        @Override
        public void execute(Activity context, String text) {

            // Commas become P and semicolons become W before the number goes into the sms URI, so
            // 555,123;4 becomes 555P123W4.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", text.replace(",", "P").replace(";", "W"), null));
            // The composer starts in a new, cleared task and is addressed by an explicit messaging
            // component.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationComposer");
            PackageInfo.startActivity(context, intent);
        }
    };

    /**
     * Select the text in the text box
     */
    static final Action ACTION_SELECT_TEXT = new Action(R.string.string_select_text) {
        @Override
        public void execute(Activity context, String text) {

            ObjectManager objectManager = new ObjectManager();
            // Selects the matching text in the static text box stored by the last newInstance
            // call.
            objectManager.selectTextFromHypertext(mObjectTextBox, text);
        }
    };

    /**
     * Add an event at the date to the calendar
     */
    static final Action ACTION_ADD_EVENT = new Action(R.string.string_add_event) {
        @Override
        public void execute(Activity context, String text) {

            // The start time is the date that PackageInfo.toDate parses from the text. All-day is
            // set to false, so the editor opens a timed event at that moment.
            long startTime = PackageInfo.toDate(context, text).getTime();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.android.calendar");
            }
        }
    };

    /**
     * Show the address in maps
     */
    static final Action ACTION_GO_TO_MAPS = new Action(R.string.string_go_to_maps) {
        @Override
        public void execute(Activity context, String text) {

            // The text is appended as the query of a geo URI at 0,0, so the maps app searches for
            // the address instead of showing a coordinate.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(text)));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showDisableAppDialog(context, "com.google.android.apps.maps");
            }
        }
    };

    /**
     * Look for a contact with the same phone number in Contacts
     * and remember its id.
     */
    private boolean isAvailableNumber(Context context, String s) {
        // phone_lookup takes the URI-encoded number as its last path segment. Only the _id of the
        // first matching row is kept.
        final String columnName = "normalized_number";
        Uri uri = Uri.parse("content://com.android.contacts/phone_lookup");
        final String[] cols = { columnName, "_id" };
        uri = Uri.withAppendedPath(uri, Uri.encode(s));
        Cursor cursor = context.getContentResolver().query(uri, cols, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow("_id");
            contactID = cursor.getInt(columnIndex);
        }

        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return contactID != 0;
    }

    /**
     * Look in Contacts for the contact with this email address
     * and remember its id.
     */
    private boolean isAvailableEmail(String email) {
        // SqliteWrapper.query runs the case-insensitive email selection against the contacts data
        // table, with the address as the only argument.
        Cursor cursor = SqliteWrapper.query(mContext, mContext.getContentResolver(), EMAIL_WITH_PRESENCE_URI,
                EMAIL_PROJECTION, EMAIL_SELECTION, new String[] { email }, null);

        if (cursor != null && cursor.moveToFirst()) {
            // contact_id, not the data row's _id, is kept so that getUri opens the contact itself.
            int columnIndex = cursor.getColumnIndexOrThrow("contact_id");
            contactID = cursor.getInt(columnIndex);
        }

        if (cursor != null) {
            cursor.close();
        }
        return contactID != 0;
    }

    /**
     * Shows the system dialog for a disabled or missing app.
     */
    public static void showDisableAppDialog(Activity activity, String disableAppPackageName) {
        // Does nothing without an activity. Otherwise it launches the system disabled-app popup
        // for the given package, with request code 0.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.popupuireceiver",
                    "com.sec.android.app.popupuireceiver.DisableApp");
            intent.putExtra("app_package_name", disableAppPackageName);
            activity.startActivityForResult(intent, 0);
        }
    }
}
