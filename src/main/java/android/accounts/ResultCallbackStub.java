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
    /**
     * Every incoming parcel must start with this exact token, or enforceInterface rejects the
     * call.
     */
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
     * A null binder gives null. A binder living in this process returns the object itself, and any
     * other binder is wrapped in a proxy.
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


    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Bundle bundle = null;
        switch (i) {
            case 1:
                parcel.enforceInterface(DESCRIPTOR);

                // An int flag comes before the Bundle. Zero means the sender passed null, so
                // onResult receives null.
                if (parcel.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcel);
                }
                onResult(bundle);
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface(DESCRIPTOR);

                // The code is read before the message, so the sender must write them in that
                // order.
                onError(parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
