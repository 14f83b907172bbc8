package com.samsung.android.snote.control.ui.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.recognition.manager.InputLanguageManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A PopupBase that presents a list of language to the user allowing
 * a one to choose one language from.
 */
public final class LanguageDropdown extends PopupBase implements AdapterView.OnItemClickListener {

    /**
     * The content view for this popup showing the list of languages.
     */
    private final View dropdownView;

    /**
     * List view present in the Popup content view.
     */
    private final ListView listView;

    /**
     * Hold reference to context for picking layouts and resources.
     */
    private final Context context;

    /**
     * Hold reference to inflater according to configuration.
     */
    private final LayoutInflater inflater;

    /**
     * List of LanguageItem representing the popup content.
     */
    private ArrayList<LanguageItem> items;

    /**
     * Constructor.
     *
     * @param _anchorView Anchor view.
     */
    public LanguageDropdown(View _anchorView) {
        // The base constructor already builds the PopupWindow from the anchor's context, so the
        // anchor must be non-null.
        super(_anchorView);

        this.context = _anchorView.getContext();

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.dropdownView = this.inflater
                .inflate(R.layout.insert_object_transform_dropdown_view_language, null);

        this.listView = (ListView) dropdownView.findViewById(R.id.dropdown_view_language);

        setContentView(this.dropdownView);

        this.items = new ArrayList<LanguageItem>();

        ArrayList<String> localeCodeList = InputLanguageManager.getLocaleCodeList();

        final int length = localeCodeList.size();

        for (int i = 0; i < length; i++) {
            LanguageItem currentItem = new LanguageItem();

            currentItem.languageCode = localeCodeList.get(i);
            currentItem.displayName = InputLanguageManager.toDisplayName(currentItem.languageCode);

            this.items.add(currentItem);
        }

        // Sorting by display name is done before the adapter is built, so an adapter position maps
        // to the same index in items.
        Collections.sort(this.items);

        // displayNames follows the sorted order of items one to one; onItemClick relies on that
        // parallel indexing.
        ArrayList<String> displayNames = new ArrayList<String>();

        final int size = this.items.size();

        for (int i = 0; i < size; i++) {
            displayNames.add(this.items.get(i).displayName);
        }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                R.layout.insert_object_transform_dropdown_item_language, displayNames);

        this.listView.setAdapter(arrayAdapter);
        this.listView.setOnItemClickListener(this);

        final Resources r = context.getResources();

        final SNoteApp app = SNoteApp.getInstance();

        // The background drawable depends on whether the device is in a tablet configuration, and
        // it is applied later in prepareShow.
        if (CommonUtils.isTabletConfig(app)) {
            background = r.getDrawable(R.drawable.tw_menu_dropdown_panel_holo_light);
        } else {
            background = r.getDrawable(R.drawable.tw_menu_ab_dropdown_panel_holo_light);
        }

    }

    @Override
    public final void prepareShow() {

        // The gap resource is truncated to whole pixels and becomes the vertical offset below the
        // anchor.
        int dimensionPixelSize = (int) this.context.getResources().getDimension(R.dimen.transform_dialog_dropdown_gap);

        // let the base class configure the popup window and its content view.
        super.prepareShow();

        this.dropdownView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The drop-down opens directly under the anchor, left-aligned, with a gap-sized vertical
        // shift.
        this.popupWindow.showAsDropDown(this.anchorView, 0, dimensionPixelSize, Gravity.LEFT);
    }

    @Override
    public final void dismiss() {

        // After dismissing, items is cleared and set to null, so this instance cannot handle item
        // clicks or be reused afterwards.
        super.dismiss();

        // release the language items.
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the sorted items list, so it matches the display name shown in that
        // row.
        InputLanguageManager.setCurrentLanguage2(context, items.get(position).languageCode);

        ((Button) this.anchorView).setText(items.get(position).displayName);

        dismiss();
    }
}
