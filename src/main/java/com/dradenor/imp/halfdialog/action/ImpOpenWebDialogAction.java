/*
 * Opens a web page in a half-height dialog activity at a page's request and reports back how that
 * dialog was closed. onAction checks the host activity and stores it with the callback. It then
 * subscribes to the close-type event on the event bus and launches WebHalfDialogActivity for a
 * result, passing the URL, close-button flag, height and mask flag from the JSON. When a close
 * type arrives, onCloseTypeChanged sends it to the page as a result object. The lazy view model is
 * built from the stored activity on its first read, as in the ad request action.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.utils.ActivityUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.imp.halfdialog.HalfDialogCloseType;
import com.dradenor.imp.halfdialog.HalfDialogVieModel;
import com.dradenor.imp.halfdialog.WebDialogParams;
import com.dradenor.imp.halfdialog.WebHalfDialogActivity;
import com.dradenor.parent.liveeventbus.LiveEventBus;
import com.dradenor.parent.liveeventbus.core.Observable;

import org.json.JSONObject;

@FeAction(name = "imp_openWebDialog")
public final class ImpOpenWebDialogAction extends WebAction {
    /**
     * Read by every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method uses the proxy's result instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion;
    /**
     * This is the request code for the half dialog launch; onAction passes the same value 3001 as
     * a literal.
     */
    public static final int REQUEST_CODE = 3001;
    /**
     * These keys are read from the page's JSON: height defaults to 0.5, and the close-button and
     * mask flags default to 0.
     */
    private static final String INPUT_HEIGHT = "height";
    private static final String INPUT_IS_MASK = "isMask";
    private static final String INPUT_IS_SHOW_CLOSE_BTN = "isShowCloseBtn";
    private static final String INPUT_URL = "url";
    private FragmentActivity activity;
    private HybridWebView.WebViewCallback returnCallback;
    /**
     * The lazy keeps its first result, null included, for the life of this action.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());

    private final HalfDialogVieModel getViewModel() {
        Object obj;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30144, new Class[0], HalfDialogVieModel.class);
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

    // Reports the close type of the half dialog back to the page.
    private static final void onCloseTypeChanged(HybridWebView.WebViewCallback webViewCallback, HalfDialogCloseType halfDialogCloseType) {
        // A null close type reports 1, giving {"result":1}; otherwise the type's getType value is
        // used, so a type of 2 gives {"result":2}.
        Object[] objArr = new Object[2];
        objArr[0] = webViewCallback;
        int i = 1;
        objArr[1] = halfDialogCloseType;
        // The method is static, so the proxy gets null instead of a target instance.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 30146, new Class[]{HybridWebView.WebViewCallback.class, HalfDialogCloseType.class}, Void.TYPE);
        if (!proxy.isSupported) {
            // Nothing is built when the page gave no callback.
            if (webViewCallback != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("{\"result\":");
                if (halfDialogCloseType != null) {
                    i = halfDialogCloseType.getType();
                }
                sb.append(i);
                sb.append("}");
                webViewCallback.call(sb.toString());
            }
        }
    }

    final class ViewModelInitializer extends Lambda implements Function0 {
        public static ChangeQuickRedirect changeQuickRedirect;

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30148, new Class[0], Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return createViewModel();
        }

        /**
         * Returns null when no activity has been stored yet.
         */
        public final HalfDialogVieModel createViewModel() {
            Object obj;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30147, new Class[0], HalfDialogVieModel.class);
            if (proxy.isSupported) {
                obj = proxy.result;
                return (HalfDialogVieModel) obj;
            }
            FragmentActivity fragmentActivity = ImpOpenWebDialogAction.this.activity;
            obj = fragmentActivity != null ? HalfDialogVieModel.Companion.getViewModel(fragmentActivity) : null;
            return (HalfDialogVieModel) obj;
        }
    }

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 30145, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Comes first so a destroyed activity is never stored or subscribed to.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"activity is destroy\"}");
                return;
            }
            return;
        }
        // The activity must be a LifecycleOwner for the subscription and a FragmentActivity for
        // the launch, so any other Activity is refused.
        if (!(activity instanceof FragmentActivity)) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"activity must be FragmentActivity\"}");
            }
            return;
        }
        // Stored before any view model read so the lazy initializer can see it.
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        this.activity = fragmentActivity;
        this.returnCallback = webViewCallback;
        // Events are matched by this key and the HalfDialogCloseType type.
        Observable observable = LiveEventBus.INSTANCE.get("impHalfDialogCloseType", HalfDialogCloseType.class);
        // If the bus gives no observable, no close type is ever reported for this call.
        // Each observer reports one close and then removes itself. The value an earlier dialog
        // left is delivered while registering and is not this dialog's, so it is skipped.
        if (observable != null && jSONObject != null) {
            // This is a one-element array because the anonymous observer can capture only
            // effectively final locals, yet the flag must change after registration.
            final boolean[] registered = {false};
            // The activity is the lifecycle owner, so the observer is bound to the activity's
            // lifecycle.
            observable.observeOwnerLast((LifecycleOwner) activity, new Observer<HalfDialogCloseType>() {
                @Override
                public void onChanged(HalfDialogCloseType closeType) {
                    if (registered[0]) {
                        // Removing before reporting keeps a later event from reaching this
                        // callback a second time.
                        observable.removeObserver(this);
                        onCloseTypeChanged(webViewCallback, closeType);
                    }
                }
            });
            registered[0] = true;
        }
        // Checked after the subscription step. Since that step also needs non-null JSON, a null
        // JSON leaves no observer behind.
        if (jSONObject == null) {
            if (webViewCallback != null) {
                webViewCallback.call("{\"code\":0, \"error\":\"params must not be null\"}");
                return;
            }
            return;
        }
        // The url defaults to the empty string. For {"url":"u","height":0.6} the params become
        // ("u", 0, 0.6, 0).
        String optString = jSONObject.optString(INPUT_URL);
        int optInt = jSONObject.optInt(INPUT_IS_SHOW_CLOSE_BTN, 0);
        double optDouble = jSONObject.optDouble(INPUT_HEIGHT, 0.5d);
        int optInt2 = jSONObject.optInt(INPUT_IS_MASK, 0);
        WebHalfDialogActivity.Companion companion = WebHalfDialogActivity.Companion;
        Intrinsics.checkNotNullExpressionValue(optString, "url");
        // Started for a result with request code 3001, so the result comes back to this activity's
        // onActivityResult.
        fragmentActivity.startActivityForResult(companion.createIntent(activity, new WebDialogParams(optString, optInt, optDouble, optInt2)), 3001);
        // Must follow the start call, since overridePendingTransition applies to the transition
        // just requested: the dialog slides up on entry.
        fragmentActivity.overridePendingTransition(R.anim.app_half_dialog_slide_up_in, R.anim.app_common_ignore);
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
}
