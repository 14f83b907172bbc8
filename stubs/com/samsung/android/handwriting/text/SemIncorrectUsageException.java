/*
 * Stand-in for the platform text recognizer's usage exception (a class of the maker's framework that no
 * registry serves).
 */
package com.samsung.android.handwriting.text;

public class SemIncorrectUsageException extends RuntimeException {

    public SemIncorrectUsageException(String message) {
        super(message);
    }
}
