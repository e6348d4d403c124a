/*
 * Drives the update offer end to end. A signed-in user opens IndexActivity, the server answers the
 * update check with a package URL on itself, and the test waits for the update dialog. tap() moves
 * looper time on in one-second steps until a click changes the button's tag, and waitFor() polls
 * the button text. The download outcome is then read from the button, the started installer intent
 * and the server's call log. The home activity is kept in a field so @After can destroy it before
 * the server stops.
 */
package com.baidu.homework.activity.update.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.baidu.homework.activity.index.IndexActivity;
import com.syronix.youxue.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import passport.PassportStandIn;
import server.StandInServer;

/** The home page's update offer opens the update dialog; "update" downloads the package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateHelperTest {
    /**
     * The MIME type the installer intent carries, used to tell it apart from other started
     * activities.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> home;

    @After
    public void stop() {
        // home stays null if a test fails before building the page.
        if (home != null) {
            home.destroy();
        }
        PassportStandIn.signOut();
        server.stop();
    }

    /** Signs in, offers an optional update of the package at path, opens the home screen and waits for the dialog. */
    private Dialog openHomeWithOffer(String path) throws InterruptedException {
        PassportStandIn.signIn(1801L, "t", "{}");
        // Storage is reported as mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The package URL points back at this server, so each download attempt shows up in its
        // call log.
        server.put("/app/update/checkupdate", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"updateInfo\":{\"enterClass\":{\"needUpdate\":2,\"taskId\":5,"
                + "\"updateUrl\":\"" + server.url() + path + "\",\"packMd5\":\"\",\"updateTitle\":\"New version\",\"updateDesc\":\"Fixes\"}}}}");
        home = Robolectric.buildActivity(IndexActivity.class, IndexActivity.createIntent(app)).setup();
        Dialog dialog = null;
        // The latest dialog may not yet be the update dialog, so polling goes on, for up to 500
        // rounds, until one holding the update button appears.
        for (int i = 0; i < 500 && (dialog == null || dialog.findViewById(R.id.app_update_update_btn) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull("update dialog shown", dialog);
        // Opening home makes exactly one update check.
        assertEquals(1, server.calls("/app/update/checkupdate").size());
        return dialog;
    }

    /** Taps as a user would: the page drops taps closer than its fast-tap interval, so time moves on until one counts. */
    private static void tap(Dialog offer, Button button) {
        // The button's tag serves as its state, and a tap counts once the tag changes.
        Object state = button.getTag();
        // Makes at most 20 clicks, each after one second of looper time, and also stops when the
        // dialog closes.
        for (int i = 0; i < 20 && offer.isShowing() && state.equals(button.getTag()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            button.performClick();
        }
    }

    private static void waitFor(Button button, String text) throws InterruptedException {
        // Polls for up to about five seconds for the button to be shown with the given text, then
        // asserts the text.
        for (int i = 0; i < 500 && !(button.isShown() && text.contentEquals(button.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(text, button.getText().toString());
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        byte[] apk = "apk-bytes".getBytes(StandardCharsets.UTF_8);
        // Served with the package MIME type, so these bytes become the downloaded file.
        server.put("/pkg/app-2.apk", APK, apk);
        Dialog offer = openHomeWithOffer("/pkg/app-2.apk");
        Button update = offer.findViewById(R.id.app_update_update_btn);
        tap(offer, update);
        Intent install = null;
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started activity is drained from the application, and only one typed as a
            // package is kept.
            Intent next = shadowOf(app).getNextStartedActivity();
            install = next != null && APK.equals(next.getType()) ? next : null;
            Thread.sleep(10);
        }
        assertNotNull("installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file handed to the installer holds exactly the served bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Once downloaded, the button offers to install.
        assertEquals("立即安装", update.getText().toString());
    }

    @Test
    public void aFailedDownloadOffersRetryAndTheThirdRetryOffersAManualUpdate() throws Exception {
        // This path has no registered answer, so each download attempt fails.
        Dialog offer = openHomeWithOffer("/pkg/missing.apk");
        Button update = offer.findViewById(R.id.app_update_update_btn);
        tap(offer, update);
        waitFor(update, "重试");
        // Two more failed retries bring the attempts to three.
        for (int retry = 1; retry < 3; retry++) {
            tap(offer, update);
            waitFor(update, "重试");
        }
        assertEquals(3, server.calls("/pkg/missing.apk").size());
        // The next tap on retry downloads nothing and swaps in the manual-update dialog.
        tap(offer, update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no fourth download", 3, server.calls("/pkg/missing.apk").size());
        assertFalse("the update dialog gives way", offer.isShowing());
        // The latest dialog is now a different one.
        assertNotSame(offer, ShadowDialog.getLatestDialog());
        assertTrue("manual update offered", ShadowDialog.getLatestDialog().isShowing());
        // the helper keeps its manual-update dialog across pages; close it so the next offer can show
        ShadowDialog.getLatestDialog().dismiss();
    }
}
