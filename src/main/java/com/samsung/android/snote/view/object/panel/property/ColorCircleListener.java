package com.samsung.android.snote.view.object.panel.property;

/**
 * Told by GradientRoundColorView of the colour picked on its circle: the tone as an angle in
 * degrees and the transparency as the distance from the centre over the radius.
 */
public interface ColorCircleListener {
    void onColorChanged(float tone, float transparency);
}
