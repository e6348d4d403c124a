/*
 * Wires exposure and click reporting for one dynamic view and its data. The constructor builds two
 * PayCoinStatus objects once: an exposure one, whose content reads the data's rd-post URLs and
 * whose paid flag lives in PayListStatus keyed by the pv id, and a click one, whose content starts
 * as null. trackViewExpose reuses or attaches an EmptyView child of the given group. It hands that
 * child the exposure object, weak references to the view and scroll listener, and a listener that
 * calls clickCallback.onAction. handleClick installs content built from the current ClickData,
 * reports it, then forwards the click to clickCallback.
 */
package com.dradenor.imp.home.dynamic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.imp.home.statistics.AddLpcUrlStatus;
import com.dradenor.imp.home.statistics.AdxAdExchangeStatus;
import com.dradenor.imp.home.statistics.EmptyView;
import com.dradenor.imp.home.statistics.NetPayResultStatus;
import com.dradenor.imp.home.statistics.PayCoinStatus;
import com.dradenor.imp.home.statistics.PayListStatus;
import com.dradenor.imp.home.statistics.impl.AdxAdExchangeStatusImpl;
import com.dradenor.imp.home.statistics.impl.LpcUrlStatusImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责 dynamic 模块的曝光与点击统计
 */
public final class DynamicStatisticsPresenter implements DynamicStatistic {
    private final DynamicView dynamicView;
    private final DynamicViewData dynamicViewData;
    /**
     * Null until setClickCallback is called. Both the expose lambda and handleClick read this
     * field at call time, so a callback set after trackViewExpose still receives events.
     */
    private DynamicView.DynamicViewInteractionListener clickCallback;
    /**
     * One exposure object built in initStatistics and shared by every EmptyView configured through
     * trackViewExpose.
     */
    private PayCoinStatus trackingInfo;
    /**
     * Its content is replaced on every handleClick call before reporting.
     */
    private PayCoinStatus clickTrackingInfo;

    public DynamicStatisticsPresenter(DynamicView dynamicView, DynamicViewData dynamicViewData) {
        this.dynamicView = dynamicView;
        this.dynamicViewData = dynamicViewData;
        // Runs in the constructor so both tracking objects exist before trackViewExpose or
        // handleClick can use them.
        initStatistics();
    }

    public final void setClickCallback(DynamicView.DynamicViewInteractionListener dynamicViewInteractionListener) {
        this.clickCallback = dynamicViewInteractionListener;
    }

    private final void initStatistics() {
        // The anonymous content reads dynamicViewData on each call, so it sees changes made to
        // that object after construction.
        AdxAdExchangeStatus adxLocalData = new AdxAdExchangeStatusImpl(
                new LpcUrlStatusImpl(),
                new AddLpcUrlStatus() {
                    @Override
                    public DynamicViewData getViewData() {
                        return dynamicViewData;
                    }

                    @Override
                    public String getPsId() {
                        return dynamicViewData.getPsId();
                    }

                    @Override
                    public List<String> getExposeUrls() {
                        List<String> exposeUrls = dynamicViewData.getRdPostUrl();
                        // A null URL list is replaced by a new empty list, so callers can iterate
                        // without a null check.
                        return exposeUrls == null ? new ArrayList() : exposeUrls;
                    }

                    @Override
                    public String getActionName() {
                        return "ADX_ITEM_SHOW_BACK";
                    }
                }
        );
        trackingInfo = new PayCoinStatus.Builder()
                .adxStatus(adxLocalData)
                .netPayResult(new NetPayResultStatus() {
                    @Override
                    public boolean isSuccess() {
                        // A null pv id is looked up under the same empty-string key, so every data
                        // object without a pv id shares one paid entry; onResult below writes with
                        // the same rule.
                        return PayListStatus.getInstance().isPaid(dynamicViewData.getPvId() != null ? dynamicViewData.getPvId() : "");
                    }

                    @Override
                    public void onResult(boolean success) {
                        PayListStatus.getInstance().setPaid(dynamicViewData.getPvId() != null ? dynamicViewData.getPvId() : "", success);
                    }
                })
                .build();
        //点击埋点
        clickTrackingInfo = new PayCoinStatus.Builder()
                // handleClick sets the content before each report.
                .adxStatus(new AdxAdExchangeStatusImpl(new LpcUrlStatusImpl(), null))
                .netPayResult(new NoOpListener())
                .build();
    }

    @Override
    public void trackViewExpose(ViewGroup viewGroup, Function1<? super RecyclerView.OnScrollListener, Unit> scrollListener ) {
        // Reusing an existing EmptyView keeps repeated calls on the same group from adding more
        // children; only the first EmptyView child found is configured.
        EmptyView emptyView = findEmptyView(viewGroup);
        if (emptyView == null) {
            emptyView = new EmptyView();
            viewGroup.addView(emptyView);
        }
        // Weak references mean the EmptyView's reference does not by itself keep the view or the
        // scroll listener reachable.
        emptyView.setVirtualViewRef(new WeakReference<>(dynamicView));
        // When scrollListener is null, a reused EmptyView keeps whatever scroll reference it
        // already had.
        if (scrollListener != null) {
            emptyView.setScrollFunctionRef(new WeakReference<>(scrollListener));
        }
        emptyView.setTrackingInfo(trackingInfo);
        emptyView.setViewExposeListener(() -> {
            if (clickCallback != null) {
                clickCallback.onAction();
            }
        });
        emptyView.setNeedCheckingShow(true);
    }

    /**
     * Scans direct children only, not nested groups; it returns null for a null group or when no
     * child is an EmptyView.
     */
    private final EmptyView findEmptyView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof EmptyView) {
                return (EmptyView) childAt;
            }
        }
        return null;
    }

    @Override
    public boolean handleClick(ClickData clickData) {
        // The content is rebuilt on every click so that getReplaceArray captures this call's
        // clickData; a null array becomes an empty one.
        if (clickTrackingInfo != null && clickTrackingInfo.getAdxStatus() != null) {
            clickTrackingInfo.getAdxStatus().lastPcContent = new AddLpcUrlStatus() {
                @Override
                public DynamicViewData getViewData() {
                    return dynamicViewData;
                }

                @Override
                public String getPsId() {
                    return dynamicViewData.getPsId();
                }

                @Override
                public List<String> getExposeUrls() {
                    // Click reports send the third-party click URLs, whereas exposure reports send
                    // the rd-post URLs.
                    List<String> clickUrls = dynamicViewData.getThirdclickurl();
                    return clickUrls == null ? new ArrayList() : clickUrls;
                }

                @Override
                public String[] getReplaceArray() {
                    String[] replaceArray = clickData.getReplaceArray();
                    return replaceArray == null ? new String[0] : replaceArray;
                }

                @Override
                public String getActionName() {
                    return "ADX_ITEM_SHOW_BACK";
                }
            };
        }
        // The report is sent even when no click callback is set; the return value reflects only
        // the callback.
        if (clickTrackingInfo != null) {
            AdxAdExchangeStatus adxStatus = clickTrackingInfo.getAdxStatus();
            if (adxStatus != null) {
                adxStatus.report();
            }
        }
        // Returns false without a callback, otherwise whatever onClick returns.
        return clickCallback != null && clickCallback.onClick(clickData);
    }
}
