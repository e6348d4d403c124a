/*
 * Handles a web page's request for an ad in the half dialog. It checks that the host activity is
 * alive, is a FragmentActivity and that parameters were given, then reads the request fields from
 * the JSON and posts them as one AdRequestParams to the shared view model's state live data. Each
 * failed check answers the page with code 0 and an error text, or returns silently when no
 * callback was given. The activity field is set in onAction before the lazy view model is first
 * read, because the initializer builds the view model from that field.
 */
package com.dradenor.imp.halfdialog.action;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.utils.ActivityUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.imp.halfdialog.AdRequestParams;
import com.dradenor.imp.halfdialog.HalfDialogVieModel;

import org.json.JSONObject;

@FeAction(name = "imp_requestAd")
public final class ImpNotifyRequestAdAction extends WebAction {
    /**
     * Read by every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method uses or returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Companion Companion;
    /**
     * These keys name the fields read from the page's JSON parameters in onAction.
     */
    @Deprecated
    private static final String INPUT_ACTIVITY_ID = "activityId";
    @Deprecated
    private static final String INPUT_CUBE_BUSINESS_TYPE = "cubeBusinessType";
    @Deprecated
    private static final String INPUT_CUBE_PVID = "cubePvid";
    @Deprecated
    private static final String INPUT_CUBE_SESSION_ID = "cubeSessionId";
    @Deprecated
    private static final String INPUT_GRADE_ID = "gradeid";
    @Deprecated
    private static final String INPUT_PRE_PSID = "prepsid";
    @Deprecated
    private static final String INPUT_PS_ID = "psid";
    @Deprecated
    private static final String INPUT_REQUEST = "request";
    /**
     * Read by the lazy view model initializer; on each accepted call it is set before the view
     * model is first read.
     */
    private FragmentActivity activity;
    private HybridWebView.WebViewCallback returnCallback;
    /**
     * Kotlin lazy runs the initializer once, on the first getValue, and keeps its result, null
     * included, for the life of this action, so later calls from another activity reuse the first
     * result.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());

    private final HalfDialogVieModel getViewModel() {
        Object obj;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30140, new Class[0], HalfDialogVieModel.class);
        if (proxy.isSupported) {
            obj = proxy.result;
        } else {
            obj = this.viewModel$delegate.getValue();
        }
        return (HalfDialogVieModel) obj;
    }

    static {
        Companion = new Companion(null);
    }

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 30141, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Comes first so a destroyed activity is never stored or used to look up a view model.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"activity is destroy\"}");
                return;
            }
            return;
        }
        // The view model lookup takes a FragmentActivity, so any other Activity is refused here.
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
            this.returnCallback = webViewCallback;
        } else {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"activity must be FragmentActivity\"}");
                return;
            }
            return;
        }
        if (jSONObject == null) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"params must not be null\"}");
                return;
            }
            return;
        }
        // This is the first read of the lazy view model. Null means no activity was stored when
        // the initializer ran, or the lookup returned null.
        if (getViewModel() == null) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"viewModel is null\"}");
                return;
            }
            return;
        }
        // Missing keys fall back to defaults: 0 for numbers except gradeid, which gets -1, and the
        // empty string for strings. For {"request":2,"psid":7} the params become (2, 7, "", "", 0,
        // "", 0, -1).
        int optInt = jSONObject.optInt(INPUT_REQUEST);
        int optInt2 = jSONObject.optInt(INPUT_PS_ID, 0);
        String optString = jSONObject.optString(INPUT_ACTIVITY_ID);
        String optString2 = jSONObject.optString(INPUT_CUBE_SESSION_ID);
        String optString3 = jSONObject.optString(INPUT_CUBE_PVID);
        int optInt3 = jSONObject.optInt(INPUT_CUBE_BUSINESS_TYPE, 0);
        int optInt4 = jSONObject.optInt(INPUT_PRE_PSID, 0);
        int optInt5 = jSONObject.optInt(INPUT_GRADE_ID, -1);
        // Returns the same cached instance checked above, so checkNotNull cannot fail here.
        HalfDialogVieModel viewModel = getViewModel();
        Intrinsics.checkNotNull(viewModel);
        MutableLiveData<AdRequestParams> requestAdLiveData = viewModel.getStateLiveData();
        Intrinsics.checkNotNullExpressionValue(optString, "activityId");
        Intrinsics.checkNotNullExpressionValue(optString2, "cubeSessionId");
        Intrinsics.checkNotNullExpressionValue(optString3, "cubePvId");
        // The constructor takes cubeBusinessType before cubePvid. LiveData.setValue must run on
        // the main thread and notifies active observers at once. No reply goes back to the page on
        // this path.
        requestAdLiveData.setValue(new AdRequestParams(optInt, optInt2, optString, optString2, optInt3, optString3, optInt4, optInt5));
    }

    /**
     * Has no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Supplies the value for the lazy view model; invoke defers to createViewModel unless a patch
     * gives the value.
     */
    final class ViewModelInitializer extends Lambda implements Function0 {
        public static ChangeQuickRedirect changeQuickRedirect;

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30143, new Class[0], Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return createViewModel();
        }

        /**
         * Reads the outer action's activity at the moment of the first lazy access. With no
         * activity stored it returns null, and the lazy then keeps that null.
         */
        public final HalfDialogVieModel createViewModel() {
            Object obj;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30142, new Class[0], HalfDialogVieModel.class);
            if (proxy.isSupported) {
                obj = proxy.result;
                return (HalfDialogVieModel) obj;
            }
            FragmentActivity fragmentActivity = ImpNotifyRequestAdAction.this.activity;
            obj = fragmentActivity != null ? HalfDialogVieModel.Companion.getViewModel(fragmentActivity) : null;
            return (HalfDialogVieModel) obj;
        }
    }
}
