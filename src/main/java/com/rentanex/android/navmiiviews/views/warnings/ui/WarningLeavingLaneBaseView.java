package com.rentanex.android.navmiiviews.views.warnings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;

/**
 * The lane departure warning over the in-car HUD: the collision warning's sign, telling the side
 * the car leaves its lane on.
 */
public class WarningLeavingLaneBaseView extends WarningCollisionBaseView {

    private TextView mTitle;

    public WarningLeavingLaneBaseView(Context context) {
        super(context);
    }

    public WarningLeavingLaneBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarningLeavingLaneBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateView(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
    }

    public void setIsLeft(boolean isLeft) {
        mTitle.setText(isLeft ? R.string.InCar_Warning_LeavingLaneLeft : R.string.InCar_Warning_LeavingLaneRight);
    }
}
