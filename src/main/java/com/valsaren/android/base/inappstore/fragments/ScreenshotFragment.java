/*
 * Shows one screenshot that Picasso loads from a URL in the arguments, over a background color
 * also taken from the arguments. A progress bar covers the load and is hidden only when the load
 * succeeds. Tapping the image passes the same URL to the host activity when that activity
 * implements ProductActionListener.
 */
package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ScreenshotFragment extends BaseFragment
{

	private static final String KEY_SCREENSHOT_URL = "screenshot_url";
	private static final String KEY_BACKGROUND_COLOR = "background_color";

	public static ScreenshotFragment newInstance(@NonNull final String screenshotUrl)
	{
		// Uses 0 as the background color, which is the fully transparent color int.
		return newInstance(screenshotUrl, 0);
	}
	public static ScreenshotFragment newInstance(@NonNull final String screenshotUrl, final int backgroundColor)
	{
		ScreenshotFragment fragment = new ScreenshotFragment();
		final Bundle args = new Bundle();
		args.putString(KEY_SCREENSHOT_URL, screenshotUrl);
		args.putInt(KEY_BACKGROUND_COLOR, backgroundColor);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_inappstore_screenshot, container, false);

		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

		final ImageView imageView = (ImageView) v.findViewById(R.id.screenshot_image_view);
		final String screenshotUrl = getScreenshotUrl();
		// onSuccess hides the progress bar; onError does nothing, so a failed load leaves the bar
		// showing.
		Picasso.with(getActivity()).load(screenshotUrl).into(imageView,
		new Callback()
		{
			@Override
			public void onSuccess()
			{
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError()
			{
				// progress bar stays visible on failure
			}
		});

		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FragmentActivity activity = getActivity();
				// A host activity that does not implement ProductActionListener gets no callback,
				// and the tap does nothing.
				if( activity != null && activity instanceof ProductActionListener )
				{
					((ProductActionListener) activity).showScreenshot(screenshotUrl);
				}
			}
		});
		v.setBackgroundColor(getBackgroundColor());

		return v;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Hands the destroyed fragment to the application's ref watcher; getActivity is read after
		// super.onDestroy has run.
		ValsarenApplication.getRefWatcher(getActivity()).watch(this);
	}

	private String getScreenshotUrl()
	{
		return getArguments().getString(KEY_SCREENSHOT_URL);
	}

	private int getBackgroundColor()
	{
		// Falls back to 0 when the key is missing.
		return getArguments().getInt(KEY_BACKGROUND_COLOR, 0);
	}

}
