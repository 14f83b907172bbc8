package com.samsung.android.snote.control.core.init;

/**
 * Word token class
 */
public final class WordToken {
    /**
     * text
     */
    public String text;
    /**
     * word type
     */
    public int type;
    /**
     * reading of the text
     */
    public String reading;

    /**
     * Constructor
     */
    public WordToken() {
    }

    /**
     * Constructor
     * 
     * @param type
     *            the word type
     * @param text
     *            the input text
     * @param reading
     *            reading of the text
     */
    public WordToken(int type, String text, String reading) {
        this.type = type;
        this.text = text;
        this.reading = reading;
    }
}
