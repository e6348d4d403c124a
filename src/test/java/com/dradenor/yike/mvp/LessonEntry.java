package com.dradenor.yike.mvp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.util.RoomDispatchGuard;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.syronix.airclass.services.in.screen.IMixRoomService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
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

    /**
     * Enters a paid lesson as a course card does: its route, the order check, its download page (which
     * fetches the room's UI config from the lesson's resources) and the room that page starts, opened
     * with the intent the page built. initroom is the room-entry answer (its roomInfo names the room type).
     */
    public static ActivityController<Activity> openRoomByRoute(StandInServer server, long courseId, long lessonId, String initroom) throws Exception {
        return openRoomByRoute(server, courseId, lessonId, initroom, "", "", "{\"featureStatus\":{\"canTalk\":1}}");
    }

    /**
     * As above; the room's courseware also holds the given sources and lecture zips (items of JSON
     * lists, or ""; with lecture zips its lecture switch is on), and the room-entry answer carries
     * the given restore state.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> openRoomByRoute(StandInServer server, long courseId, long lessonId, String initroom,
            String sources, String lectureZips, String signalrestore) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        byte[] zip = zip("{\"room\":{\"children\":[{\"viewId\":10002,\"children\":[{\"viewId\":1}]}]}}");
        server.put("/res/ui.zip", "application/zip", zip);
        enter(server, courseId, lessonId, "{\"roomInfo\":{\"liveRoomId\":1,\"liveRoomExtraInfo\":\"{}\"},\"policy\":{}}", "{\"courseWare\":[{\"sourceList\":[{\"tid\":1,"
                + "\"sourceType\":9,\"url\":\"" + server.url() + "/res/ui.zip\",\"digest\":\"" + md5(zip) + "\",\"resourceSize\":1}" + (sources.isEmpty() ? "" : "," + sources)
                + "],\"lectureZips\":[" + lectureZips + "],\"lectureSwitch\":" + !lectureZips.isEmpty() + ",\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}", initroom, signalrestore);
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getInstance().getService(IMvpLiveRouteService.class).enterLive(card,
                Uri.parse("approuter://www.app.example/live/native/room/video?courseId=" + courseId + "&lessonId=" + lessonId + "&from=card"));
        return throughDownloadPage(card);
    }

    /** The restore that the three-screen room asks shortly after it opens. */
    public static final String THREE_SCREEN_RESTORE = "/liveui/student/classroom/signalrestore";

    /**
     * Enters a paid three-screen lesson (room type 1) from its course card's link: its room data is asked,
     * the order checked, and the download page opens the three-screen room with the intent it built.
     * Returns once the room has asked its restore (answered without the features' state) and settled.
     */
    public static ActivityController<Activity> openThreeScreenRoom(StandInServer server, long courseId, long lessonId) throws Exception {
        return openThreeScreenRoom(server, courseId, lessonId, 1);
    }

    /** As above, the room data giving the entered room this type (2: the maths room). */
    public static ActivityController<Activity> openThreeScreenRoom(StandInServer server, long courseId, long lessonId, int roomType) throws Exception {
        return openThreeScreenRoom(server, courseId, lessonId, roomType, "", "", "");
    }

    /**
     * As above, with fields added to the lesson's room entry (init's roomInfo, e.g. roomMode), to the room data and to
     * its appConfig (each field followed by a comma).
     */
    public static ActivityController<Activity> openThreeScreenRoom(StandInServer server, long courseId, long lessonId, int roomType,
            String roomInfoFields, String initroomFields, String appConfigFields) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        serve(server, courseId, "{\"roomInfo\":{" + roomInfoFields + "\"liveRoomId\":1,\"roomType\":1,\"liveRoomExtraInfo\":\"{}\"},\"policy\":{},\"nodeData\":{}}",
                "{\"courseWare\":[{\"sourceList\":[],\"lectureZips\":[],\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{" + initroomFields + "\"courseInfo\":{\"courseId\":" + courseId + ",\"lessonId\":" + lessonId + "},\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":" + roomType + "}],"
                        + "\"studentInfo\":{\"classId\":" + (courseId + 2) + "},\"lcsConfig\":[],\"appConfig\":{" + appConfigFields + "\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}}",
                "{}");
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        server.put(THREE_SCREEN_RESTORE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumpHelper.pageJump(card, "approuter://www.app.example/live/native/room/video?courseId=" + courseId + "&lessonId=" + lessonId + "&from=card");
        ActivityController<Activity> room = throughDownloadPage(card);
        for (int i = 0; i < 250 && server.calls(THREE_SCREEN_RESTORE).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** Opens the download page that card started, then the room that page starts, with the intents they built. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> throughDownloadPage(Activity card) throws Exception {
        Intent download = awaitStarted(card);
        ActivityController<Activity> page = Robolectric.buildActivity((Class<Activity>) Class.forName(download.getComponent().getClassName()), download).setup();
        Intent room;
        try {
            room = awaitStarted(page.get());
        } finally {
            page.destroy();
        }
        return Robolectric.buildActivity((Class<Activity>) Class.forName(room.getComponent().getClassName()), room).setup();
    }

    /** A recorded room's UI config: a 16:9 room with its courseware view (10011) and courseware area (10002). */
    public static final String MIX_UI = "{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
            + "{\"viewId\":10011,\"width\":0.75,\"height\":1.0},"
            + "{\"viewId\":10002,\"width\":0.75,\"height\":1.0,\"children\":[{\"viewId\":1,\"width\":1.0,\"height\":1.0}]}]}}";

    /**
     * Enters a recorded (mix) lesson as a course card does: the mix room's route, its download page
     * (which fetches the room's UI config, phoneJson, from the lesson's resources) and the room that
     * page starts, opened with the intent the page built. initroom is the room-entry answer.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> openMixRoom(StandInServer server, long courseId, long lessonId, String phoneJson, String initroom)
            throws Exception {
        return openMixRoom(server, courseId, lessonId, phoneJson, initroom, "");
    }

    /**
     * As above; preloading adds the lesson's own preloaded fields (each followed by a comma) to the entry's preloading,
     * e.g. its video ({@code mixRoomVideoInfo}, empty unless given here).
     */
    public static ActivityController<Activity> openMixRoom(StandInServer server, long courseId, long lessonId, String phoneJson, String initroom,
            String preloading) throws Exception {
        return openMixRoom(server, courseId, lessonId, phoneJson, initroom, preloading, "");
    }

    /** As above; courseWare adds fields (each preceded by a comma) to the lesson's courseware. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> openMixRoom(StandInServer server, long courseId, long lessonId, String phoneJson, String initroom,
            String preloading, String courseWare) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir(),
                RuntimeEnvironment.getApplication().getFilesDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        PassportStandIn.signIn(courseId + 1, "token", "{}");
        // The app reads its screen's size once a process, at its first room (RoomLayoutConfig), and keeps it;
        // each test's room is on the screen of its own qualifiers, read as a new process reads it.
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        RoomLayoutConfig.setRoomSize(screen.widthPixels, screen.heightPixels);
        byte[] zip = zip(phoneJson);
        server.put("/res/ui.zip", "application/zip", zip);
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"init\":{\"roomInfo\":{\"courseId\":" + courseId
                + ",\"lessonId\":" + lessonId + ",\"liveRoomId\":1,\"liveRoomExtraInfo\":\"{}\"},\"policy\":{}},\"preloading\":{\"mixRoomVideoInfo\":{}," + preloading + "\"courseWare\":[{\"sourceList\":[{\"tid\":1,"
                + "\"sourceType\":9,\"url\":\"" + server.url() + "/res/ui.zip\",\"digest\":\"" + md5(zip) + "\",\"resourceSize\":1}],\"lectureZips\":[],"
                + "\"liveRoomIdList\":[1]" + courseWare + "}]}}}");
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":" + initroom
                + ",\"signalrestore\":{\"featureStatus\":{\"canTalk\":1},\"insertSignal\":[]}}}");
        server.put("/liveui/student/classroom/signalrecover", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        // Entry ignores a tap within 2 s (wall clock), and a dispatch or a signal recovery within 1 s
        // (device clock) of the last one.
        RoomDispatchGuard.isEnterFrequent();
        RoomDispatchGuard.isRecoverFrequent();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(2100);
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getInstance().getService(IMixRoomService.class).enterRoom(card,
                Uri.parse("approuter://www.app.example/live/native/mixroom?courseId=" + courseId + "&lessonId=" + lessonId + "&from=card"));
        return throughDownloadPage(card);
    }

    /**
     * A room-entry answer (initroom) of a live room of the type, with what the room's installer reads
     * (network, device floor and style config) and the room's switches (a JSON array).
     */
    public static String roomAnswer(long courseId, long lessonId, int roomType, String switches) {
        return "{\"courseInfo\":{\"courseId\":" + courseId + ",\"lessonId\":" + lessonId + "},\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":" + roomType + ",\"liveRoomExtraInfo\":\"{}\"}],"
                + "\"studentInfo\":{\"groupInfos\":{\"groupId\":5},\"stuExtData\":{}},\"appConfig\":{\"chat\":{},\"hotWord\":[],"
                + "\"netConfig\":{\"poorNetCount\":3,\"poorNetDuration\":10},\"AIMachineConig\":{\"android\":{\"ram\":0,\"sdkVersion\":21}}},"
                + "\"studentTplConf\":{\"styleConfigDTO\":{}},\"switchConfig\":" + switches + "}";
    }

    /** A recorded (mix) room's entry answer: its signal source and teacher stream config over {@link #roomAnswer}'s. */
    public static String mixRoomAnswer(long courseId, long lessonId) {
        return mixRoomAnswer(courseId, lessonId, "[]");
    }

    /** As above, with the room's switches (a JSON array). */
    public static String mixRoomAnswer(long courseId, long lessonId, String switches) {
        return roomAnswer(courseId, lessonId, 0, switches).replace("\"styleConfigDTO\":{}",
                "\"styleConfigDTO\":{\"signoLocalSource\":{\"type\":0},\"teacherStreamconf\":{\"type\":1}}")
                .replace("\"appConfig\":{", "\"appConfig\":{\"enterAnimation\":{},");
    }

    /**
     * The mixed room's page dispatch for the lesson, as the permission page hands over to it. The
     * dispatch drops an entry within 1 s (device clock) of the last one, in any test: this marks one
     * and moves the clock past it first.
     */
    public static void dispatchFromPermission(Activity permissionPage, long courseId, long lessonId) {
        RoomDispatchGuard.isEnterFrequent();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ServiceManager.getInstance().getService(IMvpService.class).showMvpWithBundle(permissionPage, courseId, lessonId, "permission", null);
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
