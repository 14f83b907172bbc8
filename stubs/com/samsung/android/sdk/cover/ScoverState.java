/*
 * Stand-in for the cover state of the maker's flip cover SDK: the kind of cover attached.
 */
package com.samsung.android.sdk.cover;

public class ScoverState {

    private final int type;

    public ScoverState(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
