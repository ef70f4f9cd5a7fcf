/*
 * Callbacks covering certification and mode changes; onAAM2RequireCertification is the only one
 * returning a value, an AAM2CertifiedInfo, while the rest take a result, a spec object, a boolean
 * state or nothing.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2RequiredListener
{
  public abstract AAM2CertifiedInfo onAAM2RequireCertification();
  
  public abstract void onAAM2CertifiedResult(boolean certified);
  
  public abstract void onAAM2StartAdvancedAppMode(AAM2MainUnitSpecInfo specInfo);
  
  public abstract void onAAM2StopAdvancedAppMode();
  
  public abstract void onAAM2ReceiveDriveStopping(boolean stopping);
  
  public abstract void onAAM2ReceiveParkingSwitch(boolean parking);
}
