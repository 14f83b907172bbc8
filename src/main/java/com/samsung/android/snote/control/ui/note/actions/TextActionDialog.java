/*
 * Shows a list dialog of actions for a piece of text from a note, such as an email address, phone
 * number, link, event or place. newInstance packs the action type, the text and the view-mode flag
 * into the fragment arguments, and stores the context, selected object and ObjectManager in static
 * fields that the action items read. When the dialog is created, buildItems fills an adapter with
 * the entries that fit the type and the installed packages, always ending with copy and, outside
 * canvas view mode, select text. A tap runs the chosen entry's execute with the dialog's text.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class TextActionDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Columns for the email lookup in buildItems; only contact_id is read from the result.
     */
    private static final String[] contactProjection = new String[]{
            ContactsContract.Data._ID,
            "data4",
            ContactsContract.CommonDataKinds.Email.CONTACT_PRESENCE,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            "send_to_voicemail"};
    private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;
    /**
     * The shared entries hold nothing but a label, so one instance of each serves every dialog.
     */
    private static final ActionItem sendEmailItem;
    private static final ActionItem openLinkItem;
    private static final ActionItem callItem;
    private static final ActionItem bookmarkItem;
    private static final ActionItem copyItem;
    private static final ActionItem addToContactsItem;
    static final ActionItem updateContactsItem;
    private static final ActionItem addToContactsEmailItem;
    private static final ActionItem sendMessageItem;
    private static final ActionItem selectTextItem;
    private static final ActionItem addEventItem;
    private static final ActionItem goToMapsItem;
    public String text;
    public ArrayAdapter<ActionItem> adapter;
    /**
     * Static fields set by newInstance and read by the action items; a later newInstance call
     * replaces them for any dialog still open.
     */
    static Object selectedObject = null;
    static Context appContext = null;
    static ObjectManager noteController;
    /**
     * Kept per dialog, unlike the other entries, because it reads this dialog's contactId.
     */
    private final ActionItem viewContactItem = new ViewContactAction(this, R.string.string_view_contact);
    /**
     * Contact id found by buildItems; 0 means no match, which selects the add-to-contacts entry
     * instead of view.
     */
    private int contactId = 0;

    static {
        // Built once when the class loads; labels are resolved only in toString, so resources are
        // not read here.
        sendEmailItem = new SendEmailAction(R.string.string_send_email);
        openLinkItem = new OpenLinkAction(R.string.string_open_link);
        callItem = new CallAction(R.string.string_menu_call);
        bookmarkItem = new BookmarkAction(R.string.string_add_to_bookmark);
        copyItem = new CopyAction(R.string.string_copy);
        addToContactsItem = new AddToContactsAction(R.string.string_add_to_contacts);
        updateContactsItem = new UpdateContactsAction(R.string.string_update_contacts);
        addToContactsEmailItem = new AddContactEmailAction(R.string.string_add_to_contacts);
        sendMessageItem = new SendMessageAction(R.string.string_send_message);
        selectTextItem = new SelectTextAction(R.string.string_select_text);
        addEventItem = new AddEventAction(R.string.string_add_event);
        goToMapsItem = new GoToMapsAction(R.string.string_go_to_maps);
    }

    public TextActionDialog() {
    }

    /**
     * which is the type code: 1 email, 2 phone, 3 link, 4 calendar event, 5 map; any other value
     * gives only the common entries. Type, text and mode go into the arguments, which survive
     * fragment recreation, while the other three are kept only in static fields.
     */
    public static TextActionDialog newInstance(int which, String data, Context context, Object object, ObjectManager noteController, boolean isCanvasViewMode) {
        TextActionDialog dialog = new TextActionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", which);
        bundle.putString("text", data);
        bundle.putBoolean("is_canvas_view_mode", isCanvasViewMode);
        selectedObject = object;
        appContext = context;
        TextActionDialog.noteController = noteController;
        dialog.setArguments(bundle);
        return dialog;
    }

    public void buildItems(Activity activity) {
        // Uses the static context from newInstance, falling back to the application context when
        // the dialog was restored without newInstance having run.
        if (appContext == null) appContext = activity.getApplicationContext();
        Context context = appContext;
        // Telephony decides whether the call entry is offered for phone numbers.
        boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        Bundle args = this.getArguments();
        // Missing arguments fall back to an empty bundle, giving type 0, empty text and view mode
        // false, so only copy and select text appear.
        if (args == null) args = Bundle.EMPTY;
        int actionType = args.getInt("type");
        this.text = args.getString("text", "");
        boolean isCanvasViewMode = args.getBoolean("is_canvas_view_mode");
        // Entries use the given item layout, with each entry's toString written into the
        // select_dialog_text view.
        ArrayAdapter<ActionItem> items = new ArrayAdapter<ActionItem>(activity,
                R.layout.note_select_dialog_item, R.id.select_dialog_text);
        this.adapter = items;
        String str;
        switch (actionType) {
            case 1: // EMAIL
                // Either mail package is enough to offer sending email.
                if (isPackageInstalled("com.google.android.gm") ||
                        isPackageInstalled("com.android.email")) {
                    items.add(sendEmailItem);
                }
                if (isPackageInstalled("com.android.mms")) {
                    items.add(sendMessageItem);
                }
                if (isPackageInstalled("com.android.contacts")) {
                    str = this.text;
                    ContentResolver resolver = appContext.getContentResolver();
                    String[] proj = contactProjection;
                    Uri uri = dataUri;
                    String selection = "UPPER(data1)=UPPER(?) AND mimetype='vnd.android.cursor.item/email_v2'";
                    Cursor cursor = resolver.query(uri, proj, selection, new String[]{str}, null);
                    if (cursor != null) {
                        // Only the first matching row's contact is used.
                        if (cursor.moveToFirst()) {
                            this.contactId = cursor.getInt(cursor.getColumnIndexOrThrow("contact_id"));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A found contact gets the view entry, which opens that contact; otherwise the
                    // entry offers to add the address.
                    boolean present = this.contactId != 0;
                    if (present) {
                        items.add(this.viewContactItem);
                    } else {
                        items.add(addToContactsEmailItem);
                    }
                }
                break;
            case 2: // PHONE
                if (hasTelephony) {
                    items.add(callItem);
                }
                if (isPackageInstalled("com.android.mms")) {
                    items.add(sendMessageItem);
                }
                if (isPackageInstalled("com.android.contacts")) {
                    str = this.text;
                    ContentResolver resolver = appContext.getContentResolver();
                    Uri normalizedUri = Uri.parse("content://com.android.contacts/phone_lookup");
                    String[] proj = new String[]{"normalized_number", "_id"};
                    // The number is URI-encoded and appended as a path segment to the phone_lookup
                    // URI; the first row's _id becomes the contact id.
                    Uri lookupUri = Uri.withAppendedPath(normalizedUri, Uri.encode(str));
                    Cursor cursor = resolver.query(lookupUri, proj, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            this.contactId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    boolean present = this.contactId != 0;
                    if (present) {
                        items.add(this.viewContactItem);
                    } else {
                        items.add(addToContactsItem);
                    }
                }
                break;
            case 3: // LINK
                // Links always get open and bookmark, with no package check.
                items.add(openLinkItem);
                items.add(bookmarkItem);
                break;
            case 4: // CALENDAR EVENT
                if (isPackageInstalled("com.android.calendar")) {
                    items.add(addEventItem);
                }
                break;
            case 5: // MAP
                // Offered only when CommonUtils.isKnoxMode is false and the maps package is
                // installed.
                boolean isNotKnox = !CommonUtils.isKnoxMode(appContext);
                if (isNotKnox && isPackageInstalled("com.google.android.apps.maps")) {
                    items.add(goToMapsItem);
                }
                break;
            default:
                break;
        }

        // Copy is added for every type; select text is skipped in canvas view mode.
        items.add(copyItem);
        if (!isCanvasViewMode) {
            items.add(selectTextItem);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        // Items are rebuilt on each creation, including after recreation, so the adapter matches
        // the current arguments.
        this.buildItems(activity);
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(text)
                .setAdapter(adapter, this).create();
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // Committed with state loss allowed, so showing after the activity saved its state does
        // not throw; the dialog may then be missing after a restore.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        Activity activity = getActivity();
        // position indexes the adapter built in buildItems, and the entry acts on the dialog's
        // title text.
        adapter.getItem(position).execute(activity, text);
    }

    /**
     * Fallback used by several actions when no activity handles their intent: it asks a system
     * popup activity to show the disable-app screen for targetPackage, and a null activity does
     * nothing.
     */
    static void openDisableAppScreen(Activity activity, String targetPackage) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
            intent.putExtra("app_package_name", targetPackage);
            int request = 0;
            activity.startActivityForResult(intent, request);
        }
    }

    /**
     * Returns true when getApplicationInfo finds the package; a NameNotFoundException or any other
     * exception gives false.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean found = false;
        try {
            PackageManager pm = appContext.getPackageManager();
            if (pm != null) {
                pm.getApplicationInfo(packageName, 0);
            }
            found = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Exception ignored) {
        }
        return found;
    }

    final synchronized Uri getContactUri() {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    }
}
