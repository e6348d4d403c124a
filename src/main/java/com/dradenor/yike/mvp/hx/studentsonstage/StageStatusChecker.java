/*
 * Polls the server about whether a stage interaction has ended and, once it has, switches the
 * stage off through the BranchSender. The STAGE switch is read once at construction. While the
 * switch is on (status 1), startInteract queues a check message on a main-thread Handler, each
 * check sends a status request, and each reply or error queues the next check until the server
 * reports status 2. endInteract and release cancel queued checks, and release also drops the
 * plugin and handler, which late callbacks test before acting.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.common.net.model.v1.StageInteractStatus;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.mix.service.motion.anim.BranchSender;

import java.util.Random;

public class StageStatusChecker {
    public static Logger logger = new Logger("StatusCheck", true);
    private static final String TAG = "StageStatusChecker";
    private BranchSender plugin;
    private Activity activity;
    private long interactId;
    private long roomId;
    private long classId;
    /**
     * Switch wrapper: status 1 means the feature is on, and data holds the two delays in seconds.
     */
    private ClassRoomData.ResponseWrapper<StageConfig> config;
    /**
     * Runs on the main looper; only messages with what == 1 trigger a status request.
     */
    private Handler handler;

    public StageStatusChecker(final BranchSender plugin, Activity activity, long roomId, long classId) {
        this.plugin = plugin;
        this.activity = activity;
        this.roomId = roomId;
        this.classId = classId;
        init();
    }

    private void init() {
        config = ClassSwitchHelper.getSwitchValue(roomId, classId, SwitchKey.STAGE, new TypeToken<StageConfig>(){}.getType());
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    logger.e(TAG, "interact check，触发请求");
                    requestInteractStatus();
                }
            }
        };
        logger.e(TAG, "init config = " + config);
    }


    public void startInteract(long interactId) {
        if (config.status != 1) { // 表示该开关没开启，不作处理
            return;
        }
        this.interactId = interactId;
        // The first check waits leaveTime plus up to 9 s of jitter, e.g. leaveTime 30 gives 30000
        // to 39000 ms; calling again before endInteract queues a second, independent polling
        // chain.
        long next = calcRandomDelay(config.data.leaveTime);
        logger.e(TAG, "interact start, next time = " + next);
        handler.sendMessageDelayed(createCheckMessage(), next);
    }


    public void endInteract() {
        if (config.status != 1) { // 表示该开关没开启，不作处理
            return;
        }
        logger.e(TAG, "interact end, clear message");
        // A reply still in flight may queue one more check, but that check sees interactId 0 and
        // stops.
        interactId = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void release() {
        plugin = null;
        activity = null;
        logger.e(TAG, "release stage checker");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The response and error callbacks test this null handler to ignore replies that
            // arrive after release.
            handler = null;
        }
    }

    private void requestInteractStatus() {
        // Guards against checks that fire after endInteract or while the switch is off.
        if (interactId == 0 || config.status != 1) {
            logger.e(TAG, "异常，interactId = 0 or status = 0");
            return;
        }
        long liveRoomId = RoomData.getLiveRoomId(roomId, classId);
        String compress = RoomData.getPathInfo(roomId, classId);
        // Passed as an empty string on every request.
        String decode = "";
        String policy = RoomData.getPolicyString(roomId, classId);
        String networkInfo = RoomData.getCommonData(roomId, classId);
        logger.e(TAG, "loop 开始请求");
        LiveRequestSender.send(activity, StageInteractStatus.Input.buildInput(classId, liveRoomId, compress, decode, policy, networkInfo, interactId), new NetRequest.ResponseListener<StageInteractStatus>() {
                    @Override
                    public void onResponse(StageInteractStatus o) {
                        if (plugin == null || handler == null) { // 已释放
                            return;
                        }
                        if (o.interactStatus == 2) { // 表示互动已结束
                            logger.e(TAG, "loop 请求成功，关闭小讲师");
                            HxStageONOFF out = new HxStageONOFF();
                            out.setState(0); // 关闭小讲师
                            // No further check is queued in this branch, so polling stops after
                            // the stage is switched off; the message argument is null because no
                            // signal triggered it.
                            plugin.sendStageOnOff(out, null);
                            ToastUtil.show("互动结束啦，好好听讲吧");
                        } else {
                            long next = calcRandomDelay(config.data.interval);
                            logger.e(TAG, "loop 请求成功，互动未结束，继续轮询，interval = " + next);
                            handler.sendMessageDelayed(createCheckMessage(), next); // 互动没结束，继续轮询
                        }
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (handler == null) { // 已释放
                            return;
                        }
                        logger.e(TAG, "loop 请求失败，继续轮询");
                        // Failures retry on the same interval, so polling continues until the
                        // interaction ends or until endInteract or release is called.
                        handler.sendMessageDelayed(createCheckMessage(), calcRandomDelay(config.data.interval));
                    }
                });
    }

    private long calcRandomDelay(long interval) {
        // nextInt(10) adds 0 to 9 whole seconds; e.g. interval 5 yields a delay between 5000 and
        // 14000 ms.
        return interval * 1000 + new Random().nextInt(10) * 1000;
    }

    private Message createCheckMessage() {
        Message message = Message.obtain();
        message.what = 1;
        return message;
    }


}
