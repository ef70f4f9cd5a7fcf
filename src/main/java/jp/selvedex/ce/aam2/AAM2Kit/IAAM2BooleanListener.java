/*
 * Single callback that delivers one boolean value to the implementing listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2BooleanListener
{
  public abstract void onAAM2ReceiveBoolean(boolean value);
}
