/*
 * Fetches lists of downloadable portrait and landscape backgrounds over HTTP, shows them in two
 * collapsible grids, and starts or cancels their downloads. onCreate sends one or two list
 * requests, depending on an intent extra. onNetResponse then fills port_DownList and
 * land_DownList, skipping any background whose png already exists on disk. The two adapters render
 * those same list objects, so every change to a list must be followed by notifyDataSetChanged on
 * the matching adapter. DownloadManager callbacks update progress bars in place and remove
 * finished items. When both lists are empty, updateEmptyLayout swaps the grids for a no-item
 * layout. The activity registers itself as the download listener in onResume and unregisters in
 * onDestroy. A pinch on the scroll view collapses or expands both grids at once.
 */
package com.samsung.android.snote.control.ui.note.pageoption;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.download.http.DownloadBackgroundReq;
import com.samsung.android.snote.control.core.download.http.DownloadReq;
import com.samsung.android.snote.control.core.download.http.DownloadReq.DownInfo;
import com.samsung.android.snote.control.core.download.http.DownloadUtil;
import com.samsung.android.snote.control.core.download.http.ListBackgroundReq;
import com.samsung.android.snote.control.core.download.http.ListBackgroundReq.BackgroundInfo;
import com.samsung.android.snote.control.core.download.http.base.BaseReq;
import com.samsung.android.snote.control.core.download.http.base.DownloadManager;
import com.samsung.android.snote.control.core.download.http.base.DownloadManager.IDownloadListener;
import com.samsung.android.snote.control.core.download.http.base.HttpManager;
import com.samsung.android.snote.control.core.download.http.base.HttpManager.INetListener;
import com.samsung.android.snote.control.core.template.Template;
import com.samsung.android.snote.control.ui.template.ImageCache;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles three kinds of callbacks: item clicks from both grids, DownloadManager progress and
 * completion, and HttpManager list responses. In every callback, req.isLand() or the parent grid's
 * id decides which list, grid and adapter the event belongs to.
 */
public class DownloadBackgroundActivity extends FragmentActivity implements OnItemClickListener, IDownloadListener, INetListener {
    /**
     * While this is above zero, mGridTouchListener consumes every scroll-view touch and skips
     * pinch detection. It is reset to 0 in onCreate.
     */
    int mClickecnt = 0;
    int mCheckCnt = 0;
    private Context mContext;
    private LinearLayout mListView;
    private RelativeLayout mNoItemLayout;
    private RelativeLayout mNoItemLayoutLand;
    private LinearLayout mNoItemTitleLayoutLand;
    private TextView mNoItemDescription;
    private TextView mNoItemDescriptionLand;
    /**
     * Selects which adapter getAdapter returns; any value other than LANDSCAPE, including null,
     * yields the portrait adapter.
     */
    Template.TemplateType mTemplateType;
    private DownloadBackgroundAdapter mPortraitAdapter;
    private DownloadBackgroundAdapter mLandscapeAdapter;
    private GridView mPortraitGridView;
    private GridView mLandscapeGridView;
    private ScrollView mScrollView;
    /**
     * Loading spinner shown from onCreate until the first list response arrives.
     * closeLoadingDialog nulls it after dismissing, so later calls do nothing.
     */
    ProgressDialog mProgressDialog;
    private RelativeLayout mPortraitGroup;
    private RelativeLayout mlandscapeGroup;
    private ScaleGestureDetector gestureScanner;
    TextView portraitName;
    TextView landscapeName;

    /**
     * Minimum change in pinch span, in pixels as reported by ScaleGestureDetector, for a pinch to
     * collapse or expand the grids.
     */
    private static int MINIMUM_DISTANCE   = 100;
    /**
     * Stored as down_type on every DownInfo built from a list response.
     */
    private static int DOWNLOAD_BACKGROUND = 2;

    /**
     * Backing list shared by reference with mPortraitAdapter, so the grid shows its contents after
     * notifyDataSetChanged. It holds only backgrounds whose png was not on disk when the list was
     * fetched.
     */
    private final ArrayList<DownInfo> port_DownList = new ArrayList<DownInfo>();
    private final ArrayList<DownInfo> land_DownList = new ArrayList<DownInfo>();
    private final IDownloadListener m_PreviewListener = null;

	/**
	 * Recomputed from both lists each time onPrepareOptionsMenu runs; it decides whether the
	 * download-all menu item is enabled.
	 */
	private boolean m_bCanDownAll = false;
    /**
     * When true, both orientations are requested. It is read from the intent and defaults to
     * false.
     */
    private boolean isFromSetting = true;
    /**
     * Orientation requested when only one list is fetched (isFromSetting false). It defaults to
     * portrait (false).
     */
    private boolean m_bLand = true;

