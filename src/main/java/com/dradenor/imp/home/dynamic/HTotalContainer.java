/*
 * A FrameLayout that renders one dynamic template and serves as the DynamicView handed to callers.
 * The listeners and the external view are stored through setters and must be in place before
 * renderView runs. renderView creates the statistics presenter, decodes the template text into an
 * HImpInfo model, and adds either a dialog root widget or a regular root widget as its single
 * child. The presenter kept in dynamicStatistic is shared with that child and also receives
 * trackViewExpose calls.
 */
package com.dradenor.imp.home.dynamic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.json.JsonUtil;
import com.dradenor.imp.home.dynamic.component.DialogRootWidget;
import com.dradenor.imp.home.dynamic.component.RootWidget;
import com.dradenor.imp.home.factory.WidgetLayoutDecoder;
import com.dradenor.imp.home.statistics.HomeStatistics;
import com.dradenor.imp.models.HImpInfo;
import com.dradenor.imp.util2.TextStyleUtils;

/**
 * HTotalContainer work for 动态流容器
 */
public final class HTotalContainer extends android.widget.FrameLayout implements DynamicView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DynamicView.DynamicViewInteractionListener dynamicViewInteractionListener;
    private DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener;
    private DynamicView.DialogDynamicViewEventListener dialogDynamicViewEventListener;
    /**
     * Only the dialog root widget receives this view; the regular root widget is not given it.
     */
    private View externalView;
    /**
     * Null until renderView runs, and trackViewExpose does nothing while it is null.
     */
    private DynamicStatistic dynamicStatistic;

    public final View getExternalView() {
        return this.externalView;
    }

    public final void setExternalView(View view) {
        this.externalView = view;
    }

    public DynamicView.OnDynamicViewCreateListener getOnDynamicViewCreateListener() {
        return this.onDynamicViewCreateListener;
    }

    public void setOnDynamicViewCreateListener(DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener) {
        this.onDynamicViewCreateListener = onDynamicViewCreateListener;
    }

    public DynamicView.DynamicViewInteractionListener getDynamicViewInteractionListener() {
        return this.dynamicViewInteractionListener;
    }

    public void setDynamicViewInteractionListener(
            DynamicView.DynamicViewInteractionListener dynamicViewInteractionListener) {
        this.dynamicViewInteractionListener = dynamicViewInteractionListener;
    }

    public DynamicView.DialogDynamicViewEventListener getDialogDynamicViewEventListener() {
        return this.dialogDynamicViewEventListener;
    }

    public void setDialogDynamicViewEventListener(
            DynamicView.DialogDynamicViewEventListener dialogDynamicViewEventListener) {
        this.dialogDynamicViewEventListener = dialogDynamicViewEventListener;
    }

    public HTotalContainer(Context context) {
        // Mask 6 = 2|4 sets the AttributeSet to null and the style attribute to 0.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HTotalContainer(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute to 0 and keeps the given AttributeSet.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HTotalContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public /* synthetic */ HTotalContainer(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    public final void renderView(DynamicViewData dynamicViewData) {
        if (PatchProxy.proxy(new Object[]{dynamicViewData}, this, changeQuickRedirect, false, 30216, new Class[]{DynamicViewData.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(dynamicViewData, "dynamicViewData");
        // Each render creates a new presenter that replaces any earlier one. It takes the
        // interaction listener set at this moment as its click callback, so setting that listener
        // later does not reach it.
        DynamicStatisticsPresenter dynamicStatisticsPresenter = new DynamicStatisticsPresenter(this, dynamicViewData);
        dynamicStatisticsPresenter.setClickCallback(getDynamicViewInteractionListener());
        this.dynamicStatistic = dynamicStatisticsPresenter;
        TextStyleUtils.logError$default("impInfoStr:" + dynamicViewData.getDyTplData(), null, 2, null);
        // Clearing first makes a repeated renderView replace the earlier content instead of
        // stacking a second root widget.
        removeAllViews();
        String decodeJson = WidgetLayoutDecoder.INSTANCE.decodeJson(dynamicViewData.getDyTplData());
        boolean isEmpty = true;
        // An empty decoded string counts as failure and goes to onError.
        if (decodeJson.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener = getOnDynamicViewCreateListener();
            if (onDynamicViewCreateListener == null) {
                return;
            }
            onDynamicViewCreateListener.onError();
            return;
        }
        // A null model means the JSON could not be mapped to HImpInfo. This case is also recorded
        // as a HomeStatistics event that includes the decoded text.
        HImpInfo jsonToEntity = JsonUtil.fromJson(decodeJson, HImpInfo.class);
        if (jsonToEntity == null) {
            HomeStatistics.track("ION_001", "type", "jsonToEntity", "impErrorInfo",
                    "jsonToEntity fail, json is " + decodeJson);
            DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener = getOnDynamicViewCreateListener();
            if (onDynamicViewCreateListener == null) {
                return;
            }
            onDynamicViewCreateListener.onError();
            return;
        }
        try {
            // tType 2 marks a dialog template
            Integer tType = jsonToEntity.getTType();
            // A null tType, or any value other than 2, takes the regular RootWidget branch.
            if (tType != null && tType.intValue() == 2) {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                DialogRootWidget dialogRootWidget = new DialogRootWidget(context);
                // Both branches give their child the presenter created above.
                dialogRootWidget.setDynamicStatistic(this.dynamicStatistic);
                dialogRootWidget.setDialogDynamicViewEventListener(getDialogDynamicViewEventListener());
                dialogRootWidget.setExternalView(this.externalView);
                // The widget is attached before renderView runs on it.
                addView(dialogRootWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogRootWidget.renderView(jsonToEntity);
            } else {
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                RootWidget rootWidget = new RootWidget(context, null, 0, 6, null);
                rootWidget.setDynamicStatistic(this.dynamicStatistic);
                // The width fills the container and the height wraps the content, as in the dialog
                // branch.
                addView(rootWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootWidget.renderView(jsonToEntity);
            }
            // onCreated runs inside the try, so an exception thrown by the listener itself is
            // caught and followed by onError on the same listener.
            DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener = getOnDynamicViewCreateListener();
            if (onDynamicViewCreateListener == null) {
                return;
            }
            onDynamicViewCreateListener.onCreated(this);
        } catch (Exception e) {
            DynamicView.OnDynamicViewCreateListener onDynamicViewCreateListener = getOnDynamicViewCreateListener();
            if (onDynamicViewCreateListener == null) {
                return;
            }
            onDynamicViewCreateListener.onError();
        }
    }

    @Override
    public void trackViewExpose(ViewGroup viewGroup, Function1<? super RecyclerView.OnScrollListener, Unit> callback) {
        if (PatchProxy.proxy(new Object[]{viewGroup, callback}, this, changeQuickRedirect, false, 30217, new Class[]{ViewGroup.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards only after renderView has created the presenter; earlier calls return without
        // invoking the callback.
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        DynamicStatistic dynamicStatistic = this.dynamicStatistic;
        if (dynamicStatistic == null) {
            return;
        }
        dynamicStatistic.trackViewExpose(viewGroup, callback);
    }
}
