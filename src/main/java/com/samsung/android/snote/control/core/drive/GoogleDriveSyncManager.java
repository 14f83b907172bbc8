package com.samsung.android.snote.control.core.drive;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drive sync state shared with DriveSyncTask and UploadSyncTask; the tasks read and replace these
 * lists, so callers must not reuse them while a task runs.
 */
public class GoogleDriveSyncManager {
	static final String TAG = GoogleDriveSyncManager.class.getSimpleName();
	public Context context;
	public Account account;
	public AsyncTask<Integer, Integer, Integer> syncTask;
	public Drive drive;

	public ArrayList<String> titles;
	
	public ProgressCallback progressListener;
	public ErrorCallback resultListener;
	public FilesCallback changeListener;
	public ConflictCallback syncListener;
	public int syncMode;
	String parentId;
	
	Exception error;
	public ArrayList<File> rootFiles = null;
	ArrayList<File> rootFolders = null;
	public ArrayList<File> remoteFiles = null;
	public ArrayList<String> localPaths = null;
	public ArrayList<Integer> localIndexes = null;
	public int progressCount;
	boolean hasMultiple = false;
	public boolean fullSync = false;
	public ArrayList<SyncItem> conflictFiles;
	public ArrayList<NameEntry> localFiles;
	public ArrayList<FileEntry> pendingDownloads;
	ArrayList<File> folderTree = null;
	ArrayList<File> allFiles = null;
	ArrayList<File> allFolders = null;
	
	boolean cancelled;

	public GoogleDriveSyncManager() {
	}

	public GoogleDriveSyncManager(Context context) {
		this.context = context;
	}

	/**
	 * Creates the Drive service.
	 * @param account The Google account
	 * @return The Drive service
	 */
	public Drive createDriveService(Account account) {
		// The token covers the full Drive scope, which listing, inserting and updating files all
		// need.
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                context, Collections.singleton("https://www.googleapis.com/auth/drive"));
        credential.setSelectedAccountName(account.name);
        
