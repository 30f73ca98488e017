/*
 * Declares the callback through which AccountManagerService requests can report errors, progress
 * and result Bundles back over Binder.
 */
package android.accounts;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RequestCallback extends IInterface {
    void onError(int error, String message) throws RemoteException;

    void onRequestContinued() throws RemoteException;

    void onResult(Bundle result) throws RemoteException;
}
