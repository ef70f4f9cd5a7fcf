/*
 * Holds the observable state that the heads-up display layouts bind to: display-ready strings, map
 * and GPS coordinates, drawable and color resource ids, and flags that show or hide panels. Each
 * bindable setter stores its value and then calls notifyPropertyChanged, so bound views re-read
 * the matching getter. A few setters compare against the current value first and return early,
 * which avoids rebinding when the same value is set repeatedly. The map center and map tap
 * coordinates are stored without any notification. Ending a zoom also ends moving, so those two
 * flags are changed together.
 */
package com.valsaren.android.base.hud.controllers;

import android.databinding.Bindable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;

import navmiisdk.ValsarenControl;

/**
 * notifyPropertyChanged is not defined in this class, so it comes from BaseHudData or one of its
 * ancestors.
 */
public class HudData extends BaseHudData
{
	/**
	 * These strings start as "" rather than null because setStrMapCenterCoord and
	 * setStrGpsAndMapCenterDistance call equals on the current value, and a null field would throw
	 * there.
	 */
	private String strMapCenterCoord = "";
	private String strGpsAndMapCenterDistance = "";
	/**
	 * Unlike the two fields above, this one is compared with TextUtils.equals, which accepts null
	 * on either side.
	 */
	private String distanceFromGPSToBalloon = "";

	private String newArrivalTime = "";
	private String timeChanged = "";
	private String actionBetterRoute = "";

	private String arrivalDays = "";
	private String timeChangedReason = "";
	/**
	 * These defaults are what bound views show until setDistanceDriven, setUserName and
	 * setDrivenDistanceUnits are first called.
	 */
	private String distanceDriven = "4789";
	private String userName = "Alex Sample";
	private String drivenDistanceUnits = "miles";
	private String currentMonthDay = "";
	private String currentTime = "";
	/**
	 * Stays null until setSpeed is called; the setter keeps the caller's array reference, so later
	 * writes into that array reach views only after another notification.
	 */
	private String[] speed;

	/**
	 * The three coordinates start null; mapTapCoord and mapCenterCoord change silently, while
	 * gpsCoord notifies on every set.
	 */
	private ValsarenControl.MapCoord mapTapCoord;
	private ValsarenControl.MapCoord mapCenterCoord;
	private ValsarenControl.MapCoord gpsCoord;
	private float gpsAndMapCenterDistanceInMeters = 0;

	private String routeVia = "";
	/**
	 * The annotation marks this field as a drawable resource id; the fields below also hold
	 * resource ids, not decoded colors or images.
	 */
	@DrawableRes
	private int idMotorWayBackgroundImage = R.drawable.motorway_eu_banner;
	private int idMotorWayBackgroundColor = R.color.blue_bahama;
	private int idMotorwayBackgroundExitDrawable = R.drawable.motorway_exit_number;
	private int idMotorwayBackgroundDividerColor = R.color.blue_curious;
	private int caseTopBar = 1;
	private int idSafetyCameraColorBackground = R.color.green_lima;
	private int idSafetyCameraCloseButtonColor = R.color.green_sulu;
	private boolean drawTrafficOnMap = false;
	/**
	 * Volatile makes a write from one thread visible to reads on another; no other field here has
	 * that guarantee.
	 */
	protected volatile boolean showTime = true;
	private boolean lessTraffic = false;
	private boolean isBetterRoute = true;
	private boolean showMotorway = false;
	/**
	 * Both start false and are linked through setIsZoomingStarted.
	 */
	private boolean isZoomingStarted;
	private boolean isMovingStarted;
	private boolean showCancelButtonOnTopBar = false;
	private boolean showEtaChanged = false;
	private boolean showRecalculating = false;
	private boolean showOfferChangingRoute = false;
	private boolean mapCenterHasCountryMap;
	private boolean isCharging = false;
	private boolean mapCenterCountryIsImportant;
	private boolean isSearch = false;
	private float mapRotation;
	private int batteryLevel;
	private String mapCenterCountryName;
	private String mapCenterCountryFlagPath;
	private int topBarLabelsSwitchItemIndex;
	private int topBarProgressSwitchItemIndex;
	private float zoom;
	private boolean autoSpeedUnits;

	// Numbers passed to notifyPropertyChanged are generated data binding property ids.
	@Bindable
	public boolean getIsSearch()
	{
		return this.isSearch;
	}

