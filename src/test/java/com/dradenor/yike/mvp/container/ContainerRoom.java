package com.dradenor.yike.mvp.container;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * A container lesson entered as the app enters it: its route, its download page (the lesson's
 * courseware has its lecture switch on, with a courseware source and a lecture zip holding the
 * courseware's pages) and the Hx room that page starts, which lays the containers over its courseware.
 */
public final class ContainerRoom {
    /** Courseware without pages of its own: the containers the teacher's signals open stand alone. */
    private static final String NO_PAGES = "{\"data\":{\"width\":1280,\"height\":720,\"list\":[]}}";
    private static ActivityController<Activity> opened;

    private ContainerRoom() {
    }

    /** Enters the room with the given restore state; returns the containers' root view, shown in the room. */
    public static View open(StandInServer server, long course, long lesson, String signalrestore) throws Exception {
        return open(server, course, lesson, NO_PAGES, signalrestore);
    }

    /** As above; the lesson's courseware has the given pages (its cw_coursewaredetail.json). */
    public static View open(StandInServer server, long course, long lesson, String coursewareDetail, String signalrestore) throws Exception {
        byte[] lecture = LessonEntry.zip("cw_coursewaredetail.json", coursewareDetail);
        String path = "/res/lecture" + lesson + ".zip";
        server.put(path, "application/zip", lecture);
        String url = server.url() + path;
        String md5 = LessonEntry.md5(lecture);
        JSONObject restore = new JSONObject(signalrestore);
        if (!restore.has("featureStatus")) {
            restore.put("featureStatus", new JSONObject().put("canTalk", 1));
        }
        opened = LessonEntry.openRoomByRoute(server, course, lesson, LessonEntry.roomAnswer(course, lesson, 4, "[]"),
                "{\"tid\":2,\"sourceType\":2,\"url\":\"" + url + "\",\"digest\":\"" + md5 + "\",\"resourceSize\":1}",
                "{\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"filename\":\"lecture.zip\"}", restore.toString());
        shadowOf(Looper.getMainLooper()).idle();
        return ContainerManager.getInstance().getRootView();
    }

    public static void close() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
        ContainerManager.getInstance().release();
        MvpMessageDispatcher.release();
        TestRoom.close();
        SignalHub.getInstance().release();
    }

    /** Runs the main looper and moves the clock on (the page fetcher waits in 100 ms steps). */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
