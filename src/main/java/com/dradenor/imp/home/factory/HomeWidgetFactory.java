/*
 * Builds dynamic widget views from WItem descriptions. Each create method constructs one widget
 * from a Context, runs WidgetLayoutDecoder.applyLayout$default on it with the item and a layout
 * value, and then binds the item to it through setData, or through setMarqueeData with one data
 * map. Every method first asks the Robust PatchProxy hook whether a patch handles the call; if it
 * does, the method returns the patched result and skips its own body. The static $default methods
 * fill in omitted Kotlin arguments from a bitmask and forward to their instance method.
 * populateMarquee configures a flipping container, fills it with one marquee widget per data map
 * and then starts it.
 */
package com.dradenor.imp.home.factory;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.dynamic.component.HAvatarAnimatorWidget;
import com.dradenor.imp.home.dynamic.component.HDialogCloseWidget;
import com.dradenor.imp.home.dynamic.component.HHotAreaWidget;
import com.dradenor.imp.home.dynamic.component.HLabelWidget;
import com.dradenor.imp.home.dynamic.component.HLinearWidget;
import com.dradenor.imp.home.dynamic.component.HMarqueeContainer;
import com.dradenor.imp.home.dynamic.component.HMarqueeWidget;
import com.dradenor.imp.home.dynamic.component.HPictureWidget;
import com.dradenor.imp.home.dynamic.component.HPriceWidget;
import com.dradenor.imp.home.dynamic.component.HTextWidget;
import com.dradenor.imp.home.dynamic.component.HTimerWidget;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util2.TextStyleUtils;

import java.util.List;
import java.util.Map;

/**
 * 微件创建工厂
 * 统一处理：应用布局
 * */
public final class HomeWidgetFactory {
    /**
     * Every method passes this hook to PatchProxy.proxy, along with its boxed arguments, their
     * classes and a number unique to that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The factory has no fields besides the static hook, so the single instance carries no
     * per-call state.
     */
    private HomeWidgetFactory() {}

    /**
     * Shared instance. populateMarquee reaches createMarqueeWidget through it, and each $default
     * bridge forwards to whatever factory it is given.
     */
    public static final HomeWidgetFactory INSTANCE = new HomeWidgetFactory();

