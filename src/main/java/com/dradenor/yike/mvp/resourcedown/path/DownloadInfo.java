/*
 * Turns a RoomDownInfoList response into lists of DownloadInfo records, one per source item or
 * lecture zip, filtering by sourceType and copying url, version, digest, CDN list and size. The
 * live-room builders createData and createSplitData also note which skin and container types
 * appeared; for any absent type they blank the stored skin keys or clear that container resource.
 * The split path decides, per info entry, which resource items are returned for immediate download
 * and which go into a DownloadPlan stored in SplitRoomDownCache, using a percentage and a resume
 * tid. It saves one parent path per file type through the static courseTypePerm list, which
 * createSplitData clears when it finishes.
 */
package com.dradenor.yike.mvp.resourcedown.path;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitch;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.DownloadPlan;
import com.dradenor.yike.mvp.resourcedown.download.type.cache.SplitRoomDownCache;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载信息实体
 */

public class DownloadInfo implements Serializable {
    public int fileType = 0; // 文件类型
    public String name = "";
    public String url = ""; // 下载地址
    public String md5 = ""; // 文件md5
    /**
     * Read through getVersion, which turns an empty or null value into "0".
     */
    public String version = "0";
    public int upgrade = 0; // 是否可升级
    public int appType = 0;
    /**
     * Only createPreDownData and the split builders set this; createData and the playback builders
     * leave it at 0.
     */
    public long tid = 0;

    public String fileId;

    /**
     * Static and shared by every call: holds the file types whose split parent path preSetResPath
     * has already saved during the current createSplitData run, which clears it before returning.
     */
    private static List<Integer> courseTypePerm = new ArrayList<>();
    public int resourceSize; // 单个资源大小

    public List<SourceListItem.CdnUrl> cdnUrlList = new ArrayList<>();

    /**
     * 创建预下载数据
     */
    public static List<DownloadInfo> createPreDownData(RoomDownInfoList downInfo) {
        // Skips types 151 and 82, fills url through getValidUrl so an empty url falls back to the
        // first CDN entry, and copies tid, unlike createData.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        List<RoomDownInfoList.RoomDownInfo> infoList = downInfo.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }
        for (RoomDownInfoList.RoomDownInfo item : downInfo.getValidInfoList()) {
            if (item.sourceList != null && item.sourceList.size() > 0) {
                for (SourceListItem s : item.sourceList) {
                    if (s.sourceType == 151 || s.sourceType == 82) {
                        continue;
                    }
                    DownloadInfo info = new DownloadInfo();
                    info.url = getValidUrl(s.url, s.cdnUrlList);
                    // h5AppVersion is turned into a string by concatenation, so 3 becomes "3".
                    info.version = "" + s.h5AppVersion;
                    info.fileType = s.sourceType;
                    info.appType = s.appType;
                    info.md5 = s.digest;
                    info.cdnUrlList = s.cdnUrlList;
                    info.fileId = item.fileId;
                    info.tid = s.tid;

                    info.resourceSize = s.resourceSize;

                    list.add(info);
                }
            }
        }
        return list;
    }

    public String getVersion() {
        // Writes the default back into the field, so later reads of version see "0" as well.
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        return version;
    }

