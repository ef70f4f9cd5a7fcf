/*
 * Base for action bar views that collect the direct children of an action elements layout and act
 * as their shared click handler. Each child click is forwarded by its view id to every registered
 * action listener, and children can be shown or hidden by id. The element set is created only in
 * onCreateView, so the lookup and visibility methods must be called after it.
 */
package com.rentanex.android.navmiiviews.views.in_car.main_menu.action_bar;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.base.BaseView;

import java.util.HashSet;
import java.util.Set;

public abstract class ActionBarBaseView extends BaseView implements View.OnClickListener {

    private Set<View> mViews;
    private TextView mMicroInfoView;

    public ActionBarBaseView(Context context) {
        super(context);
    }

    public ActionBarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionBarBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @CallSuper
    @Override
    public void onCreateView(View view) {
        ViewGroup actionElements = (ViewGroup) view.findViewById(R.id.action_elements_layout);
        mMicroInfoView = (TextView) view.findViewById(R.id.micro_info);

        // Only direct children are collected and wired. Views nested deeper get neither the click
        // handler nor lookup by id.
        mViews = new HashSet<View>();
        for (int index = 0; index < actionElements.getChildCount(); index++) {
            mViews.add(actionElements.getChildAt(index));
            actionElements.getChildAt(index).setOnClickListener(this);
        }
    }

    public void setAllElementsGone() {
        for (View view : mViews) {
            view.setVisibility(GONE);
        }
    }

    /**
     * Linear search over the collected children; returns null for any id outside that set.
     */
    public View getViewById(int id) {
        for (View view : mViews) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    public void setElementVisible(int id) {
        View viewById = getViewById(id);
        if (viewById != null)
            viewById.setVisibility(VISIBLE);
    }

    public void addOnActionClickedListener(OnActionClickedListener listener) {
        // Each listener is kept only once, so adding the same listener again does not double its
        // callbacks.
        if (mActionClickedListener.contains(listener)) {
            return;
        }
        mActionClickedListener.add(listener);
    }

    public TextView getMicroInfoView() {
        return mMicroInfoView;
    }

    private Set<OnActionClickedListener> mActionClickedListener = new HashSet<OnActionClickedListener>();

    @Override
    public void onClick(View v) {
        // Listener order follows the HashSet and is not fixed. Every listener receives the id,
        // whatever the id is.
        for (OnActionClickedListener listener : mActionClickedListener) {
            listener.onActionClicked(v.getId());
        }
    }

    public interface OnActionClickedListener {
        void onActionClicked(int idClicked);
    }
}
