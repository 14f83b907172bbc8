package com.samsung.android.sdk.rcl;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
* Fragment which wraps its content view in a layout that can be expanded and shrunk
* with the help of {@link RclExpansionHelper}.<br>
*/
public class RclExpansionFragment extends Fragment implements RclExpansionHelper.OnExpansionStatusListener {

    // Fragment Management
    private OnExpansionStatusListener mExpansionStatusListener;
    /**
     * Only meaningful while expansion is disabled; isExpanded() reads the helper instead once
     * expansion is enabled.
     */
    private boolean mIsExpanded;
    private int mMaxHeight = -1;
    /** Helper state kept from onDestroyView for a view recreated without saved state. */
    private Bundle mViewState;

    /** Defines automatic expansion height of the layout. */
    public static final int EXPANSION_HEIGHT_AUTO = -1;
    /**
     * Defines maximum expansion height.<br>
     * Can be used as maxHeight value of {@link #enableExpansion(int mode, int minHeight, int maxHeight)}.
     */
    public static final int EXPANSION_HEIGHT_MAX = -2;

    /** Expansion mode without a specific adjustment. */
    public static final int EXPANSION_ADJUST_UNSPECIFIED = 0;
    /** Expansion mode which resizes the expansion layout. */
    public static final int EXPANSION_ADJUST_RESIZE = 1;
    /** Expansion mode which pans the expansion layout. */
    public static final int EXPANSION_ADJUST_PAN = 2;

    /**
     * Guards every touch and expansion path; it is saved and restored under "$expansionEnabled" so
     * it survives recreation.
     */
    boolean mExpansionEnabled = false;


    RclExpansionHelper mExpansionHelper = new RclExpansionHelper();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper frame lets the helper see touches before the content does, so a drag
        // anywhere over the content can drive expansion.
        FrameLayout frameLayout = new FrameLayout(getActivity()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (mExpansionEnabled) {
                    // Once the helper claims a gesture, ancestors of the fragment root are asked
                    // not to intercept, so the rest of the gesture stays here.
                    if (mExpansionHelper.onInterceptTouchEvent(ev)) {
                        ((ViewGroup) getView()).requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                // When expansion is disabled or the helper declines, normal frame interception
                // applies.
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (mExpansionEnabled) {
                    // The helper gets the gesture first; unhandled events fall through to the
                    // frame.
                    if (mExpansionHelper.onTouchEvent(event)) {
                        return true;
                    }
                }
                return super.onTouchEvent(event);
            }
        };
        // The frame fills its container so the helper can resize or pan within the full area.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // onCreateView is final, so subclasses supply content through onCreateView2. A null result
        // leaves an empty frame, and the helper is given no root view.
        View contentView = onCreateView2(inflater, container, savedInstanceState);
        if (contentView != null) {
            frameLayout.addView(contentView);
            mExpansionHelper.setRootView(contentView);
        }

        return frameLayout;
    }


    /**
     * Default has no content; subclasses override this instead of onCreateView.
     */
    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the enabled flag under the same key onSaveInstanceState writes. Helper state is
        // restored only when expansion was enabled.
        if(savedInstanceState != null) {
            mExpansionEnabled = savedInstanceState.getBoolean("$expansionEnabled");
            if(mExpansionEnabled) {
                mExpansionHelper.enable(savedInstanceState);
                mExpansionHelper.setExpansionStatusListener(this);
            }
        } else if(mExpansionEnabled && mViewState != null) {
            mExpansionHelper.enable(mViewState);
            mExpansionHelper.setExpansionStatusListener(this);
        }
        mViewState = null;
        // The activity is handed to the helper on every creation, even while expansion is
        // disabled.
        mExpansionHelper.setActivity(getActivity());

