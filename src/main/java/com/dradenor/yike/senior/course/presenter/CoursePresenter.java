/*
 * Sits between the course fragment, its list data model and a filter panel. The fragment calls in
 * to reload, filter and navigate, and the data model calls back into the show, hide and update
 * methods, which forward to the fragment. Filter choices go from the panel's listener through
 * setSelection into the data model, which then reloads from page zero. Opening a course detail
 * records its id and sets needRefresh, so the next onResume fetches that course's info and copies
 * it over the matching entry in the current list. Each method first asks PatchProxy whether a
 * patch handles the call; if so, it returns early, or returns the patch's result.
 */
package com.dradenor.yike.senior.course.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.CourseMainIndex;
import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.baidu.homework.common.net.model.v1.MyCourseInfo;
import com.baidu.homework.common.net.model.v1.MyCourseList;
import com.baidu.homework.common.net.model.v1.NowLessonInfo;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.cache.I2CacheCourseModulePageService;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.senior.course.CourseFragment;
import com.dradenor.yike.senior.course.list.CourseItem;
import com.dradenor.yike.senior.course.list.CourseListPresenter;
import com.dradenor.yike.senior.course.sifthings.SiftingsPanel;
import com.dradenor.yike.senior.course.sifthings.model.CourseSiftingItem;
import com.dradenor.yike.senior.coursetask.popup.CourseTaskPopupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be built with a non-null fragment: the constructor already reaches fragment.getActivity()
 * through initFilterPanel, and several UI forwarding methods dereference fragment without a check.
 */
public class CoursePresenter {
    /**
     * Passed as the redirect argument to every PatchProxy call in this class; each anonymous
     * listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by openCourseDetail and consumed once by onResume, which clears it whether or not a
     * refresh request was sent.
     */
    public boolean needRefresh = false;
    /**
     * Most recent course-info request from loadMyCourse, kept so it can be cancelled before a new
     * one replaces it.
     */
    Request request;
    /**
     * Ids whose info loadMyCourse fetches; openCourseDetail and setCourseId each leave exactly one
     * id here.
     */
    public List<Long> courseIds = new ArrayList<>();
    /**
     * Holds the course items, tag lists, filter values and paging, and is given this presenter so
     * it can call back into it.
     */
    private CourseListPresenter dataModel;
    private CourseFragment fragment;
    private SiftingsPanel filterPanel;
    /**
     * Shows the task popup that loadMetal fetches.
     */
    private CourseTaskPopupHelper metalPresenter;

    public CoursePresenter(CourseFragment courseFragment) {
        // Assigned first because initFilterPanel calls getActivity, which reads this field.
        this.fragment = courseFragment;
        dataModel = new CourseListPresenter(this);
        metalPresenter = new CourseTaskPopupHelper();
        initFilterPanel();
    }

