/*
 * Holds one private-chat signal's ids and converts it to and from JSON with the shared Gson
 * instance. isForMe compares the target uid with the current user's id.
 */
package com.dradenor.yike.mvp.ssr.lianmai.model;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;

import java.io.Serializable;

public class LianMaiModel implements Serializable {
    public long interactId;
    public long lessonId;
    public long liveRoomId;


    public long privateChatUid;



    /**
     * Gson fills fields by name, and any key missing from data leaves its long field at 0.
     */
    public static LianMaiModel transferFrom(String data) {
        return JsonUtil.getGson().fromJson(data, LianMaiModel.class);
    }

    public static String transferTo(LianMaiModel model) {
        return JsonUtil.getGson().toJson(model);
    }

    public String transferTo() {
        return transferTo(this);
    }

    // 当前连麦是否发给我的
    public boolean isForMe() {
        return privateChatUid == LiveContext.getInstance().getUserId();
    }

    @Override
    public String toString() {
        return "SsrLianMainModel{" +
                "interactId=" + interactId +
                ", lessonId=" + lessonId +
                ", liveRoomId=" + liveRoomId +
                ", privateChatUid=" + privateChatUid +
                '}';
    }
}
