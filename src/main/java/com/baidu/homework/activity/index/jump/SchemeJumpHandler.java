/*
 * Asks the user to confirm before the app opens a URL in another app, and runs the caller's
 * continuation only when the jump goes ahead. Companion.open builds a handler and calls
 * handleJump. That method stores the URL, source and callback, asks shouldShowPopup whether a
 * prompt is needed, and if so labels the target with getAppName and builds a bottom sheet in
 * showPartyAppDialog. The sheet's buttons route through onClick to onConfirm or onCancel, which
 * close it and pass true or false to the callback. Under experiment value "1", confirmed
 * whitelisted schemes are saved to preferences so later jumps to them skip the prompt.
 */
package com.baidu.homework.activity.index.jump;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.homework.abtest.ABTestManager;
import com.homework.abtest.model.ABItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.DialogBuilder;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.base.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方应用跳转弹窗处理类
 */
public final class SchemeJumpHandler implements View.OnClickListener {
    /**
     * Handed to PatchProxy.proxy at the top of most methods; when the proxy result reports
     * isSupported, that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion(null);
    /**
     * URL prefix used both to label the target in getAppName and to set the "popupfrom" log value
     * in reportEvent.
     */
    public static final String WX_MINI_SCHEME = "wxmini://";
    public static final String OTHER_SCHEME = "other://";

    public static final String HANDLES_URL_SCHEME_KEY = "handlesURLScheme";
    public static final String HANDLES_SCHEME_KEY = "handlescheme";
    /**
     * Log parameter key whose value is the caller-supplied source.
     */
    public static final String FLOW_POND = "flowPond";
    private final Context context;
    private final SheetDialogFactory dialogBuilder;
    private ResultCallback<Boolean> resultCallback;
    private String url;
    private String source;
    private String currentScheme;
    /**
     * Only schemes in this list are remembered by onConfirm; a confirmed jump to any other scheme
     * is not saved, so its prompt appears again next time.
     */
    private final ArrayList<String> whitelistedSchemes;
    // Schemes for which the user has already allowed the jump
    private Map<String, String> shownPopupSchemes;

    /**
     * Starts url and source empty, so reportEvent can call startsWith on url even before
     * handleJump has run.
     */
    public SchemeJumpHandler(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.dialogBuilder = new SheetDialogFactory();
        this.currentScheme = "";
        this.url = "";
        this.source = "";
        this.whitelistedSchemes = CollectionsKt.arrayListOf(new String[]{"wxmini", "dxst", "kwzy", "airclass", "knowledge", "parent", "haozaixian", "bfsports"});
    }

