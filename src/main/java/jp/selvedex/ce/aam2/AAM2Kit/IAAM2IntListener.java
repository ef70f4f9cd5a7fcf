/*
 * Single callback that delivers one int value to the implementing listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2IntListener
{
  public abstract void onAAM2ReceiveInt(int value);
}
