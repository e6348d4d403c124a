package com.dradenor.yike.mvp.plugin.ppt;

/**
 * Names of the courseware recovery: the JS actions some rooms send through it.
 */
public final class PptRecoverManager {
    private PptRecoverManager() {
    }

    /** The courseware JS actions, under the names these rooms use. */
    public static final class PptJsAction {
        /** Interaction data handed to the page. */
        public static final com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction HXSendData =
                com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction.HXSendData;

        private PptJsAction() {
        }
    }
}
