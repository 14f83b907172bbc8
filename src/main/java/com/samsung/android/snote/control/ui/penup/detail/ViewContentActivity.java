/*
 * Shows one artwork passed as a ParcelableArtwork extra: a caption of title and app name, a
 * ViewPager of artwork pages and a row of indicator dots. onCreate builds a one-item list, one dot
 * per item, and binds the pager, then highlights dot 0. onPageSelected(position) calls selectIndicator, which
 * keeps previousPage and currentPage and moves the highlight from one dot to the other. The
 * download menu item starts a DownloadThread for the first artwork's file URL.
 */
package com.samsung.android.snote.control.ui.penup.detail;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.penup.model.Artwork;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.PermissionActivity;
import com.samsung.android.snote.control.core.penup.DownloadThread;
import com.samsung.android.snote.library.utils.DimenUtils;

import java.util.ArrayList;

public class ViewContentActivity extends PermissionActivity implements ViewPager.OnPageChangeListener {
    
    private static final String TAG = ViewContentActivity.class.getSimpleName();

    /**
     * Holds only the artwork from the intent, so the pager and the indicator row have one entry.
     */
    private ArrayList<Artwork> artworks;

    private ArtworkPagerAdapter pagerAdapter;
    private TextView contentText;
    LinearLayout indicatorLayout;
    ViewPager contentPager;

    /**
     * One listener instance shared by every indicator dot.
     */
    private View.OnClickListener indicatorClickListener = new IndicatorClickListener(this);

    /**
     * Index of the dot last cleared and of the one now highlighted; both start at 0.
     */
    private int previousPage = 0;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("PEN.UP detail view");
            int opt = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE;
            actionBar.setDisplayOptions(opt);
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    DimenUtils.getColor(R.color.object_tab_bgcolor)));
        }

        artworks = new ArrayList<Artwork>();

        // The "artwork" extra must hold a ParcelableArtwork; its artwork becomes the only list
        // entry.
        ParcelableArtwork pa = (ParcelableArtwork) getIntent().getParcelableExtra("artwork");
        artworks.add(pa.artwork);

        pagerAdapter = new ArtworkPagerAdapter(getApplicationContext(), artworks);

        // Views are looked up only after the layout is set.
        setContentView(R.layout.penup_view_content);

        Artwork selectedArtwork = artworks.get(0);

        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(selectedArtwork.title + " with " + selectedArtwork.appName);

        indicatorLayout = (LinearLayout) findViewById(R.id.pager_indicator);
        createIndicators();

        contentPager = (ViewPager) findViewById(R.id.content_pager);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(this);
        contentPager.setCurrentItem(0);

        // On this first call previous and current are both 0, so the same dot is cleared and then
        // selected.
        selectIndicator(0);

    }

    private void createIndicators() {

        int length = artworks.size();
        for (int i = 0; i < length; i++) {

            ImageView indicator = new ImageView(getApplicationContext());
            indicator.setImageResource(R.drawable.penup_indicator_selector);
            indicator.setOnClickListener(indicatorClickListener);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Every dot after the first gets a 60-pixel left gap; setMargins takes pixels, so
                // the gap does not scale with screen density.
                param.setMargins(60, 0, 0, 0);
            }
            indicatorLayout.addView(indicator, param);
        }
    }

    private void selectIndicator(int index) {

        // Example: moving from page 0 to 2 sets previousPage 0 and currentPage 2, clearing dot 0
        // and selecting dot 2. The index must be below the dot count, since getChildAt returns
        // null past the end.
        previousPage = currentPage;
        currentPage = index;

        ImageView previousIndicator = (ImageView) indicatorLayout
                .getChildAt(previousPage);
        previousIndicator.setSelected(false);

        ImageView indicator = (ImageView) indicatorLayout.getChildAt(currentPage);
        indicator.setSelected(true);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Moves the highlight to the given position.
        selectIndicator(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_penup_content, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_penup_download:
                Toast.makeText(getApplicationContext(), "Test: Download start!",
                        Toast.LENGTH_SHORT).show();

                // Always downloads the first artwork, the only one held.
                DownloadThread downloadTask = new DownloadThread(
                        this, artworks.get(0).fileUrl);

                downloadTask.start();
                break;
            default:
                break;
        }

        // Returns the superclass result instead of true, even for items handled above.
        return super.onOptionsItemSelected(item);
    }
}
