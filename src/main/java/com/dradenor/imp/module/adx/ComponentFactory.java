/*
 * Builds the widgets and modules that render a ComponentItem tree and opens its dialogs, through
 * one shared singleton. Each public method first asks the Robust PatchProxy whether a patch
 * handles the call; if so, it returns the patched result and skips the body. Otherwise it checks
 * the required arguments, creates the view, applies layout from the item's PropsData style or
 * description through ViewLayoutHelper, and hands data to the view. Several methods also register
 * the item or the view with the caller's ModuleManager. createDanMuLayout is the one composite
 * builder: it loops over child items and calls the other factory methods for each one it knows.
 */
package com.dradenor.imp.module.adx;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.models.Description;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.models.PropsData;
import com.dradenor.imp.models.Style;
import com.dradenor.imp.module.DialogBottomModule;
import com.dradenor.imp.module.DialogMiddleModule;
import com.dradenor.imp.module.ModuleManager;
import com.dradenor.imp.module.PictureModule;
import com.dradenor.imp.module.WebWidgetManager;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.widget.DanMuWidget;
import com.dradenor.imp.widget.GradeWidget;
import com.dradenor.imp.widget.TextWidget;
import com.dradenor.imp.widget.view.SellDiscountView;

import java.util.List;

public final class ComponentFactory {
    /**
     * Single shared instance; the constructor is private, so every caller, including the internal
     * calls in createDanMuLayout, goes through this object.
     */
    public static final ComponentFactory INSTANCE = new ComponentFactory();
    /**
     * Static hook read by every PatchProxy.proxy call below; while it holds no patch, each method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ComponentFactory() {
    }

    /**
     * Builds a PictureModule, initialises it and attaches it to the parent itself, so callers must
     * not add the returned view again. keyInfo is not null-checked and is passed on as given.
     */
    public final PictureModule createPictureModule(Context context, ModuleActionManager moduleActionManager, ModuleManager moduleManager, ViewGroup viewGroup, KeyInfo keyInfo, ComponentItem componentItem, int i, boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 so the proxy receives every argument as an
        // Object, with the matching Class array describing the real parameter types.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, moduleActionManager, moduleManager, viewGroup, keyInfo, componentItem, new Integer(i), new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 30736, new Class[]{Context.class, ModuleActionManager.class, ModuleManager.class, ViewGroup.class, KeyInfo.class, ComponentItem.class, Integer.TYPE, Boolean.TYPE}, PictureModule.class);
        if (proxy.isSupported) {
            return (PictureModule) proxy.result;
        }
        // Each check throws if its argument is null, before anything is created; the quoted names
        // are the ones that appear in the error.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(moduleActionManager, "actionManager");
        Intrinsics.checkParameterIsNotNull(moduleManager, "moduleManager");
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        Intrinsics.checkParameterIsNotNull(componentItem, "item");
        PictureModule pictureModule = new PictureModule(context);
        // Data is set before addView, so the module already holds its item and keys when it joins
        // the hierarchy.
        pictureModule.initDataAndView(moduleActionManager, moduleManager, keyInfo, componentItem, i, z);
        viewGroup.addView(pictureModule);
        return pictureModule;
    }

