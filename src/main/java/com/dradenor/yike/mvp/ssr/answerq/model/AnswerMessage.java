/*
 * Holds one answer-queue message and converts it to and from JSON through the shared Gson
 * instance. Each method first asks PatchProxy and returns its result when isSupported is set;
 * otherwise it runs its own body. isForMe tells whether the message targets the logged-in user.
 */
package com.dradenor.yike.mvp.ssr.answerq.model;

import com.baidu.homework.livecommon.LiveUserCenter;
import com.baidu.homework.livecommon.util.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class AnswerMessage implements Serializable {
    /**
     * Shared by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long liveRoomId;
    public long lessonId;
    // 排麦里面UserId
    public long answerUid;

    public String answerStreamId;

    // 消息Id
    public long interactId;

    public int laterAnswer;

    public long questionID;

    public static AnswerMessage transferFrom(String data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 49939, new Class[]{String.class}, AnswerMessage.class);
        if (proxy.isSupported) {
            return (AnswerMessage) proxy.result;
        }
        // Fields absent from the JSON keep their Java defaults, so a missing liveRoomId reads as
        // 0.
        return GsonUtil.getGson().fromJson(data, AnswerMessage.class);
    }

    public static String transferTo(AnswerMessage data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 49940, new Class[]{AnswerMessage.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return GsonUtil.getGson().toJson(data);
    }

    public String transferTo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49941, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Delegates to the static form, so both ways of serializing go through one path.
        return transferTo(this);
    }

    /**
     * 是否是为我准备的消息
     */
    public boolean isForMe() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49942, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Compares against the uid LiveUserCenter holds at call time, so the answer follows
        // whoever is logged in when it is asked.
        return answerUid == LiveUserCenter.getInstance().getUid();
    }

}
