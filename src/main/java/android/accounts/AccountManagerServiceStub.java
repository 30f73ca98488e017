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
     * Every incoming parcel must start with this exact token, or enforceInterface rejects the
     * call.
     */
    private static final String DESCRIPTOR = "android.accounts.\u0317";
    /**
     * Both ends must agree on these numbers. getAuthTokenLabel is 5 and getAccountsByType is 6,
     * which is not the interface's declaration order.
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

    public AccountManagerServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public IBinder asBinder() {
        return this;
    }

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
     * @param parcelOut Data be processed.
     * @param parcelIn Reply to data.
     * @param flag For binder.
     * @return {@code true} for successfully.
     * @throws RemoteException Binder error.
     */
    public boolean onTransact(int code, Parcel parcelOut, Parcel parcelIn, int flag) throws RemoteException {
        // Each call runs exactly one case, so this null start value is what an absent Bundle
        // yields.
        Bundle bundle = null;
        Account createFromParcel;
        // The cases use the literal values of the TRANSACTION_ constants, so renumbering a
        // constant means changing its case too.
        switch (code) {
            case 1:
                parcelOut.enforceInterface(DESCRIPTOR);
                // A null strong binder makes asInterface return null, and that null is passed on
                // as the callback.
                RequestCallback asInterface = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());
                String readString = parcelOut.readString();
                String readString2 = parcelOut.readString();
                // A negative array length written by the sender gives null here, not an empty
                // array.
                String[] createStringArray = parcelOut.createStringArray();

                // The Bundle is preceded by an int flag. Nonzero means present, and zero means the
                // method receives null.
                if (parcelOut.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcelOut);
                }

                addAccount(asInterface, readString, readString2, createStringArray, bundle);
                // The reply holds only the no-exception header. Results travel back through the
                // callback.
                parcelIn.writeNoException();
                return true;
            case 2:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface2 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                // The Account is preceded by an int flag. Zero means the method receives a null
                // account.
                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                if (parcelOut.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcelOut);
                }

                getAuthToken(asInterface2, createFromParcel, bundle);
                parcelIn.writeNoException();
                return true;
            case 3:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface3 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                // The token type sits between the account and the options. Reading fields out of
                // the sender's order misparses every field after it.
                String readString3 = parcelOut.readString();

                if (parcelOut.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcelOut);
                }

                getAuthTokenWithType(asInterface3, createFromParcel, readString3, bundle);
                parcelIn.writeNoException();
                return true;
            case 4:
                parcelOut.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the binder is read before the package
                // name, matching the sender's write order.
                getAllAccounts(RequestCallbackStub.asInterface(parcelOut.readStrongBinder()), parcelOut.readString());
                parcelIn.writeNoException();
                return true;
            case 5:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface4 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                // The label's token type follows the account, as in case 3.
                String readString4 = parcelOut.readString();

                if (parcelOut.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcelOut);
                }

                getAuthTokenLabel(asInterface4, createFromParcel, readString4, bundle);
                parcelIn.writeNoException();
                return true;
            case 6:
                parcelOut.enforceInterface(DESCRIPTOR);
                // As in case 4, argument evaluation order reads the binder first, then the string.
                getAccountsByType(RequestCallbackStub.asInterface(parcelOut.readStrongBinder()), parcelOut.readString());
                parcelIn.writeNoException();
                return true;
            case 7:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface5 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                // The feature array is read last, after the account flag and any account data.
                hasFeatures(asInterface5, createFromParcel, parcelOut.createStringArray());
                parcelIn.writeNoException();
                return true;
            case 8:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface6 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                removeAccount(asInterface6, createFromParcel);
                parcelIn.writeNoException();
                return true;
            case 9:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface7 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                checkAccount(asInterface7, createFromParcel);
                parcelIn.writeNoException();
                return true;
            case 10:
                parcelOut.enforceInterface(DESCRIPTOR);
                RequestCallback asInterface8 = RequestCallbackStub.asInterface(parcelOut.readStrongBinder());

                if (parcelOut.readInt() != 0) {
                    createFromParcel = Account.CREATOR.createFromParcel(parcelOut);
                } else {
                    createFromParcel = null;
                }

                // This case ends with the same optional Bundle as getAuthToken, read after the
                // account.
                if (parcelOut.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcelOut);
                }

                checkAccountWithOptions(asInterface8, createFromParcel, bundle);
                parcelIn.writeNoException();
                return true;
            // Descriptor queries are answered without enforceInterface, since they carry no
            // interface token.
            case INTERFACE_TRANSACTION:
                parcelIn.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes fall back to Binder's default handling, which reports them as not
                // handled.
                return super.onTransact(code, parcelOut, parcelIn, flag);
        }
    }
}
