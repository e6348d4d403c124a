/*
 * Carries one signal message as public fields plus an optional map of extra values that is created
 * only on the first setExt. getExt(key, def) falls back to def only for absent keys, and toString
 * prints the main fields along with the map.
 */
package com.dradenor.yike.mvp.video.message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MediaMessage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * version: 信令协议版本号
     */
    public int version;
    /**
     * packageId: 全局信令id
     */
    public long packageId;
    /**
     * sig_no:包序号
     */
    public int sig_no;
    /**
     * lessonId:课程id
     */
    public long lessonId;
    /**
     * traceId
     */
    public String traceId;
    /**
     * time:发送信令时间
     */
    public long time;
    /**
     * uid：	发送这条信令的用户id
     */
    public long uid;
    /**
     * courseId：课程id
     */
    public long courseId;
    public long liveRoomId;
    /**
     * roomId:课程房间号
     */
    public long roomId;
    /**
     * pageId：	页码id
     */
    public String pageId;
    /**
     * msg:信令内容
     */
    public String msg;
    /**
     * 是否为伪造的消息
     */
    public boolean isFake = false;
    public long sigTime;

    public int smtTypeRust;

    public int signalChannel = 0;
    
    /**
     * -1 代表 默认
     */
    public int signalSnapshot = -1;
    /**
     * 扩展字段
     */
    private Map<String, Object> ext = null;

    /**
     * A later put under the same key replaces the earlier value; HashMap accepts null keys and
     * values.
     */
    public void setExt(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 51076,
                new Class[]{String.class, Object.class}, void.class).isSupported) {
            return;
        }
        if (ext == null) {
            // Created lazily with capacity 1, so messages that never set an extra field carry no
            // map at all.
            ext = new HashMap<>(1);
        }
        ext.put(key, value);
    }

    public Object getExt(String key, Object def) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, def}, this, changeQuickRedirect, false, 51077,
                new Class[]{String.class, Object.class}, Object.class);
        if (proxy.isSupported) {
            return (Object) proxy.result;
        }
        // containsKey, not a null check, decides the fallback: after setExt("k", null),
        // getExt("k", 5) returns null, not 5.
        if (ext != null && ext.containsKey(key)) {
            return ext.get(key);
        }
        return def;
    }

    /**
     * Returns the internal map itself, or null before any setExt, so callers must check for null,
     * and any change they make alters this message.
     */
    public Map<String, Object> getExt() {
        return ext;
    }

    /**
     * 是否是老版本（兼容适应）
     */
    public boolean isOldVersion() {
        // An int field defaults to 0, so a message whose version was never assigned also counts as
        // old.
        return version == 0;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51078, new Class[0],
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        if (null !=ext && !ext.isEmpty()) {
            for (Map.Entry<String, Object> stringObjectEntry : ext.entrySet()) {
                sb.append(stringObjectEntry.getKey()).append("=").append(stringObjectEntry.getValue()).append(",").append("\n");
            }
        }
        // The extension map is printed through its own toString, which shows null when no extra
        // value was ever set.
        return "MediaMessage{" +
                "version=" + version +
                ", packageId=" + packageId +
                ", isFake=" + isFake +
                ", sig_no=" + sig_no +
                ", lessonId=" + lessonId +
                ", pageId=" + pageId +
                ", time=" + time +
                ", traceId=" + traceId +
                ", roomId=" + roomId +
                ", signalChannel=" + signalChannel +
                ", signalSnapshot=" + signalSnapshot +
                ", uid=" + uid +
                ", msg='" + msg +
                ", ext='" + ext + "'" +
                '}';
    }
}
