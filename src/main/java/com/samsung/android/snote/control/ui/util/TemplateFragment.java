/*
 * Shows note templates in two grids, one for portrait and one for landscape, and lets the user
 * pick one. In selection mode the pick becomes the stored default; otherwise the picked item plays
 * an animation. It can also preview a template in a dialog and import a template file chosen in a
 * file picker. onCreateView reads the mode arguments and onCreate caches the context and helpers.
 * onStart then builds the action bar, the adapters (once each), the section headers and the grid
 * heights. Selection state lives in each TemplateItemAdapter's selectedPosition and selectedView, which
 * onItemClick and clearSelection write and applySelectedTemplate reads. Preview state
 * (previewMode, previewIndex, needsLayout) is shared by showPreview, updatePreviewImage and
 * getCurrentAdapter.
 */
package com.samsung.android.snote.control.ui.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.calendar.TemplateManager;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.init.ScreenCodecCache;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.usagelog.Analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fragment that shows the portrait and landscape template lists
 */
public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Computed once when the class loads and shared by every instance.
     */
    private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Action bar
     */
    private ActionBar actionBar;

    /**
     * Done button
     */
    private Button doneButton;

    /**
     * Cancel button
     */
    private Button cancelButton;

    /**
     * Descriptive text
     */
    private TextView descriptionText;

    //Adapters for portrait and landscape.
    private TemplateItemAdapter portraitAdapter;
    /**
     * Both adapters stay null until onStart creates them, and one stays null for good when
     * templateMode shows only the other orientation.
     */
    private TemplateItemAdapter landscapeAdapter;
    /**
     * -1 marks the portrait height as not yet computed; updateGridHeights overwrites both heights
     * once the adapters exist.
     */
    int portraitGridHeight = -1;
    int landscapeGridHeight;
    /**
     * Grids and scroll view are looked up once in onStart, together with their adapters, and later
     * restyled in onConfigurationChanged.
     */
    GridView portraitGrid;
    GridView landscapeGrid;
    ScrollView portraitScrollView;

    /**
     * Portrait section header view
     */
    RelativeLayout portraitLayout;

    /**
     * Landscape section header view
     */
    RelativeLayout landscapeLayout;

    /**
     * Whether each section's grid is open; the section headers toggle them, and both start open.
     */
    boolean portraitExpanded = true;
    boolean landscapeExpanded = true;

    /**
     * Portrait section header label
     */
    String portraitSummary;

    /**
     * Landscape section header label
     */
    String landscapeSummary;

    /**
     * activity and context both hold getActivity(), set in onCreate before any other callback
     * reads them.
     */
    Activity activity;
    private Context context;
    /**
     * Receives an empty message 200 ms after each configuration change; see
     * onConfigurationChanged.
     */
    Handler refreshHandler;

    /**
     * Show the Home icon in Action Bar
     */
    boolean showHome = true;

    /**
     * Show the Name in the Action Bar
     */
    boolean showTitle = true;

    /**
     * String to describe the expandable list
     */
    String expandListLabel;

    /**
     * String to describe expand action
     */
    String expandHint;

    /**
     * String to describe section toggle action
     */
    String collapseHint;

    /**
     * View that is being animated after a click
     */
    private View animatingView;

    final private int defaultWidth = 330;

    /**
     * Specify if device is a tablet
     */
    private boolean isTablet = false;

    /**
     * Item that was last selected
     */
    TemplateItem selectedItem;

    /**
     * Template preview dialog
     */
    Dialog previewDialog = null;

    /**
     * Template preview image
     */
    ImageView previewImage = null;

    /**
     * Template preview shadow
     */
    ImageView previewShadow = null;

    /**
     * Template preview title
     */
    TextView previewTitle = null;

    /**
     * Template preview root view
     */
    View previewView = null;

    /**
     * Mode in which preview is displayed (portrait or landscape)
     */
    int previewMode = -1;

    /**
     * Index of the previewed template
     */
    int previewIndex = 0;

    /**
     * Need to layout image
     */
    boolean needsLayout = true;

    /**
     * Listener for Select arrow click inside the preview dialog
     */
    private final View.OnClickListener previewClickListener = new SelectArrowClickListener(this);

    /**
     * Listener for Multi Window state change
     */
    private final SMultiWindowActivity.StateChangeListener stateChangeListener = new MultiWindowStateListener(this);

    /**
     * Indicates whether fragment is used for template selection
     */
    boolean selectionMode = true;

    /**
     * Template mode MODE_ALL : show headers and list both portrait and landscape templates MODE_PORTRAIT : don't show header and show only portrait MODE_LANDSCAPE: don't show header and show only landscape
     */
    TemplateMode templateMode = TemplateMode.MODE_ALL;

    /* Animation of the clicked template item */
    private Animation itemAnimation = null;

    /** Whether or not to show hidden template in list */
    boolean hiddenTemplate = false;

    /**
     * Multi window helper for the activity
     */
    SMultiWindowActivity multiWindowActivity;

    /**
     * Return the chosen file to the caller and finish the activity
     */
    static void setResultAndFinish(TemplateFragment fragment, int fileType, String filePath, String fileName) {
        // Packs the chosen file into the result Intent under the keys "filepath", "filename" and
        // "filetype", then finishes the host activity with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("filepath", filePath);
        intent.putExtra("filename", fileName);
        // Keeps types 1 and 2 as they are and maps every other value to 0; for example fileType 3
        // is sent as 0.
        intent.putExtra("filetype", fileType != 1 ? fileType == 2 ? 2 : 0 : 1);
        fragment.activity.setResult(Activity.RESULT_OK, intent);
        fragment.activity.finish();
    }

    static void finishActivity(TemplateFragment fragment) {
        fragment.activity.finish();
    }

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so all
     * setup happens in the lifecycle callbacks instead.
     */
    public TemplateFragment() {
        // Do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and activity must be set first, because the string lookups and the handler below
        // depend on them.
        context = getActivity();
        activity = getActivity();

        multiWindowActivity = new SMultiWindowActivity(getActivity());
        multiWindowActivity.setStateChangeListener(stateChangeListener);

        // Without this call the framework would never invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        refreshHandler = new DelayedAnimHandler(this);

        // Cached accessibility strings that onStart joins into the section headers' content
        // descriptions.
        expandListLabel = context.getString(R.string.string_expandable_list);
        expandHint = context.getString(R.string.string_double_tap_to_expand_list);
        collapseHint = context.getString(R.string.string_double_tap_to_collapse_list);

        // isTablet changes the column counts used by updateGridHeights.
        if (context.getResources().getBoolean(R.bool.tablet_config)) {
            this.isTablet = true;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * True only on non-tablet configurations whose resources enable the long action bar; in that
     * case Done and Cancel sit in a custom view rather than the options menu.
     */
    private boolean isActionBarLongType() {
        return !getResources().getBoolean(R.bool.tablet_config) && getResources().getBoolean(R.bool.support_actionbar_long_type);
    }

    /**
     * Replaces the title and home icon with the inflated Done/Cancel view. Runs from onStart and
     * again after each configuration change, so the view is rebuilt and its listeners are attached
     * again each time.
     */
    private void setupCustomActionBar() {
        actionBar = activity.getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Inflated with no parent, so the size comes only from the LayoutParams passed to
        // setCustomView below (match parent both ways).
        View actionBarItemView = LayoutInflater.from(activity).inflate(R.layout.filemanager_actionbar_cancel_done_item, null);

        // Done and cancel buttons
        doneButton = (Button) actionBarItemView.findViewById(R.id.actionbar_done_item_view);
        cancelButton = (Button) actionBarItemView.findViewById(R.id.actionbar_cancel_item_view);

        doneButton.setOnClickListener(new ButtonClickListener(this));
        cancelButton.setOnClickListener(new ClickDelegateListener(this));

        actionBar.setCustomView(actionBarItemView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.show();
        // Makes the framework rebuild the menu through onCreateOptionsMenu so it matches the new
        // action bar.
        activity.invalidateOptionsMenu();

    }

    /**
     * Apply the selected template to current note and finish activity
     */
    final void applySelectedTemplate() {
        // The portrait selection is checked before the landscape one. clearSelection leaves at
        // most one list with a selection, so in practice only one branch can match.
        TemplateItem item;
        if (portraitAdapter != null && portraitAdapter.selectedPosition != -1) {
            item = portraitAdapter.items[portraitAdapter.selectedPosition];
        } else if (landscapeAdapter != null && landscapeAdapter.selectedPosition != -1) {
            item = landscapeAdapter.items[landscapeAdapter.selectedPosition];
        } else {
            // With nothing selected the screen simply closes and the stored default is left
            // unchanged.
            activity.finish();
            return;
        }
        Analytics.logTemplateUsage(context, item.name, true);
        int templateType = item.type;
        // The path is a plain concatenation, so item.dir must already end with a separator;
        // for example "dir/" and "a.spd" give "dir/a.spd".
        String filePath = item.dir + item.name;

        SetupWizardPrefs prefs = new SetupWizardPrefs(context);

        // Store the selected template as default
        prefs.openEditor();
        prefs.setTemplateType(templateType);
        prefs.setTemplate(filePath);
        prefs.commit();
        activity.finish();
    }

    @Override
    public void onStart() {

        super.onStart();

        // The custom Done/Cancel bar is used only when both the long bar type and selection mode
        // apply; every other case uses the standard bar with a title.
        if (isActionBarLongType() && selectionMode == true) {
            setupCustomActionBar();
        } else {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {

                // Outside selection mode the title depends on the template mode: the general
                // template title for MODE_ALL, and the add-template title when only one
                // orientation is shown.
                if (selectionMode != true) {
                    bar.show();
                    bar.setDisplayHomeAsUpEnabled(true);
                    bar.setHomeButtonEnabled(true);
                    bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
                    if (templateMode == TemplateMode.MODE_ALL) {
                        bar.setTitle(R.string.string_template);
                    } else {
                        bar.setTitle(R.string.string_add_template_no_abb);
                    }
                } else {
                    bar.setHomeButtonEnabled(true);
                    bar.setDisplayHomeAsUpEnabled(true);
                    bar.setTitle(R.string.string_change_default_template);
                }
            }

            activity.invalidateOptionsMenu();
        }

        // The null check makes the adapter and grid setup run only on the first onStart, so
        // returning to the fragment keeps the existing adapter and selection. Orientation code 1
        // means portrait.
        if (templateMode != TemplateMode.MODE_LANDSCAPE && portraitAdapter == null) {
            portraitAdapter = new TemplateItemAdapter(this, context, 1);

            portraitGrid = (GridView) getView().findViewById(R.id.setiing_change_default_template_gridvew);
            portraitGrid.setAdapter(portraitAdapter);
            portraitGrid.setVerticalFadingEdgeEnabled(true);
            portraitGrid.setFadingEdgeLength(10);
            portraitGrid.setOnItemClickListener(this);

            portraitScrollView = (ScrollView) getView().findViewById(R.id.setiing_change_default_template_scroll_view);
            portraitScrollView.setSmoothScrollingEnabled(true);

            // These listeners let the outer scroll view follow keyboard or D-pad selection and
            // focus inside the portrait grid.
            portraitGrid.setOnItemSelectedListener(new ScrollOnItemSelectedListener(this));

            portraitGrid.setOnFocusChangeListener(new ScrollOnFocusListener(this));
        }

        // Orientation code 2 means landscape; it gets the same one-time setup but no scroll
        // listeners.
        if (templateMode != TemplateMode.MODE_PORTRAIT && landscapeAdapter == null) {
            landscapeAdapter = new TemplateItemAdapter(this, context, 2);

            landscapeGrid = (GridView) getView().findViewById(R.id.setiing_change_default_template_gridvew_landscape);

            landscapeGrid.setAdapter(landscapeAdapter);
            landscapeGrid.setVerticalFadingEdgeEnabled(true);
            landscapeGrid.setFadingEdgeLength(10);
            landscapeGrid.setOnItemClickListener(this);
        }

        descriptionText = (TextView) getView().findViewById(R.id.setiing_change_default_template_text);
        descriptionText.setText(R.string.string_select_a_template_to_set_as_the_default_for_all_the_notes_you_create_in_the_future);

        // The instruction about setting a default is hidden outside selection mode.
        if (!selectionMode) {
            descriptionText.setVisibility(View.GONE);
        }

        if (templateMode != TemplateMode.MODE_LANDSCAPE && portraitAdapter != null) {
            TextView portraitName = (TextView) getView().findViewById(R.id.setiing_change_default_template_portrait_name);
            // Formats the portrait item count into the header string; the resulting text is also
            // kept in portraitSummary for the accessibility label below.
            portraitName.setText(String.format(context.getString(R.string.string_portrait_templates), portraitAdapter.getCount()));
            portraitName.setText(portraitName.getText().toString());
            portraitSummary = portraitName.getText().toString();
        }

        if (templateMode != TemplateMode.MODE_PORTRAIT && landscapeAdapter != null) {
            TextView landscapeName = (TextView) getView().findViewById(R.id.setiing_change_default_template_landscape_name);
            landscapeName.setText(String.format(context.getString(R.string.string_landscape_templates), landscapeAdapter.getCount()));
            landscapeName.setText(landscapeName.getText().toString());
            landscapeSummary = landscapeName.getText().toString();
        }

        if (templateMode != TemplateMode.MODE_LANDSCAPE) {
            // Looks up the platform action bar title view by resource name at run time. The null
            // check skips focus wiring when no such view is found. The cast expects the title's
            // grandparent to be a LinearLayout.
            int actionBarTitleResId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
            TextView titleView = (TextView) activity.findViewById(actionBarTitleResId);
            if (titleView != null) {
                LinearLayout titleParentView = (LinearLayout) titleView.getParent().getParent();
                if (titleParentView != null) {
                    // Gives the title area focus and sets where focus moves on "down". In
                    // MODE_PORTRAIT the header is hidden, so focus goes straight to the grid;
                    // otherwise it goes to the portrait header.
                    titleParentView.requestFocus();
                    if (templateMode == TemplateMode.MODE_PORTRAIT) {
                        titleParentView.setNextFocusDownId(R.id.setiing_change_default_template_gridvew);
                    } else {
                        titleParentView.setNextFocusDownId(R.id.setiing_change_default_template_portrait_layout);
                    }
                }
            }
            portraitLayout = (RelativeLayout) getView().findViewById(R.id.setiing_change_default_template_portrait_layout);
            // Reads as the header text, then the list label, then the collapse hint, for
            // accessibility services.
            portraitLayout.setContentDescription(portraitSummary + ", " + expandListLabel + ", " + collapseHint);
            portraitLayout.setVisibility(View.VISIBLE);
            portraitLayout.setOnClickListener(new PortraitToggleClickListener(this));
        }

        // In MODE_ALL the portrait block above has already set the focus target, so this block
        // changes it only in MODE_LANDSCAPE, where focus goes straight to the landscape grid.
        if (templateMode != TemplateMode.MODE_PORTRAIT) {
            int actionBarTitleResId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
            TextView titleView = (TextView) activity.findViewById(actionBarTitleResId);
            if (titleView != null) {
                LinearLayout titleParentView = (LinearLayout) titleView.getParent().getParent();
                if (titleParentView != null) {
                    titleParentView.requestFocus();
                    if (templateMode == TemplateMode.MODE_LANDSCAPE) {
                        titleParentView.setNextFocusDownId(R.id.setiing_change_default_template_gridvew_landscape);
                    }
                }
            }
            landscapeLayout = (RelativeLayout) getView().findViewById(R.id.setiing_change_default_template_landscape_layout);
            landscapeLayout.setContentDescription(landscapeSummary + ", " + expandListLabel + ", " + collapseHint);
            landscapeLayout.setVisibility(View.VISIBLE);

            landscapeLayout.setOnClickListener(new LandscapeToggleClickListener(this));
        }

        // Change the layout config according to the template mode
        if (templateMode != TemplateMode.MODE_ALL) {
            if (portraitLayout != null) {
                portraitLayout.setVisibility(View.GONE);
            }

            if (landscapeLayout != null) {
                landscapeLayout.setVisibility(View.GONE);
            }
        }

        // Runs last because it needs the adapters' item counts.
        updateGridHeights();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onStart, so these flags are fixed before any view is built.
        // With no arguments the field defaults stay in place (selection mode, MODE_ALL, hidden
        // off), and getBoolean returns false for a key that is missing.
        Bundle args = getArguments();
        if (args != null) {
            selectionMode = args.getBoolean("is_selection_mode");
            templateMode = (TemplateMode) args.getSerializable("template_mode");
            hiddenTemplate = args.getBoolean("hidden_template");
        }

        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting_change_default_template, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With the long bar type the Done/Cancel buttons live in the custom view, so no menu is
        // inflated and only the custom view is turned on.
        if (isActionBarLongType()) {
            activity.getActionBar().setDisplayShowCustomEnabled(true);
        } else {
            if (selectionMode) {
                // The other branch inflates the Done/Cancel menu, whose items
                // onOptionsItemSelected handles.
                inflater.inflate(R.menu.menu_setting_change_default, menu);
            } else {
                CommonUtils.isSdkDisabled();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch returns false, including those that handle the item.
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; go home
            activity.finish();
            return false;
        case R.id.menu_filemanager_option_menu_edit_cover_done:
            applySelectedTemplate();
            return false;
        case R.id.menu_filemanager_option_menu_edit_cover_cancel:
            activity.finish();
            return false;
        case R.id.menu_import_template:
            // Asks for a file picker through a custom action, limited to the listed template MIME
            // types. Request code 5 is the one onActivityResult handles as an import.
            Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "application/snb;application/spd");
            // Checking resolveActivity first means the menu item does nothing when no app can
            // handle the action; the catch covers the case where the handler disappears in
            // between.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    startActivityForResult(intent, 5);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return false;
        default:
            break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Which list was clicked is decided by the grid's view id; a click on any other view id
        // does nothing.
        switch (parent.getId()) {
        case R.id.setiing_change_default_template_gridvew:

            // Clear current selection
            clearSelection(1);

            if (selectionMode) {
                ImageView selectImage;
                selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                selectImage.setVisibility(View.VISIBLE);
            }
            // Update the selected item
            portraitAdapter.selectedView = view;
            portraitAdapter.selectedPosition = position;
            selectedItem = (TemplateItem) parent.getItemAtPosition(position);

            if (!selectionMode) {
                // Outside selection mode a click plays the show animation instead of showing a
                // check mark. fillAfter keeps the animation's end state, and
                // TemplateAnimationListener reacts to its progress.
                itemAnimation = AnimationUtils.loadAnimation(this.context, R.anim.template_item_show);
                if (itemAnimation != null) {
                    itemAnimation.setFillAfter(true);
                    itemAnimation.setAnimationListener(new TemplateAnimationListener(this));
                    // getChildAt takes an index among the visible children, so the first visible
                    // position is subtracted from the adapter position; for example position 8
                    // with first visible 6 gives child 2.
                    animatingView = parent.getChildAt(position - parent.getFirstVisiblePosition());
                    animatingView.startAnimation(itemAnimation);
                }
            }
            break;

        case R.id.setiing_change_default_template_gridvew_landscape:

            // Clear current selection
            clearSelection(2);
            if (selectionMode) {
                ImageView selectImage;
                selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                selectImage.setVisibility(View.VISIBLE);
            }
            // Update the selected item
            landscapeAdapter.selectedView = view;
            landscapeAdapter.selectedPosition = position;
            selectedItem = (TemplateItem) parent.getItemAtPosition(position);

            if (!selectionMode) {
                itemAnimation = AnimationUtils.loadAnimation(this.context, R.anim.template_item_show);
                if (itemAnimation != null) {
                    itemAnimation.setFillAfter(true);
                    itemAnimation.setAnimationListener(new TemplateAnimationListener(this));
                    animatingView = parent.getChildAt(position - parent.getFirstVisiblePosition());
                    animatingView.startAnimation(itemAnimation);
                }
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Resources now resolve for the new configuration, so spacing and side padding are read
        // again and applied to whichever grids exist.
        int spacing = (int) context.getResources().getDimension(R.dimen.portrait_template_gridview_horizontal_spacing);
        int padding = (int) context.getResources().getDimension(R.dimen.portrait_template_gridview_padding_side);
        if (portraitGrid != null) {
            portraitGrid.setHorizontalSpacing(spacing);
            portraitGrid.setPadding(padding, 0, padding, 0);
        }

        spacing = (int) context.getResources().getDimension(R.dimen.landscape_template_gridview_horizontal_spacing);
        padding = (int) context.getResources().getDimension(R.dimen.landscape_template_gridview_padding_side);
        if (landscapeGrid != null) {
            landscapeGrid.setHorizontalSpacing(spacing);
            landscapeGrid.setPadding(padding, 0, padding, 0);
        }

        // Refresh the action bar to include new layout
        if (isActionBarLongType() && selectionMode == true) {
            setupCustomActionBar();
        } else {
            activity.invalidateOptionsMenu();
        }

        // Posts an empty message to DelayedAnimHandler 200 ms later, after the new layout has had
        // time to happen.
        refreshHandler.sendMessageDelayed(new Message(), 200);
        if (portraitGrid != null) {
            // addOnLayoutChangeListener adds a listener rather than replacing one, so each
            // configuration change attaches a new host to each grid.
            portraitGrid.addOnLayoutChangeListener(new PortraitLayoutHost(this));
        }

        if (landscapeGrid != null) {
            landscapeGrid.addOnLayoutChangeListener(new TemplateLayoutHost(this));
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Clear the selection in both lists. The list that was just clicked is not refreshed.
     *
     * @param orientation
     *            : the list that was clicked (1 portrait, 2 landscape)
     */
    final void clearSelection(int orientation) {
        ImageView selectImage;

        if (templateMode != TemplateMode.MODE_LANDSCAPE && portraitAdapter.selectedView != null) {
            for (View view : portraitAdapter.inflatedViews) {
                selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                selectImage.setVisibility(View.GONE);
            }
            portraitAdapter.selectedView = null;
            portraitAdapter.selectedPosition = -1;
            if (orientation != 1) {
                portraitAdapter.notifyDataSetChanged();
            }
        }

        if (templateMode != TemplateMode.MODE_PORTRAIT && landscapeAdapter.selectedView != null) {
            for (View view : landscapeAdapter.inflatedViews) {
                selectImage = (ImageView) view.findViewById(R.id.setting_change_default_template_select);
                selectImage.setVisibility(View.GONE);
            }
            landscapeAdapter.selectedView = null;
            landscapeAdapter.selectedPosition = -1;
            if (orientation != 2) {
                landscapeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Return the adapter for preview mode
     */
    final TemplateItemAdapter getCurrentAdapter() {
        // previewMode 2 selects the landscape adapter; every other value, including the initial
        // -1, selects portrait.
        return this.previewMode == 2 ? landscapeAdapter : portraitAdapter;
    }

    /**
     * Show the preview dialog for the template at the given index and orientation
     */
    final public void showPreview(int displayIndex, int orientationMode) {
        // needsLayout is forced on so updatePreviewImage resizes the shadow and image for what may
        // be a different orientation than the last preview.
        previewIndex = displayIndex;
        previewMode = orientationMode;
        needsLayout = true;
        // The dialog, its view and its listeners are built only once and reused; later calls only
        // set the hover popup gravity again and swap the image and title.
        if (previewDialog == null) {
            previewDialog = new AlertDialog.Builder(context)
                    .setNegativeButton(R.string.string_cancel, new DialogDismissListener(this))
                    .setPositiveButton(R.string.string_select, new TemplateDialogOkListener(this)).create();

            previewView = LayoutInflater.from(context).inflate(R.layout.template_preview_middle, null);

            Button button = (Button) previewView.findViewById(R.id.select_btn_left);
            button.setOnClickListener(previewClickListener);
            DeviceExtras.call(DeviceExtras.call(button, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            button = (Button) previewView.findViewById(R.id.select_btn_right);
            button.setOnClickListener(previewClickListener);
            DeviceExtras.call(DeviceExtras.call(button, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            previewShadow = (ImageView) previewView.findViewById(R.id.template_preview_shadow);
            previewImage = (ImageView) previewView.findViewById(R.id.template_preview_image);

            // The image and shadow views must be found before this call, because
            // updatePreviewImage resizes and fills them.
            updatePreviewImage();
            ((AlertDialog) previewDialog).setView(previewView);
            // The dialog is shown before its window attributes are copied and changed. The width
            // comes from a dimension resource, the height wraps the content, and the dialog is
            // shown again at the end of this method.
            previewDialog.show();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(previewDialog.getWindow().getAttributes());

            params.width = (int) context.getResources().getDimension(R.dimen.preview_alert_dialog_actual_width);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            previewDialog.getWindow().setAttributes(params);
        } else {

            Button button = (Button) previewView.findViewById(R.id.select_btn_left);
            DeviceExtras.call(DeviceExtras.call(button, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            button = (Button) previewView.findViewById(R.id.select_btn_right);
            DeviceExtras.call(DeviceExtras.call(button, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            updatePreviewImage();
        }
        previewDialog.show();
    }

    /**
     * Update the preview image to show the selected page
     */
    public final void updatePreviewImage() {
        TypedArray previewImages;
        // The preview image array is chosen by orientation and by the CommonUtils.isChina() check.
        // These arrays are indexed by previewIndex, so their order must match the adapter's item
        // order.
        if (previewMode == 2) {
            if (CommonUtils.isChina())
                previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape_chn);
            else
                previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
        } else {
            if (CommonUtils.isChina())
                previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_chn);
            else
                previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev);
        }

        // Layout sizes and the shadow drawable are changed only once per showPreview call; later
        // page changes within the same orientation skip this block.
        if (needsLayout) {
            ViewGroup.LayoutParams params;
            if (previewMode == 2) {
                params = (FrameLayout.LayoutParams) previewShadow.getLayoutParams();
                params.width = (int) context.getResources().getDimension(R.dimen.template_preview_shadow_landscape_width);
                params.height = (int) context.getResources().getDimension(R.dimen.template_preview_shadow_landscape_height);
                previewShadow.setLayoutParams(params);
                previewShadow.setBackgroundResource(R.drawable.template_preview_shadow_h);

                // Reset the image layout for landscape
                params = (FrameLayout.LayoutParams) this.previewImage.getLayoutParams();
                params.width = (int) context.getResources().getDimension(R.dimen.template_preview_image_landscape_width);
                params.height = (int) context.getResources().getDimension(R.dimen.template_preview_image_landscape_height);
                previewImage.setLayoutParams(params);
            } else {
                // Reset the shadow
                params = (FrameLayout.LayoutParams) previewShadow.getLayoutParams();
                params.width = (int) context.getResources().getDimension(R.dimen.template_preview_shadow_portrait_width);
                params.height = (int) context.getResources().getDimension(R.dimen.template_preview_shadow_portrait_height);
                previewShadow.setLayoutParams(params);
                previewShadow.setBackgroundResource(R.drawable.template_preview_shadow);

                // Reset the image layout for Portrait
                params = (FrameLayout.LayoutParams) this.previewImage.getLayoutParams();
                params.width = (int) context.getResources().getDimension(R.dimen.template_preview_image_portrait_width);
                params.height = (int) context.getResources().getDimension(R.dimen.template_preview_image_portrait_height);
                previewImage.setLayoutParams(params);
            }
            needsLayout = false;
        }

        // Type 2 items show an image decoded from path plus fileName. The title is
        // the file name with every occurrence of the spd extension string removed.
        if (getCurrentAdapter().items[previewIndex].type == 2) {
            Bitmap bitmap = BitmapFactory.decodeFile(getCurrentAdapter().items[previewIndex].path + getCurrentAdapter().items[previewIndex].fileName);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            previewImage.setBackground(drawable);
            previewDialog.setTitle(getCurrentAdapter().items[previewIndex].name.replace(context.getString(R.string.string_spd_extension), ""));
        } else if (getCurrentAdapter().items[previewIndex].type == 3) {
            Bitmap bitmap = BitmapFactory.decodeFile(getCurrentAdapter().items[previewIndex].path + getCurrentAdapter().items[previewIndex].fileName);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            previewImage.setBackground(drawable);
            TypedArray templateNames = context.getResources().obtainTypedArray(R.array.montblanc_template_name);
            int templateNameId = templateNames.getResourceId(previewIndex, 0);
            if (templateNameId == 0) {
                previewDialog.setTitle(getCurrentAdapter().items[previewIndex].name.replace(context.getString(R.string.string_spd_extension), ""));
            } else {
                previewDialog.setTitle(templateNameId);
            }
            templateNames.recycle();
        } else if (getCurrentAdapter().items[previewIndex].type == 0) {
            previewImage.setBackground(ScreenCodecCache.loadDrawable(getResources(), previewImages.getResourceId(previewIndex, 0)));
            TypedArray templateNames;
            if (previewMode == 2) {
                templateNames = context.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
            } else {
                templateNames = context.getResources().obtainTypedArray(R.array.preload_template_name);
            }

            int templateNameId = templateNames.getResourceId(previewIndex, 0);
            if (templateNameId == 0) {
                previewDialog.setTitle(getCurrentAdapter().items[previewIndex].name.replace(context.getString(R.string.string_spd_extension), ""));
            } else {
                previewDialog.setTitle(templateNameId);
            }
            templateNames.recycle();
        } else {
            previewImage.setBackground(ScreenCodecCache.loadDrawable(getResources(), previewImages.getResourceId(previewIndex, 0)));
            previewDialog.setTitle(getCurrentAdapter().items[previewIndex].name.replace(context.getString(R.string.string_spd_extension), ""));
        }
        // TypedArrays must be recycled after use; the name arrays are recycled inside their own
        // branches.
        previewImages.recycle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Import of a template file picked in the file manager
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
            case 5: {
                // The picked URI's path is used directly as a local file path for both the copy
                // and the orientation check.
                Uri file = data.getData();
                File src = new File(file.getPath());
                String templateName = src.getName();
                Boolean isLandscape = SpenHelper.isLandscapeFile(file.getPath());
                String dest = "";

                // The orientation of the file decides which template subdirectory under the app's
                // internal files directory receives the copy. The subdirectory constants must end
                // with a separator, because the file name is appended directly.
                if (isLandscape) {
                    dest = context.getFilesDir() + File.separator + TemplateManager.landscapeTemplateSubdir;
                } else {
                    dest = context.getFilesDir() + File.separator + TemplateManager.portraitTemplateSubdir;
                }

                // The thumbnail is made only if the copy succeeds, because an IOException skips
                // it. The exception is printed and not passed on, so the user sees no error.
                try {
                    copyFile(src, dest + templateName);
                    TemplateManager.saveTemplateThumbnail(dest + templateName, isLandscape, context, templateName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
            }
        }
    }

    /**
     * Copies 1 KB at a time until read returns -1, replacing any file already at dest. Read and
     * write errors pass to the caller only after both streams are closed.
     */
    private static void copyFile(File src, String dest) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Update minimum heights as per number of items and number of columns
     */
    final void updateGridHeights() {
        // Column counts follow the device orientation: a phone uses 3 portrait and 2 landscape
        // columns when upright, and 5 and 4 when turned; a tablet uses 5/4 and 7/5.
        boolean isLandScape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        int portraitColumns = isLandScape ? 5 : 3;
        int landscapeColumns = isLandScape ? 4 : 2;

        if (isTablet) {
            portraitColumns = isLandScape ? 7 : 5;
            landscapeColumns = isLandScape ? 5 : 4;
        }

        // In multi-window mode the grids' actual column counts replace the table values, since the
        // window width no longer follows the device orientation.
        if (multiWindowActivity.isMultiWindow()) {

            if (portraitGrid != null) {
                portraitColumns = portraitGrid.getNumColumns();
            }

            if (landscapeGrid != null) {
                landscapeColumns = landscapeGrid.getNumColumns();
            }
        }

        int rows;

        if (portraitAdapter != null) {
            // Rows are rounded up: for example 14 items in 3 columns gives 4 full rows plus 1 for
            // the remainder, so 5 rows. An empty adapter gives 0 rows and a height of 0.
            rows = portraitAdapter.getCount() / portraitColumns;

            if ((portraitAdapter.getCount() % portraitColumns) != 0) {
                rows += 1;
            }

            // Each row's height is the item shadow height, the top and bottom padding, the text
            // height, the text top margin and 1 extra pixel, and the total is cut to an int.
            portraitGridHeight = (int) (rows * (context.getResources().getDimension(R.dimen.portrait_template_item_shadow_height) + context.getResources().getDimension(R.dimen.landscape_template_item_layout_padding_top)
                    + context.getResources().getDimension(R.dimen.landscape_template_item_layout_padding_bottom)
                    + context.getResources().getDimension(R.dimen.landscape_template_item_text_height) + context.getResources().getDimension(R.dimen.portrait_template_item_text_margin_top) + 1));
        }

        if (landscapeAdapter != null) {
            rows = landscapeAdapter.getCount() / landscapeColumns;

            if ((landscapeAdapter.getCount() % landscapeColumns) != 0) {
                rows += 1;
            }

            // Landscape rows use the same sum, with the landscape shadow height and text margin.
            landscapeGridHeight = (int) (rows * (context.getResources().getDimension(R.dimen.landscape_template_item_shadow_height) + context.getResources().getDimension(R.dimen.landscape_template_item_layout_padding_top)
                    + context.getResources().getDimension(R.dimen.landscape_template_item_layout_padding_bottom)
                    + context.getResources().getDimension(R.dimen.landscape_template_item_text_height) + context.getResources().getDimension(R.dimen.landscape_template_item_text_margin_top) + 1));
        }
    }

}
