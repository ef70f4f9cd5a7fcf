package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.base.BaseView;

/**
 * One row of an in-car settings list: a title and a hint below it. Each kind of row shows the
 * other parts of the row layout that it uses.
 */
public abstract class PreferenceView extends BaseView {

    private TextView mTitle;
    private TextView mHint;

    public PreferenceView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_preference;
    }

    @CallSuper
    @Override
    public void onCreateView(View view) {
        mTitle = (TextView) view.findViewById(R.id.preference_title);
        mHint = (TextView) view.findViewById(R.id.preference_hint);
    }

    /**
     * Clears what the row showed for another preference.
     */
    @CallSuper
    public void reset() {
        setTitle("");
        setHint("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getView().setEnabled(enabled);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public boolean hasHint() {
        return true;
    }

    public void setHint(String hint) {
        mHint.setText(hint);
        mHint.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }
}
