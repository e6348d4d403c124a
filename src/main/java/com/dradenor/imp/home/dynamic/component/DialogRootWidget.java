/*
 * Renders a dialog from an HImpInfo. renderView looks up four close-button ViewStubs in the
 * externally supplied view, shows this container and copies the four texts into the shared
 * WidgetTextState singleton. It then sizes and paints itself and adds one child per content item,
 * chosen by cType, through HomeWidgetFactory. Hot-area items are held back by uid and added only
 * when an action with the same uid binds a click to them; with none, one full-height hot area
 * bound to the first action is added. setExternalView, the statistic and the listener should be
 * set before rendering, because renderView reads them.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.R;
import com.dradenor.imp.home.dynamic.DynamicStatistic;
import com.dradenor.imp.home.dynamic.event.ActionClickBinder;
import com.dradenor.imp.home.dynamic.DynamicView.DialogDynamicViewEventListener;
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
 * 弹框根容器
 */
public final class DialogRootWidget extends RelativeLayout implements InfoRenderer {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result is supported,
     * the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Close-button stubs are looked up again in externalView on each render, and each stays null
     * when externalView is null or lacks the id.
     */
    private ViewStub vsCloseTl;
    private ViewStub vsCloseTr;
    private ViewStub vsCloseDefault;
    private ViewStub vsCloseAboveTr;
    /**
     * Copied into each ActionClickBinder as its interceptor when the binder is created, so setting
     * this after rendering does not reach binders already made.
     */
    private DynamicStatistic dynamicStatistic;
    /**
     * Given to each ActionClickBinder as its callback, and also read when the close container is
     * clicked to call onDismiss; may be null.
     */
    private DialogDynamicViewEventListener dialogDynamicViewEventListener;
    /**
     * Separate hierarchy holding the close stubs and close_ll_container; renderView only reads
     * from it and never adds it to this layout.
     */
    private View externalView;
    


    public DialogRootWidget(Context context) {
        this(context, null);
    }

    public DialogRootWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogRootWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final DynamicStatistic getDynamicStatistic() {
        return this.dynamicStatistic;
    }

    public final void setDynamicStatistic(DynamicStatistic dynamicStatistic) {
        this.dynamicStatistic = dynamicStatistic;
    }

    public final DialogDynamicViewEventListener getDialogDynamicViewEventListener() {
        return this.dialogDynamicViewEventListener;
    }

    public final void setDialogDynamicViewEventListener(DialogDynamicViewEventListener dialogDynamicViewEventListener) {
        this.dialogDynamicViewEventListener = dialogDynamicViewEventListener;
    }

    public final View getExternalView() {
        return externalView;
    }

    public final void setExternalView(View view) {
        externalView = view;
    }