    /**
     * Picture widget: only the view, layout and item reach applyLayout, and the item is then bound
     * with setData. Throws if context or item is null.
     */
    public final HPictureWidget createPictureWidget(Context context, int layout, WItem item) {
        // When isSupported is true, the patch's return value is cast to the widget type and
        // returned, and no argument check or construction below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30412, new Class[]{Context.class, Integer.TYPE, WItem.class}, HPictureWidget.class);
        if(result.isSupported) {
            return (HPictureWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            // The trailing 6 is a Kotlin default-argument mask: bits 1 and 2 mark the second and
            // third constructor parameters as omitted, so only the context is really supplied and
            // the two placeholders after it are ignored.
            HPictureWidget widget = new HPictureWidget(context, null, 0, 6, null);
            // Mask 8172 sets bits 2, 3 and 5 through 12 and leaves 0, 1 and 4 clear. Only the
            // view, layout and item count as given; the zeros, false values and 0.0F in the other
            // positions are placeholders that applyLayout$default replaces with its defaults.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Same construction and layout as createPictureWidget. The only difference is binding:
     * setMarqueeData receives the item together with one data map, which must be non-null.
     */
    public final HPictureWidget createMarqueePictureWidget(Context context, Map<String, String> data, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item}, this, changeQuickRedirect, false, 30413, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class}, HPictureWidget.class);
        if(result.isSupported) {
            return (HPictureWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HPictureWidget widget = new HPictureWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Text widget. Unlike the picture path, it also passes a pixel margin taken from the item.
     */
    public final HTextWidget createTextWidget(Context context, int layout, WItem item)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30414, new Class[]{Context.class, Integer.TYPE, WItem.class}, HTextWidget.class);
        if(result.isSupported) {
            return (HTextWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HTextWidget widget = new HTextWidget(context, null, 0, 6, null);
            // Mask 8140 is 8172 with bit 5 cleared. The value from
            // toPixels$default(getMarginItem()) is therefore a real argument in parameter 5, while
            // everything else after item still defaults. toPixels$default gets mask 1, so its
            // float argument falls back to its own default.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, com.dradenor.imp.util2.TextStyleUtils.toPixels$default(item.getMarginItem(), 0.0F, 1, null), 0, 0, 0, false, 0.0F, false, false, 8140, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Marquee text variant. It uses the same margin as createTextWidget plus one extra layout
     * flag, and binds data through setMarqueeData.
     */
    public final HTextWidget createMarqueeTextWidget(Context context, Map<String, String> data, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item}, this, changeQuickRedirect, false, 30415, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class}, HTextWidget.class);
        if(result.isSupported) {
            return (HTextWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HTextWidget widget = new HTextWidget(context, null, 0, 6, null);
            // Mask 7628 is 8140 with bit 9 also cleared. The true in parameter 9 is honoured, and
            // that flag is the only layout difference from createTextWidget.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, com.dradenor.imp.util2.TextStyleUtils.toPixels$default(item.getMarginItem(), 0.0F, 1, null), 0, 0, 0, true, 0.0F, false, false, 7628, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Wrapping marquee text variant. It adds two more explicit layout arguments on top of
     * createMarqueeTextWidget.
     */
    public final HTextWidget createWrapMarqueeTextWidget(Context context, Map<String, String> data, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item}, this, changeQuickRedirect, false, 30416, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class}, HTextWidget.class);
        if(result.isSupported) {
            return (HTextWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HTextWidget widget = new HTextWidget(context, null, 0, 6, null);
            // Mask 3528 is 7628 with bits 2 and 12 also cleared. The -2 in parameter 2 and the
            // final true in parameter 12 become real arguments, alongside the item, the margin and
            // the parameter 9 flag.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, -2, 0, item, com.dradenor.imp.util2.TextStyleUtils.toPixels$default(item.getMarginItem(), 0.0F, 1, null), 0, 0, 0, true, 0.0F, false, true, 3528, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Bridge for Kotlin calls that omit marker. Counting context as parameter 0, marker is
     * parameter 3, so bit value 8 marks it. For example, mask 8 with marker 5 forwards 0, while
     * mask 0 forwards 5.
     */
    public static HPriceWidget createPriceWidget$default(HomeWidgetFactory factory, Context context, int layout, WItem item, int marker, int mask, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, context, new Integer(layout), item, new Integer(marker), new Integer(mask), obj}, null, changeQuickRedirect, true, 30418, new Class[]{HomeWidgetFactory.class, Context.class, Integer.TYPE, WItem.class, Integer.TYPE, Integer.TYPE, Object.class}, HPriceWidget.class);
        if(result.isSupported) {
            return (HPriceWidget)result.result;
        }
        // Kotlin default arguments: a set bit in mask means the parameter was omitted
        return factory.createPriceWidget(context, layout, item, (mask & 8) != 0 ? 0 : marker);
    }

    /**
     * Price widget. The caller's marker goes directly into applyLayout's parameter 5 slot, instead
     * of a margin derived from the item.
     */
    public final HPriceWidget createPriceWidget(Context context, int layout, WItem item, int marker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item, new Integer(marker)}, this, changeQuickRedirect, false, 30417, new Class[]{Context.class, Integer.TYPE, WItem.class, Integer.TYPE}, HPriceWidget.class);
        if(result.isSupported) {
            return (HPriceWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HPriceWidget widget = new HPriceWidget(context, null, 0, 6, null);
            // Mask 1992 leaves bits 2, 4, 5, 11 and 12 clear. So -2, the item, the marker and both
            // trailing true values are passed through, while parameter 10, the float slot, falls
            // back to its default.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, -2, 0, item, marker, 0, 0, 0, false, 0.0F, true, true, 1992, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Timer widget, built with the same plain 8172 layout call and setData as createPictureWidget.
     */
    public final HTimerWidget createTimerWidget(Context context, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30419, new Class[]{Context.class, Integer.TYPE, WItem.class}, HTimerWidget.class);
        if(result.isSupported) {
            return (HTimerWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HTimerWidget widget = new HTimerWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Bridge for omitted label arguments. Bits 8, 0x10 and 0x20 stand for labelSize, enable and
     * marker, which default to 0.0F, false and 0. For example, mask 0x18 with labelSize 12F,
     * enable true and marker 4 forwards 0.0F, false and 4.
     */
    public static HLabelWidget createLabelWidget$default(HomeWidgetFactory factory, Context context, int layout, WItem item, float labelSize, boolean enable, int marker, int mask, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, context, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker), new Integer(mask), obj}, null, changeQuickRedirect, true, 30421, new Class[]{HomeWidgetFactory.class, Context.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        }
        return factory.createLabelWidget(context, layout, item, (mask & 8) != 0 ? 0.0F : labelSize, (mask & 0x10) != 0 ? false : enable, (mask & 0x20) != 0 ? 0 : marker);
    }

    /**
     * Label widget. labelSize, enable and marker all reach applyLayout, and the item is then bound
     * with setData.
     */
    public final HLabelWidget createLabelWidget(Context context, int layout, WItem item, float labelSize, boolean enable, int marker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker)}, this, changeQuickRedirect, false, 30420, new Class[]{Context.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HLabelWidget widget = new HLabelWidget(context, null, 0, 6, null);
            // Mask 5068 leaves bits 5, 10 and 11 clear, so marker, labelSize and enable are passed
            // with the item. Every other parameter after layout is defaulted.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, marker, 0, 0, 0, false, labelSize, enable, false, 5068, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Marquee label bridge. Because data sits at index 1, every later parameter shifts by one:
     * labelSize is 0x10, enable is 0x20 and marker is 0x40. These are not the 8, 0x10 and 0x20
     * bits used by createLabelWidget$default.
     */
    public static HLabelWidget createMarqueeLabelWidget$default(HomeWidgetFactory factory, Context context, Map data, int layout, WItem item, float labelSize, boolean enable, int marker, int mask, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, context, data, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker), new Integer(mask), obj}, null, changeQuickRedirect, true, 30423, new Class[]{HomeWidgetFactory.class, Context.class, Map.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        }
        return factory.createMarqueeLabelWidget(context, data, layout, item, (mask & 0x10) != 0 ? 0.0F : labelSize, (mask & 0x20) != 0 ? false : enable, (mask & 0x40) != 0 ? 0 : marker);
    }

    /**
     * Same layout call as createLabelWidget, but bound through setMarqueeData with one data map.
     */
    public final HLabelWidget createMarqueeLabelWidget(Context context, Map<String, String> data, int layout, WItem item, float labelSize, boolean enable, int marker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker)}, this, changeQuickRedirect, false, 30422, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HLabelWidget widget = new HLabelWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, marker, 0, 0, 0, false, labelSize, enable, false, 5068, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Uses the same shifted bits as createMarqueeLabelWidget$default: 0x10, 0x20 and 0x40 for
     * labelSize, enable and marker.
     */
    public static HLabelWidget createWrapMarqueeLabelWidget$default(HomeWidgetFactory factory, Context context, Map data, int layout, WItem item, float labelSize, boolean enable, int marker, int mask, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, context, data, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker), new Integer(mask), obj}, null, changeQuickRedirect, true, 30425, new Class[]{HomeWidgetFactory.class, Context.class, Map.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        }
        return factory.createWrapMarqueeLabelWidget(context, data, layout, item, (mask & 0x10) != 0 ? 0.0F : labelSize, (mask & 0x20) != 0 ? false : enable, (mask & 0x40) != 0 ? 0 : marker);
    }

    /**
     * Wrapping marquee label variant of createMarqueeLabelWidget.
     */
    public final HLabelWidget createWrapMarqueeLabelWidget(Context context, Map<String, String> data, int layout, WItem item, float labelSize, boolean enable, int marker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker)}, this, changeQuickRedirect, false, 30424, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, HLabelWidget.class);
        if(result.isSupported) {
            return (HLabelWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HLabelWidget widget = new HLabelWidget(context, null, 0, 6, null);
            // Mask 968 is 5068 with bits 2 and 12 also cleared. This adds the -2 in parameter 2
            // and the final true, the same two additions createWrapMarqueeTextWidget makes for
            // text.
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, -2, 0, item, marker, 0, 0, 0, false, labelSize, enable, true, 968, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Linear widget, laid out with the plain 8172 call and bound with setData.
     */
    public final HLinearWidget createLinearWidget(Context context, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30426, new Class[]{Context.class, Integer.TYPE, WItem.class}, HLinearWidget.class);
        if(result.isSupported) {
            return (HLinearWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HLinearWidget widget = new HLinearWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Marquee linear variant. Its layout matches createLinearWidget, and data is bound through
     * setMarqueeData.
     */
    public final HLinearWidget createMarqueeLinearWidget(Context context, Map<String, String> data, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, data, new Integer(layout), item}, this, changeQuickRedirect, false, 30427, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class}, HLinearWidget.class);
        if(result.isSupported) {
            return (HLinearWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(item, "item");
            HLinearWidget widget = new HLinearWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setMarqueeData(item, data);
            return widget;
        }
    }

    /**
     * Builds one marquee entry for populateMarquee. Unlike the other widgets, this one never goes
     * through applyLayout; resetLayoutParams runs on it, and then setMarqueeData binds the item
     * and widgetData.
     */
    public final HMarqueeWidget createMarqueeWidget(Context context, Map<String, String> widgetData, int level, WItem item)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, widgetData, new Integer(level), item}, this, changeQuickRedirect, false, 30428, new Class[]{Context.class, Map.class, Integer.TYPE, WItem.class}, HMarqueeWidget.class);
        if(result.isSupported) {
            return (HMarqueeWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(widgetData, "widgetData");
            Intrinsics.checkNotNullParameter(item, "item");
            HMarqueeWidget widget = new HMarqueeWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.INSTANCE.resetLayoutParams((View)widget);
            widget.setMarqueeData(item, widgetData);
            return widget;
        }
    }

    /**
     * Fills a flipping container. configureMarqueeContainer runs first with layout 1, then one
     * child is built per map in dataList order, and startFlipping runs only after the loop has
     * added them all. With an empty list, the container is still configured and started, just with
     * no children.
     */
    public final void populateMarquee(Context context, HMarqueeContainer marContainer, WItem it, List<Map<String, String>> dataList)
    {
        // For this void method only isSupported matters; a patched call returns before any null
        // check.
        if(PatchProxy.proxy(new Object[]{context, marContainer, it, dataList}, this, changeQuickRedirect, false, 30429, new Class[]{Context.class, HMarqueeContainer.class, WItem.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(marContainer, "marContainer");
        Intrinsics.checkNotNullParameter(it, "it");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // The flip interval and animations are set up before any child exists, so they are already
        // in place for the first flip.
        configureMarqueeContainer(context, marContainer, 1, it);
        // The size is read once, so the loop covers exactly the entries present when it starts.
        int size = dataList.size();

        for(int i = 0; i < size; ++i) {
            // Every child shares the same item it but gets its own map, and each is built at level
            // 3.
            View view = (View)INSTANCE.createMarqueeWidget(context, dataList.get(i), 3, it);
            marContainer.addView(view);
        }

        marContainer.startFlipping();
    }

    /**
     * Shared setup for populateMarquee: layout with the plain 8172 mask, a flip interval from the
     * item's speed, and in and out animations. It does no null checks of its own and relies on
     * populateMarquee having checked context, marContainer and item.
     */
    private final void configureMarqueeContainer(Context context, HMarqueeContainer marContainer, int layout, WItem item) {
        if (PatchProxy.proxy(new Object[]{context, marContainer, new Integer(layout), item}, this, changeQuickRedirect, false, 30430, new Class[]{Context.class, HMarqueeContainer.class, Integer.TYPE, WItem.class}, Void.TYPE).isSupported)
        {
            return;
        }
        WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)marContainer, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
        // speed is given in seconds, the flip interval in milliseconds
        Float speed = item.getSpeed();
        // A null speed gives 3000 ms, and 1.5F gives 1500 ms. The int cast truncates toward zero,
        // so 0.0004F gives 0 ms.
        marContainer.setFlipInterval(speed != null ? (int)(speed.floatValue() * 1000) : 3000);
        // The in and out animations each get their own interpolator instance with the same four
        // control values, so changing the curve means editing both places.
        Animation in = AnimationUtils.loadAnimation(context, 2130771984);
        in.setInterpolator((Interpolator)(new com.dradenor.imp.widget.view.CubicBezierInterpolator(0.42F, 0.0F, 1.0F, 1.0F)));
        marContainer.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(context, 2130771985);
        out.setInterpolator((Interpolator)(new com.dradenor.imp.widget.view.CubicBezierInterpolator(0.42F, 0.0F, 1.0F, 1.0F)));
        marContainer.setOutAnimation(out);
    }

    /**
     * Hot area widget. It gets a layout and a background from item.getBgColor(), with no setData
     * call. Mask 2 in setGradientBackground$default leaves its second parameter to its default.
     */
    public final HHotAreaWidget createHotAreaWidget(Context context, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30431, new Class[]{Context.class, Integer.TYPE, WItem.class}, HHotAreaWidget.class);
        if(result.isSupported) {
            return (HHotAreaWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HHotAreaWidget widget = new HHotAreaWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            TextStyleUtils.setGradientBackground$default((View)widget, item.getBgColor(), null, 2, null);
            return widget;
        }
    }

    /**
     * Avatar bridge, using the same bits as createLabelWidget$default: 8 for labelSize, 0x10 for
     * enable and 0x20 for marker.
     */
    public static HAvatarAnimatorWidget createAvatarAnimatorWidget$default(HomeWidgetFactory factory, Context context, int layout, WItem item, float labelSize, boolean enable, int marker, int mask, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{factory, context, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker), new Integer(mask), obj}, null, changeQuickRedirect, true, 30433, new Class[]{HomeWidgetFactory.class, Context.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, HAvatarAnimatorWidget.class);
        if(result.isSupported) {
            return (HAvatarAnimatorWidget)result.result;
        }
        return factory.createAvatarAnimatorWidget(context, layout, item, (mask & 8) != 0 ? 0.0F : labelSize, (mask & 0x10) != 0 ? false : enable, (mask & 0x20) != 0 ? 0 : marker);
    }

    /**
     * Avatar widget. Unlike the others, it is built with the one-argument constructor, then laid
     * out with the same 5068 call as createLabelWidget and bound with setData.
     */
    public final HAvatarAnimatorWidget createAvatarAnimatorWidget(Context context, int layout, WItem item, float labelSize, boolean enable, int marker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item, new Float(labelSize), new Byte(enable ? (byte)1 : (byte)0), new Integer(marker)}, this, changeQuickRedirect, false, 30432, new Class[]{Context.class, Integer.TYPE, WItem.class, Float.TYPE, Boolean.TYPE, Integer.TYPE}, HAvatarAnimatorWidget.class);
        if(result.isSupported) {
            return (HAvatarAnimatorWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HAvatarAnimatorWidget widget = new HAvatarAnimatorWidget(context);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, marker, 0, 0, 0, false, labelSize, enable, false, 5068, null);
            widget.setData(item);
            return widget;
        }
    }

    /**
     * Dialog close widget, built like createPictureWidget: plain 8172 layout, then setData.
     */
    public final HDialogCloseWidget createDialogCloseWidget(Context context, int layout, WItem item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(layout), item}, this, changeQuickRedirect, false, 30434, new Class[]{Context.class, Integer.TYPE, WItem.class}, HDialogCloseWidget.class);
        if(result.isSupported) {
            return (HDialogCloseWidget)result.result;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(item, "item");
            HDialogCloseWidget widget = new HDialogCloseWidget(context, null, 0, 6, null);
            WidgetLayoutDecoder.applyLayout$default(WidgetLayoutDecoder.INSTANCE, (View)widget, layout, 0, 0, item, 0, 0, 0, 0, false, 0.0F, false, false, 8172, null);
            widget.setData(item);
            return widget;
        }
    }
}
