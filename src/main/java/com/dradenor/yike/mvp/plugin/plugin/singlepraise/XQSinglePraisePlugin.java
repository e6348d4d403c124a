/*
 * Hosts the single-praise display as a plugin. The constructor builds a PraiseController from the
 * args, wraps it in a SinglePraiseParser and registers that parser as a signal consumer, so
 * incoming signals and direct showPraise calls reach the same controller. onDestroy dismisses the
 * controller and unregisters the parser. Each method first asks PatchProxy whether to redirect the
 * call, and returns early when the result reports isSupported.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.args.SinglePraiseArgs;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;

public class XQSinglePraisePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SinglePraiseArgs args;
    private PraiseController presenter;
    private BaseSignalConsumer praiseView;

    public XQSinglePraisePlugin(SinglePraiseArgs args) {
        super(args.activity);
        this.args = args;
        // createView must run after args is stored, because it reads args to build the controller.
        registerSignalConsumer(createView());
    }

    public BaseSignalConsumer createView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47053, new Class[0], BaseSignalConsumer.class);
        if (proxy.isSupported) {
            return (BaseSignalConsumer) proxy.result;
        }
        presenter = new PraiseController(args);
        praiseView = new SinglePraiseParser(presenter);
        return praiseView;
    }

    public void showPraise(PraiseMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 47054, new Class[]{PraiseMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // presenter is null after onDestroy, or when createView was redirected by the proxy; the
        // message is then dropped.
        if (presenter != null){
            presenter.show(message, null);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47055, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (presenter != null) {
            presenter.dismiss();
            // Clearing the reference turns later showPraise calls into no-ops.
            presenter = null;
        }
        unregisterSignalConsumer(praiseView);
    }
}
