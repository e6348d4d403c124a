/*
 * Exercises the web actions HybridActionManager registers for the AI lesson page. Each action is
 * invoked on a FragmentActivity, and the newest JSON reply that PageReplies collected is read
 * back. One test sets the music volume, then reads it, changes it, reads the brightness mode, and
 * checks, sets and rechecks the keep-screen-on window flag. The other test covers a permission
 * check with no permission named, one not granted, and one granted.
 */
package com.dradenor.highschool.aisdk.actions;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** The AI lesson page reads and changes device settings through the web actions the app registers. */
@RunWith(RobolectricTestRunner.class)
public class HighSchoolAiSdkActionsTest {
    private final PageReplies page = new PageReplies();
    /**
     * A live view of the replies the page object collects, so it grows as each action answers.
     */
    private final List<JSONObject> replies = page.json;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private JSONObject call(String action, String params) throws Exception {
        // A null web view is passed because these actions answer through page alone.
        HybridActionManager.getInstance().getWebAction(null, action).onAction(activity, new JSONObject(params), page);
        // The newest entry in page.json is this call's answer; get throws if the action sent no
        // reply at all.
        return replies.get(replies.size() - 1);
    }

    @Test
    public void volumeBrightnessModeAndWindowFlagsAreReadAndSet() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);

        // The expected share is (max/3)/max, for example 5/15 ≈ 0.333 when max is 15; integer
        // division can put it a little under one third.
        assertEquals((float) (max / 3) / max, call("AI_GetDeviceVolume", "{}").getDouble("value"), 0.01);
        JSONObject changed = call("AI_ChangeDeviceVolume", "{\"value\":0.6}");
        // The delta of one volume step (1/max) allows for 0.6 of the range being rounded to a
        // whole step.
        assertEquals(0.6, changed.getDouble("value"), 1.0 / max);
        // 0.6 × max is rounded to a step, for example 9 of 15, with one step of slack for the
        // action's own rounding.
        assertEquals(Math.round(0.6f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

        // a device always holds a brightness mode; the host's settings start without one
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(1, call("AI_getBrightnessMode", "{}").getInt("result"));
        // The flag goes as a 0x-prefixed hex string, and the JSON is left unclosed so each call
        // can append its own fields.
        String keepScreenOn = "{\"flags\":\"0x" + Integer.toHexString(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) + "\"";
        // Unset at first (0); configuring with type 1 answers 1, and the recheck then finds the
        // flag (1).
        assertEquals(0, call("AI_checkWindowFlags", keepScreenOn + "}").getInt("result"));
        assertEquals(1, call("AI_configWindowFlags", keepScreenOn + ",\"type\":1}").getInt("result"));
        assertEquals(1, call("AI_checkWindowFlags", keepScreenOn + "}").getInt("result"));
    }

    @Test
    public void permissionCheckAnswersMissingGrantedOrNot() throws Exception {
        // With no android_permission field the answer is 2; a named permission answers 0 until the
        // application is granted it, then 1.
        assertEquals(2, call("AI_checkPermission", "{}").getInt("result"));
        assertEquals(0, call("AI_checkPermission", "{\"android_permission\":\"" + Manifest.permission.CAMERA + "\"}")
                .getInt("result"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(1, call("AI_checkPermission", "{\"android_permission\":\"" + Manifest.permission.CAMERA + "\"}")
                .getInt("result"));
    }
}