        // The parent fragment wins over the activity. When expansion is disabled and neither
        // implements the interface, no exception is thrown and the listener stays null.
        if(getParentFragment() instanceof OnExpansionStatusListener){
            mExpansionStatusListener = (OnExpansionStatusListener) getParentFragment();
        }else if(getActivity() instanceof OnExpansionStatusListener){
                mExpansionStatusListener = (OnExpansionStatusListener) getActivity();
        }else{
            if(mExpansionEnabled && mExpansionStatusListener == null) {
                if(getParentFragment()==null) {
                    throw new ClassCastException("Activity(" + getActivity() + ") must implement OnExpansionStatusListener.");
                }else{
                    throw new ClassCastException("Either Activity(" + getActivity() + ") or ParentFragment("+getParentFragment()+") must implement OnExpansionStatusListener.");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This key must match the one read in onActivityCreated.
        outState.putBoolean("$expansionEnabled", mExpansionEnabled);
        mExpansionHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The helper is disabled with the view, but mExpansionEnabled is kept, so a recreated view
        // is re-enabled from saved or retained state.
        if (mExpansionEnabled) {
            mViewState = new Bundle();
            mExpansionHelper.onSaveInstanceState(mViewState);
        }
        mExpansionHelper.disable();
    }

    /**
     * Enables expansion of this layout.
     *
     */
    public void enableExpansion(int mode) {
        // -1 equals EXPANSION_HEIGHT_AUTO for both bounds.
        enableExpansion(mode, -1, -1);
    }

    /**
     * Enables expansion of this layout.
     *
     */

    public void enableExpansion(int mode, int minHeight, int maxHeight) {

        // The same listener rule as onActivityCreated, but it is enforced here only once attached.
        // Before attach getActivity() is null, and the check happens later in onActivityCreated
        // because mExpansionEnabled is then true.
        if(getParentFragment() instanceof OnExpansionStatusListener){//do nothing

        }else if(getActivity() instanceof OnExpansionStatusListener){//do nothing
        }else{
            if(getActivity()!=null) {
                if (getParentFragment() == null) {
                    throw new ClassCastException("Activity(" + getActivity() + ") must implement OnExpansionStatusListener.");
                } else {
                    throw new ClassCastException("Either Activity(" + getActivity() + ") or ParentFragment(" + getParentFragment() + ") must implement OnExpansionStatusListener.");
                }
            }
        }

        // Order is checked only when both bounds are concrete sizes; for example min 100 with max
        // 50 throws.
        if(minHeight >= 0 && maxHeight >= 0){
            if(maxHeight<minHeight){
                throw new IllegalArgumentException("minHeight can not be bigger than maxHeight");
            }
        }
        // This runs after the order check, so min -5 with max 10 passes the first test and is
        // rejected here.
        if(minHeight < RclExpansionFragment.EXPANSION_HEIGHT_MAX || maxHeight < RclExpansionFragment.EXPANSION_HEIGHT_MAX){
            throw new IllegalArgumentException("Do not allow negative numbers as height parameters");
        }
        // The flag is set before the helper is configured, so touch handling starts routing to it
        // at once.
        mExpansionEnabled = true;

        mExpansionHelper.enable(mode, minHeight, maxHeight);
        mExpansionHelper.setExpansionStatusListener(this);
        // Before attach there is no activity; onActivityCreated supplies it later.
        if(getActivity() != null)
            mExpansionHelper.setActivity(getActivity());
    }
    /**
     * Sets a fixed expansion height.
     *
     * @param expansionHeight expansion height.
     */

    public void setFixedHeight(int expansionHeight){
        mExpansionHelper.setFixedHeight(expansionHeight);
    }

    /**
     * Disables expansion UI of this layout.
     *
     */
    public void disableExpansion() {
        mExpansionEnabled = false;
        mExpansionHelper.disable();
    }

    /**
     * Returns a {@link RclExpansionHelper} instance which is associated with this layout and assists the expansion function of this layout.
     *
     */
    public final RclExpansionHelper getExpansionHelper() {
        return mExpansionHelper;
    }


    /**
     * Toggles expansion of this layout.
     *
     * @param isExpand true when this will expanded. false when this will be shrinked.
     * @return true when operation is executed.
     */

    public boolean setExpansion(boolean isExpand) {
        // Recorded on both paths, so after disableExpansion() isExpanded() reports the last
        // requested state.
        mIsExpanded = isExpand;
        // Without the helper, the subclass hooks fire synchronously, start then finish, and the
        // status listener is not notified.
        if(mExpansionEnabled == false) {
            onExpansionStart(isExpand);
            onExpansionFinish(isExpand);
            return true;
        } else {
            return mExpansionHelper.setExpansion(isExpand);
        }
    }

    /** @hide
     */
    protected boolean setExpansionInternal(boolean expand) {
        // When disabled, the change is only passed to the helper as a request; when enabled, this
        // behaves like setExpansion.
        if(!mExpansionEnabled) {
            mExpansionHelper.requestExpansion(expand);
            return true;
        } else {
            mIsExpanded = expand;
            return mExpansionHelper.setExpansion(expand);
        }
    }

    /**
     * Sets expansion mode of this layout.
     *
     * @param mode Expansion mode {@link #EXPANSION_ADJUST_UNSPECIFIED}, {@link #EXPANSION_ADJUST_RESIZE} or {@link #EXPANSION_ADJUST_PAN}.
     * @throws IllegalArgumentException Invalid mode is selected.
     * @throws RuntimeException Expansion is disabled.
     */

    public void setExpansionMode(int mode) {
        // The mode is validated before the enabled check, so an invalid mode throws
        // IllegalArgumentException even while expansion is disabled.
        switch(mode) {
            case EXPANSION_ADJUST_UNSPECIFIED:
            case EXPANSION_ADJUST_RESIZE:
            case EXPANSION_ADJUST_PAN:
                break;
            default:
                throw new IllegalArgumentException("Invalid expansion mode " + mode);
        }
        if(mExpansionEnabled) {
            mExpansionHelper.setExpansionMode(mode);
        } else {
            throw new RuntimeException("Expansion is disabled.");
        }
    }

    /**
     * Returns whether this is locked or not.
     *
     */
    public boolean isLocked() {
        return mExpansionHelper.isLocked();
    }

    /**
     * Locks this expansion layout.
     *
     */
    public void lock() {
        mExpansionHelper.lock();
    }

    /**
     * Unlocks this expansion layout.
     *
     */
    public void unlock() {
        mExpansionHelper.unlock();
    }

    /**
     * Returns whether this is expanded or not.
     *
     */
    public boolean isExpanded() {
        // Mirrors setExpansion: the local flag is used when disabled, the helper state when
        // enabled.
        if(mExpansionEnabled == false) {
            return mIsExpanded;
        } else {
            return mExpansionHelper.isExpanded();
        }
    }

    @Override
    public final void onStart(boolean expand) {
        // Keeps ancestors from stealing touches while the expansion animation runs.
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).requestDisallowInterceptTouchEvent(true);
        }
        onExpansionStart(expand);
        // The listener is assigned in onActivityCreated, and only when the parent fragment or
        // activity implements the interface.
        mExpansionStatusListener.onStart(this, expand);
    }

