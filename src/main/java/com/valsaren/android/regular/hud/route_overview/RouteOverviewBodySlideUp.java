/*
 * Runs the slide-up body of the route overview HUD. It shows the route's direction list in a
 * RecyclerView, three nearby-place tiles (parking, cafe, fuel) and three route action buttons
 * (demo, alternative route, clear route). onCreateView binds the views, builds the adapter from
 * the navigation manager's current direction list and puts each tile into loading mode. Callers
 * then push nearby search results: a place list through setXxxPoiItemList, then the featured place
 * through setXxxPoiItem, which ends that tile's loading state and renders it. Each handled click
 * goes to the matching listener, and then the closing listener is notified.
 */
package com.valsaren.android.regular.hud.route_overview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.adapter.DividerDecoration;
import com.rentanex.android.navmiiviews.views.ValsarenSdk;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.poi_info.content_elements.ItemMenuInfoPoiRouteView;
import com.valsaren.android.regular.hud.route_overview.content_elements.base.DirectionView;
import com.valsaren.android.regular.hud.route_overview.new_impl.DirectionListAdapter;

import java.util.ArrayList;
import java.util.List;

import navmiisdk.ValsarenControl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RouteOverviewBodySlideUp extends BaseView implements View.OnClickListener
{
	/**
	 * Label next to the demo button; toggleDemoRoute switches it between the start and stop
	 * strings.
	 */
	private TextView mDemoRouteText;

	/**
	 * A null listener is allowed; nearby tile clicks are then dropped after the empty-list check.
	 */
	public void setPoiWhatsNearbyListener( @Nullable PoiWhatsNearbyListener listener ) {
    this.listener = listener;
  }

	/**
	 * Receives the whole result list and the position of the featured place in it, so the receiver
	 * can page through the other places.
	 */
	public interface PoiWhatsNearbyListener {
		void onNearbyPoiClick( List<PoiItem> poiList, int index, PoiNearbyType type );
  }

	private ViewGroup mMainLayout;

	@Nullable
	private DirectionListAdapter adapter;

	private RecyclerView directions;
	private ValsarenControl.DirectionList directionList;
	private PoiWhatsNearbyListener listener;
  /**
   * Receives the demo, alternative and clear actions; each wrapper method returns quietly while it
   * is null.
   */
  private OnRouteOverviewContentClickListener mContentClickListener;
	private HudController mHudController;

	private LinearLayout mStartDemo;
	private LinearLayout mAlternativeWay;
	private LinearLayout mClearRoute;

	private ImageView alternativeWayIcon;
	private ImageView mDemoRouteImage;

	public void setRouteOverviewContentClickListener( OnRouteOverviewContentClickListener listener ) {
		mContentClickListener = listener;
  }

	public interface OnRouteOverviewContentClickListener {
		void onStartDemoRouteClick( boolean isActivate );
		void onAlternativeClick();
		void onClearClick();
	}

	/**
	 * Passes the demo state as it was before the tap, because onClick toggles isActivate only
	 * after this call. On the first tap the listener gets false, meaning the demo is not yet
	 * running.
	 */
	public void demoRouteClick() {
		if ( mContentClickListener == null )
			return;
		mContentClickListener.onStartDemoRouteClick( isActivate );
	}

	public void alternativeClick() {
		if ( mContentClickListener == null )
			return;
		mContentClickListener.onAlternativeClick();
	}

	public void clearClick() {
		if ( mContentClickListener == null )
			return;
		mContentClickListener.onClearClick();
	}


	private ValsarenControl mValsarenControl = null;


	@NotNull
	private List<DirectionView> mViews = new ArrayList<>();
	private ItemMenuInfoPoiRouteView fuel;
	private ItemMenuInfoPoiRouteView cafe;
	private ItemMenuInfoPoiRouteView parking;
	/**
	 * Demo state shown by the button; written only by toggleDemoRoute and starts as false.
	 */
	private boolean isActivate = false;


	public RouteOverviewBodySlideUp(Context context) { super(context); }

	public RouteOverviewBodySlideUp(Context context, AttributeSet attrs) { super(context, attrs); }

	public RouteOverviewBodySlideUp(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

	public RouteOverviewBodySlideUp(Context context,
																	AttributeSet attrs,
																	int defStyleAttr,
																	int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}


  /**
   * Needs onCreateView to have bound mAlternativeWay and alternativeWayIcon first. The icon comes
   * from a theme attribute, so it follows the day or night palette.
   */
  public void setAlternativeRouteEnabled() {
	  mAlternativeWay.setClickable( true );
	  mAlternativeWay.setEnabled( true );
	  alternativeWayIcon.setImageDrawable( DayPeriod.getDrawable( getContext(), R.attr.route_overview_alternative ) );
  }

  /**
   * The disabled icon is a fixed drawable, not a themed attribute. API 21 and later use the
   * getDrawable overload that takes the theme, and older versions use the single-argument form.
   */
  public void setAlternativeRouteDisabled() {
	  mAlternativeWay.setClickable( false );
	  mAlternativeWay.setEnabled( false );
	  if ( Build.VERSION.SDK_INT >= 21 )
	    alternativeWayIcon.setImageDrawable( getResources().getDrawable( R.drawable.route_overview_alternative_disable, getContext().getTheme() ) );
	  else
		  alternativeWayIcon.setImageDrawable( getResources().getDrawable( R.drawable.route_overview_alternative_disable ));
  }

	/**
	 * Told after every handled click so the owner can close the slide-up panel.
	 */
	private OnRouteOverviewAdapterClosingListener     mRouteOverviewAdapterClosingListener;
	public void setSlideUpAdapterClosingListener( OnRouteOverviewAdapterClosingListener listener ) {
		mRouteOverviewAdapterClosingListener = listener;
	}

	public interface OnRouteOverviewAdapterClosingListener {
		void onRouteOverviewAdapterClosing();
  }

	public void notifyRouteOverviewAdapterClosing() {
		if ( mRouteOverviewAdapterClosingListener != null )
			mRouteOverviewAdapterClosingListener.onRouteOverviewAdapterClosing();
  }

	@Override
	public void onCreateView( @NotNull View view )
	{
		// This layout is both the scrollable view handed to the owner and the source of the
		// background colour.
		mMainLayout = view.findViewById( R.id.main_layout );

		// The adapter starts from the direction list available when the view is created. Later
		// routes reach it through updateDirectionList or recreateDirectionList.
		adapter = new DirectionListAdapter( getNaviagationManager().getDirectionList() );

		directions = view.findViewById( R.id.directions );
		// Row count and heights change with the route, so the size is not fixed. Nested scrolling
		// is turned off, so the list does not take part in nested scrolling with its parent.
		directions.setHasFixedSize( false );
		directions.setNestedScrollingEnabled( false );
		( ( SimpleItemAnimator ) directions.getItemAnimator() ).setSupportsChangeAnimations( false );
		Drawable divider = DayPeriod.getDrawable( getContext(), R.attr.routeOverviewDirectionsDivider );
		directions.addItemDecoration( new DividerDecoration( divider ) );
		LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
		// Auto-measure lets the list size itself to its content inside the panel's layout.
		layoutManager.setAutoMeasureEnabled( true );
		directions.setLayoutManager( layoutManager );
		directions.setAdapter( adapter );

		mViews = new ArrayList<>();
    mStartDemo = view.findViewById( R.id.start_demo );
    mAlternativeWay = view.findViewById( R.id.alternative_way );
    mClearRoute = view.findViewById( R.id.clear_route );

    alternativeWayIcon = view.findViewById( R.id.alternative_way_icon );
    mDemoRouteImage = view.findViewById( R.id.demo_route_image );
    mDemoRouteText = view.findViewById( R.id.demo_route_text );

    parking = view.findViewById( R.id.parking );
    cafe = view.findViewById( R.id.cafe );
    fuel = view.findViewById( R.id.fuel );

    // All three tiles and the action buttons share this view as click listener, and onClick tells
    // them apart by id.
    parking.setOnClickListener( this );
    cafe.setOnClickListener( this );
    fuel.setOnClickListener( this );

    // the loading mode while the nearby search is pending, the default mode once its result is shown
    parking.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );
    cafe.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );
    fuel.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );

    mStartDemo.setOnClickListener( this );
    mAlternativeWay.setOnClickListener( this );
    mClearRoute.setOnClickListener(this);

	  // The alternative route starts enabled until a caller disables it.
	  setAlternativeRouteEnabled();
	}

	@Override
	public int getLayoutId() {
		return R.layout.view_route_overview_content_slide_up;
	}

	/**
	 * Returns 0, which is a fully transparent colour int, when the background is missing or is not
	 * a plain ColorDrawable.
	 */
	@ColorInt
	public int getBackgroundColor()
	{
		Drawable background = mMainLayout.getBackground();

		if ( background instanceof ColorDrawable ) {
			return ( ( ColorDrawable ) background ).getColor();
		}

		return 0;
	}

	/**
	 * Used for the current position in the fuel and food tiles.
	 */
	@NotNull
	private static ValsarenControl getValsarenControl()
	{
		return ValsarenSdk.getInstance().getValsarenControl();
	}

	@NotNull
	private static IRoutingHelper getRoutingHelper() { return RoutingHelper.getInstance(); }

	/**
	 * Built from the routing helper singleton and used only to seed the adapter.
	 */
	@NotNull
	private static INavigationManager getNaviagationManager(){ return NavigationManager.getInstance( getRoutingHelper() ); }

	/**
	 * Throws until onCreateView has created the adapter, so updateDirectionList and
	 * recreateDirectionList must not be called earlier.
	 */
	@NotNull
	public DirectionListAdapter getAdapter() {
		if ( adapter == null )
		{
			throw new RuntimeException( "adapter is not initialize" );
		}
		return adapter;
	}

	public View getScrollableView() {
		return mMainLayout;
	}

  /**
   * The closing notification after the switch runs for every registered view. That includes a tile
   * tap that did nothing because its list was empty.
   */
  @Override
  public void onClick( View v ) {
    switch ( v.getId() ) {
      case R.id.start_demo:
        demoRouteClick(  );
        // The toggle comes after the listener call, so the listener sees the old state.
        toggleDemoRoute( !isActivate );
        break;
      case R.id.parking:
	      notifyOnParkingClick();
				break;
      case R.id.cafe:
	      notifyOnFoodClick();
				break;
      case R.id.fuel:
	      notifyOnFuelClick();
				break;
      case R.id.alternative_way:
	      alternativeClick();
				break;
      case R.id.clear_route:
	      clearClick();
        break;
    }
    notifyRouteOverviewAdapterClosing();
  }

  public void setHudController( HudController mHudController ) {
    this.mHudController = mHudController;
  }

  /**
   * Public so an owner can set the demo state and button look without notifying
   * mContentClickListener.
   */
  public void toggleDemoRoute(boolean isActivate) {
    this.isActivate = isActivate;
    if ( isActivate ) {
      mDemoRouteImage.setImageDrawable( DayPeriod.getDrawable( getContext(), R.attr.route_overview_stop_demo ) );
      ViewUtils.setViewText( mDemoRouteText, getResources().getString( R.string.RouteOverview_StopDemo ) );
    } else {
      mDemoRouteImage.setImageDrawable( DayPeriod.getDrawable( getContext(), R.attr.route_overview_start_demo ) );
      ViewUtils.setViewText( mDemoRouteText, getResources().getString( R.string.RouteOverview_StartDemo ) );
    }
  }

	private void notifyOnFoodClick(  ) {
		notifyOnNearbyPoiItemClick( foodPoiItemList, foodPoiItem, PoiNearbyType.Food );
	}
	private void notifyOnFuelClick(  ) {
		notifyOnNearbyPoiItemClick( fuelPoiItemList, fuelPoiItem, PoiNearbyType.Fuel );
	}
	private void notifyOnParkingClick(  ) {
		notifyOnNearbyPoiItemClick( parkingPoiItemList, parkingPoiItem, PoiNearbyType.Parking );
	}

  /**
   * A null or empty list is ignored. Otherwise the featured place's index is sent, or 0 when that
   * place is not in the list. Example: with list [A, B, C] and featured B, index 1 is sent; with a
   * featured place not in the list, 0 is sent.
   */
  private void notifyOnNearbyPoiItemClick( @Nullable List<PoiItem> poiItems,
                                           @Nullable PoiItem poiItem,
                                           @NotNull PoiNearbyType poiNearbyType )
  {
		if ( poiItems == null || poiItems.size() < 1 ) return;

	  if ( listener != null ) {
		  int poiIndex = poiItems.indexOf( poiItem );
		  if ( poiIndex == -1 )
			  poiIndex = 0;
		  listener.onNearbyPoiClick( poiItems, poiIndex, poiNearbyType );
	  }

  }

  @Nullable
  private PoiItem foodPoiItem;
  @Nullable
  private PoiItem fuelPoiItem;
	@Nullable
	private PoiItem parkingPoiItem;

  /**
   * Each flag stays false until its setXxxPoiItem call and is never reset in this class, so a tile
   * that has left loading mode stays in default mode.
   */
  private boolean isFoodSearchEnded = false;
  private boolean isFuelSearchEnded = false;
  private boolean isParkingSearchEnded = false;

  /**
   * A null item means the search ended with nothing found. The flag is set before rendering so
   * that setFoodItemInView takes the finished branch.
   */
  public void setFoodPoiItem( @Nullable PoiItem newFoodPoiItem ) {
    this.foodPoiItem = newFoodPoiItem;
    isFoodSearchEnded = true;
    setFoodItemInView( foodPoiItem, cafe );
  }

	public void setFuelPoiItem( @Nullable PoiItem newFuelPoiItem ) {
		this.fuelPoiItem = newFuelPoiItem;
		isFuelSearchEnded = true;
		setFuelItemInView( fuelPoiItem, fuel );
	}

  public void setParkingPoiItem( @Nullable PoiItem newParkingPoiItem ) {
    this.parkingPoiItem = newParkingPoiItem;
    isParkingSearchEnded = true;
    setParkingItemInView( parkingPoiItem, parking );
  }

	/**
	 * A finished search with no result shows only the "none found" text. With a result it shows
	 * the place name, a fixed "other stations" text and, when non-zero, the distance.
	 */
	private void setFuelItemInView( @Nullable PoiItem poiItem, ItemMenuInfoPoiRouteView itemPoiRoute ) {
		if ( itemPoiRoute == null )
			return;

		if ( !isFuelSearchEnded ) {
			itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );
		} else {
			itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_DEFAULT );
			if ( poiItem == null ) {
				itemPoiRoute.setContentText( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_NoFuelStationsFound ) );
			} else {
				itemPoiRoute.setTitle( PoiItemHelper.generateDisplayedInfo( poiItem, itemPoiRoute.getContext() ).name );
				itemPoiRoute.setContentText( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_OtherFuelStations ) );
				// Distance here is measured from the SDK's current position, not from gpsLocation.
				float distance = HudDataConverter.distanceBetween( getValsarenControl().getCurrentPosition(), poiItem.location );
				// A zero distance leaves the distance text as it was.
				if ( distance != 0 )
					itemPoiRoute.setDistanceText( HudDataConverter.toStringDistance( distance, getContext() ) );
			}
		}
	}

  private void setFoodItemInView( @Nullable PoiItem poiItem, ItemMenuInfoPoiRouteView itemPoiRoute ) {
    if ( itemPoiRoute == null )
      return;

    if ( !isFoodSearchEnded ) {
      itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );
    } else {
      itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_DEFAULT );
      if ( poiItem == null ) {
        itemPoiRoute.setContentText( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_NoPlacesToEat ) );
      } else {
        itemPoiRoute.setTitle( PoiItemHelper.generateDisplayedInfo( poiItem, itemPoiRoute.getContext() ).name );
        // The featured place is taken out of the count, so the food list must be set before the
        // item. Example: 5 restaurants in foodPoiItemList show "4" other restaurants.
        final int count = getNearbyFoodCount() - 1;
	      itemPoiRoute.setContentText( String.format( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_OtherRestaurantsNearby ), count ) );
        itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_DEFAULT );
	      float distance = HudDataConverter.distanceBetween( getValsarenControl().getCurrentPosition(), poiItem.location );
	      if ( distance != 0 )
      	  itemPoiRoute.setDistanceText( HudDataConverter.toStringDistance( distance, getContext() ) );
      }
    }
  }

  /**
   * Returns 0 when no food list has been set.
   */
  private int getNearbyFoodCount(){
    if ( foodPoiItemList == null )
      return 0;
    return foodPoiItemList.size();
  }

  private void setParkingItemInView( @Nullable PoiItem poiItem, ItemMenuInfoPoiRouteView itemPoiRoute ) {
    if ( itemPoiRoute == null )
      return;

    if ( !isParkingSearchEnded ) {
      itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_LOADING );
    } else {
      itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_DEFAULT );
      if ( poiItem == null ) {
        itemPoiRoute.setContentText( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_NoParkingAvailable ) );
      } else {
        itemPoiRoute.setTitle( PoiItemHelper.generateDisplayedInfo( poiItem, itemPoiRoute.getContext() ).name );
        // Parking measures from gpsLocation set by setGpsLocation. Without it, only the title is
        // shown and the walking time and distance texts are left as they were.
        if ( gpsLocation != null ) {
	        // The cast drops the fraction, so 7.9 minutes shows as 7. The value is then formatted
	        // into the text as a string.
	        final int walkingMinutes = ( int ) HudDataConverter.getWalkingDistanceInMinutes( gpsLocation, poiItem.location );
	        itemPoiRoute.setContentText( String.format( itemPoiRoute.getResources().getString( R.string.GeoItemsOnMap_MinWalkingApprox ), String.valueOf( walkingMinutes ) ) );
	        float distance = HudDataConverter.distanceBetween( gpsLocation, poiItem.location );
	        if ( distance != 0 )
		        itemPoiRoute.setDistanceText( HudDataConverter.toStringDistance( distance, getContext() ) );
        }
	      itemPoiRoute.setMode( ItemMenuInfoPoiRouteView.MODE_DEFAULT );
      }
    }
  }

  @Nullable
  private List<PoiItem> foodPoiItemList;
  @Nullable
  private List<PoiItem> fuelPoiItemList;
  @Nullable
  private List<PoiItem> parkingPoiItemList;

  /**
   * Position used only by the parking tile; it may be null until setGpsLocation is called.
   */
  private ValsarenControl.MapCoord gpsLocation;

  /**
   * Only stores the list; nothing is redrawn until setFoodPoiItem renders the tile.
   */
  public void setFoodPoiItemList( @Nullable List<PoiItem> newFoodPoiItemList ) {
    this.foodPoiItemList = newFoodPoiItemList;
  }

  public void setFuelPoiItemList( @Nullable List<PoiItem> newFuelPoiItemList ) {
		this.fuelPoiItemList = newFuelPoiItemList;
	}

  public void setParkingPoiItemList( @Nullable List<PoiItem> newParkingPoiItemList ) {
    this.parkingPoiItemList = newParkingPoiItemList;
  }

  public void setGpsLocation( ValsarenControl.MapCoord currentLocation ) {
    this.gpsLocation = currentLocation;
  }

	/**
	 * Only the parking list is checked. It returns true until a non-null parking list is set, and
	 * true again if null is passed later.
	 */
	public boolean needSearchNearby() {
		return parkingPoiItemList == null;
	}

	/**
	 * Both direction list methods delegate to the adapter, and both throw through getAdapter
	 * before onCreateView.
	 */
	public void updateDirectionList( @NotNull ValsarenControl.DirectionList directionList ) {
		getAdapter().updateDirectionList( directionList );
	}

	public void recreateDirectionList( @NotNull final ValsarenControl.DirectionList directionList ) {
		getAdapter().recreateDirectionList( directionList );
	}

}