    /**
     * Returns the adapter matching mTemplateType; portrait is the fallback for anything other than
     * LANDSCAPE.
     */
    DownloadBackgroundAdapter getAdapter() {
        if(mTemplateType == Template.TemplateType.LANDSCAPE)
            return mLandscapeAdapter;

        return mPortraitAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the activity itself. Later casts of mContext back to
        // DownloadBackgroundActivity, used to call runOnUiThread, depend on this.
        mContext = DownloadBackgroundActivity.this;

        // The theme is set before setContentView so that the layout inflates with it.
        setTheme(R.style.CustomTheme);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.privateFlags |= 0x2000;
        getWindow().setAttributes(lp);

        setContentView(R.layout.choose_background);

        Intent intent = getIntent();
        // Both extras default to false, so an intent without them fetches only the portrait list.
        isFromSetting = intent.getBooleanExtra("download_req_type", false);
        m_bLand = intent.getBooleanExtra("template_mode_type", false);

        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mProgressDialog.setMessage(getResources().getString(R.string.string_loading_dot_dot_dot));
        // Shown before the list requests go out so it covers the wait. onNetResponse dismisses it
        // on the first response.
        mProgressDialog.show();

        // The dialog is not cancelable, so this listener is the only way out while loading: Back
        // finishes the activity. Returning false still lets the dialog handle the key itself.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                default:
                    break;
                }
                return false;
            }
        });

        mListView = (LinearLayout)this.findViewById(R.id.template_layout);

        TextView mNoItemTitle = (TextView)this.findViewById(R.id.filemanager_no_item_title);
        TextView mNoItemTitleLand = (TextView)this.findViewById(R.id.filemanager_no_item_title_land);
        mNoItemLayout = (RelativeLayout)findViewById(R.id.filemanager_no_item);
        mNoItemLayoutLand = (RelativeLayout)findViewById(R.id.filemanager_no_item_land);
        mNoItemTitleLayoutLand = (LinearLayout)findViewById(R.id.filemanager_no_item_title_layout_land);
        mNoItemDescription = (TextView)findViewById(R.id.filemanager_no_item_description);
        mNoItemDescriptionLand = (TextView)findViewById(R.id.filemanager_no_item_description_land);

        // The same title and description strings go into both the portrait and the landscape
        // no-item layouts; updateEmptyLayout decides which one is shown.
        mNoItemTitle.setText(getResources().getString(R.string.string_delete_background_no_content_img));
        mNoItemTitleLand.setText(getResources().getString(R.string.string_delete_background_no_content_img));
        mNoItemDescription.setText(getResources().getString(R.string.string_download_background_no_content));
        mNoItemDescriptionLand.setText(getResources().getString(R.string.string_download_background_no_content));

        // Both empty-state layouts stay hidden until updateEmptyLayout finds both lists empty.
        mNoItemLayout.setVisibility( View.GONE);
        mNoItemLayoutLand.setVisibility( View.GONE);

        mClickecnt = 0;

        displayActionBar();

        mPortraitGridView  = (GridView) findViewById(R.id.template_portrait_grid);
        mLandscapeGridView = (GridView) findViewById(R.id.template_landscape_grid);

        // Single choice mode on both grids; item clicks still go through onItemClick.
        mPortraitGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLandscapeGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Each adapter wraps its list by reference, so both grids start empty and fill when the
        // list response is added to that list.
        mPortraitAdapter = new DownloadBackgroundAdapter(mContext, Template.TemplateType.PORTRAIT, port_DownList);
        mPortraitGridView.setAdapter(mPortraitAdapter);
        mPortraitGridView.setVerticalFadingEdgeEnabled(true);
        mPortraitGridView.setFadingEdgeLength(10);
        // DropEventListener accepts drag-start and drop events on each grid.
        mPortraitGridView.setOnDragListener(new DropEventListener());
        mPortraitGridView.setOnItemClickListener(this);
        mPortraitGridView.setVisibility(View.VISIBLE);
        mPortraitGridView.setSoundEffectsEnabled(true);

        mLandscapeAdapter = new DownloadBackgroundAdapter(mContext, Template.TemplateType.LANDSCAPE, land_DownList);
        mLandscapeGridView.setAdapter(mLandscapeAdapter);
        mLandscapeGridView.setVerticalFadingEdgeEnabled(true);
        mLandscapeGridView.setFadingEdgeLength(10);
        mLandscapeGridView.setOnDragListener(new DropEventListener());
        mLandscapeGridView.setOnItemClickListener(this);
        mLandscapeGridView.setVisibility(View.VISIBLE);
        mLandscapeGridView.setSoundEffectsEnabled(true);

        // In settings mode, two requests are sent and their responses arrive separately in
        // onNetResponse. The first response dismisses the spinner, and each one fills only its own
        // orientation's list.
        if(isFromSetting){
            HttpManager.getInstance().requestHttp(new ListBackgroundReq(false), this);
            HttpManager.getInstance().requestHttp(new ListBackgroundReq(true), this);
        } else {
            HttpManager.getInstance().requestHttp(new ListBackgroundReq(m_bLand), this);
        }

        mPortraitGroup = (RelativeLayout)findViewById(R.id.template_portrait_layout);
        mlandscapeGroup = (RelativeLayout) findViewById(R.id.template_landscape_layout);
        // The detector receives events only through mGridTouchListener, which is attached to the
        // scroll view below.
        gestureScanner = new ScaleGestureDetector(mContext, new PinchGestureListener());
        mScrollView = (ScrollView)findViewById(R.id.template_scroll_view);
        mScrollView.setOnTouchListener(mGridTouchListener);
        portraitName = (TextView) findViewById(R.id.template_portrait_name);
        landscapeName = (TextView) findViewById(R.id.template_landscape_name);

        // Tapping the portrait header toggles the portrait grid. The icon shows the close drawable
        // while the grid is expanded and the open drawable while it is collapsed.
        mPortraitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView icon = (ImageView)findViewById(R.id.template_portrait_icon);
                if(mPortraitGridView.getVisibility() == View.GONE){
                    mPortraitGridView.setVisibility(View.VISIBLE);
                    icon.setBackgroundResource(R.drawable.snote_expander_close);
                }
                else{
                    mPortraitGridView.setVisibility(View.GONE);
                    icon.setBackgroundResource(R.drawable.snote_expander_open);
                }
            }
        });

        mlandscapeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ImageView icon = (ImageView)findViewById(R.id.template_landscape_icon);
                    if(mLandscapeGridView.getVisibility() == View.GONE){
                        mLandscapeGridView.setVisibility(View.VISIBLE);
                        icon.setBackgroundResource(R.drawable.snote_expander_close);

                        // The landscape grid sits below the portrait one, so after expanding it
                        // the view scrolls to the bottom to bring it on screen.
                        scrollToEnd();
                    }
                    else{
                        mLandscapeGridView.setVisibility(View.GONE);
                        icon.setBackgroundResource(R.drawable.snote_expander_open);
                    }
            }
        });

        // Catching Throwable covers linkage errors as well as exceptions, so a missing edge-glow
        // method cannot stop onCreate from finishing.
        try {
            Drawable overscroll_edge = this.getResources().getDrawable(R.drawable.tw_overscroll_edge_holo);
            Drawable overscroll_glow = this.getResources().getDrawable(R.drawable.tw_overscroll_glow_holo);
            mScrollView.getClass().getMethod("updateCustomEdgeGlow", Drawable.class, Drawable.class).invoke(mScrollView, overscroll_edge, overscroll_glow);
        } catch (Throwable e) {
            // Custom edge glow is optional styling; ignore failures
        }
    }

    /**
     * The scroll is posted so it runs after the layout pass that follows a visibility change. A
     * direct fullScroll would still measure against the old content height.
     */
    public void scrollToEnd(){
        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Writes each heading as its label followed by the adapter's item count, for example "(3)"
     * when three backgrounds remain.
     */
    private void updateDownloadCount(){
        landscapeName.setText(mContext.getString(R.string.string_landscape_backgrounds) + " (" + mLandscapeAdapter.getCount() + ")");
        portraitName.setText(mContext.getString(R.string.string_portrait_backgrounds) + " (" + mPortraitAdapter.getCount() + ")");
    }

    /**
     * When mClickecnt > 0, returns true to consume the touch without pinch handling. Otherwise it
     * feeds the detector and returns false, so the scroll view still scrolls normally.
     */
    private final OnTouchListener mGridTouchListener = new OnTouchListener() {
        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
            Log.d("UCTDF", "mGridTouchListener-onTouch");
            boolean bResult = true;

            if (mClickecnt > 0){
                return bResult;
            } else {
                bResult = false;
            }

            gestureScanner.onTouchEvent(paramMotionEvent);

            return bResult;
        }
    };

    /**
     * Compares the finger span at the end of a pinch with the span at its start. Pinching in
     * collapses both grids and spreading out expands them; changes under MINIMUM_DISTANCE are
     * ignored.
     */
    private class PinchGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float mBeginDistance = 0;
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Records the starting span that onScaleEnd compares against.
            mBeginDistance = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            float distance = detector.getCurrentSpan();
            float lastDistance = detector.getPreviousSpan();
            // distanceXY always ends up equal to mBeginDistance: when lastDistance differs, the
            // ternary picks mBeginDistance, and when they are equal both values are the same.
            float distanceXY = ((Float.compare(lastDistance, mBeginDistance) != 0)) ? mBeginDistance : lastDistance;


            // if distance from previous is less than minimum distance,
            // ignore it. (to reject small finger width)
            if (Math.abs(distance - distanceXY) < MINIMUM_DISTANCE) {
                return;
            } else if(distance < distanceXY){
                // Only the portrait grid's visibility is checked, but both grids and both icons
                // are switched together.
                if(mPortraitGridView.getVisibility() == View.VISIBLE) {
                    ImageView portIcon = (ImageView)findViewById(R.id.template_portrait_icon);
                    ImageView landIcon = (ImageView)findViewById(R.id.template_landscape_icon);
                    portIcon.setBackgroundResource(R.drawable.snote_expander_open);
                    landIcon.setBackgroundResource(R.drawable.snote_expander_open);
                    mPortraitGridView.setVisibility(View.GONE);
                    mLandscapeGridView.setVisibility(View.GONE);
                }
            } else {
                // Example: span 200 at begin and 350 at end gives a difference of 150, and the
                // span grew, so both grids expand, but only when the portrait grid is currently
                // hidden.
                if(mPortraitGridView.getVisibility() == View.GONE) {
                    ImageView portIcon = (ImageView)findViewById(R.id.template_portrait_icon);
                    ImageView landIcon = (ImageView)findViewById(R.id.template_landscape_icon);
                    portIcon.setBackgroundResource(R.drawable.snote_expander_close);
                    landIcon.setBackgroundResource(R.drawable.snote_expander_close);
                    mPortraitGridView.setVisibility(View.VISIBLE);
                    mLandscapeGridView.setVisibility(View.VISIBLE);
                }
            }

            // Cleared so the next pinch starts from the span recorded by its own onScaleBegin.
            mBeginDistance = 0;
            return;
        }
    }

    /**
     * Binds one orientation's DownInfo list to grid cells. Each cell's buttons and progress bar
     * show that item's flag, and the cell's click handler starts or cancels the download for the
     * row position.
     */
    private final class DownloadBackgroundAdapter extends BaseAdapter implements OnClickListener {
        private ArrayList<DownInfo> m_arrDown = null;
        private final Context context;
        private boolean isLand = false;

        /**
         * type only picks the cell layout and the orientation used for the on-disk check; the list
         * is kept by reference, not copied.
         */
        public DownloadBackgroundAdapter(Context ctx , Template.TemplateType type, ArrayList<DownInfo> arrDown) {
            m_arrDown = arrDown;
            context = ctx;
            if(type == Template.TemplateType.LANDSCAPE){
                isLand = true;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("UCTDF", "getView1 position= " + position);

            // Recycled cells are reused, but every child view is rebound below, so no state
            // carries over from a previous position.
            View view = convertView;
            ImageView searchSelect, downSelect, downcancelSelect, thumbnailView;

            if(view == null){
                if(isLand){
                    view = LayoutInflater.from(context).inflate(R.layout.template_item_down_land, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.template_item_down, parent, false);
                }
            }

            searchSelect = (ImageView) view.findViewById(R.id.search_selector);
            downSelect = (ImageView) view.findViewById(R.id.down_selector);
            downcancelSelect = (ImageView) view.findViewById(R.id.down_cancel_selector);
            thumbnailView = (ImageView)view.findViewById(R.id.thumbnail);

            // Hover popups exist only on devices whose View has setHoverPopupType.
            try {
                View.class.getMethod("setHoverPopupType", int.class).invoke(downSelect, 1);
                View.class.getMethod("setHoverPopupType", int.class).invoke(downcancelSelect, 1);
            } catch (Exception e) {
            }

            // Each button's tag is set to the row position so onClick can find the matching
            // DownInfo.
            downSelect.setTag(Integer.valueOf(position));
            downcancelSelect.setTag(Integer.valueOf(position));

            downSelect.setOnClickListener(this);
            downcancelSelect.setOnClickListener(this);

            searchSelect.setVisibility(View.GONE);

            // position indexes straight into the shared list, so the list must not shrink between
            // notifyDataSetChanged and binding.
            DownInfo downInfo = m_arrDown.get(position);
            BackgroundInfo bg = (BackgroundInfo) downInfo.down_obj;

            ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_progressbar);
            // The progress bar is tagged with the download id so onDownloadProgress can find it
            // among the grid's visible children.
            progress.setTag(downInfo.id);

            // Flags: 1 = downloading, 2 = downloaded, 3 = waiting
            if (downInfo.getFlag() != 2 && !isDownloadBackground(bg.bg_id, isLand)){
                if (downInfo.getFlag() == 1){
                    downSelect.setVisibility(View.GONE);
                    downcancelSelect.setVisibility(View.VISIBLE);

                    progress.setVisibility(View.VISIBLE);
                    // Example: downsize 512000 of filesize 2048000 gives 512000 * 100 / 2048000 =
                    // 25 percent.
                    if (downInfo.downsize >= 0){
                        progress.setIndeterminate(false);
                        progress.setMax(100);
                        progress.setProgress((int) ((downInfo.downsize * 100)/(downInfo.filesize)));
                    }
                } else if (downInfo.getFlag() == 3){
                    downSelect.setVisibility(View.GONE);
                    downcancelSelect.setVisibility(View.VISIBLE);

                    progress.setVisibility(View.VISIBLE);
                    progress.setIndeterminate(true);
                } else {
                    downSelect.setVisibility(View.VISIBLE);
                    downcancelSelect.setVisibility(View.GONE);
                    progress.setVisibility(View.INVISIBLE);
                }
            } else {
                downSelect.setVisibility(View.GONE);
                downcancelSelect.setVisibility(View.GONE);
                progress.setVisibility(View.INVISIBLE);
            }

            // The heading count is refreshed on every bind, so it follows the list size after
            // items are removed.
            if(isLand){
                landscapeName.setText(mContext.getString(R.string.string_landscape_backgrounds) + " (" + mLandscapeAdapter.getCount() + ")");
            } else {
                portraitName.setText(mContext.getString(R.string.string_portrait_backgrounds) + " (" + mPortraitAdapter.getCount() + ")");
            }

            TextView nameView = (TextView)view.findViewById(R.id.name);
            String title = DownloadUtil.getLocalizeTitle(DownloadBackgroundActivity.this, bg.title_map);
            nameView.setText(title);
            // The localized title is set, but the label is hidden, so only the thumbnail and size
            // are visible.
            nameView.setVisibility(View.GONE);

            TextView sizeView = (TextView)view.findViewById(R.id.size);
            // Integer division by 1024: 1536 bytes shows "1KB", and anything under 1024 shows
            // "0KB".
            sizeView.setText((bg.filesize/1024)+"KB");

            // Loads the preview image from bg.preview_url into the thumbnail.
            ImageCache.DisplayImage(bg.preview_url, thumbnailView, null, bg.bg_id, isLand);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return m_arrDown.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return m_arrDown == null ? 0 : m_arrDown.size();
        }

        /**
         * Reads the row position from the button's tag and starts a single download (bAll false)
         * or cancels one in this adapter's orientation. It then refreshes the menu so the
         * download-all item's enabled state matches.
         */
        @Override
        public void onClick(View buttonview) {
            switch (buttonview.getId()) {
            case R.id.down_selector:
                downloadStart(((Integer) buttonview.getTag()).intValue(), false, isLand);
                break;

            case R.id.down_cancel_selector:
                downloadStop(((Integer) buttonview.getTag()).intValue(), isLand);
                break;

            default:
                break;
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * Returns true for DRAG_STARTED, which tells the platform this view wants further events for
     * that drag, and for DROP. Returns false for DRAG_ENDED and for every other action.
     */
    private class DropEventListener implements OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean bHandled = false;
            boolean m_bDropResult = false;

            Log.d("UCTDF", "onDrag");

            int nAction = event.getAction();

            switch (nAction) {
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DROP:

                bHandled = true;
                break;

            case DragEvent.ACTION_DRAG_ENDED:

                bHandled = m_bDropResult;
                break;

            default:
                break;
            }
            return bHandled;
        }// onDrag
    }

    /**
     * Shows the action bar with an up button and a blank title. onPrepareOptionsMenu replaces the
     * title when the menu is built.
     */
    private void displayActionBar() {
        getActionBar().show();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle("");

        invalidateOptionsMenu();
    }

    /**
     * Calls updateEmptyLayout first so that, on a rotation with both lists empty, the portrait or
     * landscape no-item layout is chosen again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateEmptyLayout();
        super.onConfigurationChanged(newConfig);
        Log.d("UCTDF", "onConfigurationChanged");
    }

    /**
     * The parent grid's id picks the orientation. A row already downloaded, by flag or by file on
     * disk, is ignored. A row that is downloading or queued is cancelled; any other row is
     * started.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View v,int position, long id) {
        Log.d("UCTDF", "onItemClick");

        // Reads the item through the clicked grid's own adapter, so it comes from that
        // orientation's list.
        DownInfo item = (DownInfo) parent.getAdapter().getItem(position);
        boolean isLand = false;

        switch (parent.getId()) {
            case R.id.template_portrait_grid:
                isLand = false;
                break;

            case R.id.template_landscape_grid:
                isLand = true;
                break;

            default:
                break;
        }

        // The on-disk check catches items whose file arrived but whose flag was never set to 2.
        if (item.getFlag() == 2 || isDownloadBackground(item.id, isLand)){
            return;
        }

        if (item.getFlag() == 1 || item.getFlag() == 3){
            downloadStop(item.id, isLand);
            return;
        } else {
            // Looks the id up in the orientation's list, then queues it through the index-based
            // downloadStart.
            downloadStart(item.id, isLand);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_background, menu);

        return true;
    }

    /**
     * Only the download-all item is shown. It is enabled when at least one item in either list is
     * neither downloading nor already on disk. Example: two portrait items both downloading and an
     * empty landscape list leave it disabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        getActionBar().setTitle(R.string.string_download);
        menu.findItem(R.id.template_download_all_txt).setVisible(true);
        menu.findItem(R.id.template_cancel_txt).setVisible(false);
        menu.findItem(R.id.template_done_txt).setVisible(false);
        menu.findItem(R.id.template_delete).setVisible(false);
        menu.findItem(R.id.template_download).setVisible(false);

        m_bCanDownAll = false;

        // The first eligible item found in either list sets m_bCanDownAll and ends that loop
        // early.
        for (int i = 0; i < port_DownList.size(); i++){
            if (port_DownList.get(i).isDownloading() || isDownloadBackground(port_DownList.get(i).id, false)){
                continue;
            } else {
                m_bCanDownAll = true;
                break;
            }
        }

        for (int i = 0; i < land_DownList.size(); i++){
            if (land_DownList.get(i).isDownloading() || isDownloadBackground(land_DownList.get(i).id, true)){
                continue;
            } else {
                m_bCanDownAll = true;
                break;
            }
        }

        // The enabled state is set explicitly both ways, because the same menu object is prepared
        // again after each invalidateOptionsMenu.
        if (!m_bCanDownAll){
            menu.findItem(R.id.template_download_all_txt).setEnabled(false);
        } else {
            menu.findItem(R.id.template_download_all_txt).setEnabled(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;

        case R.id.template_download_all_txt:
            // With bAll true, the index and orientation arguments are not used; every item not on
            // disk in both lists is queued.
            downloadStart(-1, true, false);
            invalidateOptionsMenu();
            break;
        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses and nulls the spinner; it does nothing when the spinner is already gone.
     */
    private void closeLoadingDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Re-registers as the DownloadManager listener on every resume. If at least one list has
     * items, any empty grid is hidden; when both are empty the layout is left to
     * updateEmptyLayout.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DownloadManager.getInstance().setDownloadListener(this);

        if (port_DownList.size() != 0 || land_DownList.size() != 0){
            if (port_DownList.size() == 0){
                mPortraitGridView.setVisibility(View.GONE);
            }

            if (land_DownList.size() == 0){
                mLandscapeGridView.setVisibility(View.GONE);
            }
        }

        ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinding both grids after resume brings flags and progress up to date with
                // changes made while paused.
                mPortraitAdapter.notifyDataSetChanged();
                mLandscapeAdapter.notifyDataSetChanged();
            }
        });

        invalidateOptionsMenu();
    }

    /**
     * Unregisters the download listener before teardown so DownloadManager no longer calls back
     * into this activity, and closes the spinner so it is not left attached to a finished window.
     */
    @Override
    protected void onDestroy() {
        closeLoadingDialog();

        DownloadManager.getInstance().setDownloadListener(null);
        setResult(3913);
        super.onDestroy();
    }

    /**
     * Called once per list request. Result 0 rebuilds that orientation's list. Result -7 clears it
     * and shows the empty state with no message. Any other result shows a network-error toast and
     * finishes. After all three branches, grid visibility is set from the list sizes.
     */
    public void onNetResponse(int nResult, BaseReq req) {
        closeLoadingDialog();

        // The orientation comes from the request, so in settings mode each of the two responses
        // fills only its own list.
        boolean isLand = req.isLand();

        if (nResult == 0) {
            if (isLand){
                // The list is cleared before refilling, so a repeated response replaces the items
                // instead of appending duplicates.
                land_DownList.clear();
                ArrayList<BackgroundInfo> arrBackground = (ArrayList<BackgroundInfo>)req.getParsedData();

                if (arrBackground != null) {
                    int count = arrBackground.size();
                    for(int i=0; i<count; i++){
                        BackgroundInfo bg = arrBackground.get(i);
                        // Backgrounds already saved as png are left out, so the grid lists only
                        // ones still to download.
                        if(isDownloadBackground(bg.bg_id, true)){
                            continue;
                        }

                        // Each DownInfo starts with downsize 0 and down_obj pointing to its
                        // BackgroundInfo; getView reads the title, size and preview URL from that
                        // object.
                        DownInfo di = new DownInfo();
                        di.id = bg.bg_id;
                        di.down_type = DOWNLOAD_BACKGROUND;
                        di.filesize = bg.filesize;
                        // The temporary save path is built from the id; for id "abc" it is
                        // DOWNLOAD_DATA_PATH + "/b_abc.temp".
                        di.savePath = DownloadUtil.DOWNLOAD_DATA_PATH + "/" + "b_" + di.id + ".temp";
                        di.downsize = 0;
                        di.down_obj = bg;
                        land_DownList.add(di);
                    }
                }
            } else {
                port_DownList.clear();
                ArrayList<BackgroundInfo> arrBackground = (ArrayList<BackgroundInfo>)req.getParsedData();

                if (arrBackground != null) {
                    int count = arrBackground.size();
                    for(int i=0; i<count; i++){
                        BackgroundInfo bg = arrBackground.get(i);
                        if(isDownloadBackground(bg.bg_id, false)){
                            continue;
                        }

                        // Same construction as the landscape branch, but added to the portrait
                        // list.
                        DownInfo di = new DownInfo();
                        di.id = bg.bg_id;
                        di.down_type = DOWNLOAD_BACKGROUND;
                        di.filesize = bg.filesize;
                        di.savePath = DownloadUtil.DOWNLOAD_DATA_PATH + "/" + "b_" + di.id + ".temp";
                        di.downsize = 0;
                        di.down_obj = bg;
                        port_DownList.add(di);
                    }
                }
            }

            // The empty-layout check runs after the list is rebuilt so it sees the new size; the
            // menu is then refreshed because download-all depends on both lists.
            updateEmptyLayout();
            invalidateOptionsMenu();

            ((DownloadBackgroundActivity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both adapters are notified, even though only one list changed.
                    mPortraitAdapter.notifyDataSetChanged();
                    mLandscapeAdapter.notifyDataSetChanged();
                }
            });
        } else if(nResult == -7){
            // Only the list for this request's orientation is cleared; the other orientation's
            // items remain.
            if(isLand){
                land_DownList.clear();
            } else {
                port_DownList.clear();
            }

            updateEmptyLayout();
            ((DownloadBackgroundActivity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPortraitAdapter.notifyDataSetChanged();
                    mLandscapeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            String network_msg = new String(getString(R.string.string_bg_network_error));
            Toast.makeText(this, network_msg, Toast.LENGTH_LONG).show();
            // finish only schedules teardown, so the visibility code below still runs for this
            // call.
            this.finish();
        }

        // A list with items shows both its grid and its header. An empty list hides only its grid
        // here; its header stays visible.
        if (port_DownList.size() > 0){
            mPortraitGridView.setVisibility(View.VISIBLE);
            mPortraitGroup.setVisibility(View.VISIBLE);
        }

        if (land_DownList.size() > 0){
            mLandscapeGridView.setVisibility(View.VISIBLE);
            mlandscapeGroup.setVisibility(View.VISIBLE);
        }

        if (port_DownList.size() <= 0){
            mPortraitGridView.setVisibility(View.GONE);
        }

        if (land_DownList.size() <= 0){
            mLandscapeGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates progress bars in place, without rebinding. Only the grid's currently visible
     * children are searched, and the bar whose tag equals the request id is updated. Rows scrolled
     * off screen are refreshed later when getView recomputes them from downInfo.downsize.
     */
    public void onDownloadProgress(long progress, long total, DownloadReq req) {
        if (req.isLand()){
            int count = mLandscapeGridView.getChildCount();
            for(int i=0; i<count; i++){
                View v = mLandscapeGridView.getChildAt(i);
                ProgressBar p = (ProgressBar) v.findViewById(R.id.download_progressbar);
                // The tag is the DownInfo id set in getView, so this compares download ids, not
                // positions.
                if (req.getId().equals(p.getTag().toString())){
                    p.setIndeterminate(false);
                    // Percentage from the request's counters: 300000 of 1200000 gives 25.
                    p.setProgress((int) ((req.getDownsize() * 100) / req.getFilesize()));
                    p.invalidate();
                    break;
                }
            }
        } else {
            int count = mPortraitGridView.getChildCount();
            for(int i=0; i<count; i++){
                View v = mPortraitGridView.getChildAt(i);
                ProgressBar p = (ProgressBar) v.findViewById(R.id.download_progressbar);
                if (req.getId().equals(p.getTag().toString())){
                    p.setIndeterminate(false);
                    p.setProgress((int) ((req.getDownsize() * 100) / req.getFilesize()));
                    p.invalidate();
                    break;
                }
            }
        }

        if (m_PreviewListener != null) {
            m_PreviewListener.onDownloadProgress(progress, total, req);
        }
    }

    /**
     * A success with download flag 2 removes the finished item from its list. A failure shows a
     * toast chosen by the result code. In every case, empty grids and their headers are then
     * hidden and both adapters rebind.
     */
    public void onDownloadNetResponse(int nResult, DownloadReq req) {

        if (nResult == 0) {
            if (req.getDownloadflag() == 2) {
                if (req.isLand()) {
                    int count = land_DownList.size();

                    for (int i = 0; i < count; i++) {
                        if (req.getId().equals(land_DownList.get(i).id)) {
                            // The loop stops right after removing an item, because count was read
                            // before the removal and further indexing would go past the new end.
                            land_DownList.remove(i);
                            ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLandscapeAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    }
                } else {
                    int count = port_DownList.size();
                    for (int i = 0; i < count; i++) {
                        if (req.getId().equals(port_DownList.get(i).id)) {
                            port_DownList.remove(i);
                            ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPortraitAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    }
                }

                // After a removal, this may swap in the no-item layout when the last item of both
                // lists is gone.
                updateEmptyLayout();
            }
        } else {
            // Result -8 shows no toast, but the menu below is still refreshed.
            if (nResult == -8) {
            } else if (nResult == -9) {
                StringBuilder fail_msg = new StringBuilder();
                // The storage message is formatted with the argument 10.
                fail_msg.append(getString(R.string.string_bg_not_enough_storage, Integer.valueOf(10)));
                Toast.makeText(this, fail_msg, Toast.LENGTH_LONG).show();
            } else {
                String network_msg = new String(getString(R.string.string_bg_can_not_download_image));
                Toast.makeText(this, network_msg, Toast.LENGTH_SHORT).show();
            }
            invalidateOptionsMenu();
        }

        // Unlike in onNetResponse, an empty list here hides its header as well as its grid.
        if (port_DownList.size() <= 0){
            mPortraitGridView.setVisibility(View.GONE);
            mPortraitGroup.setVisibility(View.GONE);
        }

        if (land_DownList.size() <= 0){
            mLandscapeGridView.setVisibility(View.GONE);
            mlandscapeGroup.setVisibility(View.GONE);
        }

        ((DownloadBackgroundActivity)mContext).runOnUiThread(new Runnable() {
            public void run() {
                mPortraitAdapter.notifyDataSetChanged();
                mLandscapeAdapter.notifyDataSetChanged();
            }
        });

        if (m_PreviewListener != null) {
            m_PreviewListener.onDownloadNetResponse(nResult, req);
        }
    }

    /**
     * When both lists are empty, shows the no-item layout and hides the list container. Tablets
     * always use the portrait variant with an extra top margin; phones choose the variant by the
     * current orientation. Otherwise, refreshes the heading counts and shows the list container.
     */
    private void updateEmptyLayout(){

        if (port_DownList.size() == 0 && land_DownList.size() == 0){
            // On tablets the landscape no-item layout is never used, whatever the orientation.
            if(mContext.getResources().getBoolean(R.bool.tablet_config)){
                mNoItemLayout.setVisibility(View.VISIBLE);
                mNoItemLayoutLand.setVisibility(View.GONE);

                int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_description_margin_top);
                // The description's existing LayoutParams object gets the top margin from
                // resources.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemDescription.getLayoutParams();
                params.topMargin = topMargin;
                mNoItemDescription.setGravity(Gravity.CENTER);
            }else{
                if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    mNoItemLayout.setVisibility(View.VISIBLE);
                    mNoItemLayoutLand.setVisibility(View.GONE);
                    mNoItemDescription.setGravity(Gravity.CENTER);
                } else {
                    mNoItemLayout.setVisibility(View.GONE);
                    mNoItemLayoutLand.setVisibility(View.VISIBLE);
                    // In phone landscape, the title block is given a left margin taken from
                    // resources.
                    int titleMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.filemanager_no_item_title_margin_left_land);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNoItemTitleLayoutLand.getLayoutParams();
                    params.setMargins(titleMarginLeft, 0, 0, 0);
                }
            }
            mListView.setVisibility(View.GONE);
        } else {
            // Counts are refreshed only when something is listed; in the empty state the headings
            // are hidden with mListView.
            updateDownloadCount();
            mNoItemLayout.setVisibility(View.GONE);
            mNoItemLayoutLand.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        invalidateOptionsMenu();
    }

    /**
     * Linear search by id in the chosen orientation's list. An id that is not found starts
     * nothing.
     */
    public void downloadStart(String id, boolean isLand){
        int idx = -1;
        if(isLand){
            int count = land_DownList.size();
            for(int i=0; i<count; i++){
                if(id.equals(land_DownList.get(i).id)){
                    idx = i;
                    break;
                }
            }
        } else {
            int count = port_DownList.size();
            for(int i=0; i<count; i++){
                if(id.equals(port_DownList.get(i).id)){
                    idx = i;
                    break;
                }
            }
        }

        if (idx >= 0){
            downloadStart(idx, false, isLand);
        }
    }

	/**
	 * With bAll set, every item whose png is not on disk, in both lists, is queued. Otherwise only
	 * the item at idx in the chosen list is queued, and only when idx is below that list's size.
	 * Both grids rebind afterwards so queued rows show their new state.
	 */
	public void downloadStart(final int idx, final boolean bAll, final boolean isLand) {
		if (bAll) {
			for (int i = 0; i < port_DownList.size(); i++)
			{
				String bg_id = port_DownList.get(i).id;
				// The file check is repeated per item because a background may have finished
				// downloading since the list was fetched.
				File downloadFile = new File(DownloadUtil.getBackgroundDirName(bg_id, "png", false));

				if (!downloadFile.exists()){
					DownloadManager.getInstance().requestDownload(new DownloadBackgroundReq(port_DownList.get(i), false));
				}
			}

			for (int i = 0; i < land_DownList.size(); i++)
			{
				String bg_id = land_DownList.get(i).id;
				File downloadFile = new File(DownloadUtil.getBackgroundDirName(bg_id, "png", true));

				if (!downloadFile.exists()){
					DownloadManager.getInstance().requestDownload(new DownloadBackgroundReq(land_DownList.get(i), true));
				}
			}
		} else {
			// The size check keeps a stale position from a recycled cell from indexing past a list
			// that has shrunk.
			if (isLand && idx < land_DownList.size()) {
				DownloadManager.getInstance().requestDownload(new DownloadBackgroundReq(land_DownList.get(idx), isLand));
			} else if (!isLand && idx < port_DownList.size()) {
				DownloadManager.getInstance().requestDownload(new DownloadBackgroundReq(port_DownList.get(idx), isLand));
			}
		}

        ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rebind runs on the UI thread whichever thread called downloadStart.
                mPortraitAdapter.notifyDataSetChanged();
                mLandscapeAdapter.notifyDataSetChanged();
            }
        });
	}

    /**
     * Linear search by id, like downloadStart(String, boolean). An id that is not found cancels
     * nothing.
     */
    public void downloadStop(String id, boolean isLand){
        int idx = -1;
        if(isLand){
            int count = land_DownList.size();
            for(int i=0; i<count; i++){
                if(id.equals(land_DownList.get(i).id)){
                    idx = i;
                    break;
                }
            }
        } else {
            int count = port_DownList.size();
            for(int i=0; i<count; i++){
                if(id.equals(port_DownList.get(i).id)){
                    idx = i;
                    break;
                }
            }
        }

        if (idx >= 0){
            downloadStop(idx, isLand);
        }
    }

    /**
     * Sets the flag to 0 before asking DownloadManager to stop by id, so the rebound row shows the
     * download button again. An index past the list's end does nothing.
     */
    public void downloadStop(int idx, boolean isLand){
        if (isLand){
            if (idx < land_DownList.size()){
                land_DownList.get(idx).setFlag(0);
                DownloadManager.getInstance().stopDownload(land_DownList.get(idx).id);
                ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLandscapeAdapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            if (idx < port_DownList.size()){
                port_DownList.get(idx).setFlag(0);
                DownloadManager.getInstance().stopDownload(port_DownList.get(idx).id);
                ((DownloadBackgroundActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPortraitAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Builds the png path for the id and orientation through DownloadUtil. Returns true only when
     * that file exists.
     */
    public boolean isDownloadBackground(String id, boolean isLand){
        File downloadFile = new File(DownloadUtil.getBackgroundDirName(id, "png", isLand));

        if (downloadFile == null || !downloadFile.exists()){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets RESULT_OK before anything else. If downloads are pending, asks for confirmation: OK
     * stops all downloads and finishes, while Cancel leaves everything running. With nothing
     * pending, it stops all downloads and goes back normally.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);

        if (!DownloadManager.getInstance().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.string_download)
                    .setMessage(R.string.string_bg_download_cancel_question)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DownloadManager.getInstance().stopDownloadAll();
                            DownloadBackgroundActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create().show();
        } else {
            // stopDownloadAll is also called on the empty path, so the manager is always told to
            // stop before the activity leaves.
            DownloadManager.getInstance().stopDownloadAll();
            super.onBackPressed();
        }
    }
}
