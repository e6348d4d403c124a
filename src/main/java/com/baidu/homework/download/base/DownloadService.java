/*
 * Singleton facade that configures and starts the shared DownloadManager for one DownloadInfo.
 * startDownload first stops any running manager. It then sizes the worker pool with
 * calcThreadCount, builds and initialises a fresh configuration in startDownloadService, and only
 * after that hands over the total size and the download list. Listeners are attached separately
 * through registerCallback and go straight to the manager. Each method but the constructor first
 * asks Robust's PatchProxy whether a loaded patch handles the call, and skips its own body when it
 * does.
 */
package com.baidu.homework.download.base;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.model.DownloadInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.stat.AdxAdExchangeStatus;
import com.syronix.down.DownloadListener2;
import com.syronix.down.DownloadManager;

public final class DownloadService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DownloadService INSTANCE = new DownloadService();

    private DownloadService() {
    }

    public static final void startDownload(DownloadInfo downloadInfo, boolean sizeAware) {
        if (!PatchProxy.proxy(new Object[]{downloadInfo, new Byte(sizeAware ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9856, new Class[]{DownloadInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            DownloadService downloadService = INSTANCE;
            // Stopping first means the configuration built next replaces one that may still be
            // running; stopDownload does nothing when the manager is idle.
            stopDownload();
            // Retry, breakpoint resume and HTTPS are always switched on here; only the pool size
            // and the CDN flag depend on the input.
            downloadService.startDownloadService(downloadService.calcThreadCount(downloadInfo, sizeAware), true, true, true, downloadInfo.isCdnSupport());
            // Size and list are set after the manager has been re-initialised, so they belong to
            // the new configuration.
            DownloadManager.getInstance().setDownloadSize(downloadInfo.getDownloadSize());
            DownloadManager.getInstance().setDownloadList(downloadInfo.getDownLoadList());
        }
    }

    /**
     * The worker count comes from the core count, and also from getDownloadSize when sizeAware is
     * set. With 8 cores, a size of 5000 is below 10240 and gives 1, 50000 is at most 102400 and
     * gives 8/2 = 4, and 200000 gives 8 - 2 = 6. With 2 cores, 200000 gives 2 because the
     * subtraction applies only above two cores. Without sizeAware the result is always the core
     * count.
     */
    private final int calcThreadCount(DownloadInfo downloadInfo, boolean sizeAware) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo, new Byte(sizeAware ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9857, new Class[]{DownloadInfo.class, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int cpuCoreSize = Runtime.getRuntime().availableProcessors();
        int threadCount;
        if (sizeAware) {
            if (downloadInfo.getDownloadSize() < 10240) {
                threadCount = 1;
            } else if (downloadInfo.getDownloadSize() <= 102400) {
                threadCount = Math.max(1, cpuCoreSize / 2);
            } else if (cpuCoreSize > 2) {
                threadCount = cpuCoreSize - 2;
            } else {
                threadCount = cpuCoreSize;
            }
        } else {
            threadCount = cpuCoreSize;
        }
        DownloadLog.INSTANCE.info("下载开启线程数：" + threadCount);
        return threadCount;
    }

    /**
     * Stops only when the manager reports running, so a call while idle neither logs nor stops
     * anything.
     */
    public static final void stopDownload() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9858, new Class[0], Void.TYPE).isSupported && DownloadManager.getInstance().isRunning()) {
            DownloadLog.INSTANCE.warn("stopDownload 关闭下载服务}");
            DownloadManager.getInstance().stop();
        }
    }

    public static final void registerCallback(DownloadListener2 callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 9859, new Class[]{DownloadListener2.class}, Void.TYPE).isSupported) {
            DownloadManager.getInstance().addCallback(callback);
        }
    }

    /**
     * threadSize is used for both core and maximum pool size, so the pool stays at that size; the
     * task count and retry count are fixed at 3.
     */
    private final void startDownloadService(int threadSize, boolean retry, boolean supportBreakpoint, boolean useHttps, boolean supportCdn) {
        Object[] objArr = {new Integer(threadSize), new Byte(retry ? (byte) 1 : 0), new Byte(supportBreakpoint ? (byte) 1 : 0), new Byte(useHttps ? (byte) 1 : 0), new Byte(supportCdn ? (byte) 1 : 0)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 9860, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            DownloadLog.INSTANCE.info("下载服务开启 开始下载");
            // 86400000L is one day in milliseconds
            DownloadManager.getInstance().newConfigBuilder().setMaxTaskCount(3).setRetryCount(3).setCorePoolSize(threadSize).setMaxPoolSize(threadSize).setExpireTime(86400000L).setRetryEnabled(retry).setBreakpointEnabled(supportBreakpoint).setHttpsEnabled(useHttps).setCdnEnabled(supportCdn).build().init(false);
            // Once the manager is initialised, a network check is fired against a fixed host with
            // a label naming the courseware download.
            AdxAdExchangeStatus.AddLpcUrlStatus.checkNetwork("charge.example", 2, (String) null, "下载课件网络检测");
        }
    }
}
