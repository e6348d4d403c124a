/*
 * Three singleton launchers turn typed arguments into a JSONObject and hand it to the matching
 * ImpNaRouter method: mini programs, customer service, and feature or web pages. Each launch
 * method first offers the call to the Robust PatchProxy and returns early if a patch handles it,
 * then null-checks its required arguments. Any JSONException raised while building or routing the
 * parameters escapes unchecked through a private sneakyThrow helper, so no public method declares
 * a checked exception. Apart from the static patch redirect, the launchers hold no state.
 */
package com.dradenor.imp.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImpNaActions {

    public static final class MiniProgramLauncher {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final MiniProgramLauncher instance;

        private MiniProgramLauncher() {
        }

        static {
            // Eager singleton created at class initialisation; with the constructor private,
            // instance is the only object of this class.
            MiniProgramLauncher miniProgramLauncher;
            miniProgramLauncher = new MiniProgramLauncher();
            instance = miniProgramLauncher;
        }

        public final void launch(Activity activity, String userName, String path, Integer handlesURLScheme) {
            if (PatchProxy.proxy(new Object[]{activity, userName, path, handlesURLScheme}, this, changeQuickRedirect, false, 30770, new Class[]{Activity.class, String.class, String.class, Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(userName, "userName");
            Intrinsics.checkNotNullParameter(path, "path");
            try {
                JSONObject params = new JSONObject();
                params.put("userName", userName);
                params.put("path", path);
                // type is fixed at 0 for every launch through this method.
                params.put("type", 0);
                // handlesURLScheme may be null; JSONObject.put with a null value removes the key
                // rather than storing JSON null, so the receiver sees it as absent.
                params.put("handlesURLScheme", handlesURLScheme);
                ImpNaRouter.instance.openMiniProgram(activity, params);
            } catch (JSONException e) {
                // throw sneakyThrow(e) gives the compiler a definite throw, but the helper itself
                // throws e unwrapped, so callers receive the original JSONException.
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // At the call site T is inferred as RuntimeException, so under erasure this cast
            // checks nothing and the checked exception propagates unchanged.
            throw (T) thrown;
        }
    }

    public static final class CustomerServiceLauncher {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final CustomerServiceLauncher instance;

        private CustomerServiceLauncher() {
        }

        static {
            CustomerServiceLauncher customerServiceLauncher;
            customerServiceLauncher = new CustomerServiceLauncher();
            instance = customerServiceLauncher;
        }

        public final void launch(Activity activity, String corpId, String kfUrl, Integer handlesURLScheme, boolean isFast) {
            // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the parameter
            // type array still names Boolean.TYPE.
            if (PatchProxy.proxy(new Object[]{activity, corpId, kfUrl, handlesURLScheme, Byte.valueOf(isFast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30768, new Class[]{Activity.class, String.class, String.class, Integer.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(corpId, "corpId");
            Intrinsics.checkNotNullParameter(kfUrl, "kfUrl");
            try {
                JSONObject params = new JSONObject();
                params.put("corpId", corpId);
                params.put("kfUrl", kfUrl);
                params.put("handlesURLScheme", handlesURLScheme);
                params.put("isFast", isFast);
                // kfUrl is written under both kfUrl and url, so a receiver reading either key gets
                // the same address.
                params.put("url", kfUrl);
                ImpNaRouter.instance.openCustomerService(activity, params);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class WebViewLauncher {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final WebViewLauncher instance;

        private WebViewLauncher() {
        }

        static {
            WebViewLauncher webViewLauncher;
            webViewLauncher = new WebViewLauncher();
            instance = webViewLauncher;
        }

        /**
         * Builds the same url and feSwitch object as openWebPage; the only difference is that it
         * goes to ImpNaRouter.openFeature.
         */
        public final void openFeature(Activity activity, String url, Integer feSwitch) {
            if (PatchProxy.proxy(new Object[]{activity, url, feSwitch}, this, changeQuickRedirect, false, 30766, new Class[]{Activity.class, String.class, Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                JSONObject params = new JSONObject();
                params.put("url", url);
                params.put("feSwitch", feSwitch);
                ImpNaRouter.instance.openFeature(activity, params);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }

        public final void openWebPage(Activity activity, String url, Integer feSwitch) {
            if (PatchProxy.proxy(new Object[]{activity, url, feSwitch}, this, changeQuickRedirect, false, 30767, new Class[]{Activity.class, String.class, Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                JSONObject params = new JSONObject();
                params.put("url", url);
                params.put("feSwitch", feSwitch);
                // ImpNaRouter.openWebPage declares JSONException, so this catch covers it as well
                // as the puts and rethrows either unchecked.
                ImpNaRouter.instance.openWebPage(activity, params);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
