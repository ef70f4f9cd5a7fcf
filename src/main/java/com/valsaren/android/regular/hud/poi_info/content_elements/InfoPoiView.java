/*
 * Shows a title and a content text, each line hidden while its text is empty, with an icon that
 * callers and subclasses fill through getIconView. onCreateView looks up the three child views in
 * the view it is given, and the setters and getters below use those fields, so they need it to
 * have run first. New data reaches onDataChanged: the base class applies any set visibility, then
 * a TextViewPoiData's title and content text are written only where they are non-null, so a
 * partial update keeps what is already shown.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.TextViewPoiData;

/**
 * Row with a title over a content text and an optional icon; an empty text hides its line.
 */
public class InfoPoiView extends PoiView {
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;

    public InfoPoiView(@NonNull Context context) {
        super(context);
    }

    public InfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoPoiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_info_poi;
    }

    @Override
    public void onCreateView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content_text);
        iconView = (ImageView) view.findViewById(R.id.icon);
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setContentText(String contentText) {
        setText(contentView, contentText);
    }

    /**
     * Reads back what the view shows; a title earlier set to null reads back as an empty string,
     * since TextView stores null text as empty.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Writes the text, then uses GONE rather than INVISIBLE, so a hidden line frees its space;
     * e.g. setTitle("") hides the title while the content line stays as it was.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    protected void onDataChanged(@Nullable PoiData data) {
        // The base call runs first, so the data's visibility for the whole row is applied before
        // the texts; it is separate from the per-line hiding that setText does.
        super.onDataChanged(data);
        if (data instanceof TextViewPoiData) {
            TextViewPoiData textData = (TextViewPoiData) data;
            // Null means the field is unset, so the title on screen stays; an empty string instead
            // clears the title and hides its line.
            if (textData.getTitle() != null) {
                setTitle(textData.getTitle());
            }
            if (textData.getContentText() != null) {
                setContentText(textData.getContentText());
            }
        }
    }
}
