/*
 * Builds the data for the playback-cache list pages from the video list held by
 * GuardVideoInfoDispatcher. refresh splits the videos by state into finished and pending lists,
 * groups them by course, and orders the current course's finished videos by lesson index; states 4
 * and 5 count as finished. refreshVideoState asks DownloadManagerFactory to correct a state-1
 * video that is not downloading. The query methods read those lists, so they reflect the last
 * refresh, while selectedList keeps the user's checks across refreshes and is emptied only by
 * clear. Videos lacking details trigger one request per course, and the results are written back
 * onto the videos and into the download database.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.download.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Getcoursecachevideolist;
import com.baidu.homework.download.DownloadDbHelper;
import com.baidu.homework.download.DownloadManagerFactory;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.db.model.PlaybackScheduleModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 *     Description:课程回放缓存管理类
 * </p>
 */
public class PlaybackCacheManager {

    /** 已选中下载的课数据，都加入到该集合中 */
    public CopyOnWriteArrayList<VideoInfo> selectedList = new CopyOnWriteArrayList<>();
    /** 缓存完成列表 */
    public List<VideoInfo> finishedList = new ArrayList<>();
    /** 单个课程首个缓存完成的课 */
    public HashMap<Long, VideoInfo> courseFirstVideo = new HashMap<>();
    /** 待缓存列表 */
    public List<VideoInfo> unfinishedList = new ArrayList<>();
    /** 某课程下已缓存完成的课程 */
    public List<VideoInfo> finishedVideos = new ArrayList<>();
    /** 某课程下的课集合 */
    HashMap<Long, List<VideoInfo>> videosByCourse = new HashMap<>();
    /** 课程id集合 */
    List<Long> courseIds = new ArrayList<>();
    /** 已完成的所有课 */
    public List<VideoInfo> completedVideos = new ArrayList<>();
    /** 待详情数据的视频 */
    public List<VideoInfo> pendingDetailVideos = new ArrayList<>();
    /** The lists under the names the list pages read: the course list, and a course's downloading and downloaded videos. */
    public final List<VideoInfo> videoList = finishedList;
    /**
     * Each alias is the same object as its field, and the fields are only cleared, never
     * reassigned, so an alias always shows the current contents.
     */
    public final List<VideoInfo> downloadingList = unfinishedList;
    public final List<VideoInfo> downloadedList = finishedVideos;

    /**
     * Set by refresh and passed to every request that fetchCourseDetails sends.
     */
    private Context mContext;

