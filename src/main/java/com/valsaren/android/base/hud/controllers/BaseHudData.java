package com.valsaren.android.base.hud.controllers;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;

import navmiisdk.ValsarenControl;

/**
 * Bindable navigation state shared by the HUD data and the fullscreen HUD data: what the HUD
 * controllers copy from the SDK's navigation info. Each setter notifies the data binding property
 * id that the bound layouts listen to.
 */
public class BaseHudData extends BaseObservable
{
    private String currentAddress = "";
    private String nextAddress = "";
    private String roadNumber = "";
    private ValsarenControl.RouteNumberScheme routeNumberSchemeNextRoad;
    private String roadNumberCurrent = "";
    private ValsarenControl.RouteNumberScheme routeNumberSchemeCurrentRoad;
    private String exitNumber = "";
    private int idDirectionBlackImage;
    private int idDirectionWhiteImage;
    private String distanceToDirection = "";
    private String distanceToDestination = "";
    private String distanceToDestinationWithoutUnits = "";
    private String distanceUnits = "";
    private String arrivalTime = "";
    private long arrivalTimeValue;
    private String timeToDestination = "";
    private long timeToDestinationMilliseconds;
    private String[] timeToDestinationValueAndUnits;
    private float progressLevel;
    private String speedWithUnits = "";
    private String currentSpeed = "";
    private int speedInKm;
    private boolean somethingChanged;
    private String distanceToSafetyCamera = "";
    private String countryIso3Code = "";
    private Bitmap trafficBitmap;
    private boolean hasRoute;
    private boolean night;
    private String safetyCameraSpeedlimit = "";
    private int safetyCameraLimitInKm;
    private ValsarenControl.SafetyCameraType speedCamType = ValsarenControl.SafetyCameraType.Unknown;
    private String speedLimit = "";
    private String[] speedLimitValueWithUnits;
    private boolean showSpeedLimit;

    @Bindable
    public String getCurrentAddress()
    {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress)
    {
        this.currentAddress = currentAddress;
        notifyPropertyChanged(114);
    }

    @Bindable
    public String getNextAddress()
    {
        return nextAddress;
    }

    public void setNextAddress(String nextAddress)
    {
        this.nextAddress = nextAddress;
        notifyPropertyChanged(85);
    }

    @Bindable
    public String getRoadNumber()
    {
        return roadNumber;
    }

    public void setRoadNumber(String roadNumber)
    {
        this.roadNumber = roadNumber;
        notifyPropertyChanged(102);
    }

    @Bindable
    public ValsarenControl.RouteNumberScheme getRouteNumberSchemeNextRoad()
    {
        return routeNumberSchemeNextRoad;
    }

    public void setRouteNumberSchemeNextRoad(ValsarenControl.RouteNumberScheme routeNumberSchemeNextRoad)
    {
        this.routeNumberSchemeNextRoad = routeNumberSchemeNextRoad;
        notifyPropertyChanged(44);
    }

    @Bindable
    public String getRoadNumberCurrent()
    {
        return roadNumberCurrent;
    }

    public void setRoadNumberCurrent(String roadNumberCurrent)
    {
        this.roadNumberCurrent = roadNumberCurrent;
        notifyPropertyChanged(54);
    }

    @Bindable
    public ValsarenControl.RouteNumberScheme getRouteNumberSchemeCurrentRoad()
    {
        return routeNumberSchemeCurrentRoad;
    }

    public void setRouteNumberSchemeCurrentRoute(ValsarenControl.RouteNumberScheme routeNumberSchemeCurrentRoad)
    {
        this.routeNumberSchemeCurrentRoad = routeNumberSchemeCurrentRoad;
        notifyPropertyChanged(41);
    }

    @Bindable
    public String getExitNumber()
    {
        return exitNumber;
    }

    public void setExitNumber(String exitNumber)
    {
        this.exitNumber = exitNumber;
        notifyPropertyChanged(68);
    }

    @Bindable
    public int getIdDirectionBlackImage()
    {
        return idDirectionBlackImage;
    }

    public void setIdDirectionBlackImage(int idDirectionBlackImage)
    {
        this.idDirectionBlackImage = idDirectionBlackImage;
        notifyPropertyChanged(16);
    }

    @Bindable
    public int getIdDirectionWhiteImage()
    {
        return idDirectionWhiteImage;
    }

    public void setIdDirectionWhiteImage(int idDirectionWhiteImage)
    {
        this.idDirectionWhiteImage = idDirectionWhiteImage;
        notifyPropertyChanged(101);
    }

    @Bindable
    public String getDistanceToDirection()
    {
        return distanceToDirection;
    }

    public void setDistanceToDirection(String distanceToDirection)
    {
        this.distanceToDirection = distanceToDirection;
        notifyPropertyChanged(127);
    }

    @Bindable
    public String getDistanceToDestination()
    {
        return distanceToDestination;
    }

    public void setDistanceToDestination(String distanceToDestination)
    {
        this.distanceToDestination = distanceToDestination;
        notifyPropertyChanged(17);
    }

    public void setDistanceToDestinationWithoutUnits(String distanceToDestinationWithoutUnits)
    {
        this.distanceToDestinationWithoutUnits = distanceToDestinationWithoutUnits;
        notifyPropertyChanged(21);
    }

    @Bindable
    public String getDistanceUnits()
    {
        return distanceUnits;
    }

