/*
 * Presents the setup wizard's cover choices in a grid, all selected at first, and lets the user
 * toggle them. onCreateView builds the CoverItem array from a resource array and hands it to
 * CoverAdapter. A tap starts a click animation whose ItemClickAnimationListener toggles the item
 * when it ends, while drag multi-select batches toggles through MultiSelectListener. Those helpers
 * update the shared items, mSelectedNum and the listener's busy flag directly, and adapter views
 * are tracked in a static list and recycled in onDestroy.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.ViewRecycler;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverStyles;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SetupWizardCoverFragment extends Fragment implements AdapterView.OnItemClickListener {
    private CoverColorResolver coverHelper;
    CoverAdapter mAdapter;
    Context mContext;
    LinearLayout mCoverLayout;
    GridView mGridView;
    CoverItem[] mItems;
    ImportCallbacks mListener;
    /**
     * Positions toggled during a drag multi-select, waiting for MultiSelectListener to apply them
     * when the drag stops.
     */
    ArrayList<Integer> mSelectedPositions;
    TextView mTextView;
    View mView;
    final String TAG = SetupWizardCoverFragment.class.getSimpleName();
    /**
     * True while a click animation is running; onItemClick ignores taps until
     * ItemClickAnimationListener resets it.
     */
    boolean isClicked = false;
    /**
     * Number of items whose selected flag is true, kept in step by this class and both listeners.
     */
    int mSelectedNum = 0;
    /**
     * Static, so it is shared by every instance of this fragment; entries are added by
     * CoverAdapter.getView.
     */
    static final List<WeakReference<View>> viewRefs = new ArrayList();

    // Always clears the click flag; the argument is ignored.
    static boolean resetClickState(SetupWizardCoverFragment fragment, boolean clicked) {
        fragment.isClicked = false;
        return false;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(this.TAG, "onCreate");
        this.mContext = getActivity();
        this.coverHelper = CoverStyles.coverStyles;
        super.onCreate(savedInstanceState);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this.TAG, "onCreateView");
        Logger.log(this.TAG, "coverItemSetting");
        // Each entry of the array becomes one item, all selected, so mSelectedNum ends up equal to
        // the array length.
        TypedArray coverIcon = getResources().obtainTypedArray(R.array.cover_item_image);
        int length = coverIcon.length();
        this.mItems = new CoverItem[length];
        this.mSelectedNum = 0;
        for (int i = 0; i < length; i++) {
            int titleColor = this.coverHelper.getTitleColor(coverIcon.getResourceId(i, 0));
            // The first entry gets index -6 and the rest are shifted down by one, e.g. four
            // entries give indices -6, 0, 1, 2.
            if (i == 0) {
                this.mItems[i] = new CoverItem(-6, coverIcon.getResourceId(i, 0), titleColor, true);
            } else {
                this.mItems[i] = new CoverItem(i - 1, coverIcon.getResourceId(i, 0), titleColor, true);
            }
            this.mSelectedNum++;
        }
        coverIcon.recycle();
        View view = inflater.inflate(R.layout.setup_wizard_cover, null);
        this.mCoverLayout = (LinearLayout) view.findViewById(R.id.sw_select_cover_layout);
        this.mTextView = (TextView) view.findViewById(R.id.select_cover_txt);
        this.mGridView = (GridView) view.findViewById(R.id.sw_select_cover);
        this.mGridView.setFocusable(false);
        // An existing list from an earlier view is kept rather than replaced.
        if (this.mSelectedPositions == null) {
            this.mSelectedPositions = new ArrayList<>();
        }
        this.mAdapter = new CoverAdapter(this.mContext, this.mItems);
        this.mGridView.setAdapter(this.mAdapter);
        this.mGridView.setOnItemClickListener(this);
        this.mGridView.setVerticalFadingEdgeEnabled(true);
        this.mGridView.setFadingEdgeLength(10);
        // Drag-block selection is turned on only where multi-select is supported, through
        // DeviceExtras calls by method name, with clicks disabled during multi-select mode.
        if (CommonUtils.isMultiSelectSupported()) {
            DeviceExtras.call(this.mGridView, "setEnableDragBlock", new Class<?>[] {boolean.class}, true);
            DeviceExtras.call(this.mGridView, "setEnableOnclickInMultiSelectMode", new Class<?>[] {boolean.class}, false);
            DeviceExtras.setListener(this.mGridView, "setTwMultiSelectedListener", new MultiSelectListener(this));
        }
        return view;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        Logger.log(this.TAG, "onDestroy");
        // viewRefs is static, so this walks views collected by every instance, not just this one.
        if (viewRefs != null && viewRefs.size() > 0) {
            for (WeakReference<View> viewRef : viewRefs) {
                ViewRecycler.recycle(viewRef.get());
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.log(this.TAG, "onConfigurationChanged");
        // Reapplies the dimension resources so the values for the new configuration take effect
        // without rebuilding the view.
        int gridMarginTop = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_top);
        int gridMarginLeft = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_left);
        int gridMarginRight = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_right);
        int gridMarginBottom = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_margin_bottom);
        int gridPaddingBottom = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_bottom);
        int gridPaddingTop = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_top);
        int gridPaddingLeft = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_left);
        int gridPaddingRight = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_padding_right);
        int gridVerticalSpacing = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_v_spacing);
        int gridHorizontalSpacing = this.mContext.getResources().getDimensionPixelSize(R.dimen.setupwizard_cover_grid_h_spacing);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(-1, -1);
        mParams.setMargins(gridMarginLeft, gridMarginTop, gridMarginRight, gridMarginBottom);
        this.mCoverLayout.setLayoutParams(mParams);
        this.mGridView.setPadding(gridPaddingLeft, gridPaddingTop, gridPaddingRight, gridPaddingBottom);
        this.mGridView.setVerticalSpacing(gridVerticalSpacing);
        this.mGridView.setHorizontalSpacing(gridHorizontalSpacing);
        super.onConfigurationChanged(newConfig);
    }

    public final int getSelectedItemNum() {
        Logger.log(this.TAG, "getSelectedItemNum");
        return this.mSelectedNum;
    }

    public final boolean isCoverItemSelected(int position) {
        Logger.log(this.TAG, "getCoverItemSelect");
        // The position must be within mItems, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        return this.mItems[position].selected;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(this.TAG, "onItemClick : " + this.isClicked);
        // Taps arriving while a click animation runs are dropped, so rapid taps cannot toggle one
        // item twice.
        if (!this.isClicked) {
            this.mView = null;
            // Converts the adapter position to a child index among visible cells, e.g. position 7
            // with first visible position 4 gives child 3.
            this.mView = parent.getChildAt(position - parent.getFirstVisiblePosition());
            this.isClicked = true;
            Animation animClickIn = AnimationUtils.loadAnimation(this.mContext, R.anim.note_click_in_ani);
            animClickIn.setAnimationListener(new ItemClickAnimationListener(this, position));
            this.mView.startAnimation(animClickIn);
        }
    }

    /**
     * Removing the click listener blocks taps entirely, and enabling reinstalls this fragment as
     * the handler.
     */
    public final void setGridItemClickEnabled(boolean enable) {
        if (enable) {
            this.mGridView.setOnItemClickListener(this);
        } else {
            this.mGridView.setOnItemClickListener(null);
        }
    }
}
