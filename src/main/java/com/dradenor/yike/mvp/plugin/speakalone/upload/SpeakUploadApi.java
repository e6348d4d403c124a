/*
 * Describes the upload request that SpeakSubmitter sends. UploadDataInput can only be built
 * through create, and it carries lesson, interact and live-room ids, a path string and the JSON
 * records string. getParams turns these into the request's parameter map, and toString renders
 * them as a readable URL. The outer SpeakUploadApi is set as the response class, which is why
 * SpeakSubmitter casts the response object to it.
 */
package com.dradenor.yike.mvp.plugin.speakalone.upload;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SpeakUploadApi  implements Serializable {


    public static class UploadDataInput extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long lessonId;
        public long interactId;
        public long liveRoomId;
        private String data;
        private String pathInfo;
        /**
         * Private, so create is the only way to build an instance; the parameter named __utl
         * becomes the request url.
         */
        private UploadDataInput(String __utl,
                                long lessonId,
                                long interactId,
                                long liveRoomId,
                                String pathInfo,
                                String records
        ){
            this.__aClass = SpeakUploadApi.class;
            this.__url = "/interactproxy/api/uploaddata";
            this.__pid = "";
            this.__method = 1;
            // This overwrites the path assigned a few lines above, so __url keeps the caller's
            // url.
            this.__url    = __utl;
            this.lessonId      = lessonId;
            this.interactId  = interactId;
            this.liveRoomId    = liveRoomId;
            this.pathInfo     = pathInfo;
            this.data = records;
        }
        
        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48108, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // Each call builds a fresh map with five keys; the ids go in as boxed longs, and a
            // null pathInfo or data is stored as a null value.
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId",  lessonId);
            params.put("liveRoomId",liveRoomId);
            params.put("interactId",interactId);
            params.put("pathInfo",pathInfo);
            params.put("data",data);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48109, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Unlike the request itself, this string is built from the host for __pid plus the
            // fixed upload path rather than from __url, and values are appended as they are, so
            // lessonId 5 yields the segment &lessonId=5.
            StringBuffer basicUrl = new StringBuffer(HostConfig.getHost(__pid)+"/interactproxy/api/uploaddata");
            basicUrl.append("?");
            basicUrl.append("&").append("lessonId=").append(lessonId);
            basicUrl.append("&").append("interactId=").append(interactId);
            basicUrl.append("&").append("liveRoomId=").append(liveRoomId);
            basicUrl.append("&").append("pathInfo=").append(pathInfo);
            basicUrl.append("&").append("data=").append(data);
            return basicUrl.toString();
        }
        
        
        public static UploadDataInput create(String __utl,
                                             long lessonId,
                                             long interactId,
                                             long liveRoomId,
                                             String pathInfo,
                                             String records) {
            // The three ids are boxed for PatchProxy; when it reports the call as supported, its
            // result is returned instead of a new instance.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{__utl, new Long(lessonId), new Long(interactId), new Long(liveRoomId), pathInfo, records}, null, changeQuickRedirect, true, 48110, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, String.class, String.class}, UploadDataInput.class);
            if (result.isSupported) {
                return (UploadDataInput) result.result;
            }
            return new UploadDataInput(__utl, lessonId, interactId, liveRoomId,pathInfo,records);
        }
    }

}
