/*
 * Keeps the state of a folder browser over note files: the root and current folder, a FolderList
 * showing it, and a clipboard of source paths with a paste type. openFolder must run first: it
 * builds the FolderList, creates pendingItems and clears listener. The listener must then be set,
 * because the clipboard setters and paste refuse to run without it. A setter fills clipboardPaths,
 * pasteWithPrivateMode starts a FilePasteTask for that clipboard, and finishPaste refreshes the
 * list, reports to the listener and empties the clipboard. Static helpers turn selected list
 * positions into note paths, expanding folders through a database query that leaves out encrypted
 * notes.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileTreeManager
{
    /**
     * Static, so all instances share it; copyItems and finishPaste set it back to false.
     */
    public static boolean isClipboardBusy = false;
    final Context context;
    /**
     * openFolder resets this to null, so it must be assigned after each openFolder; while it is
     * null, the clipboard setters return false and the paste methods return null.
     */
    public FileOperationListener listener;
    public FolderList fileBrowser;
    public String rootPath;
    public String currentPath;
    /**
     * Source paths for the next paste; each setter replaces the list, and finishPaste clears it
     * and drops it.
     */
    public List<String> clipboardPaths;
    /**
     * Created by openFolder, emptied by every clipboard setter and passed to the listener by
     * finishPaste; openFolder must run before any setter, since each setter calls clear on it.
     */
    public ArrayList<String[]> pendingItems;
    public PasteType pasteType;
    /**
     * Set by updateCount from countFiles over clipboardPaths.
     */
    public int itemCount;
    String lastSelection;
    List<String> pendingPaths;
    public int selectionMode = 0;
    public boolean refreshPending = false;
    /**
     * Replaced on every paste call; paste leaves it null.
     */
    PrivateModeManager privateModeManager = null;
    public boolean showHidden = false;

    public FileTreeManager(final Context context) {
        this.context = context;
    }

    public final void updateCount() {
        itemCount = countFiles(clipboardPaths);
    }

    /**
     * Opens rootPath as both root and current folder, creating it if needed, with a fresh
     * FolderList and an empty paste state.
     */
    public final boolean openFolder(final String rootPath) {
        this.rootPath = rootPath;
        final File folder = new File(this.rootPath);
        // Fails only when the path is not already a directory and mkdirs cannot create it; in that
        // case nothing but rootPath has changed.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Logger.log("FileTree", "Failed to mkdirs");
            return false;
        }
        fileBrowser = new FolderList(this.context, false);
        if (showHidden) {
            fileBrowser.filterApplied = true;
        }
        fileBrowser.setFolder(folder);
        currentPath = rootPath;
        listener = null;
        pasteType = PasteType.PASTE_TYPE_NONE;
        pendingItems = new ArrayList();
        return true;
    }

    /**
     * Same as setClipboardItems with PASTE_TYPE_COPY, except that it also clears isClipboardBusy.
     */
    public final boolean copyItems(final ArrayList<FileInfo> list) {
        if (listener != null) {
            FileTreeManager.isClipboardBusy = false;
            clipboardPaths = new ArrayList();
            final Iterator<FileInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Each item's mimeType field is what the clipboard stores as that item's source
                // path.
                clipboardPaths.add(iterator.next().mimeType);
            }
            pasteType = PasteType.PASTE_TYPE_COPY;
            pendingItems.clear();
            return true;
        }
        return false;
    }

    /**
     * Copies the given strings into a new list, so later changes to the caller's list do not reach
     * the clipboard.
     */
    public final boolean setClipboard(final ArrayList<String> list, final PasteType pasteType) {
        if (listener == null) {
            return false;
        }
        clipboardPaths = new ArrayList();
        final Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            clipboardPaths.add(iterator.next());
        }
        this.pasteType = pasteType;
        pendingItems.clear();
        return true;
    }

    public final boolean setClipboardItems(final ArrayList<FileInfo> list, final PasteType pasteType) {
        if (listener == null) {
            return false;
        }
        clipboardPaths = new ArrayList();
        final Iterator<FileInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            clipboardPaths.add(iterator.next().mimeType);
        }
        this.pasteType = pasteType;
        pendingItems.clear();
        return true;
    }

    /**
     * Builds each source path by case: checked items get currentPath + "/" + name, items with an
     * empty mimeType get the same with parentPath appended directly after the name, and the rest
     * use mimeType as is. With currentPath "/notes" and name "Trip", a checked item becomes
     * "/notes/Trip".
     */
    public final boolean setClipboardWithNames(final ArrayList<FileInfo> list, final PasteType pasteType) {
        if (listener == null) {
            return false;
        }
        clipboardPaths = new ArrayList();
        String path;
        for (final FileInfo fileInfo : list) {
            if (fileInfo.checked) {
                path = currentPath + "/" + fileInfo.name;
            }
            else if ("".equals(fileInfo.mimeType)) {
                path = currentPath + "/" + fileInfo.name + fileInfo.parentPath;
            }
            else {
                path = fileInfo.mimeType;
            }
            clipboardPaths.add(path);
        }
        this.pasteType = pasteType;
        pendingItems.clear();
        return true;
    }

    /**
     * Paste with no private mode manager; see pasteWithPrivateMode.
     */
    public final FilePasteTask paste(final boolean b, final boolean b2, final boolean b3, final String targetPath) {
        return pasteWithPrivateMode(b, b2, b3, targetPath, null);
    }

    /**
     * Starts a FilePasteTask into targetPath for the current clipboard and returns it. It returns
     * null, with no task, when there is no paste type, no clipboard or no listener, or when a
     * source path equals the target.
     */
    public final FilePasteTask pasteWithPrivateMode(final boolean b, final boolean b2, final boolean b3, final String targetPath, final PrivateModeManager privateModeManager) {
        this.privateModeManager = privateModeManager;
        final FilePasteTask filePasteTask = null;
        final FileOperationResult defaultResult = FileOperationResult.FILE_OPERATION_OK;
        if (pasteType != PasteType.PASTE_TYPE_NONE && clipboardPaths != null && listener != null) {
            final Iterator<String> iterator = clipboardPaths.iterator();
            while (iterator.hasNext()) {
                final String sourcePath = iterator.next();
                // Pasting an item into itself is rejected.
                if (sourcePath.equalsIgnoreCase(targetPath)) {
                    FileOperationResult result;
                    // Copy and move report their own result codes, and any other paste type
                    // reports FILE_OPERATION_OK; the first matching source ends the whole paste.
                    if (pasteType == PasteType.PASTE_TYPE_COPY) {
                        result = FileOperationResult.FILE_OPERATION_COPY_SRC_IS_SUBDIR;
                    }
                    else {
                        result = defaultResult;
                        if (pasteType == PasteType.PASTE_TYPE_MOVE) {
                            result = FileOperationResult.FILE_OPERATION_MOVE_SRC_IS_SUBDIR;
                        }
                    }
                    // Both names are the last path segment, so "/notes/Trip" gives "Trip"; the
                    // match above is case-insensitive and compares the whole path.
                    final String name = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                    FileTreeManager.this.listener.onOperationResult(result, name, name);
                    return filePasteTask;
                }
            }
            // b, b2 and b3 reach the task unchanged; the returned task is what a caller cancels,
            // as CancelDialogListener does.
            final FilePasteTask task = new FilePasteTask(FileTreeManager.this, context, b, b2, b3, targetPath);
            task.execute();
            return task;
        }
        return filePasteTask;
    }

    /**
     * Counts clipboard entries recursively: each plain path adds one, each folder adds the count
     * of its filtered children, and the folder count is used only when no files turn up. For "/a"
     * holding three files plus a file "/b", the result is 4; for two empty folders it is 2. A null
     * or empty list gives 0.
     */
    private int countFiles(final List<String> list) {
        int result = 0;
        int folderCount = 0;
        if (list != null && list.size() > 0) {
            int fileCount = 0;
            for (final String s : list) {
                final File file = new File(s);
                // A path that does not exist is not a directory, so it is counted as a file.
                if (file.isDirectory()) {
                    ++folderCount;
                    final File[] listFiles = file.listFiles(CommonUtils.getFolderFilter());
                    final List<String> childPaths = new ArrayList<String>();
                    if (listFiles != null) {
                        for (final File child : listFiles) {
                            childPaths.add(child.getAbsolutePath());
                        }
                    }
                    // The child count can itself be a folder count, so a folder holding only two
                    // empty subfolders adds 2.
                    fileCount = fileCount + this.countFiles(childPaths);
                }
                else {
                    ++fileCount;
                }
            }
            // Falls back to the folder count when no files were found.
            if (fileCount != 0) {
                result = fileCount;
            }
            else {
                result = folderCount;
            }
        }
        return result;
    }

    /**
     * Switches to the child FolderList whose absolute path equals currentPath exactly, with case
     * counting, and refreshes it; with no match nothing changes. Returns false in every case.
     */
    public final boolean navigateToPath(final String currentPath) {
        final Iterator<FolderList> iterator = fileBrowser.subFolders.iterator();
        FolderList fileBrowser = null;
        while (iterator.hasNext()) {
            final FolderList candidate = iterator.next();
            if (currentPath.equals(candidate.folder.getAbsolutePath())) {
                fileBrowser = candidate;
                break;
            }
        }
        if (fileBrowser != null) {
            this.currentPath = currentPath;
            (this.fileBrowser = fileBrowser).refresh2(true);
        }
        return false;
    }

    /**
     * Moves to the parent of currentPath, reusing the same FolderList, and always returns true.
     */
    public final boolean navigateUp() {
        final String currentPath = FileTreeManager.this.currentPath;
        String parentPath;
        // From the private-mode data folder, the parent is CommonUtils.snoteDataDir rather than
        // the path's own parent.
        if (CommonUtils.isPrivateModeEnabled(context) && currentPath.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))) {
            parentPath = CommonUtils.snoteDataDir;
        }
        else {
            // Cuts at the last slash, so "/notes/Trip" becomes "/notes"; currentPath must contain
            // a slash, since substring(0, -1) would throw.
            parentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
        }
        FileTreeManager.this.currentPath = parentPath;
        final File folder = new File(parentPath);
        fileBrowser.setFolder(folder);
        fileBrowser.refresh2(true);
        return true;
    }

    /**
     * Ends a paste: refreshes the list, reports pendingItems and pasteType, then resets the
     * clipboard. The listener is called before pasteType is reset, so it still sees the type of
     * the paste that ended.
     */
    public final void finishPaste() {
        fileBrowser.refresh2(false);
        listener.onPasteFinished(pendingItems, pasteType);
        pasteType = PasteType.PASTE_TYPE_NONE;
        if (clipboardPaths != null) {
            clipboardPaths.clear();
            clipboardPaths = null;
        }
        FileTreeManager.isClipboardBusy = false;
    }

    /**
     * Points the FolderList at an existing folder without refreshing it; a missing path changes
     * nothing. Returns false in every case.
     */
    public final boolean changeDirectory(final String currentPath) {
        final File file = new File(currentPath);
        if (file.exists()) {
            fileBrowser.setFolder(file);
            this.currentPath = currentPath;
        }
        return false;
    }

    /**
     * Whether the storage of the current folder has room for a copy of the file or folder.
     */
    public final boolean hasEnoughSpace(final File src) {
        // Folder sizes are summed through computeSize; with 300 bytes of files and 200 bytes
        // usable the result is false, and equal sizes also give false.
        final long size = src.isDirectory() ? computeSize(src) : src.length();
        return size < new File(this.currentPath).getUsableSpace();
    }

    /**
     * Tells the listener that the paste has ended, with the moved items, if any.
     */
    final void notifyPasteFinished(final ArrayList<String[]> items) {
        // Unlike finishPaste, this leaves the list, pasteType and the clipboard unchanged.
        listener.onPasteFinished(items, pasteType);
    }

    /**
     * Renames oldName to newName inside currentPath and, on success, updates the note database.
     * Paths that isSpdFile accepts get fileRenamed and a list refresh, paths that isSnbFile
     * accepts get no database update, and all others get folderRenamed. Returns true even when
     * renameTo fails.
     */
    public final boolean renameItem(final String oldName, final String newName) {
        final File file = new File(this.currentPath, oldName);
        final File file2 = new File(this.currentPath, newName);
        if (file.renameTo(file2)) {
            // The checks run on the old path string, since file still holds that path after
            // renameTo.
            if (CommonUtils.isSpdFile(file.getAbsolutePath())) {
                FileDbOperation.fileRenamed(this.context, file.getAbsolutePath(), file2.getAbsolutePath());
                this.fileBrowser.refresh2(true);

            } else if (!CommonUtils.isSnbFile(file.getAbsolutePath())) {
                FileDbOperation.folderRenamed(this.context, file.getAbsolutePath(), file2.getAbsolutePath());
            }
        }
        return true;
    }

    /**
     * Sums the lengths of all files below parent, descending into subfolders.
     */
    private long computeSize(final File parent) {
        long n = 0L;
        final String[] list = parent.list();
        // list() gives null when parent cannot be listed, and that adds nothing to the sum.
        if (list != null) {
            for (int length = list.length, i = 0; i < length; ++i) {
                final File file = new File(parent, list[i]);
                if (file.isDirectory()) {
                    n += computeSize(file);
                }
                else {
                    n += file.length();
                }
            }
        }
        return n;
    }

    /**
     * Closes the two channels, then the two streams, each in its own try so that a failing close
     * does not skip the rest; null arguments are skipped.
     */
    private static void closeQuietly(final FileInputStream in, final FileOutputStream out, final FileChannel inChannel, final FileChannel outChannel) {
        if (outChannel != null) {
            try {
                outChannel.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (inChannel != null) {
            try {
                inChannel.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (out != null) {
            try {
                out.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (in != null) {
            try {
                in.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Argument order is dest first, then src. Returns false on IOException, or when transferTo
     * stops before the whole size is copied.
     */
    static boolean copyFile(final String dest, final String src) {
        FileChannel outChannel = null;
        Logger.log("FileTree", " dest : " + dest + " src : " + src);
        FileChannel inChannel = null;
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(src));
            // FileOutputStream creates dest, or truncates an existing dest, before anything is
            // copied.
            out = new FileOutputStream(dest);
            inChannel = in.getChannel();
            outChannel = out.getChannel();
            final long size = inChannel.size();
            long copied = 0L;
            // transferTo may move fewer bytes than asked, so it is called again from the new
            // offset; a 10,000-byte file moved as 8,192 and then 1,808 bytes takes two calls.
            while (copied < size) {
                final long transferred = inChannel.transferTo(copied, size - copied, outChannel);
                // A zero return ends the loop so it cannot spin forever; the check below then
                // reports the short copy.
                if (transferred <= 0L) {
                    break;
                }
                copied += transferred;
            }
            Logger.log("FileTree", "copied size : " + copied + " dest : " + dest + " src : " + src);
            if (copied < size) {
                return false;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            // Runs on every way out of the try, including the early returns.
            closeQuietly(in, out, inChannel, outChannel);
        }
        return true;
    }

    /**
     * Turns list positions into paths. Checked items are expanded through a database query for
     * notes under currentPath + "/" + name + "/", leaving out encrypted notes, and other items add
     * their mimeType. Positions must be valid indexes into fileBrowser.items.
     */
    public static ArrayList<String> getSelectedPaths(final FileTreeManager fileTreeManager, final ArrayList<Integer> list) {
        final ArrayList<String> paths = new ArrayList<String>();
        final String currentPath = fileTreeManager.currentPath;
        final Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            final FileInfo fileInfo = fileTreeManager.fileBrowser.items.get((int)iterator.next());
            if (fileInfo.checked) {
                final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(29, new String[] { currentPath + "/" + fileInfo.name + "/" }), NoteSqlBuilder.buildSortOrder(1, 0, 0));
                // A null query result adds nothing for that item.
                if (queryRecords == null) {
                    continue;
                }
                final Iterator<NoteMeta> iterator2 = queryRecords.iterator();
                while (iterator2.hasNext()) {
                    final NoteMeta noteMeta = iterator2.next();
                    if (noteMeta.encrypted) {
                        continue;
                    }
                    paths.add(noteMeta.path);
                }
            }
            else {
                paths.add(fileInfo.mimeType);
            }
        }
        return paths;
    }

    /**
     * Like getSelectedPaths, but expanded folders also leave out favorite notes, and other items
     * add an .spd path built from their own folder and name.
     */
    public static ArrayList<String> getSelectedProjectPaths(final FileTreeManager fileTreeManager, final ArrayList<Integer> list) {
        final ArrayList<String> paths = new ArrayList<String>();
        final String currentPath = fileTreeManager.currentPath;
        final Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            final FileInfo fileInfo = fileTreeManager.fileBrowser.items.get((int)iterator.next());
            if (fileInfo.checked) {
                final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(29, new String[] { currentPath + "/" + fileInfo.name + "/" }), NoteSqlBuilder.buildSortOrder(1, 0, 0));
                if (queryRecords == null) {
                    continue;
                }
                final Iterator<NoteMeta> iterator2 = queryRecords.iterator();
                while (iterator2.hasNext()) {
                    final NoteMeta noteMeta = iterator2.next();
                    if (noteMeta.encrypted || noteMeta.favorite) {
                        continue;
                    }
                    paths.add(noteMeta.path);
                }

            }
            else {
                final String mimeType = fileInfo.mimeType;
                // Keeps mimeType up to and including its last slash, so "/notes/a.snb" with name
                // "a" gives "/notes/a.spd".
                paths.add(mimeType.substring(0, mimeType.lastIndexOf("/") + 1) + fileInfo.name + ".spd");
            }
        }
        return paths;
    }

    /**
     * Like getSelectedProjectPaths, but with listMode 1 the positions index the list from
     * filterByType(filterType), which is fetched again for each position.
     */
    public static ArrayList<String> getSelectedPathsInSection(final FileTreeManager fileTreeManager, final ArrayList<Integer> list, final int listMode, final int filterType) {
        final ArrayList<String> paths = new ArrayList<String>();
        final String currentPath = fileTreeManager.currentPath;
        final Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo;
            if (listMode == 1) {
                fileInfo = fileTreeManager.fileBrowser.filterByType(filterType).get((int)iterator.next());
            }
            else {
                fileInfo = fileTreeManager.fileBrowser.items.get((int)iterator.next());
            }
            if (fileInfo.checked) {
                final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(29, new String[] { currentPath + "/" + fileInfo.name + "/" }), NoteSqlBuilder.buildSortOrder(1, 0, 0));
                if (queryRecords == null) {
                    continue;
                }
                final Iterator<NoteMeta> iterator2 = queryRecords.iterator();
                while (iterator2.hasNext()) {
                    final NoteMeta noteMeta = iterator2.next();
                    if (noteMeta.encrypted || noteMeta.favorite) {
                        continue;
                    }
                    paths.add(noteMeta.path);
                }

            }
            else {
                final String mimeType = fileInfo.mimeType;
                paths.add(mimeType.substring(0, mimeType.lastIndexOf("/") + 1) + fileInfo.name + ".spd");
            }
        }
        return paths;
    }

    /**
     * Gathers the paths of notes in all the given folders with one database query, whether or not
     * the items are checked, and leaves out encrypted and favorite notes.
     */
    public static ArrayList<String> getVisibleFolderEntries(final String s, final ArrayList<FileInfo> list) {
        final ArrayList<String> paths = new ArrayList<String>();
        final ArrayList<String> folderPaths = new ArrayList<String>();
        final Iterator<FileInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            folderPaths.add(s + "/" + iterator.next().name + "/");
        }
        final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildFolderSelection(29, false, folderPaths), (String) null);
        if (queryRecords == null) {
            return paths;
        }
        final Iterator<NoteMeta> iterator2 = queryRecords.iterator();
        while (iterator2.hasNext()) {
            final NoteMeta noteMeta = iterator2.next();
            if (noteMeta.encrypted || noteMeta.favorite) {
                continue;
            }
            paths.add(noteMeta.path);
        }
        return paths;
    }

    /**
     * Same as getVisibleFolderEntries, but favorite notes are kept; only encrypted ones are left
     * out.
     */
    public static ArrayList<String> getFolderEntries(final String s, final ArrayList<FileInfo> list) {
        final ArrayList<String> paths = new ArrayList<String>();
        final ArrayList<String> folderPaths = new ArrayList<String>();
        final Iterator<FileInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            folderPaths.add(s + "/" + iterator.next().name + "/");
        }
        final ArrayList<NoteMeta> queryRecords = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildFolderSelection(29, false, folderPaths), (String) null);
        if (queryRecords == null) {
            return paths;
        }
        final Iterator<NoteMeta> iterator2 = queryRecords.iterator();
        while (iterator2.hasNext()) {
            final NoteMeta noteMeta = iterator2.next();
            if (noteMeta.encrypted) {
                continue;
            }
            paths.add(noteMeta.path);
        }
        return paths;
    }

    /**
     * Returns one .spd path, built as in getSelectedProjectPaths.
     */
    public static ArrayList<String> getSpdPath(final FileInfo fileInfo) {
        final ArrayList<String> list = new ArrayList<String>();
        final String mimeType = fileInfo.mimeType;
        list.add(mimeType.substring(0, mimeType.lastIndexOf("/") + 1) + fileInfo.name + ".spd");
        return list;
    }

    /**
     * Returns the item's mimeType as a single-element list.
     */
    public static ArrayList<String> getItemPath(final FileInfo fileInfo) {
        final ArrayList<String> list = new ArrayList<String>();
        list.add(fileInfo.mimeType);
        return list;
    }
}
