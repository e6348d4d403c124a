/*
 * Polls player delay statistics on a repeating timer and forwards each DelayReport to a
 * CheckerListener. The constructor registers a NetworkReceiver, which calls onNetChanged on
 * connectivity broadcasts. onNetChanged sets the poll period from whether Wi-Fi is active,
 * restarts polling when the NetCheckCallback wants checks, and passes the change on. checkRunnable
 * reposts itself after each checkQuality, so polling runs until stopChecker or release removes it.
 * After release the handler is null, so startChecker and stopChecker do nothing.
 */
package com.dradenor.yike.mvp.plugin.net.checker;

import android.content.Context;
import android.os.Handler;

import com.baidu.homework.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.player.stats.report.DelayReport;
import com.dradenor.yike.mvp.plugin.net.checker.uitl.NetworkReceiver;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckCallback;

public class NetChecker implements NetworkReceiver.NetworkChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger logger = new Logger("net_checker", true);

    // 5s on Wi-Fi, 10s otherwise
    private static int checkIntervalMs = 5000;

    /**
     * Gates each poll through shouldCheck() and supplies the report. It is null after release, and
     * then nothing is reported.
     */
    private NetCheckCallback request;
    private CheckerListener listener;

    private NetworkReceiver networkReceiver;
    private Context context;
    /**
     * Created with no arguments, so it is bound to the constructing thread's Looper, and that
     * thread must have one.
     */
    private Handler handler = new Handler();


    public NetChecker(NetCheckCallback statics, Context context) {
        this.request = statics;
        this.context = context;
        //注册监听网络切换广播
        networkReceiver = new NetworkReceiver(this);
        // A failed registration is only printed, so the checker still works, but it never sees
        // network broadcasts.
        try {
            NetworkReceiver.register(context, networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.e("impl", "checker init");
    }

    public void setListener(CheckerListener listener) {
        this.listener = listener;
    }


    /**
     * The first poll runs after one full interval, not at once.
     */
    public void startChecker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("impl", "startChecker");
        if (handler != null) {
            // Removing the pending run first keeps exactly one poll scheduled, even when
            // onNetChanged calls this again and again.
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, checkIntervalMs);
        }
    }

    public void stopChecker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null)
            handler.removeCallbacks(checkRunnable);
    }


    /**
     * checkIntervalMs is read at each repost, so a new interval set by onNetChanged takes effect
     * from the next scheduling.
     */
    private final Runnable checkRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45199, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            checkQuality();
            // The handler is null after release, and then the loop ends here.
            if (handler != null)
                handler.postDelayed(this, checkIntervalMs);
        }
    };

    /**
     * For example, moving from Wi-Fi to mobile sets 10000, and the restart below then schedules
     * the next poll 10 s out.
     */
    @Override
    public void onNetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("impl", "netChange：" + NetworkUtils.isWifi());
        if (NetworkUtils.isWifi()) {
            checkIntervalMs = 5000;
        } else {
            checkIntervalMs = 10000;
        }
        // With a null request there is no restart, but the listener is still told of the change.
        if (request != null && request.shouldCheck()) {
            startChecker();
        }
        if (listener != null)
            listener.onNetChanged();
    }

    /**
     * Reports once per poll. It does nothing if the request is gone or shouldCheck() is false,
     * although the runnable still reposts itself.
     */
    private void checkQuality() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("impl", "qualityChecker");

        if (request != null && !request.shouldCheck()) {
            return;
        }
        if (request != null) {
            DelayReport report = request.getPlayerState();
            if (report != null) {
                // netLevel is read only for the log line; the listener gets the whole report.
                int netLevel = report.netLevel;
                if (listener != null) {
                    logger.e("impl", "qualityChecker qualityNotify [ " + netLevel + " ]");
                    listener.onQualityReport(report);
                }
            } else {
                // A missing report is still forwarded as null, so the listener can tell that no
                // stats were available.
                logger.e("impl", "request.getStaticsReport() is null.");
                if (listener != null) {
                    listener.onQualityReport(null);
                }
            }
        }
    }


    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45197, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("impl", "impl# release");
        // unregister catches its own exception, so release goes on even if registration had
        // failed.
        NetworkReceiver.unregister(context, networkReceiver);
        if (handler != null) {
            // Passing null clears every pending post on this handler, not only checkRunnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        request = null;
        context = null;
    }
}
