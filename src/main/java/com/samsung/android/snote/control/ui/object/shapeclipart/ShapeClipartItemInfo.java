/*
 * Holds one shape or clip-art entry: its image path or asset name, whether it is preloaded, and
 * its checked state.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

/**
 * This method is the item information of shape, clipart list.
 * @ingroup Insert
 */
public class ShapeClipartItemInfo {

    private String mUri; // ditunjukkan gambarnya
    private boolean checkedState; // apakah tercheked ?
    private boolean isPreload;

    /**
     * This method is Get the string of uri
     * @return This just returns the string.
     */
    public String getUri() {
        return mUri;
    }

    /**
     * This method is Set the string of uri
     * @param uri : the path of the image.
     */
    public void setUri(String uri) {
        mUri = uri;
    }
    /**
     * This method is Get the checked state of item
     * @return If it is true, the item is checked
     */
    public boolean getCheckedState()
    {
        return checkedState;
    }
    /**
     * This method is set the checked state.
     * @param isChecked : if this is true, we regard the item has checked state. else we regard the item has unchecked state.
     */
    public void setCheckedState(boolean isChecked)
    {
        // Checks on preloaded items are ignored, so setPreload(true) must be called before
        // setCheckedState; a state set before that call is kept.
        if(!isPreload)
            checkedState = isChecked;
    }

    /**
     * This method image is pre loading.
     * @return If it is true, the item is pre loaded.
     */
    public boolean isPreload() {
        return isPreload;
    }

    /**
     * This method is set for loading.
     * @param isPreload : if this is true, we regard the item has pre loaded.
     */
    public void setPreload(boolean isPreload) {
        // Decides whether the adapter loads the image from the assets or from the file system, and
        // freezes the checked state from then on.
        this.isPreload = isPreload;
    }
}
