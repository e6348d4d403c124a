/*
 * Shows a small network-status badge, a signal icon plus delay text, at the top right of a
 * container supplied by ViewContainerProvider. The badge is inflated and added hidden at
 * construction. showReport makes it visible and sorts the reported delay into under 200 ms, 200 to
 * 399 ms, or 400 ms and up. A zero delay, or a null report while disconnected, switches the badge
 * to the no-network look. lastDelay keeps the last non-zero delay so refresh can redraw it with
 * the current dark-mode flag.
 */
package com.dradenor.yike.mvp.plugin.net;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.player.monitor.net.NetQualityReport;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckPlugin;

public class NetTipPlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("NetTipPlugin", true);
    private ImageView signalIcon;
    private TextView delayText;
    private ViewGroup container;
    private View tipView;
    private NetCheckPlugin checkResult;
    /**
     * Starts at 0, so a refresh before any report draws the under-200 bucket while connected.
     */
    private int lastDelay;
    private ViewContainerProvider containerProvider;
    /**
     * Overwritten in the constructor and then only updated by showReport while connected; it picks
     * the no-network icon, so that icon follows the last connected-time mode.
     */
    private boolean isDarkBackground = true;

    public NetTipPlugin(NetCheckPlugin checkResult, ViewContainerProvider containerProvider) {
        super(checkResult.activity);
        this.checkResult = checkResult;
        this.containerProvider = containerProvider;
        // The container is read once; a later change in the provider is not picked up.
        this.container = containerProvider.getContainer();
        isDarkBackground = NetworkUtils.isDarkMode();
        // Must run after container is assigned, because initView adds the badge to it.
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45188, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT gravity with no vertical gravity leaves the view at the top, so the 2dp margins
        // pin it to the top-right corner.
        params.gravity = Gravity.RIGHT;
        params.topMargin = DensityUtil.dp(2f);
        params.rightMargin = DensityUtil.dp(2f);

        // Inflated without a root, so the params passed to addView decide its placement.
        tipView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        container.addView(tipView, params);
        signalIcon = tipView.findViewById(R.id.iv_net_signal);
        delayText = tipView.findViewById(R.id.tv_net_delay);
        // Fills icon and text with delay 0 so the view has content, then hides it until the first
        // report arrives.
        updateDelay(0, NetworkUtils.isDarkMode());
        tipView.setVisibility(View.GONE);
    }

    public void showReport(final NetQualityReport report) {
        if (PatchProxy.proxy(new Object[]{report}, this, changeQuickRedirect, false, 45189, new Class[]{NetQualityReport.class}, Void.TYPE).isSupported) {
            return;
        }
        if (report != null) {
            // A zero delay counts as no data; showNoNetwork changes nothing while connected, so
            // the badge then keeps its previous state.
            if (report.delay == 0) {
                logger.e("notifyReport", "延迟为空，不处理");
                showNoNetwork();
                return;
            }
            // Saved before drawing so that refresh reproduces this same bucket.
            lastDelay = report.delay;
            tipView.setVisibility(View.VISIBLE);
            updateDelay(lastDelay, NetworkUtils.isDarkMode());
            if (NetworkUtils.isConnected()) {
                isDarkBackground = NetworkUtils.isDarkMode();
            }
        } else {
            // A null report while connected leaves the badge untouched.
            if (!NetworkUtils.isConnected()) {
                showNoNetwork();
            }
        }
    }

    private void showNoNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Re-checks connectivity here because showReport calls this for a zero delay whether or
        // not the device is connected.
        if (!NetworkUtils.isConnected()) {
            tipView.setVisibility(View.VISIBLE);
            if (isDarkBackground) {
                signalIcon.setImageResource(R.drawable.yk_player_net_nosignal_irregular);
            } else {
                signalIcon.setImageResource(R.drawable.yk_player_net_nosignal);
            }
            delayText.setText("无网络");
            delayText.setTextColor(ContextCompat.getColor(LiveContext.getContext(), R.color.yk_player_third_level_text_dark));
        }
    }

    /**
     * Buckets example: 150 gives "<200ms" with the fine icon, 250 gives ">200ms" with the warn
     * colour, and 400 or more gives ">400ms"; the isDark argument only picks connected icons.
     */
    private void updateDelay(final int delay, final boolean isDark) {
        if (PatchProxy.proxy(new Object[]{new Integer(delay), new Byte(isDark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45191, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (NetworkUtils.isConnected()) {
            if (delay < 200) {
                delayText.setText("<200ms");
                delayText.setTextColor(ContextCompat.getColor(LiveContext.getContext(), R.color.yk_player_fourth_level_text_dark));
                if (isDark) {
                    signalIcon.setImageResource(R.drawable.yk_player_net_finesignal_irregular);
                } else {
                    signalIcon.setImageResource(R.drawable.yk_player_net_finesignal);
                }
            } else if (delay < 400) {
                delayText.setText(">200ms");
                delayText.setTextColor(ContextCompat.getColor(LiveContext.getContext(), R.color.yk_player_warn_text));
                if (isDark) {
                    signalIcon.setImageResource(R.drawable.yk_player_net_goodsignal_irregular);
                } else {
                    signalIcon.setImageResource(R.drawable.yk_player_net_goodsignal);
                }
            } else {
                delayText.setText(">400ms");
                delayText.setTextColor(ContextCompat.getColor(LiveContext.getContext(), R.color.yk_player_fourth_level_text_warn));
                if (isDark) {
                    signalIcon.setImageResource(R.drawable.yk_player_net_warnsignal_irregular);
                } else {
                    signalIcon.setImageResource(R.drawable.yk_player_net_warnsignal);
                }
            }
        } else {
            // The disconnected branch uses the cached field, not the isDark argument.
            if (isDarkBackground) {
                signalIcon.setImageResource(R.drawable.yk_player_net_nosignal_irregular);
            } else {
                signalIcon.setImageResource(R.drawable.yk_player_net_nosignal);
            }
            delayText.setText("无网络");
            delayText.setTextColor(ContextCompat.getColor(LiveContext.getContext(), R.color.yk_player_third_level_text_dark));
        }
    }


    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Redraws only the text and icon; visibility is left as it is, so a hidden badge stays
        // hidden.
        updateDelay(lastDelay, NetworkUtils.isDarkMode());
    }

    private int getLayoutId() {
        return R.layout.yk_player_layout_net_tip;
    }
}
