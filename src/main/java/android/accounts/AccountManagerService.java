/*
 * Declares the account operations that can be served over Binder. Each one returns nothing and
 * takes a RequestCallback as its first argument, through which an implementation can report back.
 * AccountManagerServiceStub turns incoming transactions into calls on these methods, so any change
 * to a parameter list or its order has to be matched in that decoding.
 */
package android.accounts;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountManagerService extends IInterface {
    /**
     * When these calls arrive through the stub, requiredFeatures and options can be null, because
     * an absent string array or a zero presence flag is decoded that way.
     */
    void addAccount(RequestCallback requestCallback, String accountType, String authTokenType,
                    String[] requiredFeatures, Bundle options) throws RemoteException;

    void getAuthToken(RequestCallback requestCallback, Account account, Bundle options)
            throws RemoteException;

    void getAuthTokenWithType(RequestCallback requestCallback, Account account, String authTokenType,
                              Bundle options) throws RemoteException;

    void getAllAccounts(RequestCallback requestCallback, String packageName)
            throws RemoteException;

    void getAccountsByType(RequestCallback requestCallback, String packageName)
            throws RemoteException;

    void getAuthTokenLabel(RequestCallback requestCallback, Account account, String authTokenType,
                           Bundle options) throws RemoteException;

    void hasFeatures(RequestCallback requestCallback, Account account, String[] features)
            throws RemoteException;

    void removeAccount(RequestCallback requestCallback, Account account) throws RemoteException;

    void checkAccount(RequestCallback requestCallback, Account account) throws RemoteException;

    void checkAccountWithOptions(RequestCallback requestCallback, Account account, Bundle options)
            throws RemoteException;
}
