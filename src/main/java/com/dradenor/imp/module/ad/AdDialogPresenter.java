/*
 * Builds and shows a full-screen, non-cancelable sheet dialog for the ad item stored against an
 * Activity in AdActivityRegistry. setAdItem stores the item and preloads its image, and a later
 * showAdDialog reads it back, skipping items whose ishavead is "0". The dialog body comes from a
 * dynamic template when dyTplData is non-empty, or otherwise from a MofangDialogSDKView that the
 * controller chosen by AdViewFactory fills. The nested listener classes share the one
 * SheetDialogFactory created for each showAdDialog call, so any of them can dismiss the dialog.
 * Closing from the ad, or a dismiss event from the template, also clears the registry entry and
 * finishes the Activity.
 */
package com.dradenor.imp.module.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.home.dynamic.DynamicView;
import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
import com.dradenor.imp.home.dynamic.DynamicView.OnDynamicViewCreateListener;
import com.dradenor.imp.home.dynamic.DynamicViewCreator;
import com.dradenor.imp.home.dynamic.DynamicViewData;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.router.ActivityLauncher;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * 广告dialog处理类
 * 负责弹窗的UI创建、callback处理
 */
public final class AdDialogPresenter {

    /**
     * PatchProxy reads this field in every method below, and each method returns the proxied
     * result early when it is marked supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取当前Activity可展示的广告，ishavead为"0"时视为无广告
     */
    private final AdxAdExchange2.ListItem getAvailableItem(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30678,
                new Class[]{Activity.class}, AdxAdExchange2.ListItem.class);
        if (result.isSupported) {
            return (AdxAdExchange2.ListItem) result.result;
        }
        // findAdItem returns null when the Activity has no entry in the registry.
        AdxAdExchange2.ListItem adItem = findAdItem(activity);
        if (adItem == null) {
            return null;
        }
        // Calling equals on the literal avoids a null check, so an item whose ishavead is null
        // still counts as an ad.
        if ("0".equals(adItem.ishavead)) {
            return null;
        }
        return adItem;
    }

    /**
     * Returns false when there is no usable item, when template rendering failure is reported
     * before create returns, or when anything throws. It returns true only when the Activity is
     * non-null and the dialog has been built.
     */
    public final boolean showAdDialog(Activity activity, ActivityLauncher launcher) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, launcher}, this, changeQuickRedirect, false,
                30679, new Class[]{Activity.class, ActivityLauncher.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Created before the try block so that every listener built below shares the same factory
        // and can dismiss the dialog it creates.
        SheetDialogFactory dialogFactory = new SheetDialogFactory();
        try {
            AdxAdExchange2.ListItem adItem = getAvailableItem(activity);
            if (adItem == null) {
                return false;
            }
            // A null Activity skips building the dialog, and the final return then yields false.
            if (activity != null) {
                // 动态模板渲染失败时置为false
                final Ref.ObjectRef<AtomicBoolean> success = new Ref.ObjectRef<>();
                success.element = new AtomicBoolean(true);
                final ViewGroup group;
                if (adItem.dyTplData != null && adItem.dyTplData.length() > 0) {
                    // 有动态模板时使用动态模板渲染
                    group = (ViewGroup) LayoutInflater.from(activity).inflate(2131558930, null);
                    // Both lookups are null-guarded. The first container is passed to the creator,
                    // and the second is the layout that AdDynamicViewListener fills or clears.
                    final RelativeLayout contentViewContainer = group != null ? (RelativeLayout) group.findViewById(2131365431) : null;
                    final RelativeLayout relativeLayout = group != null ? (RelativeLayout) group.findViewById(2131365403) : null;
                    DynamicViewCreator.create$default(activity, contentViewContainer,
                            new DynamicViewData(adItem.psid, adItem.pvid, String.valueOf(adItem.creativeid),
                                    adItem.adurl, adItem.dyTplData, adItem.rdposturl, adItem.thirdclickurl),
                            new AdDynamicViewListener(relativeLayout, success, dialogFactory), null,
                            new AdDialogCloseListener(dialogFactory, activity), 16, null);
                    // Only an onError that arrives before create returns stops showAdDialog here.
                    // A later onError instead dismisses the dialog through the shared factory.
                    if (!success.element.get()) {
                        return false;
                    }
                } else {
                    Context context = activity;
                    group = new MofangDialogSDKView(context, null, 0, 6, null);
                    // The controller type depends on ahjsonmoduleid. When the controller reports a
                    // successful result, AdUrlResultListener dismisses the dialog.
                    final AdBannerController controller = AdViewFactory.createAdView(adItem.ahjsonmoduleid, activity,
                            ((MofangDialogSDKView) group).getContentView(), launcher, new AdUrlResultListener(dialogFactory));
                    controller.bind(adItem);
                    ((MofangDialogSDKView) group).setOnCloseClickListener(adItem.closebtnpos,
                            new AdCloseAction(dialogFactory, activity));
                }
                // Back presses and outside touches cannot close the dialog, so it closes only
                // through the listeners. When it is dismissed, the Activity's registry entry is
                // removed.
                dialogFactory.newViewDialog(activity).setCustomView(group).setCanceledOnTouchOutside(false).setCancelable(false)
                        .setCustomizer(new AdDialogLayoutAdjuster(group)).create()
                        .setOnDismissListener(dialog -> onDialogDismissed(activity, dialog));
            }
        } catch (Throwable e) {
            // Any failure while building is swallowed and reported only as false.
            return false;
        }
        return activity != null;
    }

    /**
     * This removes the registry entry but, unlike the close paths, does not finish the Activity.
     */
    private static final void onDialogDismissed(Activity activity, DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{activity, dialog}, null, changeQuickRedirect, true, 30683,
                new Class[]{Activity.class, DialogInterface.class}, void.class).isSupported) {
            return;
        }
        AdActivityRegistry.INSTANCE.getItems().remove(activity);
    }

    public final void removeAdItem(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30680,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        AdActivityRegistry.INSTANCE.removeItem(activity);
    }

    /**
     * A null Activity is ignored. Because the map holds one item per key, a second call for the
     * same Activity replaces the earlier item.
     */
    public final void setAdItem(Activity activity, AdxAdExchange2.ListItem adItem) {
        if (PatchProxy.proxy(new Object[]{activity, adItem}, this, changeQuickRedirect, false, 30681,
                new Class[]{Activity.class, AdxAdExchange2.ListItem.class}, void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The image preload starts once the item is stored, so the image can be cached before
        // showAdDialog needs it.
        AdActivityRegistry.INSTANCE.getItems().put(activity, adItem);
        // 提前加载广告图片
        Glide.with(activity).load(adItem.img).preload();
    }

    private final AdxAdExchange2.ListItem findAdItem(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30682,
                new Class[]{Activity.class}, AdxAdExchange2.ListItem.class);
        if (result.isSupported) {
            return (AdxAdExchange2.ListItem) result.result;
        }
        // HashMap.get returns null for an Activity with no entry.
        return AdActivityRegistry.INSTANCE.getItems().get(activity);
    }

    /**
     * Close-button action for the MofangDialogSDKView path. It dismisses the dialog, clears the
     * entry and finishes the Activity.
     */
    static final class AdCloseAction extends Lambda<Unit> implements Function0<Unit> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Activity $activity;
        final SheetDialogFactory $dialogFactory;

        AdCloseAction(SheetDialogFactory dialogFactory, Activity activity) {
            super(0);
            this.$dialogFactory = dialogFactory;
            this.$activity = activity;
        }

        @Override
        public Unit invoke() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30689, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (Unit) proxy.result;
            }
            // invoke adapts the Kotlin function interface to close and always returns Unit.
            close();
            return Unit.INSTANCE;
        }

        public final void close() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30688, new Class[0], void.class).isSupported) {
                return;
            }
            // Dismiss runs first. If the dismiss listener has already removed the entry, the
            // second removal does nothing.
            this.$dialogFactory.dismiss();
            AdActivityRegistry.INSTANCE.getItems().remove(this.$activity);
            // Finishing the host Activity means that closing the ad also leaves the screen.
            this.$activity.finish();
        }
    }

    /**
     * Handles dialog events raised by the dynamic template view, and holds the shared factory and
     * the host Activity.
     */
    public static final class AdDialogCloseListener implements DialogDynamicViewEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final SheetDialogFactory $dialogFactory;
        final Activity $activity;

        AdDialogCloseListener(SheetDialogFactory dialogFactory, Activity activity) {
            this.$dialogFactory = dialogFactory;
            this.$activity = activity;
        }

        @Override
        public void onShow() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30686, new Class[0], void.class).isSupported) {
                return;
            }
            // After the interface's default onShow handling runs, this callback dismisses the
            // dialog.
            DialogDynamicViewEventListener.DialogDynamicViewEventListenerImpls.onShow(this);
            this.$dialogFactory.dismiss();
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30687, new Class[0], void.class).isSupported) {
                return;
            }
            // This mirrors AdCloseAction.close: dismiss, clear the entry, then finish the
            // Activity.
            this.$dialogFactory.dismiss();
            AdActivityRegistry.INSTANCE.getItems().remove(this.$activity);
            this.$activity.finish();
        }
    }

    /**
     * Dialog customizer that removes side margins and padding so the custom view fills the screen.
     */
    public static final class AdDialogLayoutAdjuster extends AlertParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ViewGroup $group;

        AdDialogLayoutAdjuster(ViewGroup group) {
            super();
            this.$group = group;
        }

        @Override
        public void bindCustomView(AlertController controller, View customView) {
            if (PatchProxy.proxy(new Object[]{controller, customView}, this, changeQuickRedirect, false, 30690,
                    new Class[]{AlertController.class, View.class}, void.class).isSupported) {
                return;
            }
            // The superclass binds the custom view first, so its layout params exist before the
            // margins are changed.
            super.bindCustomView(controller, customView);
            // 去掉左右边距，弹窗铺满屏幕
            ViewGroup.LayoutParams layoutParams = customView != null ? customView.getLayoutParams() : null;
            ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            // Only MarginLayoutParams carry margins, so any other params type is left as is.
            if (marginParams != null) {
                marginParams.leftMargin = 0;
                marginParams.rightMargin = 0;
            }
            // Two views inside the custom view are looked up by id. Either may be absent, so each
            // later use is null-guarded.
            View bottomSheetView = customView != null ? customView.findViewById(2131363526) : null;
            View view = customView != null ? customView.findViewById(2131363528) : null;
            if (view != null) {
                // Color 0 makes this view's background fully transparent.
                view.setBackgroundColor(0);
            }
            ViewGroup.LayoutParams viewParams = null;
            if (view != null) {
                viewParams = view.getLayoutParams();
            }
            if (viewParams != null) {
                // The view's width is set to the full screen width in pixels.
                viewParams.width = ScreenUtil.getScreenWidth();
            }
            if (this.$group != null) {
                ViewGroup.LayoutParams groupParams = this.$group.getLayoutParams();
                if (groupParams != null) {
                    // The ad group is sized to the whole screen, though only when it already has
                    // layout params.
                    groupParams.width = ScreenUtil.getScreenWidth();
                    groupParams.height = ScreenUtil.getScreenHeight();
                }
            }
            if (bottomSheetView != null) {
                bottomSheetView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Receives the result of template rendering and places the rendered view into the given
     * layout.
     */
    static final class AdDynamicViewListener implements OnDynamicViewCreateListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final RelativeLayout $layout;
        final Ref.ObjectRef<AtomicBoolean> $success;
        final SheetDialogFactory $dialogFactory;

        AdDynamicViewListener(RelativeLayout layout, Ref.ObjectRef<AtomicBoolean> success, SheetDialogFactory dialogFactory) {
            this.$layout = layout;
            this.$success = success;
            this.$dialogFactory = dialogFactory;
        }

        @Override
        public void onCreated(DynamicView dynamicView) {
            if (PatchProxy.proxy(new Object[]{dynamicView}, this, changeQuickRedirect, false, 30684,
                    new Class[]{DynamicView.class}, void.class).isSupported) {
                return;
            }
            if (this.$layout != null) {
                // Clearing the layout first leaves the new dynamic view as its only child.
                this.$layout.removeAllViews();
            }
            if (this.$layout != null) {
                this.$layout.addView(dynamicView.getView());
            }
            if (this.$layout != null) {
                // Exposure tracking is attached to the layout that now holds the view.
                DynamicView.DynamicViewImpls.trackViewExposeDefault(dynamicView, this.$layout, null, 2, null);
            }
        }

        @Override
        public void onError() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30685, new Class[0], void.class).isSupported) {
                return;
            }
            // This is the flag showAdDialog checks after create. Setting it lets showAdDialog
            // return false if the error arrives before create returns.
            this.$success.element.set(false);
            if (this.$layout != null) {
                this.$layout.removeAllViews();
            }
            // The dialog is dismissed through the shared factory as well, which covers an error
            // reported after the dialog was built.
            this.$dialogFactory.dismiss();
        }
    }

    /**
     * Callback given to the ad controller. It dismisses the dialog only on a successful result,
     * and a failed result leaves the dialog open.
     */
    static final class AdUrlResultListener implements AdCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final SheetDialogFactory $dialogFactory;

        AdUrlResultListener(SheetDialogFactory dialogFactory) {
            this.$dialogFactory = dialogFactory;
        }

        @Override
        public void onResult(boolean success, String url) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false,
                    30691, new Class[]{boolean.class, String.class}, void.class).isSupported) {
                return;
            }
            if (success) {
                this.$dialogFactory.dismiss();
            }
        }
    }
}
