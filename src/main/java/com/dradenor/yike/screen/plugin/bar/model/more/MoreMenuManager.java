/*
 * Runs the "more" panel: a MoreMenuView built with two inner click listeners, an EyeProtectHelper
 * created lazily, and a LifecyclePlugin menu created on demand. showMoreMenu attaches the view to
 * the host activity, picks the menu by room type, syncs orientation and the eye-protect item, and
 * fills the clarity options from the shared BarState. Clicks come back through the inner
 * listeners, which read this manager's fields and report outward through MoreMenuCallback.
 * release() dismisses the panel, unregisters the plugin and drops the view, so it is the last call
 * the view-using methods expect.
 */
package com.dradenor.yike.screen.plugin.bar.model.more;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.live.eyeprotect.EyeProtectHelper;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.livecommon.baseroom.util.StorageUtil;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.more.menu.LiveLessonMenu;
import com.syronix.airclass.live.plugin.more.menu.MathLiveMenu;
import com.syronix.airclass.live.plugin.more.panel.LifecyclePlugin;
import com.syronix.airclass.live.plugin.more.panel.view.MoreMenuView;
import com.syronix.services.api.eyeprotect.EyeProtectService;
import com.syronix.services.locator.ComponentProvider;
import com.dradenor.yike.screen.status.ScreenStatus;
import com.dradenor.yike.screen.plugin.bar.model.BarState;

