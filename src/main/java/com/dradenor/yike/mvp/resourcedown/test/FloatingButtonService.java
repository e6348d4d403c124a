/*
 * Shows a draggable overlay button that, when tapped, logs the active thread count and dumps the
 * current thread group. onCreate prepares the WindowManager and one shared LayoutParams.
 * onStartCommand then calls addFloatingButton, which attaches the button using those params. The
 * drag listener changes the same params so the window follows the finger. No button is created
 * unless overlay permission has been granted.
 */
package com.dradenor.yike.mvp.resourcedown.test;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DownMvpLog;

public class FloatingButtonService extends Service {
    /**
     * Patch redirect hook used throughout this class: when PatchProxy reports isSupported, the
     * method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static flag set to true in onCreate, readable by other code without a service reference.
     */
    public static boolean isRunning = false;
    private WindowManager windowManager;
    private Button floatButton;
    /**
     * Shared by onCreate, addFloatingButton and DragTouchListener; its x and y hold the overlay
     * window's current top-left position in pixels.
     */
    private WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        isRunning = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later reject TYPE_SYSTEM_ALERT for app overlays, so
        // TYPE_APPLICATION_OVERLAY is chosen on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner, which the drag
        // arithmetic in DragTouchListener depends on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE keeps key input away from the button, and NOT_TOUCH_MODAL lets touches
        // outside the small window reach whatever is underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Fixed pixel size and start position: a 500x100 window placed 300px right and 300px down
        // from the top-left corner.
        layoutParams.width = 500;
        layoutParams.height = 100;
        layoutParams.x = 300;
        layoutParams.y = 300;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 49718, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Runs on every start command, so repeated starts with permission granted add another
        // button each time. The return value is Service's default start mode.
        addFloatingButton();
        return super.onStartCommand(intent, flags, startId);
    }

    private void addFloatingButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the overlay permission nothing is created or added.
        if (Settings.canDrawOverlays(this)) {
            floatButton = new Button(getApplicationContext());
            floatButton.setText("");
            floatButton.setBackgroundResource(2131231162);
            floatButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            floatButton.setPadding(com.baidu.homework.common.ui.dimen.DensityUtil.toPx(10.0f),
                    com.baidu.homework.common.ui.dimen.DensityUtil.toPx(30.0f),
                    com.baidu.homework.common.ui.dimen.DensityUtil.toPx(10.0f),
                    com.baidu.homework.common.ui.dimen.DensityUtil.toPx(30.0f));
            // The view is attached with layoutParams here, before the listeners are set, so the
            // drag listener's updateViewLayout calls have an attached window to move.
            windowManager.addView(floatButton, layoutParams);

            floatButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49721, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    DownMvpLog.logError("--------------------- Thread_live 开始打印所有线程 size " + Thread.activeCount() + "--------------------- ");
                    printAllThreads();
                }
            });

            floatButton.setOnTouchListener(new DragTouchListener());
        }
    }

    public void printAllThreads() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49720, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ThreadGroup.list prints the group and its threads to standard output rather than
        // DownMvpLog, so only the thread count from onClick reaches that log.
        Thread.currentThread().getThreadGroup().list();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through start commands.
        return null;
    }

    public class DragTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Last raw screen coordinates seen, used to turn each move event into a delta.
         */
        private int lastRawX, lastRawY;

        private DragTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 49722, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they stay consistent while the window
                    // moves under the finger; view-relative coordinates would shift with every
                    // layout update.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // Example: last (400,500) and now (410,495) give dx=10, dy=-5, moving the
                    // window from (300,300) to (310,295).
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;

                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
            }
            // Returning false leaves the event to the button's own touch handling, which is what
            // still lets taps reach the click listener.
            return false;
        }
    }
}
