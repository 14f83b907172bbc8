/*
 * Fragment hosting the search screen. It builds a SearchController, wires the controller's search
 * field into the action bar through SearchActionBar, and forwards multi-window and configuration
 * changes to the controller. It also runs select mode, bulk delete and undo. A shared ViewStatus
 * holds the state numbers (1, 103, 105, 106) that both the fragment and the action bar set, and
 * back handling branches on it. Deletion goes through DeleteTask, whose onDeleted callback leaves
 * select mode and shows the undo popup; the popup's callbacks then restore or finish the delete
 * through UndoManager.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.sdk.multiwindow.SMultiWindowReflator;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchFragment extends Fragment
  implements DeleteListener, UndoPopupListener
{
  private Context context;
  private Activity activity;
  private SearchActionBar searchActionBar;
  SearchController searchController;
  private ViewStatus mode;
  private boolean selectMode = false;
  private UndoPopupWindow undoPopup;
  SMultiWindowActivity multiWindow;
  /**
   * Created at field initialization so it already exists when onCreate registers it with the
   * multi-window helper.
   */
  private final SMultiWindowActivity.StateChangeListener stateChangeListener = new StateChangeHandler(this);

  /**
   * Stores state 103 under the "mode" argument, which onCreate reads back to build the ViewStatus.
   */
  public static SearchFragment newInstance(int paramInt)
  {
    SearchFragment localSearchFragment = new SearchFragment();
    Bundle localBundle = new Bundle();
    localBundle.putInt("mode", 103);
    localSearchFragment.setArguments(localBundle);
    return localSearchFragment;
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    this.context = getActivity();
    this.activity = getActivity();
    // 103 is also the fallback when the fragment has no arguments.
    int i = 103;
    if (getArguments() != null)
      i = getArguments().getInt("mode");
    this.mode = new ViewStatus(i);
    CommonUtils.init(this.context);
    // onCreateView, onConfigurationChanged and StateChangeHandler read this helper to size the
    // results area, so it must exist before the view is built.
    this.multiWindow = new SMultiWindowActivity(getActivity());
    this.multiWindow.setStateChangeListener(this.stateChangeListener);
    setHasOptionsMenu(true);
    super.onCreate(paramBundle);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.search_fragment, null);
    View localInputBar = LayoutInflater.from(this.context).inflate(R.layout.search_input_bar, null);
    this.searchController = new SearchController(this.context, this.activity);
    // Grid mode takes two flags: whether the window is in multi-window, and whether it is in
    // multi-window with an unknown split zone.
    this.searchController.setGridMode(this.multiWindow.isMultiWindow(), (this.multiWindow.isMultiWindow()) && (this.multiWindow.getZoneInfo() == SMultiWindowReflator.WindowManagerPolicy.WINDOW_MODE_OPTION_SPLIT_ZONE_UNKNOWN));
    // A scale window passes the full screen size from CommonUtils instead of the multi-window
    // rectangle; onConfigurationChanged makes the same choice.
    if (!this.multiWindow.isScaleWindow())
    {
      this.searchController.initialize(localView, this.mode, this.multiWindow.getRectInfo());
    }
    else
    {
      this.searchController.initialize(localView, this.mode, new Rect(0, 0, CommonUtils.screenWidth, CommonUtils.screenHeight));
    }
    // set up the search field shown in the action bar
    SearchController localSearchController1 = this.searchController;
    // This audio manager is the one onActivityResult later releases focus on and onDestroy clears.
    localSearchController1.audioManager = (AudioManager)localSearchController1.context.getSystemService("audio");
    localSearchController1.progressBar = (ProgressBar)localInputBar.findViewById(R.id.search_progress);
    localSearchController1.searchView = (SearchView)localInputBar.findViewById(R.id.search_field_view);
    SearchViewCustomizer localSearchFieldHelper = new SearchViewCustomizer(localSearchController1.context, localSearchController1.searchView);
    // The search plate and the edit frame may be absent, so each use is null-checked; their
    // margins are zeroed so the field fills the input bar.
    if (localSearchFieldHelper.searchPlate != null)
      localSearchFieldHelper.searchPlate.setBackgroundResource(R.drawable.search_suggestion_list_bg_material);
    if (localSearchFieldHelper.searchPlate != null)
    {
      LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)localSearchFieldHelper.searchPlate.getLayoutParams();
      localLayoutParams1.setMarginEnd(0);
      localLayoutParams1.setMarginStart(0);
      localLayoutParams1.topMargin = 0;
      localLayoutParams1.bottomMargin = 0;
    }
    if (localSearchFieldHelper.searchEditFrame != null)
    {
      LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)localSearchFieldHelper.searchEditFrame.getLayoutParams();
      localLayoutParams2.setMarginEnd(0);
      localLayoutParams2.setMarginStart(0);
      localLayoutParams2.topMargin = 0;
      localLayoutParams2.bottomMargin = 0;
    }
    // Height is set for the current orientation, and the helper is kept below as the controller's
    // orientationListener.
    localSearchFieldHelper.setSearchViewHeight(localSearchController1.resources.getConfiguration().orientation);
    if (localSearchFieldHelper.searchEditFrame != null)
      localSearchFieldHelper.searchEditFrame.setBackgroundResource(R.drawable.trasparent);
    int i = localSearchController1.resources.getDimensionPixelSize(R.dimen.search_actionbar_search_field_padding_left);
    int j = localSearchController1.resources.getDimensionPixelSize(R.dimen.search_actionbar_search_field_padding_right);
    localSearchFieldHelper.searchEditText.setPaddingRelative(i, 0, j, 0);
    // The controller is passed to both button factories, and the resulting buttons are kept on it.
    localSearchController1.voiceButton = localSearchFieldHelper.createVoiceButton(R.drawable.search_icon_voice, R.string.string_voice_input, localSearchController1);
    localSearchController1.keyboardButton = localSearchFieldHelper.createCancelButton(R.drawable.improvements_search_icon_cancel, R.string.string_delete, localSearchController1);
    localSearchController1.orientationListener = localSearchFieldHelper;
    InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
    // The length filter caps query text at 101 characters.
    arrayOfInputFilter2[0] = new InputFilter.LengthFilter(101);
    LayoutHelper.queryTextView(localSearchController1.searchView).setFilters(arrayOfInputFilter2);
    // Drop-down height is row count times row height; for example, 4 rows of 60 px give 240 px.
    int k = localSearchController1.resources.getInteger(R.integer.search_suggestion_row_count) * localSearchController1.resources.getDimensionPixelSize(R.dimen.search_suggestion_height);
    // Expanding the action view shows the field opened instead of collapsed.
    localSearchController1.searchView.onActionViewExpanded();
    LayoutHelper.queryTextView(localSearchController1.searchView).setDropDownHeight(k);
    LayoutHelper.queryTextView(localSearchController1.searchView).setDropDownVerticalOffset(localSearchController1.resources.getDimensionPixelSize(R.dimen.search_suggestionlist_margin_top));
    localSearchController1.searchView.setOnQueryTextListener(localSearchController1.queryListener);
    localSearchController1.searchView.setOnSuggestionListener(localSearchController1.suggestionListener);
    // The input bar becomes the action bar's custom view; the constructor also publishes the
    // controller and mode statically for the selection helpers.
    this.searchActionBar = new SearchActionBar(this.context, this.activity, localInputBar, this.searchController, this.mode);
    this.searchActionBar.applyDefaultActionBar();
    // The undo popup exists only when UndoManager supports undo, and onDeleted checks it for null
    // before showing it.
    if (UndoManager.isSupportsUndo())
    {
      this.undoPopup = new UndoPopupWindow(localView, paramLayoutInflater.inflate(R.layout.filemanager_undo_popupwindow, null));
      this.undoPopup.listener = this;
    }
    return localView;
  }

  /**
   * Refreshes only when the status passes isOddBelowLimit(1) and the controller exists, that is,
   * after onCreateView.
   */
  public final void refresh()
  {
    if ((this.mode.isOddBelowLimit(1)) && (this.searchController != null))
      this.searchController.refreshFilterBar();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Both the fragment's status and the controller's own state manager must pass the same check
    // before the results panel's category views are refreshed.
    if ((this.mode.isOddBelowLimit(1)) && (this.searchController != null))
    {
      SearchController localSearchController = this.searchController;
      if ((localSearchController.stateManager.isOddBelowLimit(1)) && (localSearchController.resultsPanel != null))
        localSearchController.resultsPanel.refreshCategoryViews(false);
    }
  }

  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    switch (paramInt1)
    {
    // For request 11 the speech recognizer's result list is read, and only its first candidate is
    // submitted, provided it is not null or empty.
    case 11:
      if (paramInt2 == Activity.RESULT_OK)
      {
        ArrayList<String> localArrayList = paramIntent.getStringArrayListExtra("android.speech.extra.RESULTS");
        if (localArrayList != null)
        {
          String spokenQuery = localArrayList.get(0);
          if ((spokenQuery != null) && (!spokenQuery.isEmpty()))
            this.searchController.submitQuery(spokenQuery);
        }
      }
      // release the audio focus taken for voice input
      SearchController localSearchController = this.searchController;
      if (localSearchController.audioManager == null)
      {
        Logger.d(localSearchController, "abandonAudioFocus(), mAudioManager null");
        break;
      }
      localSearchController.audioManager.abandonAudioFocus(null);
      break;
    default:
      break;
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    boolean bool;
    switch (paramMenuItem.getItemId())
    {
    case android.R.id.home:
      this.activity.finish();
      bool = true;
      break;
    case R.id.menu_search_select:
    {
      // Entering select mode hides the keyboard, marks the controller busy, hides home, up and
      // title, switches to the selection bar and resets the count and state to zero selected
      // (105).
      this.selectMode = true;
      InputMethodManager localInputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
      if ((localInputMethodManager != null) && (LayoutHelper.isInputMethodShown(localInputMethodManager)))
        localInputMethodManager.hideSoftInputFromWindow(this.searchController.searchView.getWindowToken(), 0);
      this.searchController.setBusy(true);
      SearchActionBar localSearchActionBar3 = this.searchActionBar;
      localSearchActionBar3.actionBar.setDisplayHomeAsUpEnabled(false);
      localSearchActionBar3.actionBar.setHomeButtonEnabled(false);
      localSearchActionBar3.actionBar.setDisplayShowHomeEnabled(false);
      localSearchActionBar3.actionBar.setDisplayShowTitleEnabled(false);
      localSearchActionBar3.setSelectMode(true);
      SearchActionBar.updateSelectionCount(0);
      this.mode.setState(105);
      bool = true;
      break;
    }
    case R.id.menu_search_refresh:
      refresh();
      bool = true;
      break;
    case R.id.menu_search_select_delete:
    {
      SearchController localSearchController = this.searchController;
      ArrayList<String> localArrayList = new ArrayList<>();
      // Items are treated as selected when their selected field is true. Their mimeType values are
      // what go to DeleteTask.
      Iterator<FileInfo> localIterator = localSearchController.selectedItems.iterator();
      while (localIterator.hasNext())
      {
        FileInfo localFileInfo = localIterator.next();
        if (localFileInfo.selected)
          localArrayList.add(localFileInfo.mimeType);
      }
      // The undo index becomes the number of items sent for deletion, which onDeleted shows in the
      // popup; onDeleteCount may overwrite it with the task's own count.
      UndoManager.setUndoIndex(localArrayList.size());
      // The task reports back to this fragment through onDeleteCount and onDeleted.
      DeleteTask localDeleteTask = new DeleteTask(this.context, localArrayList, new ArrayList<>(), false);
      localDeleteTask.listener = this;
      localDeleteTask.execute(new String[0]);
      bool = true;
      break;
    }
    default:
      bool = super.onOptionsItemSelected(paramMenuItem);
      break;
    }
    return bool;
  }

  @Override
  public final void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
  }

  @Override
  public final void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    if (this.searchController != null)
    {
      // Same scale-window choice as in onCreateView: screen size for a scale window, otherwise the
      // multi-window rectangle.
      if (!this.multiWindow.isScaleWindow())
      {
        this.searchController.onConfigurationChanged(this.multiWindow.getRectInfo());
      }
      else
      {
        this.searchController.onConfigurationChanged(new Rect(0, 0, CommonUtils.screenWidth, CommonUtils.screenHeight));
      }
    }
  }

  /**
   * Returns false when the press was handled here and true when the caller should handle it. In
   * select mode it clears all checks and restores the search bar, then moves to state 1 if results
   * remain, or to 103 and stops the search if none do. Outside select mode, a status passing
   * isOddBelowLimit(1) stops the search. With no controller the press is never handled here.
   */
  public final boolean onBackPressed()
  {
    if (this.searchController != null)
    {
      if (this.selectMode)
      {
        this.selectMode = false;
        this.searchController.setAllChecked(false);
        this.searchController.setBusy(false);
        this.searchActionBar.setSelectMode(false);
        if (this.searchController.getResultCount() > 0)
        {
          this.mode.setState(1);
          return false;
        }
        this.mode.setState(103);
        this.searchController.stopSearch();
        return false;
      }
      if (this.mode.isOddBelowLimit(1))
      {
        this.searchController.stopSearch();
        return false;
      }
    }
    return true;
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Drops the fragment's and the controller's references to the context, activity and audio
    // manager, and empties and nulls each result, selection, tag and location list; if the
    // controller was never created it returns before nulling it.
    this.context = null;
    this.activity = null;
    SearchController localSearchController;
    if (this.searchController != null)
    {
      localSearchController = this.searchController;
      localSearchController.context = null;
      localSearchController.activity = null;
      localSearchController.audioManager = null;
      if (localSearchController.resultGroups != null)
      {
        localSearchController.resultGroups.clear();
        localSearchController.resultGroups = null;
      }
      if (localSearchController.noteResults != null)
      {
        localSearchController.noteResults.clear();
        localSearchController.noteResults = null;
      }
      if (localSearchController.pageResults != null)
      {
        localSearchController.pageResults.clear();
        localSearchController.pageResults = null;
      }
      if (localSearchController.memoResults != null)
      {
        localSearchController.memoResults.clear();
        localSearchController.memoResults = null;
      }
      if (localSearchController.selectedItems != null)
      {
        localSearchController.selectedItems.clear();
        localSearchController.selectedItems = null;
      }
      SearchFilterController localSearchFilterController = localSearchController.filterBar;
      if (localSearchFilterController.geoTags != null)
      {
        localSearchFilterController.geoTags.clear();
        localSearchFilterController.geoTags = null;
      }
      if (localSearchFilterController.userTags != null)
      {
        localSearchFilterController.userTags.clear();
        localSearchFilterController.userTags = null;
      }
      if (localSearchFilterController.selectedUserTags != null)
      {
        localSearchFilterController.selectedUserTags.clear();
        localSearchFilterController.selectedUserTags = null;
      }
      if (localSearchFilterController.selectedLocations != null)
      {
        localSearchFilterController.selectedLocations.clear();
        localSearchFilterController.selectedLocations = null;
      }
    }
    else
    {
      return;
    }
    this.searchController = null;
  }

  @Override
  public final void onDeleted(ArrayList<String> paramArrayList, boolean paramBoolean)
  {
    // Runs the back-press logic first (in select mode this leaves it and resets the state), then
    // refreshes the filter bar.
    onBackPressed();
    this.searchController.refreshFilterBar();
    UndoManager.startUndo();
    // The popup is shown only if it exists and UndoManager has not already marked it started; for
    // a delete its text carries the undo index, for example 3 after three items were deleted.
    if ((!UndoManager.isUndoPopupStarted()) && (this.undoPopup != null))
    {
      switch (UndoManager.getUndoType())
      {
      case UNDO_TYPE_DELETE:
        this.undoPopup.showResult(String.format(getActivity().getString(R.string.string_delete_tag_num_popup), new Object[] { Integer.valueOf(UndoManager.getUndoIndex()) }));
        break;
      default:
        break;
      }
      this.undoPopup.show();
      UndoManager.setUndoPopupStarted(true);
    }
  }

  @Override
  public final void onDeleteCount(int paramInt)
  {
    // The task's reported count replaces the index set before deletion, so the popup shows the
    // task's number.
    UndoManager.setUndoIndex(paramInt);
  }

  @Override
  public final void onUndo()
  {
    // Undoing a delete restores the files and refreshes the filter bar; for every undo type the
    // undo flags are reset and a media refresh is requested.
    switch (UndoManager.getUndoType())
    {
    case UNDO_TYPE_DELETE:
      UndoManager.restoreAll();
      this.searchController.refreshFilterBar();
      break;
    default:
      break;
    }
    UndoManager.setUndoButtonActive(true);
    UndoManager.setUndoEnabled(false);
    MediaRefresher.refreshMedia(this.context, null);
  }

  @Override
  public final void onDismiss()
  {
    // Dismissal ends the undo session in UndoManager.
    UndoManager.finishUndo();
  }
}
