/*
 * Stand-in for the passport (sign-in) service and its sign-in screens, which are not rebuilt.
 * It keeps one account state, signed out at start. Nothing here signs anyone in by itself: a
 * sign-in request from the app is answered "cancelled", and only a test's own call to
 * signIn(...) changes the state. Listeners hear every change.
 */
package passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PassportStandIn {

    /** Hears sign-in and sign-out. */
    public interface Listener {
        void onAccountChanged(boolean signedIn);
    }

    /** The outcome of a sign-in request. */
    public interface SignInCallback {
        void onResult(boolean signedIn);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static volatile long uid;
    private static volatile String token = "";
    private static volatile String profileJson;

    private PassportStandIn() {
    }

    public static boolean isSignedIn() {
        return uid > 0;
    }

    public static long getUid() {
        return uid;
    }

    public static String getToken() {
        return token;
    }

    /** The signed-in account's profile as JSON (as the test gave it), or null. */
    public static String getProfileJson() {
        return profileJson;
    }

    /** The app asks the user to sign in: no screen is shown and the request ends cancelled. */
    public static void requestSignIn(Activity activity, SignInCallback callback) {
        if (callback != null) {
            callback.onResult(isSignedIn());
        }
    }

    /**
     * The app asks for sign-in with a request code: as the sign-in screen would on closing, the
     * caller's onActivityResult gets that code back (RESULT_OK when signed in, else cancelled).
     */
    public static void requestSignIn(Activity activity, int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                result.setAccessible(true);
                result.invoke(activity, requestCode, isSignedIn() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** For tests: signs an account in. */
    public static void signIn(long accountUid, String accountToken, String accountProfileJson) {
        uid = accountUid;
        token = accountToken == null ? "" : accountToken;
        profileJson = accountProfileJson;
        notifyListeners(true);
    }

    public static void signOut() {
        boolean was = isSignedIn();
        uid = 0;
        token = "";
        profileJson = null;
        if (was) {
            notifyListeners(false);
        }
    }

    public static void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void notifyListeners(boolean signedIn) {
        for (Listener l : listeners) {
            l.onAccountChanged(signedIn);
        }
    }
}
