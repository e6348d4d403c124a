/*
 * Handles a router call that resolves a logistics address. It takes the address query parameter,
 * makes it absolute against the base URL when needed, and requests it with a ViewLogisticsInfo
 * response type. A response carrying an error description is shown as a centered custom toast.
 * Otherwise, when the response allows a jump and carries a URL, the app navigates there. Request
 * errors are toasted the same way, and showToastOnMainThread moves the toast onto the main thread
 * when a callback runs on another thread.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.ViewLogisticsInfo;
import com.baidu.homework.common.ui.dialog.WindowContextCompat;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.senior.IViewLogisticsService;

public class ViewLogisticsServiceImpl implements IViewLogisticsService {
    /**
     * Robust patch hook: when PatchProxy.proxy reports isSupported, a loaded patch has handled the
     * call and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public void route(final Activity activity, Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 52705, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null URI or a finished activity ends the route with no message, and so does an empty
        // or missing address below.
        if (uri != null && !ActivityUtils.isActivityFinished(activity)) {
            String address = uri.getQueryParameter("address");
            if (TextUtils.isEmpty(address)) {
                return;
            }
            // relative addresses are prefixed with the base url
            if (!address.startsWith("http") && !address.startsWith("https")
                    && !address.startsWith("zyb://")) {
                address = LiveContext.getBaseUrl() + address;
            }
            LiveContext.requestUrl(activity, new LiveContext.RequestCallback() {
                                     public static ChangeQuickRedirect changeQuickRedirect;

                                     @Override
                                     public void onSuccess(Object response) {
                                         if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 52710, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                             return;
                                         }
                                         // A response that is null or is not a ViewLogisticsInfo
                                         // is dropped without any message.
                                         if (response == null) {
                                             return;
                                         }
                                         if (!(response instanceof ViewLogisticsInfo)) {
                                             return;
                                         }
                                         ViewLogisticsInfo data = (ViewLogisticsInfo) response;
                                         // An error description takes priority over a jump: when
                                         // errDesc is non-empty, the URL is ignored even if
                                         // canJump is 1.
                                         if (!TextUtils.isEmpty(data.errDesc)) {
                                             showToastOnMainThread(activity, data.errDesc);
                                         } else if (data.canJump == 1 && !TextUtils.isEmpty(data.url)) {
                                             // Navigation happens only when canJump is exactly 1
                                             // and the url is non-empty; every other combination
                                             // does nothing.
                                             LivePageJumpHelper.pageJump(activity, data.url);
                                         }
                                     }

                                     @Override
                                     public void onError(NetError error) {
                                         if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52711, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                                             return;
                                         }
                                         // An error that is null or has no error code produces no
                                         // toast.
                                         if (error != null && error.getErrorCode() != null) {
                                             showToastOnMainThread(activity, error.getErrorCode().getErrorInfo());
                                         }
                                     }
                                 }, address, null,
                    ViewLogisticsInfo.class, 0);
        }
    }

    /**
     * When called off the main thread, the toast is posted to the activity's main looper; when
     * already on the main thread, it is shown directly.
     */
    private void showToastOnMainThread(final Activity activity, final String msg) {
        if (PatchProxy.proxy(new Object[]{activity, msg}, this, changeQuickRedirect, false, 52706, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                                                           public static ChangeQuickRedirect changeQuickRedirect;

                                                           public void run() {
                                                               if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52712, new Class[0], Void.TYPE).isSupported) {
                                                                   return;
                                                               }
                                                               showToast(activity, msg);
                                                           }
                                                       }
            );
        } else {
            showToast(activity, msg);
        }
    }

    private void showToast(Activity activity, String msg) {
        if (PatchProxy.proxy(new Object[]{activity, msg}, this, changeQuickRedirect, false, 52707, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a short toast centered on screen from a custom layout, with the message placed in
        // its message TextView.
        Toast toast = new Toast(activity);
        View toastView = View.inflate(activity.getApplicationContext(), R.layout.framework_live_layout_common_toast, null);
        WindowContextCompat.fixContext(toastView);
        TextView message = toastView.findViewById(R.id.message);
        message.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Any throwable from setting the view or showing the toast is printed and the toast is
        // dropped, so the failure does not propagate into the network callback.
        try {
            toast.setView(toastView);
            toast.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
