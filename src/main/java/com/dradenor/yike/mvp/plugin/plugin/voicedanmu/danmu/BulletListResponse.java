/*
 * Holds the bullet (danmu) list reply and the request that fetches it. BulletQueryRequest.create
 * is the only way to build a request. Its private constructor sets the reply class, the path
 * /interactui/v3/query and the method code on the InputBase fields, then stores the query values
 * that getParams and toString read back. Every method except that constructor first offers the
 * call to the Robust PatchProxy, and runs its own body only when no patch reports it handled the
 * call.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.danmu;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.google.gson.JsonArray;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulletListResponse implements Serializable {
    /**
     * A freshly built instance has status 0 and an empty, non-null list, so readers can iterate
     * top100bullet without a null check.
     */
    public int status = 0;
    public List<BulletItem> top100bullet = new ArrayList<>();

    public static class BulletItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public long interactid;
        public long lessonId;
        public long uid;
        public String uname;
        public String avatar;
        public String content;
        public int isSpam;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47230, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // String fields are wrapped in single quotes and print as 'null' when unset. For
            // example, lessonId 5 and uname "a" give {lessonId=5, interactid=0, uid=0, uname='a',
            // ...}.
            return "{" +
                    "lessonId=" + lessonId +
                    ", interactid=" + interactid +
                    ", uid=" + uid +
                    ", uname='" + uname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", content='" + content + '\'' +
                    ", isSpam=" + isSpam +
                    '}';
        }
    }

    public static class BulletQueryRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long liveRoomId;
        public long interactId;
        public JsonArray featureList;
        public long lessonId;
        public String classCommonData;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47228, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The full request URL is the LiveContext base URL plus the same path the constructor
            // stores. It also appends classCommonData, and the JsonArray appears in its own
            // toString form.
            return LiveContext.getBaseUrl() + "/interactui/v3/query"
                    + "?&liveRoomId=" + liveRoomId
                    + "&interactId=" + interactId
                    + "&lessonId=" + lessonId
                    + "&classCommonData=" + classCommonData
                    + "&featureList=" + featureList;
        }

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47227, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // The longs are boxed into the map and featureList goes in as the JsonArray object.
            // classCommonData is not put in this map; it appears only in toString.
            Map<String, Object> map = new HashMap<>();
            map.put("liveRoomId", liveRoomId);
            map.put("interactId", interactId);
            map.put("lessonId", lessonId);
            map.put("featureList", featureList);
            return map;
        }

        /**
         * The constructor is private, so callers must go through create, and a patch can
         * substitute a different request object here.
         */
        public static BulletQueryRequest create(long liveRoomId, long interactId, long lessonId, JsonArray featureList, String classCommonData) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(liveRoomId), new Long(interactId), new Long(lessonId), featureList, classCommonData}, null, changeQuickRedirect, true, 47229, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, JsonArray.class, String.class}, BulletQueryRequest.class);
            if (result.isSupported) {
                return (BulletQueryRequest) result.result;
            }
            return new BulletQueryRequest(liveRoomId, interactId, lessonId, featureList, classCommonData);
        }

        private BulletQueryRequest(long liveRoomId, long interactId, long lessonId, JsonArray featureList, String classCommonData) {
            // The base-class fields are set before the query fields. They tie this request to
            // BulletListResponse as its reply type and to the same path that toString builds.
            __aClass = BulletListResponse.class;
            __url = "/interactui/v3/query";
            __method = 1;
            this.liveRoomId = liveRoomId;
            this.interactId = interactId;
            this.featureList = featureList;
            this.lessonId = lessonId;
            this.classCommonData = classCommonData;
        }
    }
}
