/*
 * Builds and drives the page option popup. The constructor inflates the popup container from a
 * view stub, keeps it GONE, loads the show and hide animations and fills a list from string and
 * icon arrays. With a permanent menu key the list has seven entries with action ids 0 to 6;
 * otherwise it has four, with ids 2, 3, 5 and 6. Taps go to an item click listener that dispatches
 * by action id, and the hide animation's listener sets the container GONE when the animation ends.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

public final class OptionPopup {
    public Activity activity;
    public OptionListAdapter adapter;
    public FrameLayout container;
    public OptionPopupCallback callback;
    public TextView titleView;
    public ListView optionList;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    String tagInfo;
    /**
     * Position i in the string and icon arrays gets action id ids[i], so each array's order must
     * match the resource arrays it is paired with.
     */
    private final int[] itemIdsDefault = { 2, 3, 5, 6 };
    private final int[] itemIdsWithoutMore = { 0, 1, 2, 3, 4, 5, 6 };
    private final AdapterView.OnItemClickListener itemClickListener = new OptionPopupItemClickListener(this);

    public OptionPopup(Activity activity, OptionPopupCallback popupCallback, String tags) {
		// A NullPointerException here, such as from a missing view stub, is printed and swallowed,
		// and the fields not yet assigned stay null; getVisibility handles a null container by
		// reporting GONE.
		try {
			this.activity = activity;
			this.callback = popupCallback;
			this.showAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.note_navibar_option_right_show);
			this.hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.note_navibar_option_right_hide);
			this.container = (FrameLayout) ((ViewStub) activity.findViewById(R.id.navibar_option)).inflate();
            this.container.setVisibility(View.GONE);
            hideAnimation.setAnimationListener(new OptionPopupAnimationListener(this));
            this.tagInfo = tags;
            setupList(tags);
            this.container.setOnHoverListener(new OptionPopupHoverListener(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

    /**
     * Only starts the animation; OptionPopupAnimationListener makes the container INVISIBLE when
     * it starts and GONE when it ends.
     */
    public final void startHideAnimation() {
		this.container.startAnimation(this.hideAnimation);
	}

	public final int getVisibility() {
		if (this.container == null) {
			return View.GONE;
		}
		return this.container.getVisibility();
	}

    private void setupList(String tag) {
        this.titleView = (TextView) this.container.findViewById(R.id.note_option_title);
        this.optionList = (ListView) this.container.findViewById(R.id.note_option_list);
        ArrayList<OptionListItem> list = new ArrayList<OptionListItem>();
        String[] items;
        TypedArray icons;
        int[] ids;
        int length = 0;
        if (CommonUtils.hasPermanentMenuKey2(this.activity)) {
            items = this.activity.getResources().getStringArray(R.array.page_option_items_without_more_option);
            icons = this.activity.getResources().obtainTypedArray(R.array.page_option_items_icon_without_more_option);
            ids = itemIdsWithoutMore;
            length = itemIdsWithoutMore.length;
        } else {
            items = this.activity.getResources().getStringArray(R.array.page_option_items);
            icons = this.activity.getResources().obtainTypedArray(R.array.page_option_items_icon);
            ids = itemIdsDefault;
            length = itemIdsDefault.length;
        }
		// The loop runs over the id array's length, so the string and icon arrays must hold at
		// least that many entries.
		for (int i = 0; i < length; i++) {
            OptionListItem item = new OptionListItem((byte) 0);
            item.actionId = ids[i];
            item.label = items[i];
            item.iconId = icons.getResourceId(i, 0);
			list.add(item);
		}
		this.adapter = new OptionListAdapter(this.activity.getLayoutInflater(), tag);
		OptionListAdapter listAdapter = this.adapter;
		// The activity is set after construction so the adapter can resolve label strings and
		// colors when it binds rows.
		listAdapter.activity = this.activity;
		if (listAdapter.items != null) {
			listAdapter.items.clear();
			listAdapter.items.addAll(list);
		}
		this.optionList.setAdapter(this.adapter);
        this.optionList.setOnItemClickListener(this.itemClickListener);
		// The typed array is recycled only after each item has copied its icon resource id out of
		// it, and the temporary list is cleared after addAll has moved its entries into the
		// adapter's list.
		icons.recycle();
		list.clear();
	}
}
