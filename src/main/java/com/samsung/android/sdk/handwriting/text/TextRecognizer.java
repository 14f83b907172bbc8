package com.samsung.android.sdk.handwriting.text;

/**
 * Text recognition of the handwriting SDK: the kinds of text and the layouts of writing that an
 * engine can be set to.
 */
public final class TextRecognizer {

    /** The kind of text expected. */
    public enum RecognitionType {
        TEXT_PLAIN, EMAIL, URL, NUMBER, PHONE
    }

    /** How the writing is laid out. */
    public enum RecognitionMode {
        CHARACTER, SINGLE_LINE, MULTI_LINE, OVERLAY
    }

    private TextRecognizer() {
    }
}
