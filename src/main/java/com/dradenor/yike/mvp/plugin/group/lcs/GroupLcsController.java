/*
 * Connects the group page to the shared long-connection message dispatcher and routes group
 * signals to a consumer. start copies the server-supplied connection config into the global config
 * manager and unsuppresses the dispatcher. In secondary mode it also registers a listener that
 * parses raw signal lists and posts each message to the main thread for dispatch. It then binds
 * the consumer's signal types and sends an enter-room request. pause acts only after start has
 * run, and release drops queued posts and releases the dispatcher.
 */
package com.dradenor.yike.mvp.plugin.group.lcs;

import android.os.Looper;

import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.baidu.homework.livecommon.config.LiveConfigManager;
import com.baidu.homework.livecommon.baseroom.lcs.LcsRoomHelper;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalListener;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.List;

/**
 * 长连接控制器
 */
public class GroupLcsController {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by start and never reset here; pause checks it so a pause before start is a no-op.
     */
    private boolean initialized = false;
    private LiveRoomEntryParams roomParams;
    /**
     * Main-looper handler. The signal listener posts each parsed message through it so dispatch
     * runs on the main thread, and release clears its queue.
     */
    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    public GroupLcsController() {

    }

    /**
     * 启动
     */
    public void start(GroupDivide groupDivide, LiveRoomEntryParams roomParams, BaseSignalConsumer signalConsumer) {
        if (PatchProxy.proxy(new Object[]{groupDivide, roomParams, signalConsumer}, this, changeQuickRedirect, false, 44669, new Class[]{GroupDivide.class, LiveRoomEntryParams.class, BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }

        // 1、更新lcs config
        GroupDivide.Lcsconfig lcsConfig = groupDivide.lcsconfig;
        this.roomParams = roomParams;
        // A null lcsconfig leaves the global config as it was; the connection still starts.
        if (lcsConfig != null) {
            Gson mJsonParser = new Gson();
            // Round-trips through JSON to turn the response's config into LcsConfigModel by
            // matching field names; fields absent on either side keep their defaults.
            LcsConfigModel config = (LcsConfigModel) mJsonParser.fromJson(mJsonParser.toJson(lcsConfig), new TypeToken<LcsConfigModel>() {
            }.getType());
            LiveConfigManager.getInstance().setConfig(config);
        }

        // 2、连接长连接
        initialized = true;
        // The user id comes from the response's classId, the course id from lessonId and the class
        // id from courseId; keep this mapping if either side changes.
        MvpMessageConfig mvpConfig = new MvpMessageConfig();
        mvpConfig.setUserId(groupDivide.classId);
        mvpConfig.setCourseId(roomParams.lessonId);
        mvpConfig.setClassId(roomParams.courseId);
        MvpMessageDispatcher.getInstance().getDispatcher().setSuppressed(false);
        boolean isSecondary = LcsRoomHelper.isSecondaryMode();
        // Only secondary mode enables LcsSender with (true, false) and adds the raw-signal
        // listener; otherwise nothing is registered here before dispatchSignal.
        if (isSecondary) {
            ConfigFlags.LcsSender.setEnabled(true, false);
            MvpMessageDispatcher.getInstance().getDispatcher().setSuppressed(false);
            MvpMessageDispatcher.getInstance().getDispatcher().addSignalListener(new SignalListener() {
                @Override
                public void onSignal(
                        RustSignalType rustSignalType, List data) {
                    if (PatchProxy.proxy(new Object[]{rustSignalType, data}, this, changeQuickRedirect, false, 44676, new Class[]{RustSignalType.class, List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    RecoverLog.logError("cs-signal-group", "rust长连接-分组页，收到信令类型: " + rustSignalType);
                    // 1、校验 type rust长连接 or 老长连接
                    if (rustSignalType == RustSignalType.LCS_RUST
                            || rustSignalType == RustSignalType.LCS_OLD
                            || rustSignalType == RustSignalType.RECOVER_SIGNAL
                    ) {
                    } else {
                        RecoverLog.logError("cs-signal-group", "rust长连接，此处信令类型可能异常，需要关注底层返回");
                    }
                    // 2、解析信令、塞入信令类型
                    List<MediaMessage> mediaMessages = SignalRecover2.parseSignalList(data);
                    // Each parsed message is tagged with the incoming signal type before it is
                    // posted.
                    for (MediaMessage msg : mediaMessages) {
                        SignalRecover2.applySignalType(msg, rustSignalType);
                        // One Runnable per message, and the Handler runs posts in FIFO order, so
                        // main-thread dispatch keeps the list order.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44678, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                RecoverLog.logError("cs-signal-group", "rust长连接-分组页，分发消息 = " + msg);
                                MvpMessageDispatcher.getInstance().dispatchVideoMessage(msg);
                            }
                        });
                    }
                }

                @Override
                public void onError(int status, String message) {
                    if (PatchProxy.proxy(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 44677, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The default handling runs first. Status 0 then uploads the lcs_record log,
                    // status 1 writes message into it, and any other status gets only the default.
                    SignalListener.super.onError(status, message);
                    if (status == 0) {
                        RecoverLog.logError("cs-signal-group", "onLcsArcCall 触发日志上传");
                        Arc.logWannaToCloudWithType("lcs_record");
                    } else if (status == 1) {
                        RecoverLog.logError("cs-signal-group", "onLcsArcCall 触发日志写入");
                        Arc.writeLogWithType("lcs_record", -1, "", message, "", "", "");
                    }
                }
            });
        }
        // Runs after the optional listener is added and before the consumer is bound and the room
        // entered.
        MvpMessageDispatcher.dispatchSignal(mvpConfig);
        //3、 学生消息处理
        bindConsumer(signalConsumer);
        //发送enter room
        long liveRoomId = RoomData.getLiveRoomId(roomParams.lessonId, roomParams.courseId);
        int isFirstEnterRoom = 3;
        // Source is 2 in secondary mode and 0 otherwise.
        int source = LcsRoomHelper.isSecondaryMode() ? 2 : 0;
        LcsRoomHelper.enterLcsRoom(roomParams.lessonId, roomParams.courseId, liveRoomId, isFirstEnterRoom, source);
    }

    /**
     * 暂停
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.initialized) {
            MvpMessageDispatcher.getInstance().onPause();
        }
    }

    public void bindConsumer(BaseSignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{consumer}, this, changeQuickRedirect, false, 44671, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null consumer binds nothing. Otherwise each declared type is registered with the
        // consumer's filter result as its listen flag; for GroupLcsHandler that is one type with
        // false.
        if (consumer != null) {
            for (int sig : consumer.getSignalTypes()) {
                dispatch(sig, consumer.filter(sig), consumer);
            }
        }
    }

    /**
     * 分发
     */
    private void dispatch(int signal, boolean listen, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{new Integer(signal), new Byte(listen ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 44674, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpMessageDispatcher.getInstance().dispatchWithFlag(signal, listen, consumer);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44675, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes every pending dispatch post, so no message reaches the dispatcher after release.
        handler.removeCallbacksAndMessages(null);
        MvpMessageDispatcher.release();
    }
}
