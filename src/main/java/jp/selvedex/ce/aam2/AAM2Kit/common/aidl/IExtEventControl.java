/*
 * Binder interface of commands to a remote event controller: setters for modes, states, sizes and
 * display flags, senders for key, touch and raw byte data, and argument-free lifecycle commands.
 * ExtEventControlProxy implements it by writing each call into a Parcel under its own transaction
 * code. Of the methods declared here, only getStatus returns a value, and in that proxy it is the
 * only call that waits for the remote side.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract interface IExtEventControl
  extends IInterface
{
  /**
   * Every method declares RemoteException, because the transport can fail even for calls that do
   * not wait for a reply.
   */
  public abstract void setMode(int mode)
    throws RemoteException;
  
  public abstract void setStatus(int status)
    throws RemoteException;
  
  /**
   * The only blocking member; a caller waits for the full round trip before the int arrives.
   */
  public abstract int getStatus()
    throws RemoteException;
  
  public abstract void sendExtendedData(byte[] data)
    throws RemoteException;
  
  /**
   * Null is accepted for the Parcelable arguments: the proxy sends a 0 marker in place of the
   * object.
   */
  public abstract void setTrackInfo(TrackInfo trackInfo)
    throws RemoteException;
  
  public abstract void setLocationData(GpsLocationData locationData)
    throws RemoteException;
  
  public abstract void setScreenInfo(ExtScreenInfo info)
    throws RemoteException;
  
  public abstract void setSize(int width, int height)
    throws RemoteException;
  
  /**
   * The boolean flags here and on the motion senders travel after the event, as int 1 or 0.
   */
  public abstract void sendKeyEvent(KeyEvent event, boolean sendToUI)
    throws RemoteException;
  
  public abstract void sendTouchEventFlagged(MotionEvent event, boolean flagged)
    throws RemoteException;
  
  public abstract void sendMotionFlag(MotionEvent event, boolean sendToUI)
    throws RemoteException;
  
  public abstract void sendTouchEvent(MotionEvent touch)
    throws RemoteException;
  
  public abstract void sendStartEvent()
    throws RemoteException;
  
  public abstract void stopEvent()
    throws RemoteException;
  
  public abstract void resetState()
    throws RemoteException;
  
  public abstract void clearState()
    throws RemoteException;
  
  public abstract void sendDataWithType(byte dataType, byte[] data)
    throws RemoteException;
  
  public abstract void sendByteBlock(byte[] data)
    throws RemoteException;
  
  public abstract void setEnabled(boolean enabled)
    throws RemoteException;
  
  public abstract void setAvailable(boolean available)
    throws RemoteException;
  
  public abstract void setFlag(boolean flag)
    throws RemoteException;
  
  public abstract void setVisible(boolean visible)
    throws RemoteException;
  
  public abstract void setDisplayMode(int mode)
    throws RemoteException;
  
  public abstract void setHeld(boolean held)
    throws RemoteException;
  
  public abstract void sendBuffer(byte[] buffer)
    throws RemoteException;
  
  public abstract void releaseControl()
    throws RemoteException;
}
