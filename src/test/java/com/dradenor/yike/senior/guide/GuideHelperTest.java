/*
 * Taps a brand-2 course in the course tab, built with the CourseFragmentTest helpers, and checks
 * what the tap does depending on whether the FLIP package is installed in Robolectric's package
 * manager. Without it, nothing starts and a dialog appears whose positive button opens the guide
 * page. With the package and a launcher activity, a toast shows and that activity is started.
 */
package com.dradenor.yike.senior.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.yike.senior.course.CourseFragmentTest;
import com.syronix.dialogs.DialogAction;
import com.syronix.dialogs.MDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/** A course of the flip brand tapped in the course list opens the flip app, or offers its install guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideHelperTest {
    /**
     * Used as the installed package's name and as the prefix of its launcher activity's class.
     */
    private static final String FLIP = "com.huanxiongenglish.flip";
    private final StandInServer server = StandInServer.start();
    private ActivityController<FragmentActivity> host;

    @After
    public void stop() {
        if (host != null) {
            host.destroy();
        }
        server.stop();
        PassportStandIn.signOut();
    }

    /** Shows the course list with one flip-brand course and taps it. */
    private void tapFlipCourse() throws Exception {
        PassportStandIn.signIn(6701L, "t", null);
        server.put("/course/index/mainindex", String.format(CourseFragmentTest.COURSES,
                CourseFragmentTest.course(7, "Flip English", "On now", 2)));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListAdapter adapter = CourseFragmentTest.showTab(host, server);
        ListView list = CourseFragmentTest.findList(host.get().findViewById(android.R.id.content));
        // One On now title row plus the flip course.
        assertEquals(2, adapter.getCount());
        adapter.getView(1, null, list).performClick();
        // Idling lets the tap's dialog or launch happen before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutTheAppItsInstallGuideIsOffered() throws Exception {
        tapFlipCourse();
        MDialog ask = (MDialog) ShadowDialog.getLatestDialog();
        // Nothing starts until the dialog's positive button is pressed.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent guide = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("https://guide.example/flipped/view/user/guide", guide.getStringExtra("url"));
    }

    @Test
    public void anInstalledAppIsOpened() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = FLIP;
        // The package needs an ApplicationInfo with the same name to be installed.
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = FLIP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(FLIP, FLIP + ".Main");
        // A MAIN plus LAUNCHER filter lets the package manager resolve a launch intent for the
        // package to this activity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        tapFlipCourse();
        assertEquals(host.get().getText(R.string.senior_guide_flip_did_installed), ShadowToast.getTextOfLatestToast());
        // The activity started is the one registered with the launcher filter.
        assertEquals(main, shadowOf(host.get()).getNextStartedActivity().getComponent());
    }
}
