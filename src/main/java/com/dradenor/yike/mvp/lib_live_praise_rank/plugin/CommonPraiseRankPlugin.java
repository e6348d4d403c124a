/*
 * Turns live-class signals into a praise rank popup and decides which praise value it shows.
 * setData reads the signal's JSON and closes the view on opType 5. On opType 1 it creates a view
 * from rankList, with the current user's entry taken out. It then asks the server for the user's
 * rank. The server response, an error or a timeout of timeoutMillis on the main-thread handler
 * each try to claim one shared AtomicBoolean, and only the first reaches showRank. onStop and
 * onResume switch isVisible and the view's enabled state, and setData ignores signals while
 * isVisible is false. The static accessors let the listener classes reach the handler, logger, tag
 * and showRank.
 */
package com.dradenor.yike.mvp.lib_live_praise_rank.plugin;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.lcs.LiveSignal;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.plugin.model.H5PluginData;
import com.dradenor.yike.mvp.lib_live_praise_rank.PraiseRankView;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.CommonPraiseRank;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankData;
import com.dradenor.yike.mvp.lib_live_praise_rank.model.PraiseRankListData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommonPraiseRankPlugin extends PluginPresenterV2<Activity> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion();
    private final String logTag;
    private final Logger logger;
    /**
     * Bound to the main looper, so the timeout Runnable runs on the main thread; setData also uses
     * it to drop every pending timeout.
     */
    private final Handler handler;
    /**
     * 超时时间设置
     */
    private long timeoutMillis;
    /**
     * The one view being managed; it is null before any opType 1 signal and after a close.
     */
    private PraiseRankView praiseRankView;
    private Activity activity;
    /**
     * Starts true and is cleared by onStop and set again by onResume; setData reads it to skip
     * signals that arrive in the background.
     */
    private boolean isVisible;

    public CommonPraiseRankPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
        this.logTag = "praiserank";
        this.logger = new Logger("CommonPraiseRankPlugin", true);
        this.handler = new Handler(Looper.getMainLooper());
        // With 3000 ms, a rank request that gets no response or error within 3 seconds is shown
        // with praise 0 by onRequestTimeout.
        this.timeoutMillis = 3000;
        this.isVisible = true;
    }

    /** {@link #setData(int, LiveSignal, long, long, int, int)} for a signal read from its JSON text. */
    public final void setData(int pid, com.baidu.homework.livecommon.signal.SignalMessage message, long liveId, long classId,
                              int width, int height) {
        // Copies sign_no and data into a new LiveSignal, and copies msg_id only when the message
        // is the model LiveSignal type; a LiveSignal argument is passed on unchanged.
        LiveSignal signal;
        if (message instanceof LiveSignal) {
            signal = (LiveSignal) message;
        } else {
            signal = new LiveSignal();
            signal.sign_no = message.sign_no;
            signal.data = message.data;
            if (message instanceof com.baidu.homework.livecommon.model.LiveSignal) {
                signal.msg_id = ((com.baidu.homework.livecommon.model.LiveSignal) message).msg_id;
            }
        }
        setData(pid, signal, liveId, classId, width, height);
    }

    /**
     * Every path ends in one of these: closing the view, returning with nothing shown, or posting
     * a timeout and sending one rank request whose result reaches showRank.
     */
    public final void setData(int pid, LiveSignal lcsModel, long liveId, long classId, int width, int height) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(pid), lcsModel, new Long(liveId), new Long(classId), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 40960, new Class[]{Integer.TYPE, LiveSignal.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.isVisible) {
            this.logger.e("setData", "在后台，不展示表扬榜");
            return;
        }
        long userId = LiveContext.getUserInfo().getUid();
        ArrayList arrayList = new ArrayList();
        // Cancels a timeout still pending from an earlier setData so it cannot call showRank on
        // the view set up for this signal.
        this.handler.removeCallbacksAndMessages(null);
        try {
            if (lcsModel.data != null) {
                // The parsed H5 data supplies opType; msg_id and sign_no are copied in from the
                // signal.
                H5PluginData parseH5Data = H5ParseDataHelper.parseH5Data(lcsModel.data);
                if (parseH5Data != null) {
                    parseH5Data.msgId = lcsModel.msg_id;
                }
                if (parseH5Data != null) {
                    parseH5Data.signo = lcsModel.sign_no;
                }
                String msgData = lcsModel.data;
                // Only text starting with "{" (case-sensitive match) is read as a JSON object;
                // anything else falls through to the log line at the end.
                if (!TextUtils.isEmpty(msgData) && StringsKt.startsWith(msgData, "{", false)) {
                    JSONObject jsonObject = new JSONObject(msgData);
                    // optInt returns 0 for a missing key, so an absent bizType or rankId is sent
                    // in the request as "0".
                    int bizType = jsonObject.optInt("bizType");
                    int rankId = jsonObject.optInt("rankId");
                    JSONObject optJSONObject = jsonObject.optJSONObject("data");
                    JSONArray optJSONArray = optJSONObject != null ? optJSONObject.optJSONArray("rankList") : null;
                    this.logger.e(this.logTag, new StringBuilder().append("optType: ").append(parseH5Data != null ? Integer.valueOf(parseH5Data.opType) : null).toString());
                    // opType 5 closes the open view and clears the field, and no rank request is
                    // sent.
                    if (this.praiseRankView != null && parseH5Data != null && parseH5Data.opType == 5) {
                        PraiseRankView praiseRankView = this.praiseRankView;
                        if (praiseRankView != null) {
                            praiseRankView.close();
                        }
                        this.praiseRankView = null;
                        return;
                    } else if (parseH5Data != null && parseH5Data.opType == 5) {
                        return;
                    } else {
                        if (optJSONArray != null) {
                            // When rankList is absent, arrayList stays the empty list made above.
                            Object fromJson = JsonUtil.getGson().fromJson(optJSONArray.toString(), new CommonPraiseRankPlugin$RankListTypeToken().getType());
                            arrayList = (ArrayList) fromJson;
                            // Only the first entry of the current user is removed from the list
                            Iterator<PraiseRankListData> it = arrayList.iterator();
                            while (it.hasNext()) {
                                PraiseRankListData next = it.next();
                                if (next.getStudentUid() == LiveContext.getUserInfo().getUid()) {
                                    this.logger.d(this.logTag, "remove self udi = " + next.getStudentUid());
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        // If parseH5Data is null, this line throws, and the catch at the end logs
                        // the exception.
                        PraiseRankData praiseRankData = new PraiseRankData(lcsModel, pid, bizType, parseH5Data == null ? null : Integer.valueOf(parseH5Data.opType).intValue(), liveId, classId, arrayList);
                        PraiseRankView praiseRankView2 = this.praiseRankView;
                        // A view whose stored data has opType 5 is closed and dropped before the
                        // check below.
                        if (praiseRankView2 != null && praiseRankView2.getData() != null && praiseRankView2.getData().getOpType() == 5) {
                            PraiseRankView praiseRankView3 = this.praiseRankView;
                            if (praiseRankView3 != null) {
                                praiseRankView3.close();
                            }
                            this.praiseRankView = null;
                        }
                        PraiseRankView praiseRankView4 = this.praiseRankView;
                        // A new view is made only for opType 1 when no view exists or the open one
                        // holds another pid. For example, with an open view for pid 7, a signal
                        // with pid 8 and opType 1 replaces it, while pid 7 with opType 1 keeps it.
                        if ((praiseRankView4 == null || praiseRankView4.getData() == null || praiseRankView4.getData().getPid() != pid) && parseH5Data != null && parseH5Data.opType == 1) {
                            this.logger.d("setData", "creat new PraiseRankView");
                            this.praiseRankView = new PraiseRankView(praiseRankData, width, height);
                        }
                        PraiseRankView praiseRankView5 = this.praiseRankView;
                        if (praiseRankView5 != null) {
                            praiseRankView5.setActivity(this.activity);
                        }
                        // Sets the view's enabled state from isVisible, the same flag onStop and
                        // onResume switch.
                        if (this.isVisible) {
                            PraiseRankView praiseRankView6 = this.praiseRankView;
                            if (praiseRankView6 != null) {
                                praiseRankView6.enable();
                            }
                        } else {
                            PraiseRankView praiseRankView7 = this.praiseRankView;
                            if (praiseRankView7 != null) {
                                praiseRankView7.disable();
                            }
                        }
                        // liveRoomId stays 0 unless the cache holds init data with roomInfo for
                        // this liveId and classId.
                        TeachingInit init = InitCache.getInstance().getValue_2(liveId, classId);
                        long liveRoomId = 0;
                        if (init != null) {
                            TeachingInit.RoomInfo roomInfo = init.roomInfo;
                            if (roomInfo != null) {
                                liveRoomId = roomInfo.liveRoomId;
                            }
                        }
                        // Every id is sent as its decimal string; for example liveId 123 becomes
                        // "123".
                        CommonPraiseRank.Input buildInput = CommonPraiseRank.Input.Companion.buildInput(String.valueOf(liveId), String.valueOf(classId), String.valueOf(liveRoomId), String.valueOf(bizType), String.valueOf(userId), String.valueOf(rankId));
                        // With no input, no timeout is posted and no request is sent, so showRank
                        // is never called for this signal.
                        if (buildInput == null) {
                            this.logger.d("setData", "input is null");
                            return;
                        }
                        // Makes sure only the first of response, error or timeout is handled
                        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                        // The same Runnable goes to both listeners so whichever answers first can
                        // remove it from the handler.
                        Runnable runnable = () -> onRequestTimeout(atomicBoolean, this);
                        this.handler.postDelayed(runnable, this.timeoutMillis);
                        // The request is sent only after the timeout is posted, so the timeout is
                        // already pending when any listener runs.
                        LiveRequestSender.send((Context) LiveContext.getApplication(), (InputBase) buildInput, (NetRequest.ResponseListener) new CommonPraiseRankPlugin$RankResponseListener(atomicBoolean, this, runnable), (NetRequest.ErrorListener) new CommonPraiseRankPlugin$RankErrorListener(atomicBoolean, this, runnable));
                        return;
                    }
                }
                // Reached when data is empty or does not start with "{"; no view is changed and no
                // request is sent.
                this.logger.e(this.logTag, "setData, msgData=[" + msgData + "], is exception");
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a Gson failure, is logged and not rethrown.
            this.logger.e(this.logTag, "exception : " + e);
        }
    }

    // Shows the rank without praise when no answer came in time
    private static final void onRequestTimeout(AtomicBoolean atomicBoolean, CommonPraiseRankPlugin commonPraiseRankPlugin) {
        if (PatchProxy.proxy(new Object[]{atomicBoolean, commonPraiseRankPlugin}, null, changeQuickRedirect, true, 40965, new Class[]{AtomicBoolean.class, CommonPraiseRankPlugin.class}, Void.TYPE).isSupported) {
            return;
        }
        // A set flag means the response or error listener already handled the request.
        if (atomicBoolean.get()) {
            return;
        }
        atomicBoolean.set(true);
        CommonPraiseRank commonPraiseRank = new CommonPraiseRank();
        commonPraiseRank.setPraise(0);
        // Calls showRank directly, with the same effect as deliverRank.
        commonPraiseRankPlugin.showRank(commonPraiseRank);
        commonPraiseRankPlugin.logger.d(commonPraiseRankPlugin.logTag, "isinrank failed = Network request timed out");
    }

    /**
     * Does nothing when no view exists, so a rank answer for a signal that created no view is
     * dropped. Otherwise it sets the rank before showing the view in the stored activity.
     */
    private final void showRank(CommonPraiseRank commonPraiseRank) {
        if (PatchProxy.proxy(new Object[]{commonPraiseRank}, this, changeQuickRedirect, false, 40962, new Class[]{CommonPraiseRank.class}, Void.TYPE).isSupported) {
            return;
        }
        PraiseRankView praiseRankView = this.praiseRankView;
        if (praiseRankView == null) {
            return;
        }
        praiseRankView.setPraiseRank(commonPraiseRank);
        praiseRankView.show(this.activity);
    }

    /**
     * Marks the plugin as in the background so later setData calls return early, and disables any
     * open view.
     */
    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40963, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        this.isVisible = false;
        PraiseRankView praiseRankView = this.praiseRankView;
        if (praiseRankView == null) {
            return;
        }
        praiseRankView.disable();
    }

    /**
     * Marks the plugin as visible again and re-enables any open view; it does not replay signals
     * skipped while stopped.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40964, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        this.isVisible = true;
        PraiseRankView praiseRankView = this.praiseRankView;
        if (praiseRankView == null) {
            return;
        }
        praiseRankView.enable();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Lets the listener classes remove the timeout Runnable from this plugin's handler.
     */
    public static final Handler getHandler(CommonPraiseRankPlugin commonPraiseRankPlugin) {
        return commonPraiseRankPlugin.handler;
    }

    /**
     * Gives the listener classes access to the private showRank.
     */
    public static final void deliverRank(CommonPraiseRankPlugin commonPraiseRankPlugin, CommonPraiseRank commonPraiseRank) {
        if (PatchProxy.proxy(new Object[]{commonPraiseRankPlugin, commonPraiseRank}, null, changeQuickRedirect, true, 40966, new Class[]{CommonPraiseRankPlugin.class, CommonPraiseRank.class}, Void.TYPE).isSupported) {
            return;
        }
        commonPraiseRankPlugin.showRank(commonPraiseRank);
    }

    public static final Logger getLogger(CommonPraiseRankPlugin commonPraiseRankPlugin) {
        return commonPraiseRankPlugin.logger;
    }

    public static final String getLogTag(CommonPraiseRankPlugin commonPraiseRankPlugin) {
        return commonPraiseRankPlugin.logTag;
    }
}
