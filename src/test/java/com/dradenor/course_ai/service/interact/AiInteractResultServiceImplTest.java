/*
 * Checks that AiInteractResultServiceImpl shows the right answer when its lesson's switch is on.
 * The switch is stored in CpuThreadConfig under a PayCoinStatus.key built from course 2101, lesson
 * 2102 and the flag name. A LiveAiActivity is opened for the same ids, and handle receives an
 * answer with rightAnswer A and selfAnswer B. After the looper drains, the room's content view
 * must show the right-answer text.
 */
package com.dradenor.course_ai.service.interact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.util.PayCoinStatus;
import com.dradenor.course_ai.LiveAiActivity;
import com.syronix.common.cache.CpuThreadConfig;
import com.syronix.youxue.ShownText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI room's answer result follows its lesson's own switch, looked up by the room's course and lesson. */
@RunWith(RobolectricTestRunner.class)
public class AiInteractResultServiceImplTest {

    @Test
    public void theLessonsSwitchShowsTheRightAnswer() throws Exception {
        // Set before the room is built and keyed by the same ids later given to the room and the
        // service, so the lookup by course and lesson finds it.
        CpuThreadConfig.put(PayCoinStatus.key(2101, 2102, "isNewInteractResult"), true);
        LiveAiActivity room = Robolectric.buildActivity(LiveAiActivity.class,
                LiveAiActivity.createIntent(RuntimeEnvironment.getApplication(), 2101, 2102)).setup().get();
        new AiInteractResultServiceImpl(ServiceLocator.getInstance(), 2101, 2102)
                .handle(room, new JSONObject("{\"type\":1,\"rightAnswer\":\"A\",\"selfAnswer\":\"B\"}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Searches the whole content view after draining, because the result text is shown through
        // posted work.
        assertTrue(ShownText.shows(room.findViewById(android.R.id.content), "正确答案：A"));
    }
}
