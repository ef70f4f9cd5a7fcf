/*
 * Shows a swipeable gallery of images given by URL, with a dot indicator, starting at a chosen
 * page. The URLs and start index are stored in the fragment arguments, so they survive the
 * fragment being recreated. onCreateView reads them back, hands the list to an
 * ImagesViewPagerAdapter and links the indicator to the pager.
 */
package com.valsaren.android.regular.hud.poi_info;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaren.android.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends Fragment {
    private static final String ARG_IMAGE_URLS = "image_urls";
    private static final String ARG_SELECTED_IMAGE_INDEX = "selected_image_index";

    /**
     * Starts on the first image.
     */
    public static ImagesFragment newInstance(List<String> imageUrls) {
        return newInstance(imageUrls, 0);
    }

    public static ImagesFragment newInstance(List<String> imageUrls, int selectedImageIndex) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores string lists only as ArrayList<String>.
        args.putStringArrayList(ARG_IMAGE_URLS, new ArrayList<>(imageUrls));
        args.putInt(ARG_SELECTED_IMAGE_INDEX, selectedImageIndex);

        ImagesFragment fragment = new ImagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);

        List<String> imageUrls = getArguments().getStringArrayList(ARG_IMAGE_URLS);
        // A missing list becomes an empty one, giving an empty pager instead of a null list in the
        // adapter.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }

        ImagesViewPagerAdapter adapter = new ImagesViewPagerAdapter();
        adapter.setImageUrls(imageUrls);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        int selectedImageIndex = getArguments().getInt(ARG_SELECTED_IMAGE_INDEX);
        // An out-of-range index, e.g. 5 with three URLs or any index with no URLs, is ignored and
        // the pager stays on page 0.
        if (selectedImageIndex >= 0 && selectedImageIndex < imageUrls.size()) {
            viewPager.setCurrentItem(selectedImageIndex);
        }

        CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);

        return view;
    }
}
