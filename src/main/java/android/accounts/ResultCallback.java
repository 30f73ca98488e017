/*
 * Declares a callback with two outcomes, an error or a result Bundle, usable across Binder.
 */
package android.accounts;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onError(int error, String message) throws RemoteException;

    void onResult(Bundle result) throws RemoteException;
}
