/*
 * Stand-in for the PEN.UP SDK's collection: a named group of the user's artworks.
 */
package com.samsung.android.penup.model;

public class Collection extends ApiItem {
    public String name;

    public Collection(String name) {
        this.name = name;
    }
}
