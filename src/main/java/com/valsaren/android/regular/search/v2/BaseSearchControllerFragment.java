/*
 * Manages a stack of search screens shown one at a time in the search_fragment_placeholder
 * container, and reports search events to the host activity. open pushes and shows a screen, and
 * openSearch reshows the top one or pushes the start screen. Back presses go to the top screen
 * first and otherwise pop the stack. Item, suggestion and navigate selections are forwarded to the
 * host listener, and then the search closes. The fragment is retained, so the stack survives
 * activity recreation while the listener is re-captured on each attach.
 */
package com.valsaren.android.regular.search.v2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.searches.eniro.suggestion.SuggestionSearchResponse;

import java.util.List;
import java.util.Stack;

public abstract class BaseSearchControllerFragment extends ValsarenFragment implements SearchController {

    public static final String TAG = "BaseSearchControllerFragment";
    /**
     * The top of the stack is the screen currently placed in the container. Closing search hides
     * that screen but leaves it in the stack.
     */
    protected Stack<BaseSearchFragment> fragments = new Stack<>();

    /**
     * Non-null only while attached to a host that implements the listener interface. When it is
     * null, callbacks are skipped.
     */
    private SearchControllerFragment.SearchFragmentListener listener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads capture the host, since which one the framework calls depends on
        // the platform version.
        if (activity instanceof SearchControllerFragment.SearchFragmentListener) {
            listener = (SearchControllerFragment.SearchFragmentListener) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchControllerFragment.SearchFragmentListener) {
            listener = (SearchControllerFragment.SearchFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void open(BaseSearchFragment fragmentToOpen) {
        pushFragment(fragmentToOpen);
    }

    @Override
    public void openSearch() {
        // On first open the stack is empty, so getStartFragment supplies the first screen. Later
        // opens reshow whatever screen was on top.
        if (fragments.size() > 0) {
            openFragment(fragments.peek());
        } else {
            pushFragment(getStartFragment());
        }
        if (listener != null) {
            listener.onSearchOpened();
        }
    }

    @Override
    public void closeSearch() {
        // Removes the top screen from view but keeps it on the stack, so the next openSearch
        // restores the same screen.
        if (fragments.size() > 0) {
            closeFragment(fragments.peek());
        }
        if (listener != null) {
            listener.onSearchClosed();
        }
    }

    @Override
    public void clearAll() {
        // All added screens are removed in one transaction. commitAllowingStateLoss lets this run
        // even after the activity saved its state. Clearing the stack afterwards makes the next
        // openSearch start from getStartFragment again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (BaseSearchFragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();

        fragments.clear();
    }

    @Override
    public String getSearchQuery() {
        return fragments.size() > 0
                ? fragments.peek().getLastSearchText()
                : "";
    }

    @Override
    public boolean onBackPressed() {
        if (fragments.size() > 0) {
            // The top screen may consume the back press itself, for example to handle its own
            // input first.
            if (fragments.peek().onBackPressed())
                return true;
            else {
                // The last remaining screen is popped and removed, leaving the stack empty.
                // Example: with stack [A, B] and B declining, B is popped, A replaces it, and true
                // is returned. This method returns false only when the stack is already empty, so
                // the caller handles back.
                if (fragments.size() == 1) {
                    popFragment();
                } else {
                    fragments.pop();
                    openFragment(fragments.peek());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPoiItemsSelected(List<PoiItem> items, int position) {
        // Without a host listener the selection is dropped and the search stays open.
        if (listener != null) {
            listener.onSearchPoiItemSelected(items, position);
            //close search
            closeSearch();
        }
    }

    @Override
    public void onSuggestionSelected(SuggestionSearchResponse.Suggestion suggestion) {
        if (listener != null) {
            listener.onSuggestionSelected(suggestion);
            //close search
            closeSearch();
        }
    }

    @Override
    public void onNavigateClicked(PoiItem item) {
        if (listener != null) {
            listener.onNavigateToClicked(item);
            //close search
            closeSearch();
        }
    }

    private void pushFragment(BaseSearchFragment fragment) {
        fragments.push(fragment);
        openFragment(fragment);
    }

    private void popFragment() {
        if (fragments.size() > 0) {
            Fragment fragment = fragments.pop();
            // Only a fragment that is currently added is removed; the stack entry is popped either
            // way.
            if (fragment.isAdded()) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }

    private void openFragment(BaseSearchFragment fragment) {
        // replace ensures only one search screen sits in the container, with a fade between
        // screens.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.apha_fade_in, R.animator.alpha_fade_out)
                .replace(R.id.search_fragment_placeholder, fragment)
                .commit();
    }

    private void closeFragment(BaseSearchFragment fragment) {
        getFragmentManager().beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Called by openSearch only when the stack is empty.
     */
    public abstract BaseSearchFragment getStartFragment();
}
