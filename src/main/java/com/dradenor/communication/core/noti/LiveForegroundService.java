/*
 * Runs a foreground service with a low-importance notification on API 26 and above, tracking its
 * progress in ForegroundStatus. startService() requests a start only when the state is NONE, then
 * moves it to PRE_START. onCreate posts the notification and moves the state to STARTED, and
 * onDestroy resets it to NONE. If onCreate finds the state still NONE, the service stops itself.
 * On destruction it then ends the whole process unless LiveProcessService is running.
 */
package com.dradenor.communication.core.noti;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.communication.core.LiveProcessManager;
import com.dradenor.communication.core.ServiceUtils;
import com.dradenor.communication.core.client.LiveProcessService;
import com.dradenor.communication.core.process.ProcessKiller;

public class LiveForegroundService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and read in onDestroy. It is true only when the service was created while
     * the state was NONE.
     */
    private boolean isErrorState;

    public static void startService() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Both PRE_START and STARTED return here, so a second call sends no new intent while a
            // start is pending or the service is running.
            if (ForegroundStatus.state != ForegroundStatus.FOREGROUND_NONE) {
                LiveProcessManager.logger.e("LiveForegroundService", "状态不对 不开启前台服务 ");
                return;
            }
            Application application = AppContextHolder.getApplication();
            Intent intent = new Intent(application, LiveForegroundService.class);
            int sdkInt = Build.VERSION.SDK_INT;
            // Below API 26 nothing is started and the state stays NONE. startForegroundService
            // requires the service to call startForeground soon after, which onCreate does through
            // createForegroundNotification.
            if (sdkInt >= 26) {
                application.startForegroundService(intent);
                // Set only after the call returns. If it throws, the catch logs the error, the
                // state stays NONE, and a later call can try again.
                ForegroundStatus.state = ForegroundStatus.FOREGROUND_PRE_START;
                LiveProcessManager.logger.e("LiveForegroundService", " 正在开启前台服务 ");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LiveProcessManager.logger.e("LiveForegroundService", " startService error1 "+Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            createForegroundNotification();
            LiveProcessManager.logger.e("LiveForegroundService", " ForegroundStatus.foregroundStatus : " + ForegroundStatus.state);
            // Started without startService(): stop again right away
            isErrorState = ForegroundStatus.state == ForegroundStatus.FOREGROUND_NONE;
            ForegroundStatus.state = ForegroundStatus.FOREGROUND_STARTED;
            LiveProcessManager.logger.e("LiveForegroundService", " 前台服务已开启 ");
            if (isErrorState) {
                // The notification was already posted above, so it is removed before the service
                // stops.
                stopForeground(true);
                stopSelf();
            }
        }
    }

    private void createForegroundNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String CHANNEL_ONE_ID = "channel_01";
        String CHANNEL_ONE_NAME = "notify";
        // Creating a channel with an id that already exists does not add a duplicate, so this runs
        // on every onCreate without piling up channels.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(""); //渠道的描述
        notificationChannel.enableLights(false); //闪光
        notificationChannel.enableVibration(false); //震动
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification = new Notification.Builder(this)
                .setContentTitle("通知")
                .setContentText("")
                .setChannelId(CHANNEL_ONE_ID)
                .build();
        // startForeground requires a non-zero notification id.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28376, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LiveProcessManager.logger.e("LiveForegroundService", "销毁前台服务 isErrorState="+isErrorState);
        ForegroundStatus.state = ForegroundStatus.FOREGROUND_NONE;
        if (isErrorState) {
            // This check runs after the state reset. The process is killed only after an
            // unrequested start, and only while LiveProcessService is not running.
            boolean inLive = ServiceUtils.isServiceRunning(AppContextHolder.getApplication(), LiveProcessService.class);
            LiveProcessManager.logger.e("LiveForegroundService", "inLive="+inLive);
            if (!inLive) {
                ProcessKiller.killCurrentProcess();
            }
        }
    }

}
