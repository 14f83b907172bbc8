/*
 * Turns arrow keys and Enter on the expandable list into moves of the fragment's shared focusPath.
 * Each key's down event is only consumed, and the work happens on the following non-down action
 * for that key, such as the release. A move clears the old highlight, asks the adapter for the
 * next path using group expansion, selects the new list position and posts a short delayed task.
 * Enter either animates the focused item or toggles its group. The touch listeners put focusPath
 * back into the unfocused state that the first arrow press here leaves.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class KeyNavListener
  implements View.OnKeyListener
{
  /**
   * The fragment whose focusPath, expandableList and adapter every branch reads and replaces; the
   * listener keeps no state of its own.
   */
  final ViewByFragment fragment;

  KeyNavListener(ViewByFragment viewByFragment)
  {
    this.fragment = viewByFragment;
  }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event){
        // Stays false for keys other than the four arrows and Enter, so those reach the list's
        // default handling.
        boolean consumed = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                } else if (this.fragment.focusPath[0] < 0){
                    this.fragment.focusPath[0] = 0;
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    new Handler().postDelayed(new RefreshTask3(this), 50);
                    consumed = true;
                } else {
                    // Must run before focusPath is replaced, because setFocusHighlight finds the
                    // row to clear from the current path.
                    this.fragment.setFocusHighlight(false);

                    boolean previousGroupExpanded = false;

                    // Group 0 has no previous group, so the flag stays false instead of querying
                    // index -1.
                    if(this.fragment.focusPath[1] > 0){
                        previousGroupExpanded = this.fragment.expandableList.isGroupExpanded(this.fragment.focusPath[1] - 1);
                    }

                    // The adapter computes the whole new path from the old fields plus the
                    // previous group's expansion, and its array replaces the fragment's.
                    this.fragment.focusPath = fragment.adapter.previousColumnPosition(this.fragment.focusPath[0], this.fragment.focusPath[1],
                            previousGroupExpanded, this.fragment.focusPath[2], this.fragment.focusPath[3]);

                    if(this.fragment.focusPath[0] < 0){
                        // Moved past the first item: hand focus to the action bar
                        int identify = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                        ((LinearLayout)((TextView)this.fragment.getActivity().findViewById(identify)).getParent().getParent()).requestFocus();
                    } else {
                        // Otherwise the new list position is selected and the follow-up task runs
                        // 50 ms later.
                        this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                        new Handler().postDelayed(new RefreshTask4(this),50);
                    }
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                } else if(this.fragment.focusPath[0] < 0){
                    // Same first-press rule as the left arrow.
                    this.fragment.focusPath[0] = 0;
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    new Handler().postDelayed(new RefreshTask5(this), 50);
                    consumed = true;
                } else {
                    this.fragment.setFocusHighlight(false);
                    // Right and Down pass the current group's expansion, while Left and Up pass
                    // the previous group's.
                    boolean groupExpanded = this.fragment.expandableList.isGroupExpanded(this.fragment.focusPath[1]);
                    this.fragment.focusPath = this.fragment.adapter.nextColumnPosition(this.fragment.focusPath[0], this.fragment.focusPath[1],
                            groupExpanded, this.fragment.focusPath[2], this.fragment.focusPath[3]);
                    // No action-bar exit on this side: whatever position the adapter returns is
                    // selected.
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    new Handler().postDelayed(new RefreshTask6(this), 50);
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                } else if (this.fragment.focusPath[0] < 0){
                    this.fragment.focusPath[0] = 0;
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    // Posting after setSelection lets the list lay out the new position first;
                    // setFocusHighlight only scans the list's attached children.
                    new Handler().postDelayed(new DelayedHighlightOne(this), 50);
                    consumed = true;
                } else {
                    this.fragment.setFocusHighlight(false);
        
                    boolean previousGroupExpanded = false;
        
                    if(this.fragment.focusPath[1] > 0){
                        previousGroupExpanded = this.fragment.expandableList.isGroupExpanded(this.fragment.focusPath[1] - 1);
                    }
        
                    // Same flow as the left arrow but through previousPosition; a negative tag in
                    // its result again sends focus to the action bar.
                    this.fragment.focusPath = fragment.adapter.previousPosition(this.fragment.focusPath[0], this.fragment.focusPath[1],
                            previousGroupExpanded, this.fragment.focusPath[2], this.fragment.focusPath[3]);
        
                    if(this.fragment.focusPath[0] < 0){
                        // Moved past the first item: hand focus to the action bar
                        int identify = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                        ((LinearLayout)((TextView)this.fragment.getActivity().findViewById(identify)).getParent().getParent()).requestFocus();
                    } else {
                        this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                        new Handler().postDelayed(new DelayedHighlightTwo(this),50);
                    }
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                } else if (this.fragment.focusPath[0] < 0){
                    this.fragment.focusPath[0] = 0;
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    new Handler().postDelayed(new RefreshTask1(this), 50);
                    consumed = true;
                } else {
                    this.fragment.setFocusHighlight(false);
                    boolean groupExpanded = this.fragment.expandableList.isGroupExpanded(this.fragment.focusPath[1]);
                    // Down mirrors Right with nextPosition.
                    this.fragment.focusPath = fragment.adapter.nextPosition(this.fragment.focusPath[0], this.fragment.focusPath[1],
                            groupExpanded, this.fragment.focusPath[2], this.fragment.focusPath[3]);
                    this.fragment.expandableList.setSelection(this.fragment.focusPath[3]);
                    new Handler().postDelayed(new RefreshTask2(this), 50);
                    consumed = true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    consumed = true;
                } else {
                    // A column of 0 or more points at an item inside the row; -1 means the group
                    // header is focused.
                    if (this.fragment.focusPath[2] >= 0) {
                        View focused = this.fragment.getFocusedView();
                        // getFocusedView returns null when the focused row is not among the
                        // attached children; then nothing animates but the key is still consumed.
                        if (focused != null){
                            this.fragment.adapter.animateItemAt(focused, this.fragment.focusPath[0], this.fragment.focusPath[1], this.fragment.focusPath[2]);
                        }
                        consumed = true;
                    } else {
                        // On a header, Enter toggles the group at index focusPath[1].
                        if (this.fragment.expandableList.isGroupExpanded(this.fragment.focusPath[1])){
                            this.fragment.expandableList.collapseGroup(this.fragment.focusPath[1]);
                        } else {
                            this.fragment.expandableList.expandGroup(this.fragment.focusPath[1]);
                        }
                        // The follow-up task waits 400 ms here rather than the 50 ms used after
                        // moves.
                        new Handler().postDelayed(new RefreshTask7(this), 400);
                        consumed = true;
                    }
                }
                break;
        }
        return consumed;
    }
}
