/*
 * Models the per-course offline list response (course fields, its lessons and teacher info)
 * together with the request that fetches it. CourseListRequest.create is the only way to build a
 * request for one course id. getParams supplies the courseId parameter, and toString gives the
 * full URL for the same path. The constructor records Coursecachelist as the class the reply is
 * read into. CourseLesson and its nested LessonScreenConfig are Serializable, so lessons can be
 * stored together with the course.
 */
package com.dradenor.yike.mvp.offline.repository;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.TeacherInfo;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field starts at 0, an empty string or an empty object, so a newly built instance holds no
 * null references.
 */
public class Coursecachelist implements INoProguard, Serializable {

    public long courseId = 0; // 课程Id
    public String courseName = ""; // 课程名
    public int courseType = 0;
    public String courseTag = ""; // 课程tag
    public String courseDateTitle = ""; // 课程时间名称
    public List<CourseLesson> lesson = new ArrayList<>();
    //课程老师信息
    public TeacherInfo courseTeacherInfo = new TeacherInfo();
    public String courseToast = "";
    public List<String> teacherAvatarList = new ArrayList<>();

    public static class CourseListRequest extends InputBase {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String courseId;

        @Override
        public Map<String, Object> getParams() {
            // When a patch redirect handles this method, its map is returned and the body below is
            // skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41968, new Class[0], Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // A new map is built on each call, holding the single courseId entry exactly as the
            // string given to create.
            Map<String, Object> params = new HashMap();
            params.put("courseId", courseId);
            return params;
        }

        /**
         * Private, so create is the only entry point. The four __ fields configure the shared
         * InputBase, and __pid is later passed to HostConfig.getHost in toString.
         */
        private CourseListRequest(String courseId) {
            this.__aClass = Coursecachelist.class;
            this.__url = "/frontcourse/teach/course/coursecachelist";
            this.__pid = "";
            this.__method = 1;
            this.courseId  = courseId;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41969, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Example: for courseId 123 this yields the host for __pid, then
            // /frontcourse/teach/course/coursecachelist?&courseId= and the encoded id. The path
            // repeats the one set as __url, so the two must change together.
            return HostConfig.getHost(this.__pid) + "/frontcourse/teach/course/coursecachelist?&" + "courseId=" + StringUtils.urlEncode(courseId);
        }

        public static CourseListRequest create(String courseId) {
             PatchProxyResult result = PatchProxy.proxy(new Object[]{courseId}, null, changeQuickRedirect, true, 41970, new Class[]{String.class}, CourseListRequest.class);
             if (result.isSupported) {
                 return (CourseListRequest) result.result;
             }
             return new CourseListRequest(courseId);
        }

    }

    public static class CourseLesson implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long lessonId = 0;
        public int isRhLesson = 0;
        public String appJmpUrlForPlayback = "";
        public String pcJmpUrlForPlayback = "";
        public String lessonName = "";
        public int lessonIndex = 0;
        public long videoExpire = 0;
        public long downloadVideoByte = 0L;
        public LessonScreenConfig screenConfig = new LessonScreenConfig();
        public String jmpUrlForPlayback = "";
        public String jmpUrlForCourseIndex = "";
        public String subTitle = "";
        public int state;
        public String toast = "";

        public boolean canDownload() {
            // Returns true for every lesson, without reading any lesson field.
            return true;
        }

        public static class LessonScreenConfig implements Serializable {
            public long splitScreenSwitch = 0;
            public long avatarWidth = 0;
            public long avatarHeight = 0;
        }
    }

}
