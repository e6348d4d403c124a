/*
 * Feeds the course-list screen from GTC2DataCenter: loadData fetches the page outline, reads the
 * default course types and tab index, rebuilds the tab list, and sends score and jump info either
 * to the host callback on tablets or to MainGTCListViewModel on other devices. Tabs, subject
 * options and status options are lists owned by this object and returned directly, so later loads
 * change what callers hold. loadData has to run before loadSubjects, loadStatuses and the tab
 * lookups, which read the outline and tabs it fills. Course types change when a tab is selected
 * and are compared as sorted text. Every method first lets a Robust patch handle the call.
 */
package com.dradenor.yike.home.gtc2.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.base.BaseApp;
import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.baidu.homework.livecommon.util.DeviceUtil;
import com.baidu.homework.router.service.TeachingUIService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.home.gtc2.GTC2DataCenter;
import com.dradenor.yike.home.gtc2.callback.OutlineCallback;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseSummaryUtil;
import com.dradenor.yike.home.gtc2.model.KeyValue;
import com.dradenor.yike.home.gtc2.model.OutlineData;
import com.dradenor.yike.home.gtc2.model.TabEntry;
import com.dradenor.yike.home.gtc2.util.GtcLog;
import com.dradenor.yike.home.gtc2.viewmodel.MainGTCListViewModel;
import com.dradenor.yike.senior.MvpServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class MainGTCPresenter implements MainGTCView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives score and jump info directly on tablets.
     */
    private OutlineCallback host;

    /**
     * Null until loadData runs; buildTabs then yields no tabs and loadOptions leaves its list as
     * it was.
     */
    private OutlineData outline;

    private final List<TabEntry> tabs = new ArrayList();
    /**
     * Fixed at the data center's default by loadCourseTypes, while selectedIndex starts at the
     * same value and then follows setSelectedIndex.
     */
    private int initialIndex = 0;
    public int selectedIndex = 0;
    private final List<KeyValue> subjects = new ArrayList();
    private final List<KeyValue> statuses = new ArrayList();
    /**
     * Types of the current tab: first from the data center, then replaced by setSelectedTab; null
     * until loaded.
     */
    private List<Integer> courseTypes;

    public MainGTCPresenter(OutlineCallback host) {
        this.host = host;
    }

    /**
     * Returns the live list, which buildTabs clears and refills.
     */
    @Override
    public List<TabEntry> getTabs() {
        return this.tabs;
    }

    @Override
    public void loadData() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The outline must be in place before buildTabs, which reads its tab list.
        this.outline = GTC2DataCenter.getInstance().buildPageData();
        loadCourseTypes();
        buildTabs();
        // Tablets hand both values to the host even when null; elsewhere each value is posted only
        // when non-null, and the jump info is posted both as timetable info and as jump info.
        if (DeviceUtil.isPad(BaseApp.getApplication())) {
            this.host.onScoreInfo(this.outline.olScoreInfo);
            this.host.onJumpInfo(this.outline.olJumpUrl);
            return;
        }
        GTC2Outline.OlScoreInfo olScoreInfo = this.outline.olScoreInfo;
        if (olScoreInfo != null) {
            MainGTCListViewModel.postScoreInfo(olScoreInfo);
        }
        GTC2Outline.OlJumpInfo olJumpInfo = this.outline.olJumpUrl;
        if (olJumpInfo != null) {
            MainGTCListViewModel.postTimetableInfo(olJumpInfo);
            MainGTCListViewModel.postJumpInfo(this.outline.olJumpUrl);
        }
    }

    @Override
    public void onPageShow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppRequestUpdateInfo.judgeLocalUpgradeDataIsNeedReport();
        // ARouter may find no teaching UI service, hence the null check.
        TeachingUIService uiBiz = ARouter.getInstance().navigation(TeachingUIService.class);
        if (uiBiz != null) {
            uiBiz.onPageShow();
        }
        MvpServiceLoader.load();
    }

    public void loadCourseTypes() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both indexes take the same default so the first tab shown and the current selection
        // agree until setSelectedIndex changes the latter.
        this.courseTypes = GTC2DataCenter.getInstance().getCourseTypes();
        int defaultTabIndex = GTC2DataCenter.getInstance().getDefaultTabIndex();
        this.initialIndex = defaultTabIndex;
        this.selectedIndex = defaultTabIndex;
    }

    @Override
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public int getInitialIndex() {
        return this.initialIndex;
    }

    public void buildTabs() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps repeated loadData calls from duplicating tabs; with no outline the
        // list ends empty. Each entry keeps its source item, whose course types are used for
        // matching, and shows its name as value.
        this.tabs.clear();
        OutlineData outlineData = this.outline;
        if (outlineData != null) {
            for (GTC2Outline.OlTabListItem t : outlineData.olTabList) {
                TabEntry it = new TabEntry();
                it.item = t;
                it.value = t.name;
                this.tabs.add(it);
            }
        }
    }

    @Override
    public void loadSubjects() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadOptions(this.subjects, "subject");
    }

    @Override
    public void loadStatuses() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadOptions(this.statuses, "status");
    }

    /**
     * With no outline it returns before clearing, so earlier options remain. Otherwise only
     * selects whose selectName equals key exactly contribute, and several matching selects add
     * their options one after another. Each option becomes a KeyValue whose key is its value
     * turned into text by string concatenation.
     */
    void loadOptions(List<KeyValue> options, String key) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{options, key}, this, changeQuickRedirect2, false, 36563, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OutlineData outlineData = this.outline;
        if (outlineData != null) {
            List<GTC2Outline.OlSelectListItem> selectList = outlineData.olSelectList;
            options.clear();
            if (selectList != null) {
                for (GTC2Outline.OlSelectListItem i : selectList) {
                    if (i != null && key.equals(i.selectName) && i.optionList != null) {
                        for (GTC2Outline.OlSelectListItem.OptionListItem option : i.optionList) {
                            KeyValue item = new KeyValue();
                            item.key = option.value + "";
                            item.value = option.showName;
                            options.add(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<KeyValue> getSubjects() {
        return this.subjects;
    }

    @Override
    public List<KeyValue> getStatuses() {
        return this.statuses;
    }

    /**
     * Returns sorted text of the current types, e.g. [2, 1] gives "[1, 2]"; "" when none are
     * loaded.
     */
    @Override
    public String getCourseTypesText() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36564, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List<Integer> list = this.courseTypes;
        if (list == null) {
            return "";
        }
        return CourseSummaryUtil.joinTypes(list);
    }

    /**
     * Copies into a new array, so changing the result leaves the stored list alone; an empty array
     * stands for no types.
     */
    @Override
    public Integer[] getCourseTypes() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect2, false, 36565, new Class[0], Integer[].class);
        if (proxy.isSupported) {
            return (Integer[]) proxy.result;
        }
        List<Integer> list = this.courseTypes;
        if (list == null) {
            return new Integer[0];
        }
        return list.toArray(new Integer[0]);
    }

    /**
     * Stores the tab's own nCourseTypes list by reference; a null tab or item logs an error and
     * keeps the previous types.
     */
    @Override
    public void setSelectedTab(TabEntry item) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect2, false, 36566, new Class[]{TabEntry.class}, Void.TYPE).isSupported) {
            return;
        }
        if (item != null && item.item != null) {
            this.courseTypes = item.item.nCourseTypes;
        } else {
            GtcLog.logger.e("MainGTCPresenter", "数据有问题：" + item);
        }
    }

    /**
     * Matches by sorted text so order does not matter: a tab with [2, 1] matches an argument [1,
     * 2]. Returns the first match, or -1 for null input, no tabs or no match. The argument array
     * gets sorted in place through joinTypes. A tab whose type list is null formats as "" and
     * never matches a non-null argument.
     */
    @Override
    public int findTabIndex(Integer[] courseTypes) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{courseTypes}, this, changeQuickRedirect2, false, 36567, new Class[]{Integer[].class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int index = 0;
        if (courseTypes == null || this.tabs.size() == 0) {
            return -1;
        }
        int count = this.tabs.size();
        while (index < count) {
            TabEntry tabEntry = this.tabs.get(index);
            if (tabEntry.item != null && CourseSummaryUtil.joinTypes(tabEntry.item.nCourseTypes).equals(CourseSummaryUtil.joinTypes(courseTypes))) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Looks for the course types of another tab that has courses, in place of the given types; null if none.
     */
    @Override
    public Integer[] resolveTabTypes(Integer[] arg) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect2, false, 36568, new Class[]{Integer[].class}, Integer[].class);
        if (proxy.isSupported) {
            return (Integer[]) proxy.result;
        }
        if (arg == null || this.tabs.size() == 0) {
            return null;
        }
        int count = this.tabs.size();
        // holdONChoice records the index of the tab matching arg; holdONCourse holds the latest
        // tab before that match whose types gave no courses.
        int holdONChoice = -1;
        TabEntry holdONCourse = null;
        for (int i = 0; i < count; i++) {
            TabEntry tab = this.tabs.get(i);
            if (!(tab == null || tab.item == null)) {
                if (CourseSummaryUtil.joinTypes(tab.item.nCourseTypes).equals(CourseSummaryUtil.joinTypes(arg))) {
                    // On reaching the matching tab, the held earlier tab is checked again and
                    // returned if it now has courses; otherwise the match index is recorded.
                    if (holdONCourse != null && holdONCourse.item.nCourseTypes != null) {
                        List<CourseCard> courseList = GTC2DataCenter.getInstance().getCoursesByType(holdONCourse.item.nCourseTypes.toArray(new Integer[0]));
                        if (courseList != null && courseList.size() > 0) {
                            return holdONCourse.item.nCourseTypes.toArray(new Integer[0]);
                        }
                    }
                    holdONChoice = i;
                } else {
                    // A non-matching tab with courses is returned at once, whether it comes before
                    // or after the match.
                    List<CourseCard> courseList2 = tab.item.nCourseTypes == null ? null : GTC2DataCenter.getInstance().getCoursesByType(tab.item.nCourseTypes.toArray(new Integer[0]));
                    if (courseList2 != null && courseList2.size() > 0) {
                        return tab.item.nCourseTypes.toArray(new Integer[0]);
                    }
                    // Before the match such an empty tab is only held; after the match the first
                    // one with a non-null type list is returned even without courses. Example:
                    // tabs A (empty), B (matches arg), C (empty, types set) return C's types; if
                    // C's list were null and no tab followed, the result would be null.
                    if (holdONChoice == -1) {
                        holdONCourse = tab;
                    } else if (!(tab.item == null || tab.item.nCourseTypes == null)) {
                        return tab.item.nCourseTypes.toArray(new Integer[0]);
                    }
                }
            }
        }
        return null;
    }
}