    public final String getAppName(String url) {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 893, new Class[]{String.class}, String.class);
        if (patchRet.isSupported) {
            return (String) patchRet.result;
        }
        String CHANNEL_MIMARKET = "mimarket://details";
        String CHANNEL_APPMARKET = "appmarket://details";
        String CHANNEL_OPPOMARKET = "oppomarket://details";
        String CHANNEL_VIVOMARKET = "vivomarket://details";
        // Null or empty input gets the generic label instead of failing.
        if (url == null || url.length() == 0) {
            return "其他应用";
        }
        // Phone, SMS, MMS and mail links are shown with the generic other-app label.
        if (StringsKt.startsWith(url, "tel:", false) ||
                StringsKt.startsWith(url, "sms:", false) ||
                StringsKt.startsWith(url, "mailto:", false) ||
                StringsKt.startsWith(url, "smsto:", false) ||
                StringsKt.startsWith(url, "mms:", false) ||
                StringsKt.startsWith(url, "mmsto:", false)) {
            return "其他应用";
        } else if (StringsKt.startsWith(url, CHANNEL_MIMARKET, false) ||
                StringsKt.startsWith(url,
                        CHANNEL_APPMARKET, false) ||
                StringsKt.startsWith(url,
                        CHANNEL_OPPOMARKET, false) ||
                StringsKt.startsWith(url,
                        CHANNEL_VIVOMARKET, false)) {
            return "应用市场";
        } else if (StringsKt.startsWith(url, "dxst://", false)) {
            return "示例应用甲";
        } else if (StringsKt.startsWith(url, "kwzy://", false)) {
            return "示例应用乙";
        } else if (StringsKt.startsWith(url, "airclass://", false)) {
            return "示例应用丙";
        } else if (StringsKt.startsWith(url, "knowledge://", false)) {
            return "示例应用丁";
        } else if (StringsKt.startsWith(url, "parent://", false)) {
            return "示例应用戊";
        } else if (StringsKt.startsWith(url, "bfsports://", false)) {
            return "示例应用己";
        } else if (StringsKt.startsWith(url, WX_MINI_SCHEME, false)) {
            return "微信";
        } else if (StringsKt.startsWith(url, OTHER_SCHEME, false)) {
            return "其他应用";
        } else {
            return "其他应用";
        }
    }

    /**
     * Returns true only when a sheet was actually built; false means no prompt, and the caller
     * must continue on its own. The URL, source and callback are stored first because reportEvent,
     * onConfirm and onCancel read them later from this instance.
     */
    public final boolean handleJump(String url, String source, ResultCallback<Boolean> resultCallback) {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{url, source, resultCallback}, this, changeQuickRedirect, false, 894, new Class[]{String.class, String.class, ResultCallback.class}, Boolean.TYPE);
        if (patchRet.isSupported) {
            return ((Boolean) patchRet.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(url, "url");
        this.resultCallback = resultCallback;
        this.url = url;
        // A null source is stored as empty so the log value is never null.
        if (source == null) {
            source = "";
        }
        this.source = source;
        // Also sets currentScheme and shownPopupSchemes, which onConfirm depends on.
        if (!shouldShowPopup(url)) {
            return false;
        }
        return showPartyAppDialog(getAppName(url));
    }

    /**
     * Decides from the "JumpPopup" experiment value: "2" always prompts, "1" prompts only when the
     * URL's scheme is not in the saved map, and any other value never prompts. Any exception
     * counts as no prompt, so the jump proceeds directly.
     */
    public final boolean shouldShowPopup(String url) {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 895, new Class[]{String.class}, Boolean.TYPE);
        if (patchRet.isSupported) {
            return ((Boolean) patchRet.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            if (Intrinsics.areEqual(getAbTestFlag(), "1")) {
                // Reloads the saved map on each call, so changes saved by another handler are
                // picked up.
                this.shownPopupSchemes = TypeIntrinsics.asMutableMap(PreferenceUtils.getObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, Map.class));
                Uri uri = Uri.parse(url);
                // Kept for onConfirm, which saves this scheme once the user allows the jump.
                this.currentScheme = uri != null ? uri.getScheme() : null;
                Map<String, String> map2 = this.shownPopupSchemes;
                if (map2 == null) {
                    return true;
                }
                return !(map2 != null && map2.containsKey(this.currentScheme));
            } else if (Intrinsics.areEqual(getAbTestFlag(), "2")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing item, an empty value or any exception all fall back to "2", the always-prompt
     * mode.
     */
    public final String getAbTestFlag() {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 896, new Class[0], String.class);
        if (patchRet.isSupported) {
            return (String) patchRet.result;
        }
        try {
            ABItemBean aBItemBean = ABTestManager.Companion.getItem("JumpPopup");
            String abValue = aBItemBean != null ? aBItemBean.getValue() : null;
            if (!(abValue == null || abValue.length() == 0)) {
                return aBItemBean != null ? aBItemBean.getValue() : null;
            }
            return "2";
        } catch (Exception e) {
            e.printStackTrace();
            return "2";
        }
    }

    /**
     * Returns false when there is no live activity to host the sheet or building it throws. In
     * either case handleJump reports no prompt and the caller continues without confirmation.
     */
    public final boolean showPartyAppDialog(String appName) {
        final SchemeJumpHandler handler = this;
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{appName}, handler, changeQuickRedirect, false, 897, new Class[]{String.class}, Boolean.TYPE);
        if (patchRet.isSupported) {
            return ((Boolean) patchRet.result).booleanValue();
        }
        try {
            View dialogView = LayoutInflater.from(this.context).inflate(2131558661, null);
            Intrinsics.checkNotNullExpressionValue(dialogView, "from(context).inflate(R.…d_party_app_dialog, null)");
            TextView tvDialogText = dialogView.findViewById(2131363428);
            Button btnCancel = dialogView.findViewById(2131362338);
            Button btnOk = dialogView.findViewById(2131362552);
            tvDialogText.setText((CharSequence) ("您即将打开" + appName + "，是否允许？"));
            btnCancel.setOnClickListener(this);
            btnOk.setOnClickListener(this);
            // Uses the context itself when it is an Activity; otherwise it takes the application's
            // top activity.
            Activity activity = this.context instanceof Activity ? (Activity) this.context : BaseApplication.getTopActivity();
            DialogBuilder dialog = dialogBuilder.newSheetDialog(activity);
            // A null or finishing activity cannot host the sheet, so the method bails out before
            // configuring it.
            boolean signFlag = activity != null && !activity.isFinishing();
            if (!signFlag) {
                return false;
            }
            // The sheet has no margins, no padding and no built-in close button. The close
            // callback is wired to onCancel, so closing counts as a refusal and the caller's
            // callback gets false.
            dialog.setContentMargins(0, 0, 0, 0).setSheetPadding(0, 0, 0, 0).setContentView(dialogView).setShowCloseButton(false).setBottomSheetCallback(new com.syronix.design.dialog.template.DialogCallbacks.BottomSheetCallback() {
                @Override
                public void onCloseClick() {
                    cancelFromDialog(handler);
                }
            }).create().setOnDismissListener(dialog1 -> SchemeJumpHandler.onDialogDismissed(dialog1));
            // Logged only after the sheet has been configured without error, marking that a prompt
            // was built.
            reportEvent("FMJ_001");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Bridges the sheet's close callback to onCancel on the owning handler.
     */
    private static final void cancelFromDialog(SchemeJumpHandler it) {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{it}, null, changeQuickRedirect, true, 902, new Class[]{SchemeJumpHandler.class}, Void.TYPE);
        if (patchRet.isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(it, "this$0");
        it.onCancel();
    }

    private static final void onDialogDismissed(DialogInterface it) {
    }

    /**
     * Routes clicks from the two buttons in the dialog layout: the first id set as a listener
     * leads to onCancel and the second to onConfirm. A null view or any other id does nothing.
     */
    @Override
    public void onClick(View it) {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 898, new Class[]{View.class}, Void.TYPE);
        if (patchRet.isSupported) {
            return;
        }
        Integer viewId = it != null ? it.getId() : null;
        if (viewId == null || viewId.intValue() != 2131362338) {
            if (viewId != null && viewId.intValue() == 2131362552) {
                onConfirm();
            }
        } else {
            onCancel();
        }
    }

    /**
     * Closes the dialog, reports false so Companion.open's continuation does not run, and then
     * logs the refusal. Errors are printed and swallowed.
     */
    public final void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            this.dialogBuilder.dismiss();
            ResultCallback<Boolean> callback = this.resultCallback;
            if (callback != null) {
                callback.onResult(false);
            }
            reportEvent("FMJ_003");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog, and under experiment value "1" saves the current scheme before reporting
     * true so the caller's continuation runs. A failure at any step is printed and swallowed, so
     * the callback is then not invoked.
     */
    public final void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            this.dialogBuilder.dismiss();
            // Saving happens only in the remember-choice mode; in mode "2" nothing is saved and
            // every jump prompts again.
            if (Intrinsics.areEqual(getAbTestFlag(), "1")) {
                if (this.shownPopupSchemes == null) {
                    this.shownPopupSchemes = new HashMap();
                }
                // An empty or null scheme, or one outside the whitelist, leaves the map unchanged,
                // though it is still written back below.
                if (!(this.currentScheme == null || this.currentScheme.length() == 0)) {
                    ArrayList<String> arrayList = this.whitelistedSchemes;
                    String str = null;
                    // The scheme is stored as both key and value; shouldShowPopup only checks the
                    // key.
                    if (arrayList != null ? CollectionsKt.contains((Iterable) arrayList, this.currentScheme) : false) {
                        Map<String, String> map = this.shownPopupSchemes;
                        if (map != null) {
                            String str2 = this.currentScheme;
                            Intrinsics.checkNotNull(str2);
                            String str3 = this.currentScheme;
                            Intrinsics.checkNotNull(str3);
                            str = map.put(str2, str3);
                        }
                    }
                }
                // Persisted under the same preference key shouldShowPopup reads.
                PreferenceUtils.setObject(LiveCommonPreference.KEY_JUMP_POPUP_IS_SHOW, this.shownPopupSchemes);
            }
            // True tells the caller the jump is allowed.
            ResultCallback<Boolean> callback = this.resultCallback;
            if (callback != null) {
                callback.onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs eventId with two key/value pairs drawn from the url and source stored by handleJump.
     */
    public final void reportEvent(String eventId) {
        if (PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, 901, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(eventId, "event");
        // "popupfrom" is "3" when the URL starts with the mini-program scheme and empty otherwise.
        ActionLogger.logEvent(eventId, 100, new String[]{"popupfrom", StringsKt.startsWith(this.url, WX_MINI_SCHEME, false) ? "3" : "", FLOW_POND, this.source});
    }

    /**
     * Static entry point that creates a fresh handler for each jump.
     */
    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Runs abTestCall directly when there is nothing to confirm or when no sheet was built.
         * When a sheet was built, it defers the call to the user's choice through onPopupResult.
         */
        public final void open(Context context, String url, String source, Runnable abTestCall) {
            if (PatchProxy.proxy(new Object[]{context, url, source, abTestCall}, this, changeQuickRedirect, false, 905, new Class[]{Context.class, String.class, String.class, Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                // Without a context or URL there is nothing to confirm, so continue directly
                if (context == null || url == null || url.length() == 0) {
                    if (abTestCall != null) {
                        abTestCall.run();
                    }
                    return;
                }
                Intrinsics.checkNotNull(context);
                SchemeJumpHandler handler = new SchemeJumpHandler(context);
                Intrinsics.checkNotNull(url);
                // A false return means no prompt, so the continuation runs at once; a true return
                // leaves it to the sheet's buttons.
                if (!handler.handleJump(url, source, needShowPopup -> onPopupResult(abTestCall, needShowPopup)) && abTestCall != null) {
                    abTestCall.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs the continuation only when the sheet's result is true, meaning the user confirmed.
         * A false result from cancel or close skips it.
         */
        private static final void onPopupResult(Runnable abTestCall, Boolean needShowPopup) {
            PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{abTestCall, needShowPopup}, null, changeQuickRedirect, true, 907, new Class[]{Runnable.class, Boolean.class}, Void.TYPE);
            if (patchRet.isSupported) {
                return;
            }
            Intrinsics.checkNotNullExpressionValue(needShowPopup, "result");
            if (needShowPopup.booleanValue() && abTestCall != null) {
                abTestCall.run();
            }
        }

        /**
         * Same as the four-argument open with an empty source, which leaves the flowPond log value
         * empty.
         */
        public final void open(Context context, String url, Runnable abTestCall) {
            if (PatchProxy.proxy(new Object[]{context, url, abTestCall}, this, changeQuickRedirect, false, 906, new Class[]{Context.class, String.class, Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            open(context, url, "", abTestCall);
        }
    }
}
