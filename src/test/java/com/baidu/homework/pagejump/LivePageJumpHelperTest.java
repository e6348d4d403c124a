package com.baidu.homework.pagejump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.service.router.RouterJumpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J08: an app link handed to the page jump reaches the route service of its path (here the AI lesson entry). */
@RunWith(RobolectricTestRunner.class)
public class LivePageJumpHelperTest {

    @Test
    public void anAiLessonLinkReachesTheRoomServiceWhichAsksForSignIn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/courseai/enterroom?courseId=11&lessonId=12&liveRoomId=13");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ShadowToast.reset();
        ComponentProvider.get(RouterJumpService.class).jump("approuter://www.app.example/courseai/enterroom?courseId=11");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second tap within 2 s is stopped", "请勿重复点击", ShadowToast.getTextOfLatestToast());
    }
}
