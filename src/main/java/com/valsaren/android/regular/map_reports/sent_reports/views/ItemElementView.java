/*
 * Shows one sent-report row: a title, an optional subtitle, an optional image and a pending label.
 * onCreateView looks up the four child views in the layout from getLayoutId. It must run before
 * any setter, because every setter writes straight into those fields. ItemElementContent.bindView
 * calls the setters to fill the row.
 */
package com.valsaren.android.regular.map_reports.sent_reports.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;

public class ItemElementView extends BaseReportElementView {

    private TextView titleView;
    private TextView subtitleView;
    private TextView pendingView;
    private ImageView imageView;

    public ItemElementView(Context context) {
        super(context);
    }

    public ItemElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemElementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View rootView) {
        titleView       = (TextView)rootView.findViewById(R.id.title);
        subtitleView    = (TextView)rootView.findViewById(R.id.subtitle);
        pendingView     = (TextView)rootView.findViewById(R.id.pending_text);
        imageView       = (ImageView)rootView.findViewById(R.id.image);
    }

    /**
     * A null title is shown as an empty string, so a reused row does not keep the previous row's
     * text.
     */
    public void setTitle(String title){
        if(title == null)
            title = "";

        titleView.setText(title);
    }

    /**
     * A null or empty subtitle hides the subtitle row and lets the title wrap to two lines.
     * Otherwise the title is held to one line so both lines fit.
     */
    public void setSubtitle(String subtitle){
        if(TextUtils.isEmpty(subtitle)){
            subtitleView.setVisibility(GONE);
            titleView.setMaxLines(2);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
            titleView.setMaxLines(1);
        }
    }

    /**
     * Any id of 1 or less, including 0, hides the image view. Larger ids are loaded and shown, so
     * a reused row shows or hides its image to match the data.
     */
    public void setImage(@DrawableRes int imageId){
        if(imageId > 1) {
            imageView.setImageResource(imageId);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a row that is not pending takes no space for the label.
     */
    public void setPending(boolean isPending){
        pendingView.setVisibility(isPending ? VISIBLE : GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_map_reports_item_element;
    }
}
