/*
 * A page of menu buttons: each Buttons entry becomes a ButtonView child of the
 * main_menu_page_container LinearLayout, weighted equally to share the space. Every child reports
 * its clicks to this container, which relays the button id to a single optional
 * OnMainMenuButtonClicked listener. Both onCreateView and setButtons try to fill the container,
 * and whichever runs first with a non-null list wins.
 */
package com.valsaren.android.in_car.menu.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

import java.util.ArrayList;
import java.util.List;

public class PageContainer extends BaseView implements ButtonView.OnMenuButtonClickedListener {
    private List<Buttons> mButtons = new ArrayList<>();
    private LinearLayout mContainer;
    private OnMainMenuButtonClicked mListener;

    public PageContainer(Context context) {
        super(context);

    }

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PageContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    public void onCreateView(View layout) {
        mContainer = (LinearLayout) layout.findViewById(R.id.main_menu_page_container);
        addAllButtons();
    }


    public void setButtons(List<Buttons> buttons) {
        mButtons = buttons;
        addAllButtons();
    }

    public void addAllButtons() {
        // The container is filled at most once. Once children exist, a later setButtons with a new
        // list stores the list but does not replace the buttons shown. A null list is skipped.
        // mContainer must already have been found by onCreateView.
        if (mContainer.getChildCount() > 0 || mButtons == null) {
            return;
        }
        for (Buttons b : mButtons) {
            addButton(b);
        }
    }

    public void addButton(Buttons button) {
        ButtonView buttonView = new ButtonView(getContext());
        buttonView.setAttributes(button);
        mContainer.addView(buttonView);
        // The params are read after addView because the LinearLayout supplies its own LayoutParams
        // there. Weight 1 with MATCH_PARENT in both directions splits the container evenly, so
        // three buttons each get a third.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
        layoutParams.weight = 1;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        buttonView.setLayoutParams(layoutParams);
        buttonView.setOnMenuButtonClickedListener(this);
    }

    @Override
    public void onMenuButtonClicked(int buttonId) {
        notifyClickedButton(buttonId);
    }

    public void setOnMainMenuButtonClickedListener(OnMainMenuButtonClicked listener) {
        this.mListener = listener;
    }

    public void notifyClickedButton(int buttonId) {
        if (mListener != null) {
            mListener.onButtonClicked(buttonId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_menu_container_page;
    }

    public interface OnMainMenuButtonClicked {
        void onButtonClicked(int buttonId);
    }
}
