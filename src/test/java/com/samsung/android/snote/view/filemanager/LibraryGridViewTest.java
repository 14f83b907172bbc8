/*
 * Builds LibraryGridView instances in chosen OperationModes and calls onItemLongClick on them
 * directly. gridInMode() gives each grid a fresh OperationMode and a listener that adds to the
 * shared draggedPositions list. The listener's dragStarted returns 1, and its other callbacks do
 * nothing. In copy and move modes a long press must start a drag at the pressed position; in none
 * and delete modes it must not.
 */
package com.samsung.android.snote.view.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.samsung.android.snote.control.core.filemanager.OperationMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A long press on a library note starts a drag onto a folder only while copying or moving. */
@RunWith(RobolectricTestRunner.class)
public class LibraryGridViewTest {

    /**
     * Shared by every grid in a test, and cleared before the modes that must not drag.
     */
    private final List<Integer> draggedPositions = new ArrayList<Integer>();

    private LibraryGridView gridInMode(int mode) {
        Context context = RuntimeEnvironment.getApplication();
        LibraryGridView grid = new LibraryGridView(context, null);
        OperationMode operationMode = new OperationMode();
        operationMode.setOperationMode(mode);
        grid.setOperationMode(operationMode);
        grid.setOnLibraryDragAndDropListener(new OnLibraryDragAndDropListener() {
            @Override public int dragStarted(int position) { draggedPositions.add(position); return 1; }
            @Override public void dragLocation(int x, int y, int heightInRoot, int heightInBoard) { }
            @Override public void dragDrop(int from, int to) { }
            @Override public void dragDragEnded() { }
            @Override public void dragEntered() { }
            @Override public void dragDragExited() { }
        });
        return grid;
    }

    @Test
    public void longPressStartsFolderDragOnlyWhileCopyingOrMoving() {
        Context context = RuntimeEnvironment.getApplication();
        View item = new View(context);

        // The long press is consumed, and the listener receives position 3.
        assertTrue(gridInMode(OperationMode.FILEMANAGER_COPY).onItemLongClick(null, item, 3, 3));
        assertTrue(gridInMode(OperationMode.FILEMANAGER_MOVE).onItemLongClick(null, item, 1, 1));
        assertEquals(2, draggedPositions.size());
        assertEquals(Integer.valueOf(3), draggedPositions.get(0));
        assertEquals(Integer.valueOf(1), draggedPositions.get(1));

        draggedPositions.clear();
        // Return values are not checked in these two modes, only that no drag started.
        gridInMode(OperationMode.FILEMANAGER_NONE).onItemLongClick(null, item, 2, 2);
        gridInMode(OperationMode.FILEMANAGER_DELETE).onItemLongClick(null, item, 2, 2);
        assertTrue(draggedPositions.isEmpty());
    }
}
