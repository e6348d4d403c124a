/*
 * Routes messages with two push sign numbers to a single listener taken from LcsListenerRegistry,
 * and logs whether each arrived over the long or the short link.
 */
package com.baidu.homework.imsdk.lcs;

import com.baidu.homework.imsdk.LcsMessage;
import com.baidu.homework.imsdk.lcs.log.LcsLogger;

public class LcsPushDispatcher {

    /**
     * Read once when the singleton is built; later changes in the registry are not seen here.
     */
    private LcsListener listener;
    private static LcsPushDispatcher instance = SingletonHolder.instance;

    private LcsPushDispatcher() {
        listener = LcsListenerRegistry.getListener();
    }

    public static LcsPushDispatcher getInstance() {
        return instance;
    }

    /**
     * Returns true for 60004 and 60005 even when no listener is set, which marks them handled.
     * Every other sign number, including 60003, which PushSignCodes accepts, returns false.
     */
    public boolean dispatch(LcsMessage message) {
        int signNo = message.sign_no;
        String str = message.isFromLcs ? "来自长链接" : "来自短链接";

        if (60005 == signNo) {
            if (listener != null) {
                LcsLogger.log("收到端被动push消息 " + signNo + " , " + str);
                listener.onMessage(message);
            } else {
                LcsLogger.log("andDiffAssistant is null. " + signNo);
            }
            return true;
        } else if (60004 == signNo) {
            if (listener != null) {
                LcsLogger.log("收到端主动pull消息 " + signNo + " , " + str);
                listener.onMessage(message);
            } else {
                LcsLogger.log("andDiffAssistant is null. " + signNo);
            }
            return true;
        }
        return false;
    }

    public static class SingletonHolder {
        private static LcsPushDispatcher instance = new LcsPushDispatcher();
    }

}
