/*
 * Turns a JSON array string of signal objects into MediaMessage instances stamped with
 * caller-supplied ids. parseMessages parses the array and hands each element, re-serialized to a
 * string, to buildMessage. buildMessage delegates parsing to SignalRecover2.parseSignal and then
 * sets the three ids, channel 0 and origin 6 through SignalRecover2.setSignalFrom. Results keep
 * the array's order.
 */
package com.dradenor.course_ai.signal.media;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaMessageParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Arguments pass by position: liveId becomes lessonId, uid becomes courseId and onlineId
     * becomes liveRoomId. Throws JSONException if the string is not a JSON array or an element is
     * not an object. An empty array yields an empty list.
     */
    public static final List<MediaMessage> parseMessages(long liveId, long uid, long onlineId, String jsonArray) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(liveId), new Long(uid), new Long(onlineId), jsonArray}, null, changeQuickRedirect, true, 29128, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
        List<MediaMessage> results = new ArrayList<>();
        JSONArray array = new JSONArray(jsonArray);
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // Each buildMessage call returns a one-element list, so results grows by exactly one
            // entry per array element.
            CollectionsKt.addAll(results, buildMessage(liveId, uid, onlineId, jsonObject.toString()));
        }
        return results;
    }

    public static final List<MediaMessage> buildMessage(long lessonId, long courseId, long liveRoomId, String data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(lessonId), new Long(courseId), new Long(liveRoomId), data}, null, changeQuickRedirect, true, 29129, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        Intrinsics.checkNotNullParameter(data, "data");
        // The fields are written right after this call with no null check, so parseSignal is
        // relied on to return a message.
        MediaMessage message = SignalRecover2.parseSignal(0L, data);
        message.lessonId = lessonId;
        message.courseId = courseId;
        message.liveRoomId = liveRoomId;
        message.signalChannel = 0;
        SignalRecover2.setSignalFrom(message, 6);
        // The single message is wrapped in a list so parseMessages can append it with addAll.
        return (List) CollectionsKt.listOf(new MediaMessage[]{message});
    }
}
