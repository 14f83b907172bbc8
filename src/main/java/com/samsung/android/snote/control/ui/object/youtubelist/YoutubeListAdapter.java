/*
 * Binds the shared list of YouTubeListData to rows of a one-column grid. getView reuses a recycled
 * row when given one, otherwise inflates the item layout, then copies title, thumbnail, uploader,
 * view count and update time into its child views. It reads mList on every call, so it reflects
 * whatever the activity has added or cleared once notifyDataSetChanged has been called.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.ArrayList;

public class YoutubeListAdapter extends BaseAdapter {
	/**
	 * Same list object the activity mutates; the adapter never changes it itself.
	 */
	private final ArrayList<YouTubeListData> mList;
	private final Context mContext;

	public YoutubeListAdapter(Context context, ArrayList<YouTubeListData> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list is cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the grid supplies the row layout parameters.
			view = inflater.inflate(R.layout.insert_object_youtubelist_item, null);
		}
		// Guards against a position past the end if the list shrank before the view was requested;
		// the row is then returned unfilled.
		if (position < mList.size()) {
			// The title also serves as the row's accessibility description.
			setContentDescription(view, mList.get(position).getTitle());
			setImage(view, mList.get(position).getThumbnail());
			setTitle(view, mList.get(position).getTitle());
			setAuthor(view, mList.get(position).getAuthor());
			setViewCount(view, mList.get(position).getViewCount());
			setUpdated(view, mList.get(position).getUpdated());
		}

		return view;
	}

	private void setContentDescription(View item, String content) {
		final View viewItem = item.findViewById(R.id.youtube_item);
		viewItem.setContentDescription(content);

	}

	private void setImage(View item, Bitmap bm) {
		final ImageView viewImage = (ImageView) item.findViewById(R.id.youtube_imageview_thumbnail);
		viewImage.setImageBitmap(bm);
	}

	private void setTitle(View item, String content) {
		final TextView viewTitle = (TextView) item.findViewById(R.id.youtube_textview_title);
		viewTitle.setText(content);
	}

	private void setAuthor(View item, String content) {
		final TextView viewAuthor = (TextView) item.findViewById(R.id.youtube_textview_author);
		viewAuthor.setText(content);
	}

	private void setViewCount(View item, String content) {
		final TextView viewViewCount = (TextView) item.findViewById(R.id.youtube_textview_viewcount);
		viewViewCount.setText(content);
	}

	private void setUpdated(View item, String content) {
		final TextView viewUpdated = (TextView) item.findViewById(R.id.youtube_textview_updated);
		viewUpdated.setText(content);
	}
}
