/*
 * Answers the web page's "mvpCanShowHandRecognise" action with {"support":1} or {"support":0}.
 * Support is 1 only when the activity is not finishing, an AiDetectComponentService is registered,
 * the living-room flag is false, a permission service exists and the camera permission is granted.
 * Any failed condition falls through to the single {"support":0} reply at the end.
 */
package com.dradenor.yike.mvp.aidetect.actions;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentService;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpCanShowHandRecognise")
public class MvpCanShowHandRecogniseAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 37657,new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs every request, including its raw JSON, through the error log before any check runs.
        LogUtil.logError("mvpCanShowHandRecognise", "jsonObject [ "+jsonObject+" ] ");
        // 能否展示手势识别
        if (!ActivityUtils.isFinishing(activity)) {
            AiDetectComponentService aiService = ServiceLocator.getInstance().getService(AiDetectComponentService.class);
            // The activity is cast to FragmentActivity to reach LivingRoomViewModel. While this
            // flag, held as isGuiding, is true, support is refused even with the service present.
            boolean isGuiding = LivingRoomViewModel.get((FragmentActivity) activity)
                    .flag.getValue();
            if (aiService != null && !isGuiding) {
                IPermissionCheckService permissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
                if (permissionCheckService != null) {
                    final boolean cameraPermission = permissionCheckService.hasPermission(Manifest.permission.CAMERA);
                    // With permission granted and a callback present, {"support":1} is sent and
                    // the method returns at once, so the later "0" reply is never sent as well.
                    if (cameraPermission) {
                        JSONObject data = new JSONObject().put("support", 1);
                        if (callback != null) {
                            callback.call(data);
                            return;
                        }
                    }
                }
            }
        }
        // Reached by any failed check. It is also reached when permission is granted but callback
        // is null, in which case nothing is sent at all.
        if (callback != null) {
            callback.call(new JSONObject().put("support", 0));
        }
    }
}
