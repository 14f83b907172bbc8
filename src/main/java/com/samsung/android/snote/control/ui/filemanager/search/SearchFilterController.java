/*
 * Runs the search screen's filter panel: four group buttons (category, time, user tag, location)
 * that open a list of choices, a handwriting toggle, and a row of removable chips, one for each
 * active choice. Clicks arrive in onClick, which either opens or closes a group panel through
 * hideFilterGroups and showFilterGroup, or toggles one choice through setItemSelected,
 * setTagSelected or the handwriting branch. A chosen view keeps its chip in its view tag, so a
 * null tag means unselected and the next click selects it. Category, time and handwriting choices
 * are saved as booleans under LayoutHelper.FILTER_KEYS, while tag and location choices are kept in
 * selectedUserTags and selectedLocations. loadFilterData must run before any tag or location
 * click, because it builds the lists whose child order setTagSelected relies on.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagQueryHelper;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchInnerScrollView;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchWrapLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class SearchFilterController implements View.OnClickListener {
    /**
     * Holds the distinct location names, built by loadFilterData. It stays null until at least one
     * location is found, and the location branch of setTagSelected reads it. The children of
     * locationLayout were added in this set's iteration order.
     */
    private HashSet<String> uniqueLocations;
    ImageButton categoryButton;
    ImageButton timeButton;
    ImageButton userTagButton;
    ImageButton locationButton;
    ImageButton handwritingButton;
    SearchWrapLayout categoryLayout;
    SearchWrapLayout timeLayout;
    SearchWrapLayout userTagLayout;
    SearchWrapLayout locationLayout;
    LinearLayout emptyUserTagLayout;
    LinearLayout emptyLocationLayout;
    LinearLayout selectedContainer;
    LayoutInflater inflater;
    Context context;
    Resources resources;
    ArrayList<String> userTags;
    ArrayList<String> geoTags;
    /**
     * Names of the user tags and locations currently chosen. They are kept in memory only, unlike
     * category and time choices, which savePreference writes out.
     */
    ArrayList<String> selectedUserTags = new ArrayList<String>();
    ArrayList<String> selectedLocations = new ArrayList<String>();
    LinearLayout filterGroupLayout;
    HorizontalScrollView filterScrollView;
    /**
     * Receives onSearchCleared, onSearchStarted and onSelectionChanged. Most paths call it without
     * a null check, so it must be set before the panel is used.
     */
    SearchCallback listener;
    SearchInnerScrollView innerScrollView;
    private com.samsung.android.snote.control.core.resolver.TagQueryHelper resolver;
    private SharedPreferences preferences;

    /**
     * Sets only context, resources and preferences. The view fields, inflater, filterScrollView
     * and listener must be assigned before any other method runs. Preferences come from the
     * activity's default SharedPreferences, which is where the filter flags are stored.
     */
    public SearchFilterController(Context context, Activity activity) {
        this.context = context;
        this.resources = this.context.getResources();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Returns every list to its unselected style and drops every chip. It then writes false for
     * every filter key and empties both tag lists, so the saved state and the in-memory state
     * agree again.
     */
    public final void resetFilters() {
        this.clearLayoutStyles(categoryLayout);
        this.clearLayoutStyles(timeLayout);
        this.clearLayoutStyles(userTagLayout);
        this.clearLayoutStyles(locationLayout);
        this.handwritingButton.setSelected(false);
        this.selectedContainer.removeAllViews();
        this.updateSelectedVisibility();
        // Covers every key, including handwriting at index 3. The indexes used in onClick show the
        // layout of the array: 0 to 2 are category, 3 is handwriting and 4 to 7 are time.
        int count = LayoutHelper.FILTER_KEYS.length;
        int i = 0;
        while (i < count) {
            savePreference(LayoutHelper.FILTER_KEYS[i], false);
            ++i;
        }
        this.selectedUserTags.clear();
        this.selectedLocations.clear();
    }

    /**
     * Assumes every child is a TextView. It restores the unselected look: default color and alpha
     * 0.6. The chip is not removed here; resetFilters clears selectedContainer separately.
     */
    private void clearLayoutStyles(SearchWrapLayout searchWrapLayout) {
        int childCount = searchWrapLayout.getChildCount();
        int i = 0;
        while (i < childCount) {
            View container = searchWrapLayout.getChildAt(i);
            // A null tag is what onClick reads as "not selected", so the next click on this item
            // will select it again.
            container.setTag((Object) null);
            ((TextView) container).setTextColor(this.resources.getColor(R.color.search_categories_default_color));
            container.setAlpha(0.6f);
            ((TextView) container).setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
            ++i;
        }
    }

    /**
     * The boolean named tagPosition is the select flag: true selects, false deselects.
     * tagPosition2 counts positions while iterating, so the child at that index must be the view
     * built for the same entry by loadFilterData. For example, if the third name in the iteration
     * equals s, then child 2 is restyled. The list is updated even when no name matches.
     */
    private void setTagSelected(String s, boolean tagPosition, boolean isLocationTag) {
        int tagPosition2 = 0;
        if (isLocationTag) {
            if (tagPosition) {
                if (uniqueLocations.size() != 0) {
                    // This iterates the same HashSet that loadFilterData used to add the location
                    // views. The order therefore matches, as long as uniqueLocations has not been
                    // rebuilt since.
                    for (String location : uniqueLocations) {
                        if (location.equals(s)) {
                            TextView ctv = (TextView) locationLayout.getChildAt(tagPosition2);
                            ctv.setTextColor(resources.getColor(R.color.colorlist_00a0ce));
                            ctv.setAlpha(1f);
                            ctv.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                            LinearLayout container = this.createSelectedItemView(ctv, "LOCATION", tagPosition2);
                            ctv.setTag(container);
                        }
                        ++tagPosition2;
                    }
                }
                // Nothing prevents duplicates here. Selecting the same name twice would add it
                // twice, and remove(s) takes out only one copy.
                selectedLocations.add(s);
            } else {
                if (uniqueLocations.size() != 0) {
                    for (String location : uniqueLocations) {
                        if (location.equals(s)) {
                            TextView ctv = (TextView) locationLayout.getChildAt(tagPosition2);
                            ctv.setTextColor(resources.getColor(R.color.search_categories_default_color));
                            ctv.setAlpha(0.6f);
                            ctv.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                            LinearLayout container = (LinearLayout) ctv.getTag();
                            selectedContainer.removeView(container);
                            this.updateSelectedVisibility();
                            ctv.setTag((Object) null);
                        }
                        ++tagPosition2;
                    }
                }
                selectedLocations.remove(s);
            }
        } else {
            if (tagPosition) {
                // The tag list is fetched again, and positions are counted against it. This is
                // correct only if the stored tags and their order have not changed since
                // loadFilterData filled userTagLayout.
                userTags = TagQueryHelper.getAllTagNames(this.context);
                if (this.userTags.size() != 0) {
                    for (String userTag : userTags) {
                        if (userTag.replaceAll("\\s+", " ").equals(s)) {
                            TextView ctv = (TextView) userTagLayout.getChildAt(tagPosition2);
                            ctv.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                            ctv.setTextColor(resources.getColor(R.color.colorlist_00a0ce));
                            ctv.setAlpha(1f);
                            ctv.setTypeface((Typeface) null, Typeface.NORMAL);
                            LinearLayout container = this.createSelectedItemView(ctv, "TAG", tagPosition2);
                            ctv.setTag(container);
                        }
                        ++tagPosition2;
                    }
                }
                // Returning here keeps the deselect code below from running after a selection.
                selectedUserTags.add(s);
                return;
            }
            userTags = TagQueryHelper.getAllTagNames(this.context);
            if (this.userTags.size() != 0) {
                for (String userTag : userTags) {
                    if (userTag.replaceAll("\\s+", " ").equals(s)) {
                        TextView ctv = (TextView) userTagLayout.getChildAt(tagPosition2);
                        ctv.setTextColor(resources.getColor(R.color.search_categories_default_color));
                        ctv.setAlpha(0.6f);
                        ctv.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                        LinearLayout container = (LinearLayout) ctv.getTag();
                        selectedContainer.removeView(container);
                        this.updateSelectedVisibility();
                        ctv.setTag((Object) null);
                    }
                    ++tagPosition2;
                }
            }
            // ArrayList.remove(Object) removes the first equal entry. It does nothing if s was
            // never added.
            selectedUserTags.remove(s);
        }
    }

    /**
     * Inflates a chip whose child 0 is a TextView and child 1 is the delete ImageButton, then adds
     * it to selectedContainer. Either path makes filterScrollView visible and calls
     * onSearchCleared, so listener and filterScrollView must be set.
     */
    private LinearLayout createSelectedItemView(View view, String type, int tagPosition) {
        LinearLayout selectedItem;
        // The handwriting chip shows a fixed label instead of copying text from the clicked view.
        // Its delete button uses RemoveFilterListener, while every other type uses
        // TagRemoveListener.
        if (type.equals("HANDWRITING") == true) {
            this.filterScrollView.setVisibility(View.VISIBLE);
            this.listener.onSearchCleared();
            selectedItem = (LinearLayout) this.inflater.inflate(R.layout.search_filters_selected_item, null);
            TextView selectedText = (TextView) selectedItem.getChildAt(0);
            selectedText.setText(context.getString(R.string.string_library_search_handwriting));
            selectedText.setContentDescription(context.getString(R.string.string_library_search_handwriting));
            selectedText.setTextColor(resources.getColor(R.color.search_handwriting_focus_text_color));
            // The handwriting button is stored on the chip's text view, linking it back to the
            // toggle that created it.
            selectedText.setTag(view);
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.search_filter_selected_textview_text_size));
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. The params are copied into a new instance
            // before the left margin is set.
            LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-2, -1));
            tvLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.search_filter_selected_textview_margin_left), 0, 0, 0);
            ImageButton deleteButton = (ImageButton) selectedItem.getChildAt(1);
            deleteButton.setContentDescription(context.getString(R.string.string_delete));
            deleteButton.setOnClickListener(new RemoveFilterListener(this));
            selectedContainer.addView(selectedItem);
            selectedItem.setLayoutParams(tvLayoutParams);
            return selectedItem;
        } else {
            selectedItem = (LinearLayout) this.inflater.inflate(R.layout.search_filters_selected_item, null);
            this.filterScrollView.setVisibility(View.VISIBLE);
            this.listener.onSearchCleared();
            TextView ctv = (TextView) view;
            TextView selectedText = (TextView) selectedItem.getChildAt(0);
            selectedText.setText(ctv.getText());
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.search_filter_selected_textview_text_size));
            // The type string ("CATEGORY", "TIME", "TAG" or "LOCATION") goes on the chip itself.
            // The position goes on its delete button in the next step, so a remove handler can
            // find what the chip stands for.
            selectedItem.setTag(type);
            LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-2, -1));
            tvLayoutParams.setMargins((int) this.context.getResources().getDimension(R.dimen.search_filter_selected_textview_margin_left), 0,
                    (int) this.context.getResources().getDimension(R.dimen.search_filter_selected_textview_margin_right), 0);
            ImageButton deleteButton = (ImageButton) selectedItem.getChildAt(1);
            deleteButton.setContentDescription(context.getString(R.string.string_delete));
            // For category and time chips this is the FILTER_KEYS index. For tag and location
            // chips it is the child position counted in setTagSelected.
            deleteButton.setTag(Integer.valueOf(tagPosition));
            deleteButton.setOnClickListener(new TagRemoveListener(this));
            this.selectedContainer.addView(selectedItem);
            // The scroll is posted 100 ms later, after the new chip has been laid out, so
            // scrolling to the end shows the chip just added.
            new Handler().postDelayed(new ScrollToEndRunnable(this), 100);
            selectedItem.setLayoutParams(tvLayoutParams);
            return selectedItem;
        }
    }

    /**
     * Rebuilds the user tag and location choice lists from stored data. The resolver field is only
     * created here; tag names come from the static TagQueryHelper.getAllTagNames.
     */
    final void loadFilterData() {
        if (this.resolver == null) {
            this.resolver = new com.samsung.android.snote.control.core.resolver.TagQueryHelper();
        }

        // userTags is replaced on every call. showFilterGroup uses its size to pick the tag list
        // or the empty-state layout.
        this.userTags = TagQueryHelper.getAllTagNames(this.context);
        userTagLayout.removeAllViews();
        if (userTags.size() != 0) {
            for (String userTag : userTags) {
                TextView textView = new TextView(context);
                // Runs of whitespace are collapsed for display. Matching in setTagSelected
                // collapses the raw name the same way.
                textView.setText(userTag.replaceAll("\\s+", " "));
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(resources.getColor(R.color.search_categories_default_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.searchbar_filter_textsize));
                textView.setAlpha(0.6f);
                textView.setGravity(4);
                textView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-2, -2)));
                userTagLayout.addView(textView);
            }
        }

        // geoTags is cleared and set back to null when it holds anything. The loop below then
        // starts a new list with the first name it accepts, so names from an earlier load never
        // carry over.
        if (geoTags != null && geoTags.isEmpty() == false) {
            geoTags.clear();
            geoTags = null;
        }
        Cursor cursor = null;
        cursor = PageDbManager.getAllPages(context);
        if (cursor != null) {
            if (cursor.moveToFirst() == true) {
                do {
                    // Each page can carry a geo_tag string. Pages with a null value add nothing.
                    final String geoTag = cursor.getString(cursor.getColumnIndex("geo_tag"));
                    if (geoTag != null) {
                        // Splits on '|' and drops the first two fields: remove(1) runs before
                        // remove(0), so the indexes do not shift between the two calls. For
                        // example, "p|q|Town|Region" leaves ["Town", "Region"]. Each value must
                        // have at least two fields.
                        final String[] geoTagsArr = geoTag.split("\\|");
                        List<String> formatted = new LinkedList<String>(Arrays.asList(geoTagsArr));
                        formatted.remove(1);
                        formatted.remove(0);
                        for(int i = 0; i < formatted.size(); i++) {
                            // A field with any digit is skipped. With "p|q|Town|Region2", only
                            // "Town" is kept.
                            boolean match = formatted.get(i).matches(".*[0-9].*");
                            if(!match) {
                                if(geoTags != null){
                                    // Only names not already in the list are added.
                                    if(!geoTags.contains(formatted.get(i))){
                                        geoTags.add(formatted.get(i));
                                    }
                                }else{
                                    geoTags = new ArrayList<String>();
                                    geoTags.add(formatted.get(i));
                                }

                            }
                        }

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            cursor = null;
        }
        // The old location views are removed even when no names were found. In that case
        // uniqueLocations keeps whatever it held before.
        locationLayout.removeAllViews();
        if (geoTags != null && geoTags.size() != 0) {
            //  to filter location
            uniqueLocations = new HashSet<String>(geoTags);
            // Each location view keeps the default 0.6-alpha-free style with color only. The set's
            // iteration order becomes the child order that setTagSelected counts against.
            for (String location : uniqueLocations) {
                TextView textView = new TextView(context);
                textView.setText(location);
                textView.setTextColor(resources.getColor(R.color.search_categories_default_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.searchbar_filter_textsize));
                textView.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-2, -2)));
                locationLayout.addView(textView);
            }
        }
    }

    /**
     * Notifies the listener when the chip row becomes empty while visible. When the row gains a
     * chip while GONE, it shows the row and notifies.
     */
    final void updateSelectedVisibility() {
        if (this.selectedContainer.getChildCount() == 0) {
            if (filterScrollView.getVisibility() == View.VISIBLE && listener != null) {
                listener.onSearchCleared();
            }

        } else {
            if (filterScrollView.getVisibility() == View.GONE) {
                filterScrollView.setVisibility(View.VISIBLE);
                listener.onSearchCleared();
            }
        }
    }

    /**
     * Collapses the shared panel and marks all four group buttons unselected. The handwriting
     * button is left alone.
     */
    private void hideFilterGroups() {
        filterGroupLayout.setVisibility(View.GONE);
        categoryButton.setSelected(false);
        timeButton.setSelected(false);
        userTagButton.setSelected(false);
        locationButton.setSelected(false);
    }

    /**
     * Affects the four group buttons only. The handwriting button and the choice items stay
     * clickable.
     */
    public final void setFiltersEnabled(boolean status) {
        categoryButton.setEnabled(status);
        timeButton.setEnabled(status);
        userTagButton.setEnabled(status);
        locationButton.setEnabled(status);
    }

    /**
     * Values 0 to 3 show one group's list and hide the others. 4 only marks handwriting as
     * selected. Any other value hides everything and deselects the group buttons.
     */
    private void showFilterGroup(int filter) {
        switch (filter) {
            case 0: //category filter
                timeLayout.setVisibility(View.GONE);
                userTagLayout.setVisibility(View.GONE);
                emptyUserTagLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                emptyLocationLayout.setVisibility(View.GONE);
                filterGroupLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.VISIBLE);
                categoryButton.setSelected(true);
                break;

            case 1: // time filter
                categoryLayout.setVisibility(View.GONE);
                userTagLayout.setVisibility(View.GONE);
                emptyUserTagLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                emptyLocationLayout.setVisibility(View.GONE);
                filterGroupLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                timeButton.setSelected(true);
                break;
                
            case 2: // user tag filter
                categoryLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                emptyLocationLayout.setVisibility(View.GONE);
                filterGroupLayout.setVisibility(View.VISIBLE);

                // With tags present, the list is shown. With a null or empty list, the empty-state
                // layout is shown instead, and the button is still marked selected.
                if (userTags != null && userTags.size() != 0) {
                    userTagLayout.setVisibility(View.VISIBLE);
                    emptyUserTagLayout.setVisibility(View.GONE);
                    this.userTagButton.setSelected(true);
                    break;
                } 
                
                if (userTags != null && userTags.size() != 0) {
                    break;
                }

                userTagLayout.setVisibility(View.GONE);
                emptyUserTagLayout.setVisibility(View.VISIBLE);
                this.userTagButton.setSelected(true);
                break;
                
            case 3: // location filter
                categoryLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                userTagLayout.setVisibility(View.GONE);
                emptyUserTagLayout.setVisibility(View.GONE);
                filterGroupLayout.setVisibility(View.VISIBLE);

                // Shows the same choice as the tag case: the location list when geoTags has
                // entries, otherwise the empty-state layout.
                if (geoTags != null && geoTags.size() != 0) {
                    locationLayout.setVisibility(View.VISIBLE);
                    emptyLocationLayout.setVisibility(View.GONE);
                    locationButton.setSelected(true);
                    break;
                } 
                
                if (geoTags != null && geoTags.size() != 0) {
                    break;
                }

                locationLayout.setVisibility(View.GONE);
                emptyLocationLayout.setVisibility(View.VISIBLE);
                locationButton.setSelected(true);
                break;

            // Leaves the panel and the other groups as they are.
            case 4: // handwriting filter
                handwritingButton.setSelected(true);
                break;

            default:
                filterGroupLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                categoryButton.setSelected(false);
                timeLayout.setVisibility(View.GONE);
                timeButton.setSelected(false);
                userTagLayout.setVisibility(View.GONE);
                emptyUserTagLayout.setVisibility(View.GONE);
                userTagButton.setSelected(false);
                locationLayout.setVisibility(View.GONE);
                emptyLocationLayout.setVisibility(View.GONE);
                locationButton.setSelected(false);
                break;
        }
    }

    /**
     * Any status other than "CATEGORY" is treated as time. type is both the FILTER_KEYS index and
     * the position stored on the chip's delete button.
     */
    private void setItemSelected(View use, String status, int type, boolean isSelected) {
        if (status.equals("CATEGORY")) {
            // The preference is written before the view changes. For example, clicking an
            // unselected past-7-days item writes true under FILTER_KEYS[5].
            this.savePreference(LayoutHelper.FILTER_KEYS[type], isSelected);
            if (isSelected) {
                ((TextView) use).setTextColor(this.resources.getColor(R.color.colorlist_00a0ce));
                ((TextView) use).setAlpha(1.0f);
                ((TextView) use).setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                LinearLayout selectedItem = this.createSelectedItemView(use, "CATEGORY", type);
                use.setTag(selectedItem);
            } else {
                ((TextView) use).setTextColor(this.resources.getColor(R.color.search_categories_default_color));
                ((TextView) use).setAlpha(0.6f);
                ((TextView) use).setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                LinearLayout container = (LinearLayout) use.getTag();
                selectedContainer.removeView(container);
                this.updateSelectedVisibility();
                use.setTag(null);
            }
        } else {
            this.savePreference(LayoutHelper.FILTER_KEYS[type], isSelected);
            if (isSelected) {
                ((TextView) use).setTextColor(this.resources.getColor(R.color.colorlist_00a0ce));
                ((TextView) use).setAlpha(1.0f);
                ((TextView) use).setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                LinearLayout selectedItem = this.createSelectedItemView(use, "TIME", type);
                use.setTag(selectedItem);
            } else {
                ((TextView) use).setTextColor(this.resources.getColor(R.color.search_categories_default_color));
                ((TextView) use).setAlpha(0.6f);
                ((TextView) use).setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
                LinearLayout container = (LinearLayout) use.getTag();
                selectedContainer.removeView(container);
                this.updateSelectedVisibility();
                use.setTag(null);
            }
        }
        // Runs once for both category and time, after the chip has been added or removed.
        this.listener.onSelectionChanged();
    }
    /**
     * commit() writes synchronously on the calling thread and returns whether the write succeeded.
     */
    void savePreference(String systemTagName, boolean tagValue) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(systemTagName, tagValue);
        editor.commit();
    }

    @Override
    public final void onClick(View view) {
        // A null tag means the clicked choice has no chip yet, so true asks the handlers to select
        // it and false to deselect it.
        boolean viewType = view.getTag() == null;
        switch (view.getId()) {
            case R.id.filter_group_category:
                // Clicking the button of the open group closes the panel. Clicking any other group
                // closes all groups first and then opens this one.
                if (categoryButton.isSelected()) {
                    categoryLayout.setVisibility(View.GONE);
                    hideFilterGroups();
                } else {
                    this.hideFilterGroups();
                    showFilterGroup(0);
                }
                this.listener.onSearchCleared();
                this.listener.onSearchStarted();
                break;
            case R.id.filter_group_time:
                if (timeButton.isSelected()) {
                    timeLayout.setVisibility(View.GONE);
                    hideFilterGroups();
                } else {
                    this.hideFilterGroups();
                    this.showFilterGroup(1);
                }
                this.listener.onSearchCleared();
                this.listener.onSearchStarted();
                break;
            case R.id.filter_group_usertag:
                // Hides whichever of the tag list or its empty-state layout is showing, then
                // collapses the panel.
                if (userTagButton.isSelected()) {
                    if (userTagLayout.getVisibility() == View.VISIBLE) {
                        userTagLayout.setVisibility(View.GONE);
                    } else {
                        emptyUserTagLayout.setVisibility(View.GONE);
                    }
                    this.hideFilterGroups();
                } else {
                    this.hideFilterGroups();
                    this.showFilterGroup(2);
                }
                this.listener.onSearchCleared();
                this.listener.onSearchStarted();
                break;

            case R.id.filter_group_location:
                if (locationButton.isSelected()) {
                    // With no locations, this toggles only the empty-state layout. Any path still
                    // ends in hideFilterGroups, which deselects the button and hides the panel.
                    if(geoTags == null || geoTags.size() == 0){
                        if(emptyLocationLayout.getVisibility() == View.VISIBLE){
                            emptyLocationLayout.setVisibility(View.GONE);
                            this.locationButton.setSelected(false);
                        }else
                            emptyLocationLayout.setVisibility(View.VISIBLE);
                    }else
                        if (locationLayout.getVisibility() == View.VISIBLE) {
                            locationLayout.setVisibility(View.GONE);
                        }
                    this.hideFilterGroups();
                } else {
                    this.hideFilterGroups();
                    this.showFilterGroup(3);
                }
                this.listener.onSearchCleared();
                this.listener.onSearchStarted();
                break;
            case R.id.filter_group_handwriting:
                // When deselecting, the view's tag holds the chip created when handwriting was
                // turned on.
                if (handwritingButton.isSelected()) {
                    handwritingButton.setSelected(false);
                    LinearLayout selectedItem = (LinearLayout) view.getTag();
                    selectedContainer.removeView(selectedItem);
                    this.updateSelectedVisibility();
                    view.setTag(null);
                    this.savePreference(LayoutHelper.FILTER_KEYS[3], false);
                } else {
                    // showFilterGroup(4) sets the selected state right after this line, so the
                    // button ends up selected.
                    handwritingButton.setSelected(false);
                    this.showFilterGroup(4);
                    // Passing 3 matches the handwriting index in FILTER_KEYS, saved just below.
                    LinearLayout selectedItem = this.createSelectedItemView(view, "HANDWRITING", 3);
                    view.setTag(selectedItem);
                    this.savePreference(LayoutHelper.FILTER_KEYS[3], true);
                }
                this.listener.onSelectionChanged();
                break;
            case R.id.search_note_name:
                // Category and time items disable the four group buttons after each toggle.
                this.setItemSelected(view, "CATEGORY", 0, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_page:
                this.setItemSelected(view, "CATEGORY", 1, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_action_memo:
                this.setItemSelected(view, "CATEGORY", 2, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_past_30_days:
                // Time items start at index 4, which follows handwriting at 3.
                this.setItemSelected(view, "TIME", 4, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_past_7_days:
                this.setItemSelected(view, "TIME", 5, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_yesterday:
                this.setItemSelected(view, "TIME", 6, viewType);
                this.setFiltersEnabled(false);
                break;
            case R.id.search_today:
                this.setItemSelected(view, "TIME", 7, viewType);
                this.setFiltersEnabled(false);
                break;
            default:
                // The parent's id decides the list. filter_group_tag_main means a user tag, and
                // any other parent is handled as a location. The view's text must equal the
                // collapsed name that was used when the list was built.
                ViewGroup isLocationGroup = ((ViewGroup) view.getParent());
                int viewId = isLocationGroup.getId();

                //  Case : user tag filter 
                if(viewId == R.id.filter_group_tag_main)
                    this.setTagSelected(((TextView) view).getText().toString(), viewType, false); 
                else//  Case of location filter
                    this.setTagSelected(((TextView) view).getText().toString(), viewType, true);
                // Runs after the tag lists are updated, so the listener sees the new selection.
                this.listener.onSelectionChanged();
                this.setFiltersEnabled(false);
                break;
        }
    }
}
