package com.samsung.android.camera.core2.container;

/**
 * The data required for relight's transform mapping
 */
public class RelightTransformData {
    /**
     * the range values of the transform
     */
    public int[] gnRange;
    /**
     * the transform x-direction value
     */
    public int[] gfTransformX;
    /**
     * the transform y-direction value
     */
    public int[] gfTransformY;
    /**
     * the view angle of face orientation
     */
    public int gnFaceAngle;
    /**
     * the light intensity
     */
    public int gnLightIntensity;
    /**
     * the ID of this data
     */
    public int id;

    /**
     * The constructor is private and the class shows no factory, so instances cannot be built from
     * outside the class.
     */
    private RelightTransformData(
            int[] gnRange,
            int[] gfTransformX,
            int[] gfTransformY,
            int gnFaceAngle,
            int gnLightIntensity,
            int id) {
        // The arrays are stored by reference, so changes made by the caller show through.
        this.gnRange = gnRange;
        this.gfTransformX = gfTransformX;
        this.gfTransformY = gfTransformY;
        this.gnFaceAngle = gnFaceAngle;
        this.gnLightIntensity = gnLightIntensity;
        this.id = id;
    }

}
