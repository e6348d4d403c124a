/*
 * Builds the page table for one lesson's lecture. The constructor asks ContainerLog whether the
 * lecture is H5, and only then reads the downloaded resource folder and its
 * cw_coursewaredetail.json to fill pages, lectureWidth, lectureHeight and resourceUrl. It then
 * merges pad pages from cached insert signals, and parsePage adds more pad pages later from live
 * signals. All three paths write into the same pages map keyed by page id, so the order in which
 * they run decides which entry wins for a shared id.
 */
package com.dradenor.yike.mvp.container.util;

import android.text.TextUtils;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.util.LiveLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LectureInfo {
    /**
     * Robust redirect hook shared by the methods of this class; when it reports a call as handled,
     * the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isLectureH5;
    public int lectureWidth;
    public int lectureHeight;
    public String resourceUrl;
    public String pageId;
    public long courseId;
    public long lessonId;
    /**
     * Set only by loadFromResource when the folder path is empty or missing on disk; a folder that
     * exists without the courseware json leaves this false with no courseware pages.
     */
    public boolean loadFailed;

    /**
     * Courseware pages load before cached insert signals because loadInsertSignals skips ids
     * already present, so courseware entries are kept over inserted pads. pages and firstPageId
     * are field initializers, so they are already set when this body runs even though they are
     * declared below it.
     */
    public LectureInfo(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        loadFailed = false;
        //判断是否是ppt
        isLectureH5 = ContainerLog.isLectureH5(courseId, lessonId);

        if (this.isLectureH5) {
            loadFromResource();
        } else {
            skipResourceLoad();
        }
        //加载需要插入的pad
        loadInsertSignals();
    }

    /**
     * TreeMap sorts page ids as strings, so "10" comes before "9"; a put with an existing id
     * replaces the earlier entry.
     */
    public TreeMap<String, PageInfo> pages = new TreeMap<>();

    /**
     * Id of the first page in the courseware json's file order, not the first key of pages; stays
     * empty when no courseware page is parsed.
     */
    public String firstPageId = "";

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39696, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "LectureInfoUtil{" +
                "courseId=" + courseId +
                ", lessonId=" + lessonId +
                ", isLectureH5=" + isLectureH5 +
                ", lectureWidth=" + lectureWidth +
                ", lectureHeight=" + lectureHeight +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", pageId='" + pageId + '\'' +
                '}';
    }

    /**
     * Reads signal.data as JSON, takes p.tp as the pad type and p.pg as the page id, and stores a
     * PAD page under that id, replacing any earlier page with that id. Any exception is logged and
     * swallowed; if it is thrown before pg is read, the result is an empty string. Example:
     * {"p":{"tp":2,"pg":"12"}} stores page "12" as H5_WHITE and returns "12".
     */
    public String parsePage(LiveSignal signal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39698, new Class[]{LiveSignal.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String pageId = "";
        try {
            final JSONObject json = new JSONObject(signal.data);
            final JSONObject p = json.optJSONObject("p");
            final int tp = p.optInt("tp");
            pageId = p.optString("pg");

            final PageInfo pageInfo = new PageInfo();
            pageInfo.pageType = PageType.PAD;
            pageInfo.data = "";
            pageInfo.pageId = pageId;
            pageInfo.padType = PadType.parseType(tp);
            pages.put(pageInfo.pageId, pageInfo);

        } catch (Exception e) {
            ContainerLog.logger.e("Container_parser", e);
        }

        return pageId;
    }

    /**
     * Adds each cached insert signal as a PAD page keyed by the item's pageId, typed from p.tp in
     * its data. It does nothing when the cache has no entry for this course and lesson, never
     * overwrites an existing id, and skips an item whose JSON fails to parse while the loop
     * continues.
     */
    public void loadInsertSignals() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39699, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        final Signalrestore signalrestore = SignalCache.getInstance().getValue(courseId, lessonId);
        if (signalrestore == null) {
            return;
        }
        for (Signalrestore.InsertSignalItem item : signalrestore.insertSignal) {
            //如果前面有这个page，则不插入
            if (!pages.containsKey(item.data.pageId)) {
                try {
                    final JSONObject json = new JSONObject(item.data.data);
                    final JSONObject p = json.optJSONObject("p");
                    final int tp = p.optInt("tp");

                    PageInfo pageInfo = new PageInfo();
                    pageInfo.pageType = PageType.PAD;
                    pageInfo.data = "";
                    pageInfo.pageId = item.data.pageId;
                    pageInfo.padType = PadType.parseType(tp);
                    pages.put(pageInfo.pageId, pageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Courseware pages default to NORMAL or take H5_INTERACT or COCOS_SHARK from their source
     * field; pages built from signals are PAD.
     */
    public enum PageType {
        NORMAL, H5_INTERACT, COCOS_SHARK, PAD;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum PadType {

        NORMAL(1), H5_WHITE(2), H5_BLACK(3), COCOS_BLACK(4);

        public static ChangeQuickRedirect changeQuickRedirect;

        private int type;

        PadType(int type) {
            this.type = type;
        }

        /**
         * Linear search by wire value, with NORMAL as the fallback. Example: 3 gives H5_BLACK,
         * while 0 (what optInt returns when tp is absent) or 7 give NORMAL.
         */
        public static PadType parseType(int type) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 39709, new Class[]{int.class}, PadType.class);
            if (result.isSupported) {
                return (PadType) result.result;
            }

            for (PadType padType : PadType.values()) {
                if (type == padType.type) {
                    return padType;
                }
            }

            return NORMAL;
        }

        public int getType() {
            return type;
        }
    }

    public static class PageInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String pageId;
        public String data;
        public PadType padType = PadType.NORMAL;
        public PageType pageType = PageType.NORMAL;

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39704, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "H5PageInfo{" +
                    "pageId='" + pageId + '\'' +
                    ", padType=" + padType +
                    ", pageType=" + pageType +
                    '}';
        }
    }

    /**
     * 资源包的解析
     */
    private void loadFromResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39700, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //加载资源包
        final String rootPath = DownloadPathHelper.getPPTResourcesPathFallback(courseId, lessonId);
        //判断是否有加载资源包
        if (TextUtils.isEmpty(rootPath) || !new File(rootPath).exists()) {
            // An empty path and a path not found on disk are handled the same way: resourceUrl
            // stays null and no courseware pages are added. The debug log is skipped when split
            // config is enabled for the lesson.
            ContainerLog.logger.e("Container_parser", "课件资源包为空：" + rootPath, new RuntimeException(""));
            if (LiveContext.isDebug() && !DownloadResourceUtil.isSplitConfigEnabled(lessonId)){
                LiveLog.log("异常：课件资源包为空");
            }
            loadFailed = true;
            return;
        }

        resourceUrl = "file://" + rootPath + "/";

        //解析课件json
        final String coursewarePath = new ContainerFactory.PathBuilder(rootPath)
                .append("cw_coursewaredetail.json")
                .resolve();

        // A missing json is not a failure: loadFailed stays false and only resourceUrl is filled.
        if (fileExists(coursewarePath)) {
            parseCoursewareJson(coursewarePath);
        }
    }

    private void skipResourceLoad() {
    }

    /**
     * Reads the whole file, takes data.width, data.height and data.list, then walks each section's
     * pages array and stores one PageInfo per page under its id. If the top-level parse throws,
     * list stays null, no pages are added and lectureWidth and lectureHeight stay 0.
     */
    private void parseCoursewareJson(String coursewarePath) {
        if (PatchProxy.proxy(new Object[]{coursewarePath}, this, changeQuickRedirect, false, 39701, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        ContainerLog.logger.e("Container_parser", "课件json地址：" + coursewarePath);
        File file = new File(coursewarePath);

        String jsonStr = new String(FileUtils.readFileBytes(file));

        JSONArray list = null;
        try {
            final JSONObject json = new JSONObject(jsonStr);

            // width&height
            final JSONObject data = json.optJSONObject("data");
            list = data.optJSONArray("list");
            lectureWidth = data.optInt("width");
            lectureHeight = data.optInt("height");
        } catch (Exception e) {
            ContainerLog.logger.e("Container_parser", e);
        }

        // Read once per parse; when false, cocos sources keep the NORMAL page type.
        final boolean enabled = ContainerLog.isCocosEnabled(courseId, lessonId);

        if (list != null && list.length() >= 0) {
            for (int i = 0; i < list.length(); ++i) {

                // The try covers a whole section, so a bad page or a section without a pages array
                // ends only that section; pages already stored from it stay, and the next section
                // is still read.
                try {
                    final JSONObject item = list.getJSONObject(i);
                    final JSONArray pages = item.optJSONArray("pages");

                    if (pages == null || pages.length() == 0) {
                        ContainerLog.logger.e("Container_parser", "课件资源包当前节为空");
                    } else {
                        ContainerLog.logger.e("Container_parser", "课件资源包当前节, size = " + pages.length());
                    }

                    for (int j = 0; j < pages.length(); ++j) {
                        //构造pageInfo
                        final JSONObject page = pages.optJSONObject(j);

                        final PageInfo pageInfo = new PageInfo();
                        pageInfo.pageId = page.optString("id");
                        pageInfo.data = page.toString();

                        final String source = page.optString("source");

                        // hdkt always maps to H5_INTERACT; cchd, cctb, ccep and cocoshd map to
                        // COCOS_SHARK only when cocos is enabled; every other source keeps NORMAL.
                        if ("hdkt".equals(source)) {
                            pageInfo.pageType = PageType.H5_INTERACT;
                        } else if (("cchd".equals(source)
                                || "cctb".equals(source)
                                || "ccep".equals(source)
                                || "cocoshd".equals(source))
                                && enabled) {
                            pageInfo.pageType = PageType.COCOS_SHARK;
                        }

                        pageInfo.padType = PadType.NORMAL;

                        if (TextUtils.isEmpty(firstPageId)) {
                            firstPageId = pageInfo.pageId;
                        }
                        // A duplicate id in a later section overwrites the earlier page, so pages
                        // keeps the last occurrence while firstPageId keeps the first.
                        this.pages.put(pageInfo.pageId, pageInfo);
                    }
                } catch (Exception e) {
                    ContainerLog.logger.e("Container_parser", e);
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Logs the summary, then every page in the TreeMap's key order, all at error level.
     */
    public void dump() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39702, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ContainerLog.logger.e("Container_parser", toString());
        for (PageInfo pageInfo : pages.values()) {
            ContainerLog.logger.e("Container_parser", pageInfo.toString());
        }
    }

    /**
     * False for a null or empty path; otherwise reports whether the file exists on disk.
     */
    private static boolean fileExists(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 39703, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return new File(filePath).exists();
    }
}
