/*
 * This file is written by hand in the form the aidl tool generates (no aidl step runs here).
 * Original file: com/garmetor/wristband/app/sport/ISportService.aidl
 */
package com.garmetor.wristband.app.sport;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.data.entity.SportLatLng;

/**
 * The running-sport service (SportService, in its own process) as its clients see it: start, pause,
 * resume and stop a session, read its live values and register for updates.
 */
public interface ISportService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.garmetor.wristband.app.sport.ISportService
  {
    /**
     * Interface token that each Proxy call writes first and that each onTransact case checks with
     * enforceInterface. It is also the reply to INTERFACE_TRANSACTION, so both processes must hold
     * the identical string or every call is rejected at that check.
     */
    private static final java.lang.String DESCRIPTOR = "com.garmetor.wristband.app.sport.ISportService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // find it. Callers in the service's own process then get this object back instead of a
      // Proxy, and skip parceling entirely.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.garmetor.wristband.app.sport.ISportService interface,
     * generating a proxy if needed.
     */
    public static com.garmetor.wristband.app.sport.ISportService asInterface(android.os.IBinder obj)
    {
      // A null binder, for example before the service connection is up, yields null rather than a
      // Proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // This returns the Stub registered by attachInterface only when the binder lives in this
      // process. For a binder from another process it returns null and the code falls through to a
      // Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the local case, calls become plain Java calls on the caller's thread, and exceptions
      // thrown by the implementation reach the caller directly instead of through readException.
      if (((iin!=null)&&(iin instanceof com.garmetor.wristband.app.sport.ISportService))) {
        return ((com.garmetor.wristband.app.sport.ISportService)iin);
      }
      // A fresh Proxy is built on each asInterface call. Two calls for the same remote binder give
      // distinct wrapper objects that share one mRemote.
      return new com.garmetor.wristband.app.sport.ISportService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // On the service side the Stub itself is the binder handed to clients, so asBinder returns
      // this; Proxy instead returns the remote reference.
      return this;
    }
    /**
     * Runs in the service process, on a binder thread, for each incoming call. Each case must read
     * arguments in exactly the order the matching Proxy method wrote them. It then writes the
     * exception header before any result. Returning true marks the code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The descriptor query is answered without enforceInterface because the caller sends no
        // token for it.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_startSport:
        {
          // enforceInterface consumes the token the Proxy wrote first, rejects a parcel whose
          // token differs, and leaves the read position at the first real argument.
          data.enforceInterface(descriptor);
          int _arg0;
          // Reads go int, float, float, int, long, mirroring startSport's writes of userId,
          // weight, stepLength, sportType, startTime. Swapping two reads of the same type, such as
          // the two floats, would silently exchange weight and stepLength with no error.
          _arg0 = data.readInt();
          float _arg1;
          _arg1 = data.readFloat();
          float _arg2;
          _arg2 = data.readFloat();
          int _arg3;
          _arg3 = data.readInt();
          long _arg4;
          _arg4 = data.readLong();
          this.startSport(_arg0, _arg1, _arg2, _arg3, _arg4);
          // The success header must precede any result, because the Proxy's readException consumes
          // it before reading values.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_pauseSport:
        {
          data.enforceInterface(descriptor);
          int _result = this.pauseSport();
          reply.writeNoException();
          // The int result follows the header, matching Proxy.pauseSport, which calls readInt only
          // after readException.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_resumeSport:
        {
          data.enforceInterface(descriptor);
          this.resumeSport();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopSport:
        {
          data.enforceInterface(descriptor);
          SportEntity _result = this.stopSport();
          reply.writeNoException();
          // A 1 or 0 presence marker comes before the entity, so a null SportEntity can cross the
          // process boundary. The Proxy returns null when it reads 0 and otherwise rebuilds the
          // object with SportEntity.CREATOR.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a return value
            // rather than an argument.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_isLocationTypeAvailable:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isLocationTypeAvailable();
          reply.writeNoException();
          // A boolean travels as an int, true as 1 and false as 0. The Proxy treats any nonzero
          // value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getLocationType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getLocationType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getSportLatLngs:
        {
          data.enforceInterface(descriptor);
          java.util.List<SportLatLng> _result = this.getSportLatLngs();
          reply.writeNoException();
          // writeTypedList writes an element count and then each SportLatLng. A null list is
          // written as count -1, which createTypedArrayList on the client turns back into null
          // rather than an empty list.
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getSportDistance:
        {
          data.enforceInterface(descriptor);
          double _result = this.getSportDistance();
          reply.writeNoException();
          // The double is written after the header; Proxy.getSportDistance reads it back with
          // readDouble in the same position.
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSportTime:
        {
          data.enforceInterface(descriptor);
          int _result = this.getSportTime();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getRunCalorie:
        {
          data.enforceInterface(descriptor);
          double _result = this.getRunCalorie();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSportRealTimePace:
        {
          data.enforceInterface(descriptor);
          double _result = this.getSportRealTimePace();
          reply.writeNoException();
          reply.writeDouble(_result);
          return true;
        }
        case TRANSACTION_getSportStep:
        {
          data.enforceInterface(descriptor);
          int _result = this.getSportStep();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          ISportServiceCallback _arg0;
          // readStrongBinder returns the client's callback binder, or null if the client passed
          // null. asInterface then wraps it for this process, so registerCallback receives null
          // for a null binder.
          _arg0 = ISportServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          ISportServiceCallback _arg0;
          // The same unwrapping as in registerCallback. For a callback in another process, this
          // object is a new wrapper made for this call, not the one registerCallback received
          // earlier.
          _arg0 = ISportServiceCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which handles the system-defined transactions
          // and returns false for anything else.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.garmetor.wristband.app.sport.ISportService
    {
      /**
       * The remote binder given to asInterface; every method sends its transaction through it, and
       * it is never reassigned.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote reference, not the proxy itself, so the proxy can be passed on in
        // another parcel or compared by its binder.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void startSport(int userId, float weight, float stepLength, int sportType, long startTime) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The write order here is the contract the startSport case in onTransact reads back:
          // int, float, float, int, long.
          _data.writeInt(userId);
          _data.writeFloat(weight);
          _data.writeFloat(stepLength);
          _data.writeInt(sportType);
          _data.writeLong(startTime);
          // If the service process has died, transact throws RemoteException. The finally block
          // still recycles both parcels in that case.
          boolean _status = mRemote.transact(Stub.TRANSACTION_startSport, _data, _reply, 0);
          // readException consumes the header the service wrote. If the service's method threw an
          // exception type that Parcel carries, it is rethrown here in the client's process.
          _reply.readException();
        }
        finally {
          // Recycling returns the parcels to the pool; neither may be touched after this, which is
          // why results are copied into locals inside the try block.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int pauseSport() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pauseSport, _data, _reply, 0);
          _reply.readException();
          // The int is read only after the exception header, because the reply is laid out as
          // header first, then value.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void resumeSport() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resumeSport, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public SportEntity stopSport() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        SportEntity _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopSport, _data, _reply, 0);
          _reply.readException();
          // The presence marker written by the stopSport case decides between rebuilding the
          // entity and returning null. It must be read before any entity field.
          if ((0!=_reply.readInt())) {
            _result = SportEntity.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isLocationTypeAvailable() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isLocationTypeAvailable, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int counts as true, matching the 1 or 0 written by the service.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getLocationType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLocationType, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<SportLatLng> getSportLatLngs() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<SportLatLng> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSportLatLngs, _data, _reply, 0);
          _reply.readException();
          // createTypedArrayList reads the element count and then builds each SportLatLng with its
          // CREATOR. A count of -1 yields null, so callers should allow for a null list.
          _result = _reply.createTypedArrayList(SportLatLng.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public double getSportDistance() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSportDistance, _data, _reply, 0);
          _reply.readException();
          // The distance travels as a double from the getSportDistance case; no unit conversion
          // happens in transit.
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getSportTime() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSportTime, _data, _reply, 0);
          _reply.readException();
          // The time is passed through unchanged as an int.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public double getRunCalorie() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRunCalorie, _data, _reply, 0);
          _reply.readException();
          // The calorie value is read as a double in the same slot the getRunCalorie case wrote
          // it.
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public double getSportRealTimePace() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        double _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSportRealTimePace, _data, _reply, 0);
          _reply.readException();
          // The pace is passed through unchanged as a double.
          _result = _reply.readDouble();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getSportStep() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSportStep, _data, _reply, 0);
          _reply.readException();
          // The step count is read back as a single int.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerCallback(ISportServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder, which the service side unwraps back to null.
          // Otherwise the callback's binder is sent, so the service can call into this process.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(ISportServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the binder travels, not the caller's wrapper object, so the service sees the same
          // binder that registerCallback sent for the same callback.
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 to 13. The Stub and
     * the Proxy share these constants. If one side's numbering shifts, for example when a method
     * is inserted at offset 1, calls dispatch to the wrong case and misread the parcel.
     */
    static final int TRANSACTION_startSport = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_pauseSport = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_resumeSport = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopSport = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isLocationTypeAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getLocationType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getSportLatLngs = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getSportDistance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getSportTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getRunCalorie = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getSportRealTimePace = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getSportStep = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
  }
  /**
   * Each method below may throw RemoteException, in particular when the service process is gone.
   */
  public void startSport(int userId, float weight, float stepLength, int sportType, long startTime) throws android.os.RemoteException;
  public int pauseSport() throws android.os.RemoteException;
  public void resumeSport() throws android.os.RemoteException;
  /**
   * May return null, which crosses the boundary through the 0 presence marker.
   */
  public SportEntity stopSport() throws android.os.RemoteException;
  public boolean isLocationTypeAvailable() throws android.os.RemoteException;
  public int getLocationType() throws android.os.RemoteException;
  /**
   * May return null, which crosses the boundary as a list count of -1.
   */
  public java.util.List<SportLatLng> getSportLatLngs() throws android.os.RemoteException;
  public double getSportDistance() throws android.os.RemoteException;
  public int getSportTime() throws android.os.RemoteException;
  public double getRunCalorie() throws android.os.RemoteException;
  public double getSportRealTimePace() throws android.os.RemoteException;
  public int getSportStep() throws android.os.RemoteException;
  /**
   * Accepts null, which is delivered to the service as null.
   */
  public void registerCallback(ISportServiceCallback callback) throws android.os.RemoteException;
  public void unregisterCallback(ISportServiceCallback callback) throws android.os.RemoteException;
}
