/*
 * Converts a room's LCS config entry from the room info into an LcsConfigModel, and finds the
 * entry for a given room id. The static methods delegate to the single LcsConfigHelper held in
 * INSTANCE, which does the lookup and the field-by-field copy.
 */
package com.dradenor.course_ai.signal;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;

import java.util.List;

/**
 * LcsConfig 映射
 */
public final class LcsConfigMapper {

    /**
     * Holds a helper instance, not a mapper. The helper's constructor is private, so this is the
     * only instance.
     */
    public static final LcsConfigHelper INSTANCE = new LcsConfigHelper();

    /**
     * 数据转换
     *
     * @return LcsConfigModel
     */
    public static LcsConfigModel toLcsConfigModel(LiveAiRoomInfo.LcsConfigItem item) {
        return INSTANCE.toConfigModel(item);
    }

    /**
     * 通过房间id，找到对应房间的lcsConfig
     *
     * @return LcsConfigItem
     */
    public static LiveAiRoomInfo.LcsConfigItem findLcsConfigItem(long roomId, List<? extends LiveAiRoomInfo.LcsConfigItem> list) {
        return INSTANCE.findConfigItemByRoomId(roomId, list);
    }

    public static final class LcsConfigHelper {

        private LcsConfigHelper() {
        }

        /**
         * A null or empty list returns null. Otherwise the first item whose liveRoomId equals
         * roomId is returned, or null when none matches.
         */
        public LiveAiRoomInfo.LcsConfigItem findConfigItemByRoomId(long roomId, List<? extends LiveAiRoomInfo.LcsConfigItem> list) {
            boolean isEmpty = list == null;
            if (!isEmpty) {
                isEmpty = list.isEmpty();
            }
            if (!isEmpty) {
                for (LiveAiRoomInfo.LcsConfigItem item : list) {
                    if (roomId == item.liveRoomId) {
                        return item;
                    }
                }
            }
            return null;
        }

        public LcsConfigModel toConfigModel(LiveAiRoomInfo.LcsConfigItem item) {
            // A null item gives null rather than an empty model.
            if (item == null) {
                return null;
            }
            LiveAiRoomInfo.LcsConfigItem.LongConnSign longConnSign = item.longConnSign;
            LcsConfigModel model;
            // lcsChannelId is always copied. The connection, timing and data-center fields are
            // copied only when longConnSign is present; otherwise the model keeps the values it
            // was constructed with.
            model = new LcsConfigModel();
            model.lcsChannelId = item.lcsChannelId;
            if (longConnSign != null) {
                model.imUserType = longConnSign.imUserType;
                model.connSign = longConnSign.connSign;
                model.pingInterval = longConnSign.pingInterval;
                model.checkInterval = longConnSign.checkInterval;
                model.ackSyncInterval = longConnSign.ackSyncInterval;
                model.signAvailableTime = longConnSign.signAvailableTime;
                model.scsInterval = longConnSign.scsInterval;
                model.product = longConnSign.product;
                model.lcsversion = longConnSign.lcsversion;
                model.checkNoteInterval = longConnSign.checkNoteInterval;
                model.ackNoteSyncInterval = longConnSign.ackNoteSyncInterval;
                model.scsNoteInterval = longConnSign.scsNoteInterval;
                model.waitNotetime = longConnSign.waitNotetime;
                model.notePingInterval = longConnSign.notePingInterval;
                model.notePongTimeout = longConnSign.notePongTimeout;

                // A missing idc block leaves model.idc as constructed, with no hosts added.
                LiveAiRoomInfo.LcsConfigItem.LongConnSign.Idc idc = longConnSign.idc;
                if (idc != null) {
                    // Data-center settings are written into the model's existing idc object rather
                    // than into a new one.
                    model.idc.enabled = idc.enabled;
                    model.idc.idcIdx = idc.idcIdx;
                    model.idc.oldIdcIdx = idc.oldIdcIdx;
                    model.idc.failTimes = idc.failTimes;
                    model.idc.getconfinterval = idc.getconfinterval;

                    List<LiveAiRoomInfo.LcsConfigItem.LongConnSign.Idc.IdcListItem> idcList = idc.idcList;
                    if (idcList != null) {
                        // Each source host entry becomes a new model entry appended to
                        // model.idc.idcList. Entries already in that list are kept, and new ones
                        // follow the source order.
                        for (LiveAiRoomInfo.LcsConfigItem.LongConnSign.Idc.IdcListItem idcItem : idcList) {
                            List<LcsConfigModel.Idc.IdcListItem> modelIdcList = model.idc.idcList;

                            LcsConfigModel.Idc.IdcListItem modelIdcItem = new LcsConfigModel.Idc.IdcListItem();
                            modelIdcItem.wsHost = idcItem.wsHost;
                            modelIdcItem.wsPort = idcItem.wsPort;
                            modelIdcItem.wssHost = idcItem.wssHost;
                            modelIdcItem.wssPort = idcItem.wssPort;
                            modelIdcItem.idcTag = idcItem.idcTag;
                            modelIdcItem.scsUrl = idcItem.scsUrl;
                            modelIdcItem.noteUrl = idcItem.noteUrl;
                            modelIdcItem.getsignalsUrl = idcItem.getsignalsUrl;
                            modelIdcItem.getlastsignalUrl = idcItem.getlastsignalUrl;
                            modelIdcItem.fetchsignalsUrl = idcItem.fetchsignalsUrl;
                            modelIdcItem.messageUrl = idcItem.messageUrl;
                            modelIdcItem.atsAddr = idcItem.atsAddr;
                            modelIdcItem.atsMinInterval = idcItem.atsMinInterval;
                            modelIdcItem.atsTimerInterval = idcItem.atsTimerInterval;
                            modelIdcList.add(modelIdcItem);
                        }
                    }
                }
            }
            return model;
        }
    }

}
