/*
 * Client-side Binder proxy for IExtEventControl: each method packs its arguments into a pooled
 * Parcel, sends it to the remote binder under a fixed transaction code, and recycles the Parcel in
 * a finally block. Every transacting method except getStatus uses flag 1, IBinder.FLAG_ONEWAY, so
 * it returns without waiting and receives no reply, and exceptions raised on the remote side never
 * reach the caller. getStatus alone blocks, rethrows any exception written by the remote side and
 * reads back an int. The receiving side must use the same interface token and codes, and read
 * fields in the same order.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;

class ExtEventControlProxy
  implements IExtEventControl
{
  /**
   * Binder of the remote service; every transaction goes through it, and asBinder returns it
   * unchanged.
   */
  private IBinder remote;
  
  /**
   * Package-private, so only code in this package can wrap a binder in this proxy.
   */
  ExtEventControlProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return remote;
  }
  
  @Override
  public void setMode(int mode)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      // The interface token goes first so that a standard AIDL stub can verify the descriptor
      // before it reads any arguments.
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(mode);
      // Code 1 with flag 1 and a null reply Parcel: the call is queued and returns at once, so the
      // new mode is never confirmed back.
      remote.transact(1, _data, null, 1);
    }
    finally
    {
      // Recycling in finally returns the Parcel to the pool even when transact throws, for example
      // on a dead binder.
      _data.recycle();
    }
  }
  
  @Override
  public void setStatus(int status)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(status);
      // Code 12 here and code 26 in getStatus are separate transactions; each must match the
      // receiving side's dispatch.
      remote.transact(12, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public int getStatus()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // Flag 0 makes this call synchronous: the thread blocks until the remote side has filled
      // _reply.
      remote.transact(26, _data, _reply, 0);
      // Must come before readInt, because the reply starts with an exception header; a remote
      // exception is rethrown here instead of a value being returned.
      _reply.readException();
      int r = _reply.readInt();
      return r;
    }
    finally
    {
      // Both Parcels were obtained, so both are recycled, even when readException throws.
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void sendExtendedData(byte[] data)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // writeByteArray also writes the length, -1 for a null array, so null and empty arrays
      // arrive distinguishable.
      _data.writeByteArray(data);
      remote.transact(13, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setTrackInfo(TrackInfo trackInfo)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // Nullable Parcelable convention: a 1 marker followed by the fields, or a lone 0 for null;
      // the reader must check the marker before unpacking.
      if (trackInfo != null)
      {
        _data.writeInt(1);
        trackInfo.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      remote.transact(5, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setLocationData(GpsLocationData locationData)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (locationData != null)
      {
        _data.writeInt(1);
        // The fields written here must follow the order PositionInfoCreator reads: three doubles,
        // two floats, a byte, a long and a byte.
        locationData.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      remote.transact(7, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setScreenInfo(ExtScreenInfo info)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (info != null)
      {
        _data.writeInt(1);
        // Same marker scheme as setTrackInfo; for a null info, only the 0 int is sent.
        info.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      remote.transact(10, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setSize(int width, int height)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // Width precedes height; swapping these writes would swap the values on the receiving side.
      _data.writeInt(width);
      _data.writeInt(height);
      remote.transact(21, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendKeyEvent(KeyEvent event, boolean sendToUI)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (event != null)
      {
        _data.writeInt(1);
        event.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      // The boolean travels as int 1 or 0 after the event, so the receiver must read the event's
      // marker and fields first.
      _data.writeInt(sendToUI ? 1 : 0);
      remote.transact(3, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendTouchEventFlagged(MotionEvent event, boolean flagged)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (event != null)
      {
        _data.writeInt(1);
        event.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      _data.writeInt(flagged ? 1 : 0);
      // Same layout as sendMotionFlag (marker, event, boolean int) but under code 2 instead of 4,
      // so only the code tells them apart.
      remote.transact(2, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendMotionFlag(MotionEvent event, boolean sendToUI)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (event != null)
      {
        _data.writeInt(1);
        event.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      _data.writeInt(sendToUI ? 1 : 0);
      remote.transact(4, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendTouchEvent(MotionEvent touch)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      if (touch != null)
      {
        _data.writeInt(1);
        touch.writeToParcel(_data, 0);
      }
      else
      {
        _data.writeInt(0);
      }
      // Unlike the two flagged variants, only the marker and the event are written, under code 14.
      remote.transact(14, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendStartEvent()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // Argument-free commands still write the token; the code alone, 11 here, selects the action.
      remote.transact(11, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void stopEvent()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      remote.transact(15, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void resetState()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // resetState (18) and clearState (19) send identical payloads, so only the transaction code
      // distinguishes them.
      remote.transact(18, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void clearState()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      remote.transact(19, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendDataWithType(byte dataType, byte[] data)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // The type byte is written before the array, so the reader must take it first; for example,
      // dataType 3 with {9, 9} sends 3, then length 2, then 9 and 9.
      _data.writeByte(dataType);
      _data.writeByteArray(data);
      remote.transact(17, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendByteBlock(byte[] data)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeByteArray(data);
      // Same bare byte-array payload as sendExtendedData and sendBuffer; codes 16, 13 and 25 keep
      // the three apart.
      remote.transact(16, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setEnabled(boolean enabled)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // true is written as 1 and false as 0; setAvailable, setFlag, setVisible and setHeld encode
      // their booleans the same way.
      _data.writeInt(enabled ? 1 : 0);
      remote.transact(6, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setAvailable(boolean available)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(available ? 1 : 0);
      remote.transact(20, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setFlag(boolean flag)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(flag ? 1 : 0);
      remote.transact(9, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setVisible(boolean visible)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(visible ? 1 : 0);
      remote.transact(23, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setDisplayMode(int mode)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // setMode uses code 1 and this uses code 8 for the same single-int payload; only the code
      // decides which setter runs on the remote side.
      _data.writeInt(mode);
      remote.transact(8, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void setHeld(boolean held)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeInt(held ? 1 : 0);
      // Code 24, the same boolean-as-int payload as setVisible's code 23, so a mismatched code
      // would silently flip the wrong setting.
      remote.transact(24, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void sendBuffer(byte[] buffer)
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      _data.writeByteArray(buffer);
      remote.transact(25, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
  
  @Override
  public void releaseControl()
    throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try
    {
      _data.writeInterfaceToken("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.IExtEventControl");
      // Like the other oneway commands, this returns before the remote side acts, so the caller
      // cannot tell when control has actually been released.
      remote.transact(22, _data, null, 1);
    }
    finally
    {
      _data.recycle();
    }
  }
}
