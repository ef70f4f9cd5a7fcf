/*
 * Shows a road number as text over a nine-patch background in the in-car display. Text arrives
 * through setRouteNumber or setRoadNumberHud, which hide the view when the text is empty and
 * record whether it is visible. A later scheme is applied only while the view is visible, and only
 * when its image path differs from the last one. The image file name is looked up as a drawable
 * resource and applied with the scheme's text colour and density-scaled padding. If any of that
 * fails, a bundled default image with black text and fixed padding is used instead.
 */
package com.valsaren.android.base.hud.road_number;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;

import navmiisdk.ValsarenControl;

public class RoadNumberView extends BaseView {
    /**
     * Fallback colour and padding used when a scheme's image cannot be loaded; the padding is in
     * density-independent units and is scaled like any scheme padding.
     */
    static private final ValsarenControl.RouteNumberScheme defaultScheme = new ValsarenControl.RouteNumberScheme();
    static {
        defaultScheme.textColor = Color.BLACK;
        defaultScheme.textPadding = new Rect(5, 1, 5, 1);
    }

    /**
     * Path of the last scheme image tried; it is stored before loading, so a path that failed is
     * not tried again until a different one arrives.
     */
    private String currentImagePath;
    private TextView title;
    private FrameLayout layout;
    /**
     * Set by setRoadNumberHud; while false, setRoadNumberScheme does nothing.
     */
    private boolean isRoadNumberVisible;
    /**
     * Padding in pixels, already multiplied by screen density.
     */
    private Rect textPadding = new Rect();

    public RoadNumberView(Context context) {
        super(context);
    }

    public RoadNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public RoadNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoadNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        // Reads the font size from XML attributes and falls back to a dimension resource. It
        // writes to title, so onCreateView must already have bound it. The single-argument
        // constructor skips this method entirely. The TypedArray is recycled in finally even if
        // reading fails.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoadNumberView);

        try {
            float fontSize = ta.getDimension(
                    R.styleable.RoadNumberView_fontSizePixelSize,
                    getResources().getDimension(R.dimen.in_car_font_size_small_plus)
            );

            setTextSizeInPixels(fontSize);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void onCreateView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        layout = (FrameLayout) view.findViewById(R.id.layout);
    }


    public void setTextPaddingParams(Rect paddingRect) {
        if (paddingRect == null) {
            return;
        }
        textPadding = getDensityCalculatedPaddingRect(paddingRect);
        setTextPadding();
    }
    public void setTextPadding() {
        if(textPadding == null) return;
        title.setPadding(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setTextSizeInPixels(float sizeInPixels) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixels);
    }

    private void setRoadNumber(String roadNumber) {
        ViewUtils.setViewText(title, roadNumber);
    }

    public String getRoadNumber() {
        return (String)title.getText();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_route_number;
    }

    /**
     * Stores the text even when it is empty, and records visibility so that later schemes are
     * skipped while the view is hidden.
     */
    public void setRoadNumberHud(String roadNumber) {
        if(TextUtils.isEmpty(roadNumber)){
            isRoadNumberVisible = false;
            setVisibility(GONE);
        }else{
            isRoadNumberVisible = true;
            setVisibility(VISIBLE);
        }
        setRoadNumber(roadNumber);
    }
    public void setRoadNumberScheme(ValsarenControl.RouteNumberScheme scheme) {
        if(!isRoadNumberVisible || scheme == null) return;
        // Only a changed image path triggers loading, so repeated schemes with the same path leave
        // colour, padding and background untouched.
        if(!TextUtils.equals(scheme.backgroundImagePath, currentImagePath)) {
            currentImagePath = scheme.backgroundImagePath;
            NinePatchDrawable pathImg;
            int dwResId;
            try{
                // File name without directory and without its four-character extension
                String currentImageFilename =
                        currentImagePath.substring(currentImagePath.lastIndexOf('/') + 1, currentImagePath.length() - 4).toLowerCase();
                // Example: "/icons/rn_blue.png" gives "rn_blue", looked up as a drawable in this
                // app's package. An unknown name yields id 0, which makes getDrawable throw. A
                // null path, a path shorter than the cut, or an image that is not a nine-patch
                // also throws, and every one of these lands in the fallback.
                dwResId = getResourceId(currentImageFilename, "drawable", getContext().getPackageName());
                pathImg = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), dwResId);
                setTitleColor(scheme.textColor);
                setTextPaddingParams(scheme.textPadding);
            }catch(Exception e){
                // Fallback uses the bundled default background with the default scheme's black
                // text and padding.
                pathImg = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.rn_default);
                setTitleColor(defaultScheme.textColor);
                setTextPaddingParams(defaultScheme.textPadding);
            }
            // Reached on both paths; setNinePatchDrawable also makes the view visible.
            setNinePatchDrawable(pathImg);
        }
    }
    public void setNinePatchDrawable(NinePatchDrawable value) throws NullPointerException {
        if(value == null){
            return;
        }
        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            layout.setBackgroundDrawable(value);
        } else {
            layout.setBackground(value);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Scales each side by display density and truncates: with density 1.5, a side of 5 becomes 7
     * and a side of 1 stays 1.
     */
    private Rect getDensityCalculatedPaddingRect(Rect rect) {
        float density = getContext().getResources().getDisplayMetrics().density;
        Rect res = new Rect();
        res.left = (int)(rect.left * density);
        res.right = (int)(rect.right * density);
        res.top = (int)(rect.top * density);
        res.bottom = (int)(rect.bottom * density);
        return res;
    }

    /**
     * Hides on empty text; otherwise setRoadNumberHud repeats the emptiness check and sets
     * visibility again before storing the text.
     */
    public void setRouteNumber(String value) {
        if(TextUtils.isEmpty(value)){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setRoadNumberHud(value);
    }

    public void setRouteNumberScheme(ValsarenControl.RouteNumberScheme value) {
        // A GONE view ignores schemes here; setRoadNumberScheme then adds its own check of the
        // visibility flag.
        if (getVisibility() == GONE) return;
        setRoadNumberScheme(value);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists.
     */
    public int getResourceId( String pVariableName, String pResourcename, String pPackageName) {
        return getResources().getIdentifier( pVariableName, pResourcename, pPackageName);
    }
}
