/*
 * Single callback that passes one AAM2LocationInfo object to the implementing listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2LocationListener
{
  public abstract void onAAM2ReceiveLocationInfo(AAM2LocationInfo locationInfo);
}