    /**
     * 创建下载数据
     */
    public static List<DownloadInfo> createData(RoomDownInfoList downInfo, boolean isDownDefaultRes) {
        // Also has side effects: it refreshes the switch from downInfo and, after the loop, resets
        // skin keys and container resources for types that did not appear.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        List<RoomDownInfoList.RoomDownInfo> infoList = downInfo.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }

        // Runs before any filtering, so the switch is updated even if every item is skipped later.
        CocosSwitch.updateFromRoomDownInfo(downInfo);
        boolean mEnableInClassSkin = false;
        boolean mEnablePreClassSkin = false;
        boolean mEnablePredownJson = false;
        boolean mEnablePlanA = false;
        boolean mEnablePostcard = false;
        for (RoomDownInfoList.RoomDownInfo item : infoList) {
            if (item.sourceList != null && item.sourceList.size() > 0) {
                for (SourceListItem s : item.sourceList) {
                    // With isDownDefaultRes true only type 1 is dropped; with false every type
                    // above 100 is dropped, so 102 and 151 never reach the checks below and
                    // mEnablePlanA can only become true when isDownDefaultRes is true.
                    if (isDownDefaultRes) {
                        if (s.sourceType == 1) {
                            continue;
                        }
                    } else {
                        if (s.sourceType > 100) {
                            continue;
                        }
                    }
                    // A skin type counts only when its url is non-empty, so an entry of type 11
                    // with url "" still leads to the keys being blanked.
                    if (s.sourceType == 11 || s.sourceType == 14
                            || s.sourceType == 17) {
                        if (!TextUtils.isEmpty(s.url)) {
                            mEnableInClassSkin = true;
                        }
                    }
                    if (s.sourceType == 12 || s.sourceType == 15) {
                        if (!TextUtils.isEmpty(s.url)) {
                            mEnablePreClassSkin = true;
                        }
                    }
                    //统计老师端预下载数据
                    if (s.sourceType == 151) {
                        continue;
                    }
                    // The 80, 102 and 83 flags are set before the 82 skip; the 151 skip comes
                    // first but sets no flag anyway.
                    if (s.sourceType == 80) {
                        EnterRoomStatistics.record("pre返回了80包");
                        mEnablePredownJson = true;
                    }

                    if (s.sourceType == 102) {
                        mEnablePlanA = true;
                    }

                    if (s.sourceType == 83) {
                        EnterRoomStatistics.record("pre返回了83包");
                        mEnablePostcard = true;
                    }
                    // Type 82 items still reach the flag checks above but never enter the list.
                    if (s.sourceType == 82) {
                        continue;
                    }
                    DownloadInfo info = new DownloadInfo();
                    // Uses the raw url with no CDN fallback, and tid is not copied, so it stays 0.
                    info.url = s.url;
                    info.version = "" + s.h5AppVersion;
                    info.fileType = s.sourceType;
                    info.appType = s.appType;
                    info.md5 = s.digest;
                    info.cdnUrlList = s.cdnUrlList;
                    info.fileId = item.fileId;

                    info.resourceSize = s.resourceSize;

                    list.add(info);
                }
            }
        }
        if (!mEnableInClassSkin) {
            // The three in-class skin keys for this course and lesson are overwritten with an
            // empty string when no in-class skin type with a url was found.
            KeyValueStore.putString(ChangeSkinUtil.buildInClassSkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildInClassCurrencySkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildAiBxSkinKey(downInfo.courseId, downInfo.lessonId), "");
        }
        if (!mEnablePreClassSkin) {
            KeyValueStore.putString(ChangeSkinUtil.buildPreSkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildPreCurrencySkinKey(downInfo.courseId, downInfo.lessonId), "");
        }

        if (!mEnablePredownJson) {
            // Each of types 80, 102 and 83 has its container resource cleared when that type did
            // not appear in the filtered items.
            DownloadPathHelper.clearContainerResource(80);
        }
        if (!mEnablePlanA) {
            DownloadPathHelper.clearContainerResource(102);
        }
        if (!mEnablePostcard) {
            DownloadPathHelper.clearContainerResource(83);
        }

        return list;
    }

    /*
    * 拆包 当前包资源获取
    * */
    public static List<DownloadInfo> createSplitData(RoomDownInfoList downInfo) {
        // Unlike createData, the items come from getTargetSplitSourceList, which may store a
        // DownloadPlan in the cache and save parent paths as a side effect before this loop copies
        // anything.
        List<DownloadInfo> list = new ArrayList<>();
        List<RoomDownInfoList.RoomDownInfo> infoList = downInfo.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }

