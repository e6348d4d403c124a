/*
 * Reads the render-monitor config from the config store and validates both its stream and UI
 * parts. Only when both pass does it enable the shared stream render monitor with the stream
 * values and register a score monitor built from the UI values. start does all of this work, while
 * release only drops the activity reference.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import com.baidu.homework.livecommon.mercury.ConfigKey;
import com.baidu.homework.livecommon.mercury.ConfigStore;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.player.monitor.render.StreamRenderMonitor;

public class RenderMonitorHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger LOGGER = new Logger("renderMonitor", true);

    private LiveBaseActivity activity;
    private RenderConfig renderConfig;
    private CartonScoreMonitor monitor;

    public RenderMonitorHelper(LiveBaseActivity activity) {
        this.activity = activity;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 解析 UI 监控和流监控配置
        renderConfig = RenderConfig.parse(ConfigStore.getConfig(ConfigKey.renderMonitorConfig));
        LOGGER.e("RenderMonitorHelper", "config = " + renderConfig);
        // If either part is absent or invalid, the stream monitor is left untouched and no score
        // monitor is created.
        if (renderConfig == null || renderConfig.getUiConfig() == null || !renderConfig.getUiConfig().isValid() || renderConfig.getStreamConfig() == null || !renderConfig.getStreamConfig().isValid()) {
            LOGGER.e("RenderMonitorHelper", "配置异常，不启动");
            return;
        }
        StreamRenderMonitor.getInstance().setEnable(true);
        RenderConfig.StreamConfig streamConfig = renderConfig.getStreamConfig();
        if (streamConfig != null) {
            // The arguments are positional, so their order must match setConfig's parameter list,
            // which differs from the field order in StreamConfig.
            StreamRenderMonitor.getInstance().setConfig(streamConfig.fluencyFrames, streamConfig.sampleInterval, streamConfig.movieFrameTime, streamConfig.oneFrameTime, streamConfig.lowFullFramesScore, streamConfig.bigJankyThreshold, streamConfig.bigJankyThresholdScore, streamConfig.jankyThreshold, streamConfig.jankyThresholdScore, streamConfig.latentJankyThreshold, streamConfig.latentJankyThresholdScore, streamConfig.structure_threshold, streamConfig.decode_threshold, streamConfig.sink_threshold);
        }
        monitor = new CartonScoreMonitor(renderConfig.getUiConfig());
        // Each call to start builds and registers a new score monitor.
        monitor.registerScoreProvider();
    }

    public void release() {
        this.activity = null;
    }

}
