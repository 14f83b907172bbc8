/*
 * Comparator for sorting File objects by name alphabetically, ignoring case; the activity
 * reference is kept but never used in the comparison.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator2 implements Comparator
{
    final ShapeClipartPickerActivity activity;

    FileNameComparator2(ShapeClipartPickerActivity paramShapeClipartPickerActivity)
    {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final int compare(Object paramObject1, Object paramObject2)
    {
        File localFile1 = (File)paramObject1;
        File localFile2 = (File)paramObject2;
        // Example: "apple.png" sorts before "Banana.png", and "Star.png" against "star.png"
        // returns 0.
        return String.valueOf(localFile1.getName()).compareToIgnoreCase(localFile2.getName());
    }
}
