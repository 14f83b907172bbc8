/*
 * Integer-valued edge holder that keeps the base class's equality and printing.
 */
package com.samsung.android.snote.utils;

public class Padding extends LeftTopRightBottom<Integer> {
    public Padding(Integer left, Integer top, Integer right, Integer bottom) {
        super(left, top, right, bottom);
    }
}
