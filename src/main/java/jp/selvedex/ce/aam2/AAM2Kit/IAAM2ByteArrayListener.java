/*
 * Single callback delivering a raw byte array; its length and layout are not fixed here.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2ByteArrayListener
{
  public abstract void onAAM2ReceiveByteArray(byte[] data);
}
