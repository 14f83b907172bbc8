/*
 * Shows timing samples as a bar chart with a percentage in each bar, plus one legend row per
 * sample giving its color, label and time in milliseconds. Callers feed setData and setLabelList
 * in either order. Each stores its input and calls rebuildViews, which does nothing until both
 * have supplied usable input and afterwards rebuilds every row from scratch. setTitle reads the
 * total kept by setData, so it should be called after it.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.ArrayList;

public class ProfilingChart extends LinearLayout {

    private Context context;
    private LinearLayout chartContainer;
    private LinearLayout infoContainer;
    private TextView titleView;
    private long totalTime;
    private ArrayList<Long> times;
    /**
     * Bar and legend colors are picked by sample position; rebuildViews reads one entry per
     * sample.
     */
    int[] barColors = {Color.parseColor("#007700"),
                        Color.parseColor("#8B2323"),
                        Color.parseColor("#0000CD"),
                        Color.parseColor("#EE7621"),
                        Color.parseColor("#BDB76B"),
                        Color.parseColor("#551A8B"),
                        Color.parseColor("#1C1C1C"),
    };
    /**
     * Starts as a single empty label and is replaced only by a non-empty array; rebuildViews reads
     * labels[i] for each sample.
     */
    private String [] labels;
    private boolean hasData = false;
    private boolean hasLabels = false;

    public ProfilingChart(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        labels = new String[]{""};
        init(context);
    }

    public ProfilingChart(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        labels = new String[]{""};
        init(context);
    }

    public ProfilingChart(Context context) {
        super(context, null, 0);
        labels = new String[]{""};
        init(context);
    }

    private void init(Context context){
        this.setOrientation(VERTICAL);
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.note_check_performance_layout, this);
        chartContainer = (LinearLayout) this.findViewById(R.id.performance_chart);
        infoContainer = (LinearLayout) this.findViewById(R.id.infomation_container);
        titleView = (TextView) this.findViewById(R.id.textTitle);
        titleView.setTextSize(18.0f);
    }

    public void setTitle(String title){
        // Appends the stored total divided by 1,000,000 as whole ms, e.g. 12,345,678 becomes 12
        // ms; before any setData the total is 0.
        String text = title+String.valueOf(totalTime / 1000000) + " ms";
        titleView.setText(text);
    }

    /**
     * Null input is ignored. The list is reused and refilled and the total recomputed; only a
     * nonzero total marks data as present and triggers a rebuild, since rebuildViews divides by
     * the total.
     */
    public void setData(long [] data){
        if(data == null){
            return;
        }
        if(this.times == null){
            this.times = new ArrayList<Long>();
        }
        this.times.clear();
        totalTime = 0;
        for(int i=0; i < data.length; ++i){
            this.times.add(Long.valueOf(data[i]));
            totalTime += data[i];
        }
        if(totalTime != 0){
            this.hasData = true;
            rebuildViews();
        }
    }

    /**
     * Null or empty arrays are ignored; a non-empty array is kept by reference, not copied.
     */
    public void setLabelList(String[] labels){
        if(labels == null){
            return;
        }
        if(labels.length != 0){
            this.labels = labels;
            this.hasLabels = true;
            rebuildViews();
        }
    }

    /**
     * Builds views only once both data and labels are present; it removes earlier rows first, so
     * each call rebuilds.
     */
    private void rebuildViews(){
        if(!this.hasData || !this.hasLabels){
            return;
        }
        chartContainer.removeAllViews();
        infoContainer.removeAllViews();

        for(int i=0; i < this.times.size(); ++i){
            LinearLayout parent = chartContainer;
            // Each bar's color and share come from the same index as its legend row below.
            int childColor = this.barColors[i];
            long weight = this.times.get(i);
            
            LinearLayout frame = new LinearLayout(this.context);
            // The weight is one minus the sample's share. With MATCH_PARENT along the weighted
            // axis, LinearLayout takes away n−1 container lengths split by weight; because the
            // weights sum to n−1, each bar keeps its own share. For example, samples 30 and 70 get
            // weights 0.7 and 0.3 and end up 30% and 70% long.
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                                                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f-(float)weight/(float)totalTime);
            frame.setLayoutParams(param);
            frame.setGravity(Gravity.CENTER);
            frame.setBackgroundColor(childColor);
            
            // The percentage is truncated to an integer: 1,234 of 10,000 gives 12. Shares of 9% or
            // less get 8-sp text and larger ones 16-sp text.
            int per = (int)(weight*100L/totalTime);
            TextView text = new TextView(this.context);
            text.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                                                               ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setText(per+"%");
            if(per > 9){
                text.setTextSize(16.0f);
            } else {
                text.setTextSize(8.0f);
            }
            text.setTextColor(Color.WHITE);
            frame.addView(text);
            parent.addView(frame);
        }

        for(int i=0; i < this.times.size(); ++i){
            LinearLayout parent = infoContainer;
            int color = this.barColors[i];
            String name = this.labels[i];
            // Divides by 1,000,000 to show whole milliseconds, e.g. 2,500,000 shows as 2 ms.
            long time = this.times.get(i)/1000000;
            
            // The legend swatch is a square whose side comes from a dimension resource; the
            // margins set below are raw pixels.
            final int size = context.getResources().getDimensionPixelSize(R.dimen.note_performance_cell_size);
            LinearLayout frame = new LinearLayout(this.context);
            frame.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 10, 0, 0);
            frame.setLayoutParams(param);
            frame.setGravity(Gravity.CENTER_VERTICAL);
            
            ImageView icon = new ImageView(this.context);
            param = new LayoutParams(size, size);
            param.setMargins(0, 0, 10, 0);
            icon.setLayoutParams(param);
            icon.setBackgroundColor(color);
            frame.addView(icon);
            
            TextView text = new TextView(this.context);
            param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(5, 0, 0, 0);
            text.setLayoutParams(param);
            text.setText(name + "  -  " + String.valueOf(time) + " ms");
            text.setTextSize(16.0f);
            text.setTextColor(Color.BLACK);
            frame.addView(text);
            
            parent.addView(frame);
        }
    }
}