	public void setIsSearch(boolean isSearch)
	{
		this.isSearch = isSearch;
		notifyPropertyChanged(45);
	}

	@Bindable
	public boolean getAutoSpeedUnits()
	{
		return this.autoSpeedUnits;
	}
	public void setAutoSpeedUnits(boolean autoSpeedUnits) {
		this.autoSpeedUnits = autoSpeedUnits;
		notifyPropertyChanged(115);
	}

	@Bindable
	public float getMapRotation()
	{
		return this.mapRotation;
	}

	/**
	 * The angle is stored as given, with no wrapping to a fixed range.
	 */
	public void setMapRotation(float mapRotation)
	{
		this.mapRotation = mapRotation;
		notifyPropertyChanged(60);
	}

	public ValsarenControl.MapCoord getMapCenterCoord()
	{
		return this.mapCenterCoord;
	}

	public void setMapCenterCoord(ValsarenControl.MapCoord mapCenterCoord)
	{
		this.mapCenterCoord = mapCenterCoord;
	}

	@Bindable
	public ValsarenControl.MapCoord getGpsCoord()
	{
		return gpsCoord;
	}

	/**
	 * Notifies even when the same coordinate object is passed again.
	 */
	public void setGpsCoord(ValsarenControl.MapCoord mapCoord)
	{
		this.gpsCoord = mapCoord;
		notifyPropertyChanged(15);
	}

	@Bindable
	public String getStrMapCenterCoord()
	{
		return strMapCenterCoord;
	}

	/**
	 * Skips the store and the notification when the text is unchanged, so two calls with the same
	 * formatted coordinate notify only once.
	 */
	public void setStrMapCenterCoord(String strMapCenterCoord)
	{
		if (this.strMapCenterCoord.equals(strMapCenterCoord))
		{
			return;
		}
		this.strMapCenterCoord = strMapCenterCoord;
		notifyPropertyChanged(69);
	}

	@Bindable
	public String getStrGpsAndMapCenterDistance()
	{
		return strGpsAndMapCenterDistance;
	}

	/**
	 * Same early return as setStrMapCenterCoord.
	 */
	public void setStrGpsAndMapCenterDistance(String strGpsAndMapCenterDistance)
	{
		if (this.strGpsAndMapCenterDistance.equals(strGpsAndMapCenterDistance))
		{
			return;
		}
		this.strGpsAndMapCenterDistance = strGpsAndMapCenterDistance;
		notifyPropertyChanged(27);
	}

	@Bindable
	public String getArrivalDays()
	{
		return arrivalDays;
	}

	public void setArrivalDays(String arrivalDays)
	{
		this.arrivalDays = arrivalDays;
		notifyPropertyChanged(12);
	}

	@Bindable
	public String[] getSpeed()
	{
		return speed;
	}

	/**
	 * Always notifies, even when the same array is passed again.
	 */
	public void setSpeed(String[] speed)
	{
		this.speed = speed;
		notifyPropertyChanged(97);
	}

	@Bindable
	public int getCaseTopBar()
	{
		return caseTopBar;
	}

	/**
	 * The value is stored without any range check.
	 */
	public void setCaseTopBar(int caseTopBar)
	{
		this.caseTopBar = caseTopBar;
		notifyPropertyChanged(33);
	}

	@Bindable
	public boolean getDrawTrafficOnMap()
	{
		return drawTrafficOnMap;
	}

	public void setDrawTrafficOnMap(boolean drawTrafficOnMap)
	{
		this.drawTrafficOnMap = drawTrafficOnMap;
		notifyPropertyChanged(13);
	}

	@Bindable
	public int getIdMotorWayBackgroundImage()
	{
		return idMotorWayBackgroundImage;
	}

	/**
	 * Callers are expected to pass a drawable resource id, matching the annotation on the field.
	 */
	public void setIdMotorWayBackgroundImage(int idMotorWayBackgroundImage)
	{
		this.idMotorWayBackgroundImage = idMotorWayBackgroundImage;
		notifyPropertyChanged(88);
	}

	@Bindable
	public boolean getShowTime()
	{
		return showTime;
	}

	public void setShowTime(boolean showTime)
	{
		this.showTime = showTime;
		notifyPropertyChanged(84);
	}

