/*
 * Runs the search screen of the file manager: it builds the result, filter and history panels from
 * one layout, turns the query text and stored filter choices into one SQL query per result type,
 * and reacts to voice, keyboard, rotation and selection events. The constructor only creates the
 * result lists, listeners, handler and preferences, and initialize must run next, since nearly
 * every other method dereferences the panels, scrollView and stateManager it assigns. The fields
 * searchView, voiceButton, keyboardButton and progressBar are set by neither the constructor nor
 * initialize, so they must be assigned before clearQuery, onClick, hideKeyboard, resetResults or
 * setQueryText run. processDynamicQuery clears the shared result lists, then starts a
 * NoteSearchTask for each selected type, and each task reports through a SearchResultNotifier and
 * the shared handler. Screen state is read and written through ViewStatus codes (103, 104 and
 * others) and by sending numbered messages to the handler.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.search.DateRangeFilter;
import com.samsung.android.snote.control.core.search.NoteSearchTask;
import com.samsung.android.snote.control.core.search.SearchDatabase;
import com.samsung.android.snote.control.core.search.SearchHistory;
import com.samsung.android.snote.control.core.search.SearchResultNotifier;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.NuanceVoiceUtil;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.VoiceInputLauncher;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.VoicePolicyDialogFragment;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchInnerScrollView;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchScrollView;
import com.samsung.android.snote.control.ui.filemanager.search.widgets.SearchWrapLayout;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the voice and keyboard buttons and as the SearchCallback passed to
 * the filter bar in initialize.
 */
public final class SearchController implements View.OnClickListener, SearchCallback {
	/**
	 * Root of the filter area; initialize finds every filter button and group inside it.
	 */
	LinearLayout filtersLayout;

	ProgressBar progressBar;

	SearchView searchView;

	SearchFilterController filterBar;

	SearchHistoryController historyPanel;

	/**
	 * Notifier of the latest search; replaced on each query, and setting its isDone while running
	 * makes processDynamicQuery stop starting further tasks.
	 */
	SearchResultNotifier noteQuery;

	SearchSuggestionAdapter suggestionsAdapter;

	/**
	 * One MessageHandler shared with the results panel, the history panel and the scroll listener,
	 * so their numbered messages all come back to this controller.
	 */
	Handler handler;

	/*
	 * Button for Voice, Keyboard Search
	 */
	ImageButton keyboardButton;
	ImageButton voiceButton;

	// Context for searching
	Context context;
	Resources resources;
	Activity activity;

	/* SearchQuery List */
	List<List<FileInfo>> resultGroups;
	/**
	 * The note, page and memo lists are cleared together at the start of every query;
	 * getResultCount and setAllChecked use only the note and memo lists.
	 */
	List<FileInfo> noteResults; 	// List to save results of Note Search Query.
	List<FileInfo> pageResults; 	// List to save results of Page Search Query.
	List<FileInfo> memoResults; 	// List to save results of ActionMemo Search Query.
	/**
	 * Items read by getLockedCount; cleared on every new query.
	 */
	List<FileInfo> selectedItems; 	// List to save checked Note items.

	/**
	 * Set to true by setQueryText just before the query text is written into the SearchView.
	 */
	boolean queryPending;
	boolean searchPending;
	/**
	 * Current query text; processDynamicQuery turns null into an empty string and clearQuery
	 * resets it to an empty string.
	 */
	String searchQuery;

	/* Status - InputMode */
	private boolean gridExpanded;
	private boolean fullScreen;

	/* Variables for Selection of Result GridView */
	boolean allChecked;

	AudioManager audioManager = null;

	/*Shared Preference*/
	private SharedPreferences preferences = null;

	/**
	 * Optional; when non-null, onConfigurationChanged passes it the new orientation so it can
	 * resize the SearchView.
	 */
	SearchViewCustomizer orientationListener;
	SearchResultsPanel2 resultsPanel;
	SearchScrollView scrollView;

	// Listeners
	SearchView.OnQueryTextListener queryListener;

	SearchView.OnSuggestionListener suggestionListener;

	/**
	 * Shared view state; its state code decides whether history is shown and which state
	 * resetResults and onSearchCleared move to.
	 */
	ViewStatus stateManager;
	View fragmentLayout;

	/**
	 * Creates a new instance of {@link SearchController}.
	 *
	 * @param context
	 *            The {@link Context} that is using this object.
	 */
	public SearchController(Context context, Activity activity) {
		// Every list starts empty so the clear calls and size checks elsewhere never meet null.
		this.resultGroups = new ArrayList<List<FileInfo>>();
		this.noteResults = new ArrayList<FileInfo>();
		this.pageResults = new ArrayList<FileInfo>();
		this.memoResults = new ArrayList<FileInfo>();
		this.selectedItems = new ArrayList<FileInfo>();
		this.queryPending = false;

		this.allChecked = false;

		this.gridExpanded = false;
		this.fullScreen = false;
		this.audioManager = null;
		this.preferences = null;

		// The listeners and the handler receive this controller so their callbacks can drive it;
		// they exist before initialize, which passes the handler to every panel.
		this.queryListener = new QueryTextListener(this);
		this.suggestionListener = new SuggestionListener(this);
		this.handler = new MessageHandler(this);

		this.context = context;

		// Getting Resources
		this.resources = context.getResources();

		this.activity = activity;

		// Shared Preference 를 적용한다.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		this.preferences.edit().commit();
	}

