/*
 * Builds the frame panel with two pages, a grid of frame designs and a stroke colour palette,
 * switched by two buttons; the panel opens on the design page. The host supplies the object menu,
 * current colour, alpha level and selected position, and receives each choice made in the grid or
 * the palette. The palette talks to the panel through FramePaletteController, which reads the
 * three key fields and keeps selectedIndex and the preview adapter's highlight in step with the
 * host.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.view.object.panel.property.PaletteController;
import com.samsung.android.snote.view.object.panel.property.PropertiesColorPalette;
import com.samsung.android.snote.view.object.panel.property.PropertyMode;

public final class FramePanel implements View.OnClickListener, AdapterView.OnItemClickListener {
    final FramePanelHost host;
    View rootView;
    private final Context context;
    private RelativeLayout designLayout;
    private Button designButton;
    private Button strokeButton;
    private GridView designGridView;
    FramePreviewAdapter previewAdapter;
    final ObjectContextMenu objectMenu;
    /**
     * Keys into the object menu that FramePaletteController uses for the colour, alpha and
     * progress values.
     */
    String noFrameName = "FRAMEX";
    String framexName = "FRAMEY";
    String frameName = "FRAME";
    PropertiesColorPalette colorPalette;
    /**
     * The grid position to highlight: -1 until the constructor reads the host, and 0 when the host
     * has no positive position and no alpha.
     */
    int selectedIndex = -1;
    /**
     * Created by an instance initializer, so it exists before the constructor binds the palette.
     */
    PaletteController paletteController = new FramePaletteController(this);
    ScrollView scrollView;

    public FramePanel(Context cxt, FramePanelHost host) {
        context = cxt;
        this.host = host;
        objectMenu = this.host.getObjectMenu();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        rootView = inflater.inflate(R.layout.insert_object_property_frame, null);
        if (rootView != null) {
            scrollView = (ScrollView) rootView.findViewById(R.id.insert_object_property_frame_scrollview);
            designLayout = (RelativeLayout) rootView.findViewById(R.id.insert_object_property_frame_design_layout);
            designButton = (Button) rootView.findViewById(R.id.insert_object_property_frame_design_btn);
            strokeButton = (Button) rootView.findViewById(R.id.insert_object_property_frame_stroke_btn);
            designGridView = (GridView) rootView.findViewById(R.id.insert_object_property_frame_design_gridview);
            previewAdapter = new FramePreviewAdapter(context);
            designGridView.setAdapter(previewAdapter);
            colorPalette = (PropertiesColorPalette) rootView.findViewById(R.id.insert_object_property_frame_color_palette);
            // The palette starts from the host's colour and alpha level, with fixed bounds 0 and
            // 250 and the host's alpha range, in frame mode.
            colorPalette.bind(paletteController, this.host.getColorValue(), (int) this.host.getAlphaLevel(), 0.0F, 250.0F, this.host.getAlphaRange(),
                    PropertyMode.MODE_FRAME);
            selectedIndex = this.host.getSelectedPosition();
            // Falls back to item 0, the entry the adapter labels as no frame, when neither a
            // position nor an alpha level above zero is set.
            if (selectedIndex <= 0 && this.host.getAlphaLevel() <= 0.0F) {
                selectedIndex = 0;
            }
            previewAdapter.setSelectedPosition(selectedIndex);
            designGridView.setSelection(selectedIndex);
        }
        designButton.setOnClickListener(this);
        strokeButton.setOnClickListener(this);
        designGridView.setOnItemClickListener(this);
        showDesignPage();
    }

    private void showDesignPage() {
        colorPalette.setVisibility(View.GONE);
        designLayout.setVisibility(View.VISIBLE);
        strokeButton.setSelected(false);
        designButton.setSelected(true);
        strokeButton.setTextAppearance(context, R.style.insert_object_property_frame_text);
        designButton.setTextAppearance(context, R.style.insert_object_property_frame_text_selected);
    }

    @Override
    public final void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.insert_object_property_frame_design_btn:
                showDesignPage();
                break;
            case R.id.insert_object_property_frame_stroke_btn:
                // The stroke page mirrors showDesignPage: the palette is shown, the grid is
                // hidden, and the selected style moves to the stroke button.
                designLayout.setVisibility(View.GONE);
                colorPalette.setVisibility(View.VISIBLE);
                strokeButton.setSelected(true);
                designButton.setSelected(false);
                strokeButton.setTextAppearance(context, R.style.insert_object_property_frame_text_selected);
                designButton.setTextAppearance(context, R.style.insert_object_property_frame_text);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item 0 removes the frame by asking the host to scroll to the bottom and set colour 0;
        // other items pass their position as the frame index. The highlight follows the click
        // either way.
        if (position == 0) {
            host.scrollToBottom();
            host.setColor(0);
        } else {
            host.setFrameIndex(position);
        }
        previewAdapter.setSelectedPosition(position);
    }
}
