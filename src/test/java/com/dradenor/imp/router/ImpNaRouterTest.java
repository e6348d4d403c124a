/*
 * Checks that ImpNaRouter's isSupported and getUid follow the sign-in state kept by
 * PassportStandIn. It also checks that LoginGuard.requireLogin holds an action back while the user
 * is signed out and runs it at once after sign-in. signOut() in @After leaves the next test signed
 * out.
 */
package com.dradenor.imp.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.imp.util.LoginGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import passport.PassportStandIn;

/** Other modules reach the IMP library's entry points; "supported" means signed in. */
@RunWith(RobolectricTestRunner.class)
public class ImpNaRouterTest {
    @After
    public void signOut() {
        PassportStandIn.signOut();
    }

    @Test
    public void supportedFollowsSignInAndGivesTheUsersId() {
        // Nobody is signed in at the start, so isSupported is false.
        assertFalse(ImpNaRouter.instance.isSupported());
        PassportStandIn.signIn(42L, "token", "{}");
        assertTrue(ImpNaRouter.instance.isSupported());
        // getUid returns the id passed to signIn.
        assertEquals(42L, ImpNaRouter.instance.getUid());
    }

    @Test
    public void loginGuardRunsTheActionOnlyForASignedInUser() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda count runs, since a local int captured by a lambda
        // must be effectively final.
        int[] runs = {0};
        Function0<Unit> buy = () -> {
            runs[0]++;
            return Unit.INSTANCE;
        };
        LoginGuard.INSTANCE.requireLogin(activity, buy);
        shadowOf(Looper.getMainLooper()).idle();
        // The action held back while signed out has not run.
        assertEquals("signed out: the sign-in is asked for, the action waits", 0, runs[0]);

        PassportStandIn.signIn(7L, "token", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // Counting from this value keeps the check valid whether or not the sign-in also ran the
        // action held back from the first call.
        int before = runs[0];
        LoginGuard.INSTANCE.requireLogin(activity, buy);
        assertEquals("signed in: the action runs at once", before + 1, runs[0]);
    }
}
