/*
 * Stand-in for the PEN.UP SDK's resource base (the SDK of the PEN.UP art-sharing service, which no
 * registry serves): what a request sends or gets back.
 */
package com.samsung.android.penup.model;

public class Resource {
    public String id;
}
