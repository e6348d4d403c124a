/*
 * Renders one dynamic home card from an HImpInfo. renderView shows the container, stores four text
 * values in the shared WidgetTextState, sizes and colours the layout, then turns each child item
 * into a view through HomeWidgetFactory according to its type code. Hot-area items are held back
 * in a uid-keyed map and added last, each only when a tap action with the same uid exists. With no
 * usable hot area, one fallback hot area is built and bound to the first action. The
 * DynamicStatistic set beforehand becomes the interceptor of every click binder created during
 * rendering.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.dynamic.DynamicStatistic;
import com.dradenor.imp.home.dynamic.event.ActionClickBinder;
import com.dradenor.imp.home.factory.HomeWidgetFactory;
import com.dradenor.imp.home.factory.WidgetTextState;
import com.dradenor.imp.models.ActionItem;
import com.dradenor.imp.models.HImpInfo;
import com.dradenor.imp.models.WItem;
import com.dradenor.imp.util.JsonMapListParser;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态组件的根容器：渲染子组件并为其绑定点击事件。
 */
public final class RootWidget extends RelativeLayout implements InfoRenderer {
    /**
     * Static hook handed to PatchProxy at the top of both renderView and dataListIllegal.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RootWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public RootWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; the one-argument
     * constructor passes 6, so both defaults apply, while the two-argument one passes 4 and keeps
     * its attrs.
     */
    public RootWidget(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public RootWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read only while binding clicks in renderView, so it must be set before rendering to reach
     * the binders; a null value is passed on unchanged as the interceptor.
     */
    private DynamicStatistic dynamicStatistic;

    public final DynamicStatistic getDynamicStatistic() {
        return dynamicStatistic;
    }

    public final void setDynamicStatistic(DynamicStatistic dynamicStatistic) {
        this.dynamicStatistic = dynamicStatistic;
    }

    @Override
    public void renderView(HImpInfo hImpInfo) {
        // When PatchProxy reports the call as supported, the redirected code handles rendering and
        // none of this body runs.
        if (PatchProxy.proxy(new Object[]{hImpInfo}, this, changeQuickRedirect, false, 30257, new Class[]{HImpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(hImpInfo, "hImpInfo");
        ViewUtils.show(this);
        // 记录1-4
        WidgetTextState.INSTANCE.setTextOne(hImpInfo.getP1() == null ? "" : hImpInfo.getP1());
        // As with the first value, null becomes an empty string; these singleton fields are
        // overwritten by every render, so the card rendered last decides what they hold.
        WidgetTextState.INSTANCE.setTextTwo(hImpInfo.getP2() == null ? "" : hImpInfo.getP2());
        WidgetTextState.INSTANCE.setTextThree(hImpInfo.getS1() == null ? "" : hImpInfo.getS1());
        WidgetTextState.INSTANCE.setTextFour(hImpInfo.getS2() == null ? "" : hImpInfo.getS2());
        // Relies on layout params already being assigned to this view; only the height is changed,
        // converted to pixels by TextStyleUtils.toPixels.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = TextStyleUtils.toPixels$default(hImpInfo.getHeight(), 0.0f, 1, null);
        // A null or empty colour string leaves the current background and corners untouched.
        if (!TextUtils.isEmpty(hImpInfo.getBgColor())) {
            TextStyleUtils.setGradientBackground(this, hImpInfo.getBgColor(), hImpInfo.getBorderRadius());
        }
        // Hot-area views keyed by item uid; a repeated uid replaces the earlier view, which is
        // then never added.
        final Map map = new LinkedHashMap();
        List<WItem> cList = hImpInfo.getCList();
        if (cList != null) {
            // Children are appended in list order and existing children are not removed, so each
            // call adds to what earlier calls built.
            for (WItem item : cList) {
                Integer cType = item.getCType();
                // Type codes: 1 picture, 2 text, 5 timer, 4 label, 6 price, 3 linear, 7 marquee, 9
                // avatar animator, 8 hot area; a null or any other code adds nothing.
                if (cType != null && cType.intValue() == 1) {
                    HomeWidgetFactory homeWidgetFactory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    addView(homeWidgetFactory.createPictureWidget(context, 1, item));
                } else if (cType != null && cType.intValue() == 2) {
                    HomeWidgetFactory homeWidgetFactory2 = HomeWidgetFactory.INSTANCE;
                    Context context2 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "context");
                    addView(homeWidgetFactory2.createTextWidget(context2, 1, item));
                } else if (cType != null && cType.intValue() == 5) {
                    HomeWidgetFactory homeWidgetFactory3 = HomeWidgetFactory.INSTANCE;
                    Context context3 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "context");
                    addView(homeWidgetFactory3.createTimerWidget(context3, 1, item));
                } else if (cType != null && cType.intValue() == 4) {
                    HomeWidgetFactory homeWidgetFactory4 = HomeWidgetFactory.INSTANCE;
                    Context context4 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "context");
                    addView(HomeWidgetFactory.createLabelWidget$default(homeWidgetFactory4, context4, 1, item, 0.0f, false, 0, 56, null));
                } else if (cType != null && cType.intValue() == 6) {
                    HomeWidgetFactory homeWidgetFactory5 = HomeWidgetFactory.INSTANCE;
                    Context context5 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context5, "context");
                    addView(HomeWidgetFactory.createPriceWidget$default(homeWidgetFactory5, context5, 1, item, 0, 8, null));
                } else if (cType != null && cType.intValue() == 3) {
                    HomeWidgetFactory homeWidgetFactory6 = HomeWidgetFactory.INSTANCE;
                    Context context6 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context6, "context");
                    addView(homeWidgetFactory6.createLinearWidget(context6, 1, item));
                } else if (cType != null && cType.intValue() == 7) {
                    // Marquee entries are parsed from the item's data into a list of string maps
                    // before any view is built.
                    List<Map<String, String>> dataList = JsonMapListParser.parseMapList(item.getData());
                    Intrinsics.checkNotNullExpressionValue(dataList, "dataList");
                    if (dataListIllegal(dataList)) {
                        // Invalid marquee data skips only this item.
                        continue;
                    } else {
                        Context context7 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context7, "context");

                        // The container is filled by populateMarquee before it is added, so it
                        // joins the layout already holding the parsed entries.
                        HMarqueeContainer hMarqueeContainer = new HMarqueeContainer(context7, null, 2, null);

                        HomeWidgetFactory homeWidgetFactory7 = HomeWidgetFactory.INSTANCE;

                        Context context8 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context8, "context");

                        final HMarqueeContainer container = hMarqueeContainer;
                        homeWidgetFactory7.populateMarquee(context8, container, item, dataList);

                        addView(hMarqueeContainer);
                    }
                } else if (cType != null && cType.intValue() == 9) {
                    HomeWidgetFactory homeWidgetFactory8 = HomeWidgetFactory.INSTANCE;
                    Context context9 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context9, "context");
                    addView(HomeWidgetFactory.createAvatarAnimatorWidget$default(homeWidgetFactory8, context9, 1, item, 0.0f, false, 0, 56, null));
                } else if (cType == null || cType.intValue() != 8) {
                    // 其他类型不处理
                } else {
                    // Hot areas are not added here; an item without a uid is dropped, since no
                    // action could ever be matched to it.
                    Integer uid = item.getUid();
                    if (uid != null) {
                        int uidValue = uid.intValue();
                        map.put(uidValue, HomeWidgetFactory.INSTANCE.createHotAreaWidget(RootWidget.this.getContext(), 1, item));
                    }
                }
            }
        }

        // No hot-area item with a uid was collected, so a fallback hot area sized from the card
        // height becomes the only click target.
        if (map.isEmpty()) {
            HomeWidgetFactory homeWidgetFactory9 = HomeWidgetFactory.INSTANCE;
            Context context10 = getContext();
            Intrinsics.checkNotNullExpressionValue(context10, "context");
            // The synthetic WItem carries the pixel height and the value 2, with most other
            // arguments null.
            HHotAreaWidget hHotAreaWidget = homeWidgetFactory9.createHotAreaWidget(context10, 1, new WItem(null, null, null, Float.valueOf(TextStyleUtils.toPixels$default(hImpInfo.getHeight(), 0.0f, 1, null)),
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null,
                    2, null, null, null, null, null, -9, 129023, null));
            List<ActionItem> tAction = hImpInfo.getTAction();
            if (tAction != null) {
                // Only the first action is bound; later actions are ignored, and a null or empty
                // list leaves the fallback area without a click handler, though it is still added.
                ActionItem actionItem = (ActionItem) CollectionsKt.firstOrNull(tAction);
                if (actionItem != null) {
                    Context context11 = getContext();
                    Intrinsics.checkNotNullExpressionValue(context11, "context");
                    ActionClickBinder actionClickBinder = new ActionClickBinder(context11, actionItem);
                    actionClickBinder.setInterceptor(dynamicStatistic);
                    actionClickBinder.bindClick(hHotAreaWidget);
                }
            }

            addView(hHotAreaWidget);
        } else {
            List<ActionItem> tAction2 = hImpInfo.getTAction();
            if (tAction2 != null) {
                List<ActionItem> actions = tAction2;
                // Each action picks the hot area with its own uid; with hot areas 10 and 11 and a
                // single action with uid 11, only the uid 11 view is bound and added, and area 10
                // never appears.
                for (ActionItem actionItem2 : actions) {
                    ViewSource viewSource = (ViewSource) map.get(actionItem2.getUid());
                    if (viewSource != null) {
                        Context context12 = getContext();
                        Intrinsics.checkNotNullExpressionValue(context12, "context");
                        ActionClickBinder binder = new ActionClickBinder(context12, actionItem2);
                        binder.setInterceptor(dynamicStatistic);
                        binder.bindClick(viewSource.getView());
                        // Hot areas are added after every other child, so they are drawn above
                        // them and are offered touches first within this RelativeLayout.
                        addView(viewSource.getView());
                    }
                }
            }
        }
    }

    /**
     * Returns true only for a null or empty list, which makes renderView skip that marquee item; a
     * non-empty list passes without its entries being checked.
     */
    private boolean dataListIllegal(List<Map<String, String>> list) {
        Object[] args = {list};

        PatchProxyResult hook = PatchProxy.proxy(args, this, changeQuickRedirect, false, 30258, new Class[]{List.class}, Boolean.TYPE);

        // A supported PatchProxy result supplies the answer directly and the checks below are
        // skipped.
        if (hook.isSupported) {
            return ((Boolean) hook.result).booleanValue();
        }
        List<Map<String, String>> dataList = list;
        if (!(dataList == null || dataList.isEmpty())) {
            // Every key and value is written out through TextStyleUtils.logError before accepting;
            // one map with two entries produces two log lines and then returns false.
            for (Map<String, String> data : dataList) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    TextStyleUtils.logError("WIDGET_MARQUEE Key: " + entry.getKey() + ", Value: " + entry.getValue(), "xktestad");
                }
            }
            return false;
        }
        TextStyleUtils.logError$default("WIDGET_MARQUEE dataList null or empty", null, 2, null);
        return true;
    }
}
