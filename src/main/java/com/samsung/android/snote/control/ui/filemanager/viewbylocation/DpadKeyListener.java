/*
 * Handles D-pad and Enter keys for the result fragment's expandable timeline list, keeping
 * position in the owner's four-int selectedPosition array. Index 0 below zero means nothing is
 * key-selected, index 1 is the group given to expand queries, index 2 is zero or more when an item
 * rather than a group row is selected, and index 3 is the list position given to setSelection.
 * Each arrow press clears the old highlight, asks the adapter for the neighbouring position,
 * scrolls there and posts a runnable that highlights it again. The touch listeners reset this
 * array, which sends the next key down the first-press path.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DpadKeyListener implements View.OnKeyListener {
    final ViewByResultFragment owner;

    DpadKeyListener(ViewByResultFragment viewbyresultfragment) {
        owner = viewbyresultfragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Handled keys reach the switch with flag still true, so their ACTION_DOWN half is
        // consumed but ignored and all work happens on key-up; unhandled keys return false and
        // pass on.
        boolean flag = true;
        switch (i) {
        default: {
            flag = false;
        }
        break;

        case KeyEvent.KEYCODE_DPAD_UP: {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                break;
            }
            // With nothing selected, the first press only marks a selection at the stored list
            // position (0 after a touch reset) and highlights it, without moving.
            if (owner.selectedPosition[0] < 0) {
                owner.selectedPosition[0] = 0;
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadUpFirstRunnable(this), 50L);
                break;
            }
            // The old highlight is cleared while selectedPosition still holds the old cell; the
            // new cell is highlighted later by the posted runnable.
            owner.highlightSelection(false);
            boolean flag2;
            // Going up can land in the group above, so the adapter is told whether that group
            // (index 1 minus one) is expanded; in group 0 there is no such group and false is
            // passed.
            if (owner.selectedPosition[1] > 0) {
                flag2 = owner.timeLineList.isGroupExpanded(owner.selectedPosition[1] - 1);
            } else {
                flag2 = false;
            }
            owner.selectedPosition = owner.adapter.previousPosition(owner.selectedPosition[0], owner.selectedPosition[1], flag2, owner.selectedPosition[2], owner.selectedPosition[3]);
            if (owner.selectedPosition[0] < 0) {
                // moved past the first item: hand focus to the action bar
                i = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                ((LinearLayout)((TextView)owner.getActivity().findViewById(i)).getParent().getParent()).requestFocus();
            } else {
                // setSelection scrolls the list, and the highlight is posted 50 ms later on this
                // thread's looper rather than applied now.
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadUpRunnable(this), 50L);
            }
            break;
        }

        // Left mirrors Up, including the expansion check on the group above and the hand-off to
        // the action bar, but asks the adapter for previousColumnPosition.
        case KeyEvent.KEYCODE_DPAD_LEFT: {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                break;
            }
            if (owner.selectedPosition[0] < 0) {
                owner.selectedPosition[0] = 0;
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadLeftFirstRunnable(this), 50L);
                break;
            }
            owner.highlightSelection(false);
            boolean flag2;
            if (owner.selectedPosition[1] > 0) {
                flag2 = owner.timeLineList.isGroupExpanded(owner.selectedPosition[1] - 1);
            } else {
                flag2 = false;
            }
            owner.selectedPosition = owner.adapter.previousColumnPosition(owner.selectedPosition[0], owner.selectedPosition[1], flag2, owner.selectedPosition[2], owner.selectedPosition[3]);
            if (owner.selectedPosition[0] < 0) {
                // Same lookup as Up: the framework's action_bar_title id is resolved and that
                // TextView's grandparent LinearLayout takes focus.
                i = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
                ((LinearLayout)((TextView)owner.getActivity().findViewById(i)).getParent().getParent()).requestFocus();
            } else {
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadLeftRunnable(this), 50L);
            }
            break;
        }

        // Right and Down move forward, so only the current group's expansion matters, and unlike
        // Up and Left there is no branch for leaving the list: the adapter's result is always
        // scrolled to.
        case KeyEvent.KEYCODE_DPAD_RIGHT: {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                break;
            }
            if (owner.selectedPosition[0] < 0) {
                owner.selectedPosition[0] = 0;
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadRightFirstRunnable(this), 50L);
                break;
            }
            owner.highlightSelection(false);
            boolean flag3 = owner.timeLineList.isGroupExpanded(owner.selectedPosition[1]);
            owner.selectedPosition = owner.adapter.nextColumnPosition(owner.selectedPosition[0], owner.selectedPosition[1], flag3, owner.selectedPosition[2], owner.selectedPosition[3]);
            owner.timeLineList.setSelection(owner.selectedPosition[3]);
            (new Handler()).postDelayed(new DpadRightRunnable(this), 50L);
            break;
        }

        case KeyEvent.KEYCODE_ENTER: {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                break;
            }
            // With an item selected, Enter runs the adapter's animation on the view under the
            // selection; if no view is returned, nothing happens.
            if (owner.selectedPosition[2] >= 0) {
                view = owner.getSelectedView();
                if (view != null) {
                    owner.adapter.animateItemAt(view, owner.selectedPosition[0], owner.selectedPosition[1], owner.selectedPosition[2]);
                }
                break;
            }
            // On a group row, Enter toggles that group, then re-highlights after 400 ms instead of
            // the 50 ms used for moves.
            if (owner.timeLineList.isGroupExpanded(owner.selectedPosition[1])) {
                owner.timeLineList.collapseGroup(owner.selectedPosition[1]);
            } else {
                owner.timeLineList.expandGroup(owner.selectedPosition[1]);
            }
            (new Handler()).postDelayed(new CenterExpandRunnable(this), 400L);
            break;
        }

        case KeyEvent.KEYCODE_DPAD_DOWN: {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                break;
            }
            if (owner.selectedPosition[0] < 0) {
                owner.selectedPosition[0] = 0;
                owner.timeLineList.setSelection(owner.selectedPosition[3]);
                (new Handler()).postDelayed(new DpadDownFirstRunnable(this), 50L);
                break;
            }
            owner.highlightSelection(false);
            boolean flag4 = owner.timeLineList.isGroupExpanded(owner.selectedPosition[1]);
            owner.selectedPosition = owner.adapter.nextPosition(owner.selectedPosition[0], owner.selectedPosition[1], flag4, owner.selectedPosition[2], owner.selectedPosition[3]);
            owner.timeLineList.setSelection(owner.selectedPosition[3]);
            (new Handler()).postDelayed(new DpadDownRunnable(this), 50L);
        }
        }
        return flag;
    }
}
