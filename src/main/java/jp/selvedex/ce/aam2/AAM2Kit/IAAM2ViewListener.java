/*
 * Callbacks to refresh, to resize to a width and height, and to show or hide.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public abstract interface IAAM2ViewListener
{
  public abstract void onAAM2Update();
  
  public abstract void onAAM2Resize(int width, int height);
  
  public abstract void onAAM2SetVisible(boolean visible);
}
