// Stand-in for the Pioneer kit's IExtRequiredListener (the kit is not served).
package jp.selvedex.mbg.pioneerkit;

public interface IExtRequiredListener {
    ExtCertifiedInfo onRequireCertification();

    void onCertifiedResult(boolean certified);

    void onStartAdvancedAppMode(ExtDeviceSpecInfo specInfo);

    void onStopAdvancedAppMode();

    void onReceiveParkingInfo(boolean parking);

    void onReceiveParkingSwitch(boolean parking);

    void onReceiveDriveStopping(boolean stopping);
}
