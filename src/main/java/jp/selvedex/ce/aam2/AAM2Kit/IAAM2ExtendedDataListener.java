/*
 * Single callback handing extended data to the listener as a raw byte array.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2ExtendedDataListener
{
  public abstract void onAAM2ReceiveExtendedData(byte[] data);
}