	/**
	 * Builds every sub-panel from the given layout and connects them; the order matters because
	 * updateScrollHeight needs scrollView and, in landscape, resultsPanel, and the final
	 * updateEmptyState needs resultsPanel, filterBar, historyPanel and stateManager to be set.
	 */
	public final void initialize(View layout, ViewStatus stateView, Rect appRect){
		/* State Manager */
		this.stateManager = stateView;

		/* Search Result 영역 : ResultView */
		this.resultsPanel = new SearchResultsPanel2(this.context, this.activity, this.handler);
		// Each of the three categories (note, page, action memo) gets its container, grid,
		// adapter, title cover, show-more view and item click listener from its own layout ids;
		// the panel is the listener for all of them.
		SearchResultsPanel2 panel = this.resultsPanel;
		panel.scrollBarLayout = (LinearLayout) layout.findViewById(R.id.search_no_results_layout);
		panel.controlLayout = (LinearLayout) layout.findViewById(R.id.search_results_parent_layout);
		// The result count text is taken as the first child of the no-results layout, so that
		// layout must keep the TextView at index 0.
		panel.resultCountText = (TextView) panel.scrollBarLayout.getChildAt(0);
		panel.noteCategory = new SearchResultsPanel(panel.context);
		panel.pageCategory = new SearchResultsPanel(panel.context);
		panel.actionMemoCategory = new SearchResultsPanel(panel.context);
		panel.noteCategory.setContainer(layout.findViewById(R.id.layout_category_note));
		panel.noteCategory.gridView = (SearchResultsGridView) layout.findViewById(R.id.view_category_note);
		panel.noteCategory.initAdapter(panel.context);
		panel.noteCategory.setCoverView(layout.findViewById(R.id.layout_category_note_title), panel);
		panel.noteCategory.setMoreView(layout.findViewById(R.id.note_show_more_results), panel);
		panel.noteCategory.setOnItemClickListener(panel);
		panel.pageCategory.setContainer(layout.findViewById(R.id.layout_category_page));
		panel.pageCategory.gridView = (SearchResultsGridView) layout.findViewById(R.id.view_category_page);
		panel.pageCategory.initAdapter(panel.context);
		panel.pageCategory.setCoverView(layout.findViewById(R.id.layout_category_page_title), panel);
		panel.pageCategory.setMoreView(layout.findViewById(R.id.page_show_more_results), panel);
		panel.pageCategory.setOnItemClickListener(panel);
		panel.actionMemoCategory.setContainer(layout.findViewById(R.id.layout_category_actionmemo));
		panel.actionMemoCategory.gridView = (SearchResultsGridView) layout.findViewById(R.id.view_category_actionmemo);
		panel.actionMemoCategory.initAdapter(panel.context);
		panel.actionMemoCategory.setCoverView(layout.findViewById(R.id.layout_category_actionmemo_title), panel);
		panel.actionMemoCategory.setMoreView(layout.findViewById(R.id.action_memo_show_more_results), panel);
		panel.actionMemoCategory.setOnItemClickListener(panel);
		panel.noteButton = (ImageButton) layout.findViewById(R.id.note_button);
		panel.noteButton.setOnClickListener(panel);
		panel.pageButton = (ImageButton) layout.findViewById(R.id.page_button);
		panel.pageButton.setOnClickListener(panel);
		panel.actionMemoButton = (ImageButton) layout.findViewById(R.id.actionmemo_button);
		panel.actionMemoButton.setOnClickListener(panel);

		/* Search Body Fragment View */
		scrollView = (SearchScrollView) layout.findViewById(R.id.search_main_layout);
		// One listener serves both scroll callbacks and raw touch events of the main scroll view.
		SearchScrollListener scrollListener = new SearchScrollListener(scrollView, resultsPanel, handler);
		scrollView.setScrollViewListener(scrollListener);
		scrollView.setOnTouchListener(scrollListener);

		/* init Rect */
		updateScrollHeight(appRect);

		/* Search Filter 영역 : ButtonLayout */
		this.filtersLayout = (LinearLayout) layout.findViewById(R.id.search_filters_layout);
		this.filterBar = new SearchFilterController(this.context, this.activity);
		SearchFilterController filter = this.filterBar;
		View filterView = this.filtersLayout;
		filter.filterScrollView = (HorizontalScrollView) filterView.findViewById(R.id.filter_horizontal_view);
		filter.selectedContainer = (LinearLayout) filterView.findViewById(R.id.filter_focus_category);
		filter.categoryButton = (ImageButton) filterView.findViewById(R.id.filter_group_category);
		filter.timeButton = (ImageButton) filterView.findViewById(R.id.filter_group_time);
		filter.userTagButton = (ImageButton) filterView.findViewById(R.id.filter_group_usertag);
		filter.locationButton = (ImageButton) filterView.findViewById(R.id.filter_group_location);
		filter.handwritingButton = (ImageButton) filterView.findViewById(R.id.filter_group_handwriting);
		filter.filterGroupLayout = (LinearLayout) filterView.findViewById(R.id.filter_group_anchor);
		filter.innerScrollView = (SearchInnerScrollView) filterView.findViewById(R.id.filter_vscroll_view);
		filter.categoryLayout = (SearchWrapLayout) filterView.findViewById(R.id.filter_group_category_main);
		filter.timeLayout = (SearchWrapLayout) filterView.findViewById(R.id.filter_group_time_main);
		filter.userTagLayout = (SearchWrapLayout) filterView.findViewById(R.id.filter_group_tag_main);
		filter.locationLayout = (SearchWrapLayout) filterView.findViewById(R.id.filter_group_location_main);
		filter.inflater = (LayoutInflater) filter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		filter.emptyLocationLayout = (LinearLayout) filterView.findViewById(R.id.filter_group_location_default_main);
		filter.emptyUserTagLayout = (LinearLayout) filterView.findViewById(R.id.filter_group_tag_default_main);
		filter.categoryButton.setOnClickListener(filter);
		filter.timeButton.setOnClickListener(filter);
		filter.userTagButton.setOnClickListener(filter);
		filter.locationButton.setOnClickListener(filter);
		filter.handwritingButton.setOnClickListener(filter);
		// Loads the filter data first, then attaches click listeners to whatever children each
		// group layout holds after loading.
		filter.loadFilterData();
		for (int index = 0; index < filter.categoryLayout.getChildCount(); index++) {
			filter.categoryLayout.getChildAt(index).setOnClickListener(filter);
		}
		for (int index = 0; index < filter.timeLayout.getChildCount(); index++) {
			filter.timeLayout.getChildAt(index).setOnClickListener(filter);
		}
		for (int index = 0; index < filter.userTagLayout.getChildCount(); index++) {
			filter.userTagLayout.getChildAt(index).setOnClickListener(filter);
		}
		for (int index = 0; index < filter.locationLayout.getChildCount(); index++) {
			filter.locationLayout.getChildAt(index).setOnClickListener(filter);
		}
		// Starts with no filter selected; the controller becomes the filter bar's callback only
		// after this reset.
		filter.resetFilters();
		this.filterBar.listener = this;

		/* Search History 영역 : SearchHistoryPanel */
		this.historyPanel = new SearchHistoryController(this.context, this.handler);
		SearchHistoryController history = this.historyPanel;
		history.searchMode = stateView;
		history.emptyText = (TextView) layout.findViewById(R.id.search_idle_desc_textview);
		history.listView = (ListView) layout.findViewById(R.id.list_history);
		// The history list is optional in the layout; when it is missing, no adapter, footer or
		// observer is created.
		if (history.listView != null) {
			history.historyAdapter = new SearchHistoryAdapter(history.context, SearchHistory.getRecentSearchHistory());
			history.historyAdapter.historyChangeListener = history;
			history.listView.setAdapter(history.historyAdapter);
			history.listView.setVisibility(View.VISIBLE);
			history.listView.setOnItemClickListener(history);
			history.listView.setOnTouchListener(history);
			View deleteAllView = View.inflate(history.context, R.layout.search_history_delete_all, null);
			View dividerView = new View(history.context);
			// The divider spans the list width (-1 is MATCH_PARENT) and is 1 px high.
			dividerView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
			history.updateFooter(deleteAllView, dividerView);
			// The observer gets both footer views so it can update them whenever the history
			// adapter's data changes.
			history.historyAdapter.registerDataSetObserver(new AdapterChangeObserver(history, deleteAllView, dividerView));
			deleteAllView.setOnClickListener(new ClearHistoryClickListener(history, deleteAllView));
			history.updateListMargin();
		}

		this.fragmentLayout = layout.findViewById(R.id.search_fragment_layout);
		// A global layout listener runs after every layout pass of the fragment, which lets
		// KeyboardLayoutListener react to size changes such as the soft keyboard opening.
		this.fragmentLayout
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

		/* 이벤트를 받기위한 ViewStatus 상태를 초기화함. */
		this.updateEmptyState();
	}