        CocosSwitch.updateFromRoomDownInfo(downInfo);
        List<SourceListItem> tempSource;
        boolean mEnableInClassSkin = false;
        boolean mEnablePreClassSkin = false;
        boolean mEnablePredownJson = false;
        boolean mEnablePlanA = false;
        boolean mEnablePostcard = false;
        // Sum of resourceSize over the items returned here, i.e. those downloaded now rather than
        // held in a DownloadPlan.
        long preTotalSize = 0;

        for (RoomDownInfoList.RoomDownInfo item : infoList) {
            //根据进度过滤
            tempSource = getTargetSplitSourceList(downInfo.courseId, downInfo.lessonId, item, downInfo.downloadVolume, downInfo.lastSendTid);
            // A null list from getTargetSplitSourceList, which can happen when it falls back to a
            // null sourceList, is skipped here.
            if (tempSource == null || tempSource.size() <= 0) {
                continue;
            }
            for (SourceListItem s : tempSource) {
                //走拆包流程 禁用默认包下载
                if (s.sourceType == 1) {
                    continue;
                }
                // 11, 14 and 17 count here, as in createData.
                if (s.sourceType == 11 || s.sourceType == 14
                        || s.sourceType == 17) {
                    if (!TextUtils.isEmpty(s.url)) {
                        mEnableInClassSkin = true;
                    }
                }
                if (s.sourceType == 12 || s.sourceType == 15) {
                    if (!TextUtils.isEmpty(s.url)) {
                        mEnablePreClassSkin = true;
                    }
                }
                if (s.sourceType == 151) {
                    continue;
                }

                //统计老师端预下载数据
                if (s.sourceType == 80) {
                    EnterRoomStatistics.record("pre返回了80包");
                    mEnablePredownJson = true;
                }

                if (s.sourceType == 102) {
                    mEnablePlanA = true;
                }

                if (s.sourceType == 83) {
                    EnterRoomStatistics.record("pre返回了83包");
                    mEnablePostcard = true;
                }
                if (s.sourceType == 82) {
                    continue;
                }
                DownloadInfo info = new DownloadInfo();
                // Unlike createData, an empty url falls back to the first CDN url and tid is
                // copied.
                info.url = getValidUrl(s.url, s.cdnUrlList);
                info.version = "" + s.h5AppVersion;
                info.fileType = s.sourceType;
                info.appType = s.appType;
                info.md5 = s.digest;
                info.cdnUrlList = s.cdnUrlList;
                info.fileId = item.fileId;
                info.tid = s.tid;

                info.resourceSize = s.resourceSize;

                list.add(info);
                // Each listed item is added to the total and has its type's parent path recorded
                // through preSetResPath, shared with the paths saved for planned items.
                preTotalSize += s.resourceSize;
                //设置 资源现场
                preSetResPath(info, downInfo.lessonId, downInfo.courseId);
            }
        }

        if (!mEnableInClassSkin) {
            KeyValueStore.putString(ChangeSkinUtil.buildInClassSkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildInClassCurrencySkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildAiBxSkinKey(downInfo.courseId, downInfo.lessonId), "");
        }
        if (!mEnablePreClassSkin) {
            KeyValueStore.putString(ChangeSkinUtil.buildPreSkinKey(downInfo.courseId, downInfo.lessonId), "");
            KeyValueStore.putString(ChangeSkinUtil.buildPreCurrencySkinKey(downInfo.courseId, downInfo.lessonId), "");
        }

