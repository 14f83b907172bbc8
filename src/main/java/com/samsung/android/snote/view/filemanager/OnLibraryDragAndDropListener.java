/*
 * Callbacks a library drag-and-drop host receives as a drag starts, moves, enters, exits, drops
 * and ends.
 */
package com.samsung.android.snote.view.filemanager;

public interface OnLibraryDragAndDropListener {

	public int dragStarted(int Position);

	public void dragLocation(int x, int y, int heightInRoot, int heightInBoard);

	public void dragDrop(int from, int To);

	public void dragDragEnded();

	public void dragEntered();

	public void dragDragExited();
}
