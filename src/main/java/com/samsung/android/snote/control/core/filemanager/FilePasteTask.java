/*
 * Runs a clipboard paste on a background thread while a progress dialog with a Cancel button is
 * shown. The paste may be a copy, a move, or a move into or out of the private area. onPreExecute
 * snapshots the manager's clipboardPaths into pendingPaths and builds the dialog. doInBackground
 * dispatches on the manager's pasteType to the copy loop, moveItems or processSecretItems, and all
 * of them reach transferTree and transferSingle for recursive copying. Progress, history pairs,
 * the clipboard list and lastSelection live on the shared manager, and a name collision stops the
 * run by setting the static FileTreeManager.isClipboardBusy flag. onPostExecute reads the result
 * field to either finish the paste or keep the clipboard so the listener can handle the collision.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.filemanager.dialog.ProgressDialogHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Input is unused. Progress values are item counters. The Integer status is 1 when every item was
 * handled, 0 when the run stopped early and -1 when space ran out; the result field holds the
 * reason.
 */
public final class FilePasteTask extends AsyncTask<Void, Integer, Integer> implements DialogInterface.OnCancelListener
{
    /**
     * Shared paste state read and changed from both the UI thread callbacks and doInBackground.
     */
    final FileTreeManager manager;
    Context context;
    ProgressDialogHelper progressDialog = null;

    /**
     * Overwrite an existing target. This flag and renameDuplicates are cleared after the first
     * directory or file is handled unless manager.refreshPending is set, so they answer a single
     * collision.
     */
    boolean replaceAll = false;
    /**
     * Give a colliding target a numbered name instead of overwriting it.
     */
    boolean renameDuplicates = false;
    /**
     * When set, the head of clipboardPaths is dropped before the run starts; in copy and move mode
     * a set refreshPending clears the whole list instead.
     */
    boolean skipFirst = false;

    /**
     * Folder that copy and move place items into. The secret modes compute each target from the
     * source path instead.
     */
    private final String destination;
    /**
     * Detailed outcome, written by the worker and read by onPostExecute, because the Integer
     * status alone cannot tell a duplicate from a failure.
     */
    FileOperationResult result = FileOperationResult.FILE_OPERATION_OK;

    /**
     * Only stores its arguments; all work starts when the task is executed.
     */
    FilePasteTask(FileTreeManager fileTreeManager, Context context2, boolean replaceAll2, boolean renameDuplicates2, boolean skipFirst2, String destination2)
    {
        this.manager = fileTreeManager;
        this.context = context2;
        this.replaceAll = replaceAll2;
        this.renameDuplicates = renameDuplicates2;
        this.skipFirst = skipFirst2;
        this.destination = destination2;
    }

