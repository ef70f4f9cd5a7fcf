/*
 * Single callback that delivers one int control code to the listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2RemoteCtrlListener
{
  public abstract void onAAM2ReceiveRemoteCtrl(int ctrlCode);
}
