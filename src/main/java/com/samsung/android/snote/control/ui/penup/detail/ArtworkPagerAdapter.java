/*
 * Pager adapter over a list of Artwork. Each page is a fresh ImageView, added to the container in
 * instantiateItem and removed again in destroyItem.
 */
package com.samsung.android.snote.control.ui.penup.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.penup.model.Artwork;

import java.util.ArrayList;

/**
 * One page per artwork, showing its image.
 */
final class ArtworkPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Holds the caller's list itself, so the page count follows it. After the list changes, the
     * pager must be told through notifyDataSetChanged.
     */
    private final ArrayList<Artwork> artworks;

    ArtworkPagerAdapter(Context context, ArrayList<Artwork> artworks) {
        this.context = context;
        this.artworks = artworks;
    }

    @Override
    public int getCount() {
        return artworks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the ImageView itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Artwork artwork = artworks.get(position);
        ImageView page = new ImageView(context);
        // Without an image address the page stays blank but still gets its title as content
        // description.
        if (artwork.imageUrl != null) {
            // The address is a web one; the app's image loader fetches it off the main thread.
            ImageLoader.getInstance().displayImage(artwork.imageUrl, page);
        }
        page.setContentDescription(artwork.title);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
