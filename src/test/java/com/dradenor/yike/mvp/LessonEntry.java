package com.dradenor.yike.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * Signs in and enters a lesson as the room-entry flow does, so its room data is cached for the room page;
 * also the lesson tests' shared helpers (resource zips, digests, waiting for the next page).
 */
public final class LessonEntry {
    private LessonEntry() {
    }

    public static void enter(StandInServer server, long courseId, long lessonId, String init, String preloading, String initroom) throws Exception {
        enter(server, courseId, lessonId, init, preloading, initroom, "null");
    }

    /** As above; the entry answer also carries the lesson's restore state. */
    public static void enter(StandInServer server, long courseId, long lessonId, String init, String preloading, String initroom,
            String signalrestore) throws Exception {
        serve(server, courseId, init, preloading, initroom, signalrestore);
        AtomicBoolean done = new AtomicBoolean();
        EnterRoomFlow.requestEnter(new StepInfo(courseId, lessonId, null, false, true, "test", 0, ""), new WeakReference<Activity>(null),
                new DataCallback<EnterRoomEnter>() {
                    @Override
                    public void onResult(EnterRoomEnter response) {
                    }

                    @Override
                    public void onFinish() {
                        done.set(true);
                    }
                });
        for (int i = 0; i < 250 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in and puts the lesson's room data (pre and enter) into the server, for the app's entry to ask. */
    public static void serve(StandInServer server, long courseId, String init, String preloading, String initroom, String signalrestore) {
        PassportStandIn.signIn(courseId + 1, "token", "{}");
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":" + init + ",\"preloading\":" + preloading + "}}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":" + initroom + ",\"signalrestore\":" + signalrestore + "}}");
    }

    /** Idles the main looper until from starts another page, else fails with the last toast. */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        return awaitStarted(from, 500, 100);
    }

    /** As above in at most tries rounds, each moving the looper's clock on by stepMs (0: runs only what is due). */
    public static Intent awaitStarted(Activity from, int tries, long stepMs) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            if (stepMs > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(stepMs, TimeUnit.MILLISECONDS);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no page was started; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** A resource zip holding the room's UI config as phone.json. */
    public static byte[] zip(String phoneJson) throws Exception {
        return zip("phone.json", phoneJson);
    }

    public static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    public static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