	/* perform refresh on screen orientation change */
	public final void onConfigurationChanged(Rect rect){
		// Re-sizes the scroll view first, then, if the results panel exists, resets columns, rows,
		// margins and spacing from resources, which may differ per orientation.
		updateScrollHeight(rect);

		/* Check if result Panel created */
		if (resultsPanel != null) {
			// Only the expanded, not full-screen grid computes columns from the window rect; every
			// other case uses the fixed column count resource.
			if (this.gridExpanded && !this.fullScreen) {
				resultsPanel.updateGridColumns(rect);
			} else {
				resultsPanel.setColumnCount(this.resources.getInteger(R.integer.search_result_gridview_column_count));
			}

			SearchResultsPanel2 panel = resultsPanel;
			int maxRowCount = this.resources.getInteger(R.integer.search_result_gridview_row_count);
			panel.noteCategory.setRowCount(maxRowCount);
			panel.pageCategory.setRowCount(maxRowCount);
			panel.actionMemoCategory.setRowCount(maxRowCount);

			int count = this.resources.getInteger(R.integer.search_result_gridview_base_count);
			int columnCount = resultsPanel.columnCount;
			// When the base count fills whole rows it is used as is; otherwise seven full rows are
			// used. With a base count of 6 and 3 columns the margin count is 6; with 4 columns it
			// becomes 4 × 7 = 28.
			if (count % columnCount == 0) {
				// 모든 그리드는 column 개수만큼있는게 기본이다....
				resultsPanel.setCategoryBottomMargin(count);
			} else {
				// 그룹은 7개, 컬럼은 3개 이런 개수를 막기위한 것
				resultsPanel.setCategoryBottomMargin(columnCount * 7);
			}
			int widthPx = (int) this.resources.getDimension(R.dimen.search_result_grid_column_spacing);
			panel = resultsPanel;
			panel.noteCategory.setColumnSpacing(widthPx);
			panel.pageCategory.setColumnSpacing(widthPx);
			panel.actionMemoCategory.setColumnSpacing(widthPx);
			// Results are redrawn from resultGroups only when the state check passes, so a
			// rotation while nothing is shown does not repopulate the grids.
			if (this.stateManager.isOddBelowLimit(1)) {
				resultsPanel.refreshCategoryViews(true);
				resultsPanel.setResults(this.resultGroups);
			}
			resultsPanel.refreshLayout();
			// RefreshRunnable2 runs 300 ms later on a new Handler, after the layout changes above
			// have been laid out.
			new Handler().postDelayed(new RefreshRunnable2(this), 300L);
		}

		int orientation = this.resources.getConfiguration().orientation;
		if (this.orientationListener != null) {
			this.orientationListener.setSearchViewHeight(orientation);
		}
	}

