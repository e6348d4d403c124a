/*
 * Shows and manages two red-bag panels for playback: a normal panel and a speed panel, both
 * attached to the host's position view. showRedBag stores the model and shows the normal panel.
 * When either panel reports an open, the plugin notifies the host and calls submitRedBag, which
 * sends an Adduserscore request. The model's type (1 or 2) decides which panel opens with the
 * returned score, which is also kept in lastScore. Close callbacks hand lastScore to the optional
 * hit-number callback. Every listener reads redBagModel, so showRedBag must run before any panel
 * event fires.
 */
package com.dradenor.yike.mvp.playback.plugin.redbag;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.Adduserscore;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.base.BasePluginPresenter;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagStateListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanelView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.SpeedRedBagResultViewAssistant;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.SpeedRedBagView;

import org.json.JSONArray;

/**
 * 红包插件
 */
public class RedBagPlugin extends BasePluginPresenter {

    /**
     * Public and never assigned in this class, so callers set it; it is passed to the host on
     * every open and cancel-close event.
     */
    public long redBagId;
    private SpeedRedBagModel redBagModel;
    /**
     * Starts at 0, so a close before any successful response reports 0 to the hit-number callback.
     */
    public int lastScore = 0;
    /**
     * May be null; every close callback checks for null before calling it.
     */
    private Callback<Integer> hitNumCallback;
    private RedbagSessionInfo redBagInput;
    private RedbagView redBagHost;
    private RedbagPanelView redBagView;
    private SpeedRedBagView redBagPanel;
    private SpeedRedBagResultViewAssistant resultAssistant;

    public static Logger logger8 = new Logger("RedBagPlugin", true);

