/*
 * Hosts a selection list whose items can be narrowed by a search box. Typed text flows through an
 * inner query listener, which hands non-empty queries to the subclass's performSearch and calls
 * cancelSearch when the box is cleared. Subclasses report results through onSearchFinished, which
 * installs the result provider or, on a null result, falls back to the full provider last passed
 * to setItemsProvider. The search box and progress bar are bound in onCreateView, so onClearFocus
 * and onDestroyView expect the view to exist.
 */
package com.valsaren.android.base.inappstore;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.fragments.SelectionFragment;
import com.valsaren.android.base.search.SearchQueryListener;

import mivono.android.navigationsystem.inappstore.SearchListener;

public abstract class SelectionFragmentWithSearch<ItemType> extends SelectionFragment<ItemType>
        implements SearchListener {

  private static final int DEFAULT_SEARCH_DELAY_MS = 500;
  protected static final int DEFAULT_ITEM_LOADING_DELAY_MS = 300;

  /**
   * Created at field initialisation with the default delay so it exists before onCreate; onCreate
   * may then replace the delay from the arguments.
   */
  private SelectionFragmentWithSearch<ItemType>.ItemSearchListener mSearchListener = new ItemSearchListener(DEFAULT_SEARCH_DELAY_MS);

  /**
   * Full provider set from outside, kept so that a null search result can put it back.
   */
  private ItemsProvider<ItemType> mAllItemsProvider;
  private SearchView mSearchInput;
  private ProgressBar mSearchProgressBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing "search_delay" argument keeps the 500 ms default.
      mSearchListener.setSearchDelay(arguments.getInt("search_delay", DEFAULT_SEARCH_DELAY_MS));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments, or without "enable_search", search stays off and the box is hidden.
    boolean enableSearch = arguments != null && arguments.getBoolean("enable_search");

    mSearchInput = (SearchView) rootView.findViewById(R.id.search_input);
    mSearchInput.setOnQueryTextListener(mSearchListener);
    mSearchInput.setVisibility(enableSearch ? View.VISIBLE : View.GONE);

    // TODO Maybe show this only after a delay?
    mSearchProgressBar = (ProgressBar) rootView.findViewById(R.id.search_progress_bar);
    // INVISIBLE keeps the bar's space in the layout until a search starts.
    mSearchProgressBar.setVisibility(View.INVISIBLE);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the shared listener so text events from the old view no longer reach this fragment.
    mSearchInput.setOnQueryTextListener(null);
  }

  protected void onSearchStarted() {
    // The bar is null until onCreateView has run, so calls made before that only skip the
    // visibility change.
    if (mSearchProgressBar != null) {
      mSearchProgressBar.setVisibility(View.VISIBLE);
    }
  }

  protected void onSearchFinished(ItemsProvider<ItemType> itemsProvider) {
    if (mSearchProgressBar != null) {
      mSearchProgressBar.setVisibility(View.GONE);
    }

    if (itemsProvider != null) {
      // Calls super directly so a search result never overwrites mAllItemsProvider.
      super.setItemsProvider(itemsProvider);
    } else {
      super.setItemsProvider(mAllItemsProvider);
    }
  }

  @Override
  public void setItemsProvider(ItemsProvider<ItemType> itemsProvider) {
    cancelSearch(); // Cancel search before replacing the provider
    // Records the new provider as the full list in the same step that shows it.
    super.setItemsProvider(mAllItemsProvider = itemsProvider);
  }

  @Override
  public void onClearFocus() {
    mSearchInput.clearFocus();
  }

  /**
   * Search for given query and inform about results via onSearchFinished method.
   *
   * @param query Query text. Never null and never empty.
   * @see SelectionFragmentWithSearch#onSearchFinished
   */
  protected abstract void performSearch(String query);

  /**
   * Cancel pending search operations (if any) and restore previously selected items provider
   * (after search was cancelled).
   */
  protected abstract void cancelSearch();

  private class ItemSearchListener extends SearchQueryListener implements SearchView.OnQueryTextListener {
    /**
     * @param searchDelayMillis Delay interval (in milliseconds) between user actions and querying
     *                          the results.
     */
    public ItemSearchListener(int searchDelayMillis) {
      super(searchDelayMillis);
    }

    @Override
    public void startSearch(@NonNull String query) {
      // Empty text is dropped here, which keeps performSearch's never-empty contract.
      if (!query.isEmpty()) {
        SelectionFragmentWithSearch.this.performSearch(query);
      }
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
      onQuerySubmit(text);
      return true; // Consumed
    }

    @Override
    public boolean onQueryTextChange(String newText) {
      onQueryChange(newText);
      if (newText.isEmpty()) {
        // Clearing the box cancels any search at once, which by cancelSearch's contract restores
        // the earlier provider.
        SelectionFragmentWithSearch.this.cancelSearch();
      }
      return true; // Consumed
    }
  }

}
