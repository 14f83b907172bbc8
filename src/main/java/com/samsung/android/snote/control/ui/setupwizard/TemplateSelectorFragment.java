package com.samsung.android.snote.control.ui.setupwizard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import com.sec.android.easing.SineInOut33;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.control.core.init.ScreenCodecCache;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TemplateSelectorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * Set from getActivity() in onCreate, then used for resources, strings and the preview dialog
     * builder.
     */
    Context context;

    final String logTag = TemplateSelectorFragment.class.getSimpleName();

    /**
     * Type given to every item built in onCreateView; drawPreviewImage treats type 0 as a preload
     * template when it chooses the dialog title.
     */
    private static int templateType = 0;
    /**
     * Stored as each portrait item's subtitle, which becomes selectedDirectory and is returned by
     * getTemplateItemInfo.
     */
    private static String portraitTemplateDir = "template_portrait/";
    /**
     * Plays the same role as portraitTemplateDir for the landscape items.
     */
    private static String landscapeTemplateDir = "template_landscape/";

    GridView portraitGrid;
    GridView landscapeGrid;
    private ScrollView changeTemplateScrollView;
    private TemplateAdapter portraitAdapter;
    private LandscapeTemplateAdapter landscapeAdapter;
    /**
     * Index 0 holds the portrait items and index 1 the landscape items; the group numbers used
     * elsewhere index this array directly.
     */
    TemplateList[] templateGroups;
    private TextView portraitGroupLabel;
    private TextView landscapeGroupLabel;
    /**
     * Pixel heights handed to HeightScaleAnimation on expand and collapse. onCreate truncates them
     * from getDimension, and each configuration change re-reads them with getDimensionPixelSize.
     */
    private int portraitGridHeight;
    private int landscapeGridHeight;
    /**
     * Set by createPreviewDialog and cleared by drawPreviewImage once it has sized the preview
     * views, so the resizing happens once per opening rather than on every image change.
     */
    boolean previewLayoutPending = true;
    /**
     * Created on the first createPreviewDialog call and reused afterwards; the group header
     * handlers in onClick ignore taps while it is showing.
     */
    Dialog previewDialog = null;
    private Button prevButton = null;
    private Button nextButton = null;
    private ImageView previewImage = null;
    private ImageView previewShadow = null;
    /**
     * Group and position of the template shown in the preview dialog; TemplateConfirmListener
     * reads both to set the grid selection.
     */
    int previewGroupIndex;
    int previewPosition;
    /**
     * Receives setMode with a view's Y position and setBusy(true) after a selection. It must be
     * non-null before the portrait grid gains focus, reports a selection, or templateSelector
     * records one.
     */
    ImportCallbacks scrollHelper;
    /**
     * Once TemplateConfirmListener sets this to true, onItemClick drops portrait grid clicks;
     * landscape clicks are not affected.
     */
    boolean ignoreClicks = false;
    /**
     * Set when onItemClick starts a click-out animation and cleared in templateSelector, so a
     * second click during the animation starts nothing.
     */
    boolean clickAnimating = false;
    View footerView;
    /**
     * Length in milliseconds of the group header rotate animations and the grid height animations.
     */
    private final int animDuration = 330;
    /**
     * Tracks whether each grid is shown; onClick reads and flips these flags to choose between
     * expanding and collapsing.
     */
    private boolean portraitExpanded = true;
    private boolean landscapeExpanded = true;

    /**
     * Snapshot of the chosen template. onCreateView sets it from the start group's first item,
     * templateSelector replaces it, and getTemplateItemInfo copies it onto the returned item.
     */
    int selectedGroup;
    int selectedPos;
    TemplateItem selectedItem;
    String selectedFileName;
    int selectedThumbId;
    int selectedTemplateType;
    String selectedDirectory;
    /**
     * Grid that templateSelector works on, set through setTemplateParent; templateSelector does
     * nothing while it is null.
     */
    AdapterView<?> templateView;
    View selectedItemView;

    /**
     * Static, so every instance shares it; onDestroy recycles each entry but never clears the
     * list.
     */
    static final List<WeakReference<View>> releasableViews = new ArrayList<WeakReference<View>>();

    /**
     * Attached to the preview dialog when the dialog is first built.
     */
    private final DialogInterface.OnDismissListener dismissListener = new PreviewDismissListener(this);

    // Marks the given child of the current template grid as selected and highlights it
    void templateSelector(int group, int child)
    {
        Logger.log(logTag, "templateSelector");
        // child is an adapter position in templateView, which must be the grid for group; the
        // matching child view is found by subtracting the first visible position.
        if (templateView != null)
        {
            Logger.log(logTag, "group = " + group + "/ child = " + child + "/ ChildCount= " + templateView.getChildCount());
            // An index past the last template is clamped to the last template. For example,
            // with 6 templates a request for 9 selects 5.
            if (child >= templateView.getCount())
            {
                child = templateView.getCount() - 1;
            }
            selectedItem = (TemplateItem) templateView.getItemAtPosition(child);
            if (selectedItem != null)
            {
                selectedItemView = null;
                // Only visible rows have child views, so if the chosen item is scrolled out of
                // view this lookup gives null and no background is highlighted below.
                selectedItemView = templateView.getChildAt(child - templateView.getFirstVisiblePosition());
                // Every item of the group is cleared, and child views 0 to length-1 have their
                // selection background reset, so only the chosen item is still selected when the
                // loop ends.
                int length = templateGroups[group].items.length;
                for (int i = 0; i < length; i++)
                {
                    View itemView = templateView.getChildAt(i);
                    templateGroups[group].items[i].selected = false;
                    if (itemView != null)
                    {
                        View selectionBg;
                        if (group == 0)
                        {
                            selectionBg = itemView.findViewById(R.id.template_selected_bg);
                        }
                        else
                        {
                            selectionBg = itemView.findViewById(R.id.template_landscape_selected_bg);
                        }
                        if (selectionBg != null)
                        {
                            if (itemView.equals(selectedItemView))
                            {
                                // A resource flag picks between the two orientation-specific
                                // selection drawables and one drawable shared by both groups.
                                if (context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
                                {
                                    if (group == 0)
                                    {
                                        selectionBg.setBackgroundResource(R.drawable.setup_selection_thumbnail_selection_template);
                                    }
                                    else
                                    {
                                        selectionBg.setBackgroundResource(R.drawable.setup_selection_thumbnail_h_selection_template);
                                    }
                                }
                                else
                                {
                                    selectionBg.setBackgroundResource(R.drawable.template_edit_selected);
                                }
                            }
                            else
                            {
                                selectionBg.setBackground(null);
                            }
                        }
                    }
                }
                // selectedPos is stored relative to the first visible position: for example, child
                // 7 with first visible position 4 gives 3.
                templateGroups[group].items[child].selected = true;
                selectedGroup = group;
                selectedPos = child - templateView.getFirstVisiblePosition();
                Logger.log(logTag, "mTemplateSelPos = " + selectedPos);
                selectedThumbId = selectedItem.resourceId;
                selectedFileName = selectedItem.name;
                selectedTemplateType = selectedItem.type;
                selectedDirectory = selectedItem.subtitle;
                scrollHelper.setBusy(true);
                // Clearing clickAnimating here lets the next grid click start a new animation.
                clickAnimating = false;
            }
        }
    }

    void setTemplateParent(ViewGroup parent)
    {
        Logger.log(logTag, "setTemplateParent");
        // The cast requires parent to be an AdapterView; templateSelector then works on this grid.
        templateView = (AdapterView<?>) parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.log(logTag, "onCreate");
        context = getActivity();
        // Both grid heights are read before super.onCreate. getDimension returns a float that the
        // cast truncates, so 301.7 becomes 301.
        portraitGridHeight = (int)context.
                getResources().getDimension(R.dimen.setupwizard_template_gridview_height);
        landscapeGridHeight = (int)context.
                getResources().getDimension(R.dimen.setupwizard_template_gridview_land_height);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.log(logTag, "onCreateView");
        Logger.log(logTag, "templateItemSetting");
        TypedArray thumbs;
        TypedArray preload;
        TypedArray thumbsH;

        // The region check chooses only the thumbnail arrays; both branches load the same template
        // file list.
        if (CommonUtils.isChina())
        {
            thumbs = getResources().obtainTypedArray(R.array.template_item_images_thumb_chn);
            preload = getResources().obtainTypedArray(R.array.preload_template_file);
            thumbsH = getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape_chn);
        }
        else
        {
            thumbs = getResources().obtainTypedArray(R.array.template_item_images_thumb);
            preload = getResources().obtainTypedArray(R.array.preload_template_file);
            thumbsH = getResources().obtainTypedArray(R.array.template_item_images_thumb_landscape);
        }
        TypedArray preload_L = getResources().obtainTypedArray(R.array.preload_template_file_landscape);
        TypedArray startGroup = getResources().obtainTypedArray(R.array.setupwizard_group_idx);

        // Group sizes come from the file lists, not from the thumbnail arrays; a thumbnail index
        // with no entry yields resource id 0 through the getResourceId default.
        final int numThumbs = preload.length();
        final int numThumbsH = preload_L.length();
        templateGroups = new TemplateList[2];
        templateGroups[0] = new TemplateList(numThumbs);
        templateGroups[1] = new TemplateList(numThumbsH);

        for (int i = 0; i < numThumbs; i++)
        {
            templateGroups[0].items[i] = new TemplateItem (false, templateType, preload.getString(i), portraitTemplateDir, null, thumbs.getResourceId(i,0), null);
        }
        for (int i = 0; i < numThumbsH; i++)
        {
            templateGroups[1].items[i] = new TemplateItem (false, templateType, preload_L.getString(i), landscapeTemplateDir, null, thumbsH.getResourceId(i,0), null);
        }

        // The start group is the first entry of a resource array, defaulting to 0. It must be 0 or
        // 1 and that group must hold at least one template, or the indexing below throws.
        int startGroupIdx = startGroup.getInt(0,0);
        templateGroups[startGroupIdx].items[0].selected = true;
        selectedPos = 0;
        selectedGroup = startGroupIdx;
        selectedThumbId = templateGroups[selectedGroup].items[0].resourceId;
        selectedFileName = templateGroups[selectedGroup].items[0].name;
        selectedTemplateType = templateGroups[selectedGroup].items[0].type;
        selectedDirectory = templateGroups[selectedGroup].items[0].subtitle;

        // Each TypedArray is recycled once its values are copied into the items, so none of them
        // may be read after this point.
        thumbs.recycle ();
        thumbsH.recycle ();
        preload.recycle();
        preload_L.recycle();
        startGroup.recycle();

        View v = inflater.inflate(R.layout.setup_wizard_template, null);
        portraitGroupLabel = (TextView) v.findViewById(R.id.sw_select_template_port_group);
        // The parent views of both labels are made clickable next and act as group headers, which
        // onClick tells apart by their ids.
        landscapeGroupLabel = (TextView) v.findViewById(R.id.sw_select_template_land_group);

        ((View)portraitGroupLabel.getParent()).setOnClickListener(this);
        ((View)landscapeGroupLabel.getParent()).setOnClickListener(this);

        // Each label's format string receives its group's item count.
        String portraitLabel = String.format(context.getString(R.string.string_portrait_templates), templateGroups[0].items.length);
        String landscapeLabel = String.format(context.getString(R.string.string_landscape_templates), templateGroups[1].items.length);
        portraitGroupLabel.setText(portraitLabel);
        landscapeGroupLabel.setText(landscapeLabel);

        portraitGrid = (GridView)v.findViewById(R.id.sw_select_template);
        landscapeGrid = (GridView)v.findViewById(R.id.sw_select_template_landscape);
        changeTemplateScrollView = (ScrollView) v.findViewById(R.id.setupwizard_change_default_template_scroll_view);
        footerView = v.findViewById(R.id.sw_select_template_footer);

        portraitAdapter = new TemplateAdapter(this, context, templateGroups[0].items);
        landscapeAdapter = new LandscapeTemplateAdapter(this, context, templateGroups[1].items);
        // Only the portrait grid reports item selection, which drives scrollHelper through
        // onItemSelected.
        portraitGrid.setAdapter(portraitAdapter);
        portraitGrid.setOnItemClickListener(this);
        portraitGrid.setOnItemSelectedListener(this);
        portraitGrid.setVerticalFadingEdgeEnabled(true);
        portraitGrid.setFadingEdgeLength(10);

        landscapeGrid.setAdapter(landscapeAdapter);
        landscapeGrid.setOnItemClickListener(this);
        landscapeGrid.setVerticalFadingEdgeEnabled(true);
        landscapeGrid.setFadingEdgeLength(10);

        // Initial focus goes to the portrait grid, and the landscape grid stays unfocusable until
        // onClick expands it.
        portraitGrid.requestFocus();
        landscapeGrid.setFocusable(false);

        portraitGrid.setOnFocusChangeListener(new GridFocusListener(this));

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.log(logTag, "onDestroy");
        // weakView.get() returns null for views that have already been collected, and that null is
        // passed to ViewRecycler.recycle unchanged.
        if (releasableViews != null && releasableViews.size() > 0)
        {
            for (WeakReference<View> weakView : releasableViews)
            {
                ViewRecycler.recycle(weakView.get());
            }
        }
    }

    /**
     * One listener serves both arrow buttons of the preview dialog.
     */
    private final View.OnClickListener previewClickListener = new PreviewNavListener(this);

    public final void createPreviewDialog (int groupIndex, int position)
    {
        Logger.log(logTag, "CreatePreviewDialog");
        // Stored before the dialog is built or refreshed, because drawPreviewImage and
        // TemplateConfirmListener read these fields rather than parameters.
        previewGroupIndex = groupIndex;
        previewPosition = position;
        // Forces drawPreviewImage to resize the views, since the previewed group may differ from
        // the one shown at the last opening.
        previewLayoutPending = true;

        // The dialog and its views are built only once; later calls just refresh them.
        if(previewDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setNegativeButton (R.string.string_cancel, new CancelClickListener(this))
                    .setPositiveButton (R.string.string_select, new TemplateConfirmListener(this));

            previewDialog = builder.create();
            previewDialog.setOnDismissListener(dismissListener);

            LayoutInflater inflater = LayoutInflater.from(context);
            View previewDialogView = inflater.inflate (R.layout.setupwizard_template_preview, null);
            prevButton = (Button)previewDialogView.findViewById(R.id.prev_btn);
            prevButton.setOnClickListener (previewClickListener);
            // DeviceExtras calls getHoverPopupWindow on the button, then setPopupGravity on the
            // result with the fixed gravity value. The else branch repeats this for both buttons
            // at every later opening.
            DeviceExtras.call(DeviceExtras.call(prevButton, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            nextButton = (Button)previewDialogView.findViewById(R.id.next_btn);
            nextButton.setOnClickListener (previewClickListener);
            DeviceExtras.call(DeviceExtras.call(nextButton, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            previewShadow = (ImageView)previewDialogView.findViewById(R.id.select_template_preview_shadow);
            previewImage = (ImageView)previewDialogView.findViewById(R.id.select_template_preview_image);

            // Runs before setView and show, so the title and image are already filled in on the
            // first opening.
            drawPreviewImage(previewGroupIndex);

            ((AlertDialog)previewDialog).setView (previewDialogView);
        }
        else
        {
            DeviceExtras.call(DeviceExtras.call(prevButton, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);
            DeviceExtras.call(DeviceExtras.call(nextButton, "getHoverPopupWindow", new Class<?>[0]), "setPopupGravity", new Class<?>[] {int.class}, 20565);

            drawPreviewImage(previewGroupIndex);
        }

        // Shown in both branches, after the preview content has been refreshed.
        previewDialog.show ();
    }

      public final void drawPreviewImage(int groupIndex)
      {
          Logger.log(logTag, "DrawPreviewImage");
          Logger.log(logTag, "changePreview");
  
          // groupIndex picks the image array, the title array and the item, but the sizing block
          // reads previewGroupIndex; createPreviewDialog passes the same value for both.
          TypedArray previewImages = null;
          // Portrait (group 0) uses the portrait image sizes, shadow drawable and button margins;
          // any other group uses the landscape set.
          if(previewLayoutPending)
          {
              if(previewGroupIndex == 0)
              {
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewShadow.getLayoutParams();
                  layoutParams.width = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_image_layout_width);
                  layoutParams.height = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_image_layout_height);
                  previewShadow.setLayoutParams(layoutParams);
                  previewShadow.setBackgroundResource(R.drawable.template_preview_shadow);
  
                  layoutParams = (FrameLayout.LayoutParams)previewImage.getLayoutParams();
                  layoutParams.width = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_image_width);
                  layoutParams.height = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_image_height);
                  previewImage.setLayoutParams(layoutParams);
  
                  RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams)prevButton.getLayoutParams();
                   relLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_prev_btn_margin_right);
                   prevButton.setLayoutParams(relLayoutParams);
  
                   relLayoutParams = (RelativeLayout.LayoutParams)nextButton.getLayoutParams();
                   relLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_next_btn_margin_left);
                   nextButton.setLayoutParams(relLayoutParams);
              }
              else
              {
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)previewShadow.getLayoutParams();
                  layoutParams.width = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_layout_width);
                  layoutParams.height = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_layout_height);
                  previewShadow.setLayoutParams(layoutParams);
                  previewShadow.setBackgroundResource(R.drawable.template_preview_shadow_h);
  
                  layoutParams = (FrameLayout.LayoutParams)previewImage.getLayoutParams();
                  layoutParams.width = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_width);
                  layoutParams.height = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_l_image_height);
                  previewImage.setLayoutParams(layoutParams);
                  
                  RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams)prevButton.getLayoutParams();
                   relLayoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_1_prev_btn_margin_right);
                   prevButton.setLayoutParams(relLayoutParams);
  
                   relLayoutParams = (RelativeLayout.LayoutParams)nextButton.getLayoutParams();
                   relLayoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.setupwizard_template_preview_1_next_btn_margin_left);
                   nextButton.setLayoutParams(relLayoutParams);
              }
              previewLayoutPending = false;
          }
          // The preview array is chosen by group and region and then indexed by previewPosition.
          if(groupIndex == 0)
          {
              if (CommonUtils.isChina())
              {
                  previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_chn);
              }
              else
              {
                  previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev);
              }
          }
          else
          {
              if (CommonUtils.isChina())
              {
                  previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape_chn);
              }
              else
              {
                  previewImages = context.getResources().obtainTypedArray(R.array.template_item_images_prev_landscape);
              }
          }
          // previewPosition must lie inside both the preview array and the group's items; a
          // missing preview entry gives resource id 0.
          previewImage.setBackground(ScreenCodecCache.loadDrawable(this.getResources(), previewImages.getResourceId(previewPosition,0)));
          // Type 0 items take their title from the preload name arrays, while other types use the
          // file name.
          if(templateGroups[groupIndex].items[previewPosition].type == 0) // preload templates
          {
              TypedArray titles = null;
              if(groupIndex == 0)
                  titles = context.getResources().obtainTypedArray(R.array.preload_template_name);
              else
                  titles = context.getResources().obtainTypedArray(R.array.preload_template_name_landscape);
  
              int resId = titles.getResourceId(previewPosition,0);
              // A 0 id means the name array has no resource at this position. The title then falls
              // back to the file name with the extension string removed, so a name made of X plus
              // the extension string becomes X.
              if(resId == 0)
              {
                  previewDialog.setTitle(templateGroups[groupIndex].items[previewPosition].name.replace(context.getString(R.string.string_spd_extension), ""));
              }
              else
              {
                  previewDialog.setTitle(resId);
              }
              // The content description is set only for type 0 items.
              previewImage.setContentDescription(templateGroups[groupIndex].items[previewPosition].name.replace(context.getString(R.string.string_spd_extension), ""));
              titles.recycle();
          }
          else
          {
              previewDialog.setTitle(templateGroups[groupIndex].items[previewPosition].name.replace(context.getString(R.string.string_spd_extension), ""));
          }
          // Recycled only after the drawable has been loaded from it.
          previewImages.recycle();
      }

    public final GridView getTemplateItemView(boolean portrait)
    {
        Logger.log(logTag, "getTemplateItemViewVisibility : " + portrait);
        return (portrait) ? portraitGrid : landscapeGrid;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logger.log(logTag, "onConfigurationChanged");

        // The context's resources now reflect the new configuration. These values are pushed onto
        // the labels and grids, and the heights are kept for later header animations.
        Resources resources = context.getResources();
        portraitGridHeight = resources.getDimensionPixelSize(R.dimen.setupwizard_template_gridview_height);
        landscapeGridHeight = resources.getDimensionPixelSize(R.dimen.setupwizard_template_gridview_land_height);
        // Portrait spacing uses getDimensionPixelOffset, which truncates. The other values use
        // getDimensionPixelSize, which rounds and gives at least 1 pixel for a non-zero dimension.
        int portraitHorizontalSpacing = resources.getDimensionPixelOffset(R.dimen.setupwizard_template_grid_h_spacing);
        int landHorizontalSpacing = resources.getDimensionPixelSize(R.dimen.setupwizard_template_land_grid_h_spacing);
        int labelLeftMargin = resources.getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_left);
        int labelRightMargin = resources.getDimensionPixelSize(R.dimen.setupwizard_template_text_margin_right);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)portraitGroupLabel.getLayoutParams();
        params.leftMargin = labelLeftMargin;
        params.rightMargin = labelRightMargin;
        portraitGroupLabel.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams)landscapeGroupLabel.getLayoutParams();
        params.leftMargin = labelLeftMargin;
        params.rightMargin = labelRightMargin;
        landscapeGroupLabel.setLayoutParams(params);

        // New LinearLayout params replace the grid's current ones, keeping full width and applying
        // the new height; any other settings on the old params are dropped.
        LinearLayout.LayoutParams grdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, portraitGridHeight);
        portraitGrid.setLayoutParams(grdParams);
        portraitGrid.setHorizontalSpacing(portraitHorizontalSpacing);

        grdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, landscapeGridHeight);
        landscapeGrid.setLayoutParams(grdParams);
        landscapeGrid.setHorizontalSpacing(landHorizontalSpacing);

        super.onConfigurationChanged(newConfig);
    }

    public final int getTemplateSelGroupPos()
    {
        Logger.log(logTag, "getTemplateSelGroupPos");
        // 0 means portrait and 1 means landscape, starting from the resource start group.
        return selectedGroup;
    }

    public final int getTemplateSelPos()
    {
        Logger.log(logTag, "getTemplateSelPos");
        // Relative to the first visible position at the time of selection, not an adapter
        // position; it stays 0 until templateSelector runs.
        return selectedPos;
    }

    /**
     * When nothing has been chosen yet, item 0 of the start group's grid is taken: the landscape
     * grid for a start group above 0, else the portrait grid, as in onCreateView. The stored
     * selected* fields then overwrite that item's fields.
     */
    public final TemplateItem getTemplateItemInfo()
    {
        Logger.log(logTag, "getTemplateItemInfo");
        if(selectedItem == null)
        {
            TypedArray startGroup = getResources().obtainTypedArray(R.array.setupwizard_group_idx);
            int startGroupIdx = startGroup.getInt(0,0);
            startGroup.recycle();
            if(startGroupIdx > 0)
            {
                selectedItem = (TemplateItem)landscapeGrid.getItemAtPosition(0);
            }
            else
            {
                selectedItem = (TemplateItem)portraitGrid.getItemAtPosition(0);
            }
        }
        // These fields overwrite the item's own on every call, so the result reflects the last
        // templateSelector choice or the onCreateView default.
        selectedItem.resourceId = selectedThumbId;
        selectedItem.name = selectedFileName;
        selectedItem.type = selectedTemplateType;
        selectedItem.subtitle = selectedDirectory;
        return selectedItem;
    }

    public final int getItemCount(int groupIndex)
    {
        Logger.log(logTag, "getTemplateItemsLength");
        // groupIndex must be 0 or 1, or the array access throws.
        return templateGroups[groupIndex].items.length;
    }

    public final boolean isItemSelected (int groupindex, int position)
    {
        Logger.log(logTag, "getTemplateItemSelected");
        // Both indices are used without checks.
        return templateGroups[groupindex].items[position].selected;
    }

    @Override
    public void onClick (View v)
    {
        Logger.log(logTag, "onClick");
        RotateAnimation rotateAnim;
        ScaleAnimation scaleAnim;

        // These are the ids of the header views whose clicks were registered in onCreateView.
        if(v.getId() == R.id.setupwizard_change_default_template_portrait_group)
        {
            // Equivalent to "no dialog yet, or the dialog is not showing"; header taps are ignored
            // while a preview is open.
            if((previewDialog != null && !previewDialog.isShowing()) || previewDialog == null)
            {
                ImageView groupIcon = (ImageView) getView().findViewById(R.id.setupwizard_change_default_template_portrait_icon);
                // Both rotations pivot on the icon's centre in pixels, so a 48 by 48 icon rotates
                // about (24, 24).
                int pivotX = groupIcon.getWidth()/2;
                int pivotY = groupIcon.getHeight()/2;
                // Expanding rotates the icon from -180 to 0 degrees and scales the grid's height
                // factor from 0 to 1. Collapsing reverses both, and focusability follows so that a
                // collapsed grid cannot take focus.
                if(!portraitExpanded)
                {
                    portraitGrid.setFocusable(true);
                    rotateAnim = new RotateAnimation(-180.0f, 0.0f,
                            pivotX, pivotY);
                    // The X scale stays 1, the pivot sits at fractions (1, 0) of the grid, and the
                    // stored grid height and direction flag go to HeightScaleAnimation.
                    scaleAnim = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                            ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,   // pivot point
                            portraitGrid, portraitGridHeight, true);

                    portraitExpanded = true;
                }
                else
                {
                    portraitGrid.setFocusable(false);
                    rotateAnim = new RotateAnimation(0.0f, -180.0f,
                            pivotX, pivotY);
                    portraitExpanded = false;
                    scaleAnim = new HeightScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
                            ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,   // pivot point
                            portraitGrid, portraitGridHeight, false);
                }

                rotateAnim.setDuration(animDuration);
                rotateAnim.setInterpolator(new SineInOut33());
                // Fill-after keeps the icon at its final angle after the animation ends, so the
                // arrow reflects the current state.
                rotateAnim.setFillAfter(true);
                rotateAnim.setFillEnabled(true);
                groupIcon.startAnimation(rotateAnim);

                scaleAnim.setDuration(animDuration);
                scaleAnim.setFillAfter(true);
                portraitGrid.startAnimation(scaleAnim);
            }
        }
        else if(v.getId() == R.id.setupwizard_change_default_template_landscape_group)
        {
            if((previewDialog != null && !previewDialog.isShowing()) || previewDialog == null)
            {
                ImageView groupIcon = (ImageView) getView().findViewById(R.id.setupwizard_change_default_template_landscape_icon);
                int pivotX = groupIcon.getWidth()/2;
                int pivotY = groupIcon.getHeight()/2;

                if(!landscapeExpanded)
                {
                    // The footer is made visible when the landscape group expands; neither branch
                    // hides it.
                    footerView.setVisibility(View.VISIBLE);
                    landscapeGrid.setFocusable(true);
                    rotateAnim = new RotateAnimation(-180.0f, 0.0f, pivotX, pivotY);
                    scaleAnim = new HeightScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                            ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, // pivot point
                            landscapeGrid, landscapeGridHeight, true);
                    landscapeExpanded = true;

                    rotateAnim.setDuration(animDuration);
                    rotateAnim.setInterpolator(new SineInOut33());
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setFillEnabled(true);
                    groupIcon.startAnimation(rotateAnim);
                    // On non-tablet configurations the rotation gets a FocusHideListener carrying
                    // the header view. It is attached after startAnimation, but to the same
                    // animation object.
                    if(!getResources().getBoolean(R.bool.tablet_config))
                    {
                        rotateAnim.setAnimationListener(new FocusHideListener(this, v));
                    }

                    scaleAnim.setDuration(animDuration);
                    scaleAnim.setFillAfter(true);
                    landscapeGrid.startAnimation(scaleAnim);
                }
                else
                {
                    rotateAnim = new RotateAnimation(0.0f, -180.0f,
                            pivotX, pivotY);
                    landscapeExpanded = false;
                    scaleAnim = new HeightScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
                            ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f,
                            landscapeGrid, landscapeGridHeight, false);

                    rotateAnim.setDuration(animDuration);
                    rotateAnim.setInterpolator(new SineInOut33());
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setFillEnabled(true);
                    groupIcon.startAnimation(rotateAnim);

                    scaleAnim.setDuration(animDuration);
                    scaleAnim.setFillAfter(true);
                    landscapeGrid.startAnimation(scaleAnim);
                    // Here focusability is dropped after the animations start, whereas the
                    // portrait branch drops it before.
                    landscapeGrid.setFocusable(false);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Logger.log(logTag, "onItemClick");
        AdapterView<?> deselectView;
        // The parent's id tells the two grids apart; clicks from any other parent are ignored.
        switch (parent.getId())
        {
            case R.id.sw_select_template:
                // Portrait clicks are dropped once the preview's select button has set
                // ignoreClicks.
                if(!ignoreClicks)
                {
                    selectedItemView = null;
                    // Converts the adapter position to a child index among the visible rows.
                    selectedItemView = parent.getChildAt(position -
                            parent.getFirstVisiblePosition());
                    // A click on the item that is already selected, or during another click
                    // animation, does nothing. Otherwise the click-out animation starts, and its
                    // listener receives the position and the grid.
                    if(!templateGroups[0].items[position].selected && !clickAnimating)
                    {
                        clickAnimating = true;
                        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.note_click_out_ani);
                        outAnim.setAnimationListener(new LandscapeSelectListener(this, position, parent));
                        selectedItemView.startAnimation(outAnim);
                    }
                }
                break;
            case R.id.sw_select_template_landscape:
                deselectView = parent;
                // The clicked view is fetched again from the grid at the visible child index,
                // replacing the view passed in.
                v = deselectView.getChildAt(position -
                    deselectView.getFirstVisiblePosition());
                // Landscape clicks are gated only by the selection state and the animation flag,
                // not by ignoreClicks.
                if (!templateGroups[1].items[position].selected && !clickAnimating)
                {
                    clickAnimating = true;
                    Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.note_click_out_ani);
                    outAnim.setAnimationListener(new PortraitSelectListener(this, position, deselectView));
                    v.startAnimation(outAnim);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
    {
        Logger.log(logTag, "onItemSelected");
        // Only the portrait grid registers this listener. The selected view's Y position,
        // truncated to an int, goes to scrollHelper.setMode, as GridFocusListener does on focus.
        scrollHelper.setMode((int)v.getY());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // do nothing
    }
}