    @Override
    public void renderView(HImpInfo info) {
        // A supported patch result replaces the whole render, including the stub lookup below.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 30222, new Class[]{HImpInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        
        // Each stub reference is overwritten on every call, so a changed externalView takes effect
        // on the next render.
        View view = this.externalView;
        this.vsCloseTl = view == null ? null : (ViewStub)view.findViewById(R.id.vs_close_tl);
        View view2 = this.externalView;
        this.vsCloseTr = view2 == null ? null : (ViewStub)view2.findViewById(R.id.vs_close_tr);
        View view3 = this.externalView;
        this.vsCloseDefault = view3 == null ? null : (ViewStub)view3.findViewById(R.id.vs_close_d);
        View view4 = this.externalView;
        this.vsCloseAboveTr = view4 == null ? null : (ViewStub)view4.findViewById(R.id.vs_close_atr);
        
        // 控制根容器显示
        ViewUtils.show(this);

        //  设置文案
        WidgetTextState.INSTANCE.setTextOne(info.getP1() != null ? info.getP1() : "");
        // A missing text becomes an empty string, so the singleton never receives null; being
        // shared, it is overwritten by the next render of any dialog.
        WidgetTextState.INSTANCE.setTextTwo(info.getP2() != null ? info.getP2() : "");
        WidgetTextState.INSTANCE.setTextThree(info.getS1() != null ? info.getS1() : "");
        WidgetTextState.INSTANCE.setTextFour(info.getS2() != null ? info.getS2() : "");
        
        // Layout params must already exist, so the widget needs a parent-assigned params object
        // before rendering. Width changes only for a positive aspect ratio: if the height converts
        // to 300 px and the ratio is 1.5, the width becomes 450 px.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = TextStyleUtils.toPixels(info.getHeight(), 0.0F, 1, null);
        if (info.getAspectRatio() > 0) {
            lp.width = (int) (TextStyleUtils.toPixels(info.getHeight(), 0.0F, 1, null) * info.getAspectRatio());
        }

        // 设置背景色
        if (info.getBgColor() != null && info.getBgColor().length() > 0) {
            // Only a non-empty colour string replaces the background; otherwise the existing
            // background stays.
            TextStyleUtils.setGradientBackground(this, info.getBgColor(), info.getBorderRadius());
        }

        // 渲染列表中不同类型item
        Map<Integer, ViewSource> widgetMap = new LinkedHashMap<>();
        // Items become children in list order, so later ones sit above earlier ones in this
        // RelativeLayout. An item with a null or unmatched cType is skipped.
        if (info.getCList() != null) {
            for (WItem item : info.getCList()) {
                if (item.getCType() != null && item.getCType() == 1) {
                    // 图片(PICTURE)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(factory.createPictureWidget(context, 1, item));
                } else if (item.getCType() != null && item.getCType() == 2) {
                    // 文字(TEXT)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(factory.createTextWidget(context, 1, item));
                } else if (item.getCType() != null && item.getCType() == 5) {
                    // 倒计时(TIMER)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(factory.createTimerWidget(context, 1, item));
                } else if (item.getCType() != null && item.getCType() == 4) {
                    // 标签(LABEL)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(HomeWidgetFactory.createLabelWidget$default(factory, context, 1, item, 0.0F, false, 0, 56, null));
                } else if (item.getCType() != null && item.getCType() == 6) {
                    // 价格(PRICE)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(HomeWidgetFactory.createPriceWidget$default(factory, context, 1, item, 0, 8, null));
                } else if (item.getCType() != null && item.getCType() == 3) {
                    // 富文本(LINEAR)
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    addView(factory.createLinearWidget(context, 1, item));
                } else if (item.getCType() != null && item.getCType() == 7) {
                    // 跑马灯(WIDGET_MARQUEE)
                    List<Map<String, String>> dataList = JsonMapListParser.parseMapList(item.getData());
                    // 检查列表是否为空
                    if (dataListIllegal(dataList)) continue; // 如果为空，跳过该项
                    // A marquee is only built from a non-empty parsed list; the container is
                    // filled by populateMarquee before it is added.
                    Context context = getContext();
                    HMarqueeContainer marqueeView = new HMarqueeContainer(context, null);
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context rContext = getContext();
                    factory.populateMarquee(rContext, marqueeView, item, dataList);
                    addView(marqueeView);
                } else if (item.getCType() != null && item.getCType() == 10) {
                    // 添加关闭按钮
                    Integer closePosition = item.getClosePosition();
                    // closePosition 2, 3 and 4 select the above-right, top-left and top-right
                    // stubs; 0, 1, null or any other value use the default stub. Making a ViewStub
                    // visible inflates it, and a missing stub is skipped.
                    if (null != closePosition && closePosition == 2) {
                        if (null != this.vsCloseAboveTr) {
                            vsCloseAboveTr.setVisibility(VISIBLE);
                        }
                    } else if (null != closePosition && closePosition == 3) {
                        if (null != this.vsCloseTl) {
                            vsCloseTl.setVisibility(VISIBLE);
                        }
                    } else if (null != closePosition && closePosition == 4) {
                        if (null != this.vsCloseTr) {
                            vsCloseTr.setVisibility(VISIBLE);
                        }
                    } else if ((null != closePosition && closePosition == 0) || null != closePosition && closePosition == 1) {
                        if (null != this.vsCloseDefault) {
                            vsCloseDefault.setVisibility(VISIBLE);
                        }
                    }else {
                        if (null != this.vsCloseDefault) {
                            vsCloseDefault.setVisibility(VISIBLE);
                        }
                    }
                    // The close widget goes into close_ll_container, not this layout, and the
                    // listener is set on the whole container. Without externalView or the
                    // container, the widget is created but never attached; each further close item
                    // adds another widget and replaces the listener.
                    HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                    Context context = getContext();
                    HDialogCloseWidget v = factory.createDialogCloseWidget(context, 1, item);
                    if (null != externalView) {
                        LinearLayout llContainer = externalView.findViewById(R.id.close_ll_container);
                        if (null != llContainer) {
                            llContainer.addView(v);
                            llContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    if (PatchProxy.proxy(new Object[]{DialogRootWidget.this, view}, null, changeQuickRedirect, true, 30224, new Class[]{DialogRootWidget.class, View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The field is read at click time, so a listener set after
                                    // rendering still receives the dismiss.
                                    if (null != dialogDynamicViewEventListener) {
                                        dialogDynamicViewEventListener.onDismiss();
                                    }
                                }

                            });
                        }
                    }
                } else if (item.getCType() != null && item.getCType() == 8) {
                    // 热区
                    Integer uid = item.getUid();
                    // Hot areas without a uid are dropped, since actions find them only by uid;
                    // those kept are not added yet.
                    if (uid != null) {
                        HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
                        Context context = getContext();
                        widgetMap.put(uid, factory.createHotAreaWidget(context, 1, item));
                    }
                }
            }
        }
        
        // 处理热区
        if (widgetMap.isEmpty()) {
            // With no hot area in the list, one fallback is built from a WItem carrying the
            // converted dialog height plus a few fixed fields; it is added even when no action
            // exists.
            HomeWidgetFactory factory = HomeWidgetFactory.INSTANCE;
            Context context = getContext();
            HHotAreaWidget v = factory.createHotAreaWidget(context, 1, new WItem(null, null, null, Float.valueOf(TextStyleUtils.toPixels(info.getHeight(), 0.0F, 1, null)), null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null, null, null, 2, null,
                    null, null, null, null, -9, 129023, null));
            if (info.getTAction() != null) {
                // Only the first action is used, and an empty action list leaves the fallback
                // without a click handler.
                ActionItem actionItem = CollectionsKt.firstOrNull(info.getTAction());
                if (null != actionItem) {
                    Context context2 = getContext();
                    ActionClickBinder actionClickBinder = new ActionClickBinder(context2, actionItem);
                    // Interceptor and callback take the field values at this moment.
                    actionClickBinder.setInterceptor(this.dynamicStatistic);
                    actionClickBinder.setCallback(this.dialogDynamicViewEventListener);
                    actionClickBinder.bindClick(v);
                }
            }
            addView(v);
        } else {
            if (info.getTAction() != null) {
                // Each action binds to the hot area sharing its uid, and that area is added only
                // when matched, so areas with no action never appear. Each uid should appear in at
                // most one action, because a matched view is added as a child every time it
                // matches.
                for (ActionItem actionItem : info.getTAction()) {
                    ViewSource hotwidget = widgetMap.get(actionItem.getUid());
                    if (null != hotwidget) {
                        Context context3 = getContext();
                        ActionClickBinder actionClickBinder = new ActionClickBinder(context3, actionItem);
                        actionClickBinder.setInterceptor(this.dynamicStatistic);
                        actionClickBinder.setCallback(this.dialogDynamicViewEventListener);
                        actionClickBinder.bindClick(hotwidget.getView());
                        addView(hotwidget.getView());
                    }
                }
            }
        }        
    }
    
    /**
     * Returns true only for a null or empty list, which makes the marquee branch skip that item.
     * A list holding empty maps still counts as valid.
     */
    private final boolean dataListIllegal(List<Map<String, String>> list) {
        // A supported patch result decides the check in place of the body below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 30223, new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (list == null || list.isEmpty()) {
            TextStyleUtils.logError("WIDGET_MARQUEE dataList null or empty", null, 2, null);
            return true;
        } else {
            // For a valid list, every entry is logged before returning false; logging does not
            // change the result.
            for (Map<String, String> map : list) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    TextStyleUtils.logError("WIDGET_MARQUEE Key: " + entry.getKey() + ", Value: " + entry.getValue(), "xktestad");
                }
            }
            return false;
        }
    }
    
}
