/*
 * Rates UI smoothness for a media session and hands the result to the monitoring framework.
 * computeScore reads the main-thread maximum dispatch interval and a frame count from
 * DispatchTimeTracker, turns each into a 0–1 badness ratio against the RenderConfig.UIConfig
 * thresholds, weights them into a score and picks a cause code. getInfo runs that scoring and then
 * copies the latest DOM event metric fields into the same inherited defaultInfo object. After
 * registerScoreProvider installs a delegate, every metric pull goes through getInfo, so the score
 * is recomputed on each read.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.metric.DomEventMetric;
import com.syronix.player.metric.DomEventMetricManager;
import com.dradenor.yike.apm.monitor.MetricProvider;
import com.dradenor.yike.apm.monitor.model.MediaCartonMetric;
import com.dradenor.yike.apm.monitor.core.DelegatingMonitor;
import com.dradenor.yike.apm.monitor.core.DispatchTimeTracker;

/**
 * 卡顿计算
 */
public class CartonScoreMonitor extends DelegatingMonitor {
    /**
     * Robust hot-patch hook: when a patch covers a method, the PatchProxy check at its top
     * forwards the call to the patch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Thresholds and weights read by computeScore; it is only dereferenced after fresh tracker
     * data is confirmed, so the no-data path works even without it.
     */
    private RenderConfig.UIConfig uiConfig;

    public CartonScoreMonitor(RenderConfig.UIConfig uiConfig) {
        super();
        this.uiConfig = uiConfig;
    }


    @Override
    public MediaCartonMetric getInfo() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50642,new Class[0],MediaCartonMetric.class)){
            return (MediaCartonMetric) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,50642,new Class[0],MediaCartonMetric.class);
        }
        // The score fields are refreshed first; when no DOM metric is available, the remaining
        // fields keep whatever values an earlier call left in defaultInfo.
        computeScore();
        DomEventMetric javascriptDomEventMetric = DomEventMetricManager.Companion.getInstance().getLatestMetric();
        if (javascriptDomEventMetric != null) {
            defaultInfo.mer = javascriptDomEventMetric.getMer();
            defaultInfo.ltc = javascriptDomEventMetric.getLtc();
            defaultInfo.jc = javascriptDomEventMetric.getJc();
            defaultInfo.bjc = javascriptDomEventMetric.getBjc();
            defaultInfo.tst = javascriptDomEventMetric.getTst();
            defaultInfo.mfps = javascriptDomEventMetric.getMfps();
            defaultInfo.gfc = javascriptDomEventMetric.getGfc();
            defaultInfo.met = javascriptDomEventMetric.getMet();
        }
        return defaultInfo;
    }

    /**
     * 注册卡顿评分
     */
    public void registerScoreProvider() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50643,new Class[0],Void.TYPE)){
           PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,50643,new Class[0],Void.TYPE);
            return;
        }
        // Replaces any earlier delegate; calling this again only swaps in an equivalent provider.
        setDelegate(new MetricProvider() {
            @Override
            public MediaCartonMetric getMetric() {
                if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50646,new Class[0],MediaCartonMetric.class)){
                    return (MediaCartonMetric) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,50646,new Class[0],MediaCartonMetric.class);

                }
                // CartonScoreMonitor.this is required because inside the anonymous provider a bare
                // this refers to the provider, not the monitor.
                return CartonScoreMonitor.this.getInfo();
            }
        });
    }

    /**
     * 计算帧率和主线程最大调度时间两个子分数,然后加权得出ui体验评分
     * 评分规则参见 {@link RenderConfig.UIConfig}
     */
    public void computeScore() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50644,new Class[0],Void.TYPE)){
           PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,50644,new Class[0],Void.TYPE);
            return;
        }
        long mainTime = DispatchTimeTracker.takeMaxInterval();
        int fps = DispatchTimeTracker.takeCount();;
        // 任一为负数表示没有最新数据
        if (mainTime < 0 || fps < 0) {
            RenderMonitorHelper.LOGGER.e("MediaMonitorCarton", "没有最新数据，不计算分数");
            // Clearing ks to 0 leaves no timestamp, which is how a reader can tell this sample was
            // skipped.
            defaultInfo.ks = 0;
            defaultInfo.kg = 0;
            defaultInfo.kr = 0;
            return;
        }
        // 帧率低于minFps记满分,高于fps记0分,中间按比例计算
        double fpsScore;
        if (fps < uiConfig.minFps) {
            fpsScore = 0;
        } else if (fps > uiConfig.fps) {
            fpsScore = 1;
        } else {
            // Example with minFps 20 and fps 60: a reading of 40 gives (40 - 20) / 40 = 0.5; a
            // reading of exactly 60 gives 1.0.
            fpsScore = (fps - uiConfig.minFps) * 1.0 / (uiConfig.fps - uiConfig.minFps);
        }
        // Inverted so a higher value means worse smoothness: under minFps it becomes 1, above fps
        // it becomes 0.
        fpsScore = 1 - fpsScore;

        // 正常调度时间内占0-40%,正常值到最大值之间占40%-100%,超过最大值为100%
        double mainTimeScore;
        if (mainTime > uiConfig.mainMaxTime) {
            mainTimeScore = 1;
        } else if (mainTime > uiConfig.mainNormalTime) {
            // Example with normal 100 and max 500: a reading of 300 gives (200 / 400) * 0.6 + 0.4
            // = 0.7; a reading exactly at max gives 1.0.
            mainTimeScore = ((mainTime - uiConfig.mainNormalTime) * 1.0 / (uiConfig.mainMaxTime - uiConfig.mainNormalTime)) * 0.6 + 0.4;
        } else if (mainTime > 0) {
            // Example with normal 100: a reading of 50 gives 50 * 0.4 / 100 = 0.2.
            mainTimeScore = mainTime * 0.4 * 1.0 / uiConfig.mainNormalTime;
        } else {
            mainTimeScore = 0;
        }
        // 加权用户体验分
        int fpsUIScore = (int) (fpsScore * uiConfig.scoreFps);
        int mainTimeUIScore = (int) (mainTimeScore * uiConfig.scoreMainTime);
        int count = fpsUIScore + mainTimeUIScore;

        // 影响源,卡顿原因
        int reason;
        // A tie between the two weighted parts falls to reason 2.
        if (fpsUIScore > mainTimeUIScore) {
            // 帧率低影响较大,卡顿影响小.
            reason = 1;
        } else {
            reason = 2;
        }
        // 任意达到100%,则归因到此项目上
        if (fpsScore >= 1) {
            reason = 4;
        } else if (mainTimeScore >= 1){
            reason = 3;
        }
        // Timestamp of this computation, set only on the success path.
        defaultInfo.ks = System.currentTimeMillis();
        defaultInfo.kg = count;
        defaultInfo.kr = reason;
        RenderMonitorHelper.LOGGER.e("MediaMonitorCarton", "ui评分：" + defaultInfo.kg + ", ui归因：" +  defaultInfo.kr +", 时间戳：" +  defaultInfo.ks);
    }


}
