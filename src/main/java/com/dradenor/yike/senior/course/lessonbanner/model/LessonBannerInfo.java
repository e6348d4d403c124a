/*
 * Turns a now-lesson response into the list of banner card models. Each lesson item becomes one
 * LessonBannerInfo with its fields copied across. In folded mode only the first FOLD_UP_MAX_COUNT
 * lessons are converted, and in unfolded mode all of them are. A trailing toggle entry is appended
 * when the response has fold text and more than FOLD_UP_MAX_COUNT lessons.
 */
package com.dradenor.yike.senior.course.lessonbanner.model;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.NowLessonInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.base.model.BaseCourseCardInfo;

import java.util.ArrayList;
import java.util.List;

public class LessonBannerInfo extends BaseCourseCardInfo {

    /**
     * 折叠状态最大展示个数
     */
    private static final int FOLD_UP_MAX_COUNT = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a new mutable list, which is empty when lessonInfo or its lesson list is null or
     * empty. For example, with four lessons and isFollowUp true, items one and two are added, the
     * loop stops, and the toggle labelled with foldText follows, giving three entries. With
     * isFollowUp false, all four lessons plus the toggle with the fixed label give five.
     */
    public static List<LessonBannerInfo> convert(NowLessonInfo lessonInfo, boolean isFollowUp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonInfo, new Byte(isFollowUp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 52203, new Class[]{NowLessonInfo.class, Boolean.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (null == lessonInfo) {
            return new ArrayList<>();
        }
        List<LessonBannerInfo> infoList = new ArrayList<>();
        List<NowLessonInfo.NowLessonListItem> nowLessonList = lessonInfo.nowLessonList;
        if (null == nowLessonList || nowLessonList.size() == 0) {
            return infoList;
        }
        int current = 0;
        for (NowLessonInfo.NowLessonListItem item : nowLessonList) {
            // The check runs before the counter increments, so with a limit of 2 the third item
            // breaks out; unfolded mode never breaks.
            if (isFollowUp && current >= FOLD_UP_MAX_COUNT) {
                break;
            }
            current++;
            LessonBannerInfo bannerInfo = new LessonBannerInfo();
            bannerInfo.courseId = item.courseId;
            bannerInfo.lessonId = item.lessonId;
            bannerInfo.lessonName = item.title;
            bannerInfo.lessonTypeDesc = item.subTitle;
            bannerInfo.lessonType = item.lessonStatus;
            bannerInfo.startTime = item.startTime;
            bannerInfo.enterClassTitle = item.enterClassText;
            bannerInfo.aheadClassTitle = item.aheadClassText;
            bannerInfo.teacherAdvanceEnterSecond = item.teacherAdvanceEnterSecond;
            bannerInfo.jmpUrlForLive = item.jumpUrl;
            bannerInfo.lessonBannerHasCourseType = 0;
            bannerInfo.brandId = item.brandId;
            bannerInfo.liveType = item.liveType;
            bannerInfo.courseType = item.courseType;
            bannerInfo.courseSubject = item.courseSubject;
            bannerInfo.jmpUrlForCourseIndex = item.jmpUrlForCourseIndex;
            infoList.add(bannerInfo);
        }

        // The size test uses the full source list, not the converted count, so the toggle is added
        // in both modes; it carries lessonType 6 and no course or lesson ids.
        if (!TextUtils.isEmpty(lessonInfo.foldText) && nowLessonList.size() > FOLD_UP_MAX_COUNT) {
            LessonBannerInfo foldUpModel = new LessonBannerInfo();
            foldUpModel.lessonBannerHasCourseType = 0;
            foldUpModel.lessonType = 6;
            // Folded mode shows the server-provided foldText, while unfolded mode shows a fixed
            // label.
            if (isFollowUp) {
                foldUpModel.lessonName = lessonInfo.foldText;
            } else {
                foldUpModel.lessonName = "收起";
            }
            infoList.add(foldUpModel);
        }
        return infoList;
    }

}
