/*
 * Wraps the container installer service for the file manager. The constructor binds the service
 * and destory unbinds it. moveToKnox and knoxFileRelayCancel send a relay request or cancel for a
 * list of paths, tagged with this app's package name. The class also holds the error codes,
 * broadcast actions and extra keys that the copy task matches against, plus a recursive helper
 * that splits a selection into plain files and folders. Its menu logic shows either the move item
 * or the remove item, depending on SNote.isKnoxEnabled().
 */
package com.samsung.android.snote.control.ui.filemanager.knox;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PersonaInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersonaManager;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.sec.knox.containeragent.ContainerInstallerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KnoxManager {
    public static final String TAG = "KnoxManager";

    /**
     * These codes arrive in the ERRORCODE extra of a FAIL broadcast; the copy task sets CANCELED
     * itself.
     */
    public final static int FAIL_ERROR_CODE_NOT_ERROR             = 0;
    public final static int FAIL_ERROR_CODE_CONTAINER_STATE_PROBLEM    = 1;
    public final static int FAIL_ERROR_CODE_CANCELED              = 2;
    public final static int FAIL_ERROR_CODE_SRCDIR_REMOVE_FAIL  = 3;
    public final static int FAIL_ERROR_CODE_NOT_ALLOWED_SRCPATH = 4;
    public final static int FAIL_ERROR_CODE_NOT_ALLOWED_FILENAME= 5;
    public final static int FAIL_ERROR_CODE_SRC_NOT_EXIST       = 6;
    public final static int FAIL_ERROR_CODE_STORAGE_FULL        = 7;
    public final static int FAIL_ERROR_CODE_FILE_MOVE_FAIL      = 8;

    public static final String INTENT_FILE_RELAY_COMPLETE   = "com.sec.knox.container.FileRelayComplete";
    public static final String INTENT_FILE_RELAY_EXIST      = "com.sec.knox.container.FileRelayExist";
    public static final String INTENT_FILE_RELAY_FAIL       = "com.sec.knox.container.FileRelayFail";
    public static final String INTENT_FILE_RELAY_DONE       = "com.sec.knox.container.FileRelayDone";
    public static final String INTENT_FILE_RELAY_ERROR      = "com.sec.knox.container.FileRelayError";
    public static final String INTENT_FILE_RELAY_PROGRESS   = "com.sec.knox.container.FileRelayProgress";
    public static final String INTENT_FILE_RELAY_REQUEST    = "com.sec.knox.container.FileRelayRequest";
    public static final String INTENT_FILE_RELAY_CANCEL     = "com.sec.knox.container.FileRelayCancel";

    public static final String KNOX_EXTRA_KEY_PACKAGE_NAME  = "PACKAGENAME";
    public static final String KNOX_EXTRA_KEY_SUCCESS_CNT   = "SUCCESSCNT";
    public static final String KNOX_EXTRA_KEY_TARGET_PATH   = "PATH";
    public static final String KNOX_EXTRA_KEY_ERROR_CODE    = "ERRORCODE";

    /**
     * Null after destory; each method that uses it checks for null and then does nothing, or
     * reports the relay as unavailable.
     */
    private ContainerInstallerManager mContainerInstallerManager = null;

    public static enum MenuType {
        MENU_OPTION,
        MENU_CONTEXT
    }

    public KnoxManager(Context context) {
        this.init(context);
    }

    /**
     * The connection callbacks only log, so requests can be issued before the service has
     * connected.
     */
    private void init(Context context) {
        mContainerInstallerManager = new ContainerInstallerManager(
                context,
                new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        Log.d(TAG, "onServiceDisconnected = " + componentName);
                    }

                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        Log.d(TAG, "onServiceConnected = " + componentName);
                    }
                });
    }

    public void destory() {
        if (mContainerInstallerManager != null) {
            mContainerInstallerManager.unbindContainerManager();
            mContainerInstallerManager = null;
        }
    }


    public void moveToKnox(Context context, ArrayList<String> fileList) {
        if (mContainerInstallerManager != null) {
            String sndPackageName = context.getApplicationContext().getPackageName();
            mContainerInstallerManager.KNOXFileRelayRequest(fileList, sndPackageName);
        }
    }

    public void knoxFileRelayCancel(Context context, ArrayList<String> fileList) {
        if (mContainerInstallerManager != null) {
            String sndPackageName = context.getApplicationContext().getPackageName();
            mContainerInstallerManager.KNOXFileRelayCancel(fileList, sndPackageName);
        }
    }

    /**
     * Recurses depth-first and adds a directory only after its filtered children. A directory
     * whose listFiles returns null is dropped along with its contents. For example, selecting A
     * containing file x and folder B, where B contains file y, gives files [x, y] and folders [B,
     * A].
     */
    public static void getFileList(ArrayList<File> fileList, ArrayList<File> folderList, File[] checkedFileList) {
        for (File file : checkedFileList) {
            if (file.isDirectory()) {
                File[] f = file.listFiles(Common.getSupportAllFileFilter());
                if(f != null) {
                    getFileList(fileList, folderList, f);
                    folderList.add(file);
                }
            } else {
                fileList.add(file);
            }
        }
    }

    /**
     * Picks the item ids by menu type. If the relay is unavailable, both items are hidden.
     * Otherwise SNote.isKnoxEnabled() decides whether the remove item or the move item is offered,
     * and the other is hidden. In selection mode with nothing selected the offered item is hidden;
     * elsewhere it is shown, but disabled while selCount is 0.
     */
    public void setKnoxMenu(Context context, Menu menu, MenuType menuType, int selCount) {
        MenuItem moveItem = null;
        MenuItem removedItem = null;

        if (menuType == MenuType.MENU_OPTION) {
            moveItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_knox);
            removedItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_knox);
        } else if (menuType == MenuType.MENU_CONTEXT) {
            moveItem = menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_knox);
            removedItem = menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_knox);
        }

        if (isKNOXFileRelayAvailable(context)) {
            if (SNote.getInstance().isKnoxEnabled()) {
                if(moveItem != null) {
                    moveItem.setVisible(false);
                }
                if(removedItem != null) {
                    if (context.getResources().getBoolean(R.bool.support_selection_mode) && selCount == 0) {
                        removedItem.setVisible(false);
                    } else {
                        removedItem.setVisible(true);
                        if (selCount == 0) {
                            removedItem.setEnabled(false);
                        } else {
                            removedItem.setEnabled(true);
                        }
                    }
                }
            } else {
                if(moveItem != null) {
                    if(context.getResources().getBoolean(R.bool.support_selection_mode) && selCount == 0) {
                        moveItem.setVisible(false);
                    } else {
                        moveItem.setVisible(true);
                        if (selCount == 0) {
                            moveItem.setEnabled(false);
                        } else {
                            moveItem.setEnabled(true);
                        }
                    }
                }
                if(removedItem != null) {
                    removedItem.setVisible(false);
                }
            }
        } else {
            if(moveItem != null) {
                moveItem.setVisible(false);
            }
            if(removedItem != null) {
                removedItem.setVisible(false);
            }
        }
    }

    private boolean isKNOXFileRelayAvailable(Context context) {
        boolean result = false;

        PersonaManager mPersona = (PersonaManager) context
                .getSystemService("persona");
        Bundle bundle = PersonaManager.getKnoxInfo();

        // For 2.0, the relay counts as available once at least one persona exists. Other versions
        // ask the installer manager, and the answer is false after destory.
        if("2.0".equals(bundle.getString("version"))) {

            List<PersonaInfo> personas = mPersona.getPersonas();
            if(personas != null && personas.size() > 0) {
                result = true;
            }

        } else if (mContainerInstallerManager != null) {
            result = mContainerInstallerManager.isKNOXFileRelayAvailable();
        }

        return result;
    }
}