	@Bindable
	public String getDistanceFromGPSToBalloon()
	{
		return distanceFromGPSToBalloon;
	}

	/**
	 * Pushes the new text to PoiBalloon before storing and notifying, and only when it differs, so
	 * the balloon and the bound views receive the same value.
	 */
	public void setDistanceFromGPSToBalloon(String distanceBalloon)
	{
		if (TextUtils.equals(this.distanceFromGPSToBalloon, distanceBalloon))
		{
			return;
		}
		PoiBalloon.setDistanceBalloon(distanceBalloon);

		this.distanceFromGPSToBalloon = distanceBalloon;
		notifyPropertyChanged(6);


	}

	public ValsarenControl.MapCoord getMapTapCoord()
	{
		return mapTapCoord;
	}

	public void setMapTapCoord(ValsarenControl.MapCoord mapTapCoord)
	{
		this.mapTapCoord = mapTapCoord;
	}

	@Bindable
	public boolean getShowCancelButtonOnTopBar()
	{
		return showCancelButtonOnTopBar;
	}

	public void setShowCancelButtonOnTopBar(boolean showCancelButtonOnTopBar)
	{
		this.showCancelButtonOnTopBar = showCancelButtonOnTopBar;
		notifyPropertyChanged(82);
	}

	@Bindable
	public int getTopBarLabelsSwitchItemIndex()
	{
		return topBarLabelsSwitchItemIndex;
	}

	/**
	 * Compares as int and notifies only on a real change, e.g. setting 2 twice sends one
	 * notification.
	 */
	public void setTopBarLabelsSwitchItemIndex(int topBarLabelsSwitchItemIndex)
	{
		if (this.topBarLabelsSwitchItemIndex != topBarLabelsSwitchItemIndex)
		{
			this.topBarLabelsSwitchItemIndex = topBarLabelsSwitchItemIndex;
			notifyPropertyChanged(25);
		}
	}

	@Bindable
	public String getTimeChanged()
	{
		return timeChanged;
	}

	public void setTimeChanged(String timeChanged)
	{
		this.timeChanged = timeChanged;
		notifyPropertyChanged(106);
	}

	@Bindable
	public String getNewArrivalTime()
	{
		return newArrivalTime;
	}

	public void setNewArrivalTime(String newArrivalTime)
	{
		this.newArrivalTime = newArrivalTime;
		notifyPropertyChanged(40);
	}

	@Bindable
	public boolean getLessTraffic()
	{
		return lessTraffic;
	}

	public void setLessTraffic(boolean lessTraffic)
	{
		this.lessTraffic = lessTraffic;
		notifyPropertyChanged(98);
	}

	@Bindable
	public String getActionBetterRoute()
	{
		return actionBetterRoute;
	}

	public void setActionBetterRoute(String actionBetterRoute)
	{
		this.actionBetterRoute = actionBetterRoute;
		notifyPropertyChanged(67);
	}

	@Bindable
	public float getGpsAndMapCenterDistanceInMeters()
	{
		return gpsAndMapCenterDistanceInMeters;
	}

	/**
	 * Holds the raw float distance, separate from the formatted text in
	 * strGpsAndMapCenterDistance; it notifies on every call.
	 */
	public void setGpsAndMapCenterDistanceInMeters(float gpsAndMapCenterDistanceInMeters)
	{
		this.gpsAndMapCenterDistanceInMeters = gpsAndMapCenterDistanceInMeters;
		notifyPropertyChanged(42);
	}

	@Bindable
	public boolean getIsBetterRoute()
	{
		return isBetterRoute;
	}

	public void setIsBetterRoute(boolean betterRoute)
	{
		isBetterRoute = betterRoute;
		notifyPropertyChanged(32);
	}

	@Bindable
	public boolean getShowRecalculating()
	{
		return showRecalculating;
	}

	public void setShowRecalculating(boolean showRecalculating)
	{
		this.showRecalculating = showRecalculating;
		notifyPropertyChanged(89);
	}

	@Bindable
	public boolean getShowEtaChanged()
	{
		return showEtaChanged;
	}

	public void setShowEtaChanged(boolean showEtaChanged)
	{
		this.showEtaChanged = showEtaChanged;
		notifyPropertyChanged(5);
	}

	@Bindable
	public int getTopBarProgressSwitchItemIndex()
	{
		return topBarProgressSwitchItemIndex;
	}

