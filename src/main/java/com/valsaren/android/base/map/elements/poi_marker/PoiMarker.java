/*
 * Draws a numbered marker for a POI and reports taps on it to one listener. PoiMarker holds the
 * number and the wanted visibility, and each change calls notifyDataUpdated. onDataChanged then
 * writes the number into the inner PoiMarkerView and animates the view toward that visibility with
 * a short scale animation. The view intercepts every touch and reports the marker itself. While
 * positioning, it reports null once it has moved away from the last recorded point.
 */
package com.valsaren.android.base.map.elements.poi_marker;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.map.MapElementProvider;
import com.valsaren.android.base.map.MapElementView;

public class PoiMarker extends MapElementProvider<PoiMarker.PoiMarkerView> implements View.OnClickListener {

    private int mVisibility = View.VISIBLE;
    private int mValue;
    private OnPoiMarkerClickListener mListener;
    private Point currentPosition;
    private Animation animation;
    private boolean animationStarted = false;

    public PoiMarker(int value) {
        this.mValue = value;
    }

    public void setValue(int value) {
        this.mValue = value;
        notifyDataUpdated();
    }

    public int getValue() {
        return mValue;
    }


    public void setVisibility(int visibility) {
        this.mVisibility = visibility;
        notifyDataUpdated();
    }

    @Override
    protected void onDataChanged(PoiMarkerView view) {
        view.setValue(mValue);
        makeVisibility(view, mVisibility);
    }

    @Override
    protected PoiMarkerView onCreateView(Context context) {
        return new PoiMarker.PoiMarkerView(context);
    }

    @Override
    public void onClick(View v) {
        notifyOnPoiMarkerClickListener(PoiMarker.this);
    }

    public final void setOnPoiMarkerClickListener(OnPoiMarkerClickListener mListener) {
        this.mListener = mListener;
    }

    private void notifyOnPoiMarkerClickListener(PoiMarker poiMarker) {
        if (mListener != null) {
            mListener.onPoiMarkerClick(poiMarker);
        }
    }

    public class PoiMarkerView extends MapElementView {
        private TextView mValueView;
        /**
         * Caches the number so that a setValue arriving before onCreateView has found the TextView
         * is applied once it does.
         */
        private int mValue = 0;

        public PoiMarkerView(Context context) {
            super(context);
        }

        public PoiMarkerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PoiMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setValue(int value) {
            this.mValue = value;

            if (mValueView == null) {
                return;
            }
            mValueView.setText(String.valueOf(mValue));
        }

        @Override
        public void onCreateView(View view) {
            mValueView = (TextView) view.findViewById(R.id.value);

            setValue(mValue);
        }

        @Override
        protected Point onProcessingPosition(int contentWidth, int contentHeight, int realWidth, int realHeight) {

            // The map moved away from the last known position: clear the selection
            if (currentPosition != null && Math.abs(currentPosition.x - contentWidth) > 2 && Math.abs(currentPosition.y - contentHeight) > 2) {
                // Both axes must differ by more than 2 pixels from the stored point. A move along
                // only one axis, or by 2 pixels or less, does not report null.
                notifyOnPoiMarkerClickListener(null);
            }
            Point processingPosition = super.onProcessingPosition(contentWidth, contentHeight, realWidth, realHeight);

            if (processingPosition == null) {
                return null;
            }

            // Shifts the drawing origin by the full size, so the view's bottom-right corner sits
            // on the map point. Example: a 30 by 40 view with base position (100, 200) is drawn
            // from (70, 160).
            processingPosition.x -= realWidth;
            processingPosition.y -= realHeight;

            // Recorded after each placement so the next call compares against it.
            currentPosition = getmPosition();

            return processingPosition;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            notifyOnPoiMarkerClickListener(PoiMarker.this);
            currentPosition = getmPosition();
            // Returning true takes the whole gesture from the child views, so a touch anywhere on
            // the marker counts as a tap on it.
            return true;
        }


        @Override
        public int getLayoutId() {
            return R.layout.poi_marker;
        }
    }

    public interface OnPoiMarkerClickListener {
        void onPoiMarkerClick(PoiMarker poiMarker);
    }


    private void makeVisibility(View view, int visibility) {
        float centerX = view.getX() + view.getWidth() / 2;
        float centerY = view.getY() + view.getHeight() / 2;

        // The start scale is 0 only when becoming visible from a non-visible state, and 1
        // otherwise. So hiding shrinks from 1 to 0, and setting a visible marker visible again
        // runs from 1 to 1 with no visible change.
        int start = visibility == View.VISIBLE && view.getVisibility() != visibility ? 0 : 1;
        int end = visibility == View.VISIBLE ? 1 : 0;

        animation = new ScaleAnimation(start, end, start, end, Animation.ABSOLUTE, centerX, Animation.ABSOLUTE, centerY);
        animation.setDuration(200);

        // A view that is appearing is made visible before the animation so its growth is drawn. A
        // view that is disappearing gets its new visibility only in onAnimationEnd, after the
        // shrink has played.
        if (visibility == View.VISIBLE) {
            view.setVisibility(visibility);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationStarted = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationStarted = false;
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }
}
