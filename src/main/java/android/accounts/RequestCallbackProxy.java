/*
 * Client side of the callback interface that a service uses to report back. onError sends a code
 * and a message, onRequestContinued sends only the token, and onResult sends an optional Bundle.
 * Each method obtains its own data and reply parcels, writes the token first, makes a synchronous
 * transact, checks the reply for an exception and recycles both parcels in finally.
 */
package android.accounts;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * RequestCallback over a remote binder. Each call writes its parcel in the order
 * RequestCallbackStub.onTransact reads it.
 */
class RequestCallbackProxy implements RequestCallback {
    /**
     * Same token as RequestCallbackStub's DESCRIPTOR.
     */
    private static final String DESCRIPTOR = "android.accounts.\u0317\u0317";
    /**
     * The callback's binder. asBinder returns it, so passing this proxy to
     * AccountManagerServiceProxy.start sends the same remote object on.
     */
    private final IBinder remote;

    RequestCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void onError(int error, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The code goes before the message, as the stub reads them.
            data.writeInt(error);
            data.writeString(message);
            remote.transact(RequestCallbackStub.TRANSACTION_onError, data, reply, 0);
            // An exception written into the reply by the remote stub is thrown here; finally still
            // recycles both parcels.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The body holds only the interface token; the transaction code alone carries the message.
     */
    public void onRequestContinued() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(RequestCallbackStub.TRANSACTION_onRequestContinued, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void onResult(Bundle result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // 1 and the Bundle when present, a lone 0 for null.
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flags 0 makes this a blocking call that returns once the callback side has handled
            // the result.
            remote.transact(RequestCallbackStub.TRANSACTION_onResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
