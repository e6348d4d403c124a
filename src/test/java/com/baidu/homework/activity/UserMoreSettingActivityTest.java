/*
 * Robolectric tests for the settings activity, each of which opens the page with its real intent.
 * Sign-in state comes from `PassportStandIn`, and network replies come from a local server started
 * for each test instance and stopped, together with sign-out, after every test. The helpers
 * `collect` and `answer` flatten view trees and answer the latest confirmation dialog by touching
 * its first or last button. Rows and switches are found by their label text or view tag rather
 * than by id, and the main looper is idled whenever the page posts work. Preference state set by
 * one test is read by the page in the same test.
 */
package com.baidu.homework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.preference.UserSettingPreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LivePreference;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.common.logger.file.LogFileHelper;
import com.syronix.common.prefs.PreferenceStore;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The settings screen's title bar shows 设置; a signed-in user's phone shows masked; on it a signed-in user logs out after confirming; after a code login they are asked to set a password first;
 * turning the course recommendation off asks first; clearing the cache asks first; each dialog is answered by a finger either way; the version check offers the server's update in the update dialog;
 * eye protection switched on covers the next page with its overlay, switched off it does not; turned, the page keeps each
 * switch's own state and saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMoreSettingActivityTest {
    /**
     * The Robolectric application, used to build intents and check manifest resolution.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = StandInServer.start();

    /**
     * Runs after every test, pass or fail, so no signed-in user or running server carries over
     * into the next test.
     */
    @After
    public void signOut() {
        PassportStandIn.signOut();
        server.stop();
    }

    /**
     * Opens a fresh activity on each call; tests that call it twice get two separate pages.
     */
    private UserMoreSettingActivity open() {
        Intent intent = UserMoreSettingActivity.createIntent(app);
        // `buildActivity` does not check the manifest, so this lookup is what proves the intent
        // resolves to a declared activity.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(UserMoreSettingActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, parent before children, so list order follows the on-screen tree order; tests
     * that take the first or last match rely on this.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Checks the latest dialog shows the message, then a finger answers it on its left (cancel) or right (confirm)
     * button; a button the dialog does not show takes no finger, so the answer fails.
     */
    private static void answer(String message, boolean right) {
        // Dialogs are shown through posted tasks, so the looper is idled before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        boolean shown = false;
        List<Button> buttons = new ArrayList<>();
        for (View v : views) {
            // `|=` keeps the flag set once any text view matches the whole message exactly; a
            // partial match does not count.
            shown |= v instanceof TextView && message.equals(((TextView) v).getText().toString());
            if (v instanceof Button) {
                buttons.add((Button) v);
            }
        }
        assertTrue(message, shown);
        // In tree order the left button comes first and the right one last. With a single button,
        // both answers touch that same button, and with no `Button` at all, `get` throws and the
        // test fails.
        TestRoom.touch(buttons.get(right ? buttons.size() - 1 : 0));
        // Touching a button must close the dialog; a dialog left open fails here rather than in a
        // later step.
        assertFalse("answered, the dialog closes", dialog.isShowing());
    }

    @Test
    public void theTitleBarShowsTheTitle() {
        assertTrue(ShownText.shows(open().titleBar, "设置"));
    }

    @Test
    public void aSignedInUserLogsOutAfterConfirming() {
        // Signs in user 81 with a profile that has no phone field.
        PassportStandIn.signIn(81L, "t", "{\"uname\":\"u\"}"); // a profile without a phone opens the page
        UserMoreSettingActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.live_user_setting_logout_btn).getVisibility());
        page.findViewById(R.id.live_user_setting_logout_btn).performClick();
        // Cancelling first proves that the confirmation alone does not log out.
        answer("确定退出此账号？", false);
        assertTrue("cancelled, still signed in", PassportStandIn.isSignedIn());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.live_user_setting_logout_btn).performClick();
        answer("确定退出此账号？", true);
        assertFalse(PassportStandIn.isSignedIn());
        // After confirming, the user is signed out and the page finishes itself.
        assertTrue(page.isFinishing());

        // A newly opened page reads the signed-out state and hides the logout button.
        assertEquals("signed out, no logout button", View.GONE, open().findViewById(R.id.live_user_setting_logout_btn).getVisibility());
    }

    @Test
    public void afterACodeLoginLogoutFirstAsksToSetAPassword() {
        PassportStandIn.signIn(82L, "t", "{\"uname\":\"u\",\"phone\":\"\"}");
        // Marks the last login as a code login, which changes what the logout button does.
        PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, true);
        UserMoreSettingActivity page = open();
        page.findViewById(R.id.live_user_setting_logout_btn).performClick();
        // Confirming this prompt keeps the user signed in and opens the password page instead of
        // logging out.
        answer("退出前设置个密码吧，方便下次登录", true);
        assertTrue(PassportStandIn.isSignedIn());
        // The next started activity must be the password page, compared by class name.
        assertEquals(ModifyPasswordActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVersionCheckOffersTheServersUpdate() throws InterruptedException {
        // The server answers the update check with `needUpdate` 2 and an update URL on the same
        // server, so any download stays local.
        server.put("/app/update/checkupdate", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"updateInfo\":{\"setting\":{\"needUpdate\":2,\"taskId\":12,"
                + "\"updateUrl\":\"" + server.url() + "/pkg/app-3.apk\",\"packMd5\":\"\",\"updateTitle\":\"New version\",\"updateDesc\":\"Fixes\"}}}}");
        UserMoreSettingActivity page = open();
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), views);
        View versionRow = null;
        for (View v : views) {
            // Keeps the last view whose tag equals this value; earlier matches are overwritten in
            // tree order.
            versionRow = Integer.valueOf(2131821775).equals(v.getTag()) ? v : versionRow;
        }
        versionRow.performClick();
        Dialog offer = null;
        // The check completes off the main thread, so this polls up to 500 times, 10 ms apart
        // (about 5 s at most): each round runs posted tasks and takes the newest dialog, stopping
        // once one has the update button.
        for (int i = 0; i < 500 && (offer == null || offer.findViewById(R.id.app_update_update_btn) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            offer = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull("update dialog shown", offer.findViewById(R.id.app_update_update_btn));
        assertTrue(offer.isShowing());
        // Exactly one request must reach the check endpoint, and its query must name the `setting`
        // scene.
        assertEquals(1, server.calls("/app/update/checkupdate").size());
        assertTrue(server.calls("/app/update/checkupdate").get(0).query.contains("scene=setting"));
        // Dismissed so the dialog does not stay showing after the test.
        offer.dismiss();
    }

    @Test
    public void aSignedInUserSeesTheirPhoneMasked() {
        PassportStandIn.signIn(85L, "t", "{\"uname\":\"u\",\"phone\":\"13812345678\"}");
        // The phone 13812345678 keeps its first 3 and last 4 digits, with the middle 4 replaced:
        // 138****5678.
        assertTrue(ShownText.shows(open().findViewById(R.id.live_user_setting), "138****5678"));
    }

    @Test
    public void turningTheCourseRecommendationOffAsksFirst() {
        PassportStandIn.signIn(83L, "t", "{\"uname\":\"u\",\"phone\":\"\"}");
        // The recommendation starts on, so the test can switch it off.
        PreferenceUtils.setBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND, true);
        UserMoreSettingActivity page = open();
        List<View> views = new ArrayList<>();
        collect(page.findViewById(R.id.live_user_setting), views);
        SwitchButton recommend = null;
        for (View v : views) {
            if (v instanceof TextView && page.getString(R.string.setting_course_recommend).equals(((TextView) v).getText().toString())) {
                // The switch sits in the same row as its label, so it is looked up under the
                // label's parent.
                recommend = ((View) v.getParent()).findViewById(R.id.switch_widget);
            }
        }
        // Unchecking it in code triggers the same confirmation as a tap.
        recommend.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.dialog_message_text);
        assertEquals(page.getString(R.string.setting_course_recommend_off_tip), message.getText().toString());
        // Only the horizontal bits are compared, with the relative mask, so the message must be
        // start-aligned rather than left- or right-aligned.
        assertEquals(Gravity.START, message.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        answer(page.getString(R.string.setting_course_recommend_off_tip), false);
        // Cancelling puts the switch back on and leaves the stored value on.
        assertTrue("cancelled, it stays on", recommend.isChecked());
        assertTrue(PreferenceUtils.getBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND));

        recommend.setChecked(false);
        // The second attempt is confirmed, and only then is the preference stored as off.
        answer(page.getString(R.string.setting_course_recommend_off_tip), true);
        assertFalse(PreferenceUtils.getBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND));
    }

    @Test
    public void clearingTheCacheAsksFirst() throws java.io.IOException {
        UserMoreSettingActivity page = open();
        // A log file is created in the log folder, so clearing has something that can be seen to
        // disappear.
        File log = new File(LogFileHelper.getLogDirPath(page), "a.log");
        log.getParentFile().mkdirs();
        assertTrue(log.createNewFile());
        List<View> views = new ArrayList<>();
        collect(page.findViewById(R.id.live_user_setting), views);
        View clearRow = null;
        for (View v : views) {
            // Finds the clear-cache row by its tag; the last match in tree order wins.
            clearRow = Integer.valueOf(2131821815).equals(v.getTag()) ? v : clearRow;
        }
        clearRow.performClick();
        answer("是否要清理本地缓存？", false);
        // Cancelling must leave the file in place.
        assertTrue("cancelled, the logs stay", log.exists());
        clearRow.performClick();
        answer("是否要清理本地缓存？", true);
        // Confirming removes the files in the log folder.
        assertFalse(log.exists());
    }

    /** The eye-protection layer a page carries: the warm full-size view over its content, or null. */
    private static View eyeOverlay(android.app.Activity page) {
        // Only direct children of the content frame are checked, so an overlay nested deeper is
        // not found.
        ViewGroup content = page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // Matches on a plain color background with this exact color value; the first match is
            // returned.
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 654290688) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void eyeProtectionSwitchedInSettingsCoversTheNextPage() {
        UserMoreSettingActivity page = open();
        List<View> views = new ArrayList<>();
        collect(page.findViewById(R.id.live_user_setting), views);
        SwitchButton eye = null;
        for (View v : views) {
            // The eye-protection switch is found through its label string, then in the same row as
            // that label.
            if (v instanceof TextView && page.getString(2131821796).equals(((TextView) v).getText().toString())) {
                eye = ((View) v.getParent()).findViewById(R.id.switch_widget);
            }
        }
        eye.setChecked(true);
        // Runs any posted work from the switch change before the next page opens.
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is checked on a newly opened page, not on the settings page itself.
        assertNotNull("the next page opens under the overlay", eyeOverlay(open()));

        eye.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching off must also take effect for pages opened afterwards.
        assertNull("switched off, the next page opens without it", eyeOverlay(open()));
    }

    @Test
    public void aTurnedPageKeepsEachSwitchsStateAndSavesNothing() {
        PassportStandIn.signIn(84L, "t", "{\"uname\":\"u\",\"phone\":\"\"}");
        ActivityController<UserMoreSettingActivity> page = Robolectric.buildActivity(UserMoreSettingActivity.class,
                UserMoreSettingActivity.createIntent(app)).setup();
        // Switching to landscape and applying the configuration change turns the page as a
        // rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        collect(page.get().findViewById(R.id.live_user_setting), views);
        List<Boolean> switches = new ArrayList<>();
        for (View v : views) {
            if (v instanceof SwitchButton) {
                // Switch states are collected in tree order, so the list lines up with the rows'
                // order on the page.
                switches.add(((SwitchButton) v).isChecked());
            }
        }
        // Expected order is eye protection, then the two recommendations; turning the page must
        // keep these values.
        assertEquals("eye protection off, both recommendations on, as stored", Arrays.asList(false, true, true), switches);
        // Turning the page must not write the eye-protection preference.
        assertFalse(PreferenceStore.getBoolean(LivePreference.IS_EYE_PROTECTION_MODE));
    }
}
