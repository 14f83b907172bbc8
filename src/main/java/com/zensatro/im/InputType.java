package com.zensatro.im;

/**
 * Type of input expected inside a mode.
 */
public enum InputType {
    /**
     * The mode accepts a single character.
     */
    SINGLE_CHARACTER,

    /**
     * The mode accepts a single line of text.
     */
    SINGLE_LINE_TEXT,

    /**
     * The mode accepts multiple lines of text.
     */
    MULTIPLE_LINE_TEXT
}
