/*
 * Makes session ids from the current time followed by a random 0–99 value. getSessionId generates
 * a fresh id on every call and stores it in the field, so two calls give different ids.
 * setSessionId overwrites the stored value, but getSessionId does not read it back.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class SessionId {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String sessionId;

    /**
     * 生成新的SessionID并保存
     */
    public String getSessionId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48784, new Class[0],
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Replaces any value set through setSessionId.
        return sessionId = generateSessionId();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 生成SessionID
     */
    public String generateSessionId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48785, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String sessionId = "";
        // The ids are joined with no separator: if getCurrentTime yields T, the id is T's text
        // followed by 0 to 99, so a random value of 7 gives T then "7".
        sessionId = sessionId + TimeUtil.getCurrentTime();
        // A new Random on each call; nextInt(100) gives 0 through 99.
        sessionId = sessionId + new Random().nextInt(100);
        return sessionId;
    }

}
