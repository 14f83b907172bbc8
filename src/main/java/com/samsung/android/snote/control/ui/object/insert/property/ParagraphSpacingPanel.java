/*
 * Builds the paragraph panel, with four alignment buttons and two dropdown buttons for
 * line-spacing mode and size, seeded from the SpinnerModel and writing choices back to it. Mode 0
 * offers whole-number sizes 1 to 128, and mode 1 offers one-decimal sizes 0.1 to 2.0. Alignment
 * clicks call setMode directly. Mode and size picks go through the popup's listener,
 * SpacingSelectListener or ValueChangeAdapter, which read and update this panel's package-private
 * fields.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.samsung.android.snote.R;
import com.samsung.android.snote.view.object.panel.property.DropdownPopup;

import java.util.ArrayList;

public final class ParagraphSpacingPanel implements View.OnClickListener {
    private int alignment;
    private ImageButton alignCenterButton;
    private ImageButton alignJustifyButton;
    private ImageButton alignLeftButton;
    private ImageButton alignRightButton;
    Button spacingButton;
    public DropdownPopup popup;
    Button spacingSizeButton;
    View view;
    /**
     * Starts at -1 and is replaced in the constructor by readScale; SpacingSelectListener
     * multiplies or divides by it when switching modes.
     */
    float scale = -1.0F;
    ArrayList<String> floatSizes;
    private ArrayList<String> integerSizes;
    ArrayList<String> spacingTypes;
    /**
     * Holds 0 or 1 after construction; it indexes spacingTypes and picks which size list the size
     * popup shows.
     */
    int spacingMode;
    /**
     * Label shown on the size button, formatted with "%d" in mode 0 and one decimal in mode 1.
     */
    String sizeText;
    /**
     * Parseable form of the same size, made with Integer.toString or Float.toString, which
     * SpacingSelectListener reads back with Float.parseFloat.
     */
    String sizeValue;
    final SpinnerModel controller;

    private final Context context;

    public ParagraphSpacingPanel(Context ctx, SpinnerModel model) {
        context = ctx;
        controller = model;

        alignment = controller.getIndex();
        spacingMode = controller.getCount();
        // Any count outside 0..1 falls back to mode 0, whole-number spacing.
        if (spacingMode < 0 || spacingMode > 1) {
            spacingMode = 0;
        }

        if (spacingMode == 0) {
            // Mode 0 truncates the model value, so 15.7 becomes the text "15" and the value "15".
            sizeText = String.format("%d", new Object[] { Integer.valueOf((int) controller.getValue()) });
            sizeValue = Integer.toString((int) controller.getValue());
        } else {
            sizeText = String.format("%.1f", new Object[] { Float.valueOf(controller.getValue()) });
            sizeValue = Float.toString(controller.getValue());
        }

        readScale();
        // loadSpacingOptions must run before the labels are set below, because spacingButton's
        // text is taken from spacingTypes.
        loadSpacingOptions();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        view = inflater.inflate(R.layout.insert_object_property_paragaraph, null);

        if (view != null) {
            alignLeftButton = ((ImageButton) view.findViewById(R.id.insert_object_property_paragraph_aling_left));
            alignRightButton = ((ImageButton) view.findViewById(R.id.insert_object_property_paragraph_aling_right));
            alignCenterButton = ((ImageButton) view.findViewById(R.id.insert_object_property_paragraph_aling_center));
            alignJustifyButton = ((ImageButton) view.findViewById(R.id.insert_object_property_paragraph_aling_both));
            spacingButton = ((Button) view.findViewById(R.id.insert_object_property_paragraph_spacing_button));
            spacingSizeButton = ((Button) view.findViewById(R.id.insert_object_property_paragraph_spacing_size_button));

            // Alignment 0..3 selects left, right, centre or justify; any other value leaves no
            // button selected.
            switch (alignment) {
                case 0:
                    alignLeftButton.setSelected(true);
                    break;
                case 1:
                    alignRightButton.setSelected(true);
                    break;
                case 2:
                    alignCenterButton.setSelected(true);
                    break;
                case 3:
                    alignJustifyButton.setSelected(true);
                    break;
            }
            spacingButton.setText(spacingTypes.get(spacingMode));

            spacingSizeButton.setText(sizeText);
        }

        alignLeftButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignJustifyButton.setOnClickListener(this);
        spacingButton.setOnClickListener(this);
        spacingSizeButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.insert_object_property_paragraph_aling_left:
                // Each alignment click clears all four selections first, so exactly one button
                // stays selected, then passes the same 0..3 code to setMode.
                resetAlignment();
                controller.setMode(0);
                alignLeftButton.setSelected(true);
                break;
            case R.id.insert_object_property_paragraph_aling_right:
                resetAlignment();
                controller.setMode(1);
                alignRightButton.setSelected(true);
                break;
            case R.id.insert_object_property_paragraph_aling_center:
                resetAlignment();
                controller.setMode(2);
                alignCenterButton.setSelected(true);
                break;
            case R.id.insert_object_property_paragraph_aling_both:
                resetAlignment();
                controller.setMode(3);
                alignJustifyButton.setSelected(true);
                break;
            case R.id.insert_object_property_paragraph_spacing_button:
                // A new popup is created on every click and stored in the public popup field,
                // replacing any earlier one; showAt also receives the current mode's label.
                popup = new DropdownPopup(view, spacingTypes,
                        (int) context.getResources().getDimension(R.dimen.insert_object_property_paragraph_line_spacing_mode_drop_box_width), -2);

                popup.listener = new SpacingSelectListener(this);
                popup.showAt(0, 0, spacingTypes.get(spacingMode));
                break;
            case R.id.insert_object_property_paragraph_spacing_size_button:
                // The size list follows the current mode: integerSizes for mode 0 and floatSizes
                // for mode 1.
                if (spacingMode == 0) {
                    popup = new DropdownPopup(view, integerSizes,
                            (int) context.getResources().getDimension(R.dimen.insert_object_property_paragraph_line_spacing_size_popup_width),
                            (int) context.getResources().getDimension(R.dimen.insert_object_property_dropbox_height));
                } else {
                    popup = new DropdownPopup(view, floatSizes,
                            (int) context.getResources().getDimension(R.dimen.insert_object_property_paragraph_line_spacing_size_popup_width),
                            (int) context.getResources().getDimension(R.dimen.insert_object_property_dropbox_height));
                }

                // Size picks are handled by ValueChangeAdapter, which is given this panel to work
                // on.
                popup.listener = new ValueChangeAdapter(this);
                popup.showAt(0, 0, sizeText);
                break;
            default:
                break;
        }
    }

    private void resetAlignment() {
        alignLeftButton.setSelected(false);
        alignRightButton.setSelected(false);
        alignCenterButton.setSelected(false);
        alignJustifyButton.setSelected(false);
    }

    public final void readScale() {
        // The step is truncated to a whole number before it is stored, so 20.6 becomes 20.0;
        // TextPropertyBridge calls this again after a font size change.
        scale = (int) controller.getStep();
    }

    private void loadSpacingOptions() {
        // spacingTypes copies the string array in order, so its entries at indexes 0 and 1 serve
        // as the labels of modes 0 and 1.
        String[] spacingTypeArray = context.getResources().getStringArray(R.array.insert_object_paragraph_linespace_type);
        spacingTypes = new ArrayList<>();

        String[] types = spacingTypeArray;
        int j = types.length;

        int i = 0;
        while (i < j) {
            String spacingType = types[i];
            spacingTypes.add(spacingType);
            i++;
        }

        floatSizes = new ArrayList<>();

        for (int k = 1; k <= 20; k++) {
            // k / 10 gives 0.1 through 2.0 in steps of 0.1, the same cap SpacingSelectListener
            // applies.
            floatSizes.add(String.format("%.1f", new Object[] { Float.valueOf(k / 10.0F) }));
        }

        integerSizes = new ArrayList<>();

        // Whole sizes 1 through 128, matching the 128 cap used when converting to mode 0.
        for (int k = 1; k <= 128; k++) {
            integerSizes.add(String.format("%d", new Object[] { Integer.valueOf(k) }));
        }
    }
}
