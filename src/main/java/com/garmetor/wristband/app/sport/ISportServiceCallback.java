/*
 * This file is written by hand in the form the aidl tool generates (no aidl step runs here).
 * Original file: com/garmetor/wristband/app/sport/ISportServiceCallback.aidl
 */
package com.garmetor.wristband.app.sport;

import com.garmetor.wristband.app.data.entity.SportLatLng;

/**
 * Updates SportService sends to its registered clients: time, steps, location type and track points.
 */
public interface ISportServiceCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garmetor.wristband.app.sport.ISportServiceCallback
  {
    /**
     * Interface token the proxy writes first into every call's data parcel and that onTransact
     * checks with enforceInterface; both ends must use the same string, or each call fails with a
     * SecurityException.
     */
    private static final java.lang.String DESCRIPTOR = "com.garmetor.wristband.app.sport.ISportServiceCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the stub
      // itself and asInterface can skip the proxy for a caller in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garmetor.wristband.app.sport.ISportServiceCallback interface,
     * generating a proxy if needed.
     */
    public static com.garmetor.wristband.app.sport.ISportServiceCallback asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null callback rather than a proxy around nothing.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A local match of the right type is returned as it is, so calls run as direct Java calls;
      // otherwise the binder belongs to another process and is wrapped in a Proxy that parcels
      // each call.
      if (((iin!=null)&&(iin instanceof com.garmetor.wristband.app.sport.ISportServiceCallback))) {
        return ((com.garmetor.wristband.app.sport.ISportServiceCallback)iin);
      }
      return new com.garmetor.wristband.app.sport.ISportServiceCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query, with no interface token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onTimeUpdated:
        {
          // Each case checks the token, then reads the arguments in exactly the order the matching
          // Proxy method wrote them; reading them in another order would mix up the values.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onTimeUpdated(_arg0);
          // An empty exception header tells the proxy's readException that the call ended
          // normally.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStepUpdated:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onStepUpdated(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLocationTypeUpdated:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          double _arg1;
          // For onLocationTypeUpdated that order is the int type, then latitude, then longitude,
          // as the proxy writes them.
          _arg1 = data.readDouble();
          double _arg2;
          _arg2 = data.readDouble();
          this.onLocationTypeUpdated(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLocationTrackingUpdated:
        {
          data.enforceInterface(descriptor);
          SportLatLng _arg0;
          // The proxy writes 1 before a present SportLatLng and 0 for null, so a null track point
          // arrives as null instead of as an object read from the wrong bytes.
          if ((0!=data.readInt())) {
            _arg0 = SportLatLng.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onLocationTrackingUpdated(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Codes not listed here go to Binder, which handles the framework's own transactions and
          // returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garmetor.wristband.app.sport.ISportServiceCallback
    {
      /**
       * Binder of the callback's process; every call on this proxy goes through it.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onTimeUpdated(int time) throws android.os.RemoteException
      {
        // Parcels come from the pool and go back in the finally block even when transact or
        // readException throws, so none is lost on failure.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(time);
          // Flags 0 makes this a two-way call: the caller blocks until the remote onTimeUpdated
          // returns, and readException then rethrows any exception the remote side wrote.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTimeUpdated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStepUpdated(int step) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(step);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStepUpdated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLocationTypeUpdated(int type, double lat, double lng) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeDouble(lat);
          _data.writeDouble(lng);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLocationTypeUpdated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLocationTrackingUpdated(SportLatLng latLng) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((latLng!=null)) {
            _data.writeInt(1);
            // Written right after the 1 marker, so onTransact's createFromParcel finds the fields
            // straight after it.
            latLng.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLocationTrackingUpdated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; Stub and Proxy share
     * these constants, so the numbering must match in every process that talks over this
     * interface.
     */
    static final int TRANSACTION_onTimeUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onStepUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onLocationTypeUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onLocationTrackingUpdated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
  }
  /**
   * None of these calls is oneway, so across processes each one holds the calling thread until the
   * client's implementation returns.
   */
  public void onTimeUpdated(int time) throws android.os.RemoteException;
  public void onStepUpdated(int step) throws android.os.RemoteException;
  public void onLocationTypeUpdated(int type, double lat, double lng) throws android.os.RemoteException;
  /**
   * latLng may be null; the marker int carries that across the process boundary.
   */
  public void onLocationTrackingUpdated(SportLatLng latLng) throws android.os.RemoteException;
}