    /**
     * Patch hook read by PatchProxy at the start of most methods here; if a patch set here
     * supports a method, its result is returned and the method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 更新数据
     */
    public synchronized void refresh(Context context, long currentCourseId) {
        if (PatchProxy.proxy(new Object[]{context, Long.valueOf(currentCourseId)}, this, changeQuickRedirect, false, 52910, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Must be set before fetchCourseDetails runs below, because that method passes mContext to
        // each request.
        mContext = context;
        // 清空数据源
        videosByCourse.clear();
        courseIds.clear();
        finishedList.clear();
        completedVideos.clear();
        finishedVideos.clear();
        unfinishedList.clear();
        // selectedList and pendingDetailVideos are not cleared here, so the user's checked videos
        // survive a refresh.
        courseFirstVideo.clear();
        // 获取课列表数据
        List<VideoInfo> videoInfoList = GuardVideoInfoDispatcher.getInstance().getVideoInfoList();
        // With no videos, the method returns with every derived list left empty.
        if (videoInfoList == null || videoInfoList.size() == 0) {
            return;
        }
        // 请求并刷新课详情数据
        fetchCourseDetails(videoInfoList);
        // 重新收集数据
        for (VideoInfo videoInfo : videoInfoList) {
            // Only the first finished video seen for a course goes into courseFirstVideo and
            // finishedList, so finishedList gets one row per course, while completedVideos keeps
            // every finished video. Example: A (course 7, state 4), B (course 7, state 5) and C
            // (course 9, state 1) give finishedList [A], completedVideos [A, B] and unfinishedList
            // [C].
            if (videoInfo.state == 5 || videoInfo.state == 4) {
                if (!courseFirstVideo.containsKey(videoInfo.courseId)) {
                    courseFirstVideo.put(videoInfo.courseId, videoInfo);
                    finishedList.add(videoInfo);
                }
                completedVideos.add(videoInfo);
            } else {
                unfinishedList.add(videoInfo);
            }
            // 课程id集合
            if (!courseIds.contains(videoInfo.courseId)) {
                courseIds.add(Long.valueOf(videoInfo.courseId));
            }
            // Holds every video of a course in input order, finished or not; the null check covers
            // a key that is mapped to null.
            if (videosByCourse.containsKey(videoInfo.courseId)) {
                List<VideoInfo> list = videosByCourse.get(videoInfo.courseId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(videoInfo);
                videosByCourse.put(videoInfo.courseId, list);
            } else {
                List<VideoInfo> list = new ArrayList<>();
                list.add(videoInfo);
                videosByCourse.put(videoInfo.courseId, list);
            }
        }
        // 最上面添加待缓存的一条数据
        if (unfinishedList.size() > 0) {
            // The first pending video is put at the head of finishedList as one row for all
            // pending downloads; in the example above finishedList becomes [C, A].
            finishedList.add(0, unfinishedList.get(0));
        }
        // 视频排序
        for (Long couseId : courseIds) {
            // Only the current course's videos are sorted into finishedVideos. Course 0 is skipped
            // in this loop and handled below, so it too is sorted only when it is the current
            // course; an id with no videos leaves finishedVideos empty.
            if (couseId == 0) {
                continue;
            }
            if (couseId == currentCourseId) {
                sortCourseVideos(couseId);
            }
        }
        // 零星课排序
        if (courseIds.contains(0L) && currentCourseId == 0) {
            sortCourseVideos(0L);
        }
    }

    /**
     * 请求缺少详情数据的课程详情
     */
    public void fetchCourseDetails(List<VideoInfo> videoInfos) {
        if (PatchProxy.proxy(new Object[]{videoInfos}, this, changeQuickRedirect, false, 52911, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilt on each call; a video counts as lacking details only when both courseDateTitle
        // and teacherAvatar1 are empty.
        pendingDetailVideos.clear();
        for (VideoInfo videoInfo : videoInfos) {
            // 还未刷新详情数据
            if (TextUtils.isEmpty(videoInfo.courseDateTitle) && TextUtils.isEmpty(videoInfo.teacherAvatar1)) {
                pendingDetailVideos.add(videoInfo);
            }
        }
        if (pendingDetailVideos == null || pendingDetailVideos.size() == 0) {
            return;
        }
        // The set ensures each course is requested once, however many of its videos lack details.
        HashSet<Long> courseIds = new HashSet<>();
        for (VideoInfo videoInfo : pendingDetailVideos) {
            courseIds.add(videoInfo.courseId);
        }
        for (long id : courseIds) {
            // 请求课详情数据
            Getcoursecachevideolist.Input input = Getcoursecachevideolist.Input.buildInput("" + id);
            NetRequest.request(mContext, input, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Object output) {
                    if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 52928, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleCourseVideos((Getcoursecachevideolist) output);
                }

                public void handleCourseVideos(Getcoursecachevideolist output) {
                    if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 52927, new Class[]{Getcoursecachevideolist.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Lessons are matched to videos by comparing resourceId with the lesson id's
                    // decimal string. Matching uses pendingDetailVideos as it stands when the
                    // response is handled, and a later call to fetchCourseDetails may already have
                    // rebuilt that list.
                    for (Getcoursecachevideolist.LessonItem lessonItem : output.lesson) {
                        for (VideoInfo videoInfo : pendingDetailVideos) {
                            if (videoInfo.resourceId.equals("" + lessonItem.lessonId)) {
                                // Details are written onto the VideoInfo objects shared with the
                                // lists built by refresh, so those lists see them without another
                                // refresh.
                                videoInfo.subTitle = lessonItem.subTitle;
                                videoInfo.courseType = output.courseType;
                                videoInfo.courseDateTitle = output.courseDateTitle;
                                PlaybackScheduleModel videoInfoModel = videoInfo.transferVideoInfoModel();
                                if (TextUtils.isEmpty(videoInfoModel.teacherAvatar1)) {
                                    videoInfoModel.teacherAvatar1 = "-1";
                                }
                                // Only the subTitle, courseDateTitle and courseType columns are
                                // written, on the row matching the signed-in user id and the
                                // video's resourceId.
                                DownloadDbHelper.update(videoInfoModel,
                                        new String[]{"subTitle", "courseDateTitle", "courseType"},
                                        "userid=? and videoId=? ", Long.valueOf(LiveContext.getInstance().getUserId()), videoInfo.resourceId);
                            }
                        }
                    }
                }

            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError error) {
                }
            });
        }
    }

    /**
     * 待缓存大小
     *
     * @return
     */
    public int getUnfinishedCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52912, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list gives 0 instead of an exception.
        int num = 0;
        if (unfinishedList != null) {
            num = unfinishedList.size();
        }
        return num;
    }

    /**
     * 课内课排序，按课序号升序显示
     *
     * @param courseId
     */
    private void sortCourseVideos(long courseId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(courseId)}, this, changeQuickRedirect, false, 52913, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the grouping that refresh builds, so this must run after refresh's collection
        // loop.
        List<VideoInfo> videoInfos = videosByCourse.get(courseId);
        if (videoInfos == null || videoInfos.size() == 0) {
            return;
        }
        for (VideoInfo videoInfo : videoInfos) {
            // States are refreshed before filtering. A state-1 video can only become 2 or 3 here,
            // which is still unfinished, so refresh's earlier split stays consistent.
            videoInfo.state = refreshVideoState(videoInfo);
            if (videoInfo.state == 5 || videoInfo.state == 4) {
                // Appends without clearing; refresh clears finishedVideos first, and the loop and
                // the course-0 check together call this for at most one course.
                finishedVideos.add(videoInfo);
            }
        }
        Collections.sort(finishedVideos, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object o1, Object o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 52929, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
                return compareLessonIndex((VideoInfo) o1, (VideoInfo) o2);
            }

            public int compareLessonIndex(VideoInfo videoInfo1, VideoInfo videoInfo2) {
                // Sorts by ascending lessonIndex: lesson 2 comes before lesson 5 because 2 - 5 is
                // negative.
                return videoInfo1.lessonIndex - videoInfo2.lessonIndex;
            }
        });
    }

    /**
     * 获取课程的缓存状态
     * <br/>1 有课正在下载，4 已全部缓存完成
     *
     * @param videoInfo
     * @return
     */
    public int getCourseDownloadState(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52914, new Class[]{VideoInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // 某课已缓存完成
        if (videoInfo.state == 5 || videoInfo.state == 4) {
            return 4;
        }
        // With nothing pending, the video's own stored state is returned unchanged.
        if (unfinishedList == null || unfinishedList.size() == 0) {
            return videoInfo.state;
        }
        int unfinishedSize = unfinishedList.size();
        int faildCount = 0;
        int finishedCount = 0;
        // Every entry of unfinishedList is checked, not only the video's course, and each
        // refreshed state is stored back on the entry. The first entry that is downloading and in
        // state 1 returns 1 at once.
        for (VideoInfo videoInfo1 : unfinishedList) {
            videoInfo1.state = refreshVideoState(videoInfo1);
            if (DownloadManagerFactory.getInstance().isDownloading(videoInfo1.resourceId)
                    && videoInfo1.state == 1) {
                return 1;
            }
            if (videoInfo1.state == 5 || videoInfo1.state == 4) {
                finishedCount++;
            } else if (videoInfo1.state == 2) {
                faildCount++;
            }
        }
        // All finished gives 4, all in state 2 gives 2, and any other mix gives 3. Example:
        // pending [X state 2, Y state 3] with none downloading gives finishedCount 0 and
        // faildCount 1 out of 2, so the result is 3.
        if (finishedCount == unfinishedSize) {
            return 4;
        }
        if (faildCount == unfinishedSize) {
            return 2;
        }
        return 3;
    }

    /**
     * 状态为 1 但未在下载的课，按是否存在下载任务修正状态
     */
    public int refreshVideoState(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52915, new Class[]{VideoInfo.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Only state 1 is corrected, and only when no download is running: an existing task gives
        // 2, and no task gives 3. The new state is stored on the video as well as returned.
        if (videoInfo.state == 1) {
            if (!DownloadManagerFactory.getInstance().isDownloading(videoInfo.resourceId)) {
                if (DownloadManagerFactory.getInstance().hasTask(videoInfo.resourceId)) {
                    videoInfo.state = 2;
                } else {
                    videoInfo.state = 3;
                }
            }
        }
        return videoInfo.state;
    }

    /**
     * 判断视频是否被选中
     *
     * @param videoInfo
     * @return
     */
    public boolean isSelected(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52916, new Class[]{VideoInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Relies on the list's contains, so membership follows VideoInfo's equals.
        return selectedList.contains(videoInfo);
    }

    /**
     * 设置选中
     *
     * @param isChecked
     * @param videoInfo
     */
    public synchronized void setSelected(boolean isChecked, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isChecked ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 52917, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adding only when absent and removing only when present keeps selectedList free of
        // duplicates; being a CopyOnWriteArrayList, it can be iterated by readers while it
        // changes.
        if (isChecked) {
            if (!selectedList.contains(videoInfo)) {
                selectedList.add(videoInfo);
            }
        } else {
            if (selectedList.contains(videoInfo)) {
                selectedList.remove(videoInfo);
            }
        }
    }

    /**
     * 根据课程选中
     *
     * @param isChecked
     * @param videoInfo
     */
    public synchronized void setCourseSelected(boolean isChecked, VideoInfo videoInfo) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isChecked ? (byte) 1 : (byte) 0), videoInfo}, this, changeQuickRedirect, false, 52918, new Class[]{Boolean.TYPE, VideoInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // This local list shadows the field of the same name.
        List<VideoInfo> finishedList = new ArrayList<>();
        // 当前课程已经缓存结束的那些课
        if (videoInfo.state == 5 || videoInfo.state == 4) {
            if (videosByCourse != null && videosByCourse.containsKey(videoInfo.courseId)) {
                List<VideoInfo> list = videosByCourse.get(videoInfo.courseId);
                for (VideoInfo temp : list) {
                    if (temp.state == 4) {
                        finishedList.add(temp);
                    }
                }
            }
        } else { // 待缓存的课程列表
            finishedList = unfinishedList;
        }
        if (isChecked) {
            // addAllAbsent skips videos that are already selected, so no duplicates are added.
            selectedList.addAllAbsent(finishedList);
        } else {
            selectedList.removeAll(finishedList);
        }
    }

    /**
     * 清空数据
     */
    public synchronized void clear() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52919, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike refresh, clear also empties selectedList; pendingDetailVideos is left as it is.
        // The alias lists stay valid because these same objects are cleared.
        unfinishedList.clear();
        finishedVideos.clear();
        selectedList.clear();
        courseIds.clear();
        videosByCourse.clear();
        finishedList.clear();
        completedVideos.clear();
        courseFirstVideo.clear();
    }

    public static String getDisplayName(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, null, changeQuickRedirect, true, 52920, new Class[]{VideoInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (videoInfo == null) {
            return "";
        }
        String name = "";
        // courseName is used when it is non-empty; otherwise the name falls back to videoName.
        if (TextUtils.isEmpty(videoInfo.courseName)) {
            name = videoInfo.videoName;
        } else {
            name = videoInfo.courseName;
        }
        return name;
    }

    /**
     * 课程已缓存完成课数
     *
     * @param videoInfo
     * @return
     */
    public long getFinishedCountForCourse(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52921, new Class[]{VideoInfo.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long finishedCount = 0;
        // Only a finished video gets a count, which is the number of videos in its course with
        // state exactly 4. Pending videos, unknown courses and empty groups give 0.
        if (videoInfo.state == 5 || videoInfo.state == 4) {
            if (videosByCourse == null || videosByCourse.size() == 0) {
                return 0;
            }
            if (!videosByCourse.containsKey(videoInfo.courseId)) {
                return 0;
            }
            List<VideoInfo> list = videosByCourse.get(videoInfo.courseId);
            if (list == null || list.size() == 0) {
                return 0;
            }
            for (VideoInfo temp : list) {
                if (temp.state == 4) {
                    finishedCount++;
                }
            }
        }
        return finishedCount;
    }

    /**
     * 缓存总大小
     *
     * @param videoInfo
     * @return
     */
    public long getTotalSizeForCourse(VideoInfo videoInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoInfo}, this, changeQuickRedirect, false, 52922, new Class[]{VideoInfo.class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long size = 0;
        // A finished row sums fileSize over its course's state-4 videos; any other row sums
        // fileSize over every pending video, whatever its course. Example: pending sizes 100 and
        // 250 give 350.
        if (videoInfo.state == 5 || videoInfo.state == 4) {
            if (videosByCourse == null || videosByCourse.size() == 0) {
                return 0;
            }
            if (!videosByCourse.containsKey(videoInfo.courseId)) {
                return 0;
            }
            List<VideoInfo> list = videosByCourse.get(videoInfo.courseId);
            if (list == null || list.size() == 0) {
                return 0;
            }
            for (VideoInfo temp : list) {
                if (temp.state == 4) {
                    size += temp.fileSize;
                }
            }
        } else {
            // 待缓存
            if (unfinishedList == null || unfinishedList.size() == 0) {
                return size;
            }
            for (VideoInfo video : unfinishedList) {
                size += video.fileSize;
            }
        }
        return size;
    }

    /**
     * 已缓存所有课总大小
     */
    public long getCompletedTotalSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52923, new Class[]{}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        long size = 0;
        if (completedVideos == null || completedVideos.size() == 0) {
            return size;
        }
        // Sums fileSize over completedVideos, which holds every state-4 and state-5 video from the
        // last refresh; the result is 0 when there are none.
        for (VideoInfo video : completedVideos) {
            size += video.fileSize;
        }
        return size;
    }

    /**
     * 获取当前正在缓存的课
     *
     * @return
     */
    public VideoInfo getCurrentVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52924, new Class[]{}, VideoInfo.class);
        if (result.isSupported) {
            return (VideoInfo) result.result;
        }
        // Never returns null: with nothing pending, it returns a new empty VideoInfo. Otherwise it
        // returns the first video whose stored state is 1, without refreshing states, or the first
        // pending video if none is in state 1.
        if (unfinishedList == null || unfinishedList.size() == 0) {
            return new VideoInfo();
        }
        for (VideoInfo videoInfo : unfinishedList) {
            if (videoInfo.state == 1) {
                return videoInfo;
            }
        }
        return unfinishedList.get(0);
    }

    public String getCourseNameById(long courseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(courseId)}, this, changeQuickRedirect, false, 52926, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String courseName = "";
        if (videosByCourse == null || videosByCourse.size() == 0) {
            return courseName;
        }
        // The name comes from the course's first video in the grouping; an unknown course or an
        // empty map gives an empty string.
        List<VideoInfo> videoInfoList = videosByCourse.get(courseId);
        if (videoInfoList == null || videoInfoList.size() == 0) {
            return courseName;
        }
        final VideoInfo videoInfo = videoInfoList.get(0);
        if (videoInfo == null) {
            return courseName;
        }
        return videoInfo.courseName;
    }

    // The names the list pages call.

    public void loadVideos(Context context, long currentCourseId) {
        // Runs refresh, which holds the manager's lock while it rebuilds the lists.
        refresh(context, currentCourseId);
    }

    public void setVideoChecked(boolean isChecked, VideoInfo videoInfo) {
        setSelected(isChecked, videoInfo);
    }

    public void setCourseChecked(boolean isChecked, VideoInfo videoInfo) {
        setCourseSelected(isChecked, videoInfo);
    }

    public String getCourseName(long courseId) {
        return getCourseNameById(courseId);
    }

    /**
     * Like clear, this also drops the user's selection.
     */
    public void release() {
        clear();
    }
}
