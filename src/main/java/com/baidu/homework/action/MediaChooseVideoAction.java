/*
 * Lets the web page pick a video from the album. onAction stores the request's maxDuration and
 * extra.uniqueId in static fields that other code reads through Companion. If
 * CpuThreadConfig.isReady is true for the current activity, it shows a confirm dialog that applies
 * for permissions with request code 11111. Otherwise it requests storage permission and opens the
 * album. The page callback is kept in webViewReturnCallback until onActivityResult sees request
 * 111 with an OK result and passes the intent to AlbumUtils.handleResult. Request 11111 clears the
 * ready flag once storage is granted. Because the two fields are static, each call overwrites them
 * for all instances.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.bean.ReportCodes;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.utils.AlbumUtils;
import com.baidu.homework.utils.LogUtils;
import com.baidu.homework.utils.PermissionHelper;
import com.baidu.homework.widget.DialogButtonAdapter;
import com.baidu.homework.widget.DialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceRouter;
import com.dradenor.stat.report.StatReporter;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@FeAction(name = "media_chooseVideo")
public final class MediaChooseVideoAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Shared across instances. ChooseVideoResponse reads it through Companion to build its cache
     * key, and skips the cache write while it is empty.
     */
    private static String uniqueId = "";
    /**
     * Starts at 300 and is overwritten on every onAction, either with the request's value or with
     * 300 again.
     */
    private static int maxDuration = 300;
    /**
     * Set only when permission is held and the album opens. onActivityResult passes it on as it
     * stands, so it is still null if this instance never opened the album.
     */
    private HybridWebView.WebViewCallback webViewReturnCallback;
    private final String TAG = "MediaChooseVideoAction";

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 39, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.INSTANCE.i(this.TAG, "onAction activity: " + activity + " , jsonObject:" + jsonObject + " , callback: " + callback);
        jsonObject.optJSONArray("sourceType");
        // A missing maxDuration resets the shared value to 300 instead of keeping the previous
        // one.
        maxDuration = jsonObject.optInt("maxDuration", 300);
        JSONObject optJSONObject = jsonObject.optJSONObject("extra");
        String str = null;
        if (optJSONObject != null) {
            str = optJSONObject.optString("uniqueId");
        }
        // uniqueId falls back to an empty string when extra is absent. optString already returns
        // one for a missing key.
        if (str == null) {
            str = "";
        }
        uniqueId = str;
        // On this path only the dialog is shown and the method returns. The album is not opened
        // and the callback gets no reply.
        if (CpuThreadConfig.isReady(DialogUtils.getCurrentActivity())) {
            DialogUtils.showConfirmDialog(activity, new DialogButtonAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnRightButtonClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        IPermissionApplyService iPermissionApplyService = ServiceRouter.getService(IPermissionApplyService.class);
                        if (iPermissionApplyService != null) {
                            // onActivityResult matches this request code 11111 to re-check storage
                            // permission.
                            iPermissionApplyService.applyPermissions(activity, 11111);
                        }
                    } catch (Exception e) {
                        // A failure from the permission service is only printed, and the page
                        // still gets no reply.
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        PermissionHelper.Permissions.request(activity, PermissionHelper.Permissions.getStorage(), new PermissionHelper.PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hasPermissions() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.INSTANCE.i(MediaChooseVideoAction.this.TAG, "hasPermissions 跳转相册");
                // The callback is stored before the album opens so that onActivityResult can
                // answer this page.
                MediaChooseVideoAction.this.webViewReturnCallback = callback;
                AlbumUtils.openAlbum(activity);
            }

            @Override
            public void confirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.INSTANCE.i(MediaChooseVideoAction.this.TAG, "confirm  跳转相册");
                MediaChooseVideoAction.this.webViewReturnCallback = callback;
                AlbumUtils.openAlbum(activity);
            }

            @Override
            public void cancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On denial the user sees a dialog, and the page receives ChooseVideoResponse's
                // code 400 body.
                ConfirmDialog.show("上传失败，未获得存储权限");
                callback.call(ChooseVideoResponse.errorResponse("未获得存储权限"));
                LogUtils.INSTANCE.i(MediaChooseVideoAction.this.TAG, "获取文件读取、存储权限 ， canceled  ");
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, webView, new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 40, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.INSTANCE.i(this.TAG, "requestCode = " + requestCode + " , resultCode = " + resultCode + "  data = " + intent + " webActivity = " + activity);
        // Request codes other than 111 and 11111 are ignored.
        if (requestCode != 111) {
            if (requestCode == 11111) {
                IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                if (service != null) {
                    String[] storage = PermissionHelper.Permissions.getStorage();
                    // Once storage is granted the ready flag is cleared, so the next onAction
                    // skips the confirm dialog and goes straight to the permission request.
                    if (service.checkPermissions(Arrays.copyOf(storage, storage.length))) {
                        CpuThreadConfig.setReady(DialogUtils.getCurrentActivity(), false);
                    }
                }
            }
            return;
        }
        // -1 is Android's Activity.RESULT_OK. Without an activity the result is dropped and the
        // page gets no reply.
        if (resultCode == -1) {
            if (activity == null) {
                return;
            }
            AlbumUtils.handleResult(activity, intent, this.webViewReturnCallback);
            return;
        }
        // A cancelled or failed pick only reports state "1". The page callback is not called on
        // this path.
        StatReporter.INSTANCE.send(ReportCodes.companion.getF1c003(), new String[]{"state", "1"});
    }

    /**
     * Gives static access to uniqueId and maxDuration. Each getter and setter can be replaced by
     * the patch proxy before it touches the field.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final String getUniqueId() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return MediaChooseVideoAction.uniqueId;
        }

        public final void setUniqueId(String str) {
            if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 42, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Writes the shared static, which changes the key of the next ChooseVideoResponse
            // cache write for every instance.
            MediaChooseVideoAction.uniqueId = str;
        }

        public final int getMaxDuration() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return MediaChooseVideoAction.maxDuration;
        }

        public final void setMaxDuration(int i) {
            if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 44, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            MediaChooseVideoAction.maxDuration = i;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
