/*
 * A page with a description text and three actions on the point: add to favourites, set as home
 * and set as work. The description and the favourite state are held in fields, and each setter
 * calls notifyDataChanged so that onDataChanged copies them into the views. Clicks become calls on
 * one PoiBaseInfoListener, and the favourite row routes its clicks by state.
 */
package com.valsaren.android.in_car.hud.poi_info.full_info.page;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.in_car.common.PageView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoCheckableActionView;
import com.valsaren.android.in_car.hud.poi_info.full_info.MenuInfoItemView;

public class BaseInfoPoiPage extends PageView implements View.OnClickListener, MenuInfoCheckableActionView.PoiInfoCheckableActionListener {

    public interface PoiBaseInfoListener {
        void onAddFavouriteClick();
        void onSetAsHomeClick();
        void onSetAsWorkClick();
    }

    private PoiBaseInfoListener mListener;

    private String mDescription;
    /**
     * Drives three things: the check icon, whether the action button is shown, and which click
     * path reaches onAddFavouriteClick.
     */
    private boolean mFavouriteState;

    private TextView mDescriptionView;
    private MenuInfoItemView mSetAsHome;
    private MenuInfoItemView mSetAsWork;
    private MenuInfoCheckableActionView mAddFavouriteView;

    public void setPoiBaseInfoListener(PoiBaseInfoListener listener) {
        mListener = listener;
    }

    private void notifyOnAddFavouriteClick() {
        if (mListener != null) {
            mListener.onAddFavouriteClick();
        }
    }

    private void notifyOnSetAsHomeClick() {
        if (mListener != null) {
            mListener.onSetAsHomeClick();
        }
    }

    private void notifyOnSetAsWorkClick() {
        if (mListener != null) {
            mListener.onSetAsWorkClick();
        }
    }

    @Override
    protected void onViewCreated(View root){
        super.onViewCreated(root);

        mDescriptionView = (TextView) root.findViewById(R.id.description);
        mSetAsHome = (MenuInfoItemView) root.findViewById(R.id.set_as_home);
        mSetAsWork = (MenuInfoItemView) root.findViewById(R.id.set_as_work);

        mAddFavouriteView = (MenuInfoCheckableActionView) root.findViewById(R.id.add_favourite);
        // The page listens both to the favourite row's action button and, below, to taps on the
        // row itself. Which of the two fires the callback depends on mFavouriteState.
        mAddFavouriteView.setPoiInfoCheckableActionListener(this);

        mAddFavouriteView.setOnClickListener(this);
        mSetAsWork.setOnClickListener(this);
        mSetAsHome.setOnClickListener(this);
    }

    @Override
    protected void onDataChanged(View root){
        mDescriptionView.setText(mDescription);
        mAddFavouriteView.setCheckState(mFavouriteState);
        // The action button is shown only while the point is a favourite, so in that state it is
        // the only visible path to the callback.
        mAddFavouriteView.setActionButtonDisplayed(mFavouriteState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_base_info_poi_page;
    }

    public void setDescription(String description) {
        mDescription = description;
        notifyDataChanged();
    }

    public void setFavouriteState(boolean favouriteState) {
        mFavouriteState = favouriteState;
        notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_favourite:
                // A tap on the row is reported only when the point is not yet a favourite.
                // Example: with state false, a row tap calls onAddFavouriteClick. With state true,
                // a row tap does nothing and the action button must be used.
                if (!mFavouriteState) {
                    notifyOnAddFavouriteClick();
                }
                break;
            case R.id.set_as_home:
                notifyOnSetAsHomeClick();
                break;
            case R.id.set_as_work:
                notifyOnSetAsWorkClick();
                break;
        }
    }

    @Override
    public void onActionButtonClick(View view) {
        // Mirror of the row rule: the action button reports only while the point is a favourite.
        // Both paths reach the same callback, but never in the same state.
        if (mFavouriteState) {
            notifyOnAddFavouriteClick();
        }
    }
}
