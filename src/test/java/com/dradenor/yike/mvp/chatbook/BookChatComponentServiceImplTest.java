package com.dradenor.yike.mvp.chatbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.bar.BookChatContainer;
import com.syronix.youxue.ViewTree;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * A big-reading mix lesson (its control bar of type 1) opens its room through its route and
 * download page; the teacher's school-speak start (36128) shows the speaking mic and a chat-book
 * message (83210) shows in the book chat.
 */
@RunWith(RobolectricTestRunner.class)
public class BookChatComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theBigReadingRoomOpensAndShowsSchoolSpeakAndTheChatBook() throws Exception {
        // the room data the big-reading bar and the private-chat popup read
        room = LessonEntry.openMixRoom(server, 9301, 9302, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(9301, 9302)
                .replace("\"styleConfigDTO\":{", "\"styleConfigDTO\":{\"controlBarType\":{\"type\":1},\"isliveConf\":{\"type\":0},\"playbackUploadProgress\":{\"type\":0},")
                .replace("\"appConfig\":{", "\"appConfig\":{\"emotWords\":[],")
                .replace("\"stuExtData\":{}", "\"stuExtData\":{},\"teacherInfo\":{\"assistantName\":\"Ms Lee\"}"));
        View decor = room.get().getWindow().getDecorView();
        assertFalse(shows(decor, "开始发言吧"));

        TestRoom.signal(36128, 1, "{\"interactId\":7}");
        assertTrue(shows(decor, "开始发言吧"));

        BookChatContainer book = ViewTree.find(decor, BookChatContainer.class);
        assertFalse(shows(book, "Read page 3"));
        TestRoom.signal(83210, 2, "{\"chatId\":1,\"sendContent\":\"Read page 3\",\"sender\":{\"uid\":5,\"uname\":\"Ms Lee\",\"role\":1}}");
        assertTrue(shows(book, "Read page 3"));
    }

    /** A text view under view, it and all between them shown, holds the text. */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
