/*
 * Drives a grid of color cells: getCount gives one cell per column of the colors table plus two
 * more, a custom-color cell and a picker cell, and palette cells take their color and label from
 * row rowIndex of colors and labelIds. Selection lives in currentColor, customColor,
 * customColorSet, needsRefresh and resetNeeded. setSelectedColor stores a color and, when asked,
 * raises needsRefresh and rebinds the grid. getView then reports the matching cell back to the
 * palette through changeColor or changeNoColor. needsRefresh is cleared once the last cell is
 * bound, so it lasts for one pass over the grid.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.samsung.android.snote.R;

final class ColorGridAdapter extends BaseAdapter {

    /**
     * Starts on row 1, with customColor at Integer.MIN_VALUE, which the rest of the class reads as
     * "no custom color yet".
     */
    public ColorGridAdapter(PropertiesColorPalette aPropertiesColorPalette, Context context, int[][] theColors, int[][] theLabels) {
        this.palette = aPropertiesColorPalette;
        this.customColor = Integer.MIN_VALUE;
        this.rowIndex = 1;
        this.context = context;
        this.needsRefresh = false;
        this.resetNeeded = false;
        this.colors = theColors;
        this.customColorSet = false;
        this.labelIds = theLabels;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // Column count comes from row 0. Example: with 8 columns the grid has 10 cells: positions
        // 0 to 7 are palette colors, 8 is the custom cell and 9 the picker.
        return this.colors[0].length + 2;
    }

    @Override
    public final Object getItem(int position) {
        // Items and ids are just the position; cells are drawn from the color tables, not from
        // item objects.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when there is no recycled cell to reuse.
        if (v == null) {
            v = this.inflater.inflate(R.layout.insert_object_property_colorpalette_color_item, null);
        }
        ImageView colorBox = (ImageView) v.findViewById(R.id.colorPalette_color_item);
        if (position == this.colors[0].length) {
            // the item after the palette colors shows the custom color
            this.customView = v;
            colorBox = (ImageView) this.customView.findViewById(R.id.colorPalette_color_item);
            colorBox.setContentDescription(this.context.getString(R.string.string_custom));
            // Searches every row of colors, not only the visible rowIndex row.
            boolean res = containsColor(this.currentColor);

            if (!res) {
                // On the first refresh pass with no custom color, a color outside the palette
                // becomes either "no color", when the palette reports it transparent, or the new
                // custom color.
                if (this.needsRefresh && this.customColor == Integer.MIN_VALUE) {
                    boolean found = this.palette.isTransparent(this.currentColor);
                    if (found) {
                        this.palette.changeNoColor(true, false);
                        colorBox.setBackgroundResource(R.drawable.snote_colorbox_mini);
                    } else {
                        setCustomColor(this.currentColor);
                        this.palette.changeColor(this.currentColor, this.resetNeeded, v, position);
                    }
                    // resetNeeded is consumed by a single report, so later reports pass false.
                    this.resetNeeded = false;
                } else if (this.customColor == Integer.MIN_VALUE) {
                    colorBox.setBackgroundResource(R.drawable.snote_colorbox_mini);
                } else {
                    colorBox.setBackgroundColor(this.customColor);
                    this.palette.changeColor(this.currentColor, this.resetNeeded, v, position);
                }
            } else {
                if (this.customColor == Integer.MIN_VALUE) {
                    colorBox.setBackgroundResource(R.drawable.snote_colorbox_mini);
                } else {
                    colorBox.setBackgroundColor(this.customColor);
                    // With a palette match, the custom cell reports only when a custom color has
                    // actually been set.
                    if(this.customColorSet){
                    	this.palette.changeColor(this.currentColor, this.resetNeeded, v, position);
                    }
                }
                // A refresh that finds a palette match schedules one more data change.
                if (this.needsRefresh) {
                    notifyDataSetChanged();
                }
            }
        } else if (position == this.colors[0].length + 1) {
            // the last item is the color picker
            colorBox.setImageResource(R.drawable.selector_insert_object_property_spoid);
            colorBox.setContentDescription(this.context.getString(R.string.string_spuit));
        } else {
            colorBox.setBackgroundColor(this.colors[this.rowIndex][position]);
            colorBox.setContentDescription(this.context.getString(this.labelIds[this.rowIndex][position]));
            // A palette cell reports only on a color match while no custom color is set, so a set
            // custom color takes priority over palette matches.
            if (this.currentColor == this.colors[this.rowIndex][position] && !this.customColorSet) {
                this.palette.changeColor(this.currentColor, this.resetNeeded, v, position);
                this.resetNeeded = false;
            }

        }
        // Example: with 8 columns getCount is 10, so binding position 9 ends the refresh pass.
        if (position == this.getCount() - 1) {
            this.needsRefresh = false;
        }
        return v;
    }

    /**
     * Scans each row across the first colors[0].length columns; a hit stores color as currentColor
     * and stops that row, and result stays true once set.
     */
    final boolean containsColor(int color) {
        int i = 0;
        boolean result = false;
        while (i < this.colors.length) {
            for (int j = 0; j < this.colors[0].length; ++j) {
                if (color == this.colors[i][j]) {
                    result = true;
                    this.currentColor = color;
                    break;
                }
            }
            ++i;
        }
        return result;
    }

    /**
     * Writes through customView, the cell getView last bound to the custom slot. Setting
     * customColorSet stops palette cells from reporting matches.
     */
    public final void setCustomColor(int color) {
        this.customColor = color;
        this.customView.findViewById(R.id.colorPalette_color_item).setBackgroundColor(this.customColor);
        this.customColorSet = true;
    }

    /**
     * Unlike containsColor, this checks only the visible row rowIndex.
     */
    public final boolean isSelectedInRow() {
        int i = 0;
        boolean result = false;
        while (i < this.colors[0].length) {
            if (this.currentColor == this.colors[this.rowIndex][i]) {
                result = true;
                break;
            }
            ++i;
        }
        return result;
    }

    /**
     * With refreshLayout false, this only records the color; with true, the rebind lets getView
     * push the selection to the palette.
     */
    public final void setSelectedColor(int color, boolean refreshLayout) {
        this.currentColor = color;
        if (refreshLayout) {
            this.needsRefresh = refreshLayout;
            this.notifyDataSetChanged();
        }
    }

    private final Context context;
    int[][] colors;
    /**
     * Integer.MIN_VALUE means no custom color.
     */
    int customColor;
    View customView;
    private int currentColor;
    boolean customColorSet;
    boolean needsRefresh;
    int[][] labelIds;
    final PropertiesColorPalette palette;
    int rowIndex;
    private final LayoutInflater inflater;
    /**
     * Passed to each changeColor report and cleared after a report from the custom or palette
     * path.
     */
    boolean resetNeeded;
}
