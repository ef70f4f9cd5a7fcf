/*
 * Shows a warning over the HUD. Once the view is created, the layout's title is set to the
 * collision text, and openWarning just calls show.
 */
package com.rentanex.android.navmiiviews.views.warnings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

/**
 * The collision warning over the in-car HUD, opened when the dashcam service warns of one.
 */
public class WarningCollisionBaseView extends BaseView {

    public WarningCollisionBaseView(Context context) {
        super(context);
    }

    public WarningCollisionBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarningCollisionBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_warning;
    }

    /**
     * A subclass overriding this without calling super sets its own title text instead, as the
     * lane departure view does.
     */
    @Override
    public void onCreateView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.InCar_Warning_Collision);
    }

    public void openWarning() {
        show();
    }
}