    @Override
    public final void onProgress(int height) {
        onExpansionProgress(height);
        mExpansionStatusListener.onProgress(this, height);
    }

    @Override
    public final void onFinish(boolean expand) {
        onExpansionFinish(expand);
        mExpansionStatusListener.onFinish(this, expand);
    }

    @Override
    public final void onMaxHeightChanged(int maxHeight) {
        // This is not forwarded; the listener interface has no max-height callback.
        onExpansionMaxHeightChanged(maxHeight);
    }

    @Override
    public final void onClose() {
        onExpansionClose();
        // The subclass hook runs before the listener, matching the order of the other callbacks.
        mExpansionStatusListener.onClose(this);
    }

    /**
     * Interface definitions for the calling this RclExpansionFragment.<br>
     * RclExpansionFragment class call its methods if it is enabled by
     * {@link RclExpansionFragment#enableExpansion(int mode)} or
     * {@link RclExpansionFragment#enableExpansion(int mode, int minHeight, int maxHeight)}.<br>
     *
     * <b>(NOTE)</b>The hosting Activity or the parent Fragment must implement this interface.<br>
     */
    public interface OnExpansionStatusListener {

        /**
         * This will be called to notify that this fragment needs to be expanded.
         *
         * @param expand Expansion flag.<br>
         * expand is true, if this should be expanded and vice versa.
         */
        void onRequest(Object fragment, boolean expand);
        /**
         * This will be called to notify that expansion or shrink will start now.
         *
         * @param expand Expansion flag to notify what this fragment expands to.<br>
         * expand is true, if this expands and vice versa.
         */
        void onStart(Object fragment, boolean expand);
        /**
         * This will be called to notify expansion or shrink is progressing now.
         *
         * @param height Expansion height as pixel, whose value is dynamically changing based on expansion of this fragment.
         */
        void onProgress(Object fragment, int height);
        /**
         * This will be called to notify expansion or shrink finished.
         *
         * @param expand Expansion flag to notify what this fragment expands to.<br>
         * expand is true, if this expands and vice versa.
         */
        void onFinish(Object fragment, boolean expand);
        /**
         * This will be called before resetting expansion state.
         */
        void onClose(Object fragment);

    }

    /**
     * Hooks for subclasses, called as the expansion status changes.
     */

    public void onExpansionStart(boolean expand){
    }
    public void onExpansionProgress(int height){

    }


    public void onExpansionFinish(boolean expand){

    }
    public void onExpansionMaxHeightChanged(int maxHeight){

    }
    public void onExpansionClose(){

    }



    /**
     * Passes the given maximum height to {@link #onExpansionMaxHeightChanged(int)}.
     *
     * @param maxHeight Expansion maximum height of the layout in pixel.
     */

    public void setMaxHeight(int maxHeight) {
        // Only the subclass hook is invoked; the helper is not told of the new height.
        onExpansionMaxHeightChanged(maxHeight);
    }

    /**
     * Same as {@link #enableFlingToClose(boolean)}.
     *
     * @param enabled If set to false, fling-to-close feature is disabled. If set to true, fling-to-close is enabled.
     *
     */

    public void enableFlickToClose(boolean enabled) {
        // Both spellings forward to the same helper call.
        mExpansionHelper.enableFlingToClose(enabled);
    }

    /**
     * This method enables to control closing/shrink the flicking of layout by changing its state from one to the other.<br><br>
     *
     * @param enabled Fling-to-close mode. If set to false, fling-to-close feature is disabled. If set to true, fling-to-close is enabled.
     *
     */
    public void enableFlingToClose(boolean enabled) {
        mExpansionHelper.enableFlingToClose(enabled);
    }


}
