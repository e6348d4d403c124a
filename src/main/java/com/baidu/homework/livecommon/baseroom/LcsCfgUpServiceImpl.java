/*
 * Writes newly received long-connection signal URLs into the cached room init data. One entry
 * point takes the URLs from an LcsConfig plus explicit ids. The other takes them from an
 * LcsConfigModel, which carries its own ids and a list of IDC entries. Both end in
 * updateLcsConfig, which loads the cached TeachingInitroom for the course and lesson, overwrites
 * the last-signal and signals URLs of the chosen IDC entry in each config item of the given live
 * room, and stores the object back. Both sides choose the IDC entry by the same rule: idcIdx when
 * it is inside the list, otherwise the first entry.
 */
package com.baidu.homework.livecommon.baseroom;

import android.content.Context;

import com.baidu.homework.imsdk.LcsCfgResetService;
import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class LcsCfgUpServiceImpl implements LcsCfgResetService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("LcsCfgUpService", true);

    /**
     * Nothing to set up; the service keeps no state apart from the static logger.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void updateFromConfig(LcsConfig lcsConfig, long lessonId, long courseId, long liveRoomId) {
        if (!PatchProxy.proxy(new Object[]{lcsConfig, new Long(lessonId), new Long(courseId), new Long(liveRoomId)}, this, changeQuickRedirect, false, 11974, new Class[]{LcsConfig.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            // lcsConfig must be non-null; its two URLs are passed on unchanged with the caller's
            // ids.
            updateLcsConfig(lcsConfig.lastSignalUrl, lcsConfig.signalsUrl, lessonId, courseId, liveRoomId);
        }
    }

    @Override
    public void updateFromModel(LcsConfigModel lcsConfigModel) {
        if (!PatchProxy.proxy(new Object[]{lcsConfigModel}, this, changeQuickRedirect, false, 11975, new Class[]{LcsConfigModel.class}, Void.TYPE).isSupported) {
            LcsConfigModel.Idc idc = lcsConfigModel.idc;
            // A missing IDC block, a missing list or an empty list leaves the cache untouched.
            if (idc != null && idc.idcList != null && !idc.idcList.isEmpty()) {
                LcsConfigModel.Idc.IdcListItem idcListItem;
                // Example: idcIdx 3 with two entries is out of range, so entry 0 is used; idcIdx 1
                // uses entry 1.
                if (idc.idcIdx < 0 || idc.idcIdx >= idc.idcList.size()) {
                    idcListItem = (LcsConfigModel.Idc.IdcListItem) idc.idcList.get(0);
                } else {
                    idcListItem = (LcsConfigModel.Idc.IdcListItem) idc.idcList.get(idc.idcIdx);
                }
                updateLcsConfig(idcListItem.getlastsignalUrl, idcListItem.getsignalsUrl, lcsConfigModel.lessonId, lcsConfigModel.courseId, lcsConfigModel.liveRoomId);
            }
        }
    }

    private void updateLcsConfig(String getlastsignalUrl, String getsignalsUrl, long lessonId, long courseId, long liveRoomId) {
        if (!PatchProxy.proxy(new Object[]{getlastsignalUrl, getsignalsUrl, new Long(lessonId), new Long(courseId), new Long(liveRoomId)}, this, changeQuickRedirect, false, 11976, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem idcListItem;
            // The cache is keyed course first, then lesson, which is the reverse of this method's
            // parameter order.
            TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getCachedValue(courseId, lessonId);
            // When there is no cached room or no config list, nothing is written.
            if (!(teachingInitroom == null || teachingInitroom.lcsConfig == null)) {
                for (TeachingInitroom.LcsConfigItem lcsConfigItem : teachingInitroom.lcsConfig) {
                    logger.d("updateLcsConfig", "本地存储的LcsConfigItem数据 = " + lcsConfigItem);
                    // Several items may share the live room id, and each of them is updated.
                    if (lcsConfigItem.liveRoomId == liveRoomId) {
                        TeachingInitroom.LcsConfigItem.LongConnSign.Idc idc = lcsConfigItem.longConnSign.idc;
                        if (idc == null || idc.idcList == null || idc.idcList.size() == 0) {
                            logger.d("updateLcsConfig", "idc 没有数据");
                            // Such an item is skipped; the other matching items are still
                            // updated and stored.
                            continue;
                        }
                        if (idc.idcIdx < 0 || idc.idcIdx >= idc.idcList.size()) {
                            idcListItem = (TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem) idc.idcList.get(0);
                        } else {
                            idcListItem = (TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem) idc.idcList.get(idc.idcIdx);
                        }
                        idcListItem.getlastsignalUrl = getlastsignalUrl;
                        idcListItem.getsignalsUrl = getsignalsUrl;
                        logger.d("updateLcsConfig", "本地更新后的： liveRoomId = " + lcsConfigItem.liveRoomId + " , idcListItem = " + idcListItem);
                    }
                }
                // The whole object is stored again, even when no item matched the live room.
                InitRoomCache.getInstance().storeValue(courseId, lessonId, teachingInitroom);
            }
        }
    }
}
