/*
 * Fragment that shows the file library tree through a LibraryViewAdapter and receives many kinds
 * of UI, file-database, refresh, delete, secret-mode, sort and drag events as one listener. Work
 * that must run later on a thread's queue goes through MainHomeLibraryInnerHandler, which maps
 * integer message codes to the fragment's handler methods. Multi-item deletion plays an animation
 * per step; MultiDeleteAnimatorListner refreshes the current folder after each step and, once no
 * further step starts, finishes the delete flow.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.RecycleUtils;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression lets this class pass the ValidFragment check; the class itself is the
 * single listener for every interface it implements.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        TextView.OnEditorActionListener,
        FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener,
        SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener,
        SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener {

    /**
     * Carried as msg.obj with message code 1 to tell handlerDisplayDeleteDlg which delete case it
     * is showing.
     */
    enum DeleteType {
        DELETE_FROM_CONTEXT_FILE,
        DELETE_FROM_CONTEXT_FOLDER,
        DELETE_FROM_CONTEXT_EXCEPT_LOCKED,
        DELETE_FROM_PICKER,
        DELETE_FROM_PICKER_EXCEPT_LOCKED,
    }

    enum ContextMenuType {
        CONTEXT_TYPE_LONG_CLICK_ITEM_MENU,
        CONTEXT_TYPE_SORT
    }

    enum ViewType {
        VIEW_TYPE_GRID,
        VIEW_TYPE_LIST
    }

    public interface OnLibraryViewCreatedListener {
        /**
         * Fragment layout is created
         */
        void onLibraryViewCreated();
    }

    public interface OnMoveRecentListener {
        void onGotoRecent();
    }

    private FragmentActivity mActivity;
    private Context mContext;
    private FileTree mFileTree;
    private LibraryViewAdapter mTreeAdapter = null;

    /**
     * Weak references keep this list from holding views alive after the fragment's layout is gone.
     */
    final private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
    private OperationMode mFileManagerMode;

    /**
     * Passes each registered view to RecycleUtils.recursiveRecycle; a view that has been collected
     * yields null from its reference. The list is not cleared, so calling again visits the same
     * entries.
     */
    public void recyle() {
        for (WeakReference<View> ref : mRecycleList) {
            RecycleUtils.recursiveRecycle(ref.get());
        }
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type lets a caller write throw rethrow$(e) to
        // satisfy flow analysis.
        throw (T) thrown;
    }

    /**
     * Reaches the fragment only through getWeakRef, so a queued message cannot keep a destroyed
     * fragment alive.
     */
    private static class MainHomeLibraryInnerHandler extends InnerHandler<MainHomeLibraryFragment> {

        public MainHomeLibraryInnerHandler(MainHomeLibraryFragment frag) {
            super(frag);
        }

        /**
         * Binds the handler to the given looper instead of the creating thread's looper.
         */
        public MainHomeLibraryInnerHandler(MainHomeLibraryFragment frag, Looper looper) {
            super(frag, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            MainHomeLibraryFragment mainHomeLibraryFrag = null;

            // If the fragment has been collected, the message is dropped and only the base handler
            // sees it.
            if ((mainHomeLibraryFrag = getWeakRef()) != null) {
                switch (msg.what) {
                case 2: // refresh
                    mainHomeLibraryFrag.handlerRefresh(msg.arg1);
                    break;
                case 4: // search
                    mainHomeLibraryFrag.handlerSearch(msg.arg1, msg.obj);
                    break;
                // msg.obj must be a DeleteType: null is logged and ignored, while any other type
                // would fail the cast with ClassCastException.
                case 1: // display delete dialog
                    DeleteType type = null;
                    if (msg.obj != null) {
                        type = (DeleteType) msg.obj;
                        mainHomeLibraryFrag.handlerDisplayDeleteDlg(mainHomeLibraryFrag, type);
                    } else {
                        Log.e("MainHomeLibraryFragment",
                                "Inner Handler : HANDLER_MSG_DISPLAY_DELETE_DLG : msg.obj is Null!!");
                    }
                    break;
                case 5: // show IME
                    mainHomeLibraryFrag.handlerShowIME();
                    break;
                case 0: // delete
                    mainHomeLibraryFrag.handlerDelete();
                    break;
                }
            }
            // Runs for every message, including codes not matched above.
            super.handleMessage(msg);
        }
    }

    /**
     * Non-static so it can use the fragment's tree, adapter and activity; it keeps the animated
     * view and the remaining positions for the next step.
     */
    class MultiDeleteAnimatorListner implements Animator.AnimatorListener {
        View mView;
        ArrayList<Integer> mDeletedItemsPosList;

        public MultiDeleteAnimatorListner(View view, ArrayList<Integer> deletedItemsPosList) {
            this.mView = view;
            this.mDeletedItemsPosList = deletedItemsPosList;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A ViewPropertyAnimator keeps its listener across animations, so clearing it stops
            // later animations on this view from calling this method again.
            this.mView.animate().setListener(null);
            mFileTree.getCurrentFolder().refresh(false);

            List<Folder.DisplayListItem> item = mFileTree.getCurrentFolder().getDisplayList();
            // In the picker, a first entry whose path is the secret box directory is removed from
            // the display list before the adapter update.
            if (getActivity() instanceof MainHomePickerActivity) {
                if (item.size() > 0 && item.get(0).paths.equals(SecretService.getSecretBoxDir())) {
                    item.remove(0);
                }
            }
            mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());

            // Only when startMultiDeleteAnimation returns false does this listener refresh the
            // media database and leave the delete flow.
            if (!startMultiDeleteAnimation(mDeletedItemsPosList)) {

                Common.refreshMediaDb(mContext, null);

                // In operation modes 1 and 22 the current folder path goes back to the caller as a
                // RESULT_OK result; any other mode returns the fragment to normal mode and redraws
                // it.
                if (mFileManagerMode.getOperationMode() == 1
                        || mFileManagerMode.getOperationMode() == 22) {
                    Intent intent = new Intent();
                    if (mFileTree != null) {
                        intent.putExtra("folderPath", mFileTree.getCurrentPath());
                    }
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    // Only the picker activity is closed here; any other host keeps running with
                    // its result set.
                    if (mActivity instanceof MainHomePickerActivity) {
                        mActivity.finish();
                    }

                } else {
                    moveToNormalMode();
                    displayDefault();
                    displayCurrentFolder();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}