        if (!mEnablePredownJson) {
            DownloadPathHelper.clearContainerResource(80);
        }
        if (!mEnablePlanA) {
            DownloadPathHelper.clearContainerResource(102);
        }
        if (!mEnablePostcard) {
            DownloadPathHelper.clearContainerResource(83);
        }
        //预下载工具需要 总共需要下载的资源大小
        if (preTotalSize > 0) {
            // Only a positive total overwrites the field; a run that listed nothing leaves any
            // earlier value in place.
            downInfo.serverSplitTotalResourceSize = preTotalSize;
        }
        // Clearing lets the next createSplitData call save parent paths again for every file type.
        courseTypePerm.clear();
        return list;
    }

    public static String getValidUrl(String url, List<SourceListItem.CdnUrl> cdnUrlList) {
        // 当url为空，cdnUrlList不为空的场景，取第一个cdnUrl作为url
        return TextUtils.isEmpty(url) && cdnUrlList != null && cdnUrlList.size() > 0 ? cdnUrlList.get(0).url : url;
    }

    /*
     * 根据传入的进度 生成资源/软件包
     * */
    private static List<SourceListItem> getTargetSplitSourceList(long courseId, long lessonId, RoomDownInfoList.RoomDownInfo roomDownInfo, int downloadVolume, long lastSendTid) {
        // Splitting needs both software and resource package lists; if either is null or empty,
        // split config is turned off for the lesson and the full sourceList is returned
        // unfiltered, possibly null.
        if (roomDownInfo.softwarePackageList == null || roomDownInfo.resourcePackageList == null
                || roomDownInfo.softwarePackageList.isEmpty() || roomDownInfo.resourcePackageList.isEmpty()) {
            DownloadResourceUtil.setSplitConfigEnabled(lessonId, false);
            return roomDownInfo.sourceList;
        }
        List<SourceListItem> splitResourceList;
        //根据当前课程包类型 拆分资源
        boolean enabledForPackage = CocosSwitch.updateCompressTextureSwitch(DownloadResourceUtil.checkHas83And21EnterClass(roomDownInfo
                .softwarePackageList));
        if (enabledForPackage) {
            splitResourceList = getVeinResourceList(courseId, lessonId, roomDownInfo, downloadVolume, lastSendTid);
        } else {
            splitResourceList = getSplitResourceList(courseId, lessonId, roomDownInfo, downloadVolume, lastSendTid);
        }
        // Software packages are always appended to the returned list, so they are downloaded now
        // whatever the percentage.
        splitResourceList.addAll(roomDownInfo.softwarePackageList);
        return splitResourceList;
    }

    /*
     * 微动课堂 vein资源
     * */
    private static List<SourceListItem> getVeinResourceList(long courseId, long lessonId, RoomDownInfoList.RoomDownInfo roomDownInfo,
                                                            int downloadVolume, long lastSendTid) {
        // With no vein packages, use_compress_texture_key is stored as false and the plain split
        // route is used instead.
        if (roomDownInfo.veinPackageList == null || roomDownInfo.veinPackageList.isEmpty()) {
            //强制开启旧微动课堂路线
            KeyValueStore.putBoolean("use_compress_texture_key", false);
            //老路线
            return getSplitResourceList(courseId, lessonId, roomDownInfo, downloadVolume, lastSendTid);
        }
        List<DownloadInfo> list = new ArrayList<>();
        List<SourceListItem> splitResourceList = new ArrayList<>();
        Map<Long, Integer> sourceTidMap = new HashMap<>();
        // Integer arithmetic truncates: 10 resources at 35 percent give 350 / 100 = 3 to return
        // now, and flag = 10 - 3 = 7 is the latest index where a tid search without a hit is
        // forced to stop.
        int needDownInClass = roomDownInfo.resourcePackageList.size() * downloadVolume / 100;
        //需要从第几个开始在进度条下载
        int flag = roomDownInfo.resourcePackageList.size() - needDownInClass;
        EnterRoomStatistics.record("split需要在进度条下载的资源个数" + needDownInClass + ",百分比：" + downloadVolume);

        boolean isFound = false;
        //得到断点位置
        int indexLast = 0;
        //统计总大小
        long preTotalResourceSize = 0;
        for (int i = 0; i < roomDownInfo.resourcePackageList.size(); i++) {

            // With lastSendTid 0 or 1, indexLast = needDownInClass - 1 on every pass, so items 0
            // to indexLast are returned and the rest go to the plan; with 10 items and 3 that is
            // 0..2 returned and 3..9 planned.
            if (lastSendTid == 0 || lastSendTid == 1) {
                //没有进度 所有资源默认在进度时下载
                indexLast = needDownInClass - 1;
                isFound = true;
            } else {
                //根据lastSendTid 找到断点中心位置
                if (roomDownInfo.resourcePackageList.get(i).tid == lastSendTid && !isFound) {
                    //找到中心点 之前多少个资源需要在进度条下载 从当前位置计算到多少个需要在进度条下载
                    indexLast = (i + needDownInClass - 1);
                    isFound = true;
                }

                //如果到达位置位置 游标结束，tid无命中  游标为最后位置
                if (i == flag && !isFound) {
                    indexLast = roomDownInfo.resourcePackageList.size() - 1;
                    isFound = true;
                }
            }

            long tid = roomDownInfo.resourcePackageList.get(i).tid;
            // The vein item matching the resource's tid replaces it; when none matches, the plain
            // resource item is used.
            SourceListItem veinResItem = getVeinResItem(roomDownInfo.veinPackageList, tid);
            if (veinResItem == null) {
                //默认用旧包
                veinResItem = roomDownInfo.resourcePackageList.get(i);
            }
            //当进度条触发 或者在中心点之后 后面的资源在校内占
            if (!isFound || i > indexLast) {
                DownloadInfo info = new DownloadInfo();
                info.url = getValidUrl(veinResItem.url, veinResItem.cdnUrlList);
                info.version = "" + veinResItem.h5AppVersion;
                info.fileType = veinResItem.sourceType;
                info.appType = veinResItem.appType;
                info.md5 = veinResItem.digest;
                info.cdnUrlList = veinResItem.cdnUrlList;
                info.fileId = roomDownInfo.fileId;
                info.tid = veinResItem.tid;

                info.resourceSize = veinResItem.resourceSize;

                list.add(info);
                // The plan's map records each planned tid with its sourceType, next to the planned
                // list and their total size.
                sourceTidMap.put((long) veinResItem.tid, veinResItem.sourceType);
                preTotalResourceSize += veinResItem.resourceSize;
                //设置 资源现场
                preSetResPath(info, lessonId, courseId);
            } else {
                splitResourceList.add(veinResItem);
            }
        }
        // A DownloadPlan is stored and in-class download flagged only when at least one item was
        // planned; with 0 percent and no tid hit, every item lands here.
        if (list.size() > 0) {
            //进度触发 进度条阻塞
            DownloadResourceUtil.setNeedDownInClass(lessonId, true);
            //储存在进度条下载的tid供拆包用进度匹配
            SplitRoomDownCache.getInstance().storeValue(courseId, lessonId, new DownloadPlan(list, sourceTidMap, preTotalResourceSize));
        }
        return splitResourceList;
    }

    /**
     * Scans veinPackageList for entries whose tid equals tid, removing a match from the caller's
     * list and returning the last one removed, or null when none matches.
     */
    private static SourceListItem getVeinResItem(List<SourceListItem> veinPackageList, long tid) {
        SourceListItem veinResItem = null;
        for (int i = 0; i < veinPackageList.size(); i++) {
            if (tid == veinPackageList.get(i).tid) {
                veinResItem = veinPackageList.remove(i);
            }
        }
        return veinResItem;
    }

    /*
     * 普通微课
     * 获取所有待预下载资源
     * 根据进度放入下载/占用预下载引擎
     **/

    private static List<SourceListItem> getSplitResourceList(long courseId, long lessonId, RoomDownInfoList.RoomDownInfo roomDownInfo, int downloadVolume,
                                                             long lastSendTid) {
        // At 100 a copy of the resource list is returned; the caller appends software packages to
        // that returned list.
        if (downloadVolume == 100) {
            return new ArrayList<>(roomDownInfo.resourcePackageList);
        }
        List<DownloadInfo> list = new ArrayList<>();
        List<SourceListItem> splitResourceList = new ArrayList<>();
        Map<Long, Integer> sourceTidMap = new HashMap<>();

        //根据传入的进度值创建下载列表
        int needDownInClass = roomDownInfo.resourcePackageList.size() * downloadVolume / 100;
        //需要从第几个开始在进度条下载
        int flag = roomDownInfo.resourcePackageList.size() - needDownInClass;
        EnterRoomStatistics.record("split需要在进度条下载的资源个数" + needDownInClass + ",百分比：" + downloadVolume);
        // tid断点预下载定位
        boolean isFound = false;
        //得到断点位置
        int indexLast = 0;
        //获取总预下载大小
        long preTotalResourceSize = 0;
        for (int i = 0; i < roomDownInfo.resourcePackageList.size(); i++) {

            // The split between returned and planned items follows the same rules as
            // getVeinResourceList, using each plain resource item directly.
            if (lastSendTid == 0 || lastSendTid == 1) {
                //没有进度 所有资源默认在进度时下载
                indexLast = needDownInClass - 1;
                isFound = true;
            } else {
                //根据lastSendTid 找到断点中心位置
                if (roomDownInfo.resourcePackageList.get(i).tid == lastSendTid && !isFound) {
                    //找到中心点 之前多少个资源需要在进度条下载 从当前位置计算到多少个需要在进度条下载
                    indexLast = (i + needDownInClass - 1);
                    isFound = true;
                }

                //如果到达位置位置 游标结束，tid无命中  游标为最后位置
                if (i == flag && !isFound) {
                    indexLast = roomDownInfo.resourcePackageList.size() - 1;
                    isFound = true;
                }
            }

            // Planned items go into the cached DownloadPlan and have their parent path saved here;
            // the others are returned to be downloaded now.
            SourceListItem sourceListItem = roomDownInfo.resourcePackageList.get(i);
            //当进度条触发 或者在中心点之后 后面的资源在校内占
            if (!isFound || i > indexLast) {
                DownloadInfo info = new DownloadInfo();
                info.url = getValidUrl(sourceListItem.url, sourceListItem.cdnUrlList);
                info.version = "" + sourceListItem.h5AppVersion;
                info.fileType = sourceListItem.sourceType;
                info.appType = sourceListItem.appType;
                info.md5 = sourceListItem.digest;
                info.cdnUrlList = sourceListItem.cdnUrlList;
                info.fileId = roomDownInfo.fileId;
                info.tid = sourceListItem.tid;

                info.resourceSize = sourceListItem.resourceSize;
                list.add(info);
                sourceTidMap.put((long) sourceListItem.tid, sourceListItem.sourceType);
                preTotalResourceSize += sourceListItem.resourceSize;
                //设置 资源现场
                preSetResPath(info, lessonId, courseId);
            } else {
                splitResourceList.add(sourceListItem);
            }
        }
        // Nothing is stored when every item was returned, so the lesson is not flagged for
        // in-class download in that case.
        if (list.size() > 0) {
            DownloadResourceUtil.setNeedDownInClass(lessonId, true);
            SplitRoomDownCache.getInstance().storeValue(courseId, lessonId, new DownloadPlan(list, sourceTidMap, preTotalResourceSize));
        }
        return splitResourceList;
    }

    /*
     * 配置资源现场
     * 保存课程下 课件类型目录 作为加载路径
     * */
    private static void preSetResPath(DownloadInfo info, long lessonId, long courseId) {
        // Only the first info seen for a file type in a run saves its path, so that info's fileId
        // decides the parent path for the type.
        if (!courseTypePerm.contains(info.fileType)) {
            DownloadPathHelper.saveSplitParentPath(info.fileType, info.fileId, lessonId, courseId);
            courseTypePerm.add(info.fileType);
        }

    }

    /**
     * 获取资源 支持过滤保底资源
     */
    public static List<DownloadInfo> createDataPlayback(RoomDownInfoList roomDownInfoList, boolean onlyOneTwo) {
        // Reads downInfoList directly rather than getValidInfoList, does not skip 151 or 82, uses
        // the raw url and leaves tid at 0.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        List<RoomDownInfoList.RoomDownInfo> infoList = roomDownInfoList.downInfoList;
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }
        for (RoomDownInfoList.RoomDownInfo item : infoList) {
            if (item.sourceList != null && item.sourceList.size() > 0) {
                for (SourceListItem s : item.sourceList) {
                    // When onlyOneTwo is set, types for which ResourceTypes.isTypeOne is true are
                    // dropped.
                    if (onlyOneTwo && ResourceTypes.isTypeOne(s.sourceType)) {
                        continue;
                    }
                    DownloadInfo info = new DownloadInfo();
                    info.url = s.url;
                    info.version = "" + s.h5AppVersion;
                    info.fileType = s.sourceType;
                    info.appType = s.appType;
                    info.md5 = s.digest;
                    info.cdnUrlList = s.cdnUrlList;
                    info.fileId = item.fileId;

                    info.resourceSize = s.resourceSize;
                    list.add(info);
                }
            }
        }

        return list;
    }

    /**
     * 创建回放讲义下载数据
     */
    public static List<DownloadInfo> createLectureDataPlayback(RoomDownInfoList roomDownInfoList) {
        List<DownloadInfo> list = new ArrayList<>();
        List<RoomDownInfoList.RoomDownInfo> infoList = roomDownInfoList.downInfoList;
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }
        for (RoomDownInfoList.RoomDownInfo item : infoList) {
            // Info entries with no lecture zips are skipped; each zip becomes an entry with
            // fileType 2, version "0" and its filename as name.
            if (item.lectureZips == null) {
                continue;
            }
            for (LectureZipsItem lectureZipsItem : item.lectureZips) {
                DownloadInfo info = new DownloadInfo();
                info.url = lectureZipsItem.url;
                info.version = "0";
                info.fileType = 2;
                info.md5 = lectureZipsItem.md5;
                info.name = lectureZipsItem.filename;
                info.fileId = item.fileId;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 创建讲义下载数据
     */
    public static List<DownloadInfo> createLectureData(RoomDownInfoList downInfo) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        // Same mapping as createLectureDataPlayback, but entries come from getValidInfoList
        // instead of downInfoList.
        List<RoomDownInfoList.RoomDownInfo> infoList = downInfo.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }
        for (RoomDownInfoList.RoomDownInfo item : infoList) {
            if (item.lectureZips == null) {
                continue;
            }
            for (LectureZipsItem lectureZipsItem : item.lectureZips) {
                DownloadInfo info = new DownloadInfo();
                info.url = lectureZipsItem.url;
                info.version = "0";
                info.fileType = 2;
                info.md5 = lectureZipsItem.md5;
                info.name = lectureZipsItem.filename;
                info.fileId = item.fileId;
                list.add(info);
            }
        }
        return list;
    }

    public static List<String> convertCdnUrlList(List<SourceListItem.CdnUrl> cdnUrlList) {
        // A null input gives null, null entries are dropped, and an empty input gives an empty
        // list.
        if (cdnUrlList == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (SourceListItem.CdnUrl cdnUrl : cdnUrlList) {
            if (cdnUrl != null) {
                list.add(cdnUrl.url);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        // tid, cdnUrlList and resourceSize are not included in the string.
        return "DownloadInfo{" +
                "fileType=" + fileType +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", upgrade=" + upgrade +
                ", appType=" + appType +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
