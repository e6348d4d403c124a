/*
 * Keeps one process-wide store of the class page outline and of today's live course cards.
 * setOutline stores a fetched outline and picks the default tab. buildPageData later copies the
 * tabs, selects, score and jump data into a fresh OutlineData. setTodayCourses groups cards in
 * todayCourseMap by course type, and getCoursesByType and removeCoursesByType read or drop those
 * groups using the same key format. The score red dot flag lives in persistent preferences rather
 * than in memory.
 */
package com.dradenor.yike.home.gtc2;

import com.baidu.homework.common.net.model.v1.GTC2Outline;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.preference.ConfigStatus;
import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.CourseListResponse;
import com.dradenor.yike.home.gtc2.model.OutlineData;
import com.dradenor.yike.home.gtc2.util.GtcLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GTC2DataCenter {

    /**
     * patch全局变量
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a write from setOutline or clear is seen by threads that later call getOutline
     * or buildPageData; the other fields have no such guarantee.
     */
    private volatile GTC2Outline outline;
    /**
     * Holds the course types of the tab marked isDefault == 1 in the last outline that had one. It
     * is replaced by reference, not copied, so getCourseTypes hands out the outline's own list.
     */
    private List<Integer> courseTypes = new ArrayList<>();
    private int defaultTabIndex = 0;
    /**
     * Keys have the form "<nCourseType>_on_the_air", so type 3 gives "3_on_the_air". LinkedHashMap
     * keeps the groups in the order their first card arrived.
     */
    private Map<String, List<CourseCard>> todayCourseMap = new LinkedHashMap<>();
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static GTC2DataCenter instance = new GTC2DataCenter();
    private ConfigStatus prefs = new ConfigStatus(); // 持久化缓存设置

    private GTC2DataCenter() {
    }

    public static GTC2DataCenter getInstance() {
        return instance;
    }


    public OutlineData buildPageData() {
        // When a Robust patch is active for this method, PatchProxy reports isSupported and its
        // result is returned instead of running the body below; every proxied method in these
        // files follows this pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36445, new Class[0], OutlineData.class);
        if (proxyResult.isSupported) {
            return (OutlineData) proxyResult.result;
        }
        // addAll puts the outline's tab and select items into pageData's lists, so the items
        // themselves are shared with the stored outline.
        OutlineData pageData = new OutlineData();
        if (outline != null) {
            if (outline.olTabList != null) {
                pageData.olTabList.addAll(outline.olTabList);
            }
            if (outline.olSelectList != null) {
                pageData.olSelectList.addAll(outline.olSelectList);
            }
            // Score info is passed on only when show is non-zero; otherwise pageData keeps its own
            // default.
            if (outline.olScoreInfo != null && outline.olScoreInfo.show != 0) {
                pageData.olScoreInfo = outline.olScoreInfo;
            }
            // The jump info is copied even when it is null.
            pageData.olJumpUrl = outline.olJumpInfo;
        }

        // An empty tab list, from a null outline or an outline with no tabs, is logged as an error
        // but still returned.
        if (pageData.olTabList.size() == 0) {
            GtcLog.logger.e("MainGTC2DataCenter", "暂无数据");
        }
        return pageData;
    }

    public void setOutline(GTC2Outline outline) {
        if (PatchProxy.proxy(new Object[]{outline}, this, changeQuickRedirect, false, 36446, new Class[]{GTC2Outline.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the null checks, so passing null also clears the outline.
        this.outline = outline;
        GtcLog.logger.d("MainGTC2DataCenter", "setOutlineData");

        // With no outline or no tab list, courseTypes and defaultTabIndex keep their earlier
        // values.
        if (outline == null || outline.olTabList == null) {
            return;
        }

        // The loop does not break, so if several tabs have isDefault == 1 the last one wins;
        // defaults at 1 and 3 leave defaultTabIndex at 3. If no tab is marked, the previous values
        // stay.
        for (int i = 0, size = outline.olTabList.size(); i < size; i++) {
            final GTC2Outline.OlTabListItem listItem = outline.olTabList.get(i);
            if (listItem != null && listItem.isDefault == 1) {
                courseTypes = listItem.nCourseTypes;
                defaultTabIndex = i;
            }
        }
    }

    public GTC2Outline getOutline() {
        return this.outline;
    }

    public void setTodayCourses(CourseListResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 36447, new Class[]{CourseListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call replaces every group, so nothing from an earlier response survives.
        todayCourseMap.clear();
        for (CourseCard courseCard : response.getCourseList()) {
            // Cards without nlCourseInfo are dropped, since their type cannot be read.
            if (courseCard != null && courseCard.nlCourseInfo != null) {
                int nCourseType = courseCard.nlCourseInfo.nCourseType;
                // Marks the card object itself, so the same instance held in the response now
                // carries sectionType "on_the_air".
                courseCard.sectionType = "on_the_air";
                final String mapKey = nCourseType + "_on_the_air";
                // The group is created on the first card of a type; within each group, cards keep
                // the response order.
                List<CourseCard> mapCardList = todayCourseMap.get(mapKey);
                if (mapCardList == null) {
                    mapCardList = new ArrayList<>();
                    todayCourseMap.put(mapKey, mapCardList);
                }
                mapCardList.add(courseCard);
            }
        }

        GtcLog.logger.d("MainGTC2DataCenter", "保存今日直播：" + todayCourseMap.size());
    }

    public List<CourseCard> getCoursesByType(Integer[] courseTypes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{courseTypes}, this, changeQuickRedirect, false, 36448, new Class[]{Integer[].class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Always returns a new list, which is empty when courseTypes is null or no key matches.
        List<CourseCard> todayCards = new ArrayList<>();
        if (courseTypes == null) {
            return todayCards;
        }
        // Groups are joined in argument order, not map order, so [2, 1] returns all type 2 cards,
        // then type 1. A repeated type adds its cards twice, and a null element looks up
        // "null_on_the_air".
        for (Integer nCourseType : courseTypes) {
            final String mapKey = nCourseType + "_on_the_air";
            List<CourseCard> mapCardList = todayCourseMap.get(mapKey);
            if (mapCardList != null) {
                todayCards.addAll(mapCardList);
            }
        }
        return todayCards;
    }

    public void removeCoursesByType(Integer[] courseTypes) {
        if (PatchProxy.proxy(new Object[]{courseTypes}, this, changeQuickRedirect, false, 36449, new Class[]{Integer[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (courseTypes == null) {
            return;
        }
        // Uses the same key format as setTodayCourses; types that have no group are ignored.
        for (Integer nCourseType : courseTypes) {
            final String mapKey = nCourseType + "_on_the_air";
            todayCourseMap.remove(mapKey);
        }
    }

    public void setScoreRedDot(boolean hasRedDot) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasRedDot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 36450, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // isScoreRedDot reads with the same key and the same "go_to_class" and true arguments, so
        // both calls must change together.
        prefs.setBoolean("score_red_dot", hasRedDot, "go_to_class", true);
    }

    public boolean isScoreRedDot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36451, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return prefs.getBoolean("score_red_dot", "go_to_class", true);
    }

    public List<Integer> getCourseTypes() {
        return courseTypes;
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36452, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // courseTypes, defaultTabIndex and the red dot preference are left unchanged.
        this.outline = null;
        todayCourseMap.clear();
    }

    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }
}
