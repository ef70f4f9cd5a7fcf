/*
 * Shows the trips loaded by a TripsManager as RecyclerView rows, with an optional single loading
 * row after them. Row count and view types are not stored: each call works them out from the
 * manager's loaded trip count and whether the loading row is shown. onLoadingStarted,
 * onLoadingFinished and setLoadingEnabled each update a flag and then add or remove the loading
 * row, which is wanted only while both flags are true. Item rows bind a TripInfo to duration,
 * distance, date, start place, end place and score views. A tap reaches an OnItemSelectedListener
 * with the adapter position.
 */
package com.valsaren.android.regular.user_profile.trips.trip_list;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.BindingAdapters;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.android.regular.user_profile.ProfileProgressHelper;

import mivono.android.navigationsystem.userprofile.TripInfo;
import mivono.android.navigationsystem.userprofile.TripsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import navmiisdk.ValsarenControl;

public class TripListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	
	/**
	 * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
	 */
	private static final int LOADING_TYPE = 0;
	private static final int ITEM_TYPE = 1;
	
	private static final DateFormat DATE_FORMATTER = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
	
	private TripsManager tripsManager;
	private OnItemSelectedListener listener;
	
	/**
	 * This is -1 while no loading row is shown. Otherwise it is the index the loading row was
	 * inserted at; the row itself always sits last, after all loaded trips.
	 */
	private int loadingItemPosition = -1;
	/**
	 * isLoading follows the loading start and finish calls, and isLoadingEnabled follows
	 * setLoadingEnabled; the row is wanted only when both are true.
	 */
	private boolean isLoading, isLoadingEnabled;
	
	public TripListAdapter(TripsManager tripsManager) {
		this.tripsManager = tripsManager;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for a viewType that matches neither constant.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case LOADING_TYPE:
				final View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_trip_item, parent, false);
				holder = new LoadingViewHolder(loadingView);
				break;
				
			case ITEM_TYPE:
				final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_trip_item, parent, false);
				holder = new ItemViewHolder(itemView);
				// The tag lets the single onClick handler, shared by every item view, find the
				// holder of the tapped view.
				itemView.setTag(holder);
				itemView.setOnClickListener(this);
				break;
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The loading row has nothing to bind. Item positions map directly to trip indexes because
		// the loading row always comes after the trips.
		if (holder instanceof ItemViewHolder) {
			((ItemViewHolder) holder).onBind(tripsManager.getTrip(position));
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// Example: with 15 trips loaded and the loading row shown, positions 0 to 14 are ITEM_TYPE
		// and position 15 is LOADING_TYPE.
		return isLoadingShowed() && position == tripsManager.getLoadedTripCount() ? LOADING_TYPE : ITEM_TYPE;
	}
	
	@Override
	public int getItemCount() {
		final int loadedItemCount = tripsManager.getLoadedTripCount();
		return isLoadingShowed() ? loadedItemCount + 1 : loadedItemCount;
	}
	
	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	private void notifyOnItemSelected(int position) {
		if (listener != null) {
			listener.onItemSelected(position);
		}
	}
	
	public void onLoadingStarted() {
		isLoading = true;
		updateLoadingItemVisibility();
	}
	
	public void onLoadingFinished() {
		isLoading = false;
		updateLoadingItemVisibility();
	}
	
	private void updateLoadingItemVisibility() {
		// Acts only on a change of state, so repeated calls with the same flags do nothing.
		if (isShouldShowLoadingItem() && !isLoadingShowed()) {
			// The loading item is appended after the loaded trips
			loadingItemPosition = getItemCount();
			// The insert notice is posted to the calling thread's looper instead of being sent
			// right away. When it runs, it skips the notice if the row was removed in the
			// meantime, and it uses the loaded count at that moment.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (loadingItemPosition >= 0) {
						notifyItemInserted(tripsManager.getLoadedTripCount());
					}
				}
			});
			
		} else if (!isShouldShowLoadingItem() && isLoadingShowed()) {
			// The position is read from the current loaded count because the row always sits last.
			// It is read before the flag is cleared.
			final int oldLoadingItemPosition = tripsManager.getLoadedTripCount();
			loadingItemPosition = -1;
			notifyItemRemoved(oldLoadingItemPosition);
		}
	}
	
	public void setLoadingEnabled(boolean isEnabled) {
		isLoadingEnabled = isEnabled;
		updateLoadingItemVisibility();
	}
	
	private boolean isShouldShowLoadingItem() {
		return isLoading && isLoadingEnabled;
	}
	
	private boolean isLoadingShowed() {
		// Whether the row is shown depends only on this field, so resetting it to -1 removes the
		// row from getItemCount and getItemViewType.
		return loadingItemPosition > -1;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof ItemViewHolder) {
			// getAdapterPosition is RecyclerView.NO_POSITION while a layout is pending, e.g. right
			// after onStart's notifyDataSetChanged; such a tap is dropped.
			final int position = ((ItemViewHolder) v.getTag()).getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				notifyOnItemSelected(position);
			}
		}
	}
	
	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}
	
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * One DisplayedInfo is reused per holder. It is filled for the start place and read, then
		 * overwritten for the end place, so each fill must be read before the next one.
		 */
		private final PoiItemHelper.DisplayedInfo INFO = new PoiItemHelper.DisplayedInfo();
		
		private TextView durationView, distanceView, dateView;
		private TextView locATitleView, locAAddressView, locBTitleView, locBAddressView;
		private TextView scoreValueView;
		
		private ImageView analyzingIcon;
		private ProfileProgressHelper progressHelper;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			
			durationView = (TextView) itemView.findViewById(R.id.duration);
			distanceView = (TextView) itemView.findViewById(R.id.distance);
			dateView = (TextView) itemView.findViewById(R.id.date);
			
			locATitleView = (TextView) itemView.findViewById(R.id.location_a_title);
			locAAddressView = (TextView) itemView.findViewById(R.id.location_a_address);
			locBTitleView = (TextView) itemView.findViewById(R.id.location_b_title);
			locBAddressView = (TextView) itemView.findViewById(R.id.location_b_address);
			
			scoreValueView = (TextView) itemView.findViewById(R.id.score_value);
			
			analyzingIcon = (ImageView) itemView.findViewById(R.id.analyzing);
			
			progressHelper = new ProfileProgressHelper(itemView);
		}
		
		public void onBind(final TripInfo item) {
			final Context context = durationView.getContext();
			
			// The duration is integer-divided by 1000 before formatting, so any remainder is
			// dropped.
			final String duration = HudDataConverter.toStringTimeSpan(context, item.getDuration() / 1000L, 2);
			final String distance = HudDataConverter.toStringDistance((float) item.getDistance(), context);
			
			final ValsarenControl.MapCoord locA = item.getStartLocation();
			final ValsarenControl.MapCoord locB = item.getEndLocation();
			
			BindingAdapters.setTextWithSmallChar(durationView, duration);
			BindingAdapters.setTextWithSmallChar(distanceView, distance);
			dateView.setText(DATE_FORMATTER.format(item.getStartDate()));
			
			PoiItemHelper.fillDisplayedInfo(context, locA, item.getStartAddress(), INFO);
			locATitleView.setText(INFO.name);
			locAAddressView.setText(INFO.description);
			// Hides the address line when the description is null or empty, so only the title
			// remains.
			locAAddressView.setVisibility(TextUtils.isEmpty(INFO.description) ? View.GONE : View.VISIBLE);
			
			PoiItemHelper.fillDisplayedInfo(context, locB, item.getEndAddress(), INFO);
			locBTitleView.setText(INFO.name);
			locBAddressView.setText(INFO.description);
			locBAddressView.setVisibility(TextUtils.isEmpty(INFO.description) ? View.GONE : View.VISIBLE);
			
			final float score = UserProfileUtils.calculateScore(item.getScore());
			setScore(score);
		}
		
		private void setScore(float score) {
			// Math.round turns 87.5 into 88. A negative score shows the analyzing icon and hides
			// the text, although the text is still set. The progress gets score / 100, so 88 gives
			// 0.88.
			scoreValueView.setText(String.valueOf(Math.round(score)));
			analyzingIcon.setVisibility(score < 0 ? View.VISIBLE : View.GONE);
			scoreValueView.setVisibility(score < 0 ? View.GONE : View.VISIBLE);
			progressHelper.setProgress(score / 100f);
		}
	}
	
	/**
	 * Holder for the loading row; onBindViewHolder leaves it unbound.
	 */
	public class LoadingViewHolder extends RecyclerView.ViewHolder {
		
		public LoadingViewHolder(View itemView) {
			super(itemView);
		}
	}
}
