/*
 * Renders a tappable search bar that shows either the current query or a placeholder, and forwards
 * taps to a SearchBarListener. setQuery stores the text and refreshes the views through
 * updateSearchBar, which tolerates views that are not yet bound. onCreateView binds them and calls
 * updateSearchBar again, so a query set earlier still appears.
 */
package com.valsaren.android.regular.hud;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class HudSearchBarView extends BaseView implements View.OnClickListener {
    private static final String TAG = "HudSearchBarView";

    private TextView mTextView;
    private ImageView mClearButton;
    private ImageView mLoopIcon;
    private SearchBarListener mSearchBarListener;

    /**
     * Starts empty so the placeholder shows until a query is set, and stays non-null as long as
     * callers respect setQuery's NonNull contract.
     */
    private String mQuery = "";

    public HudSearchBarView(Context context) {
        super(context);
    }

    public HudSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HudSearchBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        mTextView = (TextView) findViewById(R.id.edit_text);
        mClearButton = (ImageView) findViewById(R.id.close_button);
        mClearButton.setOnClickListener(this);

        findViewById(R.id.search_bar_layout).setOnClickListener(this);

        // The menu button is optional in the layout, so its listener is attached only when the
        // button exists.
        ImageButton menuButton = (ImageButton) findViewById(R.id.menu_button);
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        mLoopIcon = (ImageView) findViewById(R.id.search_icon);

        updateSearchBar();
    }

    public void setQuery(@NonNull String query) {
        // An equal query returns early and skips the redundant view refresh.
        if (mQuery.equals(query)) return;

        mQuery = query;
        updateSearchBar();
    }

    public String getQuery() {
        return mQuery;
    }

    public void setSearchBarListener(SearchBarListener searchBarListener) {
        mSearchBarListener = searchBarListener;
    }

    private void updateSearchBar() {
        // With an empty query, for example "", the placeholder shows in italic, the clear button
        // is gone and the search icon is shown. With the query "cafe", the text itself shows in
        // normal style, the clear button is shown and the search icon is gone.
        boolean empty = isEmpty(mQuery);

        // Each view is null-checked because setQuery may run before onCreateView has bound them.
        if (mTextView != null) {
            String text = empty ? getContext().getString(R.string.Eniro_Hud_SearchBar_Placeholder) : mQuery;

            mTextView.setText(text);
            mTextView.setTypeface(null, empty ? Typeface.ITALIC : Typeface.NORMAL);
        }

        if (mClearButton != null) {
            mClearButton.setVisibility(empty ? GONE : VISIBLE);
        }

        if (mLoopIcon != null) {
            mLoopIcon.setVisibility(empty ? VISIBLE : GONE);
        }
    }

    private static boolean isEmpty(String query) {
        return query == null || query.isEmpty();
    }

    public interface SearchBarListener {
        void onSearchBarClicked();

        void onSearchBarCloseButtonClicked();

        void onSearchBarMenuClicked();
    }

    @Override
    public void onClick(View view) {
        // Each click is passed on only when a listener is set; with none registered, taps are
        // ignored.
        switch (view.getId()) {
            case R.id.search_bar_layout: {
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarClicked();
                }
            } break;

            case R.id.close_button: {
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarCloseButtonClicked();
                }
            } break;

            case R.id.menu_button: {
                if (mSearchBarListener != null) {
                    mSearchBarListener.onSearchBarMenuClicked();
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_hud_search_bar;
    }
}
