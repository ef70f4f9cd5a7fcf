/*
 * Builds the in-car main menu action bar from a left view holding the search field, a right view
 * and a back arrow, and turns their clicks into calls on up to three optional listeners.
 * onCreateView subscribes this bar to both child views, so any element id they report flows
 * through onActionClicked. That method maps the close, search, all-search, sort and micro info ids
 * to the matching notify method. A touch listener on the search field and onEditorAction also
 * raise the search callback. Methods that reach the child views need onCreateView to have run
 * first.
 */
package com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.ViewSingularListenerHelper;
import com.rentanex.android.navmiiviews.views.base.BaseView;

public class ActionBarMainMenu extends BaseView implements ActionBarBaseView.OnActionClickedListener, TextView.OnEditorActionListener, View.OnClickListener {

    private ImageButton arrow;
    private EditText searchText;
    private ActionBarLeftView leftView;
    private ActionBarRightView rightView;

    public ActionBarMainMenu(Context context) {
        super(context);
    }

    public ActionBarMainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarMainMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionBarMainMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Delegates to the left view, so it must follow onCreateView; before that, leftView is null.
     */
    public void setSearchHint(CharSequence hint) {
        leftView.setSearchHint(hint);
    }


    @Override
    public void onCreateView(View view) {
        rightView = (ActionBarRightView) view.findViewById(R.id.action_bar_right_view);
        // Registering this bar with both child views routes their element clicks into
        // onActionClicked.
        rightView.addOnActionClickedListener(this);

        leftView = (ActionBarLeftView) view.findViewById(R.id.action_bar_left_view);
        leftView.addOnActionClickedListener(this);

        arrow = (ImageButton) view.findViewById(R.id.action_back_arrow);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyBackArrowClicked();
            }
        });

        // The search field belongs to the left view; its touch listener is installed through a
        // helper rather than set directly on the field.
        searchText = leftView.getSearchEditText();
        ViewSingularListenerHelper.setOnTouchListenerForEditText(searchText, new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On release the search callback fires before focus is requested and the field is
                // activated. Returning false in every case leaves the event to the field's own
                // touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifySearchClicked();
                    searchText.requestFocus();
                    searchText.setActivated(true);
                    return false;
                }
                return false;
            }
        });
    }

    public ActionBarRightView getRightView() {
        return rightView;
    }

    public ActionBarLeftView getLeftView() {
        return leftView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The layout must contain the right view, left view and back arrow ids that onCreateView looks
     * up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_main_menu_action_bar;
    }

    /**
     * Listener to handle user interactions over action bar
     */
    public interface OnActionBarListener {
        /**
         * Each callback returns a boolean, but the notify methods below ignore that value.
         */
        boolean onBackArrowClicked();

        boolean onCloseClicked();

        boolean onSearchClicked();

        boolean onAllSearchIconClicked();
    }

    /**
     * Null until set. Every notify method checks its listener for null, so events with no listener
     * are dropped.
     */
    private OnActionBarListener actionBarListener;

    public void setOnActionBarListener(OnActionBarListener actionBarListener) {
        this.actionBarListener = actionBarListener;
    }

    public OnActionBarListener getOnActionBarListener() {
        return actionBarListener;
    }

    /**
     * Listener to handle sort icon clicks
     */
    public interface OnActionBarSortClickedListener {
        void onSortClicked();
    }

    private OnActionBarSortClickedListener sortListener;

    public void setOnSortClickedListener(OnActionBarSortClickedListener sortListener) {
        this.sortListener = sortListener;
    }

    public OnActionBarSortClickedListener getOnSortClickedListener() {
        return sortListener;
    }

    /**
     * Listener to handle micro info clicks
     */
    public interface OnActionBarMicroInfoClickedListener {
        void onMicroInfoClicked();
    }

    private OnActionBarMicroInfoClickedListener microInfoListener;

    public void setOnMicroInfoClickedListener(OnActionBarMicroInfoClickedListener microInfoListener) {
        this.microInfoListener = microInfoListener;
    }

    /**
     * Ids not in this chain are ignored. For example, a click on action_sort reaches only the sort
     * listener, never the action bar listener.
     */
    @Override
    public void onActionClicked(int idClicked) {
        if (idClicked == R.id.action_close) {
            notifyCloseClicked();
        } else if (idClicked == R.id.action_search) {
            notifySearchClicked();
        } else if (idClicked == R.id.action_all_search) {
            notifyAllSearchClicked();
        } else if (idClicked == R.id.action_sort) {
            notifySortClicked();
        } else if (idClicked == R.id.micro_info) {
            notifyMicroInfoClicked();
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the hidden arrow also gives up its layout space.
     */
    public void setArrowVisibility(boolean visible) {
        if (visible) {
            arrow.setVisibility(VISIBLE);
        } else {
            arrow.setVisibility(GONE);
        }
    }

    private void notifyBackArrowClicked() {
        if (actionBarListener != null) {
            actionBarListener.onBackArrowClicked();
        }
    }

    private void notifyCloseClicked() {
        if (actionBarListener != null) {
            actionBarListener.onCloseClicked();
        }
    }

    private void notifySearchClicked() {
        if (actionBarListener != null) {
            actionBarListener.onSearchClicked();
        }
    }

    private void notifyAllSearchClicked() {
        if (actionBarListener != null) {
            actionBarListener.onAllSearchIconClicked();
        }
    }

    private void notifySortClicked() {
        if (sortListener != null) {
            sortListener.onSortClicked();
        }
    }

    private void notifyMicroInfoClicked() {
        if (microInfoListener != null) {
            microInfoListener.onMicroInfoClicked();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed. Other editor actions return false so default
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            notifySearchClicked();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the search_text id triggers search; clicks from any other view passed here are
        // ignored.
        if (id == R.id.search_text) {
            notifySearchClicked();
        }
    }
}
