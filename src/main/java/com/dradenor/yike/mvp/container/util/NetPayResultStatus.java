/*
 * Replays stored classroom signals. Each SignalItem2 is turned into a MediaMessage, and the whole
 * list is handed to InteractSignalHelper.recoverSignals together with the highest cached package
 * ID for the lesson. Each message that comes back through the callback is forwarded to
 * SignalDispatcher2. The callback also tells a hosting MvpHost controller whether the message it
 * received was null, and rewrites the JSON of signal 36013 before dispatch. The anonymous callback
 * has its own changeQuickRedirect, so its methods are redirected separately from the outer static
 * method.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.HxStageONOFF;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.SignalDispatcher2;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.message.recover.InteractSignalHelper;
import com.dradenor.yike.mvp.message.recover.data.PackageIdCache;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.List;

public class NetPayResultStatus {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * V2 方案：恢复课堂信令
     */
    public static void recoverSignals(LiveBaseActivity activity, long courseId, long lessonId, List<SignalItem2> items) {
        // Null or empty items returns before anything is converted or passed to
        // InteractSignalHelper.
        if (PatchProxy.proxy(new Object[]{activity, Long.valueOf(courseId), Long.valueOf(lessonId), items}, null, changeQuickRedirect, true, 39692, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE, List.class}, Void.TYPE).isSupported || items == null || items.isEmpty()) {
            return;
        }
        // Sized to items so the loop keeps one MediaMessage per item, in the same order.
        List<MediaMessage> recoverList = new ArrayList<>(items.size());
        for (SignalItem2 item : items) {
            recoverList.add(SignalRecover2.toMediaSignal(item));
        }
        // PackageIdCache is looked up with the lesson ID converted to a decimal string.
        InteractSignalHelper.recoverSignals(recoverList, PackageIdCache.getMaxId("" + lessonId), new Callback<MediaMessage>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(final MediaMessage mediaMessage) {
                if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 39695, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The generic callback entry delegates to onMessage, which holds the handling
                // logic.
                onMessage(mediaMessage);
            }

            public void onMessage(MediaMessage mediaMessage) {
                boolean isEmpty;
                if (PatchProxy.proxy(new Object[]{mediaMessage}, this, changeQuickRedirect, false, 39693, new Class[]{MediaMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveBaseActivity liveBaseActivity = activity;
                // Only hosts that implement MvpHost are told; a null message sets the empty state
                // to true, and any other message sets it to false.
                if (liveBaseActivity != null && (liveBaseActivity instanceof MvpHost)) {
                    if (mediaMessage != null) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }
                    ((MvpHost) liveBaseActivity).getController().setEmptyState(isEmpty);
                }
                if (mediaMessage != null) {
                    // Only signal number 36013 has its msg rewritten. Every non-null message is
                    // dispatched, rewritten or not, and a null message is never dispatched.
                    if (mediaMessage.sig_no == 36013) {
                        mediaMessage.msg = processStageJson(mediaMessage.msg);
                    }
                    SignalDispatcher2.dispatch(mediaMessage);
                }
            }

            private String processStageJson(String json) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 39694, new Class[]{String.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                // Parses msg as HxStageONOFF and marks rec true when state is 1. Any exception,
                // including a null parse result, returns the original string, so dispatch still
                // goes ahead.
                try {
                    HxStageONOFF hxStageONOFF = (HxStageONOFF) JsonUtil.getGson().fromJson(json, HxStageONOFF.class);
                    if (hxStageONOFF.getState() == 1) {
                        hxStageONOFF.setRec(true);
                    }
                    // Re-serializes for every state, so even an unchanged object comes back in
                    // Gson's output form, which can differ textually from the input.
                    return JsonUtil.getGson().toJson(hxStageONOFF);
                } catch (Exception e) {
                    return json;
                }
            }
        });
    }

}
