/*
 * Shows a screen for choosing a note's cover and returns the choice to the calling activity. The
 * "coverKind" extra picks the mode. Kind 1 shows a grid of preset covers and a grid of all covers,
 * and a tap returns a "coverType" and finishes. Kind 2 shows the note's page thumbnails, and a tap
 * starts an animation whose listener gets the page position; a later result for REQUEST_CROP_NOTE
 * is passed back to the caller. Kind 4 returns the temporary cover file path at once, with no UI.
 * Grid sizes are worked out again whenever the configuration changes.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.commom.SetupWizardPrefs;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.debuglog.Logger;

import java.io.File;

/**
 * One instance is the item-click listener for all three grids; onItemClick tells them apart by the
 * id of the parent view.
 */
public class EditCoverActivity extends Activity implements AdapterView.OnItemClickListener
{
    /**
     * onActivityResult treats results with this request code as the end of the crop step for a
     * picked page.
     */
    private static final int REQUEST_CROP_NOTE = 11;
    /**
     * Current cover value from the intent, 0 by default; setupCoverPresets uses it to decide which
     * grid starts with a selection.
     */
    private int coverType;
    /**
     * Mode taken from the intent, 1 by default: 1 is cover presets, 2 is page thumbnails, 4
     * returns immediately; any other value sets up neither grid.
     */
    private int coverKind;
    String notePath;
    String secondaryPath;
    String tempImagePath;
    private String coverTempPath;
    private int page;
    /**
     * Temporary crop image next to the note; onActivityResult deletes it whatever the crop result
     * was.
     */
    String cropPath;
    Context context;
    private SMultiWindowActivity multiWindowActivity;
    private SetupWizardPrefs coverPresetManager;
    private ScrollView layoutScrollView;
    private GridView thumbnailGridView;
    private EditCoverAdapter presetsAdapter;
    GridView presetsGridView;
    TextView presetsTextView;
    private CoverGridAdapter allCoverAdapter;
    GridView allCoverGridView;
    TextView allTextView;
    ThumbnailCoverAdapter thumbnailAdapter;
    /**
     * Time of the last accepted thumbnail tap, used to ignore taps that come less than 3000 ms
     * later.
     */
    private long lastClickTime = 0L;
    /**
     * Follows the orientation stored with the note, not the device's current orientation, and
     * picks the thumbnail grid dimensions.
     */
    private boolean landscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen is switched on through the window attributes before setContentView, together
        // with an extra bit set in the platform-specific samsungFlags field.
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        DeviceExtras.addFlags(attr, "samsungFlags", 2);
        this.getWindow().setAttributes(attr);
        this.setContentView(R.layout.filemanager_editcover);
        this.context = this;

        Intent intent = this.getIntent();
        // Each extra has a default, so a missing int extra gives coverType 0, coverKind 1 and page
        // -1; missing string extras stay null.
        this.coverType = intent.getIntExtra("coverType", 0);
        this.coverKind = intent.getIntExtra("coverKind", 1);
        this.page = intent.getIntExtra("getPage", -1);
        this.notePath = intent.getStringExtra("notePath");
        this.secondaryPath = intent.getStringExtra("amho");
        this.tempImagePath = intent.getStringExtra("tempImgOutPath");
        this.coverTempPath = intent.getStringExtra("coverTempFilePath");

        // Built by string concatenation, so "/notes/a.spd" becomes "/notes/a.spd_crop.png", and a
        // null notePath gives "null_crop.png".
        this.cropPath = this.notePath + "_crop.png";
        this.multiWindowActivity = new SMultiWindowActivity(this);

