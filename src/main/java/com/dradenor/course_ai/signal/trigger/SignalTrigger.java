/*
 * Serves as the single entry point that opens the AI-room signal connection and routes signals
 * through one shared SignalMessageDispatcher. start must run first. It records the build
 * parameter, optionally enables connecting, fills a ConnectInfo from the parameter and starts the
 * LCS link. It then installs two interceptors: one adds a traceId to JSON data and one records
 * arrival. Listeners and consumers are registered on that same dispatcher. sendMediaMessage feeds
 * locally produced media messages into it, but only after start has stored a parameter.
 */
package com.dradenor.course_ai.signal.trigger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.baidu.homework.imsdk.common.net.model.rust.AIConfig;
import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.livecommon.baseroom.config.RoomConfigHelper;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalListener;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONObject;

public final class SignalTrigger {
    /**
     * Last parameter passed to start, and null until then. sendMediaMessage uses it only as a
     * started flag, and stop does not reset it.
     */
    private static SignalBuildParameter currentParameter;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both names refer to this one object; the constructor is private, so no other instance is
     * ever created.
     */
    public static final SignalTrigger instance = new SignalTrigger();
    public static final SignalTrigger INSTANCE = instance;
    /**
     * Fetched once when the class loads, and every method below works on this shared dispatcher.
     */
    private static final SignalMessageDispatcher dispatcher = SignalMessageDispatcher.getInstance();

    private SignalTrigger() {
    }

    public final void start(final SignalBuildParameter signalBuildParameter, boolean enableConnect) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array. A supported
        // proxy result skips the whole method.
        if (PatchProxy.proxy(new Object[]{signalBuildParameter, new Byte(enableConnect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29101, new Class[]{SignalBuildParameter.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(signalBuildParameter, "signalBuildParameter");
        // Stored before connecting, so sendMediaMessage accepts messages from here on, even if
        // startLcs below throws.
        currentParameter = signalBuildParameter;
        if (enableConnect) {
            // Can only switch connecting on: passing false leaves the flag as it already was
            // rather than turning it off.
            ConfigFlags.instance.setConnectEnabled(true, true);
        }
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.courseId = signalBuildParameter.getCourseId();
        connectInfo.lessonId = signalBuildParameter.getLessonId();
        connectInfo.roomId = signalBuildParameter.getRoomId();
        connectInfo.liveRoomId = signalBuildParameter.getLiveRoomId();
        // Role 2 and multiMic 1 are fixed for every connection started here; only the identifiers
        // and the AI config come from the parameter.
        connectInfo.role = 2;
        connectInfo.multiMic = 1;
        // Fast-channel availability is looked up from the course and lesson ids copied just above,
        // so those two assignments must stay before this line.
        connectInfo.hasFastChannel = RoomConfigHelper.hasFastChannel(connectInfo.courseId, connectInfo.lessonId);
        connectInfo.roomType = RoomType.AI_ROOM;
        // The second AIConfig argument is always true here. The other three are the parameter's
        // path, catalogue and answer-status strings.
        connectInfo.aiConfig = new AIConfig(signalBuildParameter.getAiSignalPath(), true, signalBuildParameter.getCatalogueArray(), signalBuildParameter.getInteractAnswerStatus());
        dispatcher.startLcs(connectInfo);
        // Each call to start adds the two interceptors again on the shared dispatcher.
        setupPipeline();
    }

    public final void registerCallback(SignalListener signalListener) {
        if (PatchProxy.proxy(new Object[]{signalListener}, this, changeQuickRedirect, false, 29102, new Class[]{SignalListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(signalListener, "callback");
        dispatcher.addListener(signalListener);
    }

    private final void setupPipeline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setFilterEnabled and setInterceptorEnabled return the dispatcher, which allows the
        // chain. The traceId interceptor is added before the arrival-tracing one.
        dispatcher.setFilterEnabled(true).setInterceptorEnabled(true).addInterceptor(liveSignal -> injectTraceId(liveSignal))
                .addInterceptor(liveSignal -> handleMessage(liveSignal));
    }

    // Adds the traceId to the signal's JSON data when the data does not carry it yet.
    private static final boolean injectTraceId(LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 29108, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Proceeds only when traceId and data are both non-null and non-empty; otherwise the
        // signal passes on untouched.
        if (!(liveSignal.traceId == null || liveSignal.traceId.length() == 0) && !(liveSignal.data == null || liveSignal.data.length() == 0)) {
            String str = liveSignal.data;
            Intrinsics.checkNotNullExpressionValue(str, "it.data");
            String trimmed = StringsKt.trim(str).toString();
            // This is a plain text search for "traceId":"<id>" with no space after the colon. Data
            // written as "traceId": "t1", with a space, misses the search and goes through the
            // JSON path, which puts the same value again. For example, traceId t1 with data
            // {"a":1} gains a "traceId":"t1" entry.
            if (!StringsKt.contains(trimmed, (CharSequence) ("\"traceId\":\"" + liveSignal.traceId + "\""), false)) {
                try {
                    // Data that is not a JSON object, such as an array or plain text, makes the
                    // constructor throw; the exception is printed and data keeps its old text. A
                    // traceId key already present with a different value is overwritten by put.
                    JSONObject put = new JSONObject(liveSignal.data).put("traceId", liveSignal.traceId);
                    Intrinsics.checkNotNullExpressionValue(put, "jo.put(\"traceId\", it.traceId)");
                    liveSignal.data = put.toString();
                    // Every path returns false; this interceptor only edits data in place.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    private static final boolean handleMessage(LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, null, changeQuickRedirect, true, 29109, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Records the signal's arrival for tracing and returns false on every call.
        SignalTraceCollector.traceArrivalNaLayer(liveSignal);
        return false;
    }

    public final void sendMediaMessage(MediaMessage msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29104, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Messages sent before start are dropped silently.
        if (currentParameter != null) {
            SignalMessageDispatcher signalDispatcher = dispatcher;
            if (signalDispatcher != null) {
                // SignalRecover2 converts the MediaMessage to a LiveSignal, which goes to the same
                // shared dispatcher the LCS link was started on.
                signalDispatcher.dispatchSignal(SignalRecover2.toLiveSignal(msg));
            }
        }
    }

    public final void registerConsumer(int signNo, boolean data, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Byte(data ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 29105, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes all three arguments to the dispatcher unchanged; the meaning of the boolean is
        // decided there.
        dispatcher.registerConsumer(signNo, data, consumer);
    }

    /** Hands the signal type to the consumer (fromLocal: also signals raised in the room itself). */
    public final void sendSignal(int signNo, boolean fromLocal, SignalConsumer consumer) {
        // Only registers the consumer; this call sends nothing.
        registerConsumer(signNo, fromLocal, consumer);
    }

    /** Forwards the signal type to the consumer. */
    public final void forwardSignal(int signNo, SignalConsumer consumer) {
        // Same as registerConsumer with the boolean fixed to false.
        registerConsumer(signNo, false, consumer);
    }

    public final void unregisterConsumer(int signNo, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), consumer}, this, changeQuickRedirect, false, 29106, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatcher.unregisterConsumer(signNo, consumer);
    }

    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is the only cleanup stop performs. currentParameter stays set, so sendMediaMessage
        // still dispatches after stop.
        dispatcher.clearConsumers();
    }
}
