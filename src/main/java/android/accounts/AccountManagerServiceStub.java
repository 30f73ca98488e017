/*
 * Receives Binder transactions for AccountManagerService and turns each one into a call on the
 * abstract interface methods. Concrete subclasses implement those methods. asInterface gives
 * callers either the local object or a proxy wrapping a remote binder. onTransact selects a case
 * by transaction code, checks the interface token, and then reads the arguments from the Parcel in
 * exactly the order the sender wrote them. A single Bundle local is shared across the cases, and
 * each call runs only one case.
 */
package android.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of AccountManagerService.
 */
public abstract class AccountManagerServiceStub extends Binder implements AccountManagerService {
    /**
     * The interface token: attached in the constructor, checked by enforceInterface, and returned
     * for INTERFACE_TRANSACTION, so every side of the connection must use the same string.
     */
    private static final String DESCRIPTOR = "android.accounts.\u0317";
    /**
     * Transaction codes must match the numbers the sending side uses for the same methods. They
     * need not follow the interface's declaration order; for example, getAuthTokenLabel is 5 and
     * getAccountsByType is 6.
     */
    static final int TRANSACTION_addAccount = 1;
    static final int TRANSACTION_getAuthToken = 2;
    static final int TRANSACTION_getAuthTokenWithType = 3;
    static final int TRANSACTION_getAllAccounts = 4;
    static final int TRANSACTION_getAuthTokenLabel = 5;
    static final int TRANSACTION_getAccountsByType = 6;
    static final int TRANSACTION_hasFeatures = 7;
    static final int TRANSACTION_removeAccount = 8;
    static final int TRANSACTION_checkAccount = 9;
    static final int TRANSACTION_checkAccountWithOptions = 10;

    /**
     * Registering this object under DESCRIPTOR is what lets queryLocalInterface return it directly
     * to callers in the same process.
     */
    public AccountManagerServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * A null binder yields null. If the binder holds no local object registered under DESCRIPTOR
     * that implements the interface, the caller gets a proxy that marshals calls instead.
     */
    public static AccountManagerService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof AccountManagerService)) {
            return new AccountManagerServiceProxy(iBinder);
        }
        return (AccountManagerService) queryLocalInterface;
    }

    /**
     * Call different methods in this according to {@code code}.
     * @param code For TRANSACTION_xxx.
     * @param data Data be processed.
     * @param reply Reply to data.
     * @param flags For binder.
     * @return {@code true} for successfully.
     * @throws RemoteException Binder error.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Starts as null and is assigned only when a presence flag is non-zero, so a zero flag
        // reaches the method as a null options Bundle.
        Bundle bundle = null;
        // Unlike bundle, this has no initial value, so every branch that reads an account must
        // assign null explicitly in its else path.
        Account account;
        RequestCallback callback;
        String authTokenType;
        switch (code) {
            case TRANSACTION_addAccount:
                // Throws if the token the caller wrote does not equal DESCRIPTOR, so nothing is
                // read or dispatched for a mismatched interface.
                data.enforceInterface(DESCRIPTOR);
                // The callback arrives as a binder and is wrapped by
                // RequestCallbackStub.asInterface; a null binder becomes a null callback.
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());
                String accountType = data.readString();
                authTokenType = data.readString();
                // Reads a length-prefixed string array; a negative length written for a null array
                // comes back as null.
                String[] requiredFeatures = data.createStringArray();

                // Each Parcelable argument is preceded by an int flag: non-zero means the object
                // follows, zero means null and nothing follows.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }

                addAccount(callback, accountType, authTokenType, requiredFeatures, bundle);
                reply.writeNoException();
                return true;
            case TRANSACTION_getAuthToken:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                // For account-taking calls, the Account is read before any Bundle; reversing the
                // reads would misparse the rest of the Parcel.
                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }

                getAuthToken(callback, account, bundle);
                reply.writeNoException();
                return true;
            case TRANSACTION_getAuthTokenWithType:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                // The token type sits between the account and the options, so it must be read
                // after the account and before the Bundle flag.
                authTokenType = data.readString();

                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }

                getAuthTokenWithType(callback, account, authTokenType, bundle);
                reply.writeNoException();
                return true;
            case TRANSACTION_getAllAccounts:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the binder is read before the string,
                // matching the order in which they were written.
                getAllAccounts(RequestCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_getAuthTokenLabel:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                authTokenType = data.readString();

                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }

                getAuthTokenLabel(callback, account, authTokenType, bundle);
                reply.writeNoException();
                return true;
            case TRANSACTION_getAccountsByType:
                data.enforceInterface(DESCRIPTOR);
                getAccountsByType(RequestCallbackStub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_hasFeatures:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                // The features array is read only after the account's presence flag and body have
                // been consumed.
                hasFeatures(callback, account, data.createStringArray());
                reply.writeNoException();
                return true;
            case TRANSACTION_removeAccount:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                // Only one case runs per call, which is why the shared account and bundle locals
                // cannot carry values over from another transaction.
                removeAccount(callback, account);
                reply.writeNoException();
                return true;
            case TRANSACTION_checkAccount:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                checkAccount(callback, account);
                reply.writeNoException();
                return true;
            case TRANSACTION_checkAccountWithOptions:
                data.enforceInterface(DESCRIPTOR);
                callback = RequestCallbackStub.asInterface(data.readStrongBinder());

                if (data.readInt() != 0) {
                    account = Account.CREATOR.createFromParcel(data);
                } else {
                    account = null;
                }

                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                }

                checkAccountWithOptions(callback, account, bundle);
                reply.writeNoException();
                return true;
            // Answers a descriptor query without enforceInterface, since the caller is asking
            // which interface this binder implements.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Codes not listed here, such as system ones, go to Binder's default handling,
                // which returns false for unknown codes.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