public class MoreMenuManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MoreMenuView moreMenuView;
    private FragmentActivity hostActivity;

    private EyeProtectHelper eyeProtectManager;
    // 对外回调
    private MoreMenuCallback menuCallback;
    // 房间数据
    private BarState barState;

    private LifecyclePlugin moreMenuPlugin;

    /**
     * The listeners are inner classes, so they reach this manager's menuCallback and barState. The
     * view is built eagerly, while the helper and plugin wait until first use.
     */
    public MoreMenuManager(FragmentActivity context, BarState roomData,  MoreMenuCallback menuCallback) {
        this.menuCallback = menuCallback;
        this.hostActivity = context;
        this.barState = roomData;

        this.moreMenuView = new MoreMenuView(new MoreMenuClickListener(), new ClarityClickListener());
    }


    // 显示更多菜单面板
    public void showMoreMenu() {
        // A missing or finishing host activity makes the call a no-op, so nothing is attached to a
        // closing screen.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51756, new Class[0], Void.TYPE).isSupported || hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        LegacyLogger.logError("nmediamanager morebtn  moreBtnView" + this.moreMenuView);

        moreMenuView.attach(hostActivity);
        applyLiveTypeMenu();
        // Landscape is passed as true only when ScreenStatus.downloadProgress equals 1; any other
        // value passes false.
        moreMenuView.setLandscape(ScreenStatus.downloadProgress == 1);

        // 同步护眼开关状态
        initEyeProtectState();

        // 显示清晰度菜单面板
        moreMenuView.showClarityMenu(barState.clarityList, hostActivity, ScreenStatus.downloadStatus);

        // 点击更多按钮展示全部打点
        ActionLogger.log("LIVE_MORE_SHOW", new String[]{"lesson_id", barState.lessonId + ""});
    }

    /**
     * Switching on a null roomContext throws NullPointerException. Room types other than the four
     * listed leave the current menu unchanged.
     */
    public void applyLiveTypeMenu() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switch (barState.roomContext){
            case LIVE_LESSON:
            case PLAY_BACK:
                moreMenuView.applyMenu(new LiveLessonMenu());
                break;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                moreMenuView.applyMenu(new MathLiveMenu());
                break;
        }
    }

    // 关闭更多菜单
    public void dismissMoreMenu() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.moreMenuView != null) {
            moreMenuView.dismiss();
        }
    }

    public void syncScreenOrientation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A view whose activity field is still null is left alone, so only an attached view is
        // re-oriented.
        if (this.moreMenuView.activity != null){
            moreMenuView.setLandscape(ScreenStatus.downloadProgress == 1);
        }
    }

    // 释放更多菜单
    public void release() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order: dismiss the panel, unregister the plugin, hide the eye-protect overlay only if it
        // is on, then drop the view reference.
        dismissMoreMenu();
        releaseMenu();
        if (eyeProtectManager != null && eyeProtectManager.isEyeProtectOn()) {
            eyeProtectManager.hide();
        }
        moreMenuView = null;
    }


    // 同步护眼菜单项状态
    private void initEyeProtectState() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created here on first show unless toggleEyeProtect already made it. The panel item then
        // mirrors the helper's isShowing state.
        if (eyeProtectManager == null) {
            eyeProtectManager = new EyeProtectHelper(hostActivity);
        }
        moreMenuView.updateEyeProtectItem(eyeProtectManager.isShowing(), hostActivity);
    }

    //初始化菜单栏
    public void initMoreMenu() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51765, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The plugin is created and attached once. Later calls reuse it but still call register()
        // again and refresh the room name and menu.
        if (moreMenuPlugin == null) {
            moreMenuPlugin = new LifecyclePlugin();
            moreMenuPlugin.attach(hostActivity);
        }
        moreMenuPlugin.register();
        moreMenuPlugin.setRoomName(barState.roomName);
        applyMenuForLiveType();
        StorageUtil.refresh();
    }

    public void applyMenuForLiveType() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires initMoreMenu to have created moreMenuPlugin first, since it is dereferenced
        // here without a null check.
        switch (barState.roomContext){
            case LIVE_LESSON:
            case PLAY_BACK:
                moreMenuPlugin.setMenu(new LiveLessonMenu());
                break;
            case MATH_LIVE:
            case MATH_PLAY_BACK:
                moreMenuPlugin.setMenu(new MathLiveMenu());
                break;
        }
    }

    public void releaseMenu() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the field lets the next initMoreMenu build and attach a new plugin.
        if (moreMenuPlugin != null) {
            moreMenuPlugin.unregister();
            moreMenuPlugin = null;
        }
    }


    // 切换护眼模式
    private void toggleEyeProtect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the platform eye-protect service is enabled, only a toast is shown and the local
        // overlay is not touched.
        if (ComponentProvider.get(EyeProtectService.class).isEnabled()) {
            ToastUtil.showToast(hostActivity.getResources().getString(2131821395));
            LegacyLogger.logVerbose((Object) "平台护眼模式已开启, 不处理....");
        } else {
            if (eyeProtectManager == null) {
                eyeProtectManager = new EyeProtectHelper(hostActivity);
            }

            // 如果正在处理护眼开关,不执行开关操作.
            if (eyeProtectManager.isBusy()) {
                // Returning while the helper is busy keeps a second tap from starting another show
                // or hide mid-transition.
                return;
            }
            // Each branch records its own track event before flipping the overlay. Only the show
            // branch also logs the lesson id.
            if (eyeProtectManager.isShowing()) {
                LegacyTrackLog.trackEvent("KZ_N51_18_2");
                moreMenuView.setEyeProtectOn(true, hostActivity);
                eyeProtectManager.hide();
            } else {
                LegacyTrackLog.trackEvent("KZ_N51_17_2");
                moreMenuView.setEyeProtectOn(false, hostActivity);
                eyeProtectManager.show();
                ActionLogger.log("LIVE_CONVENTION_ON_EYEPROTECT_SHOW", new String[]{"lesson_id", barState.lessonId + ""});
            }
        }
    }

    public boolean isEyeProtectOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51763, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Stays false until the helper exists, which first happens in showMoreMenu or
        // toggleEyeProtect.
        return eyeProtectManager != null && eyeProtectManager.isEyeProtectOn();
    }

    // 设置护眼
    public void setEyeProtect(boolean proctectOn) {
        if (PatchProxy.proxy(new Object[]{new Byte(proctectOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51764, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only forwards when the helper exists and already reports on, so this cannot switch
        // protection on from an off state.
        if (eyeProtectManager != null && eyeProtectManager.isEyeProtectOn()) {
            eyeProtectManager.setEnabled(proctectOn);
        }
    }

    /**
     * onClaritySelected receives the index taken from the clicked option's tag. onMenuDismiss is
     * sent by one of the menu items.
     */
    public interface MoreMenuCallback {
        void onClaritySelected(int clarityValue);

        void onMenuDismiss();
    }


    // 更多面板中每个item的点击监听
    public class MoreMenuClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        MoreMenuClickListener() {
        }

        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51771, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Dispatches on the clicked view's id. One id logs and builds the lifecycle menu, one
            // toggles eye protection, one reports onMenuDismiss, and one dismisses the panel; any
            // other id is ignored.
            if (v.getId() == 2131366146) {
                LegacyTrackLog.trackEvent("KZ_N51_14_2");
                ActionLogger.log("LIVE_CONVENTION_ON_CIVILIZATION_CLICKED", new String[]{"lesson_id", barState.lessonId + ""});
                initMoreMenu();

            } else if (v.getId() == 2131366217) {

                toggleEyeProtect();

            } else if (v.getId() == 2131366417) {

                menuCallback.onMenuDismiss();
            } else if (v.getId() == 2131364243) {
                dismissMoreMenu();
            }
        }
    }

    /**
     * 清晰度选项点击
     */
    public class ClarityClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        ClarityClickListener() {
        }

        public void onClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 51770, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tag must hold an Integer, since a missing tag throws on unboxing. The value is
            // both the index into barState.clarityList and the value compared with
            // ScreenStatus.downloadStatus.
            int item = ((Integer) v.getTag(2131364238)).intValue();
            // Picking the current option does nothing. For example, tag 2 with downloadStatus 1
            // reports 2 to the callback and logs clarityList.get(2).clarity.
            if (ScreenStatus.downloadStatus != item) {
                LegacyTrackLog.trackEvent("KZ_N51_19_2");
                menuCallback.onClaritySelected(item);
                ActionLogger.log("LIVE_CONVENTION_ON_CHARITY_CLICK", new String[]{"lesson_id", barState.lessonId + "", "clarity", barState.clarityList.get(item).clarity + ""});
            }
        }
    }

    public void selectClarity(int clarity) {
        if(PatchProxy.proxy(new Object[]{new Integer(clarity)}, this, changeQuickRedirect, false, 51768, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only marks the option in the view; the callback is not invoked.
        moreMenuView.setSelectedClarity(clarity);
    }
}
