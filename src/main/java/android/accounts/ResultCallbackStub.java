/*
 * Receives Binder transactions carrying either a result Bundle or an error and forwards them to
 * the subclass's onResult or onError. It follows the same pattern as RequestCallbackStub but has
 * no continuation call, and its transaction numbering differs. asInterface returns a local
 * implementation when one is registered under the descriptor, and otherwise a proxy.
 */
package android.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub of {@link ResultCallback}.
 */
public abstract class ResultCallbackStub extends Binder implements ResultCallback {
    private static final String DESCRIPTOR = "android.accounts.\u0316\u0317";
    static final int TRANSACTION_onResult = 1;
    static final int TRANSACTION_onError = 2;

    public ResultCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }


    /**
     * A null binder yields null, and a binder with no matching local ResultCallback is wrapped in
     * ResultCallbackProxy.
     */
    public static ResultCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultCallback)) {
            return new ResultCallbackProxy(iBinder);
        }
        return (ResultCallback) queryLocalInterface;
    }


    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle bundle = null;
        switch (code) {
            case TRANSACTION_onResult:
                data.enforceInterface(DESCRIPTOR);

                // The presence flag precedes the Bundle; zero means onResult receives null.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }
                onResult(bundle);
                reply.writeNoException();
                return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);

                // The int error code must be read before the message string, matching the order in
                // which they were written.
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Any unrecognised code falls through to Binder's default handling, which reports
                // failure for unknown codes.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