	/**
	 * Starts a new search from searchQuery and the filter choices stored in SharedPreferences;
	 * message is true when called for a refresh (results are left on screen and state becomes 102)
	 * and false for a fresh search (result grids are cleared).
	 */
	final void processDynamicQuery(boolean message) {
		// A still running previous search is marked done so it stops reporting before the lists
		// below are cleared.
		if (noteQuery != null && noteQuery.isRunning) {
			noteQuery.isDone = true;
		}

		if (searchQuery == null) {
			searchQuery = "";
		}

		/* 검색 시작을 알림 */
		this.searchPending = false;

		/* 결과가 저장되어있는 메모리 삭제(Note/Page/ActionMemo) */
		this.noteResults.clear();
		this.pageResults.clear();
		this.memoResults.clear();
		this.resultGroups.clear();
		// selectedItems is cleared here and again after the screen update.
		this.selectedItems.clear();

		/* 화면의 Result 클리어 */
		if (!message) {
			SearchResultsPanel2 panel = this.resultsPanel;
			panel.noteCategory.clearResults(panel.context);
			panel.pageCategory.clearResults(panel.context);
			panel.actionMemoCategory.clearResults(panel.context);
		} else {
			this.stateManager.setState(102);
		}

		this.selectedItems.clear();

		// Filter 정보는 SharedPreferences 에서 가져온다.
		boolean wNote = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[0], false);
		boolean wPage = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[1], false);
		boolean wAction = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[2], false);
		boolean dToday =  this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[4], false);
		boolean dWeek = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[5], false);
		boolean dMonth = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[6], false);
		boolean dAll = this.preferences.getBoolean(LayoutHelper.FILTER_KEYS[7], false);

		// The time choices form a bit mask: today 1, week 2, all 4, month 8. Choosing today and
		// week gives 3; choosing all and month gives 12.
		int time = 0;
		if (dAll) {
			time = 4;
		}
		if (dWeek) {
			time |= 2;
		}
		if (dToday) {
			time |= 1;
		}
		if (dMonth) {
			time |= 8;
		}

		// Where 조건
		int where = 0;
		// At this point where only records whether any type box is checked; the real type mask is
		// built further down.
		if (wNote || wPage || wAction) {
			where = 1;
		}

		// Where와 When 동시에 체크가 안되어있는 경우 Filter가 없음
		boolean emptyFilter = where == 0 && time == 0 && filterBar.selectedUserTags.size() <= 0 && filterBar.selectedLocations.size() <= 0;

		if (!this.searchQuery.isEmpty() || !emptyFilter) {
			if (!message) {
				this.resultsPanel.clearResultViews();
				this.resultsPanel.resetResultLayout();
			}

			// When에서 아무것도 선택 안된경우 전부
			if (time == 0) {
				// No time choice means all four time bits (15); no type choice means all three
				// types (7).
				time = 15;
			}
			if (where == 0) {
				// Where에서 아무것도 선택 안된경우 전부
				where = 7;
			} else {
				where = 0;
				if (wNote) {
					where = 1;
				}
				if (wPage) {
					where |= 2;
				}
				if (wAction) {
					where |= 4;
				}
			}

			// The filter object carries the query, the type and time masks, the selected tags and
			// locations; filter.type is used from here on to decide which queries run.
			DateRangeFilter filter = new DateRangeFilter(searchQuery, where, time, filterBar.selectedUserTags, this.filterBar.selectedLocations, true);

			noteQuery = new SearchResultNotifier(this.context, this.handler);
			SearchResultNotifier notifier = noteQuery;
			int types = filter.type;
			if ((types & 1) != 0) {
				// The notifier is given the ids 1, 2 and 4 of the queries it will wait for before
				// code 0 is sent.
				notifier.pendingTaskIds.add(Integer.valueOf(1));
			}
			if ((types & 2) != 0) {
				notifier.pendingTaskIds.add(Integer.valueOf(2));
			}
			if ((types & 4) != 0) {
				notifier.pendingTaskIds.add(Integer.valueOf(4));
			}
			notifier.sendResult(0, null);

			// Message 로 완료 전달.
			if (notifier.isDone) {
				notifier.sendResult(10, null);
			} else {
				if ((types & 1) != 0) {
					// The note query selects from Files joined with thumbnails and orders by the
					// note modification time alias used in the date clause.
					SearchDatabase database = notifier.database;
					String timeCondition = database.buildDateRangeClause(filter, "modified_time_note_alias");
					String tagCondition = database.buildTagClause(filter);
					String locationCondition = database.buildGeoTagClause(filter);
					boolean pageJoined = false;
					String joins = " LEFT JOIN  thumbnaildb ON  thumbnaildb.filepath  =  Files.path ";
					String columns = " SELECT  Files.ModifiedTime AS 'modified_time_note_alias',   Files.IsFolder,  Files.name,  Files.app_name,  Files.HasVoiceRecord,  Files.HasTag,  Files.CoverType,  Files.HasFavorites,  Files.IsLocked,  Files.ModifiedTime,  Files.path ,   thumbnaildb.filepath,  thumbnaildb.thumbnailpath ";
					// TagInfo is joined when a tag clause exists or the filter query is not empty,
					// and PageInfo when a location clause exists or the query is not empty;
					// pageJoined records whether PageInfo is already in the join list.
					if (tagCondition != null || !SearchDatabase.isEmptyQuery(filter)) {
						columns = columns + ",   TagInfo.page_index,  TagInfo.tag ";
						joins = joins + " LEFT JOIN  TagInfo ON  TagInfo.filepath  =  Files.path ";
						pageJoined = false;
					}
					if (locationCondition != null || !SearchDatabase.isEmptyQuery(filter)) {
						columns = columns + ",   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath,  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text ";
						joins = joins + " LEFT JOIN  PageInfo ON  PageInfo.filepath  =  Files.path ";
						pageJoined = true;
					}
					// Handwriting search needs PageInfo for the page_id join, so PageInfo is added
					// here only when it was not joined above, avoiding a second join of the same
					// table.
					if (filter.includeHandwriting) {
						if (!pageJoined) {
							columns = columns + ",   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath,  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text ";
							joins = joins + " LEFT JOIN  PageInfo ON  PageInfo.filepath  =  Files.path ";
						}
						columns = columns + ",  Hand.snote.file_path, Hand.snote.stroke_text ";
						joins = joins + " LEFT JOIN Hand.snote ON Hand.snote.file_path =  Files.path  AND Hand.snote.page_id  =  PageInfo.page_id ";
					}
					String select = columns + " FROM  Files" + joins;
					String conditions;
					// Each optional clause is appended with a trailing AND, so the fixed app_name
					// and deleted condition always ends the WHERE part.
					if (timeCondition != null) {
						conditions = "" + timeCondition + " AND ";
					} else {
						conditions = "";
					}
					if (tagCondition != null) {
						conditions = conditions + tagCondition + " AND ";
					}
					if (locationCondition != null) {
						conditions = conditions + locationCondition + " AND ";
					}
					conditions = conditions + "( app_name  = 'Snote3G' OR  app_name IS NULL OR  app_name = '') AND  deleted == '0' ";
					// The true flag marks this as the note query for buildSearchQuery; the page
					// and memo queries pass false.
					String query = database.buildSearchQuery(select + SearchDatabase.trimTrailingOperator(" WHERE " + conditions), filter, true);
					// With a non-empty label the language filter and grouping use the bare path
					// column; otherwise the table-qualified Files.path is used.
					if (filter.label != null && !filter.label.isEmpty()) {
						query = query + SearchDatabase.buildLanguageFilter("path") + " GROUP BY path";
					} else {
						query = query + SearchDatabase.buildLanguageFilter(" Files.path ") + " GROUP BY  Files.path ";
					}
					query = query + " ORDER BY modified_time_note_alias DESC ";
					Logger.verbose(database, "buildNoteQuery():" + query);
					// The task runs asynchronously with id 1 and reports to the notifier, so this
					// method returns before any results arrive.
					new NoteSearchTask(notifier, query, 1).execute(new DateRangeFilter[]{filter});
				}

				if (notifier.isDone) {
					notifier.sendResult(10, null);
				} else {
					if ((types & 2) != 0) {
						// The page query starts from PageInfo, joins TagInfo on both file path and
						// page index, and groups by file path and page id so each page appears
						// once.
						SearchDatabase database = notifier.database;
						String timeCondition = database.buildDateRangeClause(filter, "modified_time_page_alias");
						String tagCondition = database.buildTagClause(filter);
						String locationCondition = database.buildGeoTagClause(filter);
						String joins = " LEFT JOIN  thumbnaildb ON  thumbnaildb.filepath  =  PageInfo.filepath  LEFT JOIN  Files ON  Files.path  =  PageInfo.filepath  LEFT JOIN  TagInfo ON  TagInfo.filepath  =  PageInfo.filepath  AND  TagInfo.page_index  =  PageInfo.page_index ";
						String columns = " SELECT  PageInfo.page_index AS 'page_index_alias', PageInfo.modified_time AS 'modified_time_page_alias',   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath,  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text , index_color,   thumbnaildb.filepath,  thumbnaildb.thumbnailpath ,   Files.IsFolder,  Files.name,  Files.app_name,  Files.HasVoiceRecord,  Files.HasTag,  Files.CoverType,  Files.HasFavorites,  Files.IsLocked,  Files.ModifiedTime,  Files.path ,   TagInfo.page_index,  TagInfo.tag ";
						if (filter.includeHandwriting) {
							columns = columns + ",  Hand.snote.file_path, Hand.snote.stroke_text ";
							joins = joins + " LEFT JOIN Hand.snote ON Hand.snote.file_path =  PageInfo.filepath  AND Hand.snote.page_id  =  PageInfo.page_id ";
						}
						String select = columns + " FROM  PageInfo" + joins;
						String conditions;
						if (timeCondition != null) {
							conditions = "" + timeCondition + " AND ";
						} else {
							conditions = "";
						}
						if (tagCondition != null) {
							conditions = conditions + tagCondition + " AND ";
						}
						if (locationCondition != null) {
							conditions = conditions + locationCondition + " AND ";
						}
						// Unlike the note query, pages also require IsLocked to be '0', so pages
						// of locked notes are left out.
						conditions = conditions + "( app_name  = 'Snote3G' OR  app_name IS NULL OR  app_name = '') AND  deleted == '0'  AND  IsLocked == '0' ";
						String query = database.buildSearchQuery(select + SearchDatabase.trimTrailingOperator(" WHERE " + conditions), filter, false);
						if (filter.label != null && !filter.label.isEmpty()) {
							query = query + SearchDatabase.buildLanguageFilter("filepath") + " GROUP BY filepath, page_id";
						} else {
							query = query + SearchDatabase.buildLanguageFilter(" PageInfo.filepath ") + " GROUP BY  PageInfo.filepath ,  PageInfo.page_id";
						}
						query = query + " ORDER BY modified_time_page_alias DESC ";
						Logger.verbose(database, "buildPageQuery():" + query);
						new NoteSearchTask(notifier, query, 2).execute(new DateRangeFilter[]{filter});
					}

					if (notifier.isDone) {
						notifier.sendResult(10, null);
					} else {
						if ((types & 4) != 0) {
							// The memo query uses the same columns and joins as the page query;
							// only the app_name condition differs, matching it with LIKE.
							SearchDatabase database = notifier.database;
							String timeCondition = database.buildDateRangeClause(filter, "modified_time_page_alias");
							String tagCondition = database.buildTagClause(filter);
							String locationCondition = database.buildGeoTagClause(filter);
							String joins = " LEFT JOIN  thumbnaildb ON  thumbnaildb.filepath  =  PageInfo.filepath  LEFT JOIN  Files ON  Files.path  =  PageInfo.filepath  LEFT JOIN  TagInfo ON  TagInfo.filepath  =  PageInfo.filepath  AND  TagInfo.page_index  =  PageInfo.page_index ";
							String columns = " SELECT  PageInfo.page_index AS 'page_index_alias', PageInfo.modified_time AS 'modified_time_page_alias',   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath,  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text , index_color,   thumbnaildb.filepath,  thumbnaildb.thumbnailpath ,   Files.IsFolder,  Files.name,  Files.app_name,  Files.HasVoiceRecord,  Files.HasTag,  Files.CoverType,  Files.HasFavorites,  Files.IsLocked,  Files.ModifiedTime,  Files.path ,   TagInfo.page_index,  TagInfo.tag ";
							if (filter.includeHandwriting) {
								columns = columns + ",  Hand.snote.file_path, Hand.snote.stroke_text ";
								joins = joins + " LEFT JOIN Hand.snote ON Hand.snote.file_path =  PageInfo.filepath  AND Hand.snote.page_id  =  PageInfo.page_id ";
							}
							String select = columns + " FROM  PageInfo" + joins;
							String conditions;
							if (timeCondition != null) {
								conditions = "" + timeCondition + " AND ";
							} else {
								conditions = "";
							}
							if (tagCondition != null) {
								conditions = conditions + tagCondition + " AND ";
							}
							if (locationCondition != null) {
								conditions = conditions + locationCondition + " AND ";
							}
							conditions = conditions + " app_name  LIKE '%Quick Note%' AND  deleted == '0'  AND  IsLocked == '0' ";
							String query = database.buildSearchQuery(select + SearchDatabase.trimTrailingOperator(" WHERE " + conditions), filter, false);
							if (filter.label != null && !filter.label.isEmpty()) {
								query = query + SearchDatabase.buildLanguageFilter("path") + " GROUP BY filepath, page_id";
							} else {
								query = query + SearchDatabase.buildLanguageFilter(" Files.path ") + " GROUP BY  PageInfo.filepath ,  PageInfo.page_id";
							}
							query = query + " ORDER BY modified_time_page_alias DESC ";
							Logger.verbose(database, "buildMemoQuery():" + query);
							// Started with id 4, the last of the three ids registered with the
							// notifier above.
							new NoteSearchTask(notifier, query, 4).execute(new DateRangeFilter[]{filter});
						}

						if (notifier.isDone) {
							notifier.sendResult(10, null);
						}
					}
				}
			}
		} else {
			/* 필터 정보와 검색 문자열이 없는 경우 */
			updateEmptyState();
			resetResults(!message);
		}
	}

	/**
	 * Reloads tag and location data after a change and brings the filter bar and its selected
	 * chips into line with it, then reruns the search in refresh mode; it does nothing unless the
	 * state check passes.
	 */
	public final void refreshFilterBar() {
		if (stateManager.isOddBelowLimit(1)) {
			SearchFilterController filter = this.filterBar;
			filter.loadFilterData();
			// Reloading can replace the tag and location children, so their click listeners are
			// attached again; category and time children are not re-bound here.
			for (int index = 0; index < filter.userTagLayout.getChildCount(); index++) {
				filter.userTagLayout.getChildAt(index).setOnClickListener(filter);
			}
			for (int index = 0; index < filter.locationLayout.getChildCount(); index++) {
				filter.locationLayout.getChildAt(index).setOnClickListener(filter);
			}

			if (filter.categoryLayout.getVisibility() == View.VISIBLE) {
				// Category
				filter.filterGroupLayout.setVisibility(View.VISIBLE);
				filter.categoryLayout.setVisibility(View.VISIBLE);
				filter.categoryButton.setSelected(true);
			}
			if (filter.timeLayout.getVisibility() == View.VISIBLE) {
				// Time-Periods
				filter.filterGroupLayout.setVisibility(View.VISIBLE);
				filter.timeLayout.setVisibility(View.VISIBLE);
				filter.timeButton.setSelected(true);
			}
			if (filter.userTagLayout.getVisibility() == View.VISIBLE) {
				// User Tags
				if (filter.userTags != null && filter.userTags.size() != 0) {
					filter.userTagButton.setEnabled(true);
					filter.filterGroupLayout.setVisibility(View.VISIBLE);
					filter.userTagLayout.setVisibility(View.VISIBLE);
					filter.emptyUserTagLayout.setVisibility(View.GONE);
				} else if (filter.userTags == null || filter.userTags.size() == 0) {
					filter.filterGroupLayout.setVisibility(View.VISIBLE);
					filter.userTagLayout.setVisibility(View.GONE);
					filter.emptyUserTagLayout.setVisibility(View.VISIBLE);
				}
			}
			if (filter.locationLayout.getVisibility() == View.VISIBLE) {
				// Locations
				if (filter.geoTags != null && filter.geoTags.size() != 0) {
					filter.locationButton.setEnabled(true);
					filter.filterGroupLayout.setVisibility(View.VISIBLE);
					filter.locationLayout.setVisibility(View.VISIBLE);
					filter.emptyLocationLayout.setVisibility(View.GONE);
				} else if (filter.geoTags == null || filter.geoTags.size() == 0) {
					filter.filterGroupLayout.setVisibility(View.VISIBLE);
					filter.locationLayout.setVisibility(View.GONE);
					filter.emptyLocationLayout.setVisibility(View.VISIBLE);
				}
			}
			// Walks the selected chips; each chip is a LinearLayout whose tag is "TAG" or
			// "LOCATION" and whose first child holds the label text.
			for (int index = 0; index < filter.selectedContainer.getChildCount(); index++) {

				if (filter.selectedContainer.getChildAt(index).getTag().equals("TAG")) {
					LinearLayout lllayout = (LinearLayout) filter.selectedContainer.getChildAt(index);
					TextView text = (TextView) lllayout.getChildAt(0);

					// The chip is removed when the tag list is null or no longer contains its
					// text, and its text is also dropped from selectedUserTags.
					if (filter.userTags == null
							|| !(filter.userTags == null || filter.userTags
									.contains(text.getText()))) {
						filter.selectedContainer.removeViewAt(index);
						// the next child moved into this position
						index--;
						if (filter.selectedUserTags.contains(text.getText())) {
							filter.selectedUserTags.remove(text.getText());
						}
					} else {
						// For a chip that is kept, the matching entry in the tag list is styled as
						// focused and given the chip layout as its view tag, linking the two
						// views.
						for (int idx2 = 0; idx2 < filter.userTagLayout.getChildCount(); idx2++) {
							TextView txtview = (TextView) filter.userTagLayout.getChildAt(idx2);
							if (txtview.getText().equals(text.getText())) {
								txtview.setTextColor(filter.resources.getColor(R.color.search_tag_focus_text_color));
								txtview.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
								txtview.setAlpha(1f);
								txtview.setTag(lllayout);
							}
						}
					}
				} else if (filter.selectedContainer.getChildAt(index).getTag().equals("LOCATION")) {
					LinearLayout lllayout = (LinearLayout) filter.selectedContainer.getChildAt(index);
					TextView text = (TextView) lllayout.getChildAt(0);

					if (filter.geoTags == null
							|| !(filter.geoTags == null || filter.geoTags
									.contains(text.getText()))) {
						// Same removal rule for locations: a chip whose text is missing from
						// geoTags, or when geoTags is null, is removed and dropped from
						// selectedLocations.
						filter.selectedContainer.removeViewAt(index);
						// the next child moved into this position
						index--;
						if (filter.selectedLocations.contains(text.getText())) {
							filter.selectedLocations.remove(text.getText());
						}
					} else {
						for (int idx2 = 0; idx2 < filter.locationLayout.getChildCount(); idx2++) {
							TextView txtview = (TextView) filter.locationLayout.getChildAt(idx2);
							if (txtview.getText().equals(text.getText())) {
								txtview.setTextColor(filter.resources.getColor(R.color.search_location_focus_text_color));
								txtview.setTypeface(Typeface.create("Roboto-Regular", Typeface.NORMAL));
								txtview.setAlpha(1f);
								txtview.setTag(lllayout);
							}
						}
					}
				}
			}

			filter.updateSelectedVisibility();
			// Reruns the search with message true, so current results stay on screen while state
			// 102 is set.
			this.processDynamicQuery(true);
		}
	}

	/**
	 * Sets the busy state of the result categories while a new search runs.
	 */
	public final void setBusy(boolean create) {
		// Scrolls results to the top, stores the busy flag on the panel and detaches the page
		// grid's item clicks while busy, then puts each category into or out of edit mode with its
		// own code (200 note, 201 page, 202 memo).
		resultsPanel.setScrollPosition(0);
		SearchResultsPanel2 panel = resultsPanel;
		panel.isBusy = create;
		if (create) {
			panel.pageCategory.setOnItemClickListener(null);
		} else {
			panel.pageCategory.setOnItemClickListener(panel);
		}
		panel.noteCategory.setEditMode(create, 200);
		panel.actionMemoCategory.setEditMode(create, 202);
		panel.pageCategory.setEditMode(create, 201);
		panel.refreshCategoryViews(false);
	}

	/**
	 * Mechanism for performing search actions.
	 *
	 * @param v
	 *            The clicked view
	 */
	@Override
	public final void onClick(View v) {
		// For the voice button an audio focus request is logged; the result does not decide
		// whether voice input starts.
		if (v == voiceButton) {
			if (this.audioManager == null) {
				Logger.debug(this, "abandonAudioFocus(), mAudioManager null");
			} else if (this.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Logger.info(this, "requestFocus() Successful to request audioFocus listener");
			} else {
				Logger.info(this, "requestFocus() Failure to request focus listener");
			}

			// Activities that can handle speech recognition are looked up first; the list is used
			// only when the CommonUtils voice search switch is off.
			List<ResolveInfo> list = this.activity.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

			if (CommonUtils.useNuanceVoiceSearch()) {
				new VoiceInputLauncher();
				Context launchContext = this.context;
				Activity launchActivity = this.activity;
				VoiceInputLauncher.started = false;
				// The stored show_policy_info setting decides the path: 0 shows the policy dialog,
				// 1 launches voice input directly, and any other value does nothing.
				if (NuanceVoiceUtil.getIntSetting(launchContext, "show_policy_info") == 0) {
					if (launchActivity.getFragmentManager() != null) {
						new VoicePolicyDialogFragment().show(launchActivity.getFragmentManager(), "NUANCE_DIALOG");
					}
				} else if (NuanceVoiceUtil.getIntSetting(launchContext, "show_policy_info") == 1) {
					VoiceInputLauncher.launchVoiceIntent(launchContext, launchActivity);
				}
			} else if (list != null && list.size() > 0) {
				Intent voiceintent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				voiceintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				// The system recognizer is started with request code 11 only when at least one
				// activity can handle it; the spoken text returns through the activity's
				// onActivityResult.
				this.activity.startActivityForResult(voiceintent, 11);
			}

		} else if (v == keyboardButton) {
			// The keyboard button clears the query, then focuses the query field and opens the
			// soft keyboard only if it is not already shown.
			this.clearQuery();

			// Keyboard 이므로
			final InputMethodManager iManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (!LayoutHelper.isInputMethodShown(iManager)) {
				LayoutHelper.queryTextView(this.searchView).requestFocus();
				iManager.showSoftInput(LayoutHelper.queryTextView(this.searchView), 0);
			}

			this.handler.sendEmptyMessage(6);
		}
	}

	/* SearchCallback begin */

	@Override
	public final void onSearchStarted() {
		// Called when a search begins; the keyboard is hidden, message 1007 is sent only in state
		// 103, and message 6 is always sent.
		hideKeyboard();
		if (stateManager.state == 103) {
			this.handler.sendEmptyMessage(1007);
		}
		this.handler.sendEmptyMessage(6);
	}

	@Override
	public final void onSearchCleared() {
		// State 103 with the filter group open moves to 104, state 104 with the filter group
		// closed moves back to 103; any other case sends 1007, 1001 and 1005 without changing
		// state.
		if (stateManager.matchesState(103) && this.filterBar.filterGroupLayout.getVisibility() == View.VISIBLE) {
			this.stateManager.setState(104);
			this.handler.sendEmptyMessage(1007);
			this.handler.sendEmptyMessage(1005);
		}
		else if (stateManager.matchesState(104) && this.filterBar.filterGroupLayout.getVisibility() != View.VISIBLE){
			this.stateManager.setState(103);
			this.handler.sendEmptyMessage(1006);
			this.handler.sendEmptyMessage(1005);
		}
		else{
			this.handler.sendEmptyMessage(1007);
			this.handler.sendEmptyMessage(1001);
			this.handler.sendEmptyMessage(1005);
		}
	}

	@Override
	public final void onSelectionChanged() {
		// Any selection change hides the result count.
		hideResultCount();
	}

	/* SearchCallback end */

	/**
	 * Hides the result count text and refreshes the view after a short delay.
	 */
	public final void hideResultCount() {
		resultsPanel.resultCountText.setVisibility(View.GONE);
		// CenterViewRunnable runs 200 ms later on a new Handler, after the count text has been
		// removed from layout.
		new Handler().postDelayed(new CenterViewRunnable(this), 200L);
	}

	/**
	 * Ends the current search and returns the screen to its start: stops the running notifier,
	 * detaches the handwriting database, clears the query, slides results away and resets all
	 * filters.
	 */
	public final void stopSearch() {
		/* EventListener stop */
		if (noteQuery != null) {
			if (noteQuery.isRunning) {
				noteQuery.isDone = true;
			}
		}

		/* StrokeSearch Database Detach */
		if (noteQuery != null) {
			// Each search may attach the handwriting database as 'Hand', so it is detached here;
			// the SQLiteException raised when it is not attached is only logged.
			SearchDatabase db = noteQuery.database;
			try {
				/* If there is no Database, occurs SQLiteException */
				db.readableDb.execSQL("DETACH DATABASE 'Hand'");
			} catch (SQLiteException e) {
				Logger.error(db, "Fail to detach StrokeSearch Database.");
			}
		}

		this.historyPanel.onHistoryChanged();

		this.clearQuery();
		// Passing true animates the result layouts off screen instead of clearing them at once.
		this.resetResults(true);
		this.filterBar.resetFilters();

		// The state code is read after resetResults has set it from the filter group visibility.
		if (stateManager.state == 103) {
			this.handler.sendEmptyMessage(1006);
		}
	}

	/*
	 * 특정 상황에서 View를 재사용하지만 SearchQuery가 Pending일 수 있으므로 이 경우 EditText,Keyboard 등을 Clean 한다.
	 */
	private void clearQuery() {
		// The query listener is removed while the text is cleared so the change does not reach it
		// and start a search, then restored.
		this.searchView.setOnQueryTextListener(null);

		// clear existing query
		LayoutHelper.queryTextView(this.searchView).setText("");
		this.searchQuery = "";
		this.searchView.setOnQueryTextListener(this.queryListener);

		// 시각 장애인용 음성 입력 버튼 조정
		if (CommonUtils.isAccessibilityEnabled(SNoteApp.getInstance())) {
			// When accessibility is enabled the voice button is hidden; the keyboard button is
			// always hidden after clearing.
			this.voiceButton.setVisibility(View.GONE);
		} else {
			this.voiceButton.setVisibility(View.VISIBLE);
		}

		this.keyboardButton.setVisibility(View.GONE);

		// update Idle description / Empty View Object
		this.updateEmptyState();

		this.historyPanel.onHistoryChanged();
	}

	/**
	 * Takes the results off screen: when animate is true each visible result layout slides down by
	 * the screen height over 400 ms, and closeAnimatorListener handles the rest when the animation
	 * ends; when false the views are cleared at once and message 1003 goes to the panel's handler.
	 */
	private void resetResults(boolean animate) {
		updateEmptyState();
		if (animate) {
			if (this.resultsPanel.controlLayout.getVisibility() == View.VISIBLE) {
				this.resultsPanel.controlLayout.animate().yBy(LayoutHelper.screenHeight).setDuration(400L)
						.setListener(this.resultsPanel.closeAnimatorListener).start();
			}

			if (this.resultsPanel.scrollBarLayout.getVisibility() == View.VISIBLE) {
				this.resultsPanel.scrollBarLayout.animate().yBy(LayoutHelper.screenHeight).setDuration(400L)
						.setListener(this.resultsPanel.closeAnimatorListener).start();
			}
		} else {
			this.resultsPanel.clearResultViews();
			this.resultsPanel.resetResultLayout();
			this.resultsPanel.handler.sendEmptyMessage(1003);
		}

		/* Search Progress View Visibility 조정 */
		this.progressBar.setVisibility(View.GONE);

		/* State Initial */
		if (this.filterBar.filterGroupLayout.getVisibility() == View.VISIBLE) {
			this.stateManager.setState(104);
		} else {
			this.stateManager.setState(103);
		}
	}

	/**
	 * Hides the keyboard and removes the search suggestion adapter from the {@link SearchView}
	 */
	public final void hideKeyboard() {
		// The keyboard is hidden only if it is shown, and the SearchView loses focus with it.
		final InputMethodManager iManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (LayoutHelper.isInputMethodShown(iManager)) {
			iManager.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
			this.searchView.clearFocus();
		}
		// The suggestion adapter is detached from the SearchView and dropped, so suggestions stop
		// until a new adapter is set.
		if (suggestionsAdapter != null) {
			this.searchView.setSuggestionsAdapter(null);
			this.suggestionsAdapter = null;
		}
	}

	/**
	 * History Panel 을 보일것인지 체크함.
	 */
	final void updateEmptyState() {
		// History is shown only when both result layouts and the filter group are hidden and the
		// state is 103; in every other case it is hidden.
		if (this.resultsPanel.scrollBarLayout.getVisibility() != View.VISIBLE
				&& this.resultsPanel.controlLayout.getVisibility() != View.VISIBLE
				&& this.filterBar.filterGroupLayout.getVisibility() != View.VISIBLE
				&& this.stateManager.state == 103) {
			this.historyPanel.updateVisibility(true);
		} else {
			this.historyPanel.updateVisibility(false);
		}
	}

	/**
	 * Gets the number of locked items among the selected items.
	 *
	 * @return The number of locked items
	 */
	public final int getLockedCount() {
		// Counts the entries of selectedItems whose selected flag is true; an empty list gives 0.
		int lockedCount = 0;
		for (FileInfo fileItem : this.selectedItems) {
			if (fileItem.selected) {
				lockedCount++;
			}
		}
		return lockedCount;
	}

	/**
	 * Gets number of note and memo results.
	 *
	 * @return The number of notes and memos
	 */
	public final int getResultCount() {
		// Page results are not counted; 5 notes, 12 pages and 2 memos give 7.
		int notesCount = this.noteResults.size();
		int memosCount = this.memoResults.size();
		return notesCount + memosCount;
	}

	/**
	 * Sets the flag of all note and memo results and refreshes the result grids.
	 */
	public final void setAllChecked(boolean checked) {
		// The select-all flag is stored in the selected field of each note and memo result, so
		// getLockedCount counts the items set here. Page results are not changed.
		for (final FileInfo i : this.noteResults) {
			/* 검색 결과에서 아이템의 선택 Flag를 내부 클래스에 기록 합니다. */
			i.selected = checked;
		}
		for (final FileInfo i : this.memoResults) {
			/* 검색 결과에서 아이템의 선택 Flag를 내부 클래스에 기록 합니다. */
			i.selected = checked;
		}

		// The grids are redrawn first, then the note and memo select-all boxes are set to the same
		// value; the page category has no such box set here.
		resultsPanel.refreshAllCategories();

		// SelectAll 시작의 경우 다른 전체 ImageButton Selected Flag 변경
		resultsPanel.noteCategory.checkBox.setChecked(checked);
		resultsPanel.actionMemoCategory.checkBox.setChecked(checked);
	}

	/**
	 * Sets the full screen state to prevent grid expansion
	 *
	 * @param expanded
	 *            {@code true} to allow grid expansion
	 * @param fullscreen
	 *            Whether to prevent an expanded grid
	 */
	public final void setGridMode(boolean expanded, boolean fullscreen) {
		// Only stores the flags; they take effect on the next updateScrollHeight, setScrollHeight
		// or onConfigurationChanged call.
		this.gridExpanded = expanded;
		this.fullScreen = fullscreen;
	}

	/**
	 * Adjusts the scroll height and result columns to the given window rectangle.
	 */
	public final void updateScrollHeight(Rect rect) {
		// Works on a copy so the caller's rect is not changed when the action bar height is
		// subtracted.
		Rect main_search_layout_rect = new Rect(rect);

		// In portrait the height is the rect height minus the action bar: a rect from 0 to 1920
		// with a 100 px action bar gives 1820.
		if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 1. Search 윈도우 높이에 따라서 Row / OffsetY 조정
			main_search_layout_rect.bottom -= (int) resources.getDimension(R.dimen.actionbar_height);
			int report_height = main_search_layout_rect.bottom - main_search_layout_rect.top;
			setScrollHeight(report_height);
		} else {
			// In landscape the fixed height is used, and the grid is redrawn only when
			// updateGridColumns reports a change and the state check passes.
			setScrollHeight((int) resources.getDimension(R.dimen.search_scroll_height));
			if (resultsPanel != null) {
				// 2. Search 윈도우 너비에 따라서 Column 조정
				if (resultsPanel.updateGridColumns(rect) && this.stateManager.isOddBelowLimit(1)) {
					resultsPanel.setResults(resultGroups);
					resultsPanel.refreshCategoryViews(true);
					if (gridExpanded && !fullScreen) {
						// Message 1000 is sent only in the expanded, not full-screen mode, the
						// same condition setScrollHeight uses.
						this.handler.sendEmptyMessage(1000);
					}
				}
			}
		}
	}

	/**
	 * The given height is used only in the expanded, not full-screen mode; otherwise the fixed
	 * search_scroll_height dimension applies, so the portrait height computed above has no effect
	 * then. The scroll view must sit in a FrameLayout for the cast to hold.
	 */
	private void setScrollHeight(int height) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView
				.getLayoutParams();
		if (gridExpanded && !fullScreen) {
			layoutParams.height = height;
		} else {
			layoutParams.height = (int) resources
					.getDimension(R.dimen.search_scroll_height);
		}
		scrollView.requestLayout();
	}

	/**
	 * Adds the query to the search history and sets it as query text.
	 *
	 * @param query
	 */
	public final void submitQuery(String query) {
		// insert new input word
		SearchHistory.addSearchHistory(query);
		this.setQueryText(query);
	}

	/**
	 * Sets query text on results and forces a dynamic query.
	 *
	 * @param queryText
	 *            The text to be set as result query
	 */
	public final void setQueryText(String queryText) {
		// Posting with zero delay runs RefreshRunnable only after this method returns, so it sees
		// the new text and queryPending set to true.
		new Handler().postDelayed(new RefreshRunnable(this), 0L);
		queryPending = true;
		// 검색 요청을 한 경우를 위한 뷰 조정
		LayoutHelper.queryTextView(searchView).setText(queryText);
		// Moves the cursor to the end of the new text; an empty query puts it at position 0.
		LayoutHelper.queryTextView(searchView).setSelection(queryText.length());
	}
}
