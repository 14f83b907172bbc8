/*
 * Binds the popup's voice list to rows. getView inflates a row or reuses one with its ViewHolder.
 * It fills the title, date and duration from the FileInfo at that position and highlights the
 * entry the service reports as current. The per-row settings button appears only in edit mode.
 * Listeners are created anew on every bind because a recycled row may now show a different
 * position.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.voicememo.VoiceData.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

final class VoiceListAdapter extends ArrayAdapter<FileInfo> {
    final VoiceMemoListPopup host;
    int rowLayout;
    ArrayList<FileInfo> voiceList;

    /*default*/ VoiceListAdapter(VoiceMemoListPopup host, Context context, int rowLayout, ArrayList<FileInfo> voiceList, byte b) {
        // The rowLayout argument is ignored here; rows always use R.layout.voicememo_list_row.
        this(host, context, R.layout.voicememo_list_row, voiceList);
    }

    VoiceListAdapter(VoiceMemoListPopup host, Context context, int rowLayout, ArrayList<FileInfo> voiceList) {
        super(context, rowLayout, voiceList);
        this.host = host;
        this.rowLayout = rowLayout;
        this.voiceList = voiceList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;

        // With no recycled row, the row is inflated and its ViewHolder stored as the tag; reused
        // rows read the holder back instead of searching for views.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(rowLayout, null);
            holder = new ViewHolder(this, (byte) 0);

            holder.detailView = row.findViewById(R.id.voice_item_detail);
            holder.titleView = (TextView) row.findViewById(R.id.fileTitle);
            holder.infoView = (TextView) row.findViewById(R.id.fileInfo);
            holder.durationView = (TextView) row.findViewById(R.id.duration);
            holder.settingContainer = row.findViewById(R.id.voice_setting_view);
            holder.settingButton = (ImageView) row.findViewById(R.id.voice_setting_btn);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        FileInfo temp = voiceList.get(position);
        holder.detailView.setOnClickListener(new VoiceItemClickListener(this, position));

        // 파일명이 없는 경우에, DefaultName을 기본으로 설정한다.
        if (temp.displayName == null) {
            // Positions are zero-based, so the first unnamed entry shows "Recording 1".
            holder.titleView.setText("Recording " + (position + 1));
        } else {
            holder.titleView.setText(temp.displayName);
        }

        // Both branches set color and typeface, because a recycled row may still carry the
        // highlight from its previous position.
        if (host.service != null && host.service.getCurVoiceIndex() == position) {
            holder.titleView.setTextColor(host.context.getResources().getColorStateList(R.color.voicememo_title_selected_color));
            holder.titleView.setTypeface(Typeface.create("sec-roboto-regular", Typeface.NORMAL));
        } else {
            holder.titleView.setTextColor(host.context.getResources().getColorStateList(R.color.note_option_list_item_text_color));
            holder.titleView.setTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        }
        // 파일 날짜 (설정의 날짜 형식 사용)
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(host.context);
        String timeString = format.format(temp.fileInfo);
        holder.infoView.setText(timeString);
        holder.durationView.setText(temp.duration);

        // In view mode the listener is cleared as well as hidden, so a recycled row cannot open
        // the menu for a stale position.
        if (host.service.isEditMode()) {
            holder.settingContainer.setVisibility(View.VISIBLE);
            holder.settingButton.setOnClickListener(new VoiceSettingClickListener(this, temp, position));
        } else {
            holder.settingContainer.setVisibility(View.GONE);
            holder.settingButton.setOnClickListener(null);
        }

        return row;
    }
}
