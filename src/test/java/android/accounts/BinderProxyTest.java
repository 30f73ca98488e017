/*
 * Tests the account-service proxy and its two callback proxies by routing every call through a
 * real Binder transaction, so arguments are written into a Parcel and read back out of it. A
 * Remote has no local interface, so each asInterface returns a proxy rather than the stub, and
 * onTransact hands the parcels on to the wrapped stub. The Service stub records each call in the
 * shared log and answers through the callback it received. This lets one test check the outgoing
 * call and the returning callback in order, while the others cover every callback signal and the
 * rethrowing of exceptions.
 */
package android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Round trips through the three proxies, so every call is written to and read from a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {
    /**
     * Shared by the stubs and the tests; each case clears it first, so it holds only the events of
     * one call.
     */
    final List<String> log = new ArrayList<>();

    /** Binder without an attached interface: asInterface wraps it in a proxy, and calls reach target by transact. */
    static class Remote extends Binder {
        final Binder target;

        Remote(Binder target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Passing the same parcels to the target's transact makes the stub unmarshal exactly
            // what the proxy marshalled.
            return target.transact(code, data, reply, flags);
        }
    }

    interface Call {
        void run() throws RemoteException;
    }

    /** Arguments as text; a Bundle shows its "k" in braces. */
    static String fmt(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object o : args) {
            // String arrays print as [a, b] and bundles as {value of k}; anything else, null
            // included, is appended as is, so fmt("t", null) gives " t null".
            sb.append(' ').append(o instanceof String[] ? Arrays.toString((String[]) o)
                    : o instanceof Bundle ? "{" + ((Bundle) o).getString("k") + "}" : o);
        }
        return sb.toString();
    }

    static Bundle bundle(String v) {
        Bundle b = new Bundle();
        b.putString("k", v);
        return b;
    }

    /** Logs what arrived, with the callback's class, and echoes it through the callback. */
    class Service extends AccountManagerServiceStub {
        void got(RequestCallback c, String m, Object... args) throws RemoteException {
            String s = m + fmt(args);
            // The callback's simple class name shows what arrived on the service side:
            // RequestCallbackProxy when a callback crossed the binder, "-" when null was passed.
            log.add((c == null ? "-" : c.getClass().getSimpleName()) + " " + s);
            // The reply bundle carries the logged text, for example "getAllAccounts pkg", which
            // the callback then logs as "onResult {getAllAccounts pkg}".
            if (c != null) c.onResult(bundle(s));
        }

        public void addAccount(RequestCallback c, String t, String a, String[] f, Bundle o) throws RemoteException { got(c, "addAccount", t, a, f, o); }
        public void getAuthToken(RequestCallback c, Account a, Bundle o) throws RemoteException { got(c, "getAuthToken", a, o); }
        public void getAuthTokenWithType(RequestCallback c, Account a, String t, Bundle o) throws RemoteException { got(c, "getAuthTokenWithType", a, t, o); }
        public void getAllAccounts(RequestCallback c, String p) throws RemoteException { got(c, "getAllAccounts", p); }
        public void getAccountsByType(RequestCallback c, String p) throws RemoteException { got(c, "getAccountsByType", p); }
        public void getAuthTokenLabel(RequestCallback c, Account a, String t, Bundle o) throws RemoteException { got(c, "getAuthTokenLabel", a, t, o); }
        public void hasFeatures(RequestCallback c, Account a, String[] f) throws RemoteException { got(c, "hasFeatures", a, f); }
        public void removeAccount(RequestCallback c, Account a) throws RemoteException { got(c, "removeAccount", a); }
        public void checkAccount(RequestCallback c, Account a) throws RemoteException { got(c, "checkAccount", a); }
        public void checkAccountWithOptions(RequestCallback c, Account a, Bundle o) throws RemoteException { got(c, "checkAccountWithOptions", a, o); }
    }

    RequestCallback requestCallback() {
        // Wrapping the callback stub in a Remote makes asInterface return a RequestCallbackProxy,
        // so the callback's own calls also cross a Parcel.
        return RequestCallbackStub.asInterface(new Remote(new RequestCallbackStub() {
            public void onError(int e, String m) { log.add("onError " + e + " " + m); }
            public void onRequestContinued() { log.add("onRequestContinued"); }
            public void onResult(Bundle b) { log.add("onResult" + fmt(b)); }
        }));
    }

    @Test
    public void everyServiceCallArrivesInOrderAndAnswersThroughACallbackProxy() throws RemoteException {
        AccountManagerService svc = AccountManagerServiceStub.asInterface(new Remote(new Service()));
        RequestCallback cb = requestCallback();
        assertTrue(svc instanceof AccountManagerServiceProxy);
        Account acc = new Account("ann", "com.x");
        Bundle o = bundle("v");
        String[] f = {"f1", "f2"};
        // A row starting with "-" passes a null callback and null arguments.
        Object[][] cases = {
            {(Call) () -> svc.addAccount(cb, "type", "tok", f, o), "addAccount type tok [f1, f2] {v}"},
            {(Call) () -> svc.addAccount(null, null, null, null, null), "- addAccount null null null null"},
            {(Call) () -> svc.getAuthToken(cb, acc, o), "getAuthToken " + acc + " {v}"},
            {(Call) () -> svc.getAuthTokenWithType(cb, acc, "tok", o), "getAuthTokenWithType " + acc + " tok {v}"},
            {(Call) () -> svc.getAllAccounts(cb, "pkg"), "getAllAccounts pkg"},
            {(Call) () -> svc.getAccountsByType(cb, "pkg"), "getAccountsByType pkg"},
            {(Call) () -> svc.getAuthTokenLabel(cb, acc, "tok", o), "getAuthTokenLabel " + acc + " tok {v}"},
            {(Call) () -> svc.hasFeatures(cb, acc, f), "hasFeatures " + acc + " [f1, f2]"},
            {(Call) () -> svc.removeAccount(cb, acc), "removeAccount " + acc},
            {(Call) () -> svc.checkAccount(cb, acc), "checkAccount " + acc},
            {(Call) () -> svc.checkAccountWithOptions(cb, acc, o), "checkAccountWithOptions " + acc + " {v}"},
        };
        // Each row expects two entries in order: the service's record made with a callback proxy,
        // then the callback's record of the echoed bundle. A null callback leaves only the service
        // record, such as "- addAccount null null null null".
        for (Object[] c : cases) {
            log.clear();
            ((Call) c[0]).run();
            String s = (String) c[1];
            assertEquals(s.startsWith("-") ? List.of(s)
                    : List.of("RequestCallbackProxy " + s, "onResult {" + s + "}"), log);
        }
    }

    @Test
    public void callbackProxiesCarryEverySignalAndNulls() throws RemoteException {
        RequestCallback req = requestCallback();
        // Built the same way as requestCallback, so ResultCallback calls also cross a Parcel.
        ResultCallback res = ResultCallbackStub.asInterface(new Remote(new ResultCallbackStub() {
            public void onError(int e, String m) { log.add("result.onError " + e + " " + m); }
            public void onResult(Bundle b) { log.add("result.onResult" + fmt(b)); }
        }));
        // Null strings and a null bundle must come through the Parcel as null; onError(8, null)
        // logs "onError 8 null".
        req.onError(7, "bad");
        req.onError(8, null);
        req.onRequestContinued();
        req.onResult(null);
        res.onResult(bundle("ok"));
        res.onResult(null);
        res.onError(9, "no");
        res.onError(10, null);
        assertEquals(List.of("onError 7 bad", "onError 8 null", "onRequestContinued", "onResult null",
                "result.onResult {ok}", "result.onResult null", "result.onError 9 no", "result.onError 10 null"), log);
    }

    @Test
    public void anExceptionInTheReplyIsThrownByEachProxy() {
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Writing the exception into the reply is enough: each proxy is expected to
                // rethrow it as a SecurityException with the same message.
                reply.writeException(new SecurityException("denied"));
                return true;
            }
        };
        // The plain Binder has no local interface either, so all three asInterface calls build
        // proxies that read the failing reply.
        Call[] calls = {
            () -> AccountManagerServiceStub.asInterface(failing).getAllAccounts(null, "pkg"),
            () -> RequestCallbackStub.asInterface(failing).onRequestContinued(),
            () -> ResultCallbackStub.asInterface(failing).onError(1, "x"),
        };
        for (Call c : calls) {
            assertEquals("denied", assertThrows(SecurityException.class, c::run).getMessage());
        }
    }
}