    public void setDistanceUnits(String distanceUnits)
    {
        this.distanceUnits = distanceUnits;
        notifyPropertyChanged(23);
    }

    @Bindable
    public String getArrivalTime()
    {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime)
    {
        this.arrivalTime = arrivalTime;
        notifyPropertyChanged(77);
    }

    @Bindable
    public long getArrivalTimeValue()
    {
        return arrivalTimeValue;
    }

    public void setArrivalTimeValue(long arrivalTimeValue)
    {
        this.arrivalTimeValue = arrivalTimeValue;
        notifyPropertyChanged(26);
    }

    @Bindable
    public String getTimeToDestination()
    {
        return timeToDestination;
    }

    public void setTimeToDestination(String timeToDestination)
    {
        this.timeToDestination = timeToDestination;
        notifyPropertyChanged(38);
    }

    @Bindable
    public long getTimeToDestinationMilliseconds()
    {
        return timeToDestinationMilliseconds;
    }

    public void setTimeToDestinationMilliseconds(long timeToDestinationMilliseconds)
    {
        this.timeToDestinationMilliseconds = timeToDestinationMilliseconds;
        notifyPropertyChanged(91);
    }

    public void setTimeToDestinationValueAndUnits(String[] timeToDestinationValueAndUnits)
    {
        this.timeToDestinationValueAndUnits = timeToDestinationValueAndUnits;
        notifyPropertyChanged(49);
    }

    @Bindable
    public float getProgressLevel()
    {
        return progressLevel;
    }

    public void setProgressLevel(float progressLevel)
    {
        this.progressLevel = progressLevel;
        notifyPropertyChanged(24);
    }

    @Bindable
    public String getSpeedWithUnits()
    {
        return speedWithUnits;
    }

    public void setSpeedWithUnits(String speedWithUnits)
    {
        this.speedWithUnits = speedWithUnits;
        notifyPropertyChanged(126);
    }

    public void setCurrentSpeed(String currentSpeed)
    {
        this.currentSpeed = currentSpeed;
        notifyPropertyChanged(50);
    }

    @Bindable
    public int getSpeedInKm()
    {
        return speedInKm;
    }

    public void setSpeedInKm(int speedInKm)
    {
        this.speedInKm = speedInKm;
        notifyPropertyChanged(65);
    }

    @Bindable
    public boolean isSomethingChanged()
    {
        return somethingChanged;
    }

    public void setSomethingChanged(boolean somethingChanged)
    {
        this.somethingChanged = somethingChanged;
        notifyPropertyChanged(43);
    }

    @Bindable
    public String getDistanceToSafetyCamera()
    {
        return distanceToSafetyCamera;
    }

    public void setDistanceToSafetyCamera(String distanceToSafetyCamera)
    {
        this.distanceToSafetyCamera = distanceToSafetyCamera;
        notifyPropertyChanged(119);
    }

    @Bindable
    public String getCountryIso3Code()
    {
        return countryIso3Code;
    }

    public void setCountryIso3Code(String countryIso3Code)
    {
        this.countryIso3Code = countryIso3Code;
        notifyPropertyChanged(117);
    }

    @Bindable
    public Bitmap getTrafficBitmap()
    {
        return trafficBitmap;
    }

    public void setTrafficBitmap(Bitmap trafficBitmap)
    {
        this.trafficBitmap = trafficBitmap;
        notifyPropertyChanged(22);
    }

    @Bindable
    public boolean getHasRoute()
    {
        return hasRoute;
    }

    public void setHasRoute(boolean hasRoute)
    {
        this.hasRoute = hasRoute;
        notifyPropertyChanged(59);
    }

    public void setNight(boolean night)
    {
        this.night = night;
        notifyPropertyChanged(79);
    }

    public void setSafetyCameraSpeedlimit(String safetyCameraSpeedlimit)
    {
        this.safetyCameraSpeedlimit = safetyCameraSpeedlimit;
        notifyPropertyChanged(81);
    }

    @Bindable
    public int getSafetyCameraLimitInKm()
    {
        return safetyCameraLimitInKm;
    }

    public void setSafetyCameraLimitInKm(int safetyCameraLimitInKm)
    {
        this.safetyCameraLimitInKm = safetyCameraLimitInKm;
        notifyPropertyChanged(86);
    }

    @Bindable
    public ValsarenControl.SafetyCameraType getSpeedCamType()
    {
        return speedCamType;
    }

    public void setSpeedCamType(ValsarenControl.SafetyCameraType speedCamType)
    {
        this.speedCamType = speedCamType;
        notifyPropertyChanged(104);
    }

    public void setSpeedLimit(String speedLimit)
    {
        this.speedLimit = speedLimit;
        notifyPropertyChanged(87);
    }

    @Bindable
    public String[] getSpeedLimitValueWithUnits()
    {
        return speedLimitValueWithUnits;
    }

    public void setSpeedLimitValueWithUnits(String[] speedLimitValueWithUnits)
    {
        this.speedLimitValueWithUnits = speedLimitValueWithUnits;
        notifyPropertyChanged(31);
    }

    @Bindable
    public boolean getShowSpeedLimit()
    {
        return showSpeedLimit;
    }

    public void setShowSpeedLimit(boolean showSpeedLimit)
    {
        this.showSpeedLimit = showSpeedLimit;
        notifyPropertyChanged(30);
    }
}
