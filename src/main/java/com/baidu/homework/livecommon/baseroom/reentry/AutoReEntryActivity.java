/*
 * Screen that reopens a live classroom from a stored router URI. It is launched through
 * createIntent and reads the URI and an optional waiting message from the intent. It then shows a
 * waiting dialog and makes sure the user is logged in, going through the login screen with request
 * code 1009 if needed. Once the user is logged in, it asks LiveProcessWatcher to wait for the live
 * process to exit; either outcome leads to readSavedFlags, which after a short delay parses the
 * URI and passes its course and lesson parameters to StepManager to run the entry steps. A missing
 * path, a failed login or an exception while parsing finishes the screen.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.livecommon.UserCenterUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.event.StatisticsBase;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.RestoreEvents;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.WaitingDialog;

import java.lang.ref.WeakReference;

public class AutoReEntryActivity extends LiveBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Router URI to re-enter. It stays empty unless set from the INPUT_ROUTER extra, and an empty
     * value makes onCreate close the page.
     */
    private String inputRouterPath = "";
    /**
     * Text for the waiting dialog; when it is empty, onCreate falls back to a default re-entry
     * message.
     */
    private String inputMessage = "";
    /**
     * Shown from onCreate until the jump starts or login fails; it is nulled after each dismissal,
     * so it is dismissed at most once.
     */
    private WaitingDialog loadingDialog;

    /**
     * Builds the launch intent: the router URI and message go into the extras read by
     * onHandleIntent, along with INPUT_NEED_LANDSCAPE set to true.
     */
    public static Intent createIntent(Context context, String router, String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, router, message}, null, changeQuickRedirect, true, 12488, new Class[]{Context.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, AutoReEntryActivity.class);
        intent.putExtra("INPUT_ROUTER", router);
        intent.putExtra("INPUT_MESSAGE", message);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 12489, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(2131558496);
        setTopLayoutVisible(false);
        // getStringExtra yields null when the extra is absent, and TextUtils.isEmpty treats null
        // like an empty string, so a launch without INPUT_ROUTER ends here.
        if (TextUtils.isEmpty(this.inputRouterPath)) {
            ToastUtil.showToast("参数错误，进入页面失败!");
            finish();
            return;
        }
        AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "AutoReEntryActivity.onCreate inputRouterPath = [" + this.inputRouterPath + "] ,inputMessage = [" + this.inputMessage + "] ,isLogin = [" + UserCenterUtil.getInstance().isLogin() + "]");
        // The dialog is shown before the login branch, so it stays up while the login screen or
        // the process watch runs.
        this.loadingDialog = WaitingDialog.showDialog(this, TextUtils.isEmpty(this.inputMessage) ? "正在重进直播间..." : this.inputMessage);
        StatisticsBase.onStatEvent(RestoreEvents.restoreAutoReEntry01, new String[]{"isLogin", "" + UserCenterUtil.getInstance().isLogin()});
        // Logged-in users go straight to the process check. Others are sent to login and resume in
        // onActivityResult under the same request code 1009.
        if (UserCenterUtil.getInstance().isLogin()) {
            checkProcessAndJump();
        } else {
            UserCenterUtil.getInstance().login(this, 1009);
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12490, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "AutoReEntryActivity.onResume");
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12491, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "AutoReEntryActivity.onPause");
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12492, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "AutoReEntryActivity.onStop");
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12493, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "AutoReEntryActivity.onDestroy");
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12494, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            super.onHandleIntent(intent);
            // These fields feed onCreate's empty-path check and the dialog text; a missing extra
            // leaves them null, which isEmpty treats as empty.
            this.inputRouterPath = intent.getStringExtra("INPUT_ROUTER");
            this.inputMessage = intent.getStringExtra("INPUT_MESSAGE");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 12495, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, intent);
            // Only the login round trip started in onCreate is handled here; any other result
            // stops after the base class call.
            if (requestCode != 1009) {
                return;
            }
            if (UserCenterUtil.getInstance().isLogin()) {
                checkProcessAndJump();
            } else {
                // If login was cancelled or failed, the dialog is dismissed and cleared before the
                // page finishes.
                ToastUtil.showToast("未登录，进入页面失败!");
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
                }
                finish();
            }
        }
    }

    private void checkProcessAndJump() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12496, new Class[0], Void.TYPE).isSupported) {
            // The old live process must be gone before re-entering the room
            LiveProcessWatcher.watchLiveProcess(() -> onLiveProcessExited(), () -> onKillLiveProcessFailed());
        }
    }

    /**
     * This is the normal path: the old live process is gone, so the jump can go ahead.
     */
    private void onLiveProcessExited() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12500, new Class[0], Void.TYPE).isSupported) {
            readSavedFlags();
        }
    }

    /**
     * This is the fallback when the watcher gives up after its time limit: the jump goes ahead
     * anyway, exactly as after a clean exit.
     */
    private void onKillLiveProcessFailed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12499, new Class[0], Void.TYPE).isSupported) {
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "直播进程杀不掉，没办法了，让孩子进教室吧！");
            readSavedFlags();
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12497, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            AutoReEntryParser.LOGGER.e("finish", "wwww");
        }
    }

    /**
     * Performs the actual jump 500 ms later on the activity's handler. It reads the query
     * parameters courseId, lessonId, guestMode (default 0), pangtingSign (default empty), from and
     * switchBean, and passes them to StepManager together with the full URI.
     */
    private void readSavedFlags() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12498, new Class[0], Void.TYPE).isSupported) {
            AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "doJump: start delay");
            postDelayedToHandler(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12501, new Class[0], Void.TYPE).isSupported) {
                        // The dialog is closed before parsing begins, so it is gone whether or not
                        // the steps below succeed.
                        if (AutoReEntryActivity.this.loadingDialog != null) {
                            AutoReEntryActivity.this.loadingDialog.dismiss();
                            AutoReEntryActivity.this.loadingDialog = null;
                        }
                        AutoReEntryParser.LOGGER.e("AutoReEntryActivity", "doJump: real start, inputRouterPath = " + AutoReEntryActivity.this.inputRouterPath);
                        SwitchBean switchBean = null;
                        try {
                            Uri uri = Uri.parse(AutoReEntryActivity.this.inputRouterPath);
                            long courseId = UriParamUtil.getLong(uri, "courseId");
                            long lessonId = UriParamUtil.getLong(uri, "lessonId");
                            int guestMode = UriParamUtil.getInt(uri, "guestMode", 0);
                            String pangtingSign = UriParamUtil.getString(uri, "pangtingSign", "");
                            String from = UriParamUtil.getString(uri, "from");
                            String switchJson = UriParamUtil.getString(uri, "switchBean");
                            // A switchBean parameter with malformed JSON is swallowed, which
                            // leaves switchBean null, and the flow continues as if none were
                            // given. Only a fully absent parameter sends the restore statistic
                            // with the lesson id.
                            if (!TextUtils.isEmpty(switchJson)) {
                                try {
                                    switchBean = JsonUtil.getGson().fromJson(switchJson, SwitchBean.class);
                                } catch (Exception ignored) {
                                }
                            } else {
                                StatisticsBase.onStatEvent(RestoreEvents.restoreAutoReEntry, new String[]{"restore_lessonId", "" + lessonId});
                            }
                            // init receives the parsed values, two fixed true flags and the
                            // unchanged original URI before startStep is called.
                            StepManager.getInstance().init(courseId, lessonId, switchBean, true, true, from, guestMode, pangtingSign, AutoReEntryActivity.this.inputRouterPath);
                            // A weak reference lets this activity be garbage collected even if
                            // StepManager keeps the reference after the screen closes.
                            StepManager.getInstance().startStep(new WeakReference<>(AutoReEntryActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            AutoReEntryActivity.this.finish();
                        }
                    }
                }
            }, 500);
        }
    }
}
