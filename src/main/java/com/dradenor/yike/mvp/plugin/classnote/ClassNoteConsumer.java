/*
 * Turns two signal types into calls on the ClassNoteController found through ServiceLocator, and
 * traces each message on arrival and after handling. For 36126 it parses the current message's raw
 * data string as JSON and opens the question with its interactId and the message's packageId. For
 * 36127 it closes the question. The jsonObject argument is not read.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

public class ClassNoteConsumer extends BaseSignalConsumer {
    // 36126: 开始发题, 36127: 关闭互动题
    private static final int[] EVENT_IDS = {36126, 36127};
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public int[] getSignalTypes() {
        return EVENT_IDS;
    }

    @Override // com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer
    public void handleData(int eventId, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), jsonObject}, this, changeQuickRedirect, false, 44352, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The controller is looked up again for every signal rather than cached.
        ClassNoteController classnoteControllet = ServiceLocator.getInstance().getService(ClassNoteController.class);
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        String data = getCurrentMessage().data;
        switch (eventId) {
            case 36126:
                ClassNoteComponentServiceImpl.logger.e("ClassNoteConsumer", "开始发题: " + data);
                try {
                    // optLong yields 0 when interactId is absent; for example, data
                    // {"interactId":12} opens question 12 with the message's packageId.
                    classnoteControllet.openQuestion(new JSONObject(data).optLong("interactId"), getCurrentMessage().packageId);
                    break;
                } catch (Exception e) {
                    // A parse failure is only logged, and control still reaches the consumed trace
                    // below.
                    ClassNoteComponentServiceImpl.logger.e("ClassNoteConsumer", "json异常:" + data, e);
                    break;
                }
            case 36127:
                ClassNoteComponentServiceImpl.logger.e("ClassNoteConsumer", "关闭互动题");
                classnoteControllet.closeQuestion();
                break;
        }
        // Runs after either case, including after a logged parse error.
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }
}
