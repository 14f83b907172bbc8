package com.samsung.android.sdk.pen.recognizer.interfaces;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

import java.util.List;

/**
 * A context result: one entity found in the strokes, its kind and the strokes that make it.
 */
public interface SpenRecognizerResultContextInterface extends SpenRecognizerResultInterface {
    /**
     * Kinds of entity, in the recognizer's numbering.
     */
    enum EntityType {
        UNKNOWN
    }

    String getEntityString();

    EntityType getEntityType();

    List<Integer> getEntityStrokeList();
}
