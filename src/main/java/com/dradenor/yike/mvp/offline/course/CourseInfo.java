/*
 * Holds one course for the offline list: a fixed id plus a mutable tag, name, date title, list of
 * VideoInfo entries and storage size. Text fields start as empty strings rather than null, and
 * each object setter rejects null through Intrinsics.checkNotNullParameter. The size is kept
 * twice, as a raw long and as formatted text. setSpaceLong rewrites both, while setSpaceCount
 * changes only the text, so calling it afterwards leaves the two out of step. getCount derives its
 * number from the video list on every call instead of storing it.
 */
package com.dradenor.yike.mvp.offline.course;

import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.offline.model.FileSizeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CourseInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor; it is the one field with no setter.
     */
    private final long courseId;
    private String courseTag;
    private String courseName;
    private String courseDateTitle;
    /**
     * Starts empty, so a new object's getCount is 0. The getter returns this same list and
     * setVideoInfos stores the given reference, so outside changes to either list affect getCount.
     */
    private ArrayList<VideoInfo> videoInfos;
    private String spaceCount;
    /**
     * Starts at 0 while spaceCount starts as empty text; spaceCount is derived from this only when
     * setSpaceLong runs.
     */
    private long spaceLong;

    public CourseInfo(long courseId) {
        this.courseId = courseId;
        this.courseTag = "";
        this.courseName = "";
        this.courseDateTitle = "";
        this.videoInfos = new ArrayList();
        this.spaceCount = "";
    }

    public final long getCourseId() {
        return this.courseId;
    }

    public final String getCourseTag() {
        return this.courseTag;
    }

    public final void setCourseTag(String courseTag) {
        if (!PatchProxy.proxy(new Object[]{courseTag}, this, changeQuickRedirect, false, 41924, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A null argument raises an exception before the assignment, so the field never
            // becomes null.
            Intrinsics.checkNotNullParameter(courseTag, "<set-?>");
            this.courseTag = courseTag;
        }
    }

    public final String getCourseName() {
        return this.courseName;
    }

    public final void setCourseName(String courseName) {
        if (!PatchProxy.proxy(new Object[]{courseName}, this, changeQuickRedirect, false, 41925, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(courseName, "<set-?>");
            this.courseName = courseName;
        }
    }

    public final String getCourseDateTitle() {
        return this.courseDateTitle;
    }

    public final void setCourseDateTitle(String courseDateTitle) {
        if (!PatchProxy.proxy(new Object[]{courseDateTitle}, this, changeQuickRedirect, false, 41926, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(courseDateTitle, "<set-?>");
            this.courseDateTitle = courseDateTitle;
        }
    }

    public final ArrayList<VideoInfo> getVideoInfos() {
        return this.videoInfos;
    }

    public final void setVideoInfos(ArrayList<VideoInfo> videoInfos) {
        if (!PatchProxy.proxy(new Object[]{videoInfos}, this, changeQuickRedirect, false, 41927, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(videoInfos, "<set-?>");
            this.videoInfos = videoInfos;
        }
    }

    // Number of videos whose state is 4.
    public final int getCount() {
        // When the proxy handles the call, its boxed Number result is returned instead of
        // counting.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41928, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Number)result.result).intValue();
        } else {
            // Copies the matching entries into a new list and returns its size; for example,
            // states 4, 1 and 4 give 2. The list is discarded afterwards.
            Iterable videos = (Iterable)this.videoInfos;
            Collection filtered = (Collection)(new ArrayList());
            Iterator iterator = videos.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                VideoInfo info = (VideoInfo)element;
                if (info.state == 4) {
                    filtered.add(element);
                }
            }

            return ((List)filtered).size();
        }
    }

    public final String getSpaceCount() {
        return this.spaceCount;
    }

    public final void setSpaceCount(String spaceCount) {
        if (!PatchProxy.proxy(new Object[]{spaceCount}, this, changeQuickRedirect, false, 41929, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(spaceCount, "<set-?>");
            this.spaceCount = spaceCount;
        }
    }

    public final long getSpaceLong() {
        return this.spaceLong;
    }

    public final void setSpaceLong(long spaceLong) {
        // Long.TYPE describes the primitive parameter, which is boxed into the Object array.
        if (!PatchProxy.proxy(new Object[]{spaceLong}, this, changeQuickRedirect, false, 41930, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            this.spaceLong = spaceLong;
            // The field is assigned before it is formatted, so the text always reflects the value
            // just stored here.
            FileSizeFormatter formatter = FileSizeFormatter.INSTANCE;
            this.spaceCount = formatter.format(this.spaceLong);
        }
    }
}
