/*
 * A compound button view for the route overview: an icon, a label and a bottom divider, taken from
 * the layout that getLayoutId names. onCreateView binds the child views, and initAttrs then
 * applies the XML styled attributes to them. Clicks reach the screen only through
 * notifyDetailButtonClick, which hands the button's Type to the single registered listener.
 * Nothing happens when no listener is set.
 */
package com.valsaren.android.in_car.hud.route_overview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

public class RouteDetailsButton extends BaseView {

    // region Types
    public enum Type {
        Alternative,
        ClearRoute
    }
    // endregion

    // region Listeners
    public interface DetailButtonClickListener {
        /**
         * The Type tells the listener which action was chosen, Alternative or ClearRoute.
         */
        void onDetailButtonClick(RouteDetailsButton.Type type);
    }
    // endregion

    // region *** Fields ***
    private ViewGroup mWrapperLayout;
    private ImageView mIcon;
    private TextView mText;
    private View mDivider;

    private DetailButtonClickListener mListener;
    // endregion

    // region *** Constructors ***
    public RouteDetailsButton(Context context) {
        super(context);
    }

    public RouteDetailsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteDetailsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RouteDetailsButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    // endregion

    // region *** Init ***
    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);

        // Attributes are read by raw index into this styleable: 2 is the icon, 3 the text, 4 the
        // text color and 0 the divider drawable.
        final int[] attributes = R.styleable.RouteDetailsButton;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, attributes);

        int id;
        String text;
        int color;

        // -1 marks an absent icon attribute, and in that case the icon is left as it is in the
        // layout.
        id = typedArray.getResourceId(2, -1);
        if (id != -1) {
            setButtonIcon(id);
        }

        text = typedArray.getString(3);
        // With no text attribute this is null, and it is passed on unchanged.
        setText(text);

        // The text color defaults to the white color resource when the attribute is absent.
        color = typedArray.getColor(4, ContextCompat.getColor(getContext(), R.color.white));
        setButtonTextColor(color);

        id = typedArray.getResourceId(0, -1);
        // An absent divider gives -1, which setButtonDivider ignores.
        setButtonDivider(id);

        // The TypedArray goes back to the pool here and must not be read after this point.
        typedArray.recycle();
    }
    // endregion

    // region *** Methods ***
    // region Set Resource for Icon
    public void setButtonIcon(int resourceId) {
        // Guards calls made before onCreateView has bound the icon.
        if (mIcon == null) {
            return;
        }
        // The drawable is set as the background, not as the image source.
        mIcon.setBackgroundResource(resourceId);
    }
    // endregion

    // region Title
    public void setText(String text) {
        // Unlike the color and icon setters, neither setText overload checks for null, so
        // onCreateView must already have bound mText.
        mText.setText(text);
    }

    public void setText(int textId) {
        mText.setText(getResources().getString(textId));
    }
    // endregion

    // region Set Text Color
    public void setButtonTextColor(int textColor) {
        if (mText == null) {
            return;
        }

        mText.setTextColor(textColor);
    }
    // endregion

    // region Set Drawable Res or bottom divider
    public void setButtonDivider(int drawable) {
        // -1 is the "no divider drawable" marker passed by initAttrs.
        if (drawable == -1) {
            return;
        }

        mDivider.setBackgroundResource(drawable);
    }

    public void setButtonDividerVisibility(boolean visible){
        // GONE also frees the divider's space, so the layout closes up when it is hidden.
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    // endregion

    // region Events
    @Override
    public void onCreateView(View view) {
        mWrapperLayout = view.findViewById(R.id.wrapper_layout);
        mText = view.findViewById(R.id.text);
        mIcon = view.findViewById(R.id.icon);
        mDivider = view.findViewById(R.id.bottom_divider);
    }
    // endregion

    // region Set Click Listener
    public void setDetailButtonClick(DetailButtonClickListener listener) {
        // Only one listener is kept, and a new call replaces the previous one.
        this.mListener = listener;
    }
    // endregion

    // region Send Click Listener
    public void notifyDetailButtonClick(final Type type) {
        if (mListener != null) {
            mListener.onDetailButtonClick(type);
        }
    }
    // endregion

    // endregion

    // region *** Overridden methods ***
    @Override
    public int getLayoutId() {
        // The layout whose views onCreateView looks up by id.
        return R.layout.view_in_car_route_button;
    }
    // endregion

}
