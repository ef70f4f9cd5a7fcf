/*
 * Five argument-free callbacks reporting connection, disconnection, readiness, error and reset to
 * the implementing listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2StateListener
{
  public abstract void onAAM2Connected();
  
  public abstract void onAAM2Disconnected();
  
  public abstract void onAAM2Ready();
  
  public abstract void onAAM2Error();
  
  public abstract void onAAM2Reset();
}
