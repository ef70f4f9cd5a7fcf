/*
 * View for a route balloon that places itself on the map by one of four corner directions and
 * turns touches into pseudo-click callbacks. onCreateView must run before the setters take effect,
 * since it finds the time text and the layout whose background shows the direction.
 * onProcessingPosition stores the unshifted point in a shared origin Point. It returns the base
 * position unchanged until a direction is set, and otherwise moves the chosen corner onto the map
 * point and sets the pivot there.
 */
package com.valsaren.android.base.map.elements.route_balloon;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.map.MapElementView;

public class RouteBalloonView extends MapElementView {

    private View mMainLayout;
    private TextView mTimePlus;
    /**
     * Null until setBalloonDirection is called. While it is null, the view is placed at the base
     * position without any shift.
     */
    private Integer mBalloonDirection;
    private OnPseudoClickListener pseudoClickListener;
    /**
     * Created once and changed only with set, so the reference handed out by getOriginPosition
     * stays valid and tracks each placement.
     */
    private Point mOriginPosition = new Point(0, 0);
    private Point currentPosition;

    public RouteBalloonView(Context context) {
        super(context);
    }

    public RouteBalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteBalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_route_balloon;
    }

    @Override
    public void onCreateView(View view) {
        mTimePlus = (TextView) view.findViewById(R.id.balloonTimePlus);
        mMainLayout = view.findViewById(R.id.main_layout);
    }

    public void setTime(CharSequence timeValue) {
        if (mTimePlus != null) {
            ViewUtils.setViewText(mTimePlus, timeValue);
        }
    }

    @Override
    protected Point onProcessingPosition(int contentWidth, int contentHeight, int realWidth, int realHeight) {
        Point processingPosition = super.onProcessingPosition(contentWidth, contentHeight, realWidth, realHeight);

        // Fires only when both axes differ by more than 2 pixels from the position recorded at the
        // last placement or tap.
        if (currentPosition != null && Math.abs(currentPosition.x - contentWidth) > 2 && Math.abs(currentPosition.y - contentHeight) > 2 && pseudoClickListener != null) {
            pseudoClickListener.onPseudoClickClear();
        }

        // Stored before the direction and null checks, so the origin is updated even when the
        // position is not shifted.
        mOriginPosition.set(contentWidth, contentHeight);

        if (mBalloonDirection == null) {
            return processingPosition;
        }

        if (processingPosition == null) {
            return null;
        }

        // Top directions place the balloon above the anchor point, left directions to its left
        int pivotX = 0;
        int pivotY = realHeight;

        // The pivot is the balloon corner that sits on the map point. Right-top uses bottom-left
        // (0, realHeight), right-bottom uses top-left (0, 0), left-top uses bottom-right
        // (realWidth, realHeight), and left-bottom uses top-right (realWidth, 0). Unknown values
        // fall back to top-left.
        switch (mBalloonDirection) {
            case RouteBalloon.RIGHT_TOP_DIRECTION:
                break;
            case RouteBalloon.RIGHT_BOTTOM_DIRECTION:
                pivotY = 0;
                break;
            case RouteBalloon.LEFT_TOP_DIRECTION:
                pivotX = realWidth;
                break;
            case RouteBalloon.LEFT_BOTTOM_DIRECTION:
                pivotX = realWidth;
                pivotY = 0;
                break;
            default:
                pivotY = 0;
                break;
        }

        // Example: a left-top balloon 120 by 50 with base position (300, 400) is drawn from (180,
        // 350).
        processingPosition.x -= pivotX;
        processingPosition.y -= pivotY;

        // Setting the pivot to the same corner makes scaling and rotation keep that corner on the
        // map point.
        this.setPivotX(pivotX);
        this.setPivotY(pivotY);

        currentPosition = getmPosition();

        return processingPosition;
    }

    public void setBalloonDirection(int direction) {
        // Skips an unchanged direction so the background is not set again on every data update. An
        // unknown value is stored but leaves the background as it was.
        if (mBalloonDirection != null && mBalloonDirection.equals(direction)) {
            return;
        }
        mBalloonDirection = direction;

        switch (mBalloonDirection) {
            case RouteBalloon.RIGHT_TOP_DIRECTION:
                mMainLayout.setBackgroundResource(R.drawable.route_balloon_right_top_direction);
                break;
            case RouteBalloon.RIGHT_BOTTOM_DIRECTION:
                mMainLayout.setBackgroundResource(R.drawable.route_balloon_right_bottom_direction);
                break;
            case RouteBalloon.LEFT_TOP_DIRECTION:
                mMainLayout.setBackgroundResource(R.drawable.route_balloon_left_top_direction);
                break;
            case RouteBalloon.LEFT_BOTTOM_DIRECTION:
                mMainLayout.setBackgroundResource(R.drawable.route_balloon_left_bottom_direction);
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pseudoClickListener != null) {
            pseudoClickListener.onPseudoClick();
            currentPosition = getmPosition();
        }
        // Returning true takes the gesture from child views. The position is recorded only when a
        // listener is set.
        return true;
    }

    public void setAlphaBackground(int alpha) {
        if (mMainLayout != null && mMainLayout.getBackground() != null) {
            // Drawable alpha runs from 0 to 255 and affects only the background, not the text.
            mMainLayout.getBackground().setAlpha(alpha);
        }
    }

    public Point getOriginPosition() {
        return mOriginPosition;
    }

    @Override
    protected int getFadeInAnimator() {
        return R.animator.balloon_fade_in;
    }

    @Override
    protected int getFadeOutAnimator() {
        return R.animator.balloon_fade_out;
    }

    public void selectBalloon() {
        if (mTimePlus != null) {
            mTimePlus.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_charcoal));
        }
    }

    public void unselectBalloon(boolean isPositive) {
        if (mTimePlus != null) {
            // RouteBalloon passes true when its time is greater than the selected route's time.
            if (isPositive) {
                mTimePlus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_guardsman));
            } else {
                mTimePlus.setTextColor(ContextCompat.getColor(getContext(), R.color.green_limeade));
            }
        }
    }

    public void setOnPseudoClickListener(OnPseudoClickListener pseudoClickListener) {
        this.pseudoClickListener = pseudoClickListener;
    }

    public interface OnPseudoClickListener {
        void onPseudoClick();

        void onPseudoClickClear();
    }

}