        this.coverPresetManager = new SetupWizardPrefs(this.context);
        // Only one of these branches runs, and it decides which of the two containers in the
        // shared layout is visible.
        if (this.coverKind == 1)
        {
            this.setupCoverPresets();
        }
        else if (this.coverKind == 2)
        {
            this.setupActionBar();
            FileInfoHelper.getInstance();
            // Any non-zero orientation value counts as landscape.
            this.landscape = FileInfoHelper.getOrientation(this.notePath) != 0;
            this.layoutScrollView = (ScrollView)this.findViewById(R.id.edit_cover_layout);
            this.thumbnailGridView = (GridView)this.findViewById(R.id.edit_thumbnail_cover_gridview);
            // Both modes use one layout: the ScrollView holds the preset and all-cover grids, so
            // it is hidden here and only the thumbnail grid is shown.
            this.layoutScrollView.setVisibility(View.GONE);
            this.thumbnailGridView.setVisibility(View.VISIBLE);

            // The adapter gets the page index from the intent along with the note path and
            // orientation.
            this.thumbnailAdapter = new ThumbnailCoverAdapter(this.context, this.notePath, this.page, this.landscape);
            if (this.landscape)
            {
                int colWidth = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width);
                int leftPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_left);
                int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
                int rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_right);
                this.thumbnailGridView.setColumnWidth(colWidth);
                this.thumbnailGridView.setPadding(leftPadding, topPadding, rightPadding, 0);
            }
            else
            {
                int colWidth = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_width);
                int leftPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
                int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
                int rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);
                this.thumbnailGridView.setColumnWidth(colWidth);
                this.thumbnailGridView.setPadding(leftPadding, topPadding, rightPadding, 0);
            }
            this.thumbnailGridView.setAdapter(this.thumbnailAdapter);
            this.thumbnailGridView.setVerticalFadingEdgeEnabled(true);
            this.thumbnailGridView.setFadingEdgeLength(10);
            this.thumbnailGridView.setOnItemClickListener(this);
            this.thumbnailGridView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
            this.getResources().getConfiguration();
            // Applies spacing and bottom padding on top of the column width and padding set just
            // above, the same way it does after each configuration change.
            this.setupThumbnailGrid();
        }
        else if (this.coverKind == 4)
        {
            // No UI is built in this mode: the temp cover path is returned with RESULT_OK, and
            // finish() is called still inside onCreate.
            Intent data = new Intent();
            data.putExtra("coverTempFilePath", this.coverTempPath);
            this.setResult(Activity.RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    protected void onResume()
    {
        // thumbnailAdapter is only created in kind 2, so in other modes this refresh of the
        // thumbnail path from ThumbDbManager is skipped; it runs on every return to the
        // foreground.
        if (this.thumbnailAdapter != null)
        {
            this.thumbnailAdapter.thumbPath = ThumbDbManager.getThumbnailBaseName(this.context, this.notePath);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the reference; later calls that use coverPresetManager must not run after
        // destruction.
        this.coverPresetManager = null;

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the home/up item is handled. Finishing here sets no result, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                break;
        }
        return false;

    }

    /**
     * Called from onCreate and again on every configuration change. It sets up the up button, and
     * shows the edit-cover title only on tablets. In kind 2 it always shows the note-pages title,
     * on phones as well.
     */
    private void setupActionBar()
    {
        ActionBar ab = this.getActionBar();
        if (ab != null)
        {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            if (this.getResources().getBoolean(R.bool.tablet_config))
            {
                ab.setDisplayShowTitleEnabled(true);
                ab.setTitle(this.getResources().getString(R.string.string_edit_cover));
            }
            else
            {
                ab.setDisplayShowTitleEnabled(false);
            }

            if (this.coverKind == 2)
            {
                ab.setHomeButtonEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowTitleEnabled(true);
                ab.setTitle(this.getResources().getString(R.string.string_note_pages));
            }
            this.invalidateOptionsMenu();
        }

    }

    /**
     * Works out which grid should mark the current cover. curPreset becomes coverType if any
     * preset slot holds that value, and otherwise coverType goes to curNonPreset. Example: with
     * presets [3, 7, 9], coverType 7 gives curPreset 7 and curNonPreset -1, while coverType 5
     * gives curPreset -1 and curNonPreset 5. Exactly one of the two adapters receives a real
     * value.
     */
    private void setupCoverPresets()
    {
        this.setupActionBar();
        // Preferences are opened before the count and cover values are read, as in every other
        // place this class reads the preset manager.
        this.coverPresetManager.openPrefs();

        int curPreset = -1;
        int curNonPreset = -1;
        int presetNum = this.coverPresetManager.getSelectedNum();
        for (int i = 0; i < presetNum; ++i)
        {
            int curCover = this.coverPresetManager.getCover(i);
            curPreset = this.coverType == curCover ? this.coverType : curPreset;
        }
        curNonPreset = curPreset == -1 ? this.coverType : curNonPreset;

        this.presetsGridView = (GridView)this.findViewById(R.id.presets_gridview);
        this.allCoverGridView = (GridView)this.findViewById(R.id.allcover_gridview);
        this.thumbnailGridView = (GridView)this.findViewById(R.id.edit_thumbnail_cover_gridview);
        this.layoutScrollView = (ScrollView)this.findViewById(R.id.edit_cover_layout);

        this.presetsTextView = (TextView)this.findViewById(R.id.presets_textview);
        this.allTextView = (TextView)this.findViewById(R.id.all_textview);

        this.layoutScrollView.setVisibility(View.VISIBLE);
        this.thumbnailGridView.setVisibility(View.GONE);

        //presetCover
        this.presetsAdapter = new EditCoverAdapter(this.context, curPreset);
        this.presetsGridView.setAdapter(this.presetsAdapter);
        this.presetsGridView.setVerticalFadingEdgeEnabled(true);
        this.presetsGridView.setFadingEdgeLength(10);
        this.presetsGridView.setOnItemClickListener(this);
        // The two header texts get separate listener classes that hold a reference to this
        // activity.
        this.presetsTextView.setOnClickListener(new ExpanderClickListener(this));

        //allCover
        this.allCoverAdapter = new CoverGridAdapter(this.context, curNonPreset);
        this.allCoverGridView.setAdapter(this.allCoverAdapter);
        this.allCoverGridView.setVerticalFadingEdgeEnabled(true);
        this.allCoverGridView.setFadingEdgeLength(10);
        this.allCoverGridView.setOnItemClickListener(this);
        // Runs on the all-cover grid's layout changes through a listener that holds this activity.
        this.allCoverGridView.addOnLayoutChangeListener(new GridLayoutChangeListener(this));
        this.allTextView.setOnClickListener(new ExpanderToggleListener(this));

        // Header text is bold on tablet configurations and normal on phones.
        if (this.context.getResources().getBoolean(R.bool.tablet_config))
        {
            this.presetsTextView.setTypeface(null, Typeface.BOLD);
            this.allTextView.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            this.presetsTextView.setTypeface(null, Typeface.NORMAL);
            this.allTextView.setTypeface(null, Typeface.NORMAL);
        }
        // Sizes both grids for the orientation at creation time; onConfigurationChanged repeats
        // this for kind 1.
        this.adjustGridLayouts(this.getResources().getConfiguration());
    }

    /**
     * For crop results the temp crop file is always deleted first, and a failed delete is only
     * logged. On RESULT_OK the crop's data intent is forwarded unchanged and the activity
     * finishes; on any other result the page grid stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CROP_NOTE:
            {
                File deltempFile = new File(this.cropPath);
                if (deltempFile.exists() && !deltempFile.delete())
                {
                    Logger.error(this, "REQUEST_CROP_NOTE : Delete CropFile is fail!");
                }

                if (resultCode == RESULT_OK)
                {
                    this.setResult(RESULT_OK, data);
                    this.finish();
                }
                break;
            }
        }
    }

    /**
     * In the all-cover grid the tapped position is itself the returned coverType. In the preset
     * grid the position is mapped through getCover. Both grid cases clear the other grid's
     * selection and finish even when the adapters are null, in which case no result is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            case R.id.allcover_gridview:
                if (this.presetsAdapter != null && this.allCoverAdapter != null)
                {
                    this.presetsAdapter.selectedIndex = -1;
                    this.allCoverAdapter.selectedPosition = position;
                    this.presetsAdapter.notifyDataSetChanged();
                    this.allCoverAdapter.notifyDataSetChanged();
                    Intent data = new Intent();
                    data.putExtra("coverType", position);
                    this.setResult(RESULT_OK, data);
                }
                this.finish();
                break;
            case R.id.presets_gridview:
                if (this.presetsAdapter != null && this.allCoverAdapter != null)
                {
                    this.allCoverAdapter.selectedPosition = -1;
                    this.presetsAdapter.selectedIndex = position;
                    this.allCoverAdapter.notifyDataSetChanged();
                    this.presetsAdapter.notifyDataSetChanged();
                    Intent data = new Intent();
                    this.coverPresetManager.openPrefs();
                    data.putExtra("coverType", this.coverPresetManager.getCover(position));
                    this.setResult(RESULT_OK, data);
                }
                this.finish();
                break;
            case R.id.edit_thumbnail_cover_gridview:
                if (this.thumbnailAdapter != null)
                {
                    long currentClickTime = System.currentTimeMillis();
                    // Throttle: with lastClickTime 1000, a tap at 2500 is ignored (1500 < 3000)
                    // and a tap at 4000 is accepted. The initial 0 lets the first tap through.
                    if (currentClickTime - this.lastClickTime >= 3000L)
                    {
                        this.lastClickTime = currentClickTime;
                        // Shrinks the tapped view to 90% over 150 ms. The view goes to
                        // ScaleResetRunnable as the end action, and the tapped position goes to
                        // CropResultListener.
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).withEndAction(new ScaleResetRunnable(this, view)).setListener(new CropResultListener(this, position));
                    }
                }
                break;
        }
    }

    /**
     * Views are not rebuilt here. Kind 1 resizes its grids for newConfig and kind 2 reapplies the
     * thumbnail grid spacing; after that the menu and action bar are refreshed for every kind.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (this.coverKind == 1)
        {
            this.adjustGridLayouts(newConfig);
        }
        else if (this.coverKind == 2)
        {
            this.setupThumbnailGrid();
        }
        this.invalidateOptionsMenu();
        this.setupActionBar();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * resid0 is used as item height and resid1 as column width. The column count depends on
     * orientation, tablet configuration and multi-window, and the row count is 3 unless changed
     * below. Both grids then get explicit heights, padding and spacing from these numbers.
     */
    final void adjustGridLayouts(Configuration newConfig)
    {
        int resid0 = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_shadow_height);
        int resid1 = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_item_shadow_width);
        int paddingLeft = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
        int paddingTop = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
        int paddingBottom = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
        int paddingRight = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);

        int horizontalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_horizontal_spacing);
        int verticalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_verticalSpacing);
        int columnCount = 1;
        int rowCount = 3;
        int presetsCount;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (this.getResources().getBoolean(R.bool.tablet_config))
            {
                // Portrait Tablet
                columnCount = 4;
            }
            else
            {
                // Portrait Phone
                columnCount = 3;
            }
        }
        else
        {
            if (this.getResources().getBoolean(R.bool.tablet_config))
            {
                // Landscape Tablet
                if (this.multiWindowActivity != null && this.multiWindowActivity.isMultiWindow())
                {
                    // multi-window: fit as many columns as the window width allows
                    int layoutWidth = this.getWindow().getDecorView().getWidth() - (paddingLeft + paddingRight);
                    // Fits columns into the window width. With width 1000, item 200 and spacing
                    // 20, remainWidth goes 780, 560, 340, 120 and the loop stops at 4 columns.
                    // Spacing is taken off after every column, the last one included.
                    int remainWidth = layoutWidth;
                    int colCount = 0;
                    do
                    {
                        if (remainWidth >= resid1)
                        {
                            remainWidth = remainWidth - resid1;
                            colCount += 1;
                        }
                        remainWidth -= horizontalSpacing;
                    }
                    while (remainWidth >= resid1);

                    // If the window is narrower than one item (for example a decor width of 0
                    // before layout), the loop runs once with colCount 0, and the default of one
                    // column is kept.
                    if (colCount != 0)
                    {
                        columnCount = colCount;
                    }
                    // Rows are rounded up so a partial row still counts: 14 covers in 4 columns
                    // gives ceil(3.5) = 4 rows.
                    rowCount = (int)FloatMath.ceil((float)(this.allCoverGridView.getCount() * 1.0f / (float)columnCount));
                }
                else
                {
                    // no multi-window
                    columnCount = 6;
                    rowCount = 2;
                }
            }
            else
            {
                // Landscape Phone
                columnCount = 5;
                rowCount = 2;
            }
        }
        //presets
        this.coverPresetManager.openPrefs();
        presetsCount = this.coverPresetManager.getSelectedNum();
        // (selectedNum - 1) / columnCount is the number of preset rows minus one. For 7 presets in
        // 3 columns it is 6 / 3 = 2, so three rows are reserved. With 0 presets, Java integer
        // division gives -1 / 3 = 0, which still reserves one row.
        presetsCount -= 1;
        presetsCount /= columnCount;

        LinearLayout.LayoutParams presetsLP = (LinearLayout.LayoutParams)this.presetsGridView.getLayoutParams();
        // Height is the padding plus the gaps between rows plus the item height for every row,
        // worked out with the preset row count from above.
        presetsLP.height = paddingTop + paddingBottom + verticalSpacing * presetsCount + (presetsCount + 1) * resid0;
        this.presetsGridView.setLayoutParams(presetsLP);

        this.presetsGridView.setColumnWidth(resid1);
        this.presetsGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.presetsGridView.setHorizontalSpacing(horizontalSpacing);
        this.presetsGridView.setVerticalSpacing(verticalSpacing);

        //allCover
        LinearLayout.LayoutParams allCoverLP = (LinearLayout.LayoutParams)this.allCoverGridView.getLayoutParams();
        // Same formula as the presets grid, but it uses rowCount from the orientation branch: 3 in
        // portrait, 2 in plain landscape, or the computed count in multi-window.
        allCoverLP.height = paddingTop + paddingBottom + (rowCount - 1) * verticalSpacing + rowCount * resid0;
        this.allCoverGridView.setLayoutParams(allCoverLP);

        this.allCoverGridView.setColumnWidth(resid1);
        this.allCoverGridView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        this.allCoverGridView.setHorizontalSpacing(horizontalSpacing);
        this.allCoverGridView.setVerticalSpacing(verticalSpacing);

    }

    /**
     * Chooses dimensions by the note's stored orientation rather than the device's, so rotating
     * the device reapplies the same set. It is called once at creation and again on each
     * configuration change in kind 2.
     */
    private void setupThumbnailGrid()
    {
        if(this.landscape)
        {
            int colWidth = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_item_width);
            int leftPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_left);
            int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
            int bottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_top);
            int rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_padding_right);

            this.thumbnailGridView.setColumnWidth(colWidth);
            this.thumbnailGridView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            int horizontalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_horizontal_spacing);
            this.thumbnailGridView.setHorizontalSpacing(horizontalSpacing);
            int verticalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_landscape_verticalSpacing);
            this.thumbnailGridView.setVerticalSpacing(verticalSpacing);
        }
        else
        {
            int colWidth = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_thumbnail_item_width);
            int leftPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_left);
            int topPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
            int bottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_top);
            int rightPadding = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_padding_right);

            this.thumbnailGridView.setColumnWidth(colWidth);
            this.thumbnailGridView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            int horizontalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_thumbnail_horizontal_spacing);
            this.thumbnailGridView.setHorizontalSpacing(horizontalSpacing);
            int verticalSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_editcover_gridview_thumbnail_verticalSpacing);
            this.thumbnailGridView.setVerticalSpacing(verticalSpacing);
        }
    }
}