	/**
	 * Same change check as setTopBarLabelsSwitchItemIndex.
	 */
	public void setTopBarProgressSwitchItemIndex(int topBarProgressSwitchItemIndex)
	{
		if (this.topBarProgressSwitchItemIndex != topBarProgressSwitchItemIndex)
		{
			this.topBarProgressSwitchItemIndex = topBarProgressSwitchItemIndex;
			notifyPropertyChanged(7);
		}
	}

	@Bindable
	public String getMapCenterCountryName()
	{
		return mapCenterCountryName;
	}

	/**
	 * The country name and flag path start null, unlike the "" defaults above, so bound views see
	 * null until these are set.
	 */
	public void setMapCenterCountryName(String mapCenterCountryName)
	{
		this.mapCenterCountryName = mapCenterCountryName;
		notifyPropertyChanged(116);
	}

	@Bindable
	public String getMapCenterCountryFlagPath()
	{
		return mapCenterCountryFlagPath;
	}

	public void setMapCenterCountryFlagPath(String mapCenterCountryFlagPath)
	{
		this.mapCenterCountryFlagPath = mapCenterCountryFlagPath;
		notifyPropertyChanged(128);
	}

	@Bindable
	public float getZoom()
	{
		return zoom;
	}

	/**
	 * The zoom is stored as given, with no clamping.
	 */
	public void setZoom(float zoom)
	{
		this.zoom = zoom;
		notifyPropertyChanged(111);
	}

	@Bindable
	public boolean getIsZoomingStarted()
	{
		return isZoomingStarted;
	}

	/**
	 * Every call is logged, changed or not. Passing false also calls setIsMovingStarted(false), so
	 * the moving notification fires before the zooming one. For example, false logs "Zooming
	 * finished", then "Moving finished", then notifies moving and then zooming. Passing true
	 * leaves isMovingStarted as it was.
	 */
	public void setIsZoomingStarted(boolean isZoomingStarted)
	{
		LOG.I("HudData", String.format("Zooming %s", isZoomingStarted ? "started" : "finished"));
		this.isZoomingStarted = isZoomingStarted;
		if (!isZoomingStarted)
		{
			setIsMovingStarted(false);
		}
		notifyPropertyChanged(94);
	}

	@Bindable
	public boolean getIsMovingStarted()
	{
		return isMovingStarted;
	}

	/**
	 * Logs and notifies on every call, even when the flag is unchanged.
	 */
	public void setIsMovingStarted(boolean isMovingStarted)
	{
		LOG.I("HudData", String.format("Moving %s", isMovingStarted ? "started" : "finished"));
		this.isMovingStarted = isMovingStarted;
		notifyPropertyChanged(122);
	}

	@Bindable
	public boolean getMapCenterHasCountryMap()
	{
		return mapCenterHasCountryMap;
	}

	public void setMapCenterHasCountryMap(boolean mapCenterHasCountryMap)
	{
		this.mapCenterHasCountryMap = mapCenterHasCountryMap;
		notifyPropertyChanged(80);
	}

	@Bindable
	public boolean getMapCenterCountryIsImportant()
	{
		return mapCenterCountryIsImportant;
	}

	public void setMapCenterCountryIsImportant(boolean mapCenterCountryIsImportant)
	{
		this.mapCenterCountryIsImportant = mapCenterCountryIsImportant;
		notifyPropertyChanged(10);
	}

	@Bindable
	public int getBatteryLevel()
	{
		return batteryLevel;
	}

	/**
	 * The level is stored without checking its range.
	 */
	public void setBatteryLevel(int batteryLevel)
	{
		this.batteryLevel = batteryLevel;
		notifyPropertyChanged(56);
	}

	@Bindable
	public int getIdMotorWayBackgroundColor()
	{
		return idMotorWayBackgroundColor;
	}

	public void setIdMotorWayBackgroundColor(int idMotorWayBackgroundColor)
	{
		this.idMotorWayBackgroundColor = idMotorWayBackgroundColor;
		notifyPropertyChanged(66);
	}

	@Bindable
	public String getTimeChangedReason()
	{
		return timeChangedReason;
	}

	public void setTimeChangedReason(String timeChangedReason)
	{
		this.timeChangedReason = timeChangedReason;
		notifyPropertyChanged(11);
	}