    /**
     * Builds a danmaku widget sized from the item's style, with its row count taken from the
     * description.
     */
    public final DanMuWidget createDanMuWidget(Context context, ComponentItem componentItem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, componentItem}, this, changeQuickRedirect, false, 30738, new Class[]{Context.class, ComponentItem.class}, DanMuWidget.class);
        if (proxy.isSupported) {
            return (DanMuWidget) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(componentItem, "subItem");
        // Default row count, kept when PropsData, its description or rowNum is null. Example: no
        // rowNum gives setRow(1); rowNum 3 gives setRow(3).
        int i = 1;
        DanMuWidget danMuWidget = new DanMuWidget(context, null, 0, 6, null);
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        View view = danMuWidget;
        PropsData propsData = componentItem.getPropsData();
        // Only the style is passed here and the description slot is null, unlike
        // createDanMuLayout, which passes both.
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, view, 1, 0, 0, propsData != null ? propsData.getStyle() : null, null, 0, 0, 0, 0, false, 2028, null);
        PropsData propsData2 = componentItem.getPropsData();
        Description desc;
        if (!(propsData2 == null || (desc = propsData2.getDesc()) == null)) {
            Integer rowNum = desc.getRowNum();
            if (rowNum != null) {
                i = rowNum.intValue();
            }
        }
        danMuWidget.setRow(i);
        return danMuWidget;
    }

    /**
     * Builds a RelativeLayout container for the item and fills it with the children it recognises.
     * Children named "BC", "T" and "P" become a danmaku widget, a text widget and a picture
     * module; any other name is skipped without error. A null component list yields an empty
     * container.
     */
    public final RelativeLayout createDanMuLayout(Context context, ModuleActionManager moduleActionManager, ModuleManager moduleManager, ComponentItem componentItem, KeyInfo keyInfo, Function1<? super DanMuWidget, Unit> callback) {
        // The parameters are copied into locals that the loop below uses in place of the
        // originals.
        Context context2 = context;
        ModuleActionManager moduleActionManager2 = moduleActionManager;
        ModuleManager moduleManager2 = moduleManager;
        ComponentItem componentItem2 = componentItem;
        KeyInfo keyInfo2 = keyInfo;
        Function1<? super DanMuWidget, Unit> callback2 = callback;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context2, moduleActionManager2, moduleManager2, componentItem2, keyInfo2, callback2}, this, changeQuickRedirect, false, 30739, new Class[]{Context.class, ModuleActionManager.class, ModuleManager.class, ComponentItem.class, KeyInfo.class, Function1.class}, RelativeLayout.class);
        if (proxy.isSupported) {
            return (RelativeLayout) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(moduleActionManager2, "actionManager");
        Intrinsics.checkParameterIsNotNull(moduleManager2, "moduleManager");
        Intrinsics.checkParameterIsNotNull(componentItem2, "container");
        // callback must be non-null here even when the item has no "BC" child and it is never
        // invoked.
        Intrinsics.checkParameterIsNotNull(callback2, "danMuViewCreate");
        RelativeLayout relativeLayout2 = new RelativeLayout(context2);
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        View view = relativeLayout2;
        PropsData propsData = componentItem.getPropsData();
        PropsData propsData2 = componentItem.getPropsData();
        // Applies layout to the container with both the style and the description from PropsData;
        // either may be null when PropsData is null.
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, view, 2, 0, 0, propsData != null ? propsData.getStyle() : null, propsData2 != null ? propsData2.getDesc() : null, 0, 0, 0, 0, false, 1996, null);
        List<ComponentItem> componentList = componentItem.getComponentList();
        if (componentList != null) {
            for (ComponentItem componentItem3 : componentList) {
                String componentName = componentItem3.getComponentName();
                // The hash value only narrows the branch; each branch still confirms the exact
                // name with equals, so a different name with the same hash falls through without
                // matching.
                int hashCode = componentName.hashCode();
                if (hashCode != 80) {
                    if (hashCode != 84) {
                        if (hashCode == 2113 && componentName.equals("BC")) {
                            // Every recognised child is registered with moduleManager before its
                            // view is built.
                            moduleManager2.addComponentItem(componentItem3);
                            DanMuWidget createDanMuWidget = ComponentFactory.INSTANCE.createDanMuWidget(context2, componentItem3);
                            // The callback receives the danmaku widget before it is added to the
                            // container, so it sees a view that has no parent yet.
                            callback2.invoke(createDanMuWidget);
                            relativeLayout2.addView(createDanMuWidget);
                        }
                    } else if (componentName.equals("T")) {
                        moduleManager2.addComponentItem(componentItem3);
                        // Text children get 1 as their layout argument, the same value the danmaku
                        // widget uses.
                        relativeLayout2.addView(ComponentFactory.INSTANCE.createTextWidget(context2, componentItem3, keyInfo2, 1, moduleManager2, moduleActionManager2));
                    }
                } else if (componentName.equals("P")) {
                    moduleManager2.addComponentItem(componentItem3);
                    // No addView here because createPictureModule attaches the module to
                    // relativeLayout2 itself. The mask 128 makes the default method replace the
                    // passed false with true.
                    createPictureModule$default(INSTANCE, context2, moduleActionManager2, moduleManager2, relativeLayout2, keyInfo2, componentItem3, 1, false, 128, null);
                }
            }
        }
        return relativeLayout2;
    }

    /**
     * Creates a SellDiscountView, gives it the item's data and subscribes it to moduleManager, so
     * the manager keeps a reference to the view after this returns.
     */
    public final SellDiscountView createSellDiscountView(Context context, ComponentItem componentItem, ModuleManager moduleManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, componentItem, moduleManager}, this, changeQuickRedirect, false, 30740, new Class[]{Context.class, ComponentItem.class, ModuleManager.class}, SellDiscountView.class);
        if (proxy.isSupported) {
            return (SellDiscountView) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(componentItem, "component");
        Intrinsics.checkParameterIsNotNull(moduleManager, "moduleManager");
        SellDiscountView sellDiscountView = new SellDiscountView(context, null, 2, null);
        sellDiscountView.setData(componentItem);
        moduleManager.addModuleListener(sellDiscountView);
        return sellDiscountView;
    }

    /**
     * Opens a dialog for the item, picking its placement from the description's position. When
     * PropsData or its description is null, nothing is shown.
     */
    public final void showDialog(ZybBaseActivity zybBaseActivity, ComponentItem componentItem, KeyInfo keyInfo, ModuleActionManager moduleActionManager, ModuleManager moduleManager) {
        if (PatchProxy.proxy(new Object[]{zybBaseActivity, componentItem, keyInfo, moduleActionManager, moduleManager}, this, changeQuickRedirect, false, 30741, new Class[]{ZybBaseActivity.class, ComponentItem.class, KeyInfo.class, ModuleActionManager.class, ModuleManager.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(zybBaseActivity, "activity");
        Intrinsics.checkParameterIsNotNull(componentItem, "component");
        Intrinsics.checkParameterIsNotNull(moduleActionManager, "actionManager");
        Intrinsics.checkParameterIsNotNull(moduleManager, "moduleManager");
        PropsData propsData = componentItem.getPropsData();
        Description desc;
        if (propsData != null && (desc = propsData.getDesc()) != null) {
            // areEqual tolerates a null position. Only the exact value "bottom" selects the bottom
            // dialog; null or any other value, such as "center", falls to the middle dialog.
            if (Intrinsics.areEqual(desc.getPosition(), "bottom")) {
                new DialogBottomModule(zybBaseActivity).initData(zybBaseActivity, componentItem, keyInfo, moduleActionManager, moduleManager);
            } else {
                new DialogMiddleModule(zybBaseActivity).initData(zybBaseActivity, componentItem, keyInfo, moduleActionManager, moduleManager);
            }
        }
    }

    /**
     * Always opens the bottom dialog in grade mode, but only when PropsData and its description
     * are both present; the position field is not read.
     */
    public final void showGradeDialog(ZybBaseActivity zybBaseActivity, ComponentItem componentItem, KeyInfo keyInfo, ModuleActionManager moduleActionManager, ModuleManager moduleManager) {
        if (PatchProxy.proxy(new Object[]{zybBaseActivity, componentItem, keyInfo, moduleActionManager, moduleManager}, this, changeQuickRedirect, false, 30742, new Class[]{ZybBaseActivity.class, ComponentItem.class, KeyInfo.class, ModuleActionManager.class, ModuleManager.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(zybBaseActivity, "activity");
        Intrinsics.checkParameterIsNotNull(componentItem, "component");
        Intrinsics.checkParameterIsNotNull(moduleActionManager, "actionManager");
        Intrinsics.checkParameterIsNotNull(moduleManager, "moduleManager");
        PropsData propsData = componentItem.getPropsData();
        if (propsData != null && propsData.getDesc() != null) {
            new DialogBottomModule(zybBaseActivity).initGradeData(zybBaseActivity, componentItem, keyInfo, moduleActionManager, moduleManager);
        }
    }

    /**
     * Creates a GradeWidget and passes all its inputs to initData; keyInfo and the callback are
     * not null-checked and may be null.
     */
    public final GradeWidget createGradeWidget(Context context, ComponentItem componentItem, String str, ModuleActionManager moduleActionManager, KeyInfo keyInfo, boolean z, Function0<Unit> function0) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, componentItem, str, moduleActionManager, keyInfo, new Byte(z ? (byte) 1 : 0), function0}, this, changeQuickRedirect, false, 30743, new Class[]{Context.class, ComponentItem.class, String.class, ModuleActionManager.class, KeyInfo.class, Boolean.TYPE, Function0.class}, GradeWidget.class);
        if (proxy.isSupported) {
            return (GradeWidget) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(componentItem, "component");
        Intrinsics.checkParameterIsNotNull(str, "gradeId");
        Intrinsics.checkParameterIsNotNull(moduleActionManager, "actionManager");
        GradeWidget gradeWidget = new GradeWidget(context);
        gradeWidget.initData(componentItem, str, moduleActionManager, keyInfo, z, function0);
        return gradeWidget;
    }

    /**
     * Default-argument entry point: bits in the mask mark which trailing arguments take their
     * defaults instead of the values passed.
     */
    public static /* synthetic */ GradeWidget createGradeWidget$default(ComponentFactory componentFactory, Context context, ComponentItem componentItem, String str, ModuleActionManager moduleActionManager, KeyInfo keyInfo, boolean z, Function0 function0, int i, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{componentFactory, context, componentItem, str, moduleActionManager, keyInfo, new Byte(z ? (byte) 1 : 0), function0, new Integer(i), obj}, null, changeQuickRedirect, true, 30744, new Class[]{ComponentFactory.class, Context.class, ComponentItem.class, String.class, ModuleActionManager.class, KeyInfo.class, Boolean.TYPE, Function0.class, Integer.TYPE, Object.class}, GradeWidget.class);
        if (proxy.isSupported) {
            return (GradeWidget) proxy.result;
        }
        // Bit 32 resets the boolean to false. Example: a mask of 96 sets both bits, so the passed
        // boolean and callback are replaced by false and null.
        if ((i & 32) != 0) {
            z = false;
        }
        // Bit 64 drops the callback to null, so the widget is built without one.
        if ((i & 64) != 0) {
            function0 = null;
        }
        return componentFactory.createGradeWidget(context, componentItem, str, moduleActionManager, keyInfo, z, function0);
    }

    /**
     * Creates a TextWidget, lays it out with the caller's layout argument and the item's style,
     * initialises it, and subscribes it to moduleManager. It is not added to any parent here;
     * createDanMuLayout adds it itself.
     */
    public final TextWidget createTextWidget(Context context, ComponentItem componentItem, KeyInfo keyInfo, int i, ModuleManager moduleManager, ModuleActionManager moduleActionManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, componentItem, keyInfo, new Integer(i), moduleManager, moduleActionManager}, this, changeQuickRedirect, false, 30745, new Class[]{Context.class, ComponentItem.class, KeyInfo.class, Integer.TYPE, ModuleManager.class, ModuleActionManager.class}, TextWidget.class);
        if (proxy.isSupported) {
            return (TextWidget) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(componentItem, "component");
        Intrinsics.checkParameterIsNotNull(moduleManager, "moduleManager");
        Intrinsics.checkParameterIsNotNull(moduleActionManager, "actionManager");
        TextWidget textWidget = new TextWidget(context, null, 0, 6, null);
        ViewLayoutHelper viewLayoutHelper = ViewLayoutHelper.INSTANCE;
        View view = textWidget;
        PropsData propsData = componentItem.getPropsData();
        ViewLayoutHelper.applyLayout$default(viewLayoutHelper, view, i, 0, 0, propsData != null ? propsData.getStyle() : null, null, 0, 0, 0, 0, false, 2028, null);
        // Initialisation follows layout so the widget already has its layout parameters when it
        // reads the item.
        textWidget.initViewAndData(componentItem, moduleActionManager);
        // Listener registration comes last, so the manager only receives a widget that has already
        // been initialised.
        moduleManager.addModuleListener(textWidget);
        return textWidget;
    }

    /**
     * Delegates to WebWidgetManager with the arguments unchanged; only the activity and url are
     * required, while keyInfo, the Float and style may be null.
     */
    public final CacheHybridWebView createWebWidget(Activity activity, KeyInfo keyInfo, String str, int i, Float f, Style style) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, keyInfo, str, new Integer(i), f, style}, this, changeQuickRedirect, false, 30746, new Class[]{Activity.class, KeyInfo.class, String.class, Integer.TYPE, Float.class, Style.class}, CacheHybridWebView.class);
        if (proxy.isSupported) {
            return (CacheHybridWebView) proxy.result;
        }
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(str, "url");
        return WebWidgetManager.INSTANCE.getWebWidget(activity, keyInfo, str, i, f, style);
    }

    /**
     * Default-argument entry point for createPictureModule; only bit 128 of the mask is examined.
     */
    public static /* synthetic */ PictureModule createPictureModule$default(ComponentFactory componentFactory, Context context, ModuleActionManager moduleActionManager, ModuleManager moduleManager, ViewGroup viewGroup, KeyInfo keyInfo, ComponentItem componentItem, int i, boolean z, int i2, Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{componentFactory, context, moduleActionManager, moduleManager, viewGroup, keyInfo, componentItem, new Integer(i), new Byte(z ? (byte) 1 : 0), new Integer(i2), obj}, null, changeQuickRedirect, true, 30737, new Class[]{ComponentFactory.class, Context.class, ModuleActionManager.class, ModuleManager.class, ViewGroup.class, KeyInfo.class, ComponentItem.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Object.class}, PictureModule.class);
        if (proxy.isSupported) {
            return (PictureModule) proxy.result;
        }
        // Bit 128 forces the boolean to true whatever was passed; any other bit in the mask leaves
        // the passed values as they are.
        if ((i2 & 128) != 0) {
            z = true;
        }
        return componentFactory.createPictureModule(context, moduleActionManager, moduleManager, viewGroup, keyInfo, componentItem, i, z);
    }
}