    /**
     * params.activity is cast to LiveBaseActivity, so any other activity type throws
     * ClassCastException here.
     */
    public RedBagPlugin(RedbagSessionInfo params, RedbagView panelHost) {
        super((LiveBaseActivity) params.activity);
        redBagInput = params;
        redBagHost = panelHost;
        boolean isLowDevice = panelHost.isLowDevice();
        // Both panels share the host's position view and the same low-device flag, read once from
        // the host.
        redBagView = new RedbagPanelView(getActivity(), redBagHost.getPositionView(), redBagInput, isLowDevice);
        redBagView.setListener(new RedBagStateListener() {
            @Override
            public void onStateChanged(int type) {
                // The normal panel ignores the reported type and always submits 0; submitRedBag
                // uses the number only in its log.
                redBagHost.onRedbagOnpenOrClose(redBagId);
                submitRedBag(0);
                logger8.e("RedBag", "普通红包 onOpen");
            }

            @Override
            public void show() {
                redBagHost.onRedbagOnpenOrClose(redBagId);
                // Reads redBagModel.interactid, so this throws if the event fires before
                // showRedBag has stored a model.
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmExitClick,
                        new String[]{"interact_id", redBagModel.interactid + "", "red_type", "0"});
                logger8.e("RedBag", "普通红包 onCancelDialogClose");
            }

            @Override
            public void hide() {
                // Unlike show(), this path only records the tracking event and does not notify the
                // host.
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmShown,
                        new String[]{"interact_id", redBagModel.interactid + "", "red_type", "0"});
                logger8.e("RedBag", "普通红包 onCancelDialogShow");
            }
        });

        //手速红包
        redBagPanel = new SpeedRedBagView(params.activity, redBagHost.getPositionView(), isLowDevice, params);
        redBagPanel.setListener(new RedBagStateListener() {
            @Override
            public void onStateChanged(int type) {
                redBagHost.onRedbagOnpenOrClose(redBagId);
                // Unlike the normal panel, the speed panel forwards its reported type into
                // submitRedBag.
                submitRedBag(type);
                logger8.e("RedBag", "手速红包 onOpen");
            }

            @Override
            public void show() {
                redBagHost.onRedbagOnpenOrClose(redBagId);
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmExitClick,
                        new String[]{"interact_id", redBagModel.interactid + "", "red_type", "1"});
                logger8.e("RedBag", "手速红包 onCancelDialogClose");
            }

            @Override
            public void hide() {
                EventTracker2.track(LiveStatEvents.redPacketExitConfirmShown,
                        new String[]{"interact_id", redBagModel.interactid + "", "red_type", "1"});
                logger8.e("RedBag", "手速红包 onCancelDialogShow");
            }
        });
        resultAssistant = new SpeedRedBagResultViewAssistant(redBagHost, params);
        // Default close callbacks report lastScore. bindHitCallback replaces them on every submit.
        redBagView.setCloseCallback(new Callback() {
            @Override
            public void callback(Object param) {
                if (hitNumCallback != null) {
                    hitNumCallback.callback(lastScore);
                }
            }
        });

        redBagPanel.setCloseCallback(new Callback() {
            @Override
            public void callback(Object param) {
                if (hitNumCallback != null) {
                    hitNumCallback.callback(lastScore);
                }
            }
        });
    }

    public void setHitNumCallback(Callback<Integer> callback) {
        hitNumCallback = callback;
    }

    /**
     * Builds a new handler on every call; nothing is cached.
     */
    public RedBagHandler getRedBagHandler() {
        return new RedBagHandler(this);
    }

    /** The handler of this plugin's red-bag signals. */
    public RedBagMessageParser getMessageParser() {
        // Returns a RedBagHandler, which must therefore be a RedBagMessageParser.
        return getRedBagHandler();
    }

    public void showRedBag(SpeedRedBagModel model) {
        // The model is stored before the panel is shown, because the listeners and submitRedBag
        // read it when panel events arrive.
        redBagModel = model;
        redBagHost.beforeShow();
        redBagView.show(model);
        logger8.e("RedBag", "普通红包展示");
    }

    @Override
    public void onStart() {

    }

    public void showResultList(JSONArray resultList) {
        // Without a shown model there is no interact id, so the result list is skipped, but the
        // log line still runs.
        if (redBagModel != null) {
            resultAssistant.show(resultList, redBagModel.interactid + "");
            EventTracker2.track(LiveStatEvents.speedRedPacketGroupResultDialog,
                    new String[]{"interact_id", redBagModel.interactid + ""});
        }
        logger8.e("RedBag", "红包展示结果榜单");
    }

    /**
     * 关闭红包布局
     */
    public void closeRedBagView() {
        logger8.e("RedBag", "红包关闭 closeRedBagView");
        if(redBagView != null){
            // The normal panel is hidden, while the speed panel only stops its loading state and
            // is not hidden.
            redBagView.hide();
        }
        if(redBagPanel != null){
            redBagPanel.pauseLoading();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRelease() {
        // Only the normal panel is released; the speed panel just pauses loading.
        if(redBagView != null){
            redBagView.release();
        }
        if(redBagPanel != null){
            redBagPanel.pauseLoading();
        }
    }

    private void submitRedBag(final int hitNum) {
        logger8.e("RedBag", "红包提交:type = " + redBagModel.type + ", hitNum = " + hitNum);
        // Rebinds the close callbacks to the current hitNumCallback before the request is sent. A
        // later setHitNumCallback therefore does not reach this round's close.
        bindHitCallback(hitNumCallback);
        // The two numeric constants are sent as they stand; only the lesson, class and interact
        // ids vary with the session.
        LiveRequestSender.sendRequest(getActivity(), Adduserscore
                .Input
                .buildInput(
                        redBagInput.lessonId,
                        redBagInput.classId,
                        102L,
                        -1L,
                        redBagModel.interactid, ""),
                new NetRequest.ResponseListener<Adduserscore>() {
                    @Override
                    public void onResponse(Adduserscore adduserscore) {
                        // A null response leaves lastScore unchanged and opens no panel.
                        if (adduserscore == null) return;
                        // Example: if type is 2 and the score is 5, the speed panel opens with
                        // redbagText and 5, and lastScore becomes 5. Any type other than 1 or 2
                        // only updates lastScore.
                        if (redBagModel.type == 1) {
                            RedBagPlugin.this.redBagView.open("", adduserscore.score);
                        } else if (redBagModel.type == 2) {
                            RedBagPlugin.this.redBagPanel.open(redBagInput.redbagText, adduserscore.score);
                        }
                        lastScore = adduserscore.score;
                    }
                },
                new NetRequest.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError netError) {
                        if (redBagModel.type == 1) {
                            EventTracker2.track(LiveStatEvents.normalRedPacketClaimFailed,
                                    new String[]{"interact_id", redBagModel.interactid + ""});
                            // For type 1, error number 52001 hides the panel; any other error only
                            // pauses loading, so the panel stays visible.
                            if(netError.getErrorCode().getErrorNo() == 52001){
                                redBagView.hide();
                            }else{
                                redBagView.pauseLoading();
                            }
                        } else if (redBagModel.type == 2) {
                            EventTracker2.track(LiveStatEvents.speedRedPacketClaimFailDialog,
                                    new String[]{"interact_id", redBagModel.interactid + ""});
                            // For type 2, both branches hide the panel when it exists, so the
                            // error number makes no difference here.
                            if(netError.getErrorCode().getErrorNo() == 52001){
                                if(redBagPanel != null){
                                    redBagPanel.hide();
                                }
                            }else if(redBagPanel != null){
                                redBagPanel.hide();
                            }
                        }
                        // The server's error text is shown for every failure, whatever the model
                        // type.
                        ToastUtil.showToast(netError.getErrorCode().getErrorInfo());
                    }
                });
    }

    /**
     * Each callback captures the passed callback instead of reading the field, so it reports to
     * the one bound at submit time.
     */
    private void bindHitCallback(final Callback<Integer> hitCallback) {
        redBagView.setCloseCallback(new Callback() {
            @Override
            public void callback(Object param) {
                if (hitCallback != null) {
                    hitCallback.callback(lastScore);
                }
                // Clears itself after the first call, so a close reports once per submit. The
                // constructor's defaults are not restored, so later closes report nothing until
                // the next submit.
                redBagView.setCloseCallback(null);
            }
        });
        redBagPanel.setCloseCallback(new Callback() {
            @Override
            public void callback(Object param) {
                if (hitCallback != null) {
                    hitCallback.callback(lastScore);
                }
                redBagPanel.setCloseCallback(null);
            }
        });
    }
}
