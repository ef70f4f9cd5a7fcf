/*
 * Shows the results of one specific searcher held by the Search controller, with a query box,
 * placeholder states, optional favourites sorting, and swipe-to-delete with undo for favourites
 * and recents. onCreateView builds a RecyclerView around a SpecificSearchAdapter and registers
 * that adapter as a listener on the controller; onDestroyView unregisters it. Text typed into
 * SearchInput is written into the controller, which is then asked to search, either at once or
 * after a per-searcher delay. UI search state changes go through updatePlaceholder, which swaps
 * between a placeholder, a progress bar and the list. The adapter gets this fragment as its
 * ChangeDataListener, and the delete, re-add and rename callbacks write the change through
 * FavouritesHelper or RecentsHelper.
 */
package com.valsaren.android.regular.search.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.preferences.manager.Settings;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchInput;
import com.valsaren.android.regular.search.UiSearchState;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.android.regular.search.adapters.SpecificSearchAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SpecificSearchFragment extends BaseSearchFragment implements SpecificSearchAdapter.ChangeDataListener {

	private static final String TAG = SpecificSearchFragment.class.getSimpleName();

	/**
	 * List holding the adapter's rows; onAddData scrolls it back to a restored item.
	 */
	RecyclerView recyclerView;

	/**
	 * Created in onCreateView and registered with the controller there; onDestroyView removes it
	 * from the controller.
	 */
	SpecificSearchAdapter mSearchAdapter;

	/**
	 * Sticky header decoration built on the adapter; it must be invalidated whenever the data
	 * changes, or stale headers stay drawn.
	 */
	private StickyRecyclerHeadersDecoration headers;

	/**
	 * Undo snackbar from the most recent swipe delete. It is dismissed when an item is selected
	 * and when the view is destroyed.
	 */
	Snackbar snackBar;

	private Localizer localizer;

	// Sorting favourites
	protected SharedPreferences preferences;
	private Toolbar toolbar;
	private TextView title;
	private View sortButton;
	/**
	 * Stays false until onResume, so onTextChange ignores text changes that arrive while the view
	 * is being built.
	 */
	boolean isResume = false;

	public SpecificSearchFragment() {
		// Required empty public constructor
	}

	// region [Lifecycle]
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this fragment instance across configuration changes.
		setRetainInstance(true);

		Activity activity = getActivity();
		if (LifecycleUtils.isRestarting(activity)) {
			return;
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		// While the activity restarts no view is built, so the rest of this method is skipped.
		if (LifecycleUtils.isRestarting(activity)) {
			return null;
		}

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_search_specific, container, false);

		final Search search = getSearchController();
		// The view is being rebuilt, so typing-triggered searches stay off until onResume sets
		// this again.
		isResume = false;
		if (search == null) {
			throw new RuntimeException("No search controller during SpecificFragment onCreateView");
		}

		localizer = new Localizer(getActivity());
		toolbar = view.findViewById(R.id.tool_bar);
		initToolbar(toolbar);
		title = view.findViewById(R.id.toolbar_title);
		// A value of -1 means the searcher has no title resource, so the toolbar title from the
		// layout is kept.
		int mTitle = (SearchId.getSearcherNameRes(search.getSpecificSearcherId()));
		if (mTitle != -1) {
			title.setText(mTitle);
		}

		recyclerView = view.findViewById(R.id.recycler_view_specific);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
		// Activity-private preferences; they hold the saved favourites sort type.
		preferences = getActivity().getPreferences(Context.MODE_PRIVATE);

		// Both selection callbacks dismiss any pending undo snackbar before passing the selection
		// to this fragment's own handlers.
		mSearchAdapter = new SpecificSearchAdapter(getActivity(), search, new SearchAdapter.SearchItemListener() {

			@Override
			public void onItemSelected(List<PoiItem> list, int position) {
				if (snackBar != null && snackBar.isShown()) {
					snackBar.dismiss();
				}
				SpecificSearchFragment.this.onItemSelected(list, position);
			}

			@Override
			public void onItemSelected(String uuid) {
				if (snackBar != null && snackBar.isShown()) {
					snackBar.dismiss();
				}
				SpecificSearchFragment.this.onItemSelected(uuid);
			}

		}, SpecificSearchFragment.this);
		mSearchAdapter.setCurrentPosition(getPositionLat(), getPositionLon());
		mSearchAdapter.setGpsPosition(getGpsPosition());
		// When no sort type has been saved the default id 1 is used; the sort menu below writes
		// this key.
		int sortBy = preferences.getInt(Settings.getKey(SettingsKeys.FavouritesSortType), 1);
		mSearchAdapter.setSortingWay(sortBy);
		mSearchAdapter.setLocalizer(localizer);
		// Lets the adapter receive the controller's results; the matching removal is in
		// onDestroyView.
		search.addSpecificSearchListener(mSearchAdapter);

		recyclerView.setAdapter(mSearchAdapter);

		// Headers for recent view
		headers = new StickyRecyclerHeadersDecoration(mSearchAdapter);
		recyclerView.addItemDecoration(headers);

		// Only full-dataset changes (onChanged) refresh the sticky headers here; other paths call
		// invalidateHeaders directly.
		mSearchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

			@Override
			public void onChanged() {
				headers.invalidateHeaders();
			}

		});

		final SearchInput searchInput = view.findViewById(R.id.search_input);
		searchInput.setQuery(search.getQuery());
		searchInput.setSearchInputListener(new SearchInput.SearchInputListener() {

			// Holds the pending auto-search. Each keystroke cancels the previous one, so quickly
			// typing "a" then "b" starts one search, for "ab", after the delay.
			private Subscription timer;

			@Override
			public void onTextChange(String query) {
				Search search = getSearchController();
				if (search != null && isResume) {
					showKeyboard = true;
					search.setQuery(query);
					if (timer != null) {
						timer.unsubscribe();
					}

					// An empty query searches at once with no delay.
					if (query.isEmpty()) {
						search.startSearch();
					} else { // handle auto search
						// The delay comes from SearchId for the current searcher, and the search
						// is started on the main thread.
						timer = Observable.timer(SearchId.getAutoSearchDelayMillis(search.getSpecificSearcherId()),
								TimeUnit.MILLISECONDS)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(tick -> {
									search.startSearch();
									showKeyboard = true;
								});
					}
				}
			}

			@Override
			public void onTextSubmit(String query) {
				Search search = getSearchController();
				if (search != null) {
					search.setQuery(query);
					if (timer != null)
						timer.unsubscribe();
					// An empty submit does nothing unless the searcher accepts empty queries.
					if (query.isEmpty() && !SearchId.supportsEmptyQuery(search.getSpecificSearcherId())) {
						// skip
						return;
					}
					search.startSearch();
					showKeyboard = false;
				}
			}

			@Override
			public void onFocusChanged(boolean hasFocus) {
			}


			@Override
			public void onTextDelete() {
				// Clearing the text always searches at once with an empty query, even for
				// searchers that onTextSubmit would skip.
				Search search = getSearchController();
				if (search != null) {
					search.setQuery("");
					search.startSearch();
					showKeyboard = true;
				}
			}
		});

		SearchId searchId = search.getSpecificSearcherId();

		// Favourites and recents do not get automatic input focus, and they are the only searchers
		// with swipe-to-delete.
		final boolean isProposedSearcher = searchId == SearchId.FAVOURITES || searchId == SearchId.RECENTS;

		if (!isProposedSearcher) {
			searchInput.setEditTextFocus((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
		}

		// - Search box keyboard and list are mixed
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// API 23 and later use the View scroll listener; older versions use RecyclerView's.
			// Both run the same logic below.
			recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// Only in state 2: if showKeyboard is set, the first scroll keeps focus, then
					// showKeyboard is reset so any later scroll clears the input's focus.
					if (search.getSpecificSearchState() == 2) {
						if (!showKeyboard) {
							searchInput.clearFocus();
						}
						showKeyboard = false;
					}
				}
			});
		} else {
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					if (search.getSpecificSearchState() == 2) {
						if (!showKeyboard) {
							searchInput.clearFocus();
						}
						showKeyboard = false;
					}
				}
			});
		}

		// Only favourites show the sort button. The chosen order is applied to the adapter and
		// saved under FavouritesSortType, which onCreateView reads back the next time.
		if (search.getSpecificSearcherId() == SearchId.FAVOURITES) {

			sortButton = view.findViewById(R.id.show_sort_dialog);
			sortButton.setVisibility(View.VISIBLE);
			sortButton.setOnClickListener((v) -> {
				PopupMenu popup = new PopupMenu(getActivity(), sortButton);
				MenuInflater inflater1 = popup.getMenuInflater();
				inflater1.inflate(R.menu.menu_favourites_sort, popup.getMenu());
				popup.setOnMenuItemClickListener((item) -> {

					switch (item.getItemId()) {
						case R.id.distance_button:
							mSearchAdapter.sortByDistance();
							saveToSharedPreferences(SettingsKeys.FavouritesSortType, SearchId.FavouritesSorting.ByDistance.getId());
							break;
						case R.id.date_update_button:
							mSearchAdapter.sortByDateUpdate(localizer);
							saveToSharedPreferences(SettingsKeys.FavouritesSortType, SearchId.FavouritesSorting.ByUpdateDate.getId());
							break;
					}
					return true;
				});
				popup.show();
			});

		}

		// Delete swipe for specific favourites and recents
		if (isProposedSearcher) {
			// Rows can be swiped left or right but not dragged: the drag flags are 0 and onMove
			// returns false.
			ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

				@Override
				public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
					return false;
				}

				@Override
				public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
					int adapterPosition = viewHolder.getAdapterPosition();
					// The item is read from the controller's list before the adapter drops the
					// row, so undo can put the same object back at the same index.
					PoiItem item = getSearchController().getSpecificSearchResults().get(adapterPosition);
					mSearchAdapter.deleteViewHolder(adapterPosition);
					searchInput.clearFocus();

					snackBar = Snackbar.make(recyclerView, getResources().getString(R.string.Search_Specific_Notifications_ItemDeleted), Snackbar.LENGTH_LONG)
							.setAction(getResources().getString(R.string.Button_Cancel), view -> {
								List<PoiItem> items = getSearchController().getSpecificSearchResults();
								if (!items.contains(item)) {
									items.add(adapterPosition, item);
								}
								mSearchAdapter.addViewHolder(adapterPosition);
							});

					// The item is removed from the controller's result list when the snackbar
					// appears, not when the row is swiped.
					snackBar.setCallback(new Snackbar.Callback() {

						@Override
						public void onShown(Snackbar snackbar) {
							super.onShown(snackbar);
							List<PoiItem> items = getSearchController().getSpecificSearchResults();
							if (items.contains(item)) {
								items.remove(item);
							}
						}
					})
							.show();
				}

			};

			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}
		return view;
	}

	protected void saveToSharedPreferences(SettingsKeys key, int type) {
		// apply() writes the preference in the background without blocking the UI thread.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(Settings.getKey(key), type);
		editor.apply();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Activity activity = getActivity();
		if (LifecycleUtils.isRestarting(activity)) {
			return;
		}

		// Sets the first placeholder state as soon as the view exists.
		updatePlaceholder();

	}

	@Override
	public void onUiSearchStateChanged(int searchState) {
		super.onUiSearchStateChanged(searchState);
		// No view updates while the fragment is closing.
		if (!getIsClosing()) {
			updatePlaceholder();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (LifecycleUtils.isRestarting(activity)) {
			return;
		}
		// From here on, typed text starts searches.
		isResume = true;
	}

	@Override
	protected void onRequestFocus() {
		View searchInput = getSearchView();
		if (searchInput != null) {
			searchInput.requestFocus();
		}
	}

	@Override
	protected void onClearFocus() {
		View searchInput = getSearchView();
		if (searchInput != null) {
			searchInput.clearFocus();
		}
	}

	@Nullable
	private View getSearchView() {
		// Returns null when there is no view, so the focus callbacks do nothing then.
		View view = getView();
		return view == null
				? null
				: view.findViewById(R.id.search_input);
	}

	/**
	 * The current UI search state decides what is shown: placeholder, progress bar or list.
	 * Without a view nothing happens.
	 */
	private void updatePlaceholder() {
		View view = getView();
		if (view == null) {
			return;
		}

		View placeholderView = view.findViewById(R.id.placeholder);
		ImageView placeholderImageView = view.findViewById(R.id.placeholder_image);
		TextView placeholderTextView = view.findViewById(R.id.placeholder_text);
		View recycleView = view.findViewById(R.id.recycler_view_specific);
		View progressBar = view.findViewById(R.id.progress_bar);
		View sortButton = view.findViewById(R.id.show_sort_dialog);

		// If the layout lacks any of these four views nothing changes. The progress bar and sort
		// button are not checked here.
		if (placeholderView == null || placeholderImageView == null || placeholderTextView == null || recycleView == null) {
			return;
		}

		switch (getUiSearchState()) {
			// Before any search, the searcher's own icon and hint are shown in place of the list.
			case UiSearchState.WAS_NO_SEARCH:
				recycleView.setVisibility(View.INVISIBLE);

				Search search = getSearchController();
				if (search != null) {
					placeholderView.setVisibility(View.VISIBLE);
					placeholderImageView.setVisibility(View.VISIBLE);
					placeholderImageView.setImageResource(SearchId.getSearcherPlaceholerIconRes(search.getSpecificSearcherId()));

					placeholderTextView.setVisibility(View.VISIBLE);
					placeholderTextView.setText(SearchId.getSearcherHintRes(search.getSpecificSearcherId()));

					progressBar.setVisibility(View.GONE);

				} else {
					placeholderView.setVisibility(View.GONE);
				}
				break;
			case UiSearchState.SEARCH_IN_PROGRESS_NO_ITEMS:
				recycleView.setVisibility(View.INVISIBLE);

				placeholderView.setVisibility(View.VISIBLE);
				placeholderImageView.setVisibility(View.GONE);
				placeholderTextView.setVisibility(View.VISIBLE);
				placeholderTextView.setText(R.string.Search_Specific_PlaceholderText_Searching);

				progressBar.setVisibility(View.VISIBLE);

				break;
			// A search with items and a finished one with items are handled the same way.
			case UiSearchState.SEARCH_IN_PROGRESS_HAVE_ITEMS:
				placeholderView.setVisibility(View.GONE);
				recycleView.setVisibility(View.VISIBLE);
				// For a TripAdvisorSpecificFragment the results are pushed to it and its sort
				// button is shown.
				if (this instanceof TripAdvisorSpecificFragment) {
					((TripAdvisorSpecificFragment) this).setResults();
					sortButton.setVisibility(View.VISIBLE);
				}
				break;
			case UiSearchState.ITEMS_FOUND:
				placeholderView.setVisibility(View.GONE);
				recycleView.setVisibility(View.VISIBLE);
				if (this instanceof TripAdvisorSpecificFragment) {
					((TripAdvisorSpecificFragment) this).setResults();
					sortButton.setVisibility(View.VISIBLE);
				}
				break;
			case UiSearchState.NO_ITEMS_FOUND:
				recycleView.setVisibility(View.INVISIBLE);

				placeholderView.setVisibility(View.VISIBLE);
				placeholderImageView.setVisibility(View.VISIBLE);

				Search search_ = getSearchController();
				if (search_ != null) {
					SearchId id = search_.getSpecificSearcherId();

					// An empty query in favourites or recents shows that searcher's hint instead
					// of the generic no-results message.
					if (search_.getQuery().equals("") && (id == SearchId.FAVOURITES || id == SearchId.RECENTS)) {
						placeholderImageView.setImageResource(SearchId.getSearcherPlaceholerIconRes(search_.getSpecificSearcherId()));
						placeholderTextView.setText(SearchId.getSearcherHintRes(search_.getSpecificSearcherId()));
					} else {
						placeholderImageView.setImageResource(R.drawable.ic_no_server_large_grey);
						placeholderTextView.setText(R.string.Search_Common_NoResults);
					}
				} else {
					placeholderImageView.setImageResource(R.drawable.ic_no_server_large_grey);
					placeholderTextView.setText(R.string.Search_Common_NoResults);
				}
				placeholderTextView.setVisibility(View.VISIBLE);

				progressBar.setVisibility(View.GONE);
				break;
		}
	}

	// endregion

	@Override
	public void onClickRenameDialog(final PoiItem poiItem, String prevName, int pos) {
		// With non-empty text, OK stores it as userGivenName, saves through
		// FavouritesHelper.addFavourites and redraws row pos. Empty text leaves the name
		// unchanged.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.AddToFavourites_NameThePlace));

		final EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setText(prevName);

		builder.setView(input, getResources().getDimensionPixelSize(R.dimen.spacing_large), getResources().getDimensionPixelSize(R.dimen.spacing_large),
				getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);

		// Set up the buttons
		builder.setPositiveButton(getResources().getString(R.string.Button_OK), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!input.getText().toString().isEmpty()) {
					poiItem.userGivenName = input.getText().toString();
					FavouritesHelper.addFavourites(poiItem, localizer);
					mSearchAdapter.notifyItemChanged(pos);
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Button_Cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.create();
		// The keyboard is requested and the input focused only when the dialog has a window.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			input.setFocusableInTouchMode(true);
			input.requestFocus();
		}

		dialog.show();
	}

	@Override
	public void onInvalidateHeaders() {
		// Forwards the adapter's request to the sticky header decoration.
		invalidateHeaders();
	}

	@Override
	public void onDeleteData(PoiItem poiItem) {
		// Deletion is stored only for favourites or recents; for any other searcher this does
		// nothing.
		if (getSearchController() != null) {
			if (getSearchController().getSpecificSearcherId() == SearchId.FAVOURITES) {
				FavouritesHelper.removePoiItemFromFavourites(poiItem);
			} else if (getSearchController().getSpecificSearcherId() == SearchId.RECENTS) {
				RecentsHelper.deleteRecent(poiItem, localizer);
			}
		}
	}

	@Override
	public void onAddData(PoiItem poiItem, int pos) {
		if (getSearchController() != null) {
			if (getSearchController().getSpecificSearcherId() == SearchId.FAVOURITES) {
				FavouritesHelper.addFavourites(poiItem, localizer);
				recyclerView.scrollToPosition(pos);
			} else if (getSearchController().getSpecificSearcherId() == SearchId.RECENTS) {
				RecentsHelper.addRecent((RecentPoiItem) poiItem, localizer);
				recyclerView.scrollToPosition(pos);
			}
		}
	}

	@Override
	protected boolean isCommonSearchDialog() {
		return false;
	}

	@Override
	public void onDestroyView() {
		// Dismissing the snackbar stops an undo from running after the view is gone, and
		// unregistering the adapter stops controller updates to it.
		super.onDestroyView();

		final Activity activity = getActivity();
		if (LifecycleUtils.isRestarting(activity)) {
			return;
		}

		if (snackBar != null && snackBar.isShown()) {
			snackBar.dismiss();
		}

		Search search = getSearchController();
		if (search != null) {
			search.removeSpecificSearchListener(mSearchAdapter);
		}
	}

	public void invalidateHeaders() {
		// Valid only after onCreateView has created the decoration.
		headers.invalidateHeaders();
	}

	public int getResultsCount() {
		// Counts the adapter's rows, which can include header or extra rows depending on the
		// adapter.
		return mSearchAdapter.getItemCount();
	}
}
