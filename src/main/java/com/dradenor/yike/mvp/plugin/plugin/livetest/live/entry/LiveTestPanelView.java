/*
 * Builds a panel with a title text and an action button inside the given container, and forwards
 * button clicks to the LiveTestPlugin's onLeftEntranceClick. The title shows elapsed test time
 * through a CountdownPresenter. Construction inflates the layout only when the plugin params carry
 * a context, then calls remove(). As a result the panel starts GONE, PanelStateManager receives a
 * hide notification, and the presenter created just before is stopped and cleared. show() makes
 * the panel visible, notifies PanelStateManager and creates the presenter again in refreshTimer;
 * hide() reverses these steps. Methods defer to the Robust PatchProxy when it reports the call as
 * supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live.entry;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.panel.PanelStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.countdown.CountdownPresenter;
import com.dradenor.yike.mvp.plugin.plugin.livetest.live.LiveTestPlugin;

public class LiveTestPanelView implements EntryController {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestPlugin host;
    private ViewGroup container;
    private CountdownPresenter timerHelper;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private LiveTestController info;
    private TextView actionButton;

    public LiveTestPanelView(LiveTestPlugin host, ViewGroup container) {
        this.host = host;
        this.container = container;
        // host is dereferenced here, so it must be non-null; the cached params supply the context
        // for inflation and for the presenter.
        info = host.getParams();
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46621, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a context nothing is inflated and rootLayout stays null; show() repeats this
        // check, and hide() and remove() check rootLayout, so the panel then does nothing.
        if (info.context == null) {
            return;
        }
        rootLayout = (RelativeLayout) LayoutInflater.from(info.context).inflate(2131559509, null);
        titleView = (TextView) rootLayout.findViewById(2131365891);
        actionButton = (TextView) rootLayout.findViewById(2131365889);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46626, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (host != null) {
                    host.onLeftEntranceClick();
                }
            }
        });

        timerHelper = new CountdownPresenter(info);
        remove();
        container.addView(rootLayout);
    }

    private void refreshTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The presenter is null after every hide(), including the one run during construction, so
        // the first show() builds a new presenter here.
        if (timerHelper == null) {
            timerHelper = new CountdownPresenter(info);
        }
        // Elapsed seconds are the current milliseconds divided by 1000 (truncated) minus
        // startTime, read fresh from host.getParams(); for example 1,000,090,999 ms with startTime
        // 1,000,000 gives 90.
        timerHelper.showTime(titleView, (TimeUtil.getCurrentTimeMillis() / 1000) - host.getParams().getTestInfo().startTime);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (info.context == null) {
            return;
        }
        rootLayout.setVisibility(View.VISIBLE);
        PanelStateManager.getInstance().notifyShow(null);
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        refreshTimer();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rootLayout == null) {
            return;
        }
        rootLayout.setVisibility(View.GONE);
        // This is sent on every hide() while a layout exists, even when the panel is already
        // hidden, so the state manager can receive repeated hide notifications.
        PanelStateManager.getInstance().notifyHide(null);
        if (timerHelper != null) {
            // Stopping and nulling the presenter ends the countdown while the panel is hidden;
            // refreshTimer builds a new one on the next show().
            timerHelper.stop();
            timerHelper = null;
        }
    }

    @Override
    public void remove() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hide();
        if (container != null && rootLayout != null && rootLayout.getParent() != null && rootLayout.getParent() == container) {
            container.removeView(rootLayout);
        }
    }
}
