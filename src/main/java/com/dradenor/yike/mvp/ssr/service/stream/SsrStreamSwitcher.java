/*
 * Checks a stream-switch message against the current room and, for an on-list switch that names
 * the signed-in user, reports that switch to the server. handleStreamSwitch compares the body's
 * liveRoomId with the id RoomData derives from course and lesson, and only logs on a mismatch.
 * When upTop is true it goes to sendTopSwitch, which finds the user among the topUids keys and
 * sends a SwitchFlowRequest whose success is only logged. Otherwise it goes to sendTopSwitchOff,
 * which compares studentUid with the user's uid. Every method first lets an installed Robust patch
 * take the call.
 */
package com.dradenor.yike.mvp.ssr.service.stream;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.ssr.model.SwitchFlowModels;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.Iterator;

import org.json.JSONObject;

public class SsrStreamSwitcher {
    /**
     * Robust hook shared by the static methods; while it is null, PatchProxy.proxy reports the
     * call unsupported and the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleStreamSwitch(Context context, long courseId, long lessonId, JSONObject body, boolean upTop, MvpVideoPlayerPresenter player) {
        // Ends early if a patch handled the call or no player was given; upTop goes into the
        // argument array boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), body, new Byte(upTop ? (byte) 1 : (byte) 0), player}, null, changeQuickRedirect, true, 50110, new Class[]{Context.class, Long.TYPE, Long.TYPE, JSONObject.class, Boolean.TYPE, MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported || player == null) {
            return;
        }
        // A body without liveRoomId reads as 0, which fails the check below unless the derived
        // room id is also 0.
        long liveRoomId = body.optLong("liveRoomId", 0L);
        long roomId = RoomData.getLiveRoomId(courseId, lessonId);
        // On a mismatch only the log is written; neither request path runs.
        if (roomId != liveRoomId) {
            SsrLogger.logError("cs-ssrMain", "liveRoomId verify fail. " + liveRoomId + " , " + roomId);
        } else if (upTop) {
            sendTopSwitch(context, courseId, lessonId, body, player);
        } else {
            sendTopSwitchOff(context, courseId, lessonId, body, player);
        }
    }

    private static void sendTopSwitch(Context context, long courseId, long lessonId, JSONObject body, MvpVideoPlayerPresenter player) {
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), body, player}, null, changeQuickRedirect, true, 50111, new Class[]{Context.class, Long.TYPE, Long.TYPE, JSONObject.class, MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // topUids maps uid strings to a uid; the value under the user's own key becomes down,
        // which fills the request slot that TopSwitchStreamCallback fills with toUid.
        JSONObject uids = body.optJSONObject("topUids");
        long selfUid = LiveContext.getInstance().getUid();
        long down = 0L;
        long up = 0L;
        // Each key is parsed with Long.parseLong, so the keys must be numeric strings; a key such
        // as "abc" throws NumberFormatException before a match is found.
        Iterator<String> keys = uids.keys();
        // Find the current user's entry among the keys of topUids
        while (true) {
            if (!keys.hasNext()) {
                break;
            }
            String key = (String) keys.next();
            if (Long.parseLong(key) == selfUid) {
                up = selfUid;
                down = uids.optLong(key, 0L);
                break;
            }
        }
        // up stays 0 unless some key equals selfUid, so a list that leaves out the user stops here
        // after logging.
        if (0 == up) {
            SsrLogger.logError("cs-ssrMain", "上榜切流中不包含自己，忽略处理 ");
            return;
        }
        // Missing fields come back as null, because null is the fallback given to optString.
        String exampleSwitchId = body.optString("exampleSwitchId", null);
        String streamId = body.optString("streamId", null);
        String nickName = body.optString("nickName", null);
        SsrLogger.logError("cs-ssrMain", "【自己】上榜切流 ");
        // Reports switch state 1 with the application context; TopSwitchStreamCallback fills the
        // same slot with 1 when its code is 0 and with 2 otherwise. The trailing null passes no
        // error listener.
        LiveRequestSender.send(context.getApplicationContext(), SwitchFlowModels.SwitchFlowRequest.create(courseId, lessonId, 70, selfUid, 1, exampleSwitchId, down, 1), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(SwitchFlowModels response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 50116, new Class[]{SwitchFlowModels.class}, Void.TYPE).isSupported) {
                    return;
                }
                SsrLogger.logInfo("cs-ssrMain", "上榜切流上报成功 ");
            }

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 50117, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw response is cast to SwitchFlowModels and handed to onSuccess, which only
                // logs.
                onSuccess((SwitchFlowModels) obj);
            }
        }, null);
    }

    private static void sendTopSwitchOff(Context context, long courseId, long lessonId, JSONObject body, MvpVideoPlayerPresenter player) {
        if (PatchProxy.proxy(new Object[]{context, new Long(courseId), new Long(lessonId), body, player}, null, changeQuickRedirect, true, 50112, new Class[]{Context.class, Long.TYPE, Long.TYPE, JSONObject.class, MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        long selfUid = LiveContext.getInstance().getUid();
        // A missing studentUid reads as 0, so it counts as a mismatch unless the user's uid is
        // also 0.
        long studentUid = body.optLong("studentUid", 0L);
        if (studentUid != selfUid) {
            SsrLogger.logError("cs-ssrMain", "下榜切流 不是自己，忽略处理");
        }
    }
}
