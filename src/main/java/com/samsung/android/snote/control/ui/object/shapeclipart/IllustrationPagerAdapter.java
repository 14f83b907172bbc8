/*
 * Pager adapter that backs each of its two pages with a fragment rather than a plain view.
 * instantiateItem and destroyItem only queue add, attach and detach steps on one shared
 * FragmentTransaction, and finishUpdate commits them all at once.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.snote.R;

/**
 * Pages of the illustrations screen, one page fragment a kind (shapes, then clip art), kept on
 * the framework FragmentManager: a page is added once under its pager tag and only detached and
 * attached again as it leaves and comes back.
 */
public class IllustrationPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final Context context;
    /**
     * Opened by the first instantiate or destroy call of an update and set back to null once
     * committed.
     */
    private FragmentTransaction transaction = null;

    public IllustrationPagerAdapter(FragmentManager fragmentManager, Context context) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.string_shape : R.string.string_clip_art);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag joins the container id and the position, for example "illustrations:7:1" for
        // page 1 in container 7, so a fragment still held by the manager is found again.
        String tag = "illustrations:" + container.getId() + ":" + position;
        Fragment page = fragmentManager.findFragmentByTag(tag);
        if (page != null) {
            transaction.attach(page);
        } else {
            page = IllustrationPageFragment.newInstance(position == 0
                    ? ShapeClipartActivity.OBJECT_MODE_SHAPE : ShapeClipartActivity.OBJECT_MODE_CLIPART);
            transaction.add(container.getId(), page, tag);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running the committed steps right away makes the page fragments create their views
            // before the pager calls isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches only once the fragment's view exists, which finishUpdate forces.
        return ((Fragment) object).getView() == view;
    }
}
