/*
 * Builds the request sent to the /liveme/student/classroom/switchflow path. It carries eight
 * values: course, lesson, business type, student uid, a status, an exampleSwitchId string, downUid
 * and isOnList. create is the only public way to build it. getParams supplies the values as
 * parameters, and toString renders them as a URL on the host that HostConfig gives for __pid. The
 * two use different key names for the status.
 */
package com.dradenor.yike.mvp.ssr.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 课中自习室-切流请求
 **/
public class SwitchFlowModels implements Serializable {

    public static class SwitchFlowRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long courseId;
        public long lessonId;
        public int bizType;
        public long studentUid;  // 学生UID
        public int switchStatus;
        public String exampleSwitchId;
        public long downUid;
        /**
         * Declared long even though create takes an int, which is widened when it is assigned.
         */
        public long isOnList;

        @Override
        public Map<String, Object> getParams() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50097, new Class[0], Map.class);
            if (redirect.isSupported) {
                return (Map) redirect.result;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", this.courseId);
            params.put("lessonId", this.lessonId);
            params.put("bizType", this.bizType);
            params.put("studentUid", this.studentUid);
            // The status goes under the key SwitchflowStatus here, while toString labels it
            // status, so the two outputs differ in that one key.
            params.put("SwitchflowStatus", this.switchStatus);
            // A null exampleSwitchId is stored as a null map value, since HashMap accepts null
            // values.
            params.put("exampleSwitchId", this.exampleSwitchId);
            params.put("downUid", this.downUid);
            params.put("isOnList", this.isOnList);
            return params;
        }

        @Override
        public String toString() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50098, new Class[0], String.class);
            if (redirect.isSupported) {
                return (String) redirect.result;
            }
            // Values appear in field order. For example, courseId 1, lessonId 2, bizType 3,
            // studentUid 4, status 5, exampleSwitchId "a", downUid 6 and isOnList 0 give the host
            // plus
            // "/liveme/student/classroom/switchflow?&courseId=1&lessonId=2&bizType=3&studentUid=4&status=5&exampleSwitchId=a&downUid=6&isOnList=0".
            StringBuilder builder = new StringBuilder();
            builder.append(HostConfig.getHost(this.__pid)).append("/liveme/student/classroom/switchflow").append("?");
            builder.append("&courseId=").append(this.courseId);
            builder.append("&lessonId=").append(this.lessonId);
            builder.append("&bizType=").append(this.bizType);
            builder.append("&studentUid=").append(this.studentUid);
            builder.append("&status=").append(this.switchStatus);
            // A null exampleSwitchId is appended as the text null.
            builder.append("&exampleSwitchId=").append(this.exampleSwitchId);
            builder.append("&downUid=").append(this.downUid);
            builder.append("&isOnList=").append(this.isOnList);
            return builder.toString();
        }

        /**
         * The argument switchflowStatus is stored in switchStatus, and the int isOnList is widened
         * to long; the arguments follow the field order.
         */
        public static SwitchFlowRequest create(long courseId, long lessonId, int bizType, long studentUid, int switchflowStatus, String exampleSwitchId, long downUid, int isOnList) {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Integer(bizType), new Long(studentUid), new Integer(switchflowStatus), exampleSwitchId, new Long(downUid), new Integer(isOnList)}, null, changeQuickRedirect, true, 50099, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE, Integer.TYPE}, SwitchFlowRequest.class);
            if (redirect.isSupported) {
                return (SwitchFlowRequest) redirect.result;
            }
            return new SwitchFlowRequest(courseId, lessonId, bizType, studentUid, switchflowStatus, exampleSwitchId, downUid, isOnList);
        }

        /**
         * __aClass names the outer SwitchFlowModels class and __method is 1. __url must stay equal
         * to the path built in toString.
         */
        private SwitchFlowRequest(long courseId, long lessonId, int bizType, long studentUid, int switchflowStatus, String exampleSwitchId, long downUid, int isOnList) {
            this.__aClass = SwitchFlowModels.class;
            this.__url = "/liveme/student/classroom/switchflow";
            this.__pid = "";
            this.__method = 1;
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.bizType = bizType;
            this.studentUid = studentUid;
            this.switchStatus = switchflowStatus;
            this.exampleSwitchId = exampleSwitchId;
            this.downUid = downUid;
            this.isOnList = isOnList;
        }
    }

}
