/*
 * Builds download descriptions for a live room from its cached room info. Software and resource
 * packages are combined, filtered and turned into TaskInfo entries carrying paths, CDN urls,
 * priorities and a summed size. getRoomSourceList splits the resource packages into an out-of-room
 * window starting at the last sent tid and the in-room remainder; getLiveDownloadInfo builds on
 * that split, while getLiveDownloadInfoByTid picks a single resource. The static entry points all
 * reach convertToLiveDownloadInfo through the shared INSTANCE, which also stores program unzip
 * paths when the low-level container is active. Every method first asks PatchProxy whether a
 * redirect handles the call and, if so, returns its result instead.
 */
package com.dradenor.course_ai.download.livesource;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.model.DownloadInfo;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.container.model.ProgramPathModel;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.ResourceTypes;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LiveDownloadInfoConverter {
    /**
     * Handed to each PatchProxy.proxy call below; whenever the returned result reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance that lets the static methods reach the private instance helpers; the class
     * keeps no other state.
     */
    public static final LiveDownloadInfoConverter INSTANCE = new LiveDownloadInfoConverter();

    private LiveDownloadInfoConverter() {
    }

    /**
     * Returns a new list of the room's software packages followed by its resource packages, read
     * through getValueForce. For example, 2 software and 5 resource items give 7 items with the
     * software first. The not-null checks throw if either list is null.
     */
    public static final List<SourceListItem> getSourceList(long j, long j2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j), new Long(j2)}, null, changeQuickRedirect, true, 28631, new Class[]{Long.TYPE, Long.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        LiveAiRoomInfo roomInfo = (LiveAiRoomInfo) LiveAiRoomInfoCache.INSTANCE.getValueForce(j, j2);
        LiveAiRoomInfo.SourceList sourceList = roomInfo.sourceList;
        List<SourceListItem> softwarePackageList = sourceList.softwarePackageList;
        Intrinsics.checkNotNullExpressionValue(softwarePackageList, "sourceList.softwarePackageList");
        List<SourceListItem> resourcePackageList = roomInfo.sourceList.resourcePackageList;
        Intrinsics.checkNotNullExpressionValue(resourcePackageList, "sourceList.resourcePackageList");
        return CollectionsKt.plus((Collection) softwarePackageList, (Iterable) resourcePackageList);
    }

    /**
     * When z is true, only the in-room resources are converted; when false, the out-of-room window
     * is used with the software packages placed ahead of it. The CDN flag passed on is true in
     * both branches.
     */
    public static final DownloadInfo getLiveDownloadInfo(long j, long j2, boolean z) {
        DownloadInfo convertToLiveDownloadInfo;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 28632, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadLog.logger.info("getLiveDownloadInfo");
        LiveDownloadInfoConverter liveDownloadInfoConverter = INSTANCE;
        List roomSourceList = getRoomSourceList(j, j2, z);
        if (!z) {
            // Software packages are read again from the cache here and put first, so their tasks
            // come before the window's in the list handed to the converter.
            List<SourceListItem> softPageList = ((LiveAiRoomInfo) LiveAiRoomInfoCache.INSTANCE.getValueForce(j, j2)).sourceList.softwarePackageList;
            Intrinsics.checkNotNullExpressionValue(softPageList, "softPageList");
            convertToLiveDownloadInfo = liveDownloadInfoConverter.convertToLiveDownloadInfo(j, j2, CollectionsKt.plus((Collection) softPageList, (Iterable) roomSourceList), true);
        } else {
            convertToLiveDownloadInfo = liveDownloadInfoConverter.convertToLiveDownloadInfo(j, j2, roomSourceList, true);
        }
        return convertToLiveDownloadInfo;
    }

    /**
     * Looks in the resource packages (through getRoomInfo, not getValueForce) for items whose tid
     * equals j3 and converts at most one of them.
     */
    public static final DownloadInfo getLiveDownloadInfoByTid(long j, long j2, long j3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), new Long(j3)}, null, changeQuickRedirect, true, 28633, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadLog.logger.info("getLiveDownloadInfoByTid tid:" + j3);
        Iterator<SourceListItem> it = LiveAiRoomInfoCache.INSTANCE.getRoomInfo(j, j2).sourceList.resourcePackageList.iterator();
        SourceListItem sourceListItem = null;
        // the last item with a matching tid wins
        while (it.hasNext()) {
            SourceListItem next = it.next();
            if (next.tid == j3) {
                sourceListItem = next;
            }
        }
        ArrayList arrayList = new ArrayList();
        // With no match, the result is still a DownloadInfo, built from an empty list, so it has
        // no tasks and a total size of 0 rather than being null.
        if (sourceListItem == null) {
            DownloadLog.logger.warn("getLiveDownloadInfoByTid 没有找到" + j3 + "的资源");
        } else {
            arrayList.add(sourceListItem);
        }
        return INSTANCE.convertToLiveDownloadInfo(j, j2, arrayList, true);
    }

    /**
     * The z flag is the CDN support flag that goes to every task's url list and to the returned
     * DownloadInfo. The result holds one task per kept item and the sum of their resourceSize
     * values.
     */
    private final DownloadInfo convertToLiveDownloadInfo(long j, long j2, List<? extends SourceListItem> list, boolean z) {
        long j3;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), list, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28634, new Class[]{Long.TYPE, Long.TYPE, List.class, Boolean.TYPE}, DownloadInfo.class);
        if (proxy.isSupported) {
            return (DownloadInfo) proxy.result;
        }
        DownloadLog.logger.verbose("convertToLiveDownloadInfo resourceList.size:" + list.size());
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Iterable iterable = (Iterable) list;
        Collection arrayList3 = new ArrayList();
        // source types 82, 86 and 151 are left out of the download
        for (Object obj : iterable) {
            SourceListItem sourceListItem = (SourceListItem) obj;
            boolean z3 = false;
            if (sourceListItem.sourceType == 82 || sourceListItem.sourceType == 86 || sourceListItem.sourceType == 151) {
                z3 = true;
            }
            if (!z3) {
                arrayList3.add(obj);
            }
        }
        List<SourceListItem> list2 = (List) arrayList3;
        // Running total of resourceSize over every kept item, including type 1 items that are
        // marked cancelled; sizes 100 and 250 give 350.
        long j4 = 0;
        for (SourceListItem sourceListItem3 : list2) {
            // Both paths come from the same arguments, with "empty_file" as the file name, so an
            // item's unzip path always matches its download path's type, tid, digest and version.
            boolean isDownloadableType = ResourceTypes.isDownloadableType(sourceListItem3.sourceType);
            String downPath = DownloadPathHelper.getDownPath(isDownloadableType, j, j2, sourceListItem3.sourceType, "empty_file", sourceListItem3.tid, sourceListItem3.digest, String.valueOf(sourceListItem3.h5AppVersion));
            String unZipPath = DownloadPathHelper.getUnZipPath(isDownloadableType, j, j2, sourceListItem3.sourceType, "empty_file", sourceListItem3.tid, sourceListItem3.digest, String.valueOf(sourceListItem3.h5AppVersion));
            String str = sourceListItem3.url;
            // fall back to the first non-blank CDN url
            if (str == null || StringsKt.isBlank(str)) {
                List<SourceListItem.CdnUrl> cdnUrlList = sourceListItem3.cdnUrlList;
                Intrinsics.checkNotNullExpressionValue(cdnUrlList, "item.cdnUrlList");
                if (!cdnUrlList.isEmpty()) {
                    Iterator<SourceListItem.CdnUrl> it = sourceListItem3.cdnUrlList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        SourceListItem.CdnUrl next = it.next();
                        String str2 = next.url;
                        if (!(str2 == null || StringsKt.isBlank(str2))) {
                            // The fallback url is written onto the item object itself, so that
                            // SourceListItem keeps the CDN url after this call. If every CDN url
                            // is blank as well, the task gets the original blank or null url.
                            sourceListItem3.url = next.url;
                            break;
                        }
                    }
                }
            }
            TaskInfo taskInfo = new TaskInfo(sourceListItem3.url, sourceListItem3.digest, downPath, unZipPath);
            taskInfo.setFileType(sourceListItem3.sourceType);
            taskInfo.setSizeKb(sourceListItem3.resourceSize);
            // The whole CDN list goes to the task whether or not a fallback url was taken.
            taskInfo.setUrlList(INSTANCE.collectUrls(sourceListItem3.cdnUrlList), z);
            taskInfo.setProgressBytes(sourceListItem3.tid);
            // Type 1 items still add a task and count toward the total size; they are only flagged
            // as cancelled.
            if (taskInfo.getFileType() == 1) {
                taskInfo.setCancelled(true);
            }
            if (ResourceTypes.isPreloadType(taskInfo.getFileType())) {
                taskInfo.setPriority(2);
            }
            if (ResourceTypes.isRange20Or152(taskInfo.getFileType())) {
                taskInfo.setStarted(true);
            }
            j4 += sourceListItem3.resourceSize;
            // Priority 2 tasks are inserted at index 0, so they end up before all others in
            // reverse order of arrival: preload items A then B give [B, A, ...].
            if (taskInfo.getPriority() == 2) {
                arrayList.add(0, taskInfo);
            } else {
                arrayList.add(taskInfo);
            }
            // Only items of the types accepted by these two range checks get a program-path
            // record, and only those records are saved for the low-level container.
            if (ResourceTypes.isRange100Or400(sourceListItem3.sourceType) || ResourceTypes.isRange80Or352(sourceListItem3.sourceType)) {
                ProgramPathModel programPathModel = new ProgramPathModel();
                programPathModel.unZipPath = unZipPath;
                programPathModel.md5 = sourceListItem3.digest;
                programPathModel.sourceType = sourceListItem3.sourceType;
                arrayList2.add(programPathModel);
            }
        }
        // The collected paths are saved under j2 only for the low-level container; in debug
        // builds, a toast names which container is in use either way.
        if (ContainerModeHelper.isLowLevelContainer()) {
            if (LiveContext.isDebug()) {
                ToastUtil.show("AI走底层容器");
            }
            ContainerModeHelper.saveProgramPaths(j2, JsonUtil.getGson().toJson(arrayList2));
        } else if (LiveContext.isDebug()) {
            ToastUtil.show("AI走上层容器");
        }
        DownloadLog downloadLog = DownloadLog.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("convertToLiveDownloadInfo taskList.size:");
        sb.append(arrayList.size());
        sb.append(", isCdnSupport=");
        sb.append(z);
        sb.append(", downloadSize=");
        j3 = j4;
        sb.append(j3);
        downloadLog.verbose(sb.toString());
        // Both ids, the ordered tasks, the CDN flag and the summed size go into the result.
        return new DownloadInfo(j, j2, arrayList, z, j3);
    }

    /**
     * Returns null for a null list, skips null entries and copies each remaining url as it is, so
     * null or blank urls can appear in the result.
     */
    private final List<String> collectUrls(List<? extends SourceListItem.CdnUrl> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 28635, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (SourceListItem.CdnUrl cdnUrl : list) {
            if (cdnUrl != null) {
                arrayList.add(cdnUrl.url);
            }
        }
        return arrayList;
    }

    /**
     * Splits the room's resource packages in two. The out-of-room count is size times
     * downloadVolume divided by 100, using integer division, so 10 items at volume 35 give 3. The
     * window of that length starts at the item whose tid equals lastSendTid. z picks which part is
     * returned.
     */
    public static final ArrayList<SourceListItem> getRoomSourceList(long j, long j2, boolean z) {
        List subList;
        int i = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j), new Long(j2), new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 28636, new Class[]{Long.TYPE, Long.TYPE, Boolean.TYPE}, ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        LiveAiRoomInfo.SourceList sourceList = LiveAiRoomInfoCache.INSTANCE.getRoomInfo(j, j2).sourceList;
        List<SourceListItem> resourceList = sourceList.resourcePackageList;
        long j3 = sourceList.lastSendTid;
        int size = (resourceList.size() * sourceList.downloadVolume) / 100;
        DownloadLog downloadLog = DownloadLog.logger;
        StringBuilder sb = new StringBuilder();
        sb.append("获取分包数据 allSize:");
        sb.append(resourceList.size());
        sb.append(" downloadVolume:");
        sb.append(sourceList.downloadVolume);
        downloadLog.debug(sb.toString());
        Iterator<SourceListItem> it = resourceList.iterator();
        int i2 = 0;
        // Stops at the first item whose tid matches; i stays 0 when none matches, so the window
        // then starts at the beginning of the list.
        while (true) {
            if (it.hasNext()) {
                if (it.next().tid == j3) {
                    i = i2;
                    break;
                }
                i2++;
            } else {
                break;
            }
        }
        // take the out-of-room part starting at the last sent tid, shifted back if too few items follow it
        int size2 = resourceList.size() - i;
        // Worked example with 10 items and a count of 3: a match at index 2 gives subList(2, 5); a
        // match at index 8 leaves only 2 items, so the gap is 1 and the window shifts back to
        // subList(7, 10). Either way, subList is a view over the cached list until it is copied
        // below.
        if (size2 >= size) {
            DownloadLog.logger.info("后边数据足够 behindLastSendTidIndexNum:" + size2 + " lastSendTidIndex:" + i + " outRoomNum:" + size);
            subList = resourceList.subList(i, size + i);
        } else {
            int i3 = size - size2;
            DownloadLog.logger.info("后边数据不够 behindLastSendTidIndexNum:" + size2 + " lastSendTidIndex:" + i + " outRoomNum:" + size + " gap:" + i3);
            subList = resourceList.subList(i - i3, resourceList.size());
        }
        Intrinsics.checkNotNullExpressionValue(subList, "if (behindLastSendTidInd…x + outRoomNum)\n        }");
        // For the out-of-room case, the window is copied into a new ArrayList, detaching it from
        // the cached list.
        if (!z) {
            DownloadLog.logger.verbose("教室外数据 size:" + subList.size());
            return new ArrayList<>(subList);
        }
        Intrinsics.checkNotNullExpressionValue(resourceList, "resourceList");
        List<SourceListItem> mutableList = CollectionsKt.toMutableList((Collection) resourceList);
        // removeAll drops every element equal to any window element, so a duplicate of a window
        // item found elsewhere in the list is removed as well.
        mutableList.removeAll(subList);
        DownloadLog.logger.verbose("教室内数据 size:" + mutableList.size());
        return new ArrayList<>(mutableList);
    }

    /**
     * Clears the stored skin values and container resources first, then re-saves the split parent
     * paths from the current source list.
     */
    public final void refreshResources(long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 28637, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        clearCache(j, j2);
        removeStaleFiles(j, j2);
    }

    /**
     * Writes empty strings to the four skin keys built from the two ids, then clears the container
     * resources for the two fixed types.
     */
    private final void clearCache(long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 28638, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        KeyValueStore.put(ChangeSkinUtil.buildInClassSkinKey(j, j2), "");
        KeyValueStore.put(ChangeSkinUtil.buildInClassCurrencySkinKey(j, j2), "");
        KeyValueStore.put(ChangeSkinUtil.buildPreSkinKey(j, j2), "");
        KeyValueStore.put(ChangeSkinUtil.buildPreCurrencySkinKey(j, j2), "");
        DownloadPathHelper.clearContainerResource(84);
        DownloadPathHelper.clearContainerResource(87);
    }

    /**
     * For each item in the combined software and resource list whose type is downloadable, saves a
     * split parent path under the "empty_file" name; the ids are passed as (j2, j), the reverse of
     * this method's own parameter order.
     */
    private final void removeStaleFiles(long j, long j2) {
        if (PatchProxy.proxy(new Object[]{new Long(j), new Long(j2)}, this, changeQuickRedirect, false, 28639, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        List<SourceListItem> sourceList = getSourceList(j, j2);
        for (SourceListItem sourceListItem : sourceList) {
            if (ResourceTypes.isDownloadableType(sourceListItem.sourceType)) {
                DownloadPathHelper.saveSplitParentPath(sourceListItem.sourceType, "empty_file", j2, j);
            }
        }
    }
}