	@Bindable
	public boolean getShowMotorway()
	{
		return showMotorway;
	}

	public void setShowMotorway(boolean showMotorway)
	{
		this.showMotorway = showMotorway;
		notifyPropertyChanged(47);
	}

	@Bindable
	public String getRouteVia()
	{
		return routeVia;
	}

	/**
	 * Like most setters here, this one notifies without checking whether the text changed.
	 */
	public void setRouteVia(String routeVia)
	{
		this.routeVia = routeVia;
		notifyPropertyChanged(46);
	}

	@Bindable
	public boolean getIsCharging()
	{
		return isCharging;
	}

	public void setIsCharging(boolean isCharging)
	{
		this.isCharging = isCharging;
		notifyPropertyChanged(112);
	}

	@Bindable
	public boolean getShowOfferChangingRoute()
	{
		return showOfferChangingRoute;
	}

	public void setShowOfferChangingRoute(boolean showOfferChangingRoute)
	{
		this.showOfferChangingRoute = showOfferChangingRoute;
		notifyPropertyChanged(4);
	}

	@Bindable
	public String getCurrentTime()
	{
		return currentTime;
	}

	/**
	 * The time arrives already formatted; no clock is read here.
	 */
	public void setCurrentTime(String currentTime)
	{
		this.currentTime = currentTime;
		notifyPropertyChanged(29);
	}

	@Bindable
	public String getCurrentMonthDay()
	{
		return currentMonthDay;
	}

	public void setCurrentMonthDay(String currentMonthDay)
	{
		this.currentMonthDay = currentMonthDay;
		notifyPropertyChanged(105);
	}

	@Bindable
	public String getDrivenDistanceUnits()
	{
		return drivenDistanceUnits;
	}

	/**
	 * The unit label is held apart from the distance text, and each has its own notification.
	 */
	public void setDrivenDistanceUnits(String drivenDistanceUnits)
	{
		this.drivenDistanceUnits = drivenDistanceUnits;
		notifyPropertyChanged(53);
	}

	@Bindable
	public String getDistanceDriven()
	{
		return distanceDriven;
	}

	/**
	 * The distance is kept as text, so no unit conversion or arithmetic happens here.
	 */
	public void setDistanceDriven(String distanceDriven)
	{
		this.distanceDriven = distanceDriven;
		notifyPropertyChanged(8);
	}

	@Bindable
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Replaces the default name shown before the first call.
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
		notifyPropertyChanged(113);
	}

	@Bindable
	public int getIdMotorwayBackgroundExitDrawable()
	{
		return idMotorwayBackgroundExitDrawable;
	}

	/**
	 * Expects a drawable resource id; the default is the motorway exit number drawable.
	 */
	public void setIdMotorwayBackgroundExitDrawable(int idMotorwayBackgroundExitDrawable)
	{
		this.idMotorwayBackgroundExitDrawable = idMotorwayBackgroundExitDrawable;
		notifyPropertyChanged(99);
	}

	@Bindable
	public int getIdMotorwayBackgroundDividerColor()
	{
		return idMotorwayBackgroundDividerColor;
	}

	public void setIdMotorwayBackgroundDividerColor(int idMotorwayBackgroundDividerColor)
	{
		this.idMotorwayBackgroundDividerColor = idMotorwayBackgroundDividerColor;
		notifyPropertyChanged(28);
	}

	@Bindable
	public int getIdSafetyCameraCloseButtonColor()
	{
		return idSafetyCameraCloseButtonColor;
	}

	/**
	 * Expects a color resource id; the default is R.color.green_sulu.
	 */
	public void setIdSafetyCameraCloseButtonColor(int idSafetyCameraCloseButtonColor)
	{
		this.idSafetyCameraCloseButtonColor = idSafetyCameraCloseButtonColor;
		notifyPropertyChanged(34);
	}

	@Bindable
	public int getIdSafetyCameraColorBackground()
	{
		return idSafetyCameraColorBackground;
	}

	/**
	 * Expects a color resource id; the default is R.color.green_lima.
	 */
	public void setIdSafetyCameraColorBackground(int idSafetyCameraColorBackground)
	{
		this.idSafetyCameraColorBackground = idSafetyCameraColorBackground;
		notifyPropertyChanged(20);
	}
}