    @Override
    protected final void onPreExecute()
    {
        int i;

        // Built on the UI thread before any background work, so onProgressUpdate and onPostExecute
        // can always use it.
        progressDialog = new ProgressDialogHelper(context);
        // Snapshot of the clipboard taken before the worker runs. processSecretItems removes its
        // head as items finish, so onPostExecute can find the item on which a secret-mode run
        // stopped.
        this.manager.pendingPaths = new ArrayList();
        for (i = 0; i < this.manager.clipboardPaths.size(); i++)
        {
            this.manager.pendingPaths.add(this.manager.clipboardPaths.get(i).toString());
        }
        // Title and message follow pasteType. Any type not matched here, PASTE_TYPE_MOVE included,
        // gets the move texts.
        if (this.manager.pasteType == PasteType.PASTE_TYPE_COPY)
        {
            this.progressDialog.setTitle(this.manager.context.getText(R.string.string_copy));
            this.progressDialog.setMessage(this.manager.context.getText(R.string.string_copying_dot_dot_dot));
            this.progressDialog.total = this.manager.itemCount;
        }
        else
        {
            if (this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
            {
                this.progressDialog.setTitle(this.manager.context.getText(R.string.string_remove_from_private));
                this.progressDialog.setMessage(this.manager.context.getText(R.string.string_processing_dot_dot_dot));
                this.progressDialog.total = this.manager.itemCount;
            }
            else
            {
                if (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
                {
                    this.progressDialog.setTitle(this.manager.context.getText(R.string.string_move_to_private));
                    this.progressDialog.setMessage(this.manager.context.getText(R.string.string_processing_dot_dot_dot));
                    this.progressDialog.total = this.manager.itemCount;
                }
                else
                {
                    {
                        this.progressDialog.setTitle(this.manager.context.getText(R.string.string_move));
                        this.progressDialog.setMessage(this.manager.context.getText(R.string.string_moving_dot_dot_dot));
                        this.progressDialog.total = this.manager.itemCount;
                    }
                }
            }
        }
        // Back and outside taps cannot dismiss it; stopping goes only through the Cancel button
        // and the listener built with this task.
        this.progressDialog.setCancelable(false);
        this.progressDialog.addNegativeButton(DialogInterface.BUTTON2, this.manager.context.getText(R.string.string_cancel), new CancelDialogListener(this));
        this.progressDialog.resetCount();
        this.progressDialog.max = this.manager.itemCount;
        // Starts at the manager's selectionMode, the same counter the worker publishes and then
        // increments after each finished item.
        this.progressDialog.setProgress(this.manager.selectionMode);
        this.progressDialog.createDialog();
        this.progressDialog.dialog.show();
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Integer... values)
    {
        // The worker publishes selectionMode before incrementing it, so adding one gives the
        // finished count: the first item publishes 0 and the dialog shows 1.
        this.progressDialog.setProgress(values[0].intValue() + 1);
        this.progressDialog.setCount(values[0].intValue() + 1);
        // Every non-copy type, the secret ones included, switches to the moving text after the
        // first update.
        if(this.manager.pasteType == PasteType.PASTE_TYPE_COPY)
        {
            this.progressDialog.setMessage(this.manager.context.getText(R.string.string_copying_dot_dot_dot));
            return;
        }
        this.progressDialog.setMessage(this.manager.context.getText(R.string.string_moving_dot_dot_dot));
    }

    @Override
    protected final Integer doInBackground(Void... params)
    {
        Integer status;
        boolean checkPrivateMode;
        // Copy mode handles items in this method. Move and the four secret types delegate, and any
        // other type returns 1 without doing anything.
        if (manager.pasteType == PasteType.PASTE_TYPE_COPY)
        {
            // With refreshPending set, the whole list is cleared, so the loop below ends at once
            // with status 1.
            if (skipFirst && manager.clipboardPaths != null && manager.clipboardPaths.size() > 0)
            {
                if (!manager.refreshPending)
                {
                    skipFirst = false;
                    manager.clipboardPaths.remove(0);
                }
                else
                {
                    manager.clipboardPaths.clear();
                }
            }
            // Iterates a copy because the body may remove entries from clipboardPaths while the
            // loop runs.
            Iterator it = new ArrayList<String>(manager.clipboardPaths).iterator();
            while (true)
            {
                if (it.hasNext())
                {
                    String srcPath = (String) it.next();
                    if (isCancelled())
                    {
                        status = 0;
                        break;
                    }
                    else
                    {
                        File src = new File(srcPath);
                        File tmp = new File(this.destination + "/" + src.getName());
                        // Space is checked per top-level item, so items before the one that does
                        // not fit stay copied.
                        if (!manager.hasEnoughSpace(src))
                        {
                            result = FileOperationResult.FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE;
                            status = -1;
                            break;
                        }
                        else if ((CommonUtils.isPrivatePath(manager.context, this.destination) || CommonUtils.isPrivatePath(manager.context, srcPath))
                                && !CommonUtils.isPrivateModeEnabled(manager.context))
                        {
                            // Stops without touching result, which still holds the previous item's
                            // OK, so onPostExecute treats the run as done.
                            Logger.info("FileTree", "Personal page off : " + manager.selectionMode);
                            status = 0;
                            break;
                        }
                        else
                        {
                            Logger.info("FileTree", this.destination + srcPath + CommonUtils.isPrivateModeEnabled(manager.context));
                            // transferTree recurses into directories and passes plain files to
                            // transferSingle; it also resolves collisions using the two flags.
                            result = this.transferTree(tmp, src, this.replaceAll, this.renameDuplicates);
                            if (result != FileOperationResult.FILE_OPERATION_OK)
                            {
                                status = 0;
                                // Trims the list so the item that stopped the run becomes its
                                // head. With [a, b, c] stopping at b, index 1 removes a and leaves
                                // [b, c], and onPostExecute reads get(0).
                                int index = manager.clipboardPaths.indexOf(src.getAbsolutePath());
                                if (index != -1)
                                {
                                    for (int i = 0; i < index; i++)
                                    {
                                        manager.clipboardPaths.remove(0);
                                    }
                                }
                                break;
                            }
                            else if (FileTreeManager.isClipboardBusy)
                            {
                                // An item reported OK while the shared busy flag is still set also
                                // ends the run with status 0.
                                status = 0;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    // Every entry was handled without a stop.
                    status = 1;
                    break;
                }
            }
        }
        else if (manager.pasteType == PasteType.PASTE_TYPE_MOVE)
        {
            status = this.moveItems();
        }
        else if (manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
                || manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
        {
            // processSecretItems returns true when it stopped early, which maps to status 0; a
            // finished or abandoned list maps to 1.
            checkPrivateMode = this.processSecretItems();
            status = 1;
            if(checkPrivateMode)
            {
                status = 0;
            }
        }
        else
        {
            status = 1;
        }
        return status;
    }

    /**
     * Moves each clipboard entry into destination and returns 1 when all were moved, 0 when it
     * stopped, with result giving the reason. Crossing between private and normal storage goes
     * through transferFile; a move within one storage uses File.renameTo followed by database and
     * history updates.
     */
    private int moveItems()
    {
        File src;
        File tmp;
        String history_src;
        String history_dest;
        boolean bothExist;
        if (this.skipFirst && this.manager.clipboardPaths != null && this.manager.clipboardPaths.size() > 0)
        {
            if (!this.manager.refreshPending)
            {
                this.skipFirst = false;
                this.manager.clipboardPaths.remove(0);
            }
            else
            {
                this.manager.clipboardPaths.clear();
            }
        }
        // A copy again, since collision handling removes entries from clipboardPaths during the
        // loop.
        for (String srcPath : new ArrayList<String>(this.manager.clipboardPaths))
        {
            if (this.isCancelled())
            {
                return 0;
            }
            src = new File(srcPath);
            tmp = new File(this.destination + "/" + src.getName());
            // The two private checks differ only in whether privateModeManager is present; either
            // way the item is refused with FILE_OPERATION_FAIL and nothing moves.
            if ((CommonUtils.isPrivatePath(manager.context, destination) || CommonUtils.isPrivatePath(manager.context, srcPath))
                    && manager.pasteType == PasteType.PASTE_TYPE_MOVE && !CommonUtils.isPrivateModeEnabled(manager.context)
                    && manager.privateModeManager == null)
            {
                result = FileOperationResult.FILE_OPERATION_FAIL;
                return 0;
            }
            else if ((CommonUtils.isPrivatePath(manager.context, destination) || CommonUtils.isPrivatePath(manager.context, srcPath))
                    && !CommonUtils.isPrivateModeEnabled(manager.context))
            {
                Logger.info("FileTree", "Personal page off : " + manager.selectionMode);
                result = FileOperationResult.FILE_OPERATION_FAIL;
                return 0;
            }
            else
            {
                // Moving between private and normal storage needs a full transfer instead of a rename
                if ((!CommonUtils.isPrivatePath(manager.context, src.getAbsolutePath()) && CommonUtils.isPrivatePath(manager.context, tmp.getAbsolutePath()))
                        || (CommonUtils.isPrivatePath(manager.context, src.getAbsolutePath()) && !CommonUtils.isPrivatePath(manager.context,
                                tmp.getAbsolutePath())))
                {
                    // transferFile copies the tree and deletes the source, passing false as its
                    // move argument.
                    if (replaceAll || !tmp.exists())
                    {
                        result = this.transferFile(srcPath, tmp.getAbsolutePath(), false);
                        if (result == FileOperationResult.FILE_OPERATION_OK)
                        {
                            // A successful overwrite clears the collision flag so the next item is
                            // not treated as a pending duplicate.
                            FileTreeManager.isClipboardBusy = false;
                            continue;
                        }
                    }
                    else if (this.renameDuplicates)
                    {
                        result = this.transferFile(srcPath, tmp.getAbsolutePath(), false);
                        if (result == FileOperationResult.FILE_OPERATION_OK)
                        {
                            continue;
                        }
                        // Same trimming as in the copy loop, leaving the item that stopped the run
                        // at the head of the clipboard.
                        int tmpIdx = this.manager.clipboardPaths.indexOf(src.getAbsolutePath());
                        if (tmpIdx != -1)
                        {
                            for (int i = 0; i < tmpIdx; i++)
                            {
                                this.manager.clipboardPaths.remove(0);
                            }
                        }
                    }
                    else
                    {
                        // Neither overwrite nor rename was chosen: report the collision and record
                        // its target for the prompt.
                        result = FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                        FileTreeManager.isClipboardBusy = true;
                        this.manager.lastSelection = tmp.getAbsolutePath();
                    }
                    // Each path through the cross-storage branch that does not continue ends the
                    // whole move here.
                    return 0;
                }
                else
                {
                    // Original paths are kept because the rename branch rebuilds src and needs the
                    // planned target for the checks below.
                    history_src = src.getAbsolutePath();
                    history_dest = tmp.getAbsolutePath();
                    // True when the target was already taken, which marks this item as a resolved
                    // collision in the check after the move.
                    bothExist = src.exists() && tmp.exists();
                    if (replaceAll || !tmp.exists())
                    {
                        // Clears an existing target so renameTo has a free name; a target equal to
                        // the source is left alone, since deleting it would delete the source.
                        if (!tmp.isDirectory())
                        {
                            if (tmp.exists() && !history_dest.equals(history_src))
                            {
                                this.manager.fileBrowser.deleteFile(tmp);
                            }
                        }
                        else if (!history_dest.equals(history_src))
                        {
                            this.manager.fileBrowser.deleteAndRefresh(tmp, false);
                        }
                        // renameTo needs no copy within one storage, but reports only true or
                        // false, so any refusal ends the move as a failure.
                        if (!src.renameTo(tmp))
                        {
                            Logger.info("FileTree", "Failed to renameTo");
                            result = FileOperationResult.FILE_OPERATION_FAIL;
                            return 0;
                        }
                        else
                        {
                            // Published before the increment, matching onProgressUpdate's plus
                            // one.
                            publishProgress(Integer.valueOf(this.manager.selectionMode));
                            this.manager.selectionMode = this.manager.selectionMode + 1;
                            // Database update: .spd files are renamed in place. Other files that
                            // are not .snb have their entries moved. .snb files get no database
                            // update here, nor does an item renamed onto itself.
                            if (history_dest.equals(history_src))
                            {
                                Logger.info("FileTree", "Target is the source; nothing to move");
                            }
                            else if (CommonUtils.isSpdFile(src.getAbsolutePath()))
                            {
                                FileDbOperation.fileRenamed(this.manager.context, src.getAbsolutePath(),
                                        tmp.getAbsolutePath());
                            }
                            else if (!CommonUtils.isSnbFile(src.getAbsolutePath()))
                            {
                                FileDbOperation.folderRenamed(this.manager.context, src.getAbsolutePath(),
                                        tmp.getAbsolutePath());
                            }
                            // Records the source and target pair in the manager's pendingItems,
                            // even when no database update ran.
                            addHistory(src.getAbsolutePath(), tmp.getAbsolutePath());
                        }
                        // Clears the collision flag after an overwrite or a plain move succeeded.
                        FileTreeManager.isClipboardBusy = false;
                    }
                    else if (this.renameDuplicates)
                    {
                        // Progress is counted before the rename, so an item whose rename is
                        // refused has already been counted.
                        publishProgress(Integer.valueOf(this.manager.selectionMode));
                        this.manager.selectionMode++;
                        // makeUniquePath may return null when no free name fits in 60 characters.
                        // The move then stops with a failure.
                        String newPath = makeUniquePath(tmp.getAbsolutePath(), tmp.isDirectory());
                        if (newPath == null)
                        {
                            result = FileOperationResult.FILE_OPERATION_FAIL;
                            return 0;
                        }
                        String oldPath = src.getAbsolutePath();
                        // A fresh File for the same path; the database keys below use this
                        // unchanged source path.
                        src = new File(oldPath);
                        File newPathFile = new File(newPath);
                        boolean bool = src.renameTo(newPathFile);
                        if (!bool)
                        {
                            Logger.info("FileTree", "Failed to renameTo");
                            result = FileOperationResult.FILE_OPERATION_FAIL;
                            return 0;
                        }
                        if (bool)
                        {
                            if (CommonUtils.isSpdFile(src.getAbsolutePath()))
                            {
                                FileDbOperation.fileRenamed(this.manager.context, src.getAbsolutePath(),
                                        newPathFile.getAbsolutePath());
                            }
                            else if (!CommonUtils.isSnbFile(src.getAbsolutePath()))
                            {
                                FileDbOperation.folderRenamed(this.manager.context, src.getAbsolutePath(),
                                        newPathFile.getAbsolutePath());
                            }
                            // Refreshes the browser after the item lands under its new numbered
                            // name.
                            this.manager.fileBrowser.refresh2(true);
                        }
                        if (bool)
                        {
                            addHistory(src.getAbsolutePath(), newPath);
                        }
                    }
                    else
                    {
                        FileTreeManager.isClipboardBusy = true;
                        this.manager.lastSelection = tmp.getAbsolutePath();
                        result = FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                        return 0;
                    }
                    // One-shot answers: after one collision is handled, the next collision prompts
                    // again unless refreshPending keeps the choice.
                    if (!this.manager.refreshPending)
                    {
                        this.renameDuplicates = false;
                        this.replaceAll = false;
                    }
                    // After a collision was resolved for an item other than lastSelection, that
                    // item leaves the clipboard. With [a, b], after a is replaced a is removed and
                    // [b] remains, so result becomes DUPLICATE_ITEM, the return at the check below
                    // ends the move, and onPostExecute keeps [b].
                    if (history_src.compareTo(history_dest) != 0 && !this.manager.refreshPending && bothExist
                            && !history_dest.equals(this.manager.lastSelection)
                            && this.manager.clipboardPaths.size() > 0
                            && this.manager.clipboardPaths.contains(src.getAbsolutePath()))
                    {
                        this.manager.clipboardPaths.remove(src.getAbsolutePath());
                        if (this.manager.clipboardPaths.size() > 0)
                        {
                            result = FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                        }
                        else
                        {
                            result = FileOperationResult.FILE_OPERATION_OK;
                        }
                    }
                    else
                    {
                        result = FileOperationResult.FILE_OPERATION_OK;
                    }
                }
                // Any outcome other than OK, or a set collision flag, ends the move with status 0.
                if (result != FileOperationResult.FILE_OPERATION_OK || FileTreeManager.isClipboardBusy)
                {
                    return 0;
                }
            }
        }
        // All entries were moved, or the list was empty or cleared.
        return 1;
    }

    /**
     * Moves each clipboard item into its private counterpart path or back to its normal path and
     * returns true when the run stopped early. It returns false when every item was moved or when
     * a target path could not be computed.
     */
    private boolean processSecretItems()
    {
        // Unlike copy and move, the head is dropped from both lists and refreshPending is not
        // consulted.
        if (this.skipFirst && this.manager.clipboardPaths != null && this.manager.clipboardPaths.size() > 0)
        {
            this.manager.clipboardPaths.remove(0);
            if (this.manager.pendingPaths.size() > 0)
            {
                this.manager.pendingPaths.remove(0);
            }
            this.skipFirst = false;
        }
        // Iterates clipboardPaths itself rather than a copy; this loop only removes entries from
        // pendingPaths.
        for (String srcPath : this.manager.clipboardPaths)
        {
            if (this.isCancelled())
            {
                return true;
            }
            // Only the non-long-click types check private mode here; the long-click types rely on
            // the checks inside transferSingle and transferTree.
            if (manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
            {
                if (!CommonUtils.isPrivateModeEnabled(this.manager.context) && this.manager.privateModeManager == null)
                {
                    result = FileOperationResult.FILE_OPERATION_FAIL;
                    return true;
                }
            }
            String tmpPath;
            if (manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
            {
                tmpPath = CommonUtils.toPrivatePath(srcPath);
            }
            else
            {
                tmpPath = CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), srcPath);
            }
            // A source with no mapped path ends the loop as if finished, giving status 1.
            if (tmpPath == null)
            {
                return false;
            }
            File tmp = new File(tmpPath);
            // Creates any missing parent folders of the target first; makeDirectory also adds
            // database entries for them.
            this.makeDirectory(tmp.getParent());
            // Rename is handled inside transferTree, which picks a numbered name, so it shares
            // this branch with overwrite.
            if (this.replaceAll || !tmp.exists() || this.renameDuplicates)
            {
                result = transferFile(srcPath, tmpPath, true);
                // Keeps pendingPaths aligned with the remaining work: after each processed item
                // its head is the next source, which onPostExecute uses.
                this.manager.pendingPaths.remove(0);
                if (result != FileOperationResult.FILE_OPERATION_OK)
                {
                    return true;
                }
                else if (FileTreeManager.isClipboardBusy)
                {
                    return true;
                }
            }
            else
            {
                // Stops on the first collision left unanswered and records the computed target for
                // the prompt.
                result = FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                FileTreeManager.isClipboardBusy = true;
                this.manager.lastSelection = tmpPath;
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a source and target pair to the manager's pendingItems; transferTree and
     * transferSingle add pairs of the same shape inline.
     */
    private void addHistory(String srcPath, String destPath)
    {
        String[] historyPair = new String[2];
        historyPair[0] = srcPath;
        historyPair[1] = destPath;
        this.manager.pendingItems.add(historyPair);
    }

    // Whether the path lies directly in the private Action memo folder
    private static boolean isPrivatePath(String path)
    {
        try
        {
            // Compares the parent part of the path only. A path with no separator makes substring
            // get an end of -1 and throw, which is reported as false.
            return "/storage/Private/SnoteData/Action memo".equals(path.substring(0, path.lastIndexOf(File.separator)));
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Integer status)
    {
        // The dialog is always closed first, whichever branch follows.
        progressDialog.dismiss();
        // Head of the clipboard, or an empty string when nothing is left.
        String newSelection = new String();
        if (this.manager.clipboardPaths != null && this.manager.clipboardPaths.size() > 0)
        {
            newSelection = this.manager.clipboardPaths.get(0);
        }
        // Since && binds tighter than ||, this reads as (refreshPending and replaceAll) or OK or
        // (MOVE, MOVE_TO_SECRET or RESTORE_FROM_SECRET with FAIL). Long-click secret failures are
        // not counted as done.
        boolean pasteDone = this.manager.refreshPending && this.replaceAll || result == FileOperationResult.FILE_OPERATION_OK
                || (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE || this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
                && result == FileOperationResult.FILE_OPERATION_FAIL;
        // A done paste is finished unless it failed while the remaining head item sits directly in
        // the private Action memo folder.
        if (pasteDone && (!isPrivatePath(newSelection) || result != FileOperationResult.FILE_OPERATION_FAIL))
        {
            this.manager.finishPaste();
        }
        else
        {
            // Any stop other than a collision or an over-long name resets the paste: refresh,
            // clear the clipboard and notify with null.
            if (result != FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM && result != FileOperationResult.FILE_OPERATION_MAX_FILENAME_LENTH)
            {
                this.manager.fileBrowser.refresh2(true);
                this.manager.pasteType = PasteType.PASTE_TYPE_NONE;
                this.manager.clipboardPaths.clear();
                this.manager.notifyPasteFinished(null);
            }
            // The flag is reset here; collision handling in the next run works from the listener's
            // answer.
            FileTreeManager.isClipboardBusy = false;
            // After the reset above clears clipboardPaths, this block is reached only for
            // DUPLICATE_ITEM and MAX_FILENAME_LENTH.
            if (this.manager.pendingPaths != null && this.manager.pendingPaths.size() > 0 && this.manager.clipboardPaths != null
                    && this.manager.clipboardPaths.size() > 0)
            {
                if (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
                        || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
                {
                    // In secret modes the head of pendingPaths is the source the run stopped on,
                    // since processSecretItems removes entries only from that list.
                    newSelection = this.manager.pendingPaths.get(0);
                }
                else
                {
                    newSelection = this.manager.clipboardPaths.get(0);
                }
                if (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
                {
                    // Converts the stopped source to the path it would have taken, so the listener
                    // sees the colliding target.
                    this.manager.lastSelection = CommonUtils.toPrivatePath(newSelection);
                }
                else if (this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
                {
                    this.manager.lastSelection = CommonUtils.toNormalPath(SNoteApp.getInstance().getApplicationContext(), newSelection);
                }
                else
                {
                    this.manager.lastSelection = newSelection;
                }
                // Name after the last slash, for example Note.spd from /d/Note.spd, taken from
                // lastSelection or, when that is null, from the clipboard head.
                String lastModel = (this.manager.lastSelection == null) ? this.manager.clipboardPaths.get(0).substring(
                        this.manager.clipboardPaths.get(0).lastIndexOf("/") + 1) : this.manager.lastSelection.substring(
                        this.manager.lastSelection.lastIndexOf("/") + 1);
                this.manager.listener.onOperationResult(result, this.destination, lastModel);
            }
        }
        super.onPostExecute(status);
    }

    @Override
    protected final void onCancelled()
    {
        // After a cancel, AsyncTask calls this instead of onPostExecute, so the dialog and the
        // paste are closed here.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
        }
        // The paste is finished whatever result holds, even after a partial copy or move.
        this.manager.finishPaste();
        super.onCancelled();
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Interrupts the worker; the loops also poll isCancelled between items and children.
        this.cancel(true);
    }

    /**
     * Creates missing folders from the top down by recursing into the parent first. Each folder
     * this method creates, other than snoteDataDir, gets a database folderCopy with a null source.
     * It returns true only if this level was created, and false if it already existed.
     */
    private boolean makeDirectory(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            if (file.getParentFile() != null && !file.getParentFile().exists())
            {
                makeDirectory(file.getParent());
            }
            if (file.mkdir())
            {
                if (!file.getPath().equals(CommonUtils.snoteDataDir))
                {
                    FileDbOperation.folderCopy(SNoteApp.getInstance().getApplicationContext(), null, file.getAbsolutePath());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the tree through transferTree, then deletes the source.
     */
    private FileOperationResult transferFile(String sourcePath, String destPath, Boolean move)
    {
        FileOperationResult result;
        File src = new File(sourcePath);
        File dest = new File(destPath);
        // Snapshot taken because transferTree may clear renameDuplicates; a change shows that a
        // collision was handled.
        Boolean isRenameDuplicates = this.renameDuplicates;
        result = this.transferTree(dest, src, this.replaceAll, this.renameDuplicates);
        if (result != FileOperationResult.FILE_OPERATION_FAIL)
        {
            // When the flag changed, the source is deleted even if the result is not OK, for
            // example DUPLICATE_ITEM from the clipboard trimming.
            if (isRenameDuplicates != this.renameDuplicates)
            {
                if (src.isDirectory())
                {
                    this.manager.fileBrowser.deleteAndRefresh(src, move);
                }
                else
                {
                    this.manager.fileBrowser.deleteFile(src);
                }
            }
            // On OK the source is deleted; the move argument is forwarded only to
            // deleteAndRefresh.
            if (result == FileOperationResult.FILE_OPERATION_OK)
            {
                if (src.isDirectory())
                {
                    this.manager.fileBrowser.deleteAndRefresh(src, move);
                }
                else
                {
                    this.manager.fileBrowser.deleteFile(src);
                }
            }
        }
        return result;
    }

    /**
     * Copies src to dest. Directories are created and recursed into child by child, and plain
     * files go to transferSingle. The first result that is not OK is returned up the recursion.
     */
    private FileOperationResult transferTree(File dest, File src, boolean replace, boolean rename)
    {
        FileOperationResult result;
        if (src.isDirectory())
        {
            String srcPath = src.getAbsolutePath();
            String destPath = dest.getAbsolutePath();
            String destParentPath = dest.getParent();
            boolean isExist = dest.exists();
            String srcDirPath = srcPath;
            // Trailing slashes make the prefix test match whole path parts: /a/b/ is not a prefix
            // of /a/bc/.
            if (srcDirPath.charAt(srcDirPath.length() - 1) != '/')
            {
                srcDirPath = srcDirPath + '/';
            }
            if (destParentPath.charAt(destParentPath.length() - 1) != '/')
            {
                destParentPath = destParentPath + '/';
            }
            // Blocks pasting a folder into itself, case-insensitively. With src /a/b and dest
            // /a/b/b the parent /a/b/ has the same length, giving SAMEDIR; with dest /a/b/c/b the
            // longer parent gives SUBDIR.
            if (srcDirPath.regionMatches(true, 0, destParentPath, 0, srcDirPath.length()))
            {
                if (srcDirPath.length() == destParentPath.length())
                {
                    if (this.manager.pasteType == PasteType.PASTE_TYPE_COPY)
                    {
                        return FileOperationResult.FILE_OPERATION_COPY_SRC_IS_SAMEDIR;
                    }
                    return FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SAMEDIR;
                }
                else if (srcDirPath.length() < destParentPath.length())
                {
                    if (this.manager.pasteType == PasteType.PASTE_TYPE_COPY)
                    {
                        return FileOperationResult.FILE_OPERATION_COPY_SRC_IS_SUBDIR;
                    }
                    return FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SUBDIR;
                }
            }
            // An existing target that is the source itself, or a rename request, gets a numbered
            // suffix.
            if (dest.exists() && (srcPath.compareTo(destPath) == 0 || rename))
            {
                File newDest = new File(destPath);
                int loop = 0;
                while (true)
                {
                    loop++;
                    // The left side is always false once inside, so the loop stops at the first
                    // free name. Each try appends to the original path: /x/F(1), then /x/F(2).
                    if (srcPath.compareTo(destPath) != 0 && !rename || !newDest.exists())
                    {
                        break;
                    }
                    String tmpLoop = "(" + loop + ")";
                    newDest = new File(destPath + tmpLoop);
                    // Gives up with MAX_FILENAME_LENTH once a candidate name is over 60
                    // characters.
                    if (newDest.getName().length() > 60)
                    {
                        return FileOperationResult.FILE_OPERATION_MAX_FILENAME_LENTH;
                    }
                }
                dest = newDest;
            }
            // While the collision flag is set, an existing target is deleted and made again, after
            // which the flag is cleared; a missing target is not created in this branch.
            if (FileTreeManager.isClipboardBusy)
            {
                if (dest.exists())
                {
                    if (dest.delete())
                    {
                        FileDbOperation.deleted(this.manager.context, dest.getAbsolutePath());
                    }
                    if (!dest.mkdir())
                    {
                        Logger.info("FileTree", "Failed to mkdirs");
                        return FileOperationResult.FILE_OPERATION_FAIL_TO_MAKE_DIRECTORY;
                    }
                    FileDbOperation.folderCopy(this.manager.context, src.getAbsolutePath(), dest.getAbsolutePath());
                    FileTreeManager.isClipboardBusy = false;
                }
            }
            else if (dest.mkdir() || replace)
            {
                String[] his = new String[2];
                his[0] = srcPath;
                his[1] = dest.getAbsolutePath();
                this.manager.pendingItems.add(his);
                FileDbOperation.folderCopy(this.manager.context, src.getAbsolutePath(), dest.getAbsolutePath());
            }
            else
            {
                // Existing folder with no overwrite: flag the collision and stop this subtree.
                FileTreeManager.isClipboardBusy = true;
                return FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
            }

            // Children pass through CommonUtils.getFolderFilter; a null list, as listFiles gives
            // on an I/O error, copies nothing.
            File[] childs = src.listFiles(CommonUtils.getFolderFilter());
            if (childs != null)
            {
                for (File file : childs)
                {
                    if (this.isCancelled())
                    {
                        return FileOperationResult.FILE_OPERATION_FAIL;
                    }
                    // Rechecked per child, so private mode turning off during a long copy stops
                    // the subtree.
                    if ((CommonUtils.isPrivatePath(this.manager.context, src.getAbsolutePath()) || CommonUtils.isPrivatePath(this.manager.context,
                            dest.getAbsolutePath()))
                            && (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE || this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
                            && !CommonUtils.isPrivateModeEnabled(this.manager.context) && this.manager.privateModeManager == null)
                    {
                        return FileOperationResult.FILE_OPERATION_FAIL;
                    }
                    else
                    {
                        result = transferTree(new File(dest, file.getName()), file, replace, rename);
                        if (result != FileOperationResult.FILE_OPERATION_OK)
                        {
                            return result;
                        }
                        else
                        {
                            // Moves that touch the private area delete each child source as soon
                            // as it is copied.
                            if (result == FileOperationResult.FILE_OPERATION_OK
                                    && (this.manager.pasteType == PasteType.PASTE_TYPE_MOVE || this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
                                    && (CommonUtils.isPrivatePath(this.manager.context, src.getAbsolutePath()) || CommonUtils.isPrivatePath(this.manager.context,
                                            dest.getAbsolutePath())))
                            {
                                this.manager.fileBrowser.deleteFile(file);
                            }
                        }
                    }
                }
            }
            // One-shot flags, cleared after the folder and its children are done, as in moveItems.
            if (!this.manager.refreshPending)
            {
                this.renameDuplicates = false;
                this.replaceAll = false;
            }
            // Same collision trimming as moveItems: a resolved duplicate leaves the clipboard, and
            // DUPLICATE_ITEM ends the run while other items remain.
            if (srcPath.compareTo(destPath) != 0 && !this.manager.refreshPending && isExist && !destPath.equals(this.manager.lastSelection)
                    && this.manager.clipboardPaths.size() > 0 && this.manager.clipboardPaths.contains(src.getAbsolutePath()))
            {
                this.manager.clipboardPaths.remove(src.getAbsolutePath());
                if (this.manager.clipboardPaths.size() > 0)
                {
                    return FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                }
            }
            result = FileOperationResult.FILE_OPERATION_OK;
        }
        else
        {
            result = transferSingle(dest, src, replace, rename);
        }
        return result;
    }

    /**
     * Finds a free numbered path. If the extension returned for /d/Note.spd is .spd, the tries are
     * /d/Note_1.spd, /d/Note_2.spd and so on; folders get a bare _1, _2. It returns null when no
     * extension is found, or after an existing candidate's name passes 60 characters.
     */
    private static String makeUniquePath(String src, boolean isFolder)
    {
        String ext2 = null;
        if (!isFolder)
        {
            String ext = CommonUtils.getSnoteExtension(src);
            if (ext == null)
            {
                Logger.d("FileTree", "TmpExtension is null!");
                return null;
            }
            // The extension is removed by length, so the number is inserted in front of it.
            src = src.substring(0, src.length() - ext.length());
            ext2 = ext;
        }
        for (int i = 1;; i++)
        {
            String newFilePath = null;
            if (!isFolder)
            {
                newFilePath = src + "_" + i + ext2;
            }
            else
            {
                newFilePath = src + "_" + i;
            }
            File newFilePathFile = new File(newFilePath);
            if (!newFilePathFile.exists())
            {
                return newFilePathFile.getAbsolutePath();
            }
            // Checked only after a taken name, so the first free candidate is returned whatever
            // its length.
            if (newFilePathFile.getName().length() > 60)
            {
                break;
            }
        }
        return null;
    }

    /**
     * Copies one file to dest, resolving a collision by renaming or deleting the existing target.
     * It then records history, publishes progress and copies the database entry; a MOVE with
     * replaceAll also deletes the source.
     */
    private FileOperationResult transferSingle(File dest, File src, boolean replace, boolean rename)
    {
        FileOperationResult result;
        String originalRelativePath = src.getAbsolutePath();
        String newRelativePathWithExt = dest.getAbsolutePath();
        // Files without a recognised extension are refused before anything is touched.
        String tmpExtension = CommonUtils.getSnoteExtension(newRelativePathWithExt);
        if (tmpExtension == null)
        {
            Logger.d("FileTree", "TmpExtension is null!");
            return FileOperationResult.FILE_OPERATION_FAIL_TO_EXTENSTION_NULL;
        }
        // Target path without its extension, used to build numbered names.
        String newRelativePath = newRelativePathWithExt.substring(0, newRelativePathWithExt.length() - tmpExtension.length());
        // Captured before any deletion below, so the trimming check at the end knows this was a
        // collision.
        boolean duplicateFile = dest.exists();
        // Refused when the move is into or out of the private area, or the destination is private,
        // while private mode is off and no privateModeManager is set.
        if ((this.manager.pasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || this.manager.pasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
                || CommonUtils.isPrivatePath(this.manager.context, this.destination))
                && !CommonUtils.isPrivateModeEnabled(this.manager.context) && this.manager.privateModeManager == null)
        {
            return FileOperationResult.FILE_OPERATION_FAIL;
        }
        if (dest.exists() && (originalRelativePath.compareTo(newRelativePathWithExt) == 0 || rename))
        {
            int loop = 0;
            while (true)
            {
                loop++;
                // As in transferTree, the loop stops at the first free name: /d/Note.spd becomes
                // /d/Note_1.spd, then /d/Note_2.spd, each built from the original base.
                if (!dest.exists() || originalRelativePath.compareTo(newRelativePathWithExt) != 0 && !rename)
                {
                    break;
                }
                String tmpLoop = "_" + loop;
                dest = new File(newRelativePath + tmpLoop + tmpExtension);
                if (dest.getName().length() > 60)
                {
                    return FileOperationResult.FILE_OPERATION_MAX_FILENAME_LENTH;
                }
            }
        }
        else if (originalRelativePath.compareTo(newRelativePathWithExt) != 0 && dest.exists())
        {
            // Overwrite, or a paste resumed with the collision flag set, deletes the existing
            // target and clears the flag.
            if (replace || FileTreeManager.isClipboardBusy)
            {
                if (this.manager.pasteType != PasteType.PASTE_TYPE_MOVE_TO_SECRET && this.manager.pasteType != PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
                        && this.manager.pasteType != PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
                        && this.manager.pasteType != PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
                {
                    String destExt = dest.getName();
                    int index = destExt.lastIndexOf(".");
                    // A target in the folder being shown is removed through the browser by its
                    // name without the extension; elsewhere the file is deleted directly.
                    if (dest.getParent().equalsIgnoreCase(this.manager.currentPath))
                    {
                        this.manager.fileBrowser.removeItem(destExt.substring(0, index));
                    }
                    else
                    {
                        this.manager.fileBrowser.deleteFile(dest);
                    }
                    FileTreeManager.isClipboardBusy = false;
                }
                else
                {
                    this.manager.fileBrowser.deleteFile(dest);
                    FileTreeManager.isClipboardBusy = false;
                }
            }
            else
            {
                // Unanswered collision: flag it and stop so the listener can ask.
                FileTreeManager.isClipboardBusy = true;
                return FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
            }
        }
        // FileTreeManager.copyFile takes the destination first and the source second.
        if (!FileTreeManager.copyFile(dest.getAbsolutePath(), src.getAbsolutePath()))
        {
            // Nothing is recorded for a file whose copy did not go through.
            result = FileOperationResult.FILE_OPERATION_FAIL;
        }
        else
        {
            // Pair recorded for the manager's history, as in addHistory.
            String[] his = new String[2];
            his[0] = src.getAbsolutePath();
            his[1] = dest.getAbsolutePath();
            this.manager.pendingItems.add(his);
            // Published before the increment, so the dialog shows the finished count.
            publishProgress(Integer.valueOf(this.manager.selectionMode));
            this.manager.selectionMode = this.manager.selectionMode + 1;
            // Only a return of 1 counts as a copied database entry for the source-delete step
            // below.
            int retVal = FileDbOperation.fileCopy(this.manager.context, src.getAbsolutePath(), dest.getAbsolutePath(), null);
            // Only a MOVE with replaceAll deletes the source here; other moves delete through
            // transferFile or use renameTo.
            if (1 == retVal && this.manager.pasteType == PasteType.PASTE_TYPE_MOVE)
            {
                if (src.exists())
                {
                    if (replaceAll)
                    {
                        if (src.isDirectory())
                        {
                            this.manager.fileBrowser.deleteAndRefresh(src, false);
                        }
                        else
                        {
                            this.manager.fileBrowser.deleteFile(src);
                        }
                    }
                }
            }
            // One-shot overwrite and rename answers, cleared as in the other transfer paths.
            if (!this.manager.refreshPending)
            {
                this.renameDuplicates = false;
                this.replaceAll = false;
            }

            // A resolved collision removes this file from the clipboard, and DUPLICATE_ITEM stops
            // the run while entries remain.
            if (originalRelativePath.compareTo(newRelativePathWithExt) != 0 && !this.manager.refreshPending && duplicateFile && !newRelativePathWithExt.equals(this.manager.lastSelection)
                    && this.manager.clipboardPaths.size() > 0 && this.manager.clipboardPaths.contains(src.getAbsolutePath()))
            {
                this.manager.clipboardPaths.remove(src.getAbsolutePath());
                if (this.manager.clipboardPaths.size() > 0)
                {
                    return FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM;
                }
            }
            result = FileOperationResult.FILE_OPERATION_OK;
        }
        return result;
    }

}
