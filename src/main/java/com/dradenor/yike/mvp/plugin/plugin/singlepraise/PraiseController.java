/*
 * Routes a parsed praise message to one of two displays. When the config's posX equals 1 it goes
 * to the full result view, and otherwise to the overlay built in the constructor. dismiss releases
 * the overlay and drops it, after which show returns early for both displays.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.args.SinglePraiseArgs;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;

public class PraiseController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PraiseOverlay overlay;
    private PraiseResultView resultView;
    private final SinglePraiseArgs config;

    public PraiseController(SinglePraiseArgs config) {
        overlay = new PraiseOverlay(config);
        this.config = config;
    }

    public void show(PraiseMessage result, LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{result, signal}, this, changeQuickRedirect, false, 47056, new Class[]{PraiseMessage.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null overlay means dismiss has already run, so even the posX 1 result view is no
        // longer shown.
        if (result == null || overlay == null) {
            return;
        }
        if (config != null && config.posX == 1) {
            // The result view is built once, from the first message's content. Later messages
            // reuse it and do not replace that content.
            if (resultView == null) {
                resultView = new PraiseResultView(result.content);
            }
            //显示结果页
            resultView.show(config.activity);
        } else {
            overlay.showResult(result, signal);
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check turns repeated dismiss calls into no-ops.
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
    }
}
