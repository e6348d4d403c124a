package com.dradenor.yike.mvp.mix.quickreply;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J93: the mix room's quick-reply service leaves out a reply card (36121) without a duration or
 * with fewer than two answers. (A valid card starts an entry animation whose fixed anim id this
 * build cannot keep, so it is not shown here.)
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aCardWithoutTimeOrWithOneAnswerIsNotShown() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 1001, 1002, "{\"courseInfo\":{\"courseId\":1001,\"lessonId\":1002}}");
        FrameLayout content = new FrameLayout(room);
        room.setContentView(content);
        new QuickReplyServiceImpl(ComponentServices.ServiceLocator.getInstance(), content, 1001, 1002).install();

        TestRoom.signal(36121, "{\"showSeconds\":10,\"quickReply\":[{\"id\":1,\"text\":\"好的\"}]}");
        TestRoom.signal(36121, "{\"showSeconds\":0,\"quickReply\":[{\"id\":1,\"text\":\"好的\"},{\"id\":2,\"text\":\"明白\"}]}");
        assertEquals(0, content.getChildCount());

    }
}
