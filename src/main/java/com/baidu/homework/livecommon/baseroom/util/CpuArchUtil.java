package com.baidu.homework.livecommon.baseroom.util;

import android.content.Intent;
import android.os.Build;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.syronix.common.logger.Logger;

/**
 * Room helpers: the device's CPU architecture, the room page's intent flags, and the long
 * connection configuration read from room data.
 */
public final class CpuArchUtil {
    public static final Logger logger = new Logger("ChangeClassRoom", true);

    private CpuArchUtil() {
    }

    /** The device's preferred CPU ABI, e.g. "arm64-v8a". */
    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    /** A room page reopened for another room replaces the one on top instead of stacking. */
    public static void applyIntentFlags(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /** The long connection configuration of an init response (its connection address). */
    public static LcsConfigModel convert(Init.Lcsconfig lcsconfig) {
        LcsConfigModel model = new LcsConfigModel();
        if (lcsconfig != null && lcsconfig.lcsUrl != null) {
            LcsConfigModel.Idc.IdcListItem item = new LcsConfigModel.Idc.IdcListItem();
            item.wsHost = lcsconfig.lcsUrl;
            model.idc.idcList.add(item);
        }
        return model;
    }

    /** The long connection configuration of a room's sign: its signal addresses. */
    public static LcsConfigModel parseSign(TeachingInitroom.LcsConfigItem.LongConnSign sign) {
        LcsConfigModel model = new LcsConfigModel();
        if (sign != null && sign.idc != null) {
            model.idc.idcIdx = sign.idc.idcIdx;
            if (sign.idc.idcList != null) {
                for (TeachingInitroom.LcsConfigItem.LongConnSign.Idc.IdcListItem from : sign.idc.idcList) {
                    LcsConfigModel.Idc.IdcListItem item = new LcsConfigModel.Idc.IdcListItem();
                    item.getsignalsUrl = from.getsignalsUrl;
                    item.getlastsignalUrl = from.getlastsignalUrl;
                    model.idc.idcList.add(item);
                }
            }
        }
        return model;
    }
}
