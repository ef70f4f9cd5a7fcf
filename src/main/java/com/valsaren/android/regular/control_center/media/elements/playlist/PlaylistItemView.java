/*
 * An abstract playlist row view whose layout is named by getLayoutId. onCreateView looks up the
 * icon, sub icon, title, subtitle and parent container, and the setters need it to have run
 * because they use those fields. Selection and background colour go to the parent container rather
 * than to this view. onClick, when called, reports play/pause to a single OnPlayPauseListener.
 */
package com.valsaren.android.regular.control_center.media.elements.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public abstract class PlaylistItemView extends BaseView implements View.OnClickListener {
    private ImageView icon;
    private ImageView subIcon;
    private TextView title;
    private TextView subtitle;
    private LinearLayout parent;

    private OnPlayPauseListener listener;

    private boolean isFolder;

    public PlaylistItemView(Context context) {
        super(context);
    }

    public PlaylistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {

        icon = (ImageView) view.findViewById(R.id.icon);
        subIcon = (ImageView) view.findViewById(R.id.sub_icon);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        parent = (LinearLayout) view.findViewById(R.id.parent);

        // The sub icon gets a black background at half opacity: calculateAlpha(.5f) gives 127.
        subIcon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        subIcon.getBackground().setAlpha(calculateAlpha(.5f));
    }


    public void setTitle(String text) {
        ViewUtils.setViewText(title, text);
    }

    public void setSubitle(String text) {
        ViewUtils.setViewText(subtitle, text);
    }

    public void setIcon(File file) {
        // Picasso loads the file asynchronously and shows the placeholder until the image arrives.
        Picasso.with(getContext()).load(file).placeholder(R.drawable.cover_placeholder).into(icon);
    }


    public void setIcon(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }


    public void setIcon(@DrawableRes int res) {
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setBackgroundDrawable(@DrawableRes int res){
        parent.setBackgroundResource(res);
    }

    @Override
    public void setBackgroundColor(@ColorRes int res) {
        parent.setBackgroundColor(ContextCompat.getColor(getContext(), res));
    }

    /**
     * Only the parent container's selected state changes; this view's own state is left untouched
     * because super is not called.
     */
    @Override
    public void setSelected(boolean selected){
        parent.setSelected(selected);
    }

    /**
     * Acts on this view's own background, not the parent's, and does nothing when it has none.
     */
    public void setBackgroundAlpha(float value) {
        if (getBackground() == null) return;
        int alpha = calculateAlpha(value);
        getBackground().setAlpha(alpha);
    }

    public void setSubIcon(@DrawableRes int res) {
        subIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setSubIconVisibility(boolean visible) {
        if (visible) {
            subIcon.setVisibility(VISIBLE);
        } else {
            // GONE also removes the space the sub icon took.
            subIcon.setVisibility(GONE);
        }
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        notifyPlayPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_media_playlist_item;
    }

    public void notifyPlayPause() {
        if (listener != null) listener.onPlayPause();
    }

    /**
     * Clamps to the range 0 to 1, then scales by 255 and truncates: 1.4 gives 255, -0.2 gives 0,
     * and 0.5 gives 127.
     */
    public static int calculateAlpha(float alpha) {
        alpha = alpha > 1 ? 1 : alpha;
        alpha = alpha < 0 ? 0 : alpha;

        return (int) (alpha * 255);
    }

    public interface OnPlayPauseListener {
        void onPlayPause();
    }
}
