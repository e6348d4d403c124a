/*
 * Computes the FrameLayout params (size plus left and top margins) that place a Lottie overlay
 * over the room's content area. In scaled mode the size and offset come straight from
 * RoomLayoutConfig's scaled room size. Otherwise the top layout is centred on the screen, and the
 * bottom layout's size and margins are applied on top of that offset. When those layouts or their
 * params are missing, the result falls back to MATCH_PARENT with zero margins. One eagerly created
 * instance serves all callers and keeps no per-call state, so calls need no ordering.
 */
package com.dradenor.yike.mvp.plugin.lottie.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.lottie.LottieLog;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.util.Size;

public final class LottieLayoutHelper {
    // 饿汉式极限情况不需要加锁
    public static final LottieLayoutHelper instance = new LottieLayoutHelper();

    /**
     * Static hook read by PatchProxy at the start of each method; when a loaded patch handles the
     * call, its result is used and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieLayoutHelper() {
    }

    public final FrameLayout.LayoutParams createLayoutParams(boolean isScaled) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array; a supported
        // result is returned as the params unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isScaled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45180, new Class[]{Boolean.TYPE}, FrameLayout.LayoutParams.class);
        if (result.isSupported) {
            return (FrameLayout.LayoutParams) result.result;
        }
        RoomLayoutApi roomLayoutApi;
        FrameLayout top;
        ViewGroup.LayoutParams topLayoutParams;
        int realContentLeft = 0;
        int realContentTop = 0;
        // These defaults, with zero margins, are what callers get when no layout service, layout
        // or params is available.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isScaled) {
            Size scaledSize = RoomLayoutConfig.getInstance().getScaledRoomSize();
            width = scaledSize.getWidth();
            height = scaledSize.getHeight();
            realContentLeft = scaledSize.left;
            realContentTop = scaledSize.top;
        } else {
            roomLayoutApi = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
            if (roomLayoutApi == null || (top = roomLayoutApi.getTopLayout()) == null) {
                topLayoutParams = null;
            } else {
                topLayoutParams = top.getLayoutParams();
            }
            //教学区的位置信息,这里计算居中后，教学区按照正常的规则布局，固定居中
            if (topLayoutParams != null) {
                // Centring offset of the top layout, e.g. screen width 1920 with top width 1600
                // gives (1920 - 1600) / 2 = 160.
                realContentLeft = (RoomLayoutConfig.getScreenWidth() - topLayoutParams.width) / 2;
                realContentTop = (RoomLayoutConfig.getScreenHeight() - topLayoutParams.height) / 2;
            }
            //黑板的位置信息
            ViewGroup.LayoutParams bottomLayoutParams = null;
            if (roomLayoutApi != null) {
                FrameLayout bottom = roomLayoutApi.getBottomLayout();
                if (bottom != null) {
                    bottomLayoutParams = bottom.getLayoutParams();
                }
            }
            if (bottomLayoutParams != null) {
                width = bottomLayoutParams.width;
                height = bottomLayoutParams.height;
                // The bottom layout's margins are added to the centring offset, e.g. 160 + 40 =
                // 200; the cast throws ClassCastException if its params are not
                // FrameLayout.LayoutParams.
                realContentLeft += ((FrameLayout.LayoutParams) bottomLayoutParams).leftMargin;
                realContentTop += ((FrameLayout.LayoutParams) bottomLayoutParams).topMargin;
            }
        }
        LottieLog.INSTANCE.getLogger().e("MixLottieSizeUtil", "敲黑板的位置信息：w=" + width + ",h=" + height + ",lefMargin="
                + realContentLeft + ",topMargin=" + realContentTop);
        // A new params object is built on every call, so each caller can change its own copy
        // without affecting others.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = realContentLeft;
        params.topMargin = realContentTop;
        return params;
    }

}
