/*
 * Plugin entry point that holds one YesNoCardPresenter and forwards show, hide, listener and
 * lifecycle calls to it. The presenter exists only after createCardParser runs. That call also
 * builds the WhetherCardRecvParser, which feeds incoming signals to the same presenter. Until
 * then, every forwarding method does nothing.
 */
package com.syronix.airclass.live.plugin.whethercard;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.whethercard.contract.WhetherCardListener;

public class WhetherCardController extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until createCardParser runs. Each call to it replaces this with a new presenter, and
     * the parser built in that call holds the new one.
     */
    private YesNoCardPresenter presenter;

    public YesNoCardPresenter getPresenter() {
        return this.presenter;
    }

    public BaseSignalConsumer createCardParser(LivePluginData livePluginData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{livePluginData}, this, changeQuickRedirect, false, 20123, new Class[]{LivePluginData.class}, BaseSignalConsumer.class);
        if (proxyResult.isSupported) {
            return (BaseSignalConsumer) proxyResult.result;
        }
        // Created here rather than in the constructor because it needs the plugin data, which only
        // this method receives. getActivity comes from BasePluginPresenter.
        this.presenter = new YesNoCardPresenter(livePluginData, getActivity());
        return new WhetherCardRecvParser(this.presenter, livePluginData);
    }

    public WhetherCardController(LiveBaseActivity liveBaseActivity) {
        super(liveBaseActivity);
    }

    public void showCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.show();
        }
    }

    public void hideCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.hideCard();
        }
    }

    /**
     * A listener set before createCardParser is dropped, since there is no presenter yet to keep
     * it. Once set, the presenter stores it and puts it back on any rebuilt card.
     */
    public void setCardListener(WhetherCardListener cardListener) {
        if (PatchProxy.proxy(new Object[]{cardListener}, this, changeQuickRedirect, false, 20126, new Class[]{WhetherCardListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.setCardListener(cardListener);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The presenter's onResume and onPause have empty bodies, so these two calls have no
        // effect.
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancels any pending submit and tears down the card. The presenter field stays set, so a
        // later showCard rebuilds the card through it.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

}
