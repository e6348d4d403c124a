/*
 * Shows the device-related dialogs of a live lesson: upgrade and unsupported-device warnings,
 * low-performance and fast-mode notices, a generic message dialog, an exit-class confirmation, and
 * a WebGL compatibility test page. Most public entry points only fill in fixed texts or an
 * optional custom view and pass everything to showCustomDialog, which builds a CommonDialog, wraps
 * the caller's click listener so it may be null, and shows it at once. showExitClassDialog builds
 * its own non-cancelable CommonDialog whose confirm button finishes the activity.
 * showWebGlTestDialog instead uses a plain Dialog holding a web view that loads a page bundled in
 * the app's assets.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.DeviceChecker;

/**
 * 设备检测
 */
public class DeviceDialogHelper {
    /**
     * Robust hot-patch hook shared by all static methods here and by the anonymous listeners,
     * which reach this static field from inside their own classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设备升级提示
     *
     * @param activity
     * @param content
     * @param onDismissListener
     */
    public static void showDeviceUpgradeDialog(Activity activity, String content, DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.isSupport(new Object[]{activity, content, onDismissListener},null,changeQuickRedirect,true,50663,new Class[]{Activity.class, String.class, DialogInterface.OnDismissListener.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, content, onDismissListener},null,changeQuickRedirect,true,50663,new Class[]{Activity.class, String.class, DialogInterface.OnDismissListener.class},Void.TYPE);
            return;
        }
        // The custom view is a plain TextView, shown by showCustomDialog in addition to the
        // caller's content message.
        TextView textView = new TextView(activity);
        textView.setText("建议更换运行内存>4G 、系统版本>8.0的设备");
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Only top padding is set, converted from 30 dp to pixels through DensityUtil so the gap
        // scales with screen density.
        textView.setPadding(0, DensityUtil.dpToPx(30), 0, 0);
        textView.setTextSize(13);
        // A null cancel label and null click listener leave only the confirm button and the
        // dismiss listener to react to the user.
        showCustomDialog(activity, "设备升级提示", content, null, "我知道了", textView, null, onDismissListener);
    }

    /**
     * 不支持的设备提示
     *
     * @param activity
     * @param clickListener
     * @param listener
     */
    public static void showUnsupportedDeviceDialog(Activity activity, DialogClickListener clickListener, DialogInterface.OnDismissListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, clickListener, listener},null,changeQuickRedirect,true,50664,new Class[]{Activity.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, clickListener, listener},null,changeQuickRedirect,true,50664,new Class[]{Activity.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE);
            return;
        }
        // The message text is whatever DeviceChecker.getDeviceToast returns for this activity, not
        // a fixed string.
        showCustomDialog(activity, "设备不支持", DeviceChecker.getDeviceToast(activity), null, "我知道了", null, clickListener, listener);
    }

    /**
     * 低配机型提示弹窗
     *
     * @param activity
     */
    public static void showLowPerformanceDialog(Activity activity, DialogClickListener onclickListener, DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.isSupport(new Object[]{activity, onclickListener, onDismissListener},null,changeQuickRedirect,true,50665,new Class[]{Activity.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, onclickListener, onDismissListener},null,changeQuickRedirect,true,50665,new Class[]{Activity.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE);
            return;
        }
        // Both listeners are passed straight through, so the caller learns of the confirm click
        // and of the dismissal separately.
        showCustomDialog(activity, "设备性能低", "听课过程中，可能出现卡顿等异常情况", null, "继续听课", null, onclickListener, onDismissListener);
    }



    /**
     * 极速模式提示
     *
     * @param activity
     * @param onDismissListener
     */
    public static void showFastModeEnabledDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.isSupport(new Object[]{activity, onDismissListener},null,changeQuickRedirect,true,50667,new Class[]{Activity.class, DialogInterface.OnDismissListener.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, onDismissListener},null,changeQuickRedirect,true,50667,new Class[]{Activity.class, DialogInterface.OnDismissListener.class},Void.TYPE);
            return;
        }
        // Inflated with a null parent because the view is attached later as the dialog's custom
        // view.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.v_auto_enable_fast_mode_hint, null);
        TextView hint = (TextView) view.findViewById(R.id.tv_auto_enable_fast_mode_hint);
        SpannableStringBuilder style = new SpannableStringBuilder("您可点击右上角");
        // The span covers indices 4 to 6 (end 7 is exclusive), the last three characters of the
        // seven-character text; shortening that text below seven characters makes setSpan throw
        // IndexOutOfBoundsException. The colour value carries a full alpha byte, so it is opaque.
        style.setSpan(new ForegroundColorSpan(0xFFFF9925), 4, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hint.setText(style);
        // The tracking event fires each time this method runs, before the dialog is built, so it
        // is counted even if showing then fails.
        EventTracker.track(LiveStatEvents.autoEnableTurboModeHint);
        showCustomDialog(activity, "设备性能低", "已为您开启极速模式，关闭摄像头", null, "知道了", view, null, onDismissListener);
    }

    public static void showUpgradeDeviceDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},null,changeQuickRedirect,true,50668,new Class[]{Activity.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity},null,changeQuickRedirect,true,50668,new Class[]{Activity.class},Void.TYPE);
            return;
        }
        // The call passes through showDialog and showDialogWithCallback into showCustomDialog with
        // no cancel button, custom view, click listener or dismiss listener.
        showDialog(activity, "建议及时更换设备", "当前设备性能较低，建议更换至电脑或其他移动设备上课", null, "我知道了");
    }

    public static void showDialog(Activity activity, String title, String msg, String cancelLabel, String confirmLabel) {
        if (PatchProxy.isSupport(new Object[]{activity, title, msg, cancelLabel, confirmLabel},null,changeQuickRedirect,true,50669,new Class[]{Activity.class, String.class, String.class, String.class, String.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, title, msg, cancelLabel, confirmLabel},null,changeQuickRedirect,true,50669,new Class[]{Activity.class, String.class, String.class, String.class, String.class},Void.TYPE);
            return;
        }
        // A null callback is allowed because showCustomDialog null-checks it before forwarding
        // clicks.
        showDialogWithCallback(activity, title, msg, cancelLabel, confirmLabel, null);
    }

    public static void showDialogWithCallback(Activity activity, String title, String msg, String cancelLabel, String confirmLabel, DialogClickListener callback) {
        if (PatchProxy.isSupport(new Object[]{activity, title, msg, cancelLabel, confirmLabel, callback},null,changeQuickRedirect,true,50670,new Class[]{Activity.class, String.class, String.class, String.class, String.class, DialogClickListener.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity, title, msg, cancelLabel, confirmLabel, callback},null,changeQuickRedirect,true,50670,new Class[]{Activity.class, String.class, String.class, String.class, String.class, DialogClickListener.class},Void.TYPE);
            return;
        }
        // Argument order differs from setTexts: title comes before msg here, and showCustomDialog
        // reorders them.
        showCustomDialog(activity, title, msg, cancelLabel, confirmLabel, null, callback, null);
    }

    /**
     * 退出教室
     *
     * @param activity
     */
    public static void showExitClassDialog(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity},null,changeQuickRedirect,true,50671,new Class[]{Activity.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{activity},null,changeQuickRedirect,true,50671,new Class[]{Activity.class},Void.TYPE);
            return;
        }
        CommonDialog dialog = new CommonDialog();
        dialog.createDialog(activity);
        // Texts go in setTexts order (message, title, cancel label, confirm label); title and
        // cancel label are passed as empty strings rather than null.
        dialog.setTexts(activity.getResources().getString(R.string.live_exit_class_info), "",
                "", "退出教室");
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50674,new Class[0],Void.TYPE)){
                   PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,50674,new Class[0],Void.TYPE);
                   return;
                }
                // Finishes the activity the dialog was created for, which is captured from the
                // enclosing method's parameter.
                activity.finish();
            }
        });
        // Marked not cancelable, leaving the two buttons as the way this dialog is answered.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 自定义dialog
     *
     * @param activity
     * @param title
     * @param msg
     * @param cancelLabel       可为null
     * @param confirmLabel
     * @param mView             可为null
     * @param onclickListener   可为null
     * @param onDismissListener 可为null
     */
    public static void showCustomDialog(Activity activity, String title, String msg, String cancelLabel, String confirmLabel, View mView, DialogClickListener onclickListener, DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.isSupport(new Object[]{activity, title, msg, cancelLabel, confirmLabel, mView, onclickListener, onDismissListener},null,changeQuickRedirect,true,50672,new Class[]{Activity.class, String.class, String.class, String.class, String.class, View.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE)){
          PatchProxy.accessDispatchVoid(new Object[]{activity, title, msg, cancelLabel, confirmLabel, mView, onclickListener, onDismissListener},null,changeQuickRedirect,true,50672,new Class[]{Activity.class, String.class, String.class, String.class, String.class, View.class, DialogClickListener.class, DialogInterface.OnDismissListener.class},Void.TYPE);
          return;
        }
        // A new CommonDialog is built for every call; nothing here tracks earlier dialogs, so
        // repeated calls can stack several dialogs.
        CommonDialog dialog = new CommonDialog();
        dialog.createDialog(activity);
        dialog.setTexts(msg, title, cancelLabel, confirmLabel);
        // The custom view is only attached when one is given; passing null keeps the dialog to its
        // texts.
        if (mView != null) {
            dialog.setCustomView(mView);
        }
        // Copied into a final local so the anonymous listener below can capture it.
        final DialogClickListener deviceDialogCallback = onclickListener;
        // A wrapper is always installed, even for a null caller listener, so the dialog always has
        // a listener and each click is forwarded only when a caller listener exists.
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onCancelClick() {
                if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50675,new Class[0],Void.TYPE)){
                   PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,50675,new Class[0],Void.TYPE);
                   return;
                }
                if (deviceDialogCallback != null) {
                    deviceDialogCallback.onCancelClick();
                }
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,50676,new Class[0],Void.TYPE)){
                   PatchProxy.accessDispatchVoid(new Object[0],this,changeQuickRedirect,false,50676,new Class[0],Void.TYPE);
                   return;
                }
                if (deviceDialogCallback != null) {
                    deviceDialogCallback.onConfirmClick();
                }
            }
        });
        // The dismiss listener is optional and only set when given.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.show();
    }

    /**
     * WebGl 兼容测试弹窗
     *
     * @param context
     */
    public static void showWebGlTestDialog(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,50673,new Class[]{Activity.class},Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{context},null,changeQuickRedirect,true,50673,new Class[]{Activity.class},Void.TYPE);
            return;
        }
        // Logging sits in its own try block whose exceptions are ignored, so a failure there, such
        // as a null context on getClass, never stops the rest of the method.
        try {
            String tag = "DialogHelper";
            ComponentLogger.error(tag, "showWebTest -> " + context.getClass().getName());
        } catch (Exception e) {
        }
        // Returns before any view is built when the activity is already destroyed, since a dialog
        // cannot be shown on it.
        if (ActivityUtils.isActivityDestroyed(context)) {
            return;
        }
        // Any exception while inflating, loading or showing is caught and printed; the dialog then
        // simply does not appear and the caller is not told.
        try {
            View mView = context.getLayoutInflater().inflate(R.layout.dialog_view_webtest, null);
            final Dialog dialog = new Dialog(context, R.style.common_dialog);
            dialog.setContentView(mView);
            // Touching outside dismisses the dialog, and no dismiss callback is set, so this
            // method stores no test result itself.
            dialog.setCanceledOnTouchOutside(true);
            CacheHybridWebView webView = (CacheHybridWebView) mView.findViewById(R.id.dialog_mini_content);
            webView.loadUrl("file:///android_asset/checkwebgl.html");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
