/*
 * A sliding header for a point-of-interest card that shows a title, an address or category line, a
 * walking-time or location line, an icon, and a pulse "go" button. A caller first sets the page
 * index, the index flag, the listener and the button mode. Each commit then pulls the base-info
 * data out of a PoiTransaction and updates the title, the two text lines and the icon. The page
 * index set here is the value passed back to the listener when the button is clicked. The button
 * mode set by setPulseButtonType decides which listener method a click calls.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.common.poi.categories.PoiCategoryIcons;
import com.valsaren.android.base.common.utils.LocationFormatter;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.regular.hud.PulseButton;
import com.valsaren.android.regular.hud.poi_info.controllers.PoiTransaction;
import com.valsaren.android.regular.hud.poi_info.controllers.data.info_poi_data.BaseInfoPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.type.PoiElementType;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PoiInfoHeaderSlideUp extends BaseView implements View.OnClickListener {
    /**
     * Button modes for setPulseButtonType. ADD_WAYPOINT_TYPE makes a click call onAddWaypoint, and
     * every other value makes it call onGoClick.
     */
    public static final int CAR_TYPE = 0;
    public static final int CYCLE_TYPE = 1;
    public static final int TRUCK_TYPE = 2;
    public static final int WALKING_TYPE = 3;
    public static final int ADD_WAYPOINT_TYPE = 4;

    /**
     * An exclusive upper bound on data.getDistance() for showing the walking text. A distance of
     * 10 shows it, while a distance of 0 or 15 does not.
     */
    final int MAX_DISTANCE_WALK = 15;
    private TextView mName;
    private TextView mPrimaryLine;
    private TextView mImportantLine;
    private ImageView mIcon;
    /**
     * Zero-based position of this card. The title shows it plus one, and listener callbacks
     * receive it unchanged.
     */
    private int mPageIndex;
    private PulseButton mGoButton;
    private ViewGroup mTextContainer;
    private PoiInfoHeaderListener mPoiInfoHeaderListener;
    /**
     * When true, commit prefixes the title with the one-based page index, such as "3. " for index
     * 2.
     */
    private boolean drawIndex;

    private int mPulseButtonType = CAR_TYPE;

    public PoiInfoHeaderSlideUp(Context context) {
        super(context);
    }

    public PoiInfoHeaderSlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PoiInfoHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PoiInfoHeaderSlideUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public void setDrawIndex(boolean b){
        drawIndex = b;
    }

    /**
     * Does nothing unless the transaction holds a BaseInfo element. Each section below is skipped
     * unless its data is present or the transaction is flagged as recreating, so a partial update
     * keeps the title, text or icon that is already shown.
     */
    public void commit(PoiTransaction transaction) {
        if (transaction.containsKey(PoiElementType.BaseInfo)) {
            final BaseInfoPoiData data = transaction.get(PoiElementType.BaseInfo).getData();
            String location;
            // An empty address falls back to the formatted coordinates. This location string is
            // used both for the title and for the text lines.
            if (TextUtils.isEmpty(data.getAddress()) == true) {
                location = LocationFormatter.toString(data.getLocation());
            } else {
                location = data.getAddress();
            }

            String name = data.getName();
            // A null name leaves the title untouched, unless the view is being recreated.
            if (name != null || transaction.isRecreatingFlag()) {
                String titleName;
                // Uses the name unless it is empty or the category id is 11175; in those cases the
                // title shows the location string instead.
                titleName = !TextUtils.isEmpty(name) && !(data.getPoiItemCategory() != null && data.getPoiItemCategory().id == 11175) ? name : location;
               setValueInTextView((drawIndex ? String.valueOf(mPageIndex + 1) + ". " : "") + titleName, mName);
            }

            if (transaction.isRecreatingFlag() || data.getPoiItemCategory() != null) {
                setHeaderText(data, location);
            }

            // The icon is only reloaded when there is a file path or URL to load, or when
            // recreating. Otherwise the current image is kept.
            if (TextUtils.isEmpty(data.getIconPath()) == false
                    || (TextUtils.isEmpty(data.getIconUrl()) == false)
                    || transaction.isRecreatingFlag()) {
                // Cancels any pending Picasso load into mIcon first, so that an earlier request
                // finishing late cannot overwrite the icon chosen below.
                Picasso.with(getContext()).cancelRequest(mIcon);
                // Icon priority: local file, then remote URL, then category icon, then an explicit
                // resource id, then the generic marker.
                if (TextUtils.isEmpty(data.getIconPath()) == false){
                    File file = new File(data.getIconPath());
                    Picasso
                            .with(getContext())
                            .load(file)
                            .noPlaceholder()
                            .into(mIcon);
                } else if (TextUtils.isEmpty(data.getIconUrl()) == false) {
                    Picasso
                            .with(getContext())
                            .load(data.getIconUrl())
                            .into(mIcon);
                } else if (data.getPoiItemCategory() != null) {
                    // The category icon is loaded first, and the checks below replace it for
                    // specific category ids.
                    PoiCategoryIcons.loadIconTo(mIcon, data.getPoiItemCategory());

                    if (data.getPoiItemCategory().id == 15000)
                        mIcon.setImageResource(R.drawable.trip_advisor_icon);

                    if (data.getPoiItemCategory().id == 11173 || data.getPoiItemCategory().id == 11174
                            || data.getPoiItemCategory().id == 15001 || data.getPoiItemCategory().id ==  11175 )
                        mIcon.setImageResource(R.drawable.poi_marker);

                } else if (data.getIconId() != 0) {
                    mIcon.setImageResource(data.getIconId());
                } else {
                    mIcon.setImageResource(R.drawable.poi_marker);
                }
            }

            LOG.D("PoiItem", "Header. commit. name: " + transaction.get(PoiElementType.BaseInfo).getData().getName());
        }
    }

    /**
     * Chooses between three layouts by category. With no category, or with ids 11173, 11174, 15001
     * or 11175, the important line shows the location and the primary line shows the walking text
     * or is hidden. With id 11000, the important line shows the location and the primary line is
     * hidden. For any other category, the important line shows a category label and the primary
     * line shows the walking text or the location.
     */
    public void setHeaderText(BaseInfoPoiData data, String location) {

        int resourceId;
        // Built up front for every branch by formatting the distance as a string into the
        // localized template, even when it is not shown.
        String walkDistanceText = String.format(getContext().getResources().getString(R.string.GeoItemsOnMap_MinWalkingApprox), String.valueOf(data.getDistance()));
        if (data.getPoiItemCategory() == null
                || (data.getPoiItemCategory().id == 11173 || data.getPoiItemCategory().id == 11174
                || data.getPoiItemCategory().id == 15001 || data.getPoiItemCategory().id ==  11175)){

            setValueInTextView(location, mImportantLine);

            if (data.getDistance() != 0 && data.getDistance() < MAX_DISTANCE_WALK ){

                setValueInTextView(walkDistanceText, mPrimaryLine);

                mPrimaryLine.setVisibility(View.VISIBLE);
            }else {
                mPrimaryLine.setVisibility(View.GONE);
            }

        }else {

            if (data.getPoiItemCategory() != null && data.getPoiItemCategory().id == 11000){

                setValueInTextView(location, mImportantLine);

                mPrimaryLine.setVisibility(View.GONE);

            }else {

                // Looks up a string resource whose name equals the category name. getIdentifier
                // returns 0 when there is none.
                resourceId = getResources().getIdentifier(data.getPoiItemCategory().getName(), "string", getContext().getPackageName());

                // With no matching resource, or with category id 15000, the raw secondary-category
                // name is preferred over the raw category name.
                if (resourceId == 0 || data.getPoiItemCategory().id == 15000){
                    if (data.getSecondaryCategory() != null)
                        setValueInTextView(data.getSecondaryCategory().getName(), mImportantLine);
                    else
                        setValueInTextView(data.getPoiItemCategory().getName(), mImportantLine);
                }else{
                    setValueInTextView(getResources().getString(resourceId), mImportantLine);
                }

                // The same walking-distance rule as above applies. Otherwise, the location is
                // shown in place of a time.
                if (data.getDistance() != 0 && data.getDistance() < MAX_DISTANCE_WALK){
                    setValueInTextView(walkDistanceText, mPrimaryLine);

                }else{
                    setValueInTextView(location, mPrimaryLine);
                }
                mPrimaryLine.setVisibility(View.VISIBLE);
            }

        }

        // This final pass overrides the visibility set above. It depends on whether the primary
        // line was hidden above and on the text it holds, and when that line is hidden the
        // important line may wrap to two lines.
        if (mPrimaryLine.getVisibility() == View.GONE || TextUtils.isEmpty(mPrimaryLine.getText())) {
            mPrimaryLine.setVisibility(View.GONE);
            mImportantLine.setMaxLines(2);
        } else {
            mPrimaryLine.setVisibility(View.VISIBLE);
            mImportantLine.setMaxLines(1);
        }
    }

    public void setPoiInfoHeaderListener(PoiInfoHeaderListener poiInfoHeaderListener) {
        this.mPoiInfoHeaderListener = poiInfoHeaderListener;
    }

    /**
     * A null or empty value hides the view and leaves its old text in place. Only a non-empty
     * value is written and made visible.
     */
    private void setValueInTextView(String value, TextView view) {
        if ((value == null) || (value.isEmpty()) == true) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    /**
     * Binds the child views of R.layout.view_poi_info_header_slide_up. The other methods
     * dereference these fields, so they rely on this binding having run. It also registers this
     * view as the button's click handler.
     */
    @Override
    public void onCreateView(View view) {
        mName = (TextView) view.findViewById(R.id.name_text);
        mPrimaryLine = (TextView) view.findViewById(R.id.primary_text);
        mImportantLine = (TextView) view.findViewById(R.id.important_text);
        mGoButton = (PulseButton) view.findViewById(R.id.pulse_button);
        mIcon = (ImageView) view.findViewById(R.id.poi_icon);
        mTextContainer = (ViewGroup) view.findViewById(R.id.text_container);
        mGoButton.setOnClickListener(this);
    }

    /**
     * Shows or hides the text block and the button together. The title and icon views are not
     * covered unless they sit inside the text container.
     */
    public void setVisibilityOfAdditionalFunctions(int visibility)
    {
        mTextContainer.setVisibility(visibility);
        mGoButton.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_poi_info_header_slide_up;
    }

    /**
     * Only clicks on the pulse button are handled. With no listener set, a click is silently
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pulse_button) {
            if (mPulseButtonType == ADD_WAYPOINT_TYPE) {
                if (mPoiInfoHeaderListener != null)
                    mPoiInfoHeaderListener.onAddWaypoint(mPageIndex);
            } else {
                if (mPoiInfoHeaderListener != null)
                    mPoiInfoHeaderListener.onGoClick(mPageIndex);
            }
        }
    }

    public void startAnimation() {
        mGoButton.startAnimation();
    }

    public void stopAnimation() {
        mGoButton.stopAnimation();
    }

    /**
     * Stops the button's pulse animation when the view leaves the window, so it does not keep
     * running for a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * The icon is chosen by night mode at the time of this call, so a later day or night switch
     * needs another call. An unknown type is still stored but leaves the icon unchanged, and
     * clicks then go to onGoClick.
     */
    public void setPulseButtonType(int type) {
        mPulseButtonType = type;
        switch (mPulseButtonType)
        {
            case CAR_TYPE:
                mGoButton.setIcon(HudController.isNightMode() ? R.drawable.car_night : R.drawable.car);
                break;
            case CYCLE_TYPE:
                mGoButton.setIcon(HudController.isNightMode() ? R.drawable.bike_night : R.drawable.bike);
                break;
            case TRUCK_TYPE:
                mGoButton.setIcon(HudController.isNightMode() ? R.drawable.truck_night : R.drawable.truck);
                break;
            case WALKING_TYPE:
                mGoButton.setIcon(HudController.isNightMode() ? R.drawable.walking_night : R.drawable.walking);
                break;
            case ADD_WAYPOINT_TYPE:
                mGoButton.setIcon(HudController.isNightMode() ? R.drawable.add_waypoint_night : R.drawable.add_waypoint);
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the header's button. Both receive the page index set through setPageIndex.
     */
    public interface PoiInfoHeaderListener {
        void onGoClick(int index);
        void onAddWaypoint(int index);
    }
}