		return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
	}

	/**
	 * Starts the Drive sync task for the given folder and request code.
	 */
	public final void startSync(String folder, int request_code) {
		// Without a network the task never starts and the result listener gets code 4 directly, so
		// resultListener must be set beforehand.
		if (SnoteStorage.isNetworkAvailable(context))
		{
			// startSync never sets fullSync to true; it must be set after this call, otherwise the
			// runner reuses the cached allFolders/allFiles lists.
			fullSync = false;
			syncMode = request_code;
			parentId = folder;
			syncTask = createSyncTask();
			syncTask.execute();
		}
		else
		{
			resultListener.onError(4, null);
		}
	}


	public final void loadFileList(ConflictCallback conflictcallback) {
		if (SnoteStorage.isNetworkAvailable(context))
		{
			syncListener = conflictcallback;
			// Both lists are recreated before each listing so names and conflicts from an earlier
			// run do not carry over.
			titles = new ArrayList<String>();
			conflictFiles = new ArrayList<SyncItem>();
			syncTask = createListTask();
			syncTask.execute();
		}
		else
		{
			resultListener.onError(4, null);
		}
	}

	// Scans a local folder recursively and queues its notes for upload.
	private void scanLocalFolder(String path) {
		ArrayList<NoteMeta> files = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[] {path + "/"}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
		if (files == null) return;

		int pathLen;
		NoteMeta note;
		int i, len = files.size();
		for (i = 0; i < len; ++i) {
			note = files.get(i);
			// Here the encrypted flag marks a folder entry; folders are walked rather than queued.
			if (note.encrypted) { //folder
				scanLocalFolder(note.path);
				continue;
			}

			// The note name is its path minus its parent prefix, for example "/data/a/n.spd" with
			// parent "/data/a/" gives "n.spd".
			pathLen = note.parentId.length();
			String filename = note.path.substring(pathLen);
			// A name already on Drive or already queued becomes a conflict, so two notes with the
			// same name never upload in one run.
			if (hasFileNamed(filename)) { //conflict added
				conflictFiles.add(new SyncItem(null, note.path));
				continue;
			}

			localFiles.add(new NameEntry(note.path));
			titles.add(filename);
		}
	}

	// Checks whether a Drive file in "rootFiles" or a queued local file has the given name.
	// @param fileName The name of the file to be found.
	// @return If found it returns true, otherwise it returns false.
	final boolean hasFileNamed(String fileName) {
		// rootFiles must be non-null, so a sync must have filled it before this is called.
		for (File f : rootFiles) {
			if (f.getTitle().equals(fileName))
				return true;
		}

		for (NameEntry entry : localFiles) {
			// lastIndexOf returns -1 when there is no '/', so the whole string is used as the
			// name.
			int last = entry.name.lastIndexOf('/');
			String name = entry.name.substring(last + 1);
			if (name.equals(fileName))
				return true;
		}

		return false;
	}

	// Construct folder path string recursively
	// @param parentId The identifier of the parent.
	// @return The folder path string.
	final String buildFolderPath(String parentId) {
		// Returns null rather than an empty path when there is no folder tree, which callers read
		// as "no prefix".
		if (folderTree == null) 
			return null;

		StringBuffer path = new StringBuffer();
		String id;
		for (File f : folderTree) {
			id = f.getId();
			// Only the first entry with a matching id is used; the loop stops after it.
			if (!parentId.equals(id))
				continue;

			path.append(f.getTitle());
			// Only the first parent is followed, so a folder with several parents resolves to one
			// path. For a root folder the id is not in folderTree, the call yields "" and no
			// separator is added.
			id = f.getParents().get(0).getId();
			String parentPath = buildFolderPath(id);
			if (parentPath != null && parentPath.length() > 0)
				path.insert(0, '/').insert(0, parentPath);
			break;
		}

		return path.toString();
	}

	// Check if a file is already processed.
	// @param parentPath The parent path.
	// @param file The file instance.
	// @return True if the file is already processed, otherwise returns false.
	private boolean isKnownFile(String parentPath, File file) {
		String filePath;
		String entryPath = null;
		// Folders are never reported as known, so they are never put in the conflict list.
		if (file.getMimeType().equals("application/vnd.google-apps.folder"))
			return false;

		filePath = file.getTitle();
		if (parentPath != null)
			filePath = parentPath + java.io.File.separator + filePath;

		for (String filename : titles) {
			if (filePath.equals(filename))
				return true;
		}

		// A queued download with a null folder name sits at the data root, so only its title is
		// compared.
		for (FileEntry entry : pendingDownloads) {
			if (entry.name == null)
				entryPath = entry.file.getTitle();
			else
				entryPath = entry.name + java.io.File.separator + entry.file.getTitle();
			if (filePath.equals(entryPath))
				return true;
		}

		return false;
	}

	// Constructs a list of file names in local storage.
	// @param fileList An empty list to be filled with file names from local storage.
	// @param folderPath The folder path from which the list of files will be retrieved.
	// @return The list of file names in local storage.
	private ArrayList<String> listLocalNames(ArrayList<String> fileList, String folderPath) {
		ArrayList<NoteMeta> files = DbManager.queryRecords(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(1, new String[] {folderPath}), NoteSqlBuilder.buildSortOrder(1, 0, 0));
		if (files == null) return fileList;

		int left, len;
		NoteMeta note;
		int i, len2 = files.size();
		for (i = 0; i < len2; ++i) {
			note = files.get(i);
			if (note.encrypted) { //folder
				// Recursion adds the separator because entry paths do not end with one, while
				// folderPath always does.
				listLocalNames(fileList, note.path + java.io.File.separator);
				continue;
			}

			// The dataRoot prefix is cut off to make a relative name, for example "<root>a/" plus
			// "n.spd" gives "a/n.spd"; folderPath must start with dataRoot.
			len = folderPath.length();
			left = SnoteStorage.dataRoot.length();
			fileList.add(folderPath.substring(left, len) + note.name);
		}

		return fileList;
	}

	// Upload a file to Google Drive
	// @param file The local file
	// @param folderId The identifier of parent
	// @param content The file content instance
	// @param title The title on Drive, or null to use the local file name
	// @return The Drive file instance
	final File uploadFile(java.io.File file, String folderId, FileContent content, String title) throws IOException {
		boolean isNew = true;
		File f = null;
		String filename = title;
		// Only visible, untrashed spd files count as an existing copy; any other type with the
		// same title leads to a new insert.
		String query = "mimeType = 'application/spd' and trashed = false and hidden = false";

		if (filename == null) filename = file.getName();
		if (filename != null) {
			if (folderId != null)
				query = query.concat(" and '" + escapeQuery(folderId) + "' in parents");
			if (filename != null)
				query = query.concat(" and title = '" + escapeQuery(filename) + "'");

			Drive.Files.List request = drive.files().list().setQ(query);
			do {
				FileList files = request.execute();
				if (files != null) {
					// The first match on any page is taken and updated, so duplicate titles never
					// produce a second copy.
					for (File item : files.getItems()) {
						f = item;
						isNew = false;
						break;
					}
					if (!isNew)
						break;
					// A null or empty next-page token ends the loop.
					request.setPageToken(files.getNextPageToken());
				}
			} while (request.getPageToken() != null && request.getPageToken().length() > 0);
		}

		if (isNew) {
			f = new File();
			f.setTitle(filename);
			f.setMimeType("application/spd");
			if (folderId != null) {
				List<ParentReference> parentList = new ArrayList<ParentReference>();
				ParentReference ref = new ParentReference();
				ref.setId(folderId);
				parentList.add(ref);
				f.setParents(parentList);
			}
			f = drive.files().insert(f, content).execute();
			// A new upload is added to rootFolders even though it is a file; onPostExecute passes
			// this list to changeListener.
			rootFolders.add(f);
		}
		else
			f = drive.files().update(f.getId(), f, content).execute();

		return f;
	}

	// Checks whether the given file lies inside the local data folder.
	private static boolean isUnderDataRoot(java.io.File target) throws IOException {
		// Both paths are made canonical so ".." parts or links in a title cannot get outside
		// dataRoot; the trailing separator keeps a sibling such as "<root>x" from passing.
		String basePath = new java.io.File(SnoteStorage.dataRoot).getCanonicalPath();
		if (!basePath.endsWith(java.io.File.separator))
			basePath = basePath + java.io.File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	// Escapes a value for use inside a quoted Drive query string.
	private static String escapeQuery(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	// Collects descendant files from Google Drive recursively
	// @param fileList An empty file list
	// @param folder The folder instance queued to be collected.
	private void collectDescendants(ArrayList<File> fileList, File folder) {
		for (File f : allFolders) {
			// Only the first parent is used, so each file is counted under one folder.
			String parentId = f.getParents().get(0).getId(); //Multiple parents?
			if (parentId.equals(folder.getId())) {
				fileList.add(f);
				collectDescendants(fileList, f);
			}
		}
		for (File f : allFiles) {
			String parentId = f.getParents().get(0).getId(); //Multiple parents?
			if (parentId.equals(folder.getId()))
				fileList.add(f);
		}
	}

	// Adds the parent folder to folderList, recursively upwards, when every sibling of the file is in fileList.
	final void collectFolderChildren(ArrayList<File> fileList, ArrayList<File> folderList, File folder) {
		boolean isRoot = folder.getParents().get(0).getIsRoot();
		// The parent is added only when every child of the parent (folders plus files) is already
		// selected; the root is never added.
		if (!isRoot && countSameParent(fileList, folder) == countSameParent(allFolders, folder) + countSameParent(allFiles, folder)) {
			for (File f : allFolders) {
				if (f.getId().equals(folder.getParents().get(0).getId())) {
					folderList.add(f);
					collectFolderChildren(fileList, folderList, f);
				}
			}
		}
	}

	private static int countSameParent(ArrayList<File> folderList, File folder) {
		int count = 0;
		for (File f : folderList) {
			if (f.getParents().get(0).getId().equals(folder.getParents().get(0).getId()))
				++count;
		}
		return count;
	}

	// Adds the selected Drive files, with their contents and fully selected parent folders, to rootFiles.
	final void addSelectedFiles() {
		// localIndexes index into remoteFiles; an index out of range throws.
		for (Integer index : localIndexes) {
			File file = remoteFiles.get(index);
			ArrayList<File> children = new ArrayList<File>();
			ArrayList<File> parents = new ArrayList<File>();
			// Duplicates are skipped so that selecting a folder and also its children does not
			// list an item twice.
			if (!rootFiles.contains(file)) {
				rootFiles.add(file);
				if (file.getMimeType().equals("application/vnd.google-apps.folder")) {
					collectDescendants(children, file);
					for (File child : children) {
						if (!rootFiles.contains(child))
							rootFiles.add(child);
					}
				}
				if (!file.getParents().get(0).getIsRoot()) {
					collectFolderChildren(rootFiles, parents, file);
					for (File parent : parents) {
						if (!rootFiles.contains(parent))
							rootFiles.add(parent);
					}
				}
			}
			children.clear();
			parents.clear();
		}
	}

	// Splits the selected Drive files into plain downloads and name conflicts.
	// @return The number of conflicts.
	final int prepareDownloads() {
		pendingDownloads.clear();
		ArrayList<String> names = new ArrayList<String>();
		listLocalNames(names, SnoteStorage.dataRoot);
		// titles is replaced with the local names, so isKnownFile checks against the local store
		// and against earlier picks in this pass.
		titles = names;
		conflictFiles.clear();
		// buildFolderPath reads folderTree, so it must be set before the loop.
		folderTree = allFolders;
		for (File file : rootFiles) {
			if (file.getMimeType().equals("application/vnd.google-apps.folder"))
				continue;

			List<ParentReference> parents = file.getParents();
			String folderPath;
			if (parents.size() > 0 && !parents.get(0).getIsRoot())
				folderPath = buildFolderPath(parents.get(0).getId());
			else
				folderPath = null;

			if (isKnownFile(folderPath, file)) {
				conflictFiles.add(new SyncItem(folderPath, file));
				continue;
			}
			pendingDownloads.add(new FileEntry(folderPath, file));
			// The title is added with its folder prefix, the same path that isKnownFile builds.
			titles.add(folderPath == null ? file.getTitle() : folderPath + java.io.File.separator + file.getTitle());
		}

		// hasMultiple counts downloads and conflicts together.
		if (pendingDownloads.size() + conflictFiles.size() > 1)
			hasMultiple = true;
		return conflictFiles.size();
	}

	// Downloads the queued Drive files into local storage.
	final void downloadFiles() throws IOException, GoogleAuthException {
		FileOutputStream stream = null;
		for (FileEntry entry : pendingDownloads) {
			File file = entry.file;
			String path = SnoteStorage.getDataPath(entry.name);
			if (file.getDownloadUrl() == null || file.getDownloadUrl().length() <= 0)
				continue;

			// A title with separators or ".." could point outside the data folder, so such files
			// are skipped.
			if (!isUnderDataRoot(new java.io.File(path + file.getTitle()))) {
				Logger.d(TAG, "Skipping file outside of the data folder");
				continue;
			}

			HttpResponse response = drive.getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
			java.io.File dir = new java.io.File(path);
			if (!dir.isDirectory() && !dir.mkdirs())
				Logger.d(TAG, "Could not create directories!");
			stream = null;

			try {
				stream = new FileOutputStream(path + file.getTitle());
				byte[] buffer = new byte[1024];
				int read;
				// Copying stops when read returns 0 or -1.
				while ((read = response.getContent().read(buffer)) > 0)
					stream.write(buffer, 0, read);
				// Read and write errors remove the partly written file and are passed on.
				stream.close();
			} catch (IOException e) {
				if (stream != null)
					new java.io.File(path + file.getTitle()).delete();
				throw e;
			} finally {
				try {
					if (stream != null)
						stream.close();
				} finally {
					response.disconnect();
				}
			}
		}
	}

	// Splits the selected local notes into plain uploads and name conflicts.
	// @return The number of conflicts, or 0 if a note could not be read.
	final int prepareUploads() {
		localFiles.clear();
		conflictFiles.clear();
		if (localPaths.size() > 1)
			hasMultiple = true;

		for (File file : rootFiles)
			titles.add(file.getTitle());

		for (String path : localPaths) {
			NoteMeta note = DbManager.queryRecord(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(3, new String[] {path}));
			// One unreadable path ends the whole pass with 0, even when earlier items already went
			// into the queues.
			if (note == null)
				return 0;

			if (note.encrypted) { //folder
				scanLocalFolder(path);
				continue;
			}

			// The note path minus its parent prefix gives the title to compare against Drive.
			String filename = note.path.substring(note.parentId.length());
			if (hasFileNamed(filename)) {
				conflictFiles.add(new SyncItem(null, note.path));
				continue;
			}
			localFiles.add(new NameEntry(path));
			titles.add(filename);
		}
		return conflictFiles.size();
	}

	// Uploads the queued local notes to the current Drive folder.
	final void uploadLocalFiles() throws IOException {
		for (NameEntry entry : localFiles) {
			Uri uri = Uri.fromFile(new java.io.File(entry.name));
			java.io.File file = new java.io.File(uri.getPath());
			FileContent content = new FileContent("application/spd", file);
			// A null title makes uploadFile use the local name and update any spd file with that
			// name in parentId.
			uploadFile(file, parentId, content, null);
		}
	}

	// Downloads the conflicting Drive files that were not cancelled, renamed if requested.
	final void downloadConflictFiles() throws IOException, GoogleAuthException {
		FileOutputStream stream = null;
		for (SyncItem item : conflictFiles) {
			// CANCEL items are skipped; other actions download, and RENAMED writes under the new name in message.
			if (item.status == ConflictResolution.CANCEL)
				continue;

			File file = item.file;
			String path = SnoteStorage.getDataPath(item.name);
			if (file.getDownloadUrl() == null || file.getDownloadUrl().length() <= 0)
				continue;

			// The name that will actually be written is the one checked against the data folder.
			String targetName = (item.status == ConflictResolution.RENAMED) ? item.message : file.getTitle();
			if (!isUnderDataRoot(new java.io.File(path + targetName))) {
				Logger.d(TAG, "Skipping file outside of the data folder");
				continue;
			}

			HttpResponse response = drive.getRequestFactory().buildGetRequest(new GenericUrl(file.getDownloadUrl())).execute();
			stream = null;
			try {
				if (item.status == ConflictResolution.RENAMED)
					stream = new FileOutputStream(path + item.message);
				else
					stream = new FileOutputStream(path + file.getTitle());
				byte[] buffer = new byte[1024];
				int read;
				while ((read = response.getContent().read(buffer)) > 0)
					stream.write(buffer, 0, read);
				stream.close();
			} catch (IOException e) {
				if (stream != null)
					new java.io.File(path + targetName).delete();
				throw e;
			} finally {
				try {
					if (stream != null)
						stream.close();
				} finally {
					response.disconnect();
				}
			}
		}
	}

	// Uploads the conflicting local notes that were not cancelled, renamed if requested.
	final void uploadConflictFiles() throws IOException {
		for (SyncItem item : conflictFiles) {
			if (item.status == ConflictResolution.CANCEL)
				continue;

			Uri uri = Uri.fromFile(new java.io.File(item.fileId));
			java.io.File file = new java.io.File(uri.getPath());
			FileContent content = new FileContent("application/spd", file);
			if (item.status == ConflictResolution.RENAMED)
				uploadFile(file, parentId, content, item.message);
			else
				uploadFile(file, parentId, content, null);
		}
	}

	final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	// Drops the lists, the Drive service and the listeners after a cancelled task; the manager
	// must be set up again before the next sync.
	final void cleanup() {
		localFiles = null;
		pendingDownloads = null;
		localPaths = null;
		titles = null;
		rootFolders = null;
		rootFiles = null;
		drive = null;
		remoteFiles = null;
		localIndexes = null;
		resultListener = null;
		progressListener = null;
		error = null;
		hasMultiple = false;
		conflictFiles = null;
		fullSync = false;
	}

	public AsyncTask<Integer, Integer, Integer> createSyncTask(){
		return new DriveSyncTask(this);
	}
	
	public AsyncTask<Integer, Integer, Integer> createListTask(){
		return new UploadSyncTask(this);
	}
}
