/*
 * Single callback that forwards an Android MotionEvent to the implementing listener.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

import android.view.MotionEvent;

public abstract interface IAAM2TouchListener
{
  public abstract void onAAM2ReceiveTouchEvent(MotionEvent event);
}
