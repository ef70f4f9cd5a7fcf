/*
 * Supplies ViewPager pages that each load one image URL with Picasso into an
 * ImageWithProgressIndicator. A spinner shows until the load succeeds or fails, and then an
 * optional listener is told the outcome. createView makes an empty page and bindView fills it for
 * a position, and the page count is the size of the URL list.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaren.android.base.common.pager.ViewPagerAdapter;
import com.valsaren.android.regular.hud.poi_info.content_elements.ImageWithProgressIndicator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagesViewPagerAdapter extends ViewPagerAdapter<ImageWithProgressIndicator> {

    private final Listener listener;

    /**
     * Held as given, not copied, so the pager reflects the caller's list.
     */
    private List<String> imageUrls;

    public ImagesViewPagerAdapter() {
        this(new ArrayList<String>());
    }

    public ImagesViewPagerAdapter(List<String> imageUrls) {
        this(imageUrls, null);
    }

    public ImagesViewPagerAdapter(List<String> imageUrls, @Nullable Listener listener) {
        this.listener = listener;
        this.imageUrls = imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // Makes the pager rebuild its pages for the new list and count.
        notifyDataSetChanged();
    }

    @Override
    protected ImageWithProgressIndicator createView(ViewGroup container, int position) {
        return new ImageWithProgressIndicator(container.getContext());
    }

    @Override
    protected void bindView(final ImageWithProgressIndicator view, int position) {
        // A reused page could otherwise keep showing its old image, or receive a late result from
        // an earlier position.
        ImageView imageView = view.getImageView();

        // clear the previous image and cancel its pending request
        imageView.setImageDrawable(null);
        Picasso.with(view.getContext()).cancelRequest(imageView);

        view.setProgressIndicatorVisible(true);
        // fit() sizes the bitmap to the ImageView, so Picasso waits for the view to be measured;
        // centerInside keeps the whole image visible without cropping.
        Picasso.with(view.getContext()).load(imageUrls.get(position)).fit().centerInside().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                view.setProgressIndicatorVisible(false);
                if (listener != null) {
                    // Called once per finished load; binding a page again starts a new load and a
                    // new call.
                    listener.onImageLoadingFinished(true);
                }
            }

            @Override
            public void onError() {
                view.setProgressIndicatorVisible(false);
                if (listener != null) {
                    listener.onImageLoadingFinished(false);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Receives each finished load, true on success and false on error.
     */
    public interface Listener {
        void onImageLoadingFinished(boolean isSuccess);
    }
}
