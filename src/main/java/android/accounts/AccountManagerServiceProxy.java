/*
 * Client side of a binder interface whose calls each take a RequestCallback plus account
 * arguments. Every public method builds a parcel through start, appends its arguments with
 * writeString, writeStringArray or writeTyped, and hands it to call. call runs a synchronous
 * transact, checks the reply and recycles both parcels. Each method returns void, so any answer
 * can only travel through the callback binder that start writes. The proxy holds nothing but the
 * remote binder, so the argument order in each method is the whole contract with the stub.
 */
package android.accounts;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * AccountManagerService over a remote binder. Each call writes the token, the callback's binder
 * and then its arguments in the order AccountManagerServiceStub.onTransact reads them.
 */
class AccountManagerServiceProxy implements AccountManagerService {
    /**
     * Same token as AccountManagerServiceStub's DESCRIPTOR.
     */
    private static final String DESCRIPTOR = "android.accounts.\u0317";
    /**
     * The binder every transaction goes to; asBinder returns it, so the proxy stands for that
     * remote object.
     */
    private final IBinder remote;

    AccountManagerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    /**
     * After the header the order is accountType, authTokenType, requiredFeatures, then options
     * behind its flag; changing this order puts the stub's reads out of step.
     */
    public void addAccount(RequestCallback requestCallback, String accountType, String authTokenType,
                           String[] requiredFeatures, Bundle options) throws RemoteException {
        Parcel data = start(requestCallback);
        data.writeString(accountType);
        data.writeString(authTokenType);
        data.writeStringArray(requiredFeatures);
        writeTyped(data, options);
        call(AccountManagerServiceStub.TRANSACTION_addAccount, data);
    }

    /**
     * Account and options each sit behind their own 1/0 flag, so either may be null.
     */
    public void getAuthToken(RequestCallback requestCallback, Account account, Bundle options)
            throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        writeTyped(data, options);
        call(AccountManagerServiceStub.TRANSACTION_getAuthToken, data);
    }

    /**
     * Same layout as getAuthTokenLabel (account, token type, options); only the transaction code
     * tells the two apart.
     */
    public void getAuthTokenWithType(RequestCallback requestCallback, Account account, String authTokenType,
                                     Bundle options) throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        data.writeString(authTokenType);
        writeTyped(data, options);
        call(AccountManagerServiceStub.TRANSACTION_getAuthTokenWithType, data);
    }

    public void getAllAccounts(RequestCallback requestCallback, String packageName)
            throws RemoteException {
        Parcel data = start(requestCallback);
        data.writeString(packageName);
        call(AccountManagerServiceStub.TRANSACTION_getAllAccounts, data);
    }

    /**
     * Sends the same parcel as getAllAccounts, a single packageName string; the stub can tell them
     * apart only by transaction code.
     */
    public void getAccountsByType(RequestCallback requestCallback, String packageName)
            throws RemoteException {
        Parcel data = start(requestCallback);
        data.writeString(packageName);
        call(AccountManagerServiceStub.TRANSACTION_getAccountsByType, data);
    }

    public void getAuthTokenLabel(RequestCallback requestCallback, Account account, String authTokenType,
                                  Bundle options) throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        data.writeString(authTokenType);
        writeTyped(data, options);
        call(AccountManagerServiceStub.TRANSACTION_getAuthTokenLabel, data);
    }

    /**
     * A flagged Account followed by the feature names as a string array.
     */
    public void hasFeatures(RequestCallback requestCallback, Account account, String[] features)
            throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        data.writeStringArray(features);
        call(AccountManagerServiceStub.TRANSACTION_hasFeatures, data);
    }

    public void removeAccount(RequestCallback requestCallback, Account account) throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        call(AccountManagerServiceStub.TRANSACTION_removeAccount, data);
    }

    /**
     * Same single flagged Account as removeAccount; only the transaction code differs.
     */
    public void checkAccount(RequestCallback requestCallback, Account account) throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        call(AccountManagerServiceStub.TRANSACTION_checkAccount, data);
    }

    public void checkAccountWithOptions(RequestCallback requestCallback, Account account, Bundle options)
            throws RemoteException {
        Parcel data = start(requestCallback);
        writeTyped(data, account);
        writeTyped(data, options);
        call(AccountManagerServiceStub.TRANSACTION_checkAccountWithOptions, data);
    }

    /**
     * A new parcel holding the token and the callback's binder, or a null binder for a null
     * callback.
     */
    private static Parcel start(RequestCallback requestCallback) {
        // obtain takes a pooled parcel, and call recycles it, so every parcel made here must be
        // passed to call.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // A null callback still takes its slot as a null binder, which keeps the arguments after
        // it where the stub expects them.
        data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
        return data;
    }

    /**
     * 1 and the object when present, a lone 0 for null: the flag the stub reads before an Account
     * or Bundle.
     */
    private static void writeTyped(Parcel data, Parcelable value) {
        // With flag 0 nothing else follows, so the stub reads no object; for example,
        // writeTyped(data, null) adds only one 4-byte int.
        if (value != null) {
            data.writeInt(1);
            // Flags 0 because this is an argument being sent, not a return value.
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * Sends {@code data} with {@code code}, rethrows any exception the reply carries, and recycles
     * both parcels.
     */
    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the transact synchronous: this thread blocks until the remote side has
            // replied.
            remote.transact(code, data, reply, 0);
            // The finally block still recycles both parcels when transact or readException throws.
            reply.readException();
        } finally {
            // data is recycled here, so a caller must not use it after call returns.
            reply.recycle();
            data.recycle();
        }
    }
}
