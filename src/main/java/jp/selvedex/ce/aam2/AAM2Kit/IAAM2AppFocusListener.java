/*
 * Callback pair for the start and the end of focus, carrying no data.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2AppFocusListener
{
  public abstract void onAAM2StartFocus();
  
  public abstract void onAAM2StopFocus();
}
