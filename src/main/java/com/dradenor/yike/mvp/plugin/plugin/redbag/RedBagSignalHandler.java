/*
 * Receives the red packet signals 36003, 36004 and 36005 and forwards each to a RedbagPresenter:
 * 36003 is parsed from the message's raw JSON into a SpeedRedBagModel and shown, 36004 passes the
 * current message to bindLcs, and 36005 hands the receivelist array to showUsers. Every signal is
 * reported to the IMvpSignalTrace service before and after the switch, and each 36003 also sends a
 * tracking event tagged with course and lesson.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.service.IMvpSignalTrace;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.services.ServiceManager;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.redbag.presenter.RedbagPresenter;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;

import org.json.JSONObject;

/**
 * 接受红包相关信令
 */

public class RedBagSignalHandler extends BaseSignalConsumer {
    /**
     * The signal types returned by getSignalTypes; the switch in handleData ignores any other
     * code.
     */
    private static int[] signalCodes = new int[]{36003, 36004, 36005};
    private RedbagPresenter callback;
    private long courseId;
    private long lessonId;

    public RedBagSignalHandler(RedbagPresenter callback, long courseId, long lessonId) {
        this.callback = callback;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleData(int signCode, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signCode), data}, this, changeQuickRedirect, false, 46882, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // 36003 parses this raw message text, while 36005 reads the already parsed data argument.
        String json = getCurrentMessage().data;
        // Exceptions from tracing are caught and dropped so the switch below still runs.
        try {
            IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (signalTrace != null) {
                signalTrace.onSignalReceived(getCurrentMessage());
            }
        } catch (Exception e) {
        }
        switch (signCode) {
            case 36003:
                //打开红包
                SpeedRedBagModel model = null;
                // A malformed body leaves model null; it is logged and not shown, but the tracking
                // event is still sent.
                try {
                    model = new Gson().fromJson(json, SpeedRedBagModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                //进行埋点（速抢红包和普通红包区分开）
                if (model != null && model.type == 1) {
                    // Only type 1 is tagged NORMAL_REDBAG; any other type, and a failed parse,
                    // falls to SPEED_REDBAG.
                    reportEvent(LiveStatEvents.receiveSignalPoint, "NORMAL_REDBAG", courseId, lessonId);
                } else {
                    reportEvent(LiveStatEvents.receiveSignalPoint, "SPEED_REDBAG", courseId, lessonId);
                }

                if (model != null) {
                    PluginLogger.e("", "收到打开红包......" + model.toString());
                    // The packageId and the whole message are copied onto the model before the
                    // presenter shows it.
                    model.packageId = getCurrentMessage().packageId;
                    model.lcsModel = getCurrentMessage();
                    callback.show(model);
                } else {
                    PluginLogger.e("", "收到打开红包......解析后为空");
                }
                break;
            case 36004:
                //关闭红包
                PluginLogger.e("", "收到关闭红包......");
                callback.bindLcs(getCurrentMessage());
                break;
            case 36005:
                //红包榜单
                PluginLogger.e("", "收到红包榜单......");
                // optJSONArray gives null when receivelist is absent or not an array, and that
                // null is passed on.
                callback.showUsers(data.optJSONArray("receivelist"), getCurrentMessage());
                break;
            default:
                break;
        }
        try {
            IMvpSignalTrace signalTrace = ServiceManager.getInstance().getService(IMvpSignalTrace.class);
            if (signalTrace != null) {
                signalTrace.onSignalHandled(currentMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 统计
     */
    private void reportEvent(LiveEvent liveEvent, String pid, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{liveEvent, pid, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 46883, new Class[]{LiveEvent.class, String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The ids are sent as decimal strings and isMix is always "1".
        EventTracker2.track(liveEvent, "courseID", courseId + "", "lessonID", lessonId + "", "pid", pid, "isMix", "1");
    }

    @Override
    public int[] getSignalTypes() {
        return signalCodes;
    }

    @Override
    public boolean filter(int signalType) {
        // Accepts every signal type.
        return true;
    }
}
