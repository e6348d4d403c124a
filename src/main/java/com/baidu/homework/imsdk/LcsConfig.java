package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.net.model.LcsConfigModel;

/**
 * The long-connection settings in use: the config version, timing (ms) and the signal URLs.
 */
public class LcsConfig {
    /** The config version; a pulled config is used only when it is the version asked for. */
    public String id = "";
    public long retryInterval;
    public long timeout;
    public long heartbeatInterval;
    public String lastSignalUrl = "";
    public String signalsUrl = "";
    /** Whether the tutoring ("fudao") connection mode is on. */
    public boolean fudaoEnabled;

    public static LcsConfig fromModel(LcsConfigModel model) {
        LcsConfig config = new LcsConfig();
        if (model == null) {
            return config;
        }
        config.id = model.lcsversion == null ? "" : model.lcsversion;
        config.heartbeatInterval = model.pingInterval;
        config.timeout = model.checkInterval;
        config.retryInterval = model.idc == null ? 0 : model.idc.getconfinterval;
        config.fudaoEnabled = model.idc != null && model.idc.enabled == 1;
        if (model.idc != null && model.idc.idcList != null && !model.idc.idcList.isEmpty()) {
            int index = model.idc.idcIdx >= 0 && model.idc.idcIdx < model.idc.idcList.size() ? model.idc.idcIdx : 0;
            LcsConfigModel.Idc.IdcListItem item = model.idc.idcList.get(index);
            config.lastSignalUrl = item.getlastsignalUrl == null ? "" : item.getlastsignalUrl;
            config.signalsUrl = item.getsignalsUrl == null ? "" : item.getsignalsUrl;
        }
        return config;
    }

    @Override
    public String toString() {
        return "LcsConfig{id=" + id + ", retry=" + retryInterval + ", timeout=" + timeout + ", heartbeat="
                + heartbeatInterval + ", fudao=" + fudaoEnabled + "}";
    }
}
