/*
 * Callbacks for a track info request, given an int type and a long value, and for an argument-free
 * setting request.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2MediaInfoReqListener
{
  public abstract void onAAM2ReceiveTrackInfoRequest(int type, long value);
  
  public abstract void onAAM2ReceiveTrackInfoSettingRequest();
}
