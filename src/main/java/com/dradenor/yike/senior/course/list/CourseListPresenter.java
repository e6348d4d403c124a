/*
 * Loads the course home page, filtered course pages and a promotion capsule over the network, and
 * turns the returned course records into a flat row list for the view. loadMainIndex replaces
 * everything with the first page, while loadCourseList either appends the next page at offset
 * pageNo or, when refreshing, replaces the rows. Both feed groupCourses, which buckets courses by
 * status description with a title row ahead of each bucket. The shared state is the raw record
 * list whose size becomes the next offset, the grouping map, and the flattened rows returned by
 * getCourseItems. Results and failures go back through the CoursePresenter passed in.
 */
package com.dradenor.yike.senior.course.list;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.CapsuleData;
import com.baidu.homework.common.net.model.v1.CourseList;
import com.baidu.homework.common.net.model.v1.CourseMainIndex;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.net.model.v1.NowLessonInfo;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseListPresenter {

    /**
     * Robust redirect hook: each PatchProxy.proxy call below lets an installed patch take over the
     * method, returning early (with the patch's result) when it reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CoursePresenter view;
    /**
     * Flattened rows handed to the view: each group's title row followed by its courses, in group
     * order; rebuilt by groupCourses and emptied by clearCache.
     */
    private List<CourseItem> courseItems = new ArrayList<>();
    /**
     * Groups keyed by courseStatusDesc; LinkedHashMap keeps them in the order their first course
     * arrived, which fixes the section order.
     */
    private Map<String, List<CourseItem>> courseGroups = new LinkedHashMap<>();
    /**
     * Raw records received since the last clearCache; its size is used as the next page offset.
     */
    private List<List<MyCourseList.ListItem>> allItems = new ArrayList<>();
    private MyCourseList.TagList tagList;
    private NowLessonInfo nowLesson;

    private CapsuleData capsule;

    /**
     * Set from isRefreshViewedCourse each time the main index loads.
     */
    public int refreshViewed = 0;

    // 课程筛选条件
    public int filterGrade = -1;
    public int filterSubject = -1;
    public int filterStage = -1;

    // 已加载的课程数，作为列表请求的偏移，首次请求传0
    private int pageNo = 0;
    // 是否还有更多课程数据
    public boolean hasMore = false;

    public CourseListPresenter(CoursePresenter view) {
        this.view = view;
    }

    public List<CourseItem> getCourseItems() {
        return courseItems;
    }

    /**
     * Appends a page of records and regroups. Each record is deep-copied by a Gson round trip so
     * the row does not share the response object, then added to the group for its status
     * description; a group is created with a title row the first time its description appears.
     * Afterwards courseItems is rebuilt from every group, so later pages merge into existing
     * sections instead of landing at the end. Example: descriptions A, B, A give rows titleA, a1,
     * a3, titleB, b2; a later page with one A course puts it after a3, before titleB.
     */
    public void groupCourses(List<MyCourseList.ListItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 52205, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Raw records are kept unconverted so getTotalCount counts courses, not title rows.
        allItems.addAll((ArrayList) items);
        Gson parser2 = new Gson();
        for (int i = 0; i < items.size(); i++) {
            MyCourseList.ListItem item = items.get(i);

            // 拷贝转换
            String json = parser2.toJson(item);
            CourseItem listItem = new CourseItem();
            listItem.type = 0;
            listItem.item = parser2.fromJson(json, MyCourseList.ListItem.class);

            String key = item.courseStatusDesc;
            List<CourseItem> group;
            if (courseGroups.containsKey(key)) {
                group = courseGroups.get(key);
            } else {
                group = new ArrayList<>();
                // 首个添加title
                CourseItem title = new CourseItem();
                title.statusDesc = item.courseStatusDesc;
                title.status = item.courseStatus;
                title.type = 1;
                group.add(title);
                courseGroups.put(key, group);
            }
            group.add(listItem);
        }

        // Rebuilding from scratch keeps the rows in step with the groups, since earlier groups can
        // grow.
        courseItems.clear();
        for (Map.Entry<String, List<CourseItem>> entry : courseGroups.entrySet()) {
            courseItems.addAll(entry.getValue());
        }
    }

    /**
     * Never returns null: creates an empty tag list when none has been loaded or the last response
     * carried none.
     */
    public MyCourseList.TagList getTagList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52206, new Class[0], MyCourseList.TagList.class);
        if (result.isSupported) {
            return (MyCourseList.TagList) result.result;
        }
        if (tagList == null) {
            tagList = new MyCourseList.TagList();
        }
        return tagList;
    }

    /**
     * Same lazy empty default as getTagList, for the current lesson info.
     */
    public NowLessonInfo getNowLessonInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52207, new Class[0], NowLessonInfo.class);
        if (result.isSupported) {
            return (NowLessonInfo) result.result;
        }
        if (nowLesson == null) {
            nowLesson = new NowLessonInfo();
        }
        return nowLesson;
    }


    /**
     * Stores filters for the next loadCourseList request only; nothing is reloaded or cleared
     * here. The fields start at -1, the same values resetFilter restores.
     */
    public void setFilter(int grade, int subject, int stage) {
        filterGrade = grade;
        filterSubject = subject;
        filterStage = stage;
    }

    public void resetFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setFilter(-1, -1, -1);
    }

    /**
     * Fetches the home page data and replaces all cached rows with its first page of courses. A
     * null body or a network error only asks the view to update its empty state and leaves the
     * cache untouched.
     */
    public void loadMainIndex() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52209, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.sendRequest(view.getActivity(), CourseMainIndex.Input.buildInput(), new NetRequest.ResponseListener<CourseMainIndex>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CourseMainIndex responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52215, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleMainIndex(responseData);
            }

            public void handleMainIndex(CourseMainIndex responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52214, new Class[]{CourseMainIndex.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (responseData != null) {
                    tagList = responseData.myCourseList.tagList;
                    hasMore = responseData.myCourseList.hasMore == 1;
                    nowLesson = responseData.nowLessonInfo;

                    // The view is refreshed once the tag list and current lesson are set, before
                    // the rows below are rebuilt.
                    view.refreshList();

                    refreshViewed = responseData.isRefreshViewedCourse;
                    // The offset becomes the first page's size. clearCache does not touch pageNo,
                    // and the following groupCourses makes getTotalCount equal this same number;
                    // for example, 10 courses give pageNo 10 and ten raw records.
                    setPageNo(responseData.myCourseList.homePageMyCourseList.size());
                    clearCache();
                    groupCourses(responseData.myCourseList.homePageMyCourseList);
                    view.showScoreButton(responseData);
                } else {
                    view.updateEmptyState();
                }
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52216, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.updateEmptyState();
            }
        });
    }

    /**
     * Empties rows, groups and raw records but leaves pageNo, hasMore and the filters as they are.
     */
    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52210, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        courseGroups.clear();
        courseItems.clear();
        allItems.clear();
    }

    /**
     * Requests courses with the current filters at offset pageNo; the callback captures refreshing
     * to choose between replacing and appending. This method does not reset pageNo, so a refresh
     * asks from the current offset unless setPageNo(0) was called first.
     */
    public void loadCourseList(final boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{(byte) (refreshing ? 1 : 0)}, this, changeQuickRedirect, false, 52211, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.sendRequest(view.getActivity(), CourseList.Input.buildInput(filterGrade, filterSubject, filterStage, pageNo), new NetRequest.ResponseListener<CourseList>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CourseList responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52218, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleCourseList(responseData);
            }

            public void handleCourseList(CourseList responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52217, new Class[]{CourseList.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (responseData != null) {
                    hasMore = responseData.myCourseList.hasMore == 1;
                    // Refresh path: the cache is cleared before the result size is checked. An
                    // empty result therefore leaves no rows, the view is told to show loading, and
                    // pageNo keeps its old value.
                    if (refreshing) {
                        clearCache();
                        ToastUtil.showToast("课程已完成筛选");
                        if (responseData.myCourseList.homePageMyCourseList.size() == 0) {
                            view.showLoading();
                        } else {
                            groupCourses(responseData.myCourseList.homePageMyCourseList);
                            setPageNo(getTotalCount());
                            view.hideLoading();
                        }
                        return;
                    }
                    groupCourses(responseData.myCourseList.homePageMyCourseList);
                    // Append path: the offset grows by the page just added. Example: pageNo 10 and
                    // a 10-course page give 20 raw records, so the next request starts at 20.
                    setPageNo(getTotalCount());
                    view.hideLoading();
                } else {
                    view.updateEmptyState();
                }
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52219, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.updateEmptyState();
            }
        });
    }

    /**
     * Fetches the capsule data and keeps it for getCapsule. It then tells the view whether the
     * sell switch is on (any non-zero sellSwich) and passes the sell image URL. A failure is
     * reported as an empty state, and capsule keeps its previous value.
     */
    public void loadCapsule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveRequestSender.sendRequest(view.getActivity(), CapsuleData.Input.buildInput(), new NetRequest.ResponseListener<CapsuleData>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CapsuleData responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52221, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleCapsule(responseData);
            }

            public void handleCapsule(CapsuleData responseData) {
                if (PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 52220, new Class[]{CapsuleData.class}, Void.TYPE).isSupported) {
                    return;
                }
                capsule = responseData;
                view.showErrorTip(responseData.sellSwich == 0 ? false : true, responseData.sellInfo.imgUrl);
            }

        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 52222, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                view.updateEmptyState();
            }

        });
    }

    /**
     * Null until the first capsule response arrives.
     */
    public CapsuleData getCapsule() {
        return capsule;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Count of raw course records since the last clearCache, title rows excluded; used as the next
     * page offset.
     */
    public int getTotalCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52213, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return allItems.size();
    }
}
