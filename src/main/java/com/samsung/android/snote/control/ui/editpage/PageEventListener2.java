/*
 * Callbacks from the page grid that keep the note and the grid in step. movePage reorders the page
 * in the document and the thumbnail cache, restarts any running search, carries the checked mark
 * with the page, and refreshes the grid and menu. refresh leaves EDIT mode and clears all
 * selections and checkboxes. setLoading and setScrolling either restore the grid at once or post a
 * message to a handler.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.os.Message;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.recognition.search.SearchManager2;
import com.samsung.android.snote.view.common.SnoteCheckableFrameLayout;

import java.util.Iterator;

final class PageEventListener2 implements PageGridCallback
{
    final PageListFragment editPage;

    PageEventListener2(PageListFragment pageList)
    {
        this.editPage = pageList;
    }

    @Override
    public final void movePage(int from, int to)
    {
        EditPageHelper editPageHelper = this.editPage.noteSession;
        SpenPageDoc pageDoc = editPageHelper.note.noteDoc.getPage(from);
        // The second argument is the offset to - from: moving page 2 to 5 passes 3, and moving
        // page 5 to 2 passes -3.
        editPageHelper.note.noteDoc.movePageIndex(pageDoc, to - from);
        if (editPageHelper.getPageThumbnails() != null)
        {
            // The thumbnail cache may be absent; when present, it is reordered the same way so
            // images stay matched to their pages.
            editPageHelper.getPageThumbnails().movePageThumbInfo(from, to);
        }
        // The moved page becomes the current page.
        editPageHelper.note.setCurrentPage(to);
        if (SearchManager2.isSearching())
        {
            // A running search is cancelled and started again from the new position, since the
            // page indexes have shifted.
            SearchManager2.cancelSearch(true);
            SearchManager2 searchManager = new SearchManager2(editPageHelper.context, editPageHelper.note);
            SearchManager2.notifyProgress(to);
            searchManager.search((String) null);
        }
        this.editPage.dragging = false;
        this.editPage.gridView.setDragging(editPage.dragging);
        // Only a checked source page carries its check to the new position; an unchecked move
        // leaves the checked set as it is.
        if ((this.editPage.gridView.getCheckedItemPositions() != null) && (this.editPage.gridView.getCheckedItemPositions().get(from)))
        {
            this.editPage.gridView.setItemChecked(from, false);
            this.editPage.gridView.setItemChecked(to, true);
        }
        // Child views are counted from the first visible item, so the position is taken relative
        // to it.
        SnoteCheckableFrameLayout localCheckLayout = (SnoteCheckableFrameLayout) this.editPage.gridView.getChildAt(from - this.editPage.gridView.getFirstVisiblePosition());
        // getChildAt returns null when the old position is scrolled off screen, so the reset is
        // skipped then.
        if (localCheckLayout != null)
        {
            localCheckLayout.setChecked(false);
        }
        this.editPage.noteChanged = true;
        this.editPage.gridAdapter.notifyDataSetChanged();
        this.editPage.hostActivity.invalidateOptionsMenu();
    }

    @Override
    public final void refresh()
    {
        // Only EDIT goes back to NORMAL; other modes keep their value, but the adapter is still
        // re-synced.
        if (this.editPage.editMode == EditMode.EDIT)
        {
            this.editPage.editMode = EditMode.NORMAL;
        }
        this.editPage.gridAdapter.setEditMode(this.editPage.editMode);
        this.editPage.hostActivity.invalidateOptionsMenu();
        this.editPage.gridView.clearChoices();
        this.editPage.actionBar.setTitle(this.editPage.noteSession.getCurrentNoteName());
        this.editPage.gridView.clearChoices();
        // When cabMode is false, choice mode 0 (none) turns item checking off.
        if (!this.editPage.cabMode)
        {
            this.editPage.gridView.setChoiceMode(0);
        }
        // Hides the checkbox of each holder the adapter keeps.
        Iterator<PageViewHolder> localIterator = this.editPage.gridAdapter.holders.iterator();
        while (localIterator.hasNext())
        {
            PageViewHolder holder = localIterator.next();
            holder.getCheckBox().setVisibility(View.GONE);
        }
    }

    @Override
    public final void setLoading(boolean loading)
    {
        // true restores the grid at once: it re-syncs the mode and UI, sets the animating views
        // back to full opacity and redraws. false only clears the animation flag and posts an
        // empty message to pageStateListener.
        if (loading)
        {
            this.editPage.gridAdapter.setEditMode(this.editPage.editMode);
            this.editPage.updateEditUi();
            Iterator iterator = this.editPage.animatingViews.iterator();
            while (iterator.hasNext())
            {
                View localView = (View)iterator.next();
                localView.setAlpha(1.0F);
            }
            this.editPage.gridView.setProcessingAnimation(false);
            this.editPage.gridAdapter.notifyDataSetChanged();
        }
        else
        {
            this.editPage.gridView.setProcessingAnimation(false);
            this.editPage.pageStateListener.sendMessage(new Message());
        }
    }

    @Override
    public final void setScrolling(boolean scrolling)
    {
        // Works like setLoading, but resets secondaryViews and posts to dragListener instead.
        if (scrolling)
        {
            this.editPage.gridAdapter.setEditMode(this.editPage.editMode);
            this.editPage.updateEditUi();
            Iterator localIterator = this.editPage.secondaryViews.iterator();
            while (localIterator.hasNext())
            {
                View localView1 = (View) localIterator.next();
                localView1.setAlpha(1.0F);
            }
            this.editPage.gridView.setProcessingAnimation(false);
            this.editPage.gridAdapter.notifyDataSetChanged();
        }
        else
        {
            this.editPage.gridView.setProcessingAnimation(false);
            this.editPage.dragListener.sendMessage(new Message());
        }
    }
}