    private void initFilterPanel() {
        // When the patch hook reports the call as supported, no panel is created and filterPanel
        // stays null, which onDestroy allows for.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        filterPanel = new SiftingsPanel(getActivity());
        filterPanel.setListener(new SiftingsPanel.SiftingsListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52254, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Confirm resets all three filters to -1 before reloading from page zero with the
                // refresh flag set, then shows the tab as unselected.
                setSelection(-1, -1, -1);
                dataModel.setPageNo(0);
                dataModel.loadCourseList(true);
                if (fragment != null) {
                    fragment.setTabUnselected();
                }
            }

            @Override
            public void onDismiss(View dismiss) {
                if (PatchProxy.proxy(new Object[]{dismiss}, this, changeQuickRedirect, false, 52255, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only hides the panel; the filter values and the list stay as they were.
                filterPanel.dismiss();
            }

            @Override
            public void onFilter(View view, int typePos, int paperPos, int subjectPos) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(typePos), new Integer(paperPos), new Integer(subjectPos)}, this, changeQuickRedirect, false, 52256, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The positions are passed in the order subject, type, paper, so they land in
                // setSelection's grade, subject and stage parameters in that order.
                setSelection(subjectPos, typePos, paperPos);
                filterPanel.dismiss();
                // The page is reset to zero before loading so the filtered list starts from its
                // first page.
                dataModel.setPageNo(0);
                dataModel.loadCourseList(true);

                if (fragment != null) {
                    // All three at -1 means nothing was picked, so the tab is shown unselected;
                    // any pick re-initializes the title bar instead.
                    if (typePos == -1 && paperPos == -1 && subjectPos == -1) {
                        fragment.setTabUnselected();
                    } else {
                        fragment.initTitleBar();
                    }
                }
            }
        });
    }

    public Activity getActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52224, new Class[0], Activity.class);
        // Without a patch this is the fragment's current activity, which can be null if the
        // fragment is not attached.
        return proxyResult.isSupported ? (Activity) proxyResult.result
                : fragment.getActivity();
    }

    //业务接口区
    public void reload() {
        // Marks the tab unselected before asking the data model to fetch the main index again.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (fragment != null) {
            fragment.setTabUnselected();
        }

        dataModel.loadMainIndex();
    }

    public void refreshList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Delegates entirely to the data model's resetFilter.
        dataModel.resetFilter();
    }

    public void loadMetal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CourseTaskPopup.Input input = CourseTaskPopup.Input.buildInput(0L, 0L, 2);
        // The response is handed to the popup helper with the current activity; a failure is only
        // written to the log and shows nothing.
        LiveRequestSender.sendRequest(getActivity(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 52258, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response object is cast directly to CourseTaskPopup.
                onPopupLoaded((CourseTaskPopup) o);
            }

            public void onPopupLoaded(CourseTaskPopup popup) {
                if (PatchProxy.proxy(new Object[]{popup}, this, changeQuickRedirect, false, 52257, new Class[]{CourseTaskPopup.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogcatHelper.e("CoursePresenter.doLoadMetal success");
                metalPresenter.show(popup, getActivity());
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52259, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogcatHelper.e("CoursePresenter.doLoadMetal error=[" + error.toString() + "]");
            }
        });
    }

    public void showScoreButton(CourseMainIndex mainIndex) {
        // Refreshes the header and banner through the fragment, then broadcasts the score button
        // state on the event bus.
        if (PatchProxy.proxy(new Object[]{mainIndex}, this, changeQuickRedirect, false, 52228, new Class[]{CourseMainIndex.class}, Void.TYPE).isSupported) {
            return;
        }
        hideLoading();
        showEmptyState();
        // The button is marked visible only when useScoreBtnItem.show equals 1; url, icon and text
        // go to subscribers unchanged.
        SelectTabCourseModel.ScoreButtonEvent event = new SelectTabCourseModel.ScoreButtonEvent("学分", mainIndex.useScoreBtnItem.show == 1, mainIndex.useScoreBtnItem.url, mainIndex.useScoreBtnItem.icon, mainIndex.useScoreBtnItem.text);
        EventBusUtil.post(event);
        if (fragment != null) {
            // Logged with the user's grade id and the fragment's page type, and only when a
            // fragment is set.
            ActionLogger.logEvent("YK_N138_0_1", new String[]{"gradeId", LiveContext.getInstance().getUserInfo().gradeId + "",
                    "from", fragment.getPageType() + ""});
        }
    }

    public void showLoading() {
        // This method and the next four forward straight to the fragment without a null check, so
        // they rely on the non-null fragment given to the constructor.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.showEmptyView();
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.refreshWithHeader();
    }

    public void showEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.updateBanner();
    }

    public void updateEmptyState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes true to refreshData exactly when the data model currently holds no course items.
        fragment.refreshData(dataModel.getCourseItems().isEmpty());
    }

    public void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks the data model to load the capsule data, which openSellPage later reads for its
        // jump URL.
        dataModel.loadCapsule();
    }

    public void showErrorTip(boolean error, String errorTips) {
        if (PatchProxy.proxy(new Object[]{new Byte(error ? (byte) 1 : 0), errorTips}, this, changeQuickRedirect, false, 52234, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the error flag and tip text to the fragment's banner.
        fragment.showBanner(error, errorTips);
    }

    public void openSellPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52235, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception, including one from a missing capsule or sellInfo, is caught and printed,
        // and the action log after the jump is then skipped.
        try {
            LivePageJumpHelper.pageJump(getActivity(), dataModel.getCapsule().sellInfo.jumpUrl);
            ActionLogger.logAction("YK_N138_19_2", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<CourseItem> getCourseList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52236, new Class[0], List.class);
        // Returns whatever list the data model provides; bindCourseList writes into the items of
        // this same list.
        return proxyResult.isSupported ? (List) proxyResult.result
                : dataModel.getCourseItems();
    }

    public boolean isLoading() {
        // Reports the data model's hasMore flag.
        return dataModel.hasMore;
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the deferred refresh at most once per detail visit: loadMyCourse is called only if
        // the data model's refreshViewed equals 1, and the flag is cleared either way.
        if (needRefresh) {
            if (dataModel != null && dataModel.refreshViewed == 1) {
                loadMyCourse();
            }
            needRefresh = false;
        }
    }

    //筛选界面
    public void applyFilter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the panel only if at least one of the status, subject or type tag lists is
        // non-empty; the items are built with the data model's current grade, subject and stage
        // filter values.
        if (getTagList().statusList.size() > 0 || getTagList().subjectList.size() > 0 || getTagList().typeList.size() > 0) {
            filterPanel.setData(CourseSiftingItem.buildSiftItems(getTagList(), dataModel.filterGrade, dataModel.filterSubject, dataModel.filterStage));
            filterPanel.show();
            ActionLogger.logEvent("YK_N138_15_2", new String[]{"gradeId", LiveContext.getInstance().getUserInfo().gradeId + ""});
        }
    }

    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the cache course module page through the service registry; the analytics call
        // below is wrapped so a failure there only prints a stack trace.
        ServiceManager.getInstance().getService(I2CacheCourseModulePageService.class).openCacheCourseModulePage(getActivity());
        try {
            ActionLogger.logEvent("YK_N138_13_2", new String[]{"gradeId", LiveContext.getInstance().getUserInfo().gradeId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MyCourseList.TagList getTagList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52241, new Class[0], MyCourseList.TagList.class);
        // Delegates to the data model's tag lists, which applyFilter reads to decide whether to
        // open the panel.
        return proxyResult.isSupported ? (MyCourseList.TagList) proxyResult.result
                : dataModel.getTagList();
    }

    public NowLessonInfo getNowLesson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52242, new Class[0], NowLessonInfo.class);
        return proxyResult.isSupported ? (NowLessonInfo) proxyResult.result
                : dataModel.getNowLessonInfo();
    }

    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(refreshing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 52243, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag goes straight to loadCourseList, the same call the filter callbacks make with
        // true.
        dataModel.loadCourseList(refreshing);
    }

    public void setSelection(int grade, int subject, int stage) {
        if (PatchProxy.proxy(new Object[]{new Integer(grade), new Integer(subject), new Integer(stage)}, this, changeQuickRedirect, false, 52244, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stores the three filter positions in the data model; the panel's confirm callback uses
        // -1 for all three.
        dataModel.setFilter(grade, subject, stage);
    }

    public void openCourseDetail(String url, long courseId) {
        if (PatchProxy.proxy(new Object[]{url, new Long(courseId)}, this, changeQuickRedirect, false, 52245, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the list if it is null, which can happen because the field is public.
        if (this.courseIds == null) {
            this.courseIds = new ArrayList<>();
        }
        // Clear then add keeps exactly one id, so a later loadMyCourse asks only for the most
        // recently opened course.
        courseIds.clear();
        courseIds.add(courseId);

        //当前返回业务点刷新数据
        needRefresh = true;
        LivePageJumpHelper.pageJump(getActivity(), url);

    }

    public void setCourseId(long courseId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId)}, this, changeQuickRedirect, false, 52246, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same single-id update as openCourseDetail, but without setting needRefresh or
        // navigating.
        if (courseIds == null) {
            courseIds = new ArrayList<>();
        }
        courseIds.clear();
        courseIds.add(courseId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 52247, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only when the user is logged in and the request code is 1200 does it reload the main
        // index and then reload the capsule.
        if (LiveContext.getInstance().isLogin() && requestCode == 1200) {
            reload();
            clearSelection();
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both are null-checked because initFilterPanel can return before creating the panel.
        if (dataModel != null) {
            dataModel.clearCache();
        }

        if (filterPanel != null) {
            filterPanel.release();
        }
    }

    //课包合并
    private void loadMyCourse() {
        // Returns early when there is no id to query, so no request is sent with an empty id
        // string.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52249, new Class[0], Void.TYPE).isSupported || courseIds == null || courseIds.size() == 0) {
            return;
        }

        try {
            // Before the field is replaced, cancel() is called on the previous request. Exceptions
            // there are swallowed so the new request still goes out.
            if (request != null) {
                request.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned request is stored so the next call can cancel it; no error listener is
        // passed, so a failure gets no handling here.
        request = LiveRequestSender.sendRequest(getActivity(), MyCourseInfo.Input.buildInput(getCourseIdsString()), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 52261, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleMyCourseInfo((MyCourseInfo) o);
            }

            public void handleMyCourseInfo(MyCourseInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 52260, new Class[]{MyCourseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null or empty result leaves the current list untouched.
                if (info != null && info.homePageMyCourseList != null && info.homePageMyCourseList.size() != 0) {
                    bindCourseList(info.homePageMyCourseList);
                }
            }
        }, null);
    }

    /**
     * Merges fresh course info into the existing list: each returned item whose courseId matches
     * an entry in the current list replaces that entry's data, and the fragment then redraws.
     */
    private void bindCourseList(List<MyCourseInfo.HomePageMyCourseListItem> homePageMyCourseList) {
        List<CourseItem> courseItems;
        if (PatchProxy.proxy(new Object[]{homePageMyCourseList}, this, changeQuickRedirect, false, 52250, new Class[]{List.class}, Void.TYPE).isSupported || homePageMyCourseList == null || homePageMyCourseList.size() == 0) {
            return;
        }

        courseItems = getCourseList();
        // With an empty list there is nothing to merge into, so the fragment is not told to
        // redraw.
        if (courseItems == null || courseItems.size() == 0) {
            return;
        }

        int size = homePageMyCourseList.size();
        Gson jsonParser2 = new Gson();
        // A single probe item is reused for every lookup and only its courseId changes; contains
        // and indexOf compare it using CourseItem's equality.
        CourseItem courseItem = new CourseItem();
        courseItem.item = new MyCourseList.ListItem();
        for (int i = 0; i < size; i++) {
            MyCourseInfo.HomePageMyCourseListItem item = homePageMyCourseList.get(i);
            if (item != null) {
                courseItem.item.courseId = item.courseId;
                if (courseItems.contains(courseItem)) {
                    // Gson serializes the response item and parses it back as a ListItem, copying
                    // fields whose JSON names match; ListItem fields with no match in the response
                    // keep their defaults.
                    MyCourseList.ListItem item1 = jsonParser2.fromJson(jsonParser2.toJson(item), new TypeToken<MyCourseList.ListItem>() {
                    }.getType());
                    // Replaces the matched entry's whole item object rather than updating
                    // individual fields.
                    courseItems.get(courseItems.indexOf(courseItem)).item = item1;
                }
            }
        }
        if (fragment != null) {
            // Redraws once, after all matches have been applied.
            fragment.notifyListRefresh();
        }
    }

    private String getCourseIdsString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52251, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // A null or empty id list yields an empty string rather than throwing.
        if (courseIds == null || courseIds.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int size = courseIds.size();
        // Joins the ids with commas and no trailing separator; for example [101, 205, 7] gives
        // "101,205,7", and a single id gives just that id.
        for (int i = 0; i < size; i++) {
            builder.append(courseIds.get(i));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


}
