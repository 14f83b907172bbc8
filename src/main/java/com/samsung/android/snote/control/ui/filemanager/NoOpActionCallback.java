/*
 * Fills the animation and grid-move callback interfaces for PickFragment without reacting to
 * expand, collapse, slide, resize, reset, reorder, delete, paste or folder-creation events. The
 * only member that reads state is getKey, and it reads the owner's navigator at the moment it is
 * called.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.view.animation.AnimationCallbacks;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;

/**
 * Animation and grid move callbacks that ignore every event; the key is the current folder path.
 */
final class NoOpActionCallback implements AnimationCallbacks, OnMoveCompletedListener
{
	final PickFragment owner;

	NoOpActionCallback(PickFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onExpanded() {}

	@Override
	public final void onCollapsed() {}

	@Override
	public final void onSlideInDone() {}

	@Override
	public final void onSlideOutDone() {}

	@Override
	public final void onResize(int width, int height) {}

	@Override
	public final String getKey()
	{
		// The path is read on every call rather than stored, so the key follows folder changes
		// made after this object was created.
		return owner.folderNavigator.currentPath;
	}

	@Override
	public final void onReset() {}

	@Override
	public final void onOrderChanged(int from, int to) {}

	@Override
	public final void onMultiDeleteCompleted() {}

	@Override
	public final void onPasteCompleted() {}

	@Override
	public final void onCreateFolderCompleted(int position) {}
}
