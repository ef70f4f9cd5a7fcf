/*
 * Builds the in-car disclaimer screen: a scrollable text, up and down buttons, an agree button and
 * a terms-of-use button that opens a web page. onCreateView finds the child views and registers
 * this object as both the click handler and the scroll listener. onClick moves the scroll position
 * by a step computed from the current layout. BaseScrollView then calls onScrollChange after each
 * move, which enables or disables the arrow buttons at the two ends. If acceptance was stored
 * earlier, the agree button is relabelled OK and the terms button is hidden.
 */
package com.valsaren.android.in_car.disclamer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.disclamer.DisclaimerHelper;

public class InCarDisclaimerView extends BaseView implements View.OnClickListener,
                                                         BaseScrollView.OnScrollChangeListener {

    private BaseScrollView mScrollView;
    private TextView mDisclaimer;
    private ImageButton mScrollUp, mScrollDown;
    private Button mAgree;

    private final static int SCROLL_STEP = 250;

    private static int SCROLL_STEP_NEW;

    public InCarDisclaimerView(Context context) {
        super(context);
    }

    public InCarDisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InCarDisclaimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InCarDisclaimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * mAgree is assigned only in onCreateView, so this must run after it; the given listener
     * replaces the one onCreateView set.
     */
    public void setOnAgreeClickListener(View.OnClickListener onAgreeClickListener) {
        mAgree.setOnClickListener(onAgreeClickListener);
    }

    /**
     * Returns the text after the last slash. For example "docs/eula.html" gives "eula.html"; with
     * no slash, lastIndexOf returns -1 and the whole name comes back.
     */
    private String getAssetName(String fileName) {
        int idx = fileName.lastIndexOf("/");
        String shortName = fileName;
        if (idx >= 0) {
            shortName = shortName.substring(idx + 1);
        }

        return shortName;
    }

    private void openTermsOfUse() {
        // Hands a fixed web address to whichever activity handles ACTION_VIEW; startActivity
        // throws ActivityNotFoundException if none exists.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/ios/disclaimer/no/eula_no.html"));

        getContext().startActivity(browserIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_disclaimer;
    }

    @Override
    public void onCreateView(View view) {
        DisclaimerHelper disclaimerHelper = new DisclaimerHelper();

        mScrollView = (BaseScrollView)view.findViewById(R.id.info_scroll);
        mScrollView.setOnScrollChangeListener(this);

        mDisclaimer = (TextView)view.findViewById(R.id.in_car_disclaimer);
        mScrollUp = (ImageButton)view.findViewById(R.id.in_car_scroll_up);
        mScrollDown = (ImageButton)view.findViewById(R.id.in_car_scroll_down);
        mAgree = (Button)view.findViewById(R.id.in_car_disclaimer_agree);
        Button termsOfUse = (Button)view.findViewById(R.id.in_car_disclaimer_terms_of_use);

        mScrollView.setOnScrollChangeListener(this);
        mScrollUp.setOnClickListener(this);
        mScrollDown.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        termsOfUse.setOnClickListener(this);

        // With acceptance already stored, the screen only needs acknowledging, so the terms button
        // is dropped.
        if (disclaimerHelper.isDisclaimerAccepted(getContext())) {
            mAgree.setText(R.string.Button_OK);
            termsOfUse.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The step is recomputed on each click from current layout positions and kept in a static
        // field shared by all instances.
        SCROLL_STEP_NEW = calculatingScrollStep();

        int scrollBy;
        switch (v.getId()) {
            case R.id.in_car_scroll_up:
                // Capping by getScrollY stops at the top. At scrollY 100 with a step of 300, the
                // view moves up 100 to 0; at 0, scrollBy is 0 and nothing moves.
                scrollBy = Math.min(SCROLL_STEP_NEW, mScrollView.getScrollY());
                if (scrollBy > 0)
                    mScrollView.scrollBy(0, -scrollBy);
                break;
            case R.id.in_car_scroll_down:
                // The remaining distance is the text height minus the current offset. With text
                // 1200 high, an offset of 1000 and a step of 300, the view moves down 200.
                int overscroll = (int)Math.floor(mDisclaimer.getHeight()) - mScrollView.getScrollY();
                scrollBy = Math.min(SCROLL_STEP_NEW, overscroll);
                if (scrollBy > 0)
                    mScrollView.scrollBy(0, scrollBy);
                break;
            case R.id.in_car_disclaimer_terms_of_use:
                openTermsOfUse();
                break;
            default:
                break;
        }
    }

    /**
     * Half of the smaller of the two bottom edges, in parent coordinates. A scroll view bottom of
     * 600 and a text bottom of 1500 give 300. The method is protected, so subclasses can change
     * the step.
     */
    protected int calculatingScrollStep() {
        return Math.min(mScrollView.getBottom(), mDisclaimer.getBottom()) / 2;
    }

    @Override
    public void onScrollChange(ScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {

        // The last child is the scrolled content. diff is how far its bottom lies below the
        // visible bottom edge, and the down button is disabled only when diff is exactly 0.
        View view = v.getChildAt(v.getChildCount() - 1);
        int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));

        if (scrollY <= 0)
            mScrollUp.setEnabled(false);
        else
            mScrollUp.setEnabled(true);

        if (diff == 0)
            mScrollDown.setEnabled(false);
        else
            mScrollDown.setEnabled(true);
    }
}
